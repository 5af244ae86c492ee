// Stand-in for AppLovin MAX's interstitial: every load answers that no ad was found.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;

    /**
     * The activity is dropped in this stub; the SDK's interstitial keeps it for loading and
     * showing the ad.
     */
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /**
     * Every load fails with NO_FILL, delivered later on the main looper, and never loads an ad.
     * The SDK would request one over the network.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdLoadFailed(adUnitId, new NoFill());
            }
        });
    }

    /**
     * Always false here, since no ad ever loads.
     */
    public boolean isReady() {
        return false;
    }

    /**
     * Shows nothing in this stub.
     */
    public void showAd() {
    }

    public void destroy() {
        listener = null;
    }

    private static class NoFill implements MaxError {
        public int getCode() {
            return NO_FILL;
        }

        public String getMessage() {
            return "No fill";
        }

        public Object getWaterfall() {
            return null;
        }

        public String getAdLoadFailureInfo() {
            return "No fill";
        }
    }
}
