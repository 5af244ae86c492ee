/*
 * Holds one user bitmap together with a Matrix that places it on the canvas, and the bitmap's four
 * corners and centre mapped through that Matrix. translate, scale, postScale and rotate each post
 * a change to mMatrix and then call updatePoints, which re-maps mSrcPoints into mDstPoints and
 * moves mMidPointF to the mapped centre; scaling and rotation pivot on that point.
 * rotateWithDegrees adds snapping to multiples of 90 degrees on top of rotate. saveMatrix and
 * restoreMatrix keep one snapshot that a gesture can fall back to.
 */
package org.obvivex.collagelayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Subclasses read and write the protected fields directly; the change flags are set by the
 * operations here and nothing in this class clears them.
 */
public abstract class BaseImage implements ISupportOperation {

    // 需要矫正的图片角度值
    protected float mRealRotateDegrees;
    // 最近三次旋转的角度分量
    private final float[] mDegrees = new float[]{0, 0, 0};
    /**
     * Counts calls to rotateOrientation; mRotateTimes % 3 picks the mDegrees slot that receives
     * the newest sample, so the array holds the last three samples in rotating order.
     */
    private int mRotateTimes = 0;

    /**
     * Result of rotateOrientation: Clockwise only when all three stored samples are positive,
     * AntiClockwise only when all are negative, otherwise None.
     */
    enum RotateOrientation {
        None,
        Clockwise,
        AntiClockwise
    }

    // 相对原始图片的上次 Matrix
    protected Matrix mLastMatrix;
    // 相对原始图片的 Matrix
    protected Matrix mMatrix;
    /**
     * Mapped centre of the image, taken from mDstPoints[8] and [9]; it is the pivot for postScale
     * and rotate and is refreshed by updatePoints.
     */
    protected final PointF mMidPointF;
    // 用户图片
    protected Bitmap mUserImage;
    // 原始图片的四个点以及中心点
    protected float[] mSrcPoints;
    // 相对原始图片改变之后的四个点以及中心点
    protected float[] mDstPoints;

    // 触摸事件
    public static final int MODE_NONE = 0;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTIPLE = 2;
    protected int mMode;

    // 相对原始图片的总缩放，默认为 1
    protected float mTotalScale = 1;
    // 缩放最大值
    protected float mMaxScale;
    // 缩放最小值
    protected float mMinScale;
    // 图片移动标志位
    protected boolean mIsTranslate;
    // 图片缩放标志位
    protected boolean mIsScale;
    // 图片旋转标志位
    protected boolean mIsRotation;
    // 当前旋转到的度数
    protected float mRotateDegrees;
    // 图片原始边界
    private RectF mImageBound;
    // 用户图片是否有焦点
    private boolean isFocus;

    public BaseImage(@NonNull Context context, @NonNull Bitmap userImage) {
        // These defaults equal CollageHelper.MAX_SCALE and MIN_SCALE and can be replaced through
        // setScale.
        mMaxScale = 10f;
        mMinScale = 0.05f;

        mMidPointF = new PointF();
        mIsTranslate = mIsRotation = mIsScale = false;
        mRotateDegrees = 0.0f;
        mMatrix = new Matrix();

        // 初始化属性
        setUserImage(userImage);
        // setUserImage must run first because it creates mDstPoints as a copy of mSrcPoints, so
        // the midpoint starts at the bitmap's own centre.
        mMidPointF.set(mDstPoints[8], mDstPoints[9]);
    }

    // 使偏转角度在一定的范围内图片看起来是正的
    private boolean canRotate(float degrees) {
        // Tests the accumulated mRotateDegrees, not the argument. Free rotation is allowed when
        // the absolute angle is at least MIN_ROTATE_DEGREES (6) away from every multiple of 90 up
        // to 360: e.g. 40 gives true (6 <= 40 < 84), while 3, 87 or 93 give false and lead to
        // snapping.
        float mRotateDegreesTmp = Math.abs(mRotateDegrees);
        for (int i = 0; i < 4; i++) {
            if (mRotateDegreesTmp >= EventHelper.MIN_ROTATE_DEGREES + i * 90
                    && mRotateDegreesTmp < (i + 1) * 90 - EventHelper.MIN_ROTATE_DEGREES) {
                return true;
            }
        }
        return false;
    }

    // 获取已经旋转的度数所靠近的 90 度整数倍，不在补正范围内时为 0
    private float getResetDegrees(float degrees) {
        // 补正图片时，如果原始图片已经是正的，则不需要补正
        if (mRotateDegrees == 0) {
            return 0;
        }
        // Looks for a multiple of 90 (90, 180, 270 or 360) lying strictly within 6 degrees of the
        // absolute angle; e.g. -87 matches 90 and returns -90. Angles near 0, or exactly on a
        // multiple, leave max at 0.
        float index = Math.abs(mRotateDegrees);
        float max = 0;
        for (int i = 1; i <= 4; i++) {
            float value = i * 90;
            if ((index > value - EventHelper.MIN_ROTATE_DEGREES && index < value)
                    || (index > value && index < value + EventHelper.MIN_ROTATE_DEGREES)) {
                max = value;
                break;
            }
        }
        return mRotateDegrees > 0 ? max : -max;
    }

    private RotateOrientation rotateOrientation(float degrees) {
        // The first call writes slot 1, so until three calls have been made at least one slot
        // still holds 0 and the result is None.
        int index = ++mRotateTimes;
        mDegrees[index % 3] = degrees;
        float previous = mDegrees[0];
        if (previous > 0 && mDegrees[1] > 0 && mDegrees[2] > 0) {
            return RotateOrientation.Clockwise;
        } else if (previous < 0 && mDegrees[1] < 0 && mDegrees[2] < 0) {
            return RotateOrientation.AntiClockwise;
        }
        return RotateOrientation.None;
    }

    @Override
    public void draw(@NonNull Canvas canvas, @Nullable Paint paint) {
        // 画图片的中心点
        if (paint != null) {
            // With a null paint nothing is drawn.
            canvas.drawPoint(mMidPointF.x, mMidPointF.y, paint);
        }
    }

    public Matrix getMatrix() {
        return mMatrix;
    }

    public Bitmap getUserImage() {
        return mUserImage;
    }

    public boolean isChanged() {
        // True once any translate, scale or rotate has been applied.
        return mIsTranslate || mIsScale || mIsRotation;
    }

    public boolean isFocus() {
        return isFocus;
    }

    public void postScale(float sx, float sy) {
        // Scales about the current centre without the range check or mTotalScale update that scale
        // performs.
        mMatrix.postScale(sx, sy, mMidPointF.x, mMidPointF.y);
        updatePoints();
        mIsScale = true;
    }

    // 还原 Matrix
    protected void restoreMatrix() {
        // Does nothing until saveMatrix has run at least once; afterwards it copies the snapshot
        // back and re-maps the points.
        if (mLastMatrix != null) {
            mMatrix.set(mLastMatrix);
            updatePoints();
        }
    }

    @Override
    public void rotate(float degrees) {
        mMatrix.postRotate(degrees, mMidPointF.x, mMidPointF.y);
        updatePoints();
        mIsRotation = true;
    }

    // 能够补正旋转角度
    protected void rotateWithDegrees(float degrees) {
        // mRotateDegrees follows the gesture's accumulated angle (Java % keeps the sign, so -370
        // becomes -10), while mRealRotateDegrees follows what has actually been applied to
        // mMatrix.
        mRotateDegrees = (mRotateDegrees + degrees) % 360;
        // 如果在一定的范围内允许旋转，否则进行补正
        if (canRotate(degrees)) {
            mRealRotateDegrees = (mRealRotateDegrees + degrees) % 360;
            rotate(degrees);
        } else {
            // 矫正旋转角度
            float reset = getResetDegrees(degrees);
            // Snap by turning the gap to the nearest multiple: with a real angle of 82, a further
            // 3 degrees makes mRotateDegrees 85, reset is 90, so the image turns 8 more and both
            // angles become 90. While the real angle is 0 or already equals reset, the image does
            // not turn but the gesture angle keeps accumulating.
            if (Math.abs(mRealRotateDegrees) > 0 && mRealRotateDegrees != reset) {
                // 矫正图片
                rotate(reset - mRealRotateDegrees);
                mRealRotateDegrees = reset;
                mRotateDegrees = reset;
            }
        }
    }

    // 保存当前的 Matrix
    protected void saveMatrix() {
        // One Matrix instance is reused, so only the latest snapshot is kept.
        if (mLastMatrix == null) {
            mLastMatrix = new Matrix();
        }
        mLastMatrix.set(mMatrix);
    }

    @Override
    public void scale(float sx, float sy) {
        // The limit test uses sx alone, and an out-of-range call is dropped entirely: a total of 9
        // with sx 1.2 would give 10.8 > 10, so nothing changes.
        if (mTotalScale * sx < mMinScale || mTotalScale * sx > mMaxScale) {
            return;
        }
        mTotalScale *= sx;
        postScale(sx, sy);
    }

    public void setFocus(boolean focus) {
        isFocus = focus;
    }

    public void setScale(float maxScale, float minScale) {
        // mTotalScale is not re-checked against the new limits.
        mMaxScale = maxScale;
        mMinScale = minScale;
    }

    public void setUserImage(@NonNull Bitmap userImage) {
        // 释放上一张图片
        if (mUserImage != null && !mUserImage.isRecycled()) {
            // The previous bitmap is recycled here, so a caller must not keep using it after
            // replacing it.
            mUserImage.recycle();
        }

        mUserImage = userImage;
        int width = mUserImage.getWidth();
        int height = mUserImage.getHeight();

        if (mImageBound == null) {
            mImageBound = new RectF();
        }
        // 设置图片的边界
        mImageBound.set(0, 0, width, height);

        // 设置图片的四个点加上图片的中心点
        if (mSrcPoints == null) {
            // x,y pairs for top-left, top-right, bottom-right and bottom-left, then the centre at
            // indices 8 and 9; updatePoints and the constructor rely on this layout.
            mSrcPoints = new float[]{
                    0.0f, 0.0f, width, 0.0f,
                    width, height, 0.0f, height,
                    width / 2.0f, height / 2.0f
            };
        } else {
            // Rewritten in place so the array stays the same object.
            mSrcPoints[0] = 0;
            mSrcPoints[1] = 0;
            mSrcPoints[2] = width;
            mSrcPoints[3] = 0;
            mSrcPoints[4] = width;
            mSrcPoints[5] = height;
            mSrcPoints[6] = 0;
            mSrcPoints[7] = height;
            mSrcPoints[8] = width / 2.0f;
            mSrcPoints[9] = height / 2.0f;
        }
        if (mDstPoints == null) {
            // Created only once; after a later bitmap change it keeps the old mapped values until
            // the next updatePoints call.
            mDstPoints = mSrcPoints.clone();
        }
    }

    @Override
    public void translate(float dx, float dy) {
        // A post-translation applies in canvas space, after any earlier scale and rotation.
        mMatrix.postTranslate(dx, dy);
        updatePoints();
        mIsTranslate = true;
    }

    // 更新变换之后的点
    protected void updatePoints() {
        // Writes the ten mapped values into mDstPoints; every mMatrix change needs this call so
        // the centre pivot stays current.
        mMatrix.mapPoints(mDstPoints, mSrcPoints);
        mMidPointF.set(mDstPoints[8], mDstPoints[9]);
    }

}
