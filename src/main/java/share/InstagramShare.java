/*
 * Sends an image or video straight to the Instagram app through ShareUtils; false comes back for a
 * null Uri, a missing app or no matching activity, and warnMissing decides whether a missing app
 * is toasted.
 */
package share;

import android.app.Activity;
import android.net.Uri;

import sharetarget.ShareTargets;

public final class InstagramShare {

    private InstagramShare() {
    }

    /**
     * warnMissing shows the "not installed" toast when Instagram is missing.
     */
    public static boolean shareImage(Activity activity, String text, Uri uri, boolean warnMissing) {
        return ShareUtils.shareStream(activity, ShareTargets.INSTAGRAM, "image/*", null, text, uri, warnMissing);
    }

    public static boolean shareVideo(Activity activity, String text, Uri uri, boolean warnMissing) {
        return ShareUtils.shareStream(activity, ShareTargets.INSTAGRAM, "video/*", null, text, uri, warnMissing);
    }
}
