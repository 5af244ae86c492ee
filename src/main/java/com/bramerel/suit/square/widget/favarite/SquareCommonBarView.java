/*
 * Builds a row of six tool buttons plus Done, each an equal-width FrameLayout of stacked layers.
 * Each button reports its entry from ITEMS, not its position, so the numbers skip 3. Only the Blur
 * button gets an image behind its label and a hidden "+" above it; setBlurImage and
 * setImgAddVisible change these later.
 */
package com.bramerel.suit.square.widget.favarite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerel.suit.square.R;

/**
 * The "popular" bar: reset background (0), colour straw (1), blur background (2, showing the
 * blur source and, while its seek bar is up, a "+" to pick another picture), shadow (4),
 * overlay (5), mosaic (6), and done ({@code favorite_sure}).
 */
public class SquareCommonBarView extends LinearLayout {

    public interface OnCommonClickedListener {
        void onCommonClicked(int index);
    }

    /**
     * Parallel to LABELS, so "Shadow" sits at position 3 but sends 4.
     */
    private static final int[] ITEMS = {0, 1, 2, 4, 5, 6};
    private static final String[] LABELS = {"Reset", "Straw", "Blur", "Shadow", "Overlay", "Mosaic"};
    private OnCommonClickedListener listener;
    /**
     * Created only for entry 2, which ITEMS holds once, so both are set once the constructor ends.
     */
    private ImageView blurImage;
    private TextView imgAdd;

    public SquareCommonBarView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.rgb(34, 34, 34));
        for (int i = 0; i < ITEMS.length; i++) {
            final int index = ITEMS[i];
            FrameLayout item = new FrameLayout(context);
            if (index == 2) {
                // Added before the label so the text draws over the picture.
                blurImage = new ImageView(context);
                blurImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                item.addView(blurImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
            }
            TextView label = new TextView(context);
            label.setText(LABELS[i]);
            label.setTextColor(Color.WHITE);
            label.setGravity(Gravity.CENTER);
            item.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            if (index == 2) {
                // Added last so it lies above the label at its top end corner, hidden until
                // setImgAddVisible(true).
                imgAdd = new TextView(context);
                imgAdd.setText("+");
                imgAdd.setTextColor(Color.WHITE);
                imgAdd.setGravity(Gravity.TOP | Gravity.END);
                imgAdd.setVisibility(GONE);
                item.addView(imgAdd, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
            }
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCommonClicked(index);
                    }
                }
            });
            // Zero width with weight 1 gives each of the seven buttons an equal share of the row.
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        TextView sure = new TextView(context);
        // Done gets no click listener here; it is only given the id favorite_sure, by which it can
        // be found.
        sure.setId(R.id.favorite_sure);
        sure.setText("Done");
        sure.setTextColor(Color.WHITE);
        sure.setGravity(Gravity.CENTER);
        addView(sure, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void setOnCommonClickedListener(OnCommonClickedListener listener) {
        this.listener = listener;
    }

    public void setBlurImage(Bitmap bitmap) {
        blurImage.setImageBitmap(bitmap);
    }

    public void setImgAddVisible(boolean visible) {
        imgAdd.setVisibility(visible ? VISIBLE : GONE);
    }
}
