package download;

/** Told on the main thread how a material zip download goes. */
public interface DownloadListener2 {
    void onStart();

    void onProgress(int completed, int totalSize);

    void onFinish();

    void onFail();
}
