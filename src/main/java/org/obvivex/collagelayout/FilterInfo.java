/*
 * Holds one filter's bitmap, index and mix value and owns the bitmap: setImage, reset and set
 * recycle the bitmap being replaced, while exchange swaps all three fields between two holders.
 */
package org.obvivex.collagelayout;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public class FilterInfo {
    private Bitmap mImage;
    private int mIndex;
    private float mMix;

    public FilterInfo(@NonNull Bitmap image, int index, float mix) {
        mImage = image;
        mIndex = index;
        mMix = mix;
    }

    /**
     * Swaps the fields directly instead of through the setters, so neither bitmap is recycled and
     * each stays usable by its new holder.
     */
    public void exchange(@NonNull FilterInfo filterInfo) {
        Bitmap image = mImage;
        int index = mIndex;
        float mix = mMix;

        mImage = filterInfo.mImage;
        mIndex = filterInfo.mIndex;
        mMix = filterInfo.mMix;

        filterInfo.mImage = image;
        filterInfo.mIndex = index;
        filterInfo.mMix = mix;
    }

    public Bitmap getImage() {
        return mImage;
    }

    public int getIndex() {
        return mIndex;
    }

    public float getMix() {
        return mMix;
    }

    /**
     * False after reset, since reset nulls the image and sets the index to -1.
     */
    public boolean isUseFilter() {
        return mImage != null && !mImage.isRecycled() && mIndex != -1;
    }

    public void reset() {
        this.setImage(null);
        this.setIndex(-1);
        this.setMix(0.f);
    }

    public void set(@NonNull Bitmap image, int index, float mix) {
        this.setImage(image);
        this.setIndex(index);
        this.setMix(mix);
    }

    public void setImage(Bitmap image) {
        // Skips recycling when the same bitmap is set again, so set(current, ...) leaves it
        // usable.
        if (mImage != null && mImage != image && !mImage.isRecycled()) {
            mImage.recycle();
        }
        mImage = image;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public void setMix(float mix) {
        mMix = mix;
    }
}
