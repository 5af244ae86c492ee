/*
 * Extends WBImageRes so that asset-backed items build their icon by SCREEN-blending the item image
 * over a bundled demo picture, and load smaller images on narrow screens. Asynchronous icon
 * requests always post null, so callers get an icon only through getIconBitmap.
 */
package app.sticker2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import config.DisplayUtils;

import app.util2.BitmapUtils;

import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;

public class ScreenBlendImageRes extends WBImageRes {
    Paint paint = new Paint();

    PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SCREEN);

    String assetPath;

    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }

    @Override
    public void getAsyncIconBitmap(org.obvivex.sysresource.resource.AsyncIconCallback callback){
        callback.postIcon(null);
    }

    @Override
    public Bitmap getIconBitmap() {
        // A null icon name yields no icon, even though an asset icon is then built from the image
        // file.
        if (getIconFileName() == null) {
            return null;
        }
        Bitmap result = null;
        if (getImageType() == WBRes.LocationType.ASSERT) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Sampling by 4 decodes the image at a quarter of its width and height before it is
            // stretched over the demo copy.
            options.inSampleSize = 4;
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapUtils.decodeSampledResource(getResources(), getImageFileName(), options);

            // The icon is the image screen-blended over the demo picture.
            Bitmap demoBm = BitmapUtils.decodeAsset(getResources(), "leak/img_leak_demo.jpg");
            // A mutable ARGB_8888 copy is needed as the Canvas target; the decoded demo is
            // recycled only when copy returned a different object.
            Bitmap cpy = demoBm.copy(Bitmap.Config.ARGB_8888, true);

            if (demoBm != cpy && !demoBm.isRecycled()) {
                demoBm.recycle();
            }

            if (bitmap != null) {
                paint.setAntiAlias(true);
                paint.setDither(true);
                paint.setFilterBitmap(true);
                paint.setXfermode(xfermode);
                Canvas canvas = new Canvas(cpy);
                // A null source rect stretches the whole sampled image to the copy's size, and
                // SCREEN brightens the demo wherever the image is bright.
                canvas.drawBitmap(bitmap, null, new Rect(0, 0, cpy.getWidth(), cpy.getHeight()), paint);
                bitmap.recycle();
            }
            result = cpy;
        } else {
            Bitmap bitmap = super.getIconBitmap();
            result = bitmap;
        }
        return result;
    }

    /**
     * 创建对应的本地路径的bitmap
     */
    @Override
    public Bitmap getLocalImageBitmap() {
        Bitmap result = null;
        // Below 600dp of screen width, asset images decode at half width and height; wider screens
        // and non-asset types use the base class loader.
        if (DisplayUtils.getScreenWidthDp(context) < 600) {
            if (imageType == WBRes.LocationType.ASSERT) {
                //直接读asset文件
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                options.inJustDecodeBounds = false;
                result = BitmapUtils.decodeSampledResource(getResources(), imageFileName, options);
            } else {
                result = super.getLocalImageBitmap();
            }
        } else {
            result = super.getLocalImageBitmap();
        }
        return result;
    }
}
