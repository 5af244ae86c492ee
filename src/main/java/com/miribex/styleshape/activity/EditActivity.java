package com.miribex.styleshape.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miribex.network.ServerHost;
import com.miribex.styleinstashape.R;
import com.miribex.styleshape.online_stickers.LibStickersActivity;
import com.miribex.styleshape.online_stickers.StickerManager2;
import com.miribex.styleshape.online_stickers.ViewStickerBarView;
import com.miribex.styleshape.online_stickers.online.OnlineDownloadView;
import com.miribex.sticker.list.GroupRes;
import com.bramerel.suit.square.activity.SquarePicActivity;
import com.bramerel.suit.square.widget.sticker_online.StickerOnlineManager;

import app.config.AdPlacements;
import app.image.ConfigManager;
import banner.AdManager;
import banner.BannerAd;
import config.DisplayUtils;
import app.frame.SquareFrameManager;
import app.frame2.StickerConfigManager;
import app.sticker2.ImageResManager;
import ads.interstitial.InterstitialAdDisplay;
import app.ad.NativeAdManager;
import app.save.ImageSaver;
import app.save.SaveCallback;
import sticker.StickerImageRes;

import java.util.ArrayList;
import java.util.Random;

import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.sysutillib.bitmap.output.save.SaveDIR;

public class EditActivity extends SquarePicActivity {
    private ViewStickerBarView stickerBar;
    private BannerAd adHolder;
    Uri savedUri = null;

    // Picks one of the mirror servers at random
    private static String pickStickerServerUrl() {
        ArrayList<String> origins = new ArrayList<>();
        origins.add("https://s1.materials.example/Material_library/public/V2/InstaShape/getGroupStickers");
        origins.add("https://s2.materials.example/Material_library/public/V2/InstaShape/getGroupStickers");
        origins.add("https://s3.materials.example/Material_library/public/V2/InstaShape/getGroupStickers");
        origins.add("https://s4.materials.example/Material_library/public/V2/InstaShape/getGroupStickers");
        origins.add("https://s5.materials.example/Material_library/public/V2/InstaShape/getGroupStickers");
        int index = new Random().nextInt(100) % origins.size();
        if (index >= origins.size()) {
            index = 0;
        }
        return ServerHost.url(origins.get(index));
    }

    private void loadBannerAd() {
        AdManager.getInstance(AdPlacements.getEditorBannerPlacement())
                .loadBanner(this, 4000L, (ViewGroup) findViewById(R.id.ad_banner), new AdManager.BannerAdListener() {
                    @Override
                    public void onBannerLoaded(BannerAd bannerAd) {
                        adHolder = bannerAd;
                    }

                    @Override
                    public void reloadAd() {
                    }

                    @Override
                    public void showFail(int errorCode) {
                    }
                });
        trackEvent("enter");
    }

    private void openSharePage() {
        if (savedUri != null) {
            Intent intent = new Intent(EditActivity.this, ShareActivity.class);
            intent.putExtra("uri", savedUri.toString());
            intent.putExtra("from", ShareActivity.fromEdit);
            startActivity(intent);
        }
    }

    public static void initOnlineResources(Context context) {
        StickerOnlineManager.getInstance(context).setUrl(pickStickerServerUrl());
        StickerOnlineManager.getInstance(context).setIconDir("sticker/icon");
        StickerOnlineManager.getInstance(context).setAssetsDir("sticker/res");
        StickerOnlineManager.getInstance(context).setKey("" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "");

        ConfigManager.getInstance().setUrl(ServerHost.url("https://s1.materials.example/Material_library/public/V2/InstaShape/getGroupBackgrounds"));
        ConfigManager.getInstance().setKey("" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "");
        ConfigManager.getInstance().setChannel("bg/assets1");
        ConfigManager.getInstance().setVersion("bg/assets2");

        SquareFrameManager.getInstance(context).setRequestUrl(ServerHost.url("https://s3.materials.example/Material_library/public/V2/InstaShape/getGroupFrames"));
        SquareFrameManager.getInstance(context).setCipherKey("" +
                "" +
                "" +
                "" +
                "" +
                "" +
                "");
        SquareFrameManager.getInstance(context).setAssetDir("frame");
        ImageResManager.getInstance(context).setImageDir("square_effect/image");
        ImageResManager.getInstance(context).setIconDir("square_effect/icon");
        StickerConfigManager.getInstance().setAccountId("frame");
    }

    @Override
    protected boolean isRemoveEnabled() {
        return false;
    }

    @Override
    protected boolean isToolsEnabled() {
        return false;
    }

    protected void showInterstitialIfEligible() {
        InterstitialAdDisplay.showIfEligible(this);
    }

    protected void trackEvent(String event) {
        InterstitialAdDisplay.showAdForEvent(this, event);
    }

    @Override
    public void reportSquareSaving(Bitmap bmp) {
        showProcessDialog();
        outputBitmap = bmp;
        ImageSaver.saveImage(
                this,
                bmp,
                SaveDIR.PICTURES,
                getString(R.string.app_name),
                Bitmap.CompressFormat.JPEG,
                new SaveCallback() {
                    @Override
                    public void onSuccess(Uri uri) {
                        if (uri != null) {
                            savedUri = uri;
                        }
                        dismissProcessDialog();
                        if (savedUri != null) {
                            openSharePage();
                        }
                        if (outputBitmap != null && !outputBitmap.isRecycled()) {
                            outputBitmap.recycle();
                        }
                        outputBitmap = null;
                    }

                    @Override
                    public void onError(Exception e) {
                        saving = false;
                        if (outputBitmap != null && !outputBitmap.isRecycled()) {
                            outputBitmap.recycle();
                        }
                        outputBitmap = null;
                        dismissProcessDialog();
                        runOnUiThread(() -> Toast.makeText(EditActivity.this, "Save failed !", Toast.LENGTH_SHORT).show());
                    }
                }
        );
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initOnlineResources(EditActivity.this);
        loadBannerAd();
    }

    @Override
    protected void initTextEditor(String text) {
        super.initTextEditor("InstaShape");
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (adHolder != null) {
                adHolder.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        initOnlineResources(EditActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (adHolder != null) {
                adHolder.resume();
            }
            showInterstitialIfEligible();
            NativeAdManager shareNativeAdManager = NativeAdManager.getInstance(
                    getApplicationContext(),
                    AdPlacements.getShareNativePlacement()
            );
            if (shareNativeAdManager != null) {
                shareNativeAdManager.preload(this, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStickerItemClicked() {
        if (stickerBar != null) {
            hideAllPanels();
        }
        refreshImageLayout();
        animatePanels(0.0F, -smallOffset);
        editingMode = true;
        stickerBar = new ViewStickerBarView(this);
        stickerBar.setOnStickerItemClickListener(new ViewStickerBarView.StickerListener() {
            @Override
            public void onStickersClose() {
                rootLayout.removeView(stickerBar);
                if (stickerBar != null) {
                    stickerBar.release();
                    stickerBar = null;
                }
                animatePanels(-smallOffset, 0.0F);
            }

            @Override
            public void onMoreStickersClick() {
                Intent stickersIntent = new Intent(EditActivity.this, LibStickersActivity.class);
                stickersIntent.putExtra("mode", 1);
                stickersIntent.putExtra("index", 0);
                startActivity(stickersIntent);
            }

            @Override
            public void onLoadEnd() {
            }

            @Override
            public void onLoadStart() {
            }

            @Override
            public void onStickerGroupSelected(GroupRes groupRes, int position) {
                Intent onlineIntent = new Intent(EditActivity.this, OnlineDownloadView.class);
                onlineIntent.putExtra("group_order", StickerManager2.getInstance(EditActivity.this).indexOfGroup(groupRes));
                onlineIntent.putExtra("download_into", 1);
                startActivity(onlineIntent);
            }

            @Override
            public void onStickerItemClicked(WBRes wbRes, int n, String stickerName) {
                if (textStickerView.getStickerCount() >= 10) {
                    String limitMessage = getResources().getString(R.string.max_sticker_add_toast);
                    Toast.makeText(EditActivity.this, limitMessage, Toast.LENGTH_LONG).show();
                    return;
                }
                ((StickerImageRes) wbRes).getImageBitmap(EditActivity.this, new WBImageRes.ImageLoadListener() {
                    @Override
                    public void onImageLoadFinish(Bitmap bitmap) {
                        if (bitmap == null) {
                            return;
                        }
                        if (textStickerView.getStickerCount() >= 10) {
                            String limitMessage = getResources().getString(R.string.max_sticker_add_toast);
                            Toast.makeText(EditActivity.this, limitMessage, Toast.LENGTH_LONG).show();
                            return;
                        }
                        textStickerView.addSticker(bitmap, stickerName);
                    }

                    @Override
                    public void onImageLoadFaile() {
                        Toast.makeText(EditActivity.this, "Resource Load faile !", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        stickerBar.setCleanLayoutState(new ViewStickerBarView.CleanLayoutListener() {
            @Override
            public void cleanLayoutState(View view) {
            }
        });

        rootLayout.addView(stickerBar);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stickerBar.getLayoutParams();
        int stickerHeight = DisplayUtils.dp2px(EditActivity.this, 320.0F);
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, stickerHeight);
        }
        layoutParams.width = DisplayUtils.getScreenWidth(EditActivity.this);
        layoutParams.height = stickerHeight;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        stickerBar.setLayoutParams(layoutParams);
    }

    @Override
    public void hideAllPanels() {
        super.hideAllPanels();
        if (stickerBar != null) {
            rootLayout.removeView(stickerBar);
            stickerBar.release();
            stickerBar = null;
        }
    }

    @Override
    protected void onBeforeFinish() {
        trackEvent("back");
    }
}
