package com.garnobex.ai.interfaces;

import android.graphics.Bitmap;

/**
 * What the AI processing controller reports to its screen.
 */
public interface OnEnhanceFunctionListener {
    void onAiRetryPageShow();

    void onAiSuccPageShow();

    void onBackToAIList();

    void onEnhanceApplySuccess(Bitmap bitmap);

    void onEnhanceProcessCanced();

    void onReselectPic();

    void onSaveButtonClick();
}
