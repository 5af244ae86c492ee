package com.miribex.styleshape.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.miribex.sticker.StickerGroupRes;
import com.miribex.sticker.StickerParamConfig;
import com.miribex.styleinstashape.R;
import com.bramerel.suit.collage.activity.CollagePicActivity;
import com.bramerel.suit.collage.widget.bottombar.BottomBarManager;
import com.bramerel.suit.collage.widget.frame.CollageOnlineFrameManager;
import com.bramerel.suit.collage.widget.groupbg.CollageOnlineBgManager;

import analytics.EventTracker;

import app.config.AdPlacements;
import app.ad.NativeAdManager;
import app.save.ImageSaver;
import app.save.SaveCallback;
import ads.interstitial.InterstitialAdDisplay;

import banner.AdManager;
import banner.BannerAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.obvivex.instatextview.textview.InstaTextView;
import org.obvivex.sysutillib.bitmap.output.save.SaveDIR;

/**
 * Collage editor screen that adds a banner ad, online and local resource settings, and a
 * save-then-share flow on top of CollagePicActivity.
 */
public class CollageActivity extends CollagePicActivity {

    private BannerAd adView;
    private Bitmap shareBitmap = null;
    private String appName;
    Uri savedUri;

    private void initAd() {
        // adView is only set once onAdLoaded fires, so onPause and onResume must keep their null
        // checks. The reload and failure callbacks do nothing.
        AdManager.forPlacement(AdPlacements.getEditorBannerPlacement()).attach(CollageActivity.this, 4000L, findViewById(R.id.ad_banner), new AdManager.BannerAdListener() {
            @Override
            public void onAdLoaded(BannerAd adView) {
                CollageActivity.this.adView = adView;
            }

            @Override
            public void reloadAd() {

            }

            @Override
            public void showFail(int i) {

            }
        });
        // Passes this screen's entry event to the interstitial display, which may show an ad for
        // it.
        trackEvent("enter");

    }

    private static StickerGroupRes addStickerGroupRes(String name, String iconRes, String path) {

        StickerGroupRes res = new StickerGroupRes();
        res.setName(name);
        res.setIcon(iconRes);
        res.setPath(path);
        return res;
    }

    private void openShareActivity() {
        if (savedUri != null) {
            Intent intent = new Intent(this, ShareActivity.class);
            intent.putExtra("uri", savedUri.toString());
            intent.putExtra("from", ShareActivity.fromCollage);
            intent.putExtra("from_collage", true);
            startActivity(intent);
        }
    }


    //====================================贴纸路径======================================================
    public static void configureOnlineResources(Context context) {
        //=================================配置贴纸===================================
        StickerParamConfig.setNetUrl("https://s1.materials.example/Material_library/public/V2/InstaShape/getGroupCommonStickers");
        // The same key string is passed to the sticker, background and frame managers below, each
        // next to its own server URL.
        StickerParamConfig.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAy48p6N+rzz26tGHOQ645\n" +
                "sRbonoEcMRtUX8OYWEa2iCvo5yqFTsQ7/2s5qJReiLA3Lq3U/pj7ghm6KCofJRT4\n" +
                "u+hdxEmg8uzOdsQch6XJTwsQZimDo4T9e9Eye5uP8wtL7CgolvWvSwkfWywSip58\n" +
                "Pgz4EEFry1ZLMNizc2tD4cbhrbjT0B41+7hEGoNEf/VjyyNIyF6GqMllZ0hQA9PC\n" +
                "egreqTl3BoGDXP3fb/dlqwoSne3zvTyeB+AZ8Mt2rHALYje1VEQfHFZGDBgdwHjo\n" +
                "ktco/LnJPdJxSrUz51OMlTtfpSJKTBpiMT+c0sZU8/KauC4zRgnjBgzkt6AIbNuD\n" +
                "7QIDAQAB");
        StickerParamConfig.setRewardVideoAdId("sticker_reward");
        //=================================配置本地贴纸===================================
        StickerParamConfig.setLocalSticker(context, createStickerList());

        //=================================配置格子背景===================================
        //配置网络资源
        CollageOnlineBgManager bgManager = CollageOnlineBgManager.getInstance();
        bgManager.setBgNetUrl("https://s1.materials.example/Material_library/public/V2/InstaShape/getGroupBackgrounds");
        bgManager.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAy48p6N+rzz26tGHOQ645\n" +
                "sRbonoEcMRtUX8OYWEa2iCvo5yqFTsQ7/2s5qJReiLA3Lq3U/pj7ghm6KCofJRT4\n" +
                "u+hdxEmg8uzOdsQch6XJTwsQZimDo4T9e9Eye5uP8wtL7CgolvWvSwkfWywSip58\n" +
                "Pgz4EEFry1ZLMNizc2tD4cbhrbjT0B41+7hEGoNEf/VjyyNIyF6GqMllZ0hQA9PC\n" +
                "egreqTl3BoGDXP3fb/dlqwoSne3zvTyeB+AZ8Mt2rHALYje1VEQfHFZGDBgdwHjo\n" +
                "ktco/LnJPdJxSrUz51OMlTtfpSJKTBpiMT+c0sZU8/KauC4zRgnjBgzkt6AIbNuD\n" +
                "7QIDAQAB");

        //配置本地assets资源
        bgManager.setAssetResGroup1Path("bg/assets1");
        bgManager.setAssetResGroup2Path("bg/assets2");

        //=================================配置边框===================================
        CollageOnlineFrameManager frameManager = CollageOnlineFrameManager.getInstance(context);
        frameManager.setFrameNetUrl("https://s3.materials.example/Material_library/public/V2/InstaShape/getGroupFrames");
        frameManager.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAy48p6N+rzz26tGHOQ645\n" +
                "sRbonoEcMRtUX8OYWEa2iCvo5yqFTsQ7/2s5qJReiLA3Lq3U/pj7ghm6KCofJRT4\n" +
                "u+hdxEmg8uzOdsQch6XJTwsQZimDo4T9e9Eye5uP8wtL7CgolvWvSwkfWywSip58\n" +
                "Pgz4EEFry1ZLMNizc2tD4cbhrbjT0B41+7hEGoNEf/VjyyNIyF6GqMllZ0hQA9PC\n" +
                "egreqTl3BoGDXP3fb/dlqwoSne3zvTyeB+AZ8Mt2rHALYje1VEQfHFZGDBgdwHjo\n" +
                "ktco/LnJPdJxSrUz51OMlTtfpSJKTBpiMT+c0sZU8/KauC4zRgnjBgzkt6AIbNuD\n" +
                "7QIDAQAB");

        frameManager.setAssetsGroupResPath("frame");
    }

    /**
     * The order of the adds is the order handed to setLocalSticker. Each group follows
     * sticker/icon/<name>.png for its icon and sticker/res/<name> for its folder.
     */
    private static List createStickerList() {
        List listStickerList = new ArrayList<StickerGroupRes>();

        listStickerList.add(addStickerGroupRes("emoji", "sticker/icon/emoji.png", "sticker/res/emoji"));
        listStickerList.add(addStickerGroupRes("heart", "sticker/icon/heart.png", "sticker/res/heart"));
        listStickerList.add(addStickerGroupRes("gesture", "sticker/icon/gesture.png", "sticker/res/gesture"));
        listStickerList.add(addStickerGroupRes("symbol", "sticker/icon/symbol.png", "sticker/res/symbol"));
        listStickerList.add(addStickerGroupRes("face", "sticker/icon/face.png", "sticker/res/face"));
        listStickerList.add(addStickerGroupRes("animal", "sticker/icon/animal.png", "sticker/res/animal"));

        return listStickerList;
    }


    protected void onPageResume() {

        InterstitialAdDisplay.showIfEligible(this);
    }

    protected void trackEvent(String eventName) {
        InterstitialAdDisplay.showAdForEvent(this, eventName);
    }

    @Override
    protected List getHideBottomBar() {
        // Only the Brush button is hidden from the inherited bottom bar.
        return Collections.singletonList(BottomBarManager.ButtonBarEnum.Brush);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appName = getString(R.string.app_name);
        InstaTextView.setAppName(appName);
        // Configuration must run before CollageOnlineBgManager.getData below, so the background
        // singleton has its URL, key and asset paths before it fetches.
        configureOnlineResources(getApplicationContext());
        initAd();

        //获取网络背景数据
        CollageOnlineBgManager.getInstance().getData(getApplicationContext());
        EventTracker.logEvent("collage_main_show");
    }


    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (adView != null)
                adView.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Applies the resource settings again after the superclass has restored its state.
        configureOnlineResources(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ad and preload calls are wrapped so that a failure in them cannot break resuming the
        // screen.
        try {
            if (adView != null)
                adView.resume();
            onPageResume();
            // Preloads the share screen's native ad here, ahead of any jump to ShareActivity.
            NativeAdManager nativeAdManager = NativeAdManager.getInstance(getApplicationContext(), AdPlacements.getShareNativePlacement());
            if (nativeAdManager != null)
                nativeAdManager.preload(this, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShareClick(Bitmap bmp) {
        // This activity owns shareBitmap until a save callback recycles it and clears the field.
        shareBitmap = bmp;
        EventTracker.logEvent("collage_main_saveclick");
        findViewById(R.id.save_anim).setVisibility(View.VISIBLE);
        ImageSaver.save(this, shareBitmap,
                SaveDIR.PICTURES, appName, Bitmap.CompressFormat.JPEG,
                new SaveCallback() {
                    @Override
                    public void onSuccess(Uri uri) {
                        // A null uri keeps any earlier savedUri, so the share screen can still
                        // open with the last saved image.
                        if (uri != null) {
                            savedUri = uri;
                        }
                        if (shareBitmap != null && !shareBitmap.isRecycled()) {
                            shareBitmap.recycle();
                            shareBitmap = null;
                        }
                        // isJumped is set before starting the share screen, so a repeated success
                        // callback opens it only once.
                        if (!isJumped && savedUri != null) {
                            isJumped = true;
                            openShareActivity();
                        }
                        // Both callbacks hide the progress view through runOnUiThread, so this
                        // works whichever thread calls them.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                findViewById(R.id.save_anim).setVisibility(View.GONE);
                            }
                        });
                    }

                    @Override
                    public void onError(Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                findViewById(R.id.save_anim).setVisibility(View.GONE);
                                Toast.makeText(CollageActivity.this, "Save failed !", Toast.LENGTH_SHORT).show();
                            }
                        });
                        if (shareBitmap != null && !shareBitmap.isRecycled()) {
                            shareBitmap.recycle();
                        }
                        // The field is cleared even if the bitmap was already recycled, leaving no
                        // stale reference.
                        shareBitmap = null;
                    }
                });
    }

}
