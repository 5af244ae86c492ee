/*
 * Wraps one frame cell inflated from a layout: a photo area with a SuperImageView inside it. The
 * photo bitmap goes to the SuperImageView with scrolling enabled, and the shape bitmap and its
 * flag go to setShapeImage. setShapeScale resizes the whole photo area equally on both axes about
 * its pivot, which by default is the view centre.
 */
package com.miribex.frame.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.miribex.styleinstashape.R;

import org.obvivex.sysutillib.view.superimage.SuperImageView;

public class CustomeFrameImageView extends FrameLayout {
    View photoArea;
    SuperImageView shapeView;

    public CustomeFrameImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_frame_item, this, true);

        photoArea = findViewById(R.id.ly_photo_area);
        shapeView = (SuperImageView) findViewById(R.id.shapeView1);

    }


    public void setImageBitmap(Bitmap bmp) {
        shapeView.setImageBitmap(bmp);
        shapeView.setImageScrollable(true);
    }

    @SuppressLint("NewApi")
    public void setShapeScale(float scale) {
        photoArea.setScaleX(scale);
        photoArea.setScaleY(scale);
    }

    public void setShapeView(Bitmap bmp, boolean flag) {
        shapeView.setShapeImage(bmp, flag);
    }
}
