package effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import app.frame2.FrameItem;
import app.frame2.FrameRenderer;
import app.frame2.FrameResult;
import filtercallback.PostFilterListener;
import leak.LeakParams;

import org.cyvirix.lib.filter.gpu.GPUFilterFactory;
import org.cyvirix.lib.filter.gpu.GPUFilterType;
import org.cyvirix.lib.filter.gpu.father.GPUImageFilterGroup;
import org.obvivex.instafilter.filter.gpu.core.GPUImage;
import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;
import org.obvivex.instafilter.resource.FilterRes;
import org.obvivex.sysresource.resource.WBRes;

/**
 * Applies an editor's effects to its picture, in order: the filter, the vignette and the
 * adjustment (one GPU pass), then the border's pieces around it, then the light leak laid over in screen mode at the leak's strength.
 * The listener gets a new bitmap, or the picture itself when there is nothing to apply.
 */
public class FilterUtils {

    public static void applyFilters(Context context, Bitmap src, WBRes filterRes, WBRes vignetteRes, WBRes borderRes,
                                    Bitmap leakBitmap, LeakParams leakParams, GPUImageFilter adjustFilter,
                                    PostFilterListener listener) {
        List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();
        addFilter(context, filters, filterRes);
        addFilter(context, filters, vignetteRes);
        if (adjustFilter != null) {
            filters.add(adjustFilter);
        }
        Bitmap result = src;
        if (!filters.isEmpty()) {
            GPUImageFilter filter = filters.size() == 1 ? filters.get(0) : new GPUImageFilterGroup(filters);
            result = new GPUImage(filter).getBitmapWithFilterApplied(src);
        }
        if (borderRes instanceof FrameItem && !"ori".equals(borderRes.getName())) {
            result = drawBorder(context, result, (FrameItem) borderRes);
        }
        if (leakBitmap != null && !leakBitmap.isRecycled()) {
            if (result == src) {
                result = src.copy(Bitmap.Config.ARGB_8888, true);
            }
            drawLeak(result, leakBitmap, leakParams != null ? leakParams.getStrength() : 100);
        }
        if (listener != null) {
            listener.postFiltered(result);
        }
    }

    private static void addFilter(Context context, List<GPUImageFilter> filters, WBRes res) {
        if (res instanceof FilterRes) {
            GPUFilterType type = ((FilterRes) res).getFilterType();
            if (type != null && type != GPUFilterType.NOFILTER) {
                filters.add(GPUFilterFactory.createFilterForType(context, type));
            }
        }
    }

    /** The picture drawn inside the border's inner edges, the border's pieces laid over it. */
    private static Bitmap drawBorder(Context context, Bitmap picture, FrameItem border) {
        int w = picture.getWidth();
        int h = picture.getHeight();
        FrameResult frame = FrameRenderer.createFrame(context, w, h, border);
        if (frame.bitmap == null) {
            return picture;
        }
        Bitmap framed = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(framed);
        canvas.drawBitmap(picture, null, new Rect(frame.left, frame.top, w - frame.right, h - frame.bottom),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        canvas.drawBitmap(frame.bitmap, 0, 0, null);
        frame.bitmap.recycle();
        return framed;
    }

    /** Lays the leak over the whole picture in screen mode; strength 0..100 sets its opacity. */
    private static void drawLeak(Bitmap target, Bitmap leak, int strength) {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        paint.setAlpha(Math.max(0, Math.min(100, strength)) * 255 / 100);
        new Canvas(target).drawBitmap(leak, null, new Rect(0, 0, target.getWidth(), target.getHeight()), paint);
    }
}
