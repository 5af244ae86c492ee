/*
 * Bottom toolbar that inflates its buttons and reports taps to one BottomBarListener as integer
 * action codes: shape sends 1, filter 4, edit 2 and background 5. setStrawable switches a mode in
 * which the other buttons become invisible, the shape icon changes, and the shape button sends 8
 * instead of 1. The listener is optional, and taps made before setOnBottomBarListener are dropped.
 */
package com.miribex.styleshape.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miribex.styleinstashape.R;

public class BarBottom extends LinearLayout {

    private BottomBarListener listener;
    /**
     * stickerButton and styleButton are not looked up in initView, so setStrawable guards them
     * with null checks.
     */
    View shapeButton, stickerButton, styleButton, editButton,backgroundButton;
    ImageView shapeIcon;
    View filterButton;
    /**
     * Read on every shape tap, so the code sent depends on the mode at tap time, not at setup.
     */
    public Boolean strawBack = false;

    public BarBottom(Context context) {
        super(context);
        initView(context);
    }

    public BarBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_bar_bottom, this, true);

         shapeIcon = findViewById(R.id.im_shape);
        shapeButton = findViewById(R.id.bottom_shape);
        shapeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Example: after setStrawable(true) a shape tap calls onBottomAction(8), and
                    // after setStrawable(false) it calls onBottomAction(1).
                    if(strawBack){
                        listener.onBottomAction(8);
                    }else{
                        listener.onBottomAction(1);
                    }

                }
            }
        });

        filterButton = findViewById(R.id.bottom_filter);
        filterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBottomAction(4);
                }
            }
        });

        editButton = findViewById(R.id.bottom_edit);
        editButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBottomAction(2);
                }
            }
        });

        backgroundButton = findViewById(R.id.bottom_background);
        backgroundButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBottomAction(5);
                }
            }
        });

    }

    public interface BottomBarListener {

        void onBottomAction(int action);

    }

    public void setOnBottomBarListener(BottomBarListener listener) {
        this.listener = listener;
    }

    /**
     * flag is unboxed in the if, so passing null throws NullPointerException. INVISIBLE rather
     * than GONE keeps the hidden buttons' space in the LinearLayout, so the shape button keeps its
     * place when the mode toggles.
     */
    public void setStrawable(Boolean flag){
        strawBack = flag;
        if(flag){
            editButton.setVisibility(View.INVISIBLE);
            filterButton.setVisibility(View.INVISIBLE);
            backgroundButton.setVisibility(View.INVISIBLE);
            if (stickerButton != null) stickerButton.setVisibility(View.INVISIBLE);
            if (styleButton != null) styleButton.setVisibility(View.INVISIBLE);
            // The swapped icon marks the mode on the one button left visible, and the false branch
            // restores the default icon.
            shapeIcon.setImageResource(R.drawable.img_strawback);
        }else{
            editButton.setVisibility(View.VISIBLE);
            filterButton.setVisibility(View.VISIBLE);
            backgroundButton.setVisibility(View.VISIBLE);
            if (stickerButton != null) stickerButton.setVisibility(View.VISIBLE);
            if (styleButton != null) styleButton.setVisibility(View.VISIBLE);
            shapeIcon.setImageResource(R.drawable.img_bottom_shape);
        }
    }


}
