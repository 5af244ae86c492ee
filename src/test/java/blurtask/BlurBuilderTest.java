/*
 * Checks BlurBuilder.build on two cases. A 40×40 gradient with scale 10 is expected to keep its
 * 40-pixel width and turn into 10-pixel cells of one colour each. A null bitmap is expected to
 * reach onBlurFailed with the message "no bitmap to blur". Both tests read the callback's result
 * as soon as build returns, so with false as the last argument the callback must have run before
 * build returned.
 */
package blurtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlurBuilderTest {

    /** The mosaic keeps the picture's size and makes cells of the given size, each one colour. */
    @Test
    public void buildsCellsOfTheScale() {
        Bitmap source = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 40; y++) {
                // Red rises by 6 per column and green by 6 per row, so no two pixels match; at x =
                // 39 red is 234, still within 255. Any cell of one colour can therefore come only
                // from the mosaic.
                source.setPixel(x, y, Color.rgb(x * 6, y * 6, 0));
            }
        }
        final Bitmap[] out = new Bitmap[1];
        BlurBuilder.build(source, 10, new BlurBuilder.BlurCallback() {
            @Override
            public void onBlurred(Bitmap bitmap) {
                out[0] = bitmap;
            }

            @Override
            public void onBlurFailed(String failMessage) {
            }
        }, false);
        assertEquals(40, out[0].getWidth());
        // (1,1) and (8,8) both lie in the first 10×10 cell, spanning columns and rows 0 to 9, so
        // they must be equal.
        assertEquals(out[0].getPixel(1, 1), out[0].getPixel(8, 8));
        // Column 11 falls in the next cell, spanning columns 10 to 19, whose red values are
        // higher, so its colour must differ.
        assertNotEquals(out[0].getPixel(1, 1), out[0].getPixel(11, 1));
    }

    @Test
    public void aMissingPictureFails() {
        final String[] failed = new String[1];
        BlurBuilder.build(null, 4, new BlurBuilder.BlurCallback() {
            @Override
            public void onBlurred(Bitmap bitmap) {
            }

            @Override
            public void onBlurFailed(String failMessage) {
                failed[0] = failMessage;
            }
        }, false);
        assertEquals("no bitmap to blur", failed[0]);
    }
}
