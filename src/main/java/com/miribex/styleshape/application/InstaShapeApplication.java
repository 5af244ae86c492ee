/*
 * Starts the application process: records the application context, sorts the device into one of
 * three heap tiers, loads the local ad config and builds one shared typeface list from the
 * downloaded fonts, then starts analytics, the ad SDKs, the first-launch, sticker and version
 * bookkeeping and the app-open ad manager, and finally the startup initializer. Most steps sit in
 * their own try block, so a failure in one is swallowed and the later steps still run. The static
 * fields are written once here and read elsewhere through the getters.
 */
package com.miribex.styleshape.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.StrictMode;
import android.text.TextUtils;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.miribex.styleshape.activity.ShapeConfig;
import com.miribex.styleshape.adlevelpart.appopen_ad.AppOpenAdLoader;
import com.miribex.styleshape.adlevelpart.appopen_ad.AppOpenManager;
import com.google.android.gms.ads.MobileAds;

import java.util.LinkedList;
import java.util.List;

import ads.core.AdUtils;
import ads.core.LocalConfigLoader;

import analytics.EventTracker;

import app.config.FirstLaunchTracker;

import app.stickers.StickerConfigHelper;

import config.AppVersionInitializer;

import config.ConfigStore;

import fontsource.DownloadedFontSource;

import org.obvivex.instatextview.textview.InstaTextView;

import startup.AppInitializer;

import typeface.FontManager;

public class InstaShapeApplication extends Application {
    static Context appContext;
    /**
     * Exactly one tier is true after onCreate: a memory class of 32 MB or less is low, 64 or more
     * is high, and anything between is mid, so a 48 MB device sets only midMemory.
     */
    static boolean lowMemory, highMemory, midMemory;

    public static Context getAppContext() {
        return appContext;
    }

    public static Bitmap getSharedBitmap() {
        return sharedBitmap;
    }

    /**
     * Only read through getSharedBitmap here; nothing in this class assigns it, so it stays null
     * unless set elsewhere.
     */
    private static Bitmap sharedBitmap;

    public static boolean isLowMemory() {
        return lowMemory;
    }

    private static AppOpenManager adManager;
    public static AppOpenAdLoader appOpenAdLoader;
    /**
     * Set to true only when no stored version code was found at startup; it is never reset to
     * false here.
     */
    public static boolean needsInit = false;

    @Override
    public void onCreate() {
        super.onCreate();
        com.blankj.utilcode.util.Utils.init(this);
        appContext = getApplicationContext();

        // Classify the device by its per-app heap limit (in MB)
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        memoryClass = activityManager.getMemoryClass();
        lowMemory = activityManager.getMemoryClass() <= 32;
        highMemory = activityManager.getMemoryClass() >= 64;
        midMemory = activityManager.getMemoryClass() > 32 && activityManager.getMemoryClass() < 64;

        // The local ad config and its version are set before any ad SDK starts below.
        LocalConfigLoader.getInstance().loadConfig(this, "ad_json_local.json");
        LocalConfigLoader.getInstance().setVersion(52);

        // Font i of the source becomes entry i of the list, for i from 0 to count minus 1, and the
        // same list object goes to both FontManager and InstaTextView.
        List<Typeface> tfList = new LinkedList<>();
        DownloadedFontSource fontSource = new DownloadedFontSource(this);
        int count = fontSource.getCount();
        for (int i = 0; i < count; i++) {
            tfList.add(fontSource.getItem(i).createTypeface(getApplicationContext()));
        }
        FontManager.setFontList(tfList);

        org.obvivex.instatextview.textview.InstaTextView.setTfList(tfList);

        try {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();

            new EventTracker.Builder().setDebug(true).init(this, "YOUR_ANALYTICS_API_KEY");
        } catch (Exception ignored) {
        }

        try {
            MobileAds.initialize(this);
            AdUtils.init(this);

            AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration
                    .builder("YOUR_APPLOVIN_SDK_KEY")
                    .setMediationProvider("max")
                    .build();

            // The listener does nothing, so startup does not wait for this SDK to finish
            // initializing.
            AppLovinSdk.getInstance(this).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                }
            });


        } catch (Exception ignored) {
        }

        try {
            FirstLaunchTracker.checkFirstLaunch(this);
            StickerConfigHelper.loadStickers(appContext, "instashape");
            // The stored version code is checked before saveVersionCode below writes it, so this
            // test sees the value from the previous run; swapping the two calls would keep
            // needsInit false.
            if (TextUtils.isEmpty(ConfigStore.getString(appContext, "app_initialize_config", "version_code_number")))
                needsInit = true;
            AppVersionInitializer.saveVersionCode(appContext);
            adManager = new AppOpenManager(this);
        } catch (Exception ignored) {

        }

        try {
            ShapeConfig.markFrameOpened(appContext);
        } catch (Exception ignored) {
        }

        // This call sits outside any try block, so an exception from it propagates out of
        // onCreate.
        AppInitializer.getInstance(appContext).init();
    }

    /**
     * Raw per-app heap limit in MB, as returned by ActivityManager and used for the tiers above.
     */
    int memoryClass;
}
