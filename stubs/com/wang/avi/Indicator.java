package com.wang.avi;

/** Stand-in for AVLoadingIndicatorView's indicator type: the animation a loading view would draw. */
public abstract class Indicator {
}
