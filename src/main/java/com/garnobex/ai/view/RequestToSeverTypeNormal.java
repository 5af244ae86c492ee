package com.garnobex.ai.view;

import android.graphics.Bitmap;

/**
 * Shrinks a picture before it is sent so that its pixel count stays within the effect's request
 * area.
 */
public class RequestToSeverTypeNormal {
    private float scale = 1f;

    /**
     * @return 1 when the picture fits the area, else the factor (below 1) that makes it fit
     */
    public float getScale(Bitmap bitmap, Long requestArea) {
        long pixels = (long) bitmap.getWidth() * bitmap.getHeight();
        scale = pixels <= requestArea ? 1f : (float) Math.sqrt((double) requestArea / pixels);
        return scale;
    }

    public Bitmap getScaledBmp(Bitmap bitmap) {
        int width = Math.max(1, (int) (bitmap.getWidth() * scale));
        int height = Math.max(1, (int) (bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
