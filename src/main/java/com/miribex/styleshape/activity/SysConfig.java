/*
 * Holds fixed ad and app identifiers, picks a material server base address at random, and gives
 * the output resolution and ad-visibility checks for other screens.
 */
package com.miribex.styleshape.activity;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import config.DisplayUtils;

public class SysConfig {
    public static final String admob_id = "YOUR_ADMOB_AD_UNIT_ID";
    public static final String admob_meida_id = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
    public static final String facebook_id = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
    public static final String facebook_native_id = "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID";
    public static final String app_id = "com.miribex.styleshape.activity";
    public static final String flurrySession_id = "YOUR_FLURRY_API_KEY";
    public static final String saved_folder = "InstaShape";

    public static String getMaterialUrlBase() {
        String url1 = "http://material.example/InstaShape/index.php?m=Material&a=materialOfName";
        String url2 = "http://material1.example/InstaShape/index.php?m=Material&a=materialOfName";
        String url3 = "http://material2.example/InstaShape/index.php?m=Material&a=materialOfName";
        String url4 = "http://material3.example/InstaShape/index.php?m=Material&a=materialOfName";
        String url5 = "http://material4.example/InstaShape/index.php?m=Material&a=materialOfName";
        List<String> urlBaseStringList = new ArrayList<String>();
        urlBaseStringList.add(url1);
        urlBaseStringList.add(url2);
        urlBaseStringList.add(url3);
        urlBaseStringList.add(url4);
        urlBaseStringList.add(url5);
        Random r = new Random();
        // nextInt returns 0 to size minus 1, so each of the five addresses is equally likely.
        int ran = r.nextInt(urlBaseStringList.size());
        if (ran >= urlBaseStringList.size()) {
            ran = 0;
        }
        return urlBaseStringList.get(ran);
    }

    /**
     * A single value of 960 serves both the frame collage output resolution and the crop
     * resolution.
     */
    static final int onLoad_Resolution = 960;

    public static int getFrameCollageOutputResolution() {
        return onLoad_Resolution;
    }

    public static int getFcCropResolution() {
        return onLoad_Resolution;
    }

    /**
     * Ads are shown only when the screen height is above 480 dp.
     */
    public static boolean isShowAd(Context mContext) {
        if (DisplayUtils.screenHeightDp(mContext) > 480) {
            return true;
        }
        return false;
    }
}
