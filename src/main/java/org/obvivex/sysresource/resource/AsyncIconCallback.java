package org.obvivex.sysresource.resource;

import android.graphics.Bitmap;

/** Receives a resource's icon from WBRes.getAsyncIconBitmap. */
public interface AsyncIconCallback {
    void postIcon(Bitmap bitmap);
}
