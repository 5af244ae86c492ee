/*
 * Runs the photo editing screen: onCreate picks the source image from a share intent, a "uri"
 * extra or the application's shared bitmap, initView sizes MainView as a square, and onResume
 * loads the picture into it once. Bottom-bar taps open one tool panel at a time. hidePanels
 * removes whichever panel exists before a new one is built, and animateTranslation slides the top
 * bar, content, main view and banner up by slideDistance while a panel is open and back down
 * afterwards. Typed tags become DragSnapView text items, and saving composes a JPEG and opens
 * ShareActivity.
 */
package com.miribex.styleshape.activity;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.shape.ShapeAdapter;

import com.miribex.styleinstashape.R;
import com.miribex.styleshape.activity.part.BarBottom;
import com.miribex.styleshape.activity.part.BarrageBarView;
import com.miribex.styleshape.activity.part.BlurEditBarView;
import com.miribex.styleshape.activity.part.BottomBar;
import com.miribex.styleshape.activity.part.FilterBarView;
import com.miribex.styleshape.activity.part.ShotBarView;
import com.miribex.styleshape.activity.part.ViewSelectorBase;
import com.miribex.styleshape.activity.part.ViewSelectorShape;
import com.miribex.styleshape.application.InstaShapeApplication;
import com.miribex.styleshape.resource.ShapeRes;
import com.miribex.styleshape.view.DragSnapTextView;
import com.miribex.styleshape.view.DragSnapView;
import com.miribex.styleshape.view.MainView;
import com.miribex.styleshape.view.libsquare.TopBar;
import com.miribex.styleshape.widget.KeyboardLayout;
import com.miribex.styleshape.widget.ShapeEditBarView;

import java.util.HashMap;
import java.util.Map;

import org.obvivex.sysresource.resource.ColorBgRes;
import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.sysutillib.activity.FragmentActivityTemplate;
import org.obvivex.sysutillib.bitmap.output.save.SaveDIR;

import app.ad.NativeAdManager;
import app.config.AdPlacements;
import app.save.ImageSaver;
import app.save.SaveCallback;
import app.sticker.callback.SelectionListener;
import ads.interstitial.InterstitialAdDisplay;
import config.ConfigStore;
import config.DisplayUtils;
import filtercallback.FilterCallback;
import banner.AdManager;
import banner.BannerAd;
import analytics.EventTracker;
import bitmaputil.BitmapCropListener;
import bitmaputil.BitmapCropper;
import imaging.BitmapScaler;
import app.util2.BitmapUtils;
import startup.AppInitializer;
import colorpicker.ColorChangeListener;
import reslistener.WBOnResourceChangedListener;

/**
 * Serves as the listener for the bottom bar, shape edit bar, color picker, shot bar, filter bar
 * and snap view, so those views call back into the methods below.
 */
public class MainActivity extends FragmentActivityTemplate implements BarBottom.BottomBarListener,
        ShapeEditBarView.ShapeEditBarViewListener, ColorChangeListener, ShotBarView.ShotBarViewListener,
        FilterBarView.FilterBarViewListener, DragSnapView.OnSnapListener {
    private static final String TAG = "MainActivity";
    /**
     * Side of the square MainView in pixels. It is 0 until initView measures the screen, then
     * updateMainViewSize reuses it and onResume uses it to pick the decode size.
     */
    private int mainViewSize = 0;
    /**
     * Set once the picture has reached MainView, so later onResume calls skip reloading it.
     */
    private boolean imageLoaded = false;
    /**
     * toolbarLayout hosts the shape, background, filter, blur and shape-edit panels; rootLayout
     * hosts the snap prompt image.
     */
    private FrameLayout toolbarLayout, rootLayout;
    /**
     * Holds only the tag bar, which is why hidePanels clears it with removeAllViews rather than
     * removing single panels.
     */
    private FrameLayout toolContainer;
    FilterBarView filterBar;
    ShotBarView shotBar;
    private BottomBar bottomBar;
    View bottomBarView;
    private ViewSelectorShape shapeSelector;
    private ViewSelectorBase bgSelector;
    private ShapeEditBarView shapeEditBar;
    private BlurEditBarView blurBar;
    private BarrageBarView barrageBar;
    private boolean barrageVisible = false;
    private MainView mainView;
    /**
     * Running zoom factor mirrored from onShotAction. It starts at 1 and moves in steps of 1.1 or
     * 0.9, so an opposite step returns it to the previous value.
     */
    float scale = 1.0F;

    private DragSnapView dragSnapView;
    private EditText tagEditText;
    /**
     * Colors of the tag being typed. They style tagEditText and are passed with the text to
     * DragSnapView when the editor closes.
     */
    private int tagTextColor;
    private int tagBackgroundColor;
    private InputMethodManager inputMethodManager;
    private KeyboardLayout tagKeyboardLayout;

    private ImageView snapPrompt;
    /**
     * Prompt image loaded from assets; it is recycled when the prompt is tapped away.
     */
    private Bitmap snapPromptBitmap = null;
    LinearLayout contentLayout;
    TopBar topBar;
    BannerAd bannerAd;
    /**
     * Composed bitmap held between saveImage and its callback, which recycles it on both success
     * and error.
     */
    Bitmap saveBitmap;
    int selectedIndex = -1;
    /**
     * Last blur slider value. It seeds each new BlurEditBarView and maps to a blur radius of 55 *
     * value / 100, so the default 20 gives radius 11.
     */
    private int blurRadius = 20;
    /**
     * Downscaled copy of sourceBitmap, made once and used as the input of every blur.
     */
    Bitmap blurSource = null;
    /**
     * Current blurred result shown by MainView; it is recycled before each new blur replaces it.
     */
    Bitmap blurBitmap = null;
    /**
     * Last transparency picked in the shape selector, given to each new selector as its starting
     * value.
     */
    private int shapeAlpha = 255;

    /**
     * Tears down every open panel. Bars holding resources are released before removal, and each
     * field is nulled so the toggle methods see no panel. The tag bar is cleared from
     * toolContainer rather than toolbarLayout. The method then restores MainView's square layout
     * and shows the top bar; it does not reverse the slide animation, so callers that return to
     * the main bar run animateTranslation(-slideDistance, 0) themselves.
     */
    private void hidePanels() {
        if (shapeSelector != null) {
            toolbarLayout.removeView(shapeSelector);
            shapeSelector = null;
        }

        if (shapeEditBar != null) {
            toolbarLayout.removeView(shapeEditBar);
            shapeEditBar = null;
        }
        if (blurBar != null) {
            toolbarLayout.removeView(blurBar);
            blurBar = null;
        }
        if (shotBar != null) {
            shotBar.release();
            toolbarLayout.removeView(shotBar);
            shotBar = null;
        }
        if (filterBar != null) {
            filterBar.releaseSelector();
            toolbarLayout.removeView(filterBar);
            filterBar = null;
        }

        if (bgSelector != null) {
            toolbarLayout.removeView(bgSelector);
        }

        if (barrageBar != null) {
            toolContainer.removeAllViews();
            barrageBar.release();
            barrageBar = null;
        }
        bgSelector = null;
        panelShown = false;

        updateMainViewSize();
        topBar.setVisibility(View.VISIBLE);
    }

    /**
     * Moves the top bar, content layout, main view and banner container together, each with its
     * own 300 ms accelerate-decelerate animator on translationY. Opening a panel passes (0,
     * -slideDistance) and closing passes (-slideDistance, 0).
     */
    private void animateTranslation(float fromY, float toY) {
        Log.e(TAG, Build.VERSION.SDK_INT + "");
        Object[] vs = new Object[]{topBar, contentLayout, mainView, findViewById(R.id.ad_banner)};
        for (Object v : vs) {
            ObjectAnimator animation = ObjectAnimator.ofFloat(v, "translationY", new float[]{fromY, toY});
            animation.setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
            animation.start();
        }
    }

    /**
     * Logs a "shape" event whose "botten" parameter names the tapped tab.
     */
    private void trackBottomTab(String name) {
        Map<String, String> params = new HashMap();
        params.put("botten", name);
        EventTracker.trackEvent("shape", params);
    }

    /**
     * Requests the editor banner into the ad_banner container and keeps the loaded ad in bannerAd
     * so onPause and onResume can pause and resume it. The "enter" interstitial is requested right
     * after, without waiting for the banner.
     */
    private void initBannerAd() {
        AdManager.getBannerAd(AdPlacements.getEditorBannerPlacement())
                .show(this, 4000, (ViewGroup) findViewById(R.id.ad_banner), new AdManager.BannerAdListener() {
                    @Override
                    public void onBannerLoaded(BannerAd ad) {
                        bannerAd = ad;
                    }

                    @Override
                    public void showFail(int errorCode) {
                    }

                    @Override
                    public void reloadAd() {

                    }
                });
        showInterstitialForEvent("enter");
    }

    /**
     * Binds views, wires the top and bottom bars, sets the starting shape, applies the rotation
     * setting and sizes MainView. It reads shapeAdapter, so onCreate creates the adapter before
     * calling this.
     */
    private void initView() {
        rootLayout = (FrameLayout) findViewById(R.id.root);
        toolContainer = (FrameLayout) findViewById(R.id.vw_tool);
        bottomBarView = findViewById(R.id.bottombar);
        mainView = (MainView) findViewById(R.id.size);
        toolbarLayout = (FrameLayout) findViewById(R.id.toolbar);
        topBar = (TopBar) findViewById(R.id.top_Bar);
        topBar.setOnTopBarListener(new TopBar.OnTopBarListener() {
            @Override
            public void onAction(int action) {
                // Top bar action 3 saves and action 2 asks before leaving; other actions are
                // ignored.
                if (action == 3) {
                    saveImage();
                } else if (action == 2) {
                    onBackImpl();
                }
            }
        });

        bottomBar = (BottomBar) findViewById(R.id.bottom_bar);
        bottomBar.setOnBottomBarListener(new BottomBar.BottomBarListener() {
            @Override
            public void onItemSelected(int id) {
                // Clears MainView's strawable state before any panel change; only the background
                // panel's onPanelToggled sets it again.
                mainView.setStrawable(false);
                // Ids 19, 5, 4, 21, 20 and 2 toggle the shape, background, filter, blur, tag and
                // shape-edit panels. Any other id still reaches the lines after the switch.
                switch (id) {
                    case 19:
                        trackBottomTab("shape");
                        toggleShapeSelector();
                        break;
                    case 5:
                        trackBottomTab("bg");
                        toggleBgPanel();
                        break;

                    case 4:
                        trackBottomTab("filter");
                        toggleFilterPanel();
                        break;

                    case 21:
                        trackBottomTab("blur");
                        toggleBlurPanel();
                        break;
                    case 20:
                        trackBottomTab("sanp");
                        // false starts a fresh tag with empty text, and tapping again while the
                        // tag bar is open closes it.
                        toggleBarrage(false);
                        break;

                    case 2:
                        trackBottomTab("adjust");
                        toggleShapeEditPanel();
                        break;

                }
                // Marks a panel as open so the back key closes panels instead of asking to leave;
                // refresh then redraws the bar state.
                panelShown = true;
                bottomBar.refresh();
            }
        });

        // Index 1 is used only when the adapter has at least two entries; otherwise no starting
        // shape is set here.
        if (shapeAdapter.getCount() > 1) {
            ShapeRes res = shapeAdapter.getResource(1);
            mainView.setShape(res, "ShapeRes");
        }
        if (SettingActivity.isSizeRotationOn(this)) {
            mainView.setRotationEnable(true);
        } else {
            mainView.setRotationEnable(false);
        }
        // Horizontal margin in dp taken off the screen width; wide screens reserve 180 instead of
        // 130.
        int margin_H = 130;
        if (ShapeConfig.isWideScreen(this)) {
            margin_H = 180;
        }
        // The screen width in dp minus the side margin goes through dpToPx before being compared
        // with screenHeight. The view is a square whose side is the smaller value.
        int width = DisplayUtils.screenWidthDp(this) - margin_H;
        int width_px = DisplayUtils.dpToPx(this, width);
        int height = DisplayUtils.screenHeight(this);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mainView.getLayoutParams();
        // For example, if width_px is 1000 and screenHeight is 900, the square is 900 on each
        // side; otherwise the width wins.
        if (width_px > height) {
            params.width = height;
            params.height = height;
            mainViewSize = height;
        } else {
            params.width = width_px;
            params.height = width_px;
            mainViewSize = width_px;
        }
        mainView.setLayoutParams(params);
        snapPrompt = (ImageView) findViewById(R.id.img_snap_prompt);
    }

    // Stack blur: a horizontal pass into the channel arrays, then a vertical pass back into the pixels.
    private Bitmap stackBlur(Bitmap src, int radius, boolean inPlace) {
        // A missing or recycled bitmap yields null.
        if ((src == null) || (src.isRecycled())) {
            return null;
        }
        Bitmap srcBitmap = src;
        // When inPlace is false, the blur runs on a mutable copy and src stays unchanged. When
        // it is true, the pixels are written back into src itself, which must then be mutable.
        if (!inPlace) {
            srcBitmap = src.copy(src.getConfig(), true);
        }
        // A radius below 1 also returns null instead of a blurred bitmap.
        int r = radius;
        if (r < 1) {
            return null;
        }
        int w = srcBitmap.getWidth();
        int h = srcBitmap.getHeight();
        // Pixels are read once into pix as packed ARGB ints, row by row, and the final result is
        // written back into the same array.
        int len = w * h;
        int[] pix = new int[len];

        srcBitmap.getPixels(pix, 0, w, 0, 0, w, h);

        int wm = w - 1;
        int hm = h - 1;
        int wh = w * h;
        // div is the window width: r pixels on each side plus the centre, for example 5 when r =
        // 2.
        int div = (r + r + 1);

        // rsum, gsum and bsum hold the per-pixel channel results of the horizontal pass, which the
        // vertical pass then reads.
        int[] rsum = new int[wh];
        int[] gsum = new int[wh];
        int[] bsum = new int[wh];
        // vmin caches the index of the pixel entering the window for each column or row. It is
        // filled only during the first row or column and reused for all later ones.
        int[] vmin = new int[Math.max(w, h)];

        // Each window weights its pixels 1, 2, ..., r+1, ..., 2, 1, which sums to (r+1)^2, and dv
        // maps every possible weighted sum of 8-bit values to its average. For r = 2 the weights
        // 1,2,3,2,1 sum to 9, so dv has 256 * 9 entries and dv[j] = j / 9.
        int divsum = ((div + 1) >> 1);
        int dv[] = new int[256 * divsum * divsum];
        for (int j = 0; j < dv.length; j++) {
            dv[j] = (j / (divsum * divsum));
        }

        // stack is a circular buffer of the div channel triples currently in the window;
        // stackpointer marks its centre.
        int stack[][] = new int[div][3];
        int stackpointer;
        int stackstart;
        int[] sir;
        int rbs;
        int r1 = r + 1;

        // The in sums cover pixels right of (or below) the centre and the out sums those at or
        // before it. Each step subtracts outsum from the weighted sum and adds insum, which shifts
        // every weight by one without re-reading the window.
        int rinsum, ginsum, binsum;
        int routsum, goutsum, boutsum;
        int rsum2, gsum2, bsum2;

        int yw = 0;
        int yi = 0;
        for (int y = 0; y < h; y++) {
            rinsum = ginsum = binsum = 0;
            routsum = goutsum = boutsum = 0;
            rsum2 = gsum2 = bsum2 = 0;
            for (int k = -r; k <= r; k++) {
                // Indices outside the row are clamped to its first and last pixel, so the edges
                // repeat their border colour.
                int p = pix[yi + Math.min(wm, Math.max(k, 0))];

                sir = stack[(k + r)];
                sir[0] = ((p & 0xFF0000) >> 16);
                sir[1] = ((p & 0xFF00) >> 8);
                sir[2] = (p & 0xFF);

                // Weight r+1 at the centre, falling by one for each step outward.
                rbs = r1 - Math.abs(k);
                rsum2 += sir[0] * rbs;
                gsum2 += sir[1] * rbs;
                bsum2 += sir[2] * rbs;
                if (k > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
            }
            stackpointer = r;
            for (int x = 0; x < w; x++) {
                rsum[yi] = dv[rsum2];
                gsum[yi] = dv[gsum2];
                bsum[yi] = dv[bsum2];

                rsum2 -= routsum;
                gsum2 -= goutsum;
                bsum2 -= boutsum;

                // stackstart points at the oldest entry, which leaves the window and is
                // overwritten by the incoming pixel.
                stackstart = stackpointer - r + div;
                sir = stack[(stackstart % div)];

                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];

                if (y == 0) {
                    // The incoming index x + r + 1 is clamped to the last column; for w = 100 and
                    // r = 2, column 98 reads index 99 instead of 101.
                    vmin[x] = Math.min(x + r + 1, wm);
                }
                int p = pix[(yw + vmin[x])];

                sir[0] = ((p & 0xFF0000) >> 16);
                sir[1] = ((p & 0xFF00) >> 8);
                sir[2] = (p & 0xFF);

                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];

                rsum2 += rinsum;
                gsum2 += ginsum;
                bsum2 += binsum;

                stackpointer = (stackpointer + 1) % div;
                sir = stack[(stackpointer % div)];

                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];

                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];

                yi++;
            }
            yw += w;
        }
        // Vertical pass over each column: it reads the horizontal results and writes the final
        // pixels back into pix.
        for (int x = 0; x < w; x++) {
            rinsum = ginsum = binsum = 0;
            routsum = goutsum = boutsum = 0;
            rsum2 = gsum2 = bsum2 = 0;
            int yp = -r * w;
            for (int k = -r; k <= r; k++) {
                // Rows above the top clamp to row 0 through Math.max(0, yp), and yp only advances
                // while k < hm, which keeps the initial window inside images shorter than the
                // radius.
                yi = Math.max(0, yp) + x;

                sir = stack[(k + r)];

                sir[0] = rsum[yi];
                sir[1] = gsum[yi];
                sir[2] = bsum[yi];

                rbs = r1 - Math.abs(k);

                rsum2 += rsum[yi] * rbs;
                gsum2 += gsum[yi] * rbs;
                bsum2 += bsum[yi] * rbs;
                if (k > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
                if (k < hm) {
                    yp += w;
                }
            }
            yi = x;
            stackpointer = r;
            for (int y = 0; y < h; y++) {
                // Keeps each pixel's original alpha and replaces only the red, green and blue
                // bytes with the averaged values.
                pix[yi] = ((0xFF000000 & pix[yi]) | (dv[rsum2] << 16) | (dv[gsum2] << 8) | dv[bsum2]);
                rsum2 -= routsum;
                gsum2 -= goutsum;
                bsum2 -= boutsum;

                stackstart = stackpointer - r + div;
                sir = stack[(stackstart % div)];

                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];

                if (x == 0) {
                    // Stores the row offset (row index times w) of the incoming row, clamped to
                    // the last row.
                    vmin[y] = (Math.min(y + r1, hm) * w);
                }
                int p = x + vmin[y];

                sir[0] = rsum[p];
                sir[1] = gsum[p];
                sir[2] = bsum[p];

                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];

                rsum2 += rinsum;
                gsum2 += ginsum;
                bsum2 += binsum;

                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer];

                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];

                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];

                yi += w;
            }
        }
        // Writes into srcBitmap, which is the mutable copy unless inPlace was true.
        srcBitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return srcBitmap;
    }


    /**
     * Always starts with hidePanels, so shapeSelector is null and a fresh selector is built and
     * seeded with shapeAlpha. Its callbacks push the chosen shape and transparency into MainView,
     * and its template callback returns to the main bar.
     */
    private void showShapeSelector() {
        hidePanels();
        FrameLayout.LayoutParams params;
        if (shapeSelector == null) {
            shapeSelector = new ViewSelectorShape(this, null);
            shapeSelector.setInitTrans(shapeAlpha);
            shapeSelector.setOnTemplateListener(new ViewSelectorShape.TemplateListener() {
                public void onTemplateSelected(ViewSelectorShape view) {
                    showMainBar();
                }
            });
            shapeSelector.setWBOnResourceChangedListener(new WBOnResourceChangedListener() {
                public void onResourceChanged(WBRes res, String name, int tabIndex, int resIndex) {
                    mainView.setShape(res, name);
                }
            });
            shapeSelector.transListener = new SelectionListener() {
                @Override
                public void onSelected(int size) {
                    shapeAlpha = size;
                    mainView.setShapeAlpha(size);
                }

                @Override
                public void onFinished() {

                }
            };
            // Slides the editing area up and hides the bottom bar while the selector is open;
            // showMainBar reverses both.
            animateTranslation(0, -slideDistance);
            bottomBarView.setVisibility(View.INVISIBLE);
        }


        if (toolbarLayout.indexOfChild(shapeSelector) < 0) {

            params = (FrameLayout.LayoutParams) shapeSelector.getLayoutParams();

            if (params == null) {
                params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            }
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;

            toolbarLayout.addView(shapeSelector);
        }
    }

    /**
     * Returns to the no-panel state: it clears the bottom bar selection, removes panels, slides
     * the editing area back down and shows the bottom bar. The shape, blur, background, filter and
     * shape-edit panels reach it from their close or confirm callbacks.
     */
    private void showMainBar() {
        bottomBar.setBottomBarStateNone();
        hidePanels();
        animateTranslation(-slideDistance, 0);
        bottomBarView.setVisibility(View.VISIBLE);
    }


    /**
     * Wires the inline tag text field. Editor action 6 and the back key both commit the text
     * through hideTagEditor, keyboard size changes are forwarded to the tag bar, and the field's
     * top margin is computed from the screen width. It uses mainView, so it must run after
     * initView.
     */
    private void initTagEditor() {

        dragSnapView = mainView.getDragSnapView();
        dragSnapView.setOnSnapListener(this);
        tagEditText = (EditText) findViewById(R.id.edit_tag_text);
        tagEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Exceptions raised while committing are swallowed, and the action is still
                // reported as handled.
                try {
                    if (actionId == 6) {
                        if (barrageBar != null) {
                            barrageBar.release();
                            hideTagEditor();
                            hidePanels();
                        }
                        return true;
                    }
                } catch (Exception e) {
                }
                return true;
            }
        });
        tagEditText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back while typing commits the text and closes panels instead of leaving the
                // activity.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (barrageBar != null) {
                        barrageBar.release();
                    }
                    hideTagEditor();
                    hidePanels();
                    return true;
                }
                return false;
            }
        });
        inputMethodManager = (InputMethodManager) tagEditText.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        tagKeyboardLayout = (KeyboardLayout) findViewById(R.id.root_tag_text);
        tagKeyboardLayout.setOnSizeChangedListener(new KeyboardLayout.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(boolean show, int w, int h, int oldH) {
                if (barrageBar != null) {
                    barrageBar.setLayoutSizes(w, h, oldH);
                }
            }
        });

        tagEditText.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tagEditText.getLayoutParams();
        int value;
        // Top margin: the screen width in dp minus 160 (50 more on wide screens), less the status
        // bar height, converted with dpToPx and halved with rounding. dpToPx(5) is taken off when
        // half the dp value exceeds 5, and dpToPx(50) is added at the end. If the width value is
        // below the status bar height, only the 50 dp offset remains.
        if (ShapeConfig.isWideScreen(this)) {
            value = DisplayUtils.screenWidthDp(MainActivity.this) - 160 - 50;
        } else {
            value = DisplayUtils.screenWidthDp(MainActivity.this) - 160;
        }
        int barHei = DisplayUtils.statusBarHeight(this);
        if (value < barHei) {
            value = 0;
        } else {
            // For a width value of 200 and a status bar of 24, tempV is 176 and testNum is 88, so
            // the margin is half of dpToPx(176) rounded, minus dpToPx(5), plus dpToPx(50).
            int tempV = value - barHei;
            float dpValue = DisplayUtils.dpToPx(this, tempV);
            float hei = dpValue / 2.0f + 0.5f;
            int numHei = (int) (hei);
            int testNum = tempV / 2;
            if (testNum > 5) {
                numHei = numHei - DisplayUtils.dpToPx(this, 5);
            }

            value = numHei;
        }
        value = value + DisplayUtils.dpToPx(this, 50);
        params.topMargin = value;

        tagEditText.setLayoutParams(params);
    }

    /**
     * A second tap closes the blur bar. Otherwise the blur source is made on first use, the
     * previous blurred bitmap is recycled, and a fresh radius-11 blur is shown in MainView before
     * the bar is attached. Radius 11 matches the default blurRadius of 20, since 55 * 20 / 100 =
     * 11.
     */
    private void toggleBlurPanel() {
        if (blurBar != null) {
            hidePanels();
            blurBar = null;
        } else {
            hidePanels();

            if (blurSource == null) {
                // Blur always runs on this downscaled copy rather than on sourceBitmap, and the
                // copy is created only on the first opening.
                blurSource = BitmapScaler.scale(sourceBitmap, 400, 400);
            }
            if (blurBitmap != null && !blurBitmap.isRecycled()) {
                blurBitmap.recycle();
            }
            blurBitmap = null;
            // false makes stackBlur work on a copy, so blurSource stays unblurred for the next
            // slider change.
            blurBitmap = stackBlur(blurSource, 11, false);

            if (blurBar == null) {
                blurBar = new BlurEditBarView(this, sourceBitmap);
                blurBar.setInitTrans(blurRadius);
                blurBar.setOnShapeEditBarViewListener(new BlurEditBarView.BlurEditBarViewListener() {

                    @Override
                    public void onClose() {
                        showMainBar();
                    }
                });
                blurBar.selectionListener = new SelectionListener() {

                    @Override
                    public void onSelected(int value) {
                        // Values of 1 or less are ignored, because 55 * 1 / 100 truncates to
                        // radius 0, for which stackBlur returns null. From 2 upward the radius is
                        // at least 1: 2 gives 1 and 100 gives 55.
                        if (value > 1) {
                            if (blurBitmap != null && !blurBitmap.isRecycled()) {
                                blurBitmap.recycle();
                            }
                            blurBitmap = null;

                            blurRadius = value;
                            float scale = blurRadius / 100.0F;
                            int r = (int) (55.0F * scale);
                            blurBitmap = stackBlur(blurSource, r, false);
                            mainView.setBlurBitmap(blurBitmap);
                        }
                    }

                    @Override
                    public void onFinished() {
                        mainView.reset();
                    }

                };
                animateTranslation(0, -slideDistance);
                bottomBarView.setVisibility(View.INVISIBLE);
            }

            mainView.setBlurBitmap(blurBitmap);
            if (toolbarLayout.indexOfChild(blurBar) < 0) {
                toolbarLayout.addView(blurBar);
            }
        }
    }

    /**
     * Uses the same open/close toggle as the other panels; the bar reports back through this
     * activity's onClose and onConfirm.
     */
    private void toggleShapeEditPanel() {
        if (shapeEditBar != null) {
            hidePanels();
            shapeEditBar = null;
        } else {
            hidePanels();

            if (shapeEditBar == null) {
                shapeEditBar = new ShapeEditBarView(this);
                shapeEditBar.setOnShapeEditBarViewListener(this);

                animateTranslation(0, -slideDistance);
                bottomBarView.setVisibility(View.INVISIBLE);
            }


            if (toolbarLayout.indexOfChild(shapeEditBar) < 0) {
                toolbarLayout.addView(shapeEditBar);
            }
        }
    }


    /**
     * Builds a filter bar over sourceBitmap, docked at the bottom of toolbarLayout with full width
     * and wrapped height. Filter picks arrive in onResourceChanged and confirmation arrives in
     * onFilterConfirm.
     */
    private void toggleFilterPanel() {
        if (filterBar != null) {
            hidePanels();
            filterBar = null;
        } else {
            hidePanels();
            if (filterBar == null) {
                filterBar = new FilterBarView(this, sourceBitmap);
                filterBar.setOnFilterBarViewListener(this);

                animateTranslation(0, -slideDistance);
                bottomBarView.setVisibility(View.INVISIBLE);
            }
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) filterBar.getLayoutParams();
            if (params == null) {
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
            }
            params.gravity = Gravity.BOTTOM;

            if (toolbarLayout.indexOfChild(filterBar) < 0) {
                toolbarLayout.addView(filterBar, params);
            }
        }
    }

    /**
     * Tapping the shape tab while the selector is open removes it; otherwise showShapeSelector
     * builds a new one.
     */
    private void toggleShapeSelector() {
        if (shapeSelector != null) {
            hidePanels();
            shapeSelector = null;
        } else {
            showShapeSelector();
        }
    }

    /**
     * Shows the tag help image only until the ConfigStore flag holds "1", and the flag is written
     * right after showing. Tapping the image removes it from rootLayout and recycles its bitmap.
     */
    private void showSnapPrompt() {
        if (!isSnapPromptShown()) {
            snapPrompt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    rootLayout.removeView(snapPrompt);
                    if (snapPrompt != null) {
                        snapPrompt.setImageBitmap(null);
                        snapPrompt.setVisibility(View.INVISIBLE);
                    }
                    if (snapPromptBitmap != null && !snapPromptBitmap.isRecycled()) {
                        snapPromptBitmap.recycle();
                    }
                    snapPromptBitmap = null;
                }
            });
            snapPrompt.setVisibility(View.VISIBLE);
            snapPromptBitmap = BitmapUtils.loadFromAssets(getResources(), "snap_prompt.png");
            snapPrompt.setImageBitmap(snapPromptBitmap);
            markSnapPromptShown();
        }
    }

    /**
     * Takes dp; the value is converted to pixels for the bottom bar's bottom margin.
     */
    public void setBottomMargin(int value) {
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) bottomBarView.getLayoutParams();
        params.bottomMargin = DisplayUtils.dpToPx(this, value);
    }

    
    /**
     * Called from hidePanels to put MainView back to the square size computed in initView,
     * anchored top-centre.
     */
    protected void updateMainViewSize() {
        // The top margin is half of dpToPx(screenWidthDp - margin - statusBar), rounded to nearest.
        // It is 0 when the width is below the status bar height. The margins here (100/150) differ
        // from those in initView (130/180).
        int margin_H = 100;
        if (ShapeConfig.isWideScreen(this)) {
            margin_H = 150;
        }
        int screenWidth = DisplayUtils.screenWidthDp(this) - margin_H;
        int statusBar = DisplayUtils.statusBarHeight(this);
        int topDp = 0;
        if (screenWidth < statusBar) {
            topDp = 0;
        } else {
            topDp = screenWidth - statusBar;
            float topPx = DisplayUtils.dpToPx(this, topDp);
            topDp = (int) (topPx / 2.0f + 0.5f);
        }

        FrameLayout.LayoutParams mainViewLP = (FrameLayout.LayoutParams) findViewById(R.id.size).getLayoutParams();
        mainViewLP.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        mainViewLP.topMargin = topDp;

        mainViewLP.height = mainViewSize;
        mainViewLP.width = mainViewSize;
        mainView.setLayoutParams(mainViewLP);
    }

    /**
     * The argument is converted with dpToPx, so callers pass dp; toggleBarrage passes 50.
     */
    public void setMainLayoutMargin(int marginPx) {
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) findViewById(R.id.ly_main).getLayoutParams();
        params.bottomMargin = DisplayUtils.dpToPx(this, marginPx);
    }

    /**
     * The events requested in this class are "enter" and "back".
     */
    protected void showInterstitialForEvent(String event) {
        InterstitialAdDisplay.showAdForEvent(this, event);
    }

    /**
     * Focus is requested before showSoftInput, which opens the keyboard for the focused field.
     */
    public void showKeyboard(boolean isUpdateText) {
        tagEditText.setFocusable(true);
        tagEditText.setFocusableInTouchMode(true);
        tagEditText.requestFocus();

        inputMethodManager.showSoftInput(tagEditText, 0);
    }

    /**
     * Listener path from BarBottom. It handles only the shape, background, filter and shape-edit
     * ids and, unlike the BottomBar listener in initView, logs no event.
     */
    @Override
    public void onBottomAction(int action) {
        mainView.setStrawable(false);
        switch (action) {
            case 19:
                toggleShapeSelector();
                break;

            case 5:
                toggleBgPanel();
                break;

            case 4:
                toggleFilterPanel();
                break;
            case 2:
                toggleShapeEditPanel();
                break;
        }
        panelShown = true;
    }


    /**
     * Close from the shape edit bar returns to the main bar; onConfirm below does nothing.
     */
    @Override
    public void onClose() {
        showMainBar();
    }

    @Override
    public void onConfirm() {

    }

    /**
     * Opens or closes the tag bar. With a bar present and hasText false it closes, committing
     * typed text through hideTagEditor. Otherwise a new BarrageBarView is built around
     * tagEditText. hasText true comes from a double-tapped tag and keeps the text copied into the
     * field, while false clears it.
     */
    protected void toggleBarrage(boolean hasText) {
        if (barrageBar != null && !hasText) {
            hideTagEditor();
            hidePanels();
            animateTranslation(-slideDistance, 0);
            barrageBar = null;
        } else {
            hidePanels();

            // Drops the bottom bar margin and gives the main layout a 50 dp bottom margin while
            // the tag bar is open.
            setBottomMargin(0);
            setMainLayoutMargin(50);

            barrageBar = new BarrageBarView(this, tagEditText, inputMethodManager);
            barrageVisible = true;

            if (!hasText) {
                clearTagText();
            }
            barrageBar.setOnSnapBarListener(new BarrageBarView.SnapBarListener() {

                // Commits the text before hidePanels so the tag is added to DragSnapView, then
                // shows the one-time prompt and restores the main bar layout.
                @Override
                public void onDone() {
                    if (barrageBar != null) {
                        barrageBar.release();
                    }
                    hideTagEditor();
                    showSnapPrompt();
                    hidePanels();
                    animateTranslation(-slideDistance, 0);
                    bottomBarView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onBackgroundChanged(int textColor, int bgColor) {
                    tagTextColor = textColor;
                    tagBackgroundColor = bgColor;
                    tagEditText.setTextColor(textColor);
                    tagEditText.setBackgroundColor(bgColor);
                }

                @Override
                public void onKeyboard() {
                    showTagEditor(hasText);
                }
            });

            animateTranslation(0, -slideDistance);

            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            if (toolContainer.indexOfChild(barrageBar) < 0) {
                toolContainer.addView(barrageBar, params);
                // Opens the keyboard as soon as the bar is attached.
                barrageBar.clickKeyboard();
            }

            panelShown = true;
        }
    }

    /**
     * Solid colors, images and gradients picked in this panel become MainView's foreground, and
     * reset clears MainView. Confirm returns to the main bar, and onPanelToggled is the only place
     * that turns MainView's strawable state on.
     */
    protected void toggleBgPanel() {
        if (bgSelector != null) {
            hidePanels();
            bgSelector = null;
        } else {
            hidePanels();

            bgSelector = new ViewSelectorBase(this, null);
            bgSelector.setOnShapeBgSeletorListener(new ViewSelectorBase.ShapeBgSelectorListener() {

                @Override
                public void onColorChanged(int color) {
                    // Solid colors are wrapped in a ColorBgRes tagged "ColorRes", the same way
                    // onColorChanged does.
                    ColorBgRes colorRes = new ColorBgRes();
                    colorRes.setColor(color);
                    mainView.setForeground(colorRes, "ColorRes");
                }

                @Override
                public void onImageSelected(WBRes res) {
                    WBImageRes wb = (WBImageRes) res;
                    mainView.setForeground(wb, "ImageRes");
                }

                @Override
                public void onReset() {
                    mainView.reset();
                }

                @Override
                public void onGradientSelected(GradientDrawable drawable) {
                    mainView.setForegroundGradient(drawable);
                }

                @Override
                public void onConfirm() {
                    showMainBar();
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onPanelToggled(boolean drawing) {
                    mainView.setStrawable(drawing);
                }

            });

            animateTranslation(0, -slideDistance);
            bottomBarView.setVisibility(View.INVISIBLE);

            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            if (toolbarLayout.indexOfChild(bgSelector) < 0) {
                toolbarLayout.addView(bgSelector, params);
            }
            panelShown = true;
        }
    }

    /**
     * Composes the edited picture at the quality chosen in settings and saves it as a JPEG in the
     * pictures directory under the app name. A non-null result URI opens ShareActivity with it.
     * Both outcomes recycle saveBitmap and dismiss the progress dialog.
     */
    protected void saveImage() {
        int quality = SettingActivity.getSavedQuality();
        EventTracker.logEvent("shape_main_saveclick");
        saveBitmap = mainView.composeBitmap(quality);
        ImageSaver.save(getApplicationContext(), saveBitmap, SaveDIR.PICTURES, getString(R.string.app_name),

                Bitmap.CompressFormat.JPEG, new SaveCallback() {
                    @Override
                    public void onSuccess(Uri uri) {

                        if (uri != null) {

                            EventTracker.logEvent("shape", "shape_page", "shape_function_save");

                            Intent intent = new Intent(MainActivity.this, ShareActivity.class);
                            intent.putExtra("uri", uri.toString());
                            intent.putExtra("from", ShareActivity.fromShape);
                            startActivity(intent);
                        }
                        if (saveBitmap != null && !saveBitmap.isRecycled()) {
                            saveBitmap.recycle();
                        }
                        saveBitmap = null;
                        dismissProcessDialog();
                    }

                    @Override
                    public void onError(Exception error) {
                        if (saveBitmap != null && !saveBitmap.isRecycled()) {
                            saveBitmap.recycle();
                        }
                        saveBitmap = null;
                        dismissProcessDialog();
                        // runOnUiThread posts the toast to the UI thread whatever thread the error
                        // arrives on.
                        runOnUiThread(() -> Toast.makeText(MainActivity.this, "Save failed !", Toast.LENGTH_SHORT).show());
                    }
                });
    }

    /**
     * A new tag (hasText false) starts with white text on the #88000000 background; a reopened tag
     * keeps the colors that onSnapDoubleTap copied.
     */
    public void showTagEditor(boolean hasText) {
        if (!hasText) {
            tagTextColor = Color.WHITE;
            tagBackgroundColor = Color.parseColor("#88000000");
            tagEditText.setTextColor(tagTextColor);
            tagEditText.setBackgroundColor(tagBackgroundColor);
        }

        tagEditText.setVisibility(View.VISIBLE);
        showKeyboard(hasText);
    }

    public void clearTagText() {
        tagEditText.setText("");
    }

    /**
     * ColorChangeListener path; it sets the same ColorBgRes foreground as the background panel's
     * color callback.
     */
    @Override
    public void onColorChanged(int color) {
        ColorBgRes colorRes = new ColorBgRes();
        colorRes.setColor(color);
        mainView.setForeground(colorRes, "ColorRes");
    }

    /**
     * Asks before leaving. The positive button only dismisses; the negative button finishes the
     * activity, logs the back event and requests the "back" interstitial.
     */
    public void onBackImpl() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle(getResources().getString(R.string.com_back_title));
        builder.setMessage(getResources().getString(R.string.com_back_message));
        builder.setPositiveButton(
                getResources().getString(R.string.com_back_canel),
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(
                getResources().getString(R.string.com_back_yes),
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();

                        EventTracker.logEvent("shape", "shape_page", "shape_function_back");

                        showInterstitialForEvent("back");
                    }
                });
        builder.create().show();
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // slideDistance must be set before any panel opens, since every slide animation uses it.
        slideDistance = DisplayUtils.dpToPx(this, 100);
        // Images shared from other apps arrive as ACTION_SEND with an image MIME type; a missing
        // stream shows a warning and finishes.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (imageUri == null) {
                    Toast.makeText(MainActivity.this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        } else {
            // Otherwise a "uri" extra names the image, and a missing value or "swap" falls back to
            // the bitmap held by the application.
            String uri = intent.getStringExtra("uri");
            if (uri != null && !"swap".equals(uri)) {
                imageUri = Uri.parse(uri);
            } else {
                uri = "";
                Bitmap sharedBitmap = InstaShapeApplication.getSharedBitmap();
                if (sharedBitmap != null) {
                    // mainViewSize is still 0 here because initView runs later in onCreate, so
                    // base resolves to 960.
                    int base = mainViewSize;
                    if (960 > mainViewSize) {
                        base = 960;
                    } else {
                        base = mainViewSize;
                    }
                    float baseSize = base;
                    // The longer side is carried through the uri string and parsed back into a
                    // float below.
                    if (sharedBitmap.getWidth() > sharedBitmap.getHeight())
                        uri = "" + sharedBitmap.getWidth();
                    else
                        uri = "" + sharedBitmap.getHeight();
                    // ratio scales the longer side down or up to base. For example, 1920x1080 gives
                    // ratio = 2 and a 960x540 result.
                    float side = (float) Integer.valueOf(uri).intValue();
                    float ratio = side / baseSize;
                    side = sharedBitmap.getWidth();
                    float height = sharedBitmap.getHeight();
                    Bitmap bitmap = Bitmap.createScaledBitmap(sharedBitmap,
                            (int) (side / ratio),
                            (int) (height / ratio), false);
                    // The original is recycled only when createScaledBitmap returned a different
                    // object, so a bitmap still in use is not freed.
                    if (sharedBitmap != bitmap && !sharedBitmap.isRecycled()) {
                        sharedBitmap.recycle();
                    }
                    sourceBitmap = bitmap;
                }
            }
        }

        // The adapter must exist before initView reads its shapes, and initTagEditor needs the
        // MainView bound by initView.
        shapeAdapter = new ShapeAdapter(this);
        initView();
        initTagEditor();
        AppInitializer.getInstance(this).init();
        initBannerAd();

        EventTracker.logEvent("shape_main_show");
        topBar.setNewBGSave(ShapeConfig.showRateOnSave);

        EventTracker.logEvent("shape", "shape_page", "shape_function_show");
    }

    /**
     * Image to decode in onResume; when it is null, the already-scaled sourceBitmap is shown
     * instead.
     */
    private Uri imageUri;
    private ShapeAdapter shapeAdapter;
    /**
     * True while a panel is treated as open; the back key uses it to choose between closing panels
     * and the leave dialog.
     */
    private boolean panelShown;
    /**
     * Full-size picture used by the filter bar and as the blur source. It is set in onCreate from
     * the shared bitmap or in onResume after decoding.
     */
    private Bitmap sourceBitmap;
    /**
     * Vertical slide distance in pixels for panel animations, dpToPx(100).
     */
    private int slideDistance;

    /**
     * Frees MainView's bitmaps and the activity's own bitmaps before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        mainView.clearBitmaps();

        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
        sourceBitmap = null;

        if (blurSource != null && !blurSource.isRecycled()) {
            blurSource.recycle();
        }
        sourceBitmap = null;

        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            blurBitmap.recycle();
        }
        blurBitmap = null;
        super.onDestroy();
    }

    /**
     * Back with a panel open returns to the main bar the same way showMainBar does; with nothing
     * open it shows the leave dialog. Other keys are not handled here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (panelShown) {
                bottomBar.setBottomBarStateNone();
                hidePanels();
                animateTranslation(-slideDistance, 0);
                bottomBarView.setVisibility(View.VISIBLE);
            } else {
                onBackImpl();
            }
        }
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (bannerAd != null) {
            bannerAd.pause();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Ad work is wrapped so that an exception there does not stop the image load below.
        try {
            if (bannerAd != null) {
                bannerAd.resume();
            }
            checkInterstitial();
            NativeAdManager nativeAdManager = NativeAdManager.getInstance(getApplicationContext(), AdPlacements.getShareNativePlacement());
            if (nativeAdManager != null) {
                nativeAdManager.preload(MainActivity.this, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs once. A null imageUri shows sourceBitmap directly; otherwise the image is decoded
        // behind a progress dialog.
        if (!imageLoaded) {
            if (imageUri == null) {
                mainView.setPictureImageBitmap(sourceBitmap);
                imageLoaded = true;
            } else {
                showProcessDialog();
                // prefSize is the larger of mainViewSize and 960: 720 gives 960, and 1080 stays
                // 1080.
                int prefSize = mainViewSize;
                if (mainViewSize <= 960) {
                    if (960 > mainViewSize) prefSize = 960;
                }
                BitmapCropper.crop(this, imageUri, prefSize, new BitmapCropListener() {
                    @Override
                    public void onBitmapCropFinish(Bitmap p_bitmap) {
                        mainView.setPictureImageBitmap(p_bitmap);
                        // The decoded bitmap becomes sourceBitmap, so the filter and blur panels
                        // later work from it.
                        sourceBitmap = p_bitmap;
                        imageLoaded = true;
                        MainActivity.this.dismissProcessDialog();
                    }
                });
            }
        }
    }

    /**
     * Commits the field: non-empty text becomes a DragSnapView item in the current colors, and
     * empty text adds nothing. The field then loses focus and hides, the keyboard closes, and the
     * bottom bar reloads its bitmaps.
     */
    public void hideTagEditor() {
        if (tagEditText.getText().toString() != null && !"".equals(tagEditText.getText().toString())) {
            dragSnapView.addTextView(tagEditText.getText(), tagTextColor,
                    tagBackgroundColor);
        }
        tagEditText.setFocusable(false);
        tagEditText.setFocusableInTouchMode(false);
        tagEditText.setVisibility(View.INVISIBLE);
        barrageVisible = false;
        if (inputMethodManager != null && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(tagEditText.getApplicationWindowToken(), 0);
        }
        bottomBar.loadBitmaps();
    }

    /**
     * Reads the one-time prompt flag; a missing value counts as not shown, and only "1" counts as
     * shown.
     */
    public boolean isSnapPromptShown() {
        String flag = ConfigStore.getString(this, "instabox_popup_snap_flag", "snap_popup_flag");
        if (flag == null) {
            return false;
        }

        return flag.compareTo("1") == 0;
    }

    protected void checkInterstitial() {
        InterstitialAdDisplay.showIfEligible(this);
    }

    @Override
    public void onFilterConfirm(FilterBarView mFilterBar) {
        showMainBar();
    }

    /**
     * Filter picks from the filter bar; the progress dialog stays up until MainView's filter
     * callback reports completion.
     */
    @Override
    public void onResourceChanged(WBRes res, String resString, int tabIndex, int resIndex) {
        showProcessDialog();
        mainView.setFilter(res, new FilterCallback() {
            @Override
            public void onFinish() {
                dismissProcessDialog();
            }
        });
    }

    /**
     * Edits an existing tag: its text and colors are copied into the field, the tag is removed
     * from DragSnapView, and the tag bar reopens with hasText true so the text is kept. Closing
     * the editor adds it back as a new item.
     */
    @Override
    public void onSnapDoubleTap(DragSnapTextView v) {
        if (dragSnapView.isChildView(v)) {
            // The field is cleared first, then the tag's text is set and the cursor placed at its
            // end.
            tagEditText.setText("");
            tagEditText.setText(v.getText());
            tagEditText.setSelection(tagEditText.length());

            tagTextColor = v.getDragSnapTextViewTextColor();
            tagBackgroundColor = v.getDragSnapTextViewTextBackgroundColor();

            tagEditText.setTextColor(tagTextColor);
            tagEditText.setBackgroundColor(tagBackgroundColor);
        }
        // The editor reopens only if the view was actually removed.
        if (dragSnapView.removeTextView(v)) {
            tagEditText.setVisibility(View.VISIBLE);
            openTagEditor();
            showKeyboard(true);
        }
    }

    @Override
    public void onSnapRemoved() {
    }

    /**
     * Actions 1 and 2 zoom in and out, 3 and 4 rotate by plus and minus 90 degrees, and 5 and 6
     * set the reversal to 180 and 0.
     */
    @Override
    public void onShotAction(int action) {
        switch (action) {
            case 1:
                // Zooming in at or above 1 multiplies by 1.1. Below 0.95 it divides by 0.9 to undo
                // a zoom-out step, so 0.9 returns to 1.0. Between 0.95 and 1, nothing happens.
                if (scale >= 1.0F) {
                    mainView.zoomBy(1.1F);
                    scale *= 1.1F;
                } else if (scale < 0.95F) {
                    mainView.zoomBy(1.1111112F);
                    scale = scale * 1.0F / 0.9F;
                }
                break;

            case 2:
                // Zooming out at or below 1 multiplies by 0.9. Above 1.05 it divides by 1.1, so
                // 1.1 returns to 1.0. Between 1 and 1.05, nothing happens.
                if (scale <= 1.0F) {
                    mainView.zoomBy(0.9F);
                    scale *= 0.9F;
                } else if (scale > 1.05F) {
                    mainView.zoomBy(0.9090909F);
                    scale = scale * 1.0F / 1.1F;
                }
                break;

            case 3:
                mainView.rotate(90.0F);
                break;

            case 4:
                mainView.rotate(-90.0F);
                break;

            case 5:
                mainView.setReversal(180.0F);
                break;

            case 6:
                mainView.setReversal(0.0F);
                break;
        }

    }

    /**
     * Reopens the tag bar, keeping the field's current text.
     */
    public void openTagEditor() {
        toggleBarrage(true);
    }

    /**
     * Stores "1" under the prompt flag so that showSnapPrompt skips later calls.
     */
    public void markSnapPromptShown() {
        ConfigStore.putString(this, "instabox_popup_snap_flag", "snap_popup_flag", "1");
    }
}
