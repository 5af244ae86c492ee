/*
 * Builds GPU filter groups for a blurred image, hands them to a BlurFilterController (bbe) for
 * rendering, and passes the rendered bitmaps on to listener. setBlurredBitmap stores the source
 * image, fills renderListeners from its palette and creates bbe with copies of the image.
 * startRender then rebuilds a shape chain and a stroke chain and runs a first pass at strength 50.
 * setStrength rebuilds the shape chain for the current effect type, and renderPass gives the shape
 * or stroke chain to bbe according to mRenderType. The controller's callbacks report results,
 * which are forwarded as ImageLoadCallback events. setBusy dereferences bbe, so setBlurredBitmap
 * or applyBitmap must run before startRender or setStrength.
 */
package com.miribex.blurimage.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import app.blur.BlurFilterController;

import app.filter2.GPUImageBaseFilter;
import app.filter2.ColorRatioFilter;
import app.filter2.FilterFactory;
import app.filter2.GPUImageFilterGroup;
import app.filter2.ShapeFilter;

import app.util.ColorUtil;
import app.util.ResourceUtil;

import com.miribex.blurimage.R;
import com.miribex.blurimage.selfgpu.BlurRenderType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import view.BaseListenerHolder;
import view.ImageLoadCallback;

/**
 * Builds blur filter chains, hands them to a BlurFilterController for rendering, and passes
 * rendered bitmaps back to listener. listener is cast to ImageLoadCallback without a check, so
 * the listener must implement it.
 */
public class ShapeBlurPresenter extends BaseListenerHolder implements BlurFilterController.RenderCallback {
    private Context mContext;
    /**
     * Backs only the first mShapeChainFilter: resetShapeChain clears this list but builds the new
     * group on a fresh list.
     */
    private ArrayList mChainList = new ArrayList();
    /**
     * Backs mStrokeChainFilter for its whole life: resetStrokeChain clears this list and builds
     * the new group on it.
     */
    private ArrayList mStrokeList = new ArrayList();
    private GPUImageFilterGroup mShapeChainFilter;
    private GPUImageFilterGroup mStrokeChainFilter;
    /**
     * mPartRender and mProcessRender hold the controller's latest output pair from
     * onImagesChanged, and a PART2 pass reloads mPartRender into bbe.
     */
    private Bitmap mPartRender;
    private Bitmap mProcessRender;
    private Bitmap mEffectRender;
    /**
     * Set by setBlurredBitmap. It is shown again for strengths under 3, and by an ALL pass when
     * the render type has just changed.
     */
    private Bitmap mOriginalImage;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public ShapeBlurPresenter(Context context) {
        mContext = context;
        mShapeChainFilter = new GPUImageFilterGroup(mChainList);
        mStrokeChainFilter = new GPUImageFilterGroup(mStrokeList);
    }

    /**
     * Filled by ColorUtil.extractPalette from the loaded image in loadRenderListeners.
     */
    private CopyOnWriteArrayList renderListeners = new CopyOnWriteArrayList();

    public CopyOnWriteArrayList getRenderListeners() {
        return renderListeners;
    }

    /**
     * The reset order matters: resetShapeChain builds a base filter, and resetStrokeChain then
     * appends the shared layers to both chains. applyGaussianBlur(50) then replaces the shape
     * chain, and renderPass(true) forces setFilter even if bbe already holds that object.
     */
    public void startRender() {
        resetShapeChain();
        resetStrokeChain();
        mRenderType = BlurRenderType.ALL;
        setBusy(false);
        applyGaussianBlur(50);
        renderPass(true);
    }

    /**
     * Each call replaces the previous palette entries, so repeated loads do not pile up.
     */
    public void loadRenderListeners(Bitmap bitmap) {

        if (renderListeners != null) {
            renderListeners.clear();
            ColorUtil.extractPalette(bitmap, renderListeners);
        }

    }


    /**
     * Selects which chain renderPass runs: ALL uses the shape chain, PART2 the stroke chain, and
     * NONE runs nothing.
     */
    private BlurRenderType mRenderType = BlurRenderType.NONE;
    private BlurFilterController bbe;
    /**
     * Last strength passed to setStrength, including values under 3 that skip filtering.
     */
    private int bstr = 50;
    private boolean mIsBusy = false;

    /**
     * The bbe reference is kept, so a later loadEngineImages goes through its pause and setImages
     * path rather than creating a new controller.
     */
    public void cancelRender() {
        if (bbe != null) {
            bbe.release();
        }
    }

    public void setStrength(int newAmount, boolean isShow) {

        try {
            // Strengths under 3 bypass filtering: for example, newAmount 2 stores 2 in bstr, sends
            // mOriginalImage straight to listener and returns without building a chain or running
            // a pass.
            if (newAmount < 3) {
                bstr = newAmount;
                ((ImageLoadCallback) listener).onBitmapLoaded(mOriginalImage);
                return;
            }


            bstr = newAmount;
            // With isShow false the pass always targets ALL. mUpdateProcessedBitmap is true only
            // when the type actually changed, for example from PART2 to ALL, which makes
            // renderPass reload the original image into bbe first.
            if (!isShow) {
                if (mRenderType != BlurRenderType.ALL) {
                    mRenderType = BlurRenderType.ALL;
                    mUpdateProcessedBitmap = true;
                } else {
                    mUpdateProcessedBitmap = false;
                }
            }

            // Clears downsampling first. The effect cases below may set it back to true.
            setBusy(false);

            // Only BLUR and BLURBMP set realTime, which makes runChain call setFilter even when
            // bbe already holds the same filter object.
            boolean realTime = false;
            // mBlurEffectType is set only by resetShapeChain, so startRender must have run first.
            // Otherwise the switch on null throws, and the catch below ends the call without a
            // pass. Each BlurEffectType constant has its own case here.
            switch (mBlurEffectType) {
                case BLUR:
                    realTime = true;
                    setBusy(realTime);
                    applyGaussianBlur(newAmount);
                    break;
                case BLURBMP:
                    realTime = true;
                    setBusy(realTime);
                    applyBitmapBlur(newAmount);
                    break;
                case LERPBLUR:
                    setBusy(true);
                    applyLerpBlur(newAmount);
                    break;
                case MOTION_H:
                    setBusy(true);
                    applyMotionH(newAmount);

                    break;
                case MOTION_V:
                    setBusy(true);
                    applyMotionV(newAmount);

                    break;
                case MOTION_CIRCLE:
                    setBusy(true);
                    applyMotionCircle(newAmount);

                    break;
                case PIXEL:
                    applyPixel(newAmount);
                    break;
                case BLOCKY:
                    applyBlocky(newAmount);
                    break;
                case TRIANGLEPIXEL:
                    applyTrianglePixel(newAmount);
                    break;
                case HEXAGONPIXEL:
                    applyHexagonPixel(newAmount);
                    break;
                case CRYSTALPIXEL:
                    applyCrystalPixel(newAmount);
                    break;
                case SCATTER:
                    applyScatter(newAmount);
                    break;
                case GLASS:
                    setBusy(true);
                    applyGlass(newAmount);
                    break;
                case POINT:
                    applyPoint(newAmount);
                    break;
                case FUNHOUSE:
                    applyFunhouse(newAmount);
                    break;
                case FUNHOUSE1:
                    applyFunhouse1(newAmount);
                    break;
                case FUNHOUSE2:
                    applyFunhouse2(newAmount);
                    break;
                case HALFTONE:
                    applyHalftone(newAmount);
                    break;
                default:
                    break;
            }

            // we need to render the effect at least once
            renderPass(realTime);
        } catch (Exception ignored) {

        }
    }


    /**
     * Either case first pushes its type to bbe. It may then reload a source bitmap into bbe before
     * running the matching chain. Each case swallows its own exceptions, so a failure there ends
     * the pass silently.
     */
    private void renderPass(boolean realTime) {
        switch (mRenderType) {
            case ALL:
                try {

                    setRenderType(BlurRenderType.ALL);
                    // For BLURBMP, mEffectRender is loaded into bbe on every pass. Other effects
                    // reload the original image only when mUpdateProcessedBitmap is set.
                    if (isBitmapEffect(mBlurEffectType))
                        showBitmap(mEffectRender);
                    else if (mUpdateProcessedBitmap)
                        showBitmap(mOriginalImage);
                    runChain(mShapeChainFilter, realTime);
                } catch (Exception ignored) {

                }
                break;
            case PART2:
                try {

                    setRenderType(BlurRenderType.PART2);
                    if (mUpdateProcessedBitmap)
                        showBitmap(mPartRender);

                    runChain(mStrokeChainFilter, realTime);
                } catch (Exception ignored) {

                }
                break;
            default:
                break;
        }
    }

    public void showBitmap(Bitmap bitmap) {

        applyBitmap(bitmap);

    }

    /**
     * Has the same effect as showBitmap: both lead to loadEngineImages.
     */
    public void applyBitmap(Bitmap newBit) {
        loadEngineImages(newBit);
    }

    /**
     * Makes two mutable ARGB_8888 copies, giving the controller separate part1 and part2 bitmaps
     * besides newBit. A null newBit throws at the first copy.
     */
    private void loadEngineImages(Bitmap newBit) {
        Bitmap part1Bitmap = newBit.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap part2Bitmap = newBit.copy(Bitmap.Config.ARGB_8888, true);

        // The first call creates the controller and registers this presenter for its callbacks.
        // Later calls pause it before swapping in the new images.
        if (bbe == null) {
            bbe = new BlurFilterController(newBit, part1Bitmap, part2Bitmap);
            bbe.setListener(this);
        } else {
            bbe.pause();
            bbe.setImages(newBit, part1Bitmap, part2Bitmap);
        }
    }

    /**
     * shapeFilter and layerFilter are single shared instances, so the same two filter objects end
     * up in both the stroke chain and the shape chain. The shape chain must already hold its base
     * filter from resetShapeChain so that the layers come after it.
     */
    private void resetStrokeChain() {
        mStrokeChainFilter.destroy();
        mStrokeList.clear();
        mStrokeChainFilter = new GPUImageFilterGroup(mStrokeList);


        addShapeLayer(mStrokeChainFilter);
        addStrokeLayer(mStrokeChainFilter);
        addShapeLayer(mShapeChainFilter);
        addStrokeLayer(mShapeChainFilter);

    }

    /**
     * Also resets the effect type to BLUR. The new chain starts with FilterFactory.create(1), and
     * resetStrokeChain appends the shape and stroke layers afterwards.
     */
    private void resetShapeChain() {

        mBlurEffectType = BlurEffectType.BLUR;
        mShapeChainFilter.destroy();
        mChainList.clear();
        mShapeChainFilter = new GPUImageFilterGroup(new ArrayList());
        mShapeChainFilter.addFilter(FilterFactory.create(1));

    }

    /**
     * Written by setStrength and read by renderPass to decide whether a source bitmap is reloaded
     * before the chain runs.
     */
    private boolean mUpdateProcessedBitmap = false;
    private boolean mBitmapOrientation = false;

    /**
     * Only BLURBMP counts as a bitmap effect. Every other type renders from the original image
     * through the GPU chain.
     */
    private boolean isBitmapEffect(BlurEffectType type) {
        switch (type) {
            case BLURBMP:
                return true;
            default:
                return false;
        }
    }


    public enum BlurEffectType {
        BLUR, BLURBMP, LERPBLUR,
        CRYSTALPIXEL, SCATTER, GLASS, POINT, FUNHOUSE, FUNHOUSE1, FUNHOUSE2,
        HALFTONE, MOTION_H, MOTION_V, MOTION_CIRCLE, PIXEL, BLOCKY, TRIANGLEPIXEL, HEXAGONPIXEL
    }

    private BlurEffectType mBlurEffectType;


    /**
     * Maps strength 0 to 100 onto the factory argument 0 to 32 by truncation: 50 gives 16, 100
     * gives 32, and 3 gives 0.96, which becomes 0. The new group gets the shared shape and stroke
     * layers and replaces mShapeChainFilter, but mChainList is not used.
     */
    private void applyGaussianBlur(int newAmount) {

        try {
            GPUImageFilterGroup group = new GPUImageFilterGroup(new ArrayList());
            group.addFilter(FilterFactory.create((int) (newAmount * 0.01f * 32)));
            addShapeLayer(group);
            addStrokeLayer(group);
            mShapeChainFilter = group;
        } catch (Exception ignored) {

        }

    }

    private void applyBitmapBlur(int newAmount) {
        throw null;
    }

    private void applyMotionH(int newAmount) {


    }


    private void applyMotionV(int newAmount) {
        throw null;
    }

    private void applyMotionCircle(int newAmount) {
        List filters = mShapeChainFilter.getFilters();
        for (int i = 0; i < filters.size(); i++) {
            GPUImageBaseFilter abf = (GPUImageBaseFilter) filters.get(i);
        }
        throw null;
    }


    private void applyLerpBlur(int newAmount) {



    }

    private void applyPixel(int newAmount) {
        throw null;
    }

    private void applyBlocky(int newAmount) {
        throw null;
    }

    private void applyTrianglePixel(int newAmount) {
        throw null;
    }

    private void applyHexagonPixel(int newAmount) {
        throw null;
    }

    private void applyCrystalPixel(int newAmount) {
        throw null;
    }


    private void applyScatter(int newAmount) {
        throw null;
    }


    private void applyGlass(int newAmount) {
        throw null;
    }

    private void applyPoint(int newAmount) {
        throw null;
    }

    private void applyFunhouse(int newAmount) {
        throw null;
    }

    private void applyFunhouse1(int newAmount) {
        throw null;
    }

    private void applyFunhouse2(int newAmount) {
        throw null;
    }

    private void applyHalftone(int newAmount) {
        throw null;
    }

    /**
     * Created lazily on first use and then reused by every group they are added to.
     */
    private ShapeFilter shapeFilter;
    private ColorRatioFilter layerFilter;

    /**
     * A null filter becomes a plain GPUImageBaseFilter. setFilter runs only when realTime is set or the
     * filter differs from the engine's current one. destroy is called on both paths, and bbe must
     * be non-null.
     */
    public void runChain(GPUImageBaseFilter mfilter, boolean realTime)
    {

        if (mfilter == null)
            mfilter = new GPUImageBaseFilter();


        // The comparison is by reference. The stroke chain keeps its object between resets, so a
        // non-real-time PART2 pass with an unchanged chain skips setFilter and only calls destroy.
        if (realTime || bbe.getFilter() != mfilter) {
            bbe.setFilter(mfilter);
            bbe.destroy();
        } else {
            bbe.destroy();
        }

    }

    /**
     * The shape flag is re-enabled on every call, even when the filter already exists.
     */
    public void addShapeLayer(GPUImageFilterGroup mfilter) {
        if (shapeFilter == null) {
            shapeFilter = new ShapeFilter();
        }
        shapeFilter.setShapeEnabled(true);
        mfilter.addFilter(shapeFilter);
    }


    public void addStrokeLayer(GPUImageFilterGroup mfilter) {

        // The raw color resource is read only once, when the filter is first created. Later calls
        // reuse the same ColorRatioFilter.
        if (layerFilter == null) {

            String m = ResourceUtil.readRawResource(mContext, R.raw.normal_color);
            layerFilter = new ColorRatioFilter(0.25f, m);
        }

        mfilter.addFilter(layerFilter);

    }


    /**
     * Forwards the controller's ready signal as onStart.
     */
    @Override
    public void onReady() {
        ((ImageLoadCallback) listener).onStart();
    }

    ///一次性更新两张图像，
    @Override
    public void onImagesChanged(Bitmap part1, Bitmap part2) {

        try {
            // If either bitmap is null or recycled, the update is dropped without notifying
            // listener.
            if (part1 == null || part1.isRecycled())
                return;
            if (part2 == null || part2.isRecycled())
                return;

            // Stores part1 as mPartRender and part2 as mProcessRender, then reports part2 only. A
            // null listener throws here, and the catch swallows it.
            setSourceBitmaps(part1, part2);
            ((ImageLoadCallback) listener).onBitmapLoaded(part2);
            ((ImageLoadCallback) listener).onFinish();

        } catch (Exception e) {

        }

    }

    public void setSourceBitmaps(Bitmap bitmap, Bitmap bitmap2) {
        mPartRender = bitmap;
        mProcessRender = bitmap2;
    }

    /**
     * Entry point for a new image: it stores the image, rebuilds the palette list and loads copies
     * into bbe, creating the controller on first use.
     */
    public void setBlurredBitmap(Bitmap newBit) {

        mOriginalImage = newBit;
        loadRenderListeners(mOriginalImage);
        applyBitmap(mOriginalImage);
    }

    @Override
    public void onImageChanged(Bitmap part2) {

        try {
            // Unlike onImagesChanged, this method checks listener for null before forwarding.
            if (listener != null && part2 != null && !part2.isRecycled()) {
                ((ImageLoadCallback) listener).onBitmapLoaded(part2);
                ((ImageLoadCallback) listener).onFinish();

            }
        } catch (Exception ignored) {

        }

    }

    /**
     * The type is stored even when bbe is null, but it is pushed to the controller only once the
     * controller exists.
     */
    public void setRenderType(BlurRenderType renderSizeMode) {
        this.mRenderType = renderSizeMode;
        if (bbe != null)
            bbe.setBlurType(renderSizeMode);
    }

    /**
     * The same flag drives both the controller's downsampling and the listener's visibility
     * callback. Both bbe and listener must be non-null here.
     */
    public void setBusy(boolean realTime) {

        setEngineBusy(realTime);
        ((ImageLoadCallback) listener).onVisibilityChanged(realTime);


    }

    public void setEngineBusy(boolean realTime) {
        bbe.setDownsampled(realTime);
    }

}
