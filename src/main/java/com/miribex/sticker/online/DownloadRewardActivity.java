/*
 * Shows one online sticker group, picked by its position in the sticker manager's network list,
 * and gates its download behind a rewarded video ad unless that group is already recorded as
 * earned. A click on the download button either starts a zip download on a shared thread pool or
 * loads and shows an ad. Earning the reward, or an ad timeout, records the group as earned in
 * SharedPreferences and then starts the download. The download listener posts messages 1
 * (progress), 2 (done) and 3 (failed) to a Handler, which updates the progress views or calls
 * onAllDownloaded. After the download the button reads "Use", and clicking it enables the group
 * and returns its uniqid to the caller through setResult.
 */
package com.miribex.sticker.online;

import com.bumptech.glide.request.transition.Transition;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import rewardad.RewardAdManager;

import com.miribex.photo.sticker.R;
import com.miribex.sticker.StickerConfig;
import com.miribex.sticker.StickerManager;
import com.miribex.sticker.StickerParamConfig;
import com.miribex.sticker.list.GroupRes;
import util.ThreadPools;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.wang.avi.AVLoadingIndicatorView;
import com.wang.avi.indicators.BallSpinFadeLoaderIndicator;

import config.DisplayUtils;
import config.NetworkChecker;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipException;

import analytics.EventTracker;

import org.obvivex.sysresource.resource.WBRes;

import com.miribex.network.download.PJZipUtil;

import com.bumptech.glide.request.target.SimpleTarget;

/**
 * One OnClickListener serves every clickable view here, and onClick dispatches on the view id.
 */
public class DownloadRewardActivity extends Activity implements View.OnClickListener {
    Context mContext;
    /**
     * Index into getNetResList, read from the "group_order" extra; a negative or out-of-range
     * value finishes the activity in onCreate.
     */
    int mGroupOrder = -1;
    int mInitPage = 0;
    GroupRes mGroupRes;
    private ScrollView scrollview;
    ImageView stickers_show, stickers_group_icon;
    private ImageView stickers_banner;
    TextView stickers_name, stickers_nums;
    FrameLayout review_back;
    View lock_tip;
    View download;
    View sticker_reward_tag;
    TextView download_tip;
    ProgressBar progress;
    TextView download_progress;
    OnlineDownloadAdapter reviewAdapter = null;

    int download_into;

    SharedPreferences sp;
    /**
     * True when the group was already downloaded (status 2) at the time initData ran.
     */
    private boolean initCurDownLoadStatus = false;

    /**
     * Screen width minus 30dp; the preview and banner take this width and derive their heights
     * from it.
     */
    private int mPicW = 0;

    private TextView reward_res_tip;

    private View reward_free_use_toast;
    private ImageView free_use_image;

    private View lyVideoPreparview;
    private AVLoadingIndicatorView loadingView;

    private StickerManager mStickersManager = null;

    /**
     * A Handler built with no Looper argument binds to the thread that creates it, here the main
     * thread during activity construction, so the download callbacks reach the views through
     * messages rather than touching them directly.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    int rate = msg.arg1;
                    // A rate of 100 is shown as 99% so the bar never reads complete; completion is
                    // shown only when message 2 runs onAllDownloaded and hides the bar.
                    if (rate == 100) {
                        rate = 99;
                    }
                    progress.setProgress(rate);
                    download.setVisibility(View.GONE);
                    progress.setVisibility(View.VISIBLE);
                    download_progress.setVisibility(View.VISIBLE);
                    download_progress.setText(rate + "%");
                    break;
                case 2:
                    //下载完成
                    onAllDownloaded();
                    break;
                case 3:
                    //下载失败
                    download_tip.setText("DownLoad Failed");
                    download.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                    download_progress.setVisibility(View.GONE);
                    // downloadRes cleared the click listener, so it is restored here; status goes
                    // back to 0 so the next click takes the not-downloaded branch again.
                    download.setOnClickListener(DownloadRewardActivity.this);
                    mGroupRes.setOnline_status(0);
                    progress.setProgress(0);
                    break;
                default:
                    break;
            }
        }
    };
    private boolean isInitDownloaded = false;

    boolean hasShowReward = false;
    boolean isClickApply = false;

    /**
     * Needs initView to have run first, since it uses the views. Status 0 shows the lock and
     * reward hints with "Download", status 2 hides them and shows "Use"; for any other status no
     * click listener is set on the download button here.
     */
    public void initData() {
        reviewAdapter = new OnlineDownloadAdapter(mContext, mGroupRes);
        scrollview = (ScrollView) findViewById(R.id.scroll);
        if (mGroupRes.getOnline_status() == 0) {
            initCurDownLoadStatus = false;
            download.setOnClickListener(this);
            mGroupRes.getIs_lock();
            isUserEarned(mGroupRes);
            sticker_reward_tag.setVisibility(View.VISIBLE);
            lock_tip.setVisibility(View.VISIBLE);
            reward_res_tip.setVisibility(View.VISIBLE);
            download_tip.setText("Download");
            isInitDownloaded = false;
        } else if (mGroupRes.getOnline_status() == 2) {
            initCurDownLoadStatus = true;
            download.setOnClickListener(this);
            download_tip.setText("Use");
            lock_tip.setVisibility(View.GONE);
            sticker_reward_tag.setVisibility(View.GONE);
            isInitDownloaded = true;
            reward_res_tip.setVisibility(View.GONE);
        }
        // Sizes the preview to mPicW wide while keeping the image's aspect ratio, e.g. a 600x400
        // drawable with mPicW 1000 gives a height of 1000*400/600 = 666 after integer division.
        SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {

            @Override
            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                int intrinsicHeight = drawable.getIntrinsicHeight();
                int intrinsicWidth = drawable.getIntrinsicWidth();
                stickers_show.getLayoutParams().width = mPicW;
                stickers_show.getLayoutParams().height = mPicW * intrinsicHeight / intrinsicWidth;
                stickers_show.setImageDrawable(drawable);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
            }
        };
        // The preview is cached on disk but not in memory and gets 10dp rounded corners.
        Glide.with(mContext)
                .applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).transform(new RoundedCorners(DisplayUtils.dpToPx(this, 10f))))
                .load(mGroupRes.getShow())
                .into(target);
        String name = mGroupRes.getGroup_name();
        // Upper-cases only the first letter, so "cats" becomes "Cats".
        stickers_name.setText(name.substring(0, 1).toUpperCase() + name.substring(1));
        Glide.with(mContext)
                .applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true))
                .load(mGroupRes.getIconFileName())
                .into(stickers_group_icon);
        final int mStickersNums = mGroupRes.getSticker_Num();
        // A count of zero or less hides the label; INVISIBLE keeps its layout space.
        if (mStickersNums > 0) {
            stickers_nums.setText(mStickersNums + "stickers");
        } else {
            stickers_nums.setVisibility(View.INVISIBLE);
        }
        stickers_banner.getLayoutParams().width = mPicW;
        // The banner keeps a 180:101 ratio, e.g. mPicW 1000 gives (int)(561.1) = 561.
        stickers_banner.getLayoutParams().height = (int) (mPicW * 101f / 180f);
        RequestBuilder<Bitmap> bannerBuilder = Glide.with(mContext).asBitmap();
        RequestOptions bannerOptions = new RequestOptions();
        bannerOptions.dontAnimate();
        bannerOptions.placeholder(R.drawable.gs_stickers_lib_banner_default);
        bannerOptions.centerCrop();
        // Loaded as a bitmap, center-cropped, with the default banner drawable shown as
        // placeholder.
        bannerBuilder.apply(bannerOptions).load(mGroupRes.getBanner())
                .into(stickers_banner);
    }

    /**
     * Must run after setContentView. Besides looking up views, it starts the progress bar, the
     * percent text, the ad loading overlay and the free-use toast hidden.
     */
    public void initView() {
        stickers_show = (ImageView) findViewById(R.id.stickers_show);
        stickers_show.setOnClickListener(this);
        stickers_group_icon = findViewById(R.id.stickers_group_icon);
        stickers_group_icon.setOnClickListener(this);
        stickers_name = (TextView) findViewById(R.id.stickers_name);
        stickers_nums = (TextView) findViewById(R.id.stickers_nums);
        review_back = (FrameLayout) findViewById(R.id.review_back);
        review_back.setOnClickListener(this);
        download = findViewById(R.id.new_item_download);
        sticker_reward_tag = findViewById(R.id.sticker_reward_tag);
        lock_tip = findViewById(R.id.lock_tip);
        download_tip = (TextView) findViewById(R.id.download_tip);
        progress = (ProgressBar) findViewById(R.id.progress);
        progress.setVisibility(View.GONE);
        download_progress = (TextView) findViewById(R.id.download_progress);
        download_progress.setVisibility(View.GONE);
        stickers_banner = findViewById(R.id.stickers_banner);
        stickers_banner.setOnClickListener(this);

        lyVideoPreparview = findViewById(R.id.reward_loading);
        lyVideoPreparview.setVisibility(View.GONE);
        loadingView = findViewById(R.id.av_loading);
        loadingView.setIndicator(new BallSpinFadeLoaderIndicator());

        reward_res_tip = findViewById(R.id.reward_res_tip);
        reward_free_use_toast = findViewById(R.id.reward_free_use_toast);
        reward_free_use_toast.setVisibility(View.GONE);

        free_use_image = findViewById(R.id.free_use_image);
    }

    /**
     * For status 0, an earned group of type SDCARD downloads at once; an earned group of any other
     * type and an unearned group (after logging a click event) both go through the ad. Status 2
     * applies the group. Taps on the preview, banner or icon only shake the download button.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.new_item_download) {
            if (mGroupRes.getOnline_status() == 0) {
                boolean userEarned = isUserEarned(mGroupRes);
                if (userEarned) {
                    if (mGroupRes.getGroupType() == GroupRes.GroupType.SDCARD) {
                        downloadRes();
                    } else {
                        onWatchBtnClicked();
                    }
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("click", mGroupRes.getGroup_name());
                    EventTracker.logEvent("Video_sticker_download_click", map);
                    onWatchBtnClicked();
                }
                return;
            } else if (mGroupRes.getOnline_status() == 2) {
                sendUmengClick("stickers_download_click", "apply");
                onApplyClicked();
                return;
            }
        } else if (id == R.id.review_back) {
            //返回
            onBackPressed();
        } else if (id == R.id.stickers_show
                || id == R.id.stickers_banner
                || id == R.id.stickers_group_icon) {
            shakeDownloadBtn();
        }
    }

    /**
     * Runs for 1000 ms: scale dips to 0.98 at 5%, overshoots to 1.02 at 10% and eases back to 1,
     * while rotation swings between -5 and 5 degrees from 20% to 80% and returns to 0.
     */
    private void shakeDownloadBtn() {
        if (download != null) {
            PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofKeyframe(
                    ImageView.SCALE_X,
                    Keyframe.ofFloat(0f, 1f),
                    Keyframe.ofFloat(0.05f, 0.98f),
                    Keyframe.ofFloat(0.1f, 1.02f),
                    Keyframe.ofFloat(1f, 1f));
            PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofKeyframe(
                    ImageView.SCALE_Y,
                    Keyframe.ofFloat(0f, 1f),
                    Keyframe.ofFloat(0.05f, 0.98f),
                    Keyframe.ofFloat(0.1f, 1.02f),
                    Keyframe.ofFloat(1f, 1f));
            PropertyValuesHolder rotateHolder = PropertyValuesHolder.ofKeyframe(
                    ImageView.ROTATION,
                    Keyframe.ofFloat(0f, 0f),
                    Keyframe.ofFloat(0.2f, -5f),
                    Keyframe.ofFloat(0.3f, 5f),
                    Keyframe.ofFloat(0.4f, -5f),
                    Keyframe.ofFloat(0.5f, 5f),
                    Keyframe.ofFloat(0.6f, -5f),
                    Keyframe.ofFloat(0.7f, 5f),
                    Keyframe.ofFloat(0.8f, -5f),
                    Keyframe.ofFloat(1f, 0f));
            ObjectAnimator downloadShakeAnim = ObjectAnimator.ofPropertyValuesHolder(download, scaleXHolder, scaleYHolder, rotateHolder);
            downloadShakeAnim.setDuration(1000);
            downloadShakeAnim.start();
        }
    }

    /**
     * Runs onAllDownloaded again to rebuild the sort order and resource list, asks the manager to
     * use the group, then finishes with RESULT_OK and the group's uniqid in the "uniqid" extra.
     */
    public void onApplyClicked() {
        onAllDownloaded();
        mStickersManager.useStickerToBar(mGroupRes.getGroup_name());
        Intent intent = new Intent();
        intent.putExtra("uniqid", mGroupRes.getUniqid());
        setResult(RESULT_OK, intent);
        finish();
    }

    public void sendUmengClick(String event, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(event, value);
        EventTracker.logEvent(event, map);
    }

    /**
     * Puts this group's uniqid at the front of the sort string: an existing ";a;b;" with uniqid
     * "c" becomes ";c;a;b;", and a null or empty one becomes ";c;".
     */
    public void onAllDownloaded() {
        String stickersSortNow = mStickersManager.getStickersSortString();
        String newsort = ";";
        if (stickersSortNow != null && stickersSortNow.length() != 0) {
            newsort = ";" + mGroupRes.getUniqid() + stickersSortNow;
        } else {
            newsort = ";" + mGroupRes.getUniqid() + ";";
        }
        mStickersManager.setStickersSortString(newsort);

        // Marks the group as downloaded and local so later code treats it as an SDCARD group.
        mGroupRes.setOnline_status(2);
        mGroupRes.setGroupType(GroupRes.GroupType.SDCARD);
        File file = new File(StickerConfig.initOnLineStickersPath(this) + "/" + mGroupRes.getUniqid());
        // Rebuilds the resource list from the extracted files, using each file's position j as its
        // index; if the directory is missing, the list keeps its previous entries. File.listFiles
        // promises no particular order.
        if (file.exists() && file.isDirectory()) {
            File[] list_file = file.listFiles();
            mGroupRes.getList_res().clear();
            for (int j = 0; j < list_file.length; j++) {
                WBRes sub = mStickersManager.initStickersItem(file.getName(), list_file[j].getAbsolutePath(), j, WBRes.LocationType.CACHE);
                mGroupRes.addRes(sub);
            }
        }
        mStickersManager.updateLibPos(mGroupRes);
        mStickersManager.downloadStickerToBar(mGroupRes.getGroup_name());//启用sticker

        // The bar is hidden and reset to 0 so the next download starts from an empty bar.
        progress.setProgress(100);
        progress.setVisibility(View.GONE);
        progress.setProgress(0);

        download_progress.setVisibility(View.GONE);
        download.setVisibility(View.VISIBLE);
        download_tip.setText("Use");
        sticker_reward_tag.setVisibility(View.GONE);
        reward_res_tip.setVisibility(View.GONE);
        lock_tip.setVisibility(View.GONE);
        download.setOnClickListener(this);
    }

    /**
     * Does nothing once the activity is finishing. Removing the click listener stops repeated taps
     * from starting a second task while one runs; message 2 or 3 restores it. The zip goes to
     * <sticker path>/<uniqid>.zip and is extracted into <sticker path>/<uniqid>, the directory
     * that onPostExecute checks and onAllDownloaded reads.
     */
    private void downloadRes() {
        if (isFinishing()) return;
        download.setOnClickListener(null);
        download.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        progress.setProgress(0);

        download_progress.setVisibility(View.VISIBLE);
        download_progress.setText("0%");
        File file = new File(StickerConfig.initOnLineStickersPath(this));
        if (!file.exists()) {
            file.mkdirs();
        }
        StickersFileLoadTask imageLoad = new StickersFileLoadTask(mGroupRes.getSticker_zip(),
                file.getAbsolutePath() + "/" + mGroupRes.getUniqid() + ".zip",
                file.getAbsolutePath() + "/" + mGroupRes.getUniqid());
        imageLoad.setAsyncDownloadFileListener(new MyDownloadListener(mGroupRes.getSticker_Num(), file.getAbsolutePath() + "/" + mGroupRes.getUniqid() + ".zip", file.getAbsolutePath() + "/" + mGroupRes.getUniqid()));
        ThreadPools.getExecutor().execute(imageLoad);
    }


    /**
     * Inner class, so it holds the activity and posts to its handler. name is the zip path, key
     * the extraction directory.
     */
    public class MyDownloadListener implements StickersFileLoadTask.AsyncDownloadFileListener {

        /**
         * On a download failure only the zip file at name is removed.
         */
        @Override
        public void onImageDownLoadFaile() {
            deleteZip(name);
        }

        private String name;
        private String key;
        /**
         * Expected sticker count, used to accept or reject the extracted folder.
         */
        private int num;//贴纸的数量

        public MyDownloadListener(int num, String name, String key) {
            this.name = name;
            this.key = key;
            this.num = num;
        }

        /**
         * The extraction directory must exist and be non-empty. Its subdirectories are removed
         * first, then the remaining entries must number exactly num: with num 20, twenty files
         * plus one subfolder pass, while nineteen files fail. On any failure the directory is
         * deleted and message 3 is posted.
         */
        @Override
        public void onPostExecute(boolean result) {
            File file = new File(key);
            if (file.isDirectory()) {
                File[]  file_item = file.listFiles();
                if (file_item.length>0){
                    for (File item : file_item) {
                        if (item.isDirectory()) {
                            deleteAllFiles(item);
                        }
                    }
                    // listFiles is called again here so the count reflects the subdirectories
                    // removed above.
                    if (file.listFiles().length != 0 && file.listFiles().length == num) {
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    } else {
                        deleteDirectoryFile(file);
                    }
                }else {
                    deleteDirectoryFile(file);
                }
            } else {
                deleteDirectoryFile(file);
            }
        }

        /**
         * Always posts message 3 after deleting, so every rejected extraction shows the failure
         * state.
         */
        public void deleteDirectoryFile(File file) {
            deleteAllFiles(file);

            Message msg = new Message();
            msg.what = 3;
            handler.sendMessage(msg);
        }

        /**
         * Deletes the direct children of root and then root itself; it does not descend into
         * subdirectories. A root that is not a directory is left as is.
         */
        public void deleteAllFiles(File root) {
            if (root.isDirectory()) {
                File files[] = root.listFiles();
                for (File f : files) {
                    f.delete();
                }
                root.delete();
            }

        }

        public void deleteZip(String path) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }

        /**
         * Progress reaches the handler as message 1 with the rate in arg1.
         */
        @Override
        public void onProgressUpdate(int rate) {
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = rate;
            handler.sendMessage(msg);
        }

        /**
         * Thin wrapper over PJZipUtil.unZip; ZipException and IOException propagate to the caller.
         */
        public void upZip(String zipFile, String targetDir) throws
                ZipException, IOException {
            PJZipUtil.unZip(zipFile, targetDir);
        }


    }


    /**
     * The no-title and fullscreen window settings come before setContentView, as Android requires
     * for requestWindowFeature. The intent, the group index, the list size and the list entry are
     * each checked in turn, and any failure finishes and returns before views are set up. A
     * missing "group_order" extra defaults to 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.gs_view_stickers_download);
        mPicW = DisplayUtils.getScreenWidth(this) - DisplayUtils.dpToPx(this, 30f);
        mContext = this;
        //获取传递数据
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        mGroupOrder = intent.getIntExtra("group_order", 0);
        if (mGroupOrder < 0) {
            finish();
            return;
        }

        download_into = intent.getIntExtra("download_into", 0);
        mInitPage = intent.getIntExtra("init_page", 0);

        mStickersManager = StickerManager.getInstance(mContext);
        List<GroupRes> list = mStickersManager.getNetResList();
        if (list == null || list.size() <= mGroupOrder) {
            finish();
            return;
        }
        mGroupRes = mStickersManager.getNetResList().get(mGroupOrder);
        if (mGroupRes == null) {
            finish();
            return;
        }

        // Preference file that maps each earned group's uniqid to 1.
        sp = getSharedPreferences("video_res_earned", Context.MODE_PRIVATE);

        initView();
        initData();
    }

    /**
     * If an ad is still loading, its load is cancelled before the activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (lyVideoPreparview.getVisibility() == View.VISIBLE) {
            lyVideoPreparview.setVisibility(View.GONE);
            RewardAdManager adManager = getRewardAdManager();
            if (adManager != null) {
                adManager.cancelLoad(true);
            }
        }
        finish();
        super.onBackPressed();
    }

    /**
     * Routes the back key through onBackPressed so the ad load is cancelled there too.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reattaches the shared ad manager to this activity each time it resumes.
        RewardAdManager adManager = getRewardAdManager();
        if (adManager != null) {
            adManager.attach(this, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void dispose() {
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving while the ad overlay is showing cancels the pending ad load and hides the
        // overlay.
        if (lyVideoPreparview.getVisibility() == View.VISIBLE) {
            lyVideoPreparview.setVisibility(View.GONE);
            RewardAdManager adManager = getRewardAdManager();
            if (adManager != null) {
                adManager.cancelLoad(true);
            }
        }
    }


    /*----------------------------------------- Reward Ad -----------------------------------------*/
    private boolean completedShow = false;
    /**
     * Set to true after an ad timeout and to false after a fully watched ad.
     */
    boolean isFreeUse;
    /**
     * Order of events: showSucc hides the overlay and resets completedShow, onAdEarn sets it, and
     * onAdColse starts the download only if the reward was earned. Closing the ad without earning
     * does nothing, and the button stays usable. A timeout grants free use and downloads straight
     * away.
     */
    private RewardAdManager.RewardAdListener showAdListener = new RewardAdManager.RewardAdListener() {

        @Override
        public void showSucc() {
            lyVideoPreparview.setVisibility(View.GONE);
            completedShow = false;
            RewardAdManager manager = getRewardAdManager();
            if (manager != null) {
                manager.attach(DownloadRewardActivity.this, null);
            }
        }

        @Override
        public void showFail(int code) {

        }

        @Override
        public void reloadAd() {

        }

        public void onAdClick() {

        }

        @Override
        public void onAdColse() {
            if (completedShow) {
                onAdFinishShow();
            }
        }

        @Override
        public void onAdEarn() {
            completedShow = true;
        }

        @Override
        public void onAdTimeOut() {
            // A timeout is treated as a grant: the overlay hides, the free-use toast shows, the
            // group is marked earned, and the download starts.
            lyVideoPreparview.setVisibility(View.GONE);
            onShowResultDialog(true);
            setIsFreeUse(true);
        }
    };

    /**
     * Without a network it shows a toast and stops. Otherwise it shows the loading overlay, clears
     * completedShow and asks for an ad with a prepare time of 15 × 1000 = 15000 ms. If there is no
     * manager, nothing happens.
     */
    public void onWatchBtnClicked() {
        if (!NetworkChecker.isNetworkAvailable(this)) { //无网络
            Toast.makeText(DownloadRewardActivity.this, "No Internet connection. Please try later.", Toast.LENGTH_SHORT).show();
            return;
        }
        RewardAdManager adManager = getRewardAdManager();
        if (adManager != null) {
            lyVideoPreparview.setVisibility(View.VISIBLE);
            completedShow = false;
            adManager.loadAndShow(DownloadRewardActivity.this, getVideoPrepareTime() * 1000L, showAdListener);
        }
    }

    /**
     * The ad manager instance is keyed by the reward video ad id from StickerParamConfig.
     */
    protected RewardAdManager getRewardAdManager() {
        return RewardAdManager.getInstance(StickerParamConfig.getRewardVideoAdId());
    }

    public void onAdFinishShow() {
        onShowResultDialog(false);
        setIsFreeUse(false);
    }

    /**
     * Stores 1 under the group's uniqid; apply writes to disk in the background. The preferences
     * are opened lazily in case sp is not yet set.
     */
    private void setUserEarned(GroupRes groupRes) {
        if (sp == null) {
            sp = getSharedPreferences("video_res_earned", Context.MODE_PRIVATE);
        }
        sp.edit()
                .putInt(groupRes.getUniqid(), 1)
                .apply();
    }

    /**
     * A uniqid with no entry reads as 0, so the group counts as not earned.
     */
    public boolean isUserEarned(GroupRes groupRes) {
        if (sp == null) {
            sp = getSharedPreferences("video_res_earned", Context.MODE_PRIVATE);
        }
        int earned = sp.getInt(groupRes.getUniqid(), 0);
        return earned > 0;
    }


    /**
     * Both paths mark the group as earned and then download. The free-use path also shows a toast
     * that a delayed task hides after 3000 ms, unless the activity is finishing by then; the
     * watched-ad path logs an event.
     */
    private void onShowResultDialog(final boolean isFreeUse) {
        if (isFinishing()) return;
        if (isFreeUse) {
            setUserEarned(mGroupRes);
            free_use_image.setImageResource(R.drawable.gs_reward_freeuse_toast);
            if (reward_free_use_toast != null) {
                reward_free_use_toast.setVisibility(View.VISIBLE);
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) return;
                    if (reward_free_use_toast != null) {
                        reward_free_use_toast.setVisibility(View.GONE);
                    }
                }
            }, 3000);
            downloadRes();
        } else {
            setUserEarned(mGroupRes);
            Map<String, String> map = new HashMap<>();
            map.put("finish", mGroupRes.getGroup_name());
            EventTracker.logEvent("Video_sticker_watched_ad", map);
            downloadRes();
        }
    }

    /**
     * Value in seconds; onWatchBtnClicked turns it into milliseconds.
     */
    protected long getVideoPrepareTime() {
        return 15;
    }

    public boolean getIsFreeUse() {
        return isFreeUse;
    }

    public void setIsFreeUse(boolean isFreeUse) {
        this.isFreeUse = isFreeUse;
    }
}
