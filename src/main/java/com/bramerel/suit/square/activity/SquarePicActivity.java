/*
 * Runs the square photo editor: it loads the picked image, shows it in SquareMainView over a
 * background (blur, mosaic, color, gradient or picture) and opens bottom panels for canvas ratio,
 * filters, leaks, frames, borders, stickers, text, doodles, crop, object removal and enhancement.
 * The bottom bar sends tab values to onToolSelected. Most panel openers resize imageContainer and
 * recompute canvasHeight before adding their view, and hideAllPanels is the shared teardown that
 * removes the panels it tracks and restores the default layout. Fields carry the shared state:
 * bitmap is the current picture, blurSource feeds the blur background and may be the same object,
 * and editingMode decides what Back does. Results from the adjust, shape, result-path and gallery
 * activities return through onActivityResult by request code, and the picture itself is first
 * loaded in onResume, after onCreate has wired every view.
 */
package com.bramerel.suit.square.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.ad.NativeAdManager;
import app.frame2.FrameItem;
import app.image.CacheImageRes;
import app.image.GradientImageRes;
import app.memory.MemoryUtils;
import rewardad.RewardAdManager;
import app.save.SaveCallback;
import app.util2.ToastUtils;
import config.DisplayUtils;
import blurutil.BitmapBlur;
import blurtask.BlurBuilder;
import doodle.DoodleOutput;
import util.ThreadPools;
import squarekit.FilterUsageReporter;
import app.save.ImageSaver;
import filtercallback.FilterCallback;
import g3.AdjustFilterFactory;
import leak.LeakParams;
import analytics.EventTracker;
import frameonline.FrameOnlineListener;
import startup.AppInitializer;
import sticker.ImageStore;
import com.miribex.sticker.StickerRes;
import imaging.BitmapScaler;
import remover.RemoveViewListener;
import uriresolve.UriPathResolver;
import bitmaputil.BitmapCropListener;
import bitmaputil.BitmapCropper;
import colorpick.ColorChangeListener;
import util.FrameEventLogger;

import com.miribex.doodle.DoodleParams;
import com.miribex.doodle.data.DoodleDataManager;
import com.miribex.doodle.view.MyDoodleView;
import com.miribex.stylefx.AdjustActivity;
import com.miribex.stylefx.SwapBitmap;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.evvemex.remove.view.RemoveView;
import com.bramerel.suit.square.R;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.bramerel.suit.square.square.SquareMainView;
import com.bramerel.suit.square.view.BoxSquareLoadindAdView;
import com.bramerel.suit.square.widget.LibSquareBottomBar;
import com.bramerel.suit.square.widget.Topbar;
import com.bramerel.suit.square.widget.bgleak.SquareBgLeakView;
import com.bramerel.suit.square.widget.border.SquareBorderOnlineView;
import com.bramerel.suit.square.widget.crop.CutEditView;
import com.bramerel.suit.square.widget.edit.SquareEditBarView;
import com.bramerel.suit.square.widget.favarite.SquareCommonBarView;
import com.bramerel.suit.square.widget.filterbar.SquareUILidowFilterView;
import com.bramerel.suit.square.widget.groupbg.SquareBgGroupView;
import com.bramerel.suit.square.widget.label.ISShowTextStickerView;
import com.bramerel.suit.square.widget.leak.SquareLeakView;
import com.bramerel.suit.square.widget.material.LibMaterialsActivity;
import com.bramerel.suit.square.widget.online_frame.SquareFrameRes;
import com.bramerel.suit.square.widget.online_frame.SquareOnlineGroupFrameRes;
import com.bramerel.suit.square.widget.online_frame.view.SquareOnlineFrameView;
import com.bramerel.suit.square.widget.scale.SquareScaleView;
import com.bramerel.suit.square.widget.snap.BarrageBarView;
import com.bramerel.suit.square.widget.snap.ListenerKeyBackEditText;
import com.bramerel.suit.square.widget.sticker_online.SquareViewStickerBarView;
import com.bramerel.suit.square.widget.tools.EnhanceMaterialFactory;
import com.bramerel.suit.square.widget.tools.LibSquareToolBarBottom;
import com.bramerel.suit.square.widget.tools.SquareToolEnhanceView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Locale;

import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;
import org.obvivex.instafilter.resource.FilterRes;
import org.obvivex.sysresource.resource.ColorBgRes;
import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.syssnap.DragSnapView;
import com.miribex.styleshape.widget.KeyboardLayout;
import org.obvivex.systext.TextStickerHelper;
import org.obvivex.sysutillib.activity.FragmentActivityTemplate;

public class SquarePicActivity extends FragmentActivityTemplate implements SquareEditBarView.SizeEditBarListener, ColorChangeListener, Topbar.TopBarListener {
    /**
     * Taken from mainView in initTextEditor; stickers, doodles and text all go onto it, and its
     * sticker count is reported when sharing.
     */
    public ISShowTextStickerView textStickerView;
    private TextStickerHelper textEditor;
    /**
     * Created lazily by showToolsBar; whether it currently has a parent is what makes a second
     * tools tap close it instead of opening it.
     */
    LibSquareToolBarBottom bottomToolBar;
    protected DragSnapView dragSnapView;
    FrameLayout secondBottomBar;
    protected BarrageBarView barrageBar;
    CutEditView cutEditView;
    /**
     * Looked up only inside initSnapBar's branch for a non-null drag snap view, so it stays null
     * otherwise; hideSnapInput checks for that.
     */
    protected ListenerKeyBackEditText snapEditText;
    SquareToolEnhanceView enhanceView;
    protected InputMethodManager inputManager;
    /**
     * Inflated once in initBackDialog and reused; onBackImpl builds a fresh backDialog around it
     * on each back press.
     */
    private View backDialogView;
    private Dialog backDialog;
    /**
     * Top margin (163dp) given to the snap edit text in initSnapBar.
     */
    protected int snapTopMargin;
    protected FrameLayout snapLayout;
    /**
     * 50dp, the translationY that animatePanels moves the top bar and ad banner by when a short
     * panel opens; opening and closing calls must use the same offset so the bars return to 0.
     */
    protected int smallOffset;
    protected KeyboardLayout keyboardLayout;
    /**
     * 115dp, used instead of smallOffset for the tall panels (frames, borders, stickers) and for
     * text editing.
     */
    protected int slideOffset;
    public RelativeLayout rootLayout;
    /**
     * Parent of the leak, bg leak and bg group panels, which take FrameLayout params with bottom
     * gravity; the other panels go into rootLayout with RelativeLayout rules.
     */
    public FrameLayout frameRoot;
    private SquareUILidowFilterView filterView;
    View switchView;
    LinearLayout adBanner;

    protected View contrastView;

    /**
     * Message view that failDownloading shows for two seconds.
     */
    private View downloadFailToast;

    /**
     * Only TOP makes onCreate add a banner; getEadType returns TOP in this class.
     */
    public enum EADEnum {
        TOP,
        BOTTOM,
        NOAD,
    }

    private SquareCommonBarView commonBarView;
    /**
     * initView points borderSeekBar and blurSeekBar at the same SeekBar, so the mosaic and blur
     * controls share one widget; effectMode records which one configured it last.
     */
    SeekBar borderSeekBar;
    SeekBar blurSeekBar;
    /**
     * Boxed Boolean that onBitmapLoaded unboxes, so it must be non-null by then; onCreate sets it
     * to false on its normal path.
     */
    private Boolean startFlag;

    private View topBack;

    protected FrameLayout imageContainer;
    protected SquareMainView mainView;
    protected int screenHeight;
    private SquareScaleView scaleView;
    /**
     * Source of the current picture; replaced when shape, remove, enhance or result-path edits are
     * applied, and passed to the shape activity.
     */
    protected Uri imageUri;
    SquareLeakView leakView;
    SquareBgLeakView bgLeakView;
    /**
     * The picture shown in mainView. Crop, shape, remove and enhance results replace it; the
     * replacing paths that recycle the old one do so only when the new bitmap is a different
     * object.
     */
    protected Bitmap bitmap;
    SquareBgGroupView bgGroupView;
    private Bitmap cacheBitmap;
    protected LibSquareBottomBar bottomBar;
    protected Topbar topBar;
    private SquareEditBarView editBarView;
    private SquareViewStickerBarView stickerBarView;
    private SquareOnlineFrameView onlineFrameView;
    private SquareBorderOnlineView borderOnlineView;

    /**
     * Last result Uri from remove, shape or the result-path request; cleared before remove and
     * shape start and copied into imageUri when its bitmap is applied.
     */
    private Uri resultUri;

    /**
     * Remove confirmation dialog, kept so its own buttons can dismiss it.
     */
    Dialog dialog;
    /**
     * Source for the blur background. It starts as the same object as bitmap and can be replaced
     * by a gallery pick; the recycle paths compare it with bitmap so the shown picture is not
     * recycled through this alias.
     */
    private Bitmap blurSource;
    /**
     * Full-screen overlay created by showRemoveBar and shown while a reward ad is pending; Back
     * hides it before anything else remove-related.
     */
    BoxSquareLoadindAdView loadingAdView;
    /**
     * Set by onAdEarn and read in onAdColse: the remove result is applied only when it is true at
     * close time.
     */
    private boolean adEarned;

    /**
     * Guards the one-time load in onResume; it is set before the asynchronous crop starts, so a
     * second onResume during loading does not start another.
     */
    private boolean bitmapLoaded = false;
    /**
     * Replaced in onResume by MemoryUtils.getCacheSize before the load and passed to the shape
     * activity as "bitmap_size".
     */
    protected int maxSize = 1080;
    /**
     * Render made for sharing; recycled before each new render and in onDestroy.
     */
    protected Bitmap outputBitmap = null;
    /**
     * True while a panel or editor is open; onKeyDown then closes panels instead of showing the
     * exit dialog.
     */
    public boolean editingMode = false;
    /**
     * Running product of the zoom steps applied in onSizeChange, starting at 1.
     */
    private float zoomScale = 1.0F;

    /**
     * Blur SeekBar value 0..100; applyBlurBackground gets progress/100 and uses level*55 as
     * radius, so the default 20 gives level 0.2 and radius 11.
     */
    int blurProgress = 20;
    /**
     * Mosaic SeekBar value 0..10 (its max); applyMosaic raises anything under 2 to 2.
     */
    int mosaicSize = 2;
    /**
     * 1 after a blur background, 2 after a mosaic, 0 after a picture, color or gradient
     * background; showFrameOrTools reads 1 to know the shared SeekBar was the blur bar.
     */
    int effectMode = 0;
    /**
     * Copy of applyMosaic's isSticker flag, read in the mosaic callback to decide whether to push
     * the intensity to mainView.
     */
    boolean mosaicEnabled = false;

    private String filterName = "";
    private String shotName = "";
    /**
     * "local" for asset frames, the group name for online frames, empty after choosing no frame;
     * reported as "FrameUse" on share when non-empty.
     */
    private String frameName = "";
    private String bgName = "";
    /**
     * Toggled by common tool 4 between shadow 15 and shadow 0.
     */
    private boolean shadowOn = false;
    /**
     * True once the blur bar has been opened from the common bar; a further blur tap with a
     * blurSource then opens the gallery instead.
     */
    private boolean blurBarShown = false;
    /**
     * Longest side of the mosaic source divided by 9, stored by the mosaic callback and pushed
     * again when common tool 6 opens.
     */
    private int mosaicIntensity = 0;

    /**
     * Position of the last chosen filter, handed to each new filter view so it reopens on that
     * item.
     */
    int filterIndex = 0;

    /**
     * Observed in initView: switchView is selected while the value is false.
     */
    private MutableLiveData<Boolean> squareState = new MutableLiveData<>();
    boolean frameSelected = false;
    /**
     * Observed in onCreate: true shows the contrast button, false hides it.
     */
    private MutableLiveData<Boolean> frameState = new MutableLiveData<>();
    /**
     * Toggled by common tool 5 and passed to mainView.setIsOverlay.
     */
    private boolean overlayOn = false;

    /**
     * Recomputed by refreshImageLayout and the scale bar as aspectRatio == 1 and flipped by
     * toggleSquareRatio, then published through squareState.
     */
    boolean squareRatio = true;
    /**
     * Canvas width divided by height; refreshImageLayout sizes mainView from it whenever a panel
     * changes the available height.
     */
    private float aspectRatio = 1.0f;

    /**
     * Height available to the canvas: screenHeight minus imageContainer's top and bottom margins,
     * recomputed each time a panel changes those margins.
     */
    protected int canvasHeight = 720;
    /**
     * Placeholder overwritten in initView with the real screen width.
     */
    protected int screenWidth = 720;
    /**
     * When true the bg group panel opens with its SeekBar at blurProgress, otherwise at 0; picking
     * a non-blur background clears it.
     */
    boolean useBlurBg = true;
    /**
     * Reported as "BgUse" on share: "bg_<name>", "color", "gradient", "blur" or "select"; empty
     * means nothing is reported.
     */
    protected String bgTag = "";
    /**
     * Toggled by common tool 1 and pushed to mainView; other paths set mainView's flag to false
     * without changing this field.
     */
    private boolean strawable = false;
    /**
     * Milliseconds used by slideInView and animatePanels.
     */
    int animDuration = 150;
    /**
     * Set when a share render starts and cleared in onResume, so a second share tap before
     * returning to this screen is ignored.
     */
    protected boolean saving = false;

    /**
     * Frame currently on mainView; the name "ori" marks the no-frame choice, which
     * onFrameItemClicked reads to set frameSelected.
     */
    protected SquareFrameRes currentFrame = null;

    /**
     * Given to each SquareOnlineFrameView created by onFrameItemClicked.
     */
    private FrameOnlineListener frameListener = new FrameOnlineListener() {
        @Override
        public void onDownloadStart() {
            showDownloadAnim();
        }

        @Override
        public void onDownloadEnd() {
            hideDownloadAnim();
        }

        @Override
        public void onFrameSelected(SquareOnlineGroupFrameRes frame, int pos) {
            // A null frame is ignored. Local frames come from the group's asset list; others are
            // built from files under the app's external files directory.
            if (frame != null) {
                frameSelected = true;
                frameState.setValue(frameSelected);
                if (frame.isLocalRes()) {
                    applyLocalFrame(frame, pos);
                } else {
                    applyOnlineFrame(frame, pos);
                }
            }
        }

        @Override
        public void failDownloading() {
            hideDownloadAnim();
            // Posted to the UI thread; while the message is already visible further failures are
            // ignored, otherwise it shows and hides itself after 2000 ms.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (downloadFailToast.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    downloadFailToast.setVisibility(View.VISIBLE);
                    downloadFailToast.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            downloadFailToast.setVisibility(View.GONE);
                        }
                    }, 2000L);
                }
            });
        }

        @Override
        public void onFrameAlphaChanged(int value) {
            if (mainView != null) {
                mainView.setFrameAlpha(value);
            }
        }

        @Override
        public void onFrameHueChanged(int value) {
            if (mainView != null) {
                mainView.setFrameHue(value);
            }
        }

        @Override
        public void onFrameSizeChanged(int value) {
            if (mainView != null) {
                mainView.setFrameSize(value);
            }
        }

        @Override
        public void onNoFrameClick() {
            frameSelected = false;
            frameState.setValue(frameSelected);
            // A SquareFrameRes named "ori" is applied as the no-frame marker, and frameName is
            // cleared so sharing reports no frame.
            SquareFrameRes frame = new SquareFrameRes();
            frame.setName("ori");
            currentFrame = frame;
            mainView.setFrame(frame);
            frameName = "";
            FrameEventLogger.logFrameViewBtnClick("frame_none");
        }

        @Override
        public void onSureClick() {
            // frameState goes false before the teardown so the contrast button hides; the bars
            // translate back from -slideOffset, the offset the frame panel slid them by.
            frameSelected = false;
            frameState.setValue(frameSelected);
            editingMode = false;
            hideAllPanels();
            animatePanels(-slideOffset, 0);
        }
    };

    /**
     * Non-null while the remove tool is open; hideAllPanels detaches and nulls it, and onKeyDown
     * checks whether it still has a parent to route Back.
     */
    RemoveView removeView = null;
    /**
     * Passed to RemoveView.setAdMode; when true a remove result waits for a reward ad before it is
     * applied.
     */
    protected boolean adEnabled = true;
    MyDoodleView doodleView = null;
    /**
     * Re-entry guard for onPaintItemClick, cleared on every exit from that method.
     */
    private boolean paintBusyFlag = false;
    /**
     * Passed to showAdWithTimeout when the remove tool returns a result; the result is applied
     * only in onAdColse, and only if onAdEarn fired first.
     */
    private RewardAdManager.RewardAdListener adListener = new RewardAdManager.RewardAdListener() {
        @Override
        public void onAdTimeOut() {
            if (loadingAdView != null && loadingAdView.isShow()) {
                loadingAdView.hide();
                showAdNotReadyTip();
            }
        }

        @Override
        public void showFail(int errorCode) {
            if (loadingAdView != null) {
                loadingAdView.hide();
            }
        }

        @Override
        public void showSucc() {
            // adEarned is cleared here, so a later close applies the remove result only if
            // onAdEarn fires after this call.
            RewardAdManager rewardAdManager = getAdManager();
            if (rewardAdManager != null) {
                rewardAdManager.showAd(SquarePicActivity.this, null);
            }
            adEarned = false;
            if (loadingAdView != null) {
                loadingAdView.hide();
            }
        }

        @Override
        public void reloadAd() {
            if (loadingAdView != null) {
                loadingAdView.show();
            }
        }

        @Override
        public void onAdEarn() {
            adEarned = true;
        }

        @Override
        public void onAdColse() {
            if (loadingAdView != null) {
                loadingAdView.hide();
            }
            // The remove view's image replaces bitmap only when it is a different, unrecycled
            // bitmap; otherwise the current bitmap is re-applied. Without an earned reward the
            // result is dropped and a tip shown.
            if (adEarned && removeView != null) {
                if (resultUri != null) {
                    imageUri = resultUri;
                }
                Bitmap editBmp = removeView.getImage();
                if (editBmp != null && editBmp != bitmap && !editBmp.isRecycled()) {
                    bitmap = editBmp;
                }
                mainView.setPictureImageBitmapWithAdjustEffect(bitmap);
                hideAllPanels();
            } else {
                showAdNotFinishedTip();
            }
        }
    };
    /**
     * True between showDownloadAnim and hideDownloadAnim; Back hides the animation first while it
     * is set, and onResume clears it.
     */
    boolean downloading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById in the init methods
        // reads it.
        setContentView(R.layout.square_activity_size);

        // initView finds mainView and the bars; initSnapBar and initTextEditor then read child
        // views of mainView, so they must run after it.
        initView();
        initSnapBar();
        initBackDialog();

        contrastView = findViewById(R.id.iv_contract);
        contrastView.setVisibility(View.GONE);
        // Holding the button hides the frame and releasing shows it again; returning true from
        // ACTION_DOWN is what keeps ACTION_UP coming to this listener.
        contrastView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mainView.setFrameVisible(false);
                    FrameEventLogger.logFrameViewBtnClick("frame_contrast");
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mainView.setFrameVisible(true);
                }
                return true;
            }
        });
        frameState.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean hasFrame) {
                if (hasFrame) {
                    contrastView.setVisibility(View.VISIBLE);
                } else {
                    contrastView.setVisibility(View.GONE);
                }
            }
        });
        // Publishing the initial value syncs the contrast button with frameSelected right away,
        // before any frame is chosen.
        frameState.setValue(frameSelected);
        downloadFailToast = findViewById(R.id.res_download_fail_toast);
        downloadFailToast.setVisibility(View.GONE);
        // 50dp and 115dp in pixels; e.g. at density 3 these are 150 and 345.
        smallOffset = DisplayUtils.dpToPx(this, 50);
        slideOffset = DisplayUtils.dpToPx(this, 115);
        initTextEditor("SquareLite");
        DoodleDataManager.getInstance(getApplicationContext()).refreshData();

        Intent intent = getIntent();
        // The picture Uri is read from "SelectPicturePath", then "uri"; with neither the activity
        // shows a toast, finishes and returns before any further setup.
        imageUri = intent.getParcelableExtra("SelectPicturePath");
        if (imageUri == null) {
            imageUri = intent.getParcelableExtra("uri");
        }
        if (imageUri == null) {
            Toast.makeText(getApplicationContext(), "load image failed", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        String uriString = imageUri.toString();
        if (!TextUtils.isEmpty(uriString) && uriString.startsWith("/storage/")) {
            File file = new File(uriString);
            imageUri = Uri.fromFile(file);
        }

        // Any Throwable from this block, including the class lookup, is swallowed so banner setup
        // cannot abort creation; a banner is added only for EADEnum.TOP.
        try {
            Class.forName("android.os.AsyncTask");
            EADEnum eadType = getEadType();
            if (eadType == EADEnum.TOP) {
                addBannerAd(adBanner);
            }
        } catch (Throwable e) {
        }
        // With startFlag false, onBitmapLoaded later passes true to setSquareRatioAndUpdate.
        setStartFlag(false);
    }

    @Override
    protected void onDestroy() {
        // Panels are torn down first so their views release their resources. bitmap is recycled
        // before blurSource; when both are the same object the isRecycled check then skips the
        // second recycle.
        hideAllPanels();
        mainView.resetAll();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
        if (cacheBitmap != null) {
            if (!cacheBitmap.isRecycled()) {
                cacheBitmap.recycle();
            }
            cacheBitmap = null;
        }
        if (outputBitmap != null) {
            if (!outputBitmap.isRecycled()) {
                outputBitmap.recycle();
            }
            outputBitmap = null;
        }
        if (blurSource != null && !blurSource.isRecycled()) {
            blurSource.recycle();
            blurSource = null;
        }

        if (stickerBarView != null) {
            stickerBarView.onDestroy();
            stickerBarView = null;
        }

        super.onDestroy();
    }

    /**
     * Flips the straw flag and redraws mainView so the change shows at once.
     */
    private void toggleStrawable() {
        strawable = !strawable;
        mainView.setStrawable(strawable);
        mainView.invalidate();
    }

    /**
     * Margins of 170dp bottom and 65dp top leave screenHeight − 235dp for the canvas, e.g. 2200 −
     * 705 = 1495 px at density 3. The edit bar is reused if it still exists and reports back
     * through the SizeEditBarListener methods.
     */
    private void showEditBar() {
        if (editBarView != null) {
            hideAllPanels();
        }

        animatePanels(0, -smallOffset);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
        layoutParams.bottomMargin = DisplayUtils.dpToPx(this, 170);
        layoutParams.topMargin = DisplayUtils.dpToPx(this, 65);
        canvasHeight = screenHeight - DisplayUtils.dpToPx(this, 235);
        refreshImageLayout();

        if (editBarView == null) {
            editBarView = new SquareEditBarView(SquarePicActivity.this);
            editBarView.setOnSizeEditBarViewListener(SquarePicActivity.this);
        }

        rootLayout.addView(editBarView);

        RelativeLayout.LayoutParams barParams = (RelativeLayout.LayoutParams) editBarView.getLayoutParams();
        if (barParams == null) {
            barParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    /**
     * A new filter view is built on each open, starting at filterIndex; it uses the same
     * 170dp/65dp margins as the edit bar and slides the top bars up by smallOffset.
     */
    private void showFilterBar() {
        if (filterView != null) {
            hideAllPanels();
        }
        editingMode = true;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
        layoutParams.bottomMargin = DisplayUtils.dpToPx(this, 170);
        layoutParams.topMargin = DisplayUtils.dpToPx(this, 65);
        canvasHeight = screenHeight - DisplayUtils.dpToPx(this, 235);
        refreshImageLayout();
        animatePanels(0, -smallOffset);
        filterView = new SquareUILidowFilterView(SquarePicActivity.this, filterIndex);
        filterView.setTitleVisiblie(0);
        filterView.setOnSquareUiFilterToolBarViewListener(new SquareUILidowFilterView.FilterBarListener() {
            @Override
            public void onFilterClose() {
                hideAllPanels();
                animatePanels(-smallOffset, 0);
            }

            @Override
            public void onFilterSelected(WBRes res, int position, int adState, String adUrl) {
                // filterIndex is saved first so the next filter view opens on this item; the
                // FilterUsageReporter is constructed for its side effect and not kept.
                filterIndex = position;
                new FilterUsageReporter(SquarePicActivity.this, adState, adUrl);
                mainView.setFilter((FilterRes) res, new FilterCallback() {
                    @Override
                    public void onFinish() {

                    }
                });
            }
        });
        rootLayout.addView(filterView);

        RelativeLayout.LayoutParams barParams = (RelativeLayout.LayoutParams) filterView.getLayoutParams();
        if (barParams == null) {
            barParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    /**
     * Closes open panels, slides the bars by slideOffset and adds a text sticker; the text
     * editor's finish callback slides them back.
     */
    private void showTextBar() {
        hideAllPanels();
        animatePanels(0, -slideOffset);
        textEditor.addSticker();
    }

    /**
     * Runs a common-bar tap by index: 0 resets to a white background, 1 toggles straw picking, 2
     * opens the blur bar or the gallery, 4 toggles shadow, 5 toggles overlay, 6 applies a mosaic.
     * Other indices only hide the shared SeekBar and set bgName, which every tap sets to
     * "Common_<index>".
     */
    private void showFrameOrTools(int groupIndex) {
        // A visible shared SeekBar, whether blur or mosaic, is hidden. blurBarShown records that
        // it was visible as the blur bar, so a second tap on blur can open the gallery.
        if (blurSeekBar != null && blurSeekBar.getVisibility() == View.VISIBLE) {
            blurBarShown = effectMode == 1;
            blurSeekBar.setVisibility(View.GONE);
            if (commonBarView != null) {
                commonBarView.setImgAddVisible(true);
            }
        } else {
            blurBarShown = false;

            if (commonBarView != null) {
                commonBarView.setImgAddVisible(false);
            }
        }
        if (borderSeekBar != null && borderSeekBar.getVisibility() == View.VISIBLE) {
            borderSeekBar.setVisibility(View.GONE);
            if (commonBarView != null) {
                commonBarView.setImgAddVisible(false);
            }
        }
        bgName = "Common_" + String.valueOf(groupIndex);
        // Index 0 is checked on its own, outside the else-if chain below, so it only resets the
        // background.
        if (groupIndex == 0) {
            resetBackground();
        }
        if (groupIndex == 1) {
            toggleStrawable();
        } else if (groupIndex == 2) {
            mainView.setStrawable(false);
            // A tap on blur while the blur bar was just shown and blurSource exists starts a
            // gallery pick under request 3, read back in onActivityResult; if no app can handle it
            // the tap does nothing.
            if (blurSource != null && (blurBarShown)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(intent, 3);
                    return;
                } catch (ActivityNotFoundException e) {
                    return;
                }
            }
            // First tap on blur: the bar is marked shown and the add-image button appears before
            // showBlurBar configures the SeekBar.
            blurBarShown = true;
            if (commonBarView != null) {
                commonBarView.setImgAddVisible(true);
            }
            showBlurBar();
        } else if (groupIndex == 4) {
            mainView.setStrawable(false);
            mosaicEnabled = false;
            // Shadow alternates between strength 15 and 0 on each tap.
            if (!shadowOn) {
                mainView.setShadow(15);
                shadowOn = true;
            } else {
                mainView.setShadow(0);
                shadowOn = false;
            }
        } else if (groupIndex == 5) {
            mainView.setStrawable(false);
            overlayOn = !overlayOn;
            mainView.setIsOverlay(overlayOn);
        } else if (groupIndex == 6) {
            // A mosaic is first built with size 2, then showMosaicBar rebuilds it with mosaicSize;
            // setMosaicIntensity gets the field's current value, which the mosaic callback
            // overwrites when it runs.
            applyMosaic(2, bitmap, true, false);
            mainView.setStrawable(false);
            showMosaicBar();
            mainView.setMosaicIntensity(mosaicIntensity);
            mainView.setShadow(0);
            shadowOn = false;
        }
    }

    /**
     * Opens the canvas ratio bar with the shared 170dp/65dp margins; the view is built with the
     * current aspectRatio so it can show the active choice.
     */
    private void showScaleBar() {
        if (scaleView != null) {
            hideAllPanels();
        }
        animatePanels(0, -smallOffset);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
        layoutParams.bottomMargin = DisplayUtils.dpToPx(this, 170);
        layoutParams.topMargin = DisplayUtils.dpToPx(this, 65);
        canvasHeight = screenHeight - DisplayUtils.dpToPx(this, 235);
        refreshImageLayout();
        scaleView = new SquareScaleView(this, aspectRatio);
        scaleView.setListener(new SquareScaleView.ScaleListener() {

            @Override
            public void onScaleFinish() {
                animatePanels(-smallOffset, 0);
                hideAllPanels();
            }

            @Override
            public void onScaleChanged(float scale) {
                if (mainView == null) {
                    return;
                }
                // Width-to-height ratio of the free canvas area, e.g. 1080 / 1495 ≈ 0.72, used to
                // decide which side limits the fit.
                float canvasWScale = ((float) screenWidth) / canvasHeight;
                // -1 means the picture's own ratio: a 4000×3000 bitmap gives 1.333. If the bitmap
                // is missing or recycled the value stays -1.
                if (scale == -1) {

                    if (bitmap != null && !bitmap.isRecycled()) {

                        scale = (float) bitmap.getWidth() / bitmap.getHeight();
                    }
                }
                if (scale == 1.0f) {
                    squareRatio = true;
                } else {
                    squareRatio = false;
                }
                squareState.setValue(squareRatio);
                aspectRatio = scale;
                int width = 1;
                int height = 1;
                // Wider than the area: full width, height from the ratio. Otherwise full height:
                // with scale 0.75, screenWidth 1080 and canvasHeight 1400 (0.771), height is 1400
                // and width 1050.
                if (scale > canvasWScale) {
                    width = screenWidth;
                    height = (int) (width / scale);
                } else {
                    height = canvasHeight;
                    width = (int) (height * scale);
                }
                float bitmapRatio = 1;
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmapRatio = (float) bitmap.getWidth() / bitmap.getHeight();
                }
                // The horizontal flag follows the picture's orientation, not the chosen ratio, and
                // decides which side resizeImageView keeps exact.
                resizeImageView(width, height, bitmapRatio > 1);
                mainView.setDisplayType2(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            }
        });
        // An empty click listener makes the panel clickable, so taps on its blank areas stop at it
        // instead of reaching views beneath.
        scaleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The panel is 165dp high, full screen width and pinned to the bottom of rootLayout.
        int height = DisplayUtils.dpToPx(this, 165);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scaleView.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        params.width = DisplayUtils.getScreenWidth(this);
        params.height = height;
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        scaleView.setLayoutParams(params);
        rootLayout.addView(scaleView);
    }

    /**
     * Clears straw, shadow and mosaic, and records white in mainView.backgroundColor as well as
     * drawing it.
     */
    private void resetBackground() {
        mainView.setStrawable(false);
        mainView.setShadow(0);
        mainView.setMosaicIntensity(0);
        shadowOn = false;
        ColorDrawable dr = new ColorDrawable(Color.WHITE);
        mainView.backgroundColor = Color.WHITE;
        mainView.setSquareBackground(dr);
    }

    /**
     * Writes the enhanced result as PNG and, on success, makes it the current picture and
     * imageUri. A progress dialog stays up until either callback runs; on error the enhance view
     * is removed but bitmap is unchanged.
     */
    private void saveEnhancedBitmap(final Bitmap bitmap) {
        showProcessDialog();
        ImageSaver.init(getApplicationContext());
        ImageSaver imageCacheSaver1 = ImageSaver.getInstance();
        // The file is <external files>/square_cache/cache.png; the folder is created if missing,
        // and every save overwrites the same file.
        String path = getExternalFilesDir(null).getAbsolutePath();
        path += File.separator + "square_cache";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        String fPath = path + File.separator + "cache.png";
        imageCacheSaver1.saveBitmap(getApplicationContext(), bitmap, fPath, Bitmap.CompressFormat.PNG);
        imageCacheSaver1.setSaveCallback(new SaveCallback() {
            @Override
            public void onSuccess(Uri uri) {
                dismissProcessDialog();
                // The old picture is recycled only when the new bitmap is live and a different
                // object, so the same bitmap is never recycled and then shown.
                if (bitmap != null && !bitmap.isRecycled() && bitmap != SquarePicActivity.this.bitmap) {
                    SquarePicActivity.this.bitmap.recycle();
                    SquarePicActivity.this.bitmap = null;
                }
                SquarePicActivity.this.bitmap = bitmap;
                imageUri = uri;
                mainView.setPictureImageBitmapWithAdjustEffect(SquarePicActivity.this.bitmap);
                if (enhanceView != null && enhanceView.getParent() != null) {
                    ((ViewGroup) enhanceView.getParent()).removeView(enhanceView);
                }
                enhanceView = null;
                hideAllPanels();
            }

            @Override
            public void onError(Exception e) {
                dismissProcessDialog();
                if (enhanceView != null && enhanceView.getParent() != null) {
                    ((ViewGroup) enhanceView.getParent()).removeView(enhanceView);
                }
                enhanceView = null;
            }
        });

        // execute() comes last, after the callback is registered.
        imageCacheSaver1.execute();
    }

    /**
     * Builds the blur background: hue is reset, blurSource falls back to bitmap, a copy is scaled
     * with 400×400 (retried with 200×200 if that gives nothing), blurred with radius level*55
     * unless level is 0, then set as a dithered drawable. Level 0 therefore shows the scaled copy
     * unblurred, e.g. level 0.2 gives radius 11. Any exception leaves the previous background.
     */
    private void applyBlurBackground(float level) {
        try {
            mainView.setHueValue(0);
            mainView.tintBackground();
            mainView.setStrawable(false);

            if (blurSource == null || blurSource.isRecycled()) {
                blurSource = bitmap;
            }
            Bitmap sourceCopy = BitmapScaler.scale(blurSource, 400, 400);
            if (sourceCopy == null || sourceCopy.isRecycled()) {
                try {
                    sourceCopy = BitmapScaler.scale(blurSource, 200, 200);
                } catch (Exception e) { }
            }
            if (level != 0 && sourceCopy != null && !sourceCopy.isRecycled()) {
                int radius = (int) (level * 55);
                try {
                    sourceCopy = BitmapBlur.blur(sourceCopy, radius, true);
                } catch (Exception e) {
                }
            }
            if (sourceCopy != null && !sourceCopy.isRecycled()) {
                BitmapDrawable dr = new BitmapDrawable(getResources(), sourceCopy);
                dr.setDither(true);
                mainView.setSquareBackground(dr);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows the shared SeekBar as the blur control (max 100, at blurProgress) when the common bar
     * exists, then applies the current blur at once in every case.
     */
    private void showBlurBar() {
        if (blurSource != null && commonBarView != null) {
            commonBarView.setBlurImage(blurSource);
        }

        if (commonBarView != null) {
            blurSeekBar.setVisibility(View.VISIBLE);
            blurSeekBar.setMax(100);
            blurSeekBar.setProgress(blurProgress);
            blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                    blurProgress = seekBar.getProgress();
                    float level = (float) seekBar.getProgress() / 100;
                    applyBlurBackground(level);
                    effectMode = 1;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    float level = (float) seekBar.getProgress() / 100;
                    if (level == 0) {
                        applyBlurBackground(level);
                    }
                    effectMode = 1;
                }
            });

        }
        float level = (float) blurProgress / 100;
        applyBlurBackground(level);
        effectMode = 1;
    }

    /**
     * Takes the frame at itemIndex from the group's list and loads it from assets; a bad index or
     * a non-SquareFrameRes item throws, is swallowed, and leaves the previous frame.
     */
    private void applyLocalFrame(SquareOnlineGroupFrameRes onlineFrameRes, int itemIndex) {
        try {
            SquareFrameRes res = (SquareFrameRes) onlineFrameRes.getFrameBorderResList().get(itemIndex);
            res.setContext(getApplicationContext());
            res.setImageType(WBRes.LocationType.ASSERT);
            currentFrame = res;
            mainView.setFrame(res);
            frameName = "local";
            FrameEventLogger.logFrameMainClick("local");
        } catch (Exception e) {

        }
    }

    /**
     * Builds an online frame from files under <external files>/frame/<uniqid>/<NN>/, one PNG per
     * side and corner. The old frame is cleared first, so if a later step throws no frame remains.
     */
    private void applyOnlineFrame(SquareOnlineGroupFrameRes onlineFrameRes, int itemIndex) {
        try {
            mainView.setFrame(null);
            SquareFrameRes res = new SquareFrameRes();
            res.setImageType(WBRes.LocationType.ONLINE);
            // Item numbers are 1-based with two digits: index 0 gives "01", index 11 gives "12";
            // the name becomes "<uniqid>_01".
            int number = itemIndex + 1;
            String path = getExternalFilesDir(null).getAbsolutePath();
            path += File.separator + "frame" + File.separator + onlineFrameRes.getUniqid() + File.separator + String.format(Locale.US, "%02d", number);
            res.setTopUri(path + File.separator + "t.png");
            res.setBottomUri(path + File.separator + "b.png");
            res.setLeftUri(path + File.separator + "l.png");
            res.setRightUri(path + File.separator + "r.png");
            res.setLeftTopCornorUri(path + File.separator + "l-t.png");
            res.setLeftBottomCornorUri(path + File.separator + "l-b.png");
            res.setRightTopCornorUri(path + File.separator + "r-t.png");
            res.setRightBottomCornorUri(path + File.separator + "r-b.png");
            res.setContext(getApplicationContext());
            res.setName(onlineFrameRes.getUniqid() + "_" + String.format("%02d", number));
            currentFrame = res;
            mainView.setFrame(res);
            frameName = onlineFrameRes.getName();
            FrameEventLogger.logFrameMainClick(frameName);
        } catch (Exception e) {

        }
    }

    /**
     * Turns the shared SeekBar into the mosaic size control (0..10); only release rebuilds the
     * mosaic, and the current size is applied immediately.
     */
    private void showMosaicBar() {
        if (commonBarView != null) {
            borderSeekBar.setVisibility(View.VISIBLE);
            borderSeekBar.setMax(10);
            borderSeekBar.setProgress(mosaicSize);
            borderSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                    mosaicSize = seekBar.getProgress();
                    applyMosaic(mosaicSize, bitmap, true, false);
                    effectMode = 2;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }
            });
        }

        applyMosaic(mosaicSize, bitmap, true, false);
        effectMode = 2;
    }

    /**
     * Maps a bottom-bar tab value to a tool; each case reports its module name, most also clear
     * straw picking and hide the ratio switch. editingMode is set true after every case, including
     * unknown values.
     */
    protected void onToolSelected(int tabValue) {
        switch (tabValue) {
            case 1:
                reportModule("canvas");
                mainView.setStrawable(false);
                showScaleBar();
                switchView.setVisibility(View.GONE);
                break;
            case 2:
                reportModule("blur");
                float level = (float) blurProgress / 100;
                applyBlurBackground(level);
                effectMode = 1;

                useBlurBg = true;
                showBgGroup();
                switchView.setVisibility(View.GONE);
                break;
            case 3:
                reportModule("bg");
                mainView.setStrawable(false);
                showBgGroup();
                switchView.setVisibility(View.GONE);
                break;
            case 4:
                reportModule("leak");
                showLeakBar();
                switchView.setVisibility(View.GONE);
                break;
            case 5:
                reportModule("filter");
                mainView.setStrawable(false);
                showFilterBar();
                switchView.setVisibility(View.GONE);
                break;
            case 6:
                reportModule("sticker");

                SquarePicActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mainView.setStrawable(false);
                        onStickerItemClicked();
                        switchView.setVisibility(View.GONE);
                    }
                });
                break;
            case 7:
                reportModule("edit");
                mainView.setStrawable(false);
                showEditBar();
                switchView.setVisibility(View.GONE);
                break;
            case 8:
                reportModule("text");
                mainView.setStrawable(false);
                showTextBar();
                switchView.setVisibility(View.GONE);
                break;
            case 9:
                reportModule("crop");
                showCropView();
                break;
            case 16:
                reportModule("frame");
                onFrameItemClicked();
                switchView.setVisibility(View.GONE);
                break;
            case 17:
                try {
                    reportModule("adjust");
                    hideAllPanels();
                    // AdjustActivity reads the picture from SwapBitmap; its RESULT_OK under
                    // request 17 makes onActivityResult apply an adjust filter.
                    SwapBitmap.setBitmap(bitmap);
                    Intent adjustIntent = new Intent(SquarePicActivity.this, AdjustActivity.class);
                    adjustIntent.putExtra("OnSrcBitmapEdit", true);
                    startActivityForResult(adjustIntent, 17);
                } catch (Exception e) {

                }
                break;
            case 18:
                reportModule("border");
                showBorderBar();
                switchView.setVisibility(View.GONE);
                break;
            case 19:
                try {
                    reportModule("shape");
                    hideAllPanels();
                    resultUri = null;
                    // The shape activity gets the picture through SwapBitmap, plus
                    // imageUri and maxSize. Its result under request 18 is read back from
                    // SwapBitmap.
                    SwapBitmap.setBitmap(bitmap);
                    Intent mainIntent = new Intent(SquarePicActivity.this, SquareShapeBlurActivity.class);
                    mainIntent.putExtra("uri", imageUri);
                    mainIntent.putExtra("bitmap_size", maxSize);
                    startActivityForResult(mainIntent, 18);
                } catch (Exception e) {

                }
                break;
            case 20:
                reportModule("popular");
                showCommonBar();
                switchView.setVisibility(View.GONE);
                break;
            case 21:
                reportModule("effect");
                showLeakBgBar();
                switchView.setVisibility(View.GONE);
                break;
            case 22:
                reportModule("remove");

                showRemoveBar();
                break;
            case 23:
                showToolsBar();
                break;
            case 24:
                reportModule("snap");

                // false means a new snap, so toggleBarrage clears any leftover text.
                toggleBarrage(false);
                break;
            case 25:
                reportModule("paint");
                onPaintItemClick();
                break;
            default:
                break;
        }
        editingMode = true;
    }

    /**
     * Called from the load in onResume. bitmap and blurSource become the same object, a blur
     * background at blurProgress is drawn, and the ratio is set. With startFlag false the argument
     * is true, so toggleSquareRatio fits the canvas to the picture's own ratio and leaves
     * squareRatio false.
     */
    protected void onBitmapLoaded(Bitmap load) {
        mainView.setPictureImageBitmap(load);
        mainView.setSizeScaleEnable(true);
        bitmap = load;
        blurSource = load;
        bitmapLoaded = true;
        float level = (float) blurProgress / 100;
        applyBlurBackground(level);
        setSquareRatioAndUpdate(startFlag ? false : true);
    }

    /**
     * Passes true so the text loaded from the tapped snap is kept.
     */
    public void showBarrageBar() {
        toggleBarrage(true);
    }

    /**
     * Opens the common tools bar (165dp, bottom-aligned, 170dp/65dp margins). blurSource is
     * pointed back to bitmap each time it opens, and taps go to showFrameOrTools.
     */
    protected void showCommonBar() {
        if (commonBarView != null) {
            hideAllPanels();
        }
        animatePanels(0, -smallOffset);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
        layoutParams.bottomMargin = DisplayUtils.dpToPx(this, 170);
        layoutParams.topMargin = DisplayUtils.dpToPx(this, 65);
        canvasHeight = screenHeight - DisplayUtils.dpToPx(this, 235);
        refreshImageLayout();
        commonBarView = new SquareCommonBarView(this);
        commonBarView.findViewById(R.id.favorite_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animatePanels(-smallOffset, 0);
                hideAllPanels();
            }
        });
        commonBarView.setOnCommonClickedListener(new SquareCommonBarView.OnCommonClickedListener() {
            @Override
            public void onCommonClicked(int index) {
                showFrameOrTools(index);
            }
        });
        editingMode = true;
        blurSource = bitmap;
        commonBarView.setBlurImage(blurSource);
        commonBarView.setImgAddVisible(false);
        int height = DisplayUtils.dpToPx(this, 165);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) commonBarView.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        params.width = DisplayUtils.getScreenWidth(this);
        params.height = height;
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        commonBarView.setLayoutParams(params);
        rootLayout.addView(commonBarView);
    }

    /**
     * Color picker callback: replaces the background with a flat color drawable.
     */
    @Override
    public void onColorChange(int mColor) {
        ColorDrawable dr = new ColorDrawable(mColor);
        mainView.setSquareBackground(dr);
    }

    /**
     * Returns null in this class; every caller checks for null, so the reward ad steps are skipped
     * unless a subclass supplies a manager.
     */
    protected RewardAdManager getAdManager() {
        return null;
    }

    protected NativeAdManager getNativeManager() {
        return null;
    }

    protected RewardAdManager getRewardManager() {
        return null;
    }

    /**
     * Only RESULT_OK results are handled, by request code. The shape branch can return without
     * reaching super; the other branches fall through to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            mainView.setStrawable(false);
            switch (requestCode) {
                case 17:
                    try {
                        showProcessDialog();
                        // The adjust filter comes from AdjustFilterFactory and is applied to
                        // mainView; the progress dialog closes in the filter callback.
                        GPUImageFilter filter = AdjustFilterFactory.create();
                        mainView.setAdjust(filter, new FilterCallback() {
                            @Override
                            public void onFinish() {
                                dismissProcessDialog();
                            }
                        });
                    } catch (Exception e) {

                    }
                    break;
                case 18:
                    try {
                        // The shape activity returns its bitmap through SwapBitmap. A missing or
                        // recycled bitmap returns early and leaves everything unchanged; otherwise
                        // the old picture is recycled if different and "shape_blur_result" becomes
                        // imageUri.
                        Bitmap bitmap = SwapBitmap.getBitmap();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            if (SquarePicActivity.this.bitmap != null && !SquarePicActivity.this.bitmap.isRecycled() && SquarePicActivity.this.bitmap != bitmap) {
                                SquarePicActivity.this.bitmap.recycle();
                            }
                            SquarePicActivity.this.bitmap = bitmap;
                            if (data != null) {
                                resultUri = data.getParcelableExtra("shape_blur_result");
                                if (resultUri != null) {
                                    imageUri = resultUri;
                                }
                            }
                            mainView.setPictureImageBitmapWithAdjustEffect(SquarePicActivity.this.bitmap);
                        } else {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 16:
                    // The file at "result_path" is decoded on the thread pool and applied on the
                    // UI thread; the progress dialog is dismissed there after success or the "does
                    // not exist" toast.
                    showProcessDialog();
                    if (data != null) {
                        resultUri = data.getParcelableExtra("result_path");
                        ThreadPools.getExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                if (resultUri != null) {
                                    try {
                                        final Bitmap bitmap = BitmapFactory.decodeFile(resultUri.getPath());
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    if (bitmap != null && !bitmap.isRecycled()) {
                                                        if (resultUri != null) {
                                                            imageUri = resultUri;
                                                        }
                                                        SquarePicActivity.this.bitmap = bitmap;
                                                        mainView.setPictureImageBitmapWithAdjustEffect(SquarePicActivity.this.bitmap);
                                                    } else {
                                                        Toast.makeText(SquarePicActivity.this, "The image does not exist!", Toast.LENGTH_LONG).show();
                                                    }
                                                } catch (Exception e) {

                                                }
                                                dismissProcessDialog();
                                            }
                                        });
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        });
                    }
                    break;
                case 3:
                    // Gallery pick for the blur source. The Uri comes from getData, then from
                    // UriPathResolver when extras exist; if both fail, a "data" Bitmap in the
                    // extras is used directly and the blur redrawn.
                    if (data != null) {
                        try {
                            Uri uri = data.getData();
                            if (uri == null && data.getExtras() != null) {
                                uri = UriPathResolver.resolve(this, data);
                                if (uri == null) {
                                    Bundle bundle = data.getExtras();
                                    // The old source is recycled only when it is not the shown
                                    // picture.
                                    if (blurSource != bitmap && blurSource != null && !blurSource.isRecycled()) {
                                        blurSource.recycle();
                                        blurSource = null;
                                    }
                                    blurSource = (Bitmap) bundle.get("data");
                                    float level = (float) blurProgress / 100;
                                    applyBlurBackground(level);
                                    return;
                                }
                            }
                            if (uri != null) {
                                // Before the new pick is loaded, the old source is recycled when
                                // it differs from bitmap, or when there is no bitmap at all; a
                                // source shared with bitmap is kept.
                                if (blurSource != null && !blurSource.isRecycled()) {
                                    if (bitmap != null && blurSource != bitmap) {
                                        blurSource.recycle();
                                        blurSource = null;
                                    }
                                    if (bitmap == null) {
                                        blurSource.recycle();
                                        blurSource = null;
                                    }
                                }
                                showProcessDialog();
                                // The picked image is loaded with a size limit of 400, then the
                                // blur is redrawn on the UI thread at the current blurProgress.
                                BitmapCropper.crop(this, uri, 400, new BitmapCropListener() {
                                    @Override
                                    public void onBitmapCropFinish(Bitmap bmp) {
                                        try {
                                            if (bmp != null && !bmp.isRecycled()) {
                                                blurSource = bmp;
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        float level = (float) blurProgress / 100;
                                                        applyBlurBackground(level);
                                                        dismissProcessDialog();
                                                    }
                                                });
                                            } else {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(getApplicationContext(), "The image does not exist!", Toast.LENGTH_LONG).show();
                                                        dismissProcessDialog();
                                                    }

                                                });
                                            }
                                        } catch (Exception e) {

                                        }
                                    }
                                });
                            } else {
                                Toast.makeText(getApplicationContext(), "The image does not exist!", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adds a full-screen crop view working on the current bitmap; a crop result is loaded by
     * loadCroppedImage, cancel just removes it.
     */
    public void showCropView() {
        cutEditView = new CutEditView(this);
        cutEditView.setCropBitmap(bitmap);
        cutEditView.setOnCutViewListener(new CutEditView.OnCutViewListener() {
            @Override
            public void onCropped(Uri resultUri) {
                loadCroppedImage(resultUri);
            }

            @Override
            public void onCancel() {
                rootLayout.removeView(cutEditView);
                cutEditView = null;
                hideAllPanels();
            }
        });
        rootLayout.addView(cutEditView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Decodes the cropped file on the calling thread and shows it; imageUri is not changed. The
     * crop view is removed whether or not decoding worked.
     */
    private void loadCroppedImage(Uri resultUri) {
        if (resultUri != null) {
            Bitmap tempBmp = BitmapFactory.decodeFile(resultUri.getPath());
            if (tempBmp != null && !tempBmp.isRecycled()) {
                bitmap = tempBmp;
                mainView.setPictureImageBitmapWithAdjustEffect(bitmap);
            } else {
                Toast.makeText(this, "The image does not exist!", Toast.LENGTH_LONG).show();
            }
        }
        dismissProcessDialog();
        rootLayout.removeView(cutEditView);
        cutEditView = null;
        hideAllPanels();
    }

    /**
     * backDialogView is reused, and a view can have only one parent, so it is detached from its
     * old dialog before a new one is built. The window is then made full-width and bottom-aligned.
     */
    public void onBackImpl() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SquarePicActivity.this);
        ViewParent parent = backDialogView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeAllViews();
        }
        builder.setView(backDialogView);
        backDialog = builder.create();
        backDialog.show();
        Window window = backDialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.square_back_dialog_trans_bg);
        WindowManager windowManager = getWindowManager();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DisplayUtils.getScreenWidth(this);
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Empty hook run by the exit dialog's confirm button just before finish().
     */
    protected void onBeforeFinish() {

    }

    /**
     * Empty hook that onCreate calls with the banner container when getEadType returns TOP.
     */
    protected void addBannerAd(ViewGroup adContainer) {

    }

    /**
     * Every top-bar tap stops straw picking; only item 3 goes on to the share path.
     */
    @Override
    public void onTopBarClick(int item) {
        mainView.setStrawable(false);
        if (item != 3) {
            return;
        }
        onTopShareClick();
    }

    /**
     * Edit bar close: tears panels down and slides the bars back by smallOffset, the offset
     * showEditBar used.
     */
    @Override
    public void onEditBarClose() {
        hideAllPanels();
        animatePanels(-smallOffset, 0);
    }

    /**
     * Reports which frame, filter, shot and background were used, then renders the canvas into
     * outputBitmap and draws the text layer over it. The saving flag makes taps before the next
     * onResume return after the reporting step.
     */
    private void onTopShareClick() {
        try {

            String frameUse = frameName;
            if (frameUse != null && frameUse != "") {
                Map<String, String> map = new HashMap<>();
                map.put("FrameUse", frameName);
                EventTracker.trackEvent("share", map);
            }

            String filterUse = filterName;
            if (filterUse != null && filterUse != "") {
                Map<String, String> map = new HashMap<>();
                map.put("FilterUse", filterName);
                EventTracker.trackEvent("share", map);
            }

            String shotUse = shotName;

            if (shotUse != null && shotUse != "") {
                Map<String, String> map = new HashMap<>();
                map.put("ShotUse", shotName);
                EventTracker.trackEvent("share", map);
            }

            String bgUse = bgTag;
            if(!TextUtils.isEmpty(bgUse)) {
                Map<String,String> map =  new HashMap<>();
                map.put("BgUse",bgTag);
                EventTracker.trackEvent("Square",map);
            }

        } catch (Exception e) {

        }

        if (saving) {
            return;
        }
        saving = true;
        // Each OutOfMemoryError retries at 90% of the size, truncated to int: 2000 becomes 1800,
        // then 1620. After a third failure outputBitmap stays null and the Canvas step's catch
        // skips the text layer.
        int ratio = MemoryUtils.getCacheLimit(this);
        if (outputBitmap != null) {
            if (!outputBitmap.isRecycled()) {
                outputBitmap.recycle();
            }
            outputBitmap = null;
        }

        try {
            outputBitmap = mainView.renderPreview(ratio);
        } catch (OutOfMemoryError e) {
            ratio *= 0.9f;
            try {
                outputBitmap = mainView.renderPreview(ratio);
            } catch (OutOfMemoryError e1) {
                ratio *= 0.9f;
                try {
                    outputBitmap = mainView.renderPreview(ratio);
                } catch (OutOfMemoryError e2) {
                    dismissProcessDialog();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            Canvas canvas = new Canvas(outputBitmap);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
            // The text layer is drawn stretched to the whole output, so stickers keep their place
            // at any render size, and is recycled once drawn.
            Bitmap bmp = textEditor.renderBitmap();
            if (bmp != null) {
                canvas.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), new RectF(0, 0, outputBitmap.getWidth(), outputBitmap.getHeight()), null);
                if (!bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
        } catch (OutOfMemoryError e) {

        } catch (Exception e) {

        }
        ImageStore.clearTemp(this);

        reportSquareSaving(outputBitmap);
        Map<String, String> map = new HashMap<>();
        map.put("square_top_event", "share");
        EventTracker.trackEvent("square_top_event", map);
    }


    /**
     * Sends only the text sticker count, as a string; the bitmap argument is not read.
     */
    public void reportSquareSaving(Bitmap bmp) {
        if (textStickerView != null) {
            String stickerUse = "" + textStickerView.getStickerCount();
            EventTracker.sendFlurryEvent("square_save_sticker_count", "default", stickerUse);
        }
    }

    /**
     * Toggles the snap text bar: when one exists it is dropped after the panel teardown, otherwise
     * a new bar is added to snapLayout. isEditing false clears the edit text for a new snap.
     */
    public void toggleBarrage(boolean isEditing) {
        if (barrageBar != null) {
            hideAllPanels();
            barrageBar = null;
        } else {
            hideAllPanels();
            topBar.setVisibility(View.INVISIBLE);
            if (barrageBar == null) {
                barrageBar = new BarrageBarView(this, snapEditText, inputManager);
            }

            editingMode = true;
            if (!isEditing) {
                clearSnapText();
            }
            barrageBar.setOnSnapBarListener(new BarrageBarView.SnapBarListener() {

                @Override
                public void onClose() {
                    // Close releases the bar, removes it and commits any typed text to the snap
                    // view through hideSnapInput.
                    if (barrageBar != null) {
                        barrageBar.release();
                        snapLayout.removeView(barrageBar);
                        barrageBar = null;
                    }
                    hideSnapInput();
                    editingMode = false;
                }

                @Override
                public void onEditText() {
                    showSnapInput(isEditing);
                }

                @Override
                public void onColorChanged(final int fontColor, final int bgColor) {
                    dragSnapView.setSnapTextColor(fontColor);
                    dragSnapView.setSnapBgColor(bgColor);
                    snapEditText.setTextColor(fontColor);
                    snapEditText.setBackgroundColor(bgColor);
                }
            });

            snapLayout.addView(barrageBar);
            topBar.setVisibility(View.VISIBLE);
            barrageBar.show();
        }
    }

    /**
     * Resets the snap colors, shows the edit text and raises the keyboard.
     */
    public void showSnapInput(final boolean isEditing) {
        dragSnapView.setSnapTextColor(Color.WHITE);
        dragSnapView.setSnapBgColor(0x88000000);

        snapEditText.setVisibility(View.VISIBLE);
        showSoftKeyboard(isEditing);
    }

    public void clearSnapText() {
        snapEditText.setText("");
    }

    /**
     * Commits non-empty text to the snap view, then drops focus, hides the edit text and closes
     * the keyboard if the input method is active.
     */
    public void hideSnapInput() {

        if (snapEditText == null || dragSnapView == null) {
            return;
        }
        if (snapEditText.getText() != null) {
            if (snapEditText.getText().length() > 0) {
                dragSnapView.addSnapText(snapEditText.getText());
            }
        }

        snapEditText.setFocusable(false);
        snapEditText.setFocusableInTouchMode(false);

        snapEditText.setVisibility(View.INVISIBLE);
        if (inputManager != null && inputManager.isActive()) {
            inputManager.hideSoftInputFromWindow(snapEditText.getApplicationWindowToken(), 0);
        }
    }


    public void onSnapSent() {
    }

    /**
     * Slides a view up from y pixels below to its place over animDuration, e.g. 495 px at density
     * 3 for a 165dp panel.
     */
    protected void slideInView(View view, int y) {
        Animation anim = new TranslateAnimation(0, 0, y, 0);
        anim.setDuration(animDuration);
        view.startAnimation(anim);
    }

    /**
     * Opens the light-leak panel in frameRoot (165dp, bottom gravity, slid in). Each chosen leak
     * is reset to rotation 0 and strength 100 before it is applied; later slider changes adjust
     * strength and rotation.
     */
    public void showLeakBar() {

        if (leakView != null) {
            hideAllPanels();
        }
        animatePanels(0, -smallOffset);
        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
        containerParams.bottomMargin = DisplayUtils.dpToPx(this, 170);
        containerParams.topMargin = DisplayUtils.dpToPx(this, 65);
        canvasHeight = screenHeight - DisplayUtils.dpToPx(this, 235);
        refreshImageLayout();
        leakView = new SquareLeakView(SquarePicActivity.this);
        leakView.setOnLeakItemClick(new SquareLeakView.LeakListener() {
            @Override
            public void onLeakSelected(LeakParams params) {
                params.setRotation(0);
                params.setStrength(100);
                mainView.setLeak(params, new FilterCallback() {
                    @Override
                    public void onFinish() {
                    }
                });
            }

            @Override
            public void onStrengthChanged(int strength) {
                mainView.setLeakStrength(strength, new FilterCallback() {
                    @Override
                    public void onFinish() {
                    }
                });
            }

            @Override
            public void onConfirm() {
                hideAllPanels();
                animatePanels(-smallOffset, 0);
            }

            @Override
            public void onRotationChanged(float rotation) {
                mainView.setLeakRorate(rotation, new FilterCallback() {
                    @Override
                    public void onFinish() {

                    }
                });
            }
        });
        frameRoot.addView(leakView);
        int height = DisplayUtils.dpToPx(this, 165);
        FrameLayout.LayoutParams barParams = (FrameLayout.LayoutParams) leakView.getLayoutParams();
        if (barParams == null) {
            barParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        barParams.height = height;
        barParams.gravity = Gravity.BOTTOM;
        leakView.setLayoutParams(barParams);
        slideInView(leakView, height);
    }

    /**
     * Opens the full-screen remove tool and a hidden loading overlay. A result is applied at once
     * when ads are off, otherwise only after a reward ad is earned; closing with a changed image
     * asks for confirmation.
     */
    protected void showRemoveBar() {
        resultUri = null;

        RewardAdManager adManager = getAdManager();
        if (adManager != null) {
            adManager.showAd(this, null);
        }
        removeView = new RemoveView(SquarePicActivity.this);
        removeView.setRemoveViewListener(new RemoveViewListener() {
            @Override
            public void onClosed() {
                try {
                    // A distinct, live image means the user changed something, so confirmation is
                    // asked; otherwise panels close and the overlay is discarded.
                    Bitmap resultBitmap = removeView.getImage();
                    if (resultBitmap != null && resultBitmap != bitmap && !resultBitmap.isRecycled()) { //合法的bitmap
                        showRemoveConfirm();
                    } else {
                        hideAllPanels();
                        if (loadingAdView != null && loadingAdView.getParent() != null) {
                            ((ViewGroup) loadingAdView.getParent()).removeView(loadingAdView);
                        }
                        loadingAdView = null;
                    }
                } catch (Exception ex) {

                }
            }

            @Override
            public void onReset() {
                // Reset gives the remove view the current, unedited picture again.
                removeView.setImage(bitmap);
            }

            @Override
            public void onResult(Uri resultUri) {
                try {
                    if (adEnabled) { //有广告的模式
                        if (loadingAdView != null) {
                            loadingAdView.show();
                        }
                        SquarePicActivity.this.resultUri = resultUri;
                        // The 15000 ms timeout makes adListener.onAdTimeOut hide the overlay and
                        // show the not-ready tip when no ad appears.
                        RewardAdManager adMgr = getAdManager();
                        if (adMgr != null) {
                            adMgr.showAdWithTimeout(SquarePicActivity.this, 15000L, adListener);
                        }
                    } else {
                        SquarePicActivity.this.resultUri = resultUri;
                        Uri finalResultUri = SquarePicActivity.this.resultUri;
                        Bitmap bitmap = removeView.getImage();
                        if (bitmap != null && bitmap != SquarePicActivity.this.bitmap && !bitmap.isRecycled()) { //合法的bitmap
                            SquarePicActivity.this.bitmap = bitmap;
                        }
                        mainView.setPictureImageBitmapWithAdjustEffect(SquarePicActivity.this.bitmap);
                        hideAllPanels();
                        if (loadingAdView != null && loadingAdView.getParent() != null) {
                            ((ViewGroup) loadingAdView.getParent()).removeView(loadingAdView);
                        }
                        loadingAdView = null;
                    }
                } catch (Exception e) {

                }
            }

        });

        removeView.setAdMode(adEnabled);
        rootLayout.addView(removeView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The overlay is created only once per remove session and starts hidden; showing it is
        // left to the result and ad callbacks.
        if (loadingAdView == null) {
            loadingAdView = new BoxSquareLoadindAdView(this);
            rootLayout.addView(loadingAdView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            loadingAdView.hide();
        }
    }

    /**
     * Asks whether to leave the remove tool. Cancel only dismisses; confirm runs the panel
     * teardown, which detaches removeView without applying its image, and discards the loading
     * overlay.
     */
    protected void showRemoveConfirm() {
        final View dialogView = View.inflate(this, R.layout.box_square_dialog_remove_cancel, null);
        dialogView.findViewById(R.id.btn_enhance_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialogView.findViewById(R.id.btn_enhance_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    hideAllPanels();
                    if (loadingAdView != null && loadingAdView.getParent() != null) {
                        ((ViewGroup) loadingAdView.getParent()).removeView(loadingAdView);
                    }
                    loadingAdView = null;
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {

                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        ViewParent parent = dialogView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeAllViews();
        }
        builder.setView(dialogView);
        dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.square_back_dialog_trans_bg);
    }

    /**
     * Opens the AI enhance view on the current bitmap, whose size it is given first, so bitmap
     * must be non-null. An enhanced result that differs from bitmap is saved and applied by
     * saveEnhancedBitmap.
     */
    public void showEnhanceTool() {
        try {
            RewardAdManager rewardAdManager = getRewardManager();
            if (rewardAdManager != null) {
                rewardAdManager.showAd(SquarePicActivity.this, null);
            }
        } catch (Exception ex) { }
        AIEffectBeanMaterial aiEffectMat = EnhanceMaterialFactory.createEnhanceMaterial();
        enhanceView = new SquareToolEnhanceView(this, aiEffectMat);
        enhanceView.setIsShowDoyouLike(false);
        enhanceView.setSuccessApplyText("Apply");
        enhanceView.setIsProcessingBackToAIList(true);
        enhanceView.setEnhanceBitmapSize(bitmap.getWidth(), bitmap.getHeight());
        enhanceView.setOnEnhanceToolListener(new SquareToolEnhanceView.EnhanceToolListener() {

            @Override
            public void onClose() {
                if (enhanceView != null && enhanceView.getParent() != null) {
                    ((ViewGroup) enhanceView.getParent()).removeView(enhanceView);
                }
                enhanceView = null;
                hideAllPanels();
            }

            @Override
            public void onShare(final Bitmap bitmap) {
                EventTracker.sendFlurryEvent("square_tools", "tools_enhance", "success_complete");
                if (bitmap != null && !bitmap.isRecycled() && bitmap != SquarePicActivity.this.bitmap) {
                    saveEnhancedBitmap(bitmap);
                }
            }
        });

        rootLayout.addView(enhanceView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        enhanceView.setRewardManager(getRewardManager());
        enhanceView.setNativeManager(getNativeManager());
        enhanceView.setImageBitmap(SquarePicActivity.this, bitmap);
    }

    /**
     * Built from a string resource and shown through runOnUiThread, so it may be called from any
     * thread.
     */
    private void showAdNotFinishedTip() {
        final String warnText = getString(R.string.box_sqaure_remove_ad_not_finish_tip);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SquarePicActivity.this, warnText, Toast.LENGTH_SHORT).show();
            }

        });
    }

    private void showAdNotReadyTip() {
        final String warnText = getString(R.string.box_sqaure_remove_ad_not_ready_tip);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SquarePicActivity.this, warnText, Toast.LENGTH_SHORT).show();
            }

        });
    }
    /**
     * Opens the background panel in frameRoot with a 210dp bottom margin, leaving screenHeight −
     * 275dp for the canvas. Picture, color and gradient choices set effectMode 0 and turn off
     * blur; the blur slider and gallery pick set the blur background.
     */
    public void showBgGroup() {
        if (bgGroupView != null) {
            hideAllPanels();
        }
        animatePanels(0, -smallOffset);
        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
        containerParams.bottomMargin = DisplayUtils.dpToPx(this, 210);
        containerParams.topMargin = DisplayUtils.dpToPx(this, 65);
        canvasHeight = screenHeight - DisplayUtils.dpToPx(this, 275);
        refreshImageLayout();
        bgGroupView = new SquareBgGroupView(this);
        if (useBlurBg) {
            bgGroupView.setSeekBarProgress(blurProgress);
        } else {
            bgGroupView.setSeekBarProgress(0);
        }
        bgGroupView.setOnViewBgItemChangeListener(new SquareBgGroupView.SquareBgListener() {

            @Override
            public void onBgHue(float hue) {
                mainView.setHueValue(hue);
                mainView.tintBackground();
            }

            @Override
            public void onBgItemChange(WBRes res, String displayName) {
                if (res != null) {
                    bgName = displayName;
                    useBlurBg = false;
                    // Picture backgrounds are copied into a new CacheImageRes carrying the same
                    // file name, location type and fit type before loading.
                    if (res instanceof CacheImageRes) {
                        bgTag = "bg_" + displayName;
                        mainView.setHueValue(0);
                        WBImageRes imageRes = (WBImageRes) res;
                        final CacheImageRes oRes = new CacheImageRes();
                        oRes.setContext(SquarePicActivity.this);
                        oRes.setImageFileName(imageRes.getImageFileName());
                        if (imageRes.getImageType() == WBRes.LocationType.ASSERT) {
                            oRes.setImageType(WBRes.LocationType.ASSERT);
                        } else if (imageRes.getImageType() == WBRes.LocationType.CACHE) {
                            oRes.setImageType(WBRes.LocationType.CACHE);
                        } else if (imageRes.getImageType() == WBRes.LocationType.ONLINE) {
                            oRes.setImageType(WBRes.LocationType.ONLINE);
                        }
                        if (imageRes.getFitType() == WBImageRes.FitType.TITLE) {
                            oRes.setScaleType(WBImageRes.FitType.TITLE);
                        } else if (imageRes.getFitType() == WBImageRes.FitType.SCALE) {
                            oRes.setScaleType(WBImageRes.FitType.SCALE);
                        }

                        // Non-online images load through the resource's callback; online ones are
                        // decoded directly from the file name on this thread. A failed load leaves
                        // the old background.
                        if (oRes.getImageType() != WBRes.LocationType.ONLINE) {
                            oRes.getImageBitmap(SquarePicActivity.this, new WBImageRes.ImageLoadListener() {

                                @Override
                                public void onImageLoadFaile() {
                                }

                                @Override
                                public void onImageLoadFinish(Bitmap bmp) {

                                    if (bmp != null && !bmp.isRecycled()) {
                                        final BitmapDrawable dr = new BitmapDrawable(getResources(), bmp);
                                        // TITLE fit repeats the image in both directions instead
                                        // of stretching it.
                                        if (oRes.getFitType() == WBImageRes.FitType.TITLE) {
                                            dr.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

                                        }
                                        dr.setDither(true);
                                        effectMode = 0;
                                        mainView.setSquareBackground(dr);
                                    }
                                }

                            });
                        } else {
                            Bitmap bmp = BitmapFactory.decodeFile(oRes.getImageFileName());
                            if (bmp != null && !bmp.isRecycled()) {
                                final BitmapDrawable dr = new BitmapDrawable(getResources(), bmp);
                                if (oRes.getFitType() == WBImageRes.FitType.TITLE) {
                                    dr.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

                                }
                                dr.setDither(true);
                                effectMode = 0;
                                mainView.setSquareBackground(dr);
                            }
                        }
                    } else if (res instanceof ColorBgRes) {
                        // The color is also stored in mainView.backgroundColor besides being
                        // drawn.
                        int colorValue = ((ColorBgRes) res).getColor();
                        ColorDrawable dr = new ColorDrawable(colorValue);

                        mainView.backgroundColor = colorValue;
                        effectMode = 0;
                        mainView.setSquareBackground(dr);
                        bgTag = "color";
                    } else if (res instanceof GradientImageRes) {
                        GradientDrawable gDrawable = ((GradientImageRes) res).getGradientDrawable();
                        mainView.setSquareBackground(gDrawable);
                        effectMode = 0;
                        mainView.tintBackground();
                        bgTag = "gradient";
                    }
                }
            }

            @Override
            public void onBlurSelect(int blur) {
                // Hue is cleared before the blur is rebuilt at the new progress, which is kept in
                // blurProgress for later opens.
                mainView.setHueValue(0);
                mainView.tintBackground();

                blurProgress = blur;
                float level = (float) blurProgress / 100;
                applyBlurBackground(level);
                effectMode = 1;
                useBlurBg = true;
                bgTag = "blur";
            }

            @Override
            public void onSureClick() {
                animatePanels(-smallOffset, 0);
                hideAllPanels();
            }

            @Override
            public void onBgSelect() {
                try {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    // The pick returns under request 3 to the same blur-source handling as the
                    // common bar; bgTag is set only when the activity actually started.
                    startActivityForResult(intent, 3);
                    bgTag = "select";
                } catch (Exception e) {
                }
            }

            @Override
            public void showProgress() {
                showDownloadAnim();
            }

            @Override
            public void hideProgress() {
                hideDownloadAnim();
            }
        });
        frameRoot.addView(bgGroupView);
        int height = DisplayUtils.dpToPx(this, 210);
        FrameLayout.LayoutParams barParams = (FrameLayout.LayoutParams) bgGroupView.getLayoutParams();
        if (barParams == null) {
            barParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        barParams.gravity = Gravity.BOTTOM;
        bgGroupView.setLayoutParams(barParams);
    }

    /**
     * Opens the background light panel in frameRoot (165dp, bottom gravity, slid in); each chosen
     * image goes to mainView.setLightBitmap.
     */
    public void showLeakBgBar() {
        if (bgLeakView != null) {
            hideAllPanels();
        }
        animatePanels(0, -smallOffset);
        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
        containerParams.bottomMargin = DisplayUtils.dpToPx(this, 170);
        containerParams.topMargin = DisplayUtils.dpToPx(this, 65);
        canvasHeight = screenHeight - DisplayUtils.dpToPx(this, 235);
        refreshImageLayout();

        bgLeakView = new SquareBgLeakView(SquarePicActivity.this);
        bgLeakView.setOnBgLeakItemClick(new SquareBgLeakView.BgLeakClickListener() {
            @Override
            public void onItemSelected(WBImageRes res, int pos) {
                mainView.setLightBitmap(res);
            }

            @Override
            public void onSureClick() {
                hideAllPanels();
                animatePanels(-smallOffset, 0);
            }
        });
        frameRoot.addView(bgLeakView);
        int height = DisplayUtils.dpToPx(this, 165);
        FrameLayout.LayoutParams barParams = (FrameLayout.LayoutParams) bgLeakView.getLayoutParams();
        if (barParams == null) {
            barParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        barParams.height = height;
        barParams.gravity = Gravity.BOTTOM;
        bgLeakView.setLayoutParams(barParams);
        slideInView(bgLeakView, height);
    }

    /**
     * Toggles the border panel: a second call tears down and forgets it. Opening uses a 245dp
     * bottom margin and no top margin, slides the bars by slideOffset and adds a 240dp, full-width
     * view.
     */
    protected void showBorderBar() {
        if (borderOnlineView != null) {
            hideAllPanels();
            borderOnlineView = null;
        } else {
            hideAllPanels();
            if (borderOnlineView == null) {
                borderOnlineView = new SquareBorderOnlineView(SquarePicActivity.this, null);
                borderOnlineView.setOnSquareFrameSeletorListener(new SquareBorderOnlineView.OnFrameSelectListener() {
                    @Override
                    public void onFrameSelected(FrameItem res) {
                        try {
                            Map<String, String> map = new HashMap<>();
                            String value = res.getName();
                            map.put("square", value);
                            EventTracker.trackEvent("square_frame", map);
                            // Borders stored on the SD card read their pieces from <external
                            // files>/frame/<frameKey>_data/, one PNG per side and corner.
                            if (res.fromSdCard) {
                                String path = getExternalFilesDir(null).getAbsolutePath();
                                path += File.separator + "frame" + File.separator + res.frameKey + "_data";
                                res.setTopUri(path + File.separator + "t.png");
                                res.setBottomUri(path + File.separator + "b.png");
                                res.setLeftUri(path + File.separator + "l.png");
                                res.setRightUri(path + File.separator + "r.png");
                                res.setLeftTopCornorUri(path + File.separator + "l-t.png");
                                res.setLeftBottomCornorUri(path + File.separator + "l-b.png");
                                res.setRightTopCornorUri(path + File.separator + "r-t.png");
                                res.setRightBottomCornorUri(path + File.separator + "r-b.png");
                                res.setContext(getApplicationContext());
                            }
                            mainView.setBorder(res, new FilterCallback() {

                                @Override
                                public void onFinish() {
                                    dismissProcessDialog();
                                }
                            });

                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onSureClick() {
                        hideAllPanels();
                        editingMode = false;
                        animatePanels(-slideOffset, 0);
                    }

                    @Override
                    public void showProgress() {

                    }

                    @Override
                    public void hideProgress() {

                    }
                });
                editingMode = true;

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
                layoutParams.bottomMargin = DisplayUtils.dpToPx(this, 245);
                layoutParams.topMargin = 0;
                canvasHeight = screenHeight - DisplayUtils.dpToPx(this, 245);
                refreshImageLayout();
                animatePanels(0, -slideOffset);
                rootLayout.addView(borderOnlineView);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) borderOnlineView.getLayoutParams();
                int height = DisplayUtils.dpToPx(this, 240);

                if (params == null) {
                    params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                }
                params.width = DisplayUtils.getScreenWidth(this);
                params.height = height;
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                borderOnlineView.setLayoutParams(params);
            }
        }
    }

    /**
     * The flag changes immediately; the view change is posted to the UI thread, so both methods
     * can be called from download callbacks on any thread.
     */
    protected void showDownloadAnim() {
        downloading = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SquarePicActivity.this.findViewById(R.id.download_anim).setVisibility(View.VISIBLE);
            }
        });
    }

    protected void hideDownloadAnim() {
        downloading = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SquarePicActivity.this.findViewById(R.id.download_anim).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Opens the frame panel with the same 245dp layout as borders, driven by frameListener.
     * frameSelected is true when currentFrame exists and is not the "ori" marker, which shows the
     * contrast button.
     */
    public void onFrameItemClicked() {
        if (onlineFrameView != null) {
            hideAllPanels();
        }
        editingMode = true;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
        layoutParams.bottomMargin = DisplayUtils.dpToPx(this, 245);
        layoutParams.topMargin = 0;
        canvasHeight = screenHeight - DisplayUtils.dpToPx(this, 245);

        refreshImageLayout();
        animatePanels(0, -slideOffset);
        onlineFrameView = new SquareOnlineFrameView(this);
        onlineFrameView.setOnFrameOnlineListener(frameListener);
        rootLayout.addView(onlineFrameView);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) onlineFrameView.getLayoutParams();
        int height = DisplayUtils.dpToPx(this, 240);

        if (params == null) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        params.width = DisplayUtils.getScreenWidth(this);
        params.height = height;
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        onlineFrameView.setLayoutParams(params);
        if (currentFrame != null && !("ori".equals(currentFrame.getName()))) {
            frameSelected = true;
        } else {
            frameSelected = false;
        }
        frameState.setValue(frameSelected);
    }

    /**
     * Removes, releases and forgets the doodle view and leaves editing mode; it does nothing when
     * no doodle view is open.
     */
    protected void removeDoodleView() {
        if (doodleView != null) {
            if (rootLayout != null) {
                rootLayout.removeView(doodleView);
            }
            doodleView.release();
            doodleView.setVisibility(View.GONE);
            doodleView = null;
            editingMode = false;
        }
    }

    /**
     * Renders the canvas at the cache limit and opens a doodle view on that copy. On output the
     * drawing becomes a paint sticker scaled to mainView and the copy is recycled; errors and
     * discards just close the view.
     */
    protected void onPaintItemClick() {
        if (paintBusyFlag) {
            return;
        }
        paintBusyFlag = true;

        if (doodleView == null) {
            DoodleParams parmas = new DoodleParams();
            parmas.enabled = true;
            parmas.offsetY = 40;
            parmas.color = Color.WHITE;
            parmas.extraEnabled = true;
            int maxSize = MemoryUtils.getCacheLimit(this);
            final Bitmap bitmap = mainView.renderExport(maxSize);
            if (bitmap == null || bitmap.isRecycled()) {
                paintBusyFlag = false;
                return;
            }

            doodleView = new MyDoodleView(this, bitmap, parmas);
            doodleView.setOnMyDoodleViewListener(new MyDoodleView.DoodleListener() {
                @Override
                public void onOutput(DoodleOutput out) {
                    if (bitmap == null || bitmap.isRecycled() || bitmap.getHeight() <= 0 || bitmap.getWidth() <= 0) {
                        removeDoodleView();
                        return;
                    }
                    // Scale from the render back to the on-screen canvas, e.g. a 1080 px view over
                    // a 2160 px render gives 0.5.
                    float ratio = (float) mainView.getWidth() / bitmap.getWidth();
                    textStickerView.addPaintSticker(out, "doodle_sticker", ratio);
                    removeDoodleView();

                    if (bitmap == null && bitmap.isRecycled())
                        return;
                    bitmap.recycle();
                }

                @Override
                public void onError(int error, String message) {
                    ToastUtils.showToast(SquarePicActivity.this, "Something went wrong. Please try restarting the app. We're fixing it and will resolve soon.");
                    removeDoodleView();
                }

                @Override
                public void onDisCard() {
                    removeDoodleView();
                }
            });
        }

        // The view is added only when it is not already a child, so a repeated tap does not add it
        // twice.
        if (rootLayout != null && rootLayout.indexOfChild(doodleView) < 0) {
            doodleView.setVisibility(View.VISIBLE);
            rootLayout.addView(doodleView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        paintBusyFlag = false;
    }

    /**
     * Back is handled in order: crop view, download animation, loading overlay, then (without an
     * attached remove view) doodle, text editor, enhance view, open panels, and finally the exit
     * dialog; with the remove view attached it goes to that tool instead.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mainView.setStrawable(false);
            if (cutEditView != null) {
                return cutEditView.onKeyDown(keyCode, event);
            }
            if (downloading) {
                hideDownloadAnim();
                return true;
            }
            // Hiding the overlay also tells the ad manager the user closed it, when one exists.
            if (loadingAdView != null && loadingAdView.isShow()) {
                loadingAdView.hide();
                RewardAdManager adMgr = getAdManager();
                if (adMgr != null) {
                    adMgr.setUserClosed(true);
                }
                return true;
            }
            if (removeView == null || removeView.getParent() == null) {
                if (doodleView != null) {
                    if (doodleView.handleBack()) {
                        editingMode = false;
                        return true;
                    }
                }

                if (textEditor != null) {
                    if (textEditor.handleBack()) {
                        return true;
                    }
                }
                if (enhanceView != null) {
                    if (enhanceView.onBackKey()) {
                        return true;
                    }
                }
                if ((enhanceView != null) && (enhanceView.getParent() != null)) {
                    ((ViewGroup) enhanceView.getParent()).removeView(enhanceView);
                    enhanceView = null;
                    return true;
                }

                if (editingMode) {
                    hideAllPanels();
                    animatePanels(-smallOffset, 0);
                    return true;
                } else {
                    onBackImpl();
                    return true;
                }
            }
            // In the remove tool Back first hides the tips layer, then asks for confirmation; if
            // the tips view is missing the exception falls through to the default handling.
            try {
                editingMode = false;
                if (removeView.findViewById(R.id.erase_layout_tips).getVisibility() == View.VISIBLE) {
                    removeView.findViewById(R.id.erase_layout_tips).setVisibility(View.GONE);
                    return true;
                }
                showRemoveConfirm();
                return true;
            } catch (Exception ex) {

            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shared teardown: restores margins of 80dp bottom and 115dp top (canvasHeight = screenHeight
     * − 195dp, matching initView), removes every panel it tracks and clears editingMode. Callers
     * slide the bars back themselves; a failure part-way is caught and printed.
     */
    protected void hideAllPanels() {
        try {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
            layoutParams.bottomMargin = DisplayUtils.dpToPx(this, 80);
            layoutParams.topMargin = DisplayUtils.dpToPx(this, 115);
            canvasHeight = screenHeight - DisplayUtils.dpToPx(this, 195);
            refreshImageLayout();

            switchView.setVisibility(View.VISIBLE);

            mainView.setStrawable(false);
            findViewById(R.id.fl_tools).setSelected(false);

            if (bottomToolBar != null && bottomToolBar.getParent() != null) {
                ((ViewGroup) bottomToolBar.getParent()).removeView(bottomToolBar);
                switchView.setVisibility(View.VISIBLE);
            }

            if (removeView != null && removeView.getParent() != null) {
                ((ViewGroup) removeView.getParent()).removeView(removeView);
            }
            removeView = null;

            removeDoodleView();

            if (editBarView != null) {
                rootLayout.removeView(editBarView);
                editBarView = null;
            }

            if (filterView != null) {
                rootLayout.removeView(filterView);
                filterView.release();
                filterView = null;
            }

            if (leakView != null) {
                frameRoot.removeView(leakView);
                leakView = null;
            }

            if (bgLeakView != null) {
                frameRoot.removeView(bgLeakView);
                bgLeakView = null;
            }
            if (bgGroupView != null) {
                frameRoot.removeView(bgGroupView);
                bgGroupView = null;
            }
            if (scaleView != null) {
                rootLayout.removeView(scaleView);
                scaleView = null;
            }
            if (stickerBarView != null) {
                rootLayout.removeView(stickerBarView);

                stickerBarView.onDestroy();
                stickerBarView = null;
            }

            if (borderOnlineView != null) {
                rootLayout.removeView(borderOnlineView);
                borderOnlineView.release();
                borderOnlineView = null;
            }

            // Closing the frame panel also clears frameSelected, which hides the contrast button.
            if (onlineFrameView != null) {
                rootLayout.removeView(onlineFrameView);
                frameSelected = false;
                frameState.setValue(false);
                onlineFrameView.dispose();
                onlineFrameView = null;
            }

            // This SeekBar is the same object as borderSeekBar, so the mosaic control is hidden
            // here too.
            if (blurSeekBar != null) {
                blurSeekBar.setVisibility(View.GONE);
            }
            editingMode = false;
            blurBarShown = false;
            if (commonBarView != null) {
                rootLayout.removeView(commonBarView);
                commonBarView.setImgAddVisible(false);
                commonBarView = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Animates translationY of the top bar and ad banner together; callers pair (0, -offset) on
     * open with (-offset, 0) on close using the same offset.
     */
    protected void animatePanels(float from, float to) {
        View[] panels = {topBar, adBanner};
        for (View panel : panels) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(panel, "translationY", from, to);
            animator.setDuration(animDuration).setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    public void setStartFlag(Boolean tag) {
        startFlag = tag;
    }

    /**
     * Builds a mosaic background from mask: a scaled copy is pixelated by BlurBuilder with cell
     * size scale and set as the background. isSticker is kept in mosaicEnabled and decides whether
     * the intensity is also pushed; b picks the two-argument overload.
     */
    public void applyMosaic(final int mosaicSize, final Bitmap mask, boolean isSticker, boolean b) {
        mosaicEnabled = isSticker;

        int scale = mosaicSize < 2 ? 2 : mosaicSize;
        // round the sample size up to a multiple of the mosaic cell size
        final int size = scale + 400 - 400 % scale;
        Bitmap blurBitmap = BitmapScaler.scale(mask, size, size);
        if (blurBitmap == null || blurBitmap.isRecycled()) {
            try {
                int blurSize = 200 % scale;
                // Fallback when the first scale yields nothing; if this also fails the method logs
                // and returns without changing the background.
                blurBitmap = BitmapScaler.scale(mask, 200, 200);
                if (blurBitmap == null || blurBitmap.isRecycled()) {
                    Log.i("SquareMaker", "blurBitmap is null or isRecycled");
                    return;
                }
            } catch (Exception e) {
            }
        }

        BlurBuilder.build(blurBitmap, scale, new BlurBuilder.BlurCallback() {
            @Override
            public void onBlurred(Bitmap bitmap) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    Drawable dr = new BitmapDrawable(getResources(), bitmap);
                    dr.setDither(true);
                    // Intensity is the mask's longest side divided by 9, e.g. 1080×720 gives 120.
                    int mosaicWidth = mask.getWidth() > mask.getHeight() ? mask.getWidth() : mask.getHeight();
                    int mosaicS = mosaicWidth / 9;
                    mosaicIntensity = mosaicS;
                    mainView.setSquareBackground(dr);

                    if (mosaicEnabled) {
                        if (b) {
                            mainView.setMosaicIntensity(mosaicS, true);
                        } else {
                            mainView.setMosaicIntensity(mosaicS);
                        }
                    }
                }
            }

            @Override
            public void onBlurFailed(String failMessage) {

            }
        }, true);
    }

    /**
     * toggleSquareRatio flips the flag after laying out, so the stored squareRatio ends opposite
     * to the argument.
     */
    protected void setSquareRatioAndUpdate(boolean isSquare) {
        squareRatio = isSquare;
        squareState.setValue(squareRatio);
        toggleSquareRatio();
    }

    /**
     * Sizes mainView to aspectRatio within screenWidth × canvasHeight. For example with 1080 ×
     * 1495 (0.72): ratio 1 is wider, so 1080×1080; ratio 0.5 is narrower, so height 1495 and width
     * 747.
     */
    protected void refreshImageLayout() {
        float canvasWScale = ((float) screenWidth) / canvasHeight;
        float scale = aspectRatio;
        if (aspectRatio == 1.0f) {
            squareRatio = true;
        } else {
            squareRatio = false;
        }
        squareState.setValue(squareRatio);

        int width = 1;
        int height = 1;
        if (scale > canvasWScale) {
            width = screenWidth;
            height = (int) (width / scale);
        } else {
            height = canvasHeight;
            width = (int) (height * scale);
        }
        FrameLayout.LayoutParams mainParams = (FrameLayout.LayoutParams) mainView.getLayoutParams();
        mainParams.width = width;
        mainParams.height = height;
        mainParams.topMargin = 0;
        mainView.setLayoutParams(mainParams);
    }

    /**
     * squareRatio true fits the canvas to the picture's ratio; false makes it square, using
     * screenWidth as the side when the area is taller than wide, else canvasHeight. aspectRatio is
     * taken from the result and the flag flipped. For example 4000×3000 in a 0.72 area gives
     * 1080×810. With no bitmap, getWidth throws first and nothing changes.
     */
    void toggleSquareRatio() {
        try {

            float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
            canvasHeight = DisplayUtils.dpToPx(this, DisplayUtils.getRealHeight(this) - 195);
            float canvasWScale = ((float) screenWidth) / canvasHeight;
            int width = 1;
            int height = 1;
            boolean horizontal = ratio > 1;

            if (squareRatio) {
                if (ratio > canvasWScale) {
                    width = screenWidth;
                    height = (int) (width / ratio);
                } else {
                    height = canvasHeight;
                    width = (int) (height * ratio);
                }
            } else {

                if (canvasWScale <= 1) {
                    width = screenWidth;
                    height = width;
                } else {
                    height = canvasHeight;
                    width = height;
                }
            }
            aspectRatio = (float) width / height;
            mainView.setDisplayType2(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            resizeImageView(width, height, horizontal);
            squareRatio = !squareRatio;
            squareState.setValue(squareRatio);
            mainView.updateBounds();
        } catch (Exception e) {
        }
    }

    /**
     * Keeps one side exact and derives the other from w/h: for 1080×720 (r 1.5) horizontal gives
     * width 1080, height 720. The round trip through r only matters for rounding.
     */
    private void resizeImageView(int w, int h, boolean horizontalResize) {
        float r = 1.0f * w / h;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mainView.getLayoutParams();
        if (!horizontalResize) {
            params.width = (int) (h * r);
            params.height = h;
        } else {
            params.width = w;
            params.height = (int) (w / r);
        }
        params.topMargin = 0;
        mainView.setLayoutParams(params);
    }

    /**
     * Edit bar modes: 1 zoom in, 2 zoom out, 3/4 rotate ±90, 5/6 flip settings, 7 back to the
     * original. zoomScale retraces steps: from 1, in gives 1.1 and out from 1.1 applies 1/1.1 back
     * to 1; from 0.9, in applies 1/0.9 back to 1.
     */
    @Override
    public void onSizeChange(int mode) {

        switch (mode) {
            case 1:
                if (zoomScale >= 1) {
                    mainView.setZoom(1.1f);
                    zoomScale *= 1.1f;
                } else {
                    if (zoomScale < 0.95f) {
                        mainView.setZoom(1.1111112f);
                        zoomScale = zoomScale * 1.0f / 0.9f;
                    }
                }
                break;
            case 2:
                if (zoomScale <= 1) {
                    mainView.setZoom(0.9f);
                    zoomScale *= 0.9f;
                } else {
                    if (zoomScale > 1.05f) {
                        mainView.setZoom(0.9090909f);
                        zoomScale = zoomScale * 1.0f / 1.1f;
                    }
                }
                break;
            case 3:
                mainView.setSizeRotation(90);
                break;
            case 4:
                mainView.setSizeRotation(-90);
                break;
            case 5:
                mainView.setSizeReversal(180);
                break;
            case 6:
                mainView.setSizeReversal(0);
                break;
            case 7:
                mainView.setOrignial();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the sticker panel with a 275dp bottom margin and no top margin; chosen stickers load
     * asynchronously and are added to the text sticker view under their display name.
     */
    public void onStickerItemClicked() {
        if (stickerBarView != null) {
            hideAllPanels();
        }
        editingMode = true;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
        layoutParams.bottomMargin = DisplayUtils.dpToPx(this, 275);
        layoutParams.topMargin = 0;
        canvasHeight = screenHeight - DisplayUtils.dpToPx(this, 275);
        refreshImageLayout();
        animatePanels(0, -slideOffset);
        stickerBarView = new SquareViewStickerBarView(this);
        stickerBarView.setOnStickerItemClickListener(new SquareViewStickerBarView.StickerBarListener() {
            @Override
            public void onStickerItemClicked(WBRes res, int pos, final String displayName) {
                final StickerRes stickerRes = (StickerRes) res;
                stickerRes.getImageBitmap(SquarePicActivity.this, new WBImageRes.ImageLoadListener() {

                    @Override
                    public void onImageLoadFinish(final Bitmap bitmap) {
                        textStickerView.addSticker(bitmap, displayName);
                    }

                    @Override
                    public void onImageLoadFaile() {
                        Toast.makeText(getApplicationContext(), "Resource Load faile !", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onStickersClose() {
                hideAllPanels();
                animatePanels(-slideOffset, 0);
            }

            @Override
            public void onMoreStickersClicked() {
                // Opens the materials screen for stickers (mode 1, index 0) as a plain activity
                // with no result.
                Intent mainIntent = new Intent(SquarePicActivity.this, LibMaterialsActivity.class);
                mainIntent.putExtra("mode", 1);
                mainIntent.putExtra("index", 0);
                startActivity(mainIntent);
            }

            @Override
            public void onBannerItemDownloaded() {
                showDownloadAnim();
            }

            @Override
            public void onBannerItemFailed() {
                hideDownloadAnim();
            }
        });
        rootLayout.addView(stickerBarView);

        RelativeLayout.LayoutParams barParams = (RelativeLayout.LayoutParams) stickerBarView.getLayoutParams();
        if (barParams == null) {
            barParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        stickerBarView.setLayoutParams(barParams);
        rootLayout.invalidate();
    }

    /**
     * Returns true here; initView passes it to the bottom bar to show the tools tab.
     */
    protected boolean isToolsEnabled() {
        return true;
    }

    protected boolean isRemoveEnabled() {
        return true;
    }

    /**
     * Set on mainView so it is clickable and taps on it are consumed without any action.
     */
    protected class EmptyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Used by the top back button; opens the same exit dialog as the Back key.
     */
    protected class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onBackImpl();
        }
    }

    protected EADEnum getEadType() {
        return EADEnum.TOP;
    }

    /**
     * Sends a "square" event whose "module" key names the chosen tool.
     */
    protected void reportModule(String type) {
        Map<String, String> map = new HashMap<>();
        map.put("module", type);
        EventTracker.trackEvent("square", map);
    }

    /**
     * Finds and wires the bars and containers. The one SeekBar is stored as both blurSeekBar and
     * borderSeekBar and starts hidden.
     */
    protected void initView() {

        SeekBar seekBar = (SeekBar) findViewById(R.id.seekbar);
        blurSeekBar = seekBar;
        borderSeekBar = seekBar;
        seekBar.setVisibility(View.GONE);
        rootLayout = (RelativeLayout) findViewById(R.id.square_root);
        frameRoot = (FrameLayout) findViewById(R.id.fl_root);

        adBanner = (LinearLayout) findViewById(R.id.ad_banner);

        switchView = findViewById(R.id.square_switch);
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSquareRatio();
                reportModule("switch");
            }
        });

        bottomBar = (LibSquareBottomBar) findViewById(R.id.libsquare_bottom_bar);
        bottomBar.setIsShowTools(isToolsEnabled());
        bottomBar.setIsShowRemove(isRemoveEnabled());
        bottomBar.setOnBottomBarListener(new LibSquareBottomBar.BottomBarListener() {

            @Override
            public void onBottomItemClick(int pos) {
                onToolSelected(pos);
            }

        });
        topBar = findViewById(R.id.top_Bar);
        topBar.setOnTopBarListener(this);

        topBack = findViewById(R.id.vTopBack);
        topBack.setOnClickListener(new BackClickListener());

        imageContainer = findViewById(R.id.image_container);
        mainView = findViewById(R.id.size);
        mainView.setOnClickListener(new EmptyClickListener());
        screenHeight = DisplayUtils.getScreenHeight(this);
        screenWidth = DisplayUtils.getScreenWidth(this);
        canvasHeight = screenHeight - DisplayUtils.dpToPx(this, 195);
        // Once the first layout is done, screenHeight becomes the height of the visible display
        // frame and canvasHeight is recomputed from it; the listener removes itself so this runs
        // once.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                screenHeight = r.bottom - r.top;
                canvasHeight = screenHeight - DisplayUtils.dpToPx(SquarePicActivity.this, 195);
                getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();

        containerParams.bottomMargin = DisplayUtils.dpToPx(this, 80);
        // switchView's selected state always shows the opposite of squareState; publishing the
        // value once syncs it at start.
        squareState.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSquare) {
                switchView.setSelected(!isSquare);
            }
        });
        squareState.setValue(squareRatio);
    }

    /**
     * Confirm runs onBeforeFinish, dismisses and finishes, and still dismisses and finishes if
     * that hook throws; cancel only dismisses.
     */
    protected void initBackDialog() {
        try {
            backDialogView = View.inflate(this, R.layout.square_dialog_back_ad_new, null);
            backDialogView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        onBeforeFinish();
                        backDialog.dismiss();
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        backDialog.dismiss();
                        finish();
                    }
                }
            });
            backDialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (backDialog != null) {
                        backDialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the draggable snap text when mainView has a snap view. Tapping an editable snap loads
     * its text into the edit box; tapping a selected one opens the snap bar and keyboard.
     */
    public void initSnapBar() {
        snapTopMargin = DisplayUtils.dpToPx(this, 163);
        snapLayout = (FrameLayout) findViewById(R.id.snap_layout);
        dragSnapView = mainView.getDragSnapView();
        if (dragSnapView != null) {
            dragSnapView.setOnSnapListener(new DragSnapView.SnapListener() {
                @Override
                public void onSnapClick(TextView v) {
                    editingMode = true;

                    if (dragSnapView.isSnapEditable(v)) {
                        snapEditText.setText(v.getText());
                        snapEditText.setSelection(snapEditText.length());
                    }
                    if (dragSnapView.isSnapSelected(v)) {
                        snapEditText.setVisibility(View.VISIBLE);
                        showBarrageBar();
                        showSoftKeyboard(true);
                    }
                }

                @Override
                public void onSnapSend() {
                    onSnapSent();
                }
            });

            snapEditText = findViewById(R.id.edit_snap_text);
            snapEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // The Done key closes the open snap bar and commits the typed text through
                    // hideSnapInput; the action is always consumed.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        try {
                            if (barrageBar != null) {

                                barrageBar.release();
                                hideSnapInput();

                                snapLayout.removeView(barrageBar);
                                barrageBar = null;
                            }
                        } catch (Exception ex) {
                        }
                    }
                    return true;
                }
            });

            snapEditText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Back in the edit box clears the text before hideSnapInput, so nothing is
                    // committed.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {

                        if (barrageBar != null) {
                            barrageBar.release();
                            snapLayout.removeView(barrageBar);
                            barrageBar = null;
                        }

                        clearSnapText();
                        hideSnapInput();
                        editingMode = false;
                        return true;
                    }
                    return false;
                }
            });
            inputManager = (InputMethodManager) snapEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboardLayout = (KeyboardLayout) findViewById(R.id.root_snap_text);
            // Keyboard size changes are passed to the snap bar so it can reposition above the
            // keyboard.
            keyboardLayout.setOnSizeChangedListener(new KeyboardLayout.OnSizeChangedListener() {
                @Override
                public void onSizeChanged(boolean hidden, int width, int height, int oldtop) {
                    if (barrageBar != null) {
                        barrageBar.onKeyboardChanged(width, height, oldtop);
                    }
                }
            });
            snapEditText.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) snapEditText.getLayoutParams();
            params.topMargin = snapTopMargin;
            snapEditText.setLayoutParams(params);
        }
    }

    /**
     * The edit text is made focusable and focused before showSoftInput, which only opens the
     * keyboard for a focused view.
     */
    public void showSoftKeyboard(final boolean isEditing) {
        snapEditText.setFocusable(true);
        snapEditText.setFocusableInTouchMode(true);
        snapEditText.requestFocus();
        inputManager.showSoftInput(snapEditText, 0);
    }


    /**
     * Creates the text sticker helper over the text root and wires its sticker callback and
     * mainView's sticker canvas to each other. Its callbacks set editingMode and slide the bars by
     * slideOffset.
     */
    protected void initTextEditor(String module) {
        FrameLayout mTextRootView = (FrameLayout) findViewById(R.id.text_root);
        textStickerView = mainView.getShowTextStickerView();
        textEditor = new TextStickerHelper(mTextRootView, textStickerView, module);
        AppInitializer.getInstance(this).init();
        textEditor.setListener(new TextStickerHelper.TextStickerListener() {

            @Override
            public void startEditing() {
                editingMode = true;
            }

            @Override
            public void findshEditing() {
                editingMode = false;
                animatePanels(-slideOffset, 0);
            }

            @Override
            public void clickSticker() {
                editingMode = true;
                animatePanels(0, -slideOffset);
            }

        });
        textEditor.getStickerCallBack().setStickerCanvasView(mainView.getStickerCanvasView());
        mainView.getStickerCanvasView().setStickerCallBack(textEditor.getStickerCallBack());
    }

    /**
     * Each resume clears the share and download flags and resets mainView's background. On the
     * first resume the picture is loaded asynchronously at MemoryUtils.getCacheSize and handed to
     * onBitmapLoaded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        saving = false;
        downloading = false;
        mainView.resetBackground();

        if (!bitmapLoaded) {
            bitmapLoaded = true;
            showProcessDialog();
            maxSize = MemoryUtils.getCacheSize(this);
            BitmapCropper.crop(this, imageUri, maxSize, new BitmapCropListener() {
                @Override
                public void onBitmapCropFinish(Bitmap bmp) {
                    onBitmapLoaded(bmp);
                    dismissProcessDialog();
                }
            });
        }
        if (textEditor != null) {
            textEditor.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (textEditor != null) {
            textEditor.onPause();
        }
    }

    /**
     * Toggles the tools bar in the second bottom bar: if attached it is torn down by
     * hideAllPanels, otherwise it is added and the tools tab marked selected.
     */
    public void showToolsBar() {
        if (bottomToolBar == null) {
            secondBottomBar = findViewById(R.id.libsquare_second_bottom_bar);
            bottomToolBar = new LibSquareToolBarBottom(this);
            bottomToolBar.setOnSquareToolsBottomClickListener(new LibSquareToolBarBottom.OnItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    onToolsItemClick(pos);
                }
            });
        }

        if (bottomToolBar.getParent() != null) {
            hideAllPanels();
        } else {
            reportModule("tools");

            findViewById(R.id.fl_tools).setSelected(true);
            secondBottomBar.addView(bottomToolBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            switchView.setVisibility(View.GONE);
        }
    }

    /**
     * Item 32 opens enhancement and 33 reuses the crop tab (value 9) of onToolSelected; other
     * values are ignored.
     */
    public void onToolsItemClick(int itemValue) {
        switch (itemValue) {
            case 32:
                reportModule("tools_enhance");
                showEnhanceTool();
                break;
            case 33:
                reportModule("tools_crop");
                onToolSelected(9);
                break;
        }
    }


}
