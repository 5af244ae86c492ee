package app.download;

/** Told on the main thread how a frame zip download goes. */
public interface DownloadListener2 {
    void onDownloadStarted();

    void onProgress(int downloadedBlockSize, int caculatedBlockCount);

    void onDownloadSuccess();

    void onDownloadFailed();
}
