/*
 * Holds the adjust screen's slider positions and its confirmed filter in static fields, so they
 * outlive any one screen and every caller in the process shares them. The screen reads the getters
 * to restore its sliders and writes the setters as the user moves them. When the user confirms, it
 * stores the built filter with setSavedFilter, and the editor then fetches it through create().
 * Nothing here resets the values, so each position stays as last set until a setter changes it.
 */
package g3;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * Keeps the adjust screen's state between its openings: the slider positions (0..100, 50 =
 * unchanged) and the filter last confirmed, which the editor applies through create().
 */
public class AdjustFilterFactory {
    /**
     * Slider position that leaves a property unchanged; every progress field starts here.
     */
    public static final int NEUTRAL = 50;

    /**
     * Null until a filter is confirmed; create() and getSavedFilter() both hand back this same
     * object, not a new one.
     */
    private static GPUImageFilter savedFilter;
    private static int brightnessProgress = NEUTRAL;
    private static int contrastProgress = NEUTRAL;
    private static int highlightProgress = NEUTRAL;
    private static int shadowProgress = NEUTRAL;
    private static int redProgress = NEUTRAL;
    private static int greenProgress = NEUTRAL;
    private static int blueProgress = NEUTRAL;
    private static int hueProgress = NEUTRAL;
    private static int temperatureProgress = NEUTRAL;
    private static int saturationProgress = NEUTRAL;
    private static int sharpenProgress = NEUTRAL;

    /** The confirmed adjustment, or null when none was confirmed. */
    public static GPUImageFilter create() {
        return savedFilter;
    }

    public static GPUImageFilter getSavedFilter() {
        return savedFilter;
    }

    /**
     * Passing null clears the confirmed adjustment, so create() returns null again.
     */
    public static void setSavedFilter(GPUImageFilter filter) {
        savedFilter = filter;
    }

    /**
     * The setters store the value as given, without clamping it to 0..100.
     */
    public static int getBrightnessProgress() { return brightnessProgress; }
    public static void setBrightnessProgress(int progress) { brightnessProgress = progress; }
    public static int getContrastProgress() { return contrastProgress; }
    public static void setContrastProgress(int progress) { contrastProgress = progress; }
    public static int getHighlightProgress() { return highlightProgress; }
    public static void setHighlightProgress(int progress) { highlightProgress = progress; }
    public static int getShadowProgress() { return shadowProgress; }
    public static void setShadowProgress(int progress) { shadowProgress = progress; }
    public static int getRedProgress() { return redProgress; }
    public static void setRedProgress(int progress) { redProgress = progress; }
    public static int getGreenProgress() { return greenProgress; }
    public static void setGreenProgress(int progress) { greenProgress = progress; }
    public static int getBlueProgress() { return blueProgress; }
    public static void setBlueProgress(int progress) { blueProgress = progress; }
    public static int getHueProgress() { return hueProgress; }
    public static void setHueProgress(int progress) { hueProgress = progress; }
    public static int getTemperatureProgress() { return temperatureProgress; }
    public static void setTemperatureProgress(int progress) { temperatureProgress = progress; }
    public static int getSaturationProgress() { return saturationProgress; }
    public static void setSaturationProgress(int progress) { saturationProgress = progress; }
    public static int getSharpenProgress() { return sharpenProgress; }
    public static void setSharpenProgress(int progress) { sharpenProgress = progress; }
}
