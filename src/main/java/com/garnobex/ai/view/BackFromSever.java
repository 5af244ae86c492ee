package com.garnobex.ai.view;

import android.graphics.Bitmap;

/**
 * Turns the AI server's picture back into the size the user sent: the server's output is
 * scaleToRestore times larger than its input.
 */
public abstract class BackFromSever {
    protected float scaleToRestore = 1f;

    public void setScaleToRestore(float scaleToRestore) {
        this.scaleToRestore = scaleToRestore;
    }

    public abstract Bitmap getResultBmp(Bitmap result);
}
