/*
 * Wraps one AppLovin MAX native ad unit as an AdProvider. load creates a loader, keeps the view
 * the SDK hands back and reports to the callback, and show puts that view into the container in
 * place of its old children. Here the SDK builds the ad view itself, where the AdMob provider
 * builds its own.
 */
package app.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

/** A native ad from AppLovin MAX; its own view is put into the container. */
public class AppLovinAd extends AdProvider {
    private final String adUnitId;
    private MaxNativeAdView adView;

    public AppLovinAd(String adUnitId) {
        this.adUnitId = adUnitId;
        this.name = "applovin";
    }

    @Override
    public void load(Context context, final AdLoadCallback callback) {
        loadListener = callback;
        // A new loader on each load call; the unit id comes from the constructor.
        MaxNativeAdLoader loader = new MaxNativeAdLoader(adUnitId, context);
        loader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView view, MaxAd ad) {
                adView = view;
                if (callback != null) callback.onLoadSuccess(AppLovinAd.this);
            }

            @Override
            public void onNativeAdLoadFailed(String unitId, MaxError error) {
                // Only the MAX error code is passed on; the failed unit id is dropped.
                if (callback != null) callback.onLoadFail(AppLovinAd.this, error.getCode());
            }
        });
        loader.loadAd();
    }

    @Override
    public void show(Activity activity, ViewGroup container, int position, AdDisplayListener listener) {
        // Without a loaded view or a container, show returns silently and calls no listener.
        if (adView == null || container == null) return;
        showListener = listener;
        if (listener != null) listener.onShowStart();
        container.removeAllViews();
        container.addView(adView);
        setShown(true);
        if (listener != null) listener.onShowSuccess();
    }
}
