/*
 * Static helpers for collage templates whose mask points live in a 3060 by 3060 space
 * (MASK_VIEW_WIDTH and MASK_VIEW_HEIGHT). Point lists become closed Paths via createMaskPath and
 * then bitmaps via createMaskImage, while masks and images are loaded from drawables or assets.
 * makeTouchPointF places a drag handle (TouchImage) on each template edge whose endpoints share an
 * h or v value, makeMoveArea then limits how far such a handle may move, and setInnerWidth pulls
 * outer border points onto the inner lines. swapCollageImage trades bitmaps between two
 * CollageImage objects and refits both.
 */
package org.obvivex.collagelayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.obvivex.collagelayout.template.TemplateInfo;
import org.obvivex.collagelayout.util.AlgorithmUtil;

/**
 * 路径转换、画图片默认设置和常用计算都集中在这里
 */
public class CollageHelper {

    public static final int INIT_INNER_PADDING = 8;
    public static final int INIT_OUTER_PADDING = -1;
    public static final int INIT_BORDER_WIDTH = -1;
    public static final float MASK_VIEW_WIDTH = 3060f;
    public static final float MASK_VIEW_HEIGHT = 3060f;
    /**
     * MAX_SCALE and MIN_SCALE match the defaults BaseImage sets in its constructor.
     */
    public static final float MAX_SCALE = 10f;
    public static final float MIN_SCALE = 0.05f;
    public static final float FOCUS_BORDER_WIDTH = 1.5f;

    public static List<TouchImage> makeTouchPointF(@NonNull TemplateInfo.MaskPointInfo pointInfo, @NonNull List<PointF> pointFList) {
        // Same as the three-argument form with no handles to reuse, so every handle is created
        // new.
        return makeTouchPointF(pointInfo, pointFList, null);
    }

    public static List<TouchImage> makeTouchPointF(@NonNull TemplateInfo.MaskPointInfo pointInfo, @NonNull List<PointF> pointFList, @Nullable List<TouchImage> touchImageList) {
        // pointFList must hold one point per template point, in the same order, since both are
        // indexed by i and i + 1, which wraps to 0 for the closing edge. Returns null when no edge
        // qualifies.
        List<TemplateInfo.MaskPoint> pointList = pointInfo.getPoint();
        List<TouchImage> touchImages = null;
        int size = pointList.size();
        int index = 0;
        for (int i = 0; i < size; i++) {
            TemplateInfo.MaskPoint maskPoint = pointList.get(i);
            // 切掉那些 h 为 0，v 为 0 的点
            if (maskPoint.getH() == 0 && maskPoint.getV() == 0) {
                continue;
            }
            // An edge counts only when both of its endpoints have a nonzero h or v.
            TemplateInfo.MaskPoint maskPointNext = pointList.get((i + 1) % size);
            // 与 h 和 v 为针对的点连接的点
            if (maskPointNext.getH() == 0 && maskPointNext.getV() == 0) {
                continue;
            }

            if (touchImages == null) {
                touchImages = new ArrayList<>();
            }

            PointF from = pointFList.get(i);
            PointF to = pointFList.get((i + 1) % size);

            // '点'的位置
            PointF translatePointF = AlgorithmUtil.getMidPointF(from, to);

            // 获取线段和水平线的夹角
            float degrees = 0;
            // The angle is computed only for slanted edges; an axis-aligned edge (dx or dy equal
            // to 0) leaves it at 0. E.g. from (0,0) to (100,100) gives atan2(100,100) = 45
            // degrees.
            float dx = to.x - from.x;
            float dy = to.y - from.y;
            if (dx != 0 && dy != 0) {
                degrees = (float) (Math.atan2(dy, dx) * 180 / Math.PI);
            }

            // 横向
            if (maskPoint.getH() != 0 && maskPoint.getH() == maskPointNext.getH()) {
                // A horizontal handle needs both endpoints on the same nonzero h line. Reuse goes
                // by position in touchImageList, so old handles are matched in the order they were
                // produced.
                TouchImage touchImage = null;
                if (touchImageList != null && touchImageList.size() > index) {
                    touchImage = touchImageList.get(index);
                }
                if (touchImage == null) {
                    touchImage = new TouchImage(translatePointF, TouchImage.Orientation.Horizontal, maskPoint.getH());
                } else {
                    touchImage.updatePoint(translatePointF);
                }
                // Horizontal handles turn a further 90 degrees, so the 45-degree edge gives 135.
                // When the angle is 0, setDegrees is skipped and a reused handle keeps its earlier
                // angle.
                if (degrees != 0) {
                    touchImage.setDegrees(degrees + 90f);
                }
                // index always equals the current list size, so this insert appends.
                touchImages.add(index, touchImage);
                index++;
            }

            // 竖向
            if (maskPoint.getV() != 0 && maskPoint.getV() == maskPointNext.getV()) {
                // The same edge can also yield a vertical handle when the endpoints share a
                // nonzero v; it takes the next index.
                TouchImage touchImage = null;
                if (touchImageList != null && touchImageList.size() > index) {
                    touchImage = touchImageList.get(index);
                }
                if (touchImage == null) {
                    touchImage = new TouchImage(translatePointF, TouchImage.Orientation.Vertical, maskPoint.getV());
                } else {
                    touchImage.updatePoint(translatePointF);
                }
                if (degrees != 0) {
                    touchImage.setDegrees(degrees);
                }
                touchImages.add(index, touchImage);
                index++;
            }

        }
        return touchImages;
    }

    /**
     * 根据 Path 创建图片
     *
     * @param path  源 Path
     * @param paint 颜色
     */
    public static Bitmap createMaskImage(@NonNull Path path, @NonNull Paint paint) {
        RectF rectF = new RectF();
        path.computeBounds(rectF, true);
        int width = (int) rectF.width();
        int height = (int) rectF.height();
        // The bitmap covers only the path's bounds, truncated to whole pixels; a size that
        // truncates to 0 or less becomes 10, e.g. a bounds width of 0.4 gives a 10-pixel-wide
        // bitmap.
        width = width <= 0 ? 10 : width;
        height = height <= 0 ? 10 : height;
        // ARGB_4444 keeps an alpha channel, so the new bitmap's untouched pixels outside the path
        // stay transparent.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        // Shifts drawing so the bounds' top-left lands at the bitmap origin.
        canvas.translate(-rectF.left, -rectF.top);
        canvas.drawPath(path, paint);
        return bitmap;
    }

    /**
     * 根据 PointF 集合创建 Path
     *
     * @param pointFList
     */
    public static Path createMaskPath(@NonNull List<PointF> pointFList) {
        Path path = new Path();
        // Points are joined in list order by straight lines and the path closes back to the first
        // point; an empty list gives an empty path.
        for (int i = 0; i < pointFList.size(); i++) {
            PointF pointF = pointFList.get(i);
            float x = pointF.x;
            float y = pointF.y;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }

    /**
     * 从 Assets 中获取图片
     *
     * @param context
     * @param fileName
     */
    public static Bitmap getBitmapFromAssets(@NonNull Context context, String fileName) {
        // Returns null for a null or empty name or when neither file opens; decodeStream itself
        // returns null for data it cannot decode.
        if (fileName == null || fileName.isEmpty()) {
            return null;
        }
        try {
            InputStream inputStream;
            try {
                inputStream = context.getAssets().open(fileName);
            } catch (IOException e) {
                inputStream = null;
            }
            if (inputStream == null) {
                // 找不到时改用 png 文件
                fileName = fileName.replace("webp", "png");
                inputStream = context.getAssets().open(fileName);
                if (inputStream == null) {
                    return null;
                }
            }
            // try-with-resources closes whichever stream was opened once decoding ends.
            try (InputStream stream = inputStream) {
                return BitmapFactory.decodeStream(stream);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap getBitmapFromVectorDrawable(Context context, @DrawableRes int resId, float density) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) {
            return null;
        }
        // Target size is the drawable's intrinsic size times density, truncated to int; setBounds
        // stretches the drawable to fill it.
        int width = (int) (drawable.getIntrinsicWidth() * density);
        int height = (int) (drawable.getIntrinsicHeight() * density);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static int getDrawableIdByFieldName(@NonNull Context context, @NonNull String fieldName) {
        // getIdentifier returns 0 when no drawable has that name, so callers get -1 for an empty
        // name and 0 for an unknown one.
        if (fieldName.isEmpty()) {
            return -1;
        }
        return context.getResources().getIdentifier(fieldName, "drawable", context.getPackageName());
    }

    /**
     * 从 drawable 中获取遮罩
     *
     * @param context   上下文
     * @param fieldName drawable
     * @param density   获取的遮罩的密度
     */
    public static Bitmap getMaskImage(@NonNull Context context, String fieldName, float density) {
        if (fieldName == null || fieldName.isEmpty()) {
            return null;
        }

        int drawableId = getDrawableIdByFieldName(context, fieldName);
        // Both -1 and 0 fail this test, so an unknown name yields null; any exception while
        // rendering also becomes null.
        if (drawableId > 0) {
            try {
                return CollageHelper.getBitmapFromVectorDrawable(context, drawableId, density);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static int getMipmapIdByFieldName(@NonNull Context context, @NonNull String fieldName) {
        // Same lookup as getDrawableIdByFieldName but in the mipmap resource type.
        if (fieldName.isEmpty()) {
            return -1;
        }
        return context.getResources().getIdentifier(fieldName, "mipmap", context.getPackageName());
    }

    private static boolean isKeepSide(float x) {
        // True when a coordinate lies on the mask's outer border: 0, or within 2 units of 3060,
        // the mask size.
        return x == 0 || (x >= 3058 && x <= 3062);
    }

    /**
     * 移动区域，根据 h 和 v 来判断区域
     *
     * @param groups
     * @param touchImage
     * @param translateX
     * @param translateY
     * @param smallGravity
     * @param viewWidth
     * @param viewHeight
     */
    public static void makeMoveArea(@NonNull List<TemplateInfo.MaskPointInfo> groups, @NonNull TouchImage touchImage, float translateX, float translateY, float smallGravity, float viewWidth, float viewHeight) {
        // 切线点的 h 或 v 值
        int index = touchImage.getIndex();
        // 切线点的方向
        TouchImage.Orientation orientation = touchImage.orientation();
        // 移动时两侧保留的间距
        float treeWidth = orientation == TouchImage.Orientation.Horizontal ? ((smallGravity + translateX) / viewWidth) : ((smallGravity + translateY) / viewHeight);

        // treeWidth is smallGravity plus the handle's drag distance as a fraction of the view size
        // along the handle's axis. maxValue and minValue start at opposite extremes; across groups
        // the largest lower bound and the smallest upper bound win.
        float maxValue = -3060;
        float minValue = 3060;
        for (int i = 0; i < groups.size(); i++) {
            TemplateInfo.MaskPointInfo maskPointInfo = groups.get(i);
            List<TemplateInfo.MaskPoint> pointList = maskPointInfo.getPoint();
            int size = pointList.size();
            float groupMin = 3060;
            float groupMax = -3060;
            for (int j = 0; j < size; j++) {
                TemplateInfo.MaskPoint pointNow = pointList.get(j);
                TemplateInfo.MaskPoint pointNext = pointList.get((j + 1) % size);
                TemplateInfo.MaskPoint pointPrevious = pointList.get(j == 0 ? size - 1 : j - 1);
                // 横向：根据切线点左右相邻点计算此组的移动范围
                if (orientation == TouchImage.Orientation.Horizontal) {
                    // Only points lying on the handle's own h line count, and an index of 0 or
                    // below never matches.
                    if (pointNow.getH() != index || index <= 0) {
                        continue;
                    }
                    // Takes the neighbour that leaves the line: the previous point when the next
                    // one shares the same h, otherwise the next.
                    TemplateInfo.MaskPoint pointTmp = pointNext.getH() == index ? pointPrevious : pointNext;
                    // A neighbour on the smaller-x side gives a lower offset pulled 200 units
                    // toward the line, one on the larger-x side an upper offset pulled in by 200.
                    // E.g. a line at x 1500 with neighbours at 500 and 2500 gives -800 and 800.
                    if (pointTmp.getPoint().x < pointNow.getPoint().x) {
                        float offset = pointTmp.getPoint().x - pointNow.getPoint().x + 200;
                        if (offset > groupMax) {
                            groupMax = offset;
                        }
                    } else {
                        float offset = pointTmp.getPoint().x - pointNow.getPoint().x - 200;
                        if (offset < groupMin) {
                            groupMin = offset;
                        }
                    }
                }
                // 竖向：根据切线点上下相邻点计算此组的移动范围
                if (orientation == TouchImage.Orientation.Vertical) {
                    // Vertical handles repeat the same steps using v and y.
                    if (pointNow.getV() != index || index <= 0) {
                        continue;
                    }

                    TemplateInfo.MaskPoint pointTmp = pointNext.getV() == index ? pointPrevious : pointNext;
                    if (pointTmp.getPoint().y < pointNow.getPoint().y) {
                        float offset = pointTmp.getPoint().y - pointNow.getPoint().y + 200;
                        if (offset > groupMax) {
                            groupMax = offset;
                        }
                    } else {
                        float offset = pointTmp.getPoint().y - pointNow.getPoint().y - 200;
                        if (offset < groupMin) {
                            groupMin = offset;
                        }
                    }

                }
            }
            // A group with no point on the line leaves groupMin at 3060 and groupMax at -3060, the
            // loosest starting values.
            float x = groupMin - treeWidth;
            float y = groupMax + treeWidth;
            if (y > maxValue) {
                maxValue = y;
            }
            if (x < minValue) {
                minValue = x;
            }
        }

        if (orientation == TouchImage.Orientation.Horizontal) {
            // The handle position as a fraction of the view size gets the offsets added, with
            // treeWidth applied to each side a second time. With no drag and zero smallGravity the
            // example gives minValue 800 and maxValue -800, so the limits are x/viewWidth + 800
            // and x/viewWidth - 800.
            touchImage.setMaxPointValue(touchImage.getPoint().x / viewWidth + minValue - treeWidth);
            touchImage.setMinPointValue(touchImage.getPoint().x / viewWidth + maxValue + treeWidth);
        } else {
            touchImage.setMaxPointValue(touchImage.getPoint().y / viewHeight + minValue - treeWidth);
            touchImage.setMinPointValue(touchImage.getPoint().y / viewHeight + maxValue + treeWidth);
        }
    }

    /**
     * 调整外侧点集合中位于边界上的点，使其落在内侧线与外侧线的交点上
     *
     * @param srcPointFList
     * @param innerPointFList
     * @param outerPointFList
     */
    public static void setInnerWidth(List<PointF> srcPointFList, List<PointF> innerPointFList, List<PointF> outerPointFList) {
        // All three lists must have the same length and order; only outerPointFList changes, by
        // writing into its existing PointF objects.
        int size = srcPointFList.size();
        for (int i = 0; i < size; i++) {
            int nextIndex = (i + 1) % size;
            int prevIndex = i == 0 ? size - 1 : i - 1;
            PointF pointFCurrent = srcPointFList.get(i);
            PointF pointFNext = srcPointFList.get(nextIndex);
            PointF pointFPrevious = srcPointFList.get(prevIndex);

            // 找到分割线的交点，控制 outerPath 的 pointFList 中此点的位置
            if ((pointFCurrent.x == pointFNext.x && isKeepSide(pointFCurrent.x)) || (pointFCurrent.y == pointFNext.y && isKeepSide(pointFCurrent.y))) {
                PointF crossPointF = AlgorithmUtil.crossLinePoint(
                        innerPointFList.get(i), innerPointFList.get(nextIndex),
                        outerPointFList.get(i), outerPointFList.get(prevIndex));
                if (crossPointF != null) {
                    // At a corner whose next edge is vertical and previous edge horizontal only x
                    // comes from this intersection, at the mirrored corner only y; otherwise both
                    // move. A null intersection leaves the point as it was.
                    if (pointFCurrent.x == pointFNext.x && pointFCurrent.y == pointFPrevious.y) {
                        outerPointFList.get(i).x = crossPointF.x;
                    } else if (pointFCurrent.y == pointFNext.y && pointFCurrent.x == pointFPrevious.x) {
                        outerPointFList.get(i).y = crossPointF.y;
                    } else {
                        outerPointFList.get(i).x = crossPointF.x;
                        outerPointFList.get(i).y = crossPointF.y;
                    }
                }
            }

            // Same check for the edge to the previous point, intersecting the inner line i to i-1
            // with the outer line i to i+1.
            if ((pointFCurrent.x == pointFPrevious.x && isKeepSide(pointFCurrent.x)) || (pointFCurrent.y == pointFPrevious.y && isKeepSide(pointFCurrent.y))) {
                PointF crossPointF = AlgorithmUtil.crossLinePoint(
                        innerPointFList.get(i), innerPointFList.get(prevIndex),
                        outerPointFList.get(i), outerPointFList.get(nextIndex));
                if (crossPointF != null) {
                    // The corner cases take the other coordinate than the block above, so a corner
                    // matched by both blocks gets x from one intersection and y from the other.
                    if (pointFCurrent.x == pointFNext.x && pointFCurrent.y == pointFPrevious.y) {
                        outerPointFList.get(i).y = crossPointF.y;
                    } else if (pointFCurrent.y == pointFNext.y && pointFCurrent.x == pointFPrevious.x) {
                        outerPointFList.get(i).x = crossPointF.x;
                    } else {
                        outerPointFList.get(i).x = crossPointF.x;
                        outerPointFList.get(i).y = crossPointF.y;
                    }
                }
            }

        }
    }

    public static void swapCollageImage(@NonNull CollageImage src, @NonNull CollageImage dst) {
        // Equal arguments change nothing. After the bitmaps are exchanged, only src has its
        // long-press state cleared, and both images are refitted to their masks.
        if (src.equals(dst)) {
            return;
        }
        // 交换图片
        src.exchangeUserImage(dst);
        src.setLongPressed(false);
        src.resetImageFitMask();
        dst.resetImageFitMask();
    }
}
