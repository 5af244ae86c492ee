/*
 * Shares an image or video, with optional title and text, to the package the caller passes; null
 * or empty opens the chooser, and a missing app is toasted.
 */
package share;

import android.app.Activity;
import android.net.Uri;

public final class TwitterShare {

    private TwitterShare() {
    }

    public static boolean shareImage(Activity activity, String packageName, String title, String text, Uri uri) {
        return ShareUtils.shareStream(activity, packageName, "image/*", title, text, uri, true);
    }

    public static boolean shareVideo(Activity activity, String packageName, String title, String text, Uri uri) {
        return ShareUtils.shareStream(activity, packageName, "video/*", title, text, uri, true);
    }
}
