/*
 * A content provider for the "media" authority, backed by an in-memory SQLite images table, that
 * the pickers query like the device media store. addPhoto writes a small real JPEG to the cache
 * dir and inserts a row through the resolver, so the row's _data points at a readable file. query
 * passes the caller's projection, selection and sort straight to the table, and insert returns the
 * given uri with the new rowid appended. openFile opens the row's file for reading; in a write
 * mode it first creates a new file and rewrites _data to point at it. waitFor pumps the main
 * looper for tests whose screens load off the main thread.
 */
package org.obvivex.collage.photoselector;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore.Images.Media;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** Test media store: an images table the pickers query, with real small JPEG files behind it. */
public class FakeMediaStore extends ContentProvider {

    /**
     * Created in onCreate. Each installed provider instance has its own empty database.
     */
    private SQLiteDatabase db;

    public static void install() {
        // "media" is MediaStore's authority, so Media.EXTERNAL_CONTENT_URI resolves to this
        // provider once it is registered.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    /** Writes a JPEG of the given colour and adds its row under the given album. */
    public static Uri addPhoto(Context context, String album, int color, long dateAdded) throws IOException {
        // The name is album_dateAdded.jpg, for example Camera_200.jpg. Two photos with the same
        // album and date write the same file.
        File file = new File(context.getCacheDir(), album + "_" + dateAdded + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues values = new ContentValues();
        values.put(Media.DATA, file.getAbsolutePath());
        // Rows from one album share a bucket id because they share the album string's hash. The
        // value is stored in the TEXT bucket_id column.
        values.put(Media.BUCKET_ID, album.hashCode());
        values.put(Media.BUCKET_DISPLAY_NAME, album);
        values.put(Media.DATE_ADDED, dateAdded);
        values.put(Media.SIZE, file.length());
        // The returned uri is EXTERNAL_CONTENT_URI plus the rowid, for example ".../3" for the
        // third photo added.
        return context.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Runs the main looper until the condition holds (the pickers scan on a worker thread). */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of idling the looper and sleeping 10 ms, about 5 seconds, after which
        // it returns without failing even if the condition never held. The caller's assertions
        // then report the failure.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A final idle runs anything posted just as the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database that is discarded with the provider.
        db = SQLiteDatabase.create(null);
        // Only these columns exist; a query whose projection or selection names any other column
        // fails. orientation defaults to 0 because addPhoto never sets it.
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, datetaken INTEGER,"
                + " bucket_id TEXT, bucket_display_name TEXT, orientation INTEGER DEFAULT 0, _size INTEGER,"
                + " date_added INTEGER, date_modified INTEGER, _display_name TEXT, mime_type TEXT,"
                + " relative_path TEXT, is_pending INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The uri is ignored, so every uri reaches the whole images table.
        return db.query("images", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // db.insert returns -1 on failure, which would give a uri ending in "/-1".
        return ContentUris.withAppendedId(uri, db.insert("images", null, values));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The row is found by the uri's last segment used as _id; a missing row gives
        // FileNotFoundException.
        try (Cursor c = db.query("images", new String[]{"_data", "relative_path", "_display_name"}, "_id=?",
                new String[]{uri.getLastPathSegment()}, null, null, null)) {
            if (!c.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            // Any mode containing "w" ("w", "rw", "wt") takes the write path; other modes read the
            // existing file.
            if (mode.contains("w")) {
                // A saved picture: its file is made here, the way the media store makes one, under
                // its relative path in the shared storage when it has one.
                File file = c.isNull(1) ? new File(getContext().getCacheDir(), "saved_" + uri.getLastPathSegment() + ".jpg")
                        : new File(Environment.getExternalStorageDirectory(), c.getString(1) + "/" + c.getString(2));
                // The folder is created so that MODE_CREATE can make the file under a relative
                // path that does not exist yet.
                file.getParentFile().mkdirs();
                ContentValues data = new ContentValues();
                data.put("_data", file.getAbsolutePath());
                // Rewriting _data lets a later query or read, such as the camera test's EXIF step,
                // find the file just made.
                db.update("images", data, "_id=?", new String[]{uri.getLastPathSegment()});
                // MODE_CREATE is added to the parsed mode because the file usually does not exist
                // yet.
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode) | ParcelFileDescriptor.MODE_CREATE);
            }
            // Reads open the row's _data file read-only, whatever the rest of the mode string
            // says.
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Override
    public String getType(Uri uri) {
        // Every uri is reported as a JPEG.
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Nothing is deleted; the method reports 0 rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Updates from the resolver change nothing and report 0 rows; only openFile rewrites rows,
        // through the database directly.
        return 0;
    }
}
