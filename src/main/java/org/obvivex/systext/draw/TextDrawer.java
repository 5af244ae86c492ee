/*
 * Lays out a text string with an Android Paint and keeps the geometry derived from it up to date:
 * the split lines, the per-character rectangles placed for left, centre or right alignment, the
 * unplaced per-character bounds and the overall text bounds. Setters that change text, case, size,
 * typeface, spacing, alignment, gradient, shader or layers end in refresh. refresh rebuilds that
 * geometry in order and then has TextLayers recompute its bounds from the new text bounds.
 * Typeface, size, skew and fake bold are copied into two OutlineDrawer instances so they stay
 * matched to the paint. drawLayers paints the image layers and then the decorations.
 */
package org.obvivex.systext.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;

import ed.OutlineDrawer;
import id.TextDecorations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.obvivex.systext.R;

public class TextDrawer {
    private Context context;
    private Typeface typeface;
    private Paint paint;
    private int textColor = Color.WHITE;

    /**
     * 文本纹理Bitmap
     **/
    private Bitmap shaderBitmap = null;
    /**
     * Text size at origin (0,0), rebuilt by computeTextBounds; the background and trailing layers
     * size themselves from it.
     */
    private Rect textBounds = new Rect();
    private boolean singleLine = true;
    /**
     * Built by computeGlyphRects: each character's ink bounds relative to its own drawing origin,
     * with no placement.
     */
    private Rect[] glyphRects;
    /**
     * Built by computeAlignedRects: character rects placed for alignment, line and spacing, in
     * character order across all lines.
     */
    private Rect[] alignedRects;
    /**
     * Set by refresh from splitLines, so it keeps trailing empty lines; computeTextBounds reads
     * it, while the rectangle builders split the text again and drop them.
     */
    private String[] lines;
    private boolean hasMultipleLines = false;
    private int offsetX = 0, offsetY = 0;
    private int strokeWidth = 0;
    private int lineSpacing = 0, charSpacing = 0;
    private int strokeColor = 0;
    private int fillAlpha = 0;
    private int shadowOffset = 0;
    private boolean autoSize = false;
    private int wrapWidth = -1;
    private int lineHeight = -1, maxHeight = -1, maxLines = -1;
    private int maxAlpha = 100, shadowAlpha = 100;
    private String text = "";

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public enum TEXTALIGN {
        LEFT, RIGHT, CENTER
    }

    public enum SHADOWALIGN {
        NONE, LEFT_TOP, LEFT_BOTTOM, BOTTOM, RIGHT_TOP, RIGHT_BOTTOM, TOP
    }

    public enum UNDERLINES_STYLE {
        NONE, SINGLE, DOUBLE, DASHED, POINT_DASHED
    }

    public enum CASE {
        UPPER, DEFAULT, LOWER, NONE
    }

    public int[] getGradientColors() {
        return gradientColors;
    }

    private int[] gradientColors;
    private TEXTALIGN textAlign = TEXTALIGN.LEFT;
    private SHADOWALIGN shadowAlign = SHADOWALIGN.NONE;
    private UNDERLINES_STYLE underlineStyle = UNDERLINES_STYLE.NONE;
    private CASE textCase = CASE.NONE;
    private int textPadding;

    private float shadowRadius;
    private TextDecorations decorations;
    public OutlineDrawer shadowHelper;
    public OutlineDrawer outlineDrawer;
    private TextLayers layers;
    private int shadowDx, shadowDy;
    private boolean outlined = false;
    private boolean fakeBold = false;
    private boolean italic = false;

    /** Shadow chosen in the shadow style page; drawn by the decorations when enabled. */
    public final ShadowStyle shadowStyle = new ShadowStyle();
    /** Text opacity seek-bar progress (0-100) and the chosen colour, gradient and font indices. */
    private int alphaProgress = 100;
    private int solidColorIndex = -1;
    private int gradientIndex = -1;
    private int typefaceIndex = 0;

    /**
     * lineHeight only picks the line mode: zero or more allows several lines, and a negative value
     * keeps single-line; it is not stored in the lineHeight field. The helpers, offsets and layers
     * are created before the closing refresh, which calls layers.computeBounds. The initial text
     * is stored without applyCase.
     */
    public TextDrawer(Context context, String text, int lineHeight) {
        this.context = context;
        this.text = text;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);

        typeface = Typeface.DEFAULT;
        paint.setColor(Color.WHITE);
        paint.setTypeface(typeface);

        if (lineHeight >= 0)
            this.singleLine = false;

        decorations = new TextDecorations(this);
        // Shadow offsets are resource dimensions in pixels truncated to int; they go to the shadow
        // OutlineDrawer and are reused by setShadowAlign.
        shadowDx = (int) context.getResources().getDimension(
                R.dimen.shadow_dx);
        shadowDy = (int) context.getResources().getDimension(
                R.dimen.shadow_dy);

        outlineDrawer = new OutlineDrawer();

        shadowHelper = new OutlineDrawer(shadowDx, shadowDy);

        layers = new TextLayers(this);

        // Truncated to whole pixels before being kept as the float radius used by setShadowLayer.
        shadowRadius = (int) context.getResources().getDimension(
                R.dimen.shadow_radius);

        refresh();
    }

    /**
     * Passes 2 as lineHeight, so text with newlines is laid out on several lines.
     */
    public TextDrawer(Context context, String text) {
        this(context, text, 2);
    }

    /**
     * Measures every character on its own and concatenates the rects line by line; each rect is
     * relative to that character's drawing origin, with no line, spacing or alignment offset.
     * split drops trailing empty lines, so they add no entries.
     */
    private Rect[] computeGlyphRects() {
        List<Rect> rects = new ArrayList<Rect>();
        if (text.contains("\n") && !singleLine) {
            String[] lines = text.split("\n");
            for (String line : lines) {
                Rect[] lineRects = measureChars(line);
                for (Rect rect : lineRects) {
                    rects.add(rect);
                }
            }
        } else {
            Rect[] lineRects = measureChars(text);
            for (Rect rect : lineRects) {
                rects.add(rect);
            }
        }
        return (Rect[]) rects.toArray(new Rect[rects.size()]);
    }

    /**
     * Builds positioned rects for every character. measureGlyphs places a line's glyphs along one
     * baseline; each line is then moved down by its index times (font spacing + line spacing), and
     * for CENTER and RIGHT it is also moved right by part of its gap to the widest line.
     * Single-line text, or text without a newline, keeps the placement from measureGlyphs and
     * ignores alignment.
     */
    private Rect[] computeAlignedRects() {
        List<Rect> rects = new ArrayList<Rect>();

        if (text.contains("\n") && !singleLine) {
            String[] lines = text.split("\n");

            switch (textAlign) {
                case LEFT:
                    Rect[][] lineRects = new Rect[lines.length][];
                    for (int i = 0; i < lines.length; i++) {
                        lineRects[i] = measureGlyphs(lines[i]);
                    }

                    int offset = 0;

                    for (int i = 0; i < lineRects.length; i++) {
                        Rect[] lineRect = lineRects[i];
                        for (Rect glyphRect : lineRect) {
                            glyphRect.top += (int) offset;
                            glyphRect.bottom += (int) offset;
                            rects.add(glyphRect);
                        }
                        offset += (int) paint.getFontSpacing() + getLineSpacing();
                    }
                    break;
                case CENTER:
                    Rect[][] centerLineRects = new Rect[lines.length][];
                    int maxCharLength = 0;
                    int[] sizes = new int[lines.length];
                    int i = 0;

                    for (String line : lines) {
                        Rect lineBounds = new Rect();
                        paint.getTextBounds(line, 0, line.length(), lineBounds);

                        // Line width is its ink width plus charSpacing for each character, minus
                        // one pixel; with spacing 4, an ink width of 100 over 5 characters gives
                        // 119.
                        int sz = lineBounds.right - lineBounds.left + ((getCharSpacing() * line.length()) - 1);
                        sizes[i] = sz;
                        if (maxCharLength < sz)
                            maxCharLength = sz;
                        i++;
                    }

                    for (i = 0; i < lines.length; i++) {
                        centerLineRects[i] = measureGlyphs(lines[i]);
                    }

                    int pointer = 0;
                    offset = 0;
                    for (Rect[] rect : centerLineRects) {
                        Rect[] array = rect;
                        // Half the gap to the widest line, truncated: with the widest line at 200
                        // and this line at 120, it shifts right by 40.
                        int deltaX = (int) ((maxCharLength - sizes[pointer]) / 2);

                        for (Rect r : array) {
                            r.left += deltaX;
                            r.right += deltaX;
                            r.top += (int) offset;
                            r.bottom += (int) offset;
                            rects.add(r);
                        }
                        offset += (int) paint.getFontSpacing() + getLineSpacing();
                        pointer++;
                    }

                    break;
                case RIGHT:
                    Rect[][] rightLineRects = new Rect[lines.length][];
                    int rightMaxCharLength = 0;
                    int[] rightSizes = new int[lines.length];
                    int lineIndex = 0;

                    for (String line : lines) {
                        Rect lineBounds = new Rect();
                        paint.getTextBounds(line, 0, line.length(), lineBounds);

                        int sz = lineBounds.right - lineBounds.left + ((getCharSpacing() * line.length()) - 1);
                        rightSizes[lineIndex] = sz;
                        if (rightMaxCharLength < sz)
                            rightMaxCharLength = sz;
                        lineIndex++;
                    }

                    for (lineIndex = 0; lineIndex < lines.length; lineIndex++) {
                        rightLineRects[lineIndex] = measureGlyphs(lines[lineIndex]);
                    }

                    int rightPointer = 0;
                    offset = 0;
                    for (Rect[] rect : rightLineRects) {
                        Rect[] array = rect;
                        // The full gap to the widest line, so right edges line up: with the widest
                        // line at 200 and this line at 120, it shifts by 80.
                        int deltaX = (int) (rightMaxCharLength - rightSizes[rightPointer]);
                        for (Rect r : array) {
                            r.left += deltaX;
                            r.right += deltaX;
                            r.top += (int) offset;
                            r.bottom += (int) offset;
                            rects.add(r);
                        }

                        offset += (int) paint.getFontSpacing() + getLineSpacing();
                        rightPointer++;
                    }

                    break;
            }
        } else {
            Rect[] measuredRects = measureGlyphs(text);
            for (Rect glyphRect : measuredRects) {
                rects.add(glyphRect);
            }
        }

        return rects.toArray(new Rect[rects.size()]);
    }

    /**
     * Returns a rect at (0,0). Multi-line width is the widest line's ink width plus charSpacing
     * between its characters. Multi-line height adds font spacing plus line spacing for every
     * line, the last one included, while single-line height is just the ink height. Also records
     * which path was taken in hasMultipleLines.
     */
    private Rect computeTextBounds() {
        int width = 0, height = 0;
        Rect bounds = new Rect();

        if (text.contains("\n") && !singleLine) {
            hasMultipleLines = true;
            // Reads the lines field, so splitLines must run first; each trailing newline counts as
            // a line and adds height.
            String[] lines = getLines();

            for (String line : lines) {
                Rect lineBounds = new Rect();
                paint.getTextBounds(line, 0, line.length(), lineBounds);

                int size = lineBounds.right - lineBounds.left
                        + ((getCharSpacing() * line.length()) - getCharSpacing());
                if (width < size) {
                    width = size;
                }

                // Example: 3 lines with font spacing 40 and line spacing 10 give a height of 150.
                height = (int) (height + (paint.getFontSpacing() + (float) getLineSpacing()));
            }

            bounds.set(0, 0, width, height);

            return bounds;
        }

        hasMultipleLines = false;

        Rect bound = new Rect();
        paint.getTextBounds(text, 0, text.length(), bound);

        // Example: an ink width of 150 over 6 characters with spacing 4 gives 150 + 24 - 4 = 170.
        bounds.set(0, 0, bound.right - bound.left
                + ((getCharSpacing() * text.length()) - getCharSpacing()),
                bound.height());

        return bounds;
    }

    /**
     * One rect per UTF-16 char, each from getTextBounds of that char alone, so a character outside
     * the basic plane yields two rects.
     */
    private Rect[] measureChars(String text) {
        List<Rect> rects = new ArrayList<Rect>();
        char[] chars = text.toCharArray();

        for(char c : chars) {
            Rect r = new Rect();
            paint.getTextBounds(c + "", 0, 1, r);
            rects.add(r);
        }

        return (Rect[]) rects.toArray(new Rect[rects.size()]);
    }

    /**
     * Positions the glyphs of one line. x follows the paint's measured advance of the line's
     * prefix, so spacing between neighbouring glyphs matches how the paint lays out the whole
     * line, and y puts every glyph on a shared baseline. Character spacing is added afterwards.
     */
    private Rect[] measureGlyphs(String text) {
        Rect charBounds = new Rect();
        Rect textBounds = new Rect();
        Paint paint = this.getPaint();

        paint.getTextBounds(this.getText(), 0, this.getText().length(),
                textBounds);

        // The shift comes from the bounds of the whole stored text, not this line, so every line
        // shares the same left origin and the baseline sits where the highest ink of the full text
        // reaches y 0.
        float cx = -textBounds.left;
        float cy = -textBounds.top;
        int iCx = (int) cx, iCy = (int) cy;

        char[] chars = text.toCharArray();
        Rect[] charRects = new Rect[chars.length];
        int totalWidth = iCx;
        int currentX = iCx;

        for (int i = 0; i < chars.length; i++) {
            this.paint.getTextBounds(chars[i] + "", 0, 1, charBounds);

            charRects[i] = new Rect(currentX + charBounds.left, iCy
                    + charBounds.top, currentX + charBounds.left
                    + charBounds.width(), iCy + charBounds.bottom);

            // Example: if "AB" measures 50 and "B" measures 24, the second glyph starts 26 pixels
            // after the line start.
            if (i + 1 < chars.length) {
                // start of the next glyph: advance up to and including it, minus its own width
                currentX = totalWidth
                        + (int) this.paint.measureText(text, 0, i + 2)
                        - (int) this.paint.measureText(text, i + 1, i + 2);
            }
        }

        // Glyph i moves right by i times charSpacing: with spacing 4, the third glyph gains 8.
        int offset = 0;
        for (Rect charRect : charRects) {
            charRect.left += offset;
            charRect.right += offset;

            offset += this.getCharSpacing();
        }

        return charRects;
    }

    /**
     * NONE returns the text as is, and UPPER and LOWER convert all of it. DEFAULT lowercases
     * everything and then capitalises the first character of each line, so "hELLO\nwORLD" becomes
     * "Hello\nWorld".
     */
    private String applyCase(String text) {
        if (textCase == CASE.NONE) {
            return text;
        }

        if (textCase == CASE.UPPER) {
            return text.toUpperCase();
        }

        if (textCase == CASE.LOWER) {
            return text.toLowerCase();
        }

        text = text.toLowerCase();

        StringBuilder sb = new StringBuilder();

        if (text.length() > 0 && text.contains("\n")) {
            // The -1 limit keeps trailing empty lines, so the number of newlines is preserved.
            String[] lines = text.split("\n", -1);

            for (int i = 0; i < lines.length; i++) {
                String line = lines[i];
                if (i > 0) {
                    sb.append("\n");
                }

                if (!line.equals("")) {
                    sb.append(line.substring(0, 1).toUpperCase());
                    sb.append(line.substring(1));
                }
            }
        } else {
            if (!text.equals("")) {
                sb = new StringBuilder(text.substring(0, 1).toUpperCase()
                        + text.substring(1));
            }
        }

        return sb.toString();
    }

    /**
     * String.split drops trailing empty strings, so the trailing newlines are counted and added
     * back as empty lines: "ab\n\n" gives ["ab", "", ""]. Empty text gives one empty line.
     */
    private String[] splitLines() {
        String[] lines = getText().split("\n");
        char[] chars = getText().toCharArray();
        int trailingNewLines = 0;

        for (int i = chars.length - 1; i >= 0; i--) {
            if (chars[i] == '\n') {
                trailingNewLines++;
            } else {
                break;
            }
        }

        lines = Arrays.copyOf(lines, lines.length + trailingNewLines);

        for (int i = 0; i < lines.length; i++) {
            if (lines[i] == null) {
                lines[i] = "";
            }
        }

        return lines;
    }

    public CASE getTextCase() {
        return textCase;
    }

    public int getTextColor() {
        if (paint != null) {
            return textColor;
        }

        return Color.WHITE;
    }

    public Rect getTextBounds() {
        return textBounds;
    }

    public boolean isItalic() {
        return italic;
    }

    public String[] getLines() {
        return lines;
    }

    public float getTextSize() {
        return paint.getTextSize();
    }

    public int getCharSpacing() {
        return charSpacing;
    }

    public String getText() {
        return text;
    }

    public int getTextPadding() {
        return textPadding;
    }

    public UNDERLINES_STYLE getUnderlineStyle() {
        return underlineStyle;
    }

    public boolean isAutoSize() {
        return autoSize;
    }

    public boolean isOutlined() {
        return outlined;
    }

    public void setLayersAlpha(int alpha) {
        layers.setAlpha(alpha);
    }

    public void setMaxAlpha(int maxAlpha) {
        this.maxAlpha = maxAlpha;
    }

    /**
     * Changes colour only, so no refresh is needed; while a shader set through setShaderBitmap is
     * in place, the shader paints the text instead of this colour.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        paint.setColor(textColor);
    }

    public void setGradientColors(int[] colors) {
        this.gradientColors = colors;
        refresh();
    }

    /**
     * Does not call refresh; the layout follows the new mode at the next refresh.
     */
    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    /**
     * Each call appends to the layers already held, and clearLayers releases and empties them.
     * refresh then places the new layers against the current text bounds.
     */
    public void setLayers(TextLayers.BackgroundLayer backLayer,
                          TextLayers.LeadingLayer leadingLayer, TextLayers.FrameLayer frame,
                          TextLayers.TrailingLayer endLayer,
                          TextLayers.OutlineLayer outlineLayer) {
        layers.addLayers(backLayer, leadingLayer, frame, endLayer, outlineLayer);
        refresh();
    }

    public void setLineSpacing(int spacing) {
        this.lineSpacing = spacing;
        refresh();
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setShadowAlpha(int alpha) {
        shadowAlpha = alpha;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    /**
     * Sets a black shadow on the paint, with the dimension offsets signed by direction:
     * RIGHT_BOTTOM uses (+dx, +dy) and TOP uses (0, -dy). NONE clears it with a zero radius and a
     * transparent colour.
     */
    public void setShadowAlign(SHADOWALIGN shadowAlign) {
        this.shadowAlign = shadowAlign;

        switch (shadowAlign) {
            case NONE:
                paint.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
                break;
            case LEFT_TOP:
                paint.setShadowLayer(shadowRadius, -shadowDx, -shadowDy,
                        Color.BLACK);
                break;
            case LEFT_BOTTOM:
                paint.setShadowLayer(shadowRadius, -shadowDx, shadowDy,
                        Color.BLACK);
                break;
            case BOTTOM:
                paint.setShadowLayer(shadowRadius, 0, shadowDy, Color.BLACK);
                break;
            case RIGHT_TOP:
                paint.setShadowLayer(shadowRadius, shadowDx, -shadowDy,
                        Color.BLACK);
                break;
            case RIGHT_BOTTOM:
                paint.setShadowLayer(shadowRadius, shadowDx, shadowDy,
                        Color.BLACK);
                break;
            case TOP:
                paint.setShadowLayer(shadowRadius, 0, -shadowDy, Color.BLACK);
                break;
        }
    }

    public int getShadowAlpha() {
        return shadowAlpha;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public SHADOWALIGN getShadowAlign() {
        return shadowAlign;
    }

    public TEXTALIGN getTextAlign() {
        return textAlign;
    }

    /**
     * The drawer owns the bitmap it holds, and each call first recycles the previous one. A caller
     * must not keep using the old bitmap or pass the same bitmap in again. A null argument only
     * clears the shader and returns without a refresh.
     */
    public void setShaderBitmap(Bitmap bmp) {
        paint.setShader(null);

        if (shaderBitmap != null) {
            shaderBitmap.recycle();
            shaderBitmap = null;
        }

        shaderBitmap = bmp;

        if (bmp == null)
            return;

        // MIRROR tiling repeats the texture flipped at its edges, so text larger than the bitmap
        // stays covered.
        BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
        paint.setShader(shader);
        refresh();
    }

    public void setAutoSize(boolean autoSize) {
        this.autoSize = autoSize;
    }

    public void clearLayers() {
        layers.release();
    }

    public void setOutlined(boolean outlined) {
        this.outlined = outlined;
    }

    public void setWrapWidth(int wrapWidth) {
        this.wrapWidth = wrapWidth;
    }

    /**
     * Stores the cased text, so the original letters are not kept; getText returns the converted
     * string.
     */
    public void setText(String text) {
        this.text = applyCase(text);
        refresh();
    }

    public void setTextAlign(TEXTALIGN textAligned) {
        this.textAlign = textAligned;
        refresh();
    }

    /**
     * Layers are drawn before decorations, so decorations land on top; only the decorations
     * receive scale.
     */
    public void drawLayers(Canvas canvas, int deltaX, int deltaY, float scale) {
        layers.draw(canvas, deltaX, deltaY);
        decorations.draw(canvas, deltaX, deltaY, scale);
    }

    public int getAlpha() {
        return paint.getAlpha();
    }

    /**
     * Sets the paint's alpha only; layer alpha is separate and goes through setLayersAlpha.
     */
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    public int getLayersAlpha() {
        return layers.getAlpha();
    }

    public boolean isFakeBold() {
        return fakeBold;
    }

    /**
     * Applied to the paint and to both outline helpers so all three render the same weight; no
     * refresh is called.
     */
    public void setFakeBold(boolean fakeBold) {
        paint.setFakeBoldText(fakeBold);
        outlineDrawer.setBold(fakeBold);
        shadowHelper.setBold(fakeBold);
        this.fakeBold = fakeBold;
    }

    public int getMaxLines() {
        return maxLines;
    }

    /**
     * Re-applies the case to the stored text, which may already be converted, so choosing NONE
     * after UPPER keeps the upper-case letters.
     */
    public void setTextCase(CASE textCase) {
        this.textCase = textCase;

        setText(text);
    }

    public int getLineHeight() {
        return lineHeight;
    }

    public Paint getPaint() {
        return paint;
    }

    public int getMaxAlpha() {
        return maxAlpha;
    }

    /**
     * italic turns true only for a negative skew, the value that leans Android text to the right.
     */
    public void setItalicSkew(float skew) {
        paint.setTextSkewX(skew);
        outlineDrawer.setSkew(skew);
        shadowHelper.setSkew(skew);
        italic = skew < 0;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    /**
     * Both outline helpers get the same size so their glyphs keep matching the paint's.
     */
    public void setTextSize(float size) {
        paint.setTextSize(size);
        outlineDrawer.setTextSize(size);
        shadowHelper.setTextSize(size);

        refresh();
    }

    public Rect[] getGlyphRects() {
        return glyphRects;
    }

    public void setCharSpacing(int spacing) {
        charSpacing = spacing;
        refresh();
    }

    /**
     * Returns a rect at (0,0) that holds the text and the layers, grown evenly on both sides. On
     * each axis, the larger overhang of the layers beyond the text, on either side, is added
     * twice. Example: text of 200x50 with layer bounds (-10,-5,230,60) gives overhangs of 30 and
     * 10, so the result is 260x70.
     */
    public Rect getClipBounds() {
        int bw = 0, bh = 0;

        int bl = layers.getBounds().left;
        int bt = layers.getBounds().top;
        int br = textBounds.right - layers.getBounds().right;
        int bb = textBounds.bottom - layers.getBounds().bottom;

        if (bl < br) {
            bw = bl;
        } else {
            bw = br;
        }

        if (bt < bb) {
            bh = bt;
        } else {
            bh = bb;
        }

        int dw = textBounds.width();
        int dh = textBounds.height();

        if (bw < 0) {
            dw += bw * -2;
        }
        if (bh < 0) {
            dh += bh * -2;
        }

        Rect clipBounds = new Rect(0, 0, dw, dh);

        return clipBounds;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        paint.setTypeface(typeface);
        outlineDrawer.setTypeface(this.typeface);
        shadowHelper.setTypeface(this.typeface);
        refresh();
    }

    public Context getContext() {
        return context;
    }

    public void setTextPadding(int textPadding) {
        this.textPadding = textPadding;
    }

    public void setUnderlineStyle(UNDERLINES_STYLE underlineStyle) {
        this.underlineStyle = underlineStyle;
    }

    public Rect[] getAlignedRects() {
        return alignedRects;
    }

    /**
     * Order matters: lines must be set before computeTextBounds reads them, and textBounds must be
     * current before layers.computeBounds, because the background and trailing layers size
     * themselves from its width and height.
     */
    public void refresh() {
        lines = splitLines();
        alignedRects = computeAlignedRects();
        textBounds = computeTextBounds();
        glyphRects = computeGlyphRects();

        layers.computeBounds();
    }

    public int getAlphaProgress() {
        return alphaProgress;
    }

    public void setAlphaProgress(int alphaProgress) {
        this.alphaProgress = alphaProgress;
    }

    public int getSolidColorIndex() {
        return solidColorIndex;
    }

    public void setSolidColorIndex(int solidColorIndex) {
        this.solidColorIndex = solidColorIndex;
    }

    public int getGradientIndex() {
        return gradientIndex;
    }

    public void setGradientIndex(int gradientIndex) {
        this.gradientIndex = gradientIndex;
    }

    public int getTypefaceIndex() {
        return typefaceIndex;
    }

    public void setTypefaceIndex(int typefaceIndex) {
        this.typefaceIndex = typefaceIndex;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    /**
     * Drops the layers and the shader bitmap; the drawer is not drawn again afterwards.
     */
    public void release() {
        clearLayers();
        setShaderBitmap(null);
    }

    /**
     * Shadow of the shadow style page. Angle and blur are seek-bar progress (0-100): the angle
     * turns the shadow offset a full circle, clockwise from the right, and keeps its length at the
     * shadow_dx dimension; the blur grows the radius by a quarter pixel per step.
     */
    public static class ShadowStyle {
        private boolean enabled;
        private int color = Color.BLACK;
        private int colorIndex = -1;
        /**
         * alpha and alphaProgress are stored separately; setting one leaves the other unchanged.
         */
        private int alpha = 255;
        private int alphaProgress = 100;
        private int angle = 12;
        private int blur = 20;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public int getColorIndex() {
            return colorIndex;
        }

        public void setColorIndex(int colorIndex) {
            this.colorIndex = colorIndex;
        }

        public int getAlpha() {
            return alpha;
        }

        public void setAlpha(int alpha) {
            this.alpha = alpha;
        }

        public int getAlphaProgress() {
            return alphaProgress;
        }

        public void setAlphaProgress(int alphaProgress) {
            this.alphaProgress = alphaProgress;
        }

        public int getAngle() {
            return angle;
        }

        public void setAngle(int angle) {
            this.angle = angle;
        }

        public int getBlur() {
            return blur;
        }

        public void setBlur(int blur) {
            this.blur = blur;
        }

        /** x and y of the shadow offset for a given length. Angle 25 of 100 points straight down. */
        public float[] offset(float length) {
            // Progress is scaled by 3.6 to get degrees; the default 12 gives 43.2 degrees, so a
            // length of 10 yields about (7.29, 6.85).
            double rad = Math.toRadians(angle * 3.6);
            return new float[]{(float) (length * Math.cos(rad)), (float) (length * Math.sin(rad))};
        }

        public float radius() {
            // The default blur of 20 gives a radius of 6, and a blur of 0 gives 1.
            return 1f + blur * 0.25f;
        }
    }
}
