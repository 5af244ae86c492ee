/*
 * Wraps a 4x4 column-major float array from android.opengl.Matrix and builds transforms by
 * multiplying small helper matrices into it. Each multiply applies the new matrix after the
 * existing one, so the steps take effect in the order they are called.
 */
package app.blur;

import android.opengl.Matrix;

public class TransformMatrix {

    private float[] matrix = new float[16];

    public TransformMatrix() {
        setIdentity();
    }

    public float[] getMatrix() {
        return matrix;
    }

    /**
     * Pads the point into a homogeneous vector with w = 1, transforms it, and writes back only as
     * many components as the point holds, at most four.
     */
    public float[] transformPoint(float[] point) {
        float[] vector = new float[]{0, 0, 0, 1};
        System.arraycopy(point, 0, vector, 0, point.length);
        Matrix.multiplyMV(vector, 0, matrix, 0, vector, 0);
        System.arraycopy(vector, 0, point, 0, point.length);
        return point;
    }

    public void multiply(TransformMatrix second) {
        // Stores second × this, so second acts after the current transform.
        Matrix.multiplyMM(matrix, 0, second.getMatrix(), 0, matrix, 0);
    }

    public void scale(float x, float y, float z) {
        TransformMatrix m = new TransformMatrix();
        m.setScale(x, y, z);
        multiply(m);
    }

    public void translate2D(float x, float y) {
        translate(x, y, 0f);
    }

    public void translate(float x, float y, float z) {
        TransformMatrix m = new TransformMatrix();
        m.setTranslation(x, y, z);
        multiply(m);
    }

    public void setIdentity() {
        Matrix.setIdentityM(matrix, 0);
    }

    public void setScale(float x, float y, float z) {
        setIdentity();
        Matrix.scaleM(matrix, 0, x, y, z);
    }

    public void setRotationAroundCenter(float angleCos, float angleSin, float centerX, float centerY) {
        setRotationAround(angleCos, angleSin, 1, centerX, centerY, 0);
    }

    /**
     * Builds translate(-center), then scale, then translate(center), which scales about the center
     * and discards any previous content. With center (-1,-1), an x of 1 maps to 2 × angleCos − 1.
     */
    public void setRotationAround(float angleCos, float angleSin, float depth, float centerX, float centerY, float centerZ) {
        setIdentity();
        translate(-centerX, -centerY, -centerZ);
        scale(angleCos, angleSin, depth);
        translate(centerX, centerY, centerZ);
    }

    public void setTranslation(float x, float y, float z) {
        setIdentity();
        Matrix.translateM(matrix, 0, x, y, z);
    }
}
