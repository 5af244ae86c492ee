package com.miribex.doodle.doodleitem.pen;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import app.doodle.DoodleHost;
import app.doodle.DoodleItem;
import app.doodle.PenStyle;

/**
 * Pens of the doodle. The eraser clears what earlier items drew on the doodle layer; every other
 * pen paints with the item's colour.
 */
public enum DoodlePen implements PenStyle {
    BRUSH, COPY, ERASER, TEXT, BITMAP, MOSAIC, LITTLE_PATTERN;

    @Override
    public void config(DoodleItem item, Paint paint) {
        if (this == ERASER) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            paint.setXfermode(null);
        }
    }

    @Override
    public void drawHelpers(Canvas canvas, DoodleHost doodle) {
    }

    @Override
    public PenStyle copy() {
        return this;
    }
}
