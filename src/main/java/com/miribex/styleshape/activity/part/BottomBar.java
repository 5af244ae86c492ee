/*
 * A horizontal bar of six tool buttons that tracks which one is active. initViews inflates the
 * layout, finds each button's frame and image, and gives every frame a touch handler. On a press,
 * the handler toggles the shared state between that button's BottomBarState and NONE, calls the
 * onStateChanged hook, and then reports a fixed index to the listener. loadBitmaps decodes and
 * assigns the button icons separately and can be called again to replace them. The "new" badge on
 * the common button is hidden once a stored flag exists.
 */
package com.miribex.styleshape.activity.part;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miribex.styleinstashape.R;

import config.ConfigStore;

public class BottomBar extends LinearLayout {

    /**
     * Values the active-button state can take; NONE means no button is active.
     */
    public enum BottomBarState{NONE, EDIT, BARRAGE, BG, FLITER, FRAME, SHOT, COMMON, BLUR}

    /**
     * These image views get their bitmaps from loadBitmaps, not from initViews.
     */
    ImageView filterImage;
    ImageView editImage;
    ImageView bgImage;
    ImageView blurImage;
    ImageView commonImage;
    ImageView barrageImage;

    private FrameLayout editLayout;
    private FrameLayout common_Layout;
    private FrameLayout bgLayout;
    private FrameLayout blurLayout;
    private FrameLayout barrageLayout;
    private FrameLayout filterLayout;

    /**
     * Decoded icon bitmaps owned by this view, each recycled before loadBitmaps replaces it;
     * templateBitmap is the one shown in commonImage.
     */
    private Bitmap editBitmap;
    private Bitmap filterBitmap;
    private Bitmap bgBitmap;
    private Bitmap templateBitmap;
    private Bitmap barrageBitmap;
    private Bitmap blurBitmap;

    /**
     * The single shared selection that every touch handler reads and writes, so at most one button
     * is active and pressing the active one clears it to NONE.
     */
    private BottomBarState state = BottomBarState.NONE;

    /**
     * May be null; every handler checks it before reporting.
     */
    BottomBarListener listener;

    public BottomBar(Context context) {
        super(context);
        initViews(context);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * The inflated tree is added as a full-size child first, and only then can the findViewById
     * lookups below find the frames and images inside it.
     */
    private void initViews(Context context) {
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(param);
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_bottom_bar, null);
        addView(rootView, param);

        bgLayout = (FrameLayout) findViewById(R.id.ly_bottom_bg);
        barrageLayout = (FrameLayout) findViewById(R.id.ly_bottom_barrage);
        blurLayout = (FrameLayout) findViewById(R.id.ly_bottom_blur);
        common_Layout = (FrameLayout) findViewById(R.id.ly_bottom_common);
        editLayout = (FrameLayout) findViewById(R.id.ly_bottom_edit);
        filterLayout = (FrameLayout) findViewById(R.id.ly_bottom_filter);

        filterImage = (ImageView) findViewById(R.id.bottom_filter);
        // Only ACTION_DOWN acts, so the toggle happens when the finger touches, not on release.
        // Returning false leaves the event unconsumed, so Android sends the rest of that gesture
        // elsewhere.
        filterLayout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int motionEvent = event.getAction() & MotionEvent.ACTION_MASK;
                switch (motionEvent) {
                    case MotionEvent.ACTION_DOWN:
                        // Toggle example: with state BLUR, pressing filter gives FLITER; pressing
                        // filter again gives NONE. onStateChanged always runs before the listener
                        // hears of the press.
                        if (state != BottomBarState.FLITER) {
                            state = BottomBarState.FLITER;
                            onStateChanged(state);
                        } else {
                            state = BottomBarState.NONE;
                            onStateChanged(state);
                        }
                        // The listener gets 4 both when the filter is selected and when it is
                        // cleared, so it must read getBottomBarState to tell the two apart.
                        if (listener != null) {
                            listener.onItemSelected(4);
                        }
                        break;
                }
                return false;
            }
        });

        blurImage = (ImageView) findViewById(R.id.bottom_blur);
        // Same toggle as the filter button, using BLUR and reporting index 21.
        blurLayout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int motionEvent = event.getAction() & MotionEvent.ACTION_MASK;
                switch (motionEvent) {
                    case MotionEvent.ACTION_DOWN:
                        if (state != BottomBarState.BLUR) {
                            state = BottomBarState.BLUR;
                            onStateChanged(state);
                        } else {
                            state = BottomBarState.NONE;
                            onStateChanged(state);
                        }
                        if (listener != null) {
                            listener.onItemSelected(21);
                        }
                        break;
                }
                return false;
            }
        });

        commonImage = (ImageView) findViewById(R.id.bottom_common);
        common_Layout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int motionEvent = event.getAction() & MotionEvent.ACTION_MASK;
                switch (motionEvent) {
                    case MotionEvent.ACTION_DOWN://单击事件
                        // remember the click so the "new" badge stays hidden
                        ConfigStore.save(getContext(),"temp","shape_bg_new_clicked","yes");
                        // Hiding depends on the flag reading back as non-null; the same test runs
                        // again at the end of initViews so a badge dismissed earlier stays hidden
                        // in a newly built bar.
                        if(ConfigStore.load(getContext(),"temp","shape_bg_new_clicked")!=null){
                            ImageView mImageView =
                                    (ImageView) findViewById(R.id.imageNew);
                            mImageView.setVisibility(View.INVISIBLE);
                        }

                        // Toggles COMMON like the other buttons; the listener then gets index 19.
                        if (state != BottomBarState.COMMON) {
                            state = BottomBarState.COMMON;
                            onStateChanged(state);
                        } else {
                            state = BottomBarState.NONE;
                            onStateChanged(state);
                        }

                        if (listener != null) {
                            listener.onItemSelected(19);
                        }
                        break;
                }
                return false;
            }
        });

        editImage = (ImageView) findViewById(R.id.bottom_edit);
        // Same toggle pattern, using EDIT and reporting index 2.
        editLayout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int motionEvent = event.getAction() & MotionEvent.ACTION_MASK;
                switch (motionEvent) {
                    case MotionEvent.ACTION_DOWN://单击事件
                        if (state != BottomBarState.EDIT) {
                            state = BottomBarState.EDIT;
                            onStateChanged(state);
                        } else {
                            state = BottomBarState.NONE;
                            onStateChanged(state);
                        }

                        if (listener != null) {
                            listener.onItemSelected(2);
                        }
                        break;
                }
                return false;
            }
        });

        bgImage = (ImageView) findViewById(R.id.bottom_bg);
        // Same toggle pattern, using BG and reporting index 5.
        bgLayout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int motionEvent = event.getAction() & MotionEvent.ACTION_MASK;
                switch (motionEvent) {
                    case MotionEvent.ACTION_DOWN://单击事件
                        if (state != BottomBarState.BG) {
                            state = BottomBarState.BG;
                            onStateChanged(state);
                        } else {
                            state = BottomBarState.NONE;
                            onStateChanged(state);
                        }
                        if (listener != null) {
                            listener.onItemSelected(5);
                        }
                        break;
                }
                return false;
            }
        });

        barrageImage = (ImageView) findViewById(R.id.bottom_barrage);
        // Same toggle pattern, using BARRAGE and reporting index 20.
        barrageLayout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int motionEvent = event.getAction() & MotionEvent.ACTION_MASK;
                switch (motionEvent) {
                    case MotionEvent.ACTION_DOWN://单击事件
                        if (state != BottomBarState.BARRAGE) {
                            state = BottomBarState.BARRAGE;
                            onStateChanged(state);
                        } else {
                            state = BottomBarState.NONE;
                            onStateChanged(state);
                        }

                        if (listener != null) {
                            listener.onItemSelected(20);
                        }
                        break;
                }
                return false;
            }
        });

        // Runs once at construction: if an earlier press stored the flag, the badge starts hidden.
        if(ConfigStore.load(getContext(),"temp","shape_bg_new_clicked")!=null){
            ImageView mImageView =
                    (ImageView) findViewById(R.id.imageNew);
            mImageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Skips null, as on the first loadBitmaps call, and already-recycled bitmaps, so recycle is
     * called at most once per bitmap here.
     */
    private void recycleBitmap(Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }

    /**
     * Replays the current state through onStateChanged without changing it or notifying the
     * listener.
     */
    public void refresh() {
        onStateChanged(state);
    }

    /**
     * Empty hook called after every state change; subclasses can override it to update visuals.
     * The parameter shadows the field, and every call in this class passes the field's current
     * value.
     */
    public void onStateChanged(BottomBarState state) {
    }

    /**
     * For each button the image is cleared first, so the view never holds a bitmap after it is
     * recycled; then the old bitmap is recycled and a fresh one decoded. On the first call the
     * fields are null and recycling is skipped.
     */
    public void loadBitmaps() {

        editImage.setImageBitmap(null);
        recycleBitmap(editBitmap);
        editBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shape_bottom_edit);
        editImage.setImageBitmap(editBitmap);

        filterImage.setImageBitmap(null);
        recycleBitmap(filterBitmap);
        filterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shape_bottom_filter);
        filterImage.setImageBitmap(filterBitmap);

        bgImage.setImageBitmap(null);
        recycleBitmap(bgBitmap);
        bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shape_bottom_bg);
        bgImage.setImageBitmap(bgBitmap);

        commonImage.setImageBitmap(null);
        recycleBitmap(templateBitmap);
        templateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shape_bottom_template);
        commonImage.setImageBitmap(templateBitmap);

        barrageImage.setImageBitmap(null);
        recycleBitmap(barrageBitmap);
        barrageBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shape_bottom_barrage);
        barrageImage.setImageBitmap(barrageBitmap);

        blurImage.setImageBitmap(null);
        recycleBitmap(blurBitmap);
        blurBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shape_bottom_blur);
        blurImage.setImageBitmap(blurBitmap);
    }

    public BottomBarState getBottomBarState() {
        return state;
    }

    /**
     * Clears the selection from outside and fires onStateChanged, but unlike a press it does not
     * notify the listener.
     */
    public void setBottomBarStateNone() {
        state = BottomBarState.NONE;
        onStateChanged(state);
    }

    /**
     * index is one of the fixed codes the handlers pass: 2, 4, 5, 19, 20 or 21.
     */
    public interface BottomBarListener {
        void onItemSelected(int index);
    }

    /**
     * Replaces any earlier listener; passing null stops reporting.
     */
    public void setOnBottomBarListener(BottomBarListener listener) {
        this.listener = listener;
    }
}
