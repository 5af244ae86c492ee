/*
 * Gives the texture coordinates for drawing a picture turned by 0, 90, 180 or 270 degrees and
 * optionally mirrored. Each array holds four (u, v) pairs, one per quad corner.
 */
package glutil;

import org.obvivex.instafilter.filter.gpu.util.Rotation;

/** Texture coordinates of the full-screen quad for each rotation and flip. */
public class TextureRotationUtil {
    public static final float[] TEXTURE_NO_ROTATION = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};
    public static final float[] TEXTURE_ROTATED_90 = {1f, 1f, 1f, 0f, 0f, 1f, 0f, 0f};
    public static final float[] TEXTURE_ROTATED_180 = {1f, 0f, 0f, 0f, 1f, 1f, 0f, 1f};
    public static final float[] TEXTURE_ROTATED_270 = {0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f};

    public static float[] getRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] coords;
        switch (rotation) {
            case ROTATION_90: coords = TEXTURE_ROTATED_90; break;
            case ROTATION_180: coords = TEXTURE_ROTATED_180; break;
            case ROTATION_270: coords = TEXTURE_ROTATED_270; break;
            default: coords = TEXTURE_NO_ROTATION;
        }
        // The copy keeps the flips from changing the shared public arrays.
        float[] result = coords.clone();
        for (int i = 0; i < result.length; i += 2) {
            if (flipHorizontal) {
                // Mirroring maps u to 1 - u, so a coordinate of 0 becomes 1 and the picture is
                // read right to left.
                result[i] = 1f - result[i];
            }
            if (flipVertical) {
                result[i + 1] = 1f - result[i + 1];
            }
        }
        return result;
    }
}
