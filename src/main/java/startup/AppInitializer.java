package startup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import config.ConfigStore;
import feedback.FeedbackHelper;
import rateconfig.RateConfig;

/**
 * The one start-up helper of the program (the Application and the home screen call it). It keeps
 * the application context for the helpers that run later.
 */
public class AppInitializer {

    private static AppInitializer instance;
    private final Context context;
    private boolean initialized;

    private AppInitializer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AppInitializer getInstance(Context context) {
        if (instance == null) {
            instance = new AppInitializer(context);
        }
        return instance;
    }

    public void init() {
        initialized = true;
    }

    public static String getFeedbackKey() {
        return "feedback_asked";
    }

    /**
     * Asks once per install, under key, whether the user wants to mail feedback about appName.
     * Returns true when it asked now.
     */
    public boolean sendFeedback(String key, final Activity activity, final String appName, final String mailto) {
        if (ConfigStore.getString(context, "feedback", key) != null) {
            return false;
        }
        ConfigStore.putString(context, "feedback", key, "1");
        new AlertDialog.Builder(activity).setTitle(appName).setMessage(com.miribex.styleinstashape.R.string.shape_feedback_ask)
                .setPositiveButton(com.miribex.styleinstashape.R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new FeedbackHelper(activity, mailto).show();
                    }
                })
                .setNegativeButton(com.miribex.styleinstashape.R.string.dialog_cancel, null).show();
        return true;
    }

    /**
     * The rate prompt after a save: asked while the remote rate switch is on and fewer than
     * maxTimes prompts were shown; "Rate" opens the store page, "Feedback" mails the given
     * address.
     *
     * @return true when the prompt was shown
     */
    public boolean showRateIfNeeded(RateConfig config, Activity activity, String appName, String feedbackUri) {
        SharedPreferences prefs = context.getSharedPreferences("rate_prompt", Context.MODE_PRIVATE);
        int shown = prefs.getInt("shown", 0);
        if (config.getRate() <= 0 || shown >= config.getMaxTimes() || activity.isFinishing()) {
            return false;
        }
        prefs.edit().putInt("shown", shown + 1).apply();
        new AlertDialog.Builder(activity)
                .setTitle(appName)
                .setPositiveButton("Rate", (d, w) -> activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()))))
                .setNeutralButton("Feedback", (d, w) -> activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(feedbackUri))))
                .setNegativeButton("Later", null)
                .show();
        return true;
    }
}
