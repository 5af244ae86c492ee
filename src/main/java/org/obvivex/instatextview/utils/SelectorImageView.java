/*
 * loadImage decodes the two asset images and builds a StateListDrawable: the pressed image for the
 * pressed or selected state, and the normal image otherwise. The view owns both bitmaps, and
 * recycle() detaches the drawable before freeing them.
 */
package org.obvivex.instatextview.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Image button whose normal and pressed images are asset files: the pressed image shows while it
 * is pressed or selected. recycle() frees both images.
 */
public class SelectorImageView extends AppCompatImageView {
    private String imgPath;
    private String imgPressedPath;
    private Bitmap image;
    private Bitmap pressedImage;

    public SelectorImageView(Context context) {
        super(context);
    }

    public SelectorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setImgPressedPath(String imgPressedPath) {
        this.imgPressedPath = imgPressedPath;
    }

    private Bitmap decodeAsset(String path) {
        // A null path, or an asset that cannot be opened, gives null, and that state is then left
        // out of the drawable.
        if (path == null) {
            return null;
        }
        try (InputStream in = getContext().getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public void loadImage() {
        // Old bitmaps are freed first, so repeated loads do not keep earlier images alive.
        recycle();
        image = decodeAsset(imgPath);
        pressedImage = decodeAsset(imgPressedPath);
        StateListDrawable states = new StateListDrawable();
        // States are matched in the order they were added, so the catch-all empty state must come
        // last or it would hide the pressed image.
        if (pressedImage != null) {
            BitmapDrawable pressed = new BitmapDrawable(getResources(), pressedImage);
            states.addState(new int[]{android.R.attr.state_pressed}, pressed);
            states.addState(new int[]{android.R.attr.state_selected}, pressed);
        }
        if (image != null) {
            states.addState(new int[]{}, new BitmapDrawable(getResources(), image));
        }
        setImageDrawable(states);
    }

    public void recycle() {
        // The drawable is detached before recycling, so the view never draws a recycled bitmap.
        setImageDrawable(null);
        if (image != null && !image.isRecycled()) {
            image.recycle();
        }
        if (pressedImage != null && !pressedImage.isRecycled()) {
            pressedImage.recycle();
        }
        image = null;
        pressedImage = null;
    }
}
