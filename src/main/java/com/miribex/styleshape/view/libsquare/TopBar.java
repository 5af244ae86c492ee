/*
 * Top bar that inflates its own layout and turns taps on the share and back controls into numeric
 * actions for a single OnTopBarListener. It also swaps which share text and camera button are
 * visible. initView runs from both constructors, so the child lookups and listeners are ready
 * before any setter is called.
 */
package com.miribex.styleshape.view.libsquare;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.miribex.styleinstashape.R;

public class TopBar extends LinearLayout {

    View shareText;
    View shareTextHidden;
    View cameraButton;
    private FrameLayout shareButton;

    private OnTopBarListener listener;

    public TopBar(Context context) {
        super(context);
        initView(context);
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates with attachToRoot set to true, so the children become part of this bar and the
        // findViewById calls below find them.
        layoutInflater.inflate(R.layout.mysquare_view_top_bar, this, true);

        shareButton = (FrameLayout) findViewById(R.id.ly_share);
        shareButton.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View view) {

                if (listener != null) {
                    // The share control reports action 3. With no listener set, the tap is
                    // ignored.
                    listener.onAction(3);
                }

            }
        });


        findViewById(R.id.vTopBack).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The back control reports action 2, also only when a listener is set.
                    listener.onAction(2);
                }
            }
        });


        shareTextHidden = findViewById(R.id.share_text1);
        shareText = findViewById(R.id.share_text);
        cameraButton = findViewById(R.id.btCamera);


        // Initial visibility matches setNewBGSave(false).
        shareTextHidden.setVisibility(View.GONE);
        shareText.setVisibility(View.VISIBLE);
        cameraButton.setVisibility(View.VISIBLE);

    }



    /**
     * true shows the alternative share text and hides the regular one and the camera button. false
     * restores the initial state.
     */
    public void setNewBGSave(boolean isWhiteBackground) {
        if (isWhiteBackground) {
            shareTextHidden.setVisibility(View.VISIBLE);
            shareText.setVisibility(View.GONE);
            cameraButton.setVisibility(View.GONE);

        } else {
            shareTextHidden.setVisibility(View.GONE);
            shareText.setVisibility(View.VISIBLE);
            cameraButton.setVisibility(View.VISIBLE);
        }

    }

    public void setOnTopBarListener(OnTopBarListener listener) {
        this.listener = listener;
    }

    public interface OnTopBarListener {

        public void onAction(int action);
    }
}
