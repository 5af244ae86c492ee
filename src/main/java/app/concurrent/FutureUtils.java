/*
 * Attaches callbacks to listenable futures and reads the results of futures that must already be
 * complete. addCallback wraps the callback in a FutureCallbackTask and registers it as a listener
 * that runs on the given executor. When the task runs, it reads the value through getDone and
 * passes it to onSuccess, or passes the failure to onFailure.
 */
package app.concurrent;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public abstract class FutureUtils extends FuturesBase {
    public static <V> void addCallback(ListenableFuture future, FutureCallback callback, Executor executor) {
        Preconditions.checkNotNull(callback);
        future.addListener(new FutureCallbackTask(future, callback), executor);
    }

    public static <V> V getDone(Future<V> future) throws ExecutionException {
        // Throws IllegalStateException, with the future in the message, when the future has not
        // completed yet.
        Preconditions.checkState(future.isDone(), "Future was expected to be done: %s", future);
        return FutureValues.getValue(future);
    }

    // Delivers the result of a completed future to its callback
    private static final class FutureCallbackTask<V> implements Runnable {
        final Future<V> future;
        final FutureCallback<? super V> callback;

        FutureCallbackTask(Future<V> future, FutureCallback<? super V> callback) {
            this.future = future;
            this.callback = callback;
        }

        @Override
        public void run() {
            Future<V> f = future;
            V value;
            try {
                // An IllegalStateException from getDone, or any runtime exception or error raised
                // while reading, goes to the second catch and reaches onFailure unchanged.
                value = getDone(f);
            } catch (ExecutionException e) {
                // The ExecutionException wrapper is dropped, so the callback receives the
                // underlying cause.
                callback.onFailure(e.getCause());
                return;
            } catch (RuntimeException | Error e) {
                callback.onFailure(e);
                return;
            }
            // This call sits outside the try, so an exception thrown by onSuccess propagates to
            // the executor and does not reach onFailure.
            callback.onSuccess(value);
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this).addValue(callback).toString();
        }
    }
}
