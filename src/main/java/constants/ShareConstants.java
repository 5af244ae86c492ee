package constants;

import sharetarget.ShareTargets;

/**
 * APP_KEY stands where the video share passes the Twitter package, so it names that app.
 */
public final class ShareConstants {
    public static final String APP_KEY = ShareTargets.TWITTER;

    private ShareConstants() {
    }
}
