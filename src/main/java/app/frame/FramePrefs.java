/*
 * Stores the chosen frame group's uniqid in a private preferences file of its own. Callers get the
 * preferences first and then pass them to the getter and the setter.
 */
package app.frame;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which frame group the square frame panel showed last.
 */
public class FramePrefs {
    private static final String NAME = "square_frame";
    private static final String KEY_SELECTED = "selected_uniqid";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getSelectedUniqid(SharedPreferences prefs) {
        // Null until a group has been saved.
        return prefs.getString(KEY_SELECTED, null);
    }

    public static void setSelectedUniqid(SharedPreferences prefs, String uniqid) {
        prefs.edit().putString(KEY_SELECTED, uniqid).apply();
    }
}
