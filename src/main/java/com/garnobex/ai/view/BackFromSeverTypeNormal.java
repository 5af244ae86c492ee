package com.garnobex.ai.view;

import android.graphics.Bitmap;

/**
 * Divides the result's size by the output scale; a scale of 1, or none, keeps the picture.
 */
public class BackFromSeverTypeNormal extends BackFromSever {

    @Override
    public Bitmap getResultBmp(Bitmap result) {
        if (result == null || scaleToRestore <= 0 || scaleToRestore == 1) {
            return result;
        }
        int width = Math.max(1, Math.round(result.getWidth() / scaleToRestore));
        int height = Math.max(1, Math.round(result.getHeight() / scaleToRestore));
        return Bitmap.createScaledBitmap(result, width, height, true);
    }
}
