package com.bramerel.suit.collage.util;

import util.ThreadPools;
import android.content.Context;
import android.graphics.Bitmap;

import com.blankj.utilcode.util.CloseUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AsyncSourceLoader {

  public interface SourceCallback {
    void imageLoaded(Bitmap bitmap);

    void imageLoadedError(Exception e);

    void downloadProgress(int cur, int all);

    void down();
  }

  public interface NetCallback {
    void done(String json);

    void fail(Exception e);
  }

  private String cachePath;

  /**
   * Set the cache directory; ignored unless the path ends with '/'.
   *
   * @param path Must end with '/'.
   */
  public void setCacheDir(String path) {
    if (path.endsWith("/")) {
      cachePath = path;
      File file = new File(path);
      if (!file.exists()) {
        file.mkdirs();
      }
    }
  }

  /**
   * Copies an asset to saveName in 4 KB chunks. Progress callbacks are posted to the main thread
   * executor; the done callback runs on the copying thread, as for a download.
   */
  public void saveToDiskFromAsset(Context context ,final String assetsName,  final String saveName,  final SimpleCallback callback) throws Exception
  {

    InputStream is = null;
    FileOutputStream os = null;
    try {
      if (context == null) {
        // This is caught below, printed and rethrown like every other failure.
        throw new RuntimeException("context can not be null");
      }
      is = context.getAssets().open(assetsName);
      // available() is used as the total for progress, so "all" may not equal the bytes finally
      // copied.
      final int lenght = is.available();
      os = new FileOutputStream(saveName);
      byte[] buf = new byte[1024 * 4];

      int idx = 0;
      int curLength = 0;
      while ((idx = is.read(buf)) != -1) {
        os.write(buf, 0, idx);
        curLength += idx;
        // Holds the running total for this chunk, because the posted Runnable needs an effectively
        // final value.
        int finalCurrentLen = curLength;
        ThreadPools.MainThreadExecutor.getInstance().execute(
                new Runnable() {
                  @Override
                  public void run() {
                    if (callback != null) {
                      callback.downloadProgress(finalCurrentLen, lenght);
                    }
                  }
                });
      }
      if (callback != null) {
        callback.down();
      }
      is.close();
      os.close();
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    } finally {
      CloseUtils.closeIOQuietly(is);
      CloseUtils.closeIOQuietly(os);
    }
  }

  /**
   * Downloads a resource from a link and saves it to disk.
   *
   * @param url The link of the resource.
   * @param saveName The path of the file to write.
   * @param callback An interface to interactive.
   */
  public void saveToDiskFromUrl(String url, String saveName, SimpleCallback callback) throws Exception {

    // Unlike the asset copy, progress callbacks here run on the calling thread.
    URL requestUrl = new URL(url);
    final HttpURLConnection conn = (HttpURLConnection) requestUrl.openConnection();
    // The 5000 ms limit covers connecting only; reads have no timeout set here.
    conn.setConnectTimeout(5000);
    conn.setRequestMethod("GET");
    // Asking for an unencoded body keeps the content length in line with the bytes read. The
    // length can still be -1 when the server sends none.
    conn.setRequestProperty("Accept-Encoding", "identity");
    conn.setDoInput(true);
    InputStream is = null;
    FileOutputStream os = null;
    try {
      int i = conn.getResponseCode();
      if (i == 200) {
        final int lenght = conn.getContentLength();
        is = conn.getInputStream();
        os = new FileOutputStream(saveName);
        byte[] buf = new byte[1024 * 4];

        int idx = 0;
        int curLength = 0;
        while ((idx = is.read(buf)) != -1) {
          os.write(buf, 0, idx);
          curLength += idx;
          if (callback != null) {
            callback.downloadProgress(curLength, lenght);
          }
        }

        if (callback != null) {
          callback.down();
        }
        is.close();
        os.close();
      } else {
        // Any status other than 200 fails, with the status code as the message.
        throw new RuntimeException(String.valueOf(i));
      }
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    } finally {
      CloseUtils.closeIOQuietly(is);
      CloseUtils.closeIOQuietly(os);
      conn.disconnect();
    }

  }

  /**
   * No-op implementation, so callers override only the callbacks they need.
   */
  public static class SimpleCallback implements SourceCallback {
    @Override
    public void imageLoaded(Bitmap bitmap) {

    }

    @Override
    public void imageLoadedError(Exception e) {

    }

    @Override
    public void downloadProgress(int cur, int all) {

    }

    @Override
    public void down(){

    }
  }

}
