/*
 * Axis-aligned rectangle stored as its min and max corners, built from corners, from a center and
 * size, or from a single point, with union, growth to include a point, aspect adjustment and JSON
 * round-tripping. fitMatrixTo and stretchMatrixTo compose Matrix3 translate, scale and translate
 * steps so that this rectangle maps onto a destination one; Matrix3.transform then applies them to
 * points or rectangles.
 */
package app.geometry;

import org.json.JSONException;
import org.json.JSONObject;

public class Rect2 {
	public float minX;
    public float minY;
    public float maxX;
    public float maxY;

    /**
     * The default is the square from (-1,-1) to (1,1); fromJson, union and expandTo start from it
     * and then overwrite all four fields.
     */
    public Rect2()
    {
        this.minX = -1.0f;
        this.minY = -1.0f;
        this.maxX =  1.0f;
        this.maxY =  1.0f;
    }

    public Rect2(float minX, float minY, float maxX, float maxY)
    {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }

    // Rectangle of the given size centered on the given point.
    public Rect2(Point2 center, float width, float height)
    {
        float halfWidth = width * 0.5f;
        float halfHeight = height * 0.5f;

        this.minX = center.x - halfWidth;
        this.minY = center.y - halfHeight;
        this.maxX = center.x + halfWidth;
        this.maxY = center.y + halfHeight;
    }

    /**
     * Zero-size rectangle at p, a seed for expandTo.
     */
    public Rect2(Point2 p)
    {
        this.minX = p.x;
        this.minY = p.y;
        this.maxX = p.x;
        this.maxY = p.y;
    }

    /**
     * A null argument yields the other argument itself, not a copy, and two nulls give null.
     */
    public static Rect2 union(Rect2 r1, Rect2 r2)
    {
        if (r1 == null)
        {
            return (r2);
        }

        if (r2 == null)
        {
            return (r1);
        }

        Rect2 r = new Rect2();

        r.minX = Math.min(r1.minX, r2.minX);
        r.minY = Math.min(r1.minY, r2.minY);

        r.maxX = Math.max(r1.maxX, r2.maxX);
        r.maxY = Math.max(r1.maxY, r2.maxY);

        return (r);
    }

    public static Rect2 fromJson(JSONObject json)
    {
        Rect2 r = new Rect2();

        // Missing keys read as 0.
        r.minX = (float)json.optDouble("minX", 0.0);
        r.minY = (float)json.optDouble("minY", 0.0);
        r.maxX = (float)json.optDouble("maxX", 0.0);
        r.maxY = (float)json.optDouble("maxY", 0.0);

        return (r);
    }

    /**
     * Returns a new rectangle grown just enough to include p and leaves this one unchanged.
     */
    public Rect2 expandTo(Point2 p)
    {
        Rect2 r = new Rect2();

        r.minX = Math.min(this.minX, p.x);
        r.minY = Math.min(this.minY, p.y);

        r.maxX = Math.max(this.maxX, p.x);
        r.maxY = Math.max(this.maxY, p.y);

        return (r);
    }

    @Override
    public Rect2 clone()
    {
        Rect2 r = new Rect2(this.minX, this.minY, this.maxX, this.maxY);

        return (r);
    }

    public float getHeight()
    {
        return (this.maxY - this.minY);
    }

    /**
     * Scales uniformly by the smaller ratio so the whole source fits inside dest, centered.
     * Example: a 4x2 source centered at the origin and a 2x2 dest centered at (5,5) give ratios
     * 0.5 and 1, so with scale 0.5 the source maps to a 2x1 box centered at (5,5).
     */
    public Matrix3 fitMatrixTo(Rect2 dest)
    {
        Point2 srcCenter = this.getCenter();
        Point2 destCenter = dest.getCenter();

        // Translate the center of the input rectangle to the origin.
        Matrix3 matrix1 = Matrix3.translation(-srcCenter.x, -srcCenter.y);

        // Scale the resulting rectangle.
        float s1 = dest.getWidth() / this.getWidth();
        // A source of zero width or height divides by zero here.
        float s2 = dest.getHeight() / this.getHeight();
        float scale = (s1 < s2) ? s1 : s2;
        Matrix3 matrix2 = Matrix3.scale(scale, scale);

        // Translate the resulting rectangle to the center of the destination rectangle.
        Matrix3 matrix3 = Matrix3.translation(destCenter.x, destCenter.y);

        // Compose all three matrices.
        Matrix3 coolMatrix = matrix1.multiply(matrix2).multiply(matrix3);

        return (coolMatrix);
    }

    /**
     * Maps the min corner to the min corner with separate x and y scales, so dest is filled
     * exactly and the aspect can change.
     */
    public Matrix3 stretchMatrixTo(Rect2 dest)
    {
        // Translate the input rectangle to the origin.
        Matrix3 matrix1 = Matrix3.translation(-this.minX, -this.minY);

        // Scale the resulting rectangle.
        float s1 = dest.getWidth() / this.getWidth();
        float s2 = dest.getHeight() / this.getHeight();
        Matrix3 matrix2 = Matrix3.scale(s1, s2);

        // Translate the resulting rectangle to the minimum corner of the destination rectangle.
        Matrix3 matrix3 = Matrix3.translation(dest.minX, dest.minY);

        // Compose all three matrices.
        Matrix3 coolMatrix = matrix1.multiply(matrix2).multiply(matrix3);

        return (coolMatrix);
    }

    public Point2 getCenter()
    {
        Point2 c = new Point2(0.5f * (this.minX + this.maxX), 0.5f * (this.minY + this.maxY));

        return (c);
    }

    /**
     * Keeps the center and one side, then sets the other side so that width over height equals
     * targetAspect. A 4x2 rectangle (aspect 2) with target 1 keeps its width and becomes 4x4, and
     * a 2x4 one keeps its height and also becomes 4x4. Equal aspects take the second branch and
     * keep the size.
     */
    public Rect2 withAspect(float targetAspect)
    {
        // Calculate center so we can deflate the rectangle from all sides equally.
        Point2 center = this.getCenter();

        // Calculate aspect ratio.
        float sourceAspect = this.getWidth() / this.getHeight();

        if (sourceAspect > targetAspect)
        {
            // Rectangle is too wide.
            float f = this.getWidth();

            return (new Rect2(center, f, f / targetAspect));
        }
        else
        {
            // Rectangle is too narrow.
            float f = this.getHeight();

            return (new Rect2(center, f * targetAspect, f));
        }
    }

    public Point2 getSize()
    {
        Point2 p = new Point2(this.maxX - this.minX, this.maxY - this.minY);

        return (p);
    }

    public float getWidth()
    {
        return (this.maxX - this.minX);
    }

    /**
     * Points on the border count as inside.
     */
    public boolean contains(Point2 p)
    {
        if (p.x < this.minX)
        {
            return (false);
        }
        else if (p.y < this.minY)
        {
            return (false);
        }
        else if (p.x > this.maxX)
        {
            return (false);
        }
        else if (p.y > this.maxY)
        {
            return (false);
        }

        return (true);
    }

    /**
     * Uses the same keys that fromJson reads.
     */
    public JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();

        json.put("minX", this.minX);
        json.put("minY", this.minY);
        json.put("maxX", this.maxX);
        json.put("maxY", this.maxY);

        return (json);
    }

}
