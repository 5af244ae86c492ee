package com.bramerel.suit.square.widget.tools;

import android.content.Context;
import android.graphics.Bitmap;

import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.view.MainProcessBeforeAdView;

import app.ad.NativeAdManager;
import rewardad.RewardAdManager;

public class SquareToolEnhanceView extends MainProcessBeforeAdView {

    private EnhanceToolListener enhanceToolListener;
    NativeAdManager nativeManager;

    public SquareToolEnhanceView(Context context, AIEffectBeanMaterial bean) {
        super(context, bean);
    }

    public void setNativeManager(NativeAdManager nativeManager) {
        this.nativeManager = nativeManager;
    }

    RewardAdManager rewardManager;

    public void setRewardManager(RewardAdManager rewardManager) {
        this.rewardManager = rewardManager;
    }

    public void setOnEnhanceToolListener(EnhanceToolListener listener) {
        enhanceToolListener = listener;
    }

    @Override
    protected NativeAdManager getNativeManger() {
        return nativeManager;
    }

    @Override
    protected RewardAdManager getReWardAdManager() {
        return rewardManager;
    }

    @Override
    protected void onClose() {
        if (enhanceToolListener != null)
            enhanceToolListener.onClose();
    }


    @Override
    protected void topToShare(Bitmap endBitmap) {
        if (enhanceToolListener != null)
            enhanceToolListener.onShare(endBitmap);
    }

    @Override
    protected void jumpPhotoSelectorActivity(AIEffectBeanMaterial bean) {
    }

    public interface EnhanceToolListener {
        void onClose();

        void onShare(Bitmap endBitmap);
    }
}
