package com.miribex.styleshape.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Root layout that tells when the soft keyboard opens or closes: the window resizes it, and a
 * shrinking height means the keyboard is showing.
 */
public class KeyboardLayout extends FrameLayout {

    public interface OnSizeChangedListener {
        void onSizeChanged(boolean keyboardShown, int width, int height, int oldHeight);
    }

    private OnSizeChangedListener listener;

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null && oldh != 0) {
            listener.onSizeChanged(h < oldh, w, h, oldh);
        }
    }
}
