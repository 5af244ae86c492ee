/*
 * Drives one AI image-processing screen: it stacks a picture preview, a result view, a processing
 * view that carries a native ad, a stop-confirmation dialog and an ad-loading overlay in the
 * activity's root container, and moves the user between them. A verify click starts two timer
 * tasks on the source bitmap. On success the result is stored, resized if a size was set, and
 * shown on the result page. On failure the button becomes Retry and an error tip appears. Saving
 * either hands the result straight to the OnEnhanceFunctionListener or, when ads are on, plays a
 * rewarded ad first and delivers the result only if the reward was earned. setSuccessApplyText
 * must run before setupEnhanceView, the bitmap, size and ad-manager setters before
 * onBtnVerifyClick, and setupEnhanceView before any other call that touches the views.
 */
package com.garnobex.ai.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ad.NativeAdManager;

import rewardad.RewardAdManager;

import com.quatetix.aiimage.AIImageError;
import com.garnobex.ai.R;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.interfaces.AIViewClickListener;
import com.garnobex.ai.interfaces.OnEnhanceFunctionListener;
import analytics.EventTracker;
import java.util.Collections;

/**
 * Acts as the click callback for the preview, result and stop-dialog views, which setupEnhanceView
 * registers with setViewClickCallBack(this).
 */
public class AIProcessFirstViewController implements AIViewClickListener {

    private static final String TAG = "ProcessFirstViewController";
    EditText mEditText;
    private long TOAST_DELAY_TIME = 3000;
    ViewAIPicShow viewAIPicShow;
    Bitmap enhanceSrcBmp;
    private Activity activity;
    private AIEffectBeanMaterial proceedMaterial;
    ViewAIResult viewAIResult;
    ViewAINativeAdProcessing viewAIProcessing;
    Bitmap enhanceScaledResultBmp;
    public OnEnhanceFunctionListener mEnhanceFunctionListener;
    String mSuccessApplyText = null;
    ViewAIProcessingStopDialog processingStopDialog;
    LoadindAdView loadindAdView;
    NativeAdManager mNatvieAdManger;
    /**
     * Read only in onAIProcessStopConfirm; when false, confirming the stop just leaves the user on
     * the preview.
     */
    boolean isProcessingBackToAIList = false;
    RewardAdManager mRewardAdManager;
    /**
     * Only onBtnVerifyClick assigns it, so onAIProcessStopConfirm relies on a verify click having
     * happened first.
     */
    private AIProcessingMinTimer mAIProcessingMinTimer;
    /**
     * Defaults to true and controls three things: the native ad during processing, the watch-ad
     * tip on the result page and the rewarded ad on save.
     */
    private boolean isShowAd = true;
    ConstraintLayout dialog_tips_error;
    TextView txt_error_content;
    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that builds the
     * controller; the tip-hiding and no-face runnables run there.
     */
    Handler mHandler = new Handler();
    private final Runnable mHideErrorTipRunnable = new Runnable() {
        @Override
        public void run() {
            dialog_tips_error.setVisibility(View.GONE);
        }
    };
    /**
     * Reset to 0 in setupEnhanceView and incremented once per save click; it prefixes the
     * analytics keys, so the third save logs under "3time_save".
     */
    private int mSaveClickTimes;
    //广告显示回调接口
    private RewardAdManager.RewardAdListener mOnAdShowListener = new RewardAdManager.RewardAdListener() {
        // Settles the outcome of a save click. onAdEarn sets isUserEarned and showSucc clears it,
        // so the result is delivered only if the ad just shown granted a reward. Otherwise the
        // ad-not-finished tip appears and nothing is saved.
        @Override
        public void onAdColse() {
            AIViewConfig.showStateToast(activity, "关闭广告");
            EventTracker.logEvent("AI_AD_video_Use_" + proceedMaterial.getGroup_name(), Collections.singletonMap(proceedMaterial.getName(), "AI_ad_watch_videoclose"));
            loadindAdView.hide();
            // 查看本次用户奖励状态，用于判断用户是否可以获得奖励
            if (isUserEarned) {
                // 用户获得奖励
                if (mEnhanceFunctionListener != null) {
                    mEnhanceFunctionListener.onEnhanceApplySuccess(enhanceScaledResultBmp);
                }
            } else {
                showADClosedDialog();

            }
            EventTracker.logEvent("AI_Ad_Loading", Collections.singletonMap(mSaveClickTimes + "time_save", "ad_close"));
        }

        // Only records the reward; delivery of the bitmap waits until onAdColse.
        @Override
        public void onAdEarn() {
            AIViewConfig.showStateToast(activity, "获得奖励");
            EventTracker.logEvent("AI_AD_video_Use_" + proceedMaterial.getGroup_name(), Collections.singletonMap(proceedMaterial.getName(), "AI_ad_watch_videocomplete"));
            EventTracker.logEvent("AI_AD_time", Collections.singletonMap(mSaveClickTimes + "time_save", "video_show_completed"));
            isUserEarned = true;
            EventTracker.logEvent("AI_Ad_Loading", Collections.singletonMap(mSaveClickTimes + "time_save", "ad_earn"));
        }

        // Hides the overlay and delivers nothing, without a tip, so the user has to tap save
        // again.
        @Override
        public void showFail(int reason) {
            isAdHasShow = false;
            loadindAdView.hide();
            EventTracker.logEvent("AI_Ad_Loading", Collections.singletonMap(mSaveClickTimes + "time_save", "show_fail"));
        }

        // The verify button is reset in every case, but the timeout tip appears only while the
        // overlay is still visible. A user who already dismissed it with back gets no tip.
        @Override
        public void onAdTimeOut() {
            viewAIPicShow.pointBtnVerifyApply();
            AIViewConfig.showStateToast(activity, "onTimeOut");
            if (loadindAdView.isShow()) {
                loadindAdView.hide();

                showADLoadingTimeOutDialog();
            }
            EventTracker.logEvent("AI_AD_video_Load", Collections.singletonMap("df", "AI_ad_watch_overtime"));
            EventTracker.logEvent("AI_Ad_Loading", Collections.singletonMap(mSaveClickTimes + "time_save", "ad_time_out_no_fill"));
        }

        // The visible overlay is the state that onStop, onActivityStop, onBackKeyPress and
        // onAdTimeOut check before cancelling or reporting.
        @Override
        public void reloadAd() {
            AIViewConfig.showStateToast(activity, "onTimerStart");
            loadindAdView.show();
            EventTracker.logEvent("AI_Ad_Loading", Collections.singletonMap(mSaveClickTimes + "time_save", "no_ad_go_loading"));
        }

        public void onAdClick() {
            EventTracker.logEvent("AI_Ad_Loading", Collections.singletonMap(mSaveClickTimes + "time_save", "ad_click"));
        }

        // Starts loading the next ad as soon as this one shows. Clearing isUserEarned here keeps a
        // reward from an earlier ad from counting for this one.
        @Override
        public void showSucc() {
            if (mRewardAdManager != null && activity != null) {
                mRewardAdManager.loadAd(activity, null);
            }
            AIViewConfig.showStateToast(activity, "发请求");
            isAdHasShow = true;
            isUserEarned = false;
            loadindAdView.hide();
            EventTracker.logEvent("AI_AD_video_Use_" + proceedMaterial.getGroup_name(), Collections.singletonMap(proceedMaterial.getName(), "AI_ad_watch_videoshow"));
            EventTracker.logEvent("AI_AD_time", Collections.singletonMap(mSaveClickTimes + "time_save", "video_show"));
            EventTracker.logEvent("AI_Ad_Loading", Collections.singletonMap(mSaveClickTimes + "time_save", "show_success"));
        }
    };
    private boolean isAdHasShow = false;
    private boolean isUserEarned;
    /**
     * Set only by setEnhanceBitmapSize and never cleared, so once a size is given every later
     * result is resized.
     */
    boolean isEnhanceSizeSetting = false;
    int mEnhanceSettingWidth;
    int mEnhanceSettingHeight;
    TextView imageSize, imageSize2;

    /**
     * 初始化AI 增强的控制类
     *
     * @param context
     */
    public AIProcessFirstViewController(Context context,AIEffectBeanMaterial proceedMaterial) {
        // Only the material is kept here; the activity arrives in setupEnhanceView, and every view
        // field stays null until then.
        this.proceedMaterial = proceedMaterial;
    }

    /**
     * Builds and stacks the five views. A FrameLayout draws later children on top, so the loading
     * overlay covers the stop dialog, which covers the processing view, the result and then the
     * preview.
     */
    public void setupEnhanceView(Activity activity) {
        this.activity = activity;
        mSaveClickTimes = 0;
        // The root must be a FrameLayout, both for this cast and for the FrameLayout.LayoutParams
        // given to each child.
        ViewGroup ai_content_container = (FrameLayout) activity.findViewById(R.id.empty_root);
        viewAIPicShow = new ViewAIPicShow(activity, proceedMaterial);
        ai_content_container.addView(viewAIPicShow, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        viewAIPicShow.setViewClickCallBack(this);

        viewAIResult = new ViewAIResult(activity, proceedMaterial);
        // Applied only here, so a text passed to setSuccessApplyText after this call never reaches
        // the result view.
        if (mSuccessApplyText != null) {
            viewAIResult.setApplyText(mSuccessApplyText);
        }
        viewAIResult.setViewClickCallBack(this);
        ai_content_container.addView(viewAIResult, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        viewAIResult.hide();
        // Calling equals on the literal makes a null ai_type fall into the "Effect" branch instead
        // of throwing.
        if ("sr".equals(proceedMaterial.getAi_type())) {
            viewAIPicShow.setPageTitle("Enhance");
            viewAIResult.setPageTitle("Enhance");
        } else {
            viewAIPicShow.setPageTitle("Effect");
            viewAIResult.setPageTitle("Effect");
        }

        //init ai processing view
        viewAIProcessing = new ViewAINativeAdProcessing(activity);
        ai_content_container.addView(viewAIProcessing, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        viewAIProcessing.hide();

        //init process stop dialog
        processingStopDialog = new ViewAIProcessingStopDialog(activity, proceedMaterial);
        ai_content_container.addView(processingStopDialog, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        processingStopDialog.setViewClickCallBack(this);
        processingStopDialog.hide();

        //init load ad view
        loadindAdView = new LoadindAdView(activity);
        ai_content_container.addView(loadindAdView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        loadindAdView.hide();

        // These views come from the activity's own layout. dialog_tips_error and txt_error_content
        // must exist there, or showErrorTip and mHideErrorTipRunnable will fail.
        mEditText = (EditText) activity.findViewById(R.id.minEdge);
        imageSize = (TextView) activity.findViewById(R.id.imagesize);
        imageSize2 = (TextView) activity.findViewById(R.id.imagesize2);
        dialog_tips_error = activity.findViewById(R.id.dialog_tips_error);
        txt_error_content = activity.findViewById(R.id.txt_error_content);
    }

    public void setIsProcessingBackToAIList(boolean isProcessingBackToAIList) {
        this.isProcessingBackToAIList = isProcessingBackToAIList;
    }

    public void setIsShowAd(boolean isAdTurnOn) {
        isShowAd = isAdTurnOn;
    }

    @Override
    public void onBtnVerifyClick() {
        // A fresh timer is made on every click, replacing the one used by an earlier run.
        mAIProcessingMinTimer = new AIProcessingMinTimer(activity, proceedMaterial);
        // The processing view appears only when task A reports timerStart, not immediately on
        // click.
        mAIProcessingMinTimer.doTaskA(new AIProcessingMinTimer.ProcessAListener() {
            @Override
            public void timerStart() {
                viewAIProcessing.show();
            }

            @Override
            public void timerFinish() {
            }
        });
        // Processes whatever enhanceSrcBmp holds at this moment, so setEnhanceSrcBmp has to be
        // called before the click.
        mAIProcessingMinTimer.doTaskB(enhanceSrcBmp, new AIProcessingMinTimer.ProcessBListener() {

            @Override
            public void onSucess(Bitmap result, long taskId, boolean isLocal) {
                // Without a configured size the result is kept as delivered; otherwise it is
                // redrawn into a new bitmap and the original is recycled.
                if (!isEnhanceSizeSetting) {
                    enhanceScaledResultBmp = result;
                } else {
                    enhanceScaledResultBmp = resizeBitmap(result);
                }
                showAISuccessPage();
            }

            @Override
            public void onError(AIImageError error, long taskId, boolean isLocal) {
                onAIBmpProcessFail(error);
            }

            @Override
            public void onInstantError(int reason) {
                handleInstantError(reason);
            }

            /**
             * Scales the result to the configured enhance size and recycles the source.
             */
            private Bitmap resizeBitmap(Bitmap result) {
                // For example, a 512x512 result with a 1024x768 setting is stretched into a
                // 1024x768 ARGB_8888 bitmap of 1024*768*4 = 3,145,728 bytes, and its aspect ratio
                // is not kept.
                Bitmap scaleBbmp = Bitmap.createBitmap(mEnhanceSettingWidth, mEnhanceSettingHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(scaleBbmp);
                Rect src = new Rect();
                src.top = 0;
                src.left = 0;
                src.bottom = result.getHeight();
                src.right = result.getWidth();
                Rect dest = new Rect();
                dest.top = 0;
                dest.left = 0;
                dest.bottom = mEnhanceSettingHeight;
                dest.right = mEnhanceSettingWidth;
                canvas.drawBitmap(result, src, dest, null);
                // The source is recycled only after drawBitmap has copied its pixels; the new
                // bitmap is never the same object.
                if (result != scaleBbmp) {
                    if (!result.isRecycled()) {
                        result.recycle();
                    }
                }
                return scaleBbmp;
            }
        });
        // The native ad is requested while the timers run, so it fills the processing view during
        // the wait.
        showProcessNativeAd();
        EventTracker.logEvent("ai_effect_request_" + proceedMaterial.getGroup_name(), Collections.singletonMap(proceedMaterial.getName(), "start_request"));
    }

    private void showProcessNativeAd() {
        // Needs both ads switched on and a manager passed through setUpNativeManager; otherwise
        // the processing view shows no ad.
        if (isShowAd() && mNatvieAdManger != null) {
            //展示原生广告
            ViewGroup nativeAdViewGroup = viewAIProcessing.getNativeAdParent();
            // Style "1" selects the first layout; any other value, null included, selects the
            // second. Both requests pass 5000L.
            if ("1".equals(AIViewConfig.getNativeAdStyle())) {
                mNatvieAdManger.showAd(activity, nativeAdViewGroup, 5000L, R.layout.native_ad_layout_admob_ai, null);
            } else {
                mNatvieAdManger.showAd(activity, nativeAdViewGroup, 5000L, R.layout.native_ad_layout_admob2_ai, null);
            }
        }
    }


    /**
     * Wraps the UI work in runOnUiThread, so the timer may call it from any thread.
     */
    public void onAIBmpProcessFail(AIImageError error) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewAIProcessing.hide();
                viewAIPicShow.setBtnTxt("Retry");
                handleErrorDialog(error);
                if (mEnhanceFunctionListener != null) {
                    mEnhanceFunctionListener.onAiRetryPageShow();
                }
            }
        });
    }

    @Override
    public void onAIPicShowBackClick() {
        EventTracker.logEvent("ai_go_page_" + proceedMaterial.getGroup_name(), Collections.singletonMap(proceedMaterial.getName(), "back"));
        // Skips finish when setupEnhanceView never ran or the activity is already closing.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public void onReselectPic() {
        if (mEnhanceFunctionListener != null) {
            mEnhanceFunctionListener.onReselectPic();
        }
    }

    /**
     * Confirming the stop resets the button, hides processing and cancels both timer tasks, so no
     * late result reaches showAISuccessPage.
     */
    @Override
    public void onAIProcessStopConfirm() {
        EventTracker.logEvent("ai_processing_back_" + proceedMaterial.getGroup_name(), Collections.singletonMap(proceedMaterial.getName(), "service_back_confirm"));
        viewAIPicShow.pointBtnVerifyApply();
        viewAIProcessing.hide();
        mAIProcessingMinTimer.cancelAllTask();
        if (isProcessingBackToAIList) {
            if (mEnhanceFunctionListener != null) {
                mEnhanceFunctionListener.onBackToAIList();
            }
        }
    }


    @Override
    public void onAIResultBackConfirm() {
        EventTracker.logEvent("ai_effect_use_" + proceedMaterial.getGroup_name(), Collections.singletonMap(proceedMaterial.getName(), "ai_success_back_popup_confirm"));
        if (mEnhanceFunctionListener != null) {
            mEnhanceFunctionListener.onBackToAIList();
        }
    }


    /**
     * Holding the contrast control shows the source bitmap, and the touch-up handler below puts
     * the result back.
     */
    @Override
    public void onAIResultContactTouchDown() {
        EventTracker.logEvent("ai_effect_use_" + proceedMaterial.getGroup_name(), Collections.singletonMap(proceedMaterial.getName(), "ai_success_contrast"));
        if (viewAIResult != null) {
            viewAIResult.setResultBitmap(enhanceSrcBmp);
        }
    }

    @Override
    public void onAIResultContactTouchUp() {
        if (viewAIResult != null) {
            viewAIResult.setResultBitmap(enhanceScaledResultBmp);
        }
    }

    /**
     * The listener hears of the click before any ad decision, so onSaveButtonClick fires even if
     * the save is later withheld.
     */
    @Override
    public void onAIResultSaveClick() {
        if (mEnhanceFunctionListener != null) {
            mEnhanceFunctionListener.onSaveButtonClick();
        }
        // Incremented before the logs below, so the first click logs as "1time_save".
        mSaveClickTimes++;
        EventTracker.logEvent("AI_AD_time", Collections.singletonMap(mSaveClickTimes + "time_save", "save_click"));
        EventTracker.logEvent("ai_effect_use_" + proceedMaterial.getGroup_name(), Collections.singletonMap(proceedMaterial.getName(), "ai_success_save"));
        if (isShowAd()) {
            //load and show ad
            loadingAndShowAd();
        } else {
            if (mEnhanceFunctionListener != null) {
                mEnhanceFunctionListener.onEnhanceApplySuccess(enhanceScaledResultBmp);
            }
        }
    }

    /**
     * The timeout from AIViewConfig is multiplied by 1000 before it is passed, so a setting of 10
     * becomes 10000. The outcome arrives through mOnAdShowListener.
     */
    private void loadingAndShowAd() {
        isAdHasShow = false;
        if (mRewardAdManager != null && activity != null) {
            mRewardAdManager.showAd(activity, AIViewConfig.getTimeOverTime() * 1000, mOnAdShowListener);
        }
    }


    /**
     * Cancels the pending load and logs the cancel under the current save count.
     */
    public void unListenAd() {
        if (mRewardAdManager != null) {
            mRewardAdManager.cancelLoad(true);
        }
        EventTracker.logEvent("AI_Ad_Loading", Collections.singletonMap(mSaveClickTimes + "time_save", "load_ad_user_cancel"));
    }

    public void onStop() {
        // Stopping only cancels an ad that is still loading; an ad already showing is left alone.
        if (loadindAdView.isShow()) {
            loadindAdView.hide();
            unListenAd();
        }
    }

    public void onActivityStop() {
        if (loadindAdView.isShow()) {
            loadindAdView.hide();
            unListenAd();
        }
    }

    /**
     * @return return true if back key has been consumed
     */
    public boolean onBackKeyPress() {
        // Back is handled in priority order: the loading overlay, the stop dialog, the result
        // view's own steps, the preview's own steps, and then a running process, which opens the
        // stop dialog instead of leaving.
        if (loadindAdView.isShow()) {
            loadindAdView.hide();
            unListenAd();
            return true;
        }
        if (processingStopDialog.isShow()) {
            processingStopDialog.hide();
            EventTracker.logEvent("ai_processing_back_" + proceedMaterial.getGroup_name(), Collections.singletonMap(proceedMaterial.getName(), "service_back_cancel"));
            return true;
        }
        if (viewAIResult.backStep()) {
            return true;
        }
        if (viewAIPicShow.backKey()) {
            return true;
        }

        // Back during processing never cancels directly; cancelling needs confirmation through
        // onAIProcessStopConfirm.
        if (viewAIProcessing.isShow()) {
            processingStopDialog.show();
            return true;
        }
        // Reached only when no view consumed the key, so the caller handles back itself.
        EventTracker.logEvent("ai_go_page_" + proceedMaterial.getGroup_name(), Collections.singletonMap(proceedMaterial.getName(), "back"));
        return false;
    }

    /**
     * Resets the preview to its starting state with a "GO" button and the current source bitmap.
     */
    public void showWatchAdPage() {
        viewAIPicShow.show();
        viewAIPicShow.hideWatchAdTip();
        viewAIPicShow.setIconFreeHide();
        viewAIPicShow.setBtnTxt("GO");
        viewAIPicShow.setAIBitmapSrc(enhanceSrcBmp);
        EventTracker.logEvent("ai_go_page_" + proceedMaterial.getGroup_name(), Collections.singletonMap(proceedMaterial.getName(), "show"));
    }

    public void showAISuccessPage() {
        // Posts to the UI thread because onSucess may arrive on another thread.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                viewAIProcessing.hide();
                viewAIResult.show(proceedMaterial);
                if (isShowAd()) {
                    viewAIResult.showWatchAdTip();
                }
                // enhanceScaledResultBmp is read when the runnable runs, after onSucess has stored
                // it.
                viewAIResult.setResultBitmap(enhanceScaledResultBmp);
                if (mEnhanceFunctionListener != null) {
                    mEnhanceFunctionListener.onAiSuccPageShow();
                }
            }
        });
    }


    protected boolean isShowAd() {
        return isShowAd;
    }

    public void setOnEnhanceFunctionListener(OnEnhanceFunctionListener onEnhanceFunctionListener) {
        this.mEnhanceFunctionListener = onEnhanceFunctionListener;
    }

    /**
     * Calling it with 1080 and 1920 makes every later result come out 1080 wide and 1920 high,
     * whatever size the processing returns.
     */
    public void setEnhanceBitmapSize(int enhanceWidth, int enhanceHeight) {
        isEnhanceSizeSetting = true;
        mEnhanceSettingWidth = enhanceWidth;
        mEnhanceSettingHeight = enhanceHeight;
    }

    public void setEnhanceSrcBmp(Bitmap enhanceBitmap) {
        enhanceSrcBmp = enhanceBitmap;
    }

    public void setSuccessApplyText(String successApplyText) {
        mSuccessApplyText = successApplyText;
    }


    public void setUpNativeManager(NativeAdManager nativeAdManager) {
        mNatvieAdManger = nativeAdManager;
    }

    public void setUpReWardAdManager(RewardAdManager rewardAdManager) {
        mRewardAdManager = rewardAdManager;
    }

    /**
     * A reason of 0 is ignored; any other value resets the button and shows the server-busy tip.
     */
    public void handleInstantError(int reason) {
        if (reason != 0) {
            try {
                // This call runs on the calling thread, before the UI post below.
                viewAIPicShow.pointBtnVerifyApply();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Exceptions inside the posted block and around the post are caught, so an
                        // instant error never propagates to the caller.
                        try {
                            viewAIProcessing.hide();
                            showTimeOutDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    private void handleErrorDialog(AIImageError error) {
        // A null error shows no tip, so onAIBmpProcessFail then only hides processing and sets
        // Retry.
        if (error == null) {
            return;
        }
        switch (error.mCode) {
            // Code 6 gets the no-network tip.
            case 6:
                // network error
                AIViewConfig.showStateToast(activity, "处理的回调：AIIMAGE_NETWORK_ERROR");
                showNoNetWorkDialog();
                viewAIPicShow.pointBtnVerifyApply();
                break;
            case 8:
                // server error
                AIViewConfig.showStateToast(activity, "处理的回调：AIIMAGE_SERVER_ERROR_" + error.mRefCode);
                // Ref code 1006 waits 800 ms on mHandler and then shows the photo-selector tip
                // instead of the error tip. This branch does not reset the verify button.
                if (error.mRefCode == 1006) {
                    //no face error
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showNoFaceDialog();
                        }
                    }, 800);
                } else {
                    showTimeOutDialog();
                    viewAIPicShow.pointBtnVerifyApply();
                }
                break;
            // Any other code, including unlisted ones, falls back to the server-busy tip.
            default:
                showTimeOutDialog();
                viewAIPicShow.pointBtnVerifyApply();
                break;
        }
    }

    private void showADLoadingTimeOutDialog() {
        // Used by onAdTimeOut when the ad fails to load in time.
        showErrorTip(activity.getString(R.string.ad_not_ready_tip));
    }

    private void showADClosedDialog() {
        // Used by onAdColse when the ad closes without a reward.
        showErrorTip(activity.getString(R.string.ad_not_finish_tip));
    }

    private void showTimeOutDialog() {
        showErrorTip(activity.getString(R.string.server_busy_tip));
    }

    /**
     * Bypasses showErrorTip, so this tip does not hide by itself and no retry event is logged.
     */
    private void showNoFaceDialog() {
        //show no face dialog
        viewAIPicShow.showPhotoSelectorTip();
        EventTracker.logEvent("ai_popup", Collections.singletonMap("gopage_chooseimage_instroduce", "show"));
    }

    private void showNoNetWorkDialog() {
        showErrorTip(activity.getString(R.string.no_network_tip));
    }

    /**
     * The tip hides itself after TOAST_DELAY_TIME (3000 ms). Each call restarts the single hide
     * timer, so the latest tip stays for the full time.
     */
    private void showErrorTip(String tip) {
        // Every tip also relabels the preview button "Retry" and logs a retry event, even for
        // ad-related tips shown after a successful process.
        txt_error_content.setText(tip);
        dialog_tips_error.setVisibility(View.VISIBLE);
        viewAIPicShow.setBtnTxt("Retry");
        EventTracker.logEvent("ai_go_page_" + proceedMaterial.getGroup_name(), Collections.singletonMap(proceedMaterial.getName(), "retry"));
        mHandler.removeCallbacks(mHideErrorTipRunnable);
        mHandler.postDelayed(mHideErrorTipRunnable, TOAST_DELAY_TIME);
    }
}
