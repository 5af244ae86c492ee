/*
 * Top bar view that inflates its layout and registers click handlers on the back and share views;
 * both constructors run the same initView.
 */
package com.miribex.styleshape.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.miribex.styleinstashape.R;

public class BarTop extends LinearLayout {

    public BarTop(Context context) {
        super(context);
        initView(context);
    }

    public BarTop(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
     * which findViewById then searches.
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_bar_top, this, true);

        findViewById(R.id.vTopBack).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        findViewById(R.id.ly_share).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public void setOnBarTopEventListener(BarTopEventListener listener) {
    }

    public interface BarTopEventListener {

    }

}
