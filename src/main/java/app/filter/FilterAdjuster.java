/*
 * Maps a 0–100 slider value onto the parameter range of one GPU image filter. The constructor
 * checks the filter's runtime type once and binds a matching private adjuster to it. adjust then
 * rescales the percentage linearly between that adjuster's min and max and calls the filter's
 * setter. A filter whose type matches none of the checks gets no adjuster, and adjust on it does
 * nothing.
 */
package app.filter;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

import adjust.ExposureFilter;
import adjust.GammaFilter;
import adjust.HueFilter;
import adjust.OpacityFilter;
import adjust.SaturationFilter;
import adjust.SharpenFilter;
import adjust.SharpnessFilter;
import adjust.TemperatureFilter;
import adjust.VignetteFilter;
import adjust.WhiteBalanceFilter;
import effect.BlurFilter;
import effect.ContrastFilter;
import effect.FadeFilter;
import effect.GlowFilter;
import effect.HighlightFilter;
import effect.MosaicFilter;
import effect.PixelateFilter;
import effect.PosterizeFilter;
import effect.ShadowFilter;
import texture.GrainFilter;
import tone.TintFilter;
import tone.VibranceFilter;

public class FilterAdjuster {

    /**
     * Chosen once in the constructor and final, so a FilterAdjuster stays tied to the filter it
     * was built with; it is null when the type matched none of the branches.
     */
    private final Adjuster adjuster;

    public FilterAdjuster(GPUImageFilter filter) {

        // Branches are tested top to bottom and the first instanceof match wins, so if one listed
        // filter class extends another, its position in this chain decides which adjuster it gets.
        if (filter instanceof ExposureFilter) {
            adjuster = new ExposureAdjuster().withFilter(filter);
        } else if (filter instanceof ContrastFilter) {
            adjuster = new ContrastAdjuster().withFilter(filter);
        } else if (filter instanceof SaturationFilter) {
            adjuster = new SaturationAdjuster().withFilter(filter);
        } else if (filter instanceof SharpenFilter) {
            adjuster = new SharpenAdjuster().withFilter(filter);
        } else if (filter instanceof VignetteFilter) {
            adjuster = new VignetteAdjuster().withFilter(filter);
        } else if (filter instanceof BlurFilter) {
            adjuster = new BlurAdjuster().withFilter(filter);
        } else if (filter instanceof GlowFilter) {
            adjuster = new GlowAdjuster().withFilter(filter);
        } else if (filter instanceof PixelateFilter) {
            adjuster = new PixelateAdjuster().withFilter(filter);
        } else if (filter instanceof HueFilter) {
            adjuster = new HueAdjuster().withFilter(filter);
        } else if (filter instanceof MosaicFilter) {
            adjuster = new MosaicAdjuster().withFilter(filter);
        } else if (filter instanceof PosterizeFilter) {
            adjuster = new PosterizeAdjuster().withFilter(filter);
        } else if (filter instanceof GammaFilter) {
            adjuster = new GammaAdjuster().withFilter(filter);
        } else if (filter instanceof TemperatureFilter) {
            adjuster = new TemperatureAdjuster().withFilter(filter);
        } else if (filter instanceof OpacityFilter) {
            adjuster = new OpacityAdjuster().withFilter(filter);
        } else if (filter instanceof ShadowFilter) {
            adjuster = new ShadowAdjuster().withFilter(filter);
        } else if (filter instanceof HighlightFilter) {
            adjuster = new HighlightAdjuster().withFilter(filter);
        } else if (filter instanceof WhiteBalanceFilter) {
            adjuster = new WhiteBalanceAdjuster().withFilter(filter);
        } else if (filter instanceof SharpnessFilter) {
            adjuster = new SharpnessAdjuster().withFilter(filter);
        } else if (filter instanceof GrainFilter) {
            adjuster = new GrainAdjuster().withFilter(filter);
        } else if (filter instanceof FadeFilter) {
            adjuster = new FadeAdjuster().withFilter(filter);
        } else if (filter instanceof TintFilter) {
            adjuster = new TintAdjuster().withFilter(filter);
        } else if (filter instanceof VibranceFilter) {
            adjuster = new VibranceAdjuster().withFilter(filter);
        } else {
            // An unrecognised filter or a null one leaves no adjuster; instanceof is false for
            // null, so no exception is raised here.
            adjuster = null;
        }
    }

    /**
     * Forwards the percentage to the bound adjuster, or ignores it silently when none was chosen.
     * Values outside 0–100 are not clamped and extrapolate past the range ends, e.g. 150 gives 8.0
     * for exposure.
     */
    public void adjust(int percentage) {
        if (adjuster != null) {
            adjuster.adjust(percentage);
        }
    }

    /**
     * Holds the bound filter and the shared linear scaling. Subclasses cast getFilter() to a
     * concrete type, and the cast holds because the constructor pairs each adjuster only with a
     * filter that passed the matching instanceof check.
     */
    private abstract class Adjuster {
        private GPUImageFilter filter;

        public abstract void adjust(int percentage);

        /**
         * Returns this so that creating and binding an adjuster fit in one expression in the
         * constructor.
         */
        public Adjuster withFilter(GPUImageFilter filter) {
            this.filter = filter;
            return this;
        }

        public GPUImageFilter getFilter() {
            return filter;
        }

        /**
         * Linear map from percentage onto [min, max]. The int is widened to float before the
         * division, so nothing is truncated. Example for exposure (-4, 4): 25 gives 8 * 25 / 100 -
         * 4 = -2.0.
         */
        protected float scaleFloat(int percentage, float min, float max) {
            return (max - min) * percentage / 100 + min;
        }

        /**
         * Integer version: the product is divided with truncation before min is added. For mosaic
         * (1, 50): 50 gives 49 * 50 = 2450, / 100 = 24, + 1 = 25, and 3 gives 147 / 100 = 1, + 1 =
         * 2.
         */
        protected int scaleInt(int percentage, int min, int max) {
            return (max - min) * percentage / 100 + min;
        }
    }

    /**
     * Exposure runs from -4 to 4, so the slider midpoint 50 maps to 0.0.
     */
    private class ExposureAdjuster extends Adjuster {

        @Override
        public void adjust(int percentage) {
            ((ExposureFilter) getFilter()).setExposure(scaleFloat(percentage, -4.0f, 4.0f));
        }
    }

    /**
     * Contrast and saturation both use 0 to 2, which puts 1.0 at the midpoint 50.
     */
    private class ContrastAdjuster extends Adjuster {

        @Override
        public void adjust(int percentage) {
            ((ContrastFilter) getFilter()).setContrast(scaleFloat(percentage, 0.0f, 2.0f));
        }
    }

    private class SaturationAdjuster extends Adjuster {

        @Override
        public void adjust(int percentage) {
            ((SaturationFilter) getFilter()).setSaturation(scaleFloat(percentage, 0.0f, 2.0f));
        }
    }

    private class SharpenAdjuster extends Adjuster {

        @Override
        public void adjust(int percentage) {
            ((SharpenFilter) getFilter()).setSharpen(scaleFloat(percentage, 0.0f, 3.0f));
        }
    }

    /**
     * Range -1 to 1, symmetric around 0.0 at 50.
     */
    private class VignetteAdjuster extends Adjuster {

        @Override
        public void adjust(int percentage) {
            ((VignetteFilter) getFilter()).setVignette(scaleFloat(percentage, -1.0f, 1.0f));
        }
    }

    private class BlurAdjuster extends Adjuster {

        @Override
        public void adjust(int percentage) {
            ((BlurFilter) getFilter()).setBlurSize(scaleFloat(percentage, 0.0f, 5.0f));
        }
    }

    private class GlowAdjuster extends Adjuster {

        @Override
        public void adjust(int percentage) {
            ((GlowFilter) getFilter()).setGlow(scaleFloat(percentage, 0.0f, 5.0f));
        }
    }

    private class PixelateAdjuster extends Adjuster {

        @Override
        public void adjust(int percentage) {
            ((PixelateFilter) getFilter()).setPixel(scaleFloat(percentage, 0.0f, 4.0f));
        }
    }

    /**
     * Hue spans 0 to 360; for example, 25 maps to 90.0.
     */
    private class HueAdjuster extends Adjuster {

        @Override
        public void adjust(int percentage) {
            ((HueFilter) getFilter()).setHue(scaleFloat(percentage, 0.0f, 360.0f));
        }
    }

    /**
     * This is the only adjuster using integer scaling; 0 gives a size of 1, never 0.
     */
    private class MosaicAdjuster extends Adjuster {

        @Override
        public void adjust(int percentage) {
            ((MosaicFilter) getFilter()).setMosaicSize(scaleInt(percentage, 1, 50));
        }
    }

    /**
     * Starts at 1 rather than 0; 50 gives 99 * 50 / 100 + 1 = 50.5, passed as a float.
     */
    private class PosterizeAdjuster extends Adjuster {

        @Override
        public void adjust(int percentage) {
            ((PosterizeFilter) getFilter()).setPosterize(scaleFloat(percentage, 1.0f, 100.0f));
        }
    }

    private class GammaAdjuster extends Adjuster {

        @Override
        public void adjust(int percentage) {
            ((GammaFilter) getFilter()).setGamma(scaleFloat(percentage, 0.0f, 2.0f));
        }
    }

    /**
     * Symmetric range -10 to 10, so 50 gives 0.0 and 0 gives -10.0.
     */
    private class TemperatureAdjuster extends Adjuster {

        @Override
        public void adjust(int percentage) {
            ((TemperatureFilter) getFilter()).setTemperature(scaleFloat(percentage, -10.0f, 10.0f));
        }
    }

    private class OpacityAdjuster extends Adjuster {

        @Override
        public void adjust(int percentage) {
            ((OpacityFilter) getFilter()).setOpacity(scaleFloat(percentage, 0.0f, 1.0f));
        }
    }

    private class ShadowAdjuster extends Adjuster {

        @Override
        public void adjust(int percentage) {
            ((ShadowFilter) getFilter()).setShadow(scaleFloat(percentage, 0.0f, 1.0f));
        }
    }

    private class HighlightAdjuster extends Adjuster {

        @Override
        public void adjust(int percentage) {
            ((HighlightFilter) getFilter()).setHighlight(scaleFloat(percentage, 0.0f, 1.0f));
        }
    }

    private class WhiteBalanceAdjuster extends Adjuster {

        @Override
        public void adjust(int percentage) {
            ((WhiteBalanceFilter) getFilter()).setWhiteBalance(scaleFloat(percentage, 0.0f, 1.0f));
        }
    }

    /**
     * Range 2000 to 8000, separate from SharpenFilter's 0 to 3; 50 gives 5000.0.
     */
    private class SharpnessAdjuster extends Adjuster {

        @Override
        public void adjust(int percentage) {
            ((SharpnessFilter) getFilter()).setSharpness(scaleFloat(percentage, 2000.0f, 8000.0f));
        }
    }

    private class GrainAdjuster extends Adjuster {

        @Override
        public void adjust(int percentage) {
            ((GrainFilter) getFilter()).setGrain(scaleFloat(percentage, 0.0f, 1.0f));
        }
    }

    /**
     * Fade, tint and vibrance all call setIntensity with a range of 0 to 1, so 40 gives 0.4.
     */
    private class FadeAdjuster extends Adjuster {

        @Override
        public void adjust(int percentage) {
            ((FadeFilter) getFilter()).setIntensity(scaleFloat(percentage, 0.0f, 1.0f));
        }
    }

    private class TintAdjuster extends Adjuster {

        @Override
        public void adjust(int percentage) {
            ((TintFilter) getFilter()).setIntensity(scaleFloat(percentage, 0.0f, 1.0f));
        }
    }

    private class VibranceAdjuster extends Adjuster {

        @Override
        public void adjust(int percentage) {
            ((VibranceFilter) getFilter()).setIntensity(scaleFloat(percentage, 0.0f, 1.0f));
        }
    }

}
