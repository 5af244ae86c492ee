/*
 * Sets the common contract for one interstitial ad of any network: load it with an activity, then
 * show it, with results reported through the two listener interfaces.
 */
package app.ads;

import android.app.Activity;

public abstract class AdBase {
    protected String adUnitId;

    public interface AdLoadListener {
        void onLoaded(AdBase ad);
        void onLoadFailed(AdBase ad, int errorCode);
    }

    public interface AdShowListener {
        void onShown(AdBase ad);
        void onShowFailed(AdBase ad);
        void onClosed(AdBase ad);
        void onClicked(AdBase ad);
        void onError(AdBase ad);
    }

    public abstract void load(Activity activity, AdLoadListener listener);

    public abstract void show(Activity activity, AdShowListener listener);
}
