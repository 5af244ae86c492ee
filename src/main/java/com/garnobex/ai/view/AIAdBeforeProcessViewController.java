/*
 * Drives a single-picture AI effect screen: it stacks the picture, result, processing,
 * stop-confirm and ad-loading overlays into one root layout, starts an AIProcess run and routes
 * its success or failure callbacks to the matching view. A run starts at once while the stored
 * free-use count is above zero. Otherwise a rewarded ad is loaded and processing starts as soon as
 * the ad shows. The outcome is then held in processSucess, mAIImageError and isUserEarned until
 * the ad closes. setupEnhanceView must be called before createAiProcess, and both before the click
 * and back-key handlers, which use the views and process they create.
 */
package com.garnobex.ai.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import rewardad.RewardAdManager;

import com.quatetix.aiimage.AIImageError;
import com.garnobex.ai.R;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.interfaces.AIViewClickListener;
import com.garnobex.ai.interfaces.OnEnhanceFunctionListener;
import analytics.EventTracker;
import java.util.Collections;

/**
 * Registered as the click callback of the picture, result and stop-dialog views, so their buttons
 * land in the AIViewClickListener methods below.
 */
public class AIAdBeforeProcessViewController implements AIViewClickListener {

    private static final String TAG = "AdBeforeProcessViewController";

    private Activity activity;

    ViewAIPicShow viewAIPicShow;
    ViewAIProcessing viewAIProcessing;
    ViewAIResult viewAIResult;
    ViewAIProcessingStopDialog processingStopDialog;
    LoadindAdView loadindAdView;
    TextView imageSize;
    TextView imageSize2;

    ConstraintLayout dialog_tips_error;
    TextView txt_error_content;

    /**
     * Becomes true once the current rewarded ad reports its reward; showSucc resets it to false
     * when the next ad appears. The process callbacks and onAdColse read it to decide whether a
     * result may be shown without using a free use.
     */
    private boolean isUserEarned;

    /**
     * Set by the process callbacks and cleared before each start, so at ad close it tells whether
     * the run that began with the ad has already finished.
     */
    private boolean processSucess;

    private AIProcess mAIProcess;

    private AIEffectBeanMaterial proceedMaterial;
    /**
     * Last failure reported by the process, kept so it can be shown later, either at ad close or
     * after the free dialog is dismissed; cleared before each start.
     */
    private AIImageError mAIImageError;

    RewardAdManager mRewardAdManager;

    /**
     * Input picture for each run; also shown while the result is pressed for comparison.
     */
    Bitmap enhanceSrcBmp;
    Bitmap enhanceScaledResultBmp;

    public OnEnhanceFunctionListener mEnhanceFunctionListener;
    /**
     * Milliseconds an error tip stays visible.
     */
    private long TOAST_DELAY_TIME = 3 * 1000;
    /**
     * Created with no looper argument, so it is bound to the looper of the thread that builds the
     * controller; the error-tip timer and the 800 ms no-face delay run through it.
     */
    Handler mHandler = new Handler();

    /**
     * Kept as one instance so that showErrorTip can remove a pending hide before posting a new
     * one.
     */
    private final Runnable mHideErrorTipRunnable = new Runnable() {
        @Override
        public void run() {
            dialog_tips_error.setVisibility(View.GONE);
        }
    };

    /**
     * The context is not kept; the activity arrives later through setupEnhanceView.
     */
    public AIAdBeforeProcessViewController(Context context, AIEffectBeanMaterial material) {
        this.proceedMaterial = material;
    }

    /**
     * Turns a failure into a tip; returns at once on null, which happens when the free dialog's OK
     * is pressed with no stored error.
     */
    private void handleErrorDialog(AIImageError mAIImageError) {
        if (mAIImageError == null) return;
        switch (mAIImageError.mCode) {
            // network error
            case 6:
                AIViewConfig.showStateToast(activity, "处理的回调：AIIMAGE_NETWORK_ERROR");
                showNoNetWorkDialog();
                viewAIPicShow.pointBtnVerifyApply();
                break;
            // server error
            case 8:
                AIViewConfig.showStateToast(activity, "处理的回调：AIIMAGE_SERVER_ERROR_" + mAIImageError.mRefCode);
                // 1006: no face was found in the picture
                if (mAIImageError.mRefCode == 1006) {
                    // This branch posts the photo selector tip 800 ms later and, unlike the other
                    // branches, does not call pointBtnVerifyApply.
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
            // Any other code ends in the server-busy tip, the same as a server error whose ref
            // code is not 1006.
            default:
                showTimeOutDialog();
                viewAIPicShow.pointBtnVerifyApply();
                break;
        }
    }

    private void hideFreeDialog() {
        activity.findViewById(R.id.dialog_freetouser).setVisibility(View.GONE);
        viewAIPicShow.setIconFreeShow();

    }

    /**
     * Does nothing if no ad manager was set or setupEnhanceView has not stored the activity. The
     * configured over-time value times 1000 is passed as the ad timeout, and the outcome arrives
     * through mOnAdShowListener.
     */
    private void loadingAndShowAd() {
        if (mRewardAdManager != null && activity != null)
            mRewardAdManager.loadAndShow(activity, AIViewConfig.getTimeOverTime() * 1000, mOnAdShowListener);
    }

    /**
     * Runs on the UI thread. When no free uses remain, as in an ad-paid run, the error is not
     * shown yet: the free dialog opens and the free count is reset. The stored error appears only
     * when the dialog's OK button calls handleErrorDialog. With free uses left, the error is shown
     * directly.
     */
    private void onAIBmpProcessFail(AIImageError mAIImageError) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AIViewConfig.getFreeTimes(activity) <= 0) {
                    showFreeDialog();
                    AIViewConfig.reSetFreeTimes(activity);
                    viewAIPicShow.hideWatchAdTip();
                    viewAIPicShow.setBtnTxt("Free x" + AIViewConfig.getFreeTimes(activity));
                } else {
                    viewAIProcessing.hide();
                    handleErrorDialog(mAIImageError);
                }
            }
        });


    }


    private void showADClosedDialog() {
        showErrorTip(activity.getString(R.string.ad_not_finish_tip));
    }


    private void showADLoadingTimeOutDialog() {
        showErrorTip(activity.getString(R.string.ad_not_ready_tip));
    }

    private void showErrorTip(String tipText) {
        txt_error_content.setText(tipText);
        dialog_tips_error.setVisibility(View.VISIBLE);
        viewAIPicShow.setBtnTxt("Retry");

        // The tip hides itself after TOAST_DELAY_TIME, 3000 ms. Each call restarts the single
        // hide timer, so the latest tip stays for the full time.
        mHandler.removeCallbacks(mHideErrorTipRunnable);
        mHandler.postDelayed(mHideErrorTipRunnable, TOAST_DELAY_TIME);
    }

    private void showFreeDialog() {
        activity.findViewById(R.id.dialog_freetouser).setVisibility(View.VISIBLE);
    }

    private void showNoFaceDialog() {
        viewAIPicShow.showPhotoSelectorTip();
        EventTracker.logEvent("ai_popup", Collections.singletonMap("gopage_chooseimage_instroduce", "show"));
    }

    private void showNoNetWorkDialog() {
        showErrorTip(activity.getString(R.string.no_network_tip));
    }

    private void showTimeOutDialog() {
        showErrorTip(activity.getString(R.string.server_busy_tip));
    }

    /**
     * Posted to the UI thread because the process callback calls it. With free uses left the
     * button reads " Free xN", for example " Free x2" for two uses. At zero it reads "GO" and the
     * watch-ad tip shows, matching onBtnVerifyClick, which then loads an ad.
     */
    private void updateViewPicShowBtn() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AIViewConfig.getFreeTimes(activity) > 0) {
                    viewAIPicShow.setIconFreeShow();
                    viewAIPicShow.hideWatchAdTip();
                    viewAIPicShow.setBtnTxt(" Free x" + AIViewConfig.getFreeTimes(activity));
                } else {
                    viewAIPicShow.setIconFreeHide();
                    viewAIPicShow.showWatchAdTip();
                    viewAIPicShow.setBtnTxt("GO");
                }
            }
        });
    }


    /**
     * Confirmed from the stop dialog: re-arms the apply button, hides the processing overlay and
     * cancels the running process.
     */
    @Override
    public void onAIProcessStopConfirm() {
        EventTracker.logEvent("ai_processing_back_" + proceedMaterial.getGroup_name(), Collections.singletonMap(proceedMaterial.getName(), "service_back_confirm"));

        viewAIPicShow.pointBtnVerifyApply();
        viewAIProcessing.hide();
        mAIProcess.cancelEnhanceProcess();
    }


    @Override
    public void onAIPicShowBackClick() {
        EventTracker.logEvent("ai_go_page_" + proceedMaterial.getGroup_name(), Collections.singletonMap(proceedMaterial.getName(), "back"));
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * With free uses left, processSucess and mAIImageError are cleared so that state from an
     * earlier run is not read, and the run starts at once. handleInstantError then checks for an
     * error code set by startProcess before it returns. With none left, the rewarded-ad path
     * starts instead. A free use is subtracted only on success, in onImageProcessed.
     */
    @Override
    public void onBtnVerifyClick() {
        if (AIViewConfig.getFreeTimes(activity) > 0) {
            processSucess = false;
            mAIImageError = null;
            viewAIProcessing.show();
            mAIProcess.startProcess(enhanceSrcBmp);
            handleInstantError();
            return;
        } else {
            loadingAndShowAd();
        }


    }

    @Override
    public void onAIResultBackConfirm() {
        EventTracker.logEvent("ai_effect_use_" + proceedMaterial.getGroup_name(), Collections.singletonMap(proceedMaterial.getName(), "ai_success_back_popup_confirm"));

        if (mEnhanceFunctionListener != null)
            mEnhanceFunctionListener.onBackToAIList();
    }

    /**
     * Touch down swaps in the source picture and touch up restores the result, giving a
     * press-and-hold comparison.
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

    @Override
    public void onAIResultSaveClick() {
        EventTracker.logEvent("ai_effect_use_" + proceedMaterial.getGroup_name(), Collections.singletonMap(proceedMaterial.getName(), "ai_success_save"));

        if (mEnhanceFunctionListener != null) {
            mEnhanceFunctionListener.onEnhanceApplySuccess(enhanceScaledResultBmp);
        }
    }

    /**
     * Handles the back key from the topmost layer down and returns true when a layer consumed it.
     * The ad loader is checked first, and its ad is cancelled. While processing, a first press
     * opens the stop dialog and a second press closes it, logged as a cancel, leaving the run
     * going. When nothing consumes the key it logs a back event and returns false.
     */
    public boolean onBackKeyPress() {
        if (loadindAdView.isShow()) {
            loadindAdView.hide();
            unListenAd();
            return true;
        }
        if (viewAIResult.backStep()) {
            return true;
        }
        if (viewAIPicShow.backKey()) {
            return true;
        }
        if (processingStopDialog.isShow()) {
            processingStopDialog.hide();
            EventTracker.logEvent("ai_processing_back_" + proceedMaterial.getGroup_name(), Collections.singletonMap(proceedMaterial.getName(), "service_back_cancel"));
            return true;
        }
        if (viewAIProcessing.isShow()) {
            processingStopDialog.show();
            return true;
        }

        EventTracker.logEvent("ai_go_page_" + proceedMaterial.getGroup_name(), Collections.singletonMap(proceedMaterial.getName(), "back"));
        return false;
    }

    @Override
    public void onReselectPic() {
        if (mEnhanceFunctionListener != null) {
            mEnhanceFunctionListener.onReselectPic();
        }
    }

    public void setEnhanceSrcBmp(Bitmap enhanceSrcBmp) {
        this.enhanceSrcBmp = enhanceSrcBmp;
    }

    public void setOnEnhanceFunctionListener(OnEnhanceFunctionListener listener) {
        this.mEnhanceFunctionListener = listener;
    }

    public void setUpReWardAdManager(RewardAdManager RewardAdManager) {
        this.mRewardAdManager = RewardAdManager;
    }

    /**
     * Must run before the other methods, since it stores the activity and builds the views they
     * use. FrameLayout draws later children above earlier ones, so the ad loader is topmost and
     * the picture view lowest. Every overlay except the picture view starts hidden.
     */
    public void setupEnhanceView(Activity activity) {
        this.activity = activity;
        FrameLayout root_layout = activity.findViewById(R.id.empty_root);

        viewAIPicShow = new ViewAIPicShow(activity, proceedMaterial);
        root_layout.addView(viewAIPicShow, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        viewAIPicShow.setViewClickCallBack(this);

        viewAIResult = new ViewAIResult(activity, proceedMaterial);
        root_layout.addView(viewAIResult, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        viewAIResult.setViewClickCallBack(this);
        viewAIResult.hide();

        // An "sr" type gives both pages the Enhance title; any other type, including null, gives
        // Effect.
        if ("sr".equals(proceedMaterial.getAi_type())) {
            viewAIPicShow.setPageTitle("Enhance");
            viewAIResult.setPageTitle("Enhance");
        } else {
            viewAIPicShow.setPageTitle("Effect");
            viewAIResult.setPageTitle("Effect");
        }

        viewAIProcessing = new ViewAIProcessing(activity);
        root_layout.addView(viewAIProcessing, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        viewAIProcessing.hide();

        processingStopDialog = new ViewAIProcessingStopDialog(activity, proceedMaterial);
        root_layout.addView(processingStopDialog, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        processingStopDialog.setViewClickCallBack(this);
        processingStopDialog.hide();

        loadindAdView = new LoadindAdView(activity);
        root_layout.addView(loadindAdView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        loadindAdView.hide();

        mEditText = activity.findViewById(R.id.minEdge);
        imageSize = activity.findViewById(R.id.imagesize);
        imageSize2 = activity.findViewById(R.id.imagesize2);

        dialog_tips_error = activity.findViewById(R.id.dialog_tips_error);
        txt_error_content = activity.findViewById(R.id.txt_error_content);

        // Closing the free dialog shows the failure that onAIBmpProcessFail held back.
        activity.findViewById(R.id.btn_free_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFreeDialog();
                handleErrorDialog(mAIImageError);
            }
        });
    }

    EditText mEditText;

    /**
     * Needs setupEnhanceView first, because the stored activity is handed to AIProcess and used by
     * the callbacks. View changes inside the callbacks are posted with runOnUiThread.
     */
    public void createAiProcess() {

        mAIProcess = new AIProcess(activity, new AIProcess.EnhanceProcessListener() {
            @Override
            public void onImageProcessFailed(AIImageError mAIImageError, long x, boolean csl) {
                processSucess = false;
                AIAdBeforeProcessViewController.this.mAIImageError = mAIImageError;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (viewAIProcessing.isShow()) {
                            viewAIProcessing.hide();
                        }
                    }
                });
                // While an ad is playing, the reward is not yet earned and free uses are zero. The
                // failure then stays in mAIImageError for onAdColse to handle when the ad closes.
                if (!isUserEarned && AIViewConfig.getFreeTimes(AIAdBeforeProcessViewController.this.activity) <= 0) {
                    return;
                }
                onAIBmpProcessFail(mAIImageError);
            }

            @Override
            public void onImageProcessed(Bitmap bitmap, long x, boolean csl) {
                processSucess = true;
                AIAdBeforeProcessViewController.this.enhanceScaledResultBmp = bitmap;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (viewAIProcessing.isShow()) {
                            viewAIProcessing.hide();
                        }
                    }
                });
                // A free run is shown and paid for with one free use, then the button is
                // refreshed; for example, 2 uses become 1 and the button reads " Free x1". Without
                // free uses, the result shows only if the ad has already rewarded; otherwise
                // onAdColse shows it later through processSucess.
                if (AIViewConfig.getFreeTimes(activity) > 0) {
                    showAISuccessPage();
                    AIViewConfig.subtractFreeTims(activity);
                    updateViewPicShowBtn();
                } else if (isUserEarned) {
                    showAISuccessPage();
                }
            }
        }, proceedMaterial);
    }


    /**
     * 处理AI图片处理的即时错误，并提示超时
     */
    public void handleInstantError() {
        // A nonzero error code read right after startProcess is treated as a failure at once: the
        // apply button is re-armed and the server-busy tip replaces the processing overlay.
        // Exceptions at either level are swallowed.
        try {
            if (mAIProcess.getEnhanceImageErrorCode() != 0) {
                viewAIPicShow.pointBtnVerifyApply();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            viewAIProcessing.hide();
                            showTimeOutDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Posted to the UI thread; shows the result overlay with enhanceScaledResultBmp, which
     * onImageProcessed stores before calling this.
     */
    public void showAISuccessPage() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewAIProcessing.hide();
                viewAIResult.show(proceedMaterial);
                viewAIResult.hideWatchAdTip();
                viewAIResult.setResultBitmap(enhanceScaledResultBmp);
            }
        });
    }

    /**
     * Shows the input picture and sets the button and watch-ad tip for the current free count.
     */
    public void showWatchAdPage() {
        viewAIPicShow.show();
        viewAIPicShow.setAIBitmapSrc(enhanceSrcBmp);
        updateViewPicShowBtn();
    }

    /**
     * Cancels the ad request; onBackKeyPress calls this when the back key closes the loader.
     */
    public void unListenAd() {
        if (mRewardAdManager != null)
            mRewardAdManager.cancel(true);
    }

    private RewardAdManager.RewardAdListener mOnAdShowListener = new RewardAdManager.RewardAdListener() {

        @Override
        public void onAdClick() {

        }

        // Decides the outcome when the ad closes. Without a reward, the not-finished tip shows.
        // With a reward, the result page shows if the run already succeeded, and the processing
        // overlay returns if it is still running. Otherwise the stored failure goes through
        // onAIBmpProcessFail. Exceptions here are dropped.
        @Override
        public void onAdColse() {
            AIViewConfig.showStateToast(activity, "关闭广告");
            EventTracker.logEvent("AI_AD_video_Use_" + proceedMaterial.getGroup_name(), Collections.singletonMap(proceedMaterial.getName(), "AI_ad_watch_videoclose"));
            try {
                loadindAdView.hide();
                if (isUserEarned) {
                    if (processSucess) {
                        showAISuccessPage();
                    } else {
                        if (mAIProcess.isProcessingImage()) {
                            viewAIProcessing.show();
                        } else {
                            onAIBmpProcessFail(mAIImageError);
                        }
                    }
                } else {
                    showADClosedDialog();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onAdEarn() {
            AIViewConfig.showStateToast(activity, "获得奖励");
            EventTracker.logEvent("AI_AD_video_Use_" + proceedMaterial.getGroup_name(), Collections.singletonMap(proceedMaterial.getName(), "AI_ad_watch_videocomplete"));
            isUserEarned = true;
        }

        // Acts only while the loader is visible, so a timeout after the ad has already appeared
        // leaves the screen alone.
        @Override
        public void onAdTimeOut() {
            AIViewConfig.showStateToast(activity, "广告位超时");
            if (loadindAdView.isShow()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadindAdView.hide();
                        showADLoadingTimeOutDialog();
                    }
                });
            }
        }


        // Shows the loading overlay while the ad loads; onBackKeyPress can dismiss it and cancel
        // the ad.
        @Override
        public void reloadAd() {
            AIViewConfig.showStateToast(activity, "onTimerStart");
            try {
                loadindAdView.show();
            } catch (Exception e) {
            }
        }

        // The ad is on screen. The reward flag is reset for this ad, and processing starts behind
        // it with cleared state, so the result can be ready by the time the ad closes. afterShow
        // is given a null second argument.
        @Override
        public void showSucc() {
            try {
                if (mRewardAdManager != null && activity != null) {
                    mRewardAdManager.afterShow(activity, null);
                }
                AIViewConfig.showStateToast(activity, "发请求");
                isUserEarned = false;
                loadindAdView.hide();
                EventTracker.logEvent("AI_AD_video_Use_" + proceedMaterial.getGroup_name(), Collections.singletonMap(proceedMaterial.getName(), "AI_ad_watch_videoshow"));
                {
                    processSucess = false;
                    mAIImageError = null;
                    mAIProcess.startProcess(enhanceSrcBmp);
                    handleInstantError();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only hides the loader; no tip is shown and the button text is left unchanged.
        @Override
        public void showFail(int errorCode) {
            loadindAdView.hide();
        }
    };

}
