/*
 * Converts between image uris and bitmaps. uri2Bitmap turns a file or content uri into a
 * filesystem path and passes it to toBitmap, which decodes it downsampled by a power of two to fit
 * 640x480. bitmap2Uri saves a bitmap as a PNG in the cache directory and returns its file uri.
 */
package com.bramerel.suit.collage.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class UriBitmapUtil {

    public static Bitmap uri2Bitmap(@NonNull Context context, Uri uri) {
        String imagePath = null;
        // A file uri gives its path directly; a content uri is queried for the DATA column of its
        // first row. A null uri, any other scheme, or an empty query result leaves the path null
        // and returns null.
        if (uri != null) {
            if ("file".equals(uri.getScheme())) {
                imagePath = uri.getPath();
            } else if ("content".equals(uri.getScheme())) {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null,
                        null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        imagePath = cursor.getString(columnIndex);
                    }
                    cursor.close();
                }
            }
        }
        if (!TextUtils.isEmpty(imagePath)) {
            return toBitmap(imagePath);
        }
        return null;
    }

    public static Bitmap toBitmap(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        int scale = 1;
        // Only read the image bounds first
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // If the bounds cannot be read, both sizes are -1, so the loop is skipped and the final
        // decode returns null.
        BitmapFactory.decodeFile(path, opts);

        int pictureWidth = 640;
        int pictureHeight = 480;

        int widthOrg = opts.outWidth;
        int heightOrg = opts.outHeight;

        int widthTmp, heightTmp;

        widthTmp = widthOrg;
        heightTmp = heightOrg;

        // Halves until both sides fit, doubling the sample size each time; 3000x2000 goes through
        // 1500x1000 and 750x500 to 375x250, giving inSampleSize 8.
        while (true) {
            if (widthTmp > pictureWidth || heightTmp > pictureHeight) {
                widthTmp /= 2;
                heightTmp /= 2;
                scale *= 2;
            } else {
                break;
            }
        }
        BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
        bitmapFactoryOptions.inSampleSize = scale;
        bitmapFactoryOptions.outHeight = heightTmp;
        bitmapFactoryOptions.outWidth = widthTmp;
        return BitmapFactory.decodeFile(path, bitmapFactoryOptions);
    }

    public static Uri bitmap2Uri(@NonNull Context context, Bitmap bitmap) {
        // The name is a millisecond timestamp, so two calls in the same millisecond write the same
        // file.
        String fileName =
                String.format(Locale.ENGLISH, "temp_%d.png", System.currentTimeMillis());
        File imageFile = new File(context.getCacheDir(), fileName);
        try {
            FileOutputStream fos = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality of 100 is ignored; an IOException returns null
            // instead of a uri.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (IOException e) {
            return null;
        }
        return Uri.fromFile(imageFile);
    }

}
