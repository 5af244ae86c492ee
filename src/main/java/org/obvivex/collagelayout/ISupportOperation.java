/*
 * Contract for items that draw onto a canvas and accept touch events, rotation, scaling and
 * translation.
 */
package org.obvivex.collagelayout;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

public interface ISupportOperation {
    void draw(Canvas canvas, Paint paint);
    void onTouch(MotionEvent event);
    void rotate(float degrees);
    void scale(float sx, float sy);
    void translate(float dx, float dy);
}
