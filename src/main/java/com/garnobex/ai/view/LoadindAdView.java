/*
 * Container view that inflates the loading_ad layout into itself and toggles its own visibility.
 */
package com.garnobex.ai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garnobex.ai.R;

public class LoadindAdView extends ConstraintLayout {
    private Context mContext;

    public LoadindAdView(Context context) {
        super(context);
        this.mContext = context;
        initView(context);
    }

    public LoadindAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(context);
    }

    public LoadindAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView(context);
    }

    /**
     * The change is posted to the view's queue and so runs later on the UI thread. INVISIBLE keeps
     * the view's layout space, unlike GONE.
     */
    public void hide() {
        post(new Runnable() {
            @Override
            public void run() {
                setVisibility(INVISIBLE);
            }
        });

    }

    /**
     * attachToRoot is true, so the layout's views become direct children of this ConstraintLayout.
     */
    protected void initView(Context context) {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.loading_ad, this, true);
    }


    /**
     * Both INVISIBLE and GONE count as not shown.
     */
    public boolean isShow() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Unlike hide, this sets visibility at once and is not posted.
     */
    public void show() {
        setVisibility(VISIBLE);
    }
}
