/*
 * A panel of seek bars that edit mask outer spacing, inner spacing and corner radius, saving each
 * user drag into CollageUtil and reporting it to a listener. init picks one of two layouts: with
 * isShape only the outer bar is looked up, so the inner and corner fields stay null and their
 * setters do nothing. Saving and reporting happen only while seekbarTouched is true, between the
 * start and stop of a touch, so progress set from code does not loop back. The reset button
 * restores inner 6, outer 2, radius 0 and is enabled only when stored values differ from these.
 */
package com.bramerel.suit.collage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.bramerel.suit.collage.R;
import com.bramerel.suit.collage.util.CollageUtil;

public class CollageViewAdjustBar extends RelativeLayout {

    public enum AdjustModeEnum{
        ADJUST_MODE_OUTER,
        ADJUST_MODE_INNER,
        ADJUST_MODE_CORNER
    }

    private SeekBar seekBarInnerResize;
    private SeekBar seekBarOuterResize;
    private SeekBar seekBarCornerResize;
    private OnResetListener mResetListener;
    /**
     * Shared by all three bar listeners; true from onStartTrackingTouch until onStopTrackingTouch.
     */
    private boolean seekbarTouched = false;
    private OnSeekBarChangedListener mSeekBarChangedListener;
    private View mBtnReset;
    /**
     * Source of the starting progress and target of every user change and reset.
     */
    private CollageUtil mCollageUtil = null;

    public CollageViewAdjustBar(Context context, boolean isShape) {
        super(context);
        init(context,isShape);
    }

    public CollageViewAdjustBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,false);
    }

    private void init(Context context,boolean isShape) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mCollageUtil = CollageUtil.getInstance(context);
        if(isShape){
            inflater.inflate(R.layout.collage_view_shape_template_adjust, this, true);
        } else {
            inflater.inflate(R.layout.collage_view_template_adjust, this, true);
            seekBarInnerResize = (SeekBar) findViewById(R.id.seekbar_inner);
            seekBarInnerResize.setOnSeekBarChangeListener(new OnAdjustSeekBarChangeListener());
            seekBarCornerResize = (SeekBar) findViewById(R.id.seekbar_corner);
            seekBarCornerResize.setOnSeekBarChangeListener(new OnAdjustSeekBarChangeListener());
            // Runs while seekbarTouched is false, so setting the starting progress neither saves
            // nor notifies.
            setInnerValue(mCollageUtil.getMaskInner());
            // The radius is converted to float and then truncated to int, so 3.7 becomes progress
            // 3.
            setCornerValue((int) (float) mCollageUtil.getMaskRadius());
        }
        seekBarOuterResize = (SeekBar) findViewById(R.id.seekbar_outer);
        seekBarOuterResize.setOnSeekBarChangeListener(new OnAdjustSeekBarChangeListener());
        // The outer bar exists in both layouts, so it is always initialised.
        setOuterValue(mCollageUtil.getMaskOuter());
        mBtnReset = findViewById(R.id.btn_reset);
        mBtnReset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled first; resetDefault's setProgress calls cannot re-enable it because
                // onProgressChanged ignores changes while no touch is active.
                mBtnReset.setEnabled(false);
                resetDefault();
                if(mResetListener != null){
                    mResetListener.onReset();
                }
            }
        });
        // Example: stored inner 6, outer 2, radius 0 makes isDefaultValue true, so the button
        // starts disabled.
        mBtnReset.setEnabled(!isDefaultValue());
    }
    /**
     * These defaults must match the values written in resetDefault, or the button state would not
     * reflect a reset.
     */
    private boolean isDefaultValue(){
        if(mCollageUtil.getMaskInner() != 6){
            return false;
        }
        if (mCollageUtil.getMaskOuter() != 2){
            return false;
        }
        if(mCollageUtil.getMaskRadius() != 0){
            return false;
        }
        return true;
    }
    /**
     * Each value is set on the bar and in CollageUtil; with the shape layout the inner and corner
     * bars are absent, but the stored values are still reset.
     */
    private void resetDefault(){
        setInnerValue(6);
        mCollageUtil.setMaskInner(6);
        setOuterValue(2);
        mCollageUtil.setMaskOuter(2);
        setCornerValue(0);
        mCollageUtil.setMaskRadius(0);
    }


    /**
     * No-op when the corner bar was not looked up, as with the shape layout.
     */
    public void setCornerValue(int value){
        if(seekBarCornerResize != null){
            seekBarCornerResize.setProgress(value);
        }
    }


    /**
     * The float is truncated toward zero, so 6.9 sets progress 6.
     */
    public void setInnerValue(float value){
        if(seekBarInnerResize != null){
            seekBarInnerResize.setProgress((int)value);
        }
    }
    public void setOnResetListener(OnResetListener l){
        mResetListener = l;
    }
    public void setOnSeekBarChangedListener(OnSeekBarChangedListener l){
        mSeekBarChangedListener = l;
    }
    public void setOuterValue(float value){
        if(seekBarOuterResize != null){
            seekBarOuterResize.setProgress((int)value);
        }
    }

    class OnAdjustSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        public OnAdjustSeekBarChangeListener() {
            super();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Both conditions are required, so with no listener set a drag neither saves the value
            // nor re-enables reset.
            if (mSeekBarChangedListener != null && seekbarTouched) {

                if (seekBar == seekBarOuterResize) {
                    mCollageUtil.setMaskOuter(progress);
                    mSeekBarChangedListener.onProgressChanged(AdjustModeEnum.ADJUST_MODE_OUTER, progress);
                } else if (seekBar == seekBarInnerResize) {
                    mCollageUtil.setMaskInner(progress);
                    mSeekBarChangedListener.onProgressChanged(AdjustModeEnum.ADJUST_MODE_INNER, progress);
                } else if(seekBar == seekBarCornerResize) {
                    mCollageUtil.setMaskRadius(progress);
                    mSeekBarChangedListener.onProgressChanged(AdjustModeEnum.ADJUST_MODE_CORNER,progress);
                }
                // Any user change enables reset, even one that moves a value back to its default.
                mBtnReset.setEnabled(true);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {
            // Set before the drag's progress events arrive, so they are saved and reported.
            seekbarTouched = true;
            if(mSeekBarChangedListener != null){
                mSeekBarChangedListener.onStartTouch();
            }

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // After this, progress set from code is ignored until the next touch starts.
            seekbarTouched = false;
            if(mSeekBarChangedListener != null){
                mSeekBarChangedListener.onStopTouch();
            }
        }

    }


    public interface OnResetListener {

        void onReset();

    }

    public interface OnSeekBarChangedListener {

        /**
         * value is the bar's raw integer progress, already saved to CollageUtil before this call.
         */
        void onProgressChanged(AdjustModeEnum mode, int value);

        void onStartTouch();

        void onStopTouch();

    }

}
