/*
 * Shows the result of an edit and offers ways to share it, running in one of two modes chosen by
 * the "key_share_video" extra. In video mode, onCreate starts an Mp4Exporter that encodes
 * effectPath into sharePath in the background; its callbacks hop to the UI thread to drive the
 * progress view and, after success, load a preview frame and set saveFinished. In image mode, the
 * bitmap at sharePath is decoded at once, and the activity closes if decoding fails. The back and
 * home buttons check videoSaver and saveFinished so that leaving during an encode asks for
 * confirmation first, and onDestroy cancels any encode and recycles the preview bitmap.
 */
package com.miribex.styleshape.activity.mag;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.miribex.styleinstashape.R;
import com.miribex.styleshape.activity.EditActivity;
import com.miribex.styleshape.activity.HomePageActivity;
import com.miribex.styleshape.activity.ShareActivity;
import com.miribex.styleshape.activity.mag.view.AiSaveProgressView;

import app.ad.NativeAdManager;
import app.config.AdPlacements;
import ads.interstitial.InterstitialAdDisplay;
import ads.interstitial.InterstitialAdRules;
import ui.dialog.ConfirmDialog;
import media.render.Mp4Exporter;
import media.render.SaveCallback;
import effect.CapturedUriConverter;
import startup.AppInitializer;
import rateconfig.RateConfig;
import app.util2.ToastUtils;
import com.blankj.utilcode.util.AppUtils;
import sharetarget.ShareTargets;
import share.InstagramShare;
import share.FacebookShare;
import share.TwitterShare;
import share.MoreShare;

import java.io.File;

public class MagShareActivity extends AppCompatActivity {
    /**
     * Set once in onCreate from the intent and never changed afterwards; it selects the encode
     * path, the share routes, the short-video row and the preview tap behaviour.
     */
    private boolean isVideo;
    /**
     * Output file path; video mode reads it from "out_path", while image mode overwrites it with
     * "keyShareBmpPath" in loadShareBitmap.
     */
    private String sharePath;
    /**
     * Owned by this activity: it is recycled in onDestroy and replaced by refreshPreview once a
     * video save finishes.
     */
    private Bitmap previewBitmap;
    private ImageView previewView;
    private ImageView previewOutView;
    private View maskView;
    /**
     * Created eagerly, so the null check in showExitDialog passes for the activity's whole life.
     */
    private ConfirmDialog exitHelper = new ConfirmDialog();
    /**
     * Null until runVideoSave runs, so in image mode the back and home buttons see null and skip
     * the unsaved-work dialog.
     */
    Mp4Exporter videoSaver;
    String effectPath;
    AiSaveProgressView saveProgressView;
    FrameLayout adContainer;
    /**
     * True while the tap mask covers the preview; onKeyDown reads it so that Back closes the mask
     * before it leaves the screen.
     */
    private boolean maskShown;
    /**
     * Set only after a successful encode plus its 700 ms delay; it stays false in image mode,
     * where videoSaver being null keeps the dialog from showing instead.
     */
    private boolean saveFinished = false;

    private void showExitDialog(final boolean toHome) {
        // Showing nothing when no encode was started or once it has finished lets callers invoke
        // this without checking state themselves.
        if (exitHelper == null || videoSaver == null || saveFinished) {
            return;
        }
        exitHelper.showUnsavedWarning(this, new ConfirmDialog.DialogCallback() {
            @Override
            public void onConfirm() {
                // Going home leaves the encoder running, because this activity is not finished
                // here; only the back route cancels it and closes.
                if (toHome) {
                    Intent intent = new Intent(MagShareActivity.this, HomePageActivity.class);
                    // CLEAR_TOP brings back an existing home screen and removes the activities
                    // above it, this one included.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("backhome", true);
                    startActivity(intent);
                } else {
                    Mp4Exporter encoder = videoSaver;
                    if (encoder != null) {
                        encoder.cancel();
                    }
                    finish();
                }
            }

            @Override
            public void onBack() {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private Uri getFileUri(File file) {
        // The authority must match a FileProvider declared with this exact name in the manifest,
        // and the file must lie under one of its configured paths, or getUriForFile throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(this, getApplicationContext()
                .getPackageName() + ".fileprovider", file);
    }

    /**
     * Builds a fresh config from seven Firebase Remote Config keys on each call, so values fetched
     * since the last call are picked up.
     */
    private RateConfig buildRateConfig() {
        RateConfig config = new RateConfig();
        config.setRate(com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getLong("v2rate_rate"));
        config.setAskSwitch(com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getString("v2ask_switch"));
        config.setUser(com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getLong("v2rate_user"));
        config.setMaxTimes(com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getLong("v2rate_max_times"));
        config.setShowTime(com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getString("v2rate_show_time"));
        config.setStyleShow(com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getString("v2rate_style_show"));
        config.setLanguage(com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getString("v2rate_language"));
        return config;
    }

    /**
     * Runs on the UI thread after a successful save: it hides the progress view, shows the play
     * icon and replaces the preview with a frame of the new video.
     */
    private void refreshPreview() {
        saveProgressView.hide();
        findViewById(R.id.share_top_preview_zoom).setVisibility(View.VISIBLE);
        // extractVideoFrame can return null, in which case the preview is simply cleared.
        previewBitmap = extractVideoFrame(sharePath);
        previewView.setImageBitmap(previewBitmap);
    }

    /**
     * Returns true when the activity has been finished, so onCreate must stop at once instead of
     * building views around a missing bitmap.
     */
    private boolean finishIfInvalid(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            return false;
        }
        Toast.makeText(this, "Sorry,share error!", Toast.LENGTH_SHORT).show();
        finish();
        return true;
    }

    private void openEditor(View view) {
        // Nothing happens if the output file is missing, for example when it was deleted while
        // this screen was open.
        File file = new File(sharePath);
        if (!file.exists()) {
            return;
        }
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(MagShareActivity.this, EditActivity.class);
        Bundle bundle = new Bundle();
        // The Class object is passed as a Serializable so the editor knows which share screen to
        // open next.
        bundle.putSerializable("shareActivity", ShareActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("fromShare", true);
        intent.putExtra("SelectPicturePath", CapturedUriConverter.toFileUri(MagShareActivity.this, uri));
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Any tap on the mask restores the plain preview, just as the Back key does.
     */
    private void onMaskTapped(View view) {
        showPreviewImage();
    }

    private void onPreviewTapped(View view) {
        // A video opens in an external player through a content URI with a read grant, while an
        // image toggles the in-app mask instead.
        if (isVideo) {
            try {
                File file = new File(sharePath);
                if (!file.exists()) {
                    return;
                }
                Intent playIntent = new Intent(Intent.ACTION_VIEW);
                playIntent.setDataAndType(getFileUri(file), "video/mp4");
                playIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                MagShareActivity.this.startActivity(playIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showMaskOverlay();
        }
    }

    private void showPreviewImage() {
        maskShown = false;
        maskView.setVisibility(View.GONE);
        previewView.setVisibility(View.VISIBLE);
    }

    private void showMaskOverlay() {
        maskShown = true;
        maskView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the preview's layout space, so the views around it
        // don't shift while the mask is up.
        previewView.setVisibility(View.INVISIBLE);
    }

    private void showSaveError() {
        ToastUtils.showToast(getApplicationContext(), "Video saving failed, please try again");
        finish();
    }

    private void scanMediaFile(String path) {
        try {
            // Adds the saved file to the media index so gallery apps see it; any failure is
            // ignored because the file is already written.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{path}, null, null);
        } catch (Throwable e) {
        }
    }

    private void loadAd() {
        adContainer = (FrameLayout) findViewById(R.id.ly_nativead_container);
        // Fills the native ad container and then may show an interstitial, both after the views
        // exist since onCreate calls this last.
        NativeAdManager.getInstance(getApplicationContext(), AdPlacements.getShareNativePlacement())
                .showAd(this, adContainer, 18000L, R.layout.native_ad_style, null);
        InterstitialAdDisplay.showIfEligible(this);
    }

    private void loadShareBitmap(Intent intent) {
        sharePath = intent.getStringExtra("keyShareBmpPath");
        // A bitmap that is still valid is kept as it is, although sharePath is updated from the
        // intent either way.
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            return;
        }
        try {
            // decodeFile returns null for a missing or unreadable file; finishIfInvalid in
            // onCreate catches that case.
            previewBitmap = android.graphics.BitmapFactory.decodeFile(sharePath);
            previewView.setImageBitmap(previewBitmap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void startVideoSave() {
        // The progress view is shown before the encode starts so that the first callback has
        // something to update.
        saveProgressView.setVisibility(View.VISIBLE);
        runVideoSave();
    }

    private void runVideoSave() {
        // Each run makes a new exporter and replaces the field, and the field is what the exit
        // dialog and onDestroy cancel.
        videoSaver = new Mp4Exporter(this);
        SaveCallback callback = new SaveCallback() {

            @Override
            public void onStatus(String status) {
                // Every callback may arrive on a worker thread, so each one is posted to the UI
                // thread before it touches views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A status message only resets the bar to 0; the message text itself is
                        // not shown.
                        saveProgressView.setProgressValue(0);
                    }
                });
            }

            @Override
            public void onFinished(Boolean success, String errorMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            // The 700 ms delay lets the progress view stay visible briefly before
                            // the preview swap; saveFinished stays false until that delay ends, so
                            // exiting within it still prompts.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    refreshPreview();
                                    scanMediaFile(sharePath);
                                    saveFinished = true;
                                }
                            }, 700);
                        } else {
                            showSaveError();
                        }
                    }
                });
            }

            @Override
            public void onWarning(final int warning, String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        saveProgressView.setProgressValue(warning);
                    }
                });
            }
        };

        try {
            // Reads effectPath and writes sharePath; a synchronous failure to start goes to the
            // same error path as a failed encode.
            videoSaver.encodeInBackground(effectPath, sharePath, callback);
        } catch (Exception e) {
            e.printStackTrace();
            showSaveError();
        }
    }

    /**
     * Reads the video file and returns a single frame chosen by MediaMetadataRetriever, or null if
     * the file can't be opened or decoded; the retriever is always released.
     */
    public Bitmap extractVideoFrame(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            return retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try{
                retriever.release();
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Sends the file as an ACTION_SEND video/mp4 share to one named app, doing nothing silently
     * when the package name is empty, the path is null or the file is missing, and showing a toast
     * when the app is not installed.
     */
    public void shareToPackage(String packageName) {
        if (packageName != null
                && packageName.length() > 0) {
            if (sharePath != null) {
                File file = new File(sharePath);
                if (file.exists()) {
                    if (AppUtils.isAppInstalled(packageName)) {
                        try {
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, getFileUri(file));
                            shareIntent.setPackage(packageName);
                            shareIntent.setType("video/mp4");
                            shareIntent.putExtra(Intent.EXTRA_TITLE, "sharevideo");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "piceditor");
                            // Request code 10001 identifies this share when a result comes back.
                            startActivityForResult(shareIntent, 10001);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(MagShareActivity.this, getResources().getString(R.string.warning_no_installed), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    public void initView() {
        findViewById(R.id.share_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an exporter there is no encode to protect, so Back just closes the
                // screen.
                if (videoSaver == null) {
                    finish();
                    return;
                }
                if (isVideo && !saveFinished) {
                    showExitDialog(false);
                    return;
                }
                finish();
            }
        });
        findViewById(R.id.share_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoSaver == null) {
                    finish();
                }
                if (isVideo && !saveFinished) {
                    showExitDialog(true);
                    return;
                }
                Intent intent = new Intent(MagShareActivity.this, HomePageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("backhome", true);
                startActivity(intent);
            }
        });
        findViewById(R.id.share_instagram).setOnClickListener(new InstagramShareListener());
        findViewById(R.id.share_facebook).setOnClickListener(new FacebookShareListener());
        findViewById(R.id.share_twitter).setOnClickListener(new TwitterShareListener());
        findViewById(R.id.share_tiktok).setOnClickListener(new TikTokShareListener());
        findViewById(R.id.share_more).setOnClickListener(new MoreShareListener());
        View btnEdit = findViewById(R.id.btn_edit);
        if (btnEdit != null) {
            // The edit button is optional in the layout, hence the null check.
            btnEdit.setOnClickListener(this::openEditor);
        }
        // The short-video share row only shows for videos, matching TikTokShareListener, which
        // always shares as video/mp4.
        if (isVideo) {
            findViewById(R.id.ly_share_icon_tiktok).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ly_share_icon_tiktok).setVisibility(View.GONE);
        }
        ImageView viewZoomPlay = (ImageView) findViewById(R.id.share_top_preview_zoom);
        if (isVideo) {
            if (viewZoomPlay != null) {
                viewZoomPlay.setImageResource(R.drawable.ic_share_zoom_play);
            }
        } else {
            if (viewZoomPlay != null) {
                viewZoomPlay.setImageResource(R.drawable.share_icon_big);
            }
        }

        maskView = findViewById(R.id.touch_event_mask_view);
        if (maskView != null) {
            maskView.setOnClickListener(this::onMaskTapped);
        }
        previewView = (ImageView) findViewById(R.id.share_top_preview);
        previewView.setImageBitmap(previewBitmap);
        if (previewView != null) {
            previewView.setOnClickListener(this::onPreviewTapped);
        }
        previewOutView = (ImageView) findViewById(R.id.share_top_preview_out);
        // The outer preview shows the same bitmap; in video mode this is still null at this point,
        // because a frame is only extracted after the save finishes.
        previewOutView.setImageBitmap(previewBitmap);
        // Match the outer preview's aspect ratio to the bitmap
        if (previewOutView != null && previewBitmap != null) {
            ViewGroup.LayoutParams layoutParams = previewOutView.getLayoutParams();
            if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) layoutParams;
                // For a 1080×1920 bitmap this gives "1080:1920", so ConstraintLayout sizes the
                // view to that shape.
                String dimensionRatio = previewBitmap.getWidth() + ":" + previewBitmap.getHeight();
                constraintLayoutParams.dimensionRatio = dimensionRatio;
            } else {
                // Fallback for any other parent layout type: it installs new zero-sized params so
                // that the ratio can take effect.
                ConstraintLayout.LayoutParams constraintLayoutParams = new ConstraintLayout.LayoutParams(0, 0);
                String dimensionRatio = previewBitmap.getWidth() + ":" + previewBitmap.getHeight();
                constraintLayoutParams.dimensionRatio = dimensionRatio;
                previewOutView.setLayoutParams(constraintLayoutParams);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_ai_share);

        Intent intent = getIntent();
        // Both paths come from the same extras bundle; extras and intent are used later without a
        // further null check.
        if (intent != null) {
            isVideo = intent.getBooleanExtra("key_share_video", false);
            Bundle extras = intent.getExtras();
            effectPath = extras.getString("effect_path");
            sharePath = extras.getString("out_path");
        }

        // Video mode starts encoding before initView wires the buttons; image mode decodes first
        // and may finish the activity before any views are bound.
        if (isVideo) {
            saveProgressView = (AiSaveProgressView) findViewById(R.id.save_gif);
            startVideoSave();
        } else {
            loadShareBitmap(intent);
            if (finishIfInvalid(previewBitmap)) {
                return;
            }
        }
        initView();

        // The save interstitial only shows when the rate dialog did not
        if (!AppInitializer.getInstance(getApplicationContext()).showRateIfNeeded(buildRateConfig(), this, getString(R.string.app_name), "mailto:feedback@support.example")) {
            // Callers can suppress the save interstitial by passing "isShowSaveInt" as false; it
            // shows by default.
            if (intent.getBooleanExtra("isShowSaveInt", true)) {
                InterstitialAdDisplay.showAdForEvent(this, "save");
            }
        }
        // Counted on every visit, whether or not an interstitial was shown.
        InterstitialAdRules.incrementSaveCount();
        loadAd();
    }

    private class InstagramShareListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // For video, sharing goes through shareToPackage with a content URI; for an image, a
            // file URI is handed to the share helper.
            if (isVideo) {
                shareToPackage(ShareTargets.INSTAGRAM);
            } else {
                File file = new File(sharePath);
                if (!file.exists()) {
                    return;
                }
                Uri uri = Uri.fromFile(file);
                InstagramShare.shareVideo(MagShareActivity.this, "piceditor", uri, true);
            }
        }
    }

    private class FacebookShareListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (isVideo) {
                shareToPackage(ShareTargets.FACEBOOK);
            } else {
                File file = new File(sharePath);
                if (!file.exists()) {
                    return;
                }
                Uri uri = Uri.fromFile(file);
                FacebookShare.shareVideo(MagShareActivity.this, "piceditor", uri);
            }
        }
    }

    private class TwitterShareListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (isVideo) {
                shareToPackage(ShareTargets.TWITTER);
            } else {
                File file = new File(sharePath);
                if (!file.exists()) {
                    return;
                }
                Uri uri = Uri.fromFile(file);
                TwitterShare.shareVideo(MagShareActivity.this, ShareTargets.TWITTER, "shareTwitter", "#InstaBox", uri);
            }
        }
    }

    private class TikTokShareListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Always shares as video/mp4, since the button's row is hidden in image mode.
            shareToPackage("com.zhiliaoapp.musically");
        }
    }

    private class MoreShareListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // For video, the system chooser is opened with no target package set; the image path
            // delegates to MoreShare.
            if (isVideo) {
                if (sharePath != null) {
                    File file = new File(sharePath);
                    if (file.exists()) {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, getFileUri(file));
                        shareIntent.setType("video/mp4");
                        shareIntent.putExtra(Intent.EXTRA_TITLE, "sharevideo");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "piceditor");
                        startActivity(shareIntent);
                    }
                }
            } else {
                File file = new File(sharePath);
                if (!file.exists()) {
                    return;
                }
                Uri uri = Uri.fromFile(file);
                MoreShare.shareVideo(MagShareActivity.this, uri);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a background encode from calling back into a destroyed activity's
        // views.
        if (videoSaver != null) {
            videoSaver.cancel();
        }

        if (previewView != null) {
            // The bitmap is detached before it is recycled, so the view never tries to draw a
            // recycled bitmap.
            previewView.setImageBitmap(null);
        }
        if (previewBitmap != null
                && !previewBitmap.isRecycled()) {
            previewBitmap.recycle();
        }
        previewBitmap = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first dismisses the mask and is consumed; it only leaves the screen when the mask
        // is not shown.
        if (keyCode == KeyEvent.KEYCODE_BACK && maskShown) {
            showPreviewImage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
