/*
 * A top bar view that inflates its own layout and reports taps to a single listener as
 * TemplateTopBarType values. Both constructors run init, which wires the back and share containers
 * to send TOP_BACK and TOP_SHARE. Taps are dropped while no listener is set.
 */
package com.bramerel.suit.collage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bramerel.suit.collage.R;

public class CollageTopBar extends LinearLayout {
    /**
     * One listener at a time; each setter call replaces it, and it may be null.
     */
    private OnTemplateTopBarListener listener;

    public interface OnTemplateTopBarListener{
        void onTopItemClick(TemplateTopBarType type);
    }
    public enum TemplateTopBarType{
        TOP_BACK,
        TOP_SAVE,
        TOP_INSTAGRAM,
        TOP_SHARE
    }
    public CollageTopBar(Context context) {
        super(context);
        init(context);
    }

    public CollageTopBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    private View vTopBack, ly_share;

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated views become children of this bar, which the
        // findViewById calls below rely on.
        inflater.inflate(R.layout.collage_view_template_top_bar, this, true);
        vTopBack = findViewById(R.id.ly_back_container);
        vTopBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setOnTemplateTopBarListener is called, or after null is passed
                // to it, are ignored.
                if (listener != null) {
                    listener.onTopItemClick(TemplateTopBarType.TOP_BACK);
                }
            }
        });
        ly_share = findViewById(R.id.ly_share_container);
        ly_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTopItemClick(TemplateTopBarType.TOP_SHARE);
                }
            }
        });
    }
    public void setOnTemplateTopBarListener(OnTemplateTopBarListener l){
        this.listener = l;
    }
}
