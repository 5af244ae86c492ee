/*
 * Returns a view's drawn position, including translation, in its parent's coordinates.
 */
package app.sticker.ui;

import android.view.View;

public abstract class ViewPositionUtil {
    public static float getViewX(View view) {
        return view.getX();
    }
    public static float getViewY(View view) {
        return view.getY();
    }
}
