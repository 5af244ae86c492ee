/*
 * Runs a media scan on a single background worker thread and hands the result back through a
 * Handler. The Handler binds to the looper of whichever thread first calls getInstance, so the
 * listener runs on that thread.
 */
package org.obvivex.collage.photoselector.service;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncMediaScan {
    private static volatile AsyncMediaScan _instance;
    private final Handler handler = new Handler();
    private ExecutorService executorService;

    private AsyncMediaScan() {
        executorService = Executors.newFixedThreadPool(1);
    }

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once the instance
     * exists.
     */
    public static AsyncMediaScan getInstance() {
        if (_instance == null) {
            synchronized (AsyncMediaScan.class) {
                if (_instance == null) {
                    _instance = new AsyncMediaScan();
                }
            }
        }
        return _instance;
    }

    public void execute(@NonNull final Context context, final OnMediaScanListener listener) {
        // The single-thread pool runs queued scans one at a time, in the order they were
        // submitted.
        executorService.submit(() -> {
            final MediaBucket list = MediaDbScan.scan(context);
            handler.post(() -> {
                if (listener != null) {
                    listener.onMediaScanFinish(list);
                }
            });
        });
    }
}
