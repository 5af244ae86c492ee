/*
 * Maps a network name to an ad provider: "applovin" gives an AppLovinAd built from the app key,
 * while "admob" and every other name give an AdmobAd.
 */
package app.ad;

import android.content.Context;

public abstract class AdFactory {
    public static AdProvider create(Context context,String network ,String appKey) {
        switch (network){
            case "applovin" :
               return new AppLovinAd(appKey);
            case "admob" :
                return new AdmobAd(context,appKey);
            default:
                return new AdmobAd(context,appKey);
        }
    }
}
