/*
 * Checks TextDrawer's layout at text size 40. It covers how text splits into lines, including
 * trailing and empty ones, and how total height follows the line pitch. It checks the per-glyph
 * rects for left, centre and right alignment, and how ShadowStyle turns an angle into an offset. A
 * final test draws onto a real bitmap and samples pixels for the glyph colour and the shadow below
 * it.
 */
package org.obvivex.systext.draw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Layout rules of the text drawer: lines, alignment, and the shadow the decorations draw. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextDrawerTest {
    private TextDrawer drawer;

    @Before
    public void setUp() {
        // Every test here starts from this drawer at size 40.
        drawer = new TextDrawer(RuntimeEnvironment.getApplication(), "");
        drawer.setTextSize(40);
    }

    @Test
    public void trailingNewLinesStayAsEmptyLinesAndAddLineHeight() {
        drawer.setText("ab\n\n");
        // "ab\n\n" gives three lines: each trailing separator keeps an empty line after it.
        assertArrayEquals(new String[]{"ab", "", ""}, drawer.getLines());
        // The pitch is font spacing plus line spacing, cast to int. The text bounds height is
        // expected to be three pitches, within 2 px.
        int pitch = (int) (drawer.getPaint().getFontSpacing() + drawer.getLineSpacing());
        assertEquals(3 * pitch, drawer.getTextBounds().height(), 2);
        drawer.setText("");
        // Empty text still gives one empty line.
        assertArrayEquals(new String[]{""}, drawer.getLines());
    }

    @Test
    public void centerAndRightShiftShortLinesByHalfAndAllOfTheGap() {
        // The aligned rects are per glyph without separators: indexes 0 to 3 are the first line's
        // Ws and index 4 is the second line's W.
        drawer.setText("WWWW\nW");
        Rect[] left = drawer.getAlignedRects();
        // The gap is the right edge of the fourth W minus that of the first, the width the short
        // line lacks compared with the long one.
        int gap = left[3].right - left[0].right;
        drawer.setTextAlign(TextDrawer.TEXTALIGN.CENTER);
        Rect[] center = drawer.getAlignedRects();
        drawer.setTextAlign(TextDrawer.TEXTALIGN.RIGHT);
        Rect[] right = drawer.getAlignedRects();
        // The longest line does not move when centred.
        assertEquals(left[0], center[0]);
        // Centring moves the short line by half the gap, and right alignment by the whole gap,
        // within 2 px.
        assertEquals(gap / 2, center[4].left - left[4].left, 2);
        assertEquals(gap, right[4].left - left[4].left, 2);
        // The second line starts below the bottom of the first.
        assertTrue(left[4].top > left[0].bottom);
    }

    @Test
    public void shadowFollowsTheAngleAtTheShadowLength() {
        TextDrawer.ShadowStyle shadow = drawer.shadowStyle;
        shadow.setAngle(0);
        // At angle 0 the offset of length 10 is (10, 0), straight right.
        float[] right = shadow.offset(10);
        shadow.setAngle(25);
        // At angle 25 the offset is (0, 10). Canvas y grows downward, so in these units 25 points
        // straight down.
        float[] down = shadow.offset(10);
        assertEquals(10, right[0], 0.01);
        assertEquals(0, right[1], 0.01);
        assertEquals(0, down[0], 0.01);
        assertEquals(10, down[1], 0.01);
    }

    @Test
    public void decorationsDrawTheGlyphsAndTheShadowBelowThem() {
        drawer.setText("I");
        drawer.setTextColor(Color.RED);
        drawer.shadowStyle.setEnabled(true);
        // A zero blur keeps the shadow's edge sharp, so the sampled pixel holds the shadow colour.
        drawer.shadowStyle.setBlur(0);
        drawer.shadowStyle.setAngle(25);
        drawer.shadowStyle.setColor(Color.BLUE);
        Bitmap bmp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // The layers are drawn at (20, 20) with scale 1, so glyph rects are shifted by 20 on both
        // axes.
        drawer.drawLayers(new Canvas(bmp), 20, 20, 1f);
        Rect ink = drawer.getAlignedRects()[0];
        int x = 20 + ink.centerX();
        assertEquals(Color.RED, bmp.getPixel(x, 20 + ink.centerY()));
        // The shadow pixel is sampled half the shadow offset below the glyph's ink bottom, inside
        // the downward shadow.
        int below = 20 + ink.bottom + (int) (drawer.shadowHelper.getOffsetLength() / 2);
        // OR-ing in 0xFF000000 forces the alpha to full, so only the colour channels are compared.
        assertEquals(Color.BLUE, bmp.getPixel(x, below) | 0xFF000000);
        // 2 px above the ink is transparent, so the shadow reaches only below the glyph.
        assertEquals(Color.TRANSPARENT, bmp.getPixel(x, 20 + ink.top - 2));
    }
}
