/*
 * An overlay inflated from one layout that shows the processed picture with its title and apply
 * text, all set by the controller. Taps go to the AIViewClickListener: the save button, the back
 * button through backStep, and the compare button's press and release. show(material) swaps in the
 * material before the page becomes visible.
 */
package com.garnobex.ai.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnobex.ai.R;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.interfaces.AIViewClickListener;

/**
 * The result page: the processed picture, a compare button (hold to see the original) and the
 * save / apply button.
 */
public class ViewAIResult extends FrameLayout {
    /**
     * Not final, because show(material) replaces it each time the page is shown for an effect.
     */
    private AIEffectBeanMaterial material;
    private final TextView title;
    private final ImageView image;
    private final TextView applyButton;
    private final View watchAdTip;
    private AIViewClickListener callBack;

    @SuppressLint("ClickableViewAccessibility")
    public ViewAIResult(Activity activity, AIEffectBeanMaterial material) {
        super(activity);
        this.material = material;
        LayoutInflater.from(activity).inflate(R.layout.view_ai_result, this, true);
        title = findViewById(R.id.ai_result_title);
        image = findViewById(R.id.ai_result_image);
        applyButton = findViewById(R.id.ai_result_save);
        watchAdTip = findViewById(R.id.ai_result_watch_ad_tip);
        // The back button goes through backStep, so it is handled the same way as the back key and
        // does nothing while the page is hidden.
        findViewById(R.id.ai_result_back).setOnClickListener(v -> backStep());
        applyButton.setOnClickListener(v -> {
            if (callBack != null) callBack.onAIResultSaveClick();
        });
        // Press sends touch-down and release or cancel sends touch-up, so the listener can show
        // the original only while the finger is held.
        findViewById(R.id.ai_result_compare).setOnTouchListener((v, event) -> {
            // Without a callback the touch is declined, so no later events of that gesture arrive
            // here.
            if (callBack == null) return false;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                callBack.onAIResultContactTouchDown();
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                callBack.onAIResultContactTouchUp();
            }
            // Taking the down event keeps the move, up and cancel events coming to this listener.
            return true;
        });
    }

    /**
     * Back on a shown result page leaves it for the effect list.
     *
     * @return true when the result page was shown and took the back key
     */
    public boolean backStep() {
        // A hidden page leaves the back key to other handlers.
        if (getVisibility() != VISIBLE) {
            return false;
        }
        if (callBack != null) callBack.onAIResultBackConfirm();
        return true;
    }

    public void hideWatchAdTip() {
        watchAdTip.setVisibility(GONE);
    }

    public void setApplyText(String text) {
        applyButton.setText(text);
    }

    public void setPageTitle(String text) {
        title.setText(text);
    }

    public void setResultBitmap(Bitmap bitmap) {
        image.setImageBitmap(bitmap);
    }

    public void setViewClickCallBack(AIViewClickListener callBack) {
        this.callBack = callBack;
    }

    public void showWatchAdTip() {
        watchAdTip.setVisibility(VISIBLE);
    }

    /**
     * Stores the effect first, so anything that reads it after the page appears gets the new one.
     */
    public void show(AIEffectBeanMaterial material) {
        this.material = material;
        show();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
