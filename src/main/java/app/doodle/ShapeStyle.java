/*
 * Configures a Paint for an item, draws shape helpers, and copies itself.
 */
package app.doodle;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface ShapeStyle {
    void config(DoodleItem item, Paint paint);

    void drawHelpers(Canvas canvas, DoodleHost doodle);

    ShapeStyle copy();
}
