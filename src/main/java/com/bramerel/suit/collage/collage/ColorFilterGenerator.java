/*
 * Builds colour filters that rotate hue by an angle given in degrees. The angle is clamped to
 * [-180, 180] and converted to radians. A 5x5 rotation matrix built from luminance weights is then
 * post-concatenated onto a ColorMatrix, and the one-argument overload wraps the result in a
 * ColorMatrixColorFilter.
 */
package com.bramerel.suit.collage.collage;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class ColorFilterGenerator {
    public static ColorFilter adjustHue(float value) {
        ColorMatrix cm = new ColorMatrix();
        adjustHue(cm, value);
        return new ColorMatrixColorFilter(cm);
    }

    /**
     * Clamps p_val into [-p_limit, p_limit]; for example 250 with limit 180 gives 180, and -300
     * gives -180.
     */
    protected static float cleanValue(float p_val, float p_limit) {
        return Math.min(p_limit, Math.max(-p_limit, p_val));
    }

    public static void adjustHue(ColorMatrix cm, float value) {
        // Degrees become radians after clamping: 90 gives 0.5π, and 300 is clamped to 180, giving
        // π.
        value = cleanValue(value, 180f) / 180f * (float) Math.PI;
        // A zero angle leaves cm untouched, so the filter is an identity.
        if (value == 0) {
            return;
        }
        float cosVal = (float) Math.cos(value);
        float sinVal = (float) Math.sin(value);
        float lumR = 0.213f;
        float lumG = 0.715f;
        float lumB = 0.072f;
        float[] mat = new float[]{
                lumR + cosVal * (1 - lumR) + sinVal * (-lumR), lumG + cosVal * (-lumG) + sinVal * (-lumG), lumB + cosVal * (-lumB) + sinVal * (1 - lumB), 0, 0,
                lumR + cosVal * (-lumR) + sinVal * (0.143f), lumG + cosVal * (1 - lumG) + sinVal * (0.140f), lumB + cosVal * (-lumB) + sinVal * (-0.283f), 0, 0,
                lumR + cosVal * (-lumR) + sinVal * (-(1 - lumR)), lumG + cosVal * (-lumG) + sinVal * (lumG), lumB + cosVal * (1 - lumB) + sinVal * (lumB), 0, 0,
                0, 0, 0, 1, 0,
                0, 0, 0, 0, 1
        };
        // postConcat applies the rotation after whatever transforms cm already holds; the alpha
        // and last rows are identity, so alpha passes through unchanged.
        cm.postConcat(new ColorMatrix(mat));
    }
}
