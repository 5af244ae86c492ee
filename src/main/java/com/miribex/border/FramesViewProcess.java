/*
 * A view that builds a square frame bitmap from a border resource and draws it with its own matrix
 * and paint. Callers set imageSize before calling setCurrentRes. That call releases any previous
 * bitmap, then either scales the resource's local image or composes a frame from its edge and
 * corner URIs, and finally requests a redraw.
 */
package com.miribex.border;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import frames.BorderBitmapBuilder;
import com.bramerel.suit.collage.widget.frame.TBorderRes;

import com.bramerel.suit.collage.widget.frame.CollageFrameBorderRes;

import app.util2.BitmapUtils;

public class FramesViewProcess extends View{
    private CollageFrameBorderRes borderRes;
    private Bitmap frameBitmap = null;
    /**
     * Side length passed to both the resize path and the border builder. The bitmap is built only
     * inside setCurrentRes, so later changes take effect only on the next call.
     */
    public int imageSize;
    private boolean bitmapLoaded = false;
    Paint paint = new Paint();
    Matrix matrix = new Matrix();

    private Context context;
    public FramesViewProcess(Context context) {
        super(context);
        this.context = context;
    }

    public FramesViewProcess(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    public Bitmap getBitmap() {
        return frameBitmap;
    }

    public void setCurrentRes(CollageFrameBorderRes res) {
        borderRes = res;
        // The old bitmap is recycled before it is replaced, so any reference that getBitmap
        // returned earlier becomes unusable.
        if(frameBitmap!=null&&!frameBitmap.isRecycled()){
            frameBitmap.recycle();
        }
        frameBitmap = null;
        // A null resource leaves the view empty, and the redraw then paints nothing.
        if (null == borderRes) {
            invalidate();
            return;
        }

        Bitmap frame = null;

        // Only the non-image branch uses this copy of the name and the eight edge and corner URIs.
        TBorderRes BorderPrecessing = new TBorderRes(getContext());
        BorderPrecessing.setName(res.getName());
        BorderPrecessing.setLeftUri(res.getLeftUri());
        BorderPrecessing.setRightUri(res.getRightUri());
        BorderPrecessing.setTopUri(res.getTopUri());
        BorderPrecessing.setBottomUri(res.getBottomUri());
        BorderPrecessing.setLeftTopCornorUri(res.getLeftTopCornorUri());
        BorderPrecessing.setLeftBottomCornorUri(res.getLeftBottomCornorUri());
        BorderPrecessing.setRightTopCornorUri(res.getRightTopCornorUri());
        BorderPrecessing.setRightBottomCornorUri(res.getRightBottomCornorUri());

        if (null != res.getBorderType() && res.getBorderType() == CollageFrameBorderRes.BorderType.IMAGE) {
            // An image-type resource without a local bitmap leaves frame null, so nothing is
            // drawn.
            Bitmap local = res.getLocalImageBitmap();
            if (null != local) {
                // the source bitmap is released once a separate scaled copy exists
                Bitmap tmp = BitmapUtils.resizeBitmap(local, imageSize);
                // resizeBitmap may return its input unchanged, and recycling in that case would
                // destroy the bitmap being kept.
                if(local!=tmp) {
                    if (!local.isRecycled())
                        local.recycle();
                }
                frame = tmp;
            }
        } else {
            frame = BorderBitmapBuilder.createBorderBitmap(context, imageSize, imageSize, BorderPrecessing,null);
        }

        frameBitmap = frame;
        bitmapLoaded = true;
        invalidate();
    }

    public CollageFrameBorderRes getCurrentRes(){
        return borderRes;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(frameBitmap!=null){
            canvas.drawBitmap(frameBitmap,matrix,paint);
        }
    }
}
