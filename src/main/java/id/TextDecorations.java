package id;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

import org.obvivex.systext.draw.TextDrawer;

/**
 * Draws the drawer's text over its layers: the shadow of the shadow style page first, then each
 * glyph at its aligned rect. A glyph's origin is its aligned rect less its own bounds, so glyph i
 * starts at x = aligned.left - glyph.left with its baseline at y = aligned.bottom - glyph.bottom.
 * A gradient fill spans the text bounds from left to right.
 */
public class TextDecorations {
    private final TextDrawer drawer;
    private Shader gradient;
    private float shadowLength = -1;

    public TextDecorations(TextDrawer drawer) {
        this.drawer = drawer;
    }

    public void draw(Canvas canvas, int dx, int dy, float scale) {
        String text = drawer.getText();
        Rect[] aligned = drawer.getAlignedRects();
        Rect[] glyphs = drawer.getGlyphRects();
        if (text == null || text.isEmpty() || aligned == null || glyphs == null) {
            return;
        }
        String chars = aligned.length == text.length() ? text : text.replace("\n", "");
        int count = Math.min(chars.length(), Math.min(aligned.length, glyphs.length));
        Paint paint = drawer.getPaint();
        applyGradient(paint, dx);

        TextDrawer.ShadowStyle shadow = drawer.shadowStyle;
        if (shadow.isEnabled()) {
            if (shadowLength < 0) {
                shadowLength = drawer.shadowHelper.getOffsetLength();
            }
            float[] offset = shadow.offset(shadowLength);
            drawer.shadowHelper.setOffset(offset[0], offset[1]);
            drawer.shadowHelper.setColor((shadow.getColor() & 0x00FFFFFF) | (shadow.getAlpha() << 24));
            drawer.shadowHelper.setBlur(shadow.radius());
            for (int i = 0; i < count; i++) {
                drawer.shadowHelper.drawGlyph(canvas, String.valueOf(chars.charAt(i)),
                        aligned[i].left - glyphs[i].left + dx, aligned[i].bottom - glyphs[i].bottom + dy);
            }
        }
        for (int i = 0; i < count; i++) {
            canvas.drawText(String.valueOf(chars.charAt(i)),
                    aligned[i].left - glyphs[i].left + dx, aligned[i].bottom - glyphs[i].bottom + dy, paint);
        }
    }

    private void applyGradient(Paint paint, int dx) {
        int[] colors = drawer.getGradientColors();
        if (colors != null && colors.length > 1) {
            gradient = new LinearGradient(dx, 0, dx + Math.max(1, drawer.getTextBounds().width()), 0,
                    colors, null, Shader.TileMode.CLAMP);
            paint.setShader(gradient);
        } else if (gradient != null && paint.getShader() == gradient) {
            paint.setShader(null);
            gradient = null;
        }
    }
}
