package com.miribex.stylefx;

import android.graphics.Bitmap;

/**
 * Hands one bitmap from a screen to the next (an Intent can't carry a large one).
 */
public class SwapBitmap {
    private static Bitmap bitmap;

    public static void setBitmap(Bitmap value) {
        bitmap = value;
    }

    public static Bitmap getBitmap() {
        return bitmap;
    }

    public static void clear() {
        bitmap = null;
    }
}
