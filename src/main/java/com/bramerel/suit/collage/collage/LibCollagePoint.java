package com.bramerel.suit.collage.collage;

import android.graphics.Point;

/**
 * One corner of a template cell in the 3060-unit template space, with the indices of the
 * vertical (h) and horizontal (v) divider lines it lies on (0 when it lies on none).
 */
public class LibCollagePoint {
    private Point oriPoint;
    private int hLineMode = 0;
    private int vLineMode = 0;
    private boolean isArcPoint = false;
    private int isOutRectLinePoint = 0;

    public Point GetPoint() {
        return oriPoint;
    }

    public void setOriPoint(Point point) {
        oriPoint = point;
    }

    public int gethLineMode() {
        return hLineMode;
    }

    public void sethLineMode(int mode) {
        hLineMode = mode;
    }

    public int getvLineMode() {
        return vLineMode;
    }

    public void setvLineMode(int mode) {
        vLineMode = mode;
    }

    public void setIsArcPoint(boolean arc) {
        isArcPoint = arc;
    }

    public void setIsOutRectLinePoint(int flag) {
        isOutRectLinePoint = flag;
    }
}
