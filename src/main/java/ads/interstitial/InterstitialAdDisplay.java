/*
 * Decides whether to preload or show the base interstitial placement in response to app events,
 * and hands every eligibility test to InterstitialAdRules. showIfEligible defers a load behind
 * three checks: user type, the first-show threshold and the load rate. checkAndShowAd gates a show
 * on a per-event rate, then user type, first-show, daily cap and interval checks, run in that
 * order and stopping at the first failure. A successful show updates the shared counters in
 * InterstitialAdRules and starts the next load.
 */
package ads.interstitial;

import android.app.Activity;
import android.os.Handler;

import app.ads.IntAdManager;
import app.config.AdPlacements;

public abstract class InterstitialAdDisplay {
    // 延迟预加载广告
    private static void showAdDelayed(final Activity activity) {
        // A Handler built this way attaches to the calling thread's Looper, so the caller must be
        // on a thread that has one, such as the main thread; the load starts 100 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                IntAdManager adManager = IntAdManager.getInstance(AdPlacements.getBaseInterstitialPlacement());
                adManager.load(activity, null);
            }
        }, 100L);
    }

    // 加载基础广告
    public static void showIfEligible(final Activity activity) {
        // Each check runs only if the previous one passed, so the random load-rate roll happens
        // only for eligible users.
        boolean allowShow = InterstitialAdRules.isUserTypeAllowed();
        if (allowShow) {
            allowShow = InterstitialAdRules.isFirstShowReached();
        }
        if (allowShow) {
            allowShow = InterstitialAdRules.checkLoadRate();
        }
        if (allowShow) {
            showAdDelayed(activity);
        }
    }

    // 加载并展示广告流程
    public static void loadAndShow(Activity activity) {
        IntAdManager adManager = IntAdManager.getInstance(AdPlacements.getBaseInterstitialPlacement());
        adManager.show2(activity, 80L, new IntAdManager.AdEventListener() {
            @Override
            public void onAdClick() {}

            @Override
            public void onAdColse() {}

            @Override
            public void onAdTimeOut() {}

            @Override
            public void reloadAd() {}

            @Override
            public void showFail(int code) {}

            @Override
            public void showSucc() {
                // Counting and timestamping happen only on a successful show, so failed or
                // timed-out shows neither use up the daily cap nor restart the interval.
                InterstitialAdRules.incrementDailyShowCount();
                InterstitialAdRules.recordShowTime();
                // Starts loading the next ad as soon as this one has been shown.
                adManager.load(activity, new IntAdManager.LoadCallback() {
                    @Override
                    public void onSuccess() {}

                    @Override
                    public void onFail(int errCode) {}
                });
            }
        });
    }

    // 入口广告显示
    public static void showAdForEvent(Activity activity, String eventType) {
        checkAndShowAd(activity, eventType, false);
    }

    // 按事件类型触发
    public static void checkAndShowAd(Activity activity, String enterEvent, boolean check) {
        // An event other than "enter", "back" or "save" leaves this false, so no ad is shown.
        boolean show = false;

        // 概率检查
        if ("enter".equals(enterEvent)) {
            show = InterstitialAdRules.checkEnterRate();
        }

        if ("back".equals(enterEvent)) {
            show = InterstitialAdRules.checkBackRate();
        }

        if ("save".equals(enterEvent)) {
            show = InterstitialAdRules.checkSaveRate();
        }

        // 用户类型检查
        if (show) {
            show = InterstitialAdRules.isUserTypeAllowed();
        }

        // 首次展示检查
        if (show) {
            show = InterstitialAdRules.isFirstShowReached();
        }

        // 每日展示限制检查
        if (show) {
            show = InterstitialAdRules.isBelowDailyMaxCount();
        }

        // 时间间隔检查
        if (show) {
            show = InterstitialAdRules.isShowIntervalElapsed();
        }

        // 最终广告展示
        if (show) {
            loadAndShow(activity);
        }
    }
}
