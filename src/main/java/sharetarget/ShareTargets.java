package sharetarget;

/**
 * Package names of the apps that the share screens send to directly.
 */
public final class ShareTargets {
    public static final String INSTAGRAM = "com.instagram.android";
    public static final String FACEBOOK = "com.facebook.katana";
    public static final String TWITTER = "com.twitter.android";

    private ShareTargets() {
    }
}
