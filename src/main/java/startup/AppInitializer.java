package startup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import config.ConfigStore;
import feedback.FeedbackHelper;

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
}
