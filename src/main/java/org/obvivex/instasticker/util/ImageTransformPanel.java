/*
 * Turns touch events into edits of the selected holder's matrix and draws a frame with two
 * handles. ACTION_DOWN or a second pointer sets the mode, and each ACTION_MOVE applies only the
 * change since the previous event. A drag translates by the finger's step. Two fingers, or the
 * bottom-right handle, scale and rotate about the sticker's centre using the ratio of distances
 * and the difference of angles. lastX/lastY, lastDistance and lastAngle carry the previous event
 * between calls.
 */
package org.obvivex.instasticker.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import org.obvivex.instasticker.core.StickerHolder;

/**
 * The frame around the selected sticker: drag moves it, two fingers or the transform handle
 * (bottom-right corner) scale and rotate it, the edit handle (top-left corner) is reported
 * to the owner.
 */
public class ImageTransformPanel {
    /**
     * Gesture modes. The mode returns to NONE when any pointer lifts or the gesture is cancelled,
     * so moves are ignored until the next down.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private static final int HANDLE = 3;

    public boolean selected;
    private final Context context;
    private final View host;
    private StickerHolder holder;
    private final float handleRadius;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode = NONE;
    private float lastX;
    private float lastY;
    private float lastDistance;
    private float lastAngle;

    public ImageTransformPanel(Context context, View host) {
        this.context = context;
        this.host = host;
        // 14 dp in pixels, which is 28 px at density 2. It sets both the drawn handle size and the
        // touch area.
        this.handleRadius = 14 * context.getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.WHITE);
        handlePaint.setColor(Color.rgb(255, 64, 129));
    }

    public Context getContext() {
        return context;
    }

    public StickerHolder getStickerHolder() {
        return holder;
    }

    public void setStickerHolder(StickerHolder holder) {
        this.holder = holder;
        if (holder == null) {
            selected = false;
        }
    }

    public boolean isInEditButton(int x, int y) {
        return isNearCorner(0, x, y);
    }

    public boolean isInTransformButton(int x, int y) {
        return isNearCorner(2, x, y);
    }

    /**
     * corner indexes point pairs from getCorners: 0 is top-left and 2 is bottom-right. Squared
     * distances avoid a square root. With a radius of 28, a touch 15 px right and 20 px down from
     * the corner gives 225+400=625 <= 784, which is a hit.
     */
    private boolean isNearCorner(int corner, int x, int y) {
        if (!selected || holder == null) {
            return false;
        }
        float[] c = holder.getCorners();
        float dx = c[corner * 2] - x;
        float dy = c[corner * 2 + 1] - y;
        return dx * dx + dy * dy <= handleRadius * handleRadius;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // With no holder the event is not consumed and any gesture in progress is dropped.
        if (holder == null) {
            mode = NONE;
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Coordinates are truncated to int only for the hit test; the stored last point
                // keeps its fractions.
                mode = isInTransformButton((int) event.getX(), (int) event.getY()) ? HANDLE : DRAG;
                lastX = event.getX();
                lastY = event.getY();
                // The handle acts like a second finger pinned at the centre, so its starting
                // distance and angle are measured from there.
                if (mode == HANDLE) {
                    float[] center = holder.getCenter();
                    lastDistance = distance(center[0], center[1], lastX, lastY);
                    lastAngle = angle(center[0], center[1], lastX, lastY);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger replaces a drag or handle gesture with a pinch between pointers
                // 0 and 1.
                if (event.getPointerCount() >= 2) {
                    mode = ZOOM;
                    lastDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    lastAngle = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // A no-drag sticker stays put, but the last point still advances, so the
                    // sticker does not jump if dragging is later allowed.
                    if (!holder.getSticker().getisNoDrag()) {
                        holder.getMatrix().postTranslate(event.getX() - lastX, event.getY() - lastY);
                    }
                    lastX = event.getX();
                    lastY = event.getY();
                } else if (mode == ZOOM && event.getPointerCount() >= 2) {
                    float d = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    float a = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    scaleAndRotate(d, a);
                } else if (mode == HANDLE) {
                    float[] center = holder.getCenter();
                    float d = distance(center[0], center[1], event.getX(), event.getY());
                    float a = angle(center[0], center[1], event.getX(), event.getY());
                    scaleAndRotate(d, a);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting any finger ends the gesture, even one of two in a pinch. The remaining
                // finger then does nothing until the next ACTION_DOWN.
                mode = NONE;
                break;
            default:
                break;
        }
        // Every event with a holder redraws the host and is reported as handled, whatever the
        // mode.
        host.invalidate();
        return true;
    }

    private void scaleAndRotate(float d, float a) {
        // Scaling about the centre keeps the centre fixed, so the rotation that follows turns
        // about the same point.
        float[] center = holder.getCenter();
        // A zero distance skips the scale, which avoids a division by zero or collapsing the
        // matrix; the rotation still applies. Example: a distance going from 100 to 150 and an
        // angle going from 10 to 40 scales by 1.5 and turns 30 degrees.
        if (lastDistance > 0 && d > 0) {
            float s = d / lastDistance;
            holder.getMatrix().postScale(s, s, center[0], center[1]);
        }
        holder.getMatrix().postRotate(a - lastAngle, center[0], center[1]);
        // The new values become the base for the next move, so each step applies only the change
        // since the last event.
        lastDistance = d;
        lastAngle = a;
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    private static float angle(float x1, float y1, float x2, float y2) {
        // Returns degrees from the x axis. Because screen y grows downwards, a positive difference
        // turns clockwise on screen.
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    public void draw(Canvas canvas) {
        // A hidden holder gets no frame either.
        if (!selected || holder == null || !holder.visible) {
            return;
        }
        float[] c = holder.getCorners();
        Path path = new Path();
        path.moveTo(c[0], c[1]);
        path.lineTo(c[2], c[3]);
        path.lineTo(c[4], c[5]);
        path.lineTo(c[6], c[7]);
        path.close();
        canvas.drawPath(path, framePaint);
        // Handles are drawn at corner 0 (edit) and corner 2 (transform), matching the indices
        // isNearCorner tests.
        canvas.drawCircle(c[0], c[1], handleRadius, handlePaint);
        canvas.drawCircle(c[4], c[5], handleRadius, handlePaint);
    }
}
