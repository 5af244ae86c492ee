/*
 * Takes and straightens camera photos. openCamera creates a MediaStore entry under DCIM/Camera,
 * starts the system camera writing into it, and returns the file name and path. After capture,
 * rotatePhoto takes that name and path, reads the EXIF orientation from the path, and rewrites the
 * image in its upright form. getOutputMediaFileUri instead builds a FileProvider URI at the
 * storage root and records the path in sCameraPath.
 */
package org.obvivex.collage.photoselector;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CameraUtils {
    /**
     * Shared across all callers, this holds only the path built by the most recent
     * getOutputMediaFileUri call.
     */
    public static  String sCameraPath;

    public static Uri getOutputMediaFileUri(Context ctx){
        File mediaStorageDir = null;
        File mediaFile = null;
        try {
            mediaStorageDir = new File(Environment.getExternalStorageDirectory().getPath() + "");
            // Create the storage directory if it does not exist
            if (! mediaStorageDir.exists()){
                // If mkdirs fails the method returns null, so callers must check the URI before
                // use.
                if (! mediaStorageDir.mkdirs()){
                    return null;
                }
            }
            // Create a media file name
            String  	timeStamp = String.valueOf(System.currentTimeMillis());
            mediaFile = new File(mediaStorageDir.getPath() + "/IMG_"+ timeStamp + ".jpg");
            sCameraPath = mediaFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The authority is the package name plus ".fileprovider", for example
        // com.example.app.fileprovider, and must match a provider the app declares.
        return FileProvider.getUriForFile(ctx,ctx.getApplicationContext().getPackageName() + ".fileprovider",mediaFile) ;
    }

    public static String[] openCamera(@NonNull Activity context) {
        //照相输出文件路径,判断相册目录是否存在
        File cameraDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!cameraDir.exists()) {
            cameraDir.mkdir();
        }
        String name = "IMG_" + System.currentTimeMillis() + ".jpg";
        String path = cameraDir.getAbsolutePath() + "/" + name;
        String[] namePath = new String[2];
        namePath[0] = name;
        namePath[1] = path;
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        // RELATIVE_PATH, a column that exists from Android 10 on, places the row in DCIM/Camera,
        // the same folder as the returned path.
        contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG");
        Uri photoUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        //打开系统相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The result comes back to the activity's onActivityResult with request code 2, and the
        // caller keeps the returned name and path for rotatePhoto.
        context.startActivityForResult(intent, 2);
        return namePath;
    }

    /**
     * ROTATE_90, ROTATE_180 and ROTATE_270 give 90, 180 and 270. Any other orientation, a missing
     * tag read as ORIENTATION_NORMAL, or an IOException gives 0.
     */
    private static int  readPictureDegree(String picPath) {
        int digree=0;
        try {
            ExifInterface exifInterface = new ExifInterface(picPath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    digree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    digree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    digree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return digree;
    }
    public static void rotatePhoto(@NonNull Context ctx,@NonNull String path ,@NonNull String name) {
        // At 0 degrees nothing is decoded or rewritten.
        int readPictureDegree = CameraUtils.readPictureDegree(path);
        if (readPictureDegree != 0) {
            try {
                // The image is found by display name, not by path, and only the first returned row
                // is used, so with duplicate names that row is rewritten.
                Cursor mCursor = ctx.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID}, "_display_name=? ", new String[]{name}, null);
                if (mCursor != null && mCursor.moveToFirst()) {
                    long id = mCursor.getLong(0);
                    Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    InputStream is = ctx.getContentResolver().openInputStream(uri);
                    Bitmap resizeBitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    if (resizeBitmap != null) {
                        Matrix matrix = new Matrix();
                        // For example, a 4000x3000 photo tagged ROTATE_90 turns into a 3000x4000
                        // bitmap.
                        matrix.postRotate(readPictureDegree); //旋转angle度
                        //新生成图片
                        Bitmap rotatebitmap = Bitmap.createBitmap(resizeBitmap, 0, 0,
                                resizeBitmap.getWidth(),
                                resizeBitmap.getHeight(), matrix, true);
                        resizeBitmap.recycle();
                        // The input stream was closed before this point, so the URI is not read
                        // and overwritten at once, and the rotated image replaces it as a
                        // quality-100 JPEG.
                        if (rotatebitmap != null) {
                            //重新创建文件输出流
                            OutputStream os = ctx.getContentResolver().openOutputStream(uri);
                            //保存方向转换后的bitmap
                            rotatebitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                            os.close();
                            rotatebitmap.recycle();
                        }
                    }
                    is.close();
                    mCursor.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
