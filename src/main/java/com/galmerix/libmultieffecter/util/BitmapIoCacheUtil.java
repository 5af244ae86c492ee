package com.galmerix.libmultieffecter.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import util.ThreadPools;

/**
 * Writes bitmaps as PNG files off the main thread.
 */
public class BitmapIoCacheUtil {

    public interface putJPGListener {
        void putJPGFinished();
    }

    /**
     * Writes bitmap to path + name on the shared pool, then calls the listener on the main thread.
     * A failed write is printed; the listener is called either way.
     */
    public static void AsyncPutPng(final String path, final String name, final Bitmap bitmap, final putJPGListener listener) {
        ThreadPools.getExecutor().execute(() -> {
            File file = new File(name.startsWith(path) ? name : path + name);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (listener != null) {
                ThreadPools.MainThreadExecutor.getInstance().execute(listener::putJPGFinished);
            }
        });
    }
}
