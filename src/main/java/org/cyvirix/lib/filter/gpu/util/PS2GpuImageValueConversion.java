package org.cyvirix.lib.filter.gpu.util;

/**
 * Converts Photoshop adjustment values (-100..100) into the factors the GPU filters take.
 */
public class PS2GpuImageValueConversion {

    /** contrast -100..100 to a factor 0..2, 1 leaving the image as it is */
    public static float getContrastValue(int value) {
        return 1.0f + clamp(value) / 100.0f;
    }

    /** saturation -100..100 to 0..2, 0 being grey */
    public static float getSaturaValue(int value) {
        return 1.0f + clamp(value) / 100.0f;
    }

    /** highlights 0..100 (darkening the highlights) to the filter's 1..0 */
    public static float getHighlightsValue(int value) {
        return 1.0f - Math.max(0, clamp(value)) / 100.0f;
    }

    private static int clamp(int value) {
        return Math.max(-100, Math.min(100, value));
    }
}
