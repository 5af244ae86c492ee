package org.cyvirix.instafilter;

/**
 * Converts 0..100 slider values into the GPU filters' ranges.
 */
public class GPUAdjustRange {

    /** 0..100 to a saturation of 0..2, 50 leaving the image as it is */
    public static float getSaturationRange(int progress) {
        return Math.max(0, Math.min(100, progress)) / 50.0f;
    }
}
