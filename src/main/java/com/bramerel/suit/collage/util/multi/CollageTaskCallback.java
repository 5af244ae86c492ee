package com.bramerel.suit.collage.util.multi;

/**
 * Download progress of one task as a view holder sees it. The tag is the key of the task the
 * callback was last attached to, so a reused holder only hears about its current task.
 */
public abstract class CollageTaskCallback {
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public abstract void start();

    public abstract void progress(int size, int total);

    public abstract void down();

    public abstract void failed();
}
