/*
 * Downloads one zip archive over HTTP into savePath and then extracts it into unzipDir. run() does
 * the transfer on whatever thread executes it and posts percentage updates to a Handler bound to
 * the thread that built the task. It then posts the final step to that same Handler. On that
 * thread a successful download is unzipped, the archive is deleted and every subdirectory of
 * unzipDir is removed, so only top-level files stay. The outcome reaches the DownloadListener2 set
 * through setListener.
 */
package com.bramerel.suit.square.widget.sticker_online.online;

import android.os.Handler;
import android.text.TextUtils;

import com.miribex.network.download.PJZipUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloadTask implements Runnable {

    private String url;
    private String savePath;
    /**
     * Built with the no-argument constructor, so it uses the Looper of the constructing thread,
     * and every listener callback runs there.
     */
    private Handler handler = new Handler();
    /**
     * Holds the byte count of the most recent read, not a percentage.
     */
    private int progress = 0;
    /**
     * Volatile because the download thread writes it while posted runnables read it on the
     * handler's thread.
     */
    private volatile long downloadedBytes = 0;
    private int totalBytes = 0;
    private DownloadListener2 listener;
    private String unzipDir;

    public ImageDownloadTask(String url, String savePath, String unzipDir) {
        this.url = url;
        this.savePath = savePath;
        this.unzipDir = unzipDir;
    }

    /**
     * Removes path with everything inside it, subdirectories included.
     */
    public void deleteDirectory(File path) {
        // A plain file passed in is left alone. For a directory, children are removed depth-first
        // so each directory is empty before its own delete.
        if (path.isDirectory()) {
            File[] files = path.listFiles();
            for (File file : files) {
                deleteDirectory(file);
                file.delete();
            }
            path.delete();
        }
    }

    public void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    protected boolean downloadFile() {
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            URL imgUrl = new URL(url);
            conn = (HttpURLConnection) imgUrl.openConnection();
            // Only the connect timeout is set, at five seconds.
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            // Any status other than 200 is thrown as an exception, and the catch then returns
            // false.
            if (conn.getResponseCode() == 200) {
                totalBytes = conn.getContentLength();
                inputStream = conn.getInputStream();
                outputStream = new FileOutputStream(savePath);
                byte[] buffer = new byte[4096];
                while ((progress = inputStream.read(buffer)) != -1) {
                    downloadedBytes += progress;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The percentage is computed when the runnable runs, so it may already
                            // include later reads. For example, 2048 of 8192 bytes gives 25.
                            publishProgress((int) (downloadedBytes * 100 / totalBytes));
                        }
                    });
                    outputStream.write(buffer, 0, progress);
                }
                // The finally block closes both streams again to cover the exception path, and an
                // IOException from a repeated close is ignored.
                inputStream.close();
                outputStream.close();
            } else {
                throw new RuntimeException(String.valueOf(conn.getResponseCode()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // run() reports the failure to the listener on the handler's thread.
            return false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ignored) {
            }
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException ignored) {
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (!TextUtils.isEmpty(savePath)) {
            // Success needs a known nonzero content length that matches the bytes read, so a
            // header of 8192 with 8000 bytes received returns false.
            if (totalBytes ==0 || totalBytes != downloadedBytes) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Runs on the handler's thread. If extraction leaves unzipDir empty or missing, the directory
     * is deleted and false is reported. Any exception also reports false.
     */
    protected void processDownload() {
        try {
            unzip(savePath, unzipDir);
            if (!TextUtils.isEmpty(savePath)) {
                deleteFile(savePath);
                File[] files = new File(unzipDir).listFiles();
                if (files != null && files.length > 0) {
                    for (File _file : files) {
                        if (_file.isDirectory()) {
                            deleteDirectory(_file);
                        }
                    }
                } else {
                    deleteFile(unzipDir);
                    if (listener != null) {
                        listener.onPostExecute(false);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onPostExecute(false);
                return;
            }
        }
        if (listener != null) {
            listener.onPostExecute(true);
        }

    }

    protected void publishProgress(int value) {
        if (listener != null) {
            listener.onProgressUpdate(value);
        }
    }

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    public void unzip(String zipFilePath, String destDirectory) {
        PJZipUtil.unZip(zipFilePath, destDirectory);
    }

    @Override
    public void run() {
        // The result is captured as final so the posted runnable can choose between processing and
        // the failure callback.
        final boolean success = downloadFile();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    processDownload();
                } else {
                    if (listener != null) {
                        listener.onImageDownLoadFaile();
                    }
                }
            }
        });
    }

    /**
     * onProgressUpdate gets 0 to 100 during the transfer, onImageDownLoadFaile reports a failed
     * download, and onPostExecute reports whether extraction succeeded.
     */
    public interface DownloadListener2 {
        public void onImageDownLoadFaile();

        public void onPostExecute(boolean ret);

        public void onProgressUpdate(int value);
    }
}
