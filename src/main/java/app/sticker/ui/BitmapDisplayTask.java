/*
 * Decodes a sampled bitmap for the task's key and size on whichever thread runs it. When that
 * yields a bitmap that is not recycled, it stores the bitmap in the loader's memory cache and
 * shows it in the task's view.
 */
package app.sticker.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;

import app.util2.BitmapUtils;

class BitmapDisplayTask implements Runnable {
    final CacheLookupTask task;

    BitmapDisplayTask(CacheLookupTask task) {
        this.task = task;
    }
    @Override
    public void run() {
        Resources resources = task.context.getResources();
        Bitmap bitmap = BitmapUtils.decodeSampled(resources, task.key,task.size);
        // The non-empty key check comes before put, because LruCache rejects null keys and null
        // values.
        if (task.key != null && !task.key.isEmpty() && bitmap!= null && !bitmap.isRecycled()) {
            task.loader.memoryCache.put(task.key, bitmap);
            task.imageView.setImageBitmap(bitmap);
        }
    }
}
