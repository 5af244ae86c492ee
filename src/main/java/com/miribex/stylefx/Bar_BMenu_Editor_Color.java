/*
 * Colour adjust menu: binds the five colour items to their stored slider values in
 * AdjustFilterFactory and forwards slider moves to one optional listener. The titles follow enum
 * order, so button i names item i. release clears the listener, and after that moves are dropped.
 */
package com.miribex.stylefx;

import g3.AdjustFilterFactory;

/**
 * The adjust screen's colour menu: red, green and blue channels, hue and temperature.
 */
public class Bar_BMenu_Editor_Color extends AdjustMenuBar<Bar_BMenu_Editor_Color.ColorBMenuItem> {

    public enum ColorBMenuItem {
        RChannel, GChannel, BChannel, Hue, Temperature
    }

    public interface OnMenuClickListener {
        void onMenuClick(ColorBMenuItem item, int progress);
    }

    private OnMenuClickListener listener;

    public Bar_BMenu_Editor_Color(AdjustActivity activity) {
        super(activity, ColorBMenuItem.values(), new int[]{R.string.fx_red, R.string.fx_green, R.string.fx_blue, R.string.fx_hue, R.string.fx_temperature});
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    public void release() {
        listener = null;
    }

    @Override
    int progressOf(ColorBMenuItem item) {
        // default covers Temperature, the only item not listed above.
        switch (item) {
            case RChannel: return AdjustFilterFactory.getRedProgress();
            case GChannel: return AdjustFilterFactory.getGreenProgress();
            case BChannel: return AdjustFilterFactory.getBlueProgress();
            case Hue: return AdjustFilterFactory.getHueProgress();
            default: return AdjustFilterFactory.getTemperatureProgress();
        }
    }

    @Override
    void onMenuClick(ColorBMenuItem item, int progress) {
        // A null listener, including after release, drops the move.
        if (listener != null) {
            listener.onMenuClick(item, progress);
        }
    }
}
