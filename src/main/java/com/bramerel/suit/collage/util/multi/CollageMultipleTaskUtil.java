/*
 * Keeps one shared registry of MultiTask records, keyed by an MD5 hex digest of the resource URL,
 * and launches a CollageDownloadTask on the thread pool for each request. startTask and
 * startZipTask build a fresh task, tag the caller's callback with the key, wrap it in
 * CollageMultiTaskCallback, store the task and submit the worker. The worker then updates the
 * task's state and calls its callback. configCallback and isTaskDownloading find a task again by
 * recomputing the same key from the URL, so a listener can be reattached to a task that is already
 * running.
 */
package com.bramerel.suit.collage.util.multi;

import android.content.Context;
import android.text.TextUtils;

import util.ThreadPools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class CollageMultipleTaskUtil {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile CollageMultipleTaskUtil instance;

    /**
     * One entry per URL key; this class itself never removes entries.
     */
    private Map<String, MultiTask> tasks = new HashMap<>();

    /**
     * Delivers results on the main thread.
     */
    public void startTask(boolean isNetSource, Context context, String fileUrl, String localPath, String filePath, CollageTaskCallback callback){
        startTask(isNetSource, context, fileUrl, localPath, filePath, callback, true);
    }

    /**
     * lock becomes the worker's resultInMainThread flag. An empty URL returns without any
     * callback, and a repeated URL replaces the stored task, even one still downloading, and
     * starts another worker.
     */
    public void startTask(boolean isNetSource, Context context, String fileUrl, String localPath, String filePath, CollageTaskCallback callback, boolean lock){
        if (TextUtils.isEmpty(fileUrl)){
            return;
        }
        String taskKey = key(fileUrl);
        if (callback != null){
            callback.setTag(taskKey);
        }
        MultiTask task = new MultiTask(taskKey);
        task.setCallback(new CollageMultiTaskCallback(callback));
        if (isNetSource){
            task.setSource(MultiTask.SOURCE_NET);
        }else {
            task.setSource(MultiTask.SOURCE_ASSET);
        }
        tasks.put(taskKey, task);
        // Only the application context is handed to the worker, so a queued download does not hold
        // on to the caller's activity.
        ThreadPools.getExecutor().execute(new CollageDownloadTask(context.getApplicationContext(), task, fileUrl, localPath, filePath, lock));
    }

    /**
     * Writes each byte as two lowercase hex digits; masking with 0xFF makes negative bytes
     * positive, e.g. byte -1 gives "ff", while byte 10 gives "a", padded to "0a". An MD5 digest's
     * 16 bytes yield a 32-character key.
     */
    private static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    public static CollageMultipleTaskUtil getInstance(){
        if (instance == null){
            synchronized (CollageMultipleTaskUtil.class){
                if (instance == null){
                    instance = new CollageMultipleTaskUtil();
                }
            }
        }
        return instance;
    }

    /**
     * MD5 of the URL's bytes in the platform default charset; if MD5 is unavailable the decimal
     * String.hashCode is used instead, which has a different format and can collide between URLs.
     */
    public static String key(String url) {
        String cacheKey;
        try {
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(url.getBytes());
            cacheKey = bytesToHexString(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(url.hashCode());
        }
        return cacheKey;
    }

    /**
     * Tags the callback with the key even when no task exists, and replaces any earlier wrapper;
     * the worker reads task.getCallback() at each event, so later events reach the new listener.
     */
    public void configCallback(CollageTaskCallback callbackTemp, String fileUrl){
        if (callbackTemp == null || TextUtils.isEmpty(fileUrl)){
            return;
        }
        callbackTemp.setTag(key(fileUrl));
        MultiTask task = tasks.get(key(fileUrl));
        if (task != null){
            task.setCallback(new CollageMultiTaskCallback(callbackTemp));
        }
    }

    /**
     * Returns the live map, so changes made by callers affect lookups here.
     */
    public Map<String, MultiTask> getTasks(){
        return this.tasks;
    }

    /**
     * True only while the stored task is in STATE_DOWNLOADING; a null URL or an unknown key gives
     * false.
     */
    public boolean isTaskDownloading(String fileUrl){
        return fileUrl != null && tasks.get(key(fileUrl)) != null && tasks.get(key(fileUrl)).getCurrentState() == MultiTask.STATE_DOWNLOADING;
    }

    /**
     * Same steps as startTask, but the worker unzips the moved file into unZipPath and always
     * reports on the main thread.
     */
    public void startZipTask(boolean isNetSource, Context context, String fileUrl, String localPath, String filePath, String unZipPath, CollageTaskCallback callback) {
        if (TextUtils.isEmpty(fileUrl)) {
            return;
        }
        String taskKey = key(fileUrl);
        if (callback != null) {
            callback.setTag(taskKey);
        }
        MultiTask task = new MultiTask(taskKey);
        task.setCallback(new CollageMultiTaskCallback(callback));
        if (isNetSource) {
            task.setSource(MultiTask.SOURCE_NET);
        } else {
            task.setSource(MultiTask.SOURCE_ASSET);
        }

        tasks.put(taskKey, task);

        ThreadPools.getExecutor().execute(new CollageDownloadTask(context.getApplicationContext(), task, fileUrl, localPath, filePath, true, unZipPath));
    }

    /**
     * Mutable per-download record shared between the registry and its worker; source and state are
     * plain int codes compared by equality.
     */
    public static class MultiTask{

        public static final int SOURCE_NET = 20;
        public static final int SOURCE_ASSET = 21;

        public static final int STATE_NOT_DOWNLOAD = 17;
        public static final int STATE_DOWNLOADED = 18;
        public static final int STATE_DOWNLOADING = 19;

        private String taskKey;

        /**
         * The worker sets downloading, then downloaded on success or back to not-downloaded on
         * failure.
         */
        private int currentState = STATE_NOT_DOWNLOAD;

        /**
         * Defaults to network; both start methods set it explicitly from isNetSource.
         */
        private int source = SOURCE_NET;

        private CollageMultiTaskCallback callback;

        public MultiTask(String key){
            this.taskKey = key;
        }

        public CollageMultiTaskCallback getCallback() {
            return callback;
        }

        public int getCurrentState() {
            return currentState;
        }

        public int getSource() {
            return source;
        }

        public String getTaskKey() {
            return taskKey;
        }

        public void setCallback(CollageMultiTaskCallback callback) {
            this.callback = callback;
        }

        public void setCurrentState(int currentState) {
            this.currentState = currentState;
        }

        public void setSource(int source) {
            this.source = source;
        }
    }

}
