/*
 * Downloads a file by HTTP GET to downloadPath, unzips it into dataPath and reports progress and
 * the outcome to an AsyncDownloadFileListener. run does the blocking download on its own thread
 * and then posts onPostExecute to handler. onPostExecute unzips, deletes the archive and informs
 * the listener. Progress updates go through the same handler. new Handler() binds to the Looper of
 * the thread that constructs the task, so construct it on a thread that has one.
 */
package com.bramerel.suit.collage.widget.frame;

import android.os.Handler;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipException;

import com.miribex.network.download.PJZipUtil;

public class FrameFileDownLoadTask implements Runnable {
	private String downloadUrl;
    private String downloadPath;
    private String dataPath;
    private Handler handler = new Handler();
    private int len = 0;
    /**
     * Volatile because the posted progress runnables read it on the handler's thread while the
     * loop keeps adding to it, so a runnable may show a later count than when it was posted.
     */
    private volatile long total = 0;
    private int lenght = 0;
    private AsyncDownloadFileListener aListener;

    public interface AsyncDownloadFileListener {
        public void onImageDownLoadFaile();
        public void onPostExecute(boolean v);
        public void onProgressUpdate(int progress);
    }

    public void setAsyncDownloadFileListener(AsyncDownloadFileListener l) {
        aListener = l;
    }

    /**
     * Removes only the direct entries of root and then root itself; a root that is not a directory
     * is left alone.
     */
    public void deleteAllFiles(File root) {
        if (root.isDirectory()) {
            File files[] = root.listFiles();
            for (File f : files) {
                f.delete();
            }
            root.delete();
        }
    }

    public void deleteZip(String path) {
    	File file = new File(path);
    	if(file.exists()){
    		file.delete();
    	}
    }

    public FrameFileDownLoadTask(String downLoadUrl, String downloadPath, String dataPath) {
        this.downloadUrl = downLoadUrl;
        this.downloadPath = downloadPath;
        this.dataPath = dataPath;
    }

    protected boolean doInBackground() {
        boolean completed = false;
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(downloadUrl);
            conn = (HttpURLConnection) url.openConnection();
            // Only connecting is limited, to 5000 ms; no read timeout is set here.
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            int code = conn.getResponseCode();
            if (code == 200) {
                lenght = conn.getContentLength();
                is = conn.getInputStream();
                fos = new FileOutputStream(downloadPath);
                byte[] buffer = new byte[4 * 1024];
                while ((len = is.read(buffer)) != -1) {
                	total += len;
                	handler.post(new Runnable() {
						@Override
						public void run() {
							// A length of -1 (unknown) or 0 skips the update; otherwise 2,048 of
							// 8,192 bytes gives 25.
							if (lenght > 0)
								onProgressUpdate((int)(total*100/lenght));
						}
					});
                    fos.write(buffer, 0, len);
                }
                is.close();
                fos.close();
                completed = true;
            } else {
            	// A non-200 code becomes an exception so it takes the same catch path. That path
            	// calls onImageDownLoadFaile on this worker thread, not through handler.
            	throw new RuntimeException(String.valueOf(conn.getResponseCode()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (aListener != null)
                aListener.onImageDownLoadFaile();

        } finally {
            closeQuietly(is);
            closeQuietly(fos);
            if (conn != null)
                conn.disconnect();
        }
        Boolean result;
        // Success when the server sent a positive length and exactly that many bytes arrived, or
        // sent no length and the stream was read to its end.
        // After an exception the listener gets onImageDownLoadFaile and then onPostExecute(false).
        if (downloadPath != null && lenght != 0
                && (lenght > 0 ? lenght == total : completed)) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    protected void onPostExecute(boolean v) {
        if (v) {
            try {
                // Unzip errors are only printed, and the listener still receives v. When unZip
                // throws, deleteZip is skipped and the archive stays.
                upZip(downloadPath, dataPath);
                deleteZip(downloadPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (aListener != null)
            aListener.onPostExecute(v);
    }

    private static void closeQuietly(Closeable c) {
        if (c == null)
            return;
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    protected void onProgressUpdate(int progress) {
        if (aListener != null)
            aListener.onProgressUpdate(progress);
    }

    public void upZip(String zipFile, String folderPath) throws ZipException,
            IOException {
		PJZipUtil.unZip(zipFile, folderPath);

    }

    @Override
    public void run() {
    	// The download runs synchronously, so run blocks until it ends; only the result handling
    	// moves to the handler's thread.
    	final boolean flag = doInBackground();
        handler.post(new Runnable() {
            @Override
            public void run() {
                onPostExecute(flag);
            }
        });

    }

}
