/*
 * Sends an image or video stream, with optional text, straight to the Facebook app through
 * ShareUtils; a missing app always gets the warning toast and a false result.
 */
package share;

import android.app.Activity;
import android.net.Uri;

import sharetarget.ShareTargets;

public final class FacebookShare {

    private FacebookShare() {
    }

    public static boolean shareImage(Activity activity, String text, Uri uri) {
        return ShareUtils.shareStream(activity, ShareTargets.FACEBOOK, "image/*", null, text, uri, true);
    }

    public static boolean shareVideo(Activity activity, String text, Uri uri) {
        return ShareUtils.shareStream(activity, ShareTargets.FACEBOOK, "video/*", null, text, uri, true);
    }
}
