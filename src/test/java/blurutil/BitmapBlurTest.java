/*
 * Checks BitmapBlur.blur on a 60×8 picture that is black up to column 29 and white from column 30,
 * reading red on row 4. Radius 0 must leave the edge sharp. Radius 2 softens only the columns next
 * to the edge, radius 10 reaches further, alpha stays 255, and column 0 stays black. With the
 * boolean set to true, a mutable source comes back as the same object. With false, a new bitmap is
 * returned, and an immutable source is left unwritten even with true.
 */
package blurutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapBlurTest {

    /** Black left half, white right half. */
    private static Bitmap edge() {
        Bitmap bitmap = Bitmap.createBitmap(60, 8, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 60; x++) {
            for (int y = 0; y < 8; y++) {
                bitmap.setPixel(x, y, x < 30 ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    private static int red(Bitmap bitmap, int x) {
        return Color.red(bitmap.getPixel(x, 4));
    }

    @Test
    public void radiusRules() {
        Bitmap none = BitmapBlur.blur(edge(), 0, true);
        // At radius 0 the last black column and the first white column keep their exact values, 0
        // and 255.
        assertEquals(0, red(none, 29));
        assertEquals(255, red(none, 30));

        Bitmap small = BitmapBlur.blur(edge(), 2, true);
        Bitmap large = BitmapBlur.blur(edge(), 10, true);
        assertTrue("the edge is smoothed", red(small, 29) > 0 && red(small, 30) < 255);
        // Column 24 is 6 columns from the first white column, 30, beyond a radius of 2 but within
        // 10, so it stays 0 here and is expected to change at radius 10.
        assertEquals("far from the edge nothing changes at radius 2", 0, red(small, 24));
        assertTrue("a larger radius reaches further", red(large, 24) > 0);
        assertEquals("alpha is kept", 255, Color.alpha(large.getPixel(29, 4)));
        assertEquals("far ends stay", 0, red(large, 0));
    }

    @Test
    public void reusesOnlyMutableSources() {
        Bitmap mutable = edge();
        assertSame(mutable, BitmapBlur.blur(mutable, 3, true));
        assertNotSame(mutable, BitmapBlur.blur(mutable, 3, false));
        Bitmap immutable = Bitmap.createBitmap(edge());
        // Bitmap.createBitmap(source) may hand back the mutable source itself, so a copy with
        // isMutable set to false is what makes the input surely immutable.
        immutable = immutable.copy(Bitmap.Config.ARGB_8888, false);
        Bitmap result = BitmapBlur.blur(immutable, 3, true);
        assertNotSame(immutable, result);
        // Red is still 0 next to the edge, so nothing was blurred into the immutable source in
        // place.
        assertEquals("the immutable source is untouched", 0, Color.red(immutable.getPixel(29, 4)));
    }
}
