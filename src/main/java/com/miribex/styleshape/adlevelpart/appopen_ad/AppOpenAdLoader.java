/*
 * Holds at most one app open ad for a placement. load requests an ad unless one is already loading
 * or waiting, and the SDK callbacks either store the ad or just clear the loading flag. show hands
 * the ad to the activity. When the ad closes or fails to show, it notifies the listener and loads
 * a replacement.
 */
package com.miribex.styleshape.adlevelpart.appopen_ad;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import splash.SplashAd;

/** Loads the app open ad of one placement; the ad stays here until it is shown. */
public class AppOpenAdLoader {

    private final String placement;
    private final Application application;
    private AppOpenAd appOpenAd;
    private boolean loading;

    public AppOpenAdLoader(String placement, Application application) {
        this.placement = placement;
        this.application = application;
    }

    public void load() {
        // Prevents parallel requests and prevents replacing an ad that has not been shown.
        if (loading || appOpenAd != null) return;
        loading = true;
        AppOpenAd.load(application, placement, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                loading = false;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // Only the flag is reset, so a later load call can retry; nothing here retries on
                // its own.
                loading = false;
            }
        });
    }

    /** Shows the loaded ad, then loads the next; false when no ad is loaded. */
    public boolean show(Activity activity, final SplashAd.Listener listener) {
        if (appOpenAd == null) return false;
        AppOpenAd ad = appOpenAd;
        // The ad is taken out before it shows, so a second show returns false and the reload after
        // dismissal is not blocked by the used ad.
        appOpenAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                finished();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                finished();
            }

            private void finished() {
                if (listener != null) listener.onFinished();
                load();
            }
        });
        ad.show(activity);
        return true;
    }
}
