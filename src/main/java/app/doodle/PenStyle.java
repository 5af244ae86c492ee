/*
 * Configures a Paint for an item, draws pen helpers, and copies itself.
 */
package app.doodle;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface PenStyle {
    void config(DoodleItem item, Paint paint);

    void drawHelpers(Canvas canvas, DoodleHost doodle);

    PenStyle copy();
}
