package com.garnobex.ai.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Placeholder of an effect icon while Glide loads it: the given drawable centred at its own size,
 * so that it is not stretched to the icon's size.
 */
public class GlidePlaceholderDrawable extends Drawable {
    private final Drawable drawable;

    public GlidePlaceholderDrawable(Resources res, int resId) {
        drawable = res.getDrawable(resId, null);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int w = Math.min(bounds.width(), drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : bounds.width());
        int h = Math.min(bounds.height(), drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : bounds.height());
        int left = bounds.left + (bounds.width() - w) / 2;
        int top = bounds.top + (bounds.height() - h) / 2;
        drawable.setBounds(left, top, left + w, top + h);
        drawable.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        drawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
