// Stand-in for AppLovin MAX's native ad loader: every load answers that no ad was found.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxError;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;

    /**
     * The context is ignored here; the SDK's loader uses it to build its ad views.
     */
    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Every load ends in onNativeAdLoadFailed with NO_FILL, posted to the main looper.
     * onNativeAdLoaded is never called, whereas the SDK would fetch a native ad.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onNativeAdLoadFailed(adUnitId, new MaxError() {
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
                });
            }
        });
    }
}
