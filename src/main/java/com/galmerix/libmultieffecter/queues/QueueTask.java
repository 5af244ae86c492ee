/*
 * Abstract unit of work for the dispatcher queue: a subclass implements load on an input bitmap
 * and reports the result or a failure through the listener set on it, which the dispatcher uses to
 * start the next task.
 */
package com.galmerix.libmultieffecter.queues;

import android.graphics.Bitmap;

abstract public class QueueTask
{

    public interface OnQueueTaskListener
    {

        /**
         * 任务加载完后的回调
         * @param bitmap 加载结束后的bitmap
         */
        void onLoad(QueueTask task, Bitmap bitmap);

        void onFail(QueueTask task);
    }

    /**
     * Package-visible so subclasses in this package can call onLoad or onFail when loading ends.
     */
    OnQueueTaskListener mListenter;

    private int mUinqueId;


    public int getUinqueId()
    {
        return mUinqueId;
    }

    public void setUinqueId(int id)
    {
        this.mUinqueId = id;
    }

    public void setOnQueueTaskListener(QueueTask.OnQueueTaskListener listener)
    {
        mListenter = listener;
    }

    public abstract void load(Bitmap bitmap);


}
