/*
 * Loads the user's chosen image and hands it, with the chosen AI material, to an
 * AIProcessFirstViewController that starts on its watch-ad page. onCreate reads the "uri" and
 * "ai_material" extras, then initData crops the image asynchronously at the configured quality.
 * The crop callback moves to the UI thread, stores the bitmap and builds the inner EnhanceExecute,
 * which owns the controller. The controller reports back through OnEnhanceFunctionListener, whose
 * callbacks route to the protected hook methods, which in this class return null or false or do
 * nothing. Back-key presses and onStop reach the controller only once EnhanceExecute exists.
 */
package com.garnobex.ai.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import app.ad.NativeAdManager;

import rewardad.RewardAdManager;

import com.garnobex.ai.R;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.interfaces.OnEnhanceFunctionListener;
import com.bramerel.suit.collage.config.SysCollageConfig;
import com.bramerel.suit.collage.util.BitmapCropUtil;
import com.garnobex.ai.view.AIProcessFirstViewController;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.obvivex.sysutillib.activity.FragmentActivityTemplate;

public class MainProcessBeforeAdActivity extends FragmentActivityTemplate {

    /**
     * Set only after a successful crop with a material whose ai_type is non-null; otherwise it
     * stays null, which is why onStop and onKeyDown check it first.
     */
    private EnhanceExecute mEnhanceExcute;
    Bitmap srcBmpFromUser = null;
    /**
     * Holds the last bitmap passed to onEnhanceApplySuccess.
     */
    Bitmap enhanceScaledResultBmp = null;
    private Uri mImageUri;
    /**
     * Read from the "ai_material" extra; if it is absent or its ai_type is null, no enhancement
     * starts.
     */
    protected AIEffectBeanMaterial proceedingMaterial;

    /**
     * Hook supplying the native ad manager to the controller and to onResume; with null, onResume
     * skips preloading.
     */
    protected NativeAdManager getNativeManger() {
        return null;
    }

    protected RewardAdManager getReWardAdManager() {
        return null;
    }

    /**
     * Hook whose true result makes initEnhanceProcess2 turn ads off in the controller.
     */
    protected boolean isNoAdUser() {
        return false;
    }

    /**
     * Hook for the controller's success page; the three hooks below likewise receive the
     * retry-page, back-to-list and reselect-photo callbacks.
     */
    protected void aiSuccessPageShow() {

    }

    protected void aiRetryPageShow() {

    }

    protected void jumpAIListActivity() {

    }

    protected void jumpPhotoSelectorActivity(AIEffectBeanMaterial material) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process_before_ad_main);
        Intent intent = getIntent();
        // Without a "uri" extra, mImageUri stays null and initData shows a toast and finishes.
        if (intent.hasExtra("uri")) {
            mImageUri = intent.getParcelableExtra("uri");
            try {
                // A bare path string starting with "/storage/" is rewrapped as a file Uri built
                // from that path; if the extra was null, toString throws, the catch leaves
                // mImageUri null and the check below finishes the activity.
                String uriStr = mImageUri.toString();
                if (!TextUtils.isEmpty(uriStr) && uriStr.startsWith("/storage/")) {
                    mImageUri = Uri.fromFile(new File(uriStr));
                }
            } catch (Exception e) {
            }

            if (mImageUri == null) {
                finish();
                return;
            } else
                setSrcImageUri(mImageUri);

        }

        if (getIntent() != null) {
            // A missing extra gives null here; a present one is cast to AIEffectBeanMaterial.
            proceedingMaterial = (AIEffectBeanMaterial) getIntent().getSerializableExtra("ai_material");

        }
        initData();

        FirebaseAnalytics.getInstance(this).logEvent("ai_effectgo_show", null);
    }

    public void setSrcImageUri(Uri srcImageuri) {
        mImageUri = srcImageuri;
    }

    protected void initData() {
        // The loading view stays up until an enhancement has started, since dismissLoading runs
        // only after executeEnhance.
        showLoading();
        if (mImageUri == null) {
            Toast.makeText(this, "Sorry, can't find your image!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // The crop utility gets a one-element list, so only the first returned bitmap is used.
        int  qulityP =SysCollageConfig.getImageQuality(this);
        BitmapCropUtil.asyncBitmapCrop(this, Collections.singletonList(mImageUri),  qulityP, new BitmapCropUtil.OnCollageBitmapCropListener() {
            @Override
            public void onBitmapCropStart() {
            }

            @Override
            public void onBitmapCropFail() {
            }

            @Override
            public void onBitmapCropSuccess(List<Bitmap> bitmaps) {
                // An empty result yields null, and nothing further happens.
                final Bitmap bmp = bitmaps.isEmpty() ? null : bitmaps.get(0);
                // The crop completes asynchronously, so an activity already finishing by then
                // ignores the result.
                if (isFinishing()) {
                    return;
                }
                if (bmp != null && !bmp.isRecycled()) {
                    // runOnUiThread runs the block at once when already on the UI thread and posts
                    // it otherwise; view work and controller setup happen inside it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                srcBmpFromUser = bmp;
                                // The bitmap is checked again inside the block because it runs
                                // later; a missing material or ai_type returns here, leaving
                                // mEnhanceExcute null.
                                if (srcBmpFromUser == null || srcBmpFromUser.isRecycled() || proceedingMaterial == null || proceedingMaterial.getAi_type() == null) {
                                    return;
                                }

                                // If building or starting the controller throws, the exception is
                                // printed and swallowed, and dismissLoading is not reached.
                                mEnhanceExcute = new EnhanceExecute(MainProcessBeforeAdActivity.this, proceedingMaterial);
                                mEnhanceExcute.executeEnhance(srcBmpFromUser);
                                dismissLoading();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });

                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onStop() {
        // Lets the controller react to the stop; before an enhancement starts there is nothing to
        // forward.
        if (mEnhanceExcute != null) {
            mEnhanceExcute.onActivityStop();
        }
        super.onStop();
    }

    /**
     * 功能：将所有的AI相关功能执行封装在这个类中
     */
    class EnhanceExecute {

        /**
         * Activity on which the controller sets up its view; the controller itself is constructed
         * with the outer activity.
         */
        private final Activity mInnerActivity;
        /**
         * Null until executeEnhance runs, so the back and stop forwarders check it.
         */
        private AIProcessFirstViewController mInnerAIViewController;
        /**
         * Turns true when the controller reports a successful apply; read through isEnhanaceApply.
         */
        private boolean mIsEnhanaceApply = false;
        private String mAITite;
        /**
         * AI素材信息
         */
        private AIEffectBeanMaterial proceedMaterial;

        public EnhanceExecute(Activity innerActivity, AIEffectBeanMaterial material) {
            mInnerActivity = innerActivity;
            proceedMaterial = material;
        }

        /**
         * Builds and wires a new controller, gives it the source bitmap, then shows the watch-ad
         * page; calling it again replaces the controller.
         */
        public void executeEnhance(Bitmap srcBitmap) {

            mInnerAIViewController = initEnhanceProcess2();

            mInnerAIViewController.setEnhanceSrcBmp(srcBitmap);

            mInnerAIViewController.showWatchAdPage();
        }

        public boolean isEnhanaceApply() {
            return mIsEnhanaceApply;
        }


        /**
         * 功能：将返回键交给处理控制器，返回是否已被处理。
         *
         * @return 已处理时为 true
         */
        public boolean onKeyProcessBack() {
            if (mInnerAIViewController != null) {
                return mInnerAIViewController.onBackKeyPress();
            }
            return false;
        }

        public void disposeEnhance() {

        }

        public void onActivityStop() {
            if (mInnerAIViewController != null) {
                mInnerAIViewController.onActivityStop();
            }
        }

        private AIProcessFirstViewController initEnhanceProcess2() {
            // Ad managers, ad visibility and the view are set on the controller before the
            // listener is attached.
            final AIProcessFirstViewController mEnhanceProcessController = new AIProcessFirstViewController(MainProcessBeforeAdActivity.this, proceedMaterial);

            //设置广告管理器
            mEnhanceProcessController.setUpNativeManager(getNativeManger());
            mEnhanceProcessController.setUpReWardAdManager(getReWardAdManager());

            // Ads are shown unless isNoAdUser returns true.
            if (isNoAdUser()) {
                mEnhanceProcessController.setIsShowAd(false);
            } else {
                mEnhanceProcessController.setIsShowAd(true);
            }

            mEnhanceProcessController.setupEnhanceView(mInnerActivity);
            mEnhanceProcessController.setOnEnhanceFunctionListener(new OnEnhanceFunctionListener() {

                @Override
                public void onAiRetryPageShow() {
                    aiRetryPageShow();
                }

                @Override
                public void onAiSuccPageShow() {
                    aiSuccessPageShow();
                }

                @Override
                public void onBackToAIList() {
                    jumpAIListActivity();
                }

                @Override
                public void onEnhanceApplySuccess(Bitmap bitmapEnhnce) {
                    // Keeps the result in the outer field and passes it to topToShare before
                    // marking the apply as done.
                    enhanceScaledResultBmp = bitmapEnhnce;
                    topToShare(bitmapEnhnce);
                    mIsEnhanaceApply = true;
                    return;

                }

                @Override
                public void onEnhanceProcessCanced() {

                    // A cancelled process is routed to disposeEnhance.
                    disposeEnhance();
                }

                @Override
                public void onReselectPic() {
                    jumpPhotoSelectorActivity(proceedMaterial);
                }

                @Override
                public void onSaveButtonClick() {
                    onAiSaveButtonClick();
                }

            });

            return mEnhanceProcessController;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Native ads are preloaded on every resume when a manager is supplied.
        NativeAdManager nativeManager = getNativeManger();
        if (nativeManager != null) {
            nativeManager.preload(this, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is offered to the controller first; if it handles it the key is consumed,
        // otherwise the default key handling runs.
        boolean isHandled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 如果是按下返回键
            if (mEnhanceExcute != null) {
                isHandled = mEnhanceExcute.onKeyProcessBack();
                if (isHandled) {
                    return isHandled;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 功能：显示加载视图
     */
    public void showLoading() {
        findViewById(R.id.loading_image).setVisibility(View.VISIBLE);
    }


    /**
     * 功能：隐藏加载视图
     */
    public void dismissLoading() {
        // The view is hidden only when visible, so repeated calls have no further effect.
        if (findViewById(R.id.loading_image).getVisibility() == View.VISIBLE) {
            findViewById(R.id.loading_image).setVisibility(View.GONE);
        }

    }

    /**
     * Hook reached from the controller's save button.
     */
    public void onAiSaveButtonClick() {

    }

    /**
     * Hook that receives the enhanced bitmap after a successful apply.
     */
    public void topToShare(Bitmap newBitmap) {

    }
}
