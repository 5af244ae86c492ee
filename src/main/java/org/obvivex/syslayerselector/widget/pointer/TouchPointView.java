/*
 * Draws only while pointerVisible is set: a ring in pointerColor centred on the point from
 * setPoint and, when an unrecycled icon is set, that icon above the ring. Callers set the point
 * and colour and then invalidate, because this view does not redraw on its own.
 */
package org.obvivex.syslayerselector.widget.pointer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Straw pointer: a ring in the picked colour around the touch point, with the straw icon above it.
 */
public class TouchPointView extends View {
    public boolean pointerVisible = false;
    public boolean touchActive = false;
    private float pointX;
    private float pointY;
    private int pointerColor = 0xFFFFFFFF;
    private Bitmap pointerIcon;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TouchPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPoint(float x, float y) {
        pointX = x;
        pointY = y;
    }

    public void setPointerColor(int color) {
        pointerColor = color;
    }

    public void setPointerIcon(Bitmap icon) {
        pointerIcon = icon;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!pointerVisible) {
            return;
        }
        // A 12 dp radius with a stroke half as wide, which at density 2 is a 24 px radius and a 12
        // px stroke.
        float radius = 12 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 2);
        paint.setColor(pointerColor);
        canvas.drawCircle(pointX, pointY, radius, paint);
        if (pointerIcon != null && !pointerIcon.isRecycled()) {
            // The icon is centred horizontally on the point, with its bottom edge one radius above
            // the point.
            canvas.drawBitmap(pointerIcon, pointX - pointerIcon.getWidth() / 2f,
                    pointY - radius - pointerIcon.getHeight(), null);
        }
    }
}
