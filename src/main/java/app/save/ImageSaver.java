/*
 * Writes bitmaps to storage on a background thread and reports each outcome through a SaveCallback
 * posted to the handler thread of the shared instance. The static save entry point names a new
 * picture, fills the singleton's fields through configure and calls save(). save() queues a task
 * that compresses the bitmap, makes a media-store entry or public file through createUri, and
 * writes the bytes into it. A second path, saveBitmap followed by execute, writes a bitmap to any
 * file path. getInstance replaces the one-thread executor and clears context and bitmap on every
 * call, so configuration must come after it.
 */
package app.save;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.obvivex.sysutillib.bitmap.output.save.SaveDIR;

public class ImageSaver {

    private static ImageSaver instance;
    private Context context;


    /**
     * These fields hold the pending picture save. configure sets them all, and save() copies them
     * into locals before queueing, so a later configure does not change a task already queued.
     */
    Bitmap bitmap;

    String fileName;
    SaveDIR saveDir;
    String subPath;
    Bitmap.CompressFormat compressFormat;

    public static ImageSaver getInstance() {
        if (instance == null) {
            instance = new ImageSaver();
        }
        // This runs on every call, not only the first: release shuts down the old executor and
        // nulls context and bitmap, then a fresh one-thread pool is started.
        instance.resetExecutor();
        return instance;
    }

    /**
     * Saves the bitmap as a new picture named by the time (IMG_yyyyMMdd_HHmmss_SSS) in the given
     * folder, and reports its Uri to the callback on the main thread.
     */
    public static void save(Context context, Bitmap bitmap, SaveDIR saveDir, String subPath,
                            Bitmap.CompressFormat compressFormat, SaveCallback callback) {
        ImageSaver saver = getInstance();
        // PNG maps to .png, any format whose name starts with WEBP (lossy and lossless WebP too)
        // maps to .webp, and every other format maps to .jpg; createUri picks the MIME type by the
        // same rule.
        String ext = compressFormat == Bitmap.CompressFormat.PNG ? ".png"
                : compressFormat.name().startsWith("WEBP") ? ".webp" : ".jpg";
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ext;
        saver.configure(context, bitmap, name, saveDir, subPath, compressFormat);
        saver.setCallback(callback);
        saver.save();
    }

    public static void saveBitmap(Context context, Bitmap bitmap, SaveDIR saveDir, String subPath,
                                  Bitmap.CompressFormat compressFormat, SaveCallback callback) {
        save(context, bitmap, saveDir, subPath, compressFormat, callback);
    }

    public static void saveImage(Context context, Bitmap bitmap, SaveDIR saveDir, String subPath,
                                 Bitmap.CompressFormat compressFormat, SaveCallback callback) {
        save(context, bitmap, saveDir, subPath, compressFormat, callback);
    }

    /**
     * A new, empty picture entry: in the media store from Android Q on, else a file in the public
     * Pictures folder. PICTURESAPPDIR puts it in the subPath folder inside Pictures.
     */
    public static Uri createUri(Context context, String fileName, SaveDIR saveDir, String subPath,
                                Bitmap.CompressFormat compressFormat) {
        String folder = Environment.DIRECTORY_PICTURES;
        // Example: PICTURESAPPDIR with subPath Snaps gives Pictures/Snaps. Any other SaveDIR
        // value, or an empty subPath, uses Pictures itself.
        if (saveDir == SaveDIR.PICTURESAPPDIR && subPath != null && subPath.length() > 0) {
            folder = folder + File.separator + subPath;
        }
        // From Android Q on, the resolver's insert makes the entry and returns its Uri or null.
        // Before Q, only a file Uri is returned, and save() writes the file afterward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE,
                    compressFormat == Bitmap.CompressFormat.PNG ? "image/png"
                            : compressFormat.name().startsWith("WEBP") ? "image/webp" : "image/jpeg");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        File dir = Environment.getExternalStoragePublicDirectory(folder);
        // Returns null when the folder is missing and cannot be created; save() reports that as an
        // error.
        if (!dir.exists() && !dir.mkdirs()) return null;
        return Uri.fromFile(new File(dir, fileName));
    }

    /** The file path behind a saved picture's Uri, or null when the media store has none. */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
        }
        return null;
    }

    public static void destroyInstance() {
        // Tasks already queued still run after shutdown, since each holds its own bitmap and
        // target.
        if(instance != null) instance.release();
        instance = null;
    }


    /**
     * This is read when a task finishes, not when it is queued, so the callback set last before
     * then is the one that is called.
     */
    SaveCallback callback;


    private ExecutorService executor;

    /**
     * 用于将回调封送回主线程
     */
    private final android.os.Handler mainHandler = new android.os.Handler();

    public void save() {
        // 使用Executor确保同一时间只有一个任务执行
        final Bitmap bitmap = this.bitmap;
        final Context context = this.context;
        final String fileName = this.fileName;
        final SaveDIR saveDir = this.saveDir;
        final String subPath = this.subPath;
        final Bitmap.CompressFormat compressFormat = this.compressFormat;
        executor.submit(() -> {
            try {
                ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
                // The bitmap is compressed at quality 100 into memory first, so the target entry
                // is made only after the bytes exist; PNG ignores the quality value.
                bitmap.compress(compressFormat, 100, baos1);
                byte[] bytes = baos1.toByteArray();
                int length = bytes.length;

                Uri photoUri =  createUri(context, fileName, saveDir, subPath, compressFormat);

                if (photoUri == null) {
                    if(callback != null) mainHandler.post(() -> callback.onError(new Exception("can not get file uri!")));
                    return;
                }
                // get the file descriptor with 'w' flag so we can write to it
                FileOutputStream fos;
                ParcelFileDescriptor fd;
                try {
                    fd = context.getContentResolver().openFileDescriptor(photoUri, "w");
                    fos = new FileOutputStream(fd.getFileDescriptor());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    if(callback != null) mainHandler.post(() -> callback.onError(new Exception("file not found!")));
                    return;
                }
                // The nested finally closes the descriptor even if closing the stream throws.
                try {
                    fos.write(bytes, 0, length);
                } finally {
                    try {
                        fos.close();
                    } finally {
                        fd.close();
                    }
                }
                baos1.close();

                // if you use android 9.0 or previous, you can also use the MediaScanner utility to scan the file
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    String filePath = getPath(context, photoUri);
                    String[] paths = new String[1];
                    paths[0] = filePath;
                    android.media.MediaScannerConnection.scanFile(context, paths, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });
                }


                if (callback != null) {
                    mainHandler.post(() -> callback.onSuccess(photoUri));
                }
            } catch (Exception e) {
                if (callback != null) {
                    mainHandler.post(() -> callback.onError(e));
                }
            }
        });
    }


    /** Keeps the application context for the saves that follow. */
    public static void init(Context context) {
        // A later getInstance call clears this context through release, and configure or
        // saveBitmap then set their own.
        getInstance().context = context.getApplicationContext();
    }

    /**
     * Holds at most one prepared cache save; a second saveBitmap before execute replaces the
     * first.
     */
    private Runnable pendingCacheSave;

    /**
     * Prepares writing the bitmap to the given file (a cache copy, not a picture in the gallery);
     * execute() starts it, and the file's Uri goes to the callback on the main thread.
     */
    public void saveBitmap(Context context, final Bitmap bitmap, final String filePath,
                           final Bitmap.CompressFormat compressFormat) {
        // Nothing is written here; the Runnable runs only once execute queues it, as in the order
        // getInstance, saveBitmap, setSaveCallback, execute.
        this.context = context;
        pendingCacheSave = () -> {
            try (FileOutputStream out = new FileOutputStream(filePath)) {
                bitmap.compress(compressFormat, 100, out);
                final Uri uri = Uri.fromFile(new File(filePath));
                // The callback is read on the main thread, so one set right after this call counts.
                mainHandler.post(() -> {
                    if (callback != null) callback.onSuccess(uri);
                });
            } catch (Exception e) {
                mainHandler.post(() -> {
                    if (callback != null) callback.onError(e);
                });
            }
        };
    }

    /** Starts the cache save that saveBitmap prepared. */
    public void execute() {
        // Clearing the field means each prepared save is queued once, and execute without a new
        // saveBitmap does nothing.
        if (pendingCacheSave != null) {
            executor.submit(pendingCacheSave);
            pendingCacheSave = null;
        }
    }

    public void setSaveCallback(SaveCallback callback) {
        setCallback(callback);
    }

    public void resetExecutor() {
        if (executor != null) {
            release();
        }
        // With one thread, queued saves run one after another in submission order.
        executor = Executors.newFixedThreadPool(1);
    }

    public void configure(Context context, Bitmap bitmap, String fileName,SaveDIR saveDir,String subPath, Bitmap.CompressFormat compressFormat) {
        this.bitmap = bitmap;
        this.context = context;
        this.fileName = fileName;
        this.saveDir = saveDir;
        this.subPath = subPath;
        this.compressFormat = compressFormat;
    }

    public void setCallback(SaveCallback callback) {
        this.callback = callback;
    }

    public void release() {
        if (executor != null) {
            executor.shutdown();
        }
        context = null;
        bitmap = null;
    }

}
