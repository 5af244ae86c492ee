package com.garnobex.ai.interfaces;

/**
 * Clicks of the AI pages (picture page, result page, stop dialog), handled by the view controller.
 */
public interface AIViewClickListener {
    void onAIPicShowBackClick();

    void onAIProcessStopConfirm();

    void onAIResultBackConfirm();

    void onAIResultContactTouchDown();

    void onAIResultContactTouchUp();

    void onAIResultSaveClick();

    void onBtnVerifyClick();

    void onReselectPic();
}
