/*
 * Keeps one manager per placement id and serves both preloading and waiting-to-show requests from
 * the same state. A load walks the waterfall levels one at a time through RewardedAd.load
 * callbacks, holding the first loaded ad until a show takes it. A show request records its
 * activity and listener and may arm a main-thread timeout; takeWaiting ends that wait, so at most
 * one of ad arrival, total failure or timeout reaches the listener. The canceled flag, set by any
 * of the four cancel-style setters, silences the waiting listener but leaves a running load going
 * and a loaded ad kept.
 */
package rewardad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.core.AdWaterfall;

/**
 * The rewarded video of one placement. A load tries the levels of the placement's waterfall in
 * order and keeps the first ad that fills. loadAndShow shows it as soon as it is there; when no
 * level fills the listener hears showFail, when the wait passes the timeout it hears onAdTimeOut,
 * and after a cancel it hears nothing.
 */
public class RewardAdManager {

    /**
     * Callbacks for one show request; only onAdClick has a default, and showFail carries either a
     * load error code or a show error code.
     */
    public abstract static class RewardAdListener {
        public void onAdClick() {
        }

        public abstract void onAdColse();

        public abstract void onAdEarn();

        public abstract void onAdTimeOut();

        public abstract void reloadAd();

        public abstract void showFail(int code);

        public abstract void showSucc();
    }

    /**
     * Guarded by getInstance's synchronization; entries are never removed, so a placement keeps
     * its manager, and any held ad, for the life of the process.
     */
    private static final Map<String, RewardAdManager> managers = new HashMap<>();
    private final String placement;
    /**
     * Main-thread handler that runs the timeout.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedAd ad;
    /**
     * True from the first level's request until an ad loads or the last level fails; it blocks
     * overlapping loads.
     */
    private boolean loading;
    /**
     * When true, ad results reach no listener; loadAndShow resets it to false.
     */
    private boolean canceled;
    private Activity showActivity;
    private RewardAdListener showListener;
    /**
     * Pending timeout of the current show request, or null when none is armed.
     */
    private Runnable timeout;

    private RewardAdManager(String placement) {
        this.placement = placement;
    }

    public static synchronized RewardAdManager getInstance(String placement) {
        RewardAdManager manager = managers.get(placement);
        if (manager == null) {
            manager = new RewardAdManager(placement);
            managers.put(placement, manager);
        }
        return manager;
    }

    /** Loads an ad to have it ready; a load already running or an ad already held is kept. */
    public void loadAd(Activity activity, RewardAdListener listener) {
        // One load at a time and one held ad at most; a second call during a load returns, and a
        // waiting show request is then served by the running load.
        if (loading || ad != null) return;
        List<AdWaterfall.WaterfallLevel> levels = AdWaterfall.create(activity, placement).selectLevels();
        if (levels == null || levels.isEmpty()) {
            // No levels counts as no fill, reported to a waiting show request if there is one.
            loadFinished(LoadAdError.ERROR_CODE_NO_FILL);
            return;
        }
        loading = true;
        loadLevel(activity, levels, 0);
    }

    public void attach(Activity activity, RewardAdListener listener) {
        // attach, afterShow and the two-argument showAd only preload; none of them registers a
        // listener to be called back.
        loadAd(activity, listener);
    }

    public void afterShow(Activity activity, RewardAdListener listener) {
        loadAd(activity, listener);
    }

    public void showAd(Activity activity, RewardAdListener listener) {
        loadAd(activity, listener);
    }

    public void showAd(Activity activity, long timeoutMs, RewardAdListener listener) {
        loadAndShow(activity, timeoutMs, listener);
    }

    public void showAdWithTimeout(Activity activity, long timeoutMs, RewardAdListener listener) {
        loadAndShow(activity, timeoutMs, listener);
    }

    public void loadAndShow(Activity activity, long timeoutMs, RewardAdListener listener) {
        canceled = false;
        showActivity = activity;
        showListener = listener;
        // A new request replaces any earlier wait and its timeout; the earlier listener is dropped
        // without a callback.
        if (timeout != null) handler.removeCallbacks(timeout);
        timeout = null;
        if (ad != null) {
            // A held ad is shown at once, without a timeout.
            show();
            return;
        }
        // A timeoutMs of zero or less waits until the load succeeds or fails.
        if (timeoutMs > 0) {
            timeout = new Runnable() {
                @Override
                public void run() {
                    RewardAdListener waiting = takeWaiting();
                    if (waiting != null) waiting.onAdTimeOut();
                }
            };
            handler.postDelayed(timeout, timeoutMs);
        }
        // Passes no listener: the result reaches this request through showListener in the load
        // callbacks.
        loadAd(activity, null);
    }

    public void cancelLoad(boolean cancel) {
        // cancelLoad, cancel, setCanceled and setUserClosed all set this same flag; clearing it
        // before the load ends makes the waiting listener eligible again.
        canceled = cancel;
    }

    public void cancel(boolean cancel) {
        canceled = cancel;
    }

    public void setCanceled(boolean cancel) {
        canceled = cancel;
    }

    public void setUserClosed(boolean closed) {
        canceled = closed;
    }

    private void loadLevel(final Activity activity, final List<AdWaterfall.WaterfallLevel> levels, final int index) {
        RewardedAd.load(activity, levels.get(index).getPlacementId(), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd loaded) {
                ad = loaded;
                loading = false;
                // With no waiting request, or a canceled one, the ad stays held for a later show.
                if (showListener != null && !canceled) show();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // Moves down the waterfall: with levels A, B, C where A fails and B loads, C is
                // never requested; if all three fail, C's error code is reported.
                if (index + 1 < levels.size()) {
                    loadLevel(activity, levels, index + 1);
                } else {
                    loading = false;
                    loadFinished(error.getCode());
                }
            }
        });
    }

    private void loadFinished(int errorCode) {
        RewardAdListener waiting = takeWaiting();
        if (waiting != null) waiting.showFail(errorCode);
    }

    /** The listener still waiting for this show (none after a cancel); the wait ends here. */
    private RewardAdListener takeWaiting() {
        RewardAdListener waiting = canceled ? null : showListener;
        // Removing the timeout keeps onAdTimeOut from firing after the wait has ended another way,
        // and clearing showListener keeps any later result from reaching the same listener.
        if (timeout != null) handler.removeCallbacks(timeout);
        timeout = null;
        showListener = null;
        return waiting;
    }

    private void show() {
        final Activity activity = showActivity;
        final RewardAdListener listener = takeWaiting();
        final RewardedAd shown = ad;
        // The ad is taken out first so it is shown only once; with no listener it is put back
        // unused.
        ad = null;
        if (listener == null) {
            ad = shown;
            return;
        }
        // Set before show so the show-time events reach this request's listener.
        shown.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                listener.showSucc();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                listener.showFail(error.getCode());
            }

            @Override
            public void onAdClicked() {
                listener.onAdClick();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                listener.onAdColse();
            }
        });
        // The reward callback reports only earning; closing is reported separately through
        // onAdColse.
        shown.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem reward) {
                listener.onAdEarn();
            }
        });
    }
}
