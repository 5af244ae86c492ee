package com.miribex.styleshape.adlevelpart.appopen_ad;

import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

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
                loading = false;
            }
        });
    }
}
