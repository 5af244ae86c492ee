/*
 * Downloads a file with OkDownload into a pj_cache folder and, if asked, extracts it with
 * PJZipUtil, reporting start, progress, completion and failure to an optional listener on the UI
 * thread. The folder is sCacheParentPath, which setDownloadPath sets or which is derived from the
 * FileDownloadUtils default save root on first use. getFilePath maps a name to either the archive
 * path or the extracted folder path, and both downloadFile and hasDownloaded rely on it, so the
 * names passed to them must follow the same convention.
 */
package com.miribex.network.download;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

import java.io.File;
import java.util.List;
import java.util.Map;

public class PJDownload {
  private static final String TAG = PJDownload.class.toString();
  /**
   * Shared by every download and read again in taskEnd, so changing it during a download moves the
   * extraction folder.
   */
  private static String sCacheParentPath = null;

  public interface OnPJDownloadListener {
    void onComplete(@NonNull String path, boolean unZipped);

    void onFailed(Exception e);

    void onProgress(int progress);

    void onStart();
  }

  public static void downloadFile(@NonNull String url, @NonNull String name, @Nullable OnPJDownloadListener listener) {
    downloadFile(url, name, true, listener);
  }

  public static void downloadFile(@NonNull String url, @NonNull String name, boolean autoZip,
      @Nullable OnPJDownloadListener listener) {
    // init path
    if (sCacheParentPath == null) {
      sCacheParentPath = FileDownloadUtils.getDefaultSaveRootPath() + File.separator + "pj_cache";
    }
    // The download path always takes the archive form of the name, and any earlier copy at that
    // path is deleted before the new download starts.
    File localFile = getFilePath(name, false);
    if (localFile.exists()) {
      localFile.delete();
    }

    Log.d(TAG, "downloadFile: >>>" + localFile.getAbsolutePath());

    // total[0]: 总长度, total[1]: 已下载长度
    long[] total = { 0, 0 };
    // Counts blocks that have connected but not yet started fetching; progress waits until the
    // count is back to zero, so that total[0] holds the sum of all block lengths.
    int[] connectCount = { 0 };
    DownloadTask task = new DownloadTask.Builder(url, localFile)
        .setAutoCallbackToUIThread(true)
        .setMinIntervalMillisCallbackProcess(50)
        .setPassIfAlreadyCompleted(true)
        .build();

    task.enqueue(new DownloadListener() {
      @Override
      public void downloadFromBeginning(@NonNull DownloadTask task, @NonNull BreakpointInfo info,
          @Nullable ResumeFailedCause cause) {

      }

      @Override
      public void downloadFromBreakpoint(@NonNull DownloadTask task, @NonNull BreakpointInfo info) {

      }

      @Override
      public void connectStart(@NonNull DownloadTask task, int blockIndex,
          @NonNull Map<String, List<String>> requestHeaderFields) {
        connectCount[0]++;
      }

      @Override
      public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode,
          @NonNull Map<String, List<String>> responseHeaderFields) {

      }

      @Override
      public void fetchStart(@NonNull DownloadTask task, int blockIndex, long contentLength) {
        total[0] += contentLength;
        connectCount[0]--;
      }

      @Override
      public void fetchProgress(@NonNull DownloadTask task, int blockIndex, long increaseBytes) {
        total[1] += increaseBytes;
        if (connectCount[0] != 0) {
          return;
        }

        // For two blocks of 600 and 400 bytes with 250 bytes fetched, this gives round(250 * 100 /
        // 1000) = 25.
        int progress = Math.round(((float) total[1] * 100) / total[0]);
        if (listener != null) {
          listener.onProgress(progress);
        }
      }

      @Override
      public void fetchEnd(@NonNull DownloadTask task, int blockIndex, long contentLength) {

      }

      @Override
      public void taskStart(@NonNull DownloadTask task) {
        if (listener != null) {
          listener.onStart();
        }
      }

      @Override
      public void connectTrialStart(@NonNull DownloadTask task,
          @NonNull Map<String, List<String>> requestHeaderFields) {

      }

      @Override
      public void connectTrialEnd(@NonNull DownloadTask task, int responseCode,
          @NonNull Map<String, List<String>> responseHeaderFields) {

      }

      @Override
      public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause,
          @Nullable Exception realCause) {
        if (cause == EndCause.COMPLETED) {
          boolean unZip = false;
          File unZipFolder = null;

          // A name with no dot is not extracted, and the listener gets the file path with false.
          if (autoZip && task.getFilename().indexOf('.') >= 0) {
            String fileName = task.getFilename();
            String targetPath = fileName.substring(0, fileName.indexOf('.'));
            unZipFolder = new File(sCacheParentPath + File.separator + targetPath);
            if (!unZipFolder.exists()) {
              unZipFolder.mkdir();
            }

            unZip = PJZipUtil.unZip(localFile.getAbsolutePath(), unZipFolder.getAbsolutePath());
            // The archive is removed only when extraction finished without an IOException, so
            // after a failed extraction the listener gets the archive path with false.
            if (unZip) {
              // delete zip file
              localFile.delete();
            }
          }

          if (listener != null) {
            if (autoZip && unZip) {
              listener.onComplete(unZipFolder.getAbsolutePath(), true);
            } else {
              listener.onComplete(localFile.getAbsolutePath(), false);
            }
          }

        } else {
          // Other end causes that carry no exception, such as a cancel, give no callback, and an
          // ERROR with no exception passes null.
          if (realCause != null || cause == EndCause.ERROR) {
            if (listener != null) {
              listener.onFailed(realCause);
            }
          }
        }
      }
    });
  }

  private static File getFilePath(@NonNull String name, boolean autoZip) {
    // init path
    if (sCacheParentPath == null) {
      sCacheParentPath = FileDownloadUtils.getDefaultSaveRootPath() + File.separator + "pj_cache";
    }
    String fileName;
    // With autoZip, a trailing zip or rar is cut off along with its dot, so "map.zip" maps to the
    // extracted folder "map"; without it the archive name is kept or ".zip" is added, so "map"
    // maps to "map.zip".
    if (autoZip) {
      // remove archive extension
      if (name.endsWith("zip") || name.endsWith("rar")) {
        name = name.substring(0, name.length() - 4);
      }
      fileName = name;
    } else {
      // 处理zip压缩后缓存路径配置
      if (name.endsWith("zip") || name.endsWith("rar")) {
        fileName = name;
      } else {
        fileName = name + ".zip";
      }
    }

    return new File(sCacheParentPath + File.separator + fileName);
  }

  /**
   * hasDownloaded("map.zip", true) checks for the folder that taskEnd extracts into, while false
   * checks for the archive itself.
   */
  public static boolean hasDownloaded(@NonNull String name, boolean autoZip) {
    return getFilePath(name, autoZip).exists();
  }

  public static void initDownload(@NonNull Context context) {
    FileDownloadHelper.holdContext(context);
  }

  public static void setDownloadPath(@NonNull String path) {
    sCacheParentPath = path;
  }
}
