/*
 * Wraps one sticker with its placement on the canvas. The sticker's transform matrix maps its
 * local rectangle (0,0)-(width,height) to canvas coordinates, which gives the corners and centre
 * used for the frame, and the matrix's inverse gives the hit test. Drawing is skipped while the
 * holder is hidden.
 */
package org.obvivex.instasticker.core;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * A sticker as it stands on the canvas: visibility, last move target and hit test.
 */
public class StickerHolder {
    private final Sticker sticker;
    public boolean visible = true;
    public int x;
    public int y;

    public StickerHolder(Sticker sticker) {
        this.sticker = sticker;
    }

    public Sticker getSticker() {
        return sticker;
    }

    public Matrix getMatrix() {
        return sticker.transform;
    }

    /** The sticker's four corners (top-left, top-right, bottom-right, bottom-left) on the canvas. */
    public float[] getCorners() {
        float w = sticker.getWidth();
        float h = sticker.getHeight();
        float[] pts = {0, 0, w, 0, w, h, 0, h};
        sticker.transform.mapPoints(pts);
        return pts;
    }

    public float[] getCenter() {
        float[] pts = {sticker.getWidth() / 2f, sticker.getHeight() / 2f};
        sticker.transform.mapPoints(pts);
        return pts;
    }

    public boolean contains(float px, float py) {
        Matrix inverse = new Matrix();
        // A matrix with no inverse, such as one scaled to zero, contains no point. Example: a
        // translation by (100,50) on a 200x100 sticker maps the touch (150,80) back to (50,30),
        // which is inside.
        if (!sticker.transform.invert(inverse)) {
            return false;
        }
        float[] pt = {px, py};
        inverse.mapPoints(pt);
        return pt[0] >= 0 && pt[1] >= 0 && pt[0] <= sticker.getWidth() && pt[1] <= sticker.getHeight();
    }

    public void draw(Canvas canvas) {
        if (visible) {
            sticker.drawInCanvas(canvas);
        }
    }
}
