/*
 * Copies one resource, from the network or from app assets, to a temporary path on a worker
 * thread, then renames it to its final path and optionally unzips it, reporting each stage to the
 * task's callback. run() checks the three paths, marks the shared MultiTask as downloading, sends
 * start, and hands the copy to an AsyncSourceLoader with the listener field; the loader's down()
 * then drives taskDown(). Start, done and failed callbacks go through the main-thread executor
 * when resultInMainThread is set, otherwise they run on the current thread. The task's state ends
 * as downloaded on success or not-downloaded on failure.
 */
package com.bramerel.suit.collage.util.multi;

import android.content.Context;
import android.text.TextUtils;

import util.ThreadPools;
import com.bramerel.suit.collage.util.AsyncSourceLoader;
import com.bramerel.suit.collage.util.multi.CollageMultipleTaskUtil.MultiTask;

import java.io.File;
import java.io.IOException;

import com.miribex.network.download.PJZipUtil;

public class CollageDownloadTask implements Runnable{

    private Context context;
    /**
     * Temporary file the loader writes to; taskDown moves it to filePath once the copy is
     * complete.
     */
    private String downloadPath;
    /**
     * A network URL when the task's source is SOURCE_NET, an asset path when it is SOURCE_ASSET.
     */
    private String fileUrl;
    private String filePath;
    private CollageMultipleTaskUtil.MultiTask task;
    /**
     * Only the zip constructor sets this and unzZipPath; extraction happens only when isZip is
     * true and unzZipPath is non-empty.
     */
    private boolean isZip = false;
    private String unzZipPath;
    /**
     * Defaults to true, so the zip constructor, which does not assign it, always delivers results
     * on the main thread.
     */
    private boolean resultInMainThread = true;

    /**
     * The loader calls this listener. down() moves and unzips the file on the loader's thread;
     * its result and downloadProgress() are forwarded to the main thread when resultInMainThread
     * is set, and otherwise run on the loader's thread.
     */
    private AsyncSourceLoader.SimpleCallback callback = new AsyncSourceLoader.SimpleCallback(){
        @Override
        public void down() {
            super.down();
            taskDown();
        }

        @Override
        public void downloadProgress(int current, int total) {
            super.downloadProgress(current, total);
            // The callback is fetched inside the posted Runnable rather than before posting, so a
            // listener swapped in through configCallback meanwhile still gets the event.
            if (resultInMainThread){
                ThreadPools.MainThreadExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (task.getCallback() != null){
                            task.getCallback().progress(task, current, total);
                        }
                    }
                });
            }else {
                if (task.getCallback() != null){
                    task.getCallback().progress(task, current, total);
                }
            }
        }
    };

    /**
     * Builds exactly one result Runnable, success or failure, and delivers it once; any exception
     * from the move or the unzip selects the failure branch.
     */
    private void taskDown(){
        Runnable result;
        try {
            File f = new File(downloadPath);
            // renameTo reports failure by returning false rather than throwing, so the false
            // result is turned into an IOException to reach the failure branch.
            if (!f.renameTo(new File(filePath))){
                throw new IOException("Could not move " + downloadPath + " to " + filePath);
            }

            if (isZip){
                // A zip task with an empty unzip path keeps the archive at filePath without
                // extracting and still counts as downloaded.
                if (!TextUtils.isEmpty(unzZipPath)){
                    PJZipUtil.unZip(filePath, unzZipPath);
                }
            }

            result = new Runnable() {
                @Override
                public void run() {
                    if (task.getCallback() != null){
                        task.getCallback().down(task);
                    }
                    // The state changes after the listener is told, on the same thread that ran
                    // the callback.
                    task.setCurrentState(MultiTask.STATE_DOWNLOADED);
                }
            };
        }catch (Exception e){
            result = new Runnable() {
                @Override
                public void run() {
                    if (task.getCallback() != null){
                        task.getCallback().failed(task);
                    }
                    // Resetting to not-downloaded lets isTaskDownloading report false after a
                    // failed move or unzip.
                    task.setCurrentState(MultiTask.STATE_NOT_DOWNLOAD);
                }
            };
        }
        if (resultInMainThread){
            ThreadPools.MainThreadExecutor.getInstance().execute(result);
        }else {
            result.run();
        }
    }

    /**
     * Used for plain files; isZip stays false and unzZipPath stays null, so taskDown only moves
     * the file.
     */
    public CollageDownloadTask(Context context, CollageMultipleTaskUtil.MultiTask task, String fileUrl, String downLoadPath, String filePath, boolean resultInMainThread){
        this.task = task;
        this.filePath = filePath;
        this.fileUrl = fileUrl;
        this.downloadPath = downLoadPath;
        this.context = context;
        this.resultInMainThread = resultInMainThread;
    }

    /**
     * Zip variant; resultInMainThread keeps its field default of true.
     */
    public CollageDownloadTask(Context context, CollageMultipleTaskUtil.MultiTask task, String fileUrl, String downLoadPath, String filePath, boolean isZip, String unzZipPath){
        this.task = task;
        this.downloadPath = downLoadPath;
        this.filePath = filePath;
        this.fileUrl = fileUrl;
        this.context = context;
        this.isZip = isZip;
        this.unzZipPath = unzZipPath;
    }

    @Override
    public void run() {
        // Any empty path fails fast without changing the task's state, and failed is reported only
        // when both the task and its callback exist.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileUrl) || TextUtils.isEmpty(downloadPath)){
            if (task != null && task.getCallback() != null){
                if (resultInMainThread){
                    ThreadPools.MainThreadExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            task.getCallback().failed(task);
                        }
                    });
                }else {
                    task.getCallback().failed(task);
                }
            }
            return;
        }
        try {
            // Set on the worker thread before start is posted, so isTaskDownloading sees the task
            // as busy as soon as this runnable begins.
            task.setCurrentState(MultiTask.STATE_DOWNLOADING);
            if (resultInMainThread) {
                ThreadPools.MainThreadExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (task.getCallback() != null) {
                            task.getCallback().start(task);
                        }
                    }
                });
            }else {
                if (task.getCallback() != null) {
                    task.getCallback().start(task);
                }
            }

            // A new loader per run; when the copy completes it calls callback.down(), which
            // continues in taskDown.
            AsyncSourceLoader sourceLoader = new AsyncSourceLoader();
            if (task.getSource() == MultiTask.SOURCE_NET){
                sourceLoader.saveToDiskFromUrl(fileUrl, downloadPath, callback);
            }else if (task.getSource() == MultiTask.SOURCE_ASSET){
                sourceLoader.saveToDiskFromAsset(context, fileUrl, downloadPath, callback);
            }else {

                // Any other source value is reported as failed without copying anything.
                if (resultInMainThread) {
                    ThreadPools.MainThreadExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (task.getCallback() != null) {
                                task.getCallback().failed(task);
                            }
                        }
                    });
                }else {
                    if (task.getCallback() != null) {
                        task.getCallback().failed(task);
                    }
                }
            }
        }catch (Exception e){
            // Exceptions raised while starting the copy are logged, reported as failed, and reset
            // the state here on the worker thread.
            e.printStackTrace();
            if (resultInMainThread) {
                ThreadPools.MainThreadExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (task.getCallback() != null) {
                            task.getCallback().failed(task);
                        }
                    }
                });
            }else {
                if (task.getCallback() != null) {
                    task.getCallback().failed(task);
                }
            }
            task.setCurrentState(MultiTask.STATE_NOT_DOWNLOAD);
        }
    }
}
