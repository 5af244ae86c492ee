/*
 * Loads the image at a Uri with a size limit and passes it to the queue listener. The bitmap given
 * to load is ignored, so this task can start a chain. Any exception while loading is reported as a
 * failure.
 */
package com.galmerix.libmultieffecter.queues;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import imaging.BitmapScaler;

public class GetPngQueneTask extends QueueTask {
    private Context mContext;
    private Uri mImageUri;
    private  int maxSize;
    public GetPngQueneTask(Context context, Uri uri, int size) {
        this.mContext = context;
        this.mImageUri = uri;
        this.maxSize = size;
    }

    @Override
    public void load(Bitmap bitmap) {
        try {
            // A null result is not checked here and goes to onLoad like any other result.
            Bitmap bitmapResult = BitmapScaler.loadBitmap(mContext, mImageUri, maxSize);
            if (mListenter != null) {
                mListenter.onLoad(this, bitmapResult);
            }
        } catch (Exception e) {
            if (mListenter != null) {
                mListenter.onFail(this);
            }
        }
    }
}
