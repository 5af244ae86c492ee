/*
 * Builds a horizontally scrolling row of text buttons from two parallel arrays, tool numbers and
 * labels. Each button is 64dp wide and reports its tool number to the listener when tapped. The
 * remove and tools buttons are left out while their flags are off, and switching either flag
 * rebuilds the whole row.
 */
package com.bramerel.suit.square.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The square editor's tool bar: one button per tool, each reporting its tool number
 * (SquarePicActivity.onToolSelected). Remove and tools are shown only when switched on.
 */
public class LibSquareBottomBar extends HorizontalScrollView {
    public static final int REMOVE = 22;
    public static final int TOOLS = 23;

    public interface BottomBarListener {
        void onBottomItemClick(int pos);
    }

    /**
     * ITEMS and LABELS must keep the same length and order, because a button takes its label from
     * the same index as its number. The numbers are not in index order: index 10 is tool 4,
     * labelled Leak.
     */
    private static final int[] ITEMS = {1, 2, 3, 7, 9, 5, 6, 8, 16, 18, 4, 21, 17, 20, 24, 25, REMOVE, TOOLS};
    private static final String[] LABELS = {"Canvas", "Blur", "BG", "Edit", "Crop", "Filter", "Sticker",
            "Text", "Frame", "Border", "Leak", "Effect", "Adjust", "Popular", "Snap", "Paint", "Remove", "Tools"};

    private final LinearLayout itemLayout;
    private BottomBarListener listener;
    /**
     * Both optional buttons show by default; the constructor builds the row before either setter
     * can run.
     */
    private boolean showRemove = true;
    private boolean showTools = true;

    public LibSquareBottomBar(Context context) {
        this(context, null);
    }

    public LibSquareBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(itemLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        buildItems();
    }

    private void buildItems() {
        // Old buttons are cleared first, so a rebuild replaces the row instead of appending a
        // second copy.
        itemLayout.removeAllViews();
        int width = (int) (64 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < ITEMS.length; i++) {
            // Copied into a final local so each click listener captures its own tool number.
            final int pos = ITEMS[i];
            if ((pos == REMOVE && !showRemove) || (pos == TOOLS && !showTools)) {
                continue;
            }
            TextView item = new TextView(getContext());
            item.setText(LABELS[i]);
            item.setTag(pos);
            item.setGravity(Gravity.CENTER);
            item.setTextColor(Color.WHITE);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set after the row was built still
                    // receives clicks.
                    if (listener != null) {
                        listener.onBottomItemClick(pos);
                    }
                }
            });
            itemLayout.addView(item, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public void setIsShowRemove(boolean show) {
        this.showRemove = show;
        buildItems();
    }

    public void setIsShowTools(boolean show) {
        this.showTools = show;
        buildItems();
    }

    public void setOnBottomBarListener(BottomBarListener listener) {
        this.listener = listener;
    }
}
