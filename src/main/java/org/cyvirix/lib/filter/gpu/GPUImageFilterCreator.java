/*
 * Creates GPU filters whose data comes from asset files. These are tone curves read from .acv or
 * .dat files, and two-input or vignette filters whose second image is an asset picture or a solid
 * colour. Filter classes are created by reflection through newInstance, so each class passed in
 * needs a public no-argument constructor.
 */
package org.cyvirix.lib.filter.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import java.io.IOException;
import java.io.InputStream;

import org.cyvirix.lib.filter.gpu.father.GPUImageTwoInputFilter;
import org.cyvirix.lib.filter.gpu.normal.GPUImageToneCurveFilter;
import org.cyvirix.lib.filter.gpu.vignette.GPUImageVignetteMapSelfBlendFilter;
import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

/**
 * Builds the filters that read a file from the assets: curves (.acv, .dat) and the second
 * image of two-input filters. A file that can't be read is reported and the filter keeps its
 * neutral default (identity curve, the input image as second image).
 */
public class GPUImageFilterCreator {

    public static GPUImageFilter createACVCurveFilter(Context context, String path) {
        return createACVCurveFilter(context, path, GPUImageToneCurveFilter.class);
    }

    /**
     * The type lets callers get a subclass of the tone curve filter, loaded from the same curve
     * file.
     */
    public static GPUImageFilter createACVCurveFilter(Context context, String path, Class<? extends GPUImageToneCurveFilter> type) {
        GPUImageToneCurveFilter filter = newInstance(type);
        try {
            filter.setFromCurveFileInputStream(context.getAssets().open(path));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return filter;
    }

    public static GPUImageFilter createDATCurveFilter(Context context, String path) {
        // Always the plain tone curve filter; the .dat reader has no overload that takes a
        // subclass.
        GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
        try {
            filter.setFromDatCurveFileInputStream(context.getAssets().open(path));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return filter;
    }

    public static GPUImageFilter createBlendFilter(Context context, Class<? extends GPUImageTwoInputFilter> type) {
        // Returned with no second image set.
        return newInstance(type);
    }

    public static GPUImageFilter createBlendFilter(Context context, Class<? extends GPUImageTwoInputFilter> type, String path) {
        return createFilterForTwoInputFilter(context, path, type);
    }

    /** The second image is the colour (with its alpha) over the whole picture. */
    public static GPUImageFilter createBlendFilter(Context context, int color, Class<? extends GPUImageTwoInputFilter> type) {
        GPUImageTwoInputFilter filter = newInstance(type);
        // Every pixel of the 4x4 bitmap holds the colour, alpha included, so for example
        // 0x80FF0000 gives half-transparent red.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        filter.setBitmap(bitmap);
        return filter;
    }

    public static GPUImageFilter createFilterForTwoInputFilter(Context context, String path, Class<? extends GPUImageTwoInputFilter> type) {
        GPUImageTwoInputFilter filter = newInstance(type);
        // A missing or undecodable asset gives a null bitmap, which is passed to setBitmap as is.
        filter.setBitmap(loadAsset(context, path));
        return filter;
    }

    public static GPUImageFilter createFilterForVignetteTwoInputFilter(Context context, String path, PointF center,
                                                                       float start, float end, Class<? extends GPUImageVignetteMapSelfBlendFilter> type) {
        GPUImageVignetteMapSelfBlendFilter filter = newInstance(type);
        // The centre and the start and end distances are set first; a null or empty path leaves
        // the second image unset.
        filter.setVignette(center, start, end);
        if (path != null && path.length() > 0) {
            filter.setBitmap(loadAsset(context, path));
        }
        return filter;
    }

    /**
     * Returns null on a read error, and decodeStream also returns null for data it can't decode;
     * the stream is closed in either case.
     */
    private static Bitmap loadAsset(Context context, String path) {
        InputStream input = null;
        try {
            input = context.getAssets().open(path);
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    // already read
                }
            }
        }
    }

    private static <T> T newInstance(Class<T> type) {
        try {
            // Any reflective failure, such as a missing or private no-argument constructor or an
            // abstract class, becomes an IllegalArgumentException naming the class.
            return type.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("can't create " + type.getName(), e);
        }
    }
}
