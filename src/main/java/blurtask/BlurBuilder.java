package blurtask;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/**
 * Builds the mosaic (block blur) of a bitmap: cells of scale by scale pixels, each the average
 * of the pixels it covers. The result is a new bitmap of the source's size.
 */
public class BlurBuilder {

    public interface BlurCallback {
        void onBlurred(Bitmap bitmap);

        void onBlurFailed(String failMessage);
    }

    /**
     * With async set, the work runs on its own thread and the callback on the main thread;
     * otherwise both run at once on the caller's thread.
     */
    public static void build(final Bitmap source, final int scale, final BlurCallback callback, boolean async) {
        if (!async) {
            deliver(source, scale, callback);
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap result = mosaic(source, scale);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onBlurred(result);
                        }
                    });
                } catch (final RuntimeException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onBlurFailed(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }, "BlurBuilder").start();
    }

    private static void deliver(Bitmap source, int scale, BlurCallback callback) {
        Bitmap result;
        try {
            result = mosaic(source, scale);
        } catch (RuntimeException e) {
            callback.onBlurFailed(String.valueOf(e.getMessage()));
            return;
        }
        callback.onBlurred(result);
    }

    static Bitmap mosaic(Bitmap source, int scale) {
        if (source == null || source.isRecycled()) {
            throw new IllegalArgumentException("no bitmap to blur");
        }
        int cell = Math.max(1, scale);
        int w = Math.max(1, source.getWidth() / cell);
        int h = Math.max(1, source.getHeight() / cell);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        Bitmap result = Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), false);
        if (result == source) {
            Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
            result = source.copy(config, source.isMutable());
        }
        if (small != source && small != result) {
            small.recycle();
        }
        return result;
    }
}
