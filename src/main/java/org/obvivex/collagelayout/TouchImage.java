/*
 * Models a handle icon anchored at a point with a horizontal or vertical orientation. updatePoints
 * builds a matrix that centres the bitmap on the anchor and rotates it by the stored degrees. It
 * then maps the bitmap corners through that matrix into the quadrilateral that contain uses for
 * hit-testing and getTouchImagePath uses for the outline. No geometry exists until setTouchIcon
 * runs, and updatePoints must run again after the anchor or the degrees change.
 */
package org.obvivex.collagelayout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.collagelayout.util.AlgorithmUtil;

public class TouchImage {
    private static final String TAG = TouchImage.class.toString();
    private static final float IconScale = 1.f;

    public enum Orientation {
        Horizontal,
        Vertical,
    }

    private PointF mMidPointF;
    /**
     * isRemovable compares these with the moved position divided by the layout size, not with raw
     * pixels.
     */
    private float mMaxPointValue = 3060.f;
    private float mMinPointValue = -3060.f;
    private Bitmap mTouchIcon;
    /**
     * Bitmap-space corners clockwise from the top-left, plus the centre as the fifth pair;
     * mDstPoints holds the same ten values after mapping.
     */
    private float[] mSrcPoints;
    private float[] mDstPoints;

    private List<PointF> mRectPointList;

    private float mDegrees = 0;
    private final Orientation mOrientation;
    //唯一标识这个图片
    private final int mIndex;
    private final PointF mPoint;
    private final Matrix mMatrix;
    private Path mPath = null;
    private Paint mPaint = null;


    public TouchImage(@NonNull PointF point, Orientation orientation, int index) {
        mOrientation = orientation;
        mIndex = index;
        mPoint = new PointF();
        mMatrix = new Matrix();
        updatePoint(point);
    }

    /**
     * False until an icon is set, because only updatePoints builds the corner list, and it does so
     * only once mTouchIcon exists.
     */
    public boolean contain(float x, float y) {
        if (mRectPointList == null) {
            return false;
        }
        return AlgorithmUtil.pointInPolygon(x, y, mRectPointList);
    }

    public void drawIcon(@NonNull Canvas canvas) {
        if (mTouchIcon != null) {
            canvas.drawBitmap(mTouchIcon, mMatrix, getPaint());
        }
    }

    public int getIndex() {
        return mIndex;
    }

    public float getMaxPointValue() {
        return mMaxPointValue;
    }

    public float getMinPointValue() {
        return mMinPointValue;
    }

    public Paint getPaint() {
        if (mPaint == null) {
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setAntiAlias(true);
            mPaint.setDither(true);
            mPaint.setFilterBitmap(true);
        }
        return mPaint;
    }

    public PointF getPoint() {
        return mPoint;
    }

    /**
     * Needs an icon set first, because the corner list is null before that. The same Path is reset
     * and returned on each call, so a result from an earlier call changes as well.
     */
    public Path getTouchImagePath() {
        if (mPath == null) {
            mPath = new Path();
        }

        mPath.reset();
        for (int i = 0; i< mRectPointList.size(); i++) {
            PointF pointF = mRectPointList.get(i);
            if (i == 0) {
                mPath.moveTo(pointF.x, pointF.y);
            } else {
                mPath.lineTo(pointF.x, pointF.y);
            }
        }

        mPath.close();

        return mPath;
    }

    /**
     * Example: horizontal, x 500, translate 100 and width 1000 give 0.6, so with the default max
     * of 3060 the move is allowed. A move is refused only when it heads toward a bound it would
     * reach, so a zero translate is always allowed.
     */
    public boolean isRemovable(float translate, float layoutWidth, float layoutHigh) {
        float translateResult = mOrientation == Orientation.Horizontal
                ? (mPoint.x + translate) / layoutWidth
                : (mPoint.y + translate) / layoutHigh;

        if (translate > 0 && translateResult >= mMaxPointValue)
            return false;

        if (translate < 0 && translateResult <= mMinPointValue)
            return false;

        return true;
    }

    public Orientation orientation() {
        return mOrientation;
    }

    public void setDegrees(float degrees) {
        mDegrees = degrees;
    }

    public void setMaxPointValue(float maxPointValue) {
        mMaxPointValue = maxPointValue;
    }

    public void setMinPointValue(float minPointValue) {
        mMinPointValue = minPointValue;
    }

    /**
     * Only the first icon is kept; later calls return at once.
     */
    public void setTouchIcon(@NonNull Bitmap icon) {
        if (mTouchIcon != null)
            return;

        mTouchIcon = icon;
        int width = mTouchIcon.getWidth();
        int hight = mTouchIcon.getHeight();

        if (mSrcPoints == null) {
            mSrcPoints = new float[] {
                    0, 0,
                    width, 0,
                    width, hight,
                    0, hight,
                    width / 2.f, hight / 2.f};
            mDstPoints = mSrcPoints.clone();
        }

        this.updatePoints();
    }

    /**
     * Replaces the whole matrix with a pure translation, which drops the centring offset and the
     * rotation until updatePoints runs again.
     */
    public void setTranslate(float px, float py) {
        mMatrix.setTranslate(px, py);
    }

    public void updatePoint(PointF point) {
        mPoint.set(point);
        this.updatePoints();
    }

    public void updatePoints() {
        if (mTouchIcon == null) {
            return;
        }

        int width = mTouchIcon.getWidth();
        int hight = mTouchIcon.getHeight();

        // Example: a 40x20 icon anchored at (100, 50) has its top-left at (80, 40), so its centre,
        // the fifth mapped pair, equals the anchor.
        mMatrix.setTranslate(mPoint.x, mPoint.y);
        mMatrix.postTranslate(-width / 2.f, -hight / 2.f);

        mMatrix.mapPoints(mDstPoints, mSrcPoints);

        if (mMidPointF == null) {
            mMidPointF = new PointF();
        }
        mMidPointF.set(mDstPoints[8], mDstPoints[9]);

        // IconScale is 1, so the size is unchanged; the rotation turns the corners about the
        // anchor before the final mapping.
        mMatrix.postScale(IconScale, IconScale, mMidPointF.x, mMidPointF.y);
        mMatrix.postRotate(mDegrees, mMidPointF.x, mMidPointF.y);
        mMatrix.mapPoints(mDstPoints, mSrcPoints);

        // Later calls update the existing PointF objects in place, so any code holding them sees
        // the new corners.
        if (mRectPointList == null) {
            mRectPointList = new ArrayList<>();
            mRectPointList.add(new PointF(mDstPoints[0], mDstPoints[1]));
            mRectPointList.add(new PointF(mDstPoints[2], mDstPoints[3]));
            mRectPointList.add(new PointF(mDstPoints[4], mDstPoints[5]));
            mRectPointList.add(new PointF(mDstPoints[6], mDstPoints[7]));
        } else {
            mRectPointList.get(0).set(mDstPoints[0], mDstPoints[1]);
            mRectPointList.get(1).set(mDstPoints[2], mDstPoints[3]);
            mRectPointList.get(2).set(mDstPoints[4], mDstPoints[5]);
            mRectPointList.get(3).set(mDstPoints[6], mDstPoints[7]);
        }
    }
}
