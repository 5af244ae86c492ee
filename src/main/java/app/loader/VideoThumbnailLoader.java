/*
 * Implements n_2 for android Uri models the same way as ThumbnailLoader, except that handlesUri
 * uses k4.b_2.d and buildLoadData pairs a b5.d_2 of the Uri with k4.c_2.g. Load data is produced
 * only when k4.b_2.e accepts the size and the VideoDecoder.d option holds -1; otherwise
 * buildLoadData returns null.
 */
package app.loader;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.resource.bitmap.VideoDecoder;

import o4.n_2;
import o4.o_2;
import o4.r_2;

public class VideoThumbnailLoader implements n_2 {
    private final Context context;

    public VideoThumbnailLoader(Context context){
        this.context = context.getApplicationContext();
    }

    private boolean hasUnsetFrameTime(j4.e_2 options) {
        Long frameTime = (Long) options.a(VideoDecoder.d);
        // The null check comes first, so an absent option returns false instead of failing during
        // unboxing.
        return frameTime != null && frameTime == -1;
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
        if (k4.b_2.e(width, height) && hasUnsetFrameTime(options)) {
            return new n_2.a_2(
                    new b5.d_2(uri),
                    k4.c_2.g(context, uri));
        }
        return null;
    }

    public boolean handlesUri(Uri uri) {
        return k4.b_2.d(uri);
    }

    /**
     * Factory for {@link app.loader.VideoThumbnailLoader}s.
     */
    public static class Factory implements o_2 {
        private final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @Override
        public n_2 d(r_2 multiFactory) {
            return new VideoThumbnailLoader(context);
        }
    }
}
