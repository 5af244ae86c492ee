/*
 * Fetches images and files over HTTP into a local cache directory, records each URL's cached path
 * in ConfigStore preferences, and decodes cached files into Bitmaps. loadImageBitamp checks that
 * record first. On a miss, a pool thread runs saveToDiskFromUrl, which posts progress through the
 * shared Handler, and the decoded result is then posted the same way. The Handler is created with
 * the instance, so these posts run on the looper of the thread that first calls getInstance.
 * asyncNetRequest and getFileSize are separate one-shot HTTP helpers.
 */
package com.galmerix.libmultieffecter.multi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.blankj.utilcode.util.CloseUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import config.ConfigStore;
import util.ThreadPools;

@SuppressWarnings("ALL")
public class ArtAsyncSourceLoader {

    /**
     * Results of asyncNetRequest, delivered through ThreadPools.MainThreadExecutor rather than on
     * the OkHttp thread.
     */
    public interface NetCallback {
        void done(String response);

        void fail(Exception e);
    }

    /**
     * On a successful download the Handler delivers downloadProgress calls in order, then down,
     * then imageLoaded. They all share one queue, and imageLoaded is posted only after
     * saveToDiskFromUrl returns.
     */
    public interface SourceCallback {
        void imageLoaded(Bitmap bp);

        void imageLoadedError(Exception e);//loadImage error

        void downloadProgress(int progress, int size);

        void down();
    }

    /**
     * Every loader method takes this no-op class rather than the interface, so callers subclass it
     * and override only the events they need.
     */
    public static class SimpleCallback implements SourceCallback {
        public void down() {
        }

        public void downloadProgress(int progress, int size) {
        }

        public void imageLoaded(Bitmap bp) {
        }

        public void imageLoadedError(Exception e) {
        }
    }

    private String cachePath;
    /**
     * At most five downloads run at once; further cache misses wait in the pool's queue.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(5);
    private final Handler handler = new Handler();
    private static ArtAsyncSourceLoader instance;
    /**
     * A URL's preference key is this prefix plus the full URL, kept in the preferences named by
     * PrefsName.
     */
    private String image_cache_key_perfix = "cache_";
    private String PrefsName = "AsyncImageLoader";

    /**
     * Returns the bitmap at once when a path is recorded for the URL; otherwise returns null and
     * delivers it later through callback.imageLoaded. A recorded file that has since been removed
     * decodes to null, with no new download.
     */
    public Bitmap loadImageBitamp(final Context context, final String url, final SimpleCallback callback) {
        String image_cache_key = image_cache_key_perfix + url;
        String imagepath = ConfigStore.getString(context, PrefsName, image_cache_key);
        if (imagepath == null) {
            executorService.submit(new Runnable() {
                public void run() {
                    final String uuid = UUID.randomUUID().toString();
                    // A setCacheDir path already ends in "/", while cachDir() returns one without
                    // a trailing separator, hence the added File.separator.
                    final String filePath = (TextUtils.isEmpty(cachePath) ? cachDir() + File.separator : cachePath) + uuid;
                    try {
                        saveToDiskFromUrl(url, filePath, callback);
                        // Recorded only after a download finishes without an exception, so a
                        // failure leaves no entry and the next call retries. Two calls for one URL
                        // before this point each download to their own UUID file, and the later
                        // write wins.
                        ConfigStore.putString(context, PrefsName, image_cache_key, filePath);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    Bitmap b = BitmapFactory.decodeFile(filePath);
                                    callback.imageLoaded(b);
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Unlike imageLoaded, this runs directly on the pool thread, so it can
                        // arrive before progress updates still queued on the Handler.
                        if (callback != null) {
                            callback.imageLoadedError(e);
                        }
                    }
                }
            });
            return null;
        }
        return BitmapFactory.decodeFile(imagepath);
    }

    /**
     * Same flow, but every decode uses inSampleSize: sampleSize 4 decodes a 4000x3000 image as
     * 1000x750. Downloads here go under cachDir() whatever setCacheDir set.
     */
    public Bitmap loadImageBitamp(final Context context, final String url, final SimpleCallback callback, final int sampleSize) {
        String image_cache_key = image_cache_key_perfix + url;
        String imagepath = ConfigStore.getString(context, PrefsName, image_cache_key);
        if (imagepath == null) {
            executorService.submit(new Runnable() {
                public void run() {
                    final String uuid = UUID.randomUUID().toString();
                    final String filePath = cachDir() + File.separator + uuid;
                    try {
                        saveToDiskFromUrl(url, filePath, callback);
                        ConfigStore.putString(context, PrefsName, image_cache_key, filePath);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inSampleSize = sampleSize;
                                    options.inPurgeable = true;
                                    options.inInputShareable = true;
                                    Bitmap b = BitmapFactory.decodeFile(filePath, options);
                                    callback.imageLoaded(b);
                                }
                            }
                        });
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.imageLoadedError(e);
                        }
                    }
                }
            });
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return BitmapFactory.decodeFile(imagepath, options);
    }

    /**
     * mkdir creates only the hidden .tmp directory itself, not missing parents, and its result is
     * not checked. File drops the trailing slash from the returned path.
     */
    public static String cachDir() {
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/.tmp/");
        if (!file.exists()) {
            file.mkdir();
        }
        return file.getAbsolutePath();
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized ArtAsyncSourceLoader getInstance() {
        if (instance == null) {
            instance = new ArtAsyncSourceLoader();
        }
        return instance;
    }

    /**
     * Uses a new OkHttpClient per call and returns at once. Any HTTP status, including errors,
     * reaches done with its body; only transport failures reach fail.
     */
    public void asyncNetRequest(final String path, final NetCallback callback) {
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(path).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            public void onFailure(Call call, final IOException e) {
                ThreadPools.MainThreadExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.fail(e);
                    }
                });
            }

            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read into memory on the OkHttp thread, so only finished text
                // crosses to the main executor.
                final String body = response.body().string();
                ThreadPools.MainThreadExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.done(body);
                    }
                });
            }
        });
    }

    /**
     * Returns the Content-Length of a 200 response, which is -1 when none is sent, and 0 for any
     * other status. The "identity" encoding keeps that length equal to the size of the
     * uncompressed bytes.
     */
    public long getFileSize(String path) throws IOException, Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url
                .openConnection();
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");
        conn.setRequestProperty("Accept-Encoding", "identity");
        conn.setRequestProperty("Referer", path);
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("Connection", "Keep-Alive");
        try {
            conn.connect();
            if (conn.getResponseCode() == 200) {
                return conn.getContentLength();
            }
            return 0;
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Decodes straight from the network without caching. Any failure is rethrown unchecked, and
     * data that is not an image yields null.
     */
    protected Bitmap loadImageFromUrl(String url) {
        InputStream in = null;
        try {
            in = new URL(url).openStream();
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            CloseUtils.closeIOQuietly(in);
        }
    }

    /**
     * Copies an asset to fileName in 4 KB chunks, posting progress through
     * ThreadPools.MainThreadExecutor rather than the Handler. The total comes from available(),
     * which InputStream defines only as an estimate.
     */
    public void saveToDiskFromAssets(Context context, String assetsName, String fileName, final SimpleCallback callback) throws Exception {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            if (context == null) {
                throw new RuntimeException("context can not be null");
            }
            in = context.getAssets().open(assetsName);
            final int fileSize = in.available();
            out = new FileOutputStream(fileName);
            byte[] buffer = new byte[1024 * 4];
            int byteCount = 0;
            int downloadSize = 0;
            while ((byteCount = in.read(buffer)) != -1) {
                out.write(buffer, 0, byteCount);
                downloadSize += byteCount;
                // Each posted task needs its own final copy so it reports the count at its own
                // chunk, not a later one.
                final int downloadSizeTemp = downloadSize;
                ThreadPools.MainThreadExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.downloadProgress(downloadSizeTemp, fileSize);
                        }
                    }
                });
            }
            ThreadPools.MainThreadExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.down();
                    }
                }
            });
            in.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            CloseUtils.closeIOQuietly(in);
            CloseUtils.closeIOQuietly(out);
        }
    }

    /**
     * Throws on any non-200 status, with the code as the message. Only spaces are percent-encoded
     * before the URL is built.
     */
    public void saveToDiskFromUrl(String path, String fileName, final SimpleCallback callback) throws Exception {
        String spaceUrl = path.replace(" ", "%20");
        URL url = new URL(spaceUrl);
        HttpURLConnection conn = (HttpURLConnection) url
                .openConnection();
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");
        conn.setRequestProperty("Accept-Encoding", "identity");
        conn.setDoInput(true);
        InputStream in = null;
        FileOutputStream out = null;
        try {
            if (conn.getResponseCode() != 200) {
                throw new RuntimeException(conn.getResponseCode() + "");
            }
            // -1 when the server sends no length, which progress callbacks then receive as the
            // size.
            final int fileSize = conn.getContentLength();
            in = conn.getInputStream();
            out = new FileOutputStream(fileName);
            byte[] buffer = new byte[1024 * 4];
            int byteCount = 0;
            int downloadSize = 0;
            while ((byteCount = in.read(buffer)) != -1) {
                out.write(buffer, 0, byteCount);
                // One post per read: with full 4 KB reads, a 10000-byte file reports 4096, 8192,
                // then 10000.
                downloadSize += byteCount;
                final int downloadSizeTemp = downloadSize;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.downloadProgress(downloadSizeTemp, fileSize);
                        }
                    }
                });
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.down();
                    }
                }
            });
            // Closing here lets a failed close surface as an exception; the quiet closes in
            // finally cover the early-exit paths.
            in.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            CloseUtils.closeIOQuietly(in);
            CloseUtils.closeIOQuietly(out);
            conn.disconnect();
        }
    }

    /**
     * Only a path ending in "/" is accepted, since loadImageBitamp appends file names without a
     * separator. Other paths are ignored and the previous setting is kept. mkdirs also creates
     * missing parents.
     */
    public void setCacheDir(String path) {
        if (path.endsWith("/")) {
            cachePath = path;
            File file = new File(cachePath);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

}
