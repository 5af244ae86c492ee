/*
 * Checks GPUFilterFactory's mapping from filter type to filter object, including the assets some
 * filters load (a shipped tone curve and a lookup table), and its failure for a type it has no
 * case for. It also checks how GPUImageToneCurveFilter reads .acv curve data. Curves are read back
 * through getCurves(), indexed first by channel (0 red, 1 green, 2 blue) and then by input level.
 */
package org.cyvirix.lib.filter.gpu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilterGroup;
import org.cyvirix.lib.filter.gpu.father.GPUImageTwoInputFilter;
import org.cyvirix.lib.filter.gpu.normal.GPUImageLookupFilter;
import org.cyvirix.lib.filter.gpu.normal.GPUImageNoFilter;
import org.cyvirix.lib.filter.gpu.normal.GPUImageToneCurveFilter;
import org.cyvirix.lib.filter.gpu.vignette.GPUImageVignetteToneCurveFilter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GPUFilterFactoryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void mapsTypesToTheirFilters() {
        assertTrue(GPUFilterFactory.createFilterForType(context, GPUFilterType.NOFILTER) instanceof GPUImageNoFilter);

        // DAT_LANDIAO reads a shipped curve of file type dat, whose blue table maps 128 to 146.
        GPUImageToneCurveFilter curve = (GPUImageToneCurveFilter) GPUFilterFactory.createFilterForType(context, GPUFilterType.DAT_LANDIAO);
        assertEquals("dat", curve.getFileType());
        assertEquals("blue is raised by the shipped curve", 146, curve.getCurves()[2][128]);

        // ABAO is a two-input lookup filter; its second input is a 512-pixel-wide table read from
        // the assets.
        GPUImageFilter abao = GPUFilterFactory.createFilterForType(context, GPUFilterType.ABAO);
        assertTrue(abao instanceof GPUImageLookupFilter);
        assertNotNull("the lookup table is read from the assets", ((GPUImageTwoInputFilter) abao).getBitmap());
        assertEquals(512, ((GPUImageTwoInputFilter) abao).getBitmap().getWidth());

        // DAT_LOMO is a group; its first and third members are vignette tone-curve filters, the
        // first inverted and the third not.
        List<GPUImageFilter> lomo = ((GPUImageFilterGroup) GPUFilterFactory.createFilterForType(context, GPUFilterType.DAT_LOMO)).getFilters();
        assertTrue(((GPUImageVignetteToneCurveFilter) lomo.get(0)).isInvert());
        assertTrue(!((GPUImageVignetteToneCurveFilter) lomo.get(2)).isInvert());
    }

    @Test
    public void typeWithoutCaseFails() {
        try {
            // FILM_16 has no case in the factory, which throws IllegalStateException with this
            // exact message.
            GPUFilterFactory.createFilterForType(context, GPUFilterType.FILM_16);
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("No filter of that type!", expected.getMessage());
        }
    }

    /** .acv: version, curve count, then per curve its points as (output, input) pairs, all 16-bit. */
    @Test
    public void readsAcvCurves() throws Exception {
        byte[] acv = {0, 4, 0, 2,
                0, 2, 0, 0, 0, 0, 0, (byte) 255, 0, (byte) 255,            // composite: identity
                0, 3, 0, 0, 0, 0, 0, (byte) 200, 0, 100, 0, (byte) 255, 0, (byte) 255}; // red: 100 -> 200
        GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
        // Points are read as (output, input) pairs, so red's middle point gives output 200 for
        // input 100, and the levels in between are interpolated along straight segments.
        filter.setFromCurveFileInputStream(new ByteArrayInputStream(acv));
        assertEquals(200, filter.getCurves()[0][100]);
        assertEquals("halfway between (0,0) and (100,200)", 100, filter.getCurves()[0][50]);
        assertEquals("channels without a curve stay", 100, filter.getCurves()[1][100]);
        try {
            // This stream is cut off and must throw IOException; afterwards green's table must
            // still start with 0 and 1, identity at its low end.
            filter.setFromCurveFileInputStream(new ByteArrayInputStream(new byte[]{0, 4, 0, 1, 0, 5}));
            fail("a cut-off file is an error");
        } catch (java.io.IOException expected) {
            assertArrayEquals(new int[]{0, 1}, new int[]{filter.getCurves()[1][0], filter.getCurves()[1][1]});
        }
    }
}
