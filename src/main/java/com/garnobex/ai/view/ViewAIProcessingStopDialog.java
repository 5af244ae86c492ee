/*
 * An overlay that stays hidden or visible through show and hide. Confirm hides it and reports
 * onAIProcessStopConfirm to the callback, if one is set; cancel only hides it.
 */
package com.garnobex.ai.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.garnobex.ai.R;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.interfaces.AIViewClickListener;

/**
 * Asks whether to stop a running AI request: confirm stops it, cancel keeps waiting.
 */
public class ViewAIProcessingStopDialog extends FrameLayout {
    private AIViewClickListener callBack;

    public ViewAIProcessingStopDialog(Activity activity, AIEffectBeanMaterial material) {
        super(activity);
        LayoutInflater.from(activity).inflate(R.layout.view_ai_processing_stop, this, true);
        // Hides before calling back, so the dialog is already closed when the listener reacts,
        // even if no callback is set.
        findViewById(R.id.ai_stop_confirm).setOnClickListener(v -> {
            hide();
            if (callBack != null) callBack.onAIProcessStopConfirm();
        });
        // Cancel reports nothing to the callback.
        findViewById(R.id.ai_stop_cancel).setOnClickListener(v -> hide());
    }

    public boolean isShow() {
        return getVisibility() == VISIBLE;
    }

    public void setViewClickCallBack(AIViewClickListener callBack) {
        this.callBack = callBack;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
