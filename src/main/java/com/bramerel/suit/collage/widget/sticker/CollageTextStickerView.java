/*
 * Extends TextStickerView with two ways to add bitmap stickers. addSticker takes a given image and
 * sizes it to half the view width; addPaintSticker takes a doodle bitmap and scales and places it
 * from the doodle's frames. Both tag the sticker with a group name, count it in
 * CollageStickerRecord, hand it to surfaceView with three transform matrices, then make
 * surfaceView visible and redraw it. editButtonClicked lowers that count and recycles the
 * sticker's bitmap.
 */
package com.bramerel.suit.collage.widget.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import doodle.DoodleOutput;

import org.obvivex.systext.TextStickerView;

public class CollageTextStickerView extends TextStickerView {

    public CollageTextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the scaled bitmap and recycles bmp when a new one was made, so callers must not
     * touch bmp afterwards.
     */
    private Bitmap prepareBitmap(Bitmap bmp, float stickerScale) {
        Bitmap bitmap = scaleBitmap(bmp, stickerScale);
        if (bmp != bitmap && bmp != null) {
            bmp.recycle();
        }
        return bitmap;
    }

    /**
     * Sizes are truncated and clamped to at least 1 pixel: a 300×200 bitmap at scale 0.5 gives
     * 150×100, and at 0.001 gives 1×1.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, float stickerScale) {
        int w = (int) (bitmap.getWidth() * stickerScale);
        int h = (int) (bitmap.getHeight() * stickerScale);
        if (w < 1) w = 1;
        if (h < 1) h = 1;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
        if (bitmap != scaled) {
            bitmap.recycle();
        }
        return scaled;
    }
    /**
     * Adds nothing unless the bitmap is unrecycled and both frames are non-empty, with the frame
     * rect at least as wide and as tall as the bitmap frame rect.
     */
    public void addPaintSticker(DoodleOutput doodleOutput,String onlineGroupName,float stickerScale) {
        if (doodleOutput!=null) {
            Bitmap bitmap = doodleOutput.getBitmap();
            Rect frameRect = doodleOutput.getFrameRect();
            Rect bmFrameRect = doodleOutput.getBitmapFrameRect();
            if (bitmap!=null&&!bitmap.isRecycled()&&frameRect!=null&&frameRect.width()>0&&frameRect.height()>0&&
            bmFrameRect!=null&&bmFrameRect.width()>0&&bmFrameRect.height()>0&&frameRect.width()>=bmFrameRect.width()&&frameRect.height()>=bmFrameRect.height()) {
                CollageOnlineSticker sticker = new CollageOnlineSticker(getWidth(), getHeight(), false,0);
                sticker.groupName = onlineGroupName;
                if (!TextUtils.isEmpty(onlineGroupName)) {
                    CollageStickerRecord.recordSticker(onlineGroupName);
                }
                sticker.setBitmap(prepareBitmap(bitmap, stickerScale));
                Matrix moveToCenterMatrix = new Matrix();
                Matrix translateMatrix = new Matrix();
                Matrix scaleMatrix = new Matrix();
                // Moves the sticker to the bitmap frame's scaled top-left: left 40 and top 20 at
                // scale 0.5 give a translation of (20, 10), while the other two matrices stay
                // identity.
                translateMatrix.postTranslate(bmFrameRect.left*stickerScale,bmFrameRect.top*stickerScale);
                surfaceView.addSticker(sticker, moveToCenterMatrix, translateMatrix, scaleMatrix);
                if (surfaceView.getVisibility() != VISIBLE) {
                    surfaceView.setVisibility(VISIBLE);
                }
                surfaceView.invalidate();
                surfaceView.refreshStickers();
            }

        }
    }
    public void addSticker(Bitmap stickerImg, String onlineGroupName) {

        CollageOnlineSticker sticker = new CollageOnlineSticker(getWidth());
        sticker.groupName = onlineGroupName;
        if (!TextUtils.isEmpty(onlineGroupName)) {
            CollageStickerRecord.recordSticker(onlineGroupName);
        }
        sticker.setBitmap(stickerImg);
        // Sizes the sticker to half the view width: a 1080-pixel view and a 270-pixel sticker give
        // 540 / 270 = 2.
        float scale = (getWidth() / 2f) / sticker.getWidth();
        Matrix moveToCenterMatrix = new Matrix();
        Matrix translateMatrix = new Matrix();
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.postScale(scale,scale);
        surfaceView.addSticker(sticker, moveToCenterMatrix, translateMatrix, scaleMatrix);
        if (surfaceView.getVisibility() != VISIBLE) {
            surfaceView.setVisibility(VISIBLE);
        }
        surfaceView.invalidate();
        surfaceView.refreshStickers();
    }

    /**
     * Empty body, so invalidate() on this view does nothing; redraws go through
     * surfaceView.invalidate() instead.
     */
    @Override
    public void invalidate() {


    }

    @Override
    public void editButtonClicked() {
        // Lowers the group count for selectedSticker as it is before super.editButtonClicked()
        // runs.
        if (selectedSticker instanceof CollageOnlineSticker) {
            CollageStickerRecord.removeSticker(((CollageOnlineSticker) selectedSticker).groupName);
        }
        super.editButtonClicked();
        // Recycles the bitmap of whatever selectedSticker is once super.editButtonClicked()
        // returns, if that sticker is an online sticker.
        if (selectedSticker!=null) {
            if (selectedSticker instanceof CollageOnlineSticker) {
                Bitmap bitmap = selectedSticker.getBitmap();
                if (bitmap!=null&&!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
        System.gc();
    }

    @Override
    public int getStickerCount() {
        // Reports 0 while there is no surfaceView.
        if (surfaceView!=null) {
            return surfaceView.getStickersCount();
        }
        return 0;
    }

}
