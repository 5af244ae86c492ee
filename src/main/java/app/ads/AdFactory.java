package app.ads;

import android.content.Context;

public abstract class AdFactory {

    // Every network other than AdMob is served through AppLovin MAX.
    public static AdBase createAd(Context context, String adNetwork, String adUnitId) {
        // Only the admob check ignores case. Any other name, in any case, gets AppLovin, and a
        // null name throws here.
        if (adNetwork.compareToIgnoreCase("admob") == 0) {
            return new AdmobInterstitial(adUnitId);
        } else if (adNetwork.equals("applovin")) {
            return new AppLovinInterstitial(adUnitId);
        }
        return new AppLovinInterstitial(adUnitId);
    }
}
