/*
 * Draws a frame bitmap of w×h pixels from a FrameItem's eight pieces. Corners are placed at the
 * four corners, and each edge is tiled along the space between its two corners. The piece sizes
 * come from computeScale, which maps the frame's 1000-unit base (minus inner padding) onto the
 * container. createFrame calls renderFrame and, on OutOfMemoryError, retries with pieces drawn at
 * a half and then a quarter of their size, still onto a w×h bitmap. It returns the bitmap, or null
 * when all three attempts fail, together with the inner padding converted to container pixels.
 */
package app.frame2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bramerel.suit.square.R;

public abstract class FrameRenderer
{
	  /**
	   * Design size of the frame artwork in both directions. Inner padding values are subtracted
	   * from it.
	   */
	  static int baseSize = 1000;
	 
	  /**
	   * Picks the whole number of tiles closest to containerWidth; a tie rounds down. For width
	   * 260 and tile 100: 300-260=40 is less than 260-200=60, so 3 tiles (300 px). For 250: 50 is
	   * not less than 50, so 2 tiles (200 px).
	   */
	  private static Bitmap tileHorizontally(Bitmap src, int containerWidth, int itemW, int h)
  {
    int horizontalCount = containerWidth / itemW;
    // use whichever whole number of tiles comes closer to the container width
    if (containerWidth % itemW != 0)
    {
        int roundedUp = horizontalCount + 1;
        if (itemW * roundedUp - containerWidth < containerWidth - itemW * horizontalCount)
        {
            horizontalCount = roundedUp;
        }
    }
    int totalW = horizontalCount * itemW;
    // The bitmap takes the tiled width, which can differ from the requested width. The caller then
    // stretches it into the exact edge rectangle.
    if(totalW>0)
    {
    	containerWidth=totalW;
    }
    
    Bitmap dst= Bitmap.createBitmap(containerWidth, h, Bitmap.Config.ARGB_8888);
    Canvas can=new Canvas(dst);
    Rect srcRect = new Rect(0, 0, itemW, h);
    Rect dstRect = new Rect(0, 0, containerWidth, h);
    // When no whole tile fits, for example width 40 with tile 100 (60 is not less than 40), the
    // single piece is stretched to the full width instead.
    if(horizontalCount==0)
    {
    	can.drawBitmap(src, null, dstRect, null);
    }
    else
    {
    	// srcRect is the destination slot here. It shifts right by one tile width per iteration,
    	// and each piece is scaled into an itemW×h slot.
    	for(int i=0;i<horizontalCount;i++)
    	{
    		can.drawBitmap(src, null, srcRect, null);
    		srcRect.left+=itemW;
        	srcRect.right+=itemW;
    	}
    }
    return dst;
  }
  
  /**
   * Same closest-count rule as tileHorizontally, applied to height. Height 260 with tile 100 gives
   * 3 tiles, 300 px tall.
   */
  private static Bitmap tileVertically(Bitmap src, int containerHeight, int w, int itemH)
  {
    int verticalCount = containerHeight / itemH;
    // use whichever whole number of tiles comes closer to the container height
    if (containerHeight % itemH != 0)
    {
        int roundedUp = verticalCount + 1;
        if (itemH * roundedUp - containerHeight < containerHeight - itemH * verticalCount)
        {
            verticalCount = roundedUp;
        }
    }
  
    int totalH = verticalCount * itemH;
    if(totalH>0)
    {
    	containerHeight=totalH;
    }
    
    Bitmap dst= Bitmap.createBitmap(w, containerHeight, Bitmap.Config.ARGB_8888);
    Canvas can=new Canvas(dst);
    Rect srcRect = new Rect(0, 0, w, itemH);
    Rect dstRect = new Rect(0, 0, w, containerHeight);
    if(verticalCount==0)
    {
    	can.drawBitmap(src, null, dstRect, null);
    }
    else
    {
    	for(int i=0;i<verticalCount;i++)
    	{
    		can.drawBitmap(src, null, srcRect, null);
    		srcRect.top+=itemH;
        	srcRect.bottom+=itemH;
    	}
    }
    
    return dst;
    }
  
  
  /**
   * Rounds the product half-up for positive values: 7 × 0.5 = 3.5 becomes 4, and 7 × 0.4 = 2.8
   * becomes 3.
   */
  private static int scaleDimension(int size, float factor) {
	      float product = (float) size * factor;
	      int truncated = (int) product;
	      float truncatedF = (float) truncated;
		  if (Math.abs(product - truncatedF) >= 0.5f) {
		        return truncated + 1;
	      }
		  return truncated;
	}
	   /**
	    * Takes the larger of the two inner-size-to-container ratios. With padding 100 on every
	    * side (inner 800×800) and a 400×600 container, the ratios are 2.0 and 1.33, so the result
	    * is 2.0.
	    */
	   protected static float computeScale(int containerWidth, int containerHeight, FrameItem frame) {
		  int innerWidth = baseSize - frame.getInnerPx() - frame.getInnerPx2();
	      int innerHeight = baseSize - frame.getInnerPy() - frame.getInnerPy2();
	      float scaleW = ((float) innerWidth) / ((float) containerWidth);
	      float scaleH = ((float) innerHeight) / ((float) containerHeight);
	      float scale = scaleW > scaleH ? scaleW : scaleH;
		  return scale;
	}
	protected static Bitmap renderFrame(Context ctx, int w, int h, FrameItem frame, int scale) {
		// Inverse of computeScale, further divided by the retry factor. A scale of 2.0 with factor
		// 1 gives 0.5, so a 100 px piece is drawn at 50 px.
		float pieceScale = 1.0f / computeScale(w, h, frame) / (float)scale;
		Bitmap transparent = BitmapFactory.decodeResource(ctx.getResources(),R.drawable.res_tranparent);
		Bitmap bmp = Bitmap.createScaledBitmap(transparent, w, h, false);
		// When the size already matches, createScaledBitmap returns the source itself. A mutable
		// copy is then made, so recycling the source on the next line does not destroy the canvas
		// bitmap.
		if (bmp == transparent) {
			bmp = transparent.copy(Bitmap.Config.ARGB_8888, true);
		}
		transparent.recycle();
		Canvas canvas = new Canvas(bmp);
		Paint paint = new Paint();
		try {
		      Bitmap piece;
		      Bitmap tiled;
		      Rect src;
		      int width,height;

		      //left top corner
		      piece= frame.getLeftTopCornorBitmap();
		      // The corner sizes computed here also set where each edge starts and how long it is,
		      // so the corners must be measured before the edges.
		      int ltWidth=scaleDimension(piece.getWidth(), pieceScale);
		      int ltHeight=scaleDimension(piece.getHeight(), pieceScale);
		      src = new Rect(0, 0, ltWidth , ltHeight);
		      canvas.drawBitmap(piece, null, src, paint);
		      // Safe to recycle because each FrameItem getter decodes a new Bitmap.
		      piece.recycle();

		      //left bottom corner
		      piece= frame.getLeftBottomCornorBitmap();
		      int lbWidth=scaleDimension(piece.getWidth(), pieceScale);
		      int lbHeight=scaleDimension(piece.getHeight(), pieceScale);
		      src = new Rect(0, h - lbHeight, lbWidth, h);
		      canvas.drawBitmap(piece, null, src, null);
		      piece.recycle();

		      //right top corner
		      piece= frame.getRightTopCornorBitmap();
		      int rtWidth=scaleDimension(piece.getWidth(), pieceScale);
		      int rtHeight=scaleDimension(piece.getHeight(), pieceScale);
		      src = new Rect(w - rtWidth, 0, w, rtHeight);
		      canvas.drawBitmap(piece, null, src, null);
		      piece.recycle();

		      //right bottom corner
		      piece= frame.getRightBottomCornorBitmap();
		      int rbWidth=scaleDimension(piece.getWidth(), pieceScale);
		      int rbHeight=scaleDimension(piece.getHeight(), pieceScale);
		      src = new Rect(w - rbWidth, h - rbHeight, w, h);
		      canvas.drawBitmap(piece, null, src, null);
		      piece.recycle();

		      //left
		      piece = frame.getLeftBitmap();
		      width=scaleDimension(piece.getWidth(), pieceScale);
		      height=scaleDimension(piece.getHeight(), pieceScale);
		      // The left edge fills the gap between the top-left and bottom-left corners. If the
		      // corners meet or overlap, the edge is skipped.
		      int leftSideHeight=h - ltHeight - lbHeight;
		      if(leftSideHeight>0)
		      {
		    	  tiled=tileVertically(piece, leftSideHeight, width, height);
			      if(tiled!=piece)piece.recycle();
			      src = new Rect(0, ltHeight, width, ltHeight + leftSideHeight);
			      // The tiled strip may be taller or shorter than the gap after rounding, and
			      // drawing into this rectangle stretches it to fit exactly.
			      canvas.drawBitmap(tiled, null, src, null);
				  tiled.recycle();
		      }

		      //top
		      piece = frame.getTopBitmap();
		      height=scaleDimension(piece.getHeight(), pieceScale);
		      width=scaleDimension(piece.getWidth(), pieceScale);
		      int topSideWidth=w - ltWidth - rtWidth;
		      if(topSideWidth>0)
		      {
		    	  tiled=tileHorizontally(piece, topSideWidth, width, height);
			      if(tiled!=piece)piece.recycle();
			      src = new Rect(ltWidth, 0, topSideWidth + ltWidth, height);
			      canvas.drawBitmap(tiled, null, src, null);
			      tiled.recycle();
		      }

		      //right
		      piece = frame.getRightBitmap();
		      height=scaleDimension(piece.getHeight(), pieceScale);
		      width=scaleDimension(piece.getWidth(), pieceScale);
		      int rightWidth=width;
		      int rightHeight=h - rtHeight - rbHeight;
		      if(rightHeight>0)
		      {
		    	  tiled=tileVertically(piece, rightHeight, width, height);
			      if(tiled!=piece)piece.recycle();
			      // The right edge is right-aligned using the right piece's scaled width, and runs
			      // between the right corners.
			      src = new Rect(w - rightWidth, rtHeight, w - rightWidth + rightWidth, rtHeight + rightHeight);
			      canvas.drawBitmap(tiled, null, src, null);
				  tiled.recycle();
		      }

		      //bottom
		      piece = frame.getBottomBitmap();
		      height=scaleDimension(piece.getHeight(), pieceScale);
		      width=scaleDimension(piece.getWidth(), pieceScale);
		      int bottomHeight=height;
		      int bottomWidth=w - lbWidth - rbWidth;
		      if(bottomWidth > 0)
		      {
		    	  tiled=tileHorizontally(piece, bottomWidth, width, height);
			      if(tiled!=piece)piece.recycle();
			      // The bottom edge sits flush with the bottom using its own scaled height, and
			      // runs between the bottom corners.
			      src = new Rect(lbWidth, h - bottomHeight, bottomWidth + lbWidth, h - bottomHeight + bottomHeight);
			      canvas.drawBitmap(tiled, null, src, null);
			  	  tiled.recycle();
		      }
		      return bmp;
		} catch (OutOfMemoryError ex) {
			// The partly drawn bitmap is freed before the error is rethrown, so createFrame's
			// retry has that memory back.
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
			throw ex;
		}
	}
	public static FrameResult createFrame(Context ctx, int w, int h, FrameItem frame) {
		Bitmap bmp = null;
		// retry at half and quarter resolution when memory runs out
		try {
			bmp = renderFrame(ctx, w, h, frame, 1);
		} catch (OutOfMemoryError ex) {
			try {
				bmp = renderFrame(ctx, w, h, frame, 2);
			} catch (OutOfMemoryError ex2) {
				try {
					bmp = renderFrame(ctx, w, h, frame, 4);
				} catch (OutOfMemoryError ex4) {
					bmp = null;
				}
			}
		}
		// The padding uses the unscaled ratio whatever retry factor succeeded. With scale 2.0 and
		// innerPx 100, left is 50.
		float scale = computeScale(w, h, frame);
		int left = (int) (((float)frame.getInnerPx()) / scale);
		int top = (int) (((float)frame.getInnerPy()) / scale);
		int right = (int) (((float)frame.getInnerPx2()) / scale);
		int bottom = (int) (((float)frame.getInnerPy2()) / scale);
		return new FrameResult(bmp, left, top, right, bottom);
	}
}
