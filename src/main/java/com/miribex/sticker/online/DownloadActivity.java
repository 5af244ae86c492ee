/*
 * Shows one online sticker group, picked by its index in the sticker manager's network list, and
 * lets the user download it and then apply it. onCreate checks the intent extras and the index.
 * initView binds the views, and initData fills them and sets the button to Download or Use from
 * the group's online status (0 or 2). A download runs a StickersFileLoadTask on the shared thread
 * pool. Its MyDownloadListener posts what code 1 (progress), 2 (success) or 3 (failure) to the
 * handler, which changes the UI. Applying returns the group's uniqid as the activity result.
 */
package com.miribex.sticker.online;

import com.bumptech.glide.request.transition.Transition;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.miribex.photo.sticker.R;
import com.miribex.sticker.StickerConfig;
import com.miribex.sticker.StickerManager;
import com.miribex.sticker.list.GroupRes;
import util.ThreadPools;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipException;

import org.obvivex.sysresource.resource.WBRes;

import media.render.Log2;
import config.DisplayUtils;
import config.NetworkChecker;

import analytics.EventTracker;

import com.miribex.network.download.PJZipUtil;

import com.bumptech.glide.request.target.SimpleTarget;

public class DownloadActivity extends Activity implements View.OnClickListener {

	Context mContext;
	GroupRes mGroupRes;
	/**
	 * -1 means no group was chosen; onCreate finishes the activity when the extra is missing or
	 * negative.
	 */
	int mGroupOrder = -1;

	int mInitPage = 0;

	ImageView stickers_show;
	ImageView stickers_group_icon;
	TextView stickers_name;
	TextView stickers_nums;
	View download;
	View sticker_reward_tag;
    View lock_tip;
	FrameLayout review_back;
	ProgressBar progress;
	TextView download_tip;
	TextView download_progress;
	int download_into;
	OnlineDownloadAdapter reviewAdapter = null;
	private boolean initCurDownLoadStatus = false;
	/**
	 * Screen width minus 30dp, set in onCreate; used as the width of the preview image and the
	 * banner.
	 */
	private int mPicW = 0;
	private StickerManager mStickersManager = null;
	/**
	 * Turns listener callbacks into view changes, so widgets are only touched by whoever runs this
	 * handler's messages.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				int process = msg.arg1;
				// Caps the bar at 99% so 100% is never shown before message 2 has confirmed that
				// the unpacked folder has the right number of stickers.
				if(process==100){
		    	 	process=99;
		     	}
				progress.setProgress(process);
				download.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				download_progress.setVisibility(View.VISIBLE);
				download_progress.setText(process + "%");
				break;
			case 2:
				onAllDoanloaded();
				break;
			case 3:
				download_tip.setText("Try again");
				download.setVisibility(View.VISIBLE);
				progress.setVisibility(View.GONE);
				download_progress.setVisibility(View.GONE);
				download_progress.setText("0%");
				download.setOnClickListener(DownloadActivity.this);
				// Puts the status back to 0 so the next click on the button, now relabelled,
				// starts a fresh download through onClick.
				mGroupRes.setOnline_status(0);
				progress.setProgress(0);
				break;
			}
		};
	};

	/**
	 * num is the expected sticker count, name is the zip file path and key is the folder the zip
	 * unpacks into, as built in onClick.
	 */
	public class MyDownloadListener implements StickersFileLoadTask.AsyncDownloadFileListener {
		private String name;
		private String key;
		private int num;

		public MyDownloadListener(int num, String name, String key) {
			this.name = name;
			this.key = key;
			this.num = num;
		}

		@Override
		public void onImageDownLoadFaile() {
			// Only the downloaded zip is removed here; the unpack folder is left as it is.
			deleteZip(name);
		}

		@Override
		public void onPostExecute(boolean result) {
			File file = new File(key);
			if (file.isDirectory()) {
				File[] listfile = file.listFiles();
				if (listfile.length > 0) {
					for (File f : listfile) {
						if (f.isDirectory()) {
							deleteAllFiles(f);
						}
					}
					// An empty folder is treated as a failure even when num is 0.
					if (file.listFiles().length == 0 || file.listFiles().length != num) {
						deleteDirectoryFile(file);
					} else {
						Message msg = new Message();
						msg.what = 2;
						handler.sendMessage(msg);
					}
				} else {
					deleteDirectoryFile(file);
				}
			} else {
				deleteDirectoryFile(file);
			}

		}

		/**
		 * Deletes only the direct children and then the folder. A child folder that still has
		 * contents is not removed, and then the folder itself stays too. A non-folder argument is
		 * left alone.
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

		/**
		 * Every call posts failure message 3, whatever the deletion did.
		 */
		public void deleteDirectoryFile(File file) {
			deleteAllFiles(file);
			Message msg = new Message();
			msg.what = 3;
			handler.sendMessage(msg);
		}

		public void deleteZip(String zipPath) {
			File file = new File(zipPath);
			if (file.exists()) {
				file.delete();
			}
		}

		@Override
		public void onProgressUpdate(int progress) {
			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = progress;
			handler.sendMessage(msg);
		}

		public void upZip(String zipFile, String targetDir) throws ZipException, IOException {
			PJZipUtil.unZip(zipFile, targetDir);
		}

	};

	/**
	 * Draws attention to the download button when the preview images are tapped.
	 */
	private void shakeDownloadBtn() {

		if (download != null) {
			// shake the download button
			PropertyValuesHolder pvhX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(.05f, 0.98f),
					Keyframe.ofFloat(.1f, 1.02f), Keyframe.ofFloat(1f, 1f));

			// Over 1000 ms the scale dips to 0.98 at 50 ms and rises to 1.02 at 100 ms, then eases
			// back to 1 by the end.
			PropertyValuesHolder pvhY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(.05f, 0.98f),
					Keyframe.ofFloat(.1f, 1.02f), Keyframe.ofFloat(1f, 1f));

			// Rotation swings between -5 and +5 degrees every 100 ms from 200 ms to 800 ms and
			// ends at 0.
			PropertyValuesHolder pvhrotation = PropertyValuesHolder.ofKeyframe(View.ROTATION, Keyframe.ofFloat(0.0f, 0),
					Keyframe.ofFloat(.2f, -5), Keyframe.ofFloat(.3f, 5), Keyframe.ofFloat(.4f, -5), Keyframe.ofFloat(.5f, 5),
					Keyframe.ofFloat(.6f, -5), Keyframe.ofFloat(.7f, 5), Keyframe.ofFloat(.8f, -5), Keyframe.ofFloat(1.0f, 0));

			ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(download, pvhX, pvhY, pvhrotation);
			
			oa.setDuration(1000);
			oa.start();
		}
	}

	/**
	 * Needs initView to have run first, because every view field used here is set there.
	 */
	public void initData() {
		reviewAdapter = new OnlineDownloadAdapter(mContext, mGroupRes);
		scrollview = (ScrollView) findViewById(R.id.scroll);
		
		// Statuses other than 0 and 2 get no click listener and keep the label from the layout.
		if (mGroupRes.getOnline_status()==0) {
			initCurDownLoadStatus = false;
			download.setOnClickListener(this);
			download_tip.setText("Download");
			isInitDownloaded = false;
		}else if(mGroupRes.getOnline_status()==2){
			initCurDownLoadStatus = true;
			download.setOnClickListener(this);
			download_tip.setText("Use");
			isInitDownloaded = true;
		}

		SimpleTarget simpleTarget = new SimpleTarget() {

			@Override
			public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
				// The target is raw, so the untyped callback casts the resource to Drawable and
				// passes it to the typed overload below.
				onResourceReady((Drawable) resource, transition);
			}

			public void onResourceReady(@NonNull Drawable resource, @Nullable Transition transition) {

				int imgH = resource.getIntrinsicHeight();
				int imgW = resource.getIntrinsicWidth();
				
				stickers_show.getLayoutParams().width = mPicW;
				// Keeps the aspect ratio at the fixed width: with mPicW 990 and a 500x250 image
				// the height is 990*250/500 = 495.
				stickers_show.getLayoutParams().height = (mPicW * imgH / imgW);
				stickers_show.setImageDrawable(resource);
				
			}

			@Override
			public void onLoadFailed(@Nullable Drawable errorDrawable) {
				super.onLoadFailed(errorDrawable);
			}
		};

		// Rounds the preview's corners by 10dp and caches it on disk but not in memory.
		Glide.with(mContext).applyDefaultRequestOptions(new RequestOptions().transform(new RoundedCorners(DisplayUtils.dip2px(this, 10)))
				.diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true)).load(mGroupRes.getShow()).into(simpleTarget);
		String groupName = mGroupRes.getGroup_name();
		// Capitalises only the first letter, so "cute cats" becomes "Cute cats".
		stickers_name.setText(groupName.substring(0, 1).toUpperCase() + groupName.substring(1));
		Glide.with(mContext).applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true)).load(mGroupRes.getIconFileName()).into(stickers_group_icon);

		int num = mGroupRes.getSticker_Num();
		if (num > 0) {
			// No space is added, so 12 shows as "12stickers".
			stickers_nums.setText(num + "stickers");
		} else {
			stickers_nums.setVisibility(View.INVISIBLE);
		}

		stickers_banner.getLayoutParams().width = mPicW;
		// The banner uses a 180:101 ratio: 990 wide gives (int)(990*101/180) = 555.
		stickers_banner.getLayoutParams().height = (int) (mPicW * 101f / 180f);
		RequestBuilder<Bitmap> requestBuilder = Glide.with(mContext).asBitmap();
		BaseRequestOptions requestOptions = new RequestOptions();
		requestOptions.dontAnimate();
		requestOptions.placeholder(R.drawable.gs_stickers_lib_banner_default);
		requestOptions.centerCrop();
		requestBuilder.apply(requestOptions).load(mGroupRes.getBanner()).into(stickers_banner);
	}

	public void initView() {
		
		stickers_show = (ImageView) findViewById(R.id.stickers_show);
		stickers_show.setOnClickListener(this);
		stickers_group_icon = (ImageView) findViewById(R.id.stickers_group_icon);
		stickers_group_icon.setOnClickListener(this);
		stickers_name = (TextView) findViewById(R.id.stickers_name);
		stickers_nums = (TextView) findViewById(R.id.stickers_nums);

		review_back = (FrameLayout) findViewById(R.id.review_back);
		review_back.setOnClickListener(this);

		download = findViewById(R.id.new_item_download);

		sticker_reward_tag = findViewById(R.id.sticker_reward_tag);
		lock_tip = findViewById(R.id.lock_tip);
		sticker_reward_tag.setVisibility(View.GONE);
        lock_tip.setVisibility(View.GONE);

		download_tip = (TextView) findViewById(R.id.download_tip);
		progress = (ProgressBar) findViewById(R.id.progress);
		progress.setVisibility(View.GONE);
		download_progress = (TextView) findViewById(R.id.download_progress);
		download_progress.setVisibility(View.GONE);

		stickers_banner = (ImageView) findViewById(R.id.stickers_banner);
		stickers_banner.setOnClickListener(this);

		reward_res_tip = (TextView) findViewById(R.id.reward_res_tip);
		reward_res_tip.setVisibility(View.GONE);

		reward_free_use_toast = findViewById(R.id.reward_free_use_toast);
		reward_free_use_toast.setVisibility(View.GONE);
	}

	/**
	 * Runs on message 2. It puts the group first in the saved sort order, rebuilds the group's
	 * items from the unpacked folder and turns the button into Use.
	 */
	public void onAllDoanloaded() {
		// newSortString = ";uniqid1;uniqid2";
		String sortString = mStickersManager.getStickersSortString(); // ;uniqid1;uniqid2
		String newSortString = "";
		Log2.debug("StickersMan", "down sortString=" + sortString);
		if (sortString == null || sortString.length() == 0) {
			// With uniqid "c", an empty sort string becomes ";c;" and ";a;b" becomes ";c;a;b".
			newSortString = ";" + mGroupRes.getUniqid() + ";";
		} else {
			newSortString = ";" + mGroupRes.getUniqid() + sortString;
		}
		Log2.debug("StickersMan", "down sortString=" + newSortString);
		mStickersManager.setStickersSortString(newSortString);

		// init group data;
		mGroupRes.setOnline_status(2);
		// From here on the group counts as local storage, so its items are rebuilt from files
		// rather than from the network list.
		mGroupRes.setGroupType(GroupRes.GroupType.SDCARD);
		File file = new File(StickerConfig.initOnLineStickersPath(this) + "/" + mGroupRes.getUniqid());
		if (file.exists() && file.isDirectory()) {
			File[] files = file.listFiles();
			mGroupRes.getList_res().clear();
			// Item indexes follow the order listFiles returns, which the platform does not sort.
			for (int i = 0; i < files.length; i++) {
				mGroupRes.addRes(mStickersManager.initStickersItem(file.getName(), files[i].getAbsolutePath(), i, WBRes.LocationType.CACHE));
			}
		}

		mStickersManager.updateLibPos(mGroupRes);
		mStickersManager.downloadStickerToBar(mGroupRes.getGroup_name());

		// Briefly shows 100%, then hides and resets the bar so a later view of this state starts
		// clean.
		progress.setProgress(100);
		progress.setVisibility(View.GONE);
		progress.setProgress(0);
		download_progress.setVisibility(View.GONE);
		download.setVisibility(View.VISIBLE);
		download_tip.setText("Use");
		download.setOnClickListener(this);
	}

	/**
	 * Marks the group as used in the bar, then gives the caller the group's uniqid with RESULT_OK.
	 */
	public void onApplyClicked() {
		mStickersManager.useStickerToBar(mGroupRes.getGroup_name());

		Intent intent = new Intent();
		intent.putExtra("uniqid", mGroupRes.getUniqid());

		setResult(RESULT_OK, intent);
		finish();
	}

	private ScrollView scrollview;

	private View lyVideoPreparview;
	private TextView reward_res_tip;
	private View reward_free_use_toast;

	private boolean isInitDownloaded = false;

	private ImageView stickers_banner;

	@Override
	public void onBackPressed() {
		// Logs the back action before the activity closes.
		sendUmengClick("stickers_download_click", "back");
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, which follows.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.gs_activity_sticker_download);
		// For example, a 1080 px wide screen at density 3 gives 1080 - 90 = 990.
		mPicW = DisplayUtils.getScreenWidth(this) - DisplayUtils.dip2px(this, 30);
		mContext = DownloadActivity.this;

		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}
		mGroupOrder = intent.getIntExtra("group_order", -1);
		if (mGroupOrder < 0) {
			finish();
			return;
		}
		download_into = intent.getIntExtra("download_into", 0);
		mInitPage = intent.getIntExtra("init_page", 0);
		mStickersManager = StickerManager.getInstance(mContext);
		
		List<GroupRes> group = mStickersManager.getNetResList();
		// An index past the end of the list, or a missing list, closes the screen before any view
		// is bound.
		if (group == null || group.size() <= mGroupOrder) {
			finish();
			return;
		}
		mGroupRes = (GroupRes) mStickersManager.getNetResList().get(mGroupOrder);
		if (mGroupRes == null) {
			finish();
			return;
		}
		
		initView();
		initData();

		// The reward loading view is looked up after initData and is always hidden.
		lyVideoPreparview = findViewById(R.id.reward_loading);
		
		lyVideoPreparview.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sends the back key through onBackPressed so the back event is logged.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.new_item_download) {
			// Status 0 starts a download and status 2 applies the group; other statuses do
			// nothing.
			if (mGroupRes.getOnline_status() == 0) {
				if (!NetworkChecker.isNetworkAvailable(mContext)) {
					Toast.makeText(mContext, "please open the network!", Toast.LENGTH_SHORT).show();
					return;
				}
				sendUmengClick("stickers_download_click", "free");
				// Removing the listener stops a second tap from starting a second task. The
				// failure handler sets it again.
				download.setOnClickListener(null);
				download.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				progress.setProgress(0);
				download_progress.setVisibility(View.VISIBLE);
				download_progress.setText("0%");

				// The zip file and the unpack folder are both named by the group's uniqid under
				// the online stickers path.
				File targetDirPath = new File(StickerConfig.initOnLineStickersPath(this));
				if (!targetDirPath.exists()) {
					targetDirPath.mkdirs();
				}
				StickersFileLoadTask loadTask = new StickersFileLoadTask(mGroupRes.getSticker_zip(), targetDirPath.getAbsolutePath() + "/"
						+ mGroupRes.getUniqid() + ".zip", targetDirPath.getAbsolutePath() + "/" + mGroupRes.getUniqid());
				loadTask.setAsyncDownloadFileListener(new MyDownloadListener(mGroupRes.getSticker_Num(), targetDirPath.getAbsolutePath() + "/"
						+ mGroupRes.getUniqid() + ".zip", targetDirPath.getAbsolutePath() + "/" + mGroupRes.getUniqid()));
				// The download runs off the UI thread; the listener is its only link back to this
				// screen.
				ThreadPools.getExecutor().execute(loadTask);
			} else if (mGroupRes.getOnline_status() == 2) {
				sendUmengClick("stickers_download_click", "apply");
				onApplyClicked();
			}

		} else if (id == R.id.review_back) {
			// finish
			onBackPressed();
		} else if (id == R.id.stickers_show || id == R.id.stickers_banner || id == R.id.stickers_group_icon) {
			shakeDownloadBtn();
		}

	}

	/**
	 * The event name is used both as the event id and as the map key. ("stickers_download_click",
	 * "free") sends {stickers_download_click=free}.
	 */
	public void sendUmengClick(String resGroupName, String action) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(resGroupName, action);
		EventTracker.onEvent(resGroupName, map);
	}

}
