/*
 * Wraps one AdMob native ad unit as an AdProvider. load asks AdMob for a native ad, keeps it and
 * reports to the load callback. show works only once an ad is held: it builds a native ad view
 * holding just a headline text and puts it into the given container. The stored listeners and
 * setShown come from AdProvider.
 */
package app.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/** A native ad from AdMob; shown as a headline inside the native ad view. */
public class AdmobAd extends AdProvider {
    private final Context context;
    private final String adUnitId;
    private NativeAd nativeAd;

    public AdmobAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.name = "admob";
    }

    @Override
    public void load(Context context, final AdLoadCallback callback) {
        loadListener = callback;
        new AdLoader.Builder(context, adUnitId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        // Kept for show; a later successful load replaces the earlier ad.
                        nativeAd = ad;
                        if (callback != null) callback.onLoadSuccess(AdmobAd.this);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        // Only the numeric AdMob error code goes to the callback.
                        if (callback != null) callback.onLoadFail(AdmobAd.this, error.getCode());
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void show(Activity activity, ViewGroup container, int position, AdDisplayListener listener) {
        // Before a successful load, or without a container, show returns without calling the
        // listener at all.
        if (nativeAd == null || container == null) return;
        showListener = listener;
        if (listener != null) listener.onShowStart();
        NativeAdView adView = new NativeAdView(activity);
        TextView headline = new TextView(activity);
        headline.setText(nativeAd.getHeadline());
        adView.addView(headline);
        // Registered before setNativeAd, the order the native ad view needs for its asset views.
        adView.setHeadlineView(headline);
        adView.setNativeAd(nativeAd);
        // Anything already in the container, such as an earlier ad, is removed first.
        container.removeAllViews();
        container.addView(adView);
        setShown(true);
        if (listener != null) listener.onShowSuccess();
    }
}
