package com.bramerel.suit.collage.widget.frame.view;

import com.miribex.styleshape.online_frame.OnlineGroupFrameRes;

/**
 * What the frame panel reports: a frame picked, the no-frame and confirm buttons, the size, hue
 * and alpha sliders, and the state of a frame download.
 */
public interface OnFrameOnlineListener {
    void onFrameItemSelect(OnlineGroupFrameRes item, int position);

    void onNoFrameClick();

    void onFrameSureClick();

    void onFrameSizeChanged(int progress);

    void onFrameAlphaChanged(int progress);

    void onFrameHueChanged(int progress);

    void onFrameUpdated();

    void showFrameDownloading();

    void hideFrameDownloading();

    void failFrameDownloading();
}
