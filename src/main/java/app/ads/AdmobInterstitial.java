/*
 * Wraps one Google Mobile Ads interstitial behind AdBase. load() requests an ad and keeps it on
 * success. show() attaches the full-screen and paid-event callbacks, shows the ad once and then
 * drops it. Each SDK callback maps to the matching AdBase listener method, and a null listener is
 * ignored.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;

import ads.core.AdUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdmobInterstitial extends AdBase {
    /**
     * Holds the ad from a successful load until the next show; null means nothing is ready.
     */
    private InterstitialAd ad;

    public AdmobInterstitial(String id) {
        adUnitId = id;
    }

    @Override
    public void load(final Activity activity, final AdLoadListener listener) {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The request uses the application context, and its result arrives later in this callback,
        // so the request log below prints before either outcome.
        InterstitialAd.load(activity.getApplicationContext(),adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                Log.d("partadmob","intad_part_admob: loaded");
                ad = interstitialAd;
                if (listener!=null){
                    listener.onLoaded(AdmobInterstitial.this);
                }
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d("partadmob","intad_part_admob: loadError:"+loadAdError.getMessage());
                if (listener!=null){
                    // Failures always carry error code 0; the SDK message goes only to the log.
                    listener.onLoadFailed(AdmobInterstitial.this,0);
                }
            }
        });
        Log.d("partadmob","intad_part_admob: request");

    }

    @Override
    public void show(final Activity activity, final AdShowListener listener) {
        // Without a loaded ad, the listener gets onError and nothing is shown.
        if (ad == null) {
            if (listener!=null){
                listener.onError(this);
            }
            return;
        }
        // Both callbacks are attached before show() so that events from this showing reach them.
        ad.setFullScreenContentCallback(new FullScreenContentCallback(){
            @Override
            public void onAdClicked() {
                if (listener!=null){
                    listener.onClicked(AdmobInterstitial.this);
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                if (listener!=null){
                    listener.onClosed(AdmobInterstitial.this);
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                if (listener!=null){
                    listener.onShowFailed(AdmobInterstitial.this);
                }
            }

            @Override
            public void onAdImpression() {

            }

            @Override
            public void onAdShowedFullScreenContent() {
                if (listener!=null){
                    listener.onShown(AdmobInterstitial.this);
                }
            }
        });
        ad.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                // Each paid event is forwarded to AdUtils under the fixed label INTER.
                AdUtils.reportAdValue(adValue,"INTER");
            }
        });
        ad.show(activity);
        // Clearing the reference makes each loaded ad show once; a second show() reports onError
        // until load() succeeds again.
        ad = null;
    }
}
