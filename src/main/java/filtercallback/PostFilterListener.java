/*
 * Callback that receives the bitmap produced once a filter has run.
 */
package filtercallback;

import android.graphics.Bitmap;

public interface PostFilterListener {
    public void postFiltered(Bitmap filteredBitmap);
}
