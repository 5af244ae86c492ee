/*
 * Downloads a URL into a local file on a background thread and reports the outcome on the main
 * thread. execute must get the URL first and the target path second. doInBackground streams the
 * body in 8 KB chunks, publishes percent progress when the server gave a length, and returns the
 * path, or null on any exception. onProgressUpdate and onPostExecute forward to the one listener,
 * and a null result selects the failure callback.
 */
package com.miribex.sticker.online;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads params[0] to the file params[1] off the main thread, reporting percent progress; the
 * listener gets onPostExecute with the file's path, or onImageDownLoadFaile when it failed.
 */
public class AsyncDownloadFileLoad extends AsyncTask<String, Integer, Object> {
    private AsyncDownloadFileListener listener;

    public void setAsyncDownloadFileListener(AsyncDownloadFileListener listener) {
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(String... params) {
        File file = new File(params[1]);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(params[0]).openConnection();
            int length = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Percent uses long arithmetic so that large files don't overflow: 4096 of
                    // 8192 bytes gives 50. getContentLength returns -1 when the length is unknown,
                    // and then no progress is sent.
                    if (length > 0) publishProgress((int) (done * 100 / length));
                }
            }
            return file.getPath();
        } catch (Exception e) {
            // The partial file is removed, so a failed download leaves nothing at the target path.
            // The null result then routes to onImageDownLoadFaile.
            file.delete();
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (listener != null) listener.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Object result) {
        if (listener == null) return;
        if (result == null) listener.onImageDownLoadFaile();
        else listener.onPostExecute(result);
    }

    public interface AsyncDownloadFileListener {
        void onProgressUpdate(Integer... values);

        void onPostExecute(Object result);

        void onImageDownLoadFaile();
    }
}
