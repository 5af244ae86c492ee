/*
 * A RelativeLayout that stacks a background image view, the collage grid, a frame overlay and
 * sticker canvases from one inflated template, and forwards editing commands to the collage
 * layout. Border sizes are converted from dp or density-scaled units before they reach the
 * collage. Filters go either to the focused image or to every image in turn, and the listener
 * hears which case ran. Sticker events arrive here because this view is the sticker canvas's
 * callback, and they are relayed to registered callbacks. getOutputImage rebuilds the same layers
 * into one bitmap at export size.
 */
package com.bramerel.suit.collage.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.bramerel.suit.collage.R;
import com.bramerel.suit.collage.util.ColorFilterGenerator;
import com.bramerel.suit.collage.widget.frame.CollageFrameBorderRes;
import com.bramerel.suit.collage.widget.frame.CollageFramesViewProcess;
import com.bramerel.suit.collage.widget.sticker.CollageOnlineSticker;
import com.bramerel.suit.collage.widget.sticker.CollageStickerRecord;
import com.bramerel.suit.collage.widget.sticker.CollageTextStickerView;

import java.util.ArrayList;
import java.util.List;

import app.util2.BitmapUtils;
import config.DisplayUtils;
import filtercallback.PostFilterListener;

import org.obvivex.collagelayout.CollageLayout;
import org.obvivex.collagelayout.CollageLayoutListener;
import org.obvivex.collagelayout.FilterInfo;
import org.obvivex.collagelayout.OnDrawListener;
import org.obvivex.collagelayout.template.TemplateInfo;
import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;
import org.obvivex.instasticker.core.Sticker;
import org.obvivex.instasticker.drawonview.StickerCanvasView;
import org.obvivex.instasticker.util.StickerStateCallback;

/**
 * Implements StickerStateCallback so the sticker canvas reports to this view, which tracks the
 * current sticker and relays each event.
 */
public class CollageLayoutView extends RelativeLayout implements StickerStateCallback {
    /**
     * Starts white and is applied to the background view in initView; setBackgroundColor replaces
     * it.
     */
    public int backgroundColor = Color.WHITE;
    private final Context mContext;
    private CollageLayout mCollageLayout;
    private ImageView mBgView;
    private Bitmap backgroundBitmap;
    private ImageView borderView;
    private Bitmap picBitmap;
    /**
     * The background drawn first by getOutputImage. It starts as a ColorDrawable of
     * backgroundColor and is replaced by setSquareBackground. setBackgroundColor recycles it and
     * sets it to null, and after that the export draws no background layer.
     */
    private Drawable mBackgroundDrawable;
    private CollageFramesViewProcess mFrameView;
    /**
     * The frame resource currently shown, read back from the frame view so onLayout can re-apply
     * it at the new size.
     */
    private CollageFrameBorderRes mBorderRes;
    private Bitmap mProcessedBitmap;
    private CollageTextStickerView mShowTextStickerView;
    private StickerCanvasView mStickerCanvasView;
    /**
     * Callbacks that receive every relayed sticker event; filled by addTextStickerCanvas.
     */
    private List<StickerStateCallback> stickerStateCallSpreaders;
    /**
     * Bitmaps handed to addSticker, kept so editButtonClicked can find a deleted sticker's bitmap
     * by identity and recycle it.
     */
    private final List<Bitmap> stickerBitmapList = new ArrayList<>();
    /**
     * The sticker last pressed or selected; editButtonClicked removes this one.
     */
    private Sticker mCurrentFace;
    private OnLongPressedListener mOnLongPressedListener;
    private onPhotoEditorClickListener mPhotoEditorClickListener;
    /**
     * Screen density bucketed to 1, 2 or 3 in initView, used to scale border widths.
     */
    private float mDensity;
    /**
     * Extra factor applied only to the inner border width.
     */
    private float mInnerScale;
    /**
     * The filter instance last requested; setFilter ignores a repeat of the same instance, and
     * restoreOriginImage clears it.
     */
    private GPUImageFilter mLastFilterRes;

    public int getFilterIndex(boolean isFace) {
        return mCollageLayout.getFilterIndex(isFace);
    }

    /**
     * Same as getFilterIndex(false).
     */
    public int getFilterIndex() {
        return mCollageLayout.getFilterIndex(false);
    }

    /**
     * Every constructor calls initView, so the child views exist once construction finishes.
     */
    public CollageLayoutView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public CollageLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    public CollageLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    /**
     * Wires collage touch events to this view's listeners. onSelect, onSwapFinish and onUnselect
     * call mPhotoEditorClickListener without a null check, so setPhotoEditorClickListener must be
     * called before the user can touch the collage; the long-press listener is optional.
     */
    private void initCollageLayout() {
        mCollageLayout = findViewById(R.id.collage_layout);
        mCollageLayout.setCollageLayoutListener(new CollageLayoutListener() {
            @Override
            public void onLongPressed(boolean isFace) {
                if (mOnLongPressedListener != null) {
                    mOnLongPressedListener.onLongPressed(isFace);
                }
            }

            @Override
            public void onSelect(Bitmap selectedBitmap) {
                // The selected bitmap is not used; the editor bar is requested with a null
                // argument.
                mPhotoEditorClickListener.addEditorBar(null);
            }

            @Override
            public void onSwapFinish(int fromIndex, int toIndex) {
                mPhotoEditorClickListener.onSwapFinish(fromIndex, toIndex);
            }

            @Override
            public void onUnselect() {
                mPhotoEditorClickListener.removeEditorBar(null);
            }

        });
        // Arrow icons the collage draws on its horizontal and vertical drag handles.
        Bitmap leftRightIcon = BitmapFactory.decodeResource(getResources(), R.drawable.collage_ic_left_right_arrow);
        Bitmap upDownIcon = BitmapFactory.decodeResource(getResources(), R.drawable.collage_ic_up_down_arrow);
        mCollageLayout.setTouchIcon(leftRightIcon, upDownIcon);
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the template straight into this view, so the findViewById calls below search
        // its children.
        inflater.inflate(R.layout.collage_view_template, CollageLayoutView.this, true);
        mBgView = findViewById(R.id.img_bg);
        mBgView.setBackgroundColor(backgroundColor);
        // Gives the export a background that matches the white shown on screen.
        mBackgroundDrawable = new ColorDrawable(backgroundColor);
        mFrameView = findViewById(R.id.frame_fv);
        mStickerCanvasView = findViewById(R.id.img_facial);
        mStickerCanvasView.initCanvas();
        mStickerCanvasView.showCanvas();
        // From here on, sticker events call this view's StickerStateCallback methods.
        mStickerCanvasView.setStickerCallBack(this);
        // The list is created after the callback is registered, and the relay methods check it for
        // null.
        stickerStateCallSpreaders = new ArrayList<>();
        mShowTextStickerView = findViewById(R.id.show_text_view);
        initCollageLayout();
        // round the screen density to 1, 2 or 3
        mDensity = getResources().getDisplayMetrics().density;
        // Example: density 1.5 becomes 2 and 2.75 becomes 3; a density of zero or below also falls
        // to 3.
        if (mDensity > 0 && mDensity <= 1.0) {
            mDensity = 1;
        } else if (mDensity > 1 && mDensity <= 2.0) {
            mDensity = 2;
        } else {
            mDensity = 3;
        }
        mInnerScale = 0.35f;
    }

    public void changeRadius(int value) {
        // The value is treated as dp and converted to pixels before reaching the collage.
        int radius = DisplayUtils.dp2px(mContext, value);
        mCollageLayout.updateCornerRadius(radius);
    }

    public void changeInnerWidth(int value) {
        // Example: value 10 at bucketed density 3 gives 30, times 0.35 sends 10.5 px.
        float width = value * mDensity;
        mCollageLayout.updateInnerWidth(width * mInnerScale);
    }

    public void changeOuterWidth(int value) {
        // Example: value 10 at density 3 sends 30 px; outer width gets no inner scale.
        float width = value * mDensity;
        mCollageLayout.updateOuterWidth(width);
    }


    /**
     * Adds a bitmap sticker sized to a third of this view's width, with its top-left at one third
     * of the width and height. Example: view 1080 wide and sticker 540 wide gives scale 360/540 ≈
     * 0.67 and offset x 360. It reads getWidth and getHeight, so it needs the view to be laid out.
     * A non-empty froNet is stored as the group name and recorded.
     */
    public void addSticker(Bitmap bitmap, String froNet) {
        CollageOnlineSticker sticker = new CollageOnlineSticker(CollageLayoutView.this.getWidth());
        sticker.groupName = froNet;
        if (!TextUtils.isEmpty(froNet)) {
            CollageStickerRecord.recordSticker(froNet);
        }
        sticker.setBitmap(bitmap);
        float scaleRate = (float) CollageLayoutView.this.getWidth() / 3f / sticker.getWidth();
        Matrix matrix = new Matrix();
        Matrix offsetMatrix = new Matrix();
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.postScale(scaleRate, scaleRate);
        offsetMatrix.postTranslate((float) CollageLayoutView.this.getWidth() / 3f, (float) CollageLayoutView.this.getHeight() / 3f);
        // Kept so a later delete can recycle this exact bitmap.
        stickerBitmapList.add(bitmap);
        mStickerCanvasView.addSticker(sticker, matrix, offsetMatrix, scaleMatrix);
        // Refreshes the stickers and then invalidates, so the new sticker shows at once.
        mStickerCanvasView.refreshStickers();
        mStickerCanvasView.invalidate();
    }


    /**
     * Appends images to the collage; setCollageImages sets the initial set instead.
     */
    public void addCollageImages(List<Bitmap> bitmapList) {
        mCollageLayout.addUserImages(bitmapList);
    }

    public void rotateUserImage(int angle) {
        mCollageLayout.rotationImage(angle);
    }


    public int replaceFocusImage(@NonNull Bitmap bitmap) {
        return mCollageLayout.replaceFocusCollageImage(bitmap);
    }


    public int deleteFocusImage() {
        return mCollageLayout.removeFocusCollageImage();
    }

    public void setFocusWidth(float width) {
        mCollageLayout.setFocusWidth(width);
    }

    public int getFocusImageIndex() {
        return mCollageLayout.getFocusImageIndex();
    }

    public void swapUserImage() {
        mCollageLayout.swapFocusCollageImage();
    }

    public void resetPopupWindow() {
        // Only a window that is showing is dismissed and dropped; one that is not showing stays
        // referenced.
        if (popupwindow != null && popupwindow.isShowing()) {
            popupwindow.dismiss();
            popupwindow = null;
        }
    }

    public float getFilterMix() {
        return mCollageLayout.getFilterMix();
    }

    private PopupWindow popupwindow;

    /**
     * Applies the same conversions as the change methods in one call. Example: inner 4, outer 8,
     * radius 5 at density 2 sends outer 16, inner 8 × 0.35 = 2.8 and radius 5 dp in pixels. The
     * collage takes outer width first. The focus border width is then set to 1.6.
     */
    public void setInitValue(float innerWidth, float outerWidth, int radius) {
        radius = DisplayUtils.dp2px(mContext, radius);
        outerWidth *= mDensity;
        innerWidth *= mDensity;
        mCollageLayout.setInitValue(outerWidth, innerWidth * mInnerScale, radius);
        setFocusWidth(1.6f);
    }


    public void scale(CollageLayout.ZoomEnum zoomEnum) {
        mCollageLayout.scale(zoomEnum);
    }

    public void translate(CollageLayout.OrientationEnum orientationEnum) {
        mCollageLayout.translate(orientationEnum);
    }

    public void resetAdjust() {
        mCollageLayout.resetAdjust();
    }

    public boolean isUseFilter() {
        return mCollageLayout.isUseFilter();
    }

    public void removeFocus() {
        mCollageLayout.removeFocus();
    }

    public void setFocusBorderColor(int color) {
        mCollageLayout.setFocusColor(color);
    }

    public void addFrame(CollageFrameBorderRes res) {
        // A null resource or one named "ori" or "b00" clears the frame. Any other resource is
        // sized to this view's current dimensions.
        if (res == null || "ori".equals(res.getName()) || "b00".equals(res.getName())) {
            mFrameView.width = 0;
            mFrameView.changeRes(null);
        } else {
            mFrameView.width = getWidth();
            mFrameView.height = getHeight();
            mFrameView.changeRes(res);
        }
        // Read back from the frame view rather than taken from res, so onLayout re-applies exactly
        // what the frame view holds.
        mBorderRes = mFrameView.getCurrentRes();
        mFrameView.invalidate();
    }

    public void setFrameAlpha(int alpha) {
        // Each frame adjustment is skipped while the frame view is missing.
        if (mFrameView != null) {
            mFrameView.setAlphaProgress(alpha);
        }
    }

    public void setFrameHue(int progress) {
        if (mFrameView != null) {
            mFrameView.setHue(progress);
        }
    }

    public void setFrameSize(int progress) {
        if (mFrameView != null) {
            mFrameView.setSizeProgress(progress);
        }
    }

    public void resetFrameAdjust() {
        if (mFrameView != null) {
            mFrameView.resetAdjust();
        }
    }

    /**
     * Resets the background to white through setBackgroundColor, which also recycles any bitmap
     * background.
     */
    public void noBg() {
        setBackgroundColor(Color.WHITE);
    }

    /**
     * A drawable tiled with REPEAT on the x axis is set as the view background so it tiles across
     * the whole view. Any other drawable is set as the image content. Whichever slot is unused is
     * cleared so the two never show together.
     */
    public void setSquareBackground(Drawable drawable) {
        mBackgroundDrawable = drawable;
        if (drawable instanceof BitmapDrawable) {
            final Shader.TileMode tileMode = ((BitmapDrawable) drawable).getTileModeX();
            if (tileMode == Shader.TileMode.REPEAT) {
                mBgView.setImageDrawable(null);
                mBgView.setBackground(mBackgroundDrawable);
            } else {
                mBgView.setBackground(null);
                mBgView.setImageDrawable(mBackgroundDrawable);
            }

        } else {
            mBgView.setBackground(null);
            mBgView.setImageDrawable(mBackgroundDrawable);
        }
    }

    @Override
    public void setBackgroundColor(int i) {
        backgroundColor = Color.WHITE;
        if (mBackgroundDrawable != null) {
            // The view lets go of the drawable before its bitmap is recycled, so it never draws a
            // recycled bitmap.
            mBgView.setImageDrawable(null);
            mBgView.setBackground(null);
            recycleDrawable(mBackgroundDrawable);
            mBackgroundDrawable = null;
        }
        if (backgroundBitmap != null) {
            mBgView.setBackground(null);
            BitmapUtils.recycleBitmap(backgroundBitmap, false);
            backgroundBitmap = null;
        }
        backgroundColor = i;
        mBgView.setBackgroundColor(backgroundColor);
    }

    /**
     * Only a BitmapDrawable with a live bitmap is recycled; colour drawables and already recycled
     * bitmaps are left alone.
     */
    private void recycleDrawable(Drawable mOriginDrawable) {
        if (mOriginDrawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) mOriginDrawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    public void setBgHueValue(float value) {
        if (mBgView != null) {
            // Tiled backgrounds and plain colours live in the view background, so the hue filter
            // goes there; otherwise it goes on the image content.
            if(mBgView.getBackground()!=null)
            mBgView.getBackground().setColorFilter(ColorFilterGenerator.adjustHue(value));
            else mBgView.setColorFilter(ColorFilterGenerator.adjustHue(value));
            mBgView.invalidate();
        }
    }


    /**
     * Clears the collage images, recycles the bitmaps this view owns, removes stickers and the
     * frame, then restores white. The background drawable is recycled here but the field keeps it.
     * noBg then passes it to recycleDrawable again, where the isRecycled check skips the second
     * recycle, and the field becomes null there.
     */
    public void reset() {
        mCollageLayout.removeAllCollageImage();

        if (mBgView != null) {
            mBgView.setBackground(null);
        }

        if (backgroundBitmap != null) {
            if (!backgroundBitmap.isRecycled()) {
                backgroundBitmap.recycle();
            }
            backgroundBitmap = null;
        }
        if (mProcessedBitmap != null) {
            if (!mProcessedBitmap.isRecycled()) {
                mProcessedBitmap.recycle();
            }
            mProcessedBitmap = null;
        }

        if (mBackgroundDrawable instanceof BitmapDrawable) {
            mBgView.setImageDrawable(null);
            mBgView.setBackground(null);
            recycleDrawable(mBackgroundDrawable);
        }

        if (picBitmap != null) {
            if (!picBitmap.isRecycled()) {
                picBitmap.recycle();
            }
            picBitmap = null;
        }

        if (borderView != null) {
            borderView = null;
        }


        if (mStickerCanvasView != null) {
            mStickerCanvasView.clearStickers();
        }
        // The frame view is used without a null check here, unlike the frame setters.
        mFrameView.dispose();
        mBorderRes = null;
        noBg();
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mBorderRes != null && mFrameView != null) {
            mFrameView.width = getWidth();
            mFrameView.height = getHeight();
            mFrameView.changeRes(mBorderRes);
        }
    }

    public void setCollageStyle(TemplateInfo templateJson) {
        mCollageLayout.setTemplateStyle(templateJson);
    }

    /**
     * Gives this view, the collage and the frame the same size. getLayoutParams is used directly,
     * so the view must already have layout params, as it does once attached to a parent.
     */
    public void setCollageSize(int width, int height) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        setLayoutParams(layoutParams);

        mCollageLayout.setLayoutSize(width, height);

        ViewGroup.LayoutParams frameLayoutParams = mFrameView.getLayoutParams();
        frameLayoutParams.height = height;
        frameLayoutParams.width = width;
        mFrameView.setLayoutParams(frameLayoutParams);
        mFrameView.invalidate();
    }

    /**
     * Clearing mLastFilterRes lets the next setFilter with the same filter instance run again.
     * Only the focused image is reset when one has focus; otherwise every image is.
     */
    public void restoreOriginImage() {
        mLastFilterRes = null;
        if (mCollageLayout.isFocusImage()) {
            mCollageLayout.resetFocusFilter();
        } else {
            mCollageLayout.resetAllFilter();
        }
    }

    /**
     * Filters the focused image if there is one, otherwise every image. A repeat of the same
     * filter instance, compared by reference, returns before onStart, so the listener hears
     * nothing. onCompleted receives true for the focus case and false for the all-images case.
     */
    public void setFilter(@NonNull final GPUImageFilter filterRes, final OnAllFiltersChange listener,
                          final int filterIndex, final int mix) {
        if (mLastFilterRes == filterRes) {
            return;
        }
        mLastFilterRes = filterRes;
        if (listener != null) {
            listener.onStart();
        }
        if (mCollageLayout.isFocusImage()) {
            setFocusFilter(filterRes, listener, filterIndex, mix);
        } else {
            setAllFilter(filterRes, listener, filterIndex, mix);
        }
    }

    private void setFocusFilter(@NonNull GPUImageFilter filterRes, final OnAllFiltersChange listener,
                                final int filterIndex, final int mix) {
        // Only the GPU filter is passed; the other adjustment arguments are null. The filtered
        // bitmap is stored with the filter index and mix.
        effects.FilterUtils.applyFilters(getContext(), mCollageLayout.getFocusImage(), null, null, null, null, null, filterRes, new PostFilterListener() {
            @Override
            public void postFiltered(Bitmap bitmap) {
                mCollageLayout.setFilterInfo(bitmap, filterIndex, mix, new OnDrawListener() {
                    @Override
                    public void onFinish() {
                        if (listener != null) {
                            listener.onCompleted(true);
                        }
                    }
                });
            }
        });
    }

    /**
     * The counter sits in a one-element array so the callbacks in filterOneImage can advance the
     * shared position.
     */
    private void setAllFilter(@NonNull GPUImageFilter filterRes, OnAllFiltersChange listener, int filterIndex, int mix) {
        List<Bitmap> userImages = mCollageLayout.getUserImages();
        int[] index = new int[]{0};
        List<Bitmap> bitmapList = new ArrayList<>();
        filterOneImage(filterRes, userImages, index, bitmapList, listener, filterIndex, mix);
    }


    // Filters the images one after another and updates the layout once all are done.
    private void filterOneImage(@NonNull GPUImageFilter filterRes, @NonNull List<Bitmap> bitmapList, int[] index,
                                @NonNull List<Bitmap> filteredBitmapList, OnAllFiltersChange listener,
                                int filterIndex, int mix) {
        // Stops once every image has a result. Example with 3 images: positions 0, 1 and 2 are
        // filtered, and at 3 the collected list goes to the collage. An empty list updates the
        // collage right away with no images. Each image starts only after the previous callback,
        // so results keep the input order.
        if (index[0] == bitmapList.size()) {
            mCollageLayout.updateAllFilterImage(filteredBitmapList, filterIndex, mix, new OnDrawListener() {
                @Override
                public void onFinish() {
                    if (listener != null) {
                        listener.onCompleted(false);
                    }
                }
            });
            return;
        }
        effects.FilterUtils.applyFilters(getContext(), bitmapList.get(index[0]), null, null, null, null, null, filterRes, bitmap -> {
            // The result is appended before the counter advances, so the list length always equals
            // the counter when the next call checks it.
            filteredBitmapList.add(bitmap);
            index[0]++;
            filterOneImage(filterRes, bitmapList, index, filteredBitmapList, listener, filterIndex, mix);
        });
    }


    public List<FilterInfo> getAllFilterInfo() {
        return mCollageLayout.getAllFilterInfo();
    }

    @Override
    public void noStickerSelected() {
        mCurrentFace = null;
        if (stickerStateCallSpreaders != null) {
            for (StickerStateCallback call : stickerStateCallSpreaders) {
                call.noStickerSelected();
            }
        }
    }

    public void clearStickerStateCallSpreader() {
        if (stickerStateCallSpreaders != null) {
            stickerStateCallSpreaders.clear();
        }
    }

    public void addTextStickerCanvas(StickerStateCallback sticker) {
        // Duplicates are not checked; a callback added twice receives every event twice.
        if (stickerStateCallSpreaders != null) {
            stickerStateCallSpreaders.add(sticker);
        }
    }

    public void doReversal(int type) {
        // Type 0 flips vertically and -180 flips horizontally; any other value does nothing.
        if (type == 0) {
            mCollageLayout.flipVertical();
        } else if (type == -180) {
            mCollageLayout.flipHorizontal();
        }
    }

    @Override
    public void editButtonClicked() {
        try {
            if (mCurrentFace != null) {
                if (mStickerCanvasView != null) {
                    mStickerCanvasView.removeCurrentSticker();
                }
                if (mCurrentFace instanceof CollageOnlineSticker) {
                    String froNet = ((CollageOnlineSticker) mCurrentFace).groupName;
                    if (!TextUtils.isEmpty(froNet)) {
                        CollageStickerRecord.removeSticker(froNet);
                    }
                }
                Bitmap faceBitmap = mCurrentFace.getBitmap();
                // Bitmaps are matched by reference. After a match faceBitmap becomes null, so no
                // later element matches it. Bitmaps that addSticker did not supply are not
                // recycled here.
                for (int i = 0; i < stickerBitmapList.size(); i++) {
                    if (faceBitmap == stickerBitmapList.get(i)) {
                        stickerBitmapList.remove(faceBitmap);
                        faceBitmap.recycle();
                        faceBitmap = null;
                    }
                }
                mCurrentFace = null;
            }
            if (stickerStateCallSpreaders != null) {
                for (StickerStateCallback call : stickerStateCallSpreaders) {
                    call.editButtonClicked();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStickerChanged() {

    }

    @Override
    public void onImageDown(Sticker sticker) {
        mCurrentFace = sticker;
    }

    @Override
    public void stickerSelected(Sticker sticker) {
        mCurrentFace = sticker;
        if (stickerStateCallSpreaders != null) {
            for (StickerStateCallback call : stickerStateCallSpreaders) {
                call.stickerSelected(sticker);
            }
        }
    }

    @Override
    public void onDoubleClicked() {
        if (stickerStateCallSpreaders != null) {
            for (StickerStateCallback call : stickerStateCallSpreaders) {
                call.onDoubleClicked();
            }
        }
    }


    public int getStickerCount() {
        // Reports zero while the sticker canvas is missing.
        if (mStickerCanvasView != null)
            return mStickerCanvasView.getStickersCount();
        return 0;
    }


    /**
     * Renders the background, collage, frame and stickers, in that order, into a bitmap
     * outputWidth wide that keeps the view's aspect ratio. Example: a 1080x1440 view with
     * outputWidth 2160 gives 2160x2880. An outputWidth smaller than the view width falls back to
     * the view size. Any exception is printed and null is returned.
     */
    public Bitmap getOutputImage( int outputWidth) {
        int width = getWidth();
        int height = getHeight();
        Bitmap bitmap = null;
        try {
            Paint imageMaskPaint = new Paint();
            // Height keeps the view's aspect ratio. Example: a 1080x1440 view at output width 2160
            // gives 2160 × 1.333 = 2880.
            int outputHeight = Math.round(outputWidth * (height * 1.0f / width));
            if (outputWidth < width) {
                outputWidth = width;
                outputHeight = height;
            }
            bitmap = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Drawable originDrawable = mBackgroundDrawable;
            Rect oldBounds = null;
            if (originDrawable != null) {

                // A drawable without an intrinsic size reports a non-positive value here; a
                // ColorDrawable, for one, reports -1. It takes the stretch branch below.
                int w = originDrawable.getIntrinsicWidth();
                int h = originDrawable.getIntrinsicHeight();
                if (w > 0 && h > 0) {
                    Rect rect;
                    int dx = 0;
                    int dy = 0;
                    // crop the background to the aspect ratio of the output
                    if (w * outputHeight > outputWidth * h) {
                        // Example: a 1000x1000 image for a 2160x2880 output gives 2,880,000 >
                        // 2,160,000, so dx = (1000 − 0.75 × 1000) × 0.5 = 125. That leaves a
                        // centred 750x1000 source, which is 3:4 like the output.
                        dx = (int) ((w - (float) outputWidth / outputHeight * h) * 0.5f);
                    } else {
                        dy = (int) ((h - w * ((float) outputHeight / outputWidth)) * 0.5f);
                    }
                    // The save count is recorded so restoreToCount returns the canvas to this
                    // exact state.
                    int count = canvas.getSaveCount();
                    canvas.save();
                    oldBounds = originDrawable.copyBounds();
                    if (originDrawable instanceof BitmapDrawable) {
                        Shader.TileMode tileMode = ((BitmapDrawable) originDrawable).getTileModeX();

                        if (tileMode == Shader.TileMode.REPEAT) {
                            // A tiled background is drawn at view size so the tiles match what is
                            // on screen, then stretched to the output. The crop offsets are not
                            // used here.
                            Bitmap bg = Bitmap.createBitmap(getWidth(), getHeight(),
                                    originDrawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                            Canvas bgCanvas = new Canvas(bg);
                            originDrawable.setBounds(0, 0, getWidth(), getHeight());
                            originDrawable.draw(bgCanvas);
                            rect = new Rect(0, 0, outputWidth, outputHeight);
                            canvas.drawBitmap(bg, null, rect, null);
                            canvas.restoreToCount(count);
                            if (bg != null && !bg.isRecycled()) {
                                bg.recycle();
                            }
                        } else {
                            // A non-tiled bitmap is drawn at its own size, centre-cropped with dx
                            // and dy, then scaled to fill the output.
                            Bitmap bg = Bitmap.createBitmap(w, h,
                                    originDrawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                            Canvas bgCanvas = new Canvas(bg);
                            originDrawable.setBounds(0, 0, w, h);
                            originDrawable.draw(bgCanvas);
                            rect = new Rect(dx, dy, w - dx, h - dy);
                            Rect dstRect = new Rect(0, 0, outputWidth, outputHeight);
                            canvas.drawBitmap(bg, rect, dstRect, null);
                            canvas.restoreToCount(count);
                            if (bg != null && !bg.isRecycled()) {
                                bg.recycle();
                            }
                        }
                    } else {
                        // A non-bitmap drawable with an intrinsic size is simply stretched over
                        // the output.
                        originDrawable.setBounds(0, 0, outputWidth, outputHeight);
                        originDrawable.draw(canvas);
                        canvas.restoreToCount(count);
                    }
                } else {
                    oldBounds = originDrawable.copyBounds();
                    originDrawable.setBounds(0, 0, outputWidth, outputHeight);
                    originDrawable.draw(canvas);
                    if (originDrawable != null) {
                        originDrawable.setBounds(oldBounds);
                    }
                }
            }
            // The background view shows this same drawable, so its bounds are restored to keep the
            // on-screen drawing unchanged.
            if (oldBounds != null && originDrawable != null) {
                originDrawable.setBounds(oldBounds);
            }
            imageMaskPaint.setFilterBitmap(true);
            imageMaskPaint.setAntiAlias(true);
            // The collage draws its images and borders into the same canvas at output size, above
            // the background.
            mCollageLayout.getOutputImage(canvas,outputWidth,outputHeight);
            if (mFrameView != null) {
                // The frame bitmap is stretched to the output and then recycled.
                Bitmap frame = mFrameView.getBitmap();
                if (frame != null && !frame.isRecycled()) {
                    Rect rect = new Rect(0, 0, outputWidth, outputHeight);
                    canvas.drawBitmap(frame, null, rect, new Paint());
                    if (!frame.isRecycled()) {
                        frame.recycle();
                    }
                }
            }
            // The sticker layer goes on top and is stretched to the output. A null result throws
            // inside the try, and the method then returns null.
            Bitmap sticker = mStickerCanvasView.getResultBitmap();
            Rect stickerSrc = new Rect(0, 0, sticker.getWidth(), sticker.getHeight());
            Rect stickerDst = new Rect(0, 0, outputWidth, outputHeight);
            canvas.drawBitmap(sticker, stickerSrc, stickerDst, null);
            if (!sticker.isRecycled()) {
                sticker.recycle();
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }


    public Bitmap getOutImage() {
        return mCollageLayout.getOutImage();
    }

    public void startAdjust() {
        mCollageLayout.startAdjust();
    }

    public void stopAdjust() {
        mCollageLayout.stopAdjust();
    }

    public StickerCanvasView getTextStickerCanvasView() {
        return mStickerCanvasView;
    }

    public CollageTextStickerView getTextStickerView() {
        return mShowTextStickerView;
    }


    /**
     * onStart runs before filtering starts. onCompleted gets true after a focus-only filter and
     * false after all images are filtered.
     */
    public interface OnAllFiltersChange {
        void onStart();

        void onCompleted(boolean isFocus);
    }


    public static interface OnLongPressedListener {
        public void onLongPressed(boolean isFace);
    }

    public void setOnLongPressedListener(OnLongPressedListener listener) {
        mOnLongPressedListener = listener;
    }

    /**
     * The collage's select, unselect and swap events come through this listener, which must be set
     * first.
     */
    public static interface onPhotoEditorClickListener {

        void addEditorBar(RelativeLayout mEditorBar);

        void removeEditorBar(RelativeLayout mEditorBar);

        void onSwapFinish(int originalIndex, int targetIndex);
    }

    public void setPhotoEditorClickListener(onPhotoEditorClickListener photoEditorClickListener) {
        this.mPhotoEditorClickListener = photoEditorClickListener;
    }

    /**
     * Sets the collage's initial images, unlike addCollageImages, which appends.
     */
    public void setCollageImages(List<Bitmap> bitmapList) {
        mCollageLayout.setInitImages(bitmapList);
    }

    public List<Bitmap> getUserImages() {
        return mCollageLayout.getUserImages();
    }

    public void showFrameContact(boolean isClick) {
        // INVISIBLE keeps the frame's layout space. getOutputImage does not check visibility, so a
        // hidden frame is still exported.
        if (isClick) {
            mFrameView.setVisibility(VISIBLE);
        } else {
            mFrameView.setVisibility(INVISIBLE);
        }
    }

}
