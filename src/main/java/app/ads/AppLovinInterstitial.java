/*
 * Wraps one AppLovin MAX interstitial behind AdBase. load() replaces the MAX ad object and hands
 * listener setup and loading to a LoadRunnable on the main looper. AdListener then forwards later
 * events to showListener.
 */
package app.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.ads.MaxInterstitialAd;

public class AppLovinInterstitial extends AdBase {
    AdShowListener showListener;
    MaxInterstitialAd maxAd;
    private Handler handler = new Handler();
    String networkName ="";

    public AppLovinInterstitial(final String s) {
        super();
        this.adUnitId = s;
    }

    @Override
    public void load(final Activity activity,final AdLoadListener loadListener) {
        if (this.maxAd != null) {
            // Destroys the previous MAX ad, so each load starts from a new object.
            this.maxAd.destroy();
        }
        this.maxAd = new MaxInterstitialAd(this.adUnitId, activity);
        Handler mainHandler = new Handler(Looper.getMainLooper());

        LoadRunnable myRunnable = new LoadRunnable(this, loadListener);
        mainHandler.post(myRunnable);
    }

    @Override
    public void show(Activity activity, AdShowListener showListener) {
        this.showListener = showListener;
        // A missing or not-ready ad reports onError and returns without showing.
        if (this.maxAd == null || !this.maxAd.isReady()) {
            this.showListener.onError(this);
            return;
        }
        if (this.maxAd.isReady()) {
            this.maxAd.showAd();
        }
    }
}
