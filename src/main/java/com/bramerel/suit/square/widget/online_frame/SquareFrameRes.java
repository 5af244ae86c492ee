/*
 * Describes one frame resource: the locations of eight edge and corner images, four inner offsets
 * and a frame type. Callers store locations through the setters. Each piece getter then loads its
 * image when called: it reads a file path when the base image type is ONLINE and an asset path
 * otherwise. If the location is unset or the load yields nothing, it falls back to one fixed
 * bundled asset. Nothing is cached, so every getter call decodes again and hands back its own
 * bitmap.
 */
package com.bramerel.suit.square.widget.online_frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;

public class SquareFrameRes extends WBImageRes {

    /**
     * For IMAGE, SquareFramesViewProcess prescales one whole image and keeps it. For NINE or a
     * null type, it leaves that bitmap empty and FrameDrawer draws the frame on each onDraw.
     */
    public enum SquareFrameType {
        IMAGE,
        NINE
    }

    /**
     * Edge image locations. Each is read as a file path or an asset path, depending on
     * getImageType() at load time. Null means the getter goes straight to the fallback asset.
     */
    private String leftUri;
    private String rightUri;
    private String topUri;
    private String bottomUri;
    /**
     * Corner image locations, resolved exactly like the edge ones.
     */
    private String leftTopCornorUri;
    private String leftBottomCornorUri;
    private String rightTopCornorUri;
    private String rightBottomCornorUri;
    /**
     * Inner offsets, returned unchanged by their getters.
     */
    private int innerPx;
    private int innerPy;
    private int innerPx2;
    private int innerPy2;
    /**
     * Read by the view to choose between a prescaled bitmap and live drawing. A null value is
     * treated like NINE.
     */
    private SquareFrameType frameType;

    public SquareFrameType getFrameType() {
        return frameType;
    }

    /**
     * Decodes a fresh bitmap on every call. The result is null only if both the chosen location
     * and the fallback asset fail to load.
     */
    public Bitmap getBottomBitmap() {
        Bitmap bottomBitmap = null;
        if (bottomUri != null) {
            // The location kind decides the loader: ONLINE resources are read as files on storage,
            // all others from the APK assets.
            if (getImageType() == WBRes.LocationType.ONLINE)
                bottomBitmap = readFromSd(context, bottomUri);
            else {
                bottomBitmap = readFromAssert(context, bottomUri);
            }
        }
        // Null here covers an unset location, a missing file, an unreadable asset and undecodable
        // data. Each of those cases, and a recycled result, ends at the same bundled asset path.
        if (bottomBitmap == null || bottomBitmap.isRecycled()) {
            bottomBitmap = readFromAssert(context, "frame/n01/l.png");
        }
        return bottomBitmap;
    }

    public int getInnerPx() {
        return innerPx;
    }

    public int getInnerPx2() {
        return innerPx2;
    }

    public int getInnerPy() {
        return innerPy;
    }

    public int getInnerPy2() {
        return innerPy2;
    }

    /**
     * Same load-then-fallback sequence as getBottomBitmap, for the left edge.
     */
    public Bitmap getLeftBitmap() {
        Bitmap leftBitmap = null;
        if (leftUri != null) {
            if (getImageType() == WBRes.LocationType.ONLINE)
                leftBitmap = readFromSd(context, leftUri);
            else {
                leftBitmap = readFromAssert(context, leftUri);
            }
        }
        if (leftBitmap == null || leftBitmap.isRecycled()) {
            leftBitmap = readFromAssert(context, "frame/n01/l.png");
        }
        return leftBitmap;
    }

    /**
     * Same sequence for the lower left corner, with the same shared fallback asset.
     */
    public Bitmap getLeftBottomCornorBitmap() {
        Bitmap leftBottomCornorBitmap = null;
        if (leftBottomCornorUri != null) {
            if (getImageType() == WBRes.LocationType.ONLINE)
                leftBottomCornorBitmap = readFromSd(context, leftBottomCornorUri);
            else {
                leftBottomCornorBitmap = readFromAssert(context, leftBottomCornorUri);
            }
        }
        if (leftBottomCornorBitmap == null || leftBottomCornorBitmap.isRecycled()) {
            leftBottomCornorBitmap = readFromAssert(context, "frame/n01/l.png");
        }
        return leftBottomCornorBitmap;
    }

    /**
     * Same sequence for the upper left corner.
     */
    public Bitmap getLeftTopCornorBitmap() {
        Bitmap bitmap = null;
        if (leftTopCornorUri != null) {
            if (getImageType() == WBRes.LocationType.ONLINE)
                bitmap = readFromSd(context, leftTopCornorUri);
            else {
                bitmap = readFromAssert(context, leftTopCornorUri);
            }
        }
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = readFromAssert(context, "frame/n01/l.png");
        }
        return bitmap;
    }

    /**
     * Same sequence for the right edge.
     */
    public Bitmap getRightBitmap() {
        Bitmap rightBitmap = null;
        if (rightUri != null) {
            if (getImageType() == WBRes.LocationType.ONLINE)
                rightBitmap = readFromSd(context, rightUri);
            else {
                rightBitmap = readFromAssert(context, rightUri);
            }
        }
        if (rightBitmap == null || rightBitmap.isRecycled()) {
            rightBitmap = readFromAssert(context, "frame/n01/l.png");
        }
        return rightBitmap;
    }

    /**
     * Same sequence for the lower right corner.
     */
    public Bitmap getRightBottomCornorBitmap() {
        Bitmap rightBottomCornorBitmap = null;
        if (rightBottomCornorUri != null) {
            if (getImageType() == WBRes.LocationType.ONLINE)
                rightBottomCornorBitmap = readFromSd(context, rightBottomCornorUri);
            else {
                rightBottomCornorBitmap = readFromAssert(context, rightBottomCornorUri);
            }
        }
        if (rightBottomCornorBitmap == null || rightBottomCornorBitmap.isRecycled()) {
            rightBottomCornorBitmap = readFromAssert(context, "frame/n01/l.png");
        }
        return rightBottomCornorBitmap;
    }

    /**
     * Same sequence for the upper right corner.
     */
    public Bitmap getRightTopCornorBitmap() {
        Bitmap rightTopCornorBitmap = null;
        if (rightTopCornorUri != null) {
            if (getImageType() == WBRes.LocationType.ONLINE)
                rightTopCornorBitmap = readFromSd(context, rightTopCornorUri);
            else {
                rightTopCornorBitmap = readFromAssert(context, rightTopCornorUri);
            }
        }
        if (rightTopCornorBitmap == null || rightTopCornorBitmap.isRecycled()) {
            rightTopCornorBitmap = readFromAssert(context, "frame/n01/l.png");
        }
        return rightTopCornorBitmap;
    }

    /**
     * Same sequence for the top edge.
     */
    public Bitmap getTopBitmap() {
        Bitmap topBitmap = null;
        if (topUri != null) {
            if (getImageType() == WBRes.LocationType.ONLINE)
                topBitmap = readFromSd(context, topUri);
            else {
                topBitmap = readFromAssert(context, topUri);
            }
        }
        if (topBitmap == null || topBitmap.isRecycled()) {
            topBitmap = readFromAssert(context, "frame/n01/l.png");
        }
        return topBitmap;
    }

    /**
     * Opens the named asset through the context's AssetManager and decodes it. Returns null when
     * the asset cannot be opened, and BitmapFactory also returns null for data it cannot decode.
     * The finally block closes the stream even after the return inside try.
     */
    protected Bitmap readFromAssert(Context context, String uri) {
        InputStream is = null;
        try {
            is = context.getAssets().open(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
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
        return null;
    }

    /**
     * Decodes a file-system path. decodeFile returns null for a missing or undecodable file, and
     * any exception thrown while decoding is printed and turned into null as well.
     */
    protected Bitmap readFromSd(Context context, String path) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The setters only store the string, with no check: nothing is loaded until the matching
     * getter runs, and storing null selects the fallback asset.
     */
    public void setBottomUri(String bottomUri) {
        this.bottomUri = bottomUri;
    }

    public void setLeftBottomCornorUri(String leftBottomCornorUri) {
        this.leftBottomCornorUri = leftBottomCornorUri;
    }

    public void setLeftTopCornorUri(String leftTopCornorUri) {
        this.leftTopCornorUri = leftTopCornorUri;
    }

    public void setLeftUri(String leftUri) {
        this.leftUri = leftUri;
    }

    public void setRightBottomCornorUri(String rightBottomCornorUri) {
        this.rightBottomCornorUri = rightBottomCornorUri;
    }

    public void setRightTopCornorUri(String rightTopCornorUri) {
        this.rightTopCornorUri = rightTopCornorUri;
    }

    public void setRightUri(String rightUri) {
        this.rightUri = rightUri;
    }

    public void setTopUri(String topUri) {
        this.topUri = topUri;
    }


}
