/*
 * Displays a bitmap clipped to a rounded rectangle and lets the user drag it with one finger and
 * pinch-scale and rotate it with two. Every gesture step is accumulated in mMatrix and pushed to
 * the view with setImageMatrix. onTouchEvent switches between DRAG and ZOOM and feeds per-event
 * deltas from spacing, rotation and midPoint into postTranslate, postScale and postRotate.
 * setImageBitmap resets the matrix and applies an initial scale from the image's longer side.
 * CreatNewPhoto renders mBitmap through the current matrix.
 */
package com.bramerel.suit.collage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

public class EasyImageView extends ImageView {

    public static final String LOG_TAG = "EasyImageView";
    /**
     * Corner radius used by onDraw; being static, one value is shared by every instance.
     */
    public static float mRadius;
    private Context mContext;
    public Bitmap mBitmap = null;
    /**
     * Accumulated drag, scale and rotation; each post* method appends to it, and setImageBitmap is
     * the only place that resets it.
     */
    public Matrix mMatrix = new Matrix();

    /**
     * Position of the tracked pointer at the previous event, so each move translates only by the
     * distance since then.
     */
    protected PointF lastClickPos = new PointF();

    /**
     * Pivot for scaling and rotation, fixed when the second pointer goes down and not updated
     * during the pinch.
     */
    protected PointF mMid = new PointF();
    protected float oldDist;
    protected float oldDegree;

    // We can be in one of these 3 states
    protected static final int NONE = 0;
    protected static final int DRAG = 1;
    protected static final int ZOOM = 2;
    /**
     * Starts as NONE; a move in that mode translates nothing, but the single-pointer branch at the
     * end of onTouchEvent then switches to DRAG.
     */
    protected int mode = 0;

    public EasyImageView(Context context) {
        this(context, null);
    }

    public EasyImageView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);

    }

    public EasyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // ImageView honours setImageMatrix only in MATRIX scale type.
        super.setScaleType(ImageView.ScaleType.MATRIX); //required
        mContext = context;
        // The view has not been laid out yet, so its width is 0 and setOriginalImageScale returns
        // without scaling; only the drawable size is recorded here.
        setOldImageSize();
        setOriginalImageScale();
    }

    /**
     * Averages the first two pointers, e.g. (100,200) and (300,400) give (200,300); the event must
     * hold at least two pointers.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Angle of the line from pointer 1 to pointer 0, in degrees between -180 and 180; pointer 0 at
     * (10,10) and pointer 1 at (0,0) give 45.
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Euclidean distance between the first two pointers, e.g. offsets 3 and 4 give 5.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Intrinsic size of the current drawable, -1 until one is seen; wLarger and hLarger mark the
     * longer side and are both false for a square image.
     */
    float imageW = -1;
    float imageH = -1;
    boolean wLarger = false;
    boolean hLarger = false;
    float originalScale = 1;

    /**
     * The rounded rectangle is drawn opaque first so that SRC_IN then keeps bitmap pixels only
     * where it covers; its fill color never shows, only its shape. The result is a new ARGB_8888
     * bitmap of the source's size.
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = pixels;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);

        // 这里是在矩形上面进行圆角绘制
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // 这里是把bitmap贴到矩形上
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * Needs mBitmap set through setImageBitmap and a laid-out view, since createBitmap rejects a
     * zero width or height; parts of the transformed image outside the view bounds are cut off.
     */
    public Bitmap CreatNewPhoto() {
        Bitmap b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas localCanvas = new Canvas(b);
        localCanvas.drawBitmap(mBitmap, this.mMatrix, null);
        localCanvas.save();
        localCanvas.restore();
        return b;
    }


    @Override
    protected void onDraw(Canvas canvas) {


            // Returns without drawing when no image is set; super.onDraw is never called, so the
            // shader fill below replaces ImageView's own drawing.
            BitmapDrawable drawable = (BitmapDrawable) getDrawable();
            if (drawable == null) {
                return;
            }
            Shader shader = new BitmapShader(drawable.getBitmap(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        RectF viewRect = new RectF(0, 0, getWidth(), getHeight());
        int bitmapWidth = drawable.getBitmap().getWidth();

        int bitmapHeight = drawable.getBitmap().getHeight();

        RectF bitmapRect = new RectF(0, 0, bitmapWidth, bitmapHeight);
        Matrix matrix = new Matrix();
            // CENTER keeps the aspect ratio and centres, e.g. a 200x100 bitmap in a 400x400 view
            // scales by 2 to 400x200 and is offset down by 100.
            matrix.setRectToRect(bitmapRect, viewRect, Matrix.ScaleToFit.CENTER);
            shader.setLocalMatrix(matrix);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);

        // Only pixels inside the rounded rectangle are painted; CLAMP extends the bitmap's edge
        // pixels into any area outside it.
        canvas.drawRoundRect(viewRect, mRadius,  mRadius, paint);

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Masking strips the pointer index bits so multi-touch actions match their base constants.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:

                mode = DRAG;
                lastClickPos.set(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:

                // Baselines for the pinch: later moves scale by the distance ratio and rotate by
                // the angle change relative to these.
                oldDist = spacing(event);
                oldDegree = rotation(event);

                mode = ZOOM;

                midPoint(mMid, event);
                return true;

            // When one of two fingers lifts, dragging continues from the finger that stays, so the
            // next move does not jump by the gap between them.
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() == 2) {
                    // The count still includes the lifting pointer in this event, so 2 means one
                    // finger remains; getActionIndex tells which one left.
                    int remaining = event.getActionIndex() == 0 ? 1 : 0;
                    mode = DRAG;
                    lastClickPos.set(event.getX(remaining), event.getY(remaining));
                }
                break;
            case MotionEvent.ACTION_MOVE: {

                if (mode == DRAG) {
                    Log.v("drag", "event now x = " + event.getX() + " now y = " + event.getY() +
                            " last x  = " + lastClickPos.x + " last y =" + lastClickPos.y);
                    postTranslate(event.getX() - lastClickPos.x, event.getY() - lastClickPos.y);
                    lastClickPos.set(event.getX(), event.getY());
                }

                if (mode == ZOOM) {

                    float curDist = spacing(event);
                    // Ratio to the previous event's distance, so steps multiply: distances 100,
                    // 120, 144 give 1.2 then 1.2, total 1.44.
                    float scale = curDist / oldDist;
                    postScale(scale, mMid.x, mMid.y);
                    oldDist = curDist;

                    float curDegree = rotation(event);
                    // Delta since the previous event; crossing the -180/180 boundary gives a value
                    // near 360, which as a rotation equals the small real change.
                    float degree = curDegree - oldDegree;
                    postRotate(degree, mMid.x, mMid.y);
                    oldDegree = curDegree;
                    return true;
                }
                break;

            }
            // All other actions, ACTION_UP and ACTION_CANCEL included, are consumed without
            // changing mode.
            default:
                return true;
        }
        // Reached after POINTER_UP or a move that did not return; with one pointer left it
        // re-anchors dragging at that pointer.
        if (event.getPointerCount() == 1) {

            mode = DRAG;
            lastClickPos.set(event.getX(), event.getY());
        }
        return true;
    }

    /**
     * The post* methods apply their step after all earlier ones, about the given pivot, and push
     * the result to the view at once.
     */
    public void postRotate(float degree, float x, float y) {

        mMatrix.postRotate(degree, x, y);
        setImageMatrix(mMatrix);
    }

    public void postScale(float f, float x, float y) {

        mMatrix.postScale(f, f, x, y);
        setImageMatrix(mMatrix);
    }

    public void postTranslate(float x, float y) {

        mMatrix.postTranslate(x, y);
        setImageMatrix(mMatrix);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        this.mBitmap = bitmap;
        // Clears gestures from the previous image before the initial scale is recomputed.
        mMatrix.reset();
        setImageMatrix(mMatrix);

        setOldImageSize();
        setOriginalImageScale();
    }

    /**
     * Clears the flags and scale first, so a null drawable leaves originalScale at 1 and keeps the
     * previous imageW and imageH.
     */
    private void setOldImageSize() {
        wLarger = false;
        hLarger = false;
        originalScale = 1;
        Drawable drawable = getDrawable();
        if (drawable != null) {
            imageW = drawable.getIntrinsicWidth();
            imageH = drawable.getIntrinsicHeight();

            if (imageW > imageH) {
                wLarger = true;
            } else if (imageW < imageH) {
                hLarger = true;
            }
        }
    }

    /**
     * Scales by the longer image side over the matching view side, e.g. a 2000x1000 image in a
     * 500-wide view gives 4; a square image gives 1. The pivot mMid is (0,0) until a pinch has
     * happened.
     */
    private void setOriginalImageScale() {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (wLarger) {
            originalScale = imageW / getWidth();
        } else if (hLarger) {
            originalScale = imageH / getHeight();
        }

        postScale(originalScale, mMid.x, mMid.y);
    }


}
