/*
 * Decodes and scales a picked image through BitmapScaler on a new thread for each call. It then
 * posts the bitmap to the main thread for the listener, or null after an IOException or a
 * RuntimeException.
 */
package bitmaputil;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import imaging.BitmapScaler;

/**
 * Decodes a picked image off the main thread, its longer side at most maxSize, and hands it to
 * the listener on the main thread.
 */
public final class BitmapCropper {

    /**
     * A static helper: no instances are made.
     */
    private BitmapCropper() {
    }

    public static void crop(final Context context, final Uri uri, final int maxSize, final BitmapCropListener listener) {
        // Bound to the main looper, so crop can be called from any thread and the listener still
        // runs on the main one.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap;
                try {
                    bitmap = BitmapScaler.loadBitmap(context, uri, maxSize);
                } catch (IOException | RuntimeException e) {
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onBitmapCropFinish(result);
                        }
                    }
                });
            }
        }).start();
    }
}
