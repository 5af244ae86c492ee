/*
 * Builds a horizontal bar of five equal-width text items (Text, the three colour presets, Done)
 * and passes each tap to the SnapBarListener when one is set. The bar starts hidden and only show
 * makes it visible. onKeyboardChanged moves it through its top margin, and release drops the
 * listener and hides the soft keyboard for the given EditText.
 */
package com.bramerel.suit.square.widget.snap;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The snap text bar: edit the text, pick its colours (white on dark, black on light, white on
 * clear) and close.
 */
public class BarrageBarView extends LinearLayout {

    public interface SnapBarListener {
        void onClose();

        void onColorChanged(int fontColor, int bgColor);

        void onEditText();
    }

    private static final String[] LABELS = {"White", "Black", "Clear"};
    /**
     * Rows match LABELS by index: the first value is the font colour and the second the background
     * colour. The 0x88 alpha makes the two dark and light backgrounds partly transparent.
     */
    private static final int[][] COLORS = {{Color.WHITE, 0x88000000}, {Color.BLACK, 0x88ffffff}, {Color.WHITE, Color.TRANSPARENT}};
    private final EditText editText;
    private final InputMethodManager inputManager;
    private SnapBarListener listener;

    public BarrageBarView(Context context, EditText editText, InputMethodManager inputManager) {
        super(context);
        this.editText = editText;
        this.inputManager = inputManager;
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.rgb(34, 34, 34));
        addItem("Text", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEditText();
                }
            }
        });
        // LABELS and COLORS are read with the same index, so COLORS needs at least as many rows as
        // LABELS has entries, or the loop throws.
        for (int i = 0; i < LABELS.length; i++) {
            // A final copy of the row, so each click listener keeps its own preset rather than the
            // loop variable.
            final int[] colors = COLORS[i];
            addItem(LABELS[i], new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onColorChanged(colors[0], colors[1]);
                    }
                }
            });
        }
        addItem("Done", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        // Hidden until show is called; the listener can be set before or after.
        setVisibility(GONE);
    }

    private void addItem(String label, OnClickListener click) {
        TextView item = new TextView(getContext());
        item.setText(label);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(Color.WHITE);
        item.setOnClickListener(click);
        // Width 0 with weight 1 shares the bar's width equally among the items. The height is 48
        // dp in pixels, so a density of 2.0 gives 96 px.
        addView(item, new LayoutParams(0, (int) (48 * getResources().getDisplayMetrics().density), 1));
    }

    public void setOnSnapBarListener(SnapBarListener listener) {
        this.listener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /** Keeps the bar right above the keyboard: height is the visible height, oldtop the previous one. */
    public void onKeyboardChanged(int width, int height, int oldtop) {
        // Only applies when the parent gives margin params and the height is positive. The top
        // margin is the visible height minus the bar's height, so with 1200 and a 96 px bar it is
        // 1104; a bar taller than the visible area is clamped to 0.
        if (getLayoutParams() instanceof MarginLayoutParams && height > 0) {
            MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
            lp.topMargin = Math.max(0, height - getHeight());
            setLayoutParams(lp);
        }
    }

    /**
     * After this, taps reach no listener. The keyboard is hidden only when both the manager and
     * the EditText were given.
     */
    public void release() {
        listener = null;
        if (inputManager != null && editText != null) {
            inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
