/*
 * Lays out a 400x400 TextFixedView holding "ab\n\ncd" at text size 40, sends single ACTION_DOWN
 * touches and checks where the selection starts. glyphCentre maps a glyph's drawing rect into view
 * coordinates, so taps can land a few pixels either side of a glyph's middle. The text's
 * characters are a(0) b(1) \n(2) \n(3) c(4) d(5); glyph indexes skip the separators.
 */
package org.obvivex.systext.edit;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Where a touch puts the cursor in the edit field: glyph halves, line separators, empty lines. */
@RunWith(RobolectricTestRunner.class)
public class TextFixedViewTest {
    private TextFixedView view;

    @Before
    public void setUp() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        view = new TextFixedView(activity);
        view.getTextDrawer().setTextSize(40);
        // The middle line is empty, which gives the empty-line case its own line to touch.
        view.setText("ab\n\ncd");
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
    }

    private void touch(float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Only a down event is sent; the cursor is expected to move on that event alone.
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    /** Centre of glyph i (counted without line separators) in view coordinates. */
    private float[] glyphCentre(int i) {
        RectF proper = view.getProperRect();
        Rect draw = view.getDrawTextRects()[i];
        Rect bounds = view.getBoundsTextRects()[i];
        // The draw rect's offset from its bounds is added to the proper rect's origin, then half
        // the width, to reach the glyph's horizontal middle.
        float x = proper.left + draw.left - bounds.left + draw.width() / 2f;
        // The view's vertical offset is added so that y lands in the drawn line.
        float y = proper.top + draw.top - bounds.top + (float) view.getOffsetY();
        return new float[]{x, y};
    }

    @Test
    public void theRightHalfOfAGlyphPutsTheCursorAfterItCountingSeparators() {
        // Glyph 2 is 'c', character 4, because the two separators are not counted as glyphs.
        float[] c = glyphCentre(2);
        // 3 px right of the middle puts the cursor after 'c' (5); 3 px left puts it before (4).
        touch(c[0] + 3, c[1]);
        assertEquals(5, view.getSelectionStart());
        touch(c[0] - 3, c[1]);
        assertEquals(4, view.getSelectionStart());
        float[] a = glyphCentre(0);
        touch(a[0] - 3, a[1]);
        // The left half of the first glyph gives 0.
        assertEquals(0, view.getSelectionStart());
    }

    @Test
    public void anEmptyLineTakesTheCursorAfterItsSeparator() {
        RectF proper = view.getProperRect();
        float pitch = view.getTextPaint().getFontSpacing() + view.getLineSpaceOffset();
        // 1.5 pitches below the top is the middle of the second, empty line. Its separator is
        // character 2, so the cursor goes to 3.
        touch(5, proper.top + pitch * 1.5f);
        assertEquals(3, view.getSelectionStart());
    }
}
