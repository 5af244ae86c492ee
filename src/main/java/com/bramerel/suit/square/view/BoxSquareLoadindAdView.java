/*
 * Builds a full-screen wait layer: a translucent dark background with a centred spinner, made
 * clickable so taps stop here instead of reaching the views beneath. show, hide and isShow only
 * set and read its visibility, and hide uses GONE so the hidden layer takes no layout space.
 */
package com.bramerel.suit.square.view;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A full-screen wait layer shown while a reward ad loads.
 */
public class BoxSquareLoadindAdView extends FrameLayout {

    public BoxSquareLoadindAdView(Activity activity) {
        super(activity);
        setBackgroundColor(0x99000000);
        setClickable(true);
        ProgressBar progress = new ProgressBar(activity);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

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
