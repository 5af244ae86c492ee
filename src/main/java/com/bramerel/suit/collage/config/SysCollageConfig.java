/*
 * Derives layout and image-size settings from the device: tablet mode at a screen width of 900dp
 * or more, and a maximum image dimension scaled to the app's memory class.
 */
package com.bramerel.suit.collage.config;

import android.app.ActivityManager;
import android.content.Context;

import config.DisplayUtils;

public class SysCollageConfig {
    public static boolean isPadScreenMode(Context context) {
        return DisplayUtils.getScreenWidthDp(context) >= 900;
    }

    public static int getImageQuality(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int mn = activityManager.getMemoryClass();
        if (mn <= 48) {
            return 800;
        }
        // For a memory class of 96, m is 2.0 and the square root of 2 × 1048576 gives 1448; a
        // class of 192 would give 2048, which is capped to 1920.
        float m = mn * 0.125f / 6f;
        double tmp = Math.sqrt(m * 1024f * 1024f);
        if (tmp > 1920) {
            tmp = 1920;
        }
        return (int) tmp;
    }
}
