/*
 * Stores the selected frame group's uniqid as a single string in the private "collage_frame"
 * preferences.
 */
package com.bramerel.suit.collage.widget.frame;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers the uniqid of the frame group last selected in the frame panel.
 */
public class FramePrefs {
    private static final String PREF_NAME = "collage_frame";
    private static final String KEY_SELECTED = "selected_frame";

    public static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getSelectedFrame(SharedPreferences prefs) {
        // Returns an empty string when nothing has been saved yet.
        return prefs.getString(KEY_SELECTED, "");
    }

    public static void setSelectedFrame(SharedPreferences prefs, String uniqid) {
        // apply() updates the in-memory value at once and writes the file in the background.
        prefs.edit().putString(KEY_SELECTED, uniqid).apply();
    }
}
