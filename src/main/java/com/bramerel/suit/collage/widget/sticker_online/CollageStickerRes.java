/*
 * A sticker image resource that loads its icon and image from a cache file path, from app assets,
 * from Android resources, or from a downloaded file under external storage, choosing by location
 * type. CACHE entries are decoded from their file path at full size, and asset icons are decoded
 * at half size in RGB_565. Types not handled here fall back to WBImageRes. getImageBitmap delivers
 * results through a listener, with ONLINE images read from Material/Stickers/<name>/<position>.
 */
package com.bramerel.suit.collage.widget.sticker_online;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;

public class CollageStickerRes extends WBImageRes {
    /**
     * Used as the file name inside the sticker's folder for ONLINE loading; 1 by default.
     */
    private int position=1;

    @Override
    public Bitmap getIconBitmap() {
        Bitmap resBitmap = null;
        // A missing icon name returns null before the location type is looked at.
        if (getIconFileName() == null) {
            return null;
        }
        if (getIconType() == WBRes.LocationType.CACHE) {
            resBitmap = getCacheBitmap(context, this.getIconFileName(), 1);
        } else if (getIconType() == WBRes.LocationType.ASSERT) {
            // Sample rate 2 halves both sides, so a 200x200 icon decodes to 100x100.
            resBitmap = getImageFromAssetsFile(context, this.getIconFileName(), 2);
        } else {
            resBitmap = super.getIconBitmap();
        }
        return resBitmap;
    }

    @Override
    public Bitmap getLocalImageBitmap() {
        Bitmap resBitmap = null;
        // Unlike the icon method, this checks the location type rather than the file name.
        if (imageType == null) {
            return null;
        }
        if (imageType == WBRes.LocationType.CACHE) {
            resBitmap = getCacheBitmap(context, this.getImageFileName(), 1);
        } else {
            resBitmap = super.getLocalImageBitmap();
        }
        return resBitmap;
    }

    /**
     * filename is opened as a file path; a missing file (FileNotFoundException is an IOException)
     * or a failed decode leaves the result null.
     */
    private Bitmap getCacheBitmap(Context context, String filename, int sampleRate) {

        FileInputStream inputstream = null;
        Bitmap newresBitmap = null;
        BitmapFactory.Options options = null;

        try {
            inputstream = new FileInputStream(filename);

            options = new BitmapFactory.Options();
            options.inSampleSize = sampleRate;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // ARGB_8888 keeps transparency; the asset loader uses RGB_565, which has no alpha
            // channel and half the memory per pixel.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            newresBitmap = BitmapFactory.decodeStream(inputstream, null, options);
            inputstream.close();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputstream != null) {
                try {
                    inputstream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return newresBitmap;
    }

    /**
     * Returns null for a null name, a missing asset or a failed decode, since every exception is
     * caught.
     */
    public static Bitmap getImageFromAssetsFile(Context context, String filename, int sampleRate) {
        Bitmap image = null;
        if (filename == null) {
            return null;
        }

        InputStream is = null;
        try {
            AssetManager am = context.getResources().getAssets();
            is = am.open(filename);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inSampleSize = sampleRate;
            options.inPurgeable = true;
            options.inInputShareable = true;
            image = BitmapFactory.decodeStream(is, null, options);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return image;
    }

    @Override
    public void getImageBitmap(Context context, WBImageRes.ImageLoadListener loader) {
        if (this.imageType == null) {
            if (null != loader) {
                loader.onImageLoadFaile();
            }
        }

        if (this.imageType == WBRes.LocationType.RES) {
            if (null != loader) {
                // RES and ASSERT both load through BitmapUtils.loadBitmap with the resources and
                // the image file name.
                loader.onImageLoadFinish(app.util2.BitmapUtils.loadBitmap(context.getResources(), this.imageFileName));
            }
        } else if (this.imageType == WBRes.LocationType.ASSERT) {
            if (null != loader) {
                loader.onImageLoadFinish(app.util2.BitmapUtils.loadBitmap(context.getResources(), this.imageFileName));
            }
        } else if (this.imageType == WBRes.LocationType.CACHE) {
            Bitmap bitmap = getCacheBitmap(context, this.getImageFileName(), 1);
            if (null != loader) {
                loader.onImageLoadFinish(bitmap);
            }
        } else if (this.imageType == WBRes.LocationType.ONLINE) {
            // Uses the resource name and position rather than the image file name.
            Bitmap bitmap = getOnlineSdCardBitmap(context, this.getName(), getPosition());
            if (null != loader) {
                loader.onImageLoadFinish(bitmap);
            }
        }
    }

    public Bitmap getOnlineSdCardBitmap(Context context, String name, int position) {
        // For name "cat" and position 3, this is .../Material/Stickers/cat/3.
        String path = initOnLineStickersPath(context) + "/" + name + "/" + position;
        File file = new File(path);
        Bitmap bitmap = null;
        // A missing file gives a null bitmap, which is still passed to the listener.
        if (file.exists()) {
            bitmap = app.util2.BitmapUtils.loadBitmapFromFile(context, file.getAbsolutePath());
        }
        return bitmap;
    }

    public String initOnLineStickersPath(Context context) {
        // Must match CollageStickerConfig.initOnLineStickersPath, which builds the same folder.
        return context.getExternalFilesDir(null).getAbsolutePath() + "/" + "Material" + "/" + "Stickers";
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
