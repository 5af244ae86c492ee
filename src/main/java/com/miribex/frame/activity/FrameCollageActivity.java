/*
 * Hosts the frame collage editor. It reads picture URIs from the launching intent and hands them
 * to BitmapCropUtil at a crop size chosen from the picture count. When cropping succeeds, it gives
 * the bitmaps, a default layout and a default border to a FrameCollageView. A bottom bar toggles
 * three panels (frame style, background, snap text); each opener first calls closeSubPanel, so
 * only one is open, and the non-null panel field is the open flag the next click checks. Snap text
 * is typed into a floating EditText and committed to the collage's DragSnapView when input ends.
 * The top bar either saves the rendered bitmap and opens the share screen, or asks before leaving.
 */
package com.miribex.frame.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerel.suit.collage.widget.frame.CollageFrameBorderRes;
import com.miribex.frame.view.FrameCollageView;
import com.miribex.frame.widget.ViewFrameBg;
import com.miribex.frame.widget.ViewFrameBottomBar;
import com.miribex.frame.widget.ViewFrameFs;
import com.miribex.styleinstashape.R;
import com.miribex.styleshape.activity.SettingActivity;
import com.miribex.styleshape.activity.ShapeConfig;
import com.miribex.styleshape.activity.ShareActivity;
import com.miribex.styleshape.activity.part.BarrageBarView;
import com.miribex.styleshape.application.InstaShapeApplication;
import com.miribex.styleshape.view.DragSnapTextView;
import com.miribex.styleshape.view.DragSnapView;
import com.miribex.styleshape.view.libsquare.TopBar;
import com.miribex.styleshape.widget.KeyboardLayout;

import com.bramerel.suit.collage.util.BitmapCropUtil;
import analytics.EventTracker;
import stats.StatisticsReporter;
import app.util2.BitmapUtils;
import app.config.AdPlacements;
import app.save.ImageSaver;
import app.save.SaveCallback;
import ads.interstitial.InterstitialAdDisplay;
import app.border.FrameBorderList;
import app.border.FrameCollageManager;
import config.ConfigStore;
import config.DisplayUtils;
import app.frame.model.ImageResGroup;
import app.ad.NativeAdManager;
import banner.AdManager;
import banner.BannerAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.sysutillib.activity.FragmentActivityTemplate;
import org.obvivex.sysutillib.bitmap.output.save.SaveDIR;

public class FrameCollageActivity extends FragmentActivityTemplate implements BitmapCropUtil.OnCollageBitmapCropListener, DragSnapView.OnSnapListener {
    private FrameLayout rootLayout;
    /**
     * Holds the snap-text BarrageBarView, placed along its bottom edge.
     */
    private FrameLayout toolLayout;
    /**
     * Holds the frame-style or background panel; closeSubPanel collapses it to zero height.
     */
    private FrameLayout subFunctionLayout;
    private View containerView;
    private ViewFrameBottomBar bottomBar;
    private ViewFrameFs frameStylePanel;
    private ViewFrameBg bgPanel;
    private BarrageBarView barrageBar;
    private TopBar topBar;

    private FrameCollageView collageView;
    private DragSnapView dragSnapView;
    private BannerAd adView;
    /**
     * Picture URIs parsed from the "uris" intent extra in onCreate; their count picks the crop
     * size.
     */
    List<Uri> uriList;
    /**
     * Owned by this activity: replaced by the crop result and recycled in onDestroy. Its size also
     * sets how many slots the frame-style panel is built for.
     */
    private List<Bitmap> collageBitmaps = new ArrayList<Bitmap>();//拼图原始bitmaps
    /**
     * Decides what back does in onKeyDown: while true, back closes the panel instead of asking to
     * leave.
     */
    private boolean panelOpen;//弹出的panel 是否打开的标志
    private ImageView snapPromptView;
    /**
     * Asset bitmap for the one-time snap prompt; recycled and cleared when the prompt is tapped
     * away.
     */
    private Bitmap snapPromptBitmap = null;

    private EditText tagEditText;
    private InputMethodManager inputMethodManager;
    private KeyboardLayout keyboardLayout;

    /**
     * Rendered result held while ImageSaver runs, so whichever callback fires can recycle it
     * afterwards.
     */
    Bitmap savedBitmap;
    /**
     * Colors given to the next text committed by hideTagInput. They are reset to defaults for new
     * text, copied from a double-tapped text, or changed from the barrage bar.
     */
    private int textColor;
    private int textBgColor;

    /**
     * Overwritten in onCreate with SettingActivity's saved quality before being passed to
     * getCollageSize.
     */
    int settingIndex = 960;

    /**
     * Loads the editor banner into R.id.ad_banner and keeps the loaded BannerAd in adView so
     * onResume and onPause can forward to it. Until a load succeeds, adView stays null and those
     * calls are skipped.
     */
    private void loadBannerAd() {
        AdManager.createBanner(AdPlacements.getEditorBannerPlacement()).load(this, 4000L, (ViewGroup) findViewById(R.id.ad_banner), new AdManager.BannerAdListener() {
            @Override
            public void onAdLoaded(BannerAd inBannerAd) {
                adView = inBannerAd;
            }

            @Override
            public void reloadAd() {

            }

            @Override
            public void showFail(int i) {

            }
        });

        // Reports the "enter" page action, which lets InterstitialAdDisplay decide whether to show
        // an ad for it.
        logPageAction("enter");
    }

    /**
     * Wires the floating tag EditText: the snap listener, Done and back-key handling, forwarding
     * of keyboard-driven resizes, and a top margin that places the field over the collage. It
     * needs initView to have run first, since it reads collageView.
     */
    private void setupTagInput() {

        dragSnapView = collageView.getDragSnapView();
        dragSnapView.setOnSnapListener(this);

        tagEditText = (EditText) findViewById(R.id.edit_tag_text);

        tagEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    // Done ends the edit only while a barrage bar is open: hideTagInput commits
                    // any typed text, then closeSubPanel tears the bar down. Returning true
                    // consumes the action either way.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (barrageBar != null) {
                            barrageBar.release();
                            hideTagInput();
                            closeSubPanel();
                        }
                    }
                } catch (Exception ex) {

                }
                return true;
            }
        });

        tagEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back while typing ends the edit like Done, but commits and hides even when no
                // bar is open. Other keys return false, so normal typing proceeds.
                if (keyCode == KeyEvent.KEYCODE_BACK){
                    if (barrageBar != null) {
                        barrageBar.release();
                    }
                    hideTagInput();
                    closeSubPanel();
                    return true;
                }
                return false;
            }
        });


        inputMethodManager = (InputMethodManager) tagEditText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboardLayout = (KeyboardLayout) findViewById(R.id.root_tag_text);
        // Forwards the keyboard layout's size changes to the open barrage bar, so it can follow
        // the soft keyboard appearing and disappearing.
        keyboardLayout.setOnSizeChangedListener(new KeyboardLayout.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(boolean h, int w, int oldw, int oldh) {
                if (barrageBar != null) {
                    barrageBar.setLayoutSizes(w, oldw, oldh);
                }
            }
        });
        tagEditText.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tagEditText.getLayoutParams();
        // Same centring formula as layoutCollageDefault, but 50 more is subtracted. Example: if
        // collageHeight - statusBarHeight is 100 and dpToPx turns 100 into 300, offsetTop is
        // (int)(150 + 0.5) = 150.
        int collageHeight = (ShapeConfig.isWideScreen(this)) ? (DisplayUtils.getScreenHeight
                (this) - 200) : (DisplayUtils.getScreenHeight(this) - 150);
        int statusBarHeight = DisplayUtils.getStatusBarHeight(this);

        int offsetTop = 0;
        // A negative difference would give a negative offset, so the field is pinned to the top
        // instead.
        if (collageHeight < statusBarHeight) {
            offsetTop = 0;
        } else {
            offsetTop = (int) ((DisplayUtils.dpToPx(this, collageHeight - statusBarHeight) / 2.0f) + 0.5f);
            // Integer halving means the 5 dp nudge up applies only when the difference is at least
            // 12: 11/2 = 5 does not qualify, but 12/2 = 6 does.
            if ((collageHeight - statusBarHeight) / 2 > 5) {
                offsetTop = offsetTop - DisplayUtils.dpToPx(this, 5);
            }
        }

        // The field ends up 120 dp below the computed offset.
        lp.topMargin = offsetTop + DisplayUtils.dpToPx(this, 120);
        tagEditText.setLayoutParams(lp);

    }


    /**
     * Shows the snap prompt image only while isSnapPromptShown reports false, and sets that flag
     * right after showing it. The tap handler detaches the view from rootLayout and frees the
     * asset bitmap.
     */
    private void showSnapPrompt() {
        boolean bShown = isSnapPromptShown();
        if (!bShown) {
            snapPromptView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Detaches, blanks and hides the prompt, then recycles its bitmap; nulling the
                    // field leaves no reference to the recycled bitmap.
                    rootLayout.removeView(snapPromptView);
                    if (null != snapPromptView) {
                        snapPromptView.setImageBitmap(null);
                        snapPromptView.setVisibility(View.INVISIBLE);
                    }
                    if (null != snapPromptBitmap && !snapPromptBitmap.isRecycled()) {
                        snapPromptBitmap.recycle();
                    }
                    snapPromptBitmap = null;
                }
            });

            snapPromptView.setVisibility(View.VISIBLE);
            snapPromptBitmap = BitmapUtils.loadAssetBitmap(getResources(), "snap_prompt.png");

            snapPromptView.setImageBitmap(snapPromptBitmap);
            markSnapPromptShown();
        }
    }

    /**
     * Stores "1" under the snap_popup_flag key, the only value isSnapPromptShown treats as shown.
     */
    public void markSnapPromptShown() {
        ConfigStore.putString(this, "instabox_popup_snap_flag",
                "snap_popup_flag", "1");
    }

    /**
     * True only if the stored flag is exactly "1"; a missing (null) or any other value reads as
     * not shown.
     */
    public boolean isSnapPromptShown() {
        boolean result = false;
        String flag = ConfigStore.getString(this, "instabox_popup_snap_flag",
                "snap_popup_flag");
        if (flag == null) {
            result = false;
        } else if (flag.compareTo("1") == 0) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }
    /**
     * Logs a "frame" event whose map carries the clicked bottom-bar item under the key "botten".
     */
    private void reportBottomClick(String clickfunction){
        Map<String, String> map = new HashMap<String, String>();
        map.put("botten",clickfunction);
        EventTracker.logEvent("frame",map);
    }

    /**
     * Logs a "frame" event with a single caller-given key/value pair, such as a chosen style name.
     */
    private void reportFrameStat(String key,String value){
        Map<String, String> map = new HashMap<String, String>();
        map.put(key,value);
        EventTracker.logEvent("frame",map);
    }

    /**
     * Looks up the layout's views and sizes the collage as a square as wide as the screen, pinned
     * to the top of its container. The vertical offset is set later by the layoutCollage methods.
     */
    private void initView() {
        rootLayout = (FrameLayout) findViewById(R.id.root);

        toolLayout = (FrameLayout) findViewById(R.id.vw_tool);

        subFunctionLayout = (FrameLayout) findViewById(R.id.ly_sub_function);
        topBar = (TopBar) findViewById(R.id.top_Bar);
        topBar.setOnTopBarListener(new TopBar.OnTopBarListener() {

            @Override
            public void onAction(int type) {
                // Action 3 saves and action 2 goes back; any other value is ignored.
                if (type == 3) {

                    // The rendered bitmap is kept in savedBitmap so the save callbacks can recycle
                    // it once ImageSaver is done with it.
                    Bitmap result = collageView.getResultBitmap();
                    EventTracker.logEvent("frame_main_saveclick");
                    savedBitmap = result;
                    ImageSaver.save(
                            FrameCollageActivity.this,
                            result, SaveDIR.PICTURES, getString(R.string.app_name),
                            Bitmap.CompressFormat.JPEG,
                            new SaveCallback() {
                                @Override
                                public void onSuccess(Uri uri) {
                                    // The share screen opens only for a non-null URI; either way
                                    // the bitmap is recycled and the progress dialog dismissed.
                                    if (uri != null) {
                                        EventTracker.logEvent("frame", "frame _page", "frame _function_save");
                                        Intent it = new Intent(FrameCollageActivity.this, ShareActivity.class);
                                        it.putExtra("uri", uri.toString());
                                        it.putExtra("from", ShareActivity.fromFrame);
                                        startActivity(it);
                                    }

                                    if (savedBitmap != null && !savedBitmap.isRecycled()) {
                                        savedBitmap.recycle();
                                    }

                                    FrameCollageActivity.this.savedBitmap = null;
                                    FrameCollageActivity.this.dismissProcessDialog();
                                }

                                @Override
                                public void onError(Exception e) {
                                    if (savedBitmap != null && !savedBitmap.isRecycled()) {
                                        savedBitmap.recycle();
                                    }
                                    FrameCollageActivity.this.savedBitmap = null;
                                    FrameCollageActivity.this.dismissProcessDialog();
                                }
                            }
                    );
                } else if (type == 2) {
                    onBackImpl();
                }
            }
        });

        bottomBar = (ViewFrameBottomBar) findViewById(R.id.bottomBar);
        bottomBar.setOnFrameBottomBarItemClickListener(new ViewFrameBottomBar.BottomBarListener() {
            @Override
            public void onItemClick(ViewFrameBottomBar.FrameBottomItem type) {
                Log.i("==>","bottombartouched");
                // Each item toggles its own panel; the toggle methods close whatever else is open
                // first.
                if (type == ViewFrameBottomBar.FrameBottomItem.F_S) {
                    // 点击了frame bar
                    onFrameItemClicked();
                    reportBottomClick("framestyle");
                } else if (type == ViewFrameBottomBar.FrameBottomItem.Adjust) {
                    // 点击了adjust bar
                    onAdjustItemClicked();
                    reportBottomClick("bg");
                } else if (type == ViewFrameBottomBar.FrameBottomItem.Barrage) {
                    // Passing false marks a bottom-bar click: an open barrage bar is closed,
                    // otherwise a new one starts with empty text.
                    toggleBarrage(false);
                    reportBottomClick("sanp");
                }
            }
        });


        containerView = findViewById(R.id.ly_container);
        // The canvas width equals the screen width, and applyCanvasSize receives it before the
        // collage view is sized.
        int screenwidth = DisplayUtils.getScreenWidth(this);
        DisplayUtils.getScreenHeight(this);
        int canvaswidth = screenwidth;
        DisplayUtils.applyCanvasSize(this, canvaswidth);
        collageView = (FrameCollageView) findViewById(R.id.frameCollageView);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) collageView.getLayoutParams();
        // A view without params gets square params created here; either way, width and height are
        // forced to the screen width.
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(canvaswidth,
                    canvaswidth);
        }
        lp.width = canvaswidth;
        lp.height = canvaswidth;
        lp.gravity = Gravity.TOP;
        collageView.setLayoutParams(lp);
        collageView.setViewSize(canvaswidth, canvaswidth);

        snapPromptView = (ImageView) findViewById(R.id.img_snap_prompt);
    }

    /**
     * Called from every onResume; lets InterstitialAdDisplay show an ad if its own rules allow.
     */
    protected void initStatistics() {
        InterstitialAdDisplay.showIfEligible(this);
    }

    /**
     * Opens or closes snap-text input. With bDragSnapInput false it acts as a toggle: an open bar
     * is closed and the collage returns to its default position. With true, used when re-editing a
     * double-tapped text, it always builds a new bar and keeps the text and colors already copied
     * into the EditText.
     */
    protected void toggleBarrage(boolean bDragSnapInput) {

        if (barrageBar != null && !bDragSnapInput) {
            closeSubPanel();
            bottomBar.setInSelectorStat(ViewFrameBottomBar.FrameBottomItem.Barrage, false);
            layoutCollageDefault();
        } else {
            // Opening clears any other panel, moves the collage up, sets the bottom-bar margin to
            // 0 and hides the top bar. layoutCollageDefault, reached through closeSubPanel, shows
            // the top bar again.
            closeSubPanel();
            layoutCollageForAdjust();

            setBottomMargin(0);

            topBar.setVisibility(View.INVISIBLE);
            bottomBar.setInSelectorStat(ViewFrameBottomBar.FrameBottomItem.Barrage, true);

            // A non-null barrageBar is what marks the snap-text mode as open, so the next
            // toggleBarrage(false) call closes it. closeSubPanel releases and nulls it.
            barrageBar = new BarrageBarView(this, tagEditText, inputMethodManager);
            tagEditing = true;
            // Fresh input starts empty; a re-edit keeps the text copied from the tapped view.
            if (!bDragSnapInput) {
                clearTagText();
            }
            barrageBar.setOnSnapBarListener(new BarrageBarView.SnapBarListener() {

                @Override
                public void onDone() {
                    // Commits any typed text through hideTagInput and shows the one-time snap
                    // prompt before the bar is torn down.
                    if (barrageBar != null) {
                        barrageBar.release();
                    }
                    hideTagInput();
                    showSnapPrompt();
                    closeSubPanel();
                }

                @Override
                public void onKeyboard() {
                    // Shows the field; bDragSnapInput decides whether its colors are reset to
                    // defaults.
                    showTagInput(bDragSnapInput);
                }

                @Override
                public void onBackgroundChanged(int fontColor, int bgColor) {
                    // Stored so the committed text view gets the same colors the field showed.
                    textColor = fontColor;
                    textBgColor = bgColor;
                    tagEditText.setTextColor(fontColor);
                    tagEditText.setBackgroundColor(bgColor);
                }
            });
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;

            // Only adds the bar if it is not already a child; clickKeyboard then opens keyboard
            // input right away.
            if (toolLayout.indexOfChild(barrageBar) < 0) {
                toolLayout.addView(barrageBar, lp);
                barrageBar.clickKeyboard();
            }
            // Marks a panel open so back closes it rather than leaving.
            panelOpen = true;

        }


    }

    /**
     * Set true when snap input opens and false again when hideTagInput runs.
     */
    private boolean tagEditing = false;

    public void showTagInput(boolean bDragSnap) {

        // New text gets white text on a fixed background color; a re-edit keeps the colors copied
        // from the tapped view.
        if (!bDragSnap) {
            textColor = Color.WHITE;
            textBgColor = Color.parseColor("#88000000");
            tagEditText.setTextColor(textColor);
            tagEditText.setBackgroundColor(textBgColor);
        }
        tagEditText.setVisibility(View.VISIBLE);

        showKeyboard(bDragSnap);
    }

    /**
     * Makes the field focusable again (hideTagInput turns that off), focuses it and asks the input
     * method to show the keyboard.
     */
    public void showKeyboard(boolean bDragSnap) {
        tagEditText.setFocusable(true);
        tagEditText.setFocusableInTouchMode(true);
        tagEditText.requestFocus();
        inputMethodManager.showSoftInput(tagEditText, 0);
    }

    public void clearTagText() {
        tagEditText.setText("");
    }

    /**
     * Ends text entry. Non-empty text becomes a new text view in DragSnapView with the current
     * colors; empty text adds nothing. The field is then made unfocusable and invisible, and the
     * keyboard is hidden while the input method is active. The text is not cleared here; the next
     * fresh open does that through clearTagText.
     */
    public void hideTagInput() {
        if (tagEditText.getText().toString() != null && !"".equals(tagEditText.getText().toString())) {
            dragSnapView.addTextView(tagEditText.getText(), textColor, textBgColor);
        }
        tagEditText.setFocusable(false);
        tagEditText.setFocusableInTouchMode(false);
        tagEditText.setVisibility(View.INVISIBLE);

        tagEditing = false;

        if (inputMethodManager != null && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(tagEditText.getApplicationWindowToken(), 0);
        }

    }


    /**
     * Shared teardown for all panels. It empties both containers, releases the background and
     * barrage panels and nulls all three panel fields, so the next bottom-bar click opens a panel
     * instead of closing one. It then collapses the sub-function area to zero height, clears the
     * bottom-bar selection and panelOpen, and restores the default collage offset, which also
     * shows the top bar.
     */
    public void closeSubPanel() {
        subFunctionLayout.removeAllViews();
        toolLayout.removeAllViews();

        if (bgPanel != null) {
            bgPanel.release();
            bgPanel = null;
        }

        if (frameStylePanel != null) {
            frameStylePanel = null;
        }

        if (barrageBar != null) {
            barrageBar.release();
            barrageBar = null;
        }
        //隐藏sub panel
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) subFunctionLayout.getLayoutParams();
        // Falls back to new params if none are set, so the collapse works either way.
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
        }
        lp.height = 0;
        subFunctionLayout.setLayoutParams(lp);

        bottomBar.resetSelection();
        panelOpen = false;
        layoutCollageDefault();
    }

    /**
     * Converts the dp value to pixels and writes it into the bottom bar's existing layout params;
     * toggleBarrage passes 0.
     */
    public void setBottomMargin(int bottommargin) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
        lp.bottomMargin = DisplayUtils.dpToPx(this, bottommargin);
    }

    /**
     * Sets the collage's top margin to half the space left after subtracting a fixed reserve (150
     * on wide screens, 100 otherwise) and the status bar height, rounded to the nearest pixel. A
     * negative remainder gives 0. Example: a remainder of 400 that dpToPx turns into 1200 yields a
     * margin of 600. This method also makes the top bar visible.
     */
    protected void layoutCollageDefault() {
        int collageHeight = (ShapeConfig.isWideScreen(this)) ? (DisplayUtils.getScreenHeight
                (this) - 150) : (DisplayUtils.getScreenHeight(this) - 100);
        int statusBarHeight = DisplayUtils.getStatusBarHeight(this);
        int offsetTop = 0;
        if (collageHeight < statusBarHeight) {
            offsetTop = 0;
        } else {
            offsetTop = (int) ((DisplayUtils.dpToPx(this, collageHeight - statusBarHeight) / 2.0f) + 0.5f);
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.frameCollageView).getLayoutParams();
        layoutParams.gravity = Gravity.TOP;
        layoutParams.topMargin = offsetTop;
        collageView.setLayoutParams(layoutParams);

        topBar.setVisibility(View.VISIBLE);
    }

    /**
     * Like layoutCollageDefault but reserves 60 more, so the collage sits higher to leave room for
     * the background panel or snap bar. It leaves the top bar as it is.
     */
    protected void layoutCollageForAdjust() {
        int collageHeight = (ShapeConfig.isWideScreen(this)) ? (DisplayUtils.getScreenHeight
                (this) - 210) : (DisplayUtils.getScreenHeight(this) - 160);
        int statusBarHeight = DisplayUtils.getStatusBarHeight(this);
        int offsetTop = 0;
        if (collageHeight < statusBarHeight) {
            offsetTop = 0;
        } else {
            offsetTop = (int) ((DisplayUtils.dpToPx(this, collageHeight - statusBarHeight) / 2.0f) + 0.5f);
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.frameCollageView).getLayoutParams();
        layoutParams.gravity = Gravity.TOP;
        layoutParams.topMargin = offsetTop;
        collageView.setLayoutParams(layoutParams);
    }

    /**
     * Reserves 110 more than layoutCollageDefault, the most of the three, for the 200 dp
     * frame-style panel. On the same screen, the top margin shrinks by about half of dpToPx(110).
     */
    protected void layoutCollageForFrame() {
        int collageHeight = (ShapeConfig.isWideScreen(this)) ? (DisplayUtils.getScreenHeight
                (this) - 260) : (DisplayUtils.getScreenHeight(this) - 210);
        int statusBarHeight = DisplayUtils.getStatusBarHeight(this);
        int offsetTop = 0;
        if (collageHeight < statusBarHeight) {
            offsetTop = 0;
        } else {
            offsetTop = (int) ((DisplayUtils.dpToPx(this, collageHeight - statusBarHeight) / 2.0f) + 0.5f);
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.frameCollageView).getLayoutParams();
        layoutParams.gravity = Gravity.TOP;
        layoutParams.topMargin = offsetTop;
        collageView.setLayoutParams(layoutParams);
    }

    /**
     * Passes the page action name to InterstitialAdDisplay, which may show an ad for it; called
     * with "enter" and "back".
     */
    protected void logPageAction(String pagename) {

        InterstitialAdDisplay.showAdForEvent(this, pagename);
    }

    /**
     * The crop callbacks bracket the work with the progress dialog: start shows it, and failure or
     * success dismisses it.
     */
    @Override
    public void onBitmapCropStart() {
        showProcessDialog();
    }

    @Override
    public void onBitmapCropFail() {

        dismissProcessDialog();
    }

    @Override
    public void onBitmapCropSuccess(List<Bitmap> bitmaps) {

        collageBitmaps = bitmaps;
        FrameCollageManager manager = new FrameCollageManager(this,
                bitmaps.size());
        if (manager.getResource(0) != null) {
            ImageResGroup group = (ImageResGroup) manager.getResource(0);
            collageView.setCollageBitmaps(collageBitmaps);
            collageView.setCollageStyle(group);
        }
        FrameBorderList borderManager = new FrameBorderList(this);
        if (borderManager.getResource(1) != null) {
            CollageFrameBorderRes borderRes = (CollageFrameBorderRes) borderManager.getResource(1);
            collageView.setBorderStyle(borderRes);
        }

        dismissProcessDialog();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_collage);

        // 初始化uri list
        List<String> strings = getIntent().getStringArrayListExtra("uris");
        uriList = new ArrayList<Uri>();
        for (int i = 0; i < strings.size(); i++) {
            uriList.add(Uri.parse(strings.get(i)));
        }
        initView();
        setupTagInput();

        layoutCollageDefault();
        settingIndex = SettingActivity.getSavedQuality();

        int size = getCollageSize(settingIndex, uriList.size());
        BitmapCropUtil.asyncBitmapCrop(this, uriList, size, this);
        StatisticsReporter.register(this);

        loadBannerAd();

        EventTracker.logEvent("frame_main_show");

        // Passes ShapeConfig.showRateOnSave on to the top bar's save-button state.
        if (ShapeConfig.showRateOnSave) {
            topBar.setNewBGSave(true);
        } else {
            topBar.setNewBGSave(false);
        }
        EventTracker.logEvent("frame", "frame _page", "frame _function_show");
    }

    @Override
    protected void onDestroy() {

        collageView.releaseResources();
        for (int i = 0; i < collageBitmaps.size(); i++) {
            Bitmap bmp = collageBitmaps.get(i);
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
        }
        collageBitmaps.clear();
        super.onDestroy();
    }

    // 点击了选择frame Style按钮
    public void onFrameItemClicked() {

        // A non-null frameStylePanel means it is open, so the click closes it. Otherwise any other
        // panel is closed, and a frame-style panel built for the picture count is added to the
        // sub-function area, which grows to 200 dp.
        if (frameStylePanel != null) {
            closeSubPanel();
            bottomBar.setInSelectorStat(ViewFrameBottomBar.FrameBottomItem.F_S, false);
            layoutCollageDefault();
        } else {
            closeSubPanel();
            layoutCollageForFrame();
            bottomBar.setInSelectorStat(ViewFrameBottomBar.FrameBottomItem.F_S, true);
            frameStylePanel = new ViewFrameFs(this, null);
            frameStylePanel.setFrmCollageAdapter(collageBitmaps.size());
            frameStylePanel.setOnViewFrameFsListener(new ViewFrameFs.FsListener() {
                @Override
                public void onConfirm() {
                    closeSubPanel();
                    layoutCollageDefault();
                }

                @Override
                public void onFrameSelected(CollageFrameBorderRes res) {

                    // Border and layout choices apply to the view at once and are logged by
                    // resource name.
                    collageView.setBorderStyle(res);
                    reportFrameStat(" framestyle-bg_use",res.getName());
                }

                @Override
                public void onCollageSelected(ImageResGroup res) {
                    collageView.setCollageStyle(res);
                    reportFrameStat(" framestyle-up_use",res.getName());
                }
            });


            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) frameStylePanel.getLayoutParams();
            // The 200 dp height is used both for the panel params and for the sub-function
            // container, which closeSubPanel resets to 0.
            int height = DisplayUtils.dpToPx(this, 200);
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
            }

            lp.gravity = Gravity.CENTER;
            lp.height = height;

            subFunctionLayout.addView(frameStylePanel);
            RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) subFunctionLayout.getLayoutParams();
            if (rllp == null) {
                rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            }
            rllp.height = height;
            subFunctionLayout.setLayoutParams(rllp);

            panelOpen = true;
        }
    }

    /**
     * Same toggle pattern as onFrameItemClicked, for the background panel, with a 120 dp container
     * and the adjust collage offset.
     */
    public void onAdjustItemClicked() {
        if (bgPanel != null) {
            closeSubPanel();
            bottomBar.setInSelectorStat(ViewFrameBottomBar.FrameBottomItem.Adjust, false);
            layoutCollageDefault();
        } else {
            closeSubPanel();
            layoutCollageForAdjust();
            bottomBar.setInSelectorStat(ViewFrameBottomBar.FrameBottomItem.Adjust, true);
            bgPanel = new ViewFrameBg(this, null);
            bgPanel.setOnFrameBgSeletorListener(new ViewFrameBg.FrameBgListener() {

                @Override
                public void onColorChanged(int color) {
                    collageView.setViewBackgroundColor(color);
                }

                @Override
                public void onImageSelected(WBRes res) {

                    // Image choices are tiled: the resource's local bitmap is wrapped in a
                    // drawable that repeats on both axes.
                    WBImageRes imageRes = (WBImageRes) res;
                    imageRes.setContext(FrameCollageActivity.this);
                    Bitmap bitmap = imageRes.getLocalImageBitmap();

                    BitmapDrawable mBG = new BitmapDrawable(FrameCollageActivity.this.getResources(), bitmap);
                    mBG.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    mBG.setDither(true);

                    collageView.setViewBitmapBackground(mBG);
                }

                @Override
                public void onNoneSelected() {
                    // Choosing none resets the background to white.
                    collageView.setViewBackgroundColor(Color.WHITE);
                }

                @Override
                public void onConfirm() {
                    closeSubPanel();
                }

                @Override
                public void onGradientChanged(Drawable res) {
                    collageView.setViewGradientBackground(res);
                }
            });
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bgPanel.getLayoutParams();
            int height = DisplayUtils.dpToPx(this, 120);
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
            }

            lp.gravity = Gravity.CENTER;
            lp.height = height;
            subFunctionLayout.addView(bgPanel);
            RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) subFunctionLayout.getLayoutParams();
            if (rllp == null) {
                rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            }
            rllp.height = height;
            subFunctionLayout.setLayoutParams(rllp);

            panelOpen = true;
        }
    }

    /**
     * Asks before leaving. The positive button only dismisses the dialog; leaving is on the
     * negative button, which logs the back event, finishes the activity and reports the "back"
     * page action.
     */
    public void onBackImpl() {
        AlertDialog.Builder builder = new AlertDialog.Builder(FrameCollageActivity.this);
        builder.setTitle(
                getResources().getString(R.string.com_back_title));
        builder.setMessage(
                getResources().getString(R.string.com_back_message));
        builder.setPositiveButton(
                getResources().getString(R.string.com_back_canel),
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(
                getResources().getString(R.string.com_back_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog, int which) {
                        dialog.dismiss();
                        EventTracker.logEvent("frame", "frame _page", "frame _function_back");
                        FrameCollageActivity.this.finish();
                        logPageAction("back");
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    // Largest crop edge for the given number of pictures; smaller on low-memory devices
    public int getCollageSize(int typeIndex, int picSize) {
        // Edge size falls as the picture count grows. Example: 4 pictures give 600, or 400 on a
        // low-memory device. A count of 0 or more than 9 falls through to 612 regardless of
        // memory.
        boolean isLowMem = InstaShapeApplication.isLowMemory();
        switch (picSize) {
            case 1:
                return isLowMem ? 800 : 960;
            case 2:
                return isLowMem ? 600 : 800;
            case 3:
                return isLowMem ? 500 : 700;
            case 4:
                return isLowMem ? 400 : 600;
            case 5:
                return isLowMem ? 340 : 520;
            case 6:
                return isLowMem ? 300 : 460;
            case 7:
                return isLowMem ? 300 : 450;
            case 8:
                return isLowMem ? 280 : 430;
            case 9:
                return isLowMem ? 260 : 400;
            default:
                return 612;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open panel or, with none open, shows the leave dialog; the method returns
        // false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (panelOpen) {
                closeSubPanel();
            } else {
                onBackImpl();
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        // Resumes the banner if one has loaded, runs the interstitial check and preloads the share
        // screen's native ad. Any exception is printed and swallowed so resume continues.
        super.onResume();
        try {
            if (adView != null) {
                adView.resume();
            }
            initStatistics();
            NativeAdManager nativeAdManager = NativeAdManager.getInstance(getApplicationContext(), AdPlacements.getShareNativePlacement());
            if (nativeAdManager != null) {
                nativeAdManager.preload(this, null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // Pauses the banner if one has loaded; exceptions are printed and swallowed.
        super.onPause();
        try {
            if (adView != null) {
                adView.pause();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSnapDoubleTap(DragSnapTextView textView) {
        if (dragSnapView.isChildView(textView)) {
            tagEditText.setText(""); //清空输入框
            tagEditText.setText(textView.getText());
            // Puts the cursor at the end of the copied text.
            tagEditText.setSelection(tagEditText.length());

            textColor = textView.getDragSnapTextViewTextColor();
            textBgColor = textView.getDragSnapTextViewTextBackgroundColor();
            tagEditText.setTextColor(textColor);
            tagEditText.setBackgroundColor(textBgColor);
        }

        if (dragSnapView.removeTextView(textView)) {
            tagEditText.setVisibility(View.VISIBLE);
            openBarrage();
            showKeyboard(true);
        }
    }

    @Override
    public void onSnapRemoved() {

    }

    /**
     * Opens snap input for re-editing; passing true keeps the copied text and colors.
     */
    public void openBarrage() {
        toggleBarrage(true);
    }
}
