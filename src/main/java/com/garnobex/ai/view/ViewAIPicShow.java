package com.garnobex.ai.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnobex.ai.R;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.interfaces.AIViewClickListener;

/**
 * The picture page before processing: the cropped photo, the effect's title and the GO / Retry
 * button that starts processing, with the watch-ad tip and the "pick another photo" tip.
 */
public class ViewAIPicShow extends FrameLayout {
    private final AIEffectBeanMaterial material;
    private final TextView title;
    private final ImageView image;
    private final TextView verifyButton;
    private final View freeIcon;
    private final View watchAdTip;
    private final View photoSelectorTip;
    private AIViewClickListener callBack;

    public ViewAIPicShow(Activity activity, AIEffectBeanMaterial material) {
        super(activity);
        this.material = material;
        LayoutInflater.from(activity).inflate(R.layout.view_ai_pic_show, this, true);
        title = findViewById(R.id.ai_pic_title);
        image = findViewById(R.id.ai_pic_image);
        verifyButton = findViewById(R.id.ai_pic_verify);
        freeIcon = findViewById(R.id.ai_pic_free_icon);
        watchAdTip = findViewById(R.id.ai_pic_watch_ad_tip);
        photoSelectorTip = findViewById(R.id.ai_pic_selector_tip);
        findViewById(R.id.ai_pic_back).setOnClickListener(v -> {
            if (callBack != null) callBack.onAIPicShowBackClick();
        });
        verifyButton.setOnClickListener(v -> {
            // Disabled until the controller points at it again, so one tap starts one request.
            verifyButton.setEnabled(false);
            if (callBack != null) callBack.onBtnVerifyClick();
        });
        findViewById(R.id.ai_pic_reselect).setOnClickListener(v -> {
            photoSelectorTip.setVisibility(GONE);
            if (callBack != null) callBack.onReselectPic();
        });
    }

    /**
     * Back closes the "pick another photo" tip when it is open.
     *
     * @return true when the back key was used here
     */
    public boolean backKey() {
        if (photoSelectorTip.getVisibility() == VISIBLE) {
            photoSelectorTip.setVisibility(GONE);
            return true;
        }
        return false;
    }

    public void hideWatchAdTip() {
        watchAdTip.setVisibility(GONE);
    }

    /** Makes the GO / Retry button usable again after a request ended. */
    public void pointBtnVerifyApply() {
        post(() -> verifyButton.setEnabled(true));
    }

    public void setAIBitmapSrc(Bitmap bitmap) {
        image.setImageBitmap(bitmap);
    }

    public void setBtnTxt(String text) {
        verifyButton.setText(text);
    }

    public void setIconFreeHide() {
        freeIcon.setVisibility(GONE);
    }

    public void setIconFreeShow() {
        freeIcon.setVisibility(VISIBLE);
    }

    public void setPageTitle(String text) {
        title.setText(material != null && material.getName() != null ? text + " · " + material.getName() : text);
    }

    public void setViewClickCallBack(AIViewClickListener callBack) {
        this.callBack = callBack;
    }

    public void showPhotoSelectorTip() {
        photoSelectorTip.setVisibility(VISIBLE);
    }

    public void showWatchAdTip() {
        watchAdTip.setVisibility(VISIBLE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
