/*
 * Downloads a zip archive over HTTP, extracts it into a folder and reports back through a
 * DownloadListener2. run executes on a worker thread: downloadFile streams the response to disk
 * and posts progress percentages through a Handler. Based on the result, run then posts either
 * unzipAndNotify or the failure callback to that same Handler. The Handler is bound to the thread
 * that constructed the object, so the listener's callbacks run on that thread.
 */
package com.miribex.styleshape.online_stickers.online;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.miribex.network.download.PJZipUtil;

public class StickerDownloader implements Runnable {
    private String url;
    private String filePath;
    private String unzipDir;
    private DownloadListener2 listener;

    /**
     * Created with no explicit Looper, so the object must be built on a thread that has one, such
     * as the UI thread.
     */
    private Handler handler = new Handler();
    private int lastRead = 0;
    /**
     * Volatile because the posted progress runnables read it on the handler's thread while the
     * download thread is still adding to it; each reads the latest count, not the count at the
     * time it was posted.
     */
    private volatile long bytesRead = 0;
    private int totalBytes = 0;

    public StickerDownloader(String url, String filePath, String unzipDir) {
        this.url = url;
        this.filePath = filePath;
        this.unzipDir = unzipDir;
    }

    // 删除目录下的文件，然后删除目录本身
    public void deleteDirectory(File directory) {
        // Recursive: each child is emptied before it is deleted, then the directory itself is
        // deleted.
        if (directory.isDirectory()) {
            File[] files = directory.listFiles();
            for (File file : files) {
                deleteDirectory(file);
                file.delete();
            }
            directory.delete();
        }
    }



    public void deleteFile(String filePath){
        File file = new File(filePath);
        if(file.exists()){
            file.delete();
        }
    }

    /**
     * Returns true only when the server reported a non-zero length and exactly that many bytes
     * were written. A non-200 status, any exception, or an unknown length of -1 all give false.
     */
    protected boolean downloadFile() {
        HttpURLConnection connection = null;
        try {
            URL downloadUrl = new URL(url);
            connection = (HttpURLConnection) downloadUrl.openConnection();
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            if (connection.getResponseCode() != 200) {
                throw new RuntimeException(String.valueOf(connection.getResponseCode()));
            }
            totalBytes = connection.getContentLength();
            try (InputStream inputStream = connection.getInputStream();
                 FileOutputStream outputStream = new FileOutputStream(filePath)) {
                byte[] buffer = new byte[4096];

                while ((lastRead = inputStream.read(buffer)) != -1) {
                    bytesRead += lastRead;

                    // 回到UI线程处理UI相关操作
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // For example, 500,000 of 2,000,000 bytes gives 25.
                            notifyProgress((int) (bytesRead * 100 / totalBytes));
                        }
                    });

                    outputStream.write(buffer, 0, lastRead);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // run() reports the failure to the listener on the handler's thread.
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if(filePath != null && totalBytes!=0 &&totalBytes == bytesRead)
        return true;
        return false;
    }

    /**
     * Runs on the handler's thread. After extraction it deletes the archive and removes any
     * subdirectories, so only the top-level files remain for the file-count check. The listener is
     * told the download is complete even if extraction threw.
     */
    protected void unzipAndNotify() {
        try {
            unzip(filePath, unzipDir);
            deleteFile(filePath);
            File file = new File(unzipDir);
            File[] files= file.listFiles();
            if(files!=null && files.length>0){
                for(File f:files){
                    if(f.isDirectory()){
                        deleteDirectory(f);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.onDownloadComplete();
        }
    }

    protected void notifyProgress(int progress) {

        if (listener != null) {
            listener.onProgressUpdate(progress);
        }
    }

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    public void unzip(String filePath,String unzipDir){
        PJZipUtil.unZip(filePath,unzipDir);
    }


    @Override
    public void run() {


        // Blocking network and disk work, which is why run is meant for a background executor;
        // only the outcome is posted back to the handler.
        boolean res = downloadFile();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (res) {
                    unzipAndNotify();
                } else {
                    if (listener != null) {
                        listener.onImageDownLoadFaile();
                    }
                    return;
                }
            }
        });

    }

    public interface DownloadListener2 {
         void onDownloadComplete();
         void onImageDownLoadFaile();
         void onProgressUpdate(int progress);
    }
}
