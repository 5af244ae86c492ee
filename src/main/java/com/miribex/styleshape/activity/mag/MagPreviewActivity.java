/*
 * Previews one effect passed in as the serializable extra "effect_res". If its material is already
 * on disk, the effect is loaded into the GL preview view and played in a loop. Otherwise the
 * remote still or GIF image is shown while the download view fetches the material, and loading
 * starts when the download completes. After a successful load, the effect's load JSON is parsed on
 * a background thread into preEffectBean. That bean, together with modelController.loaded,
 * modelList and adWatched, decides what the start button does: play a rewarded ad for locked
 * effects, prompt an upgrade for newer data versions, or open the photo picker. Picked URIs are
 * assigned to the model entries and handed to MagPreprocessActivity, and then this activity
 * finishes.
 */
package com.miribex.styleshape.activity.mag;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import rewardad.RewardAdManager;

import com.miribex.network.download.PJDownload;
import com.miribex.styleinstashape.R;
import com.miribex.styleshape.activity.HomePageActivity;
import com.miribex.styleshape.activity.mag.bean.EffectConf;
import com.miribex.styleshape.activity.mag.view.ResDownloadView;
import com.bumptech.glide.Glide;
import analytics.EventTracker;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.galmerix.libmultieffecter.pre.CacheTheadExeutor;
import com.galmerix.libmultieffecter.pre.EffectModelCmdManager;
import com.galmerix.libmultieffecter.pre.PreEffectBean;
import com.galmerix.libmultieffecter.pre.PreProcessingBean;
import com.norratec.sggl.core.SGGLView;

import media.render.FileUtils;
import app.util2.ToastUtils;

import effect.EffectPathUtils;

import app.config.AdPlacements;

import config.DisplayUtils;

import media.render.PlaybackClock;
import media.render.SaveCallback;
import media.render.TaskQueue;

import ui.dialog.ConfirmDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Collections;

/**
 * 效果预览界面：已下载时播放效果，未下载时展示预览图并下载资源；点击开始后进入选图界面。
 */
public class MagPreviewActivity extends AppCompatActivity {
  /**
   * Renders the loaded effect. It is released and set to null in onDestroy, so later helpers check
   * it for null.
   */
  SGGLView previewView;
  ImageView gifContainer;
  /**
   * Taken from previewView only after a successful load. It stays null until then, and the touch
   * and lifecycle helpers skip their work while it is null.
   */
  PlaybackClock playManager;
  /**
   * Fetched from previewView after loading. openModelPicker refuses to continue while it is null.
   */
  TaskQueue modelList;
  ResDownloadView downloadView;
  ImageView playVideoView;
  private View startButton;
  View adLoadingView;
  /**
   * Lets onWindowFocusChanged start playback only on the first focus gain that happens while the
   * material is downloaded.
   */
  boolean firstFocus = true;
  /**
   * Shows both the upgrade confirmation and the download-error retry dialog.
   */
  ConfirmDialog adManager = new ConfirmDialog();
  /**
   * Milliseconds passed to showAd before the ad attempt times out.
   */
  int timeoutMillis = 5000;
  private EffectConf effectConf;
  boolean autoStart = true;
  private final ModelController modelController = new ModelController();
  /**
   * Re-entry guard for openModelPicker, set and cleared within a single call.
   */
  boolean isSubmitting = false;
  /**
   * Written on the executor thread by parseEffectJson and read on the UI thread. It is null until
   * parsing finishes, so start-button paths must handle null.
   */
  private PreEffectBean preEffectBean;

  /**
   * True only when the load JSON exists in the effect folder. openModelPicker opens the picker
   * only in that case.
   */
  private boolean hasResFile(){
    String remoteLoadJsonPath = EffectPathUtils.getLoadJsonPath(this, effectConf.getResName());
    if (new File(remoteLoadJsonPath).exists()) {
      return  true;
    }
    return false;
  }

  // 检测是否加载过了
  private boolean isMaterialDownloaded() {
    // Gives the download helper the application context before asking whether the material name
    // was already downloaded.
    FileDownloadHelper.holdContext(this.getApplicationContext());
    return PJDownload.hasDownloaded(this.effectConf.getMaterial().getName(), true);
  }

  // 清空之前的画面
  private void clearGifPreview() {
    gifContainer.setImageDrawable(null);
    gifContainer.setVisibility(View.GONE);
  }

  // 管理效果模型的加载与播放状态
  class ModelController {
    /**
     * Set to true once the material is on disk. playIfReady does nothing until then.
     */
    boolean ready;
    boolean playOnReady;
    /**
     * Becomes true only after loadEffectAsync reports success. openModelPicker silently returns
     * while it is false.
     */
    boolean loaded;

    private void setLoaded(boolean loaded) {
      this.loaded = loaded;
    }

    public boolean isLoaded() {
      return loaded;
    }

    public void setPlayOnReady(boolean playOnReady) {
      this.playOnReady = playOnReady;
    }

    /**
     * Called from initData, from download completion and from the first window focus, so it can be
     * reached more than once for the same effect.
     */
    public void playIfReady() {
      if (ready) {
        clearGifPreview();
        loadModel();
      }
    }

    /**
     * Requires the index JSON in the effect folder, otherwise it shows a toast and returns. On
     * success it marks the model loaded and starts the player; on failure it hides the spinner.
     */
    public void loadModel() {
      String variableJsonFile = EffectPathUtils.getIndexJsonPath(MagPreviewActivity.this, effectConf.getResName());
      File file = new File(variableJsonFile);
      if (!file.exists()) {
        ToastUtils.showToast(MagPreviewActivity.this, "Failed to download effect");
        return;
      }

      try {
        // The clear color is set before loading, so empty areas draw in the app's main color.
        previewView.setClearColor(getResources().getColor(R.color.main_color));
        previewView.loadEffectAsync(variableJsonFile, new SaveCallback() {
          @Override
          public void onFinished(final Boolean success, String realPath) {
            //  不在主线程中调用，需要转换为主线程
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                if (success) {
                  setLoaded(true);
                  initPreviewPlayer();
                } else {
                  findViewById(R.id.view_loading_container).setVisibility(View.GONE);
                  ToastUtils.showToast(MagPreviewActivity.this, "Failed to load effect");
                }
              }
            });
          }
        });
      } catch (Exception e) {
        // A synchronous exception from loadEffectAsync is handled the same way as an asynchronous
        // failure.
        e.printStackTrace();
        findViewById(R.id.view_loading_container).setVisibility(View.GONE);
        ToastUtils.showToast(MagPreviewActivity.this, "Failed to load effect");
      }
    }

    public void setReady(boolean ready) {
      this.ready = ready;
    }
  }

  /**
   * On completion it shows the spinner and runs the same ready-and-load path that initData uses
   * for downloaded material. On failure it opens the retry dialog, whose confirm restarts the
   * download.
   */
  class DownloadListener2 implements ResDownloadView.DownloadCallback {
    @Override
    public void onComplete2(String url, boolean needRegister) {
        findViewById(R.id.view_loading_container).setVisibility(View.VISIBLE);
        modelController.setReady(true);
        modelController.playIfReady();
    }

    @Override
    public void onFailed(final Exception e) {
      showAdDialog();
    }
  }

  /**
   * Acts only on ACTION_DOWN, and only when the effect has a timeline and playback exists. State 0
   * or 2 resumes playback and hides the icon; state 1 pauses and shows it. Returning false lets
   * other handlers still receive the event.
   */
  class PreviewTouchListener implements View.OnTouchListener {
    private void handleTouch(){
      if(previewView!=null && previewView.hasTimeline() && playManager!=null){
        int state = playManager.getState();
        switch (state){
          case 0:
          case 2:
            hidePlayButtonAndPause();
            break;
          case 1:
            showPlayButtonAndPlay();
            break;
        }
      }
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      if (event.getAction() == MotionEvent.ACTION_DOWN){
        handleTouch();
      }
      return false;
    }
  }


  /**
   * Set only by onAdEarn. It is reset on resume, timeout, show failure, reload and show success,
   * and it lets onStartClick skip the ad.
   */
  private boolean adWatched = false;

  private final RewardAdManager.RewardAdListener adCallback = new RewardAdManager.RewardAdListener() {


    @Override
    public void onAdColse() {
      if(adLoadingView!=null) adLoadingView.setVisibility(View.GONE);
      // Re-runs onStartClick, which now passes the lock check because the reward was earned.
      if(adWatched) startButton.performClick();
      else  Toast.makeText(MagPreviewActivity.this, "Please watch the full video Ad to save it.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAdEarn() {
      adWatched = true;
    }

    @Override
    public void onAdTimeOut() {
      if(adLoadingView!=null) adLoadingView.setVisibility(View.GONE);
      Toast.makeText(MagPreviewActivity.this, "Ad is not ready now, please try again later.", Toast.LENGTH_SHORT).show();
      adWatched = false;
    }

    @Override
    public void reloadAd() {
      adWatched = false;
      if(adLoadingView!=null) adLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFail(int i) {
      if(adLoadingView!=null) adLoadingView.setVisibility(View.GONE);
      Toast.makeText(MagPreviewActivity.this, "Ad is not ready now, please try again later.", Toast.LENGTH_SHORT).show();
      adWatched = false;
    }

    @Override
    public void showSucc() {
      RewardAdManager controller = getAdController();
      // Preloads the next ad right after this one is shown.
      if(controller!=null) controller.loadAd(MagPreviewActivity.this, null);
      adWatched = false;
      if(adLoadingView!=null) adLoadingView.setVisibility(View.GONE);
    }
  };

  private void startResDownload(){
    if(downloadView!=null && effectConf!=null) downloadView.downloadEffect(effectConf, autoStart, new DownloadListener2());
  }

  /**
   * CLEAR_TOP with SINGLE_TOP returns to an existing home instance instead of stacking a new one.
   * Preview setup uses this as its fallback on any failure, with the switch animation disabled.
   */
  private void openHomePage() {
    Intent intent = new Intent(MagPreviewActivity.this, HomePageActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.putExtra("preview", true);
    startActivity(intent);
    overridePendingTransition(0, 0);
  }

  /**
   * Example: data_version 3 against a default mode of 2 shows the dialog, where confirm opens the
   * store, cancel finishes and back does nothing. A null bean goes straight to openModelPicker,
   * which then shows an error toast.
   */
  private void checkVersionAndContinue(){
    if (preEffectBean == null || preEffectBean.getData_version() <= SGGLView.getDefaultMode()) {
      openModelPicker();
    } else {
      adManager.showConfirm(this, new ConfirmDialog.DialogCallback() {
        @Override
        public void onConfirm() {
          openStoreListing();
        }

        @Override
        public void onCancel() {
          finish();
        }

        @Override
        public void onBack() {

        }
      }, getString(R.string.app_upgrade_message), "Cancel", getString(R.string.app_upgrade_btn_text));
    }
  }

  /**
   * Runs on the UI thread after a successful load. The order is: render one frame, start looped
   * playback, fetch the model list, toggle the play icon, then start parsing. Any missing piece or
   * exception sends the user home.
   */
  private void initPreviewPlayer(){
    try{
      if(isDestroyed()) return;

      if (previewView == null) previewView = (SGGLView) findViewById(R.id.view_preview_sggl);
      if (previewView == null) { openHomePage(); return; }

      // 刷新一帧；
      previewView.renderOnce();

      playManager = previewView.getPlayManager();
      if (playManager == null) {
        openHomePage();
        return;
      }
      playManager.setLooping(true);
      playManager.start();

      if (modelList == null) {
        if (previewView == null) { openHomePage(); return; }
        modelList = previewView.getModelList();
      }

      // The play icon is shown only for timeline-based effects.
      if(!previewView.hasTimeline()){
        findViewById(R.id.iv_play_video).setVisibility(View.GONE);
      }else{
        findViewById(R.id.iv_play_video).setVisibility(View.VISIBLE);
      }

      // 解析 json；
      parseEffectJson();

      // The spinner is hidden while parsing still runs in the background, so preEffectBean can
      // still be null when the user taps start.
      findViewById(R.id.view_loading_container).setVisibility(View.GONE);
    }catch (Exception e){
      openHomePage();
    }
  }

  /**
   * Sizes the view to cover the screen at the material's aspect ratio. Example: a 1080x2340 screen
   * (ratio about 0.46) with 720x1280 material (0.5625) takes the else branch, giving height 2340
   * and width 2340*0.5625=1316, wider than the screen.
   */
  private void resizePreviewView(SGGLView previewView, EffectConf effectConf) {
    if (effectConf == null) {
      return;
    }
    float surfaceViewWidth = DisplayUtils.getScreenWidth(this);
    float surfaceViewHeight = DisplayUtils.getScreenHeight(this);

    float surfaceViewRatio = surfaceViewWidth / surfaceViewHeight;
    float previewViewRatio = (float) effectConf.getMaterial().getWidth() / (float) effectConf.getMaterial().getHeight();
    ViewGroup.LayoutParams params = previewView.getLayoutParams();
    if (surfaceViewRatio > previewViewRatio) {
      params.width  = DisplayUtils.getScreenWidth(this);
      params.height = (int) (DisplayUtils.getScreenWidth(this)/previewViewRatio);
    } else {
      params.height = DisplayUtils.getScreenHeight(this);
      params.width  = (int) (DisplayUtils.getScreenHeight(this) * previewViewRatio);
    }
    previewView.setLayoutParams(params);
  }

  private void setupPreviewScale(EffectConf effectConf) {
    int imgHeight = effectConf.getMaterial().getHeight();
    int imgWidth = effectConf.getMaterial().getWidth();

    // Skips scaling for non-positive sizes, which also avoids dividing by zero.
    if (imgHeight <= 0 || imgWidth <= 0) {
      return;
    }
    // Example: 720x1280 becomes 720/1284, about 0.561, which is at most 0.5625 (9:16), so the crop
    // branch is taken.
    imgHeight = imgHeight + 4;
    float scale = (float) imgWidth / imgHeight;

    if (scale <= 0.5625f) {
      gifContainer.setScaleType(ImageView.ScaleType.CENTER_CROP);
      resizePreviewView(previewView, effectConf);
    } else {
      gifContainer.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }
  }

  private void onBackClick(View v) {
    finish();
  }

  /**
   * Confirm retries the download; cancel and back both close the activity.
   */
  private void showAdDialog(){
    if (adManager != null) {
      adManager.showDownloadError(this, new ConfirmDialog.DialogCallback() {
        @Override
        public void onConfirm() {
          startResDownload();
        }

        @Override
        public void onCancel() {
          finish();
        }

        @Override
        public void onBack() {
          finish();
        }
      });
    }
  }

  /**
   * URLs ending in ".gif" (the check is case-sensitive) are decoded as animated GIFs, and anything
   * else as a single bitmap.
   */
  private void loadPreviewImage(EffectConf effectConf) {
    if (effectConf == null) {
      return;
    }
    String url = effectConf.getMaterial().getImage();
    if (url.endsWith(".gif")) {
      Glide.with(this).asGif().load(url).into(gifContainer);
    } else {
      Glide.with(this).asBitmap().load(url).into(gifContainer);
    }
  }

  /**
   * Downloaded material goes straight to loading; otherwise the preview image is shown and the
   * download starts. With a null config it returns before the touch listener is attached.
   */
  private void initData() {

    if(effectConf == null){
      return;
    }

    if(isMaterialDownloaded()){
      clearGifPreview();
      findViewById(R.id.view_loading_container).setVisibility(View.VISIBLE);
      modelController.setReady(true);
      modelController.playIfReady();
    }else{
      loadPreviewImage(effectConf);
      downloadView.downloadEffect(effectConf, autoStart, new DownloadListener2());
    }
    previewView.setOnTouchListener(new PreviewTouchListener());
  }

  /**
   * Reward ad manager for this screen's placement.
   */
  protected RewardAdManager getAdController(){
    return RewardAdManager.getInstance(AdPlacements.getMagRewardPlacement());
  }

  /**
   * Despite its name, this pauses playback and shows the play icon. It does nothing before
   * playback exists.
   */
  private void showPlayButtonAndPlay(){
    if (playManager != null) {
      playVideoView.setVisibility(View.VISIBLE);
      playManager.pause();
    }
  }

  /**
   * Resumes playback and hides the play icon. It does nothing before playback exists.
   */
  private void hidePlayButtonAndPause(){
    if (playManager != null) {
      playVideoView.setVisibility(View.GONE);
      playManager.resume();
    }
  }

  /**
   * Must run after setContentView and after effectConf is read, because setupPreviewScale reads
   * the material size.
   */
  private void initView(){
    downloadView = findViewById(R.id.view_preview_downloading);
    startButton = findViewById(R.id.ly_start);
    startButton.setOnClickListener((v)-> onStartClick(v));
    playVideoView = findViewById(R.id.iv_play_video);
    previewView = findViewById(R.id.view_preview_sggl);
    gifContainer = findViewById(R.id.preview_gif_container);
    previewView.touchMode = 0;

    setupPreviewScale(effectConf);

    // 广告
    adLoadingView = findViewById(R.id.ad_loading_or_show_progress);
    adLoadingView.setVisibility(View.GONE);
    findViewById(R.id.iv_preview_back).setOnClickListener((v)-> onBackClick(v));
  }

  /**
   * For a locked effect (is_lock > 0) without an earned reward, it shows the ad spinner and the
   * ad. The ad close callback clicks start again.
   */
  private void onStartClick(View v) {
    if (effectConf.getIs_lock() > 0 && !adWatched) {
      adLoadingView.setVisibility(View.VISIBLE);
      getAdController().showAd(this, timeoutMillis, adCallback);
      return;
    }
    checkVersionAndContinue();
  }

  /**
   * Checks run in order: config, download, load, model list, parsed bean, re-entry. Each failing
   * check returns without opening the picker.
   */
  private void openModelPicker() {
    if (this.effectConf == null) {
      return;
    }

    // 未下载完成直接返回；
    if (!isMaterialDownloaded()) {
      ToastUtils.showToast(getApplicationContext(), "Wait a moment, the video is downloading");
      return;
    }

    // 未加载完成直接返回；
    if (!modelController.isLoaded()) { return; }

    if (this.modelList == null) {
      ToastUtils.showToast(this.getApplicationContext(), "error, please try again later");
      return;
    }

    if (this.preEffectBean == null) {
      ToastUtils.showToast(this.getApplicationContext(), "error, please try again later");
      return;
    }

    // 防止重复提交；
    if (isSubmitting) { return; }
    isSubmitting = true;

    // flurry 点击分析；
    String tag = effectConf.getGroupName() + "_click";
    String eventId = "start_click";
    EventTracker.logEvent(tag, Collections.singletonMap(eventId, this.effectConf.getMaterial().getName()));

    // 效果资源存在时进入选图界面；
    if (hasResFile()){
      Intent intent = new Intent(this, ModelPhotoSelectActivity.class);
      // The picker receives the group count as its minimum and the model count as its maximum.
      intent.putExtra("min_model_num", preEffectBean.getGroups());
      intent.putExtra("max_model_num", this.preEffectBean.getModel_list().size());
      startActivityForResult(intent, 1);
    }

    isSubmitting = false;
  }

  /**
   * Reads and parses the load JSON on the shared executor thread, then deletes old model images.
   * Exceptions are only printed, so preEffectBean keeps its previous value.
   */
  private void parseEffectJson(){
    final String loadJsonPath = EffectPathUtils.getLoadJsonPath(this, effectConf.getResName());
    final EffectModelCmdManager cmdManager = new EffectModelCmdManager();
    CacheTheadExeutor.getExecutor().execute(new Runnable() {
      @Override
      public void run() {
        try{
          String jsonStr = FileUtils.readText(loadJsonPath);
          Log.d("MaskDebug", "===== MagPreviewActivity.processLoadJson =====");
          Log.d("MaskDebug", "resName=" + effectConf.getResName());
          Log.d("MaskDebug", "loadJsonPath=" + loadJsonPath);
          Log.d("MaskDebug", "原始JSON=" + jsonStr);
          cmdManager.parseJson(jsonStr);
          preEffectBean = cmdManager.getEffectBean();
          if (preEffectBean != null && preEffectBean.getModel_list() != null) {
            Log.d("MaskDebug", "model_list.size=" + preEffectBean.getModel_list().size()
                + ", groups=" + preEffectBean.getGroups()
                + ", data_version=" + preEffectBean.getData_version());
            for (int i = 0; i < preEffectBean.getModel_list().size(); i++) {
              PreProcessingBean pb = preEffectBean.getModel_list().get(i);
              Log.d("MaskDebug", "  model[" + i + "] processor=\"" + pb.getProcessor()
                  + "\", oriImage=" + pb.getOriImage());
            }
          } else {
            Log.w("MaskDebug", "mPreEffectBean 或 model_list 为 null！");
          }
          // Runs on the same thread after the bean is set, because it needs the model count.
          deleteOldImages();
        }catch (Exception e){
          e.printStackTrace();
        }
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent result){
    super.onActivityResult(requestCode, resultCode, result);

    // Request code 1 matches the picker launch in openModelPicker.
    if (resultCode == Activity.RESULT_OK && requestCode == 1) {
      if(result!=null){
        ArrayList<Uri> uriList = result.getParcelableArrayListExtra("select_picture_uris");
        onImagesPicked(uriList);
      }
    }
  }

  private void setupWindowStyle() {
    // Android requires window features to be requested before setContentView.
    supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupWindowStyle();
    setContentView(R.layout.activity_power_preview);

    // While the ad spinner is visible, back cancels the pending ad and hides the spinner instead
    // of leaving.
    getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
      @Override
      public void handleOnBackPressed() {
        if (adLoadingView != null && adLoadingView.getVisibility() == View.VISIBLE){
          RewardAdManager controller = getAdController();
          if(controller!=null) controller.setCanceled(true);

          if (adLoadingView != null) adLoadingView.setVisibility(View.GONE);
        }else{
          finish();
        }
      }
    });

    // Null when the extra is missing; initData then returns early.
    effectConf = (EffectConf) getIntent().getSerializableExtra("effect_res");

    initView();
    initData();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (previewView != null) {
      // Release may throw, so it is caught. The field is nulled so that later null checks skip the
      // view.
      try {
        previewView.release();
      } catch (Exception e) {
        e.printStackTrace();
      }
      previewView = null;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Resumes playback on every return, and clears the reward so a locked effect needs a fresh ad
    // on each visit.
    hidePlayButtonAndPause();
    adWatched = false;

    View startButton = findViewById(R.id.ly_start);
    // Locked effects show the ad tip and the ad button background, and preload an ad.
    if (this.effectConf.getIs_lock() > 0){
      findViewById(R.id.tv_watch_ad_tip).setVisibility(View.VISIBLE);
      startButton.setBackgroundResource(R.drawable.icon_btn_ads_tip);
      getAdController().loadAd(this, null);
    }else{
      startButton.setBackgroundResource(R.drawable.xml_save_btn_bg);
      findViewById(R.id.tv_watch_ad_tip).setVisibility(View.GONE);
    }
  }
  @Override
  protected void onStop() {
    super.onStop();
    // Pauses playback and shows the play icon while the activity is not visible.
    showPlayButtonAndPlay();
  }

  /**
   * Opens this package's store page. The store app is forced only when it is installed; otherwise
   * any app that handles the view intent can open it.
   */
  public void openStoreListing() {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    if(com.blankj.utilcode.util.AppUtils.isAppInstalled("com.android.vending")){
      intent.setPackage("com.android.vending");
    }
    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName()));
    startActivity(intent);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (hasFocus) {
      if (firstFocus && this.isMaterialDownloaded()) {
        firstFocus = false;
        modelController.setPlayOnReady(true);
        modelController.playIfReady();
      }
    }
  }


  /**
   * Example: groupDetail {2,3} with five models and three picks. Index 0 gets pick 0 and index 2
   * gets pick 1. The one extra pick goes to the last model that is still empty, index 4. Remaining
   * models take the pick at their 1-based group number. This requires at least groupDetail.length
   * picks.
   */
  private void assignPickedImages(List<Uri> pickList) {
    int[] groupDetail = preEffectBean.getGroupDetail();
    List<PreProcessingBean> list = preEffectBean.getModel_list();

    // 按组分配第一个图；
    int listIndex = 0;
    PreProcessingBean modelBean = list.get(listIndex);
    modelBean.setOriImage(pickList.get(0).toString());
    for (int i = 1; i < groupDetail.length; i++) {
      listIndex += groupDetail[i - 1];
      modelBean = list.get(listIndex);
      modelBean.setOriImage(pickList.get(i).toString());
    }

    // 按配置分配第二个以后的图；
    if (pickList.size() - preEffectBean.getGroups() > 0) {
      for (int i = 0; i < pickList.size() - preEffectBean.getGroups(); i++) {
        for (int j = list.size(); j > 0; j--) {
          modelBean = list.get(j - 1);
          if (modelBean.getOriImage() == null) {
            modelBean.setOriImage(pickList.get(preEffectBean.getGroups() + i).toString());
            break;
          }
        }
      }
    }

    // 其余模型按组号分配图片；
    for (PreProcessingBean bean : list) {
      if (bean.getOriImage() == null && bean.getGroup() <= pickList.size()) {
        bean.setOriImage(pickList.get(bean.getGroup() - 1).toString());
      }
    }
  }

  private void onImagesPicked(List<Uri> uriList) {
    // With fewer picks than groups, it shows a toast reporting the model count and stays on this
    // screen.
    if (uriList == null || uriList.size() < this.preEffectBean.getGroups()) {
      String text = String.format(Locale.ENGLISH, "You must to pick %d picture", this.preEffectBean.getModel_list().size());
      ToastUtils.showToast(getApplicationContext(), text);
      return;
    }

    // 将获得的图片按需分配给模型；
    assignPickedImages(uriList);

    boolean is_mp4 = false;
    if(previewView!=null) is_mp4 = previewView.hasTimeline();

    Log.d("MaskDebug", "===== MagPreviewActivity 跳转到 MagPreprocessActivity =====");
    Log.d("MaskDebug", "effect_res_name=" + effectConf.getResName() + ", is_mp4=" + is_mp4);
    if (preEffectBean != null && preEffectBean.getModel_list() != null) {
      for (int i = 0; i < preEffectBean.getModel_list().size(); i++) {
        PreProcessingBean pb = preEffectBean.getModel_list().get(i);
        // The cutout flag is computed only for logging.
        boolean hasCutout = pb.getProcessor() != null && pb.getProcessor().contains("cut");
        Log.d("MaskDebug", "  传递 model[" + i + "] processor=\"" + pb.getProcessor()
            + "\", 是否抠图=" + hasCutout + ", oriImage=" + pb.getOriImage());
      }
    }

    Intent intent = new Intent(this, MagPreprocessActivity.class);
    intent.putExtra("effect_res_name", effectConf.getResName());
    intent.putExtra("effect_bean", preEffectBean);
    intent.putExtra("is_mp4", is_mp4);
    startActivity(intent);
    finish();
  }

  // 删除效果目录下旧的模型图片（0.png、1.png ...）
  protected void deleteOldImages(){
    String rootPath = EffectPathUtils.getEffectFolder(this, effectConf.getResName());
    for(int i = 0; i < preEffectBean.getModel_list().size(); i++){
      String imagePath = rootPath + i + ".png";
      File imageFile = new File(imagePath);
      if(imageFile.exists()){
        imageFile.delete();
      }
    }
  }
}
