/*
 * Builds a photo editor preview: a zoomable picture with a square overlay cut out by a shape mask.
 * loadShapeAsync makes the overlay. It loads the mask, fills the shared resultBitmap through the
 * shared canvas with the current foreground (colour, image, gradient, blur or a centred crop),
 * then draws the mask with XOR or DST_IN. The shape, foreground, gradient and blur setters store
 * their input, set foregroundMode and rebuild that overlay into foregroundView. The filter and
 * vignette setters refilter pictureBitmap into picView. In straw mode, touches read colours from a
 * snapshot made by composeBitmap, and redrawShape repaints the overlay in the picked colour.
 */
package com.miribex.styleshape.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import bitmapdrawable.BitmapHolderDrawable;
import com.miribex.lib.imagezoom.ShapeViewTouch;
import com.miribex.styleinstashape.R;
import com.miribex.styleshape.activity.SettingActivity;
import com.miribex.styleshape.resource.ShapeRes;

import effects.FilterUtils;
import filtercallback.FilterCallback;
import filtercallback.PostFilterListener;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import app.util2.BitmapUtils;

import org.obvivex.syslayerselector.widget.pointer.TouchPointView;
import org.obvivex.sysresource.resource.ColorBgRes;
import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;

public class MainView extends FrameLayout {
    private ImageView originalView;//未加shape的图
    private ShapeViewTouch picView;
    private ImageView foregroundView;
    private ShapeRes shapeRes;
    private WBRes vignetteRes;
    private WBRes filterRes;
    private WBRes foregroundRes;
    private boolean tilingEnabled = true;
    /**
     * Edge in pixels of the square overlay; the constructor replaces it with the saved quality
     * setting.
     */
    private int size = 960;
    // 1 = color, 2 = image, 3 = gradient, 4 = blur
    private int foregroundMode = 1;
    /**
     * Static, so one value is shared by every instance: a new view starts with the last alpha set,
     * and composeBitmap reads it too.
     */
    private static int shapeAlpha = 255;
    private Bitmap pictureBitmap;
    private Bitmap filteredBitmap;
    /**
     * After a load this usually holds the same object as resultBitmap, because the load callbacks
     * store the bitmap they are handed.
     */
    private Bitmap shapeBitmap;
    private Bitmap foregroundBitmap;
    private DragSnapView dragSnapView;
    /**
     * Draws into resultBitmap; created lazily by loadShapeAsync and set to null whenever
     * resultBitmap is dropped, so it never points at a recycled bitmap.
     */
    Canvas canvas;
    Bitmap resultBitmap;
    Bitmap scratchBitmap = null;
    Bitmap blurBitmap = null;
    /**
     * Shape mask scaled to size, loaded when the straw is turned on; redrawShape reapplies it
     * after each colour pick.
     */
    Bitmap pointerBitmap;
    GradientDrawable gradientDrawable = null;
    /**
     * When true, both mask paths use XOR whatever the shape mode is.
     */
    private Boolean invertMask = false;


    public MainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_main, this, true);


        // Read after inflation, so every overlay this view builds uses the saved quality and not
        // the 960 default.
        size = SettingActivity.getSavedQuality();

        originalView = (ImageView) findViewById(R.id.img_ori);
        picView = (ShapeViewTouch) findViewById(R.id.img_pic);
        foregroundView = (ImageView) findViewById(R.id.img_fg);

        foregroundView.setAlpha(shapeAlpha);
        foregroundView.setVisibility(VISIBLE);

    }

    public void setRotationEnable(boolean enable) {
    }

    public void setScaleEnable(boolean enable) {
        picView.setScaleEnabled(enable);
    }

    private void setForegroundAlpha(ImageView view, int value) {
        setViewAlpha(view, value);
    }

    private void setViewAlpha(ImageView view, int value) {
        ((ImageView) view).setImageAlpha(value);
    }

    /**
     * Gates onTouchEvent; pointView is only looked up in setStrawable, so this must stay false
     * until that has run.
     */
    public Boolean strawEnabled = false;
    /**
     * Square snapshot, as wide as this view, from which the straw samples colours.
     */
    private Bitmap pixelBitmap = null;
    private Bitmap strawIcon = null;
    TouchPointView pointView;

    /**
     * ARGB fill colour of the overlay; 0xffffffff is opaque white, the value reset restores.
     */
    public int color = 0xffffffff;

    /**
     * Caches the view in dragSnapView, which composeBitmap reads; until this has been called,
     * snapshots carry no text.
     */
    public DragSnapView getDragSnapView() {
        dragSnapView = (DragSnapView) findViewById(R.id.drag_snap_view);
        return dragSnapView;

    }

    /**
     * Multiplies rather than sets the zoom: a current scale of 2.0 with scale 1.5 asks picView for
     * 3.0, passing 0 as the second argument.
     */
    public void zoomBy(float scale) {
        float eldScale = picView.getScale();
        float newScale = eldScale * scale;
        Log.v("MainView", "scale=" + String.valueOf(scale) + " eldScale = " + String.valueOf(eldScale) + " newScale" + String.valueOf(newScale));
        picView.zoomToWithoutCenter(newScale, 0);
    }


    float prevX = -1;
    float prevY = -1;
    float touchX, touchY = 0;

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning false leaves the event unconsumed while the straw is off.
        if (!strawEnabled) return false;
        touchX = e.getX();
        touchY = e.getY();
        pointView.setPoint(touchX, touchY);
        pickColorAt(touchX, touchY);
        pointView.setPointerColor(color);
        pointView.invalidate();
        return true;

    }

    /**
     * Clamps the touch to picView's bounds, so x = -5 becomes 0 and x = width becomes width - 1.
     * Fully transparent pixels and the colour already in use are ignored, so redrawShape runs only
     * on a real change.
     */
    private void pickColorAt(float eventX, float eventY) {
        int x = (int) eventX;
        int y = (int) eventY;
        if (x < 0) x = 0;
        if (y < 0) y = 0;
        if (x >= picView.getWidth()) x = picView.getWidth() - 1;
        if (y >= picView.getHeight()) y = picView.getHeight() - 1;
        if (pixelBitmap == null) return;
        if (pixelBitmap.isRecycled()) return;
        if (pixelBitmap.getPixel(x, y) == 0) return;
        if (pixelBitmap.getPixel(x, y) == color) return;
        color = pixelBitmap.getPixel(x, y);
        redrawShape();
    }

    /**
     * Requires canvas and pointerBitmap. Filling with the colour wipes whatever foreground mode
     * was drawn before, so after a pick the overlay is always a plain colour.
     */
    private void redrawShape() {
        Paint mBitPaint = new Paint();
        mBitPaint.setDither(false);
        mBitPaint.setAntiAlias(true);
        canvas.drawColor(color);
        // With an opaque source over an opaque fill, XOR leaves zero alpha, punching a hole in the
        // shape. DST_IN keeps the fill only where the mask has alpha, cutting the fill to the
        // shape.
        if (shapeRes.getMode() == ShapeRes.ShapeMode.OPAQUE) {
            mBitPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
        } else {
            mBitPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        }
        if (invertMask) {
            mBitPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
        }
        canvas.drawBitmap(pointerBitmap, 0, 0, mBitPaint);
        // The same object is reassigned; setting it on foregroundView again makes the view show
        // the new pixels.
        shapeBitmap = resultBitmap;
        foregroundView.setImageBitmap(shapeBitmap);
    }

    /**
     * Each view is detached from its bitmap before that bitmap is recycled. shapeBitmap is usually
     * resultBitmap, so its isRecycled check avoids recycling the same object twice.
     */
    public void clearBitmaps() {
        foregroundView.setImageBitmap(null);
        canvas = null;
        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
        }
        resultBitmap = null;

        if (shapeBitmap != null && !shapeBitmap.isRecycled()) {
            shapeBitmap.recycle();
            shapeBitmap = null;
        }

        picView.setImageBitmap(null);

        if (filteredBitmap != null && !filteredBitmap.isRecycled()) {
            filteredBitmap.recycle();
            filteredBitmap = null;
        }
        if (pictureBitmap != null && !pictureBitmap.isRecycled()) {
            pictureBitmap.recycle();
            pictureBitmap = null;
        }

    }

    /**
     * Returns to an opaque white colour foreground and rebuilds the overlay.
     */
    public void reset() {
        color = 0xffffffff;
        foregroundMode = 1;
        reloadShape();
    }

    /**
     * Does nothing until a shape has been set. The overlay is hidden while the mask loads.
     */
    public void reloadShape() {
        if (shapeRes != null) {
            foregroundView.setImageBitmap(null);
            loadShapeAsync(size, new BitmapCallback() {
                @Override
                public void onBitmapReady(Bitmap bitmap) {
                    shapeBitmap = bitmap;
                    foregroundView.setImageBitmap(shapeBitmap);
                }
            });
        }

    }

    /**
     * Always filters pictureBitmap, never filteredBitmap, so the stored filter and vignette are
     * applied together instead of stacking on earlier results. The callback still fires when there
     * is no picture.
     */
    private void applyFilter(final FilterCallback callback) {

        if (pictureBitmap == null || pictureBitmap.isRecycled()) {
            if (callback != null) {
                callback.onFinish();
            }
            return;
        }

        FilterUtils.applyFilters(getContext(), pictureBitmap, filterRes, vignetteRes, null, null, null, null, new PostFilterListener() {
            @Override
            public void postFiltered(Bitmap bitmap) {
                // picView lets go of the old result before it is recycled; a result that is the
                // source picture itself is kept.
                picView.setImageBitmapWithStatKeep(null);
                if (filteredBitmap != null && !filteredBitmap.isRecycled()) {
                    if (filteredBitmap != pictureBitmap) {
                        filteredBitmap.recycle();
                    }
                }
                filteredBitmap = bitmap;

                picView.setImageBitmapWithStatKeep(filteredBitmap);
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }

    /**
     * Order matters: fill with the colour, draw the foreground for the mode, then mask it.
     * resultBitmap and canvas are reused while they exist, so every success hands the callback the
     * same object. A null mask hands back the fill-only bitmap, and a failed load hands back null.
     */
    public void loadShapeAsync(final int size, final BitmapCallback callback) {

        shapeRes.getImageBitmap(getContext(), new WBImageRes.ImageLoadListener() {

            @Override
            public void onImageLoadFinish(Bitmap bitmap) {

                Bitmap sc;
                if (resultBitmap == null) {
                    resultBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                }
                if (bitmap == null) {
                    if (callback != null) {
                        callback.onBitmapReady(resultBitmap);
                    }
                    return;
                }

                Paint mBitPaint = new Paint();
                mBitPaint.setDither(false);
                mBitPaint.setAntiAlias(true);
                if (canvas == null) {
                    canvas = new Canvas(resultBitmap);
                }
                // Every mode starts from this fill, so with no gradient or blur source, or no
                // foreground resource, the overlay is just the colour.
                canvas.drawColor(color);

                if (foregroundMode == 1) {
                    canvas.drawColor(color);
                } else if (foregroundMode == 2) {
                    if (foregroundRes != null) {
                        // Image mode needs a WBImageRes. Its local bitmap is tiled or scaled to
                        // size, and both it and the copy are recycled after drawing.
                        Bitmap fgTemp = ((WBImageRes) foregroundRes).getLocalImageBitmap();

                        Bitmap foregroundBm = scaleOrTile(fgTemp, size);
                        fgTemp.recycle();

                        canvas.drawBitmap(foregroundBm, 0, 0, mBitPaint);
                        foregroundBm.recycle();
                    }
                } else if (foregroundMode == 3) {
                    if (gradientDrawable != null) {
                        gradientDrawable.setBounds(0, 0, size, size);
                        gradientDrawable.draw(canvas);
                    }
                } else if (foregroundMode == 4) {
                    if (blurBitmap != null) {
                        // blurBitmap is stretched into a copy and only the copy is recycled, so
                        // later rebuilds can reuse blurBitmap.
                        Bitmap foregroundBm = Bitmap.createScaledBitmap(blurBitmap, size, size, false);

                        canvas.drawBitmap(foregroundBm, 0, 0, mBitPaint);
                        foregroundBm.recycle();

                    }
                } else {


                    // Any other mode takes the centred square of foregroundBitmap as the source.
                    // For example, 1200x800 gives l = 200 and the rect (200, 0, 1000, 800), an
                    // 800x800 square stretched to size x size.
                    int w = foregroundBitmap.getWidth();
                    int h = foregroundBitmap.getHeight();
                    int l = 0;
                    int t = 0;
                    if (w >= h) {
                        l = (w - h) / 2;
                        // From here w and h act as the right and bottom edges of the source rect,
                        // not as sizes.
                        w = l + h;
                    } else {
                        t = (h - w) / 2;
                        h = t + w;
                    }
                    Rect srcRect = new Rect(l, t, w, h);
                    canvas.drawBitmap(foregroundBitmap, srcRect, new Rect(0, 0, MainView.this.size, MainView.this.size), mBitPaint);
                }

                if (shapeRes != null) {
                    if (bitmap != null) {


                        // The mask is stretched to the overlay size. The original is recycled
                        // unless createScaledBitmap returned that same object, as it can when the
                        // sizes already match.
                        sc = Bitmap.createScaledBitmap(bitmap, size, size, false);
                        if (sc != bitmap) {
                            bitmap.recycle();
                        }
                        bitmap = sc;


                        if (shapeRes.getMode() == ShapeRes.ShapeMode.OPAQUE) {
                            mBitPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
                        } else {
                            mBitPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                        }

                        if (invertMask) {
                            mBitPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
                        }

                        // The scaled mask is recycled straight away; straw mode keeps its own copy
                        // in pointerBitmap.
                        canvas.drawBitmap(bitmap, 0, 0, mBitPaint);
                        bitmap.recycle();


                    }

                }

                // Callers store this shared object in shapeBitmap, which is why the two fields
                // alias.
                if (callback != null) {
                    callback.onBitmapReady(resultBitmap);
                }
            }

            @Override
            public void onImageLoadFaile() {
                if (callback != null) {
                    callback.onBitmapReady(null);
                }
            }
        });
    }


    /**
     * A null resource is ignored, and the previous filter stays in effect.
     */
    public void setFilter(WBRes filterRes, FilterCallback callback) {
        if (filterRes != null) {
            this.filterRes = filterRes;
            applyFilter(callback);
        }
    }


    /**
     * "ColorRes" switches to colour mode and takes its colour; "ImageRes" switches to image mode.
     * Any other type stores the resource but keeps the current mode.
     */
    public void setForeground(WBRes foreground, String foregroundType) {
        if (foreground != null) {

            gradientDrawable = null;
            foregroundRes = foreground;
            if ("ColorRes".equals(foregroundType)) {
                foregroundMode = 1;
                color = ((ColorBgRes) foreground).getColor();
            } else if ("ImageRes".equals(foregroundType)) {
                foregroundMode = 2;
            }

            if (foregroundBitmap != null && !foregroundBitmap.isRecycled()) {
                foregroundBitmap.recycle();
                foregroundBitmap = null;
            }

            if (shapeRes != null) {
            foregroundView.setImageBitmap(null);
                loadShapeAsync(size, new BitmapCallback() {

                    @Override
                        public void onBitmapReady(Bitmap bitmap) {
                            shapeBitmap = bitmap;
                            foregroundView.setImageBitmap(shapeBitmap);
                        }
                    });
            }
        }
    }


    /**
     * The drawable is kept and given size-by-size bounds each time the overlay is built.
     */
    public void setForegroundGradient(GradientDrawable gradientDrawable) {
        if (gradientDrawable != null) {

            this.gradientDrawable = gradientDrawable;
            foregroundMode = 3;

            if (foregroundBitmap != null && !foregroundBitmap.isRecycled()) {
                foregroundBitmap.recycle();
                foregroundBitmap = null;
            }

            if (shapeRes != null) {
            foregroundView.setImageBitmap(null);
                loadShapeAsync(size, new BitmapCallback() {
                    @Override
                        public void onBitmapReady(Bitmap bitmap) {
                            shapeBitmap = bitmap;
                            foregroundView.setImageBitmap(shapeBitmap);
                        }
                    });
            }
        }
    }

    /**
     * Keeps the reference without copying. Every rebuild scales it again, so it must stay
     * unrecycled; null leaves only the colour fill.
     */
    public void setBlurBitmap(Bitmap bitmap) {
        foregroundMode = 4;
        blurBitmap = bitmap;
        if (shapeRes != null) {
            foregroundView.setImageBitmap(null);
            loadShapeAsync(size, new BitmapCallback() {
                @Override
                public void onBitmapReady(Bitmap bitmap) {
                    shapeBitmap = bitmap;
                    foregroundView.setImageBitmap(shapeBitmap);
                }
            });
        }
    }


    /**
     * Drops canvas and resultBitmap so the next load creates them afresh. shapeBitmap is checked
     * after resultBitmap is recycled, since they are usually the same object.
     */
    public void setShape(WBRes shape, String shapeType) {
        if (shape != null) {
            shapeRes = (ShapeRes) shape;
            foregroundView.setImageBitmap(null);
            canvas = null;
            if (resultBitmap != null && !resultBitmap.isRecycled()) {
                resultBitmap.recycle();
            }
            resultBitmap = null;

            if (shapeBitmap != null && !shapeBitmap.isRecycled()) {
                shapeBitmap.recycle();
                shapeBitmap = null;
            }
            loadShapeAsync(size, new BitmapCallback() {
                @Override
                public void onBitmapReady(Bitmap bitmap) {
                    shapeBitmap = bitmap;
                    foregroundView.setImageBitmap(shapeBitmap);
                }
            });
        }
    }

    /**
     * Expects 0 to 255, the range setImageAlpha takes. It also sets how strongly composeBitmap
     * draws the overlay.
     */
    public void setShapeAlpha(int alpha) {
        shapeAlpha = alpha;
        setForegroundAlpha(foregroundView, alpha);
    }


    public Bitmap scaleOrTile(Bitmap bitmap, int size) {
        if (tilingEnabled) {
            return tileBitmap(bitmap, size);
        } else {
            return Bitmap.createScaledBitmap(bitmap, size, size, false);
        }
    }

    /**
     * Tile counts round up, so the tiles cover the square. Size 960 with a 300-pixel-wide bitmap
     * gives (960 + 299) / 300 = 4 columns at 0, 300, 600 and 900, the last clipped at 960. The
     * inner loop starts at row 1 because row 0 is drawn just before it.
     */
    private Bitmap tileBitmap(Bitmap bitmap, int size) {
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        int tx = (size + bw - 1) / bw;
        int ty = (size + bh - 1) / bh;

        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas cvs = new Canvas(result);
        for (int i = 0; i < tx; i++) {
            float x = i * bw;
            cvs.drawBitmap(bitmap, x, 0, null);
            for (int j = 1; j < ty; j++) {
                cvs.drawBitmap(bitmap, x, j * bh, null);
            }
        }
        return result;
    }

    /**
     * Passing the current bitmap does nothing. Otherwise the view takes ownership, and the old
     * bitmap is detached and recycled before the new one is shown fitted to the screen.
     */
    public void setPictureImageBitmap(Bitmap bitmap) {
        if (bitmap != pictureBitmap) {
            picView.setImageBitmap(null);
            if (pictureBitmap != null && !pictureBitmap.isRecycled()) {
                pictureBitmap.recycle();
                pictureBitmap = null;
            }
            pictureBitmap = bitmap;
            picView.setImageBitmap(pictureBitmap, null, 0.1f, 4);
            picView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        }
    }

    public void rotate(float angle) {
        picView.postRotation(angle);
    }

    public void setReversal(float x) {
        picView.reversal(x);
    }

    /**
     * Like setFilter: null is ignored, and a new vignette refilters together with the stored
     * filter.
     */
    public void setVignette(WBRes vigette, final FilterCallback callback) {
        if (vigette != null) {
            vignetteRes = vigette;
            applyFilter(callback);
        }
    }

    /**
     * The same release as the start of clearBitmaps; the next load builds a new resultBitmap and
     * canvas.
     */
    public void setForgroundNull() {
        foregroundView.setImageBitmap(null);
        canvas = null;
        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
        }
        resultBitmap = null;

        if (shapeBitmap != null && !shapeBitmap.isRecycled()) {
            shapeBitmap.recycle();
            shapeBitmap = null;
        }
        shapeBitmap = null;

    }


    public void setStrawable(Boolean strawAble) {

        if (strawAble && strawIcon == null) {
            strawIcon = BitmapUtils.loadAssetBitmap(getContext().getResources(), "ui/colorstraw.png");
            // The icon is loaded once and resized by density / 1.5: at density 3.0 the factor is
            // 2.0, so a 40-pixel-wide icon asks for 80, rounded by the + 0.5f.
            float threshold = getContext().getResources().getDisplayMetrics().density / 1.5f;
            strawIcon = BitmapUtils.scaleBitmap(strawIcon, (int) (strawIcon.getWidth() * threshold + 0.5f));

            pointView = (TouchPointView) findViewById(R.id.img_pointer);
            pointView.setPointerIcon(strawIcon);
        }

        strawEnabled = strawAble;
        if(strawAble){
            // Needs a shape set. Loads the mask into pointerBitmap, centres the pointer and builds
            // the snapshot once. It locks picView's touches so the picture stays put while the
            // straw samples colours, then samples the centre.
            shapeRes.getImageBitmap(getContext(), new WBImageRes.ImageLoadListener() {
                @Override
                public void onImageLoadFinish(Bitmap bitmap) {
                    Bitmap sc = Bitmap.createScaledBitmap(bitmap, size, size, false);
                    if (sc != bitmap) {
                        bitmap.recycle();
                    }
                    pointerBitmap = sc;
                    pointView.setVisibility(VISIBLE);
                    pointView.pointerVisible = pointView.touchActive = true;
                    touchX = getWidth() / 2;
                    touchY = getHeight() / 2;
                    pointView.setPoint(touchX, touchY);
                    if (pixelBitmap == null) {
                        picView.setLockTouch(true);
                        int S = getWidth();
                        pixelBitmap = composeBitmap(S);
                    }
                    pickColorAt(touchX, touchY);
                    pointView.setPointerColor(color);
                    pointView.invalidate();
                }

                @Override
                public void onImageLoadFaile() {


                }
            });
        }else{
            // Hides the pointer, frees the snapshot and the mask, and gives touches back to
            // picView.
            if (pointView != null) {
                pointView.setVisibility(INVISIBLE);
                pointView.pointerVisible = pointView.touchActive = false;
            }
            if (pixelBitmap != null) {

                synchronized (pixelBitmap) {
                    pixelBitmap.recycle();
                    pixelBitmap = null;
                }
            }
            picView.setLockTouch(false);
            if (pointerBitmap != null && !pointerBitmap.isRecycled()) {
                pointerBitmap.recycle();
            }
            pointerBitmap = null;
        }

    }


    /**
     * Redraws the screen onto a white square: the picture with picView's current matrix scaled by
     * size / width, so 540 on a 1080-wide view gives 0.5. Then come the overlay at shapeAlpha and
     * any drag-snap texts. Without a picture drawable, the snapshot stays white.
     */
    public Bitmap composeBitmap(int size) {

        final Paint mBitPaint = new Paint();
        mBitPaint.setDither(true);
        mBitPaint.setAntiAlias(true);

        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        final Canvas localCanvas = new Canvas(bitmap);
        localCanvas.drawColor(Color.WHITE);


        BitmapHolderDrawable drawable = (BitmapHolderDrawable) picView.getDrawable();
        if (drawable != null) {
            Bitmap b = drawable.getBitmap();
            if (b != null) {
                Matrix matrix = picView.getImageViewMatrix();


                Matrix sMatrix = new Matrix();
                sMatrix.set(matrix);

                float scaleFactor = (float) size / picView.getWidth();

                sMatrix.postScale(scaleFactor, scaleFactor);


                localCanvas.drawBitmap(b, sMatrix, null);
            }
            if (shapeRes != null) {
                mBitPaint.setAlpha(shapeAlpha);
                if (shapeBitmap != null && !shapeBitmap.isRecycled()) {
                    localCanvas.drawBitmap(shapeBitmap, null, new Rect(0, 0, size, size), mBitPaint);
                } else {
                    // With no overlay ready, the mask is drawn into this snapshot only when the
                    // load calls back, which may be after the bitmap has been returned.
                    loadShapeAsync(size, new BitmapCallback() {
                        @Override
                        public void onBitmapReady(Bitmap bitmap) {
                            if (bitmap == null) return;
                            localCanvas.drawBitmap(bitmap, 0, 0, mBitPaint);
                            // The shared resultBitmap is never recycled here, because the view
                            // still uses it.
                            if(bitmap != resultBitmap && !bitmap.isRecycled()){
                                bitmap.recycle();
                            }
                        }
                    });
                }
            }
            if (dragSnapView != null) {
                dragSnapView.drawTexts(localCanvas);
            }
        }
        return bitmap;
    }
}
