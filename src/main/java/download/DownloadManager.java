/*
 * Downloads a material zip on a pool thread, then unpacks it, and reports back through a
 * main-looper Handler so listener callbacks other than onStart run on the main thread. The running
 * set, keyed by URL, holds a URL from the moment its download is accepted until it ends in success
 * or failure, and blocks a second download of that URL meanwhile. A local material skips the
 * network and only needs its zip to exist already at zipPath.
 */
package download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.miribex.network.download.PJZipUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import util.ThreadPools;

/**
 * Downloads a material zip to a temporary file, renames it to the zip path and unpacks it into a
 * folder, one download per URL at a time. A local material (online false) is only unpacked.
 */
public class DownloadManager {
    private static DownloadManager instance;
    /**
     * Synchronized because URLs are added on the caller's thread and removed on the pool thread.
     */
    private final Set<String> running = Collections.synchronizedSet(new HashSet<>());
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized DownloadManager getInstance() {
        if (instance == null) instance = new DownloadManager();
        return instance;
    }

    public boolean isDownloading(String url) {
        return url != null && running.contains(url);
    }

    public void download(final boolean online, Context context, final String url, final String tmpPath,
                         final String zipPath, final String dataDir, final DownloadListener2 listener) {
        // add returns false when the URL is already running, so a duplicate call returns silently,
        // without onStart or any later callback; a null URL is ignored the same way.
        if (url == null || !running.add(url)) return;
        // Called directly on the caller's thread, not posted.
        if (listener != null) listener.onStart();
        ThreadPools.getExecutor().execute(() -> {
            boolean ok = false;
            try {
                if (online) {
                    File tmp = new File(tmpPath);
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // getContentLength gives -1 when the server sends no length, and that -1
                    // reaches onProgress unchanged as totalSize.
                    final int total = connection.getContentLength();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                        byte[] buffer = new byte[8192];
                        int done = 0;
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            final int completed = done;
                            // done is copied into a final local so the lambda can capture it; each
                            // chunk read posts its own progress update.
                            if (listener != null) main.post(() -> listener.onProgress(completed, total));
                        }
                    }
                    File zip = new File(zipPath);
                    // The old zip is deleted so the rename can take its place; a failed rename
                    // leaves ok false, so unZip is never reached.
                    zip.delete();
                    ok = tmp.renameTo(zip);
                } else {
                    ok = new File(zipPath).exists();
                }
                ok = ok && PJZipUtil.unZip(zipPath, dataDir);
            } catch (Exception e) {
                // Any network, file or unzip exception ends as onFail.
                ok = false;
            }
            final boolean success = ok;
            // Removed before posting, so a listener may start the same URL again from onFinish or
            // onFail.
            running.remove(url);
            main.post(() -> {
                if (listener == null) return;
                if (success) listener.onFinish();
                else listener.onFail();
            });
        });
    }
}
