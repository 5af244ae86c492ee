/*
 * Panel view that turns taps on six move buttons into numbered actions and reports close and
 * confirm, all to one optional listener. A null listener drops every tap. Each button's code comes
 * from its place in ACTION_IDS.
 */
package com.miribex.styleshape.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.miribex.styleinstashape.R;

/**
 * The adjust panel: zoom, rotate and mirror the picture inside the shape, with close and confirm.
 * Moves are reported with the shot action codes (1 zoom in .. 6 mirror back).
 */
public class ShapeEditBarView extends FrameLayout {

    public interface ShapeEditBarViewListener {
        void onShotAction(int action);

        void onClose();

        void onConfirm();
    }

    /**
     * Order matters: index i reports action i + 1, so zoom in is 1, rotate right is 3 and mirror
     * back is 6.
     */
    private static final int[] ACTION_IDS = {R.id.shape_edit_zoom_in, R.id.shape_edit_zoom_out,
            R.id.shape_edit_rotate_right, R.id.shape_edit_rotate_left, R.id.shape_edit_mirror,
            R.id.shape_edit_mirror_back};

    private ShapeEditBarViewListener listener;

    public ShapeEditBarView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_shape_edit_bar, this, true);
        for (int i = 0; i < ACTION_IDS.length; i++) {
            // Copied into a final local so that each click listener keeps its own code.
            final int action = i + 1;
            findViewById(ACTION_IDS[i]).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onShotAction(action);
                    }
                }
            });
        }
        findViewById(R.id.shape_edit_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        findViewById(R.id.shape_edit_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // onConfirm always comes first, followed by the same onClose that a close tap
                    // sends.
                    listener.onConfirm();
                    listener.onClose();
                }
            }
        });
    }

    public void setOnShapeEditBarViewListener(ShapeEditBarViewListener listener) {
        this.listener = listener;
    }
}
