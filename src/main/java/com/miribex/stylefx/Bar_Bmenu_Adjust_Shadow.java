/*
 * Detail menu with two items, sharpness and saturation, whose slider positions come from
 * AdjustFilterFactory; slider moves go to one optional listener. The titles follow enum order, so
 * each button names its item. It has no release method, so the listener stays until it is
 * replaced.
 */
package com.miribex.stylefx;

import g3.AdjustFilterFactory;

/**
 * The adjust screen's detail menu: sharpness and saturation.
 */
public class Bar_Bmenu_Adjust_Shadow extends AdjustMenuBar<Bar_Bmenu_Adjust_Shadow.ShadowBMenuItem> {

    public enum ShadowBMenuItem {
        Sharpen, Saturation
    }

    public interface OnMenuClickListener {
        void onMenuClick(ShadowBMenuItem item, int progress);
    }

    private OnMenuClickListener listener;

    public Bar_Bmenu_Adjust_Shadow(AdjustActivity activity) {
        super(activity, ShadowBMenuItem.values(), new int[]{R.string.fx_sharpen, R.string.fx_saturation});
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    int progressOf(ShadowBMenuItem item) {
        // default covers Saturation.
        switch (item) {
            case Sharpen: return AdjustFilterFactory.getSharpenProgress();
            default: return AdjustFilterFactory.getSaturationProgress();
        }
    }

    @Override
    void onMenuClick(ShadowBMenuItem item, int progress) {
        if (listener != null) {
            listener.onMenuClick(item, progress);
        }
    }
}
