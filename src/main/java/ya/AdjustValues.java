package ya;

/**
 * Turns an adjust slider's progress (0..100, 50 = unchanged) into its filter's value; progress
 * outside 0..100 is taken as the nearest end.
 */
public class AdjustValues {

    /** -0.25..0.25 added to each channel */
    public static float getBrightness(int progress) {
        return offset(progress) / 4f;
    }

    /** contrast factor 0.5..1.5 */
    public static float getContrast(int progress) {
        return 1f + offset(progress) / 2f;
    }

    /** highlights 0.5..1.5, 1 leaving them as they are */
    public static float getHighlight(int progress) {
        return 1f + offset(progress) / 2f;
    }

    /** shadows -1..1, 0 leaving them as they are */
    public static float getShadow(int progress) {
        return offset(progress);
    }

    public static float getRed(int progress) {
        return 1f + offset(progress) / 2f;
    }

    public static float getGreen(int progress) {
        return 1f + offset(progress) / 2f;
    }

    public static float getBlue(int progress) {
        return 1f + offset(progress) / 2f;
    }

    /** hue turn -180..180 degrees */
    public static float getHue(int progress) {
        return offset(progress) * 180f;
    }

    /** white balance 3000..7000 K, 5000 leaving the colours as they are */
    public static float getTemperature(int progress) {
        return 5000f + offset(progress) * 2000f;
    }

    /** saturation 0..2 */
    public static float getSaturation(int progress) {
        return 1f + offset(progress);
    }

    /** sharpness -4..4 */
    public static float getSharpen(int progress) {
        return offset(progress) * 4f;
    }

    /** progress as -1..1 around the middle */
    private static float offset(int progress) {
        return (Math.max(0, Math.min(100, progress)) - 50) / 50f;
    }
}
