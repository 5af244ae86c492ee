/*
 * Glide transformation that center-crops the image to the requested size and then draws it into an
 * ARGB_8888 bitmap shaped as a rounded rectangle. The radius is given in dp and converted to
 * pixels with the system display density, so a radius of 4 at density 2.0 becomes 8 pixels. The
 * same radius applies to all four corners.
 */
package org.obvivex.collage.photoselector.view.adapter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class CornersTransform extends BitmapTransformation {

    // 圆角半径
    private float radius = 0f;

    public CornersTransform() {
        // The default radius is 3dp.
        this(3);
    }

    public CornersTransform(int radius) {
        this.radius = Resources.getSystem().getDisplayMetrics().density * radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first places the rounded corners on the final output size rather than on the
        // source image.
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return roundCrop(pool, bitmap);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null)
            return null;
        // 目标宽高
        int newWidth = source.getWidth();
        int newHeight = source.getHeight();
        // Reuses a pooled bitmap of the same size when one exists, and otherwise allocates a new
        // one.
        Bitmap target = pool.get(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        if (target == null) {
            target = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(target);

        Paint paint = new Paint();
        // 设置着色器
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // 抗锯齿
        paint.setAntiAlias(true);

        // The rectangle matches the source size, so the shader maps the image one to one and the
        // CLAMP edges never show.
        RectF rectView = new RectF(0, 0, source.getWidth(), source.getHeight());
        // Only the area inside the rounded rectangle is painted, so the corner pixels keep the
        // target's initial contents.
        canvas.drawRoundRect(rectView, radius, radius, paint);
        return target;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
