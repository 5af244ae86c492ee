/*
 * An image resource for collage backgrounds that keeps download metadata (icon size, content
 * directory and paths, material id, a downloading flag) as plain fields and changes how images are
 * loaded. For the CACHE location type, image and icon are decoded straight from a file path at
 * full resolution through getCacheBitmap. Other types are handed to BitmapUtils or the WBImageRes
 * implementation.
 */
package com.bramerel.suit.collage.widget.groupbg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;

import app.util2.BitmapUtils;

public class CollageBgRes extends WBImageRes {
    /**
     * New instances count as download resources until setIsDownloadRes(false) is called; the
     * material id starts at 0 and the downloading flag at false.
     */
    private boolean isDownloadRes = true;
    private int mIconWidth;
    private int mIconHeight;
    private String contentDirectory;
    private int materialID = 0;
    private boolean isDownloading = false;
    private String contentDownFilePath;
    private String contentFilePath;
    private String contentUriPath;


    public boolean isDownloadRes() {
        return isDownloadRes;
    }

    public void setIsDownloadRes(boolean isDownloadRes) {
        this.isDownloadRes = isDownloadRes;
    }

    public void setIconWidth(int mIconWidth) {
        this.mIconWidth = mIconWidth;
    }

    public int getIconWidth() {
        return mIconWidth;
    }

    public void setIconHeight(int mIconHeight) {
        this.mIconHeight = mIconHeight;
    }

    public int getIconHeight() {
        return mIconHeight;
    }



    public void setContentDirectory(String contentDirectory) {
        this.contentDirectory = contentDirectory;
    }


    public String getContentDirectory() {
        return contentDirectory;
    }

    public void setMaterialId(int materialId) {
        this.materialID = materialId;
    }

    public int getMaterialId() {
        return materialID;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public void setDownloading(boolean d) {
        isDownloading = d;
    }

    public void setContentDownFilePath(String contentDownFilePath) {
        this.contentDownFilePath = contentDownFilePath;
    }

    public void setContentFilePath(String contentFilePath) {
        this.contentFilePath = contentFilePath;
    }

    public void setContentUriPath(String contentUriPath) {
        this.contentUriPath = contentUriPath;
    }

    public String getContentDownFilePath() {
        return contentDownFilePath;
    }

    public String getContentFilePath() {
        return contentFilePath;
    }

    public String getContentUriPath() {
        return contentUriPath;
    }

    /**
     * Decodes the file at path with inSampleSize set to size, so 1 keeps full resolution and 2
     * halves width and height. A missing or unreadable file logs the IOException and yields null,
     * as does data BitmapFactory cannot decode; the stream is closed in either case.
     */
    private Bitmap getCacheBitmap(Context context, String path, int size) {
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            is = new FileInputStream(path);
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inSampleSize = size;
            o.inPurgeable = true;
            o.inInputShareable = true;
            o.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeStream(is, null, o);
            return bitmap;
        } catch (IOException e) {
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

        return bitmap;
    }

    @Override
    public void getImageBitmap(Context context, WBImageRes.ImageLoadListener listener) {
        if (imageType == null) {
            // A null location type reports a load failure to the listener.
            if (listener != null) {
                listener.onImageLoadFaile();
            }
        }

        // RES and ASSERT locations load the same way, from the resources by image file name.
        if (imageType == WBRes.LocationType.RES) {
            if (listener != null) {
                listener.onImageLoadFinish(BitmapUtils.loadBitmap(getResources(), imageFileName));
            }
        } else if (imageType == WBRes.LocationType.ASSERT) {
            if (listener != null) {
                listener.onImageLoadFinish(BitmapUtils.loadBitmap(getResources(), imageFileName));
            }
        } else if (imageType == WBRes.LocationType.CACHE) {
            // For CACHE the listener gets the decoded bitmap even when it is null, so callers must
            // handle a null result in onImageLoadFinish rather than expect onImageLoadFaile.
            Bitmap b = getCacheBitmap(context, getImageFileName(), 1);
            if (listener != null) {
                listener.onImageLoadFinish(b);
            }

        }
    }

    @Override
    public Bitmap getIconBitmap() {
        // Without an icon file name there is nothing to decode, so null is returned before the
        // location type is checked.
        if (getIconFileName() == null) {
            return null;
        }
        if (getIconType() == WBRes.LocationType.CACHE) {
            return getCacheBitmap(context, getIconFileName(), 1);
        } else {
            return super.getIconBitmap();
        }
    }

    @Override
    public Bitmap getLocalImageBitmap() {
        // Only CACHE images are decoded from the file path here; other types go to the superclass.
        if (imageType == WBRes.LocationType.CACHE) {
            return getCacheBitmap(context, getImageFileName(), 1);
        } else {
            return super.getLocalImageBitmap();
        }
    }
}
