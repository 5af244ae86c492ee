/*
 * Abstract view that takes a user-picked bitmap and runs an AI enhance flow through an
 * AIProcessFirstViewController2. Subclasses supply the ad managers and handle photo picking,
 * closing and sharing. setImageBitmap builds an EnhanceExecute, which configures a controller from
 * this view's stored text, flags and optional output size. Its listener maps controller events to
 * onClose, topToShare and jumpPhotoSelectorActivity, and back presses are passed through
 * EnhanceExecute to the controller. setSuccessApplyText, setIsProcessingBackToAIList and
 * setEnhanceBitmapSize only take effect if called before setImageBitmap, because their values are
 * read while the controller is built.
 */
package com.garnobex.ai.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ad.NativeAdManager;
import rewardad.RewardAdManager;

import com.quatetix.aiimage.AIImageError;
import com.garnobex.ai.R;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.interfaces.OnEnhanceFunctionListener;
import analytics.EventTracker;
import java.util.Collections;

public abstract class MainProcessBeforeAdView extends ConstraintLayout {

    Context mContext;
    protected AIEffectBeanMaterial proceedingMaterial;
    /**
     * 承接用户选择的上传
     */
    Bitmap srcBmpFromUser = null;
    /**
     * Filled by onEnhanceApplySuccess with the bitmap that was also handed to topToShare.
     */
    Bitmap enhanceScaledResultBmp = null;
    boolean isShowDoyouLike = true;
    String mSuccessApplyText = null;
    boolean isProcessingBackToAIList = false;
    /**
     * 是否设置AI图像大小的标志
     */
    boolean isEnhanceSizeSetting = false;
    /**
     * Only read when isEnhanceSizeSetting is true.
     */
    int mEnhanceSettingWidth, mEnhanceSettingHeight;

    /**
     * Stays null until setImageBitmap starts an enhance run, so onBackKey returns false before
     * that.
     */
    private EnhanceExecute mEnhanceExcute;

    public MainProcessBeforeAdView(@NonNull Context context, AIEffectBeanMaterial enhanceData) {
        super(context);
        mContext = context;
        this.proceedingMaterial = enhanceData;
        initView();
    }

    public MainProcessBeforeAdView(@NonNull Context context, AIEffectBeanMaterial enhanceData, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        this.proceedingMaterial = enhanceData;
        initView();
    }

    public MainProcessBeforeAdView(@NonNull Context context, AIEffectBeanMaterial enhanceData, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        this.proceedingMaterial = enhanceData;
        initView();
    }

    private void initView() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.activity_process_before_ad_main, this, true);
    }

    protected abstract NativeAdManager getNativeManger();

    protected abstract RewardAdManager getReWardAdManager();

    protected abstract void jumpPhotoSelectorActivity(AIEffectBeanMaterial data);

    /**
     * Returns the controller's answer for whether it handled the back press, or false when no run
     * has started.
     */
    public boolean onBackKey() {
        if (mEnhanceExcute != null) {
            return mEnhanceExcute.onKeyProcessBack();
        }

        return false;
    }


    protected abstract void onClose();

    /**
     * Stored only; applied by the next executeEnhance.
     */
    public void setEnhanceBitmapSize(int width, int height) {
        isEnhanceSizeSetting = true;
        mEnhanceSettingWidth = width;
        mEnhanceSettingHeight = height;

    }

    /**
     * Skips the run when the bitmap is null or recycled, or when the material or its ai type is
     * null; invalidate still runs. Each call that passes these checks replaces the earlier
     * EnhanceExecute and its controller. Exceptions are printed and swallowed.
     */
    public void setImageBitmap(Activity activity, Bitmap bitmap) {
        try {
            srcBmpFromUser = bitmap;
            if (srcBmpFromUser != null && !srcBmpFromUser.isRecycled()) {
                if (proceedingMaterial != null && proceedingMaterial.getAi_type() != null) {
                    mEnhanceExcute = new EnhanceExecute(activity, proceedingMaterial);
                    mEnhanceExcute.executeEnhance(srcBmpFromUser);
                }

            }
            invalidate();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void setIsProcessingBackToAIList(boolean isProcessingBackToAIList) {
        this.isProcessingBackToAIList = isProcessingBackToAIList;
    }

    public void setIsShowDoyouLike(boolean isShowDoyouLike) {
        this.isShowDoyouLike = isShowDoyouLike;
    }


    public void setSuccessApplyText(String successApplyText) {
        mSuccessApplyText = successApplyText;
    }

    protected abstract void topToShare(Bitmap bmp);


    /**
     * Holds one enhance run: the activity, the material and the controller created for it.
     */
    class EnhanceExecute {
        private final Activity mInnerActivity;
        private AIProcessFirstViewController mInnerAIViewController;
        private AIEffectBeanMaterial proceedMaterial;
        private String mAITite;
        /**
         * Set true once the controller reports a successful apply; read through isEnhanaceApply.
         */
        private boolean mIsEnhanaceApply = false;  //是否已经生效过了

        public EnhanceExecute(Activity context, AIEffectBeanMaterial proceedingData) {
            mInnerActivity = context;
            this.proceedMaterial = proceedingData;
        }

        /**
         * Reads the outer view's fields when it is called, so later changes to them do not reach a
         * controller that already exists.
         */
        private AIProcessFirstViewController2 initEnhanceProcess2() {

            AIProcessFirstViewController2 aiController = new AIProcessFirstViewController2(mInnerActivity, proceedMaterial);
            if (mSuccessApplyText != null) {
                aiController.setSuccessApplyText(mSuccessApplyText);
            }
            aiController.setIsProcessingBackToAIList(isProcessingBackToAIList);
            aiController.setUpNativeManager(getNativeManger());
            aiController.setUpReWardAdManager(getReWardAdManager());
            aiController.setupEnhanceView(mInnerActivity);
            aiController.setOnEnhanceFunctionListener(new OnEnhanceFunctionListener() {
                @Override
                public void onAiRetryPageShow() {

                }

                @Override
                public void onAiSuccPageShow() {

                }

                @Override
                public void onBackToAIList() {
                    // Leaving for the AI list closes the host through the subclass.
                    onClose();
                }

                @Override
                public void onEnhanceApplySuccess(Bitmap enhanceResult) {
                    // The result is stored and handed to sharing before the run is marked as
                    // applied.
                    enhanceScaledResultBmp = enhanceResult;
                    topToShare(enhanceResult);//直接弹出分享页面
                    mIsEnhanaceApply = true;

                }

                @Override
                public void onEnhanceProcessCanced() {
                    disposeEnhance();
                }

                @Override
                public void onReselectPic() {
                    jumpPhotoSelectorActivity(proceedMaterial);
                }

                @Override
                public void onSaveButtonClick() {

                }
            });
            return aiController;
        }

        public void disposeEnhance() {

        }

        /**
         * The source bitmap and optional size are set before showWatchAdPage and onBtnVerifyClick,
         * so the controller already holds them when those run.
         */
        public void executeEnhance(Bitmap originBmp) {
            AIProcessFirstViewController2 aiController = initEnhanceProcess2();
            mInnerAIViewController = aiController;
            aiController.setEnhanceSrcBmp(originBmp);
            if (isEnhanceSizeSetting) {
                aiController.setEnhanceBitmapSize(mEnhanceSettingWidth, mEnhanceSettingHeight);
            }

            aiController.showWatchAdPage();
            aiController.onBtnVerifyClick();
        }

        public boolean isEnhanaceApply() {
            return mIsEnhanaceApply;
        }

        public boolean onKeyProcessBack() {
            if (mInnerAIViewController != null) {
                return mInnerAIViewController.onBackKeyPress();
            }
            return false;
        }

        /**
         * Requires executeEnhance to have run first, because the controller is only assigned
         * there.
         */
        public void onStop() {
            mInnerAIViewController.onStop();
        }
    }

    /**
     * Adds analytics events after the base behaviour, and on back it detaches the host view.
     */
    class AIProcessFirstViewController2 extends AIProcessFirstViewController {
        public AIProcessFirstViewController2(Context context, AIEffectBeanMaterial proceedingMaterial) {
            super(context, proceedingMaterial);
        }

        @Override
        public void onAIBmpProcessFail(AIImageError error) {
            super.onAIBmpProcessFail(error);

        }

        @Override
        public void onAIPicShowBackClick() {
            // Removes this outer view from its parent if it is attached, and does nothing when it
            // is detached.
            if (MainProcessBeforeAdView.this.getParent() != null) {
                ((ViewGroup) MainProcessBeforeAdView.this.getParent()).removeView(MainProcessBeforeAdView.this);
            }
        }

        @Override
        public void onAIResultSaveClick() {
            super.onAIResultSaveClick();

            // Logged after the base save handling has run.
            EventTracker.logEvent("square_tools", Collections.singletonMap("tools_enhance", "success_confirm"));  //send save photo
        }

        @Override
        public void onBtnVerifyClick() {
            super.onBtnVerifyClick();

            EventTracker.logEvent("square_tools", Collections.singletonMap("tools_enhance", "request"));
        }

        @Override
        public void showAISuccessPage() {
            super.showAISuccessPage();
            EventTracker.logEvent("square_tools", Collections.singletonMap("tools_enhance", "success_show"));
        }

    }
}
