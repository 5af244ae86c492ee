/*
 * Extends the collage template view with an optional drag-and-snap overlay, whose snaps can be
 * painted onto a bitmap for the final result.
 */
package com.miribex.styleshape.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.miribex.libcollage.view.TemplateView;
import com.miribex.styleinstashape.R;

public class CollageView extends TemplateView {

    private DragSnapView mDragSnapView;



    public CollageView(Context context) {
        super(context);

    }

    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void setDragSnapView(DragSnapView dragSnapView){
        mDragSnapView = dragSnapView;
    }
    /**
     * Paints onto the given bitmap in place and returns that same instance, so the bitmap must be
     * mutable for the Canvas to accept it; without an overlay it comes back unchanged.
     */
    public Bitmap getResultBitmapWithBarrage(Bitmap bitmap){
        Canvas canvas = new Canvas(bitmap);
        if (mDragSnapView != null) {
            mDragSnapView.drawSnapInCanvas(canvas);
        }

        return bitmap;
    }

    /**
     * Looks the overlay up by id on every call and overwrites whatever reference the setter
     * stored.
     */
    public DragSnapView getDragSnapView(){
        mDragSnapView = (DragSnapView) findViewById(R.id.drag_snap_view);
        return mDragSnapView;
    }

}
