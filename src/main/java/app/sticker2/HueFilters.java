/*
 * Builds Android color filters that rotate hue: createHueFilter starts from an identity
 * ColorMatrix and lets applyHue multiply the rotation into it.
 */
package app.sticker2;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Collection of Hue filters.
 */

public abstract class HueFilters {
    protected static float clamp(float value, float absMax) {
        return Math.min(absMax, Math.max(-absMax, value));
    }

    public static ColorFilter createHueFilter(float progress) {
        ColorMatrix cm = new ColorMatrix();
        applyHue(cm, progress);
        ColorFilter colorFilter = new ColorMatrixColorFilter(cm);
        return colorFilter;
    }

    /**
     * Rotates the hue of the given matrix by the given angle in degrees, clamped to [-180, 180].
     */
    public static void applyHue(ColorMatrix cm, float progress) {
        float cosVal;
        float sinVal;
        // Degrees become radians after clamping, so 90 gives π/2 (cos 0, sin 1) and 270 is cut to
        // 180, giving π.
        progress = clamp(progress, 180f) / 180 * (float) Math.PI;
        // A zero angle leaves the matrix untouched, since cos 1 and sin 0 would produce the
        // identity.
        if (progress == 0) {
            return;
        } else {
            cosVal = (float) Math.cos(progress);
            sinVal = (float) Math.sin(progress);
        }

        // At 180 degrees, for example, the red output row becomes 2*0.213-1, 2*0.715, 2*0.072,
        // that is -0.574, 1.43, 0.144.
        float lumR = 0.213f;
        float lumG = 0.715f;
        float lumB = 0.072f;

        ColorMatrix mat = new ColorMatrix(new float[]{
                lumR + cosVal * (1 - lumR) + sinVal * (-lumR), lumG + cosVal * (-lumG) + sinVal * (-lumG), lumB + cosVal * (-lumB) + sinVal * (1 - lumB), 0, 0,
                lumR + cosVal * (-lumR) + sinVal * (0.143f), lumG + cosVal * (1 - lumG) + sinVal * (0.140f), lumB + cosVal * (-lumB) + sinVal * (-0.283f), 0, 0,
                lumR + cosVal * (-lumR) + sinVal * (-(1 - lumR)), lumG + cosVal * (-lumG) + sinVal * (lumG), lumB + cosVal * (1 - lumB) + sinVal * (lumB), 0, 0,
                0, 0, 0, 1, 0,
                0, 0, 0, 0, 1});

        // postConcat applies this rotation after any transform already in cm.
        cm.postConcat(mat);
    }

}
