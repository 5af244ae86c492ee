/*
 * Describes a frame border built either from one image or from eight pieces: four edges and four
 * corners, each stored as a URI. Every piece getter decodes a fresh bitmap on each call. It reads
 * the URI as a file path when getImageType() is ONLINE and as an asset path otherwise. It
 * substitutes the collage_back_dialog_trans_bg drawable when the URI is null or decoding gives
 * nothing usable. The int fields and enums are set by whoever builds the resource and returned
 * unchanged, with no checks here.
 */
package com.bramerel.suit.collage.widget.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bramerel.suit.collage.R;

import java.io.IOException;
import java.io.InputStream;

import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;

public class TBorderRes extends WBImageRes {

    /**
     * Separate from getImageType(); the bitmap getters choose their source from getImageType()
     * alone, not from this field.
     */
    public boolean isOnline = false;
    /**
     * Nothing in this class reads borderType; it is only stored and returned.
     */
    public enum BorderType {
        IMAGE, // 单张图像边框
        NINE, // 九宫格边框
    }

    /**
     * getLineDrawMode reports SCALE when no mode was set.
     */
    public enum LineDrawMode {
        SCALE, // 缩放
        TILE, // 复制
    }

    /**
     * Whether each path is an asset name or a file path depends on getImageType().
     */
    private String leftUri;
    private String rightUri;
    private String topUri;
    private String bottomUri;
    /**
     * Corner pieces, resolved the same way as the edges.
     */
    private String leftTopCornorUri;
    private String leftBottomCornorUri;
    private String rightTopCornorUri;
    private String rightBottomCornorUri;
    private BorderType borderType;
    private LineDrawMode lineDrawMode;
    /**
     * Stored and returned unchanged; no range or relation between these values is enforced here.
     */
    private int mapSize;
    private int innerPx;
    private int innerPy;
    private int innerPx2;
    private int innerPy2;
    private int mapDestX;
    private int mapDestY;
    /**
     * Used to open assets in readFromAssert and kept for the lifetime of this resource.
     */
    private Context context;

    public TBorderRes(Context context) {
        this.context = context;
    }

    /**
     * Reads from assets whatever getImageType() says. A null or empty URI returns null, and unlike
     * the piece getters there is no drawable fallback.
     */
    public Bitmap getBitmapFromAsset(String bitmapUri) {
        Bitmap bitmap = null;
        if (bitmapUri != null && bitmapUri.length() > 0) {
                bitmap = readFromAssert(context, bitmapUri);
        }
        return bitmap;
    }

    public BorderType getBorderType() {
        return borderType;
    }

    /**
     * With bottomUri "border/b.png", a non-ONLINE type opens that asset and ONLINE decodes the
     * file at that path. A missing URI, a failed decode or a recycled bitmap all lead to the
     * fallback drawable, so the result is non-null unless that decode fails too.
     */
    public Bitmap getBottomBitmap() {
        Bitmap bitmap = null;
        if (bottomUri != null) {
            if (getImageType() == WBRes.LocationType.ONLINE) {
                bitmap = readFromSd(context, bottomUri);
            } else {
                bitmap = readFromAssert(context, bottomUri);
            }
        }
        // A recycled bitmap cannot be drawn, so it is treated like a missing one.
        if (bitmap == null || bitmap.isRecycled()){
            bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.collage_back_dialog_trans_bg);
        }
        return bitmap;
    }

    public String getBottomUri() {
        return bottomUri;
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
     * Each call returns a newly decoded bitmap, and nothing here recycles earlier ones.
     */
    public Bitmap getLeftBitmap() {
        Bitmap bitmap = null;
        if (leftUri != null) {
            if (getImageType() == WBRes.LocationType.ONLINE) {
                bitmap = readFromSd(context, leftUri);
            } else {
                bitmap = readFromAssert(context, leftUri);
            }
        }
        if (bitmap == null || bitmap.isRecycled()){
            bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.collage_back_dialog_trans_bg);
        }
        return bitmap;
    }

    /**
     * Same lookup and fallback as getBottomBitmap, for the left-bottom corner piece.
     */
    public Bitmap getLeftBottomCornorBitmap() {
        Bitmap bitmap = null;
        if (leftBottomCornorUri != null) {
            if (getImageType() == WBRes.LocationType.ONLINE) {
                bitmap = readFromSd(context, leftBottomCornorUri);
            } else {
                bitmap = readFromAssert(context, leftBottomCornorUri);
            }
        }
        if (bitmap == null || bitmap.isRecycled()){
            bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.collage_back_dialog_trans_bg);
        }
        return bitmap;
    }

    public String getLeftBottomCornorUri() {
        return leftBottomCornorUri;
    }

    public Bitmap getLeftTopCornorBitmap() {
        Bitmap bitmap = null;
        if (leftTopCornorUri != null) {
            if (getImageType() == WBRes.LocationType.ONLINE) {
                bitmap = readFromSd(context, leftTopCornorUri);
            } else {
                bitmap = readFromAssert(context, leftTopCornorUri);
            }
        }
        if (bitmap == null || bitmap.isRecycled()){
            bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.collage_back_dialog_trans_bg);
        }
        return bitmap;
    }

    public String getLeftTopCornorUri() {
        return leftTopCornorUri;
    }

    public String getLeftUri() {
        return leftUri;
    }

    public LineDrawMode getLineDrawMode() {
        // A null mode is replaced with SCALE and stored, so a read after setLineDrawMode(null)
        // also yields SCALE.
        if (lineDrawMode == null) {
            lineDrawMode = LineDrawMode.SCALE;
        }
        return lineDrawMode;
    }

    public int getMapDestX() {
        return mapDestX;
    }

    public int getMapDestY() {
        return mapDestY;
    }

    public int getMapSize() {
        return mapSize;
    }

    /**
     * Same lookup and fallback as getBottomBitmap, for the right edge piece.
     */
    public Bitmap getRightBitmap() {
        Bitmap bitmap = null;
        if (rightUri != null) {
            if (getImageType() == WBRes.LocationType.ONLINE) {
                bitmap = readFromSd(context, rightUri);
            } else {
                bitmap = readFromAssert(context, rightUri);
            }
        }
        if (bitmap == null || bitmap.isRecycled()){
            bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.collage_back_dialog_trans_bg);
        }
        return bitmap;
    }

    public Bitmap getRightBottomCornorBitmap() {
        Bitmap bitmap = null;
        if (rightBottomCornorUri != null) {
            if (getImageType() == WBRes.LocationType.ONLINE) {
                bitmap = readFromSd(context, rightBottomCornorUri);
            } else {
                bitmap = readFromAssert(context, rightBottomCornorUri);
            }
        }
        if (bitmap == null || bitmap.isRecycled()){
            bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.collage_back_dialog_trans_bg);
        }
        return bitmap;
    }

    public String getRightBottomCornorUri() {
        return rightBottomCornorUri;
    }

    public Bitmap getRightTopCornorBitmap() {
        Bitmap bitmap = null;
        if (rightTopCornorUri != null) {
            if (getImageType() == WBRes.LocationType.ONLINE) {
                bitmap = readFromSd(context, rightTopCornorUri);
            } else {
                bitmap = readFromAssert(context, rightTopCornorUri);
            }
        }
        if (bitmap == null || bitmap.isRecycled()){
            bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.collage_back_dialog_trans_bg);
        }
        return bitmap;
    }

    public String getRightTopCornorUri() {
        return rightTopCornorUri;
    }

    public String getRightUri() {
        return rightUri;
    }

    public Bitmap getTopBitmap() {
        Bitmap bitmap = null;
        if (topUri != null) {
            if (getImageType() == WBRes.LocationType.ONLINE) {
                bitmap = readFromSd(context, topUri);
            } else {
                bitmap = readFromAssert(context, topUri);
            }
        }
        if (bitmap == null || bitmap.isRecycled()){
            bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.collage_back_dialog_trans_bg);
        }
        return bitmap;
    }

    public String getTopUri() {
        return topUri;
    }

    /**
     * Opens assertName relative to the assets root; an IOException such as a missing asset is
     * printed and gives null. decodeStream also returns null for data it cannot decode.
     */
    protected Bitmap readFromAssert(Context context, String assertName) {
        Bitmap bitmap = null;
        try {
            InputStream bitmapStream = context.getAssets().open(assertName);
            if (bitmapStream != null) {
                bitmap = BitmapFactory.decodeStream(bitmapStream);
                bitmapStream.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * BitmapFactory.decodeFile returns null rather than throwing when the file is missing or is
     * not a readable image.
     */
    protected Bitmap readFromSd(Context context, String filePath) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(filePath);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Setters store values as given. A null URI is allowed and makes the matching getter use the
     * fallback drawable.
     */
    public void setBorderType(BorderType borderType) {
        this.borderType = borderType;
    }

    public void setBottomUri(String bottomUri) {
        this.bottomUri = bottomUri;
    }

    public void setInnerPx(int innerPx) {
        this.innerPx = innerPx;
    }

    public void setInnerPx2(int innerPx2) {
        this.innerPx2 = innerPx2;
    }

    public void setInnerPy(int innerPy) {
        this.innerPy = innerPy;
    }

    public void setInnerPy2(int innerPy2) {
        this.innerPy2 = innerPy2;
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

    /**
     * Null is accepted here; getLineDrawMode turns it into SCALE.
     */
    public void setLineDrawMode(LineDrawMode lineDrawMode) {
        this.lineDrawMode = lineDrawMode;
    }

    public void setMapDestX(int mapDestX) {
        this.mapDestX = mapDestX;
    }

    public void setMapDestY(int mapDestY) {
        this.mapDestY = mapDestY;
    }

    public void setMapSize(int mapSize) {
        this.mapSize = mapSize;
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
