package config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small string settings kept in SharedPreferences: each group is one preferences file, each key
 * one string. A key that was never written reads as null.
 */
public class ConfigStore {

    private static SharedPreferences prefs(Context context, String group) {
        return context.getSharedPreferences(group, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String group, String key) {
        return prefs(context, group).getString(key, null);
    }

    public static void putString(Context context, String group, String key, String value) {
        prefs(context, group).edit().putString(key, value).apply();
    }

    public static String get(Context context, String group, String key) {
        return getString(context, group, key);
    }

    public static String getValue(Context context, String group, String key) {
        return getString(context, group, key);
    }

    public static String load(Context context, String group, String key) {
        return getString(context, group, key);
    }

    public static void put(Context context, String group, String key, String value) {
        putString(context, group, key, value);
    }

    public static void setValue(Context context, String group, String key, String value) {
        putString(context, group, key, value);
    }

    public static void save(Context context, String group, String key, String value) {
        putString(context, group, key, value);
    }
}
