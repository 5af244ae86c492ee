/*
 * Mutable 2D point or vector with float coordinates, offering subtraction, length, the signed
 * angle between two vectors, and JSON round-tripping through the keys x and y.
 */
package app.geometry;

import org.json.JSONException;
import org.json.JSONObject;


public class Point2
{
    public float x;
    public float y;

    public Point2()
    {
        this.x = 0.0f;
        this.y = 0.0f;
    }

    public Point2(float x, float y)
    {
        this.x = x;
        this.y = y;
    }

    /**
     * Returns the direction angle of p3 minus that of p2 in radians, without wrapping, so the
     * result lies in (-2π, 2π); for (0,1) then (1,0) it gives -π/2.
     */
    public static float angleBetween(Point2 p2, Point2 p3)
    {
        double a1 = Math.atan2(p2.y, p2.x);
        double a2 = Math.atan2(p3.y, p3.x);

        double diff = a2 - a1;

        return ((float)diff);
    }

    public static Point2 fromJson(JSONObject json)
    {
        Point2 result = new Point2();

        // Absent keys read as 0.
        result.x = (float)json.optDouble("x", 0.0);
        result.y = (float)json.optDouble("y", 0.0);

        return (result);
    }

    public double length()
    {
        double result = Math.sqrt((this.x * this.x) + (this.y * this.y));

        return (result);
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();

        json.put("x", this.x);
        json.put("y", this.y);

        return (json);
    }

    public Point2 subtract(Point2 rhs)
    {
        Point2 p = new Point2(this.x - rhs.x, this.y - rhs.y);

        return (p);
    }

    @Override
    public String toString()
    {
        return ("(" + this.x + "," + this.y + ")");
    }
}
