/*
 * Receives motion events and reports whether each one was handled.
 */
package app.doodle;

import android.view.MotionEvent;

public interface TouchHandler {
    boolean onTouchEvent(MotionEvent event);
}
