/*
 * Runs a queue of tasks one after another, feeding the bitmap each task produces into the next
 * task as its input. The caller fills mTaskQueue and then calls load or AsyncLoad. The first task
 * is polled and started, and each later step is driven by ImplOnQueueTaskListener.onLoad. That
 * method polls the next task, reports progress to the QueueResultListener, and either loads the
 * next task or signals that all tasks are done. mTaskIndex and mTotalTaskNumber are shared between
 * load and the callbacks, and load resets them.
 */
package com.galmerix.libmultieffecter.queues;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.LinkedList;
import java.util.Queue;

public class QueueDispatcher
{
    /**
     * Progress callbacks for a dispatch run. For three tasks A, B and C, the order is
     * begin(A,0,3), succ(A,bmp,B,0,3), begin(B,1,3), succ(B,bmp,C,1,3), begin(C,2,3),
     * succ(C,bmp,null,2,3) and then onAllTaskFinish.
     */
    public interface QueueResultListener
    {

        /**
         * Receives a task that reported failure, or a finished task whose bitmap was null or
         * recycled so the next task could not be fed.
         */
        void onFail(QueueTask task);

        /**
         * 完成一个任务后、加载下一个任务前回调此方法
         *
         * @param finishedTask 刚加载成功的task
         * @param bitmap finishedTask产生的bitmap
         * @param nextTask 下一个task
         * @param taskIndex finishedTask的索引
         * @param taskTotalCount 任务总个数
         */
        void onOneTaskSuccBeforeLoadNext(QueueTask finishedTask, Bitmap bitmap, QueueTask nextTask, int taskIndex, int taskTotalCount);

        /**
         * 在开始加载一个任务时回调此方法
         *
         * @param task 当前开始加载的任务
         * @param taskIndex 任务的索引（0,1,2,3...）
         * @param taskTotalCount 任务总个数
         */
        void onOneTaskBeginToLoad(QueueTask task, int taskIndex, int taskTotalCount);

        /**
         * 所有任务完成时才回调此方法
         */
        void onAllTaskFinish();
    };

    /**
     * Chains the tasks: each success hands its bitmap to the next polled task, so every task runs
     * only after the previous one has finished.
     */
    public class ImplOnQueueTaskListener implements QueueTask.OnQueueTaskListener
    {


        /**
         * Only forwards the failure; no further task is polled, so tasks still in the queue stay
         * there and onAllTaskFinish is not called.
         */
        @Override
        public void onFail(QueueTask task) {

            if (mListener != null) {
                mListener.onFail(task);
            }

        }

        @Override
        public void onLoad(QueueTask finishedTask, Bitmap bitmap) {
            // The next task leaves the queue here, before the listener is told about it, so
            // getLeftTaskNumber no longer counts it.
            QueueTask nextTask = mTaskQueue.poll();

            if (mListener != null)
            {
                mListener.onOneTaskSuccBeforeLoadNext(finishedTask, bitmap, nextTask, mTaskIndex, mTotalTaskNumber);
            }

            // The index is advanced after the success report, so finishedTask is reported with its
            // own index and nextTask with the following one.
            mTaskIndex++;

            if (nextTask != null)
            {
                if (mListener != null)
                {
                    mListener.onOneTaskBeginToLoad(nextTask, mTaskIndex, mTotalTaskNumber);
                }


                // A null or recycled bitmap cannot be used as input, so the chain stops with
                // onFail; the next task has already been polled and is not run.
                if (bitmap != null && !bitmap.isRecycled()) {
                    nextTask.load(bitmap);
                } else {
                    if (mListener != null) {
                        mListener.onFail(finishedTask);
                    }

                }
            }

            // The queue is empty, so the task that just finished was the last one.
            if (nextTask == null) {
                if (mListener != null) {
                    mListener.onAllTaskFinish();
                }
            }

        }

    }

    /**
     * Tasks in run order; each is removed by poll when it starts.
     */
    protected Queue<QueueTask> mTaskQueue = new LinkedList<>();
    QueueResultListener mListener;
    protected int queneNumber;
    /**
     * Index of the task currently loading; load resets it to 0 and each success adds one.
     */
    int mTaskIndex = 0;
    /**
     * Queue size captured when load starts, so it stays fixed while tasks are polled.
     */
    int mTotalTaskNumber;

    /**
     * Starts a run with the first queued task on the calling thread. On an empty queue nothing is
     * loaded and no callback fires, not even onAllTaskFinish.
     */
    public void load(Bitmap bitmap, QueueResultListener listener)
    {
        mListener = listener;
        mTotalTaskNumber = mTaskQueue.size();
        mTaskIndex = 0;

        QueueTask task = mTaskQueue.poll();
        if (task != null)
        {
            if (mListener != null)
            {
                mListener.onOneTaskBeginToLoad(task, mTaskIndex, mTotalTaskNumber);
            }
            task.load(bitmap);
        }
    }

    /**
     * Same as load but on a new thread, so the listener's callbacks are not on the caller's
     * thread.
     */
    public void AsyncLoad(final Bitmap bitmap, final QueueResultListener listener) throws Exception
    {
        new Thread( new Runnable() {
            @Override
            public void run() {
                load(bitmap, listener);
            }
        }).start();

    }

    /**
     * Counts tasks not yet started; the task that is running was already polled and is not
     * included.
     */
    public int getLeftTaskNumber()
    {
        return mTaskQueue.size();
    }

    /**
     * 初始化队列中的任务
     */
    public void initQueueTask(Context ctx, int taskNumber)
    {

    }

}
