/*
 * Posted by AppLovinInterstitial.load() to the main looper, it attaches an AdListener to the
 * current MAX ad before starting the load, so no callback comes before the listener.
 */
package app.ads;

class LoadRunnable implements Runnable {
    final AppLovinInterstitial interstitial;
    final AdBase.AdLoadListener loadListener;

    LoadRunnable(final AppLovinInterstitial interstitial, final AdBase.AdLoadListener loadListener) {
        this.interstitial = interstitial;
        this.loadListener = loadListener;
    }

    @Override
    public void run() {
        final AdListener listener =new AdListener(this);
        this.interstitial.maxAd.setListener(listener);
        this.interstitial.maxAd.loadAd();
    }
}
