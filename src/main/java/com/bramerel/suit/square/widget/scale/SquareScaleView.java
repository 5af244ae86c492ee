/*
 * Builds a scrolling row of canvas-ratio buttons above a Done button. A click highlights the
 * matching button and sends its ratio to onScaleChanged, and Done calls onScaleFinish. The
 * constructor highlights the button of the ratio it is given.
 */
package com.bramerel.suit.square.widget.scale;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The canvas bar: picks the canvas ratio (width / height; -1 is the picture's own ratio) and
 * closes with done.
 */
public class SquareScaleView extends LinearLayout {

    public interface ScaleListener {
        void onScaleChanged(float scale);

        void onScaleFinish();
    }

    /**
     * Parallel to LABELS; -1 stands for the picture's own ratio.
     */
    static final float[] RATIOS = {-1f, 1f, 4f / 5f, 5f / 4f, 3f / 4f, 4f / 3f, 2f / 3f, 3f / 2f, 9f / 16f, 16f / 9f, 1f / 2f, 2f};
    static final String[] LABELS = {"Original", "1:1", "4:5", "5:4", "3:4", "4:3", "2:3", "3:2", "9:16", "16:9", "1:2", "2:1"};
    private ScaleListener listener;
    private final TextView[] items = new TextView[RATIOS.length];

    public SquareScaleView(Context context, float currentRatio) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.rgb(34, 34, 34));
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        LinearLayout row = new LinearLayout(context);
        // Each button is 64dp wide, and the row scrolls sideways when it is wider than the bar.
        int width = (int) (64 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < RATIOS.length; i++) {
            final float ratio = RATIOS[i];
            TextView item = new TextView(context);
            item.setText(LABELS[i]);
            item.setGravity(Gravity.CENTER);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(ratio);
                    if (listener != null) {
                        listener.onScaleChanged(ratio);
                    }
                }
            });
            items[i] = item;
            row.addView(item, new LayoutParams(width, LayoutParams.MATCH_PARENT));
        }
        scroll.addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Weight 1 with zero height gives the list all the height that the 40dp Done row leaves.
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        TextView done = new TextView(context);
        done.setText("Done");
        done.setGravity(Gravity.CENTER);
        done.setTextColor(Color.WHITE);
        done.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onScaleFinish();
                }
            }
        });
        addView(done, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (40 * getResources().getDisplayMetrics().density)));
        // No listener can be set yet, so only the highlight changes here.
        select(currentRatio);
    }

    /** Marks the item of this ratio (the nearest one within 1%). */
    private void select(float ratio) {
        for (int i = 0; i < RATIOS.length; i++) {
            // The tolerance is 1% of |ratio|. For 0.8 it is 0.008, so 4:5 is marked and 3:4 (0.75)
            // is not; -1 matches only Original, and a ratio of 0 marks nothing.
            boolean on = Math.abs(RATIOS[i] - ratio) < 0.01f * Math.abs(ratio);
            // Every button is recoloured on each call, so the previous highlight clears.
            items[i].setTextColor(on ? Color.rgb(255, 64, 129) : Color.WHITE);
        }
    }

    public void setListener(ScaleListener listener) {
        this.listener = listener;
    }
}
