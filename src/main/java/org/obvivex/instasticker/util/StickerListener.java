package org.obvivex.instasticker.util;

/**
 * Size of the canvas the stickers are rendered to and of the view they are shown in.
 */
public interface StickerListener {
    int getCanvasWidth();

    int getCanvasHeight();

    int getViewWidth();

    int getViewHeight();

    void setWidth(int width);

    void setHeight(int height);
}
