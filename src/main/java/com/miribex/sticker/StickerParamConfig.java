/*
 * Process-wide static settings for the sticker module: network URL, reward video ad id, package
 * name, public key and version code. They start as empty strings and 0 until set, are not
 * persisted, and the accessors do no synchronization. setLocalSticker hands the local sticker
 * groups to the StickerManager singleton.
 */
package com.miribex.sticker;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

public class StickerParamConfig {
    /**
     * Static, so the value holds for the whole process and returns to its default only when a new
     * process starts.
     */
    private
    static String sNetUrl = "";
    private
    static String sRewardVideoAdId = "";
    private
    static String sPackageName = "";
    private
    static String sPublicKey = "";
    private
    static int sVersionCode = 0;

    public static String getNetUrl() {
        return sNetUrl;
    }

    public static void setNetUrl(String sNetUrl) {
        StickerParamConfig.sNetUrl = sNetUrl;
    }

    public static String getRewardVideoAdId() {
        return sRewardVideoAdId;
    }

    public static void setRewardVideoAdId(String sRewardVideoAdId) {
        StickerParamConfig.sRewardVideoAdId = sRewardVideoAdId;
    }

    public static String getPackageName() {
        return sPackageName;
    }

    public static void setPackageName(String sPackageName) {
        StickerParamConfig.sPackageName = sPackageName;
    }

    public static String getPublicKey() {
        return sPublicKey;
    }

    public static void setPublicKey(String sPublicKey) {
        StickerParamConfig.sPublicKey = sPublicKey;
    }

    public static int getVersionCode() {
        return sVersionCode;
    }

    public static void setVersionCode(int sVersionCode) {
        StickerParamConfig.sVersionCode = sVersionCode;
    }

    /**
     * Forwards straight to the StickerManager singleton for this context, so the local groups are
     * stored there rather than in this class.
     */
    public static void setLocalSticker(@NonNull Context context, @NonNull List<StickerGroupRes> local) {
        StickerManager.getInstance(context).setLocalSticker(local);
    }
}
