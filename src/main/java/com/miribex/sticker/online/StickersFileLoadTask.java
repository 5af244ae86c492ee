/*
 * Downloads a file over HTTP to a local path, then unzips it into a data directory and deletes the
 * archive, reporting progress and the outcome to a listener. run() calls doInBackground on the
 * calling thread and then posts onPostExecute to the Handler. Progress and failure callbacks are
 * posted the same way. The Handler is created with the task, so every callback runs on the looper
 * of the thread that constructed it. Success requires the byte count to equal a positive
 * Content-Length.
 */
package com.miribex.sticker.online;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipException;

import com.miribex.network.download.PJZipUtil;

/**
 * 从网络下载文件并解压。开启任务需要下载地址、保存路径和解压路径
 */
public class StickersFileLoadTask implements Runnable{
    
	private String downloadUrl,downloadPath,dataPath;
	private int len=0;
	/**
	 * Written by the download loop and read by posted progress runnables on the handler thread,
	 * hence volatile.
	 */
	private volatile long total = 0;
	/**
	 * Holds the Content-Length, which is -1 when the server sends none; that both suppresses
	 * progress and makes the final result false.
	 */
	private int lenght=0;
	private AsyncDownloadFileListener aListener;
	/**
	 * Bound to the looper of the constructing thread, so the task must be created on a thread that
	 * has one.
	 */
	private Handler handler=new Handler();
	public StickersFileLoadTask(String downloadUrl,String downloadPath,String dataPath) {
		this.downloadUrl=downloadUrl;
		this.downloadPath=downloadPath;
		this.dataPath=dataPath;
	}
	
	
	public void deleteZip(String zipPath){
		File file=new File(zipPath);
		if(file.exists())
			file.delete();
	}

	protected boolean doInBackground() {
	
		HttpURLConnection conn=null;
		InputStream is=null;
		FileOutputStream out=null;
		try {
			URL url=new URL(downloadUrl);
			conn=(HttpURLConnection)url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			int code=conn.getResponseCode();
			// Any status other than 200 is thrown with the code as its message, so it goes through
			// the same catch and failure callback as a network error.
			if(code==200){
				lenght=conn.getContentLength();
				is=conn.getInputStream();
				out=new FileOutputStream(downloadPath);
				byte buf[] = new byte[4096];
				do
				{
				   int numread = is.read(buf);
				   len=numread;
				   if (numread == -1)
				     {
				        break;
				     }
	
				   else{
					   total += numread;
					   // Each chunk posts a runnable that reads total when it runs, so a percent
					   // may be later than its chunk. total is a long, so total*100 cannot
					   // overflow: 2048 of 8192 bytes gives 25.
					   if (lenght > 0)
					   handler.post(new Runnable() {
							
							@Override
							public void run() {
								onProgressUpdate((int)(total*100/lenght));
							}
						});
					   out.write(buf, 0, numread);
				   }
				   
				} while (true);
				is.close();
				out.close();
			}else{
				throw new RuntimeException(String.valueOf(conn.getResponseCode()));
			}
		}  catch (Exception e) {
			e.printStackTrace();
			
			// The failure callback is posted, and run() still posts onPostExecute afterwards,
			// normally with false.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (null != aListener) {
						aListener.onImageDownLoadFaile();
					}
				}
			});
		} finally {
			if (out != null) {
				try { out.close(); } catch (IOException ignored) { }
			}
			if (is != null) {
				try { is.close(); } catch (IOException ignored) { }
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Example: a 8192-byte Content-Length with 8192 bytes read gives true; an unknown length
		// (-1) gives false even if the whole body arrived.
		if(downloadPath != null && lenght !=0 && lenght == total)
			return true;
		else
			return false;
	}
	
	
	/**
	 * The zip is deleted either way, and the listener receives the download result, which an
	 * unzip error turns into a failure.
	 */
	protected void onPostExecute(boolean result) {
		// Unzipping and deleting happen only after a complete download; this runs on the handler
		// thread.
		if(result){
			try {
				upZip(downloadPath, dataPath);
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			} 
			deleteZip(downloadPath);
		}
		if (null != aListener) {
			aListener.onPostExecute(result);
		}
	}
	protected void onProgressUpdate(int progress) {
		if (null != aListener) {
			aListener.onProgressUpdate(progress);
		}
	}
	
	/**
	 * Must not run on the main thread, because doInBackground performs the network transfer
	 * synchronously.
	 */
	public void run() {
		final boolean flag=doInBackground();
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				onPostExecute(flag);
			}
		});
	}
	public void setAsyncDownloadFileListener(AsyncDownloadFileListener aListener) {
		this.aListener = aListener;
	}

	public void upZip(String zipPath,String outPath)throws ZipException, IOException {
		PJZipUtil.unZip(zipPath,outPath);
    }
    
	/**
	 * All three callbacks run on the task's Handler thread; onImageDownLoadFaile can be followed
	 * by onPostExecute(false).
	 */
	public interface AsyncDownloadFileListener {

		void onImageDownLoadFaile();

		void onPostExecute(boolean isSuccess);

		void onProgressUpdate(int progress);
	}

}
