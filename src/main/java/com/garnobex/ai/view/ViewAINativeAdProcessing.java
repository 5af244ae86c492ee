/*
 * Container view inflated from dialog_task_ad_processing that provides the fl_native group and
 * records how long it was shown. show records the start time; hide logs the elapsed whole seconds
 * as an analytics event and sets the view GONE.
 */
package com.garnobex.ai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garnobex.ai.R;
import analytics.EventTracker;
import java.util.Collections;

public class ViewAINativeAdProcessing extends ConstraintLayout {
    private Context mContext;
    /**
     * Stays 0 until the first show and is not cleared by hide, so a second hide without a new show
     * logs the time since the earlier show.
     */
    private long mStarShowTime;

    public ViewAINativeAdProcessing(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public ViewAINativeAdProcessing(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public ViewAINativeAdProcessing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    /**
     * Looked up on every call rather than cached.
     */
    public ViewGroup getNativeAdParent() {
        return findViewById(R.id.fl_native);
    }

    public void hide() {
        if (mStarShowTime != 0) {
            // Integer division truncates, e.g. 4999 ms is logged as "4".
            EventTracker.logEvent("AI_processing_time", Collections.singletonMap("df", "" + (System.currentTimeMillis() - mStarShowTime) / 1000));
        }
        setVisibility(GONE);
    }

    protected void initView() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.dialog_task_ad_processing, this, true);
    }


    public boolean isShow() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        mStarShowTime = System.currentTimeMillis();
        setVisibility(VISIBLE);
    }
}
