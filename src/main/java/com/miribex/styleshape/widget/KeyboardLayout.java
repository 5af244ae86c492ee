package com.miribex.styleshape.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root of a text-input screen: reports each size change, which is how the soft keyboard showing
 * (height shrinks) or hiding is seen.
 */
public class KeyboardLayout extends RelativeLayout {

    public interface OnSizeChangedListener {
        /** keyboardShown: the height shrank. */
        void onSizeChanged(boolean keyboardShown, int w, int h, int oldh);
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
