/*
 * Shared bitmap loader. display hands each non-empty key to a five-thread pool as a
 * CacheLookupTask. That task reads the memory cache and posts any view update through mainHandler.
 */
package app.sticker.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapLoader {
    private static BitmapLoader instance;
    private ExecutorService executor = Executors.newFixedThreadPool(5); // 可根据需求调整线程池大小
    /**
     * A no-argument Handler binds to the looper of the thread that builds the loader, so the first
     * getInstance call must come from the main thread for posted work to reach the UI.
     */
    final Handler mainHandler = new Handler();
    LruCache memoryCache;
    public BitmapLoader() {
        // 初始化内存缓存
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 4);
        memoryCache = new LruCache(maxMemory) {
            @Override
            protected int sizeOf(Object key, Object bitmap) {
                return sizeOfBitmap((String) key, (Bitmap) bitmap);
            }

            protected int sizeOfBitmap(String key, Bitmap bitmap) {
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    public static synchronized BitmapLoader getInstance() {
        if (instance == null) {
            instance = new BitmapLoader();
        }
        return instance;
    }


    public void display(Context context,String key, ImageView imageView,int size) {
        // An empty or null key returns without touching the view, so a reused view keeps whatever
        // image it last showed.
        if (key == null || key.isEmpty()){
            return;
        }
        executor.submit(new CacheLookupTask(this,key, context,size,imageView));
    }
}
