package com.miribex.styleshape.activity.part;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Panel of picture moves. Action codes: 1 zoom in, 2 zoom out, 3 rotate right, 4 rotate left,
 * 5 mirror, 6 mirror back.
 */
public class ShotBarView extends FrameLayout {

    public interface ShotBarViewListener {
        void onShotAction(int action);
    }

    public ShotBarView(Context context) {
        super(context);
    }

    public void release() {
        removeAllViews();
    }
}
