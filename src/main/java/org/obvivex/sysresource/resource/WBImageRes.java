package org.obvivex.sysresource.resource;

import android.content.Context;
import android.graphics.Bitmap;

/** A resource with an image besides its icon (backgrounds, shapes, stickers, frames). */
public class WBImageRes extends WBRes {

    /** How the image fills its area: stretched (SCALE) or repeated (TITLE). */
    public enum FitType {
        SCALE, TITLE
    }

    /** Receives the image from getImageBitmap. */
    public interface ImageLoadListener {
        void onImageLoadFinish(Bitmap bitmap);

        void onImageLoadFaile();
    }

    protected String imageFileName;
    protected LocationType imageType;
    private int imageID;
    private FitType fitType = FitType.SCALE;

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public LocationType getImageType() {
        return imageType;
    }

    public void setImageType(LocationType imageType) {
        this.imageType = imageType;
    }

    public int getImageID() {
        return imageID;
    }

    public void setImageID(int imageID) {
        this.imageID = imageID;
    }

    public FitType getFitType() {
        return fitType;
    }

    public void setScaleType(FitType fitType) {
        this.fitType = fitType;
    }

    /** Loads the image and reports it; an image that cannot be had is reported as a failure. */
    public void getImageBitmap(Context context, ImageLoadListener listener) {
        if (context != null && this.context == null) {
            this.context = context;
        }
        Bitmap bitmap = getLocalImageBitmap();
        if (listener == null) {
            return;
        }
        if (bitmap == null) {
            listener.onImageLoadFaile();
        } else {
            listener.onImageLoadFinish(bitmap);
        }
    }

    /** The image from a drawable id (RES), an asset (ASSERT) or a file (CACHE, ONLINE: see onlineFile). */
    public Bitmap getLocalImageBitmap() {
        return loadBitmap(imageType, imageID, imageFileName);
    }
}
