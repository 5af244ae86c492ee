/*
 * Sets and tracks the collage's background. A static helper scales a bitmap, optionally blurs it,
 * and installs it as the collage view's square background. The nested listener answers the
 * background picker's callbacks: it applies color, gradient or image resources directly, and it
 * feeds either a picked background image or the user's image into the blur helper. It also records
 * the group and item names used, so click and confirm events can be logged. If setUserImage was
 * never called and no background was picked, the blur path gets null and setBlurBackground only
 * logs and returns.
 */
package com.bramerel.suit.collage.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bramerel.suit.collage.widget.CollageLayoutView;
import com.bramerel.suit.collage.widget.groupbg.CollageBgGroupView;
import com.bramerel.suit.collage.widget.groupbg.CollageBgRes;
import app.image.GradientImageRes;

import java.util.HashMap;

import analytics.EventTracker;

import imaging.BitmapScaler;

import blurutil.BitmapBlur;

import org.obvivex.sysresource.resource.ColorBgRes;
import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;

public class CollageBgHelper {

    /**
     * 设置模糊后的背景
     */
    public static void setBlurBackground(@NonNull Activity context, @NonNull CollageLayoutView mCollageView,
                                         Bitmap bgBitmap, float blurPercent) {
        // A null source is logged and ignored, so the current background stays as it was.
        if (bgBitmap == null) {

            Log.e("CollageBgHelper", "setBlurBackground: bgBitmap is null");
            return;
        }

        // The 200×200 retry runs only when the 400×400 scale returns null or a recycled bitmap.
        Bitmap bitmap = BitmapScaler.scale(bgBitmap, 400, 400);

        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapScaler.scale(bgBitmap, 200, 200);
        }
        // blurPercent becomes the blur radius: 0.5 gives (int) 27.5 = 27, and 1.0 gives 55. Zero
        // skips blurring, so the scaled bitmap is shown sharp.
        if (blurPercent != 0 && bitmap != null && !bitmap.isRecycled()) {
            bitmap = BitmapBlur.blur(bitmap,
                    (int) (blurPercent * 55), true);
        }

        if (bitmap != null && !bitmap.isRecycled()) {
            BitmapDrawable bd = new BitmapDrawable(context.getResources(),
                    bitmap);
            bd.setDither(true);
            mCollageView.setSquareBackground(bd);
        }
    }

    /**
     * Receives picker callbacks and holds the state needed to rebuild the background: the blur
     * source images, the mode choosing between them, the blur progress and the names used for
     * logging.
     */
    static class OnBgChangedListener implements CollageBgGroupView.OnViewBgItemChangeListener {
        private final Activity mActivity;
        private final CollageLayoutView mCollageView;
        private final CollageBgGroupView mBgView;
        private Bitmap mBgBitmap;    // 背景图片
        private Bitmap mUserImage;   // 原图，用于重置图片

        public enum BgImageMode {
            IMAGE_MODE_BG,
            IMAGE_MODE_USER,
        }

        /**
         * onBgSelect switches to IMAGE_MODE_BG and onBlurSelect switches back to IMAGE_MODE_USER.
         * getBgImage reads this mode to choose the blur source.
         */
        private BgImageMode mCurrentMode = BgImageMode.IMAGE_MODE_USER;
        /**
         * Only blurBgImage sets this, and any non-null item tap clears it. So onBgBlur does
         * nothing after a color, gradient or image item was chosen.
         */
        private boolean mIsUseBlurBg = false; // 是否使用了模糊背景
        private String bgGroupName = "";
        /**
         * Assigned only here, so re-tapping the confirmed item always puts the hue slider back to
         * 50.
         */
        private int nowHueProgress = 50;
        private String nowBgString = "";
        /**
         * The most recently tapped item name. blurBgImage clears it so that a later onSureClick
         * keeps the previously confirmed name instead of overwriting it.
         */
        private String mLastUseBgName = "";

        /**
         * 模糊约束值（0～100），有默认值50
         */
        private int mBlurProgress = 50;


        public OnBgChangedListener(@NonNull Activity activity,
                                   @NonNull CollageLayoutView collageView,
                                   @NonNull CollageBgGroupView bgView) {
            mActivity = activity;
            mCollageView = collageView;
            mBgView = bgView;
        }

        /**
         * Converts the 0–100 slider value to a fraction; for example, 50 becomes 0.5 and then
         * radius 27. It then marks the background as a local blur for logging.
         */
        private void blurBgImage(int progress) {
            Bitmap bitmap = getBgImage();
            setBlurBackground(mActivity, mCollageView, bitmap, progress / 100f);
            mIsUseBlurBg = true;
            bgGroupName = "bg_local";
            mLastUseBgName = "";
            mBlurProgress = progress;
        }

        private Bitmap getBgImage() {
            Bitmap bitmap;
            // Even in IMAGE_MODE_BG, a missing or recycled picked bitmap falls back to the user
            // image.
            if (mCurrentMode == BgImageMode.IMAGE_MODE_BG && mBgBitmap != null && !mBgBitmap.isRecycled()) {
                bitmap = mBgBitmap;
            } else {
                bitmap = mUserImage;
            }
            return bitmap;
        }

        public int getBlurProgress() {
            return mBlurProgress;
        }

        @Override
        public void hideProgress() {
            ActivityHelp.hideDownloading(mActivity);
        }

        public boolean isUseBlurBg() {
            return mIsUseBlurBg;
        }

        public void logEvent() {
            // Only reports when both a group and a confirmed item name exist; a blur-only session
            // has no confirmed name and logs nothing.
            if (!TextUtils.isEmpty(bgGroupName) && !TextUtils.isEmpty(nowBgString)) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("use", nowBgString);
                EventTracker.logEvent(bgGroupName, hashMap);
            }
        }

        @Override
        public void onBgBlur(int progress) {
            if (mIsUseBlurBg) {
                blurBgImage(progress);
            }
        }

        // 背景色相变化
        @Override
        public void onBgHue(float newValue) {
            mCollageView.setBgHueValue(newValue);
        }

        @Override
        public void onBgItemChange(WBRes wbRes, String nowId) {
            if (wbRes != null) {
                // flag starts as "a blur was showing before this tap", and the tap always leaves
                // blur mode.
                boolean flag = mIsUseBlurBg;
                mIsUseBlurBg = false;

                try {
                    mLastUseBgName = wbRes.getName();
                    // Tapping the confirmed item again only restores the hue slider unless a blur
                    // background is showing; any other item, or any tap before something is
                    // confirmed, is applied again.
                    // nowBgString moves here only when a name was already confirmed; otherwise
                    // onSureClick sets it.
                    if (!TextUtils.isEmpty(mLastUseBgName) && !TextUtils.isEmpty(nowBgString)) {
                        if (!flag && mLastUseBgName.equals(nowBgString)) {
                            mBgView.setSeekBarProgress(nowHueProgress);
                        } else {
                            flag = true;
                        }
                        nowBgString = mLastUseBgName;
                    } else {
                        flag = true;
                    }

                    // Each branch calls resetPopupWindow on the collage view before replacing the
                    // background.
                    if (flag) {
                        if (wbRes instanceof ColorBgRes) {
                            ColorBgRes res = (ColorBgRes) wbRes;
                            res.setContext(mActivity);
                            ColorDrawable colorDrawable = new ColorDrawable(res.getColor());
                            mCollageView.backgroundColor = res.getColor();

                            mCollageView.resetPopupWindow();
                            mCollageView.setSquareBackground(colorDrawable);

                            bgGroupName = "bg_color";
                        } else if (wbRes instanceof GradientImageRes) {
                            GradientImageRes res = (GradientImageRes) wbRes;
                            res.setContext(mActivity);
                            GradientDrawable colorDrawable = res
                                    .getGradientDrawable();
                            mCollageView.resetPopupWindow();
                            mCollageView.setSquareBackground(colorDrawable);

                            bgGroupName = "bg_gradient";
                        } else if (wbRes instanceof CollageBgRes) {
                            CollageBgRes res = (CollageBgRes) wbRes;
                            res.setContext(mActivity);

                            // ONLINE resources are decoded from their downloaded file path. If
                            // decodeFile returns null for a missing or undecodable file, the
                            // background is left unchanged.
                            if (res.getImageType() == WBRes.LocationType.ONLINE) {
                                Bitmap bitmap = BitmapFactory.decodeFile(res
                                        .getImageFileName());
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    BitmapDrawable bd = new BitmapDrawable(
                                            mActivity.getResources(),
                                            bitmap);
                                    bd.setDither(true);
                                    mCollageView.resetPopupWindow();
                                    mCollageView.setSquareBackground(bd);
                                }
                            } else {
                                Bitmap bitmap = res.getLocalImageBitmap();
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    BitmapDrawable bd = new BitmapDrawable(
                                            mActivity.getResources(),
                                            bitmap);
                                    // The TITLE fit type repeats the bitmap in both directions;
                                    // other fit types draw it once, scaled to the drawable's
                                    // bounds.
                                    if (res.getFitType() == WBImageRes.FitType.TITLE) {
                                        bd.setTileModeXY(
                                                Shader.TileMode.REPEAT,
                                                Shader.TileMode.REPEAT);
                                    }
                                    bd.setDither(true);
                                    mCollageView.resetPopupWindow();
                                    mCollageView.setSquareBackground(bd);
                                }
                            }

                            bgGroupName = "bg_" + wbRes.getName();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Every tapped item with a name is logged as a click, whether or not it is later
                // confirmed.
                if (!TextUtils.isEmpty(mLastUseBgName) && !TextUtils.isEmpty(bgGroupName)) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("Click", mLastUseBgName);
                    EventTracker.logEvent(bgGroupName, hashMap);
                }
            }
        }

        @Override
        public void onBgSelect() {
            // Request code 3 identifies this gallery pick when the result comes back to the
            // activity's onActivityResult.
            Intent item = new Intent("android.intent.action.PICK",
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            item.setType("image/*");
            mActivity.startActivityForResult(item, 3);

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("BgClick", "select");
            EventTracker.logEvent("Collage", hashMap);
            // The mode switches before the image arrives; blur uses the picked image once
            // setBgImage stores it.
            mCurrentMode = BgImageMode.IMAGE_MODE_BG;
        }


        @Override
        public void onBlurSelect(int progress) {
            mCurrentMode = BgImageMode.IMAGE_MODE_USER;
            blurBgImage(progress);
        }

        @Override
        public void onSureClick() {
            // An empty name (for example, after a blur cleared it) keeps the earlier confirmed
            // name.
            if (!TextUtils.isEmpty(mLastUseBgName)) {
                nowBgString = mLastUseBgName;
            }
            ((CollagePicActivity) mActivity).hideBottomFunctionView();
        }

        public void release() {
            if (mBgBitmap != null && !mBgBitmap.isRecycled()) {
                mBgBitmap.recycle();
                mBgBitmap = null;
            }
        }

        public void setBgImage(@Nullable Bitmap bgImage) {
            // The previous picked bitmap is recycled before replacement. Passing null reverts to
            // the user image, which is re-blurred with the stored progress (50 gives 0.5).
            if (mBgBitmap != null && !mBgBitmap.isRecycled()) {
                mBgBitmap.recycle();
            }
            mBgBitmap = bgImage;

            Bitmap bitmap = mBgBitmap == null ?
                    mUserImage : mBgBitmap;
            setBlurBackground(mActivity, mCollageView, bitmap,
                    mBlurProgress / 100f);
        }

        public void setUserImage(@NonNull Bitmap userImg) {
            mUserImage = userImg;
        }

        @Override
        public void showProgress() {
            ActivityHelp.showDownloading(mActivity);
        }
    }

}
