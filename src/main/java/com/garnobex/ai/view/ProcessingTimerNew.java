/*
 * One-shot delay built on an Android Handler. setupTimer calls onTimerStart and then posts the
 * single stored Runnable, which calls onTimeOut once the delay has passed; removeTimer cancels it.
 * The delay in seconds comes from a remote-config key chosen by the caller, with the caller's
 * default as the fallback.
 */
package com.garnobex.ai.view;

import android.os.Handler;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class ProcessingTimerNew {

    private Handler mHandler = new Handler();
    protected OnTimerStateListener mTimerStateListener;
    /**
     * The same instance is posted on every setupTimer, so removeTimer cancels all of its pending
     * posts at once.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mTimerStateListener != null) {
                mTimerStateListener.onTimeOut();
            }

        }

    };

    public interface OnTimerStateListener {
        void onTimeOut();

        void onTimerStart();
    }

    /**
     * An empty or non-numeric value fails to parse and yields defaultTime, e.g. 2 for the call
     * made by AIProcessingMinTimer.
     */
    protected int getTimeOverTime(int defaultTime, String tag) {
        try {
            String times = FirebaseRemoteConfig.getInstance().getString(tag);
            if (times != null) {
                return Integer.parseInt(times);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return defaultTime;
        }
        return defaultTime;
    }

    public void removeTimer() {
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    public void setTimerStateListener(OnTimerStateListener timerStateListener) {
        this.mTimerStateListener = timerStateListener;
    }

    public void setupTimer(int defaultTime, String tag) {
        if (mTimerStateListener != null) {
            mTimerStateListener.onTimerStart();
        }
        // Each call posts again, so two calls without removeTimer between them give two timeouts.
        mHandler.postDelayed(mRunnable, getTimeOverTime(defaultTime, tag) * 1000);
    }

}
