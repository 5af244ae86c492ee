/*
 * Sticker image resource that loads its icon and full image from a place chosen by the inherited
 * location type: the assets folder, an absolute cache file path, or a numbered file under the
 * app's internal sticker folder. Decoding is done here with BitmapFactory. Errors, including
 * OutOfMemoryError, produce a null bitmap instead of a throw.
 */
package sticker;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;

import app.util2.BitmapUtils;

public class StickerImageRes extends WBImageRes {

    /**
     * Defaults to 1 and names the online file that is read, for example .../Stickers/<name>/1.
     */
    private int position = 1;

    public static Bitmap getImageFromAssetsFile(Context context, String fileName, int sample) {
        Bitmap image = null;
        if (fileName == null) {
            return null;
        }
        InputStream is = null;
        try {
            AssetManager am = context.getResources().getAssets();
            is = am.open(fileName);
            BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
            // RGB_565 drops alpha and uses 2 bytes per pixel. The sample size divides each side,
            // so with 2 a 400x400 asset decodes to 200x200.
            factoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            factoryOptions.inSampleSize = sample;
            factoryOptions.inPurgeable = true;
            factoryOptions.inInputShareable = true;
            image = BitmapFactory.decodeStream(is, null, factoryOptions);
            is.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return image;
    }

    public String getStickerDir(Context context) {
        // Points to internal storage, unlike StickerPaths.getStickersPath, which uses the external
        // files directory.
        return context.getFilesDir() + "/Material/Stickers";
    }

    @Override
    public Bitmap getIconBitmap() {
        // Cache icons load at full size from the path held in the icon file name, and asset icons
        // load at half size per side. Other location types go to the superclass.
        if (getIconFileName() == null) {
            return null;
        } else if (getIconType() == WBRes.LocationType.CACHE) {
            return getCacheBitmap(context, getIconFileName(), 1);
        } else if (getIconType() == WBRes.LocationType.ASSERT) {
            return getImageFromAssetsFile(context, getIconFileName(), 2);
        }
        return super.getIconBitmap();
    }

    @Override
    public void getImageBitmap(final Context context, final WBImageRes.ImageLoadListener listener) {
        try {
            // With no type set, the failure callback fires and no branch below matches, so the
            // listener hears nothing more.
            if (imageType == null) {
                if (listener != null)
                    listener.onImageLoadFaile();
            }
            // Each branch calls the listener on the caller's thread before the method returns.
            if (imageType == WBRes.LocationType.RES) {
                if (listener != null)
                    listener.onImageLoadFinish(BitmapUtils.loadBitmap(context.getResources(), imageFileName));
            } else if (imageType == WBRes.LocationType.ASSERT) {
                if (listener != null)
                    listener.onImageLoadFinish(BitmapUtils.loadBitmap(context.getResources(), imageFileName));
            } else if (imageType == WBRes.LocationType.CACHE) {
                Bitmap bit = getCacheBitmap(context, getImageFileName(), 1);
                if (listener != null)
                    listener.onImageLoadFinish(bit);
            } else if (imageType == WBRes.LocationType.ONLINE) {
                // For name "cat" and position 1, this reads <filesDir>/Material/Stickers/cat/1; a
                // missing file gives null.
                Bitmap bit = getOnlineSdCardBitmap(context, getName(), getPosition());
                if (listener != null)
                    listener.onImageLoadFinish(bit);
            }
        } catch (Exception e) {
            // Any exception in the branches above ends in onImageLoadFinish(null), after a garbage
            // collection is requested.
            System.gc();
            if (listener != null)
                listener.onImageLoadFinish(null);
        }
    }

    /**
     * FileName is a full file path, not a name inside the sticker folder. ARGB_8888 keeps
     * transparency at 4 bytes per pixel.
     */
    private Bitmap getCacheBitmap(Context context, String FileName, int sample) {
        Bitmap image = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(FileName);
            BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
            factoryOptions.inSampleSize = sample;
            factoryOptions.inPurgeable = true;
            factoryOptions.inInputShareable = true;
            factoryOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            image = BitmapFactory.decodeStream(fis, null, factoryOptions);
            fis.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return image;
    }

    @Override
    public Bitmap getLocalImageBitmap() {
        // Only CACHE is decoded here; other types are left to the superclass.
        if (imageType == null) return null;
        if (imageType == WBRes.LocationType.CACHE) {
            Bitmap bit = getCacheBitmap(this.context, getImageFileName(), 1);
            return bit;
        }
        return super.getLocalImageBitmap();
    }

    public Bitmap getOnlineSdCardBitmap(Context context, String name, int p) {
        String pathString = getStickerDir(context) + "/" + name;
        File pathFile = new File(pathString + "/" + p);
        if (pathFile.exists())
            return BitmapUtils.loadBitmapFromFile(context, pathFile.getAbsolutePath());
        return null;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
