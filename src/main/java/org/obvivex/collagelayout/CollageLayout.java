/*
 * Lays a set of user bitmaps into the polygon cells of a template and turns touch gestures into
 * focusing, panning, dragging shared cell edges, double-tap reset and long-press swapping.
 * updateLayout maps each cell's points from a 3060-unit template space onto the view area left
 * after outer padding. It then shrinks each polygon by the inner gap and gives every image its
 * mask path, mask bitmap, focus path and touch handles. Image list, focus and touch handles live
 * in the CollageManager and TouchPointManager singletons, which this view reads and writes on
 * every touch. Nothing is drawn until a template, a size from setLayoutSize and at least one image
 * are all present and updateLayout has run.
 */
package org.obvivex.collagelayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposePathEffect;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.obvivex.collagelayout.template.TemplateInfo;
import org.obvivex.collagelayout.util.AlgorithmUtil;
import org.obvivex.collagelayout.vector.VectorModel;

public class CollageLayout extends View implements View.OnTouchListener {
    private static final String TAG = CollageLayout.class.toString();
    /**
     * Distance handed to CollageImage.translate for each call of translate().
     */
    private final static int DEFAULT_TRANSLATE_DISTANCE = 10;
    /**
     * Step used by scale(): ZOOM_IN multiplies the focused image by 1.1 and ZOOM_OUT by 0.9.
     */
    private final static float DEFAULT_ZOOM = 0.1f;
    /**
     * Zoom limits passed to every image by updateLayout; init sets them to 10 and 0.05.
     */
    private float mMaxScale;
    private float mMinScale;
    /**
     * mOuterWidth is stored doubled by setInitValue and updateOuterWidth; the init value of -1
     * skips outer padding in updateLayout.
     */
    private float mOuterWidth, mInnerWidth;
    /**
     * Both stay -1 until setLayoutSize, and updateLayout does nothing while either is -1.
     */
    private int mViewWidth, mViewHeight;
    private float mBorderWidth;
    private Color mBorderColor;
    private float mFocusWidth;
    /**
     * Set true only at the end of updateLayout and cleared whenever images are added, replaced
     * wholesale or removed, so onDraw draws nothing between those calls and the next layout.
     */
    private boolean mCanDrawUI = false;
    /**
     * Paints are created lazily and reused; their stroke width is copied from mFocusWidth only
     * when each is first created.
     */
    private Paint mBuildMaskPaint, mDrawMaskPaint, mFocusPaint, mLinePaint;
    //焦点状态部分图片
    private CollageImage mFocusCollageImage, mLastFocusCollageImage;
    //可交换部分图片
    private CollageImage mExchangeableCollageImage;
    //触摸滑动的点
    private TouchImage mTouchImage;
    /**
     * Swap mode entered by swapFocusCollageImage; cleared on ACTION_UP and by removeFocus.
     */
    private boolean mReadyExchangedImage = false;
    // 聚焦外框颜色、虚线边框宽度
    private int mFocusColor;
    /**
     * Toggled by startAdjust and stopAdjust; while true, and no radius update is pending, image
     * outlines are drawn dashed in the focus color.
     */
    private boolean mStartAdjust = false;
    // 长按操作部分
    private boolean mIsLongPressed = false, mIsFirstLongPressed = false;
    /**
     * Last touch position; dragTouchImage moves it forward on each move, so drag offsets are per
     * event, not per gesture.
     */
    private final PointF mLastDownPoint = new PointF();
    /**
     * Wall-clock time of the last down, compared with the current time when onTouchMove checks for
     * a long press.
     */
    private long mTouchDownTime = 0;
    /**
     * One-shot flags: ratio and style choose the refit mode in setCollagePath, and the radius flag
     * makes the next onDraw rebuild the mask bitmaps.
     */
    private boolean mIsUpdateStyle = false, mIsUpdateRadius = false, mIsUpdateRatio = false;
    // 圆角效果
    private int mCornerRadius;
    /**
     * Null when the corner radius is zero or negative, which leaves corners sharp.
     */
    private CornerPathEffect mCornerPathEffect;
    /**
     * Offset of the layout area inside the view; onDraw and getOutputImage translate the canvas by
     * it.
     */
    private float mLeftMargin = 0, mTopMargin = 0;
    /**
     * Reset on each ACTION_DOWN and set by the first drag step, so setCollagePath refits with
     * MODE_DRAG only during an edge drag.
     */
    private boolean mStartDragTouchImage = false;
    private TemplateInfo mTemplateInfo = null;
    private DashPathEffect mDashPathEffect;
    private CollageLayoutListener mCollageLayoutListener = null;
    private OnDrawListener mOnDrawListener = null;

    /**
     * Ratio of the layout area to the 3060-unit template space on each axis.
     */
    private float mScaleX = 1f, mScaleY = 1f;
    /**
     * Inner gap after aspect and output scaling; each cell polygon is offset by its negative in
     * updateLayout and updateLayoutForDrag.
     */
    private float mRealInnerWidth = 0;
    //是否为双击
    private boolean mIsDoubleTap = false;
    //上次Down的事件
    private MotionEvent mLastDownEvent = null;
    /**
     * The Handler runs the long-press task on the thread that built the view.
     */
    private final Handler mHandler = new Handler();
    /**
     * Posted 300 ms after ACTION_DOWN when the template has at least two cells; every move, second
     * pointer, cancel or up removes it, so it fires only if no move event arrives in that time.
     */
    private final Runnable mLongPressTask = () -> {
        mIsLongPressed = true;
        initLongPressed();
    };

    public CollageLayout(Context context) {
        super(context);
        init();
    }

    public CollageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CollageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * A radius of 0 or less clears the effect instead of building one.
     */
    private void createCornerPathEffect(float radius) {
        if (radius > 0) {
            mCornerPathEffect = new CornerPathEffect(radius);
        } else {
            mCornerPathEffect = null;
        }
    }

    /**
     * Offset is measured along the handle's own axis since the previous event. Example: a
     * horizontal handle, last x 100 and event x 112, gives offset 12. Only if isRemovable accepts
     * it are the shared vertices shifted.
     */
    private void dragTouchImage(@NonNull TouchImage touchImage, MotionEvent event) {
        if (!mStartDragTouchImage) {
            mStartDragTouchImage = true;
        }

        float offset;
        if (touchImage.orientation() == TouchImage.Orientation.Horizontal) {
            offset = event.getX() - mLastDownPoint.x;
        } else {
            offset = event.getY() - mLastDownPoint.y;
        }

        // Updated before the isRemovable check, so a rejected step is dropped rather than added to
        // the next one.
        mLastDownPoint.set(event.getX(), event.getY());
        if (touchImage.isRemovable(offset, mScaleX, mScaleY)) {
            updateLayoutForDrag(touchImage.orientation(), touchImage.getIndex(), offset);
        }
    }

    /**
     * Focusing registers the image with CollageManager and reports its bitmap through onSelect;
     * unfocusing removes it and reports onUnselect.
     */
    private void focusCollageImage(@NonNull CollageImage selectCollageImage, boolean focus) {
        if (focus) {
            CollageManager.getInstance().setFocusCollageImage(selectCollageImage);
            if (mCollageLayoutListener != null) {
                mCollageLayoutListener.onSelect(selectCollageImage.getUserImage());
            }
        } else {
            CollageManager.getInstance().removeFocusCollageImage(selectCollageImage);
            onLostFocusEvent();
        }
    }

    /**
     * Opaque black fill used to rasterize mask bitmaps; corner rounding applies only to non-shape
     * templates. mTemplateInfo must be set before this is called.
     */
    private Paint getBuildMaskPaint() {
        if (mBuildMaskPaint == null) {
            mBuildMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mBuildMaskPaint.setAntiAlias(true);
            mBuildMaskPaint.setStyle(Paint.Style.FILL);
            mBuildMaskPaint.setColor(0xff000000);
            mBuildMaskPaint.setDither(true);
        }
        if (mTemplateInfo.isShape()) {
            mBuildMaskPaint.setPathEffect(null);
        } else {
            mBuildMaskPaint.setPathEffect(mCornerPathEffect);
        }
        return mBuildMaskPaint;
    }

    private DashPathEffect getDashPathEffect() {
        if (mDashPathEffect == null) {
            // Dash pattern of 8 on and 8 off.
            mDashPathEffect = new DashPathEffect(new float[]{8, 8}, 0);
        }
        return mDashPathEffect;
    }

    /**
     * Builds the outline paint passed to every image's draw call in onDraw; it is transparent
     * unless an outline state is active.
     */
    private Paint getDrawMaskPaint() {

        if (mDrawMaskPaint == null) {
            mDrawMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mDrawMaskPaint.setAntiAlias(true);
            mDrawMaskPaint.setStyle(Paint.Style.STROKE);
            mDrawMaskPaint.setStrokeWidth(mFocusWidth);
            mDrawMaskPaint.setColor(0x00000000);
        }

        // Shape templates get dashes during long press or swap; otherwise the path effect is
        // cleared only when a corner effect exists.
        if (mTemplateInfo.isShape()) {
            if (!mIsLongPressed && !mReadyExchangedImage) {
                if (mCornerPathEffect != null) {
                    mDrawMaskPaint.setPathEffect(null);
                }
            } else {
                mDrawMaskPaint.setPathEffect(getDashPathEffect());
            }
            return mDrawMaskPaint;
        }

        // Non-shape outlines turn dashed in the focus color while adjusting (unless a radius
        // update is pending), during a long press or in swap mode.
        if ((mStartAdjust && !mIsUpdateRadius) || mIsLongPressed || mReadyExchangedImage) {
            if (mCornerPathEffect != null) {
                // ComposePathEffect applies the corner effect first and then dashes the rounded
                // result, so the dashes follow the rounded corners.
                ComposePathEffect composePathEffect = new ComposePathEffect(getDashPathEffect(), mCornerPathEffect);
                mDrawMaskPaint.setPathEffect(composePathEffect);
            } else {
                mDrawMaskPaint.setPathEffect(getDashPathEffect());
            }

            mDrawMaskPaint.setColor(mFocusColor);
        } else {
            // Idle state: a transparent stroke that still carries the corner rounding.
            mDrawMaskPaint.setColor(0x00000000);
            mDrawMaskPaint.setPathEffect(mCornerPathEffect);
        }

        return mDrawMaskPaint;
    }

    /**
     * Stroke paint for the focus border or the lifted long-pressed image; the color is reset on
     * every call because onDraw uses both the focus color and transparent.
     */
    private Paint getFocusPaint(int focusColor) {
        if (mFocusPaint == null) {
            mFocusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mFocusPaint.setAntiAlias(true);
            mFocusPaint.setStrokeWidth(mFocusWidth);
            mFocusPaint.setStyle(Paint.Style.STROKE);
        }

        mFocusPaint.setColor(focusColor);

        if (mTemplateInfo.isShape()) {
            mFocusPaint.setPathEffect(null);
        } else {
            mFocusPaint.setPathEffect(mCornerPathEffect);
        }

        return mFocusPaint;
    }

    private int getImageIndex(@NonNull CollageImage image) {
        return CollageManager.getInstance().indexOf(image);
    }

    /**
     * Translucent blue dashed stroke (6 on, 10 off) that updateLayout hands to every image.
     */
    private Paint getLinePaint() {
        if (mLinePaint == null) {
            mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mLinePaint.setAntiAlias(true);
            mLinePaint.setStrokeWidth(mFocusWidth);
            mLinePaint.setStyle(Paint.Style.STROKE);
            mLinePaint.setColor(Color.argb(150, 0, 0, 200));
            mLinePaint.setPathEffect(new DashPathEffect(new float[]{6, 10}, 0));
        }
        return mLinePaint;
    }

    /**
     * Defaults shared by all constructors; -1 marks outer width, border width and view size as not
     * yet set.
     */
    private void init() {
        mOuterWidth = -1;
        mInnerWidth = 4;
        mBorderWidth = -1;
        mMaxScale = 10f;
        mMinScale = 0.05f;
        mViewWidth = mViewHeight = -1;
        mFocusColor = Color.parseColor("#2A2A2A");
        mFocusWidth = 1.5f;
        mIsUpdateStyle = false;
        // The view is its own touch listener, so onTouch receives all gestures.
        setOnTouchListener(this);
    }

    /**
     * Guarded by mIsFirstLongPressed, so it runs once per gesture even though both the timer and
     * onTouchMove call it. It lifts the focused image, clears all focus and reports
     * onLongPressed(true) and onUnselect.
     */
    private void initLongPressed() {
        if (!mIsFirstLongPressed && mFocusCollageImage != null) {
            if (mCollageLayoutListener != null)
                mCollageLayoutListener.onLongPressed(true);
            mIsFirstLongPressed = true;
            mFocusCollageImage.setLongPressed(true);
            mFocusCollageImage.invalidateForLongPress(this, ZoomEnum.ZOOM_IN);
            CollageManager.getInstance().clearAllFocus();
            mLastFocusCollageImage = null;
            onLostFocusEvent();
        }
    }

    private void invalidateLayout() {
        updateLayout();
        invalidate();
    }

    /**
     * 是否允许长按交换
     */
    private boolean isAllowLongPress() {
        // Swapping needs a partner cell, so a template with fewer than two cells never allows a
        // long press.
        if (mTemplateInfo == null) {
            return false;
        }
        List<TemplateInfo.MaskPointInfo> listMaskPointInfo = mTemplateInfo.getPoints();
        if (listMaskPointInfo == null) {
            return false;
        }
        return listMaskPointInfo.size() > 1;
    }

    /**
     * Compares event times and needs under 200 ms. mLastDownEvent holds a copy of the previous UP
     * event, so the gap runs from the first release to the second press. Example: up at 1000, down
     * at 1150 is a double tap; down at 1250 is not.
     */
    private boolean isDoubleTap(MotionEvent firstEvent, MotionEvent secondEvent) {
        if (firstEvent == null || secondEvent == null) {
            return false;
        }
        return ((secondEvent.getEventTime() - firstEvent.getEventTime()) < 200);
    }

    private void onLostFocusEvent() {
        if (mCollageLayoutListener != null) {
            mCollageLayoutListener.onUnselect();
        }
    }

    /**
     * Checked in order: in swap mode the down only picks the swap target; otherwise a touch handle
     * on the focused image wins; then a quick second tap on the same image resets its fit. Only if
     * none apply does a hit test pick the image.
     */
    private void onTouchDown(MotionEvent event) {

        float x = event.getX(), y = event.getY();
        mLastDownPoint.set(x, y);
        mTouchDownTime = System.currentTimeMillis();
        if (mFocusCollageImage != null && mReadyExchangedImage) {
            mExchangeableCollageImage = CollageManager.getInstance().getCollage(x, y);
            return;
        }
        if (mFocusCollageImage != null) {
            mTouchImage = TouchPointManager.getInstance().getTouchPoint(mFocusCollageImage, x, y);
            if (mTouchImage != null && mTemplateInfo != null) {
                // Builds the allowed movement range for the grabbed handle from the template
                // points, the inner gap and the scales.
                CollageHelper.makeMoveArea(mTemplateInfo.getPoints(), mTouchImage, 0, 0, mRealInnerWidth, mScaleX, mScaleY);
                return;
            }
        }
        if (mFocusCollageImage != null && mLastDownEvent != null) {
            if (CollageManager.getInstance().getCollage(x, y) == mFocusCollageImage) {
                mIsDoubleTap = isDoubleTap(mLastDownEvent, event);
                // The stored tap is consumed, so a third quick tap does not count as another
                // double tap.
                mLastDownEvent = null;
                if (mIsDoubleTap) {
                    // A double tap cancels the pending long press and resets the image only if it
                    // was changed.
                    mHandler.removeCallbacks(mLongPressTask);
                    if (mFocusCollageImage.isChanged()) {
                        mFocusCollageImage.userImageFitMask(CollageImage.OP_MODE_ENUM.MODE_RESET);
                    }
                    return;
                }
            }
        }
        // Becomes null when the touch lands outside every cell; onTouch then resets all collage
        // state.
        mFocusCollageImage = CollageManager.getInstance().getCollage(x, y);
        if (mFocusCollageImage != null) {
            mFocusCollageImage.onTouch(event);
        }
    }

    private void onTouchMove(MotionEvent event) {
        if (mFocusCollageImage != null) {
            // Long press is tested only while the image has not been panned; EventHelper gets the
            // down and current points, both times and a 300 threshold.
            if (isAllowLongPress() && !mIsLongPressed && !mFocusCollageImage.isTouchMove() && mFocusCollageImage.mode() == 1) {
                mIsLongPressed = EventHelper.isLongPressed(mLastDownPoint.x, mLastDownPoint.y, event.getX(), event.getY()
                        , mTouchDownTime, System.currentTimeMillis(), 300);
            }
            if (mIsLongPressed) {
                initLongPressed();
                // 可交换部分
                CollageImage exchangeablePicture = CollageManager.getInstance().getCollage(event.getX(), event.getY());
                if (exchangeablePicture != null && exchangeablePicture != mFocusCollageImage && exchangeablePicture != mExchangeableCollageImage) {
                    if (mExchangeableCollageImage != null) {
                        mExchangeableCollageImage.setExchangeable(false);
                    }
                    mExchangeableCollageImage = exchangeablePicture;
                    mExchangeableCollageImage.setExchangeable(true);
                } else if ((exchangeablePicture == null || exchangeablePicture == mFocusCollageImage) && mExchangeableCollageImage != null) {
                    mExchangeableCollageImage.setExchangeable(false);
                    mExchangeableCollageImage = null;

                }
            } else if (!mFocusCollageImage.isFocus() && mFocusCollageImage.isTouchMove()) {
                CollageManager.getInstance().setFocusCollageImage(mFocusCollageImage);
                mLastFocusCollageImage = null;
            }
        }
    }

    /**
     * Ends a gesture in one of two ways. After a long press or in swap mode, the images are
     * swapped when a candidate exists and the state is cleared. Otherwise the tap toggles focus.
     */
    private void onTouchUp(MotionEvent event) {
        if (mFocusCollageImage == null) {
            return;
        }
        if (mIsLongPressed || mReadyExchangedImage) {
            if (mExchangeableCollageImage != null) { // long press to swap
                // Indices are read after the swap, so the listener gets each image's new position.
                CollageHelper.swapCollageImage(mFocusCollageImage, mExchangeableCollageImage);
                if (mCollageLayoutListener != null)
                    mCollageLayoutListener.onSwapFinish(getImageIndex(mFocusCollageImage), getImageIndex(mExchangeableCollageImage));
            }
            mFocusCollageImage.reset();
            if (mCollageLayoutListener != null)
                mCollageLayoutListener.onLongPressed(false);
            // Both references are cleared so the next gesture starts with a fresh hit test.
            mFocusCollageImage = null;
            mExchangeableCollageImage = null;
        } else {
            // touch image is not move
            if (mFocusCollageImage == mLastFocusCollageImage) {
                // A second still tap on the focused image unfocuses it; a tap on an unfocused
                // image that was remembered focuses it again.
                if (mFocusCollageImage.isFocus() && !mFocusCollageImage.isTouchMove()) {
                    focusCollageImage(mFocusCollageImage, false);
                    mLastFocusCollageImage = null;
                } else if (!mFocusCollageImage.isFocus()) {
                    focusCollageImage(mFocusCollageImage, true);
                }
            } else {
                if (!mFocusCollageImage.isFocus()) {
                    focusCollageImage(mFocusCollageImage, true);
                }
                // Remembered so that the next still tap on the same image can unfocus it.
                mLastFocusCollageImage = mFocusCollageImage;
            }
            mFocusCollageImage.onTouch(event);
        }
    }

    /**
     * Chooses the refit mode by priority: ratio change, then edge drag, then new style, then
     * MODE_OTHER.
     */
    private void setCollagePath(CollageImage image, List<PointF> scalePointList) {
        Path path = CollageHelper.createMaskPath(scalePointList);
        image.setMaskPath(path);
        image.setMaskPoints(scalePointList);
        if (mIsUpdateRatio) {
            image.userImageFitMask(CollageImage.OP_MODE_ENUM.MODE_CHANGE_RATIO);
        } else if (mStartDragTouchImage) {
            image.userImageFitMask(CollageImage.OP_MODE_ENUM.MODE_DRAG);
        } else if (mIsUpdateStyle) {
            image.userImageFitMask(CollageImage.OP_MODE_ENUM.MODE_RESET);
        } else {
            image.userImageFitMask(CollageImage.OP_MODE_ENUM.MODE_OTHER);
        }
    }

    /**
     * For shape templates the outline comes from VectorModel, which updateLayout loads just before
     * this call. It is shifted to the image's position and also replaces the mask points. Other
     * templates offset the polygon by -focusWidth/2 + 1, which is 0.25 for the default 1.5.
     */
    private void setFocusPath(@NonNull CollageImage image, List<PointF> scalePointList, boolean isShape) {
        Path focusPath;
        if (isShape) {
            focusPath = VectorModel.getInstance().getPath();
            focusPath.offset(image.left(), image.top());
            image.setMaskPoints(VectorModel.getMaskPointList(focusPath));
        } else {
            float focusInnerWidth = -mFocusWidth / 2.0f + 1;
            List<PointF> scaleInnerPointList = AlgorithmUtil.scalePolygon(scalePointList, focusInnerWidth);
            focusPath = CollageHelper.createMaskPath(scaleInnerPointList);
        }
        image.setFocusPath(focusPath);
    }

    private void updateBorderPaint(int borderWidth, int borderColor) {
    }

    /**
     * Re-lays out every cell for one drag step. Points whose H (or V) link equals the handle index
     * get a new origin shifted by offset. Points with link 0 never move, so a handle with index 0
     * shifts nothing.
     */
    private void updateLayoutForDrag(TouchImage.Orientation orientation, int imageIndex, float offset) {

        List<TemplateInfo.MaskPointInfo> listMaskPointInfo = mTemplateInfo.getPoints();
        List<CollageImage> listCollageImage = CollageManager.getInstance().getCollageList();
        // Unlike updateLayout, a count mismatch here returns quietly instead of throwing.
        if (listMaskPointInfo == null || listMaskPointInfo.size() == 0 || listMaskPointInfo.size() != listCollageImage.size()) {
            return;
        }
        List<PointF> pointFList = new ArrayList<>();
        List<PointF> scalePointList = new ArrayList<>();
        for (int i = 0; i < listMaskPointInfo.size(); i++) {
            pointFList.clear();
            scalePointList.clear();
            TemplateInfo.MaskPointInfo maskPointInfo = listMaskPointInfo.get(i);
            maskPointInfo.getPoint().forEach(element -> {
                PointF pointF = element.getPoint();
                if (orientation == TouchImage.Orientation.Horizontal) {
                    if (element.getH() > 0 && element.getH() == imageIndex) {
                        pointF = element.makeNewOriginPoint(mScaleX, mScaleY, offset, 0);
                    }
                } else {
                    if (element.getV() > 0 && element.getV() == imageIndex) {
                        pointF = element.makeNewOriginPoint(mScaleX, mScaleY, 0, offset);
                    }
                }
                PointF point = element.getScalePoint();
                scalePointList.add(point);
                pointFList.add(pointF);
            });
            // Image-shape templates keep the unshrunk polygon.
            List<PointF> scaleInnerPointList = scalePointList;
            if (mRealInnerWidth > 0 && !mTemplateInfo.isImageShape()) {
                scaleInnerPointList = AlgorithmUtil.scalePolygon(scalePointList, -mRealInnerWidth);
                CollageHelper.setInnerWidth(pointFList, scalePointList, scaleInnerPointList);
            }

            CollageImage image = listCollageImage.get(i);
            setCollagePath(image, scaleInnerPointList);
            setFocusPath(image, scaleInnerPointList, false);
            // Passes the image's existing touch points, which updateLayout built, instead of
            // registering new ones.
            CollageHelper.makeTouchPointF(maskPointInfo, scaleInnerPointList, TouchPointManager.getInstance().getAllTouchPoint(image));
            // The mask bitmap is rasterized again on every drag step.
            image.setMaskImage(CollageHelper.createMaskImage(image.getMaskPath(), getBuildMaskPaint()));
        }
    }

    /**
     * Adds to the shared list and blocks drawing until something calls updateLayout, for example
     * resetAdjust.
     */
    public void addUserImages(@NonNull List<Bitmap> srcImages) {
        CollageManager.getInstance().addUserImages(getContext(), srcImages);
        mCanDrawUI = false;
    }

    public void flipHorizontal() {
        if (mFocusCollageImage != null && isFocusImage()) {
            // Scaling x by -1 mirrors the focused image left to right.
            mFocusCollageImage.postScale(-1, 1);
            invalidate();
        }
    }

    public void flipVertical() {
        if (mFocusCollageImage != null && isFocusImage()) {
            mFocusCollageImage.postScale(1, -1);
            invalidate();
        }
    }

    /**
     * Collects the FilterInfo of each image whose filter is active, in list order.
     */
    public List<FilterInfo> getAllFilterInfo() {
        List<FilterInfo> filterInfoList = new ArrayList<>();

        CollageManager.getInstance().getCollageList().forEach(element -> {
            FilterInfo filterInfo = element.getFilterInfo();
            if (filterInfo.isUseFilter()) {
                filterInfoList.add(filterInfo);
            }
        });

        return filterInfoList;
    }

    /**
     * Returns the focused image's filter index unless checkAllImage is set. Otherwise it returns
     * the first image's index when that image uses a filter, and -1 in every other case.
     */
    public int getFilterIndex(boolean checkAllImage) {
        if (!checkAllImage &&
                mFocusCollageImage != null && isFocusImage()) {
            return mFocusCollageImage.getFilterInfo().getIndex();
        } else {
            List<CollageImage> collageImageList = CollageManager.getInstance().getCollageList();
            if (collageImageList != null && collageImageList.size() != 0 && collageImageList.get(0).isUseFilter()) {
                return collageImageList.get(0).getFilterInfo().getIndex();
            }
        }
        return -1;
    }

    /**
     * Falls back to the first image's mix when nothing focused has a filter, and to 0 when that
     * image has none.
     */
    public float getFilterMix() {
        if (mFocusCollageImage != null && isFocusImage() && mFocusCollageImage.isUseFilter()) {
            return mFocusCollageImage.getFilterInfo().getMix();
        }
        if (!CollageManager.getInstance().getCollageList().isEmpty()
                && CollageManager.getInstance().getCollageList().get(0).isUseFilter()) {
            return CollageManager.getInstance().getCollageList().get(0).getFilterInfo().getMix();
        }

        return 0.0f;
    }

    /**
     * If the image is focused, get the image; otherwise, get it for empty.
     *
     * @return Focused image.
     */
    public Bitmap getFocusImage() {
        if (mFocusCollageImage != null && isFocusImage()) {
            return mFocusCollageImage.getUserImage();
        }
        return null;
    }

    /**
     * Only checks for null, so it also returns an index for an image that is selected but not
     * focused.
     */
    public int getFocusImageIndex(){
        if (mFocusCollageImage != null) {
            return CollageManager.getInstance().indexOf(mFocusCollageImage);
        }
        return -1;
    }

    public Bitmap getOutImage() {
        // Needs setLayoutSize first; while the size is still -1, Bitmap.createBitmap rejects it.
        Bitmap outputImage = Bitmap.createBitmap(mViewWidth, mViewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputImage);
        // draw collage image on the canvas
        getOutputImage(canvas, mViewWidth, mViewHeight);
        return outputImage;
    }

    /**
     * Draws all images at a chosen size. When the size differs from the view, it lays out again
     * with the corner radius, inner gap and padding scaled by the smaller size ratio. After
     * drawing it restores the view size and layout and schedules a redraw in 500 ms.
     */
    public void getOutputImage(@NonNull Canvas canvas, int outputWidth, int outputHeight) {
        int oldWidth = mViewWidth;
        int oldHeight = mViewHeight;
        if (oldWidth != outputWidth || oldHeight != outputHeight) {
            mViewWidth = outputWidth;
            mViewHeight = outputHeight;
            float deltaX = outputWidth * 1.0f / oldWidth;
            float deltaY = outputHeight * 1.0f / oldHeight;
            // Example: view 1000x800 and output 2000x1200 give ratios 2.0 and 1.5, so scale 1.5
            // and a corner radius of 20 becomes 30.
            float scale = Math.min(deltaX, deltaY);
            if (mCornerRadius > 0) {
                createCornerPathEffect(mCornerRadius * scale);
            }
            updateLayout(scale);
        }
        // translate the center position
        canvas.save();
        canvas.translate(mLeftMargin, mTopMargin);
        // A null paint draws the images without the outlines used in onDraw.
        CollageManager.getInstance().getCollageList().forEach(element -> element.draw(canvas, null));
        canvas.restore();
        if (oldWidth != outputWidth || oldHeight != outputHeight) {
            mViewWidth = oldWidth;
            mViewHeight = oldHeight;

            if (mCornerRadius > 0) {
                createCornerPathEffect(mCornerRadius);
            }
            updateLayout();
            postInvalidateDelayed(500);
        }
    }

    public List<Bitmap> getUserImages() {
        List<Bitmap> userImages = new ArrayList<>();
        CollageManager.getInstance().getCollageList().forEach(element -> userImages.add(element.getUserImage()));
        return userImages;
    }

    private void updateLayout() {
        updateLayout(1f);
    }

    /**
     * Builds the full layout at the given scale; 1 is the on-screen case, and other values come
     * only from getOutputImage.
     */
    private void updateLayout(float scale) {

        if (mTemplateInfo == null || mViewWidth == -1 || mViewHeight == -1 || CollageManager.getInstance().getCollageCount() == 0) {
            return;
        }
        List<TemplateInfo.MaskPointInfo> listMaskPointInfo = mTemplateInfo.getPoints();
        List<CollageImage> listCollageImage = CollageManager.getInstance().getCollageList();
        // Every template cell must have exactly one image; a mismatch throws.
        if (listMaskPointInfo.size() != listCollageImage.size()) {
            throw new IllegalArgumentException("模板类型和用户图片数量不匹配！");
        }
        // layout area size; the view size itself stays unchanged
        int layoutWidth = mViewWidth, layoutHeight = mViewHeight;
        // radio is the width to height ratio of the view.
        float radio = layoutWidth * 1.0f / layoutHeight;
        float vInnerWidth = mInnerWidth, vOuterWidth = mOuterWidth;
        if (mTemplateInfo.isShape()) {

            // Shape templates always use an inner gap of 4.
            vInnerWidth = 4f;
        }
        mRealInnerWidth = 0;
        if (vInnerWidth > 0) {
            // The gap is divided by the longer-side ratio either way. Example: gap 4 at 1000x500
            // (radio 2) gives 2, and at 500x1000 (radio 0.5) also gives 2.
            if (radio > 1) {
                mRealInnerWidth = vInnerWidth / radio;
            } else {
                mRealInnerWidth = vInnerWidth * radio;
            }
        }

        mRealInnerWidth = mRealInnerWidth * scale;
        mLeftMargin = 0;
        mTopMargin = 0;
        if (mTemplateInfo.isShape()) {
            // Shape templates use a centered square of the shorter side, reduced by twice the
            // aspect-corrected outer width. Example: 1000x800 with no outer width gives size 800,
            // left margin 100 and top margin 0.
            int size = Math.min(mViewWidth, mViewHeight);
            if (mOuterWidth > 0) {
                float realOuterWidth;
                if (radio > 1) {
                    realOuterWidth = vOuterWidth / radio;
                } else {
                    realOuterWidth = vOuterWidth * radio;
                }
                size = (int) (size - realOuterWidth * scale * 2);
            }
            mLeftMargin = (mViewWidth - size) / 2.0f;
            mTopMargin = (mViewHeight - size) / 2.0f;
            layoutWidth = layoutHeight = size;
        } else {
            if (vOuterWidth >= 0) {
                //x轴、y轴上下左右平等的外边框, the outer border of axis x and y Upper and down, left and right are equal
                int paddingW = (int) (vOuterWidth * scale);
                int paddingH = Math.round(vOuterWidth * scale / radio);
                layoutWidth -= paddingW * 2;
                layoutHeight -= paddingH * 2;
                mLeftMargin = (float) paddingW;
                mTopMargin = (float) paddingH;
            }
        }
        // Touch handles are rebuilt from scratch for the new geometry.
        TouchPointManager.getInstance().clearAllTouchPoint();
        // Example: a 960-pixel area gives a scale of about 0.314 per template unit.
        mScaleX = layoutWidth / 3060f;
        mScaleY = layoutHeight / 3060f;
        // Both lists are reused for every cell and cleared at the start of each pass.
        List<PointF> pointFList = new ArrayList<>();
        List<PointF> scalePointList = new ArrayList<>();
        for (int i = 0; i < listMaskPointInfo.size(); i++) {
            pointFList.clear();
            scalePointList.clear();
            TemplateInfo.MaskPointInfo maskPointInfo = listMaskPointInfo.get(i);
            maskPointInfo.getPoint().forEach(element -> {
                PointF pointF = element.getPoint();
                PointF point = element.makeScalePoint(mScaleX, mScaleY);
                scalePointList.add(point);
                pointFList.add(pointF);
            });

            List<PointF> scaleInnerPointList = scalePointList;
            if (mRealInnerWidth > 0 && !mTemplateInfo.isImageShape()) {
                scaleInnerPointList = AlgorithmUtil.scalePolygon(scalePointList, -mRealInnerWidth);
                CollageHelper.setInnerWidth(pointFList, scalePointList, scaleInnerPointList);
            }

            CollageImage image = listCollageImage.get(i);
            image.setScale(mMaxScale, mMinScale);
            image.setLinePaint(getLinePaint());
            setCollagePath(image, scaleInnerPointList);
            // Only polygon templates get draggable edge handles.
            if (!mTemplateInfo.isShape()) {
                List<TouchImage> listTouchImage = CollageHelper.makeTouchPointF(maskPointInfo, scaleInnerPointList);
                if (listTouchImage != null && listTouchImage.size() > 0) {
                    TouchPointManager.getInstance().addTouchPoint(image, listTouchImage);
                }
            }

            Bitmap focusMaskImage = null;
            // A shape cell with a name loads template/mask/<name>.xml from assets, sized to the
            // image, and builds its mask bitmap from it. On IOException the trace is printed and
            // the mask stays null.
            if (mTemplateInfo.isShape() && maskPointInfo.getName() != null && !maskPointInfo.getName().isEmpty()) {
                try {
                    String vectorFileName = String.format(Locale.ENGLISH, "template/mask/%s.xml", maskPointInfo.getName());
                    InputStream file = getContext().getAssets().open(vectorFileName);
                    VectorModel.getInstance().setTemplateStyle(file, image.width(), image.height());
                    file.close();
                    focusMaskImage = VectorModel.getInstance().buildMaskBitmap();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                setFocusPath(image, scaleInnerPointList, true);
            } else {
                focusMaskImage = CollageHelper.createMaskImage(image.getMaskPath(), getBuildMaskPaint());
                setFocusPath(image, scaleInnerPointList, false);
            }
            image.setMaskImage(focusMaskImage);
            // Each image stores the margins so it can place itself the same way the canvas is
            // translated.
            image.setLayoutParam(mLeftMargin, mTopMargin);
        }
        // The only place drawing is enabled; the style flag is cleared so later layouts stop
        // forcing MODE_RESET.
        mCanDrawUI = true;
        mIsUpdateStyle = false;
    }

    public boolean isFocusImage() {
        return mFocusCollageImage != null && mFocusCollageImage.isFocus();
    }

    public boolean isUseFilter() {
        if (mFocusCollageImage != null && isFocusImage()) {
            return mFocusCollageImage.isUseFilter();
        } else {
            for (CollageImage collageImage : CollageManager.getInstance().getCollageList()) {
                if (collageImage.isUseFilter()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Empties the shared image list, so a re-attached view needs its images set again.
        CollageManager.getInstance().removeAllCollageImage();
    }

    /**
     * Nothing is drawn until updateLayout has completed for the current images. After a corner
     * radius change every mask bitmap of a non-shape template is rebuilt once here, and the flag
     * is cleared at the end.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!mCanDrawUI) {
            return;
        }

        //translate the CollageLayout position
        canvas.translate(mLeftMargin, mTopMargin);
        List<CollageImage> collageImageList = CollageManager.getInstance().getCollageList();
        // The outline paint is computed once per frame from the current state and shared by all
        // images.
        Paint paint = getDrawMaskPaint();
        CollageImage focusImage = null;
        for (CollageImage image : collageImageList) {
            // Pending corner-radius changes rebuild each mask bitmap here, because
            // updateCornerRadius does not lay out again.
            if (mIsUpdateRadius && !mTemplateInfo.isShape()) {
                Bitmap mask = CollageHelper.createMaskImage(image.getMaskPath(), getBuildMaskPaint());
                image.setMaskImage(mask);
            }
            // The last focused or lifted image in list order is drawn after the loop, so its
            // border or lifted image sits above the others.
            if (image.isFocus() || image.isLongPressed()) {
                focusImage = image;
            }
            if (!image.isLongPressed()) {
                image.draw(canvas, paint);
            }
        }
        if (focusImage != null) {

            // A lifted image is skipped in the loop and drawn here with a transparent focus paint
            // instead of the outline paint.
            if (focusImage.isLongPressed()) {
                focusImage.draw(canvas, getFocusPaint(Color.TRANSPARENT));
            } else {
                focusImage.drawFocusBorder(canvas, getFocusPaint(mFocusColor));
            }
            // Touch handle icons appear only on a focused image outside swap mode.
            if (!focusImage.isLongPressed() && !mReadyExchangedImage) {
                focusImage.drawTouchIcon(canvas);
            }
        }
        if (mOnDrawListener != null) {
            mOnDrawListener.onFinish();
        }
        // The draw listener fires once after the first completed frame and is then dropped.
        mOnDrawListener = null;
        mIsUpdateRadius = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        final int action = event.getAction();
        // Masking the action lets ACTION_POINTER_DOWN from a second finger match its case.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mStartDragTouchImage = false;
                if (!mIsLongPressed) {
                    if (isAllowLongPress()) {
                        // The long-press timer starts only when a long press is allowed and none
                        // is active.
                        mHandler.postDelayed(mLongPressTask, 300);
                    }
                    onTouchDown(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Any move cancels the timer; from then on only onTouchMove can detect a long
                // press.
                mHandler.removeCallbacks(mLongPressTask);
                // no move handling while swapping images
                if (!mReadyExchangedImage && !mIsDoubleTap) {
                    // drag image
                    if (mTouchImage != null) {
                        dragTouchImage(mTouchImage, event);
                    } else {
                        // touch move image
                        onTouchMove(event);
                        if (mFocusCollageImage != null) {
                            mFocusCollageImage.onTouch(event);
                        }
                    }
                }

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mHandler.removeCallbacks(mLongPressTask);
                if (!mIsLongPressed) {
                    onTouchDown(event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mHandler.removeCallbacks(mLongPressTask);
                break;
            case MotionEvent.ACTION_UP:
                mHandler.removeCallbacks(mLongPressTask);
                // An edge drag or a double tap ends here with no focus change and without
                // recording a tap.
                if (mTouchImage != null || mIsDoubleTap) {
                    mIsDoubleTap = false;
                    mTouchImage = null;
                } else {
                    mLastDownEvent = null;
                    if (mFocusCollageImage != null && !mFocusCollageImage.isTouchMove() && !mIsLongPressed) {
                        // A copy is kept because the framework reuses MotionEvent objects; the
                        // next down compares against it for a double tap.
                        mLastDownEvent = MotionEvent.obtain(event);
                        mFocusCollageImage.onTouch(event);
                    }
                    onTouchUp(event);
                    // Per-gesture long-press and swap flags are cleared after onTouchUp has used
                    // them.
                    mIsLongPressed = false;
                    mIsFirstLongPressed = false;
                    mReadyExchangedImage = false;
                }
                break;
        }
        // When no image is selected, onUnselect fires once for the image that was focused, and the
        // shared state is reset.
        if (mFocusCollageImage == null) {
            if (mLastFocusCollageImage != null && mLastFocusCollageImage.isFocus()) {
                onLostFocusEvent();
                mLastFocusCollageImage = null;
            }

            CollageManager.getInstance().resetCollageState();
        }
        invalidate();

        // Always consumes the event so the view receives the rest of the gesture.
        return true;
    }

    public void removeAllCollageImage() {
        CollageManager.getInstance().removeAllCollageImage();
    }

    /**
     * Unfocuses the image but keeps mFocusCollageImage, and leaves swap mode.
     */
    public void removeFocus() {
        if (mFocusCollageImage != null) {
            mFocusCollageImage.setFocus(false);
            mExchangeableCollageImage = mLastFocusCollageImage = null;
            mReadyExchangedImage = false;
            CollageManager.getInstance().resetCollageState();
            invalidate();
        }
    }

    /**
     * Returns the removed image's former index, or -1 when nothing is selected; drawing stays off
     * until the next layout.
     */
    public int removeFocusCollageImage() {
        if (mFocusCollageImage != null) {
            int index = CollageManager.getInstance().indexOf(mFocusCollageImage);
            CollageManager.getInstance().removeCollageImage(mFocusCollageImage);
            mFocusCollageImage = mLastFocusCollageImage = null;
            mCanDrawUI = false;
            return index;
        }
        return -1;
    }

    /**
     * Puts the new bitmap in the selected image, clears its filter and refits it, then redraws
     * only its bounds; returns its index or -1.
     */
    public int replaceFocusCollageImage(@NonNull Bitmap userImage) {
        if (mFocusCollageImage != null) {
            mFocusCollageImage.setUserImage(userImage);
            mFocusCollageImage.resetFilter();
            int index = CollageManager.getInstance().indexOf(mFocusCollageImage);
            mFocusCollageImage.resetImageFitMask();
            invalidate(mFocusCollageImage.getBoundRect());
            return index;
        }
        return -1;
    }

    public void resetAdjust() {
        invalidateLayout();
    }

    public void resetAllFilter() {
        CollageManager.getInstance().getCollageList().forEach(element -> {
            if (element != null) {
                element.resetFilter();
            }
        });
        invalidate();
    }

    public void resetFocusFilter() {
        if (mFocusCollageImage != null) {
            mFocusCollageImage.resetFilter();
            invalidate();
        }
    }

    public void rotationImage(int angle) {
        if (mFocusCollageImage != null &&
                isFocusImage()) {
            mFocusCollageImage.rotate(angle);
            invalidate();
        }
    }

    public void scale(ZoomEnum zoom) {
        if (mFocusCollageImage != null && isFocusImage()) {
            // Both axes use the same factor, so the aspect ratio is kept.
            float scaleXY = zoom == ZoomEnum.ZOOM_IN ? 1 + DEFAULT_ZOOM : (1 - DEFAULT_ZOOM);
            mFocusCollageImage.scale(scaleXY, scaleXY);
            invalidate();
        }
    }

    public void setCollageLayoutListener(@NonNull CollageLayoutListener listener) {
        mCollageLayoutListener = listener;
    }

    /**
     * The listener fires at the end of the next onDraw; nothing changes when no image is selected.
     */
    public void setFilterInfo(@NonNull Bitmap filterImage, int filterIndex, float mix, OnDrawListener onDrawListener) {

        if (mFocusCollageImage != null) {
            mOnDrawListener = onDrawListener;
            mFocusCollageImage.setFilterInfo(filterImage, filterIndex, mix);
            invalidate();
        }
    }

    public void setFocusColor(int color) {
        mFocusColor = color;
    }

    public void setFocusWidth(float width) {
        // Converts the width with scaledDensity; paints that already exist keep their old width,
        // so call this before the first draw.
        mFocusWidth = width * getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Replaces all images; drawing stays off until the next layout.
     */
    public void setInitImages(@NonNull List<Bitmap> initImages) {
        CollageManager.getInstance().removeAllCollageImage();
        CollageManager.getInstance().addUserImages(getContext(), initImages);
        mCanDrawUI = false;
    }

    public void setInitValue(float outerWidth, float innerWidth, int cornerRadius) {
        setInitValue(outerWidth, innerWidth, cornerRadius, 0);
    }

    public void setInitValue(float outerWidth, float innerWidth, int cornerRadius, float borderWidth) {
        // The outer width is stored doubled, the same as updateOuterWidth; borderWidth is only
        // stored.
        outerWidth = outerWidth * 2;
        mOuterWidth = outerWidth;
        mInnerWidth = innerWidth;
        mCornerRadius = cornerRadius;
        mBorderWidth = borderWidth;
        createCornerPathEffect(cornerRadius);
    }

    /**
     * Ignores a size that has not changed. It needs layout params to be present. The ratio flag is
     * true only during this synchronous layout, so images refit with MODE_CHANGE_RATIO.
     */
    public void setLayoutSize(int width, int height) {
        if (mViewWidth == width && mViewHeight == height) {
            return;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        requestLayout();
        mViewWidth = width;
        mViewHeight = height;
        mIsUpdateRatio = true;
        invalidateLayout();
        mIsUpdateRatio = false;
    }

    /**
     * Takes effect at the next updateLayout, which passes the limits to every image.
     */
    public void setScale(float maxScale, float minScale) {
        mMaxScale = maxScale;
        mMinScale = minScale;
    }

    // data initialize
    public void setTemplateStyle(@NonNull TemplateInfo info) {
        // Compared by reference, so passing the same instance again does not lay out again.
        if (mTemplateInfo == info) {
            return;
        }
        mTemplateInfo = info;
        // A new template makes every image refit with MODE_RESET during this layout.
        mIsUpdateStyle = true;
        invalidateLayout();
    }


    public void setTouchIcon(@NonNull Bitmap focusBitmap, @NonNull Bitmap touchBitmap) {
        TouchPointManager.getInstance().setTouchIcon(focusBitmap, touchBitmap);
    }

    public void startAdjust() {
        // Only changes how outlines are drawn; invalidation is left to the caller.
        mStartAdjust = true;
    }

    public void stopAdjust() {
        mStartAdjust = false;
        invalidate();
    }

    /**
     * Enters the swap state: every picture that is not focused becomes exchangeable,
     * so the user can select two pictures to swap.
     */
    public void swapFocusCollageImage() {
        mReadyExchangedImage = true;
        mTouchImage = null;
        CollageManager.getInstance().getCollageList().forEach(element -> {
            if (!element.isFocus()) {
                element.setExchangeable(true);
            }
        });
        onLostFocusEvent();
        invalidate();
    }

    public void translate(OrientationEnum orientation) {
        // Each call moves the focused image by one fixed step in one direction.
        if (mFocusCollageImage != null && isFocusImage()) {
            int distanceX = 0, distanceY = 0;
            switch (orientation) {
                case MOVE_L:
                    distanceX = -DEFAULT_TRANSLATE_DISTANCE;
                    break;
                case MOVE_R:
                    distanceX = DEFAULT_TRANSLATE_DISTANCE;
                    break;
                case MOVE_U:
                    distanceY = -DEFAULT_TRANSLATE_DISTANCE;
                    break;
                case MOVE_D:
                    distanceY = DEFAULT_TRANSLATE_DISTANCE;
                    break;
            }
            mFocusCollageImage.translate(distanceX, distanceY);
            invalidate();
        }
    }

    /**
     * The i-th bitmap goes to the i-th image in the shared list; the listener fires after the next
     * draw.
     */
    public void updateAllFilterImage(@NonNull List<Bitmap> filterImages, int filterIndex, float mix, OnDrawListener onDrawListener) {
        mOnDrawListener = onDrawListener;
        List<CollageImage> collageImageList = CollageManager.getInstance().getCollageList();
        for (int i = 0; i < filterImages.size(); i++) {
            Bitmap filterImage = filterImages.get(i);
            collageImageList.get(i).setFilterInfo(filterImage, filterIndex, mix);
        }
        invalidate();
    }

    public void updateBorder(float width, int color) {
        mBorderWidth = width;
    }

    public void updateCornerRadius(int radius) {
        // No layout runs here; the next onDraw rebuilds the mask bitmaps of non-shape templates
        // with the new corner effect.
        mCornerRadius = radius;
        mIsUpdateRadius = true;
        createCornerPathEffect(radius);
        invalidate();
    }

    /**
     * Update the picture inner border, which is all the images in the layout.
     *
     * @param inner Picture inner border thickness.
     */
    public void updateInnerWidth(float inner) {
        // The new gap applies at once through a full layout.
        mInnerWidth = inner;
        invalidateLayout();
    }

    public void updateOuterWidth(float outer) {
        // Doubled to match setInitValue before laying out again.
        outer = outer * 2;
        mOuterWidth = outer;
        invalidateLayout();
    }

    /**
     * Translate direction
     */
    public enum OrientationEnum {
        MOVE_L, MOVE_R, MOVE_U, MOVE_D
    }

    /**
     * Zoom the size
     */
    public enum ZoomEnum {
        /**
         * scale() treats ZOOM_IN as a factor of 1.1 and ZOOM_OUT as 0.9; initLongPressed uses
         * ZOOM_IN for the lift.
         */
        ZOOM_IN(1), //Zoom in
        ZOOM_OUT(2);  //Zoom out

        int mIndex;

        ZoomEnum(int index) {
            mIndex = index;
        }

        public int getIndex() {
            return mIndex;
        }
    }
}
