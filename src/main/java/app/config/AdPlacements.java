/*
 * Supplies the fixed placement ID strings for the app's ad slots through static getters. Each
 * getter returns the same literal on every call, so changing an ID here changes it for every
 * caller.
 */
package app.config;

/**
 * 广告位置配置类
 * 集中管理广告位ID，便于维护和修改
 */
public  abstract  class AdPlacements {

    public static  String getEditorBannerPlacement()
    {
        return "editor_banner";
    }

    public static  String getBaseInterstitialPlacement()
    {
        return "base_intad";
    }

    public static  String getMagDownloadNativePlacement()
    {
        return  "mag_download_native";
    }

    public static  String getMagProcessNativePlacement()
    {
        return "mag_process_native";
    }

    public static  String getMagRewardPlacement()
    {
        return "mag_reward";
    }

    public static  String getShareNativePlacement()
    {
        return "share_native";
    }

}
