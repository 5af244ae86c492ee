/*
 * Holds one cell of a collage: a user bitmap drawn through a transform matrix and clipped to a
 * mask given as a path, polygon points and optionally a mask bitmap. setMaskPath and setMaskPoints
 * must run before drawing or hit testing, since draw reads the rounded bounds and contains reads
 * the polygon. onTouch turns one-finger drags into translation and two-finger gestures into scale
 * and rotation. The userImageFitMask family re-fits the image when the mask changes, using the
 * bounds and centroid recorded by the previous fit. A long press swaps in a translucent preview
 * bitmap, and a Handler animates a short zoom around the mask centroid.
 */
package org.obvivex.collagelayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.collagelayout.util.AlgorithmUtil;

/**
 * 一个拼版中合成项的信息类
 */
public class CollageImage extends BaseImage {

    private static final String TAG = CollageImage.class.toString();

    /**
     * Anchor of the one-finger drag; each applied move translates by the offset from here and then
     * moves the anchor to the event point.
     */
    protected PointF mLastSinglePoint = new PointF();
    /**
     * Finger-to-finger vector at the last two-finger move, compared with the current vector to get
     * the rotation step.
     */
    private final PointF mLastDistanceVector = new PointF();
    private final PointF mDistanceVector = new PointF();
    private final PointF mFirstPoint = new PointF();
    private final PointF mSecondPoint = new PointF();

    /**
     * Set once a drag passes the 30 pixel threshold or any two-finger move happens; draw shows the
     * guide lines only while it is set.
     */
    private boolean mIsTouchMove = false;
    private boolean mIsLongPressed = false;

    /**
     * 1.25
     */
    private static final float MAX_SCALE = 1.25f;

    private Path mMaskPath;
    /**
     * Integer bounds of the mask path, rounded outward; used as layer, mask bitmap target and fit
     * rectangle.
     */
    private Rect mBound;
    private RectF mBoundF;
    /**
     * Outline for the focus border; when null the mask path is outlined instead.
     */
    private Path mFocusPath;
    private Path mBorderPath;

    private FilterInfo mFilterInfo;
    /**
     * 长按预览时，显示的图像(包含滤镜图像)
     */
    private Bitmap mLongPressedImage;
    /**
     * Optional mask bitmap; when set, its alpha replaces the path as the DST_IN mask.
     */
    private Bitmap mMaskImage;
    private final PorterDuffXfermode mXDstIn = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    /**
     * 生成长按预览图使用的画笔
     * 长按图像预览全透明显示时的画笔
     */
    private Paint mPaint;
    private Paint mLongPressPaint;
    private Canvas mLongPressCanvas;
    /**
     * Offsets subtracted from touch coordinates before the polygon test; -1 until setLayoutParam
     * is called.
     */
    private float mLeftMargin = 0f, mTopMargin = 0f;
    /**
     * Mask polygon, copied on each setMaskPoints so later changes to the caller's list do not
     * affect it.
     */
    private List<PointF> mMaskPointList = null;

    /**
     * Marks the cell as a swap target; drawFocusBorder then paints its outline blue.
     */
    private boolean mExchangeable = false;

    /**
     * Accumulated zoom of the long-press animation, kept between 1 and MAX_SCALE by the Handler
     * steps.
     */
    private float totalScale = 1f;

    /**
     * Paint for the centre guide lines; while null, drawVHLine draws nothing.
     */
    private Paint mLinePaint;
    /**
     * Centroid of the mask polygon, used as zoom pivot and as the point the image is re-centred
     * on.
     */
    private PointF mMaskMidPointF;
    /**
     * Mask centroid and bounds recorded at the end of the last userImageFitMask call, so the next
     * fit can follow how the mask changed.
     */
    private PointF mLastMaskMidPointF;
    private Path mHLinePath;
    private Path mVLinePath;
    private RectF mLastBoundF;

    /**
     * Keeps the path by reference and derives bounds: computeBounds with exact true measures the
     * curve itself, and roundOut gives the smallest integer rect containing it, e.g. 10.2..99.6
     * becomes 10..100. The guide lines are rebuilt from these bounds.
     */
    public void setMaskPath(@NonNull Path path) {
        mMaskPath = path;
        if (mBound == null) {
            mBound = new Rect();
        }
        mBound.setEmpty();
        if (mBoundF == null) {
            mBoundF = new RectF();
        }
        mMaskPath.computeBounds(mBoundF, true);
        mBoundF.roundOut(mBound);
        buildLinePath();
    }

    /**
     * Builds one horizontal and one vertical line through the centre of the mask bounds, drawn as
     * guides while rotation sits on a multiple of 90 degrees.
     */
    private void buildLinePath() {
        if (mHLinePath == null) {
            mHLinePath = new Path();
        }
        mHLinePath.reset();
        float y = mBoundF.top + mBound.height() / 2.0f;
        mHLinePath.moveTo(mBoundF.left, y);
        mHLinePath.lineTo(mBoundF.right, y);
        mHLinePath.close();
        if (mVLinePath == null) {
            mVLinePath = new Path();
        }
        mVLinePath.reset();
        float x = mBoundF.left + mBound.width() / 2.0f;
        mVLinePath.moveTo(x, mBoundF.top);
        mVLinePath.lineTo(x, mBoundF.bottom);
        mVLinePath.close();
    }

    public CollageImage(@NonNull Context context, @NonNull Bitmap image) {
        super(context, image);
        mLeftMargin = -1.0f;
        mTopMargin = -1.0f;

        initPaint();
        mFilterInfo = new FilterInfo(null, -1, 0);
    }

    private PaintFlagsDrawFilter mDrawFilter;

    /**
     * Draws the base content, then either the long-press preview alone or the user image clipped
     * by the mask inside an offscreen layer. The layer matters because DST_IN keeps only
     * destination pixels covered by the mask, and inside the layer that destination is just the
     * user image, not what is already on the canvas. A null paint skips the focus border.
     */
    @Override
    public void draw(@NonNull Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
        if (mIsLongPressed) {
            if (mLongPressedImage != null && !mLongPressedImage.isRecycled()) {
                mPaint.setColor(Color.WHITE);
                canvas.drawBitmap(mLongPressedImage, mMatrix, mPaint);
            }
            return;
        }
        // Layer spans the mask bounds inset by half a pixel per side, so nothing outside them is
        // composited back on restore.
        int count = canvas.saveLayer(mBound.left + 0.5f, mBound.top + 0.5f, mBound.right - 0.5f, mBound.bottom - 0.5f, null,
                Canvas.ALL_SAVE_FLAG);

        drawUserImage(canvas);
        drawMask(canvas);
        if (paint != null) {
            drawFocusBorder(canvas, paint);
        }

        // mMode 2: 双指缩放旋转
        if (mMode == 2 && isTouchMove() && (mRealRotateDegrees % 90) == 0.0f) {
            // Reached only during an active two-finger gesture whose rotation is exactly a
            // multiple of 90, e.g. 0 or 180 but not 91.5.
            drawVHLine(canvas);
        }

        canvas.restoreToCount(count);
    }

    private void drawTestPoint(Canvas canvas, Paint paint) {
        paint.setStrokeWidth(20);
        paint.setColor(Color.GREEN);

        super.draw(canvas, paint);

        paint.setStrokeWidth(1.5f);
    }

    /**
     * The filtered bitmap replaces the user bitmap when the filter is in use; both use the same
     * matrix, so switching keeps the position.
     */
    private void drawUserImage(Canvas canvas) {
        mPaint.setColor(Color.WHITE);
        if (mFilterInfo != null && mFilterInfo.isUseFilter()) {
            canvas.drawBitmap(mFilterInfo.getImage(), mMatrix, mPaint);
            return;
        }
        canvas.drawBitmap(mUserImage, mMatrix, mPaint);
    }

    /**
     * With a mask bitmap, its alpha stretched over the bounds decides what stays. Without one, the
     * path is filled inverse with a transparent colour: under DST_IN a transparent source clears
     * the destination, so everything outside the path is erased and the inside is kept.
     */
    private void drawMask(Canvas canvas) {
        mPaint.setXfermode(mXDstIn);
        // 绘制蒙版(DST_IN)
        if (mMaskImage != null) {
            canvas.drawBitmap(mMaskImage, null, mBound, mPaint);
        } else {
            mPaint.setColor(Color.TRANSPARENT);
            if (!mMaskPath.isInverseFillType()) {
                mMaskPath.toggleInverseFillType();
            }
            canvas.drawPath(mMaskPath, mPaint);
            // Flips the fill type back, leaving the path with normal fill after every draw.
            mMaskPath.toggleInverseFillType();
        }
        mPaint.setXfermode(null);
    }

    private void drawVHLine(@NonNull Canvas canvas) {
        Paint paint = mLinePaint;
        if (paint == null) {
            return;
        }
        canvas.drawPath(mHLinePath, paint);
        canvas.drawPath(mVLinePath, paint);
    }

    /**
     * Border colour: blue when swappable, transparent when neither swappable nor focused,
     * otherwise the caller's colour.
     */
    public void drawFocusBorder(Canvas canvas, Paint paint) {
        if (isExchangeable()) {
            paint.setColor(Color.BLUE);
        } else if (!isFocus()) {
            paint.setColor(Color.TRANSPARENT);
        }
        if (mFocusPath != null) {
            canvas.drawPath(mFocusPath, paint);
        } else {
            canvas.drawPath(mMaskPath, paint);
        }
    }

    /**
     * Draws the icon of each touch point the shared TouchPointManager holds for this image; a null
     * or empty list and null entries are skipped.
     */
    public void drawTouchIcon(@NonNull Canvas canvas) {
        List<TouchImage> list = TouchPointManager.getInstance().getAllTouchPoint(this);
        if (list == null || list.size() == 0) {
            return;
        }
        list.forEach(image -> {
            if (null != image) {
                image.drawIcon(canvas);
            }
        });
    }

    private PaintFlagsDrawFilter getDrawFilter() {
        if (mDrawFilter == null) {
            mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        }
        return mDrawFilter;
    }


    public Bitmap getMaskImage() {
        return mMaskImage;
    }

    public Path getMaskPath() {
        return mMaskPath;
    }

    public List<PointF> getMaskPointList() {
        return mMaskPointList;
    }

    /**
     * 根据按下的位置坐标，判断该点是否在蒙版内。
     *
     * @param x 焦点x 坐标
     * @param y 焦点y 坐标
     * @return 判断结果
     */
    public boolean contains(float x, float y) {
        if (mMaskPointList == null) {
            return false;
        }
        // Touches arrive in view coordinates; subtracting the margins moves them into the
        // polygon's space, e.g. a touch at (120,80) with margins (20,10) tests (100,70). With no
        // polygon set nothing is inside.
        return AlgorithmUtil.pointInPolygon(new PointF(x - mLeftMargin, y - mTopMargin), mMaskPointList);
    }

    public boolean isTouchMove() {
        return mIsTouchMove;
    }

    public int left() {
        return mBound.left;
    }

    public int top() {
        return mBound.top;
    }

    public int width() {
        return mBound.width();
    }

    public int height() {
        return mBound.height();
    }

    public int bottom() {
        return mBound.bottom;
    }

    public int right() {
        return mBound.right;
    }

    public void setLayoutParam(float leftMargin, float topMargin) {
        mLeftMargin = leftMargin;
        mTopMargin = topMargin;
    }

    public float leftMargin() {
        return mLeftMargin;
    }

    public float topMargin() {
        return mTopMargin;
    }

    public void setFilterInfo(Bitmap image, int filterType, float value) {
        mFilterInfo.set(image, filterType, value);
    }

    public FilterInfo getFilterInfo() {
        return mFilterInfo;
    }

    /**
     * Swaps the bitmaps of two cells together with their filter state, so each filtered image
     * stays with its source; the matrices are not swapped, so each bitmap takes the other's
     * transform.
     */
    public void exchangeUserImage(@NonNull CollageImage img) {
        Bitmap bitmap = mUserImage;
        mUserImage = img.mUserImage;
        img.mUserImage = bitmap;
        mFilterInfo.exchange(img.getFilterInfo());
    }

    public void restoreUserImage() {
        mFilterInfo.reset();
    }

    /**
     * mPaint draws at full opacity; mLongPressPaint has alpha 150 of 255, about 59 percent, which
     * makes the preview translucent.
     */
    private void initPaint() {
        if (mPaint == null) {
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setAntiAlias(true);
            mPaint.setDither(true);
        }
        if (mLongPressPaint == null) {
            mLongPressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mLongPressPaint.setAntiAlias(true);
            mLongPressPaint.setDither(true);
            mLongPressPaint.setColor(Color.WHITE);
            mLongPressPaint.setAlpha(150);
        }
        mLongPressCanvas = new Canvas();
    }

    /**
     * Builds the long-press preview: a bitmap the size of the bounds holding the user or filtered
     * image, drawn with the translucent paint.
     */
    private Bitmap createLongPressedShowImage() {
        int width = mBound.width();
        int height = mBound.height();
        float x = mBound.left;
        float y = mBound.top;
        // If a change is reported and any of the four transformed corners, read as x,y pairs from
        // mDstPoints, lies outside the mask, the image centre is moved onto the mask centroid
        // before drawing.
        if (isChanged()) {
            for (int i = 0; i < 8; i += 2) {
                if (!contains(mDstPoints[i], mDstPoints[i + 1])) {
                    mMatrix.postTranslate(mMaskMidPointF.x - mMidPointF.x,
                            mMaskMidPointF.y - mMidPointF.y);
                    break;
                }
            }
        }
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        // 要用透明点
        int count = mLongPressCanvas.saveLayer(mBoundF, mLongPressPaint);
        mLongPressCanvas.setBitmap(image);
        // Shifts the canvas so the bound's top-left corner maps to the bitmap origin.
        mLongPressCanvas.translate(-x, -y);
        if (mFilterInfo != null && mFilterInfo.isUseFilter()) {
            mLongPressCanvas.drawBitmap(mFilterInfo.getImage(), mMatrix, mLongPressPaint);
        } else {
            mLongPressCanvas.drawBitmap(mUserImage, mMatrix, mLongPressPaint);
        }
        mLongPressCanvas.restoreToCount(count);
        // The preview already holds the transformed image, so the matrix becomes a plain move to
        // the bound's corner, which draw uses to place it; restoreMatrix in setLongPressed(false)
        // replaces it again.
        mMatrix.setTranslate(x, y);
        return image;
    }

    public boolean isLongPressed() {
        return mIsLongPressed;
    }

    /**
     * 设置为“单击后”长按状态
     *
     * @param status
     */
    public void setLongPressed(boolean status) {
        // A repeated state does nothing, so the preview is built at most once per press.
        if (status == mIsLongPressed) {
            return;
        }
        mIsLongPressed = status;
        if (mIsLongPressed) {
            if (mLongPressedImage != null) {
                return;
            }
            mLongPressedImage = createLongPressedShowImage();
        } else {
            // Leaving long-press restores the matrix, then recycles and drops the preview so the
            // next press builds a fresh one.
            restoreMatrix();
            if (mLongPressedImage == null || mLongPressedImage.isRecycled()) {
                return;
            }
            mLongPressedImage.recycle();
            mLongPressedImage = null;
        }
    }

    /**
     * 重置状态
     */
    protected void reset() {
        // Clears anchor, finger vectors, distance, mode and both flags so the next ACTION_DOWN
        // starts a new gesture.
        mLastSinglePoint.set(0.0f, 0.0f);
        mLastDistanceVector.set(0.0f, 0.0f);
        mDistanceVector.set(0.0f, 0.0f);
        mLastDistance = 0.0f;
        mMode = 0;
        mIsTouchMove = false;
        mIsLongPressed = false;
    }

    public boolean isExchangeable() {
        return mExchangeable;
    }

    public void setExchangeable(boolean exchangeable) {
        mExchangeable = exchangeable;
    }

    public boolean isUseFilter() {
        return mFilterInfo.isUseFilter();
    }

    /**
     * 根据按下的位置坐标，获取变换属性并执行后续操作。
     * 本方法，不对event中的点，进行边界判断。
     * 请确保传入正确的event。
     * mMode 1: 单指平移, 2: 双指缩放旋转
     *
     * @param event 按下的位置坐标
     */
    @Override
    public void onTouch(MotionEvent event) {
        // ACTION_MASK drops the pointer index bits, so pointer events match whichever finger
        // caused them.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                mMode = 1;
                mLastSinglePoint.set(event.getX(), event.getY());
                mIsTouchMove = false;
                break;
            }
            case MotionEvent.ACTION_UP: {
                reset();
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // 两个点 按下屏幕
                if (event.getPointerCount() == 2) {
                    mMode = 2;
                    mFirstPoint.set(event.getX(0), event.getY(0));
                    mSecondPoint.set(event.getX(1), event.getY(1));
                    mLastDistanceVector.set(mFirstPoint.x - mSecondPoint.x, mFirstPoint.y - mSecondPoint.y);
                    mLastDistance = AlgorithmUtil.calcDistance(mFirstPoint, mSecondPoint);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mMode == 1 || event.getPointerCount() == 1) {

                    // When two fingers drop to one, the anchor jumps to the remaining finger so
                    // the drag continues without a jump of the image.
                    if (mMode == 2) {
                        mMode = 1;
                        mLastSinglePoint.set(event.getX(), event.getY());
                    }

                    if (mIsTouchMove) {
                        translate(event.getX() - mLastSinglePoint.x, event.getY() - mLastSinglePoint.y);
                        mLastSinglePoint.set(event.getX(), event.getY());
                        return;
                    }

                    // Dragging starts only beyond 30 pixels from the anchor, then moves by the
                    // whole offset: down at (100,100), a move to (120,125) is about 32 away, so
                    // the image moves by (20,25). The anchor stays put until then, so small moves
                    // add up.
                    if (AlgorithmUtil.calcDistance(new PointF(event.getX(), event.getY()), mLastSinglePoint) > 30f) {
                        translate(event.getX() - mLastSinglePoint.x, event.getY() - mLastSinglePoint.y);
                        mLastSinglePoint.set(event.getX(), event.getY());
                        mIsTouchMove = true;
                        return;
                    }
                }
                /*
                 * 处理缩放, 旋转 双点屏幕
                 */
                if (mMode == 2 && event.getPointerCount() == 2) {
                    mFirstPoint.set(event.getX(0), event.getY(0));
                    mSecondPoint.set(event.getX(1), event.getY(1));

                    float distance = AlgorithmUtil.calcDistance(mFirstPoint, mSecondPoint);
                    // Scaling waits until the spread differs by at least 2 pixels from the last
                    // applied distance, which only changes here, so slow changes add up; e.g. 200
                    // to 210 pixels gives scale 1.05.
                    if (Math.abs(distance - mLastDistance) >= 2) {
                        // Scale base on the last time
                        float scale = distance / mLastDistance;
                        scale(scale, scale);
                        mLastDistance = distance;
                    }
                    mDistanceVector.set(mFirstPoint.x - mSecondPoint.x, mFirstPoint.y - mSecondPoint.y);
                    float moveDis = AlgorithmUtil.calcDegrees(mLastDistanceVector, mDistanceVector);

                    // Steps under 1.2 degrees are dropped while the angle rests on a multiple of
                    // 90, holding the image square; off those angles every step applies. The
                    // baseline vector is replaced on every move, so dropped steps are lost rather
                    // than added up.
                    if (Math.abs(moveDis) >= 1.2f || (mRealRotateDegrees % 90) != 0.0f) {
                        rotateWithDegrees(moveDis);
                    }

                    mLastDistanceVector.set(mDistanceVector.x, mDistanceVector.y);
                    mIsTouchMove = true;
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Copies the polygon, stores its centroid, and refreshes the derived points when isChanged
     * reports a change.
     */
    public void setMaskPoints(@NonNull List<PointF> pointList) {
        if (mMaskPointList == null) {
            mMaskPointList = new ArrayList<>(pointList);
        } else {
            mMaskPointList.clear();
            mMaskPointList.addAll(pointList);
        }

        PointF mid = AlgorithmUtil.getCenterOfGravityPointF(mMaskPointList);
        if (mMaskMidPointF == null) {
            mMaskMidPointF = new PointF();
        }
        mMaskMidPointF.set(mid);

        if (isChanged()) {
            updatePoints();
        }
    }

    @Override
    protected void updatePoints() {
        super.updatePoints();
        if (!isLongPressed()) {
            saveMatrix();
        }
    }

    /**
     * Starts the long-press zoom: ZOOM_IN from 1 towards MAX_SCALE, ZOOM_OUT from MAX_SCALE back
     * to 1; other values zoom in from the current total. Pending steps of both kinds are removed
     * so two animations never interleave; the first step runs after 50 ms.
     */
    public void invalidateForLongPress(@NonNull View view, CollageLayout.ZoomEnum zoomEnum) {
        int what = MSG_ZOOM_IN;
        switch (zoomEnum) {
            case ZOOM_IN:
                totalScale = 1f;
                break;
            case ZOOM_OUT:
                totalScale = MAX_SCALE;
                what = MSG_ZOOM_OUT;
                break;
            default:
                break;
        }
        mScaleHandler.removeMessages(MSG_ZOOM_IN);
        mScaleHandler.removeMessages(MSG_ZOOM_OUT);
        mScaleHandler.sendMessageDelayed(getMessage(view, what), 50);
    }

    /**
     * Reason for a re-fit, choosing how userImageFitMask moves the image to a changed mask.
     */
    public enum OP_MODE_ENUM {
        /**
         * 重置模式
         */
        MODE_RESET,
        /**
         * 拖拽模式
         */
        MODE_DRAG,
        /**
         * 缩放旋转布局模式
         */
        MODE_CHANGE_RATIO,
        /**
         * 其它模式
         */
        MODE_OTHER,
    }

    public void resetImageFitMask() {
        // Entries 8 and 9 of mSrcPoints are set to the bitmap's centre before the full re-fit.
        mSrcPoints[8] = mUserImage.getWidth() / 2f;
        mSrcPoints[9] = mUserImage.getHeight() / 2f;
        userImageFitMask(OP_MODE_ENUM.MODE_RESET);
        updatePoints();
    }

    /**
     * @param op
     */
    public void userImageFitMask(OP_MODE_ENUM op) {
        // An image that is neither moved nor scaled always gets the full reset fit, whatever op
        // says; otherwise op picks how the current placement follows the mask. The op branches
        // read the bounds and centroid recorded at the end of a previous call.
        if (!mIsTranslate && !mIsScale) {
            resetFitMask();
        } else {
            switch (op) {
                case MODE_DRAG:
                    dragKeepFitMask();
                    break;
                case MODE_RESET:
                    resetFitMask();
                    break;
                case MODE_CHANGE_RATIO:
                    changeRatioFitMask();
                    break;
                case MODE_OTHER:
                    otherFitMask();
                    break;
                default:
                    break;
            }
        }
        updatePoints();
        if (mLastBoundF == null) {
            mLastBoundF = new RectF(mBoundF);
        } else {
            mLastBoundF.set(mBoundF);
        }
        if (mLastMaskMidPointF == null) {
            mLastMaskMidPointF = new PointF();
        }
        mLastMaskMidPointF.set(mMaskMidPointF);
    }

    /**
     * The factor is 1 when bounds are unchanged or none were recorded; else the height ratio, the
     * width ratio if height is unchanged, or the smaller ratio when both change: 200x100 to
     * 300x120 gives min(1.5, 1.2) = 1.2.
     */
    private void otherFitMask() {
        final float NO_MOVE = 1.0f;
        float tScale = NO_MOVE;
        if (mLastBoundF != null && !mLastBoundF.equals(mBoundF)) {
            final float wScale = mBoundF.width() * NO_MOVE / mLastBoundF.width();
            final float hScale = mBoundF.height() * NO_MOVE / mLastBoundF.height();
            tScale = hScale;
            if (wScale != NO_MOVE) {
                tScale = (hScale == NO_MOVE) ?
                        wScale :
                        Math.min(wScale, hScale);
            }
        }

        float[] values = new float[9];
        mMatrix.getValues(values);
        float tranX = values[Matrix.MTRANS_X], tranY = values[Matrix.MTRANS_Y];

        // Translation is taken relative to the old centroid, scaled, then placed relative to the
        // new one: old centroid (100,50), translation (60,30), factor 1.2, new centroid (150,60)
        // give (-48,-24) + (150,60) = (102,36).
        tranX -= mLastMaskMidPointF.x;
        tranY -= mLastMaskMidPointF.y;

        tranX *= tScale;
        tranY *= tScale;

        tranX += mMaskMidPointF.x;
        tranY += mMaskMidPointF.y;

        values[Matrix.MTRANS_X] = tranX;
        values[Matrix.MTRANS_Y] = tranY;

        mMatrix.setValues(values);
        // Scaling around the new translation point keeps that point fixed while the image resizes
        // by the same factor.
        mMatrix.postScale(tScale, tScale, tranX, tranY);
    }

    /**
     * Moves the image by how far the mask centroid moved, without scaling: centroid (100,100) to
     * (150,80) adds (50,-20) to the translation.
     */
    private void changeRatioFitMask() {
        final float NO_MOVE = 1.0f;
        float wScale = mBound.width() * NO_MOVE / mLastBoundF.width();
        final float hScale = mBound.height() * NO_MOVE / mLastBoundF.height();

        float[] values = new float[9];
        mMatrix.getValues(values);
        float tranX = values[Matrix.MTRANS_X], tranY = values[Matrix.MTRANS_Y];

        tranX += (mMaskMidPointF.x - mLastMaskMidPointF.x) * NO_MOVE;
        tranY += (mMaskMidPointF.y - mLastMaskMidPointF.y) * NO_MOVE;

        values[Matrix.MTRANS_X] = tranX;
        values[Matrix.MTRANS_Y] = tranY;

        mMatrix.setValues(values);
    }

    /**
     * Net effect: adds the centroid's movement to the translation, keeping the image's placement
     * relative to the mask centroid during a drag.
     */
    private void dragKeepFitMask() {
        if (mLastBoundF != null && !mLastBoundF.equals(mBoundF)) {
            final float wScale = mBoundF.width() * 1.0f / mLastBoundF.width();
            final float hScale = mBoundF.height() * 1.0f / mLastBoundF.height();
            final float tScale = (wScale + hScale) / 2;
        }

        float[] values = new float[9];
        mMatrix.getValues(values);
        float tranX = values[Matrix.MTRANS_X], tranY = values[Matrix.MTRANS_Y];
        final float value = 1.0f;

        tranX -= mLastMaskMidPointF.x;
        tranY -= mLastMaskMidPointF.y;

        tranX *= value;
        tranY *= value;

        tranX += mMaskMidPointF.x;
        tranY += mMaskMidPointF.y;

        values[Matrix.MTRANS_X] = tranX;
        values[Matrix.MTRANS_Y] = tranY;

        mMatrix.setValues(values);

        mMatrix.postScale(1.0f, 1.0f, tranX, tranY);
    }

    /**
     * Fits the bitmap to cover the bounds: each axis ratio is capped at mMaxScale, the larger
     * wins, and the result is centred. Bounds 300x200 and a 600x600 image give 0.5 and 0.33, so
     * scale 0.5 if mMaxScale allows, a 300x300 image and offsets 0 and -50 from the corner; the
     * mask clips the overflow.
     */
    private void resetFitMask() {
        float maxWidth = mBound.width();
        float maxHeight = mBound.height();

        float originImageWidth = mUserImage.getWidth();
        float originImageHeight = mUserImage.getHeight();

        float tScale = Math.min(maxWidth / originImageWidth, mMaxScale);
        tScale = Math.max(tScale, Math.min(maxHeight / originImageHeight, mMaxScale));

        float dx = mBound.left + (maxWidth - originImageWidth * tScale) / 2.0f;
        float dy = mBound.top + (maxHeight - originImageHeight * tScale) / 2.0f;

        mMatrix.reset();
        mMatrix.postScale(tScale, tScale);
        mMatrix.postTranslate(dx, dy);

        // Clearing the flags makes the next userImageFitMask reset again until the user moves or
        // scales.
        mTotalScale = 1.0f;

        mIsScale = false;
        mIsTranslate = false;
        mIsRotation = false;

        mRotateDegrees = 0.0f;
        mRealRotateDegrees = 0.0f;
    }

    public Rect getBoundRect() {
        return mBound;
    }

    /**
     * The previous mask bitmap is recycled, so masks handed in are owned here and a replaced one
     * must not be used again.
     */
    public void setMaskImage(@Nullable Bitmap mask) {
        if (mMaskImage != null && !mMaskImage.isRecycled()) {
            mMaskImage.recycle();
        }
        mMaskImage = mask;
    }

    public Path getFocusPath() {
        return mFocusPath;
    }

    /**
     * Copies into a path this object owns, so the caller may reuse its own.
     */
    public void setFocusPath(@NonNull Path focusPath) {
        if (mFocusPath == null) {
            mFocusPath = new Path();
        } else {
            mFocusPath.reset();
        }
        mFocusPath.set(focusPath);
    }

    public void resetState() {
        setLongPressed(false);
        setFocus(false);
        setExchangeable(false);
    }

    public void setBorderPath(@NonNull Path borderPath) {
        mBorderPath = borderPath;
    }

    public void setLinePaint(@NonNull Paint linePaint) {
        mLinePaint = linePaint;
    }

    public void resetFilter() {
        mFilterInfo.reset();
    }

    /**
     * Finger spread at the last applied scale step, the base for the next ratio.
     */
    private float mLastDistance;

    public int mode() {
        return mMode;
    }

    private static final int MSG_ZOOM_IN = 0x01;
    private static final int MSG_ZOOM_OUT = 0x02;

    /**
     * Each message applies a step of arg1/100 around the mask centroid and reposts every 50 ms
     * until the total hits its limit, trimming the last step. Zooming in from 1 by 0.06: four
     * steps reach about 1.24, the fifth would give 1.30, so only 0.01 is applied as factor 1.01
     * and posting stops. Handler(Callback) binds to the creating thread's Looper.
     */
    private final Handler mScaleHandler = new Handler(msg -> {
        View v = (View) msg.obj;
        int what = msg.what;
        float scale = (msg.arg1 / 100f);
        switch (what) {
            case MSG_ZOOM_IN: {
                totalScale += scale;
                if (totalScale > MAX_SCALE) {
                    scale -= totalScale - MAX_SCALE;
                }
                scale += 1f;
                break;
            }
            case MSG_ZOOM_OUT: {
                totalScale -= scale;
                if (totalScale < 1f) {
                    // Zooming out, step 0.06 means factor 0.94; an overshoot below 1 is cut, e.g.
                    // 1.01 minus 0.06 gives 0.95, so the step shrinks to 0.01, factor 0.99.
                    scale += totalScale - 1f;
                }
                scale = 1f - scale;
                break;
            }
            default:
                break;
        }
        mMatrix.postScale(scale, scale, mMaskMidPointF.x, mMaskMidPointF.y);
        v.postInvalidate();
        if ((what == MSG_ZOOM_IN && totalScale < MAX_SCALE)
                || (what == MSG_ZOOM_OUT && totalScale > 1f)) {
            this.mScaleHandler.sendMessageDelayed(getMessage(v, what), 50);
        }
        return true;
    });

    @NonNull
    private Message getMessage(@NonNull View v, int type) {
        Message msg = new Message();
        msg.what = type;
        msg.obj = v;
        msg.arg1 = 6;
        return msg;
    }
}
