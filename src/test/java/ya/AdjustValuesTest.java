/*
 * Checks the slider-to-value mapping of AdjustValues: each slider is 0 to 100 with 50 neutral, and
 * values beyond the ends count as the nearest end. For example, brightness goes from -0.25 through
 * 0 to 0.25, saturation from 0 through 1 to 2, and temperature is 5000 at 50 and 7000 at 100.
 */
package ya;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AdjustValuesTest {
    /**
     * Tolerance for the float comparisons below.
     */
    private static final float E = 1e-4f;

    /** The middle of every slider leaves the picture as it is. */
    @Test
    public void middleIsNeutral() {
        assertEquals(0f, AdjustValues.getBrightness(50), E);
        assertEquals(1f, AdjustValues.getContrast(50), E);
        assertEquals(1f, AdjustValues.getHighlight(50), E);
        assertEquals(0f, AdjustValues.getShadow(50), E);
        assertEquals(1f, AdjustValues.getRed(50), E);
        assertEquals(1f, AdjustValues.getGreen(50), E);
        assertEquals(1f, AdjustValues.getBlue(50), E);
        assertEquals(0f, AdjustValues.getHue(50), E);
        assertEquals(5000f, AdjustValues.getTemperature(50), E);
        assertEquals(1f, AdjustValues.getSaturation(50), E);
        assertEquals(0f, AdjustValues.getSharpen(50), E);
    }

    @Test
    public void endsAndOutOfRange() {
        assertEquals(-0.25f, AdjustValues.getBrightness(0), E);
        assertEquals(0.25f, AdjustValues.getBrightness(100), E);
        assertEquals(0f, AdjustValues.getSaturation(0), E);
        assertEquals(2f, AdjustValues.getSaturation(100), E);
        assertEquals(-180f, AdjustValues.getHue(0), E);
        assertEquals(7000f, AdjustValues.getTemperature(100), E);
        assertEquals(-4f, AdjustValues.getSharpen(0), E);
        // 250 counts as 100, so saturation is 2.
        assertEquals("beyond the slider counts as its end", 2f, AdjustValues.getSaturation(250), E);
        // -10 counts as 0, where contrast is 0.5.
        assertEquals(0.5f, AdjustValues.getContrast(-10), E);
    }
}
