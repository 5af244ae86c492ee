package mathutils;

public final class MathUtils {
    private MathUtils() {
    }

    /**
     * The factor by which both sides of an image of {@code pixels} pixels are divided so that it
     * holds at most {@code maxPixels}; 1 when it already fits.
     */
    public static float computeScale(int pixels, int maxPixels) {
        if (maxPixels <= 0 || pixels <= maxPixels) return 1f;
        return (float) Math.sqrt((double) pixels / maxPixels);
    }
}
