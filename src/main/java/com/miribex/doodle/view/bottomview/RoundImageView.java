/*
 * Draws its drawable as a circle of diameter min(width, height) anchored at the top-left corner,
 * optionally over a solid circle in the color given to setBackgroundColor.
 */
package com.miribex.doodle.view.bottomview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class RoundImageView extends AppCompatImageView {

    private Paint circlePaint;
    private BitmapShader bitmapShader;
    private Bitmap shaderBitmap;
    private int backgroundColor;

    public RoundImageView(Context context) {
        super(context);
        initPaint();
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * A BitmapDrawable hands back its own bitmap; anything else is rendered into a new ARGB_8888
     * bitmap at its intrinsic size, and a drawable without a positive intrinsic size, such as a
     * ColorDrawable, yields null.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        return bitmap;
    }

    private void initPaint() {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One value serves as both center and radius: a 100 x 60 view gives 30, so the circle sits
        // at (30, 30) and touches the top-left rather than the middle.
        int circleX = Math.min(getWidth(), getHeight()) / 2;

        // 0 means no background circle; the shader is cleared so the color fill is not textured.
        if (backgroundColor != 0) {
            circlePaint.setShader(null);
            circlePaint.setColor(backgroundColor);
            canvas.drawCircle(circleX, circleX, circleX, circlePaint);
        }

        Drawable drawable = getDrawable();
        if (drawable == null) {
            super.onDraw(canvas);
            return;
        }
        Bitmap bitmap = toBitmap(drawable);
        if (bitmap == null) {
            super.onDraw(canvas);
            return;
        }
        // The shader is reused only when toBitmap returns the same instance, as with a
        // BitmapDrawable, while a rendered drawable gets a new shader on each draw. CLAMP with no
        // matrix maps bitmap pixels 1:1 from the view origin, so the image is not scaled to the
        // circle.
        if (bitmapShader == null || shaderBitmap != bitmap) {
            shaderBitmap = bitmap;
            bitmapShader = new BitmapShader(bitmap,
                    Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        }

        circlePaint.setShader(bitmapShader);
        canvas.drawCircle(circleX, circleX, circleX, circlePaint);
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }
}
