/*
 * Builds and loads three kinds of ad for one ad unit: interstitial, banner and rewarded. The
 * constructor turns the ad unit id into an AdRequestFactory. That factory is shared by every ad
 * this class creates and by the SignalsCollector stored in the inherited field a. Each load method
 * builds its ad object from that factory, the ad info, the inherited d and the caller's callback,
 * then passes k_2.a a Runnable that starts the load. Interstitial and rewarded ads are put into
 * the inherited b under their placement id once they report loaded; banners are not.
 */
package app.ads2;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unity3d.scar.adapter.common.c_2;
import com.unity3d.scar.adapter.common.e_2;
import com.unity3d.scar.adapter.common.f_2;
import com.unity3d.scar.adapter.common.g_2;
import com.unity3d.scar.adapter.common.h_2;
import com.unity3d.scar.adapter.common.j_2;
import com.unity3d.scar.adapter.common.k_2;

import app.adcore.AdUnitConfig;
import app.adformats.ScarBannerAd;
import app.adformats.ScarInterstitialAd;
import app.adformats.ScarRewardedAd;
import app.admodel.AdInfo;
import app.admodel.AdLoadListener;
import app.adrequest.AdRequestFactory;
import app.adsignals.SignalsCollector;

public class ScarAdapter extends j_2 implements e_2 {
    private AdRequestFactory adapter;
    
    @Override
    public void e(Context context,final AdInfo adInfo,final g_2 callback) {
        final ScarInterstitialAd interstitial = new ScarInterstitialAd(context, this.adapter, adInfo, this.d, callback);
        k_2.a(new Runnable() {
            @Override
            public void run() {
                interstitial.loadAd(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        // This runs only when the load reports success, so b receives the
                        // interstitial under its placement id only once it has loaded.
                        ScarAdapter.this.b.put(adInfo.getPlacementId(), interstitial);
                    }
                });
            }
        });
    }
    
    @Override
    public void f(Context context,RelativeLayout bannerView,AdInfo adInfo,final int size,final int height,final f_2 bannerCallback) {
        final ScarBannerAd banner = new ScarBannerAd(context, bannerView, this.adapter, adInfo, size, height, this.d, bannerCallback);
        k_2.a(new Runnable() {
            @Override
            public void run() {
                // No load listener is passed, so a loaded banner is never recorded in b.
                banner.loadAd(null);
            }
        });
    }
    
    @Override
    public void g(Context context,final AdInfo adInfo,h_2 rewardCallback) {
        final ScarRewardedAd rewarded = new ScarRewardedAd(context, this.adapter, adInfo, this.d, rewardCallback);
        k_2.a(new Runnable() {
            @Override
            public void run() {
                rewarded.loadAd(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        ScarAdapter.this.b.put(adInfo.getPlacementId(), rewarded);
                    }
                });
            }
        });
    }
    
    public ScarAdapter(c_2 scarAdListener,String adUnitId) {
        super(scarAdListener);
        this.adapter = new AdRequestFactory(new AdUnitConfig(adUnitId));
        this.a = new SignalsCollector(this.adapter);
    }
}
