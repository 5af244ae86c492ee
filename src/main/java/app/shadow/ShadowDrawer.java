/*
 * Draws soft shadows with gradients made from one base color at three alpha levels: dark, mid and
 * fully transparent. drawLinearShadow fills a rectangle with a vertical gradient, and
 * drawArcShadow fills a pie wedge with a radial gradient. Both apply the caller's matrix inside
 * save/restore. The color and position arrays are static, so every instance shares them, and each
 * draw call refills them just before building its shader. Both draw methods also change the RectF
 * passed in.
 */
package app.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

public class ShadowDrawer {
    /**
     * Radial stops: a transparent center, then three shadow colors. Entries 1 and 2 of
     * fourPositions are recomputed on every arc draw.
     */
    private final static int[] fourColors;
    private final static float[] fourPositions;
    private final static int[] threeColors;
    private final static float[] threePositions;

    static {
        threeColors = new int[3];
        threePositions = new float[] { 0.0f, 0.5f, 1.0f };
        fourColors = new int[4];
        fourPositions = new float[] { 0.0f, 0.0f, 0.5f, 1.0f };
    }
    private final Path arcPath;
    private final Paint arcPaint;
    private int darkColor;
    private final Paint colorPaint;
    private final Paint cutPaint;
    private int lightColor;
    private int midColor;
    private final Paint rectPaint;

    public ShadowDrawer() {
        this(Color.BLACK);
    }

    /**
     * colorPaint must exist before setBaseColor runs, because setBaseColor sets its color.
     */
    public ShadowDrawer(final int color) {
        this.arcPath = new Path();
        this.cutPaint = new Paint();
        this.colorPaint = new Paint();
        this.setBaseColor(color);
        this.cutPaint.setColor(Color.TRANSPARENT);
        this.arcPaint = new Paint(Paint.DITHER_FLAG);
        this.arcPaint.setStyle(Paint.Style.FILL);
        // Copies arcPaint's dither flag and fill style.
        this.rectPaint = new Paint(this.arcPaint);
    }

    public void drawArcShadow(final Canvas canvas, final Matrix matrixT, final RectF rect, final int elevation, final float n, final float n2) {
        // A negative sweep neither builds the wedge path nor grows the rect, so no clipping is
        // applied and the gradient runs outward from light to dark.
        final boolean reversed = n2 < 0.0f;
        final Path arcPath = this.arcPath;
        if (reversed) {
            // negative sweep: colors run from light to dark
            final int[] fourColors = ShadowDrawer.fourColors;
            fourColors[0] = 0;
            fourColors[1] = this.lightColor;
            fourColors[2] = this.midColor;
            fourColors[3] = this.darkColor;
        }
        else {
            arcPath.rewind();
            arcPath.moveTo(rect.centerX(), rect.centerY());
            arcPath.arcTo(rect, n, n2);
            arcPath.close();
            // Grows the caller's rect by elevation on every side, and this change stays visible to
            // the caller. The wedge path was built from the original rect first.
            rect.inset(-elevation, -elevation);
            final int[] fourColors2 = ShadowDrawer.fourColors;
            fourColors2[0] = 0;
            fourColors2[1] = this.darkColor;
            fourColors2[2] = this.midColor;
            fourColors2[3] = this.lightColor;
        }
        final float width = rect.width() / 2.0f;
        // Returns before drawing when the rect has no width, though the color array has already
        // been refilled.
        if (width <= 0.0f) {
            return;
        }
        // The shadow band covers the outer elevation pixels of the radius. With width 50 and
        // elevation 10, the positions become 0, 0.8, 0.9, 1.0.
        final float n3 = 1.0f - elevation / width;
        ShadowDrawer.fourPositions[1] = n3;
        ShadowDrawer.fourPositions[2] = n3 + (1.0f - n3) / 2.0f;
        final RadialGradient shader = new RadialGradient(rect.centerX(), rect.centerY(), width, ShadowDrawer.fourColors, ShadowDrawer.fourPositions, Shader.TileMode.CLAMP);
        this.arcPaint.setShader(shader);

        canvas.save();
        canvas.concat(matrixT);
        // Multiplies y by height/width, for example by 0.5 for a 100×50 rect, so the circular
        // gradient follows the rect's shape.
        canvas.scale(1.0f, rect.height() / rect.width());
        if (!reversed) {
            // Excludes the original wedge, so the shadow shows only in the ring added by the
            // inset.
            canvas.clipPath(arcPath, Region.Op.DIFFERENCE);
            canvas.drawPath(arcPath, this.cutPaint);
        }
        canvas.drawArc(rect, n, n2, true, this.arcPaint);
        canvas.restore();
    }

    public void drawLinearShadow(final Canvas canvas, final Matrix matrixT, final RectF rectF, final int n) {
        // Extends the rect upward by n while keeping its bottom edge: top 10, bottom 20 and n 5
        // give top 5, bottom 20. The caller's rect is changed.
        rectF.bottom += n;
        rectF.offset(0.0f, (float)(-n));
        ShadowDrawer.threeColors[0] = this.lightColor;
        ShadowDrawer.threeColors[1] = this.midColor;
        ShadowDrawer.threeColors[2] = this.darkColor;
        // The gradient runs from transparent at the top through mid to dark at the bottom.
        final LinearGradient shader = new LinearGradient(rectF.left, rectF.top, rectF.left, rectF.bottom, ShadowDrawer.threeColors, ShadowDrawer.threePositions, Shader.TileMode.CLAMP);
        this.rectPaint.setShader(shader);

        canvas.save();
        canvas.concat(matrixT);
        canvas.drawRect(rectF, this.rectPaint);
        canvas.restore();
    }

    /**
     * This paint is set to the dark shadow color and follows later setBaseColor calls.
     */
    public Paint getPaint() {
        return this.colorPaint;
    }

    /**
     * Keeps the base color's RGB and sets alpha to 68, 20 and 0 out of 255 for the dark, mid and
     * light shades.
     */
    public void setBaseColor(final int n) {
        this.darkColor = ColorUtils.setAlphaComponent(n, 68);
        this.midColor = ColorUtils.setAlphaComponent(n, 20);
        this.lightColor = ColorUtils.setAlphaComponent(n, 0);
        this.colorPaint.setColor(this.darkColor);
    }
}
