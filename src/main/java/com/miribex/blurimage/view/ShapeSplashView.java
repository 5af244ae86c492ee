/*
 * Composites a shape "splash": one bitmap is drawn whole, then inside a saved layer the shape mask
 * is drawn and the other bitmap is drawn over it with srcInMode. The inverted flag swaps which
 * bitmap plays which role. A frame bitmap, optionally recoloured to a solid tint, is drawn with
 * the mask's matrix so it moves with the shape. Touch gestures edit only maskMatrix: one finger
 * drags it, and two fingers scale and rotate it about their midpoint. setImageBitmap creates
 * imageMatrix and setCurBlurShapeRes loads the mask and frame; either one creates maskMatrix,
 * which the gesture methods need.
 */
package com.miribex.blurimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.util2.BitmapUtils;
import shaperes.PhotoGridFragment;

public class ShapeSplashView extends BMReDrawView{
    private Bitmap sourceBitmap;
    private Bitmap maskBitmap;
    private Bitmap imageBitmap;
    private Bitmap frameBitmap;
    protected float startPinchDistance;
    /**
     * Starts as the identity and is replaced with a tint matrix on each draw while
     * whiteFrameBorder is set.
     */
    ColorMatrix colorMatrix = new  ColorMatrix(new float[]{
            1, 0, 0, 0, 0,
            0, 1, 0, 0, 0,
            0, 0, 1, 0, 0,
            0, 0, 0, 1, 0
    });
    private int counter = 0;
    private Matrix maskMatrix;
    private Matrix imageMatrix;
    protected float startAngle;

    private float lastX;
    private float lastY;

    /**
     * The scale passed to setImageBitmap; it is applied to the image and also appended to the mask
     * so both line up in view coordinates.
     */
    private float imageScale = 1.0f;
    private boolean inverted = false;


    //draws the content either scaled to the target canvas or at view size
    private DrawStrategy drawer = new DrawStrategy() {
        @Override
        public void drawScaled(Canvas canvas) {

            int canvasWidth=canvas.getWidth();
            int canvasHeight=canvas.getHeight();
            // Output is scaled by width only, so the target canvas should keep the view's aspect.
            // For example, a view 1080 wide drawn onto a 2160-wide canvas gives a factor of 2.
            // Copies are scaled so the live matrices stay untouched.
            float scaleFactor = (float) canvasWidth / viewWidth;

            Matrix tmpImageMatrix = new Matrix();
            tmpImageMatrix.set(imageMatrix);
            Matrix tmpMaskMatrix = new Matrix();
            tmpMaskMatrix.set(maskMatrix);
            tmpImageMatrix.postScale(scaleFactor, scaleFactor);
            tmpMaskMatrix.postScale(scaleFactor, scaleFactor);


            // Base layer: the source bitmap normally, or imageBitmap when inverted.
            if(!inverted){
                if(sourceBitmap != null && !sourceBitmap.isRecycled()) {
                    canvas.drawBitmap(sourceBitmap, tmpImageMatrix, paint);
                    paint.setColorFilter(null);
                }
            } else {
                if(imageBitmap != null && !imageBitmap.isRecycled()) {
                    canvas.drawBitmap(imageBitmap, tmpImageMatrix, paint);
                    paint.setColorFilter(null);
                }
            }


            // The layer isolates the mask and the masked bitmap, so the srcInMode draw combines
            // only with mask pixels, not with the base drawn beneath. restoreToCount merges the
            // result back.
            int count = canvas.saveLayer(0, 0, canvasWidth, canvasHeight, null, Canvas.ALL_SAVE_FLAG);

            if(maskBitmap != null && !maskBitmap.isRecycled()) {
                canvas.drawBitmap(maskBitmap, tmpMaskMatrix, paint);
            }

            // The bitmap not used as the base is the one clipped by the mask.
            if(inverted){
                if(sourceBitmap != null && !sourceBitmap.isRecycled()) {
                    paint.setXfermode(srcInMode);
                    canvas.drawBitmap(sourceBitmap, tmpImageMatrix, paint);
                    paint.setColorFilter(null);
                    paint.setXfermode(null);
                }
            } else{
                if(imageBitmap != null && !imageBitmap.isRecycled()) {
                    paint.setXfermode(srcInMode);
                    canvas.drawBitmap(imageBitmap, tmpImageMatrix, paint);
                    paint.setColorFilter(null);
                    paint.setXfermode(null);
                }
            }

            canvas.restoreToCount(count);
            paint.setXfermode(null);

            // The frame uses the mask matrix, so it follows drags and pinches of the shape.
            if(frameVisible) {

                if (frameBitmap != null && !frameBitmap.isRecycled()) {
                    if(whiteFrameBorder) {
                        // Each output colour channel is replaced by the constant red, green and
                        // blue (0-255 offsets) while alpha is kept. This turns the frame into a
                        // solid silhouette; for example, "#FF0000" gives a red frame.
                        colorMatrix = new ColorMatrix(new float[]{
                                0, 0, 0, 0, red,
                                0, 0, 0, 0, green,
                                0, 0, 0, 0, blue,
                                0, 0, 0, 1, 0
                        });
                        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                    } else {
                        paint.setColorFilter(null);
                    }
                    canvas.drawBitmap(frameBitmap, tmpMaskMatrix, paint);
                    paint.setColorFilter(null);
                }

            }
        }

        @Override
        public void drawPlain(Canvas canvas) {
            // Clears no paint flags and adds anti-aliasing and bitmap filtering to every draw on
            // this canvas.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            if(!inverted){
                if(sourceBitmap != null && !sourceBitmap.isRecycled()) {
                    canvas.drawBitmap(sourceBitmap, imageMatrix, paint);
                    paint.setColorFilter(null);
                }
            } else{
                if(imageBitmap != null && !imageBitmap.isRecycled()) {
                    canvas.drawBitmap(imageBitmap, imageMatrix, paint);
                    paint.setColorFilter(null);
                }
            }

            int count = canvas.saveLayer(0, 0, viewWidth, viewHeight, null, Canvas.ALL_SAVE_FLAG);

            if(maskBitmap != null && !maskBitmap.isRecycled()) {
                canvas.drawBitmap(maskBitmap, maskMatrix, paint);
            }

            if(inverted){
                if(sourceBitmap != null && !sourceBitmap.isRecycled()) {
                    paint.setXfermode(srcInMode);
                    canvas.drawBitmap(sourceBitmap, imageMatrix, paint);
                    paint.setColorFilter(null);
                    paint.setXfermode(null);
                }
            } else{
                if(imageBitmap != null && !imageBitmap.isRecycled()) {
                    paint.setXfermode(srcInMode);
                    canvas.drawBitmap(imageBitmap, imageMatrix, paint);
                    paint.setColorFilter(null);
                    paint.setXfermode(null);
                }
            }

            canvas.restoreToCount(count);


            // A separate paint for the frame leaves the shared paint's colour filter untouched.
            Paint maskPaint = new Paint();

            maskPaint.setAntiAlias(true);
            maskPaint.setFilterBitmap(true);

            if(frameVisible) {

                if (frameBitmap != null && !frameBitmap.isRecycled()) {
                    if(whiteFrameBorder) {
                        colorMatrix = new ColorMatrix(new float[]{
                                0, 0, 0, 0, red,
                                0, 0, 0, 0, green,
                                0, 0, 0, 0, blue,
                                0, 0, 0, 1, 0
                        });
                        maskPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                    } else {
                        maskPaint.setColorFilter(null);
                    }
                    canvas.drawBitmap(frameBitmap, maskMatrix, maskPaint);
                }

            }

        }
    };

    private ColorMatrixColorFilter grayFilter ;

    /**
     * 0 idle, 1 one-finger drag, 2 a finger just lifted from a pinch, 3 two-finger pinch/rotate.
     */
    protected int mode = 0;
    protected PointF lastPoint = new PointF();
    protected PointF mid = new PointF();
    protected PointF curPoint = new PointF();


    private PhotoGridFragment curShapeRes;


    private Path path = new Path();
    private boolean frameVisible = true;

    private int colorValue = Color.WHITE;

    private float red = 255f, green = 255f, blue = 255f;

    private boolean whiteFrameBorder = false;

    /**
     * Distance between pointers 0 and 1; with fewer than two pointers, getX(1) throws, which
     * onTouchEvent catches.
     */
    private double getPinchDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return Math.sqrt(x * x + y * y);
    }

    public ShapeSplashView(Context context) {
        this(context, null);
    }

    public ShapeSplashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeSplashView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);

        initGrayFilter();
    }




    /**
     * Moves under 4 px on both axes are ignored. Otherwise a quadratic curve with the last point
     * as control ends halfway to the new point. For example, from (10,10) to (20,14), it calls
     * quadTo(10,10,15,12).
     */
    private void smoothPathTo(PointF endPoint)
    {
        float dx = Math.abs(endPoint.x - lastX);
        float dy = Math.abs(endPoint.y - lastY);
        if(dx >= 4 || dy >= 4) {
            path.quadTo(lastX, lastY, (endPoint.x + lastX)/2, (endPoint.y + lastY)/2);

            lastX = endPoint.x;
            lastY = endPoint.y;
        }
    }

    private void startPath(PointF pt)
    {
        path.reset();
        path.moveTo(pt.x, pt.y);
        lastX = pt.x;
        lastY = pt.y;
    }

    /**
     * Resets the path right after extending it, so each gesture starts empty.
     */
    private void endPath()
    {
        path.lineTo(lastX, lastY);
        path.reset();
    }

    private void initGrayFilter()
    {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        grayFilter = new ColorMatrixColorFilter(cm);
    }

    private void setMidpoint(PointF pt, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        pt.set(x/2, y/2);
    }

    /**
     * Fits the mask to the image's shorter side times the shape's size ratio, centres it at the
     * shape's centre ratios, rotates it there, then applies imageScale. Any gesture edits are
     * lost. For example, an image of 1000x800, a 400x400 mask, ratio 0.5 and centre ratios 0.5
     * give scale 1.0 and translation (300,200). An imageScale of 0.5 then places it at (150,100),
     * 200 px square.
     */
    private void updateMatrices() {
        maskMatrix = new Matrix();
        if(imageBitmap!=null && !imageBitmap.isRecycled() && maskBitmap != null && !maskBitmap.isRecycled()) {
            int width = imageBitmap.getWidth();
            int height = imageBitmap.getHeight();

            float scaleFactor;

            if (width > height) {
                scaleFactor = (curShapeRes.getSizeRatio() * height) / maskBitmap.getHeight();
            } else {
                scaleFactor = (curShapeRes.getSizeRatio() * width) / maskBitmap.getWidth();
            }
            maskMatrix.postScale(scaleFactor, scaleFactor);
            float[] rectPoints = {maskBitmap.getWidth(), maskBitmap.getHeight()};
            // Only a scale has been applied so far, so mapping (width,height) gives the mask's
            // scaled size, used for centring.
            maskMatrix.mapPoints(rectPoints);
            maskMatrix.postTranslate(width * curShapeRes.getCenterXRatio() - rectPoints[0] * 0.5f, height * curShapeRes.getCenterYRatio() - rectPoints[1] * 0.5f);

            maskMatrix.postRotate(curShapeRes.getRotation(), width * curShapeRes.getCenterXRatio(), height * curShapeRes.getCenterYRatio());
        }

        maskMatrix.postScale(imageScale, imageScale);
    }



    /**
     * Angle in degrees of the line from pointer 1 to pointer 0, in -180..180. The difference
     * between successive calls gives the incremental rotation.
     */
    private float getRotationAngle(MotionEvent event) {
        double deltaX = (event.getX(0) - event.getX(1));
        double deltaY = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(deltaY, deltaX);
        return (float)Math.toDegrees(radians);
    }

    @Override
    public void drawContent(Canvas canvas) {
        drawer.drawPlain(canvas);
    }

    public PhotoGridFragment getCurBlurShapeRes() {
        return curShapeRes;
    }

    public void setSourceBitmap(Bitmap srcBitmap){
        sourceBitmap = srcBitmap;
        invalidate();
    }

    /**
     * Always consumes the event so later pointer events keep arriving; any exception is printed
     * and swallowed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        curPoint.set(event.getX(), event.getY());

        try {
            int eventAction = event.getAction();
            switch (eventAction & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:

                    startPath(curPoint);

                    mode = 1;
                    lastPoint.set(curPoint.x, curPoint.y);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Resets the drag anchor only when the new pointer takes index 0.
                    if(event.getActionIndex() < 1) {
                        lastPoint.set(curPoint.x, curPoint.y);
                    }
                    startPinchDistance = (float) getPinchDistance(event);
                    startAngle = getRotationAngle(event);
                    mode = 3;
                    setMidpoint(mid, event);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // After a finger lifts, the next move resets the anchor instead of jumping the
                    // mask by the distance to the remaining finger.
                    mode = 2;
                    break;
                case MotionEvent.ACTION_UP:
                    endPath();

                    mode = 0;
                    break;
                case MotionEvent.ACTION_MOVE:

                    smoothPathTo(curPoint);

                    float x = curPoint.x - lastPoint.x;
                    float y = curPoint.y - lastPoint.y;

                    if(mode == 1) {
                        translateImage(x, y);
                        lastPoint.set(curPoint.x, curPoint.y);
                    }

                    if (mode == 2) {
                        mode = 1;
                        lastPoint.set(curPoint.x, curPoint.y);
                    }
                    if (mode == 3) {

                        float currentPinchDistance = (float) getPinchDistance(event);
                        setMidpoint(mid, event);
                        // The ratio is incremental because the start values are updated every
                        // move, so steps compound. For example, 200 to 220 px scales by 1.1 about
                        // the midpoint.
                        float scale = currentPinchDistance / startPinchDistance;
                        scaleImage(scale);
                        startPinchDistance = currentPinchDistance;

                        float currentAngle = getRotationAngle(event);
                        rotateImage(currentAngle - startAngle);
                        startAngle = currentAngle;
                    }

                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return true;
    }




    public void drawScaled(Canvas canvas) {
        drawer.drawScaled(canvas);
    }



    /**
     * Strings longer than 7 characters fall back to white, so an alpha form like "#80FF0000"
     * becomes white. Parse errors, including a null string, keep the previous colour and skip
     * invalidate. Only the RGB parts are used.
     */
    public void setColorHex(String colorStr){
        try {
            if(colorStr.length()>7){
                colorValue = Color.WHITE;
            }else{
                colorValue = Color.parseColor(colorStr);
            }

            red   = (float) Color.red(colorValue);
            green = (float) Color.green(colorValue);
            blue  = (float) Color.blue(colorValue);

            invalidate();
        }catch (Exception e){
        }
    }

    /**
     * imageMatrix holds only the scale, and the mask placement is recomputed. This discards
     * gesture edits and does not invalidate.
     */
    public void setImageBitmap(Bitmap srcBitmap, float scale) {

        imageBitmap = srcBitmap;
        imageMatrix = new Matrix();
        imageMatrix.postScale(scale, scale);

        //Set image scale
        imageScale = scale;

        updateMatrices();
    }

    public void setIsWhiteFrameBorder(boolean whiteMode){
        whiteFrameBorder = whiteMode;
        invalidate();
    }

    public void setOnEffectSplashShapeViewEvent(OnSplashShapeEventListener listener){

    }
    public void setSplashInverse(){
        inverted = !inverted;
        invalidate();
    }

    /**
     * Recycles the old mask and frame, loads the new ones and resets the mask to the shape's
     * default placement. If a load throws, the error is swallowed and curShapeRes keeps its
     * previous value.
     */
    public void setCurBlurShapeRes(PhotoGridFragment blurShapeRes) {

        try {
            if (maskBitmap != null && !maskBitmap.isRecycled())
                maskBitmap.recycle();
            maskBitmap = null;

            if (frameBitmap != null && !frameBitmap.isRecycled())
                frameBitmap.recycle();
            frameBitmap = BitmapUtils.loadBitmap(getResources(), blurShapeRes.getFrameResId());
            maskBitmap = BitmapUtils.loadBitmap(getResources(), blurShapeRes.getMaskResId());

            curShapeRes = blurShapeRes;

            updateMatrices();

            invalidate();
        } catch (Exception e){
        }
    }


    public interface OnSplashShapeEventListener {

    }
    /**
     * These are post-applied in view coordinates to the mask matrix, which must already exist; the
     * frame moves too because it shares the matrix.
     */
    public void rotateImage(float angle)
    {
        maskMatrix.postRotate(angle, mid.x, mid.y);
        invalidate();
    }

    public void scaleImage(float scale)
    {
        maskMatrix.postScale(scale, scale, mid.x, mid.y);
        invalidate();
    }

    public void translateImage(float deltaX, float deltaY)
    {
        maskMatrix.postTranslate(deltaX, deltaY);
        invalidate();
    }

    public void setFrameVisible(boolean visible){
        frameVisible = visible;
        invalidate();
    }

    /**
     * drawPlain renders at view size for onscreen display; drawScaled renders at the target
     * canvas's resolution.
     */
    private interface DrawStrategy {
        void drawScaled(Canvas canvas);
        void drawPlain(Canvas canvas);
    }
}
