/*
 * Shows an effect preview in an SGGLView, built from the effect name and the paired user/model
 * picture lists passed in the intent, and exports the result before opening MagShareActivity.
 * Loading starts only when the window first gains focus, and the loading overlay stays up until
 * the async load reports success. Saving takes one of two routes: a PNG snapshot for effects
 * without a timeline, or a JSON for timeline effects. The JSON route stores its path in
 * effectPath, so the next focus gain reloads that JSON and restarts playback from zero. Back
 * presses, from the system or the top bar, go through a confirm dialog, and onDestroy releases and
 * nulls glView, which the async callbacks check.
 */
package com.miribex.styleshape.activity.mag;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import app.ad.NativeAdManager;
import app.config.AdPlacements;
import com.miribex.styleinstashape.R;
import analytics.EventTracker;
import com.norratec.sggl.core.SGGLView;
import ui.dialog.ConfirmDialog;
import effect.EffectPathUtils;
import media.render.SaveCallback;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Collections;

/**
 * 动效主界面：
 * 1. 预览区 SGGLView
 * 2. 右上角保存按钮 → 渲染导出，完成后进入 MagShareActivity
 * 3. Mp4 资源时显示暂停/播放按钮
 */
public class MagMainActivity extends AppCompatActivity {

    /**
     * Save button container; SaveClickListener turns its clickability off and back on around each
     * click.
     */
    View okContainer;
    View backContainer;

    /**
     * Set to null in onDestroy; the load callback and onWindowFocusChanged test for null before
     * using it.
     */
    SGGLView glView;
    ImageView playIcon;

    // 加载或保存中的进度遮罩
    View loadingView;

    /**
     * Taken from the intent in onCreate; it selects the index JSON to load and tags the analytics
     * events.
     */
    private String effectResName;
    /**
     * Parallel lists from the caller: entry i of userPics goes with entry i of modelPics, and both
     * are passed unchanged to every loadAsync call.
     */
    List userPics;
    List modelPics;
    /**
     * Stays true until the first focus gain, so startRender runs once per activity instance and
     * not on every later refocus.
     */
    boolean initialRenderPending = true;

    /**
     * Non-null only between a JSON save and the next focus gain. It holds the saved JSON path,
     * which the share screen and the focus handler both read.
     */
    String effectPath;
    private boolean isMp4;

    private ConfirmDialog exitDialog = new ConfirmDialog();

    /**
     * Finishes the activity only on confirm; cancel and back leave the user on the preview with
     * playback untouched.
     */
    private void confirmExit() {
        if (exitDialog != null){
            exitDialog.showMessage(this, "The image has not been saved. Your image is wonderful. Are you sure to back home？", new ConfirmDialog.DialogCallback() {
                @Override
                public void onConfirm() {
                    MagMainActivity.this.finish();
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onBack() {
                }
            });
        }
    }

    private void onPlayClicked(View view) {
        togglePlayback();
    }

    /**
     * Routes the top bar back button through the dispatcher, so it gets the same confirm dialog as
     * the system back key.
     */
    private void onBackClicked(View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * Loads the effect's index JSON asynchronously. The callback may not be on the UI thread, so
     * hiding the overlay is posted with runOnUiThread, while the frame render and the looping
     * start run directly in the callback.
     */
    private void startRender() {
        String jsonFile = EffectPathUtils.getIndexJsonPath(this, effectResName);

        try {
            glView.setClearColor(getResources().getColor(R.color.main_color, getTheme()));
            glView.loadAsync(jsonFile, userPics, modelPics, new SaveCallback() {
                @Override
                public void onFinished(Boolean success, String path) {
                    if (success) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingView.setVisibility(View.GONE);
                            }
                        });
                        try {
                            glView.renderOnce();
                        } catch (NullPointerException e) {
                            // glView 已被释放，忽略
                            e.printStackTrace();
                        }
                        // The activity may have been destroyed while loading; stop here instead of
                        // asking a nulled view for its play manager.
                        if (glView == null) return;
                        glView.getPlayManager().setLooping(true);
                        glView.getPlayManager().start();
                    }
                }
            });
        } catch (Exception e) {
            // A failure in setClearColor or loadAsync is only logged, so the loading overlay that
            // onCreate showed stays visible.
            e.printStackTrace();
        }
    }

    // 暂停/播放按钮状态
    Bitmap playBitmap, pauseBitmap;

    /**
     * Shows the play icon, so the next tap resumes, then pauses the play manager; it does nothing
     * until the play manager exists.
     */
    private void pausePlayback() {
        if (glView != null && glView.getPlayManager() != null && pauseBitmap != null && !pauseBitmap.isRecycled()) {
            playIcon.setImageResource(R.drawable.power_icon_play_main);
            glView.getPlayManager().pause();
        }
    }

    /**
     * Chooses the action from the play manager state: state 1 pauses, states 0 and 2 resume, and
     * any other value is ignored.
     */
    private void togglePlayback() {
        if (glView != null && glView.getPlayManager() != null) {
            int state = glView.getPlayManager().getState();
            if (state != 0) {
                if (state == 1) {
                    pausePlayback();
                    return;
                }
                if (state != 2) return;
            }
            resumePlayback();
        }
    }

    /**
     * Mirror of pausePlayback: shows the pause icon and resumes. onResume also calls it, so
     * playback restarts when the user comes back.
     */
    private void resumePlayback() {
        if (glView != null && glView.getPlayManager() != null) {
            if (playBitmap != null && !playBitmap.isRecycled()) {
                playIcon.setImageResource(R.drawable.power_icon_pause_main);
                glView.getPlayManager().resume();
            }
        }
    }

    /**
     * The play/pause icon is shown only for Mp4 effects; other effects never show it.
     */
    private void initData() {
        if (glView == null) return;

        if(isMp4) {
            playIcon.setVisibility(View.VISIBLE);
        } else {
            playIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Rendering is not started here: the view is only wired up and the overlay shown, and loading
     * waits for onWindowFocusChanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_effect_main);

        Intent intent = getIntent();
        effectResName = intent.getStringExtra("effect_res_name");
        userPics = intent.getStringArrayListExtra("user_pics");
        modelPics = intent.getStringArrayListExtra("model_pics");
        isMp4 = intent.getBooleanExtra("is_mp4", false);

        glView = (SGGLView) findViewById(R.id.view_sggl);

        playIcon = (ImageView) findViewById(R.id.icon_main_paly);
        playIcon.setOnClickListener(this::onPlayClicked);

        loadingView = findViewById(R.id.img_loading_or_save_progress);
        loadingView.setVisibility(View.VISIBLE);

        okContainer = findViewById(R.id.pm_top_ok_container);
        okContainer.setOnClickListener(new SaveClickListener());

        backContainer = findViewById(R.id.pm_top_back_container);
        backContainer.setOnClickListener(this::onBackClicked);

        // Bound to this activity's lifecycle and enabled from the start, so every system back
        // press shows the confirm dialog instead of finishing.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                confirmExit();
            }
        });

        playBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.power_icon_play_main);
        pauseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.power_icon_pause_main);

        initData();

        // The edit-show event is logged only when an effect name arrived; its name is the effect
        // name plus "_edit".
        if (effectResName != null) {
            EventTracker.logEvent(effectResName + "_edit", Collections.singletonMap("edit_show", effectResName));
        }
    }

    /**
     * The GL view is released and nulled after super; a release exception is only logged, so the
     * field is cleared either way.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (glView != null) {
            try {
                glView.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            glView = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumePlayback();
        // Preloads the native ad for the share placement each time the preview returns to the
        // foreground.
        NativeAdManager.getInstance(this, AdPlacements.getShareNativePlacement()).preload(this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses while not visible; onResume resumes it through resumePlayback.
        pausePlayback();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 窗口首次获焦后才开始加载渲染
        if (hasFocus && initialRenderPending) {
            initialRenderPending = false;
            startRender();
        }
        // 保存视频后回到本页：重新加载保存出的 json
        if (hasFocus && effectPath != null && glView != null) {
            // Returning from a JSON save: reload the saved JSON, then seek to 0 and resume at once
            // rather than in the load callback. Clearing effectPath means each save triggers just
            // one reload.
            loadingView.setVisibility(View.VISIBLE);
            glView.loadAsync(effectPath, userPics, modelPics, new SaveCallback() {
                @Override
                public void onFinished(Boolean success, String path) {
                    if (success) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingView.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            });
            glView.getPlayManager().seekTo(0L);
            glView.getPlayManager().resume();
            effectPath = null;
        }
    }

    /**
     * Handles the save button. fileName is generated once per click and shared by the save call,
     * the media scan and the share intent, so all three refer to the same file.
     */
    class SaveClickListener implements View.OnClickListener {
        private String fileName;
        private final String videoExtension = ".mp4";
        private final String pngExtension = ".png";

        /**
         * Timeline effects go through the JSON route and others through the PNG route. Any
         * exception, including a released or null view, is only logged.
         */
        private void saveImage() {
            try {
                fileName = createFileName();
                if (glView.hasTimeline()) {
                    saveVideo(glView);
                } else {
                    saveAsPng(glView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * For video, out_path goes into the bundle; for PNG, keyShareBmpPath is set directly on
         * the intent. putExtras merges both, and effect_path is always added.
         */
        private void startShareActivity(boolean isVideo) {
            Intent shareIntent = new Intent(MagMainActivity.this, MagShareActivity.class);
            Bundle extras = new Bundle();
            extras.putString("effect_path", effectPath);
            extras.putBoolean("key_share_video", isVideo);
            if (isVideo) {
                extras.putString("out_path", getSaveDirectory() + fileName + videoExtension);
            } else {
                shareIntent.putExtra("keyShareBmpPath", getSaveDirectory() + fileName + pngExtension);
            }
            shareIntent.putExtras(extras);
            startActivity(shareIntent);
        }

        /**
         * Shows the same overlay used for loading, then asks the view for a PNG at the save
         * directory plus fileName plus ".png".
         */
        private void saveAsPng(SGGLView view) {
            FrameLayout progressView = (FrameLayout) findViewById(R.id.img_loading_or_save_progress);
            progressView.setVisibility(View.VISIBLE);

            SaveCallback saveCallback = new SaveCallback() {
                @Override
                public void onFinished(Boolean success, String outFilePath) {
                    // The result may arrive off the UI thread, so opening the share screen, the
                    // toast and hiding the overlay are posted together.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (success) {
                                startShareActivity(false);
                            } else {
                                Toast.makeText(MagMainActivity.this, "save failed, please try again", Toast.LENGTH_SHORT).show();
                            }
                            progressView.setVisibility(View.GONE);
                        }
                    });
                    // The media scan runs on the callback thread and is requested whether or not
                    // the save succeeded.
                    scanFile(getSaveDirectory() + fileName + pngExtension);
                }
            };

            // Quality 100 is passed, but Bitmap.compress ignores the quality value for lossless
            // PNG.
            view.saveBitmap(getSaveDirectory() + fileName + pngExtension,
                    Bitmap.CompressFormat.PNG, 100, saveCallback);
        }

        /**
         * Any Throwable from the scan is swallowed, so a scan problem never reaches the save flow.
         */
        private void scanFile(String path) {
            try {
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{path}, null, null);
            } catch (Throwable t) { }
        }

        /**
         * Builds the Pictures/<app name> folder path, creating it if missing, and always returns
         * it with a trailing separator so callers can append fileName directly.
         */
        public String getSaveDirectory() {
            String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    .getAbsolutePath() + "/" + getString(R.string.app_name);
            File folder = new File(dir);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            if (!dir.endsWith(File.separator)) {
                dir = dir + File.separator;
            }
            return dir;
        }

        /**
         * Joins the date and time fields in order with no separators or zero padding.
         * Calendar.MONTH counts from zero, hence the +1.
         */
        public String createFileName() {
            Calendar now = Calendar.getInstance();
            now.setTimeInMillis(System.currentTimeMillis());
            String year = Integer.toString(now.get(Calendar.YEAR));
            String month = Integer.toString(now.get(Calendar.MONTH) + 1);
            String date = Integer.toString(now.get(Calendar.DATE));
            String hour = Integer.toString(now.get(Calendar.HOUR_OF_DAY));
            String minute = Integer.toString(now.get(Calendar.MINUTE));
            String second = Integer.toString(now.get(Calendar.SECOND));
            String milli = Integer.toString(now.get(Calendar.MILLISECOND));
            return "PicsCut_" + year + month + date + hour + minute + second + milli;
        }

        /**
         * Does not encode video itself: it saves the effect JSON under the view's effect path and
         * then opens the share screen in video mode with out_path. Success also releases the GL
         * view; failure clears effectPath so no reload happens on refocus.
         */
        public void saveVideo(SGGLView view) {
            SaveCallback saveCallback = new SaveCallback() {
                @Override
                public void onStatus(String status) {
                    super.onStatus(status);
                }

                @Override
                public void onFinished(Boolean success, String outPath) {
                    if (success) {
                        try {
                            glView.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        startShareActivity(true);
                    } else {
                        effectPath = null;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MagMainActivity.this, "save fail, please try again", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }

                @Override
                public void onWarning(int warningCode, String message) {
                    super.onWarning(warningCode, message);
                }
            };

            try {
                // Set before the async call because startShareActivity reads effectPath inside the
                // success callback.
                effectPath = view.getEffectPath() + fileName + ".json";
                view.saveJsonAsync(fileName + ".json", saveCallback);
            } catch (Exception e) {
                // This branch runs on the UI thread (from onClick), so the toast is shown
                // directly, and effectPath is reset to block a reload.
                e.printStackTrace();
                effectPath = null;
                Toast.makeText(MagMainActivity.this, "save fail, please try again", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * The 100 ms unclickable window is set before saving starts, so a rapid second tap is
         * ignored.
         */
        @Override
        public void onClick(View view) {
            // 防连点：点击期间临时禁用保存按钮，100ms 后自动恢复
            okContainer.setClickable(false);
            okContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    okContainer.setClickable(true);
                }
            }, 100L);
            if (effectResName != null) {
                EventTracker.logEvent(effectResName + "_edit", Collections.singletonMap("save_click", effectResName));
            }
            saveImage();
        }
    }
}
