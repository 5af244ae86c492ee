// Stand-in for IndicatorSeekBar's SeekParams (com.warkiz.widget).
package com.warkiz.widget;

/**
 * Carries only progress and fromUser.
 */
public class SeekParams {
    public final IndicatorSeekBar seekBar;
    public int progress;
    public boolean fromUser;

    public SeekParams(IndicatorSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
