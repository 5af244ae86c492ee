package com.bramerel.suit.collage.util.multi;

/**
 * Hands a task's events on to its CollageTaskCallback while that callback is still tagged with
 * the task's key; once the callback has been attached to another task it hears nothing more.
 */
public class CollageMultiTaskCallback {
    private final CollageTaskCallback callback;

    public CollageMultiTaskCallback(CollageTaskCallback callback) {
        this.callback = callback;
    }

    private boolean isFor(CollageMultipleTaskUtil.MultiTask task) {
        return callback != null && task != null
                && (callback.getTag() == null || callback.getTag().equals(task.getTaskKey()));
    }

    public void start(CollageMultipleTaskUtil.MultiTask task) {
        if (isFor(task)) callback.start();
    }

    public void progress(CollageMultipleTaskUtil.MultiTask task, int current, int total) {
        if (isFor(task)) callback.progress(current, total);
    }

    public void down(CollageMultipleTaskUtil.MultiTask task) {
        if (isFor(task)) callback.down();
    }

    public void failed(CollageMultipleTaskUtil.MultiTask task) {
        if (isFor(task)) callback.failed();
    }
}
