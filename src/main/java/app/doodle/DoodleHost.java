/*
 * Drawing surface that items query for bitmap, scales, size, color, pen and shape, and can redraw.
 */
package app.doodle;

import android.graphics.Bitmap;

public interface DoodleHost {
    Bitmap getBitmap();
    float  getUnitSize();
    float  getDoodleScale();
    float  getSize();
    ColorStyle getColor();
    PenStyle getPen();
    ShapeStyle getShape();
    void   setSize(float size);

    void redraw();
}
