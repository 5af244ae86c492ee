/*
 * 3x3 float matrix for 2D affine transforms using row vectors: a point (x, y, 1) sits on the left,
 * so translation lives in m31 and m32 and a.multiply(b) applies a first, then b. Factories build
 * identity, rotation, scale, translation and a two-point mapping, which callers chain with
 * multiply. Inversion embeds the matrix in a 4x4 array for Android's Matrix.invertM and reads it
 * back with fromArray. Points and rectangles are mapped by transform.
 */
package app.geometry;

import android.opengl.Matrix;

import org.json.JSONArray;
import org.json.JSONException;

public class Matrix3 {
	public static String TAG;

    /**
     * Entry mRC is row R, column C; transform never reads the third column.
     */
    public float m11;
    public float m12;
    public float m13;

    public float m21;
    public float m22;
    public float m23;

    public float m31;
    public float m32;
    public float m33;

    public Matrix3(float m11, float m12, float m13, float m21, float m22, float m23, float m31, float m32, float m33)
    {
        this.m11 = m11;
        this.m12 = m12;
        this.m13 = m13;

        this.m21 = m21;
        this.m22 = m22;
        this.m23 = m23;

        this.m31 = m31;
        this.m32 = m32;
        this.m33 = m33;
    }

    /**
     * Reads the 4x4 layout that toArray4 writes, taking indices 0,1,3 / 4,5,7 / 12,13,15 and
     * dropping the z row and column.
     */
    public static Matrix3 fromArray(float[] array)
    {
        Matrix3 m = new Matrix3(
                array[0], array[1], array[3],
                array[4], array[5], array[7],
                array[12], array[13], array[15]);

        return (m);
    }

    public static Matrix3 identity()
    {
        Matrix3 m = new Matrix3(
                1.0f, 0.0f, 0.0f,
                0.0f, 1.0f, 0.0f,
                0.0f, 0.0f, 1.0f);

        return (m);
    }

    /**
     * Reads nine entries in row-major order, the order toJsonArray writes; optDouble yields NaN
     * for a missing or non-numeric entry.
     */
    public static Matrix3 fromJson(JSONArray array)
    {
        Matrix3 m = new Matrix3(
                (float)array.optDouble(0), (float)array.optDouble(1), (float)array.optDouble(2),
                (float)array.optDouble(3), (float)array.optDouble(4), (float)array.optDouble(5),
                (float)array.optDouble(6), (float)array.optDouble(7), (float)array.optDouble(8));

        return (m);
    }

    public static Matrix3 rotation(double angle)
    {
        Matrix3 result = Matrix3.identity();

        // With row vectors this turns points counterclockwise by angle radians: x' = x cos - y
        // sin, y' = x sin + y cos.
        result.m11 = (float)Math.cos(angle);
        result.m12 = (float)Math.sin(angle);
        result.m21 = -result.m12;
        result.m22 = result.m11;

        return (result);
    }

    public static Matrix3 scale(float x, float y)
    {
        Matrix3 result = Matrix3.identity();

        result.m11 = x;
        result.m22 = y;

        return (result);
    }

    public static Matrix3 translation(float x, float y)
    {
        Matrix3 result = Matrix3.identity();

        result.m31 = x;
        result.m32 = y;

        return (result);
    }

    public static Matrix3 translation(Point2 p)
    {
        return Matrix3.translation(p.x, p.y);
    }

    /**
     * Builds a similarity that sends srcPoint1 to destPoint1 and the direction of srcPoint2 onto
     * that of destPoint2. Example: src (0,0),(1,0) and dest (2,2),(2,4) give scale 2 and rotation
     * π/2, so (1,0) becomes (1,0), then (2,0), then (0,2), and finally (2,4).
     */
    public static Matrix3 fromPointMapping(Point2 srcPoint1, Point2 srcPoint2, Point2 destPoint1, Point2 destPoint2)
    {
        // Translate by -p1.
        Matrix3 matrix1 = Matrix3.translation(-srcPoint1.x, -srcPoint1.y);

        // Scale relative to origin by |q2 - q1| / |p2 - p1|.
        Point2 srcVector = srcPoint2.subtract(srcPoint1);
        Point2 destVector = destPoint2.subtract(destPoint1);

        // Equal source points give a zero length here and a non-finite scale.
        double scale = destVector.length() / srcVector.length();
        Matrix3 matrix2 = Matrix3.scale((float)scale, (float)scale);

        // Rotate relative to origin by rot.
        double rot = Point2.angleBetween(srcVector, destVector);
        Matrix3 matrix3 = Matrix3.rotation(rot);

        // Translate by +q1.
        Matrix3 matrix4 = Matrix3.translation(destPoint1.x, destPoint1.y);

        // The leftmost factor acts first, so the move to the origin must come before the scale and
        // rotation.
        Matrix3 result = matrix1.multiply(matrix2).multiply(matrix3).multiply(matrix4);

        return (result);
    }

    /**
     * Matrix.invertM reports false for a singular matrix, and this method then returns null, so
     * callers must check the result.
     */
    public Matrix3 invert()
    {
        float[] m1 = new float[16];
        this.toArray4(m1);

        float[] m2 = new float[16];
        boolean result = Matrix.invertM(m2, 0, m1, 0);
        if (result)
        {
            return (Matrix3.fromArray(m2));
        }

        return (null);
    }

    public Matrix3 multiply(Matrix3 rhs)
    {
        float[] a = new float[9];
        this.toArray3(a);

        float[] b = new float[9];
        rhs.toArray3(b);

        return this.multiplyInternal(rhs);
    }

    /**
     * Plain product this × rhs: each entry is a row of this dotted with a column of rhs, and the
     * third row lists the same terms with rhs first.
     */
    public Matrix3 multiplyInternal(Matrix3 rhs)
    {
        float m11 = this.m11 * rhs.m11 + this.m12 * rhs.m21 + this.m13 * rhs.m31;
        float m12 = this.m11 * rhs.m12 + this.m12 * rhs.m22 + this.m13 * rhs.m32;
        float m13 = this.m11 * rhs.m13 + this.m12 * rhs.m23 + this.m13 * rhs.m33;

        float m21 = this.m21 * rhs.m11 + this.m22 * rhs.m21 + this.m23 * rhs.m31;
        float m22 = this.m21 * rhs.m12 + this.m22 * rhs.m22 + this.m23 * rhs.m32;
        float m23 = this.m21 * rhs.m13 + this.m22 * rhs.m23 + this.m23 * rhs.m33;

        float m31 = rhs.m11 * this.m31 + rhs.m21 * this.m32 + rhs.m31 * this.m33;
        float m32 = rhs.m12 * this.m31 + rhs.m22 * this.m32 + rhs.m32 * this.m33;
        float m33 = rhs.m13 * this.m31 + rhs.m23 * this.m32 + rhs.m33 * this.m33;

        Matrix3 product = new Matrix3(
                m11, m12, m13,
                m21, m22, m23,
                m31, m32, m33);

        return (product);
    }

    /**
     * Writes the entries row by row, the order fromJson reads.
     */
    public JSONArray toJsonArray() throws JSONException
    {
        JSONArray array = new JSONArray();

        array.put(this.m11);
        array.put(this.m12);
        array.put(this.m13);

        array.put(this.m21);
        array.put(this.m22);
        array.put(this.m23);

        array.put(this.m31);
        array.put(this.m32);
        array.put(this.m33);

        return (array);
    }

    public void toArray3(float[] array3)
    {
        array3[0] = this.m11;
        array3[1] = this.m12;
        array3[2] = this.m13;

        array3[3] = this.m21;
        array3[4] = this.m22;
        array3[5] = this.m23;

        array3[6] = this.m31;
        array3[7] = this.m32;
        array3[8] = this.m33;
    }

    /**
     * Fills a 16-float array with the 2D entries in rows and columns 0, 1 and 3, and leaves z as
     * an identity axis (index 10 is 1).
     */
    public void toArray4(float[] array4)
    {
        array4[0] = this.m11;
        array4[1] = this.m12;
        array4[2] = 0.0f;
        array4[3] = this.m13;

        array4[4] = this.m21;
        array4[5] = this.m22;
        array4[6] = 0.0f;
        array4[7] = this.m23;

        array4[8] = 0.0f;
        array4[9] = 0.0f;
        array4[10] = 1.0f;
        array4[11] = 0.0f;

        array4[12] = this.m31;
        array4[13] = this.m32;
        array4[14] = 0.0f;
        array4[15] = this.m33;
    }

    public Point2 transform(Point2 src)
    {
        Point2 result = new Point2();

        // Multiplies the row vector (x, y, 1) by the matrix; m13, m23 and m33 are unused, so there
        // is no perspective divide.
        result.x = src.x * this.m11 + src.y * this.m21 + this.m31;
        result.y = src.x * this.m12 + src.y * this.m22 + this.m32;

        return (result);
    }

    /**
     * The result is axis-aligned, so under rotation it is larger than the source; for example, a
     * unit square turned 45° gives a box about 1.41 wide.
     */
    public Rect2 transform(Rect2 src)
    {
        // Transform the four corners of the source rectangle:
        //      - p0 is the transformation of (minX, minY).
        //      - p1 is the transformation of (minX, maxY).
        //      - p2 is the transformation of (maxX, maxY).
        //      - p3 is the transformation of (maxX, minY).
        Point2 p0 = this.transform(new Point2(src.minX, src.minY));
        Point2 p1 = this.transform(new Point2(src.minX, src.maxY));
        Point2 p2 = this.transform(new Point2(src.maxX, src.maxY));
        Point2 p3 = this.transform(new Point2(src.maxX, src.minY));

        // The result is the bounding box of the transformed corners.
        Rect2 dest = new Rect2(p0)    // This way, the destination rectangle has no size.
                .expandTo(p1)
                .expandTo(p2)
                .expandTo(p3);

        return (dest);
    }

    @Override
    public String toString()
    {
        return "SGMatrix3{" +
                "m11=" + m11 +
                ", m12=" + m12 +
                ", m13=" + m13 +
                ", m21=" + m21 +
                ", m22=" + m22 +
                ", m23=" + m23 +
                ", m31=" + m31 +
                ", m32=" + m32 +
                ", m33=" + m33 +
                '}';
    }
}
