/*
 * Static helpers for the collage editing activity: each build method creates or finds a toolbar or
 * view, wires its listener to a CollageLayoutView, and returns it to the caller. Many callbacks
 * cast the given context to CollagePicActivity, so every caller must pass that activity or a
 * ClassCastException follows. Filter state is kept in static fields: the chosen filter resource
 * and index, plus the isFiltering flag that keeps a second filter pass from starting while one is
 * in flight. Crop and download callbacks post their work through runOnUiThread, so dialogs, toasts
 * and view visibility change on the UI thread.
 */
package com.bramerel.suit.collage.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.miribex.sticker.StickerBarView;
import com.miribex.sticker.StickerRes;
import com.bramerel.suit.collage.R;
import com.bramerel.suit.collage.util.BitmapCropUtil;
import com.bramerel.suit.collage.util.CollageUtil;
import com.bramerel.suit.collage.util.ShuEventUtil;
import com.bramerel.suit.collage.widget.CollageLayoutView;
import com.bramerel.suit.collage.widget.CollageViewAdjustBar;
import com.bramerel.suit.collage.widget.filters.AdjustableFilterRes;
import com.bramerel.suit.collage.widget.filters.CollageViewFiltersBar;
import com.bramerel.suit.collage.widget.filters.FilterAdapter;
import com.bramerel.suit.collage.widget.toolbar.PhotoEditBarAdapter;
import com.bramerel.suit.collage.widget.toolbar.PhotoEditBarManager;
import com.bramerel.suit.collage.widget.toolbar.PhotoEditBarView;

import org.cyvirix.lib.filter.gpu.GPUFilterFactory;
import startup.AppInitializer;
import analytics.EventTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.obvivex.collagelayout.CollageLayout;
import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;
import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.systext.TextStickerHelper;

public class ActivityHelp {
    /**
     * Filter position handed to setFilter with each pass; -1 until a filter is chosen, and static,
     * so it survives across activity instances.
     */
    private static int mFilterIndex = -1;
    /**
     * Filter currently chosen in the bar; while it is null, filterValueChanged returns without
     * doing anything, and confirming the filter menu resets it to null.
     */
    private static AdjustableFilterRes mFilterRes;

    /**
     * Read by the filter bar listener so taps made during a running pass are ignored.
     */
    static boolean isFiltering() {
        return isFiltering;
    }

    static void setFiltering(boolean filtering) {
        isFiltering = filtering;
    }

    /**
     * Set to true just before a filter pass starts and back to false in its onCompleted callback.
     */
    private static boolean isFiltering = false;

    /**
     * Opens the system picker limited to images; the chosen image comes back to the activity's
     * onActivityResult with request code 2.
     */
    private static void replaceUserImage(@NonNull Activity context) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        context.startActivityForResult(intent, 2);
    }

    /**
     * Receives the cropped bitmaps together with the mode given to asyncCropImage, so one handler
     * can tell an initial load, an add, a replace and a background apart.
     */
    public interface OnImageCropListener{
        void onComplete(List<Bitmap> bitmaps , ImageModeEnum modeEnum);
    }

    public enum ImageModeEnum {
        INIT, ADD, REPLACE, BG
    }

    /**
     * Hands the URIs to BitmapCropUtil and shows the process dialog for the whole crop; whichever
     * callback ends the crop, the dialog is dismissed.
     */
    public static void asyncCropImage(
            @NonNull Activity context ,
            List<Uri> uris,
            int targetSize,
            ImageModeEnum modeEnum,
            OnImageCropListener onImageCropListener){
        BitmapCropUtil.asyncBitmapCrop(context, uris, targetSize, new BitmapCropUtil.OnCollageBitmapCropListener() {
            @Override
            public void onBitmapCropStart() {
                context.runOnUiThread(() -> ((CollagePicActivity)context).showProcessDialog());
            }

            @Override
            public void onBitmapCropSuccess(List<Bitmap> bitmaps) {
                context.runOnUiThread(() -> {
                    // A null or empty result shows a toast and closes the dialog without calling
                    // the listener.
                    if (bitmaps == null || bitmaps.size() < 1) {
                        Toast.makeText(context, "Image is not exist!", Toast.LENGTH_LONG).show();
                        ((CollagePicActivity) context).dismissProcessDialog();
                        return ;
                    }

                    // The listener is optional; the dialog is closed whether or not one was given.
                    if(onImageCropListener != null) {
                        onImageCropListener.onComplete(bitmaps , modeEnum);
                    }

                    ((CollagePicActivity) context).dismissProcessDialog();
                });
            }

            @Override
            public void onBitmapCropFail() {
                // On failure only the dialog is closed; the listener is not called and no message
                // is shown.
                context.runOnUiThread(() -> ((CollagePicActivity)context).dismissProcessDialog());
            }
        });
    }

    /**
     * Shows the failure banner for 2000 ms and then hides it again.
     */
    public static void downloadFailed(@NonNull Activity context){
        context.runOnUiThread(() -> {
            View view = context.findViewById(R.id.res_download_fail_toast);
            // If the banner is already showing, the call returns at once, so repeated failures do
            // not queue more hide timers; the first timer still hides it.
            if (view.getVisibility() == View.VISIBLE) {
                return;
            }
            view.setVisibility(View.VISIBLE);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                }
            }, 2000);
        });

    }

    /**
     * Mirrors whether download_anim is visible; it is set inside the UI-thread runnable, so a read
     * made right after showDownloading may still see the old value.
     */
    public static boolean isShowLoading = false;

    public static void showDownloading(@NonNull Activity context) {
        context.runOnUiThread(() -> {
            isShowLoading = true;
            context.findViewById(R.id.download_anim).setVisibility(View.VISIBLE);
        });

    }

    public static void hideDownloading(@NonNull Activity context) {
        context.runOnUiThread(() -> {
            isShowLoading = false;
            context.findViewById(R.id.download_anim).setVisibility(View.GONE);
        });
    }


    static void setFilterIndex(int filterIndex) {
        ActivityHelp.mFilterIndex = filterIndex;
    }

    static AdjustableFilterRes getFilterRes() {
        return mFilterRes;
    }

    static void setFilterRes(AdjustableFilterRes filterRes) {
        ActivityHelp.mFilterRes = filterRes;
    }

    /**
     * Builds a fresh GPU filter of the chosen type and applies it through the collage view, with
     * the mix derived from value / 100; for example, a value of 75 gives a mix of 0.75.
     */
    private static void filterValueChanged(@NonNull Context context , @NonNull CollageLayoutView collageLayoutView , int value) {
        // A change that arrives while a pass is running is dropped, not queued.
        if (isFiltering) {
            return;
        }
        // The field is read once into a local so that the null check and the use below see the
        // same value.
        AdjustableFilterRes localFilter = mFilterRes;
        if (localFilter == null) {
            return;
        }
        // Raised before setFilter so that calls made during the pass return early; it is lowered
        // only in onCompleted.
        isFiltering = true;
        GPUImageFilter filter = GPUFilterFactory.createFilterForType(context, localFilter.getFilterType());
        float p = value/100.0f;
        filter.setMix(p);

        // The view gets the filter with its mix, plus the stored index and the raw value.
        collageLayoutView.setFilter(filter, new CollageLayoutView.OnAllFiltersChange() {
            @Override
            public void onStart() {
                ((CollagePicActivity)context).showProcessDialog();
            }
            @Override
            public void onCompleted(boolean success) {
                ((CollagePicActivity)context).dismissProcessDialog();
                // Cleared on both success and failure, so later changes are accepted again.
                isFiltering = false;
            }
        }, mFilterIndex, value);
    }

    /**
     * Entry point for the package into the private filterValueChanged.
     */
    static void applyFilterValue(Context context, CollageLayoutView collageLayoutView, int mix) {
        filterValueChanged(context, collageLayoutView, mix);
    }

    /**
     * Creates the filter bar and ties filter choice, strength, confirm and restore to the collage
     * view and to the static filter state.
     */
    public static CollageViewFiltersBar buildFilterView(
            @NonNull Context context,
            @NonNull CollageLayoutView collageLayoutView){
        CollageViewFiltersBar filterViewBar = new CollageViewFiltersBar(context);
        filterViewBar.setOnFilterChangeListener(new FilterAdapter.OnFilterChangeListener() {
            @Override
            public void onFilterChanged(AdjustableFilterRes adjustableFilterRes, int position) {
                // Ignores a tap while a pass is running or when the tapped entry has no resource.
                if (isFiltering() || adjustableFilterRes == null) {
                    return;
                }
                // Compares by reference, so the field is only replaced when a different resource
                // object is chosen.
                if (getFilterRes() != adjustableFilterRes) {
                    setFilterRes(adjustableFilterRes);
                }
                // Shows the strength slider, records the position and applies the filter at the
                // strength stored in the resource.
                filterViewBar.setSeekBarVisible(View.VISIBLE);
                setFilterIndex(position);
                applyFilterValue(context, collageLayoutView, adjustableFilterRes.getMix());
            }

            @Override
            public void onFilterConfirmClick() {
                // 收起滤镜菜单
                ((CollagePicActivity) context).hideBottomFunctionView();
                // Logs each filter the view reports before the selection is cleared, so
                // filterValueChanged does nothing until a filter is chosen again.
                logFilterWithShuShu("collage_click", collageLayoutView, filterViewBar);
                setFilterRes(null);
            }

            @Override
            public void onMixValueChanged(int value) {
                // The index comes from the view rather than the static field; if the bar has no
                // resource at that index, the previously chosen one is used.
                int index = collageLayoutView.getFilterIndex();
                AdjustableFilterRes filterRes = filterViewBar.getFilterByIndex(index);
                if (null != filterRes && getFilterRes() != filterRes) {
                    setFilterRes(filterRes);
                }
                setFilterIndex(index);
                applyFilterValue(context, collageLayoutView, value);
            }

            @Override
            public void onRestoreOrigin() {
                // Restores the original images, clears the bar selection with -1, hides the slider
                // and logs a cancel; mFilterRes is left unchanged here.
                collageLayoutView.restoreOriginImage();
                filterViewBar.setFilterSelectedPos(-1);
                filterViewBar.setSeekBarVisible(View.GONE);
                ShuEventUtil.logFilter("collage_click" , "cancel", "cancel");
            }
        });
        return filterViewBar;
    }

    /**
     * Creates the sticker bar; tapping an item loads its bitmap asynchronously and places it on
     * the collage view.
     */
    public static StickerBarView buildStickerView(
            @NonNull Context context,
            @NonNull CollageLayoutView collageLayoutView){
        StickerBarView stickerBarView = new StickerBarView(context);
        stickerBarView.setOnStickerItemClickListener(new StickerBarView.OnStickerItemClickListener() {

            @Override
            public void onStickerItemClicked(WBRes wbRes, int position, String groupName) {
                ((StickerRes) wbRes).getImageBitmap(
                        context,
                        new WBImageRes.ImageLoadListener() {
                            @Override
                            public void onImageLoadFinish(Bitmap bitmap) {
                                // The limit is checked after the bitmap loads: with 10 stickers
                                // already placed, the 11th load shows a toast and its bitmap is
                                // dropped.
                                if (collageLayoutView.getStickerCount() >= 10) {
                                    String toastStr = context.getResources().getString(R.string.max_sticker_add_toast);
                                    Toast.makeText(context, toastStr, Toast.LENGTH_LONG).show();
                                    return;
                                }

                                collageLayoutView.addSticker(bitmap, groupName);
                            }
                            @Override
                            public void onImageLoadFaile() {
                                // A failed load only shows a toast and adds no sticker.
                                Toast.makeText(context, "Resource load failed !", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                );
            }

            @Override
            public void onStickersClose() {
                ((CollagePicActivity) context).hideBottomFunctionView();
            }
        });
        return stickerBarView;
    }

    /**
     * Connects a text sticker helper to the activity's text_root layer and the collage view's text
     * sticker view; the activity layout must contain text_root.
     */
    public static TextStickerHelper buildTextView(
            @NonNull Activity context,
            @NonNull CollageLayoutView collageLayoutView,
            @NonNull CollageViewUtil collageViewUtil){
        FrameLayout textStickerLayer = context.findViewById(R.id.text_root);
        TextStickerHelper textStickerHelper = new TextStickerHelper(
                textStickerLayer,
                collageLayoutView.getTextStickerView(),
                context.getString(R.string.app_name));
        textStickerHelper.setTextStickerListener(new TextStickerHelper.TextStickerListener() {
            // Tapping a sticker or starting to edit scrolls the view to the top, and finishing
            // editing resets the scroll.
            @Override
            public void clickSticker() {
                collageViewUtil.scrollTop();
            }

            @Override
            public void findshEditing() {
                collageViewUtil.scrollReset();
            }

            @Override
            public void startEditing() {
                collageViewUtil.scrollTop();
            }
        });
        AppInitializer.getInstance(context).init();

        // Links both ways: the helper's canvas gets the view's canvas view, then the view
        // registers the helper's canvas.
        textStickerHelper.getTextStickerCanvas().setStickerCanvasView(collageLayoutView.getTextStickerCanvasView());
        collageLayoutView.addTextStickerCanvas(textStickerHelper.getTextStickerCanvas());
        return textStickerHelper;
    }

    /**
     * Finds templateView in the activity layout, sends editor bar show and hide and swap
     * completion to the activity, and sets the focus border colour.
     */
    public static CollageLayoutView buildCollageView(@NonNull Activity context){
        CollageLayoutView collageLayoutView = context.findViewById(R.id.templateView);
        collageLayoutView.setPhotoEditorClickListener(new CollageLayoutView.onPhotoEditorClickListener() {
            @Override
            public void addEditorBar(RelativeLayout relativeLayout) {
                ((CollagePicActivity)context).AddPhotoEditor();
            }

            @Override
            public void removeEditorBar(RelativeLayout relativeLayout) {
                ((CollagePicActivity)context).hidePhotoEditor(false);
            }

            @Override
            public void onSwapFinish(int startPosition, int endPosition) {
                ((CollagePicActivity) context).onSwapFinish(startPosition, endPosition);
            }
        });
        collageLayoutView.setFocusBorderColor(
                context.getColor(R.color.collage_focus_border_color));
        CollageUtil collageUtil = CollageUtil.getInstance(context);
        float inner = collageUtil.getMaskInner();
        float outer = collageUtil.getMaskOuter();
        int radius = collageUtil.getMaskRadius();

        // The mask values from CollageUtil are passed in inner, outer, radius order, the same
        // order the adjust reset uses.
        collageLayoutView.setInitValue(inner, outer, radius);
        return collageLayoutView;
    }

    /**
     * Creates the photo edit bar, in which each button either calls the activity or changes the
     * focused image on the collage view.
     */
    public static PhotoEditBarView buildPhotoEditBar(
            @NonNull Context context,
            @NonNull CollageLayoutView collageLayoutView){
        PhotoEditBarView photoEditorBarView = new PhotoEditBarView(context);
        photoEditorBarView.setOnPhotoEditBarListener(new PhotoEditBarAdapter.OnPhotoEditBarListener() {
            @Override
            public void onBarClick(PhotoEditBarManager.EditBarEnum barEnum) {
                switch (barEnum) {
                    // Replace asks the activity to pick a new image and then hides the editor.
                    case Replace: {
                        ((CollagePicActivity) context).replaceUserImage();
                        ((CollagePicActivity) context).hidePhotoEditor();
                        break;
                    }
                    case Delete: {
                        ((CollagePicActivity) context).deleteItem();
                        break;
                    }
                    case Swap: {
                        collageLayoutView.swapUserImage();
                        break;
                    }
                    case Filter: {
                        ((CollagePicActivity)context).onFilterItemClick();
                        break;
                    }
                    case Mirror: {
                        collageLayoutView.doReversal(-180);
                        break;
                    }
                    case Flip: {
                        collageLayoutView.doReversal(0);
                        break;
                    }
                    // Left and right rotation differ only by the sign of the argument, -90 or 90.
                    case Left_Rotate: {
                        collageLayoutView.rotateUserImage(-90);
                        break;
                    }
                    case Right_Rotate: {
                        collageLayoutView.rotateUserImage(90);
                        break;
                    }
                    case Zoom_Out: {
                        collageLayoutView.scale(CollageLayout.ZoomEnum.ZOOM_OUT);
                        break;
                    }
                    case Zoom_In: {
                        collageLayoutView.scale(CollageLayout.ZoomEnum.ZOOM_IN);
                        break;
                    }
                    case Move_Left: {
                        collageLayoutView.translate(CollageLayout.OrientationEnum.MOVE_L);
                        break;
                    }
                    case Move_Right: {
                        collageLayoutView.translate(CollageLayout.OrientationEnum.MOVE_R);
                        break;
                    }
                    case Move_Up: {
                        collageLayoutView.translate(CollageLayout.OrientationEnum.MOVE_U);
                        break;
                    }
                    case Move_Down: {
                        collageLayoutView.translate(CollageLayout.OrientationEnum.MOVE_D);
                        break;
                    }
                    default: {
                        break;
                    }
                }
                // Runs after the switch for every enum value, including those that reach default,
                // and logs the button name.
                onLogClickType(barEnum.name());
            }
        });
        return photoEditorBarView;
    }

    /**
     * Sends one filter event for each filter the view reports, looking up the group and name in
     * the bar by that filter's index; every index the view reports must match a filter in the bar.
     */
    public static void logFilterWithShuShu(
            String op,
            CollageLayoutView collageLayoutView,
            CollageViewFiltersBar collageViewFiltersBar){
        collageLayoutView.getAllFilterInfo().forEach(filterInfo -> {
            int index = filterInfo.getIndex();
            String filterGroupName = collageViewFiltersBar.getFilterGroupName(index);
            String filterName = collageViewFiltersBar.getFilterByIndex(index).getName();
            ShuEventUtil.logFilter(op, filterGroupName, filterName);
        });
    }

    /**
     * Sends a "function_click" event whose map holds the button name under the key "collage".
     */
    public static void onLogClickType(String name){
        Map map = new HashMap();
        map.put("collage", name);
        EventTracker.logEvent("function_click", map);
    }


    /**
     * Creates the adjust bar; touch start and stop bracket an adjustment on the view, and each
     * progress change is routed by mode to outer width, inner width or corner radius.
     */
    public static CollageViewAdjustBar buildAdjustView(
            @NonNull Context context,
            @NonNull CollageLayoutView collageLayoutView,
            boolean isHorizontal){
        final CollageViewAdjustBar collageViewAdjustBar = new CollageViewAdjustBar(context, isHorizontal);
        collageViewAdjustBar.setOnSeekBarChangedListener(new CollageViewAdjustBar.OnSeekBarChangedListener() {
            @Override
            public void onStartTouch() {
                collageLayoutView.startAdjust();
            }

            @Override
            public void onStopTouch() {
                collageLayoutView.stopAdjust();
            }

            @Override
            public void onProgressChanged(CollageViewAdjustBar.AdjustModeEnum adjustModeEnum, int curProgress) {
                // The popup is reset on every progress change before the new value is applied.
                collageLayoutView.resetPopupWindow();
                if (adjustModeEnum == CollageViewAdjustBar.AdjustModeEnum.ADJUST_MODE_OUTER) {
                    collageLayoutView.changeOuterWidth(curProgress);
                } else if (adjustModeEnum == CollageViewAdjustBar.AdjustModeEnum.ADJUST_MODE_INNER) {
                    collageLayoutView.changeInnerWidth(curProgress);
                } else if (adjustModeEnum == CollageViewAdjustBar.AdjustModeEnum.ADJUST_MODE_CORNER) {
                    collageLayoutView.changeRadius(curProgress);
                }
            }

        });
        // Reset applies fixed values (inner 6, outer 2, radius 0), not the CollageUtil values used
        // in buildCollageView, then calls resetAdjust.
        collageViewAdjustBar.setOnResetListener(() -> {
            collageLayoutView.setInitValue(6f, 2f, 0);
            collageLayoutView.resetAdjust();
        });
        return collageViewAdjustBar;
    }

}
