/*
 * Builds a row of eight equal text buttons. Each of the first seven reports its place in LABELS
 * plus one to onSizeChange, and the last, Done, calls onEditBarClose.
 */
package com.bramerel.suit.square.widget.edit;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The size bar: zoom in (1), zoom out (2), rotate right (3) and left (4), mirror (5), flip (6),
 * original (7), and done.
 */
public class SquareEditBarView extends LinearLayout {

    public interface SizeEditBarListener {
        void onSizeChange(int mode);

        void onEditBarClose();
    }

    /**
     * The order sets the mode numbers, so moving a label changes what it reports.
     */
    private static final String[] LABELS = {"Zoom in", "Zoom out", "Right", "Left", "Mirror", "Flip", "Original"};
    private SizeEditBarListener listener;

    public SquareEditBarView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // Two-line labels would sit lower on a shared baseline, below the screen's edge.
        setBaselineAligned(false);
        setBackgroundColor(Color.rgb(34, 34, 34));
        int height = (int) (80 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < LABELS.length; i++) {
            // Copied into a final local so each click reports its own mode; for example, "Mirror"
            // at index 4 sends 5.
            final int mode = i + 1;
            addItem(LABELS[i], height, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSizeChange(mode);
                    }
                }
            });
        }
        // Done sits outside the mode numbers and reports through its own callback.
        addItem("Done", height, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEditBarClose();
                }
            }
        });
    }

    private void addItem(String label, int height, OnClickListener click) {
        TextView item = new TextView(getContext());
        item.setText(label);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(Color.WHITE);
        item.setOnClickListener(click);
        // Zero width with weight 1 shares the row equally among all eight buttons.
        addView(item, new LayoutParams(0, height, 1));
    }

    public void setOnSizeEditBarViewListener(SizeEditBarListener listener) {
        this.listener = listener;
    }
}
