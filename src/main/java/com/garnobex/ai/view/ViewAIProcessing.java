/*
 * A full-size overlay inflated from one layout. Its visibility is its only state, switched by show
 * and hide and read by isShow.
 */
package com.garnobex.ai.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.garnobex.ai.R;

/**
 * The "processing" overlay shown while the AI request runs.
 */
public class ViewAIProcessing extends FrameLayout {

    public ViewAIProcessing(Activity activity) {
        super(activity);
        LayoutInflater.from(activity).inflate(R.layout.dialog_task_ad_processing, this, true);
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both read as not shown.
     */
    public boolean isShow() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
