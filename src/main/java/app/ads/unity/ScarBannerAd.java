/*
 * Builds and loads three kinds of ads for one placement: a full-screen ad, a banner placed into a
 * given RelativeLayout, and a second full-screen kind. The constructor creates one
 * AdRequestFactory from the placement id and hands it to a GoogleSignalGenerator. Every ad built
 * afterward receives that same factory. Each builder method creates its ad object at once but runs
 * the load inside a Runnable passed to k_2.a. The two full-screen kinds go to b.put under the
 * config's key only after their load reports success, while the banner is loaded with no listener
 * and is not stored.
 */
package app.ads.unity;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unity3d.scar.adapter.common.c_2;
import com.unity3d.scar.adapter.common.e_2;
import com.unity3d.scar.adapter.common.f_2;
import com.unity3d.scar.adapter.common.g_2;
import com.unity3d.scar.adapter.common.h_2;
import com.unity3d.scar.adapter.common.j_2;
import com.unity3d.scar.adapter.common.k_2;

import ads.GoogleSignalGenerator;
import config.RequestConfig;
import core.AdConfig;
import core.AdLoadListener;
import format.BannerAd;
import format.FullScreenAd;
import format.OtherFullScreenAd;
import request.AdRequestFactory;

public class ScarBannerAd extends j_2 implements
        e_2 {

    private AdRequestFactory adRequest;

    public ScarBannerAd(c_2 onUnityAdsAdLoadListener, String placementId) {

        super(onUnityAdsAdLoadListener);

        // The factory is created first because the signal generator on the next line is built from
        // it.
        adRequest = new AdRequestFactory(new RequestConfig(placementId));
        a = new GoogleSignalGenerator(adRequest);
    }

    @Override
    public void e(Context context, final AdConfig adConfig, g_2 adListener) {
        final FullScreenAd ad = new FullScreenAd(context, adRequest, adConfig, d, adListener);

        k_2.a(new Runnable() {
            @Override
            public void run() {
                ad.load(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        // The put happens only in the success callback, so a load that never
                        // succeeds leaves nothing under this key.
                        b.put(adConfig.getKey(), ad);
                    }
                });
            }
        });

    }

    @Override
    public void f(Context context, RelativeLayout layout, final AdConfig adConfig, int width, int height, f_2 adListener) {

        final BannerAd ad = new BannerAd(context, layout, adRequest, adConfig, width, height, d, adListener);

        k_2.a(new Runnable() {
            @Override
            public void run() {
                ad.load(null);
            }
        });

    }

    @Override
    public void g(Context context, final AdConfig adConfig, h_2 adListener) {

        final OtherFullScreenAd ad = new OtherFullScreenAd(context, adRequest, adConfig, d, adListener);

        k_2.a(new Runnable() {
            @Override
            public void run() {
                ad.load(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        b.put(adConfig.getKey(), ad);
                    }
                });
            }
        });
    }
}
