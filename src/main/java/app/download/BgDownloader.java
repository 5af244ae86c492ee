/*
 * Gives the frame bar one shared object. Its download passes its arguments unchanged to
 * DownloadManager and turns that manager's listener calls into this package's DownloadListener2,
 * with start, progress, finish and fail each mapped to one method.
 */
package app.download;

import android.content.Context;

import download.DownloadManager;

/** The frame bar's name for the material zip download: the work is DownloadManager's. */
public class BgDownloader {
    private static final BgDownloader instance = new BgDownloader();

    public static BgDownloader getInstance() {
        return instance;
    }

    public void download(boolean online, Context context, String url, String tmpPath, String zipPath,
                         String dataDir, final DownloadListener2 listener) {
        // The listener is called without a null check, so a caller must pass one; progress numbers
        // arrive exactly as the manager gives them.
        DownloadManager.getInstance().download(online, context, url, tmpPath, zipPath, dataDir,
                new download.DownloadListener2() {
                    @Override
                    public void onStart() {
                        listener.onDownloadStarted();
                    }

                    @Override
                    public void onProgress(int completed, int totalSize) {
                        listener.onProgress(completed, totalSize);
                    }

                    @Override
                    public void onFinish() {
                        listener.onDownloadSuccess();
                    }

                    @Override
                    public void onFail() {
                        listener.onDownloadFailed();
                    }
                });
    }
}
