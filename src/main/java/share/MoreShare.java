package share;

import android.app.Activity;
import android.net.Uri;

/**
 * Shares through the system chooser, to any app that takes the stream.
 */
public final class MoreShare {

    private MoreShare() {
    }

    public static boolean shareImage(Activity activity, Uri uri) {
        return ShareUtils.shareStream(activity, null, "image/*", null, null, uri, false);
    }

    public static boolean shareVideo(Activity activity, Uri uri) {
        return ShareUtils.shareStream(activity, null, "video/*", null, null, uri, false);
    }
}
