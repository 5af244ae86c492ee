package com.wang.avi.indicators;

import com.wang.avi.Indicator;

/** Stand-in for AVLoadingIndicatorView's ball-spin indicator; nothing is animated. */
public class BallSpinFadeLoaderIndicator extends Indicator {
}
