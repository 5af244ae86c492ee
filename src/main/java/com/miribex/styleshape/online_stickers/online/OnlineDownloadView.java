/*
 * Screen that shows one online sticker group, downloads it on request and hands the result back to
 * the calling screen. onCreate looks the group up by its position in StickerManager2's list, then
 * initView binds the widgets and initData fills them according to the group's online status (0 not
 * downloaded, 1 downloading, 2 downloaded). A click on the download button starts a
 * StickerDownloader on a thread pool. Its DownloadCallback checks the extracted folder and posts
 * what-codes 1 (progress), 2 (finished) or 3 (failed) to messageHandler, which updates the
 * RoundedRectProgressBar on the main thread. Once the group is downloaded, a further click calls
 * finishWithResult.
 */
package com.miribex.styleshape.online_stickers.online;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.miribex.styleinstashape.R;
import com.miribex.styleshape.online_stickers.StickerManager2;
import com.miribex.styleshape.online_stickers.StickersLibCornerImageView;
import com.miribex.sticker.list.GroupRes;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.obvivex.sysresource.resource.WBRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import config.DisplayUtils;
import media.render.Log2;

import sticker.StickerPaths;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

import analytics.EventTracker;

import util.ThreadPools;

import util.NetworkUtil;

public class OnlineDownloadView  extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to the activity itself in onCreate and used for Glide and StickerManager2 lookups.
     */
    Context context;

    private ScrollView scrollView;



    private StickersLibCornerImageView contentImage;

    StickersLibCornerImageView banner;

    TextView nameText;

    FrameLayout reviewBackView;

    FrameLayout downloadView;

    TextView downloadTipText;

    private LinearLayout dialogParent;

    private RoundedRectProgressBar progressBar;

    /**
     * The group shown here, taken from StickerManager2's list at index groupOrder; its online
     * status drives which button state is shown and what a click does.
     */
    GroupRes group;
    int groupOrder = -1;

    /**
     * Read from the "download_into" extra; finishWithResult returns a result only for modes 1 and
     * 2.
     */
    int downloadMode;

    /**
     * Read from the "init_page" extra; in mode 2 a result is returned only when it is 0.
     */
    int initPage = 0;

    private boolean applied = false;

    private int screenWidth = 0;
    private StickerManager2 stickersManager = null;
    /**
     * Created on the main thread with no explicit Looper, so every message is handled on the UI
     * thread even though the downloader reports from elsewhere. The message codes are 1 for
     * progress, 2 for success and 3 for failure.
     */
    private Handler messageHandler = new Handler() {                                    //消息接受者
        public void handleMessage(Message msg) {                                //重写handleMessage()方法，当接受者收到消息后就会往下执行
            switch (msg.what) {
                case 1:
                    int progress = msg.arg1;
                    // Progress 100 is held back at 99, so the bar only reaches 100 and shows
                    // "Apply" when onDownloadFinished sets it, after the files have been checked.
                    if(progress == 100)
                        progress= 99;
                    progressBar.setProgress(progress);
                    // 在界面上更新下载进度
                    downloadView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    onDownloadFinished();
                    break;
                // Failure resets the group to not downloaded, restores the "Free" button with a
                // failure label and re-enables the click listener, so the user can retry.
                case 3:
                    dialogParent.removeAllViews();
                    dialogParent.setVisibility(View.GONE);
                    downloadTipText.setText("DownLoad Failed");
                    downloadView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    downloadView.setOnClickListener(OnlineDownloadView.this);
                    group.setOnline_status(0);
                    progressBar.setProgress(0);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.view_stickers_download_view);
        screenWidth = DisplayUtils.getScreenWidth(this);

        context = this;
        Intent intent = getIntent();
        if (intent == null)
            finish();
        // Position of the group in StickerManager2's list; the default of -1 means the caller
        // passed none, and the activity closes.
        groupOrder = intent.getIntExtra("group_order", -1);
        if (groupOrder < 0) {
            finish();
            return;
        }
        downloadMode = intent.getIntExtra("download_into", 0);
        initPage = intent.getIntExtra("init_page", 0);


        stickersManager = StickerManager2.getInstance(context);
        List<GroupRes> list = stickersManager.getAllGroups();
        if (list.size() <= 0) {
            finish();
            return;
        }
        group = list.get(groupOrder);
        if (group == null) {
            finish();
            return;
        }
        initView();
        initData();

        // Back first closes the dialog area if it is showing; only a second back press logs the
        // event and leaves.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (dialogParent.getVisibility() == View.VISIBLE) {
                    dialogParent.setVisibility(View.GONE);
                } else {
                    trackEvent("stickers_download_click", "back");
                    finish();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs on the UI thread through message 2 after the extracted folder has passed its file-count
     * check; it records the group as downloaded and switches the bar to its "Apply" completion
     * state.
     */
    public void onDownloadFinished() {

        // The saved order is a list of uniqids, each wrapped in semicolons. For example, with
        // uniqid "a", an empty value becomes ";a;", the value ";b;c;" becomes ";a;b;c;", and a
        // value that already holds ";a;" is left as it is.
        String sortString = stickersManager.getSavedSortOrder();

        Log2.log("StickersMan", "down sortString=" + sortString);
        if (TextUtils.isEmpty(sortString)) {
            sortString = ";" + group.getUniqid() + ";";
        } else if (!sortString.contains(";" + group.getUniqid() + ";")) {
            sortString = ";" + group.getUniqid() + sortString;
        }
        Log2.log("StickersMan", "down sortString=" + sortString);
        stickersManager.saveSortOrder(sortString);

        group.setOnline_status(2);
        group.setGroupType(GroupRes.GroupType.SDCARD);

        // Rebuilds the group's resource list from the extracted folder, one WBRes per file, with
        // the file's index in the listing as its position. The list is replaced only when at least
        // one file was found.
        File file = new File(StickerPaths.getStickersPath(this) + "/" + group.getUniqid());
        if (file.exists() && file.isDirectory()) {
            File[] childFileList = file.listFiles();
            List<WBRes> resList = new ArrayList<WBRes>();
            for (int i = 0; i < childFileList.length; i++) {
                WBRes res = stickersManager.createResource(file.getName(), childFileList[i].getAbsolutePath(), i, WBRes.LocationType.CACHE);
                resList.add(res);
            }
            if (resList.size() > 0)
                group.setList_res(resList);
        }
        stickersManager.notifyPosition(groupOrder);
        stickersManager.moveGroupToFront(group.getGroup_name());
        // Setting 100 and then the label makes the bar draw "Apply" and fire its CompleteListener
        // once, which swaps the download button back in.
        progressBar.setProgress(100);
        progressBar.setTextString("Apply");
        downloadView.setOnClickListener(this);
        group.setOnline_status(2);
    }

    /**
     * Tells StickerManager2 the group changed, then closes with RESULT_OK. Mode 1 returns an empty
     * Intent, while mode 2 returns the group's uniqid only when initPage is 0; in every other case
     * the screen stays open.
     */
    public void finishWithResult() {
        stickersManager.notifyGroupChanged(group.getGroup_name());
        if (downloadMode == 1) {
            setResult(RESULT_OK, new Intent());
            finish();
        } else if (downloadMode == 2) {
            if (initPage == 0) {
                Intent intentapply = new Intent();
                intentapply.putExtra("uniqid", group.getUniqid());
                setResult(RESULT_OK, intentapply);
                finish();
            }
        }
    }

    public void trackEvent(String event, String value) {
        Map<String, String> eventValue = new HashMap<String, String>();
        eventValue.put(event, value);
        EventTracker.logEvent(event, eventValue);
    }

    /**
     * Status 0 shows a "Free" button and status 2 shows "Apply". For status 1 neither branch runs,
     * so the button gets no click listener here.
     */
    public void initData() {
        scrollView = (ScrollView) findViewById(R.id.scroll);
        if (group.getOnline_status() == 0) {
            applied = false;
            downloadView.setOnClickListener(this);
            downloadTipText.setText("Free");
            downloadView.setBackgroundColor(Color.parseColor("#0067E0"));

        } else if (group.getOnline_status() == 2) {
            applied = true;
            downloadView.setOnClickListener(this);
            downloadTipText.setText("Apply");
            downloadView.setBackgroundColor(Color.parseColor("#00A7E2"));
        }
        // The banner spans the screen width less 40dp, at a 200:101 aspect ratio. For example, a
        // 1080px screen where 40dp is 120px gives a width of 960 and a height of (int)(960 * 101 /
        // 200.0f) = 484.
        final int bannerWidth = DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(this, 40.0f);
        banner.getLayoutParams().width = bannerWidth;
        banner.getLayoutParams().height = (int) (bannerWidth * 101 / 200.0f);

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.dontAnimate();
        requestOptions.placeholder(R.drawable.stickers_lib_banner_default);
        requestOptions.centerCrop();
        Glide.with(context).applyDefaultRequestOptions(requestOptions).load(group.getBanner()).into(banner);


        // The preview image gets the banner's width and keeps its own aspect ratio: an 800x400
        // drawable with bannerWidth 960 gets a height of 960*800/400 = 1920. The multiplication
        // runs before the integer division, which keeps the result from truncating early.
        SimpleTarget<Drawable> drawableTypeRequest = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                int imageHeight = resource.getIntrinsicHeight();
                int imageWidth = resource.getIntrinsicWidth();
                contentImage.getLayoutParams().width = bannerWidth;
                contentImage.getLayoutParams().height = bannerWidth * imageHeight / imageWidth;
                contentImage.setImageDrawable(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
            }
        };

        RequestOptions glideOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).applyDefaultRequestOptions(glideOptions).load(group.getImageUrl()).into(drawableTypeRequest);

        String showText = group.getGroup_name();
        // Uppercases only the first character of the group name, so "cats" is shown as "Cats".
        showText = showText.substring(0, 1).toUpperCase() + showText.substring(1);
        nameText.setText(showText);

        banner.setFocusable(true);
        banner.setFocusableInTouchMode(true);
        banner.requestFocus();
    }


    public void initView() {
        contentImage = (StickersLibCornerImageView) findViewById(R.id.content_image);
        banner = (StickersLibCornerImageView) findViewById(R.id.stickers_banner);
        nameText = (TextView) findViewById(R.id.stickers_name);
        reviewBackView = (FrameLayout) findViewById(R.id.review_back);
        reviewBackView.setOnClickListener(this);
        downloadView = (FrameLayout) findViewById(R.id.download);
        downloadTipText = (TextView) findViewById(R.id.download_tip);
        dialogParent = (LinearLayout) findViewById(R.id.dialog_parent);
        dialogParent.setVisibility(View.GONE);
        progressBar = (RoundedRectProgressBar) findViewById(R.id.progress);
        progressBar.setVisibility(View.GONE);
        // Called by the bar the first time it draws 100 with a label set, which happens after
        // onDownloadFinished. It restores the button as "Apply" and hides the bar and the dialog
        // area.
        progressBar.setonProgressListner(new RoundedRectProgressBar.CompleteListener() {
            @Override
            public void onComplete() {
                downloadTipText.setText("Apply");
                downloadView.setBackgroundColor(Color.parseColor("#00A7E2"));
                downloadView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                dialogParent.removeAllViews();
                dialogParent.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.download) {
            // A not-downloaded group needs a network connection. Status becomes 1 and the button's
            // listener is cleared, so further taps cannot start a second download while this one
            // runs.
            if (group.getOnline_status() == 0) {
                if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                    Toast.makeText(context.getApplicationContext(), "please open the network!", Toast.LENGTH_SHORT).show();
                    return;
                }
                trackEvent("stickers_download_click", "free");
                group.setOnline_status(1);
                downloadView.setOnClickListener(null);
                downloadView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.startAnimation();
                dialogParent.setVisibility(View.VISIBLE);
                dialogParent.removeAllViews();

                // Ensure the sticker directory exists
                File savePathDir = new File(StickerPaths.getStickersPath(this));
                if (!savePathDir.exists()) {
                    savePathDir.mkdirs();
                }

                // Start download in background
                StickerDownloader downloader = new StickerDownloader(
                        group.getSticker_zip(),
                        savePathDir.getAbsolutePath() + "/" + group.getUniqid() + ".zip",
                        savePathDir.getAbsolutePath() + "/" + group.getUniqid()
                );
                // The archive goes to <stickers dir>/<uniqid>.zip and is extracted to <stickers
                // dir>/<uniqid>. The callback is given the group's sticker count so it can check
                // the extracted files against it.
                downloader.setListener(new DownloadCallback(group.getSticker_Num(),savePathDir.getAbsolutePath() + "/" + group.getUniqid() + ".zip",
                        savePathDir.getAbsolutePath() + "/" + group.getUniqid()));
                // The download runs on a pool thread. The downloader was built here on the UI
                // thread, so its internal Handler posts progress and the final callbacks back onto
                // the UI thread.
                ThreadPools.getExecutor().execute(downloader);

            } else if (group.getOnline_status() == 2) {
                trackEvent("stickers_download_click", "apply");
                finishWithResult();
            }
        } else if (id == R.id.review_back) {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }


    /**
     * Receives the downloader's callbacks on the UI thread and turns them into messageHandler
     * codes, cleaning up the files on failure.
     */
    public class DownloadCallback implements StickerDownloader.DownloadListener2{
        private String sourcePath, targetPath;
        private int fileCount;

        public DownloadCallback(int fileCount,String sourcePath, String targetPath) {
            this.sourcePath = sourcePath;
            this.targetPath = targetPath;
            this.fileCount=fileCount;
        }

        /**
         * Success needs the target to be a directory holding exactly fileCount entries. For
         * example, with 12 expected and 11 found, the folder is deleted and message 3 is sent,
         * while exactly 12 sends message 2. A missing folder or an empty one also ends in message
         * 3.
         */
        @Override
        public void onDownloadComplete() {
                try {
                    String targetDirectoryPath = targetPath; // 解压目标目录


                    deleteFile(sourcePath);

                    File file = new File(targetDirectoryPath);
                    if(file.isDirectory()){
                        File[] childFileList = file.listFiles();
                        if(childFileList.length>0){
                            if(childFileList.length==0 || childFileList.length!= this.fileCount){
                                deleteDirectory(file);
                                Message msg = new Message();
                                msg.what = 3;

                                messageHandler.sendMessage(msg);
                                return;
                            }
                            else {
                                Message msg = new Message();
                                msg.what = 2;
                                messageHandler.sendMessage(msg);
                            }
                        }
                        else {
                            deleteDirectory(file);
                            Message msg = new Message();
                            msg.what = 3;

                            messageHandler.sendMessage(msg);
                            return;
                        }
                    }
                    else {
                        deleteDirectory(file);
                        Message msg = new Message();
                        msg.what = 3;

                        messageHandler.sendMessage(msg);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

        }


        // 删除目录下的文件，然后删除目录本身
        public void deleteDirectory(File directory) {
            // Deletes only the directory's direct children and then the directory itself.
            // StickerDownloader has already removed any subdirectories after extraction.
            if (directory.isDirectory()) {
                File[] files = directory.listFiles();
                for (File file : files) {
                    file.delete();
                }
                directory.delete();
            }
        }



        public void deleteFile(String filePath){
            File file = new File(filePath);
            if(file.exists()){
                file.delete();
            }
        }

        @Override
        public void onImageDownLoadFaile() {
            // Signals failure first, then removes any partial archive, so a retry starts from an
            // empty path.
            messageHandler.sendEmptyMessage(3);
            try {
                String zipFilePath = sourcePath;
                File zipFile = new File(zipFilePath);
                if (zipFile.exists()) {
                    zipFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onProgressUpdate(int progress) {

            // Wraps the 0–100 percentage in message 1. The handler clamps 100 to 99 until the
            // files have been checked.
            Message message = new Message();
            message.what = 1;
            message.arg1 = progress;
            messageHandler.sendMessage(message);
        }
    }


}
