/*
 * Runs a minimum-duration timer (task A) alongside an AI image process (task B) and holds back the
 * process result until both have finished. doTaskA starts a ProcessingTimerNew whose timeout marks
 * task A done. doTaskB starts an AIProcess whose callbacks store the bitmap or error, the process
 * id and the cancel flag, and mark task B as succeeded or failed. Both completion paths call
 * doActionWithControl, so whichever task ends second delivers the stored result to the
 * ProcessBListener. The cancel methods need doTaskA and doTaskB to have run, since they use the
 * timer and process those create.
 */
package com.garnobex.ai.view;

import android.app.Activity;
import android.graphics.Bitmap;

import com.quatetix.aiimage.AIImageError;
import com.garnobex.ai.beans.AIEffectBeanMaterial;

public class AIProcessingMinTimer {

    private AIEffectBeanMaterial mAIEffectBeanMaterial;
    private Activity mActivity;
    /**
     * -1 while the timer is pending; 1 once it has elapsed.
     */
    private int mTaskAState = -1;
    /**
     * -1 while the process is pending, 1 after success, 2 after failure.
     */
    private int mTaskBState = -1;
    /**
     * The last reported process result is kept in these fields so that a timer firing later can
     * replay it.
     */
    private boolean mIsCancel;
    private long mProcesseId;
    private AIImageError mAIImageError;
    private Bitmap mOutPutBmp;
    private ProcessingTimerNew mTimerProcess;
    private ProcessAListener mProcessAListener;
    private ProcessBListener mProcessBListener;
    private AIProcess mAIProcess;

    public interface ProcessBListener {
        void onInstantError(int code);
        void onSucess(Bitmap bmp, long processId, boolean isCancel);
        void onError(AIImageError error, long processId, boolean isCancel);
    }
    public interface ProcessAListener {
        void timerFinish();
        void timerStart();

    }


    public  AIProcessingMinTimer(Activity activty, AIEffectBeanMaterial proceedingMaterial) {
        this.mActivity = activty;
        this.mAIEffectBeanMaterial = proceedingMaterial;
    }

    /**
     * Marks task B failed and stores the result; the listener is only told now if the timer has
     * already elapsed.
     */
    private void onProcessFail(AIImageError error, long processId, boolean isCancel) {
        mTaskBState = 2;
        this.mAIImageError = error;
        this.mProcesseId = processId;
        this.mIsCancel = isCancel;
        doActionWithControl(mProcessBListener,mOutPutBmp, mAIImageError,mProcesseId, mIsCancel);
    }

    /**
     * Marks task B succeeded and stores the output; delivery waits for the timer in the same way
     * as on failure.
     */
    private void onProcessSuc(Bitmap outPutBmp, long processId, boolean isCancel) {
        mTaskBState = 1;
        this.mOutPutBmp = outPutBmp;
        this.mProcesseId = processId;
        this.mIsCancel = isCancel;
        doActionWithControl(mProcessBListener,mOutPutBmp, mAIImageError,mProcesseId, mIsCancel);
    }

    public void cancelAllTask() {
        cancelTaskA();
        cancelTaskB();
    }

    /**
     * Stops the pending timeout, so task A never reaches 1 and a later process result is never
     * delivered.
     */
    public void cancelTaskA() {
        mTimerProcess.removeTimer();
    }

    /**
     * Cancels the running process and also stops the timer.
     */
    public void cancelTaskB() {
        mAIProcess.cancelEnhanceProcess();
        mTimerProcess.removeTimer();
    }

    /**
     * Does nothing until the timer has elapsed, then routes on task B's state; a still-pending B
     * (-1) also does nothing. Example: the process succeeds at 0.5 s with a 2 s timer, so the call
     * at 0.5 s sees A = -1 and returns, and the call from onTimeOut at 2 s sees A = 1, B = 1 and
     * calls onSucess.
     */
    public void doActionWithControl(ProcessBListener mProcessBListener,final Bitmap outPutBmp, final AIImageError error, final long processId, final boolean isCancel) {
        if (mTaskAState == 1) {
            if (mTaskBState == 1) {
                if (mProcessBListener != null) {
                    mProcessBListener.onSucess(outPutBmp, processId, isCancel);
                }
            } else if (mTaskBState == 2) {
                if (mProcessBListener != null) {
                    mProcessBListener.onError(error, processId, isCancel);
                }
            }
        }
    }

    /**
     * Resets task A and creates a fresh timer on each call.
     */
    public void doTaskA(ProcessAListener listener) {
        this.mProcessAListener = listener;
        mTaskAState = -1;
        mTimerProcess = new ProcessingTimerNew();
        mTimerProcess.setTimerStateListener(new ProcessingTimerNew.OnTimerStateListener() {
            @Override
            public void onTimeOut() {
                mTaskAState = 1;
                if (mProcessAListener != null) {
                    mProcessAListener.timerFinish();
                }
                doActionWithControl(mProcessBListener, mOutPutBmp, mAIImageError, mProcesseId, mIsCancel);
            }

            @Override
            public void onTimerStart() {
                if (mProcessAListener != null) {
                    mProcessAListener.timerStart();
                }
            }
        });
        // The delay in seconds is read from remote config under this tag, with 2 seconds as the
        // fallback.
        mTimerProcess.setupTimer(2,"AI_Processing_MinTime");
    }

    /**
     * Resets task B and replaces any earlier process object.
     */
    public void doTaskB(Bitmap bmp, ProcessBListener listener) {
        this.mProcessBListener = listener;
        mTaskBState = -1;
        mAIProcess = new AIProcess(mActivity, new AIProcess.EnhanceProcessListener() {
            @Override
            public void onImageProcessFailed(AIImageError error, long processId, boolean isCancel) {
                onProcessFail(error, processId, isCancel);
            }

            @Override
            public void onImageProcessed(Bitmap outPutBmp, long processId, boolean isCancel) {
                onProcessSuc(outPutBmp, processId, isCancel);
            }
        }, mAIEffectBeanMaterial);
        mAIProcess.startProcess(bmp);
        // Runs right after startProcess on every call that has a listener, whatever the code is,
        // so the listener must decide what the code means.
        if (mProcessBListener != null) {
            mProcessBListener.onInstantError(mAIProcess.getEnhanceImageErrorCode());
        }
    }
    /**
     * The timer starts before the process, but either may finish first; doActionWithControl
     * handles both orders.
     */
    public void startAllTasks(ProcessAListener listenerA, ProcessBListener listenerB, AIProcess aiProcess, Bitmap bmp) {
        doTaskA(listenerA);
        doTaskB(bmp, listenerB);
    }
}
