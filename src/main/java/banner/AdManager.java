/*
 * Keeps one AdManager per placement name, and all the aliases lead to the same load. A load first
 * hands over a preloaded banner if a container is given. Otherwise it asks AdWaterfall for the
 * placement's levels and tries each level's AdMob unit in turn, stopping at the first fill. A
 * shared done flag lets the first of a fill, the last failure or the timeout win, so a load
 * reports either success or showFail, never both.
 */
package banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.core.AdWaterfall;

/**
 * The banner of one placement. A load tries the levels of the placement's waterfall in order until
 * one fills; the banner goes into the given container. A banner loaded without a container
 * (preload) is kept for the next screen that shows one.
 */
public class AdManager {

    public abstract static class BannerAdListener {
        public void onAdLoaded(BannerAd ad) {
        }

        public void onBannerLoaded(BannerAd ad) {
        }

        public abstract void reloadAd();

        public abstract void showFail(int code);
    }

    /**
     * Filled lazily by getInstance, which is synchronized so that two first requests for one
     * placement still share one manager.
     */
    private static final Map<String, AdManager> managers = new HashMap<>();
    private final String placement;
    /**
     * A banner that filled with no container; it is handed to the next load that has one and then
     * cleared.
     */
    private BannerAd preloaded;

    private AdManager(String placement) {
        this.placement = placement;
    }

    public static synchronized AdManager getInstance(String placement) {
        AdManager manager = managers.get(placement);
        if (manager == null) {
            manager = new AdManager(placement);
            managers.put(placement, manager);
        }
        return manager;
    }

    public static AdManager forPlacement(String placement) {
        return getInstance(placement);
    }

    public static AdManager createBanner(String placement) {
        return getInstance(placement);
    }

    public static AdManager getBannerAd(String placement) {
        return getInstance(placement);
    }

    public void preload(Activity activity, BannerAdListener listener) {
        load(activity, 0, null, listener);
    }

    public void load(Activity activity, BannerAdListener listener) {
        load(activity, 0, null, listener);
    }

    public void attach(Activity activity, long timeoutMs, ViewGroup container, BannerAdListener listener) {
        load(activity, timeoutMs, container, listener);
    }

    public void show(Activity activity, long timeoutMs, ViewGroup container, BannerAdListener listener) {
        load(activity, timeoutMs, container, listener);
    }

    public void loadBanner(Activity activity, long timeoutMs, ViewGroup container, BannerAdListener listener) {
        load(activity, timeoutMs, container, listener);
    }

    /** timeoutMs above 0: a banner that fills later than that is dropped and showFail(-1) is called. */
    public void load(Activity activity, long timeoutMs, ViewGroup container, BannerAdListener listener) {
        // A preloaded banner skips the waterfall and the timeout. Without a container, a preload
        // runs again, and its fill replaces any banner already held.
        if (preloaded != null && container != null) {
            BannerAd ad = preloaded;
            preloaded = null;
            place(ad, container, listener);
            return;
        }
        AdWaterfall waterfall = AdWaterfall.create(activity, placement);
        List<AdWaterfall.WaterfallLevel> levels = waterfall.selectLevels();
        // With no levels, the listener gets code 0 and nothing loads.
        if (levels == null || levels.isEmpty()) {
            if (listener != null) listener.showFail(0);
            return;
        }
        // A one-element array, so the timeout runnable and the ad listeners can all set the same
        // flag.
        final boolean[] done = {false};
        if (timeoutMs > 0) {
            // Example: with timeoutMs 3000 and a fill at 4000 ms, this runs first and reports -1,
            // and the late fill sees done and is dropped.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!done[0]) {
                        done[0] = true;
                        if (listener != null) listener.showFail(-1);
                    }
                }
            }, timeoutMs);
        }
        loadLevel(activity, levels, 0, container, listener, done);
    }

    private void loadLevel(final Activity activity, final List<AdWaterfall.WaterfallLevel> levels, final int index,
                           final ViewGroup container, final BannerAdListener listener, final boolean[] done) {
        // Without a container the view is built on the application context, so a kept view is not
        // tied to the activity that asked for it.
        final AdView view = new AdView(container == null ? activity.getApplicationContext() : activity);
        view.setAdUnitId(levels.get(index).getPlacementId());
        view.setAdSize(AdSize.BANNER);
        view.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (done[0]) return;
                done[0] = true;
                BannerAd ad = new BannerAd(view);
                if (container == null) {
                    // The preloaded view gets an empty listener, so its later events no longer run
                    // this waterfall handler.
                    view.setAdListener(new AdListener() {
                    });
                    preloaded = ad;
                } else {
                    place(ad, container, listener);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                if (done[0]) return;
                // Each failure moves on to the next level; only the last level's error code
                // reaches showFail.
                if (index + 1 < levels.size()) {
                    loadLevel(activity, levels, index + 1, container, listener, done);
                } else {
                    done[0] = true;
                    if (listener != null) listener.showFail(error.getCode());
                }
            }
        });
        view.loadAd(new AdRequest.Builder().build());
    }

    private void place(BannerAd ad, ViewGroup container, BannerAdListener listener) {
        // The container's old children, such as an earlier banner, are removed first, and
        // onAdLoaded is called before onBannerLoaded.
        container.removeAllViews();
        container.addView(ad.view);
        if (listener != null) {
            listener.onAdLoaded(ad);
            listener.onBannerLoaded(ad);
        }
    }
}
