// Stand-in for IndicatorSeekBar's listener (com.warkiz.widget): onSeeking on every change, a and b
// when tracking starts and stops.
package com.warkiz.widget;

public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void a(IndicatorSeekBar seekBar);

    void b(IndicatorSeekBar seekBar);
}
