package share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.miribex.styleinstashape.R;

import java.io.File;
import java.net.URLConnection;

/**
 * Builds ACTION_SEND intents: to one app's package when one is named, else through the chooser.
 */
public final class ShareUtils {

    private ShareUtils() {
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A file URI is handed out through the app's FileProvider, since other apps may not read it.
     */
    static Uri shareableUri(Context context, Uri uri) {
        if (uri != null && "file".equals(uri.getScheme())) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                    new File(uri.getPath()));
        }
        return uri;
    }

    /**
     * Sends the stream to packageName, or offers the chooser when packageName is null. A named
     * app that is not installed only gets the warning toast when warnMissing is set.
     */
    static boolean shareStream(Activity activity, String packageName, String type, String title,
                               String text, Uri uri, boolean warnMissing) {
        if (uri == null || !available(activity, packageName, warnMissing)) {
            return false;
        }
        // The file's own type wins over the caller's, as images also come in through shareVideo.
        String named = URLConnection.guessContentTypeFromName(String.valueOf(uri.getLastPathSegment()));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(named != null ? named : type);
        intent.putExtra(Intent.EXTRA_STREAM, shareableUri(activity, uri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (title != null && title.length() > 0) {
            intent.putExtra(Intent.EXTRA_TITLE, title);
        }
        if (text != null && text.length() > 0) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        return start(activity, packageName, intent);
    }

    public static boolean shareText(Activity activity, String packageName, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return available(activity, packageName, true) && start(activity, packageName, intent);
    }

    /**
     * No package means the chooser, which is always there; a named app must be installed.
     */
    private static boolean available(Activity activity, String packageName, boolean warnMissing) {
        if (packageName == null || packageName.length() == 0 || isInstalled(activity, packageName)) {
            return true;
        }
        if (warnMissing) {
            Toast.makeText(activity, R.string.warning_no_installed, Toast.LENGTH_LONG).show();
        }
        return false;
    }

    private static boolean start(Activity activity, String packageName, Intent intent) {
        try {
            if (packageName == null || packageName.length() == 0) {
                activity.startActivity(Intent.createChooser(intent, null));
                return true;
            }
            intent.setPackage(packageName);
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
