/*
 * Loads bitmaps into image views or callbacks from a memory cache, local files, app assets or a
 * URL, downloading to disk first when the file is absent. Each request runs on a five-thread pool
 * that checks the shared LruCache, keyed by file or asset path, and then hands back the cached
 * bitmap or posts decoding to the Handler, which also fills the cache. Downloads go through
 * saveToDiskFromUrl, which streams the response to the target path so later requests for that path
 * find the file. The cache, pool and Handler belong to each instance, and getInstance shares one
 * lazily created instance.
 */
package com.miribex.sticker.online;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util2.BitmapUtils;

public class AsyncLoadImage {

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * every posted decode and view update runs on that thread; constructing on a thread without a
     * Looper throws.
     */
    private final Handler handler = new Handler();

    private static AsyncLoadImage instance;

    /**
     * Synchronized so concurrent first calls create only one instance; the constructor is still
     * public, and any extra instance gets its own cache and thread pool.
     */
    public static synchronized AsyncLoadImage getInstance() {
        if (instance == null) {
            instance = new AsyncLoadImage();
        }
        return instance;
    }


    /**
     * In the callback variants, cache hits and most errors are delivered on a pool thread, while
     * freshly decoded results arrive through the Handler; imageLoaded can receive null when
     * decoding returns null.
     */
    public interface ImageCallback {
        public void imageLoaded(Bitmap bitmap);

        public void imageLoadedError(Exception ex);
    }

    /**
     * Entries are keyed by the local file or asset path, never by the URL, so URL and file-path
     * requests for the same target path share one entry.
     */
    private LruCache<String, Bitmap> cache;

    /**
     * At most five cache checks, file checks or downloads run at once; further submitted requests
     * wait in the pool's queue.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(5);

    public AsyncLoadImage() {
        // the cache may hold a quarter of the maximum heap, measured in bitmap bytes
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 4L);
        // The limit is counted in the same units sizeOf returns, so the budget is in bytes rather
        // than entries; for example, a 256 MB heap limit gives a 64 MB cache.
        cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Row bytes times height gives the pixel memory; a 1000x1000 ARGB_8888 bitmap has
                // 4000 row bytes, so it counts as 4,000,000.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }


    /**
     * Opens a full GET only to read the length header; the connection is disconnected before
     * returning.
     */
    public long getFileSize(String urlStr) throws IOException, Exception {
        URL url = new URL(urlStr);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");
        conn.setRequestProperty(
                "Accept-Encoding", "identity");
        conn.setRequestProperty("Referer", urlStr);
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.connect();
        try {
            // A non-200 response returns 0, and a 200 response without a length header yields -1
            // from getContentLength, so callers must treat values of 0 or less as unknown.
            if (conn.getResponseCode() == 200) {
                long length = conn.getContentLength();    //获取原数据大小
                return length;
            }
            return 0;
        } finally {
            conn.disconnect();
        }
    }

    /**
     * An empty or null path returns at once without queuing work; a missing file on a cache miss
     * leaves the view untouched.
     */
    public void loadImageBitmap(final Context context, final String file_path, final ImageView imageView, final int inSampleSize) {
        if (file_path == null || file_path.isEmpty()) {
            return;
        }
        executorService.submit(new Runnable() {

            public void run() {
                Bitmap bitmap = cache.get(file_path);
                // A cached bitmap may have been recycled elsewhere, so it is reused only when
                // still valid, and the posted runnable checks again because it can be recycled
                // before the post runs.
                if (bitmap != null && !bitmap.isRecycled()) {
                    final Bitmap cached = bitmap;
                    handler.post(new Runnable() {

                        public void run() {
                            if (!cached.isRecycled()) {
                                imageView.setImageBitmap(cached);
                            }
                        }
                    });
                } else {
                    File file = new File(file_path);
                    if (file.exists()) {
                        // The decode itself runs inside the posted runnable, on the Handler's
                        // thread, not on the pool thread that found the file.
                        handler.post(new Runnable() {

                            public void run() {
                                Bitmap bitmap = BitmapUtils.loadSampledBitmap(context, file_path, inSampleSize);
                                if (file_path != null && !file_path.isEmpty() && bitmap != null && !bitmap.isRecycled()) {
                                    cache.put(file_path, bitmap);
                                    imageView.setImageBitmap(bitmap);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * No existence check is made for assets, so every cache miss posts a decode; a failed decode
     * leaves the view unchanged and caches nothing.
     */
    public void loadImageBitmapFromAssets(final Context context, final String file_path, final ImageView imageView, final int inSampleSize) {
        if (file_path == null || file_path.isEmpty()) {
            return;
        }
        executorService.submit(new Runnable() {

            public void run() {
                Bitmap bitmap = cache.get(file_path);
                if (bitmap != null && !bitmap.isRecycled()) {
                    final Bitmap cached = bitmap;
                    handler.post(new Runnable() {

                        public void run() {
                            if (!cached.isRecycled()) {
                                imageView.setImageBitmap(cached);
                            }
                        }
                    });
                } else {

                    handler.post(new Runnable() {

                        public void run() {
                            Bitmap bitmap = BitmapUtils.loadSampledBitmapFromAssets(context.getResources(), file_path, inSampleSize);
                            if (file_path != null && !file_path.isEmpty() && bitmap != null && !bitmap.isRecycled()) {
                                cache.put(file_path, bitmap);
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Falls back in order: cache, existing file, then a download to file_path followed by a decode
     * of the saved file.
     */
    public void loadImageBitamp(final Context context, final String imageUrl, final String file_path, final ImageView imageView, final int inSampleSize) {
        if (file_path == null || file_path.isEmpty()) {
            return;
        }
        executorService.submit(new Runnable() {

            public void run() {
                Bitmap bitmap = cache.get(file_path);
                if (bitmap != null && !bitmap.isRecycled()) {
                    final Bitmap cached = bitmap;
                    handler.post(new Runnable() {

                        public void run() {
                            if (!cached.isRecycled()) {
                                imageView.setImageBitmap(cached);
                            }
                        }
                    });
                } else {
                    File file = new File(file_path);
                    if (file.exists()) {
                        handler.post(new Runnable() {

                            public void run() {
                                Bitmap bitmap = BitmapUtils.loadSampledBitmap(context, file_path, inSampleSize);
                                if (file_path != null && !file_path.isEmpty() && bitmap != null && !bitmap.isRecycled()) {
                                    cache.put(file_path, bitmap);
                                    imageView.setImageBitmap(bitmap);
                                }
                            }
                        });
                    } else {
                        // A download failure is swallowed here, so the view stays unchanged and
                        // the caller gets no signal.
                        try {
                            saveToDiskFromUrl(imageUrl, file_path);
                            handler.post(new Runnable() {

                                public void run() {
                                    Bitmap bitmap = BitmapUtils.loadSampledBitmap(context, file_path, inSampleSize);
                                    if (file_path != null && !file_path.isEmpty() && bitmap != null && !bitmap.isRecycled()) {
                                        cache.put(file_path, bitmap);
                                        imageView.setImageBitmap(bitmap);
                                    }
                                }
                            });
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        });
    }


    /**
     * Decodes at full size through loadBitmap with no sampling; file_path is not checked for null
     * or empty here, unlike the ImageView variants.
     */
    public void loadImageBitamp(final Context context, final String imageUrl, final String file_path, final ImageCallback callback) {
        executorService.submit(new Runnable() {

            public void run() {
                Bitmap bitmap = cache.get(file_path);
                if (bitmap != null && !bitmap.isRecycled()) {
                    if (callback != null) {
                        // A cache hit calls back directly on the pool thread without going through
                        // the Handler.
                        callback.imageLoaded(bitmap);
                    }
                } else {
                    File file = new File(file_path);
                    if (file.exists()) {
                        handler.post(new Runnable() {

                            public void run() {
                                // With a null callback the decode and cache fill are skipped
                                // entirely, so the bitmap is not loaded ahead of time.
                                if (callback != null) {
                                    Bitmap bitmap = BitmapUtils.loadBitmap(context, file_path);
                                    if (bitmap != null) {
                                        cache.put(file_path, bitmap);
                                    }
                                    callback.imageLoaded(bitmap);
                                }
                            }
                        });
                    } else {
                        try {
                            saveToDiskFromUrl(imageUrl, file_path);

                            handler.post(new Runnable() {

                                public void run() {
                                    if (callback != null) {
                                        Bitmap bitmap = BitmapUtils.loadBitmap(context, file_path);
                                        if (bitmap != null) {
                                            cache.put(file_path, bitmap);
                                        }
                                        callback.imageLoaded(bitmap);
                                    }
                                }
                            });
                        } catch (Exception ex) {
                            if (callback != null) {
                                // Download errors, including the status-code RuntimeException from
                                // saveToDiskFromUrl, reach the callback on the pool thread.
                                callback.imageLoadedError(ex);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Same flow as the full-size callback variant but decodes with inSampleSize, so entries cached
     * here share the path key with full-size entries from that variant.
     */
    public void loadImageBitamp(final Context context, final String imageUrl, final String file_path, final ImageCallback callback, final int inSampleSize) {
        executorService.submit(new Runnable() {

            public void run() {
                Bitmap bitmap = cache.get(file_path);
                if (bitmap != null && !bitmap.isRecycled()) {
                    if (callback != null) {
                        callback.imageLoaded(bitmap);
                    }
                } else {
                    File file = new File(file_path);
                    if (file.exists()) {
                        handler.post(new Runnable() {

                            public void run() {
                                if (callback != null) {
                                    Bitmap bitmap = BitmapUtils.loadSampledBitmap(context, file_path, inSampleSize);
                                    if (bitmap != null) {
                                        cache.put(file_path, bitmap);
                                    }
                                    callback.imageLoaded(bitmap);
                                }
                            }
                        });
                    } else {
                        try {
                            saveToDiskFromUrl(imageUrl, file_path);
                            handler.post(new Runnable() {

                                public void run() {
                                    if (callback != null) {
                                        Bitmap bitmap = BitmapUtils.loadSampledBitmap(context, file_path, inSampleSize);
                                        if (bitmap != null) {
                                            cache.put(file_path, bitmap);
                                        }
                                        callback.imageLoaded(bitmap);
                                    }
                                }
                            });
                        } catch (Exception ex) {
                            if (callback != null) {
                                callback.imageLoadedError(ex);
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Never downloads: a cache miss with no file on disk reports an error carrying a bare
     * Exception with no message.
     */
    public void loadImageBitmap(final Context context, final String file_path, final ImageCallback callback, final int inSampleSize) {
        executorService.submit(new Runnable() {

            public void run() {
                Bitmap bitmap = cache.get(file_path);
                if (bitmap != null && !bitmap.isRecycled()) {
                    if (callback != null) {
                        callback.imageLoaded(bitmap);
                    }
                } else {
                    File file = new File(file_path);
                    if (file.exists()) {
                        handler.post(new Runnable() {

                            public void run() {
                                if (callback != null) {
                                    Bitmap bitmap = BitmapUtils.loadSampledBitmap(context, file_path, inSampleSize);
                                    if (bitmap != null) {
                                        cache.put(file_path, bitmap);
                                    }
                                    callback.imageLoaded(bitmap);
                                }
                            }
                        });
                    } else {
                        if (callback != null) {
                            callback.imageLoadedError(new Exception());
                        }
                    }
                }
            }
        });
    }

    /**
     * Assets are never checked for existence; a missing asset reaches the callback as imageLoaded
     * with whatever loadSampledBitmapFromAssets returns.
     */
    public void loadImageBitmapFromAssets(final Context context, final String file_path, final ImageCallback callback, final int inSampleSize) {
        executorService.submit(new Runnable() {

            public void run() {
                Bitmap bitmap = cache.get(file_path);
                if (bitmap != null && !bitmap.isRecycled()) {
                    if (callback != null) {
                        callback.imageLoaded(bitmap);
                    }
                } else {

                    handler.post(new Runnable() {

                        public void run() {
                            if (callback != null) {
                                Bitmap bitmap = BitmapUtils.loadSampledBitmapFromAssets(context.getResources(), file_path, inSampleSize);
                                if (bitmap != null) {
                                    cache.put(file_path, bitmap);
                                }
                                callback.imageLoaded(bitmap);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Always downloads, even if filename already exists, and overwrites it; success is posted
     * through the Handler, failure is reported on the pool thread.
     */
    public void loadImageToFile(final Context context, final String imageUrl, final String filename, final OnLineImageToFileCallback callback) {
        executorService.submit(new Runnable() {

            public void run() {
                try {
                    saveToDiskFromUrl(imageUrl, filename);
                    handler.post(new Runnable() {

                        public void run() {
                            if (callback != null) {
                                callback.imageDownload(filename);
                            }
                        }
                    });
                } catch (Exception ex) {
                    if (callback != null) {
                        callback.imageDownloadFaile(ex);
                    }
                }
            }
        });
    }


    /**
     * imageDownload gets back the same filename passed to loadImageToFile, not a resolved path.
     */
    public interface OnLineImageToFileCallback {
        public void imageDownload(String filename);

        public void imageDownloadFaile(Exception ex);
    }


    /**
     * Throws on any failure after trying to delete a partial file; callers rely on the throw to
     * tell success from failure, since a normal return means the whole body was written.
     */
    public void saveToDiskFromUrl(String urlString, String filePath) throws Exception {
        URL url = new URL(urlString);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setConnectTimeout(5 * 1000);
        urlConnection.setRequestMethod("GET");
        urlConnection.setDoInput(true);

        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            // getResponseCode sends the request, so no explicit connect call is needed.
            if (urlConnection.getResponseCode() == 200) {

                urlConnection.getContentLength();

                inputStream = urlConnection.getInputStream();
                // FileOutputStream truncates any existing file and fails if the parent directory
                // is missing, which then goes through the cleanup path below.
                outputStream = new FileOutputStream(filePath);
                int bytesRead = -1;
                byte[] buffer = new byte[4096];

                // Copies in 4096-byte chunks until read returns -1 at end of stream, writing only
                // the bytes actually read each time.
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }

            } else {
                // The message is just the status code, for example "404".
                throw new RuntimeException(urlConnection.getResponseCode() + "");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // remove a partially written file on external storage
            String path = Environment.getExternalStorageDirectory().getPath();
            // Cleanup only runs for paths under the external storage root; other paths keep any
            // partial file.
            if (filePath.contains(path)) {
                String suffix = filePath.replace(path, "");
                // The path is rebuilt from the root and the remainder; with root
                // /storage/emulated/0 and file /storage/emulated/0/a/b.png the remainder is
                // /a/b.png, and File collapses the repeated slashes back to the original path.
                File file = new File(path + "//" + suffix);
                file.delete();
            }
            // The original exception is rethrown after cleanup so callers still see the failure.
            throw ex;
        } finally {
            // Runs on both success and failure, so the connection and both streams are released
            // even when the copy throws midway.
            urlConnection.disconnect();
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }
}
