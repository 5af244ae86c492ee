/*
 * Image resource that can also load its image and icon from a file path when their location type
 * is CACHE. Those files are decoded by getCacheBitmap. Other location types go to the superclass
 * or, in getImageBitmap, to BitmapUtils with the app resources.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;

import app.util2.BitmapUtils;

public class CacheImageRes extends WBImageRes {

    private boolean loadEnabled = true;
    private int sampleSize = 0;

    private boolean cacheLoaded = false;

    /**
     * Opens the file at dataPath and decodes it with the given sample scale into ARGB_8888.
     * Returns null when the file cannot be opened or read, or when decodeStream cannot decode it.
     */
    private Bitmap getCacheBitmap(Context context, String dataPath,int sampleScale) {
        Bitmap bm = null;
        InputStream is = null;
        try {
            is = new FileInputStream(dataPath);

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // A sample scale of 1 decodes at full size, and 2 halves each dimension. Every caller
            // here passes 1.
            opts.inSampleSize = sampleScale;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

            bm = BitmapFactory.decodeStream(is, null, opts);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed whether or not decoding returns normally.
            if(is != null) try { is.close(); } catch (IOException e) { e.printStackTrace(); }
        }
        return bm;
    }

    @Override
    public void getImageBitmap(Context context, WBImageRes.ImageLoadListener listener) {
        // With a null type the listener hears of the failure, and none of the branches below match
        // null, so nothing else is reported.
        if (imageType == null) {
            if (listener != null) {
                listener.onImageLoadFaile();
            }
        }

        // The RES and ASSERT branches both load through BitmapUtils using the resources and
        // imageFileName.
        if (imageType == WBRes.LocationType.RES) {
            if (listener != null) {
                listener.onImageLoadFinish(BitmapUtils.loadBitmap(
                        getResources(), imageFileName));
            }

        } else if (imageType == WBRes.LocationType.ASSERT) {
            if (listener != null) {
                listener.onImageLoadFinish(BitmapUtils.loadBitmap(
                        getResources(), imageFileName));
            }
        } else if (imageType == WBRes.LocationType.CACHE) {
            // The decoded bitmap is delivered even when it is null, so listeners must handle a
            // null bitmap on this path.
            Bitmap bmp = getCacheBitmap(context, getImageFileName(), 1);
            if (listener != null) {
                listener.onImageLoadFinish(bmp);
            }
        }
    }

    @Override
    public Bitmap getLocalImageBitmap() {
        // Only CACHE images are decoded from the file path; every other type uses the superclass.
        if (imageType == WBRes.LocationType.CACHE) {
            return getCacheBitmap(context,getImageFileName(),1);
        }
        return super.getLocalImageBitmap();
    }

    @Override
    public Bitmap getIconBitmap() {
        // A missing icon name returns null before the location type is checked.
        if (getIconFileName() == null) {
            return null;
        }

        if (getIconType() == LocationType.CACHE) {
            return getCacheBitmap(context,getIconFileName(),1);
        }else
            return super.getIconBitmap();
    }

}
