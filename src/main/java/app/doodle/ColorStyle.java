/*
 * Sets a Paint's color for a doodle item and can copy itself.
 */
package app.doodle;

import android.graphics.Paint;

public interface ColorStyle {
    void config(DoodleItem item, Paint paint);

    ColorStyle copy();
}
