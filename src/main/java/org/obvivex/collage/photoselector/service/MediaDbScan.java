/*
 * Reads image rows from the device's external MediaStore images table, newest DATE_ADDED first,
 * and turns each row into an ImageMediaItem. scan collects every row into a MediaBucket,
 * scanFirstPhoto keeps only the newest row, and scanPath keeps only rows whose file path contains
 * a given string. scan and scanFirstPhoto share getItemFromCursor, which relies on column indices
 * cached in a static array. scanPath looks its indices up itself. In each scan method, any
 * exception while querying or reading is logged and turned into a null result, and the cursor is
 * closed in finally.
 */
package org.obvivex.collage.photoselector.service;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;
import android.util.Log;

import org.obvivex.photoselector.service.ImageMediaItem;

public class MediaDbScan {
	
	static String TAG = "MediaDbScan";
	
	/**
	 * Filled from whichever cursor first reaches getCursorIndex and reused for every later cursor.
	 * This holds because scan and scanFirstPhoto request the same column list in the same order.
	 */
	private static int[] mIndex;
	private static int[] getCursorIndex(Cursor cursor) {
		if (mIndex == null) {
			mIndex = new int[7];
			// _ID, DATA, DATE_ADDED, ORIENTATION and SIZE must exist or getColumnIndexOrThrow
			// throws. The two bucket columns use getColumnIndex, which gives -1 when absent. With
			// the shared projection, _ID maps to 0, BUCKET_ID to 3 and SIZE to 6.
			mIndex[0] = cursor.getColumnIndexOrThrow(Media._ID);
			mIndex[1] = cursor.getColumnIndex(Media.BUCKET_ID);
			mIndex[2] = cursor.getColumnIndex(Media.BUCKET_DISPLAY_NAME);
			mIndex[3] = cursor.getColumnIndexOrThrow(Media.DATA);
			mIndex[4] = cursor.getColumnIndexOrThrow(Media.DATE_ADDED);
			mIndex[5] = cursor.getColumnIndexOrThrow(Media.ORIENTATION);
			mIndex[6] = cursor.getColumnIndexOrThrow(Media.SIZE);
		}
		return mIndex;
	}

	private static ImageMediaItem getItemFromCursor(Cursor cursor) {
		int[] indexs = getCursorIndex(cursor);
		ImageMediaItem item = getMediaItem();
		item.setImgId(cursor.getString(indexs[0]));
		item.setBuketId(cursor.getString(indexs[1]));
		
		
		String imagePath = cursor.getString(indexs[3]);
		item.setData(imagePath);
		// The display name falls back from the bucket name to the full file path, and then to
		// "Camera" when both are null.
		String buketName = cursor.getString(indexs[2]);
		if(buketName != null) {
			item.setBuketDisplayName(buketName);
		} else if(imagePath != null){
			item.setBuketDisplayName(imagePath);
		} else {
			item.setBuketDisplayName("Camera");
		}
		item.setDateAdded(cursor.getLong(indexs[4]));
		item.setOrientation(cursor.getInt(indexs[5]));
		item.setImgSize(cursor.getInt(indexs[6]));
		return item;
	}
	

	public static ImageMediaItem getMediaItem() {
		return new ImageMediaItem();
	}

	public static MediaBucket scan(final Context context) {
		
		MediaBucket bucket = new MediaBucket(context);
		
		Cursor cursor = null;
		try {
			
			ContentResolver contentResolver = context.getContentResolver();

			String[] columns = new String[]{
			/* 0 */Media._ID,
			/* 1 */Media.DATA,
			/* 2 */Media.DATE_TAKEN,
			/* 3 */Media.BUCKET_ID,
			/* 4 */Media.BUCKET_DISPLAY_NAME,
			/* 5 */Media.ORIENTATION,
			/* 6 */Media.SIZE,
			/* 7 */Media.DATE_ADDED,
			/* 8 */Media.DATE_MODIFIED};

			String order = Media.DATE_ADDED + " DESC";
			// No selection is given, so every external image is returned. If the query yields no
			// cursor, moveToFirst throws and the catch returns null.
			cursor = contentResolver.query(Media.EXTERNAL_CONTENT_URI, columns, null, null, order);

			if (cursor.moveToFirst()) {
					do {
						ImageMediaItem item = getItemFromCursor(cursor);
						// Each row is handed to the bucket twice, once through addAllItem and once
						// through addMediaItem.
						bucket.addAllItem(item);
						bucket.addMediaItem(item);
	
					} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "Read images db failed" + e.getMessage());
			// Returns null rather than a partly filled bucket. The finally block still closes the
			// cursor.
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return bucket;
	}
	
	
	/**
	 * Runs the same query as scan but maps only the first row, which is the most recently added
	 * image. Returns null when there are no images or the read fails.
	 */
	public static ImageMediaItem scanFirstPhoto(final Context context) {
		
		Cursor cursor = null;
		try {
			
			ContentResolver contentResolver = context.getContentResolver();

			String[] columns = new String[]{
			/* 0 */Media._ID,
			/* 1 */Media.DATA,
			/* 2 */Media.DATE_TAKEN,
			/* 3 */Media.BUCKET_ID,
			/* 4 */Media.BUCKET_DISPLAY_NAME,
			/* 5 */Media.ORIENTATION,
			/* 6 */Media.SIZE,
			/* 7 */Media.DATE_ADDED,
			/* 8 */Media.DATE_MODIFIED};

			String order = Media.DATE_ADDED + " DESC";
			cursor = contentResolver.query(Media.EXTERNAL_CONTENT_URI, columns, null, null, order);

			ImageMediaItem item = null;
			if (cursor.moveToFirst()) {
					item = getItemFromCursor(cursor);
			}
			return item;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "Read images db failed" + e.getMessage());
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	/**
	 *  扫描手机中指定路径的照片
	 */
	public static MediaBucket  scanPath(final Context context, String path) {
		// A null or empty path returns null before any query runs.
		if(path == null || path.equals("")){
			Log.e(TAG, "Read images db failed , path is Null");
			return null;
		}
		MediaBucket bucket = new MediaBucket(context);
		Cursor cursor = null;
		try {
			ContentResolver contentResolver = context.getContentResolver();

			String[] columns = new String[]{
			/* 0 */Media._ID,
			/* 1 */Media.DATA,
			/* 2 */Media.DATE_TAKEN,
			/* 3 */Media.BUCKET_ID,
			/* 4 */Media.BUCKET_DISPLAY_NAME,
			/* 5 */Media.ORIENTATION,
			/* 6 */Media.SIZE,
			/* 7 */Media.DATE_ADDED,
			/* 8 */Media.DATE_MODIFIED};

			String where = "_data like ? ";
			// The path becomes a LIKE pattern wrapped in %, so it matches anywhere in _data. For
			// example, "DCIM" matches "/storage/emulated/0/DCIM/a.jpg". It is passed as a bound
			// argument, but % or _ inside the path still act as wildcards.
			String[] args = new String[] { "%" + path + "%" };
			String order = Media.DATE_ADDED + " DESC";
			cursor = contentResolver.query(Media.EXTERNAL_CONTENT_URI, columns, where, args, order);
			if (cursor.moveToFirst()) {
				
				// These indices are looked up per call, not from mIndex. Items built here get no
				// size and no display-name fallback. They are added only through addMediaItem.
				int idColumn = cursor.getColumnIndexOrThrow(Media._ID);
				int bucketIdColumn = cursor.getColumnIndex(Media.BUCKET_ID);
				int bucketDisplayNameColumn = cursor.getColumnIndex(Media.BUCKET_DISPLAY_NAME);
				int pathColumn = cursor.getColumnIndexOrThrow(Media.DATA);
				int dateColumn = cursor.getColumnIndexOrThrow(Media.DATE_ADDED);
				int orientationColumn = cursor.getColumnIndexOrThrow(Media.ORIENTATION);
				do {
					ImageMediaItem item = new ImageMediaItem();
					item.setImgId(cursor.getString(idColumn));
					item.setBuketId(cursor.getString(bucketIdColumn));
					item.setBuketDisplayName(cursor.getString(bucketDisplayNameColumn));
					item.setData(cursor.getString(pathColumn));
					item.setDateAdded(cursor.getLong(dateColumn));
					item.setOrientation(cursor.getInt(orientationColumn));
					bucket.addMediaItem(item);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "Read images db failed" + e.getMessage());
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return bucket;
	}
	
	
}
