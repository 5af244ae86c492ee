/*
 * Holds app-wide static flags and small helpers: a random pick among five material mirror
 * addresses, a one-time frame-opened marker kept in ConfigStore, and a screen-width test.
 */
package com.miribex.styleshape.activity;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import config.ConfigStore;
import config.DisplayUtils;

public abstract class ShapeConfig {
    /**
     * HomeFragment overwrites this from the bg_save_show_rate switch on its first feature open.
     */
    public static boolean showRateOnSave = true;
    public static boolean showFrameTip = true;

    public static String randomMaterialUrl() {
        List<String> list = new ArrayList<>();
        list.add("http://api.material-mirror.example/InstaShape/index.php?m=Material&a=materialOfName");
        list.add("http://api1.material-mirror.example/InstaShape/index.php?m=Material&a=materialOfName");
        list.add("http://api2.material-mirror.example/InstaShape/index.php?m=Material&a=materialOfName");
        list.add("http://api3.material-mirror.example/InstaShape/index.php?m=Material&a=materialOfName");
        list.add("http://api4.material-mirror.example/InstaShape/index.php?m=Material&a=materialOfName");
        // nextInt(5) returns 0 to 4, so each of the five addresses is equally likely.
        int index = new Random().nextInt(list.size());
        if (index >= list.size()) index = 0;
        return list.get(index);
    }

    /**
     * When no frame_opend value is stored yet, clears showFrameTip and stores "1". Once that value
     * exists, later calls find it and change nothing.
     */
    public static void markFrameOpened(Context context) {
        String value = ConfigStore.getString(context, "version_44", "frame_opend");
        if (TextUtils.isEmpty(value)) {
            showFrameTip = false;
            ConfigStore.putString(context, "version_44", "frame_opend", "1");
        }
    }

    public static boolean isWideScreen(Context activity) {
        // The comparison is strict, so a width of exactly 480 counts as not wide.
        return DisplayUtils.getScreenWidth(activity) > 480;
    }

}
