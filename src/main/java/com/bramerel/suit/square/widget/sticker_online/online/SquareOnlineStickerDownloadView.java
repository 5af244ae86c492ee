/*
 * A screen for one sticker group that shows its banner, its name and a preview grid, and offers a
 * button that downloads the group or applies it. The group is the entry at index "group_order" in
 * StickerOnlineManager's resource list, and its online status drives the button: 0 means download,
 * 1 means downloading and 2 means apply. A download runs as an ImageDownloadTask on a thread pool.
 * Its StickerDownloadCallback posts messages 1 (progress), 2 (finished) and 3 (failed) to
 * uiHandler, so all view changes happen on the main thread. onDownloadFinished then registers the
 * unzipped files with the manager and sets "Apply" on the progress bar, whose finish listener
 * brings the button back.
 */
package com.bramerel.suit.square.widget.sticker_online.online;

import com.bramerel.suit.square.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;



import com.bramerel.suit.square.widget.sticker_online.StickerOnlineManager;
import com.bramerel.suit.square.widget.sticker_online.ViewStickerDownloading;
import com.bramerel.suit.square.widget.sticker_online.scrollviewPager.SquareStickerGroupRes;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.sticker.ui.ThemeItemAdapter;

import config.DisplayUtils;
import media.render.Log2;

import analytics.EventTracker;

import stickerres.CacheDirs;

import org.obvivex.sysresource.resource.WBRes;

import util.ThreadPools;

public class SquareOnlineStickerDownloadView extends Activity implements
		View.OnClickListener {

	Context context;
	SquareStickerGroupRes stickerGroup;
	/**
	 * 1 makes applySticker return RESULT_OK with no extras. 2 returns the group's uniqid, but only
	 * when initPage is 0. Any other value only scrolls the manager to the group.
	 */
	int downloadInto;

	/**
	 * -1 marks a missing extra, and onCreate finishes the activity on any negative value.
	 */
	int groupOrder = -1;

	int initPage = 0;

	ThemeItemAdapter adapter = null;

	private boolean applyMode = false;

	private int screenWidth = 0;

	private ViewStickerDownloading downloadingView = null;

	ImageView bannerView;
	TextView nameView;
	MyGridView reviewGrid;
	FrameLayout reviewBack, downloadButton;
	TextView downloadTip;
	private SquareRoundedRectProgressBar progressBar;
	private LinearLayout dialogParent;
	private ScrollView scrollView;
	private StickerOnlineManager stickerManager = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.square_view_stickers_download_view);

		screenWidth = DisplayUtils.getScreenWidth(this);
		context = this;

		Intent intent = getIntent();
		// Each early finish returns at once, so initViews and initData never run against a missing
		// intent or group.
		if (intent == null) {
			this.finish();
			return;
		}

		groupOrder = intent.getIntExtra("group_order", -1);
		if (groupOrder < 0) {
			this.finish();
			return;
		}

		downloadInto = intent.getIntExtra("download_into", 0);

		initPage = intent.getIntExtra("init_page", 0);

		stickerManager = StickerOnlineManager.getInstance(context);
		List list = stickerManager.getAllResources();
		if (list != null && list.size() > 0) {
			stickerGroup = (SquareStickerGroupRes) list.get(groupOrder);
			if (stickerGroup == null) {
				finish();
				return;
			}
			// initViews must come first, because initData uses the views it looks up.
			initViews();
			initData();
		} else {
			finish();
		}
	}

	public void initData() {
		adapter = new ThemeItemAdapter(context, stickerGroup);
		reviewGrid.setAdapter(adapter);
		scrollView =(ScrollView)findViewById(R.id.scroll);
		// Status 1 matches neither branch, so a group that is already downloading gets no click
		// listener here.
		if (stickerGroup.getOnline_status() == 0) {
			applyMode = false;
			downloadButton.setOnClickListener(this);
			downloadTip.setText("Free");
			downloadButton.setBackgroundColor(Color.parseColor("#0067E0"));
			downloadingView = new ViewStickerDownloading(context);
		} else if (stickerGroup.getOnline_status() == 2) {
			applyMode = true;
			downloadButton.setOnClickListener(this);
			downloadTip.setText("Apply");
			downloadButton.setBackgroundColor(Color.parseColor("#00A7E2"));
		}

		int width = DisplayUtils.getScreenWidth(context);
		bannerView.getLayoutParams().width = width;
		// Keeps a 180:101 banner ratio; a 1080 px wide screen gives a height of 1080 * 101 / 180 =
		// 606.
		bannerView.getLayoutParams().height = (int) (width * 101f / 180);
		RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
				.asBitmap();

		RequestOptions options = new RequestOptions();
		options.dontAnimate();
		options.placeholder(R.drawable.square_stickers_lib_banner_default);
		options.centerCrop();

		requestBuilder.apply(options).load(stickerGroup.getBanner()).into(bannerView);
		String groupName = stickerGroup.getGroup_name();
		// Upper-cases only the first character. An empty or missing name shows as empty.
		nameView.setText(groupName == null || groupName.isEmpty() ? "" : groupName.substring(0, 1).toUpperCase()+groupName.substring(1));
		
		
		bannerView.setFocusable(true);
		bannerView.setFocusableInTouchMode(true);
		bannerView.requestFocus();
	}

	public void initViews() {
		bannerView = (ImageView) findViewById(R.id.stickers_banner);
		nameView = (TextView) findViewById(R.id.stickers_name);
		reviewGrid = (MyGridView) findViewById(R.id.sticker_review);
		reviewBack = (FrameLayout) findViewById(R.id.review_back);
		reviewBack.setOnClickListener(this);
		downloadButton = (FrameLayout) findViewById(R.id.download);
		downloadTip = (TextView) findViewById(R.id.download_tip);

		dialogParent = (LinearLayout) findViewById(R.id.dialog_parent);
		dialogParent.setVisibility(View.GONE);

		progressBar = (SquareRoundedRectProgressBar) findViewById(R.id.progress);
		progressBar.setVisibility(View.GONE);
		// This listener fires once the bar draws 100 with a finish text, which happens only after
		// onDownloadFinished sets "Apply". It turns the hidden button back into a visible "Apply"
		// button and closes the dialog.
		progressBar
				.setonProgressListner(new SquareRoundedRectProgressBar.OnProgressFinishListener() {

					@Override
					public void onFinish() {
						downloadTip.setText("Apply");
						downloadButton.setBackgroundColor(Color
								.parseColor("#00A7E2"));
						downloadButton.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);
						dialogParent.removeAllViews();
						dialogParent.setVisibility(View.GONE);
					}
				});

	}

	/**
	 * Only Wi-Fi and mobile networks are checked; any other connection type, or a null context,
	 * reports false.
	 */
	public boolean isNetworkAvailable(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mMobileNetworkInfo = mConnectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if ((mNetworkInfo != null && mNetworkInfo.isConnected())
					|| (mMobileNetworkInfo != null && mMobileNetworkInfo
							.isConnected())) {
				return true;
			}

		}

		return false;
	}

	/**
	 * The handler is created with the activity on the main thread, so the messages that
	 * StickerDownloadCallback sends from the download thread are handled here, where touching
	 * views is allowed.
	 */
	private Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int progress = 0;
			switch (msg.what) {
			case 1:
				progress = msg.arg1;
				// Holds the bar at 99 until message 2 has checked the unzipped files.
				// setProgress(99) maps to (int)(29.7) + 70 = 99, so the bar cannot reach 100 and
				// finish on a download that later fails the check.
				if (progress == 100) {
					progress = 99;
				}
				progressBar.setProgress(progress);
				if (downloadingView != null)
					downloadingView.setProgress(progress);

				downloadButton.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				break;

			case 2:
				onDownloadFinished();
				break;

			case 3:
				dialogParent.removeAllViews();
				dialogParent.setVisibility(View.GONE);
				downloadTip.setText("DownLoad Failed");
				downloadButton.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				downloadButton.setOnClickListener(SquareOnlineStickerDownloadView.this);
				// Puts the group back to status 0 and restores the listener, so the next tap
				// starts a fresh download.
				stickerGroup.setOnline_status(0);
				downloadingView.setProgress(0);
				progressBar.setProgress(0);
				break;
			}
		}

	};

	/**
	 * Relays download events to uiHandler. After a successful download, it also checks that the
	 * unzip directory holds exactly the expected number of files.
	 */
	public class StickerDownloadCallback implements ImageDownloadTask.DownloadListener2 {

		private String zipPath;
		private String unzipDir;
		/**
		 * The expected file count, taken from the group's getSticker_Num.
		 */
		private int fileCount;

		public StickerDownloadCallback(int count, String zipPath,
				String unzipPath) {

			this.zipPath = zipPath;
			this.unzipDir = unzipPath;
			this.fileCount = count;
		}

		/**
		 * Deletes each direct entry of the directory, then the directory itself. A plain file
		 * argument is left untouched.
		 */
		public void deleteFile(File file) {
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (File f : files) {
					f.delete();
				}
				file.delete();
			}
		}

		public void failAndClean(File file) {
			deleteFile(file);
			Message msg = new Message();
			msg.what = 3;
			uiHandler.sendMessage(msg);
		}

		@Override
		public void onImageDownLoadFaile() {
			File zipfile = new File(zipPath);
			if (zipfile.exists()) {
				zipfile.delete();
			}

		}

		@Override
		public void onProgressUpdate(int progress) {
			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = progress;
			uiHandler.sendMessage(msg);
		}

		@Override
		public void onPostExecute(boolean result) {
			// A successful download counts as finished only if unzipDir is a directory whose file
			// count equals fileCount. For example, 23 files against an expected 24 deletes the
			// directory and reports failure. An exception reports failure without deleting
			// anything.
			if (result) {
				try {
					File file = new File(unzipDir);
					if (file.isDirectory()) {
						File[] files = file.listFiles();
						if (files == null || files.length <= 0) {
							failAndClean(file);
							return;
						}
						if (file.listFiles().length != 0
								&& file.listFiles().length == fileCount) {
							Message msg = new Message();
							msg.what = 2;
							uiHandler.sendMessage(msg);
						} else {
						
							failAndClean(file);
						}
					} else {
						
						failAndClean(file);
					}
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = 3;
					uiHandler.sendMessage(msg);
				}
			} else {
				Message msg = new Message();
				msg.what = 3;
				uiHandler.sendMessage(msg);
			}

		}

	}

	public void onDownloadFinished() {
		// The saved order is a ";"-delimited id list, and the new group is put at its front. For
		// example, an empty string becomes ";abc;", and ";x;y;" becomes ";abc;x;y;".
		String sortString = stickerManager.getSavedSortOrder();
		Log2.debug("StickersMan", "down sortString=" + sortString);
		if (sortString == null || sortString.length() == 0) {
			sortString = ";" + stickerGroup.getUniqid() + ";";
		} else {
			sortString = ";" + stickerGroup.getUniqid() + sortString;
		}
		Log2.debug("StickersMan", "down sortString=" + sortString);
		stickerManager.saveSortOrder(sortString);
		stickerGroup.setOnline_status(2);
		stickerGroup.setGroupType(SquareStickerGroupRes.GroupType.SDCARD);

		// This is the same <stickerDir>/<uniqid> directory that onClick gave the download task as
		// its unzip target.
		File file = new File(CacheDirs.getStickerDir(this) + "/"
				+ stickerGroup.getUniqid());
		if (file.exists() && file.isDirectory()) {
			File[] files = file.listFiles();
			List<File> list = new ArrayList<File>();
			for (File f : files) {
				list.add(f);
			}
			// Directories first, then names compared with short names padded by leading zeros to seven characters
			Collections.sort(list, new Comparator() {
				public int compare(Object o1, Object o2) {
					File file1 = (File) o1;
					File file2 = (File) o2;
					if (file1.isDirectory() && file2.isFile())
						return -1;
					if (file1.isFile() && file2.isDirectory())
						return 1;
					String name1 = file1.getName();
					while (name1.length() < 7) {
						name1 = "0" + name1;
					}
					String name2 = file2.getName();
					while (name2.length() < 7) {
						name2 = "0" + name2;
					}
					return name1.compareTo(name2);
				}
			});
			// Replaces the group's resources with the sorted files. Each resource gets its
			// position i as its index and the directory name as its name.
			stickerGroup.getList_res().clear();
			for (int i = 0; i < files.length; i++) {
				stickerGroup.addRes(stickerManager.createResource(file.getName(), list
						.get(i).getAbsolutePath(), i, WBRes.LocationType.CACHE));
			}
		}
		stickerManager.selectPosition(groupOrder);
		stickerManager.moveGroupToTop(stickerGroup.getGroup_name());

		if (downloadingView != null) {
			downloadingView.setOnApplyClicked(new ViewStickerDownloading.DownloadListener2() {

				@Override
				public void onApply() {
					dialogParent.removeAllViews();
					dialogParent.setVisibility(View.GONE);
					applySticker();
				}

				@Override
				public void onClose() {
					dialogParent.removeAllViews();
					dialogParent.setVisibility(View.GONE);

				}

			});
			// Setting 100 together with the text is what triggers the bar's finish listener on its
			// next draw.
			downloadingView.setProgress(100);
			downloadingView.setTextString("Apply");
		}
		progressBar.setProgress(100);
		progressBar.setTextString("Apply");
		downloadButton.setOnClickListener(this);
		stickerGroup.setOnline_status(2);
	}

	public void applySticker() {
		stickerManager.scrollToGroup(stickerGroup.getGroup_name());
		// The manager always scrolls to the group first; whether the activity then closes depends
		// on downloadInto and initPage.
		if (downloadInto == 1) {
			Intent resultIntent = new Intent();
			setResult(Activity.RESULT_OK, resultIntent);
			finish();
		} else if (downloadInto == 2) {
			if (initPage == 0) {
				Intent resultIntent = new Intent();
				resultIntent.putExtra("uniqid", stickerGroup.getUniqid());
				setResult(Activity.RESULT_OK, resultIntent);
				finish();
			}
		}
	}

	/**
	 * The event name is also the only key, so ("stickers_download_click", "free") logs
	 * {stickers_download_click=free}.
	 */
	public void trackEvent(String eventName, String value) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(eventName, value);
		EventTracker.logEvent(eventName, params);
	}

	@Override
	public void onBackPressed() {
		// While the download dialog is showing, back only hides the dialog and leaves the activity
		// open.
		if (dialogParent.getVisibility() == View.VISIBLE) {
			dialogParent.setVisibility(View.GONE);
		} else {
			trackEvent("stickers_download_click", "back");
			this.finish();
			super.onBackPressed();
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.download){
			// Taps while the status is 1 fall through both branches and do nothing.
			if(stickerGroup.getOnline_status()==0){
				
				if(!isNetworkAvailable(this)){
					Toast.makeText(context, "please open the network!", Toast.LENGTH_SHORT).show();
					return;
				}
				
				trackEvent("stickers_download_click", "free");
				// Setting status 1 and removing the listener before the task starts keeps repeated
				// taps from launching a second download.
				stickerGroup.setOnline_status(1);
				downloadButton.setOnClickListener(null);
				downloadButton.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				progressBar.startAnimation();
				dialogParent.setVisibility(View.VISIBLE);
				dialogParent.removeAllViews();
				if (downloadingView != null) {
					downloadingView.removeAdView();
					dialogParent.addView(downloadingView);
					downloadingView.resetProgress();
					// Consumes every touch on the dialog area, so the views underneath get no
					// touches while it is shown.
					dialogParent.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View view, MotionEvent event) {
							return true;
						}
					});
				}

				File sticker = new File(CacheDirs.getStickerDir(this));
				if (!sticker.exists()) {
					sticker.mkdirs();
				}

				// The zip goes to <stickerDir>/<uniqid>.zip and is unpacked into
				// <stickerDir>/<uniqid>. The callback receives the same two paths to verify and
				// clean up.
				ImageDownloadTask task = new ImageDownloadTask(
						stickerGroup.getSticker_zip(), sticker.getAbsolutePath()
								+ "/" + stickerGroup.getUniqid() + ".zip",
						sticker.getAbsolutePath() + "/"
								+ stickerGroup.getUniqid());
				task.setListener(new StickerDownloadCallback(stickerGroup
						.getSticker_Num(), sticker.getAbsolutePath() + "/"
						+ stickerGroup.getUniqid() + ".zip", sticker
						.getAbsolutePath() + "/" + stickerGroup.getUniqid()));
				ThreadPools.getExecutor().execute(task);

			}else if(stickerGroup.getOnline_status()==2){
				trackEvent("stickers_download_click", "apply");
				applySticker();
			}
		}else if (id == R.id.review_back) {
			onBackPressed();
		} 
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is handled here and always consumed. The dialog check repeats the one in
		// onBackPressed, but with a null guard for when initViews never ran.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (dialogParent != null
					&& dialogParent.getVisibility() == View.VISIBLE) {
				dialogParent.setVisibility(View.GONE);
				return true;
			}
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
