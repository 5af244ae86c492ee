/*
 * Shows a saved image, passed as the "uri" extra, with buttons to share it to several targets, go
 * home or go back, and a large preview that zooms open on tap. onCreate decodes the bitmap and
 * wires the views, then runs the feedback, ad and analytics steps chosen by the "from" extra; a
 * missing uri or an unreadable image finishes the screen at once. The zoom computes one scale
 * factor and pivot (fitScale, previewOffset) on first use, from the bitmap's aspect ratio and the
 * screen size. animatePreviewIn and animatePreviewOut reuse that pair in opposite directions.
 * Share and navigation clicks record an event only when the source is "ai".
 */
package com.miribex.styleshape.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.miribex.styleinstashape.R;
import com.miribex.styleshape.activity.aisuit.AIShapeEffectListActivity;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import analytics.EventTracker;

import org.obvivex.sysutillib.activity.FragmentActivityTemplate;

import ads.interstitial.InterstitialAdDisplay;
import ads.interstitial.InterstitialAdRules;
import app.ad.NativeAdManager;
import app.config.AdPlacements;
import banner.AdManager;
import config.DisplayUtils;
import constants.ShareConstants;
import startup.AppInitializer;
import share.FacebookShare;
import share.InstagramShare;
import share.MoreShare;
import share.TwitterShare;

public class ShareActivity extends FragmentActivityTemplate {
    /**
     * Set only from a non-empty "uri" extra, and passed to every share listener.
     */
    private Uri imageUri;
    /**
     * Decoded once in onCreate. onDestroy recycles it after topPreview drops its reference.
     */
    private Bitmap bitmap;
    private ImageView topPreview;
    private ImageView bigPreview;
    private View touchMaskView;

    /**
     * This and the other static helpers let the inner listeners reach private state.
     */
    static Uri getImageUri(ShareActivity activity) {
        return activity.imageUri;
    }

    static void recordShareAction(ShareActivity activity, String actionName) {
        activity.trackAiShareEvent(actionName);
    }
    static void onMaskClicked(ShareActivity activity) {
        activity.animatePreviewOut();
    }

    /**
     * Sizes bigPreview to the bitmap's aspect ratio at its current width. It then finds the
     * uniform scale that fills the screen without overflowing, and the pivot that centers the
     * result. It reads laid-out sizes, so it only gives useful values once bigPreview has been
     * laid out. Any exception is swallowed and leaves previewOffset null.
     */
    private void fitPreviewToScreen() {
        try {
            int maxW = bigPreview.getWidth();
            // Keeps the bitmap's aspect ratio: a 1000x500 bitmap in a 600px-wide view gives h =
            // 300.
            int h = (int) (bitmap.getHeight() * 1.0f / bitmap.getWidth() * maxW);

            ViewGroup.LayoutParams lp = bigPreview.getLayoutParams();
            lp.height = h;
            bigPreview.setLayoutParams(lp);
            bigPreview.setImageBitmap(bitmap);


            float scrWid = DisplayUtils.getScreenWidth(this);
            float scrHei = DisplayUtils.getScreenHeight(this);
            float scale = 1.0f;

            // The smaller of the two ratios wins, so the preview fits both ways. For example, on a
            // 720x1280 screen with a 600x300 view, scaleX is 1.2 and scaleY is about 4.27, so
            // scale is 1.2.
            float scaleX = scrWid / bigPreview.getWidth();
            scale = scaleX;
            float scaleY = scrHei / h;
            if (scaleY < scale) {
                scale = scaleY;
            }


            float orgWid = bigPreview.getWidth();
            float orgHei = h;
            float newWid = orgWid * scale;
            float newHei = orgHei * scale;
            float newLeft, newTop;
            // Screen position of the scaled preview's top-left when it is centered. For example,
            // 600x300 scaled to 720x360 on 720x1280 gives left 0 and top 460.
            newLeft = (float) Math.round((scrWid - newWid) * 0.5f);
            newTop = (float) Math.round((scrHei - newHei) * 0.5f);

            int pos[] = new int[2];
            bigPreview.getLocationOnScreen(pos);

            // Converted to the view's own coordinates, because ScaleAnimation pivots are relative
            // to the view.
            float relLeft = newLeft - pos[0];
            float relTop = newTop - pos[1];

            fitScale = scale;
            // The source origin is the view's own top-left, (0,0).
            previewOffset = computePreviewOffset(new float[]{0, 0}, new float[]{relLeft, relTop}, scale);
        }
        catch (Exception e) {
        }
    }


    /**
     * Sends nothing unless the source was "ai" and a material was passed. The event name embeds
     * the material's group name and carries the material name and the action. Any exception is
     * swallowed.
     */
    private void trackAiShareEvent(String eventAction) {
        try {
            if (!fromAi.equals(fromSource)) {
                return;
            }
            if (aiMaterial != null) {
                String groupName = aiMaterial.getGroup_name();
                String EVENT = "ai_success_sharepage_" + groupName;
                String matName = aiMaterial.getName();
                EventTracker.sendFlurryEvent(EVENT, matName, eventAction);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Both are computed together by fitPreviewToScreen. While previewOffset is null, the geometry
     * has not been computed yet.
     */
    private float fitScale;
    private float[] previewOffset;

    // Pivot point for which scaling by "scale" moves srcOri onto dstOri.
    private float[] computePreviewOffset(float srcOri[], float dstOri[], float scale) {

        // Per axis it solves p = (dst - s*src) / (1 - s), the point that stays fixed while scaling
        // moves src onto dst. For example, with src 0, dst -60 and s 1.2, p = 300, and 300 + (0 -
        // 300) * 1.2 = -60.
        float offset[] = new float[2];
        float s = scale;
        // At scale 1 the formula would divide by zero; the pivot stays at (0,0), which has no
        // effect when nothing scales.
        if (s != 1.0f) {
            float srcUnkownX = (dstOri[0] - s * srcOri[0]);
            float unkownFactor = 1 - s;
            float ux = srcUnkownX / unkownFactor;

            float srcUnkownY = (dstOri[1] - s * srcOri[1]);
            float uy = srcUnkownY / unkownFactor;

            offset[0] = ux;
            offset[1] = uy;
        }
        return offset;
    }


    /**
     * Only preloads the native ad for the share placement, and only when a manager exists for it;
     * nothing is displayed here.
     */
    private void showInterstitialAd() {
        String placementName = AdPlacements.getShareNativePlacement();
        NativeAdManager nativeManager = NativeAdManager.getInstance(getApplicationContext(),placementName);
        if (nativeManager != null)
            nativeManager.preload(this,null);
    }

    /**
     * Expected values of the "from" extra. They pick which show event onCreate logs, and whether
     * AI tracking and the AI back route apply.
     */
    public static String fromCollage = "collage";
    public static String fromEdit = "edit";
    public static String fromShape = "shape";
    public static String fromFrame = "frame";
    public static String fromAi = "ai";

    private String fromSource;
    private AIEffectBeanMaterial aiMaterial = null;


    /**
     * Hides the mask and the large preview, then plays the zoom in reverse, from fitScale back to
     * 1 around the same pivot. If the geometry cannot be computed, the exception is swallowed and
     * no animation runs.
     */
    private void animatePreviewOut() {
        try {
            touchMaskView.setVisibility(View.GONE);
            bigPreview.setVisibility(View.INVISIBLE);

            if (previewOffset == null) {
                fitPreviewToScreen();
            }

            Animation am = new ScaleAnimation(fitScale, 1, fitScale, 1, previewOffset[0], previewOffset[1]);
            am.setDuration(300);
            bigPreview.setAnimation(am);
            am.start();
        }
        catch (Exception e) {
        }
    }

    private class HomeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            recordShareAction(ShareActivity.this, "home");
            // CLEAR_TOP returns to an existing home screen in the task and closes the activities
            // above it, instead of stacking a new one.
            Intent i = new Intent(ShareActivity.this, HomePageActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }

    }

    private class FacebookClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            recordShareAction(ShareActivity.this, "facebook");
            FacebookShare.shareImage(ShareActivity.this, "", getImageUri(ShareActivity.this));
        }

    }

    private class InstagramClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            recordShareAction(ShareActivity.this, "ins");
            InstagramShare.shareImage(ShareActivity.this, "", getImageUri(ShareActivity.this), true);
        }
    }

    /**
     * Shows the mask, whose next tap closes the zoom, and the large preview, then scales from 1 to
     * fitScale about the pivot over 300 ms. Fill-after keeps the preview enlarged once the
     * animation ends.
     */
    private void animatePreviewIn() {
        try {
            touchMaskView.setVisibility(View.VISIBLE);
            bigPreview.setVisibility(View.VISIBLE);

            if (previewOffset == null) {
                fitPreviewToScreen();
            }

            Animation am = new ScaleAnimation(1, fitScale, 1, fitScale, previewOffset[0], previewOffset[1]);
            am.setDuration(300);
            am.setFillAfter(true);
            bigPreview.setAnimation(am);

            am.start();
        }
        catch (Exception e) {
        }
    }

    private class TwitterClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            recordShareAction(ShareActivity.this, "twitter");
            TwitterShare.shareImage(ShareActivity.this, ShareConstants.APP_KEY, "shareTwitter", "#InstaBox", getImageUri(ShareActivity.this));
        }

    }

    private class MoreClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            recordShareAction(ShareActivity.this, "more");
            MoreShare.shareImage(ShareActivity.this, getImageUri(ShareActivity.this));
        }
    }

    static void onTopPreviewClicked(ShareActivity activity) {
        activity.animatePreviewIn();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int layoutId = R.layout.activity_share;
        super.onCreate(savedInstanceState);
        setContentView(layoutId);

        // The uri is required; the "from" and "ai_material" extras may be absent. An absent source
        // simply matches none of the checks below.
        Intent intent = getIntent();
        String uriStr = intent.getStringExtra("uri");
        fromSource = intent.getStringExtra("from");
        aiMaterial = (AIEffectBeanMaterial) intent.getSerializableExtra("ai_material");
        if(uriStr!= null && !uriStr.isEmpty())
        {
            imageUri = Uri.parse(uriStr);
        }
        else
        {
            finish();
            return;
        }

        // Decoded before initView, because initView hands this bitmap to topPreview.
        try {
            // On failure the screen is finished and the setup below is skipped.
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
        } catch (Exception e) {
            Toast.makeText(this,"Sorry for not correct show preview picture",Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        initView();
        // The ad for the "save" event is shown only when sendFeedback returns false.
        boolean hasFeedback = AppInitializer.getInstance(getApplicationContext()).sendFeedback(
                AppInitializer.getFeedbackKey(), ShareActivity.this,
                getResources().getString(
                        R.string.app_name),
                "mailto:feedback@mail.example");
        if (!hasFeedback) {
            InterstitialAdDisplay.showAdForEvent(this, "save");
        }

        // Runs once per creation, so the save counter goes up once for each time this screen
        // opens.
        loadNativeAd();

        // Each known source logs its own show event, and an unknown source logs nothing. For "ai",
        // a material-specific event with the action "show" is also sent.
        if (fromCollage.equals(fromSource)) {
            String event = "collage_sharepage_show";
            EventTracker.logEvent(event);
        }
        else if (fromEdit.equals(fromSource)) {
            String event = "square_sharepage_show";
            EventTracker.logEvent(event);
        }
        else if (fromShape.equals(fromSource)) {
            String event = "shape_sharepage_show";
            EventTracker.logEvent(event);
        }
        else if (fromFrame.equals(fromSource)) {
            String event = "frame_sharepage_show";
            EventTracker.logEvent(event);
        }
        else if (fromAi.equals(fromSource)) {
            String event = "ai_sharepage_show";
            EventTracker.logEvent(event);
            if(aiMaterial != null) {
                String groupName = aiMaterial.getGroup_name();
                String EVENT = "ai_success_sharepage_" + groupName;
                String matName = aiMaterial.getName();
                EventTracker.sendFlurryEvent(EVENT,matName,"show");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared before recycling, so topPreview no longer references the bitmap.
        if (topPreview != null) {
            topPreview.setImageBitmap(null);
        }

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;

        super.onDestroy();
    }

    /**
     * Wires the clicks for back, home and the four share targets. bigPreview only receives the
     * bitmap later, in fitPreviewToScreen, on the first zoom.
     */
    public void initView() {
        findViewById(R.id.share_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackImpl();
            }
        });

        findViewById(R.id.share_home).setOnClickListener(new HomeClickListener());

        findViewById(R.id.share_instagram).setOnClickListener(new InstagramClickListener());
        findViewById(R.id.share_facebook).setOnClickListener(new FacebookClickListener());
        findViewById(R.id.share_twitter).setOnClickListener(new TwitterClickListener());
        findViewById(R.id.share_more).setOnClickListener(new MoreClickListener());

        topPreview = (ImageView) findViewById(R.id.share_top_preview);
        topPreview.setImageBitmap(bitmap);
        topPreview.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // The zoom animation starts before the "zoom" action is recorded.
                onTopPreviewClicked(ShareActivity.this);
                recordShareAction(ShareActivity.this,"zoom");
            }
        });

        bigPreview = (ImageView)findViewById(R.id.iv_share_big_bmp_preview);
        touchMaskView = findViewById(R.id.touch_event_mask_view);
        touchMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMaskClicked(ShareActivity.this);
            }
        });
    }

    private void loadNativeAd() {
        FrameLayout frameLayout = (FrameLayout)findViewById(R.id.ly_nativead_container);
        String placementName = AdPlacements.getShareNativePlacement();
        NativeAdManager.getInstance(getApplicationContext(), placementName).showAd(this, frameLayout, 5000L,R.layout.native_ad_layout_admob_share_new, null);
        // Each call increments the save count kept by InterstitialAdRules.
        InterstitialAdRules.incrementSaveCount();
    }

    /**
     * From "ai" it opens the effect list with CLEAR_TOP instead of finishing. For any other source
     * it finishes, skipping finish when the screen is already finishing.
     */
    public void onBackImpl() {
        if (fromAi.equals(fromSource)) {
            trackAiShareEvent("back");
            Intent intent = new Intent(ShareActivity.this, AIShapeEffectListActivity.class);
            intent.setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        else {
            if (!isFinishing())
                finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through onBackImpl, and super.onKeyDown is never called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackImpl();
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume may show an interstitial, loads the editor banner placement and preloads
        // the share native ad. Exceptions from the banner or the preload are only printed.
        InterstitialAdDisplay.showIfEligible(this);
        try {
            String placementName = AdPlacements.getEditorBannerPlacement();
            AdManager banner = AdManager.forPlacement(placementName);
            banner.load(this,null);
            showInterstitialAd();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
