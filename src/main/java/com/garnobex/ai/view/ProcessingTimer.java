/*
 * Delayed-callback helper built on an Android Handler. setupTimer notifies onTimerStart and posts
 * the caller's Runnable after a delay taken from the AI_AD_LoadingTimeOut remote value in seconds.
 * removeTimer notifies onTimerRemoved and cancels the given Runnable.
 */
package com.garnobex.ai.view;

import android.os.Handler;
import android.os.Message;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class ProcessingTimer {
    /**
     * A Handler made without a Looper binds to the creating thread's looper, so this class must be
     * built on a thread that has one.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }

    };
    protected OnTimerStateListener mTimerStateListener;
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
                mHandler.sendEmptyMessage(0);

        }
    };

    public interface OnTimerStateListener {
        void onTimeOut();
        void onTimerStart();
        void onTimerRemoved();
    }

    /**
     * An empty or non-numeric remote value makes parseInt throw, which gives 15 seconds.
     */
    protected int getTimeOverTime() {
        try {
            String times = FirebaseRemoteConfig.getInstance().getString("AI_AD_LoadingTimeOut");
            if (times != null) {
                return Integer.parseInt(times);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return 15;
        }
        return 15;
    }

    public OnTimerStateListener getTimerStateListener() {
        return mTimerStateListener;
    }

    /**
     * The parameter shadows the field, so only the runnable passed in is cancelled; onTimerRemoved
     * fires even when nothing was pending.
     */
    public void removeTimer(Runnable mRunnable) {
        if (mTimerStateListener != null) {
            mTimerStateListener.onTimerRemoved();
        }
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    public void setTimerStateListener(OnTimerStateListener timerStateListener) {
        this.mTimerStateListener = timerStateListener;
    }

    public void setupTimer(Runnable runnable) {
        if (mTimerStateListener != null) {
            mTimerStateListener.onTimerStart();
        }
        // Seconds are converted to milliseconds, e.g. a remote "10" gives a 10000 ms delay.
        mHandler.postDelayed(runnable, getTimeOverTime()*1000);

    }
}
