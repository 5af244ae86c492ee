/*
 * Adds image stickers to the inherited surfaceView, built either from a doodle output or from a
 * plain bitmap. Both add methods record a non-empty path with ImageStore, wrap the bitmap in an
 * ImageSticker, give surfaceView three matrices, make it visible and refresh it. The doodle path
 * first checks its bounds and resizes the bitmap through prepareBitmap and scaleBitmap. Edits are
 * reported to ImageStore, and after the inherited edit handling the selected image sticker's
 * bitmap is recycled.
 */
package com.bramerel.suit.square.widget.label;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import doodle.DoodleOutput;

import imagesticker.ImageSticker;
import sticker.ImageStore;

import org.obvivex.systext.TextStickerView;

public class ISShowTextStickerView extends TextStickerView {
	
	public ISShowTextStickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Returns the resized bitmap and recycles the original when a new bitmap was made, so callers
	 * must use only the returned one.
	 */
	private Bitmap prepareBitmap(Bitmap bitmap,float scaleDoodleBitmap) {
		Bitmap scaledBitmap = scaleBitmap(bitmap, scaleDoodleBitmap);
		if (bitmap != scaledBitmap) {
			if(bitmap != null) {
				bitmap.recycle();
			}
		}
		return scaledBitmap;
	}
	
	/**
	 * Each side is multiplied by scaleDoodleBitmap, truncated to int and raised to at least 1
	 * pixel. For example, 300x200 at 0.5 gives 150x100, while at 0.001 both sides truncate to 0
	 * and become 1x1.
	 */
	private Bitmap scaleBitmap(Bitmap bitmap,float scaleDoodleBitmap) {
		float scaleWidthLastItem = getWidth() / (float) bitmap.getWidth();
		float scaleHeightLastItem = getHeight() / (float) bitmap.getHeight();
		int scaleWidth = (int) (bitmap.getWidth() * scaleDoodleBitmap);
		int scaleHeight = (int) (bitmap.getHeight() * scaleDoodleBitmap);
		
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaleWidth < 1 ? 1: scaleWidth, scaleHeight < 1 ? 1 : scaleHeight, true);
		if (bitmap != scaledBitmap) {
			bitmap.recycle();
		}
		return scaledBitmap;
	}
	
	/**添加画笔贴图*/
	public void addPaintSticker(DoodleOutput doodleOutput ,String path,float scaleDoodleBitmap) {
		if (doodleOutput == null) return;
		
		Bitmap bitmap = doodleOutput.getBitmap();
		Rect clipBoundsRect = doodleOutput.getClipBounds();
		Rect realBoundsRect = doodleOutput.getRealBounds();
		// Missing or recycled bitmaps and empty or smaller-than-real clip bounds end the call
		// before any sticker is created.
		if (bitmap == null || bitmap.isRecycled() || clipBoundsRect == null) return;
		
		if (clipBoundsRect.width() <= 0 || clipBoundsRect.height() <= 0) return;
		
		if (realBoundsRect == null || realBoundsRect.width() <= 0 || realBoundsRect.height() <= 0) return;
		if (clipBoundsRect.width() < realBoundsRect.width()) return;
		if (clipBoundsRect.height() < realBoundsRect.height()) return;
		
		ImageSticker sticker = new ImageSticker(getWidth(), getHeight(), false,0);
		sticker.path = path;
		if(!TextUtils.isEmpty(path)) {
			ImageStore.onStickerAdded(path);
		}
		bitmap = prepareBitmap(bitmap,scaleDoodleBitmap);
		sticker.setBitmap(bitmap);
		
		Matrix matrixMove = new Matrix();
		Matrix matrixScale = new Matrix();
		// Puts the sticker at the real bounds' top-left in scaled units: left 40 and top 20 at
		// factor 0.5 translate by (20, 10).
		matrixScale.postTranslate(realBoundsRect.left * scaleDoodleBitmap, realBoundsRect.top * scaleDoodleBitmap);
		Matrix matrixFlip = new Matrix();
		
		surfaceView.addSticker(sticker, matrixMove, matrixScale, matrixFlip);
		if (surfaceView.getVisibility() != View.VISIBLE){
			surfaceView.setVisibility(View.VISIBLE);
		}
		surfaceView.invalidate();
		surfaceView.refresh();
	}
	
	public void addSticker(Bitmap bitmap ,String path) {
		ImageSticker sticker = new ImageSticker(getWidth());
		sticker.path = path;
		if(!TextUtils.isEmpty(path)) {
			ImageStore.onStickerAdded(path);
		}
		sticker.setBitmap(bitmap);
		// Makes the sticker span half the view width: a 1080-wide view and a 270-wide sticker give
		// m = 2.
		float m = getWidth() / 2.0f / sticker.getWidth();
		Matrix matrixMove = new Matrix();
		Matrix matrixScale = new Matrix();
		Matrix matrixFlip = new Matrix();
		matrixFlip.postScale(m ,m);

		surfaceView.addSticker(sticker, matrixMove, matrixScale, matrixFlip);
		if (surfaceView.getVisibility() != View.VISIBLE){
			surfaceView.setVisibility(View.VISIBLE);
		}
		surfaceView.invalidate();
		surfaceView.refresh();
	}
	
	@Override
	public int getStickerCount() {
		if(surfaceView != null) {
			return surfaceView.getStickersCount();
		}
		return 0;
	}
	
	@Override
	public void invalidate() {
	}
	
	@Override
	public void editButtonClicked() {
		if( this.selectedSticker instanceof  ImageSticker) {
			ImageStore.onStickerEdited(((ImageSticker) selectedSticker).path);
		}

		super.editButtonClicked();
		// Reads selectedSticker again after the inherited handling, then recycles its bitmap if it
		// is an ImageSticker that is not yet recycled.
		org.obvivex.instasticker.core.Sticker selectedSticker = this.selectedSticker;
		if (selectedSticker != null) {
			if( selectedSticker instanceof ImageSticker) {
				Bitmap bitmap = selectedSticker.getBitmap();
				if(bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}
		System.gc();
	}
}
