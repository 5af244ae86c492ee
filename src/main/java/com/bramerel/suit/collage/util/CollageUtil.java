/*
 * Stores collage editor settings in the private preferences file "sp_template_index": the last
 * template index per image count, the last canvas ratio index, and four mask values. One shared
 * instance keeps the application context of the context passed first. Getters fall back to the
 * class defaults when a key is absent. Setters write with apply, which changes the in-memory value
 * at once and writes to disk in the background.
 */
package com.bramerel.suit.collage.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.util.Locale;

public class CollageUtil {

    public static final float OUTER_DEFAULT_VALUE = 2F;
    public static final float INNER_DEFAULT_VALUE = 6F;

    public static final int RADIUS_DEFAULT_VALUE = 0;
    public static final int ROTATION_DEFAULT_VALUE = 15;

    public static final float INNER_SCALE = 0.35F;

    public static final float FOCUS_BORDER_WIDTH = 1.6F;

    private static CollageUtil _instance;

    public static CollageUtil getInstance(@NonNull Context context) {
        if (_instance == null) {
            _instance = new CollageUtil(context);
        }
        return _instance;
    }

    private final Context mContext;

    private CollageUtil(@NonNull Context context) {
        this.mContext = context.getApplicationContext();
    }

    /* ==================== -------- Last Config -------- ==================== */

    private String getPositionKey(int imgCount) {
        // For imgCount 4 the key is "index_4", so each image count remembers its own template
        // index, 0 if none was saved.
        return String.format(Locale.ENGLISH, "index_%d", imgCount);
    }

    private SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences("sp_template_index", Context.MODE_PRIVATE);
    }

    public int getLastPosition(int imgCount) {
        return getSharedPreferences().getInt(getPositionKey(imgCount), 0);
    }

    public void setLastTemplateIndex(int index, int imgCount) {
        getSharedPreferences().edit().putInt(getPositionKey(imgCount), index).apply();
    }

    public void setLastCanvasRatioIndex(int index) {
        getSharedPreferences().edit().putInt("ratio_index", index).apply();
    }

    public int getLastCanvasRatioIndex() {
        return getSharedPreferences().getInt("ratio_index", 0);
    }

    /* ==================== -------- Focus Config -------- ==================== */

    public float getMaskOuter() {
        // getFloat throws ClassCastException when "mask_outer" holds an int, so the value is read
        // again with getInt and widened, e.g. a stored 3 returns 3.0; setMaskOuter always stores a
        // float.
        try {
            return getSharedPreferences().getFloat("mask_outer", OUTER_DEFAULT_VALUE);
        } catch (ClassCastException cce) {
            return getSharedPreferences().getInt("mask_outer", (int) OUTER_DEFAULT_VALUE);
        }
    }

    public float getMaskInner() {
        try {
            // Same int fallback as getMaskOuter, for "mask_inner" with default 6.
            return getSharedPreferences().getFloat("mask_inner", INNER_DEFAULT_VALUE);
        } catch (ClassCastException cce) {
            return getSharedPreferences().getInt("mask_inner", (int) INNER_DEFAULT_VALUE);
        }
    }

    public int getMaskRadius() {
        return getSharedPreferences().getInt("mask_radius", RADIUS_DEFAULT_VALUE);
    }

    /**
     * Defaults to 15 when no rotation was saved, while the radius defaults to 0.
     */
    public int getMaskRotation() {
        return getSharedPreferences().getInt("mask_rotation", ROTATION_DEFAULT_VALUE);
    }

    public void setMaskOuter(float outer) {
        getSharedPreferences().edit().putFloat("mask_outer", outer).apply();
    }

    public void setMaskInner(float inner) {
        getSharedPreferences().edit().putFloat("mask_inner", inner).apply();
    }

    public void setMaskRadius(int radius) {
        getSharedPreferences().edit().putInt("mask_radius", radius).apply();
    }

    public void setMaskRotation(int rotation) {
        getSharedPreferences().edit().putInt("mask_rotation", rotation).apply();
    }

}
