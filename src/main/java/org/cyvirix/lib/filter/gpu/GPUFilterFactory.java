/*
 * Turns a GPUFilterType value into a new GPUImageFilter through one static switch. Most cases
 * either return a single filter or add several filters to a fresh local list and wrap that list in
 * a GPUImageFilterGroup, so the order of the add calls is the order the group receives its stages.
 * Curve, lookup and blend stages come from GPUImageFilterCreator, which is given asset paths, int
 * constants or filter classes; adjustment stages are built inline with fixed numbers. Each call
 * gets its own working state: a PointF centre that starts at (0.5, 0.5) and three three-element
 * color balance arrays. Cases in the same call may rewrite that state, but it is never carried
 * from one call to the next. A type with no case reaches the default branch and throws
 * IllegalStateException.
 */
package org.cyvirix.lib.filter.gpu;

import android.content.Context;
import android.graphics.PointF;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.cyvirix.instafilter.GPUAdjustRange;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageBrightnessFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageContrastFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageExposureFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageGammaFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageGaussianBlurSimpleFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageHighlightShadowFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageHueFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageLevelsFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageNewVibranceFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageRGBFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageSaturationFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageSharpenFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageSoftLightFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageWhiteBalanceFilter;
import org.cyvirix.lib.filter.gpu.blend.GPUImageAddBlendFilter;
import org.cyvirix.lib.filter.gpu.blend.GPUImageChromaKeyBlendFilter;
import org.cyvirix.lib.filter.gpu.blend.GPUImageColorBlendFilter;
import org.cyvirix.lib.filter.gpu.blend.GPUImageColorBurnBlendFilter;
import org.cyvirix.lib.filter.gpu.blend.GPUImageColorDodgeBlendFilter;
import org.cyvirix.lib.filter.gpu.blend.GPUImageDarkenBlendFilter;
import org.cyvirix.lib.filter.gpu.blend.GPUImageDifferenceBlendFilter;
import org.cyvirix.lib.filter.gpu.blend.GPUImageDissolveBlendFilter;
import org.cyvirix.lib.filter.gpu.blend.GPUImageDivideBlendFilter;
import org.cyvirix.lib.filter.gpu.blend.GPUImageExclusionBlendFilter;
import org.cyvirix.lib.filter.gpu.blend.GPUImageHardLightBlendFilter;
import org.cyvirix.lib.filter.gpu.blend.GPUImageHueBlendFilter;
import org.cyvirix.lib.filter.gpu.blend.GPUImageLightenBlendFilter;
import org.cyvirix.lib.filter.gpu.blend.GPUImageLinearBurnBlendFilter;
import org.cyvirix.lib.filter.gpu.blend.GPUImageLuminosityBlendFilter;
import org.cyvirix.lib.filter.gpu.blend.GPUImageMapBlendFilter;
import org.cyvirix.lib.filter.gpu.blend.GPUImageMapSelfBlendFilter;
import org.cyvirix.lib.filter.gpu.blend.GPUImageMultiplyBlendFilter;
import org.cyvirix.lib.filter.gpu.blend.GPUImageNormalBlendFilter;
import org.cyvirix.lib.filter.gpu.blend.GPUImageOverlayBlendFilter;
import org.cyvirix.lib.filter.gpu.blend.GPUImageSaturationBlendFilter;
import org.cyvirix.lib.filter.gpu.blend.GPUImageScreenBlendFilter;
import org.cyvirix.lib.filter.gpu.blend.GPUImageSoftLightBlendFilter;
import org.cyvirix.lib.filter.gpu.blend.GPUImageSourceOverBlendFilter;
import org.cyvirix.lib.filter.gpu.blend.GPUImageSubtractBlendFilter;
import org.cyvirix.lib.filter.gpu.fade.GPUFadeBeautifullyFilter;
import org.cyvirix.lib.filter.gpu.fade.GPUFadeCoolHazeFilter;
import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilterGroup;
import org.cyvirix.lib.filter.gpu.newfilter.GPUImageColorBalanceFilter;
import org.cyvirix.lib.filter.gpu.newfilter.GPUImageGaussianBlurFilter;
import org.cyvirix.lib.filter.gpu.normal.GPUImage3x3ConvolutionFilter;
import org.cyvirix.lib.filter.gpu.normal.GPUImageABaoFilter;
import org.cyvirix.lib.filter.gpu.normal.GPUImageColorFilter;
import org.cyvirix.lib.filter.gpu.normal.GPUImageColorInvertFilter;
import org.cyvirix.lib.filter.gpu.normal.GPUImageEmbossFilter;
import org.cyvirix.lib.filter.gpu.normal.GPUImageGrayscaleFilter;
import org.cyvirix.lib.filter.gpu.normal.GPUImageLookupFilter;
import org.cyvirix.lib.filter.gpu.normal.GPUImageMonochromeFilter;
import org.cyvirix.lib.filter.gpu.normal.GPUImageNoFilter;
import org.cyvirix.lib.filter.gpu.normal.GPUImageOpacityFilter;
import org.cyvirix.lib.filter.gpu.normal.GPUImagePixelationFilter;
import org.cyvirix.lib.filter.gpu.normal.GPUImagePosterizeFilter;
import org.cyvirix.lib.filter.gpu.normal.GPUImageSepiaFilter;
import org.cyvirix.lib.filter.gpu.normal.GPUImageSobelEdgeDetection;
import org.cyvirix.lib.filter.gpu.normal.GPUImageToneCurveFilter;
import org.cyvirix.lib.filter.gpu.normal.GPUImageToneCurveMapFilter;
import org.cyvirix.lib.filter.gpu.scene.GPUImageSceneLevelControlFilter;
import org.cyvirix.lib.filter.gpu.scene.GPUImageSceneLowSaturationFilter;
import org.cyvirix.lib.filter.gpu.season.GPUSeasonAutumnGentleFilter;
import org.cyvirix.lib.filter.gpu.season.GPUSeasonAutumnPremiumFilter;
import org.cyvirix.lib.filter.gpu.season.GPUSeasonGloriousSpringBabyFilter;
import org.cyvirix.lib.filter.gpu.season.GPUSeasonSpringBlossomFilter;
import org.cyvirix.lib.filter.gpu.season.GPUSeasonSpringLightFilter;
import org.cyvirix.lib.filter.gpu.season.GPUSeasonSummerDayFilter;
import org.cyvirix.lib.filter.gpu.season.GPUSeasonSummerIndianFilter;
import org.cyvirix.lib.filter.gpu.season.GPUSeasonWinterIcedFilter;
import org.cyvirix.lib.filter.gpu.season.GPUSeasonWinterSnappyBabyFilter;
import org.cyvirix.lib.filter.gpu.season.GPUSeasonWinterSoftBrownFilter;
import org.cyvirix.lib.filter.gpu.sweet.GPUSweetPremiumFilter;
import org.cyvirix.lib.filter.gpu.sweet.GPUSweetRomanceFilter;
import org.cyvirix.lib.filter.gpu.sweet.GPUSweetRustyTintFilter;
import org.cyvirix.lib.filter.gpu.sweet.GPUSweetSoCoolFilter;
import org.cyvirix.lib.filter.gpu.util.PS2GpuImageValueConversion;
import org.cyvirix.lib.filter.gpu.vignette.GPUImageVignetteBrightnessFilter;
import org.cyvirix.lib.filter.gpu.vignette.GPUImageVignetteColorFilter;
import org.cyvirix.lib.filter.gpu.vignette.GPUImageVignetteColorInvertFilter;
import org.cyvirix.lib.filter.gpu.vignette.GPUImageVignetteContrastFilter;
import org.cyvirix.lib.filter.gpu.vignette.GPUImageVignetteExposureFilter;
import org.cyvirix.lib.filter.gpu.vignette.GPUImageVignetteFilter;
import org.cyvirix.lib.filter.gpu.vignette.GPUImageVignetteGammaFilter;
import org.cyvirix.lib.filter.gpu.vignette.GPUImageVignetteGaussianBlurFilter;
import org.cyvirix.lib.filter.gpu.vignette.GPUImageVignetteGrayscaleFilter;
import org.cyvirix.lib.filter.gpu.vignette.GPUImageVignetteHueFilter;
import org.cyvirix.lib.filter.gpu.vignette.GPUImageVignetteMapSelfBlendFilter;
import org.cyvirix.lib.filter.gpu.vignette.GPUImageVignetteSharpenFilter;
import org.cyvirix.lib.filter.gpu.vignette.GPUImageVignetteToneCurveFilter;
import org.cyvirix.lib.filter.gpu.vignette.GPUImageVignetteToneCurveMapFilter;

/**
 * FilterFactory
 *
 */

public class GPUFilterFactory {
    /**
     * Builds new filter objects on every call and keeps no cache of its own, so two calls with the
     * same type return separate instances. The context is used only to reach asset files, either
     * through GPUImageFilterCreator or, in DAT_LOMO, through getAssets().open directly. A null
     * type makes the enum switch throw NullPointerException before any case runs. Asset failures
     * inside a case do not stop the method: DAT_LOMO catches IOException and still returns its
     * group.
     */
    public static GPUImageFilter createFilterForType(final Context context, final GPUFilterType type) {
        // The centre is a new object on every call, so moving it in one case cannot affect another
        // call. Cases that move it do so before passing it to any constructor. As a result, each
        // vignette-style stage gets the coordinates set just above it in the same case, or (0.5,
        // 0.5) if the case never moves it.
        PointF centerPoint = new PointF();
        centerPoint.x = 0.5f;
        centerPoint.y = 0.5f;

        // color balance values, shared and modified by several cases below
        float[] shadows = {0.0f, 0.0f, 0.0f};
        float[] midtones = {0.0f, 0.0f, 0.0f};
        float[] highLights = {0.0f, 0.0f, 0.0f};

        // Declared without a value. Java's definite-assignment rules accept the final return only
        // because every case assigns filter before its break and the default throws. A new case
        // that leaves out the assignment therefore fails to compile instead of returning null.
        GPUImageFilter filter;
        // One list per call. Group-building cases add their stages here and pass the list to
        // GPUImageFilterGroup. Cases that return a single filter leave it empty. COM_FILTER_GROUP
        // builds a separate list of its own and does not use this one.
        List<GPUImageFilter> filterlist = new LinkedList<GPUImageFilter>();

        // The case blocks follow the asset families they read: numbered ACV and DAT curves, named
        // curves, bokeh and art overlays, lens images, lookup and tone-curve maps, plain
        // adjustments, blend modes, scene presets, and then the lomo, season, sweet and fade
        // families.
        switch (type) {
            case TEST:
                // Wraps a single tone-curve map stage, built from a JPEG under filter/test, in a
                // group. createFilterForTwoInputFilter takes the context, then the image path,
                // then the filter class; several later cases rely on that argument order.
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/test/Fotor_yj.jpg", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;

            // The pass-through choice. It needs no context, no assets and no centre point, and
            // returns a fresh GPUImageNoFilter without a group.
            case NOFILTER:
                filter = new GPUImageNoFilter();
                break;

            // F1 through F49 return the ACV curve filter directly, with no group around it, and
            // differ only in the file index: case Fn reads filter/an.acv, so F7 reads
            // filter/a7.acv. Adding another numbered curve means keeping that index in step with
            // the constant's number.
            case F1://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a1.acv");
                break;
            }
            case F2://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a2.acv");
                break;
            }

            case F3://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a3.acv");
                break;
            }

            case F4://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a4.acv");
                break;
            }

            case F5://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a5.acv");
                break;
            }

            case F6://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a6.acv");
                break;
            }

            case F7://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a7.acv");
                break;
            }

            case F8://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a8.acv");
                break;
            }

            case F9://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a9.acv");
                break;
            }

            case F10://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a10.acv");
                break;
            }

            case F11://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a11.acv");
                break;
            }

            case F12://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a12.acv");
                break;
            }

            case F13://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a13.acv");
                break;
            }

            case F14://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a14.acv");
                break;
            }

            case F15://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a15.acv");
                break;
            }

            case F16://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a16.acv");
                break;
            }
            case F17://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a17.acv");
                break;
            }

            case F18://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a18.acv");
                break;
            }

            case F19://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a19.acv");
                break;
            }

            case F20://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a20.acv");
                break;
            }

            case F21://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a21.acv");
                break;
            }

            case F22://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a22.acv");
                break;
            }

            case F23://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a23.acv");
                break;
            }

            case F24://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a24.acv");
                break;
            }

            case F25://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a25.acv");
                break;
            }

            case F26://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a26.acv");
                break;
            }

            case F27://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a27.acv");
                break;
            }

            case F28://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a28.acv");
                break;
            }

            case F29://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a29.acv");
                break;
            }

            case F30://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a30.acv");
                break;
            }

            case F31://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a31.acv");
                break;
            }

            case F32://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a32.acv");
                break;
            }

            case F33://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a33.acv");
                break;
            }

            case F34://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a34.acv");
                break;
            }

            case F35://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a35.acv");
                break;
            }
            case F36://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a36.acv");
                break;
            }

            case F37://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a37.acv");
                break;
            }

            case F38://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a38.acv");
                break;
            }

            case F39://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a39.acv");
                break;
            }

            case F40://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a40.acv");
                break;
            }

            case F41://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a41.acv");
                break;
            }

            case F42://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a42.acv");
                break;
            }

            case F43://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a43.acv");
                break;
            }

            case F44://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a44.acv");
                break;
            }

            case F45://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a45.acv");
                break;
            }

            case F46://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a46.acv");
                break;
            }

            case F47://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a47.acv");
                break;
            }

            case F48://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a48.acv");
                break;
            }

            case F49://ACV
            {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/a49.acv");
                break;
            }

            // F50 reads filter/a50.acv in the same way as F1 to F49, but wraps the curve in a
            // one-member GPUImageFilterGroup. Callers that check the runtime type of the result
            // therefore see a group for F50 and a bare curve filter for F49.
            case F50://ACV
            {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/a50.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // F51 through F94 switch to the DAT curve loader, and their file numbers restart at
            // one: the DAT index is the constant's number minus 50. So F51 reads filter/d1.dat and
            // F94 reads filter/d44.dat. Each of these cases returns the curve filter itself, not a
            // group.
            case F51://DAT
            {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/d1.dat");
                break;
            }
            case F52://DAT
            {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/d2.dat");
                break;
            }
            case F53://DAT
            {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/d3.dat");
                break;
            }
            case F54://DAT
            {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/d4.dat");
                break;
            }
            case F55://DAT
            {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/d5.dat");
                break;
            }
            case F56://DAT
            {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/d6.dat");
                break;
            }
            case F57://DAT
            {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/d7.dat");
                break;
            }
            case F58://DAT
            {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/d8.dat");
                break;
            }
            case F59://DAT
            {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/d9.dat");
                break;
            }
            case F60://DAT
            {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/d10.dat");
                break;
            }
            case F61://DAT
            {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/d11.dat");
                break;
            }
            case F62://DAT
            {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/d12.dat");
                break;
            }
            case F63://DAT
            {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/d13.dat");
                break;
            }
            case F64://DAT
            {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/d14.dat");
                break;
            }
            case F65://DAT
            {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/d15.dat");
                break;
            }
            case F66://DAT
            {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/d16.dat");
                break;
            }
            case F67://DAT
            {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/d17.dat");
                break;
            }
            case F68://DAT
            {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/d18.dat");
                break;
            }
            case F69://DAT
            {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/d19.dat");
                break;
            }
            case F70://DAT
            {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/d20.dat");
                break;
            }
            case F71://DAT
            {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/d21.dat");
                break;
            }
            case F72://DAT
            {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/d22.dat");
                break;
            }
            case F73://DAT
            {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/d23.dat");
                break;
            }
            case F74://DAT
            {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/d24.dat");
                break;
            }
            case F75://DAT
            {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/d25.dat");
                break;
            }
            case F76://DAT
            {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/d26.dat");
                break;
            }
            case F77://DAT
            {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/d27.dat");
                break;
            }
            case F78://DAT
            {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/d28.dat");
                break;
            }
            case F79://DAT
            {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/d29.dat");
                break;
            }
            case F80://DAT
            {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/d30.dat");
                break;
            }
            case F81://DAT
            {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/d31.dat");
                break;
            }
            case F82://DAT
            {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/d32.dat");
                break;
            }
            case F83://DAT
            {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/d33.dat");
                break;
            }
            case F84://DAT
            {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/d34.dat");
                break;
            }
            case F85://DAT
            {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/d35.dat");
                break;
            }
            case F86://DAT
            {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/d36.dat");
                break;
            }
            case F87://DAT
            {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/d37.dat");
                break;
            }
            case F88://DAT
            {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/d38.dat");
                break;
            }
            case F89://DAT
            {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/d39.dat");
                break;
            }
            case F90://DAT
            {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/d40.dat");
                break;
            }
            case F91://DAT
            {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/d41.dat");
                break;
            }
            case F92://DAT
            {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/d42.dat");
                break;
            }
            case F93://DAT
            {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/d43.dat");
                break;
            }
            case F94://DAT
            {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/d44.dat");
                break;
            }
            // The OLD_ curve cases load named ACV files from filter/curves/acv and wrap each one
            // in a one-member group. Some file names contain spaces, such as Buenos Aires.acv and
            // Royal Blue.acv, so the path strings here have to match the asset names character for
            // character.
            case OLD_T7AM://ACV
            {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/curves/acv/7AM.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case OLD_Y1974://ACV
            {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/curves/acv/1974.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case OLD_ABSINTH://ACV
            {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/curves/acv/Absinth.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case OLD_BUENOS_AIRES://ACV
            {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/curves/acv/Buenos Aires.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case OLD_DENIM://ACV
            {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/curves/acv/Denim.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case OLD_ROYAL_BLUE://ACV
            {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/curves/acv/Royal Blue.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case OLD_SMOKY://ACV
            {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/curves/acv/Smoky.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case OLD_TOASTER://ACV
            {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/curves/acv/Toaster.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // The bokeh cases each blend one image from filter/bokeh over the input.
            // createBlendFilter takes the blend class before the asset path, which is the reverse
            // of the path-then-class order that createFilterForTwoInputFilter uses elsewhere in
            // this method.
            case OLD_BK1: {
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, GPUImageScreenBlendFilter.class, "filter/bokeh/bokeh1.jpg"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case OLD_BK2: {
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, GPUImageScreenBlendFilter.class, "filter/bokeh/bokeh2.jpg"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case OLD_BK3: {
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, GPUImageScreenBlendFilter.class, "filter/bokeh/bokeh3.jpg"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case OLD_BK4: {
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, GPUImageScreenBlendFilter.class, "filter/bokeh/bokeh4.jpg"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case OLD_BK5: {
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, GPUImageScreenBlendFilter.class, "filter/bokeh/bokeh5.jpg"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case OLD_BK6: {
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, GPUImageScreenBlendFilter.class, "filter/bokeh/bokeh6.jpg"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case OLD_BK7: {
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, GPUImageScreenBlendFilter.class, "filter/bokeh/bokeh7.jpg"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // Of the bokeh cases, only this one uses a multiply blend; bokeh1 through bokeh7 all
            // use screen.
            case OLD_BK8: {
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, GPUImageMultiplyBlendFilter.class, "filter/bokeh/bokeh8.jpg"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // A three-stage sketch chain: a saturation stage at 0.0f, then paper.jpg by multiply,
            // then pencil.jpg by screen. The saturation stage is first in the list, ahead of both
            // image overlays.
            case OLD_SKETCH: {
                filterlist.add(new GPUImageSaturationFilter(0.0f));
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, GPUImageMultiplyBlendFilter.class, "filter/art/paper.jpg"));
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, GPUImageScreenBlendFilter.class, "filter/art/pencil.jpg"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // Same three-stage shape as OLD_SKETCH, but the images and blend modes are swapped:
            // pencil.jpg now goes in by multiply and oldpaper.jpg by screen.
            case OLD_CLASSICSKETCH: {
                filterlist.add(new GPUImageSaturationFilter(0.0f));

                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, GPUImageMultiplyBlendFilter.class, "filter/art/pencil.jpg"));
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, GPUImageScreenBlendFilter.class, "filter/art/oldpaper.jpg"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // Both overlays here use screen: pencil.jpg first, then colorpencil.jpg. Both follow
            // the same 0.0f saturation stage.
            case OLD_COLORSKETCH: {
                filterlist.add(new GPUImageSaturationFilter(0.0f));
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, GPUImageScreenBlendFilter.class, "filter/art/pencil.jpg"));
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, GPUImageScreenBlendFilter.class, "filter/art/colorpencil.jpg"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // Unlike the sketch cases, no saturation stage comes before the overlays. The chain is
            // blot.jpg by screen, then kraft.jpg by multiply.
            case OLD_KRAFT: {
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, GPUImageScreenBlendFilter.class, "filter/art/blot.jpg"));
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, GPUImageMultiplyBlendFilter.class, "filter/art/kraft.jpg"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // Same screen-then-multiply pattern as OLD_KRAFT, using spot.jpg and oldpaper2.jpg.
            case OLD_OLDPHOTO: {
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, GPUImageScreenBlendFilter.class, "filter/art/spot.jpg"));
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, GPUImageMultiplyBlendFilter.class, "filter/art/oldpaper2.jpg"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // Combines the sketch cases' leading 0.0f saturation stage with a screen overlay of
            // moviespot.jpg and a multiply overlay of oldmovie.jpg, in that order.
            case OLD_OLDMOVIE: {
                filterlist.add(new GPUImageSaturationFilter(0.0f));
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, GPUImageScreenBlendFilter.class, "filter/art/moviespot.jpg"));
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, GPUImageMultiplyBlendFilter.class, "filter/art/oldmovie.jpg"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // The _SHOT cases each multiply one PNG from filter/lens over the input and wrap it in
            // a one-member group. Unlike the OLD_ curve cases with similar names, they load no
            // curve file, only the image.
            case OLD_Y1974_SHOT: {
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, GPUImageMultiplyBlendFilter.class, "filter/lens/1974.png"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case OLD_ABSINTH_SHOT: {
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, GPUImageMultiplyBlendFilter.class, "filter/lens/absinth02.png"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case OLD_BUENOS_AIRES_SHOT: {
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, GPUImageMultiplyBlendFilter.class, "filter/lens/buenos_aires.png"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case OLD_DENIM_SHOT: {
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, GPUImageMultiplyBlendFilter.class, "filter/lens/denim.png"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case OLD_DENIM2_SHOT: {
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, GPUImageMultiplyBlendFilter.class, "filter/lens/denim02.png"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case OLD_ROYAL_BLUE_SHOT: {
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, GPUImageMultiplyBlendFilter.class, "filter/lens/royalblue.png"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case OLD_SMOKY_SHOT: {
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, GPUImageMultiplyBlendFilter.class, "filter/lens/smoky.png"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case OLD_TOASTER_SHOT: {
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, GPUImageMultiplyBlendFilter.class, "filter/lens/toaster.png"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // The DAT_ named cases load curve data from filter/Dat and mostly return the curve
            // filter without a group. DAT_ZIRAN, DAT_LOMO, DAT_HEIBAI and DAT_HUIYI add further
            // stages and return a group instead.
            case DAT_BANBO: {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/Dat/banbo.dat");
                break;
            }
            case DAT_BETTERSKIN: {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/Dat/better_skin.dat");
                break;
            }
            case DAT_DEEPWHITE: {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/Dat/deep_white.dat");
                break;
            }
            case DAT_HDR: {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/Dat/HDR.dat");
                break;
            }
            case DAT_JDHDR: {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/Dat/jingdianHDR.dat");
                break;
            }
            case DAT_NATURALWHITE: {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/Dat/natural_white.dat");
                break;
            }
            case DAT_SKINSMOOTH: {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/Dat/skin_smooth.dat");
                break;
            }
            case DAT_SUNNY: {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/Dat/sunny.dat");
                break;
            }
            case DAT_SWEETY: {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/Dat/sweety.dat");
                break;
            }
            // The zi_ran curve is followed by a soft-light adjustment built from three fixed
            // numbers. The curve is first in the list, so the group receives it before the
            // soft-light stage.
            case DAT_ZIRAN: {
                filterlist.add(GPUImageFilterCreator.createDATCurveFilter(context, "filter/Dat/zi_ran.dat"));
                filterlist.add(new GPUImageSoftLightFilter(0.002f, -0.2f, 0.8f));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case DAT_LANDIAOPATH: {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/Dat/lake_path.dat");
                break;
            }
            case DAT_LANDIAO: {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/Dat/lan_diao.dat");
                break;
            }
            case DAT_XIAOZHEN: {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/Dat/xiao_zhen.dat");
                break;
            }
            // Returns the lomo_path.dat curve on its own. DAT_LOMO below opens the same file
            // itself and uses it in a vignette curve stage instead.
            case DAT_LOMOPATH: {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/Dat/lomo_path.dat");
                break;
            }
            // Builds both curve stages directly with GPUImageVignetteToneCurveFilter, which takes
            // the centre point and two numbers, instead of going through GPUImageFilterCreator.
            // The chain is: the lomo_path curve, a vignette brightness stage, and then the lomo
            // curve.
            case DAT_LOMO: {
                // centerPoint is still (0.5, 0.5) here, because nothing earlier in this case moves
                // it. All three stages in this chain receive that same object.
                GPUImageVignetteToneCurveFilter vtcFilter = new GPUImageVignetteToneCurveFilter(centerPoint, 0.2f, 0.75f);
                // AssetManager.open throws IOException when the asset cannot be opened. The catch
                // only prints the trace, so the filter is still added to the chain without curve
                // data, and the method returns normally.
                try {
                    vtcFilter.setFromDatCurveFileInputStream(context.getAssets().open("filter/Dat/lomo_path.dat"));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The file type is set to "dat" after the load attempt, to match the .dat file
                // read above. This line runs whether or not the open succeeded.
                vtcFilter.setFileType("dat");
                // Only the first of the two vignette curve filters gets setInvert(true);
                // lomoCurveFilter below is left as constructed.
                vtcFilter.setInvert(true);
                filterlist.add(vtcFilter);

                // The vignette brightness stage sits between the two curve stages and uses the
                // same (0.5, 0.5) centre.
                filterlist.add(new GPUImageVignetteBrightnessFilter(centerPoint, 0.0f, -0.2f, 0.3f, 0.75f));
                // A second, independent instance. Its 0.3 differs from the 0.2 given to the first
                // curve stage, while the 0.75 is the same.
                GPUImageVignetteToneCurveFilter lomoCurveFilter = new GPUImageVignetteToneCurveFilter(centerPoint, 0.3f, 0.75f);
                try {
                    // A failure to read lomo.dat is handled the same way: the stack trace is
                    // printed and lomoCurveFilter is still added to the chain.
                    lomoCurveFilter.setFromDatCurveFileInputStream(context.getAssets().open("filter/Dat/lomo.dat"));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                lomoCurveFilter.setFileType("dat");
                filterlist.add(lomoCurveFilter);

                // The group gets three stages in this order: the inverted lomo_path curve,
                // vignette brightness, and the lomo curve.
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // Applies the hei_bai curve and then a saturation stage at 0.0f. This is the reverse
            // of the sketch cases, where the saturation stage comes first.
            case DAT_HEIBAI: {
                filterlist.add(GPUImageFilterCreator.createDATCurveFilter(context, "filter/Dat/hei_bai.dat"));
                filterlist.add(new GPUImageSaturationFilter(0.0f));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case DAT_WEIMEI: {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/Dat/wei_mei.dat");
                break;
            }
            case DAT_SHENLAN: {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/Dat/shen_lan.dat");
                break;
            }
            case DAT_QINGXIN: {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/Dat/qing_xin.dat");
                break;
            }
            case DAT_FENNEN: {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/Dat/fen_nen.dat");
                break;
            }
            case DAT_QIUSE: {
                filter = GPUImageFilterCreator.createDATCurveFilter(context, "filter/Dat/qiu_se.dat");
                break;
            }
            // Five stages: contrast 0.85, saturation 0.75, vignette brightness around the default
            // centre, and then two separate curve stages loaded from the same hui_yi.dat file, one
            // after the other.
            case DAT_HUIYI: {
                filterlist.add(new GPUImageContrastFilter(0.85f));
                filterlist.add(new GPUImageSaturationFilter(0.75f));
                filterlist.add(new GPUImageVignetteBrightnessFilter(centerPoint, -0.1f, -0.3f, 0.3f, 0.75f));
                filterlist.add(GPUImageFilterCreator.createDATCurveFilter(context, "filter/Dat/hui_yi.dat"));
                filterlist.add(GPUImageFilterCreator.createDATCurveFilter(context, "filter/Dat/hui_yi.dat"));

                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            // ABAO2 constructs its class directly with no lookup asset. ABAO below loads abao.png
            // as the second input of a lookup filter, so the two constants produce filters of
            // different classes.
            case ABAO2: {
                filter = new GPUImageABaoFilter();
                break;
            }
            // Returns the lookup filter without a group, unlike RIXI below, which wraps a lookup
            // in a group.
            case ABAO: {
                filter = GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/Dat/abao.png", GPUImageLookupFilter.class);
                break;
            }
            // A lookup from rixi.png followed by brightness -0.1. The brightness stage is listed
            // after the lookup.
            case RIXI: {
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/Dat/rixi.png", GPUImageLookupFilter.class));
                filterlist.add(new GPUImageBrightnessFilter(-0.1f));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // The chain is contrast 1.1, a vignette tone-curve map from the Gloss map, vignette
            // brightness, and a vignette self-blend with overlay_map.png, in that order.
            case AMARO:
            {
                // The centre moves to (0.55, 0.45) before any stage uses it, so all three
                // centre-based stages in this chain share that point.
                centerPoint.x = 0.55f;
                centerPoint.y = 0.45f;
                filterlist.add(new GPUImageContrastFilter(1.1f));
                // createFilterForVignetteTwoInputFilter takes the image path, the centre and two
                // numbers, and then the class. These stages therefore get both an image and the
                // centre point. The 0.2 and 0.75 here differ from the 0.3 and 0.75 given to the
                // self-blend below.
                filterlist.add(GPUImageFilterCreator.createFilterForVignetteTwoInputFilter(context,
                        "filter/Classic/Gloss/map.png", centerPoint, 0.2f, 0.75f,
                        GPUImageVignetteToneCurveMapFilter.class));

                filterlist.add(new GPUImageVignetteBrightnessFilter(centerPoint, 0.0f, -0.2f, 0.3f, 0.75f));

                filterlist.add(GPUImageFilterCreator.createFilterForVignetteTwoInputFilter(context,
                        "filter/Classic/Gloss/overlay_map.png", centerPoint, 0.3f, 0.75f,
                        GPUImageVignetteMapSelfBlendFilter.class));

                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            // Two Versa map stages, a tone-curve map and then a self-blend, followed by three
            // vignette brightness stages at (0.3, 0.48), (0.6, 0.55) and (0.53, 0.99).
            case MAYFAIR:
            {
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(
                        context, "filter/Classic/Versa/colorGradient.png",
                        GPUImageToneCurveMapFilter.class));
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(
                        context, "filter/Classic/Versa/colorOverlay.png",
                        GPUImageMapSelfBlendFilter.class));

                // Set before the first vignette stage is built, so that stage receives (0.3,
                // 0.48).
                centerPoint.x = 0.3f;
                centerPoint.y = 0.48f;
                filterlist.add(new GPUImageVignetteBrightnessFilter(centerPoint, 0.08f, 0.0f, 0.1f, 0.25f));

                // A separate PointF holds the second point, so these coordinates never reach the
                // stage that was given centerPoint.
                PointF middlePoint = new PointF();
                middlePoint.x = 0.6f;
                middlePoint.y = 0.55f;
                filterlist.add(new GPUImageVignetteBrightnessFilter(middlePoint, 0.05f, 0.0f, 0.1f, 0.2f));


                // centerPoint is replaced with a new object rather than changed in place. The
                // stage added at (0.3, 0.48) therefore keeps those coordinates even if it stores
                // the PointF reference instead of copying it.
                centerPoint = new PointF();
                centerPoint.x = 0.53f;
                centerPoint.y = 0.99f;
                filterlist.add(new GPUImageVignetteBrightnessFilter(centerPoint, 0.1f, 0.0f, 0.1f, 0.25f));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            // Same centre and contrast as AMARO, but with only two centre-based stages: a vignette
            // tone-curve map from the Listless folder, and vignette brightness with -0.27 where
            // AMARO uses -0.2.
            case RISE:
            {
                centerPoint.x = 0.55f;
                centerPoint.y = 0.45f;
                filterlist.add(new GPUImageContrastFilter(1.1f));

                filterlist.add(GPUImageFilterCreator.createFilterForVignetteTwoInputFilter(context,
                        "filter/Classic/Listless/map.png", centerPoint, 0.2f, 0.75f,
                        GPUImageVignetteToneCurveMapFilter.class));

                filterlist.add(new GPUImageVignetteBrightnessFilter(centerPoint, 0.05f, -0.27f, 0.3f, 0.75f));

                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            // The centre moves to (0.6, 0.65), but only the vignette brightness stage uses it; the
            // Icy map goes through the plain two-input helper, which takes no centre.
            case HUDSON:
            {
                centerPoint.x = 0.6f;
                centerPoint.y = 0.65f;
                filterlist.add(new GPUImageContrastFilter(1.1f));
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context,
                        "filter/Classic/Icy/map.png", GPUImageToneCurveMapFilter.class));
                filterlist.add(new GPUImageVignetteBrightnessFilter(centerPoint, 0.09f, -0.2f, 0.3f, 0.8f));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            // No centre-based stages at all: a tone-curve map, a self-blend with gradient_map.png,
            // and a small brightness lift of 0.02, in that order.
            case VALENCIA:
            {
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context,
                        "filter/Classic/Fade/map.png", GPUImageToneCurveMapFilter.class));

                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context,
                        "filter/Classic/Fade/gradient_map.png", GPUImageMapSelfBlendFilter.class));

                filterlist.add(new GPUImageBrightnessFilter(0.02f));

                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            // Puts vignette brightness first, at the default (0.5, 0.5) centre, and the Kuc100
            // tone-curve map after it. This is the reverse of HUDSON's map-then-vignette order.
            case XPRO2:
            {
                filterlist.add(new GPUImageVignetteBrightnessFilter(centerPoint, 0.1f, -0.25f, 0.3f, 0.75f));

                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context,
                        "filter/Film/Kuc100/map.png", GPUImageToneCurveMapFilter.class));

                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            // The vignette brightness stage sits between two Mild images: the soft_light
            // self-blend comes first and the tone-curve map comes last.
            case SIERRA:
            {
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context,
                        "filter/Classic/Mild/soft_light.png", GPUImageMapSelfBlendFilter.class));

                filterlist.add(new GPUImageVignetteBrightnessFilter(centerPoint, 0.1f, -0.25f, 0.3f, 0.75f));

                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context,
                        "filter/Classic/Mild/map.png", GPUImageToneCurveMapFilter.class));

                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            // Contrast 1.1 and vignette brightness at (0.55, 0.45) come before the 0.0f saturation
            // stage and the willowMap tone-curve map. ASHBY below repeats this exact shape with a
            // (0.35, 0.35) centre and a different map.
            case WILLOW:
            {
                centerPoint.x = 0.55f;
                centerPoint.y = 0.45f;

                filterlist.add(new GPUImageContrastFilter(1.1f));
                filterlist.add(new GPUImageVignetteBrightnessFilter(centerPoint, 0.18f, -0.2f, 0.2f, 0.75f));

                filterlist.add(new GPUImageSaturationFilter(0.0f));
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context,
                        "filter/BW/Selium/willowMap.png", GPUImageToneCurveMapFilter.class));

                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            // Four stages: the Agx100 tone-curve map, vignette brightness and vignette sharpen
            // sharing the default centre, and then a self-blend with vignette_map.png.
            case LOFI:
            {
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context,
                        "filter/Film/Agx100/map.png", GPUImageToneCurveMapFilter.class));
                filterlist.add(new GPUImageVignetteBrightnessFilter(centerPoint, 0.06f, -0.2f, 0.2f, 0.75f));
                // The sharpen stage takes the same centre object as the brightness stage before
                // it. Because this case never moves the centre, both stages get (0.5, 0.5).
                filterlist.add(new GPUImageVignetteSharpenFilter(centerPoint, 0.3f, 0.0f, 0.3f, 0.75f));

                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context,
                        "filter/Film/Agx100/vignette_map.png", GPUImageMapSelfBlendFilter.class));

                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            // Three tone-curve maps from the Weson folder in a row, then a self-blend with
            // map_2d.png, then vignette brightness. Each map stage loads its own image, so one
            // call builds four image-backed stages.
            case EARLYBIRD:
            {
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context,
                        "filter/Vintage/Weson/curves_map.png", GPUImageToneCurveMapFilter.class));

                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context,
                        "filter/Vintage/Weson/overlay_map.png", GPUImageToneCurveMapFilter.class));

                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context,
                        "filter/Vintage/Weson/blowout_map.png", GPUImageToneCurveMapFilter.class));

                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context,
                        "filter/Vintage/Weson/map_2d.png", GPUImageMapSelfBlendFilter.class));

                filterlist.add(new GPUImageVignetteBrightnessFilter(centerPoint, 0.12f, -0.3f, 0.2f, 0.75f));

                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            // Vignette brightness comes first and the Lethe map second. Only the first stage takes
            // the default centre.
            case SUTRO:
            {
                filterlist.add(new GPUImageVignetteBrightnessFilter(centerPoint, 0.12f, -0.2f, 0.2f, 0.75f));
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context,
                        "filter/Vintage/Lethe/map.png", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            // The vignette tone-curve map and the vignette brightness stage both use the default
            // (0.5, 0.5) centre. The color_shift_map stage after them takes no centre.
            case TOASTER:
            {
                filterlist.add(GPUImageFilterCreator.createFilterForVignetteTwoInputFilter(context,
                        "filter/Classic/Vigour/map.png", centerPoint, 0.3f, 0.75f,
                        GPUImageVignetteToneCurveMapFilter.class));
                filterlist.add(new GPUImageVignetteBrightnessFilter(centerPoint, 0.16f, -0.2f, 0.2f, 0.75f));
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context,
                        "filter/Classic/Vigour/color_shift_map.png", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            // Three tone-curve maps from the Drama folder, in the order luma_map, blowout_map,
            // map, followed by saturation 0.6.
            case BRANNAN:
            {
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context,
                        "filter/Classic/Drama/luma_map.png", GPUImageToneCurveMapFilter.class));

                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context,
                        "filter/Classic/Drama/blowout_map.png", GPUImageToneCurveMapFilter.class));

                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context,
                        "filter/Classic/Drama/map.png", GPUImageToneCurveMapFilter.class));


                filterlist.add(new GPUImageSaturationFilter(0.6f));

                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            // The map comes first and the 0.0f saturation stage second. AUDREY further down builds
            // the same pair from the same Kopan map.
            case INKWELL:
            {
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/BW/Kopan/map.png", GPUImageToneCurveMapFilter.class));
                filterlist.add(new GPUImageSaturationFilter(0.0f));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            // WALDEN, HEFE, NASHVILLE, Y1977 and KELVIN each wrap a single tone-curve map stage in
            // a group and differ only in the map image they load.
            case WALDEN:
            {
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/Classic/Pale/map.png", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            case HEFE:
            {
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/Classic/Passion/map.png", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            case NASHVILLE:
            {
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/Classic/Pizazz/map.png", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            case Y1977:
            {
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/Era/1977/map.png", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case KELVIN:
            {
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/Classic/Alone/map.png", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // Saturation 0.7, contrast 1.1 and vignette brightness at the default centre come
            // before the Era/1970 map. Y1980 below loads the same map without these three stages.
            case Y1970:
            {
                filterlist.add(new GPUImageSaturationFilter(0.7f));
                filterlist.add(new GPUImageContrastFilter(1.1f));
                filterlist.add(new GPUImageVignetteBrightnessFilter(centerPoint, 0.18f, -0.2f, 0.2f, 0.75f));

                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/Era/1970/map.png", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // Loads filter/Era/1974/1974.acv and wraps that single curve in a group.
            case Y1975:
            {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/Era/1974/1974.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // Uses the same Era/1970 map as Y1970, but as the only stage of its group.
            case Y1980:
            {
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/Era/1970/map.png", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // After the 0.0f saturation stage and a global exposure of -0.5, three vignette stages
            // (exposure, contrast, sharpen) use a moved centre, and the BWRetro curve comes last.
            // VIVIEN repeats this chain and changes only the final ACV file.
            case BWRetro:
            {
                filterlist.add(new GPUImageSaturationFilter(0.0f));
                filterlist.add(new GPUImageExposureFilter(-0.5f));
                // The centre moves after the first two stages have been added. Neither of those
                // stages takes the centre, so only the three vignette stages receive (0.35, 0.35).
                centerPoint.x = 0.35f;
                centerPoint.y = 0.35f;
                // This vignette exposure stage uses 0.4 and 0.85 where most vignette stages in
                // this method use 0.2 or 0.3 and 0.75.
                filterlist.add(new GPUImageVignetteExposureFilter(centerPoint, 0.2f, -0.5f, 0.4f, 0.85f));
                filterlist.add(new GPUImageVignetteContrastFilter(centerPoint, 0.7f, 1.2f, 0.2f, 0.75f));
                filterlist.add(new GPUImageVignetteSharpenFilter(centerPoint, 0.18f, -0.45f, 0.2f, 0.75f));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/BW/BWRetro/BWRetro.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            // Same four stages, with the same numbers, as WILLOW; only the centre, (0.35, 0.35),
            // and the tonemap.png asset differ.
            case ASHBY:
            {
                centerPoint.x = 0.35f;
                centerPoint.y = 0.35f;

                filterlist.add(new GPUImageContrastFilter(1.1f));
                filterlist.add(new GPUImageVignetteBrightnessFilter(centerPoint, 0.18f, -0.2f, 0.2f, 0.75f));

                filterlist.add(new GPUImageSaturationFilter(0.0f));
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context,
                        "filter/BW/ashby/tonemap.png", GPUImageToneCurveMapFilter.class));

                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            // BROOKLYN and HELENA apply their BW-folder map without a saturation stage in front,
            // unlike CHARMES, DOGPATCH and the others that start with saturation 0.0f.
            case BROOKLYN:
            {
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/BW/brooklyn/curves.png", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            case CHARMES:
            {
                filterlist.add(new GPUImageSaturationFilter(0.0f));
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/BW/charmes/map.png", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            // Same three-spot brightness pattern as MAYFAIR, but at (0.3, 0.18), (0.45, 0.55) and
            // (0.83, 0.99), followed by the 0.0f saturation stage and the Glacial1 map.
            case CLARENDON:
            {
                centerPoint.x = 0.3f;
                centerPoint.y = 0.18f;
                filterlist.add(new GPUImageVignetteBrightnessFilter(centerPoint, 0.08f, 0.0f, 0.1f, 0.25f));
                PointF middlePoint = new PointF();
                middlePoint.x = 0.45f;
                middlePoint.y = 0.55f;
                // The middle spot has its own PointF, and the third spot below gets a new object,
                // so the first stage keeps (0.3, 0.18) whether it copies the point or stores the
                // reference.
                filterlist.add(new GPUImageVignetteBrightnessFilter(middlePoint, 0.05f, 0.0f, 0.1f, 0.2f));
                centerPoint = new PointF();
                centerPoint.x = 0.83f;
                centerPoint.y = 0.99f;
                filterlist.add(new GPUImageVignetteBrightnessFilter(centerPoint, 0.1f, 0.0f, 0.1f, 0.25f));
                filterlist.add(new GPUImageSaturationFilter(0.0f));
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/BW/clarendon/Glacial1.png",
                        GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            // DOGPATCH, GINGHAM, GINZA, MAVEN, MOON, SKYLINE, STINSON and VESPER share one shape:
            // saturation 0.0f, then a tone-curve map from their own BW subfolder.
            case DOGPATCH:
            {
                filterlist.add(new GPUImageSaturationFilter(0.0f));
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/BW/dogpatch/curves1.png", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            case GINGHAM:
            {
                filterlist.add(new GPUImageSaturationFilter(0.0f));
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/BW/gingham/curves1.png", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            case GINZA:
            {
                filterlist.add(new GPUImageSaturationFilter(0.0f));
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/BW/ginza/curves1.png", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            case HELENA:
            {
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/BW/helena/epic_1.png", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            case MAVEN:
            {
                filterlist.add(new GPUImageSaturationFilter(0.0f));
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/BW/maven/Lansdowne1.png", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            case MOON:
            {
                filterlist.add(new GPUImageSaturationFilter(0.0f));
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/BW/moon/curves1.png", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            case SKYLINE:
            {
                filterlist.add(new GPUImageSaturationFilter(0.0f));
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/BW/skyline/curves.png", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            case STINSON:
            {
                filterlist.add(new GPUImageSaturationFilter(0.0f));
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/BW/stinson/curves.png", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            case VESPER:
            {
                filterlist.add(new GPUImageSaturationFilter(0.0f));
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/BW/vesper/map.png", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            // The cases in this run each wrap one tone-curve map loaded from a JPEG in
            // filter/Vintage/AS. JPEG and PNG maps go through the same two-input helper.
            case VSCO1: {
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/Vintage/AS/A4.jpg", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            case VSCO2:
            {
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/Vintage/AS/A5.jpg", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            case VSCO3:
            {
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/Vintage/AS/A6.jpg", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            // This case, the next one, and the one that loads X1.jpg are the only cases in this
            // AS-folder run that put a 0.0f saturation stage before the map.
            case VSCO4:
            {
                filterlist.add(new GPUImageSaturationFilter(0.0f));
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/Vintage/AS/B1.jpg", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            case VSCO5:
            {
                filterlist.add(new GPUImageSaturationFilter(0.0f));
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/Vintage/AS/B5.jpg", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            case VSCO6:
            {
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/Vintage/AS/C1.jpg", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            case VSCO7:
            {
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/Vintage/AS/F2.jpg", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case VSCO8:
            {
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/Vintage/AS/G3.jpg", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            case VSCO9:
            {
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/Vintage/AS/HB1.jpg", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case VSCO10:
            {
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/Vintage/AS/HB2.jpg", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case VSCO11:
            {
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/Vintage/AS/M3.jpg", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case VSCO12:
            {
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/Vintage/AS/M5.jpg", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case VSCO13:
            {
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/Vintage/AS/P5.jpg", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            case VSCO14:
            {
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/Vintage/AS/SE1.jpg", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            case VSCO15:
            {
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/Vintage/AS/SE2.jpg", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            case VSCO16:
            {
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/Vintage/AS/SE3.jpg", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            case VSCO17:
            {
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/Vintage/AS/T1.jpg", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            case VSCO18:
            {
                filterlist.add(new GPUImageSaturationFilter(0.0f));
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/Vintage/AS/X1.jpg", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            // Most cases from here through POSTERIZE return one filter from a no-argument
            // constructor and wrap nothing in a group. Their parameters are whatever each class
            // sets by default.
            case SOFTLIGHT: {
                filter = new GPUImageSoftLightFilter();
                break;
            }

            case GSBLUR:
                filter = new GPUImageGaussianBlurSimpleFilter();
                break;

            case CONTRAST:
                filter = new GPUImageContrastFilter();
                break;

            case GAMMA:
                filter = new GPUImageGammaFilter();
                break;

            case BRIGHTNESS:
                filter = new GPUImageBrightnessFilter();
                break;

            case SHARPEN:
                filter = new GPUImageSharpenFilter();
                break;

            case SATURATION:
                filter = new GPUImageSaturationFilter();
                break;

            case EXPOSURE:
                filter = new GPUImageExposureFilter();
                break;

            case WHITE_BALANCE:
                filter = new GPUImageWhiteBalanceFilter();
                break;

            case VIGNETTE:
                // Passes an explicit three-element zero array and the default (0.5, 0.5) centre.
                // The array is created inline and is not one of the shared color balance arrays.
                filter = new GPUImageVignetteColorFilter(new float[]{0.0f, 0.0f, 0.0f}, centerPoint, 0.30f, 0.75f);
                break;

            // Calls the createBlendFilter overload that takes only the class, with no image path
            // and no int constant. The BLEND_ cases below use the same overload.
            case TONE_CURVE_MAP:
                filter = GPUImageFilterCreator.createBlendFilter(context, GPUImageToneCurveMapFilter.class);
                break;

            // MAPSELFBLEND and MAPBLEND construct their classes directly with no map image, unlike
            // the named cases above, which attach one through GPUImageFilterCreator.
            case MAPSELFBLEND:
                GPUImageMapSelfBlendFilter mapSelfBlendFilter = new GPUImageMapSelfBlendFilter();
                filter = mapSelfBlendFilter;
                break;
            case MAPBLEND:
                GPUImageMapBlendFilter mapBlendFilter = new GPUImageMapBlendFilter();
                filter = mapBlendFilter;
                break;

            case INVERT:
                filter = new GPUImageColorInvertFilter();
                break;

            case PIXELATION:
                filter = new GPUImagePixelationFilter();
                break;

            case HUE:
                filter = new GPUImageHueFilter();
                break;

            case SEPIA:
                filter = new GPUImageSepiaFilter();
                break;
            case SOBEL_EDGE_DETECTION:
                filter = new GPUImageSobelEdgeDetection();
                break;
            // The kernel is set right after construction and before the filter is returned, so
            // callers receive the filter with these weights already in place.
            case THREE_X_THREE_CONVOLUTION:
                GPUImage3x3ConvolutionFilter convolution = new GPUImage3x3ConvolutionFilter();
                // Rows run top to bottom, and this is the standard horizontal Sobel kernel. Its
                // weights sum to zero, so a flat region gives 0. A left-to-right step from 0 to 1
                // gives 1 + 2 + 1 = 4 at the edge.
                float[] arr = {
                        -1.0f, 0.0f, 1.0f,
                        -2.0f, 0.0f, 2.0f,
                        -1.0f, 0.0f, 1.0f
                };
                // The filter receives the array reference. arr is not touched again in this
                // method.
                convolution.setConvolutionKernel(arr);
                filter = convolution;
                break;
            case EMBOSS:
                filter = new GPUImageEmbossFilter();
                break;
            case POSTERIZE:
                filter = new GPUImagePosterizeFilter();
                break;
            // Builds its own list, filters, instead of using filterlist, and stacks five identical
            // blur stages. The group receives five separate instances, not one instance five
            // times.
            case COM_FILTER_GROUP:
                List<GPUImageFilter> filters = new LinkedList<GPUImageFilter>();
                // Each argument is 0.5f / 256f = 0.001953125, computed in float because both
                // operands are float literals.
                filters.add(new GPUImageGaussianBlurSimpleFilter(0.5f / 256f));
                filters.add(new GPUImageGaussianBlurSimpleFilter(0.5f / 256f));
                filters.add(new GPUImageGaussianBlurSimpleFilter(0.5f / 256f));
                filters.add(new GPUImageGaussianBlurSimpleFilter(0.5f / 256f));
                filters.add(new GPUImageGaussianBlurSimpleFilter(0.5f / 256f));
                filter = new GPUImageFilterGroup(filters);
                break;
            // Built with 0.0 and 1.0 for its two parameters. Several scene cases below build the
            // same class with tuned pairs.
            case HIGHLIGHT_SHADOW:
                filter = new GPUImageHighlightShadowFilter(0.0f, 1.0f);
                break;
            // Takes an intensity of 1.0 and a four-element float array created inline for this
            // call only.
            case MONOCHROME:
                filter = new GPUImageMonochromeFilter(1.0f, new float[]{0.6f, 0.45f, 0.3f, 1.0f});
                break;
            // OPACITY and RGB are built with 1.0 for every argument.
            case OPACITY:
                filter = new GPUImageOpacityFilter(1.0f);
                break;
            case RGB:
                filter = new GPUImageRGBFilter(1.0f, 1.0f, 1.0f);
                break;
            case TONE_CURVE:
                filter = new GPUImageToneCurveFilter();
                break;
            case VIGNETTE_BRIGHTNESS:
                // Uses the same four numbers after the centre (0.12, -0.3, 0.2, 0.75) as
                // EARLYBIRD's brightness stage, at the default centre.
                filter = new GPUImageVignetteBrightnessFilter(centerPoint, 0.12f, -0.3f, 0.2f, 0.75f);
                break;
            case VIGNETTE_COLORINVERT:
                filter = new GPUImageVignetteColorInvertFilter(centerPoint, 0.00f, 1.0f, 0.2f, 0.75f);
                break;
            case VIGNETTE_CONTRAST:
                filter = new GPUImageVignetteContrastFilter(centerPoint, 0.9f, 1.5f, 0.2f, 0.75f);
                break;
            case VIGNETTE_EXPOSURE:
                filter = new GPUImageVignetteExposureFilter(centerPoint, 0.2f, -0.5f, 0.2f, 0.75f);
                break;
            case VIGNETTE_GAMMA:
                filter = new GPUImageVignetteGammaFilter(centerPoint, 0.9f, 1.5f, 0.2f, 0.75f);
                break;
            // The third argument is 0.5f / 192f, about 0.0026. That is a little larger than the
            // 0.5f / 256f, about 0.0020, that COM_FILTER_GROUP gives each of its plain blur
            // stages.
            case VIGNETTE_GSBLUR:
                filter = new GPUImageVignetteGaussianBlurFilter(centerPoint, 0.0f, 0.5f / 192f, 0.2f, 0.75f);
                break;
            case VIGNETTE_GRAYSCALE:
                filter = new GPUImageVignetteGrayscaleFilter(centerPoint, 1.20f, 0.0f, 0.2f, 0.75f);
                break;
            case VIGNETTE_HUE:
                filter = new GPUImageVignetteHueFilter(centerPoint, 0.0f, 60.0f, 0.3f, 0.75f);
                break;
            case VIGNETTE_MAPSELFBLEND:
                filter = GPUImageFilterCreator.createFilterForVignetteTwoInputFilter(context, "", centerPoint, 0.20f, 0.75f, GPUImageVignetteMapSelfBlendFilter.class);
                break;
            case VIGNETTE_SHARPNESS:
                filter = new GPUImageVignetteSharpenFilter(centerPoint, 0.3f, -0.7f, 0.2f, 0.75f);
                break;
            case VIGNETTE_TONECURVEMAP:
                filter = GPUImageFilterCreator.createFilterForVignetteTwoInputFilter(context, "", centerPoint, 0.20f, 0.75f, GPUImageVignetteToneCurveMapFilter.class);
                break;

            // Every blend case from here to BLEND_NORMAL calls the same class-only
            // createBlendFilter overload, so they differ only in the blend class. None of them
            // wraps the result in a group.
            case BLEND_DIFFERENCE:
                filter = GPUImageFilterCreator.createBlendFilter(context, GPUImageDifferenceBlendFilter.class);
                break;
            case BLEND_SOURCE_OVER:
                filter = GPUImageFilterCreator.createBlendFilter(context, GPUImageSourceOverBlendFilter.class);
                break;
            case BLEND_COLOR_BURN:
                filter = GPUImageFilterCreator.createBlendFilter(context, GPUImageColorBurnBlendFilter.class);
                break;
            case BLEND_COLOR_DODGE:
                filter = GPUImageFilterCreator.createBlendFilter(context, GPUImageColorDodgeBlendFilter.class);
                break;
            case BLEND_DARKEN:
                filter = GPUImageFilterCreator.createBlendFilter(context, GPUImageDarkenBlendFilter.class);
                break;
            case BLEND_DISSOLVE:
                filter = GPUImageFilterCreator.createBlendFilter(context, GPUImageDissolveBlendFilter.class);
                break;
            case BLEND_EXCLUSION:
                filter = GPUImageFilterCreator.createBlendFilter(context, GPUImageExclusionBlendFilter.class);
                break;
            case BLEND_HARD_LIGHT:
                filter = GPUImageFilterCreator.createBlendFilter(context, GPUImageHardLightBlendFilter.class);
                break;
            case BLEND_LIGHTEN:
                filter = GPUImageFilterCreator.createBlendFilter(context, GPUImageLightenBlendFilter.class);
                break;
            case BLEND_ADD:
                filter = GPUImageFilterCreator.createBlendFilter(context, GPUImageAddBlendFilter.class);
                break;
            case BLEND_DIVIDE:
                filter = GPUImageFilterCreator.createBlendFilter(context, GPUImageDivideBlendFilter.class);
                break;
            case BLEND_MULTIPLY:
                filter = GPUImageFilterCreator.createBlendFilter(context, GPUImageMultiplyBlendFilter.class);
                break;
            case BLEND_OVERLAY:
                filter = GPUImageFilterCreator.createBlendFilter(context, GPUImageOverlayBlendFilter.class);
                break;
            case BLEND_SCREEN:
                filter = GPUImageFilterCreator.createBlendFilter(context, GPUImageScreenBlendFilter.class);
                break;
            case BLEND_COLOR:
                filter = GPUImageFilterCreator.createBlendFilter(context, GPUImageColorBlendFilter.class);
                break;
            case BLEND_HUE:
                filter = GPUImageFilterCreator.createBlendFilter(context, GPUImageHueBlendFilter.class);
                break;
            case BLEND_SATURATION:
                filter = GPUImageFilterCreator.createBlendFilter(context, GPUImageSaturationBlendFilter.class);
                break;
            case BLEND_LUMINOSITY:
                filter = GPUImageFilterCreator.createBlendFilter(context, GPUImageLuminosityBlendFilter.class);
                break;
            case BLEND_LINEAR_BURN:
                filter = GPUImageFilterCreator.createBlendFilter(context, GPUImageLinearBurnBlendFilter.class);
                break;
            case BLEND_SOFT_LIGHT:
                filter = GPUImageFilterCreator.createBlendFilter(context, GPUImageSoftLightBlendFilter.class);
                break;
            case BLEND_SUBTRACT:
                filter = GPUImageFilterCreator.createBlendFilter(context, GPUImageSubtractBlendFilter.class);
                break;
            case BLEND_CHROMA_KEY:
                filter = GPUImageFilterCreator.createBlendFilter(context, GPUImageChromaKeyBlendFilter.class);
                break;
            case BLEND_NORMAL:
                filter = GPUImageFilterCreator.createBlendFilter(context, GPUImageNormalBlendFilter.class);
                break;

            // The SCENE_ adjustment cases add brightness, saturation, contrast, sharpen and white
            // balance in that fixed order, each with tuned values. SCENE_MS, SCENE_SN and SCENE_NG
            // then add a highlight-shadow stage, and only SCENE_MS ends with a vignette stage.
            case SCENE_MS: {
                filterlist.add(new GPUImageBrightnessFilter(0.05F));
                filterlist.add(new GPUImageSaturationFilter(1.1582757f));
                filterlist.add(new GPUImageContrastFilter(1.4586205f));
                filterlist.add(new GPUImageSharpenFilter(0.4229886f));
                // White balance takes a single value here, 5270.1147. The HALO cases further down
                // use a two-argument constructor of the same class.
                filterlist.add(new GPUImageWhiteBalanceFilter(5270.1147f));
                filterlist.add(new GPUImageHighlightShadowFilter(0.37659633f, 0.6542146f));
                // A vignette stage built from one number, 1.0161124. The LOMO and SHX_LOMO cases
                // build the same class with no arguments or with 0.95F.
                filterlist.add(new GPUImageVignetteFilter(1.0161124f));

                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SCENE_SN: {
                filterlist.add(new GPUImageBrightnessFilter(0.059866f));
                filterlist.add(new GPUImageSaturationFilter(1.1310344f));
                filterlist.add(new GPUImageContrastFilter(1.1677182f));
                filterlist.add(new GPUImageSharpenFilter(0.5f));
                filterlist.add(new GPUImageWhiteBalanceFilter(6504.31f));
                filterlist.add(new GPUImageHighlightShadowFilter(0.2095685f, 0.8061302f));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SCENE_NG: {
                filterlist.add(new GPUImageBrightnessFilter(0.1591954f));
                filterlist.add(new GPUImageSaturationFilter(1.379885f));
                filterlist.add(new GPUImageContrastFilter(1.265517f));
                filterlist.add(new GPUImageSharpenFilter(0.5287356f));
                filterlist.add(new GPUImageWhiteBalanceFilter(5133.6206f));
                filterlist.add(new GPUImageHighlightShadowFilter(0.26747108f, 0.643678f));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // SCENE_RL, SCENE_SGD and SCENE_FJ stop after the white balance stage, so each of
            // their groups holds five stages.
            case SCENE_RL: {
                filterlist.add(new GPUImageBrightnessFilter(0.0655174f));
                filterlist.add(new GPUImageSaturationFilter(1.7224138f));
                filterlist.add(new GPUImageContrastFilter(1.2310346f));
                filterlist.add(new GPUImageSharpenFilter(0.2804598f));
                filterlist.add(new GPUImageWhiteBalanceFilter(6778.736f));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SCENE_SGD: {
                filterlist.add(new GPUImageBrightnessFilter(0.0201150f));
                filterlist.add(new GPUImageSaturationFilter(1.27528720f));
                filterlist.add(new GPUImageContrastFilter(1.1448278f));
                filterlist.add(new GPUImageSharpenFilter(0.5632186f));
                filterlist.add(new GPUImageWhiteBalanceFilter(5321.839f));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SCENE_FJ: {

                // SCENE_FJ uses round values (0.066, 1.411, 1.231, 0.28, 4500) but keeps the same
                // stage order as the other scene cases.
                filterlist.add(new GPUImageBrightnessFilter(0.0660000f));
                filterlist.add(new GPUImageSaturationFilter(1.4110000f));
                filterlist.add(new GPUImageContrastFilter(1.2310000f));
                filterlist.add(new GPUImageSharpenFilter(0.2800000f));
                filterlist.add(new GPUImageWhiteBalanceFilter(4500.000f));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }


            // Each LEMO_ case extends the scene order with a vignette stage and an RGB stage at
            // the end, giving seven stages, each with its own tuned values.
            case LEMO_JD: {
                filterlist.add(new GPUImageBrightnessFilter(0.06752875F));

                filterlist.add(new GPUImageSaturationFilter(1.547414F));
                filterlist.add(new GPUImageContrastFilter(1.2873555F));
                filterlist.add(new GPUImageSharpenFilter(0.48850575F));
                filterlist.add(new GPUImageWhiteBalanceFilter(5639.368F));
                filterlist.add(new GPUImageVignetteFilter(0.9181035F));
                filterlist.add(new GPUImageRGBFilter(1.0948275F, 1.1954023F, 0.98563224F));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case LEMO_PY: {
                filterlist.add(new GPUImageBrightnessFilter(0.0890805F));
                filterlist.add(new GPUImageSaturationFilter(1.1163793F));
                filterlist.add(new GPUImageContrastFilter(1.2270114F));
                filterlist.add(new GPUImageSharpenFilter(0.534483F));
                filterlist.add(new GPUImageWhiteBalanceFilter(7467.6724F));
                filterlist.add(new GPUImageVignetteFilter(1.3275863F));
                filterlist.add(new GPUImageRGBFilter(1.1666665F, 1.0790232F, 0.7557467F));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case LEMO_PR: {

                filterlist.add(new GPUImageBrightnessFilter(0.10201175F));
                filterlist.add(new GPUImageSaturationFilter(1.2844827F));
                filterlist.add(new GPUImageContrastFilter(1.2356323F));
                filterlist.add(new GPUImageSharpenFilter(0.5114945F));
                filterlist.add(new GPUImageWhiteBalanceFilter(6734.9136F));
                filterlist.add(new GPUImageVignetteFilter(1.3265085F));
                filterlist.add(new GPUImageRGBFilter(1.2715517F, 1.0488505F, 1.0272988F));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case LEMO_PB: {
                filterlist.add(new GPUImageBrightnessFilter(0.04166650F));
                filterlist.add(new GPUImageSaturationFilter(1.086207F));
                filterlist.add(new GPUImageContrastFilter(0.988506F));
                filterlist.add(new GPUImageSharpenFilter(0.37931025F));
                filterlist.add(new GPUImageWhiteBalanceFilter(4400.1436F));
                filterlist.add(new GPUImageVignetteFilter(1.3394397F));
                filterlist.add(new GPUImageRGBFilter(1.0114943F, 1.0100574F, 1.0847702F));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            case LEMO_PO: {
                filterlist.add(new GPUImageBrightnessFilter(0.068966f));
                filterlist.add(new GPUImageSaturationFilter(0.810345f));
                filterlist.add(new GPUImageContrastFilter(1.160920f));
                filterlist.add(new GPUImageSharpenFilter(0.344828f));
                filterlist.add(new GPUImageWhiteBalanceFilter(6522.98830f));
                filterlist.add(new GPUImageVignetteFilter(1.112069f));
                filterlist.add(new GPUImageRGBFilter(1.3160920f, 1.086207f, 0.867816f));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            // LEMO_JDR, LEMO_JDY and LEMO_JDB use exactly the same brightness, saturation,
            // contrast, sharpen and vignette values. They differ only in white balance (5316.092,
            // 7025.8623, 4511.494) and in their three RGB arguments.
            case LEMO_JDR: {
                filterlist.add(new GPUImageBrightnessFilter(0.074713f));
                filterlist.add(new GPUImageSaturationFilter(0.856322f));
                filterlist.add(new GPUImageContrastFilter(1.2183910f));
                filterlist.add(new GPUImageSharpenFilter(0.45977f));
                filterlist.add(new GPUImageWhiteBalanceFilter(5316.092f));
                filterlist.add(new GPUImageVignetteFilter(0.866379f));
                filterlist.add(new GPUImageRGBFilter(1.5172410f, 0.971264f, 0.977012f));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case LEMO_JDY: {
                filterlist.add(new GPUImageBrightnessFilter(0.074713f));
                filterlist.add(new GPUImageSaturationFilter(0.856322f));
                filterlist.add(new GPUImageContrastFilter(1.2183910f));
                filterlist.add(new GPUImageSharpenFilter(0.45977f));
                filterlist.add(new GPUImageWhiteBalanceFilter(7025.8623f));
                filterlist.add(new GPUImageVignetteFilter(0.866379f));
                filterlist.add(new GPUImageRGBFilter(1.431034f, 1.143678f, 0.735632f));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case LEMO_JDB: {
                filterlist.add(new GPUImageBrightnessFilter(0.074713f));
                filterlist.add(new GPUImageSaturationFilter(0.856322f));
                filterlist.add(new GPUImageContrastFilter(1.2183910F));
                filterlist.add(new GPUImageSharpenFilter(0.45977F));
                filterlist.add(new GPUImageWhiteBalanceFilter(4511.494F));
                filterlist.add(new GPUImageVignetteFilter(0.866379F));
                filterlist.add(new GPUImageRGBFilter(1.183908F, 1.114943F, 1.649425F));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            // LEMO_PB2 is the only LEMO_ case with a negative brightness, -0.034483. Its contrast,
            // 0.988506, matches LEMO_PB.
            case LEMO_PB2: {
                filterlist.add(new GPUImageBrightnessFilter(-0.034483F));
                filterlist.add(new GPUImageSaturationFilter(1.040230F));
                filterlist.add(new GPUImageContrastFilter(0.988506F));
                filterlist.add(new GPUImageSharpenFilter(0.275862F));
                filterlist.add(new GPUImageWhiteBalanceFilter(4267.241F));
                filterlist.add(new GPUImageVignetteFilter(1.12069F));
                filterlist.add(new GPUImageRGBFilter(1.149425F, 1.040230F, 0.718391F));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            // Most FILM_ cases start from an ACV file in filter/curves/acv and then add stages
            // whose values are converted by PS2GpuImageValueConversion. The integers written here,
            // such as 30 and -23, are inputs to that converter, not the filter parameters
            // themselves.
            case FILM_A4: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/curves/acv/A4.acv"));
                filterlist.add(new GPUImageContrastFilter(PS2GpuImageValueConversion.getContrastValue(30)));
                filterlist.add(new GPUImageSaturationFilter(PS2GpuImageValueConversion.getSaturaValue(-23)));
                // The hue stage takes its integer, 3, directly with no conversion, unlike the
                // contrast and saturation stages beside it.
                filterlist.add(new GPUImageHueFilter(3));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            case FILM_A5: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/curves/acv/A5.acv"));
                filterlist.add(new GPUImageSaturationFilter(PS2GpuImageValueConversion.getSaturaValue(-30)));
                // Saturation and hue come before contrast here, the reverse of FILM_A4, where
                // contrast comes right after the curve.
                filterlist.add(new GPUImageHueFilter(-7));
                filterlist.add(new GPUImageContrastFilter(PS2GpuImageValueConversion.getContrastValue(100)));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case FILM_A6: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/curves/acv/A6.acv"));
                filterlist.add(new GPUImageContrastFilter(PS2GpuImageValueConversion.getContrastValue(58)));
                filterlist.add(new GPUImageSaturationFilter(PS2GpuImageValueConversion.getSaturaValue(-12)));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case FILM_ADEN: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/curves/acv/ADEN.acv"));
                filterlist.add(new GPUImageSaturationFilter(PS2GpuImageValueConversion.getSaturaValue(-52)));
                filterlist.add(new GPUImageContrastFilter(PS2GpuImageValueConversion.getContrastValue(-25)));
                filterlist.add(new GPUImageHueFilter(-5));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case FILM_B1: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/curves/acv/B1.acv"));
                filterlist.add(new GPUImageSaturationFilter(PS2GpuImageValueConversion.getSaturaValue(-100)));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // FILM_B5 has no ACV curve: only converted saturation -100 and converted contrast 100.
            // FILM_B1 and FILM_X1 pass the same -100 to the saturation converter.
            case FILM_B5: {
                filterlist.add(new GPUImageSaturationFilter(PS2GpuImageValueConversion.getSaturaValue(-100)));
                filterlist.add(new GPUImageContrastFilter(PS2GpuImageValueConversion.getContrastValue(100)));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // Ends with a brightness stage whose value comes from getHighlightsValue(5). FILM_M5
            // sends the same converter call to a highlight-shadow stage.
            case FILM_CREMA: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/curves/acv/CREMA.acv"));
                filterlist.add(new GPUImageSaturationFilter(PS2GpuImageValueConversion.getSaturaValue(-33)));
                filterlist.add(new GPUImageContrastFilter(PS2GpuImageValueConversion.getContrastValue(-50)));
                filterlist.add(new GPUImageBrightnessFilter(PS2GpuImageValueConversion.getHighlightsValue(5)));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case FILM_HB1: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/curves/acv/HB1.acv"));
                filterlist.add(new GPUImageContrastFilter(PS2GpuImageValueConversion.getContrastValue(100)));
                filterlist.add(new GPUImageSaturationFilter(PS2GpuImageValueConversion.getSaturaValue(-40)));
                filterlist.add(new GPUImageHueFilter(-7));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case FILM_LUDWIG: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/curves/acv/LUDWING.acv"));
                filterlist.add(new GPUImageContrastFilter(PS2GpuImageValueConversion.getContrastValue(64)));
                filterlist.add(new GPUImageSaturationFilter(PS2GpuImageValueConversion.getSaturaValue(-20)));
                filterlist.add(new GPUImageHueFilter(8));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // GPUImageHighlightShadowFilter gets a single converted argument here, unlike the
            // two-argument form used by HIGHLIGHT_SHADOW and the SCENE_ cases.
            case FILM_M5: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/curves/acv/M5.acv"));
                filterlist.add(new GPUImageSaturationFilter(PS2GpuImageValueConversion.getSaturaValue(-20)));
                filterlist.add(new GPUImageContrastFilter(PS2GpuImageValueConversion.getContrastValue(50)));
                filterlist.add(new GPUImageHighlightShadowFilter(PS2GpuImageValueConversion.getHighlightsValue(5)));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case FILM_SLUMBER: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/curves/acv/SLUMBER.acv"));
                filterlist.add(new GPUImageSaturationFilter(PS2GpuImageValueConversion.getSaturaValue(-40)));
                filterlist.add(new GPUImageContrastFilter(PS2GpuImageValueConversion.getContrastValue(-7)));
                filterlist.add(new GPUImageHueFilter(5));
                filterlist.add(new GPUImageHighlightShadowFilter(PS2GpuImageValueConversion.getHighlightsValue(7)));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // A color stage follows the curve, saturation, contrast and hue stages.
            case FILM_T1: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/curves/acv/T1.acv"));
                filterlist.add(new GPUImageSaturationFilter(PS2GpuImageValueConversion.getSaturaValue(-4)));
                filterlist.add(new GPUImageContrastFilter(PS2GpuImageValueConversion.getContrastValue(-50)));
                filterlist.add(new GPUImageHueFilter(-1));
                GPUImageColorFilter gpuImageColorFilter = new GPUImageColorFilter(0xff888888);
                // setMix(0.45f) is called before the color stage is added, so the instance already
                // has the mix set when the group receives it.
                gpuImageColorFilter.setMix(0.45f);
                filterlist.add(gpuImageColorFilter);
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // The X1 curve, then converted saturation -100 and converted contrast 26.
            case FILM_X1: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/curves/acv/X1.acv"));
                filterlist.add(new GPUImageSaturationFilter(PS2GpuImageValueConversion.getSaturaValue(-100)));
                filterlist.add(new GPUImageContrastFilter(PS2GpuImageValueConversion.getContrastValue(26)));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            // Every SCENE_W_ case except SCENE_W_LOWSAT configures one
            // GPUImageSceneLevelControlFilter through setSceneParameter and wraps it alone in a
            // group.
            case SCENE_W_FIREWORK: {
                GPUImageSceneLevelControlFilter fireWorkLevelControlFilter = new GPUImageSceneLevelControlFilter();
                // Values written as n / 255 turn a number on a 0 to 255 scale into one on a 0 to 1
                // scale; here 180.0F / 255.0f is about 0.706. Both operands are float, so nothing
                // is lost to integer division.
                fireWorkLevelControlFilter.setSceneParameter(0.0f, 0.81f, 180.0F / 255.0f, 0.0f, 1.0f);
                filterlist.add(fireWorkLevelControlFilter);
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            case SCENE_W_NIGHT: {
                GPUImageSceneLevelControlFilter nightLevelControlFilter = new GPUImageSceneLevelControlFilter();
                // 15/255 is about 0.059 and 193/255 about 0.757. The second argument, 1.8, is the
                // largest second argument among these level cases.
                nightLevelControlFilter.setSceneParameter(15.0F / 255.0f, 1.8f, 193.0F / 255.0f, 0.0f, 1.0f);
                filterlist.add(nightLevelControlFilter);
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            case SCENE_W_SUNSET: {
                GPUImageSceneLevelControlFilter sunsetLevelControlFilter = new GPUImageSceneLevelControlFilter();
                // SCENE_W_SUNSET and SCENE_W_DARKEN pass 1.0 as the third argument. The other
                // level cases pass n / 255 values below 1, from 180/255 up to 232/255.
                sunsetLevelControlFilter.setSceneParameter(0.0f, 0.75f, 1.0f, 0.0f, 1.0f);
                filterlist.add(sunsetLevelControlFilter);
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            case SCENE_W_BACKLIT: {
                GPUImageSceneLevelControlFilter backlitLevelControlFilter = new GPUImageSceneLevelControlFilter();
                backlitLevelControlFilter.setSceneParameter(30.0F / 255.0f, 1.2f, 232.0F / 255.0f, 0.0f, 1.0f);
                filterlist.add(backlitLevelControlFilter);
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            case SCENE_W_BRIGHTEN: {
                GPUImageSceneLevelControlFilter brightenLevelControlFilter = new GPUImageSceneLevelControlFilter();
                brightenLevelControlFilter.setSceneParameter(0.0f, 1.5f, 202.0F / 255.0f, 0.0f, 1.0f);
                filterlist.add(brightenLevelControlFilter);
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            case SCENE_W_DARKEN: {
                GPUImageSceneLevelControlFilter darkenLevelControlFilter = new GPUImageSceneLevelControlFilter();
                darkenLevelControlFilter.setSceneParameter(14.0F / 255.0f, 0.64f, 1.0f, 0.0f, 1.0f);
                filterlist.add(darkenLevelControlFilter);
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            // The only SCENE_W_ case that sets no parameters: a GPUImageSceneLowSaturationFilter
            // as constructed, still wrapped in a group.
            case SCENE_W_LOWSAT: {
                GPUImageSceneLowSaturationFilter lowSaturationFilter = new GPUImageSceneLowSaturationFilter();
                filterlist.add(lowSaturationFilter);
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            case SCENE_W_HIGHSAT: {
                GPUImageSceneLevelControlFilter highsatLevelControlFilter = new GPUImageSceneLevelControlFilter();
                highsatLevelControlFilter.setSceneParameter(17.0F / 255.0f, 1.0f, 192.0F / 255.0f, 0.0f, 1.0f);
                filterlist.add(highsatLevelControlFilter);
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // The SCENE_F_ cases, and the SCENE_WN_ cases after them, each wrap one tone-curve map
            // from a JPEG in filter/Scene or filter/SceneW. They differ only in the file name.
            case SCENE_F_BACKLIT:
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/Scene/scene_backlit.jpg", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;

            case SCENE_F_CLOUDY:
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/Scene/scene_cloudy.jpg", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;

            case SCENE_F_DARKEN:
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/Scene/scene_darken.jpg", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;

            case SCENE_F_FLASH:
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/Scene/scene_flash.jpg", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;

            case SCENE_F_FLUORESCENT:
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/Scene/scene_fluorescent.jpg", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;

            case SCENE_F_FOOD:
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/Scene/scene_food.jpg", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;

            case SCENE_F_LANDSCAPE:
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/Scene/scene_landscape.jpg", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;

            case SCENE_F_NIGHT:
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/Scene/scene_night.jpg", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;

            case SCENE_F_PORTRAIT:
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/Scene/scene_portrait.jpg", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;

            case SCENE_F_SANDSNOW:
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/Scene/scene_sandsnow.jpg", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;

            case SCENE_F_SHADE:
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/Scene/scene_shade.jpg", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;

            case SCENE_F_SUNSET:
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/Scene/scene_sunset.jpg", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;

            case SCENE_F_THEATRE:
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/Scene/scene_theatre.jpg", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;


            case SCENE_WN_FENGJING:
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/SceneW/scene_w_fengjing.jpg", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;

            case SCENE_WN_SHIWU:
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/SceneW/scene_w_shiwu.jpg", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            case SCENE_WN_YANHUO:
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/SceneW/scene_w_yanhuo.jpg", GPUImageToneCurveMapFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;

            // The named ACV cases from SURI through SOPHIA each wrap one curve from
            // filter/name_acv in a group. LILIANE reads Lily.acv, so a file name does not always
            // match its constant.
            case SURI:
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/name_acv/Suri.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;

            case TAYLOR:
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/name_acv/Taylor.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;

            case MONROE:
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/name_acv/Monroe.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;

            case SHIRLEY:
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/name_acv/Shirley.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;

            case HEPBURN:
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/name_acv/Hepburn.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;

            case LILIANE:
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/name_acv/Lily.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;

            case ALSA:
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/name_acv/Alsa.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;

            case GARBO:
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/name_acv/Garbo.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;

            case INGRID:
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/name_acv/Ingrid.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;

            case MIHO:
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/name_acv/Miho.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;

            case BETTY:
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/name_acv/Betty.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;

            case SOPHIA:
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/name_acv/Sophia.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;

            // Identical to BWRetro step by step, including moving the centre to (0.35, 0.35) after
            // the first two stages; only the final ACV file differs.
            case VIVIEN: {
                filterlist.add(new GPUImageSaturationFilter(0.0f));
                filterlist.add(new GPUImageExposureFilter(-0.5f));
                centerPoint.x = 0.35f;
                centerPoint.y = 0.35f;
                filterlist.add(new GPUImageVignetteExposureFilter(centerPoint, 0.2f, -0.5f, 0.4f, 0.85f));
                filterlist.add(new GPUImageVignetteContrastFilter(centerPoint, 0.7f, 1.2f, 0.2f, 0.75f));
                filterlist.add(new GPUImageVignetteSharpenFilter(centerPoint, 0.18f, -0.45f, 0.2f, 0.75f));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/name_acv/Vivien.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            // The same two stages, in the same order and from the same Kopan map, as INKWELL.
            case AUDREY:
                filterlist.add(GPUImageFilterCreator.createFilterForTwoInputFilter(context, "filter/BW/Kopan/map.png", GPUImageToneCurveMapFilter.class));
                filterlist.add(new GPUImageSaturationFilter(0.0f));
                filter = new GPUImageFilterGroup(filterlist);
                break;

            // Several LOMO cases lower a curve with setMix before adding it, and every numbered
            // LOMO case ends with a default-constructed vignette.
            case LOMO1: {
                GPUImageFilter gpuImageFilterLomo = GPUImageFilterCreator.createACVCurveFilter(context, "filter/lomo/l1.acv");
                // setMix(0.6F) is applied to the instance that createACVCurveFilter returned, so
                // that configured object is the one the group receives.
                gpuImageFilterLomo.setMix(0.6F);
                filterlist.add(gpuImageFilterLomo);
                filterlist.add(new GPUImageVignetteFilter());
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // Adds a grayscale stage before the mixed curve; otherwise the same shape as LOMO1,
            // with l2.acv.
            case LOMO2: {
                filterlist.add(new GPUImageGrayscaleFilter());
                GPUImageFilter gpuImageFilterLomo = GPUImageFilterCreator.createACVCurveFilter(context, "filter/lomo/l2.acv");
                gpuImageFilterLomo.setMix(0.6F);
                filterlist.add(gpuImageFilterLomo);
                filterlist.add(new GPUImageVignetteFilter());
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // The LOMO1 shape with a stronger mix of 0.875.
            case LOMO3: {
                GPUImageFilter gpuImageFilterLomo = GPUImageFilterCreator.createACVCurveFilter(context, "filter/lomo/l3.acv");
                gpuImageFilterLomo.setMix(0.875F);
                filterlist.add(gpuImageFilterLomo);
                filterlist.add(new GPUImageVignetteFilter());
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            /*****************SHX_LOMO**************************/
            case SHX_LOMO_1: {
                // Each SHX_LOMO case puts a vignette built with 0.95F before its curve from
                // filter/shx_lomo. The numbered LOMO cases do the opposite and end with the
                // vignette.
                filterlist.add(new GPUImageVignetteFilter(0.95F));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_lomo/shx_lomo_1.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_LOMO_2: {
                filterlist.add(new GPUImageVignetteFilter(0.95F));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_lomo/shx_lomo_2.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_LOMO_3: {
                filterlist.add(new GPUImageVignetteFilter(0.95F));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_lomo/shx_lomo_3.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_LOMO_4: {
                filterlist.add(new GPUImageVignetteFilter(0.95F));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_lomo/shx_lomo_4.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_LOMO_5: {
                filterlist.add(new GPUImageVignetteFilter(0.95F));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_lomo/shx_lomo_5.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_LOMO_6: {
                filterlist.add(new GPUImageVignetteFilter(0.95F));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_lomo/shx_lomo_6.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_LOMO_7: {
                filterlist.add(new GPUImageVignetteFilter(0.95F));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_lomo/shx_lomo_7.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_LOMO_8: {
                filterlist.add(new GPUImageVignetteFilter(0.95F));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_lomo/shx_lomo_8.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_LOMO_9: {
                filterlist.add(new GPUImageVignetteFilter(0.95F));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_lomo/shx_lomo_9.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_LOMO_10: {
                filterlist.add(new GPUImageVignetteFilter(0.95F));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_lomo/shx_lomo_10.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_LOMO_11: {
                filterlist.add(new GPUImageVignetteFilter(0.95F));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_lomo/shx_lomo_11.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_LOMO_12: {
                // SHX_LOMO_12 is the only SHX_LOMO case that passes a second argument, 0.5f, to
                // the vignette constructor.
                filterlist.add(new GPUImageVignetteFilter(0.95F, 0.5f));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_lomo/shx_lomo_12.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            /*****************SHX_PURE**************************/
            case SHX_PURE_1: {
                // SHX_PURE_1 to SHX_PURE_8 each wrap only a curve from filter/shx_pure, whose file
                // number matches the constant's number.
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_pure/shx_pure_1.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_PURE_2: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_pure/shx_pure_2.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_PURE_3: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_pure/shx_pure_3.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_PURE_4: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_pure/shx_pure_4.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_PURE_5: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_pure/shx_pure_5.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_PURE_6: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_pure/shx_pure_6.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_PURE_7: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_pure/shx_pure_7.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_PURE_8: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_pure/shx_pure_8.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            /*****************SHX_PURE_S*****************/
            case SHX_PURE_S_1: {
                // The _S variants put a fixed saturation stage before the curve: 0.7 for
                // SHX_PURE_S, 0.6 for SHX_FILM_S and 0.57 for SHX_RETRO_S. Each reads its curves
                // from its own _s folder.
                filterlist.add(new GPUImageSaturationFilter(0.7f));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_pure_s/shx_pure_s_1.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_PURE_S_2: {
                filterlist.add(new GPUImageSaturationFilter(0.7f));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_pure_s/shx_pure_s_2.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_PURE_S_3: {
                filterlist.add(new GPUImageSaturationFilter(0.7f));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_pure_s/shx_pure_s_3.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_PURE_S_4: {
                filterlist.add(new GPUImageSaturationFilter(0.7f));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_pure_s/shx_pure_s_4.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_PURE_S_5: {
                filterlist.add(new GPUImageSaturationFilter(0.7f));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_pure_s/shx_pure_s_5.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_PURE_S_6: {
                filterlist.add(new GPUImageSaturationFilter(0.7f));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_pure_s/shx_pure_s_6.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_PURE_S_7: {
                filterlist.add(new GPUImageSaturationFilter(0.7f));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_pure_s/shx_pure_s_7.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_PURE_S_8: {
                filterlist.add(new GPUImageSaturationFilter(0.7f));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_pure_s/shx_pure_s_8.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_PURE_S_9: {
                filterlist.add(new GPUImageSaturationFilter(0.7f));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_pure_s/shx_pure_s_9.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_PURE_S_10: {
                filterlist.add(new GPUImageSaturationFilter(0.7f));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_pure_s/shx_pure_s_10.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_PURE_S_11: {
                filterlist.add(new GPUImageSaturationFilter(0.7f));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_pure_s/shx_pure_s_11.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_PURE_S_12: {
                filterlist.add(new GPUImageSaturationFilter(0.7f));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_pure_s/shx_pure_s_12.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            /*****************SHX_FILM**************************/
            case SHX_FILM_1: {
                // Curve-only cases that read filter/shx_film/shx_film_n.acv for constant n, from 1
                // to 10.
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_film/shx_film_1.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_FILM_2: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_film/shx_film_2.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_FILM_3: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_film/shx_film_3.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_FILM_4: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_film/shx_film_4.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_FILM_5: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_film/shx_film_5.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_FILM_6: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_film/shx_film_6.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_FILM_7: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_film/shx_film_7.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_FILM_8: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_film/shx_film_8.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_FILM_9: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_film/shx_film_9.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_FILM_10: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_film/shx_film_10.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            /*****************SHX_FILM_S*****************/
            case SHX_FILM_S_1: {
                // Saturation 0.6, then the shx_film_s curve with the same number.
                filterlist.add(new GPUImageSaturationFilter(0.6f));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_film_s/shx_film_s_1.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_FILM_S_2: {
                filterlist.add(new GPUImageSaturationFilter(0.6f));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_film_s/shx_film_s_2.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_FILM_S_3: {
                filterlist.add(new GPUImageSaturationFilter(0.6f));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_film_s/shx_film_s_3.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_FILM_S_4: {
                filterlist.add(new GPUImageSaturationFilter(0.6f));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_film_s/shx_film_s_4.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_FILM_S_5: {
                filterlist.add(new GPUImageSaturationFilter(0.6f));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_film_s/shx_film_s_5.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_FILM_S_6: {
                filterlist.add(new GPUImageSaturationFilter(0.6f));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_film_s/shx_film_s_6.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            /*****************SHX_RETRO**************************/
            case SHX_RETRO_1: {
                // Thirteen curve-only cases that read from filter/shx_retro.
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_retro/shx_retro_1.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_RETRO_2: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_retro/shx_retro_2.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_RETRO_3: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_retro/shx_retro_3.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_RETRO_4: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_retro/shx_retro_4.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_RETRO_5: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_retro/shx_retro_5.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_RETRO_6: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_retro/shx_retro_6.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_RETRO_7: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_retro/shx_retro_7.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_RETRO_8: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_retro/shx_retro_8.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_RETRO_9: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_retro/shx_retro_9.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_RETRO_10: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_retro/shx_retro_10.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_RETRO_11: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_retro/shx_retro_11.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_RETRO_12: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_retro/shx_retro_12.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_RETRO_13: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_retro/shx_retro_13.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            /*****************SHX_RETRO_S*****************/
            case SHX_RETRO_S_1: {
                // Saturation 0.57, then the shx_retro_s curve with the same number.
                filterlist.add(new GPUImageSaturationFilter(0.57f));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_retro_s/shx_retro_s_1.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_RETRO_S_2: {
                filterlist.add(new GPUImageSaturationFilter(0.57f));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_retro_s/shx_retro_s_2.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_RETRO_S_3: {
                filterlist.add(new GPUImageSaturationFilter(0.57f));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_retro_s/shx_retro_s_3.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_RETRO_S_4: {
                filterlist.add(new GPUImageSaturationFilter(0.57f));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_retro_s/shx_retro_s_4.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SHX_RETRO_S_5: {
                filterlist.add(new GPUImageSaturationFilter(0.57f));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/shx_retro_s/shx_retro_s_5.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            // Six stages: saturation 0.63, levels, the l4 curve, an overlay blend, opacity 0.14
            // and the vignette.
            case LOMO4: {
                filterlist.add(new GPUImageSaturationFilter(0.63f));
                GPUImageLevelsFilter levels = new GPUImageLevelsFilter();
                // setMin gets three values here: 0.0, 0.71 and 227f / 255f, about 0.890. Other
                // cases call the five-value form of setMin.
                levels.setMin(0.0f, 0.71f, 227f / 255f);
                filterlist.add(levels);
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/lomo/l4.acv"));
                // This overlay blend uses the class-only createBlendFilter overload, with no image
                // and no constant, like the BLEND_ cases.
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, GPUImageOverlayBlendFilter.class));
                // The opacity stage follows the blend, so it comes after every color change in
                // this chain except the vignette.
                filterlist.add(new GPUImageOpacityFilter(0.14f));
                filterlist.add(new GPUImageVignetteFilter());
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // The LOMO1 shape with l5.acv at mix 0.9.
            case LOMO5: {
                GPUImageFilter gpuImageFilterLomo = GPUImageFilterCreator.createACVCurveFilter(context, "filter/lomo/l5.acv");
                gpuImageFilterLomo.setMix(0.9F);
                filterlist.add(gpuImageFilterLomo);
                filterlist.add(new GPUImageVignetteFilter());
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // Saturation 0.75, then the l6 curve with no mix set, then the vignette.
            case LOMO6: {
                filterlist.add(new GPUImageSaturationFilter(0.75f));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/lomo/l6.acv"));
                filterlist.add(new GPUImageVignetteFilter());
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case LOMO7: {
                GPUImageLevelsFilter levels = new GPUImageLevelsFilter();
                levels.setMin(0.0f, 0.42f, 235f / 255f);
                // setRedMin takes five values: 0, 1.56, 179/255 (about 0.702), 100/255 (about
                // 0.392) and 123/255 (about 0.482). It is called after the three-value setMin on
                // the same instance, so both settings belong to one levels stage.
                levels.setRedMin(0, 1.56f, 179f / 255f, 100f / 255f, 123f / 255f);
                filterlist.add(levels);
                filterlist.add(new GPUImageVignetteFilter());
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case LOMO8: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/lomo/l8.acv"));
                GPUImageColorBalanceFilter gpuImageFilterLomColor = new GPUImageColorBalanceFilter();
                // Only the shadows triple is set, to {-0.1, -0.135, 0.0}, and preserve-luminosity
                // is turned off; midtones and highlights are not set here. The array is created
                // inline, not taken from the shared arrays.
                gpuImageFilterLomColor.setShowdows(new float[]{-0.1f, -0.135f, 0.0f});
                gpuImageFilterLomColor.setPreserveLuminosity(false);
                filterlist.add(gpuImageFilterLomColor);
                filterlist.add(new GPUImageVignetteFilter());
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case LOMO9: {
                GPUImageFilter gpuImageFilterLomo = GPUImageFilterCreator.createACVCurveFilter(context, "filter/lomo/l9.acv");
                gpuImageFilterLomo.setMix(0.6F);
                filterlist.add(gpuImageFilterLomo);
                GPUImageLevelsFilter levels = new GPUImageLevelsFilter();
                // The third value, 255f / 255f, is exactly 1.0. 204/255 is 0.8, 34/255 is about
                // 0.133 and 220/255 is about 0.863.
                levels.setMin(0, 204f / 255f, 255f / 255f, 34f / 255f, 220f / 255f);
                filterlist.add(levels);
                filterlist.add(new GPUImageVignetteFilter());
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // Saturation 0.85, then the l10 curve at mix 0.55.
            case LOMO10: {
                filterlist.add(new GPUImageSaturationFilter(0.85f));
                GPUImageFilter gpuImageFilterLomo = GPUImageFilterCreator.createACVCurveFilter(context, "filter/lomo/l10.acv");
                gpuImageFilterLomo.setMix(0.55F);
                filterlist.add(gpuImageFilterLomo);
                filterlist.add(new GPUImageVignetteFilter());
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case LOMO11: {
                // Uses the three-array constructor with new inline arrays for shadows, midtones
                // and highlights, in that order. That order matches the shared-array calls further
                // down.
                GPUImageColorBalanceFilter gpuImageFilterLomColor = new GPUImageColorBalanceFilter(new float[]{0.0f, -0.05f, 0.0f},
                        new float[]{-0.12f, 0.09f, -0.03f}, new float[]{0.0f, -0.065f, 0.13f});
                filterlist.add(gpuImageFilterLomColor);
                // This createBlendFilter overload takes an int constant before the class instead
                // of an image path. The same pattern appears again in the later LOMO, SWEET and
                // FADE cases.
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, 0x33780900, GPUImageExclusionBlendFilter.class));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/lomo/l11.acv"));
                filterlist.add(new GPUImageVignetteFilter());
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case LOMO12: {
                // Starts with opacity 0.6, then a color balance with shadows and midtones set and
                // preserve-luminosity off, then two constant blends (soft light, then lighten),
                // and finally the vignette.
                filterlist.add(new GPUImageOpacityFilter(0.6f));
                GPUImageColorBalanceFilter gpuImageFilterLomColor = new GPUImageColorBalanceFilter();
                gpuImageFilterLomColor.setShowdows(new float[]{0.0f, 0.0f, 0.105f});
                gpuImageFilterLomColor.setMidtones(new float[]{-0.23f, 0.01f, -0.16f});
                gpuImageFilterLomColor.setPreserveLuminosity(false);
                filterlist.add(gpuImageFilterLomColor);
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, 0xffacbee4, GPUImageSoftLightBlendFilter.class));
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, 0xff002663, GPUImageLightenBlendFilter.class));
                filterlist.add(new GPUImageVignetteFilter());
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // Only a constant soft-light blend and the vignette.
            case LOMO13: {
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, 0xff6cb5e9, GPUImageSoftLightBlendFilter.class));
                filterlist.add(new GPUImageVignetteFilter());
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // Saturation 1.21, the l14 curve, a constant exclusion blend, a default sharpen stage
            // and the vignette.
            case LOMO14: {
                filterlist.add(new GPUImageSaturationFilter(1.21f));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/lomo/l14.acv"));
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, 0xff090925, GPUImageExclusionBlendFilter.class));
                filterlist.add(new GPUImageSharpenFilter());
                filterlist.add(new GPUImageVignetteFilter());
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case LOMO15: {
                GPUImageLevelsFilter levels = new GPUImageLevelsFilter();
                levels.setMin(0.0f, 1.0f, 1.0f, 29.0f / 255.0f, 223.0f / 255.0f);
                filterlist.add(levels);
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/lomo/l15.acv"));
                // levels is pointed at a new instance, so the first levels stage already in the
                // list keeps its own settings. Calling setMin on the old object instead would
                // change the stage that is already in the list.
                levels = new GPUImageLevelsFilter();
                levels.setMin(45.0f / 255.0f, 1.16f, 224.0f / 255.0f, 22.0f / 255.0f, 219.0f / 255.0f);
                filterlist.add(levels);
                filterlist.add(new GPUImageVignetteFilter());
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case LOMO16: {
                GPUImageLevelsFilter levels = new GPUImageLevelsFilter();
                levels.setMin(30f / 255f, 0.7f, 1f, 49f / 255f, 1f);
                filterlist.add(levels);
                GPUImageFilter gpuImageFilterLomo = GPUImageFilterCreator.createACVCurveFilter(context, "filter/lomo/l16.acv");
                gpuImageFilterLomo.setMix(0.6F);
                filterlist.add(gpuImageFilterLomo);
                // A second curve stage built from the same l16.acv file. Only the first one gets
                // setMix(0.6F), so the list holds two separate curve instances with different mix
                // settings.
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/lomo/l16.acv"));
                filterlist.add(new GPUImageVignetteFilter());
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case LOMO17: {
                // Three inline arrays for shadows, midtones and highlights. They are followed by
                // levels with 9/255, 1.74, 206/255, 25/255 and 229/255, then opacity 0.6 and the
                // vignette.
                GPUImageColorBalanceFilter gpuImageFilterLomColor = new GPUImageColorBalanceFilter(new float[]{-0.210f, -0.040f, 0.365f},
                        new float[]{-0.115f, 0.065f, 0.150f}, new float[]{0.210f, -0.010f, -0.335f});
                filterlist.add(gpuImageFilterLomColor);

                GPUImageLevelsFilter levels = new GPUImageLevelsFilter();
                levels.setMin(9f / 255f, 1.74f, 206f / 255f, 25f / 255f, 229f / 255f);
                filterlist.add(levels);
                filterlist.add(new GPUImageOpacityFilter(0.6f));
                filterlist.add(new GPUImageVignetteFilter());
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // Levels with 0.6 in the middle position, the l18 curve, and a hue filter from its
            // no-argument constructor, so the hue amount is whatever that class sets by default.
            case LOMO18: {
                GPUImageLevelsFilter levels = new GPUImageLevelsFilter();
                levels.setMin(0f / 255f, 0.6f, 1f);
                filterlist.add(levels);
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/lomo/l18.acv"));
                filterlist.add(new GPUImageHueFilter());
                filterlist.add(new GPUImageVignetteFilter());
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // Nine stages that alternate brightness and contrast around a curve and a color
            // balance. Brightness -0.25 and contrast 2.0 come before the curve; the pairs
            // 0.27/0.76 and 0.03/1.11 come after the color balance.
            case LOMO19: {
                filterlist.add(new GPUImageBrightnessFilter(-0.25f));
                filterlist.add(new GPUImageContrastFilter(2.0f));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/lomo/l19.acv"));
                // Passes false as a fourth argument, as the shared-array calls in LOMO24 and
                // LOMO25 also do.
                filterlist.add(new GPUImageColorBalanceFilter(new float[]{0.0f, -0.025f, 0.12f},
                        new float[]{0.0f, 0.0f, 0.31f}, new float[]{0.0f, -0.015f, -0.065f}, false));
                filterlist.add(new GPUImageBrightnessFilter(0.27f));
                filterlist.add(new GPUImageContrastFilter(0.76f));
                filterlist.add(new GPUImageBrightnessFilter(0.03f));
                filterlist.add(new GPUImageContrastFilter(1.11f));
                filterlist.add(new GPUImageVignetteFilter());
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // Contrast 1.25 before the l20 curve.
            case LOMO20: {
                filterlist.add(new GPUImageContrastFilter(1.25f));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/lomo/l20.acv"));
                filterlist.add(new GPUImageVignetteFilter());
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // A single color balance with only midtones set, {-0.125, 0, 0.135}, and
            // preserve-luminosity off.
            case LOMO21: {
                GPUImageColorBalanceFilter gpuImageFilterLomColor = new GPUImageColorBalanceFilter();
                gpuImageFilterLomColor.setMidtones(new float[]{-0.125f, 0.0f, 0.135f});
                gpuImageFilterLomColor.setPreserveLuminosity(false);
                filterlist.add(gpuImageFilterLomColor);
                filterlist.add(new GPUImageVignetteFilter());
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case LOMO22: {
                GPUImageColorBalanceFilter gpuImageFilterLomColor = new GPUImageColorBalanceFilter();
                gpuImageFilterLomColor.setMidtones(new float[]{0.195f, 0.0f, -0.370f});
                filterlist.add(gpuImageFilterLomColor);
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, 0xfffff5cb, GPUImageMultiplyBlendFilter.class));
                // The variable is pointed at a new GPUImageColorBalanceFilter instead of reusing
                // the one already added. The two color balance stages therefore keep separate
                // midtones: {0.195, 0.0, -0.370} before the multiply blend and {0.315, 0.0, 0.0}
                // after it.
                gpuImageFilterLomColor = new GPUImageColorBalanceFilter();
                gpuImageFilterLomColor.setMidtones(new float[]{0.315f, 0.0f, 0.0f});
                filterlist.add(gpuImageFilterLomColor);
                filterlist.add(new GPUImageVignetteFilter());
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // The LOMO22 shape, with midtones {0.415, 0, 0} before the blend and {-0.240, 0,
            // 0.110} after it.
            case LOMO23: {
                GPUImageColorBalanceFilter gpuImageFilterLomColor = new GPUImageColorBalanceFilter();
                gpuImageFilterLomColor.setMidtones(new float[]{0.415f, 0.0f, 0.000f});
                filterlist.add(gpuImageFilterLomColor);
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, 0xfffff5cb, GPUImageMultiplyBlendFilter.class));
                gpuImageFilterLomColor = new GPUImageColorBalanceFilter();
                gpuImageFilterLomColor.setMidtones(new float[]{-0.240f, 0.0f, 0.110f});
                filterlist.add(gpuImageFilterLomColor);
                filterlist.add(new GPUImageVignetteFilter());
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // Builds four color balance stages from the shared shadows, midtones and highLights
            // arrays, rewriting entries between constructions. The values listed for each stage
            // are the array contents when its constructor runs. Whether an earlier stage still
            // holds those values afterwards depends on whether GPUImageColorBalanceFilter copies
            // the arrays.
            case LOMO24: {
                midtones[0] = -0.315f;
                midtones[1] = -0.085f;
                midtones[2] = 0.230f;
                highLights[2] = -0.5f;
                // At this point midtones is {-0.315, -0.085, 0.230}, highLights is {0, 0, -0.5},
                // and shadows is all zero, since nothing in this call has written to it.
                filterlist.add(new GPUImageColorBalanceFilter(shadows, midtones, highLights));
                GPUImageLevelsFilter levels = new GPUImageLevelsFilter();
                levels.setMin(0f / 255f, 1.23f, 195f / 255f);
                filterlist.add(levels);
                // The second stage sees midtones {0.125, 0.0, 0.185}, with highLights reset to all
                // zero. Every midtone entry is written here, so none of the first stage's midtone
                // values carry over.
                midtones[0] = 0.125f;
                midtones[1] = 0.0f;
                midtones[2] = 0.185f;
                highLights[2] = 0.0f;
                filterlist.add(new GPUImageColorBalanceFilter(shadows, midtones, highLights, false));
                // Only entries 0 and 2 are rewritten, so the third stage's midtones are {-0.190,
                // 0.0, 0.220}; entry 1 keeps the 0.0 written just above.
                midtones[0] = -0.190f;
                midtones[2] = 0.220f;
                filterlist.add(new GPUImageColorBalanceFilter(shadows, midtones, highLights, false));
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, 0xfffff7c8, GPUImageMultiplyBlendFilter.class));
                // The fourth stage, added after the multiply blend, gets midtones {-0.305, -0.095,
                // -0.105}, with shadows and highLights still all zero.
                midtones[0] = -0.305f;
                midtones[1] = -0.095f;
                midtones[2] = -0.105f;
                filterlist.add(new GPUImageColorBalanceFilter(shadows, midtones, highLights, false));
                filterlist.add(new GPUImageVignetteFilter());
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case LOMO25: {
                // First stage: midtones {0, 0, -0.195}, highLights {0, 0.145, 0}, shadows {0, 0,
                // 0.330}. Every entry not written here is still zero, because the arrays are
                // created fresh in each call.
                midtones[2] = -0.195f;
                highLights[1] = 0.145f;
                shadows[2] = 0.330f;
                filterlist.add(new GPUImageColorBalanceFilter(shadows, midtones, highLights, false));
                // The second stage rewrites every entry the first stage set: midtones {-0.450,
                // -0.320, -0.450}, highLights {-0.085, 0.0, 0}, shadows back to all zero.
                // Resetting highLights[1] and shadows[2] to 0 keeps the first stage's values out
                // of this one.
                midtones[0] = -0.450f;
                midtones[1] = -0.320f;
                midtones[2] = -0.450f;
                highLights[0] = -0.085f;
                highLights[1] = 0.0f;
                shadows[2] = 0.0f;
                filterlist.add(new GPUImageColorBalanceFilter(shadows, midtones, highLights, false));
                filterlist.add(new GPUImageVignetteFilter());
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case LOMO26: {
                // One color balance from the shared arrays: midtones {0, -0.290, -0.145},
                // highLights {0, 0, 0.175}, shadows {-0.490, 0, 0}. It is followed by a constant
                // multiply blend and the vignette.
                midtones[1] = -0.290f;
                midtones[2] = -0.145f;
                highLights[2] = 0.175f;
                shadows[0] = -0.490f;
                filterlist.add(new GPUImageColorBalanceFilter(shadows, midtones, highLights));
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, 0x84ffd270, GPUImageMultiplyBlendFilter.class));
                filterlist.add(new GPUImageVignetteFilter());
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case LOMO27: {
                midtones[2] = -0.125f;
                highLights[2] = 0.130f;
                shadows[0] = -0.490f;
                filterlist.add(new GPUImageColorBalanceFilter(shadows, midtones, highLights));
                // Each value set for the first stage is reset to 0 before the second stage is
                // built. Only shadows[2] gets a new value, 0.340, so that is the second stage's
                // only non-zero entry.
                midtones[2] = 0.0f;
                highLights[2] = 0.0f;
                shadows[0] = 0.0f;
                shadows[2] = 0.340f;
                filterlist.add(new GPUImageColorBalanceFilter(shadows, midtones, highLights));
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, 0xffffdaa9, GPUImageMultiplyBlendFilter.class));
                filterlist.add(new GPUImageOpacityFilter(0.55f));
                filterlist.add(new GPUImageVignetteFilter());
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case LOMO28: {
                filterlist.add(new GPUImageSaturationFilter(0.0f));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/lomo/l28.acv"));
                // The array writes happen after the saturation and curve stages have been added.
                // Neither of those stages takes the arrays, so this ordering does not affect them.
                midtones[0] = -0.055f;
                midtones[2] = 0.080f;
                shadows[0] = 0.145f;
                shadows[2] = 0.085f;
                // One color balance with midtones {-0.055, 0, 0.080}, shadows {0.145, 0, 0.085}
                // and highLights all zero. It is followed by a constant multiply blend, opacity
                // 0.09 and the vignette.
                filterlist.add(new GPUImageColorBalanceFilter(shadows, midtones, highLights));
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, 0xffffb400, GPUImageMultiplyBlendFilter.class));
                filterlist.add(new GPUImageOpacityFilter(0.09f));
                filterlist.add(new GPUImageVignetteFilter());
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case LOMO29: {
                midtones[0] = 0.315f;
                midtones[1] = 0.300f;
                midtones[2] = 0.345f;
                shadows[0] = 0.055f;
                shadows[1] = -0.245f;
                shadows[2] = -0.270f;
                highLights[1] = 0.120f;
                highLights[2] = 0.260f;
                filterlist.add(new GPUImageColorBalanceFilter(shadows, midtones, highLights));
                // The same constant, 0xffcbdbb9, is used for both a GPUImageColorFilter and a
                // multiply blend, added as two separate stages after the color balance.
                filterlist.add(new GPUImageColorFilter(0xffcbdbb9));
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, 0xffcbdbb9, GPUImageMultiplyBlendFilter.class));
                filterlist.add(new GPUImageVignetteFilter());
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case LOMO30: {
                midtones[0] = 0.230f;
                midtones[1] = -0.145f;
                midtones[2] = 0.03f;
                highLights[0] = -0.250f;
                highLights[1] = 0.050f;
                highLights[2] = -0.150f;
                filterlist.add(new GPUImageColorBalanceFilter(shadows, midtones, highLights));
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, 0xff00369a, GPUImageExclusionBlendFilter.class));
                filterlist.add(new GPUImageOpacityFilter(0.51f));
                // Resets midtones and all three highLights entries for the second color balance,
                // which comes after the exclusion blend and opacity 0.51. shadows is never written
                // in this case, so it stays all zero for both stages.
                midtones[0] = 0;
                midtones[1] = -0.170f;
                midtones[2] = -0.01f;
                highLights[0] = 0.0f;
                highLights[1] = 0.0f;
                highLights[2] = 0.0f;
                filterlist.add(new GPUImageColorBalanceFilter(shadows, midtones, highLights));
                filterlist.add(new GPUImageVignetteFilter());
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // Every HALO case starts with the same filter/softlight.acv curve and ends with
            // GPUImageGaussianBlurFilter. In between they vary white balance and saturation, and
            // the blur value is 0.8, 0.4, 0.2 or 0.64.
            case HALO1: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/softlight.acv"));
                // Two-argument white balance, 4850.0 and 40.0. HALO3 uses these same values and
                // differs from HALO1 only in its blur of 0.4.
                filterlist.add(new GPUImageWhiteBalanceFilter(4850.0f, 40.0f));
                filterlist.add(new GPUImageGaussianBlurFilter(0.8f));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case HALO2: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/softlight.acv"));
                filterlist.add(new GPUImageWhiteBalanceFilter(4490.0f, 0.0f));
                // GPUAdjustRange.getSaturationRange turns the integer 42 into the value the
                // saturation constructor receives. HALO4 to HALO7 use 34, 36, 25 and 40 in the
                // same way.
                filterlist.add(new GPUImageSaturationFilter(GPUAdjustRange.getSaturationRange(42)));
                filterlist.add(new GPUImageGaussianBlurFilter(0.4f));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case HALO3: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/softlight.acv"));
                filterlist.add(new GPUImageWhiteBalanceFilter(4850.0f, 40.0f));
                filterlist.add(new GPUImageGaussianBlurFilter(0.4f));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case HALO4: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/softlight.acv"));
                filterlist.add(new GPUImageWhiteBalanceFilter(7900.0f, 0.0f));
                filterlist.add(new GPUImageSaturationFilter(GPUAdjustRange.getSaturationRange(34)));
                filterlist.add(new GPUImageGaussianBlurFilter(0.4f));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case HALO5: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/softlight.acv"));
                filterlist.add(new GPUImageSaturationFilter(GPUAdjustRange.getSaturationRange(36)));
                filterlist.add(new GPUImageGaussianBlurFilter(0.2f));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case HALO6: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/softlight.acv"));
                filterlist.add(new GPUImageSaturationFilter(GPUAdjustRange.getSaturationRange(25)));
                filterlist.add(new GPUImageWhiteBalanceFilter(6300.0f, 0.0f));
                filterlist.add(new GPUImageGaussianBlurFilter(0.4f));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case HALO7: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/softlight.acv"));
                filterlist.add(new GPUImageSaturationFilter(GPUAdjustRange.getSaturationRange(40)));
                filterlist.add(new GPUImageWhiteBalanceFilter(4300.0f, 90.0f));
                filterlist.add(new GPUImageGaussianBlurFilter(0.64f));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // Several SEASON_ cases return a dedicated class built with no arguments and no
            // assets. The others assemble a group here or pass a season class to
            // GPUImageFilterCreator.
            case SEASON_SPRING_GLORIOUS_BABY: {
                filter = new GPUSeasonGloriousSpringBabyFilter();
                break;
            }
            case SEASON_SPRING_BLOSSOM: {
                filter = new GPUSeasonSpringBlossomFilter();
                break;
            }
            case SEASON_SPRING_LIGHT: {
                filter = new GPUSeasonSpringLightFilter();
                break;
            }
            // Five stages: brightness 0.04, the classic_1 curve, brightness 0.13, per-channel
            // levels, and the classic_2 curve. The two brightness stages are separate instances
            // placed on either side of the first curve.
            case SEASON_SUMMER_CLASSIC: {
                filterlist.add(new GPUImageBrightnessFilter(0.04f));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/season/summer/classic_1.acv"));
                filterlist.add(new GPUImageBrightnessFilter(0.13f));
                GPUImageLevelsFilter levels = new GPUImageLevelsFilter();
                // Red and green each get three values, with 0.94 and 0.96 in the middle. Blue gets
                // 14/255 (about 0.055), 0.89 and 247/255 (about 0.969).
                levels.setRedMin(0, 0.94f, 1);
                levels.setGreenMin(0, 0.96f, 1);
                levels.setBlueMin(14 / 255f, 0.89f, 247 / 255f);
                filterlist.add(levels);
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/season/summer/classic_2.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SEASON_SUMMER_INDIAN: {
                filter = new GPUSeasonSummerIndianFilter();
                break;
            }
            case SEASON_SUMMER_DAY: {
                filter = new GPUSeasonSummerDayFilter();
                break;
            }
            case SEASON_AUTUMN_DAWOOD_HAMADA: {
                // Levels with 20/255 (about 0.078) as the first value, then exposure 0.355,
                // saturation 1.1 and the dawood_hamada curve.
                GPUImageLevelsFilter levels = new GPUImageLevelsFilter();
                levels.setMin(20 / 255f, 1f, 1f);
                filterlist.add(levels);
                filterlist.add(new GPUImageExposureFilter(0.355f));
                filterlist.add(new GPUImageSaturationFilter(1.1f));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/season/autumn/dawood_hamada.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SEASON_AUTUMN_GENTLE: {
                filter = new GPUSeasonAutumnGentleFilter();
                break;
            }
            case SEASON_AUTUMN_PREMIUM: {
                filter = new GPUSeasonAutumnPremiumFilter();
                break;
            }
            case SEASON_WINTER_ICED: {
                filterlist.add(new GPUImageSaturationFilter(1.3f));
                GPUImageLevelsFilter levels = new GPUImageLevelsFilter();
                levels.setMin(23 / 255f, 1.16f, 225 / 255f, 18f / 255f, 245 / 255f);
                filterlist.add(levels);
                // This createACVCurveFilter overload takes a class as a third argument.
                // SEASON_WINTER_SOFT_BROWN, SWEET_ROMANCE, SWEET_RUSTY_TINT and FADE_BEAUTIFULLY
                // use it too, but they return the result without a group, while this case wraps it
                // after saturation and levels.
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/season/winter/iced.acv", GPUSeasonWinterIcedFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SEASON_WINTER_SNAPPY_BABY: {
                filter = new GPUSeasonWinterSnappyBabyFilter();
                break;
            }
            case SEASON_WINTER_SOFT_BROWN: {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/season/winter/soft_brown.acv", GPUSeasonWinterSoftBrownFilter.class);
                break;
            }
            // Two ACV curves, premium_1 and then premium_2, followed by a GPUSweetPremiumFilter
            // built with no arguments.
            case SWEET_PREMIUM: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/sweet/premium_1.acv"));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/sweet/premium_2.acv"));
                filterlist.add(new GPUSweetPremiumFilter());
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SWEET_ACTION: {
                // A single vibrance filter with -1 as its argument, returned without a group.
                // Other cases build the same class with 0.05, 0.25, 0.12 and -0.3.
                filter = new GPUImageNewVibranceFilter(-1);
                break;
            }
            case SWEET_CERULEAN_BLUE: {
                // Two separate levels stages: a global setMin first, then a second instance with
                // red, green and blue set individually. The global and per-channel settings
                // therefore sit in different stages, not on one object.
                GPUImageLevelsFilter levels = new GPUImageLevelsFilter();
                levels.setMin(0, 1.23f, 1);
                filterlist.add(levels);
                levels = new GPUImageLevelsFilter();
                // setRedMin takes five values here (0, 1.10, 1, 0, and 211/255, about 0.827),
                // while green and blue take three: 250/255 is about 0.980 and 218/255 about 0.855.
                levels.setRedMin(0, 1.10f, 1, 0, 211 / 255f);
                levels.setGreenMin(0, 1.0f, 250 / 255f);
                levels.setBlueMin(0, 1.0f, 218 / 255f);
                filterlist.add(levels);
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SWEET_DEEP_PURPLE: {
                GPUImageLevelsFilter levels = new GPUImageLevelsFilter();
                levels.setMin(0, 0.81f, 1);
                filterlist.add(levels);
                levels = new GPUImageLevelsFilter();
                levels.setRedMin(0, 1, 1, 30 / 255f, 1f);
                levels.setGreenMin(0, 1f, 1f, 0f, 244 / 255f);
                levels.setBlueMin(0, 1.11f, 1f, 20 / 255f, 1f);
                filterlist.add(levels);
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // Two levels stages, the first global (25/255 about 0.098, 1.29, 1, 65/255 about
            // 0.255, 1) and the second per channel, followed by opacity 0.65.
            case SWEET_HAZY_TEAL: {
                GPUImageLevelsFilter levels = new GPUImageLevelsFilter();
                levels.setMin(25 / 255f, 1.29f, 1f, 65 / 255f, 1f);
                filterlist.add(levels);
                levels = new GPUImageLevelsFilter();
                levels.setRedMin(44 / 255f, 1.10f, 244 / 255f);
                levels.setGreenMin(0, 1.14f, 1, 6 / 255f, 1f);
                levels.setBlueMin(0, 1.0f, 1, 17 / 255f, 239 / 255f);
                filterlist.add(levels);
                filterlist.add(new GPUImageOpacityFilter(0.65f));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // The second levels stage sets only red and blue; green is not changed on that
            // instance.
            case SWEET_LAVENDER_HAZE: {
                GPUImageLevelsFilter levels = new GPUImageLevelsFilter();
                levels.setMin(19 / 255f, 1.24f, 1, 48 / 255f, 1f);
                filterlist.add(levels);
                levels = new GPUImageLevelsFilter();
                levels.setRedMin(29 / 255f, 1.08f, 253 / 255f, 74 / 255f, 250 / 255f);
                levels.setBlueMin(28 / 255f, 1.07f, 1, 74 / 255f, 238 / 255f);
                filterlist.add(levels);
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SWEET_MAGENTA: {
                GPUImageLevelsFilter levels = new GPUImageLevelsFilter();
                levels.setRedMin(0, 1.0f, 1, 28 / 255f, 1f);
                levels.setGreenMin(0, 1f, 1f, 0f, 244 / 255f);
                levels.setBlueMin(0, 1f, 1f, 20 / 255f, 1f);
                // Returns the levels filter itself, not a group, after setting all three channels
                // on one instance.
                filter = levels;
                break;
            }
            case SWEET_MORNING_GLOW: {
                GPUImageLevelsFilter levels = new GPUImageLevelsFilter();
                // Only the blue channel is set, with 1.3 in the middle position; the other
                // channels keep whatever the levels class starts with.
                levels.setBlueMin(0, 1.3f, 1.0f);
                filter = levels;
                break;
            }
            case SWEET_PRIMUEM: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/sweet/primuem_1.acv"));
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, 0x08811616, GPUImageSoftLightBlendFilter.class));

                // The shared arrays are first written here, after the first curve and the
                // soft-light blend have been added. Those two stages do not take the arrays, so
                // the color balance is the only stage that sees these values.
                midtones[0] = -0.060f;
                midtones[1] = -0.030f;
                midtones[2] = 0.115f;
                shadows[1] = -0.060f;
                shadows[2] = -0.060f;
                highLights[0] = -0.060f;
                highLights[2] = 0.025f;
                filterlist.add(new GPUImageColorBalanceFilter(shadows, midtones, highLights));

                // A screen blend built from another int constant, placed between the color balance
                // and the levels stage.
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, 0x3b348e8d, GPUImageScreenBlendFilter.class));

                GPUImageLevelsFilter levels = new GPUImageLevelsFilter();
                // 21/255 is about 0.082 and 33/255 about 0.129; 0.77 and 1 fill the middle
                // positions.
                levels.setMin(21 / 255f, 0.77f, 1, 33 / 255f, 1f);
                filterlist.add(levels);

                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/sweet/primuem_2.acv"));
                // Vibrance 0.05 closes the chain, after the second curve, primuem_2.
                filterlist.add(new GPUImageNewVibranceFilter(0.05f));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case SWEET_ROMANCE: {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/sweet/romance.acv", GPUSweetRomanceFilter.class);
                break;
            }
            case SWEET_RUSTY_TINT: {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/sweet/rusty_tint.acv", GPUSweetRustyTintFilter.class);
                break;
            }
            case SWEET_SO_COOL: {
                filter = new GPUSweetSoCoolFilter();
                break;
            }
            // Levels with 1.5 in the middle position and 20/255 (about 0.078), then the sweet
            // curve.
            case SWEET_SWEET: {
                GPUImageLevelsFilter levels = new GPUImageLevelsFilter();
                levels.setMin(0, 1.5f, 1, 20 / 255f, 1f);
                filterlist.add(levels);
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/sweet/sweet.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // Returns the sweet_fall_embrace curve without a group, using the two-argument
            // createACVCurveFilter overload.
            case SWEET_SWEETFALLEMBRACE: {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/sweet/sweet_fall_embrace.acv");
                break;
            }
            // A curve, then three levels instances and a second curve. Each levels stage is a new
            // object, so the later setMin, setBlueMin and setGreenMin calls do not change stages
            // already in the list.
            case SWEET_WAKE_UP: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/sweet/wake_up_1.acv"));
                GPUImageLevelsFilter levels = new GPUImageLevelsFilter();
                levels.setMin(13 / 255f, 1.13f, 1, 35 / 255f, 243 / 255f);
                filterlist.add(levels);
                levels = new GPUImageLevelsFilter();
                // The second levels stage gets setMin(0, 1, 1, 0, 1f) and a blue setting with
                // 53/255 (about 0.208) and 228/255 (about 0.894) in its last two positions.
                levels.setMin(0, 1,1, 0, 1f);
                levels.setBlueMin(0, 1,1, 53 / 255f, 228 / 255f);
                filterlist.add(levels);
                // The second curve is read from the filter/fresh folder, not filter/sweet like the
                // first one.
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/fresh/wake_up_2.acv"));
                levels = new GPUImageLevelsFilter();
                levels.setBlueMin(0, 1,1, 0, 1f);
                levels.setGreenMin(0, 1.11f, 1);
                filterlist.add(levels);
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }

            case FADE_BEAUTIFULLY: {
                filter = GPUImageFilterCreator.createACVCurveFilter(context, "filter/fade/beautifully.acv", GPUFadeBeautifullyFilter.class);
                break;
            }
            case FADE_COOL_HAZE: {
                filter = new GPUFadeCoolHazeFilter();
                break;
            }
            case FADE_CUSTOM_CLEAN_LIGHT: {
                // A single constant soft-light blend, returned without a group.
                // FADE_DARK_DESATURATE below ends with the same blend class and a different
                // constant.
                filter = GPUImageFilterCreator.createBlendFilter(context, 0xFFfefefe, GPUImageSoftLightBlendFilter.class);
                break;
            }
            // Levels with 10/255 (about 0.039), then contrast 0.80, vibrance 0.25, saturation
            // 0.45, exposure 0.06 and the constant soft-light blend, in that order.
            case FADE_DARK_DESATURATE: {
                GPUImageLevelsFilter levels = new GPUImageLevelsFilter();
                levels.setMin(10/255f, 1f, 1f);
                filterlist.add(levels);
                filterlist.add(new GPUImageContrastFilter(0.80f));
                filterlist.add(new GPUImageNewVibranceFilter(0.25f));
                filterlist.add(new GPUImageSaturationFilter(0.45f));
                filterlist.add(new GPUImageExposureFilter(0.06f));
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, 0x1addd7b1, GPUImageSoftLightBlendFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // An exclusion blend from a constant, then one levels instance that sets red (254/255,
            // about 0.996, in the third position) and blue (0.97 in the middle).
            case FADE_DIFFUSED_MATTE: {
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, 0xdb091c2d, GPUImageExclusionBlendFilter.class));
                GPUImageLevelsFilter levels = new GPUImageLevelsFilter();
                levels.setRedMin(0, 1.03f, 254/255f);
                levels.setBlueMin(0, 0.97f, 1);
                filterlist.add(levels);
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // The everyday curve, then levels (10/255, 1.1, and 245/255 about 0.961), vibrance
            // 0.12, saturation 0.88, contrast 0.96 and exposure 0.03.
            case FADE_EVERYDAY: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/fade/everyday.acv"));
                GPUImageLevelsFilter levels = new GPUImageLevelsFilter();
                levels.setMin(10/255f, 1.1f, 245/255f);
                filterlist.add(levels);
                filterlist.add(new GPUImageNewVibranceFilter(0.12f));
                filterlist.add(new GPUImageSaturationFilter(0.88f));
                filterlist.add(new GPUImageContrastFilter(0.96f));
                filterlist.add(new GPUImageExposureFilter(0.03f));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // Two separate brightness stages of 0.07 sit on either side of the lime curve. They
            // are distinct instances even though their values are the same.
            case FADE_LIME: {
                filterlist.add(new GPUImageBrightnessFilter(0.07f));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/fade/lime.acv"));
                filterlist.add(new GPUImageBrightnessFilter(0.07f));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            case FADE_LUCID: {
                filterlist.add(new GPUImageContrastFilter(1.34f));
                filterlist.add(new GPUImageSaturationFilter( 0.81f));
                // After contrast 1.34 and saturation 0.81 come three constant blends in a row:
                // normal, screen and lighten, each with its own int constant.
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, 0x29FFFFFF, GPUImageNormalBlendFilter.class));
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, 0x1AE34C4C, GPUImageScreenBlendFilter.class));
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, 0x1AA77979, GPUImageLightenBlendFilter.class));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // Saturation appears twice, 0.55 before the add blend and 0.7 after it, with the retro
            // curve last.
            case FADE_RETRO: {
                filterlist.add(new GPUImageSaturationFilter(0.55f));
                filterlist.add(GPUImageFilterCreator.createBlendFilter(context, 0x336D12DD, GPUImageAddBlendFilter.class));
                filterlist.add(new GPUImageSaturationFilter(0.7f));
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/fade/retro.acv"));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // The white_wash curve followed by vibrance -0.3.
            case FADE_WHITE_WASH: {
                filterlist.add(GPUImageFilterCreator.createACVCurveFilter(context, "filter/fade/white_wash.acv"));
                filterlist.add(new GPUImageNewVibranceFilter(-0.3f));
                filter = new GPUImageFilterGroup(filterlist);
                break;
            }
            // Any GPUFilterType constant without a case here reaches this throw, so the method
            // throws IllegalStateException instead of returning null. Callers that loop over every
            // enum value have to handle it.
            default:
            throw new IllegalStateException("No filter of that type!");

        }
        // Reached only through a break, so filter always holds the object built by the matched
        // case.
        return filter;
    }

}
