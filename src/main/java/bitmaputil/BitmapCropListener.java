package bitmaputil;

import android.graphics.Bitmap;

/**
 * Told on the main thread when a picked image has been decoded; the bitmap is null on failure.
 */
public interface BitmapCropListener {
    void onBitmapCropFinish(Bitmap bitmap);
}
