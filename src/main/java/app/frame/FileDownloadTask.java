/*
 * Runs on a worker thread. It fetches the URL over HTTP into zipPath, unpacks the file with
 * PJZipUtil and deletes the zip whether the unpack worked or not. Each listener call is posted to
 * the main thread, and only when a listener is set at the moment of posting. Any exception,
 * including a reply other than 200, deletes the partial zip and ends in onImageDownLoadFaile.
 */
package app.frame;

import android.os.Handler;
import android.os.Looper;

import com.miribex.network.download.PJZipUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a frame group's zip to zipPath, unpacks it into unzipDir and removes the zip; the
 * listener hears progress (0..100) and the outcome on the main thread.
 */
public class FileDownloadTask implements Runnable {

    public interface DownloadListener2 {
        void onPostExecute(boolean result);

        void onImageDownLoadFaile();

        void onProgressUpdate(int progress);
    }

    private final String url;
    private final String zipPath;
    private final String unzipDir;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DownloadListener2 listener;

    public FileDownloadTask(String url, String zipPath, String unzipDir) {
        this.url = url;
        this.zipPath = zipPath;
        this.unzipDir = unzipDir;
    }

    public void setDownloadListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        File zip = new File(zipPath);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200 is treated as a failure through the catch below.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            int total = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(zip)) {
                byte[] buffer = new byte[8192];
                int done = 0;
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        // Long arithmetic keeps done * 100 from overflowing an int: 50,000 of
                        // 200,000 bytes gives 25. With an unknown length (-1), no progress is
                        // sent.
                        final int percent = (int) (done * 100L / total);
                        post(() -> listener.onProgressUpdate(percent));
                    }
                }
            }
            boolean unpacked = PJZipUtil.unZip(zipPath, unzipDir);
            // Only the unpacked files are kept; onPostExecute carries the unpack result, true or
            // false.
            zip.delete();
            post(() -> listener.onPostExecute(unpacked));
        } catch (Exception e) {
            e.printStackTrace();
            zip.delete();
            post(() -> listener.onImageDownLoadFaile());
        } finally {
            if (connection != null) {
                // The connection is closed on success and on failure.
                connection.disconnect();
            }
        }
    }

    private void post(Runnable r) {
        if (listener != null) {
            mainHandler.post(r);
        }
    }
}
