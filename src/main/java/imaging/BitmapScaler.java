/*
 * Loads images from content URIs at a bounded size. loadBitmap first reads only the dimensions and
 * picks a power-of-two sample size to cut memory. It decodes at that size, then scales down so the
 * longer side equals maxSize. loadScaledBitmap wraps it and returns null on failure, and scale
 * fits an existing bitmap into a box.
 */
package imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a picked image so that its longer side is at most maxSize.
 */
public class BitmapScaler {

    public static Bitmap loadBitmap(Context context, Uri uri, int maxSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        // Doubles the sample while halving again still leaves at least maxSize. For 4000x3000 and
        // maxSize 1024, the sample stops at 2, because 4000 / 4 = 1000 is below 1024.
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("cannot decode " + uri);
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide <= maxSize) {
            return bitmap;
        }
        // Continuing the example, the roughly 2000x1500 decode gets scale 0.512 and becomes
        // 1024x768; the decoded bitmap is recycled once a separate copy exists.
        float scale = (float) maxSize / longSide;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /** Like loadBitmap, but null when the picture cannot be read. */
    public static Bitmap loadScaledBitmap(Context context, Uri uri, int maxSize) {
        try {
            return loadBitmap(context, uri, maxSize);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** A copy that fits within maxWidth x maxHeight, keeping the aspect ratio; null for no bitmap. */
    public static Bitmap scale(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null || bitmap.isRecycled()) return null;
        // The smaller ratio wins, so 400x200 in a 100x100 box gives 0.25 and 100x50; a box larger
        // than the bitmap scales it up.
        float scale = Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight());
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
