package org.obvivex.syslayerselector.widget.pointer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The colour-picker pointer: a ring in the picked colour with the straw icon above it, drawn at
 * the touch point while the pick is active.
 */
public class TouchPointView extends View {

    public boolean pointerVisible = false;
    public boolean touchActive = false;

    private float pointX;
    private float pointY;
    private int pointerColor = Color.WHITE;
    private Bitmap pointerIcon;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TouchPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPoint(float x, float y) {
        this.pointX = x;
        this.pointY = y;
    }

    public void setPointerColor(int color) {
        this.pointerColor = color;
    }

    public void setPointerIcon(Bitmap icon) {
        this.pointerIcon = icon;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!pointerVisible || !touchActive) {
            return;
        }
        float radius = 20 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(pointerColor);
        canvas.drawCircle(pointX, pointY, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 5);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(pointX, pointY, radius, paint);
        if (pointerIcon != null && !pointerIcon.isRecycled()) {
            canvas.drawBitmap(pointerIcon, pointX - pointerIcon.getWidth() / 2f,
                    pointY - radius - pointerIcon.getHeight(), null);
        }
    }
}
