/*
 * Runs on the loader's thread pool and checks the memory cache for the key. On a hit it posts a
 * setImageBitmap to the main handler. On a miss it posts a BitmapDisplayTask, so the decode and
 * the display both happen on the handler's thread.
 */
package app.sticker.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

class CacheLookupTask implements Runnable {
    final BitmapLoader loader;
    final String key;
    final Context context;
    final int size;
    final ImageView imageView;
    CacheLookupTask(BitmapLoader loader, String key, Context context, int size, ImageView imageView) {
        this.loader = loader;
        this.key = key;
        this.context = context;
        this.size = size;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        // 检查缓存
        final Bitmap cachedBitmap = (Bitmap) loader.memoryCache.get(key);
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            loader.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The recycled check runs again here because the bitmap can be recycled
                    // between posting and running.
                    if (cachedBitmap != null  && !cachedBitmap.isRecycled()) {
                        imageView.setImageBitmap(cachedBitmap);
                    }
                }
            });
        } else {
            // 否则，在主线程中加载 Bitmap 并显示
            loader.mainHandler.post(new BitmapDisplayTask(this));
        }
    }
}
