/*
 * An element drawn on a doodle host, with its own color, shape, rotation, scale and location. It
 * can reset itself, draw with a supplied Paint, and draw a border and a selection mark.
 */
package app.doodle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public interface DoodleItem {
    DoodleHost getDoodle();

    boolean isVisible();

    ColorStyle getColor();
    void setColor(ColorStyle color);

    ShapeStyle getShape();

    float getRotation();
    void setRotation(float degrees);

    float getScale();
    void setScale(float scale);

    PointF getLocation();
    void translate(float px, float py);

    float getWidth();
    float getHeight();

    void reset();
    void draw(Canvas canvas, Paint paint);

    void drawBorder(Canvas canvas);
    void drawSelection(Canvas canvas);

    boolean isSelected();
}
