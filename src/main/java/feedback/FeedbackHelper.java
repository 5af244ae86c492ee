/*
 * Builds a mail-compose intent to either the default mailto address or one given, with a subject
 * holding the app name, device model and Android release, and shows a toast when no app can take
 * it.
 */
package feedback;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.miribex.styleinstashape.R;

/**
 * Opens the mail app on a feedback message with the app name and device in its subject.
 */
public class FeedbackHelper {
    static final String ADDRESS = "mailto:feedback@mail.example";

    private final Activity activity;
    private final String address;

    public FeedbackHelper(Activity activity) {
        this(activity, ADDRESS);
    }

    public FeedbackHelper(Activity activity, String address) {
        this.activity = activity;
        this.address = address;
    }

    public void show() {
        // ACTION_SENDTO with a mailto Uri limits the handlers to mail apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(address));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " feedback ("
                + Build.MODEL + ", Android " + Build.VERSION.RELEASE + ")");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.warning_no_installed, Toast.LENGTH_SHORT).show();
        }
    }
}
