/*
 * Static settings for the AI feature: a free-trial counter kept through ConfigStore, plus two
 * values read from Firebase Remote Config, each with a fallback when it is missing or cannot be
 * parsed.
 */
package com.garnobex.ai.view;

import android.content.Context;
import android.text.TextUtils;

import config.ConfigStore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class AIViewConfig {
    /**
     * The limit that reSetFreeTimes writes back as the remaining count; it can be changed through
     * setTotalFreeTimes.
     */
    private static int totalFreeTimes = 2;//最大试用次数限制
    public static int VIEW_CLICK_INTERNAL = 1500;

    /**
     * Returns 0 when the stored value is absent or not a valid integer.
     */
    public static int getFreeTimes(Context context) {
        try {
            String times = ConfigStore.get(context, "ai_free_times", "ai_free_times");
            if (times != null) {
                return Integer.parseInt(times);
            }

        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * Falls back to "1" when the remote value is empty or reading it throws.
     */
    public static String getNativeAdStyle(){
        try {
            String times = FirebaseRemoteConfig.getInstance().getString("ai_native_style_test");
            if (!TextUtils.isEmpty(times)) {
                return times;
            }

        } catch (Exception e) {

        }
        return "1";
    }

    /**
     * Value in seconds; an empty or non-numeric string such as "abc" gives 15.
     */
    public static int getTimeOverTime() {
        try {
            String times = FirebaseRemoteConfig.getInstance().getString("AI_AD_LoadingTimeOut");
            if (times != null && !times.isEmpty()) {
                try {
                    return Integer.parseInt(times);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return 15;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return 15;
        }
        return 15;
    }

    public static int getTotalFreeTimes() {
        return totalFreeTimes;
    }

    /**
     * Restores the remaining trials to the full limit, 2 by default.
     */
    public static void reSetFreeTimes(Context context) {
        try {
            ConfigStore.save(context, "ai_free_times", "ai_free_times", "" + totalFreeTimes);

        } catch (Exception e) {

        }

    }

    public static void setTotalFreeTimes(int times) {
        AIViewConfig.totalFreeTimes = times;
    }

    public static void showStateToast(final Context context, final String text) {
    }

    /**
     * Never goes below zero: a stored 1 becomes 0, a stored 0 stays 0, and an unreadable value is
     * read as 0 and saved as 0.
     */
    public static void subtractFreeTims(Context context) {
        try {
            int freeTimes = getFreeTimes(context);
            ConfigStore.save(context, "ai_free_times", "ai_free_times", "" + (freeTimes >= 1 ? freeTimes - 1 : 0));

        } catch (Exception e) {

        }
    }

}
