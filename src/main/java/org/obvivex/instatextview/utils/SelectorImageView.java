package org.obvivex.instatextview.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Icon that shows one asset image normally and another while selected.
 */
public class SelectorImageView extends ImageView {
    private String imgPath;
    private String imgPressedPath;
    private Bitmap image;
    private Bitmap pressedImage;

    public SelectorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImgPath(String path) {
        imgPath = path;
    }

    public void setImgPressedPath(String path) {
        imgPressedPath = path;
    }

    public void loadImage() {
        recycle();
        image = decodeAsset(imgPath);
        pressedImage = decodeAsset(imgPressedPath);
        showState();
    }

    private Bitmap decodeAsset(String path) {
        if (path == null) {
            return null;
        }
        try (InputStream in = getContext().getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    private void showState() {
        setImageBitmap(isSelected() && pressedImage != null ? pressedImage : image);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        showState();
    }

    public void recycle() {
        setImageBitmap(null);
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
