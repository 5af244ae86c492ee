package app.blur;

/**
 * The full-screen quad's corners (bottom-left, bottom-right, top-left, top-right) after a
 * transform.
 */
public class TexCoordsHelper {
    private static final float[] CORNERS = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private final float[] coords = CORNERS.clone();

    /** Sets the corners to the untransformed quad's corners through the matrix. */
    public void apply(TransformMatrix matrix) {
        for (int i = 0; i < CORNERS.length; i += 2) {
            float[] point = matrix.transformPoint(new float[]{CORNERS[i], CORNERS[i + 1]});
            coords[i] = point[0];
            coords[i + 1] = point[1];
        }
    }

    public float[] getCoords() {
        return coords;
    }
}
