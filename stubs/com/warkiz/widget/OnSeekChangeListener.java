// Stand-in for IndicatorSeekBar's listener (com.warkiz.widget): onSeeking on every change,
// onStartTrackingTouch and onStopTrackingTouch when tracking starts and stops.
package com.warkiz.widget;

public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
