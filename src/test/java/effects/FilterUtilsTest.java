/*
 * Calls FilterUtils.applyFilters on small solid bitmaps and reads the picture it hands to the
 * listener, which lands in the result field. The cases are no filter at all, a light leak at half
 * strength, and a border frame compared with the "ori" frame. Where there is nothing to apply, the
 * very input bitmap comes back; in the leak case a new bitmap comes back and the input is left as
 * it was.
 */
package effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import app.frame2.FrameItem;
import filtercallback.PostFilterListener;
import leak.LeakParams;

import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.instafilter.resource.FilterRes;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilterUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private Bitmap result;
    /**
     * Stores the filtered picture; each test reads result right after applyFilters returns, so the
     * callback must have run by then.
     */
    private final PostFilterListener listener = new PostFilterListener() {
        @Override
        public void postFiltered(Bitmap filteredBitmap) {
            result = filteredBitmap;
        }
    };

    /**
     * A 20×20 bitmap of one colour, so any pixel stands for all of them.
     */
    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void nothingToApplyHandsBackThePicture() {
        Bitmap picture = solid(Color.GRAY);
        FilterRes original = new FilterRes();
        original.setFilterType(GPUFilterType.NOFILTER);
        // A NOFILTER filter with every other input null leaves nothing to apply, so the listener
        // gets the input bitmap itself.
        FilterUtils.applyFilters(context, picture, original, null, null, null, null, null, listener);
        assertSame(picture, result);
    }

    @Test
    public void leakIsScreenedOverAtItsStrength() {
        Bitmap picture = solid(Color.rgb(60, 60, 60));
        LeakParams leak = new LeakParams();
        leak.setStrength(50);
        FilterRes lomo = new FilterRes();
        lomo.setFilterType(GPUFilterType.DAT_LOMO);
        // The leak picture is solid (200, 120, 0) at strength 50. Screening red 60 with 200 gives
        // 255 − (195 × 55) / 255 ≈ 213, and half strength puts it near (60 + 213) / 2 ≈ 136,
        // inside the 110–200 window; blue screened with 0 stays at 60.
        FilterUtils.applyFilters(context, picture, lomo, null, null, solid(Color.rgb(200, 120, 0)), leak, null, listener);
        assertNotSame(picture, result);
        int red = Color.red(result.getPixel(10, 10));
        assertTrue("screen at half strength brightens: " + red, red > 110 && red < 200);
        assertTrue("a dark leak channel leaves that channel", Math.abs(Color.blue(result.getPixel(10, 10)) - 60) <= 2);
        assertTrue("the picture itself is untouched", Color.red(picture.getPixel(10, 10)) == 60);
    }

    /** A border's pieces line the picture's edges; the "ori" choice of the border bar adds none. */
    @Test
    public void borderLinesThePictureAndOriAddsNone() {
        // A 200×200 red picture made by scaling a solid bitmap; the border's four edge pieces are
        // loaded from frame/border00 in the assets.
        Bitmap picture = Bitmap.createScaledBitmap(solid(Color.RED), 200, 200, false);
        FrameItem border = new FrameItem();
        border.setContext(context);
        border.setName("border00");
        border.setLeftUri("frame/border00/l.png");
        border.setRightUri("frame/border00/r.png");
        border.setTopUri("frame/border00/t.png");
        border.setBottomUri("frame/border00/b.png");
        FilterUtils.applyFilters(context, picture, null, null, border, null, null, null, listener);
        // At x = 1 the left piece covers the picture with rgb(0, 200, 0), while the centre stays
        // red.
        assertEquals(Color.rgb(0, 200, 0), result.getPixel(1, 100));
        assertEquals(Color.RED, result.getPixel(100, 100));

        FrameItem ori = new FrameItem();
        ori.setContext(context);
        ori.setName("ori");
        // The frame named ori draws nothing, so the input bitmap comes back unchanged.
        FilterUtils.applyFilters(context, picture, null, null, ori, null, null, null, listener);
        assertSame(picture, result);
    }
}
