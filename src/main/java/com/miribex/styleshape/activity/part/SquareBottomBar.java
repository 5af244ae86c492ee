/*
 * A square-editing bottom bar that adds a barrage button to the library bar and keeps each tool
 * icon in its pressed or normal image. Tapping the barrage button toggles bottomBarState between
 * BARRAGE and NONE, updates the icons through TouchClicked, then reports BOTTOM_BARRAGE to the
 * inherited listener. TouchClicked shows one pressed icon and resets the rest through
 * resetOtherBitmap. resetAllStateNone extends the base reset to the barrage icon.
 */
package com.miribex.styleshape.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.miribex.libsquare.widget.LibSquareBottomBar;
import com.miribex.styleinstashape.R;

public class SquareBottomBar extends LibSquareBottomBar {
    /**
     * Item code passed to onBottomItemClick for the barrage button.
     */
    public static final int BOTTOM_BARRAGE = 22;
    private ImageView bottom_barrage;
    private View ly_barrage;
    /**
     * Only the barrage click handler writes this; it starts null, so the first tap selects
     * BARRAGE.
     */
    private BottomBarState bottomBarState;

    public SquareBottomBar(Context context) {
        super(context);
    }

    public SquareBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        ly_barrage = findViewById(R.id.ly_barrage);
        bottom_barrage = (ImageView) findViewById(R.id.bottom_barrage);
        bottom_barrage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap while BARRAGE is active switches to NONE, which restores every icon
                // through resetAllStateNone.
                if (bottomBarState != BottomBarState.BARRAGE) {
                    bottomBarState = BottomBarState.BARRAGE;
                    TouchClicked(bottomBarState);
                } else {
                    bottomBarState = BottomBarState.NONE;
                    TouchClicked(bottomBarState);
                }
                // The listener is told about both selecting and deselecting taps, each time with
                // BOTTOM_BARRAGE.
                if (listener != null) {
                    listener.onBottomItemClick(BOTTOM_BARRAGE);
                }
            }
        });
    }

    /**
     * Shows the pressed icon for EDIT, COMMON, EFFECT, PICKER or BARRAGE and restores the other
     * four. Any other state, including FRAME, LABEL, STICKER, MIRROR, NONE and null, resets all
     * icons. It does not update bottomBarState, so a call from outside leaves the barrage toggle
     * where it was.
     */
    public void TouchClicked(BottomBarState stat) {
        if (stat == BottomBarState.EDIT) {
            bottom_edit.setImageResource(com.miribex.libsquare.R.drawable.square_com_tool_edit_press);
            resetOtherBitmap(stat);
        } else if (stat == BottomBarState.COMMON) {
            bottom_common.setImageResource(com.miribex.libsquare.R.drawable.square_collage_tool_star_press);
            resetOtherBitmap(stat);
        } else if (stat == BottomBarState.EFFECT) {
            bottom_effect.setImageResource(com.miribex.libsquare.R.drawable.square_com_tool_effect_press);
            resetOtherBitmap(stat);
        } else if (stat == BottomBarState.PICKER) {
            bottom_picker.setImageResource(com.miribex.libsquare.R.drawable.square_com_tool_bg_press);
            resetOtherBitmap(stat);
        } else if (stat == BottomBarState.BARRAGE) {
            bottom_barrage.setImageResource(R.drawable.size_tool_snap_press);
            resetOtherBitmap(stat);
        } else {
            resetAllStateNone();
        }
    }

    /**
     * Restores the normal icon on each of the five tracked buttons except the one matching stat.
     */
    private void resetOtherBitmap(BottomBarState stat) {
        if (stat != BottomBarState.EDIT) {
            bottom_edit.setImageResource(com.miribex.libsquare.R.drawable.square_com_tool_edit);
        }

        if (stat != BottomBarState.EFFECT) {
            bottom_effect.setImageResource(com.miribex.libsquare.R.drawable.square_com_tool_effect);
        }

        if (stat != BottomBarState.PICKER) {
            bottom_picker.setImageResource(com.miribex.libsquare.R.drawable.square_com_tool_bg);
        }

        if (stat != BottomBarState.COMMON) {
            bottom_common.setImageResource(com.miribex.libsquare.R.drawable.square_collage_tool_star);
        }
        if (stat != BottomBarState.BARRAGE) {
            bottom_barrage.setImageResource(R.drawable.size_tool_snap);
        }
    }

    @Override
    public void resetAllStateNone() {
        // The base reset runs first, then this class's barrage icon is restored as well.
        super.resetAllStateNone();
        bottom_barrage.setImageResource(R.drawable.size_tool_snap);
    }

    public enum BottomBarState {
        NONE,
        EDIT,
        PICKER,
        EFFECT,
        FRAME,
        LABEL,
        STICKER,
        COMMON,
        MIRROR,
        BARRAGE
    }
}
