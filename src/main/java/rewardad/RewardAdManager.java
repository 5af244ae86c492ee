package rewardad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Rewarded-video ads of one placement. The ad SDKs are stand-ins that never fill, so nothing
 * loads: a show request reports reloadAd (waiting for an ad), then onAdTimeOut once its time is
 * up, unless it was cancelled first. No reward is ever granted.
 */
public class RewardAdManager {

    public interface RewardAdListener {
        default void onAdClick() {
        }

        void onAdColse();

        void onAdEarn();

        void onAdTimeOut();

        void reloadAd();

        void showFail(int reason);

        void showSucc();
    }

    private static final Map<String, RewardAdManager> MANAGERS = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pendingTimeout;
    private boolean canceled;

    public static synchronized RewardAdManager getInstance(String placement) {
        RewardAdManager manager = MANAGERS.get(placement);
        if (manager == null) {
            manager = new RewardAdManager();
            MANAGERS.put(placement, manager);
        }
        return manager;
    }

    /** Asks the ad SDK for an ad; the stand-in SDK has none. */
    public void loadAd(Activity activity, RewardAdListener listener) {
    }

    public void afterShow(Activity activity, RewardAdListener listener) {
        loadAd(activity, listener);
    }

    /** Waits up to timeoutMs for an ad to show; with none loaded this ends in onAdTimeOut. */
    public void showAd(Activity activity, int timeoutMs, final RewardAdListener listener) {
        setCanceled(false);
        loadAd(activity, listener);
        listener.reloadAd();
        pendingTimeout = () -> {
            pendingTimeout = null;
            if (!canceled) {
                listener.onAdTimeOut();
            }
        };
        handler.postDelayed(pendingTimeout, timeoutMs);
    }

    public void loadAndShow(Activity activity, int timeoutMs, RewardAdListener listener) {
        showAd(activity, timeoutMs, listener);
    }

    public void cancelLoad(boolean cancel) {
        setCanceled(cancel);
    }

    public void cancel(boolean cancel) {
        setCanceled(cancel);
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
        if (canceled && pendingTimeout != null) {
            handler.removeCallbacks(pendingTimeout);
            pendingTimeout = null;
        }
    }
}
