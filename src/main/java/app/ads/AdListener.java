/*
 * Turns AppLovin MAX interstitial callbacks into AdBase listener calls for one
 * AppLovinInterstitial. It reaches both the interstitial and its load listener through the
 * LoadRunnable that created it.
 */
package app.ads;

import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import ads.core.AdUtils;

class AdListener implements MaxAdListener{
    final LoadRunnable runnable;

    AdListener(final LoadRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        // The network name is stored before onLoaded, so the load listener can already read it.
        this.runnable.interstitial.networkName =maxAd.getNetworkName();
        if (this.runnable.loadListener != null) {
            this.runnable.loadListener.onLoaded(this.runnable.interstitial);
        }
    }

    @Override
    public void onAdLoadFailed(final String s,final MaxError error) {
        error.getWaterfall();
        Log.d("partapplovin","intad_part_applovin: loadError:"+error.getAdLoadFailureInfo());
        if (this.runnable.loadListener != null) {
            // Every MAX failure is reported with error code 0; the MaxError details reach only the
            // debug log.
            this.runnable.loadListener.onLoadFailed(this.runnable.interstitial, 0);
        }

    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {
        // The show listener is read from the interstitial when the callback runs, so events go to
        // whichever listener the latest show() call stored.
        if (this.runnable.interstitial.showListener != null) {
            this.runnable.interstitial.showListener.onShown(this.runnable.interstitial);
        }
        // The ad is reported to AdUtils after the show listener has been told.
        AdUtils.reportMaxAd(ad);
    }

    @Override
    public void onAdHidden(final MaxAd maxAd) {
        if (this.runnable.interstitial.showListener != null) {
            this.runnable.interstitial.showListener.onClosed(this.runnable.interstitial);
        }

    }

    @Override
    public void onAdClicked(final MaxAd maxAd) {
        if (this.runnable.interstitial.showListener != null) {
            this.runnable.interstitial.showListener.onClicked(this.runnable.interstitial);
        }

    }

    @Override
    public void onAdDisplayFailed(final MaxAd maxAd, final MaxError maxError) {
        if (this.runnable.interstitial.showListener != null) {
            this.runnable.interstitial.showListener.onShowFailed(this.runnable.interstitial);
        }
    }
}
