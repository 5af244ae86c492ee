/*
 * Runs the square editing screen: it fills the top ad slot, lets the user type text tags onto the
 * picture through a barrage bar and an overlaid EditText, and saves the composited result for
 * sharing. Tag text flows from editTagText into dragSnapView through doneEditText, and a
 * double-tapped tag flows back through doubleTapSnap into the editor. The current text and
 * background colours, the barrage bar and the vw_tool container are shared state, and
 * resetBarViewStats clears the bar and container together. Leaving goes through a confirmation
 * dialog that shows a preloaded interstitial when one is ready and then finishes the activity.
 */
package com.miribex.styleshape.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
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

import com.miribex.libsquare.activity.LibSquareActivity;
import com.miribex.styleinstashape.R;
import com.miribex.styleshape.activity.part.BarrageBarView;
import com.miribex.styleshape.activity.part.SquareBottomBar;
import com.miribex.styleshape.view.DragSnapTextView;
import com.miribex.styleshape.view.DragSnapView;
import com.miribex.styleshape.view.SquareView;
import com.miribex.styleshape.widget.KeyboardLayout;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.cyvirix.lib.activity.ProcessDialogFragment;
import app.util2.BitmapUtils;
import org.obvivex.sysutillib.bitmap.output.save.SaveDIR;
import org.cyvirix.lib.bitmap.output.save.SaveDoneListener;
import org.cyvirix.lib.bitmap.output.save.SaveToSD;
import config.ConfigStore;
import config.DisplayUtils;
import org.cyvirix.lib.text.util.AndroidBug5497Workaround;

/**
 * Registers itself as dragSnapView's OnSnapListener, so double-tap and long-press events on tags
 * arrive in doubleTapSnap and longPressSnap.
 */
public class SquareActivity extends LibSquareActivity implements DragSnapView.OnSnapListener {
    private DragSnapView dragSnapView;
    private SquareView sizeView;
    private SquareBottomBar mBottomBar;
    /*****
     * TAG START *****
     */

    private FrameLayout vw_tool;
    private FrameLayout root;
    private ImageView snapImageView;
    private boolean isTagBarShown = false;
    private EditText editTagText;
    private InputMethodManager imm;
    private KeyboardLayout root_tag_text;
    private BarrageBarView bar_barrage;
    /*****
     * TAG END *****
     */
    View size_container;
    View snap_container;
    /**
     * Kept in a field so the prompt image's click handler can recycle it when the prompt is
     * dismissed.
     */
    private Bitmap snapBitmap = null;
    /**
     * Kept in a field so the save callbacks can recycle it after saving succeeds or fails.
     */
    private Bitmap shareBitmap;
    int mBottomMargin = 90;

    private com.facebook.ads.AdView facebookBannerAdView;
    Handler handler = new Handler();
    boolean isClose = false;

    @Override
    protected EADEnum getAdSetting() {
        // Places the banner at the top, which resizeToTopAd lays out around.
        return LibSquareActivity.EADEnum.TOP;
    }

    @Override
    public void onShareImpl(Bitmap bmp) {
        // The drag-snap view is handed over first so the tags are drawn into the composited
        // bitmap.
        sizeView.setDragSnapView(dragSnapView);
        shareBitmap = sizeView.getResultBitmapWithBarrage(bmp);
        // The JPEG goes to the app's pictures folder named InstaShape, and both callbacks release
        // the bitmap and close the progress dialog.
        SaveToSD.saveImage(this, shareBitmap, SaveDIR.PICTURESAPPDIR, "InstaShape", Bitmap.CompressFormat.JPEG,
                new SaveDoneListener() {

                    @Override
                    public void onSavingException(Exception exception) {
                        if (shareBitmap != null && !shareBitmap.isRecycled()) {
                            shareBitmap.recycle();
                        }
                        shareBitmap = null;
                        dismissProcessDialog();
                    }

                    @Override
                    public void onSaveDone(String path, Uri uri) {
                        // The share screen opens only when a Uri came back, and it receives that
                        // Uri as a string extra named uri.
                        if (uri != null) {
                            Intent intent = new Intent(SquareActivity.this, ShareActivity.class);
                            intent.putExtra("uri", uri.toString());
                            startActivity(intent);
                        }
                        if (shareBitmap != null && !shareBitmap.isRecycled()) {
                            shareBitmap.recycle();
                        }
                        shareBitmap = null;
                        dismissProcessDialog();
                    }
                });
    }

    @Override
    protected void loadAdView(ViewGroup adbanner) {
        adbanner.setVisibility(View.VISIBLE);
        // The stored count picks the network: null gives 0 and Facebook, then saving 1; next "1"
        // gives 1 and AdMob, saving 2; next "2" % 2 gives 0 and Facebook again.
        String SSizeAdCount = ConfigStore.get(SquareActivity.this, "V_AD_COUNT", "size_ad_count");
        int iSizeAdCount = 0;
        if (SSizeAdCount == null) {
            iSizeAdCount = 0;
        } else {
            // A stored value that is not a number makes parseInt throw NumberFormatException.
            iSizeAdCount = Integer.parseInt(SSizeAdCount);
            iSizeAdCount = iSizeAdCount % 2;
        }
        // Saving the reduced count plus one keeps the stored value at 1 or 2, so the modulo never
        // works on a growing number.
        ConfigStore.save(SquareActivity.this, "V_AD_COUNT", "size_ad_count", String.valueOf(iSizeAdCount + 1));
        if (iSizeAdCount == 0) {
            loadFacebookBanner(adbanner);
        } else {
            loadAdmobAd(adbanner);
        }
    }

    private AdView adView;

    private void loadAdmobAd(ViewGroup adbanner) {
        adView = new AdView(this);
        adView.setAdUnitId(SysConfig.admob_meida_id);
        adView.setAdSize(AdSize.BANNER);
        adbanner.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

        });
        adView.loadAd(adRequest);
    }


    private void loadFacebookBanner(ViewGroup adbanner) {
        // facebook
        boolean i_isBigBanner = false;
        // With i_isBigBanner fixed at false, the height-50 banner size is always the one
        // requested.
        facebookBannerAdView = new com.facebook.ads.AdView(this,
                "" + SysConfig.facebook_id,
                i_isBigBanner ? com.facebook.ads.AdSize.BANNER_HEIGHT_90 : com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        facebookBannerAdView.setAdListener(new com.facebook.ads.AdListener() {

            @Override
            public void onError(Ad arg0, AdError arg1) {
            }

            @Override
            public void onAdLoaded(Ad arg0) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });
        facebookBannerAdView.loadAd();
        // The container is made visible and the banner attached after loadAd, and the listener
        // ignores every result.
        adbanner.setVisibility(View.VISIBLE);
        adbanner.addView(facebookBannerAdView);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initKeyListener reads sizeView and size_container, which only initView assigns, so they
        // must be set before this call.
        initKeyListener();
        AndroidBug5497Workaround.assistActivity(this);
        // The interstitial is requested at creation so it has time to load before the user leaves.
        LoadInterstitialAD();
    }

    @Override
    protected void initView() {
        super.initView();
        mBottomBar = (SquareBottomBar) findViewById(R.id.libsquare_bottom_bar);
        sizeView = (SquareView) findViewById(R.id.size);
        root = (FrameLayout) findViewById(R.id.root);
        vw_tool = (FrameLayout) findViewById(R.id.vw_tool);
        snapImageView = (ImageView) findViewById(R.id.img_snap_prompt);
        size_container = findViewById(R.id.image_container);
    }

    @Override
    protected void onBottomItemClickImpl(int bottomItemID) {
        super.onBottomItemClickImpl(bottomItemID);
        switch (bottomItemID) {
            case 22:// barrage button
                sizeView.setStrawable(false);
                // Passing false opens the bar for a new tag, which clears the edit text.
                onBottomBarrageClick(false);
                break;
        }
    }

    /**
     * Toggles the barrage bar. An existing bar is torn down, unless opened by a double-tap. Otherwise a new one is bound to
     * editTagText and the shared InputMethodManager and docked at the bottom of vw_tool. With
     * isFromDouble true, the text and colours loaded from a double-tapped tag are kept.
     */
    private void onBottomBarrageClick(final boolean isFromDouble) {
        if (bar_barrage != null && !isFromDouble) {
            resetBarViewStats();
            bar_barrage = null;
        } else {
            resetBarViewStats();
            // The top bar stays hidden while the barrage bar is open, and resetBarViewStats shows
            // it again.
            mTopBar.setVisibility(View.INVISIBLE);
            // resetBarViewStats has just set bar_barrage to null, so a new bar is built each time
            // this branch runs.
            if (bar_barrage == null) {
                bar_barrage = new BarrageBarView(SquareActivity.this, editTagText, imm);
            }
            isTagBarShown = true;
            if (!isFromDouble) {
                clearEditTagText();
            }
            // The listener captures isFromDouble, so a bar opened by a double-tap keeps the tag's
            // colours when its keyboard button is pressed.
            bar_barrage.setOnSnapBarListener(new BarrageBarView.OnSnapBarListener() {

                @Override
                public void onSnapBarKeyboardClicked() {
                    addTagClick(isFromDouble);
                }

                @Override
                public void onSnapBarDoneClicked() {
                    // Done hands the typed text to dragSnapView, shows the one-time snap prompt,
                    // and then removes the bar.
                    if (bar_barrage != null)
                        bar_barrage.dispose();
                    doneEditText();
                    popupSnapPromptImage();
                    resetBarViewStats();
                }

                @Override
                public void onSnapBackgroundChanged(int textColor, int bgColor) {
                    // The chosen colours are stored so doneEditText gives the new tag the same
                    // look as the editor.
                    currentTextViewTextColor = textColor;
                    currentTextViewBackgroundColor = bgColor;
                    editTagText.setTextColor(currentTextViewTextColor);
                    editTagText.setBackgroundColor(currentTextViewBackgroundColor);
                }
            });

            FrameLayout.LayoutParams lf = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lf.gravity = Gravity.BOTTOM;
            // The bar is added, and initBegin called, only when it is not already a child of
            // vw_tool, which stops a double attach.
            int index = vw_tool.indexOfChild(bar_barrage);
            if (index < 0) {
                vw_tool.addView(bar_barrage, lf);
                bar_barrage.initBegin();
            }
            // Marks the bottom operation area as open and moves the bottom bar to its barrage
            // state.
            isBottomOperationViewShow = true;
            mBottomBar.TouchClicked(SquareBottomBar.BottomBarState.BARRAGE);
        }
    }

    @Override
    public void resetBarViewStats() {
        super.resetBarViewStats();
        // Every child of vw_tool is removed, not only the barrage bar, and any bar is disposed and
        // dropped.
        vw_tool.removeAllViews();
        if (bar_barrage != null) {
            bar_barrage.dispose();
            bar_barrage = null;
        }
        mTopBar.setVisibility(View.VISIBLE);
    }

    /*****
     * TAG START *****
     */
    private int currentTextViewTextColor;
    private int currentTextViewBackgroundColor;

    private void initKeyListener() {
        // The drag-snap view comes from sizeView, so initView must have run first.
        dragSnapView = sizeView.getDragSnapView();
        dragSnapView.setOnSnapListener(this);
        editTagText = (EditText) findViewById(R.id.edit_tag_text);
        editTagText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action finishes editing, but returning true consumes every editor
                // action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (bar_barrage != null)
                        bar_barrage.dispose();
                    doneEditText();
                    resetBarViewStats();
                }
                return true;
            }
        });
        editTagText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag = false;

                // Back while typing commits the tag and closes the bar, and returning true keeps
                // the key from reaching the activity.
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (bar_barrage != null)
                        bar_barrage.dispose();
                    doneEditText();
                    resetBarViewStats();
                    flag = true;
                }

                return flag;
            }
        });

        imm = (InputMethodManager) editTagText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        root_tag_text = (KeyboardLayout) findViewById(R.id.root_tag_text);
        root_tag_text.setOnSizeChangedListener(new KeyboardLayout.onSizeChangedListener() {

            @Override
            public void onBraydenChanged(boolean isProtrait, int oldh, int h, int margin) {

                if (bar_barrage != null)
                    bar_barrage.resetLayoutParam(oldh, h, margin);

            }
        });

        editTagText.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams edit_layout = (RelativeLayout.LayoutParams) editTagText.getLayoutParams();

        RelativeLayout.LayoutParams lf = (RelativeLayout.LayoutParams) size_container.getLayoutParams();
        // The editor sits below the image container: its top margin plus 50 dp in pixels plus 20
        // raw pixels.
        edit_layout.topMargin = lf.topMargin + DisplayUtils.dip2px(SquareActivity.this, 50) + 20;
    }

    public void doneEditText() {
        // Only non-empty text becomes a tag; empty input just closes the editor.
        if (!(editTagText.getText().toString() == null || editTagText.getText().toString().equals(""))) {
            dragSnapView.addSnapView(editTagText.getText(), currentTextViewTextColor, currentTextViewBackgroundColor);
        }
        // Focus is turned off so the hidden editor cannot take the keyboard again until
        // showEditViewWithClearText turns it back on.
        editTagText.setFocusable(false);
        editTagText.setFocusableInTouchMode(false);
        editTagText.setVisibility(View.INVISIBLE);
        isTagBarShown = false;
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(editTagText.getApplicationWindowToken(), 0);
        }
        // Clears the bottom bar's selected state once editing ends.
        mBottomBar.resetAllStateNone();
    }

    public void clearEditTagText() {
        editTagText.setText("");
    }

    public void addTagClick(boolean isFromDouble) {
        // A new tag starts with white text on a translucent black background, while a
        // double-tapped tag keeps the colours copied from it.
        if (!isFromDouble) {
            currentTextViewTextColor = Color.WHITE;
            currentTextViewBackgroundColor = Color.parseColor("#88000000");
            editTagText.setTextColor(currentTextViewTextColor);
            editTagText.setBackgroundColor(currentTextViewBackgroundColor);
        }
        editTagText.setVisibility(View.VISIBLE);
        showEditViewWithClearText(isFromDouble);
    }

    public void showEditViewWithClearText(boolean isFromDouble) {
        // Focus is switched back on because doneEditText turned it off, and focus is requested
        // before showSoftInput so the keyboard has a focused target; the text itself is left
        // unchanged.
        editTagText.setFocusable(true);
        editTagText.setFocusableInTouchMode(true);
        editTagText.requestFocus();
        imm.showSoftInput(editTagText, 0);
    }

    /**
     * Long presses on tags are ignored on this screen.
     */
    @Override
    public void longPressSnap() {

    }

    private void popupSnapPromptImage() {
        // The prompt is shown once per stored flag: after recordHavePopupSnapImage saves it, later
        // calls do nothing.
        if (!isHasPopupSnapPromptImage()) {
            snapImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the prompt removes it from root and recycles its bitmap to free the
                    // memory.
                    root.removeView(snapImageView);
                    if (snapImageView != null) {
                        snapImageView.setImageBitmap(null);
                        snapImageView.setVisibility(View.INVISIBLE);
                    }
                    if (snapBitmap != null && !snapBitmap.isRecycled()) {
                        snapBitmap.recycle();
                    }
                    snapBitmap = null;
                }
            });
            snapImageView.setVisibility(View.VISIBLE);
            snapBitmap = BitmapUtils.getImageFromAssetsFile(this.getResources(), "snap_prompt.png");
            snapImageView.setImageBitmap(snapBitmap);
            recordHavePopupSnapImage();
        }
    }

    public boolean isHasPopupSnapPromptImage() {

        String snap_popup_flag = ConfigStore.get(SquareActivity.this, "instabox_popup_snap_flag", "snap_popup_flag");
        // Only a stored value of exactly "1" counts as shown, and a missing value counts as not
        // shown.
        if (snap_popup_flag != null && snap_popup_flag.compareTo("1") == 0)
            return true;
        else
            return false;
    }

    public void recordHavePopupSnapImage() {

        ConfigStore.save(SquareActivity.this, "instabox_popup_snap_flag", "snap_popup_flag", "1");
    }

    /*****
     * TAG END *****
     */
    @Override
    public void doubleTapSnap(DragSnapTextView dragSnapTextView) {
        // Text and colours are copied into the editor before the tag is removed, so the edited tag
        // keeps its look.
        if (dragSnapView.containsTextView(dragSnapTextView)) {
            editTagText.setText("");
            editTagText.setText(dragSnapTextView.getText());
            // The cursor is placed at the end of the loaded text.
            editTagText.setSelection(editTagText.length());
            currentTextViewTextColor = dragSnapTextView.getDragSnapTextViewTextColor();
            currentTextViewBackgroundColor = dragSnapTextView.getDragSnapTextViewTextBackgroundColor();
            editTagText.setTextColor(currentTextViewTextColor);
            editTagText.setBackgroundColor(currentTextViewBackgroundColor);
        }

        // The editor and bar open only when dragSnapView reports the tag removed.
        if (dragSnapView.removeTextView(dragSnapTextView)) {
            editTagText.setVisibility(View.VISIBLE);
            onDoubleTapToShowTagBar();
            showEditViewWithClearText(true);
        }
    }

    public void onDoubleTapToShowTagBar() {
        // Passing true keeps the loaded text and colours when the bar opens.
        onBottomBarrageClick(true);
    }


    private void setViewBottomMargin(View view, int margin) {
        RelativeLayout.LayoutParams lf = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // The margin is given in dp and converted to pixels before it is stored.
        lf.bottomMargin = DisplayUtils.dip2px(this, margin);
    }

    @Override
    protected void resizeToTopAd() {
        super.resizeToTopAd();
        snap_container = findViewById(R.id.img_container_dragsnapview);
        RelativeLayout.LayoutParams lf_image_container = (RelativeLayout.LayoutParams) snap_container
                .getLayoutParams();
        if (lf_image_container != null) {
            lf_image_container.topMargin = DisplayUtils.dip2px(this, 52);
            // Despite the names, w holds the screen height in dp and h the width.
            int w = DisplayUtils.screenHeightDp(this);
            int h = DisplayUtils.screenWidthDp(this);
            int topAdHeight = 50;
            int homeBottomBarHeight = 50;
            // With a top ad and a bottom bar of 50 dp each, a 130 dp bottom margin is set only
            // when the rest of the height exceeds the width: 800 by 400 dp leaves 570, so it is
            // set; 600 by 400 leaves 370, so it is not.
            if (w - topAdHeight - homeBottomBarHeight - 130 > h) {
                lf_image_container.bottomMargin = DisplayUtils.dip2px(this, 130);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.KEYCODE_BACK) {
            onBackImpl();
        }
        // Every key event is still passed on to the superclass handler.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackImpl() {
        // Builds a confirmation dialog in which the com_back_canel button only closes it and the
        // com_back_yes button leaves through ShowInterstitialAD.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.com_back_title));
        builder.setMessage(getResources().getString(R.string.com_back_message));
        builder.setPositiveButton(getResources().getString(R.string.com_back_canel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.com_back_yes), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                isClose = false;
                ShowInterstitialAD();
                dialog.dismiss();

            }
        });
        builder.create().show();
    }

    InterstitialAd interstitial;

    /**
     * A new interstitial is created and its load started, and isClose is reset to false once an ad
     * loads.
     */
    private void LoadInterstitialAD() {
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                isClose = false;
            }
        });
    }

    /**
     * Shows or skips the interstitial, then logs a back value under the splash_top_event analytics
     * event.
     */
    private void ShowInterstitialAD() {
        displayInterstitial();
        Map<String, String> args = new HashMap<String, String>();
        args.put("splash_top_event", "back");
        MobclickAgent.onEventValue(SquareActivity.this, "splash_top_event", args, 1);
    }

    public void displayInterstitial() {
        // Without a loaded ad, the activity finishes at once.
        if (interstitial != null && interstitial.isLoaded()) {
            // A progress dialog covers the 1200 ms delay before the ad is shown.
            showProcessDialog1();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    interstitial.show();

                    // A fresh interstitial is created and its load started right after the current
                    // one is shown.
                    interstitial = new InterstitialAd(SquareActivity.this);
                    interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitial.loadAd(adRequest);
                    dismissProcessDialog();
                    // The activity finishes after the delay whether or not the user has closed the
                    // ad.
                    SquareActivity.this.finish();
                }
            }, 1200);
        } else {
            dismissProcessDialog();
            SquareActivity.this.finish();
        }
    }

    protected void showProcessDialog1() {
        try {
            // Any earlier dialog fragment is removed in its own transaction before a new one is
            // made, so only one is shown.
            if (dlg != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.remove(dlg);
                ft.addToBackStack(null);
                ft.commit();
                dlg = null;
            }
            if (dlg == null) {
                dlg = new ProcessDialogFragment();
                Bundle bundle = new Bundle();
                // The fragment gets its label through the text argument.
                String str = "Showing Ads \u2026......";
                bundle.putString("text", str);
                dlg.setArguments(bundle);
            }
            dlg.show(getSupportFragmentManager(), "process");
        } catch (Exception e) {
            // the progress dialog is optional, failures are ignored
        }

    }
}
