/*
 * Builds a matrix that scales a source rectangle uniformly to fit inside a target. It then shifts
 * the result by the leftover space, given as a fraction of the target size.
 */
package app.blur;

public abstract class MatrixFactory {

    public static TransformMatrix createFitMatrix(float sourceWidth, float sourceHeight, float targetWidth, float targetHeight) {
        TransformMatrix transformMatrix = new TransformMatrix();

        float ratio1 = targetWidth / sourceWidth;
        float ratio2 = targetHeight / sourceHeight;
        float ratio = Math.min(ratio1, ratio2);

        transformMatrix.setRotationAroundCenter(ratio, ratio, -1, -1);
        transformMatrix.translate2D((targetWidth - sourceWidth * ratio) / targetWidth, (targetHeight - sourceHeight * ratio) / targetHeight);
        return transformMatrix;
    }
}
