/*
 * Callbacks for a finished swap between two indices, selecting an image, deselecting and
 * long-press changes.
 */
package org.obvivex.collagelayout;

import android.graphics.Bitmap;

public interface CollageLayoutListener {

    void onSwapFinish(int fromIndex, int toIndex);

    void onSelect(Bitmap image);

    void onUnselect();

    void onLongPressed(boolean pressed);

}
