/*
 * Supplies two shared executors: a lazily created fixed-size background pool, and a main-thread
 * executor that posts each command to a Handler on the main Looper. Together they let work run off
 * the UI thread and hand results back to it.
 */
package util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ThreadPools {

    private static volatile ExecutorService executor;

    public static Executor getExecutor() {
        if (executor == null) {
            synchronized (ThreadPools.class) {
                if (executor == null) {
                    // The pool has one thread per processor, for example 8 on an 8-core device,
                    // with 2 as a fallback if the count is not positive. The volatile field and
                    // the second null check inside the lock make concurrent first calls create one
                    // pool.
                    executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() > 0 ? Runtime.getRuntime().availableProcessors() : 2);
                }
            }
        }
        return executor;
    }

    public static class MainThreadExecutor implements Executor {
        private static MainThreadExecutor instance;
        private final Handler handler = new Handler(Looper.getMainLooper());

        private MainThreadExecutor() {
        }

        public static MainThreadExecutor getInstance() {
            if (instance == null) {
                synchronized (MainThreadExecutor.class) {
                    if (instance == null) {
                        instance = new MainThreadExecutor();
                    }
                }
            }

            return instance;
        }

        @Override
        public void execute(Runnable command) {
            // Commands run later on the main thread, in the order they were posted.
            handler.post(command);
        }
    }
}
