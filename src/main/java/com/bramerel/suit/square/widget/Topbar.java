/*
 * Wires the share button found in the inflated layout and forwards its taps to the listener as
 * item 3; nothing else in the bar is handled here.
 */
package com.bramerel.suit.square.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.bramerel.suit.square.R;

/**
 * The square editor's top bar; its share button ({@code ly_share}) reports item 3.
 */
public class Topbar extends RelativeLayout {
    public static final int ITEM_SHARE = 3;

    public interface TopBarListener {
        void onTopBarClick(int item);
    }

    private TopBarListener listener;

    public Topbar(Context context) {
        super(context);
    }

    public Topbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // onFinishInflate runs once the XML children exist, so the share view can be found. A bar
        // built in code has no such child, so share stays null and no click is wired.
        super.onFinishInflate();
        View share = findViewById(R.id.ly_share);
        if (share != null) {
            share.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so it may be set after inflation.
                    if (listener != null) {
                        listener.onTopBarClick(ITEM_SHARE);
                    }
                }
            });
        }
    }

    public void setOnTopBarListener(TopBarListener listener) {
        this.listener = listener;
    }
}
