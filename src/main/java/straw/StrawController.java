/*
 * Lets the user sample colours from a snapshot bitmap by dragging a TouchPointView. setActive
 * turns sampling on only when a bitmap is set, shows the pointer, locks the picture's touch
 * through the TouchLockable and samples the centre at once. Turning it off recycles and drops the
 * bitmap, so setBitmap is needed before each new activation. Each sample clamps the point into the
 * bitmap, moves and recolours the pointer and reports the colour with animated false.
 */
package straw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import org.obvivex.syslayerselector.widget.pointer.TouchPointView;

import touch.TouchLockable;

/**
 * The colour straw: while active, a pointer is dragged over a snapshot of the picture and the
 * colour under it is reported; the picture's own touch is locked meanwhile.
 */
public class StrawController {

    public interface StrawListener {
        void onColorSelected(int color, boolean animated);
    }

    private final TouchPointView pointerView;
    private StrawListener strawListener;
    private TouchLockable lockable;
    private Bitmap bitmap;
    private boolean active;

    @SuppressLint("ClickableViewAccessibility")
    public StrawController(Context context, TouchPointView pointerView) {
        this.pointerView = pointerView;
        pointerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While inactive the event is left unconsumed for the view's own handling.
                if (!active) {
                    return false;
                }
                pick(event.getX(), event.getY());
                return true;
            }
        });
    }

    public void setListeners(StrawListener strawListener, TouchLockable lockable) {
        this.strawListener = strawListener;
        this.lockable = lockable;
    }

    /** The picture as shown, in view coordinates. */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setActive(boolean active) {
        // Activation needs a bitmap: setActive(true) with none leaves the straw off, hides the
        // pointer and unlocks the touch.
        this.active = active && bitmap != null;
        pointerView.pointerVisible = pointerView.touchActive = this.active;
        pointerView.setVisibility(this.active ? View.VISIBLE : View.INVISIBLE);
        if (lockable != null) {
            lockable.onLockTouch(this.active);
        }
        if (this.active) {
            // A 400x300 snapshot is sampled at (200, 150), so a colour is reported the moment the
            // straw opens.
            pick(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        } else if (bitmap != null) {
            // The controller owns the bitmap given to setBitmap: it is recycled here, so the
            // caller must not draw that Bitmap object afterwards.
            bitmap.recycle();
            bitmap = null;
        }
    }

    private void pick(float x, float y) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // Clamping keeps getPixel in range when the finger leaves the bitmap: on a 500-wide bitmap
        // x = -12 becomes 0 and x = 530 becomes 499.
        int px = Math.max(0, Math.min(bitmap.getWidth() - 1, (int) x));
        int py = Math.max(0, Math.min(bitmap.getHeight() - 1, (int) y));
        int color = bitmap.getPixel(px, py);
        pointerView.setPoint(px, py);
        pointerView.setPointerColor(color);
        pointerView.invalidate();
        if (strawListener != null) {
            strawListener.onColorSelected(color, false);
        }
    }
}
