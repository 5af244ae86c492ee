/*
 * Builds a layered photo-editing view from child views inflated in initViews: a background image,
 * a pannable and zoomable picture, a light overlay, a frame layer, sticker layers and a snap
 * layer. Each effect setter stores its resource and calls applyEffects. That method runs the
 * filter chain on the source bitmap, then on the main thread swaps in the result and reapplies the
 * edge shadow and the edge fade. pictureBitmap holds the source and adjustedBitmap the latest
 * filtered copy, and this class recycles both. renderExport and renderPreview redraw the layers
 * into a new bitmap by hand, mapping view coordinates onto the output size.
 */
package com.bramerel.suit.square.square;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bramerel.suit.square.R;
import com.bramerel.suit.square.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.bramerel.suit.square.widget.bgleak.SquareLightImageView;
import com.bramerel.suit.square.widget.label.ISShowTextStickerView;
import com.bramerel.suit.square.widget.online_frame.SquareFrameRes;
import com.bramerel.suit.square.widget.online_frame.SquareFramesViewProcess;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;
import org.obvivex.instasticker.drawonview.StickerCanvasView;
import org.obvivex.syslayerselector.widget.pointer.TouchPointView;
import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.syssnap.DragSnapView;

import filtercallback.FilterCallback;
import filtercallback.PostFilterListener;

import leak.LeakParams;

import mathutils.MathUtils;

import straw.StrawController;

import touch.TouchLockable;

import app.sticker2.HueFilters;
import effects.FilterUtils;

public class SquareMainView extends RelativeLayout implements StrawController.StrawListener,
		TouchLockable {
	/**
	 * Drawable shown by backgroundView and redrawn by the render methods; it starts as a white
	 * ColorDrawable and may be a BitmapDrawable that this class recycles when replaced.
	 */
	public Drawable background;
	private ImageViewTouch pictureView;
	/**
	 * Source picture that the filter chain reads from; it is never overwritten by filter output,
	 * so effects can be recomputed from scratch.
	 */
	private Bitmap pictureBitmap;
	/**
	 * Latest output of the filter chain; it is recycled when replaced unless it is the same object
	 * as pictureBitmap.
	 */
	public Bitmap adjustedBitmap;

	private ImageView backgroundView;
 
	public int backgroundColor = Color.WHITE; 
	/**
	 * Shadow blur radius in pixels; 0 or less means no shadow.
	 */
	private int shadowRadius = 0;
	/**
	 * True once the displayed image already carries the shadow, so applyEffects and setShadow do
	 * not draw it a second time.
	 */
	private boolean shadowed = false;
	/**
	 * Set when an edge fade has been applied, so applyEffects reapplies it on top of fresh filter
	 * output.
	 */
	private boolean mosaicDirty = false;
	/**
	 * Becomes true after the first filter result arrives; from then on setMosaicIntensity fades
	 * adjustedBitmap rather than the source.
	 */
	private  boolean filtered = false;

	/**
	 * Hue passed to HueFilters for both render methods and for tintBackground.
	 */
	private float hueValue = 0f;
	/**
	 * Fades the background in from fully transparent; its duration and fill-after are set in
	 * initViews.
	 */
	AlphaAnimation fadeAnimation = new AlphaAnimation(0.0f, 1.0f);

	boolean overlay = false;

	/**
	 * Width in pixels of the transparent fade that applyMosaic draws along each edge.
	 */
	private int mosaicIntensity = 0;
 
	private TouchPointView pointerView;
	private boolean strawable = false;
	private StrawController strawHelper = null;
	 
	private SquareFramesViewProcess framesProcess;
	private SquareFrameRes frameRes;
 
	private SquareLightImageView lightView;

	protected StickerCanvasView stickerView;
	protected ISShowTextStickerView textStickerView;
	DragSnapView dragSnapView;
 
	public interface SizeChangedListener {

	}

	/**
	 * Re-renders the displayed picture with the edge fade at the new width, using the filtered
	 * bitmap when one exists. The displayed image is cleared first and then set, and shadowed is
	 * cleared because the faded bitmap has no shadow.
	 */
	public void setMosaicIntensity(final int value) {
		mosaicIntensity = value;

		Bitmap bit = null;

		if (filtered && adjustedBitmap != null && !adjustedBitmap.isRecycled()) {
			bit = applyMosaic(adjustedBitmap);
		} else {
			bit = applyMosaic(pictureBitmap);
		}

		pictureView.setImageBitmapWithStatKeep(null);
		pictureView.setImageBitmapWithStatKeep(bit);
		mosaicDirty = true;
		shadowed = false; 
	}

	/**
	 * Same as the other overload except that it always fades the unfiltered source and uses
	 * setImageBitmap rather than the stat-keeping setter.
	 */
	public void setMosaicIntensity(final int value, boolean post) {
		mosaicIntensity = value;

		Bitmap bit = null;

		bit = applyMosaic(pictureBitmap);

		pictureView.setImageBitmap(null);
		pictureView.setImageBitmap(bit);
		mosaicDirty = true;
		shadowed = false;  
	}
 
	public SquareMainView(Context context) {
		super(context);

		this.context = context;
		initViews();
	}
 
	public SquareMainView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	public SquareMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private WBRes filterRes;
	private WBRes vignetteRes;
	private WBRes borderRes;
	Bitmap leakBitmap;
	private LeakParams leakProcessor;
	GPUImageFilter adjustFilter;

	private Context context;

	/**
	 * Runs the filter chain on pictureBitmap with every stored effect. On a missing or recycled
	 * source it still calls onFinish, so a caller waiting on the callback is released.
	 */
	private void applyEffects(final FilterCallback callback) {
 		if (pictureBitmap == null || pictureBitmap.isRecycled()) {
			if (callback != null) {
				callback.onFinish();
			}
			return;
		}

		PostFilterListener listener = new PostFilterListener() {

			@Override
			public void postFiltered(final Bitmap result) { 
 					// The result is handled on the main looper, because the view updates below
 					// must run on the UI thread.
 					new Handler(Looper.getMainLooper()).post(new Runnable() {

						@Override
						public void run() { 
							filtered = true;
							pictureView.setImageBitmapWithStatKeep(null);

							if (adjustedBitmap != null
									&& !adjustedBitmap.isRecycled()) {
								// adjustedBitmap may alias the source; recycling it in that case
								// would destroy the bitmap the next filter run reads.
								if (adjustedBitmap != pictureBitmap) {

									adjustedBitmap.recycle();

								}

							}
							adjustedBitmap = result;
							pictureView
							.setImageBitmapWithStatKeep(adjustedBitmap);

					// Reapply the shadow on the new result, since filter output never has one. A
					// radius below 1 resets the flag so a later positive radius will draw again.
					if (shadowRadius > 0 && !shadowed) {
								if (adjustedBitmap != null
										&& !adjustedBitmap.isRecycled()) {
									Bitmap shadow = addShadow(adjustedBitmap,
											Color.BLACK, shadowRadius);
									pictureView
											.setImageBitmapWithStatKeep(shadow);
								} else { 
									if (pictureBitmap != null
											&& !pictureBitmap.isRecycled()) {
										pictureView
												.setImageBitmapWithStatKeep(adjustedBitmap);
									}

								}

								shadowed = true;
					} else if (shadowRadius < 1) {
						shadowed = false;
					}

					// The edge fade is redone last so it works on the fresh filter output;
					// setMosaicIntensity then clears shadowed.
					if (mosaicDirty) {
						setMosaicIntensity(mosaicIntensity);
					}
 
					if (callback != null) {
						callback.onFinish();
					}

						}
					});
				 
			}

		};

		// FilterUtils receives every stored effect at once, so each run rebuilds the full chain
		// from the source rather than stacking on earlier output.
		FilterUtils.applyFilters(context, pictureBitmap, filterRes,
						vignetteRes, borderRes, leakBitmap, leakProcessor,
						adjustFilter, listener);
	}

	/**
	 * Returns a new bitmap with the source inset by the radius on a rectangle that casts a blurred
	 * shadow; null, recycled or non-positive-radius input comes back unchanged. The longer side
	 * keeps the source length and the other side shrinks, so the inset keeps roughly the source
	 * aspect.
	 */
	public static Bitmap addShadow(Bitmap src, int color, int shadowRadius) {
		if (src == null) {
			return src;
		}
		if (src.isRecycled()) {
			return src;
		}

		if (shadowRadius <= 0) {
			return src;
		}
  
		int src_w = src.getWidth();
		int src_h = src.getHeight();
 
		// Portrait case: height is kept. For a 100x200 source with radius 10, the ratio is 220/120
		// and the width is 200/1.833+0.5, which gives 109; the picture fills (10,10)-(99,190).
		if (src_h > src_w) {
			int des_h = src_h;
			float src_ratio = (float) (des_h + shadowRadius * 2)
					/ (float) (src_w + shadowRadius * 2);
			int des_w = (int) (((float) des_h) / src_ratio + 0.5f);

  		Bitmap des = Bitmap.createBitmap(des_w, des_h, Config.ARGB_8888);
	 
			Canvas c = new Canvas(des);

			Paint p = new Paint();
			p.setColor(color);

			p.setShadowLayer(shadowRadius, 0, 0, color);

			Rect src_rect = new Rect(shadowRadius, shadowRadius, des_w
					- shadowRadius, des_h - shadowRadius);

			// The filled rectangle is what casts the shadow; the picture is then drawn over it at
			// the same rectangle.
			c.drawRect(new Rect(src_rect), p);

			// the picture itself is drawn without the shadow
			p.setShadowLayer(0, 0, 0, 0);

			c.drawBitmap(src, null, src_rect, p);

			return des;
		 
		} else {
			// Landscape or square case: width is kept. A 200x100 source with radius 10 gives a
			// height of 200*120/220+0.5, which is 109, and a 100x100 source stays 100x100.
			int des_w = src_w;

			float src_ratio = (float) (src_h + shadowRadius * 2)
					/ (float) (des_w + shadowRadius * 2);
			int des_h = (int) (des_w * src_ratio + 0.5f);
 
			Bitmap des = Bitmap.createBitmap(des_w, des_h, Config.ARGB_8888);
			 
			Canvas c = new Canvas(des);

			Paint p = new Paint();
			p.setColor(color);

			p.setShadowLayer(shadowRadius, 0, 0, color);

			Rect src_rect = new Rect(shadowRadius, shadowRadius, des_w
					- shadowRadius, des_h - shadowRadius);

			c.drawRect(new Rect(src_rect), p);

			p.setShadowLayer(0, 0, 0, 0);
			c.drawBitmap(src, null, src_rect, p);

			return des;
	}

	}

	/**
	 * Copies the source over white, then uses DST_IN gradients to fade a band of mosaicIntensity
	 * pixels on each edge to transparent. If allocation fails it retries at half size and then at
	 * quarter size, and draws into that smaller bitmap with the full-size coordinates.
	 */
	private Bitmap applyMosaic(Bitmap src) {
		if (src == null) {
			return src;
		}

		if (src.isRecycled()) {
			return src;
		}

		Bitmap des = null;
		try {
			des = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
					Config.ARGB_8888);
		} catch (Exception | OutOfMemoryError e) {
			try {
				des = Bitmap.createBitmap(src.getWidth() / 2,
						src.getHeight() / 2, Config.ARGB_8888);
			} catch (Exception | OutOfMemoryError e1) {
				des = Bitmap.createBitmap(src.getWidth() / 4,
						src.getHeight() / 4, Config.ARGB_8888);
			}

		}
		Canvas canvas_des = new Canvas(des);
		Paint p = new Paint();
		p.setColor(Color.WHITE);
		Rect rs = new Rect(0, 0, src.getWidth(), src.getHeight());
		canvas_des.drawRect(rs, p);
		canvas_des.drawBitmap(src, null, rs, p);
		p = new Paint();

		// A width of 0 makes every gradient band empty, so only the white-backed copy remains.
		int weith = mosaicIntensity;

		// fade each edge to transparent over the given width
		p.setShader(new LinearGradient(0, 0, weith, 0, 0x00FFFFFF, 0xFFFFFFFF,
				TileMode.CLAMP));
		// DST_IN keeps the destination scaled by the gradient alpha, fading the copied pixels
		// rather than painting white over them.
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas_des.drawRect(0, 0, weith, src.getHeight(), p);

		// Right edge: opaque at width minus the fade width, transparent at the border; the top and
		// bottom bands below follow the same pattern vertically.
		p.setShader(new LinearGradient(src.getWidth() - weith, 0,
				src.getWidth(), 0, 0xFFFFFFFF, 0x00FFFFFF, TileMode.CLAMP));
		canvas_des
				.drawRect(src.getWidth() - weith, 0, src.getWidth(), src
						.getHeight(), p);

		p.setShader(new LinearGradient(0, 0, 0, weith, 0x00FFFFFF, 0xFFFFFFFF,
				TileMode.CLAMP));
		canvas_des.drawRect(0, 0, src.getWidth(), weith, p);

		p.setShader(new LinearGradient(0, src.getHeight() - weith, 0, src
				.getHeight(), 0xFFFFFFFF, 0x00FFFFFF, TileMode.CLAMP));
		canvas_des.drawRect(0, src.getHeight() - weith, src.getWidth(), src
				.getHeight(), p);

		return des;

	}

	/**
	 * Called by every constructor, so all child view fields are set before any public method runs.
	 */
	private void initViews() {
		LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.square_view_size, this, true);
		backgroundView = (ImageView) findViewById(R.id.img_bg);
		pictureView = (ImageViewTouch) findViewById(R.id.img_pic);
		// FIT_TO_SCREEN is the default display type, and getDisplayType also falls back to it when
		// pictureView is null.
		pictureView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

		pointerView = (TouchPointView) findViewById(R.id.img_pointer);
		background = new ColorDrawable(Color.WHITE);
 
		fadeAnimation.setDuration(800);
		fadeAnimation.setFillAfter(true);
 
		framesProcess = ((SquareFramesViewProcess) findViewById(R.id.frame_fv));

 		lightView = ((SquareLightImageView) findViewById(R.id.img_light));
		lightView.invalidate();
 
		stickerView = (StickerCanvasView) findViewById(R.id.img_facial); 
		// The sticker canvas is initialised and its stickers prepared once here.
		stickerView.initCanvas();
		stickerView.prepareStickers();
 
		textStickerView = (ISShowTextStickerView) findViewById(R.id.show_text_view);
 
		dragSnapView = ((DragSnapView) findViewById(R.id.drag_snap_view));
	}

	/**
	 * Re-shows the current background with the fade animation, recreating the white default if it
	 * was cleared.
	 */
	public void resetBackground() {
		if (background == null) {
			background = new ColorDrawable(Color.WHITE);
		}

		setSquareBackground(background);
	}

	@Override
	public void onLockTouch(Boolean lock) {
		pictureView.setLockTouch(lock);
	}

	/**
	 * Called when a colour is picked. Animated changes go through setSquareBackground and fade in;
	 * otherwise the colour is swapped in at once.
	 */
	@Override
	public void onColorSelected(int color, boolean animated) {
		backgroundColor = color;

		if (animated) {
			setSquareBackground(new ColorDrawable(color));
		} else {

			// The old bitmap background is detached from the view before its bitmap is recycled,
			// so the view never draws a recycled bitmap.
			if (background instanceof BitmapDrawable) {
				backgroundView.setBackground(null);
				backgroundView.setImageDrawable(null);
				recycleDrawable(background);
			}

			background = new ColorDrawable(color);
			backgroundView.setImageDrawable(background);
		}
	}

	public void setZoom(float zoom) {
		pictureView.zoomTo(zoom);
	}

	public ImageViewTouchBase.DisplayType getDisplayType() {
		if (pictureView != null) {
		return pictureView.getDisplayType();
		} else {
			return ImageViewTouchBase.DisplayType.FIT_TO_SCREEN;
		}
	}

	public DragSnapView getDragSnapView() {
		return dragSnapView;
	}

	public SquareFrameRes getFrameRes() {
		return frameRes;
	}

	public ISShowTextStickerView getShowTextStickerView() {
		return textStickerView;
	}

	public SizeChangedListener getSizeChanged() {
		return null;
	}

	public float getSizeScale() {
		return pictureView.getScale();
	}

	public StickerCanvasView getStickerCanvasView() {
		return stickerView;
	}

	/**
	 * The names "ori" and "b00", or a null resource, clear the frame with a zero width; any other
	 * resource is shown at the current view size.
	 */
	public void setFrame(SquareFrameRes res) {
		if (res != null
				&& ("ori".compareTo(res.getName()) != 0 && !"b00"
						.equals(res.getName()))) {
			framesProcess.viewWidth = getWidth();
			framesProcess.viewHeight = getHeight();
			framesProcess.setCurrentRes(res);
		} else {
			framesProcess.viewWidth = 0;
			framesProcess.setCurrentRes(null);
		}
		// frameRes is read back from framesProcess, so it holds whatever resource the frame view
		// accepted.
		frameRes = framesProcess.getCurrentRes();
		framesProcess.invalidate();
	}

	/**
	 * Resizes the background drawable to the whole view and redraws.
	 */
	public void updateBounds() {
		background.setBounds(0, 0, getWidth(), getHeight());
		invalidate();
	}

	public void setDisplayType2(ImageViewTouchBase.DisplayType type) {
		if (pictureView != null) {
		 
			pictureView.setDisplayType(type);
			pictureView.refreshDisplay();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (framesProcess != null) {
			framesProcess.viewWidth = w;
			framesProcess.viewHeight = h;
			framesProcess.invalidate();
		}
	}

	/**
	 * Draws only the picture, with its on-screen matrix, into a view-sized bitmap, preferring the
	 * filtered copy; setStrawable feeds this to the colour picker.
	 */
	public Bitmap createSnapshot() {
		Bitmap canvas_bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
				Config.ARGB_8888);
		Canvas canvas = new Canvas(canvas_bitmap);

		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));

		Matrix matrix = new Matrix();

		matrix.set(pictureView.getImageViewMatrix());

		if (adjustedBitmap != null && !adjustedBitmap.isRecycled()) {
			canvas.drawBitmap(adjustedBitmap, matrix, null);

		} else {

			if (pictureBitmap != null && !pictureBitmap.isRecycled()) {
				canvas.drawBitmap(pictureBitmap, matrix, null);
			}

		}
		return canvas_bitmap;
	}

	/**
	 * Builds the export bitmap in layer order: background with the light overlay, picture, frame,
	 * then snap layer. The output keeps the view aspect ratio, starting from maxSize wide and
	 * divided by the scale MathUtils.computeScale returns for that pixel count against 4/3 of the
	 * display area.
	 */
	public Bitmap renderExport(final int maxSize) {

		Paint paint = new Paint();
		paint.setDither(true);
		paint.setAntiAlias(true);

		Display display = ((WindowManager) this.getContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
		int display_width = display.getWidth();
		int display_height = display.getHeight();

		Bitmap bmp = null;
		Canvas canvas = null;
		Rect saveBackgroundBounds = null;

		// For a 1080x1350 view and a maxSize of 2048, the ratio is 0.8 and ori_h is 2560.
		float ratio = (float) getWidth() / (float) getHeight();
		int ori_h = (int) (((float) maxSize) / ratio + 0.5f);

		float scale = MathUtils.computeScale(maxSize * ori_h,
				display_width * display_height * 4 / 3);

		int des_w = (int) (((float) maxSize) / scale + 0.5f);
		int des_h = (int) (((float) ori_h) / scale + 0.5f);

		bmp = Bitmap.createBitmap(des_w, des_h, Config.ARGB_4444);
		canvas = new Canvas(bmp);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));

		paint.setColorFilter(HueFilters.createHueFilter(hueValue));

		// Backgrounds without an intrinsic size, such as colours, are stretched to the output;
		// others are centre-cropped to its aspect.
		if (background != null) {
			int backgroundWidth = background.getIntrinsicWidth();
			int backgroundHeight = background.getIntrinsicHeight();
			if (backgroundWidth <= 0 || backgroundHeight <= 0) {
				// The background drawable is shared with the on-screen view, so its bounds are
				// saved here and restored after drawing.
				saveBackgroundBounds = background.copyBounds();
				background.setBounds(0, 0, des_w, des_h);
				background.draw(canvas);

				if (lightView != null && lightView.getImageBitmap() != null) {
					canvas.drawBitmap(lightView.getImageBitmap(), null,
							new Rect(0, 0, des_w, des_h),
							lightView.getLeakPaint());
				}
			} else {
				int cropX;
				int cropY;

				// crop the background centered to the output aspect ratio
				if (backgroundWidth * des_h > des_w * backgroundHeight) {
					cropX = (int) ((backgroundWidth - (float) des_w / des_h
							* backgroundHeight) * 0.5f);
					cropY = 0;
				} else {
					cropY = (int) ((backgroundHeight - backgroundWidth
							* ((float) des_h / des_w)) * 0.5f);
					cropX = 0;
				}

				int sc = canvas.getSaveCount();

				canvas.save();
				saveBackgroundBounds = background.copyBounds();

				Drawable bkDrawable = background;

				if (bkDrawable instanceof BitmapDrawable) {
					boolean repeat = ((BitmapDrawable) bkDrawable)
							.getTileModeX() == TileMode.REPEAT;

					// Tiled backgrounds are first drawn at view size, so the tile count matches
					// the screen, then scaled to the output.
					if (repeat) {
						int w = getWidth();
						int h = getHeight();

						// An opaque background needs no alpha, so the smaller RGB_565 buffer is
						// used.
						Bitmap bitmap = Bitmap.createBitmap(w, h,
								background.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888
										: Config.RGB_565);
						Canvas cas = new Canvas(bitmap);
						background.setBounds(0, 0, w, h);
						background.draw(cas);

						// The temporary bitmap is drawn and then recycled below, since it exists
						// only to scale the tiled drawable.
						canvas.drawBitmap(bitmap, null, new Rect(0, 0, des_w,
								des_h), null);

						if (lightView != null
								&& lightView.getImageBitmap() != null) {
							canvas.drawBitmap(lightView.getImageBitmap(), null,
									new Rect(0, 0, des_w, des_h),
									lightView.getLeakPaint());
						}
						canvas.restoreToCount(sc);

						if (bitmap != null && !bitmap.isRecycled()) {
							bitmap.recycle();
					}

					} else {
						int w = backgroundWidth;
						int h = backgroundHeight;

						Bitmap bitmap = Bitmap.createBitmap(w, h,
								background.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888
										: Config.RGB_565);
						Canvas cas = new Canvas(bitmap);
						background.setBounds(0, 0, w, h);
						background.draw(cas);

						// A non-tiled bitmap is rendered at its intrinsic size and then only the
						// centred crop is stretched to the output.
						canvas.drawBitmap(bitmap, new Rect(cropX, cropY,
								backgroundWidth - cropX, backgroundHeight - cropY),
								new Rect(0, 0, des_w, des_h), null);

						if (lightView != null
								&& lightView.getImageBitmap() != null) {
							canvas.drawBitmap(lightView.getImageBitmap(), null,
									new Rect(0, 0, des_w, des_h),
									lightView.getLeakPaint());
						}
						canvas.restoreToCount(sc);

						if (bitmap != null && !bitmap.isRecycled()) {
							bitmap.recycle();
						}
					}
				} else {
				background.setBounds(0, 0, des_w, des_h);
					background.draw(canvas);
					canvas.restoreToCount(sc);
				}

			}
		}

		if (saveBackgroundBounds != null) {
			background.setBounds(saveBackgroundBounds);
		}

		paint.reset();
		paint.setAntiAlias(true);

		// The picture is taken from what pictureView displays, so shadow and edge fade appear in
		// the export.
		Bitmap orignialBitmap = pictureView.getDisplayBitmap();

		if (orignialBitmap != null && !orignialBitmap.isRecycled()) {

			Matrix matrix = new Matrix();

			matrix.set(pictureView.getImageViewMatrix());
			// The view matrix maps the bitmap to view pixels; scaling by output width over view
			// width maps that to output pixels, e.g. 2048/1080, about 1.9.
			float scale_pic = (float) des_w / (float) pictureView.getWidth();

			matrix.postScale(scale_pic, scale_pic);
			canvas.drawBitmap(orignialBitmap, matrix, paint);
			matrix.postScale(1f / scale_pic, 1f / scale_pic);
		}  

 		if (framesProcess != null) {
			Bitmap frameBitmap = framesProcess.getBitmap();

			if (frameBitmap != null && !frameBitmap.isRecycled()) {

				// The frame bitmap is stretched to the whole output and recycled once it is drawn.
				canvas.drawBitmap(frameBitmap, null, new Rect(0, 0, des_w,
						des_h), new Paint());

 			if (!frameBitmap.isRecycled()) {
					frameBitmap.recycle();
				}
			}
		}
 
  	if (dragSnapView != null) {
			dragSnapView.drawOnCanvas(canvas);
		}
 
		return bmp;
	}

	/**
	 * Same layer order and background handling as renderExport, but the output is exactly maxSize
	 * wide with its height from the view aspect, in ARGB_8888 over a white base and with no
	 * display-based downscale.
	 */
	public Bitmap renderPreview(final int maxSize) {
		Paint paint = new Paint();
		paint.setDither(true);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);

 		float ratio = (float) getWidth() / (float) getHeight();
		// A 1080x1350 view with a maxSize of 512 gives a ratio of 0.8 and a height of 640.
		int desHeight = (int) (((float) maxSize) / ratio + 0.5f);

		Bitmap bmp = Bitmap.createBitmap(maxSize, desHeight, Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);

		canvas.drawColor(Color.WHITE);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));
 		paint.setColorFilter(HueFilters.createHueFilter(hueValue));

		Rect saveBackgroundBounds = null;

		if (background != null) {
			int backgroundWidth = background.getIntrinsicWidth();
			int backgroundHeight = background.getIntrinsicHeight();

			if (backgroundWidth <= 0 || backgroundHeight <= 0) {
				saveBackgroundBounds = background.copyBounds();
				background.setBounds(0, 0, maxSize, desHeight);
				background.draw(canvas);

				if (lightView != null && lightView.getImageBitmap() != null) {
					canvas.drawBitmap(lightView.getImageBitmap(), null,
							new Rect(0, 0, maxSize, desHeight),
							lightView.getLeakPaint());
				}
			} else {
				int cropX;
				int cropY;

				// crop the background centered to the output aspect ratio
				if (backgroundWidth * desHeight > maxSize * backgroundHeight) {
					cropX = (int) ((backgroundWidth - (float) maxSize / desHeight
							* backgroundHeight) * 0.5f);
					cropY = 0;
				} else {
					cropY = (int) ((backgroundHeight - backgroundWidth
							* ((float) desHeight / maxSize)) * 0.5f);
					cropX = 0;
				}

				int sc = canvas.getSaveCount();

				canvas.save();

				saveBackgroundBounds = background.copyBounds();

				Drawable bkDrawable = background;

				if (bkDrawable instanceof BitmapDrawable) {

					boolean repeat = ((BitmapDrawable) bkDrawable)
							.getTileModeX() == TileMode.REPEAT;

			 
					if (repeat) {
						int w = getWidth();
						int h = getHeight();

						// RGB_565 for opaque backgrounds, ARGB_8888 otherwise; the same choice as
						// in renderExport, written the other way round.
						Bitmap bitmap = Bitmap.createBitmap(w, h,
								background.getOpacity() == PixelFormat.OPAQUE ? Config.RGB_565
										: Config.ARGB_8888);

						Canvas cas = new Canvas(bitmap);
						background.setBounds(0, 0, w, h);
						background.draw(cas);
						canvas.drawBitmap(bitmap, null, new Rect(0, 0,
								maxSize, desHeight), null);

						if (lightView != null
								&& lightView.getImageBitmap() != null) {
							canvas.drawBitmap(lightView.getImageBitmap(), null,
									new Rect(0, 0, maxSize, desHeight),
									lightView.getLeakPaint());
						}

						canvas.restoreToCount(sc);

						if (bitmap != null && !bitmap.isRecycled()) {
							bitmap.recycle();
					}

					} else {
						int w = backgroundWidth;
						int h = backgroundHeight;

						Bitmap bitmap = Bitmap.createBitmap(w, h,
								background.getOpacity() == PixelFormat.OPAQUE ? Config.RGB_565
										: Config.ARGB_8888);

						Canvas cas = new Canvas(bitmap);
						background.setBounds(0, 0, w, h);
						background.draw(cas);
						canvas.drawBitmap(bitmap, new Rect(cropX, cropY,
								backgroundWidth - cropX, backgroundHeight - cropY),
								new Rect(0, 0, maxSize, desHeight), null);

						if (lightView != null
								&& lightView.getImageBitmap() != null) {
							canvas.drawBitmap(lightView.getImageBitmap(), null,
									new Rect(0, 0, maxSize, desHeight),
									lightView.getLeakPaint());
						}

						canvas.restoreToCount(sc);

						if (bitmap != null && !bitmap.isRecycled()) {
							bitmap.recycle();
						}
					}
				} else {
				background.setBounds(0, 0, maxSize, desHeight);
					background.draw(canvas);
					canvas.restoreToCount(sc);
				}

			}
		}

		if (saveBackgroundBounds != null) {
			background.setBounds(saveBackgroundBounds);
		}

		paint.reset();
		paint.setDither(true);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);

		Bitmap orignialBitmap = pictureView.getDisplayBitmap();
 
		if (orignialBitmap != null && !orignialBitmap.isRecycled()) {
			Matrix matrix = new Matrix();
			matrix.set(pictureView.getImageViewMatrix());
			// Maps view pixels onto the preview width, as in renderExport.
			float scale_pic = (float) maxSize
					/ (float) pictureView.getWidth();
			matrix.postScale(scale_pic, scale_pic);
			canvas.drawBitmap(orignialBitmap, matrix, paint);
			matrix.postScale(1f / scale_pic, 1f / scale_pic);
		}  


 		if (framesProcess != null) {
			Bitmap frameBitmap = framesProcess.getBitmap();

			if (frameBitmap != null && !frameBitmap.isRecycled()) {
				canvas.drawBitmap(frameBitmap, null, new Rect(0, 0, maxSize,
						desHeight), new Paint());

			if (!frameBitmap.isRecycled()) {
					frameBitmap.recycle();
				}
			}
		}
 
 	if (dragSnapView != null) {
			dragSnapView.drawOnCanvas(canvas);
		}
 
		return bmp;
	}

	/**
	 * Changing the adjustment also drops a pending edge fade, so it is not reapplied after
	 * filtering; a null filter is ignored.
	 */
	public void setAdjust(GPUImageFilter val, FilterCallback cal) {
		if (val != null) {
			adjustFilter = val;
			shadowed = false;
			mosaicDirty = false; 
			applyEffects(cal);
		}
	}

	/**
	 * Like setAdjust: it stores the border, resets the shadow and edge-fade flags and refilters.
	 * Null is ignored.
	 */
	public void setBorder(WBRes val, FilterCallback cal) {
		if (val != null) {
			borderRes = val;
		shadowed = false;
		mosaicDirty = false; 
			applyEffects(cal);
		}
	}

	/**
	 * Unlike setAdjust and setBorder, this keeps mosaicDirty, so an applied edge fade is redone
	 * after filtering.
	 */
	public void setFilter(WBRes val, FilterCallback cal) {
		if (val != null) {
			filterRes = val; 
			shadowed = false; 
			applyEffects(cal);
		}
	}

	public void setFrameAlpha(int progress) {
		if (framesProcess != null) {
			framesProcess.setAlphaProgress(progress);
		}
	}

	public void setFrameHue(int progress) {
		if (framesProcess != null) {
			framesProcess.setHue(progress);
		}
	}

	public void setFrameSize(int progress) {
		if (framesProcess != null) {
			framesProcess.setSizeProgress(progress);
		}
	}

	/**
	 * Stored only; it takes effect at the next render or tintBackground call.
	 */
	public void setHueValue(float val) {
		hueValue = val;
	}

	public void setIsOverlay(boolean val) {
		pictureView.setIsOverlay(val);
		overlay = val;
	}

	/**
	 * Builds and transforms the leak bitmap from the parameters before filtering, since
	 * applyEffects passes that bitmap to the chain.
	 */
	public void setLeak(LeakParams val, FilterCallback cal) {
		if (val != null) {
			leakProcessor = val;
			leakBitmap = leakProcessor.createBitmap(context);
			leakBitmap = leakProcessor.transformBitmap(leakBitmap);
 			applyEffects(cal);
		}
	}

	/**
	 * The rotation changes the leak bitmap, so it is rebuilt before refiltering; without a prior
	 * setLeak nothing happens.
	 */
	public void setLeakRorate(float val, FilterCallback cal) {
		if (leakProcessor != null) {
			leakProcessor.setRotation(val);
			leakBitmap = leakProcessor.createBitmap(context);
			leakBitmap = leakProcessor.transformBitmap(leakBitmap);
 		applyEffects(cal);
		}
	}

	/**
	 * Only the strength changes; the existing leak bitmap is reused.
	 */
	public void setLeakStrength(int val, FilterCallback cal) {
		if (leakProcessor != null) {
			leakProcessor.setStrength(val);

			applyEffects(cal);
		}
	}

	/**
	 * The slider value is inverted: 0 gives full paint alpha 255, and 255 gives 0.
	 */
	public void setLightAlpha(int val) {
		lightView.setPaintAlpha(255 - val);
	}

	public void setLightBitmap(WBImageRes res) {
		if (res != null) {
			Bitmap light = res.getLocalImageBitmap();
			lightView.setImageBitmap(light);
			// SCREEN blending lightens the picture with the light image.
			lightView.setPaintXfermode(new PorterDuffXfermode(
					PorterDuff.Mode.SCREEN));

		}
	}

	public void setLightHue(int val) {
		lightView.setPaintColorFilter(val);
	}

	/**
	 * Sets the image view's current bitmap on it again.
	 */
	public void setOrignial() { 
		Bitmap bmp = pictureView.getImageBitmap();
		pictureView.setImageBitmap(bmp);

	}

	/**
	 * Drops all effects and bitmaps through resetAll before taking the new picture. The argument
	 * must not be the current pictureBitmap, because clearBitmaps recycles that first.
	 */
	public void setPictureImageBitmap(Bitmap bmp) {
		if (bmp == null || bmp.isRecycled()) {
			return;
		}
		resetAll();
		pictureBitmap = bmp;
		pictureView.setImageBitmap(bmp);
		backgroundView.setBackgroundColor(backgroundColor);
 	}

	/**
	 * Replaces the picture but keeps the stored effects and reruns them when any are set. Passing
	 * the current picture returns early, which keeps it from being recycled.
	 */
	public void setPictureImageBitmapWithAdjustEffect(Bitmap bmp) {
		if (bmp == null || bmp.isRecycled()) {
			return;
		}

		if (pictureBitmap == bmp) {
			return;
		}

		 // The view is detached before the old bitmaps are recycled so it never draws a recycled
		 // bitmap.
		 pictureView.setImageBitmap(null);

		if (pictureBitmap != null && !pictureBitmap.isRecycled()) {
			pictureBitmap.recycle();
			pictureBitmap = null;
		}

		if (adjustedBitmap != null && !adjustedBitmap.isRecycled()) {
			adjustedBitmap.recycle();
			adjustedBitmap = null;
		}

 		pictureBitmap = bmp;
		pictureView.setImageBitmap(bmp);

  
		// Setting a new bitmap on the image view is followed by reapplying overlay mode.
		if (overlay) {
			pictureView.setIsOverlay(true);
		}

		if (borderRes != null || filterRes != null || vignetteRes != null
				|| leakProcessor != null || adjustFilter != null) {
			applyEffects(null);
		}
 	}

	public void setRotateDegree(float angle) {
		if (pictureView != null) {
		pictureView.rotateTo(angle);
		}
	}

	/**
	 * Clears any border and refilters; with no border set it does nothing.
	 */
	public void setRoundCorner(float cornerX, float cornerY) {
		if (borderRes != null) {
			borderRes = null;
			applyEffects(null);
		}
	}
 
	public void setScale(float val) {
		if (pictureView != null) {
			pictureView.scaleTo(val);
		}
	}

	/**
	 * shadowed stops a second shadow being drawn onto an already shadowed image. Adding a shadow
	 * drops a pending mosaic. In every other case shadowed is cleared and the effects are rerun,
	 * so a positive radius is drawn again.
	 */
	public void setShadow(final int val) {
		shadowRadius = val;
		if (val > 0 && !shadowed) {

			// The shadow goes on the filtered picture when there is one, otherwise on the source.
			if (adjustedBitmap != null && !adjustedBitmap.isRecycled()) {
				Bitmap shadow = addShadow(adjustedBitmap, Color.BLACK, val);
				pictureView.setImageBitmapWithStatKeep(null);
				pictureView.setImageBitmapWithStatKeep(shadow);
			} else {
				if (pictureBitmap != null && !pictureBitmap.isRecycled()) {
					Bitmap shadow = addShadow(pictureBitmap, Color.BLACK, val);
					pictureView.setImageBitmapWithStatKeep(null);
					pictureView.setImageBitmapWithStatKeep(shadow);
				}

			}

			// The shadowed bitmap replaces the displayed one, so a pending edge fade is dropped.
			mosaicDirty = false;

			shadowed = true;
		} else {
			shadowed = false;
			applyEffects(null);
		}
 	}
 
	public void setShadowed(boolean val) { 
		shadowed = val;
	}

	public void setSizeChanged(SizeChangedListener listener) {

	}

	public void setSizeReversal(float val) { 
		pictureView.flip(val);
	}

	public void setSizeRotation(float angle) {
		pictureView.rotateBy(angle);
	}

	public void setSizeRotationEnable(boolean val) {
		pictureView.setRotationEnabled(val);
	}

	public void setSizeScaleEnable(boolean val) {
		pictureView.setScaleEnabled(val);
	}

	/**
	 * Replaces the background without recycling the old one and fades it in.
	 */
	public void setSquareBackground(Drawable drawable) {
		background = drawable;

		if (drawable instanceof BitmapDrawable) {
			boolean repeat = ((BitmapDrawable) drawable).getTileModeX() == TileMode.REPEAT;

			// Tiled bitmaps go in as the view background so tiling fills the view; other drawables
			// are set as the image.
			if (repeat) {
				backgroundView.setImageDrawable(null);
				backgroundView.setBackground(background);
			} else {
				backgroundView.setBackground(null);
				backgroundView.setImageDrawable(background);
			}

		} else {
			backgroundView.setBackground(null);
			backgroundView.setImageDrawable(background);
		}

 	backgroundView.startAnimation(fadeAnimation);
	}

	/**
	 * Turns colour picking on or off. The controller is created on first use and sampling works
	 * from a fresh snapshot of the picture each time it is enabled.
	 */
	public void setStrawable(boolean select) {
		if (strawable == select) {
			return;
		}
		strawable = select;

		if (strawHelper == null) {
			strawHelper = new StrawController(context, pointerView);
			// This view serves as both the StrawListener and the TouchLockable, so picked colours
			// arrive in onColorSelected and touch locking in onLockTouch.
			strawHelper.setListeners(this, this);
		}

		if (select) {
			Bitmap snapshot = createSnapshot();

			if (snapshot != null) {
				strawHelper.setBitmap(snapshot);
			} else {
				select = false;
			}
		}

		strawHelper.setActive(select);
	}

	public void setVignette(WBRes val, FilterCallback cal) {
		if (val != null) {
			vignetteRes = val;
			shadowed = false;
			applyEffects(cal);
		}
	}
 
	/**
	 * Tiled backgrounds sit in the view background and get the hue filter there; otherwise the
	 * filter goes on the image.
	 */
	public void tintBackground() {
		if (backgroundView != null && backgroundView.getBackground() != null) {
			backgroundView.getBackground().setColorFilter(
					HueFilters.createHueFilter(hueValue));
			backgroundView.invalidate();
		} else {
			backgroundView.setColorFilter(HueFilters.createHueFilter(hueValue));
			backgroundView.invalidate();
		}
	}

	/**
	 * Recycles the bitmap only for BitmapDrawable; other drawables are left alone.
	 */
	public void recycleDrawable(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
				BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
				Bitmap bitmap = bitmapDrawable.getBitmap();

				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
		}
	}

	/**
	 * Drops the filter, border and vignette resources and recycles both bitmaps; leak and
	 * adjustment settings stay.
	 */
	public void clearBitmaps() {
 	filterRes = null;
		borderRes = null;
		vignetteRes = null; 
 
		// The view is detached first so it does not draw the bitmaps recycled below.
		pictureView.setImageBitmap(null);

		if (pictureBitmap != null && !pictureBitmap.isRecycled()) {
			pictureBitmap.recycle();
			pictureBitmap = null;
		}

	if (adjustedBitmap != null && !adjustedBitmap.isRecycled()) {
			adjustedBitmap.recycle();
			adjustedBitmap = null;
		}

	}

	/**
	 * Releases picture bitmaps, frame resources and the light overlay bitmap.
	 */
	public void resetAll() {
		clearBitmaps();

		if (framesProcess != null) {
			framesProcess.release();
		}
 
		if (lightView != null) {
			lightView.clearBitmap();
		}
	}

	/**
	 * Resets frame adjustments; any exception is caught and printed.
	 */
	public void releaseFrames() {
		try {
 		if (framesProcess != null) {
			framesProcess.resetAdjustments();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * INVISIBLE keeps the frame view's layout space while hiding it.
	 */
	public void setFrameVisible(boolean visible) {
		if (visible) {
			framesProcess.setVisibility(View.VISIBLE);
		} else {
			framesProcess.setVisibility(View.INVISIBLE);
		}

  }
}
