/*
 * Light adjust menu: binds the four light items to their stored slider values and passes slider
 * moves to one optional listener. The titles are given in enum order, so button i names item i.
 * release drops the listener, and later moves are then ignored.
 */
package com.miribex.stylefx;

import g3.AdjustFilterFactory;

/**
 * The adjust screen's light menu: brightness, contrast, highlights and shadows.
 */
public class Bar_BMenu_Editor_Bright extends AdjustMenuBar<Bar_BMenu_Editor_Bright.BrightBMenuItem> {

    public enum BrightBMenuItem {
        Brightness, Contrast, Highlight, Shadow
    }

    public interface OnMenuClickListener {
        void onMenuClick(BrightBMenuItem item, int progress);
    }

    private OnMenuClickListener listener;

    public Bar_BMenu_Editor_Bright(AdjustActivity activity) {
        super(activity, BrightBMenuItem.values(), new int[]{R.string.fx_brightness, R.string.fx_contrast, R.string.fx_highlight, R.string.fx_shadow});
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    public void release() {
        listener = null;
    }

    @Override
    int progressOf(BrightBMenuItem item) {
        // default covers Shadow, the only item not listed above.
        switch (item) {
            case Brightness: return AdjustFilterFactory.getBrightnessProgress();
            case Contrast: return AdjustFilterFactory.getContrastProgress();
            case Highlight: return AdjustFilterFactory.getHighlightProgress();
            default: return AdjustFilterFactory.getShadowProgress();
        }
    }

    @Override
    void onMenuClick(BrightBMenuItem item, int progress) {
        // With no listener set, or after release, the move is dropped.
        if (listener != null) {
            listener.onMenuClick(item, progress);
        }
    }
}
