/*
 * Implements n_2 for android Uri models: a and b cast the Object to Uri and forward it to
 * buildLoadData and handlesUri, whose checks come from k4.b_2. Factory keeps a Context and makes a
 * new loader from it on each d call.
 */
package app.loader;

import android.content.Context;
import android.net.Uri;

import o4.n_2;
import o4.o_2;
import o4.r_2;

public class ThumbnailLoader implements n_2 {
    private final Context context;

    public ThumbnailLoader(Context context) {
        // Only the application Context is kept, so the loader does not hold a shorter-lived
        // context such as an Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public n_2.a_2 a(Object uri, int width, int height, j4.e_2 options) {
        return buildLoadData((Uri) uri, width, height, options);
    }

    @Override
    public boolean b(Object uri) {
        return handlesUri((Uri) uri);
    }

    public n_2.a_2 buildLoadData(Uri uri, int width, int height, j4.e_2 options) {
        if (k4.b_2.e(width, height)) {
            return new n_2.a_2(
                    new b5.d_2(uri),
                    k4.c_2.f(context, uri));
        }
        // When k4.b_2.e rejects the width and height, null is returned and no load data is
        // produced.
        return null;
    }

    public boolean handlesUri(Uri uri) {
        return k4.b_2.b(uri);
    }

    /**
     * Factory for {@link app.loader.ThumbnailLoader}s.
     */
    public static class Factory implements o_2 {
        private final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @Override
        public n_2 d(r_2 multiFactory) {
            return new ThumbnailLoader(context);
        }
    }
}
