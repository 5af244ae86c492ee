/*
 * Abstract single-photo picker screen: it scans device media on creation, shows the first bucket
 * in a PhotoGridFragment and lets the title bar open a drop-down list of buckets whose pick swaps
 * the grid's data. The fragment, the BucketListAdapter, mSelectPosition and isShowDirList are
 * shared by the scan callbacks, the title and list click handlers and the animation listeners. A
 * tapped photo, a tapped camera placeholder or a finished camera capture ends in the abstract or
 * overridable hooks that subclasses implement. Grid columns, spacing and the camera-first option
 * are stored in fields that are read whenever a fragment is built or a bucket's list is prepared.
 */
package org.obvivex.collage.photoselector;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import config.DisplayUtils;

import java.io.File;
import java.util.List;

import org.obvivex.collage.photoselector.service.AsyncMediaScan;
import org.obvivex.photoselector.service.ImageMediaItem;
import org.obvivex.collage.photoselector.service.MediaBucket;
import org.obvivex.collage.photoselector.view.adapter.BucketListAdapter;
import org.obvivex.sysutillib.activity.FragmentActivityTemplate;

public abstract class SingleSelectActivity extends FragmentActivityTemplate implements PhotoGridFragment.OnPhotoItemSelected {
	PhotoGridFragment mGridFragment = null;
	GridView mGridView;
	FrameLayout mDropListLayout;
	private ListView mDropListView;
	BucketListAdapter adapter;
	TextView tx_title;
	ImageView selectDir;
	/**
	 * Index of the bucket last picked from the drop-down list; -1 means none yet, so closing the
	 * list leaves the title unchanged.
	 */
	int mSelectPosition = -1;
	public boolean isShowHideDirIcon = false;
	/**
	 * True while the bucket list is open or opening; the title click toggles on it, and the
	 * disappear animation's end resets it.
	 */
	public boolean isShowDirList = false;
	public boolean isFirstLoadNull = false;// 判断第一次扫描是否有图片
	private int GridColumnCnt = 4;
	private int GridColumnSpacingPix = 0;
	private int GridRowSpacingPix = 0;
	private boolean firstImageIsCamera = false;
	/**
	 * Request code that onActivityResult matches to treat a result as a finished camera capture.
	 */
	public static final int CAMERA_WITH_DATA = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cp_activity_single_selector);

		// Both row and column spacing start at the pixel value DisplayUtils.dip2px returns for 3.0
		// on this device.
		GridRowSpacingPix = GridColumnSpacingPix = DisplayUtils.dip2px(this, 3.0f);
		initViews();
		setGridViewColumnCnt(GridColumnCnt);
		setGridViewColumnSpacing(GridColumnSpacingPix, GridRowSpacingPix);
	}

	private void initViews() {
		mGridView = (GridView) findViewById(R.id.gridView);
		mDropListView = (ListView) findViewById(R.id.drop_listView);

		mDropListLayout = (FrameLayout) findViewById(R.id.sp_fl_drop_list);

		tx_title = (TextView) findViewById(R.id.tx_title);

		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same sequence as the hardware back key in onKeyDown: the hook runs first, then
				// the activity closes.
				onBackEvent();
				finish();
			}
		});

		selectDir = (ImageView) findViewById(R.id.iv_title);

		findViewById(R.id.top_title_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// First tap with no adapter runs a fresh scan whose result builds the list in
				// onScanFinish; later taps reuse the adapter and only show the list again.
				if (isShowDirList == false) {
					isShowDirList = true;
					showProcessDialog();
					if (adapter == null) {
						AsyncMediaScan.getInstance().execute(SingleSelectActivity.this, bucket -> {
							onScanFinish(bucket);
							dismissProcessDialog();
						});
					} else {
						mDropListLayout.setVisibility(View.VISIBLE);
						dismissProcessDialog();
						selectDir.setImageResource(R.drawable.cp_icon_drop_up);
						showListAnimation();
					}

				} else {
					// Closing restores the title to the picked bucket's name, needed if the title
					// changed while the list was open.
					isShowDirList = false;
					hideDictionaryList();
					selectDir.setImageResource(R.drawable.cp_icon_drop_down);
					if (adapter != null && mSelectPosition >= 0) {
						String buckDisName = adapter.getBuckDisName(mSelectPosition);
						tx_title.setText(buckDisName);
					}
				}
			}
		});
		mDropListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Without an adapter there is nothing to pick from, so the title click is replayed
				// to start the scan and open the list.
				if (adapter == null) {
					findViewById(R.id.top_title_layout).performClick();
					return;
				}
				final List<ImageMediaItem> data = adapter.getItem(position);
				// With the camera-first option, a non-empty bucket gets a camera placeholder at
				// index 0, e.g. [a, b] becomes [camera, a, b]; the isCamera check keeps a list
				// already headed by a placeholder from getting a second one.
				if (firstImageIsCamera && data != null && data.size() > 0 && data.get(0).isCamera() == false) {
					ImageMediaItem item = new ImageMediaItem();
					item.setCamera(true);
					data.add(0, item);
				}

				mSelectPosition = position;

				// The first pick builds and adds the grid fragment; later picks reuse it, clearing
				// its bitmaps before handing it the new list and making sure it is shown.
				if (mGridFragment == null) {
					// Passes a third of the screen width to the fragment factory, e.g. 360 on a
					// 1080-pixel-wide screen.
					mGridFragment = PhotoGridFragment.newInstance(DisplayUtils.getScreenWidth(SingleSelectActivity.this) / 3);
					mGridFragment.setGridViewColumnSpacing(GridColumnSpacingPix, GridRowSpacingPix);
					mGridFragment.setGridColumns(GridColumnCnt);
					mGridFragment.setSingleSelector(true);
					mGridFragment.setContext(SingleSelectActivity.this);
					mGridFragment.setOnPhotoItemSelected(SingleSelectActivity.this);
					mGridFragment.setDisplayData(data);
					FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
					// commitAllowingStateLoss lets the transaction go through even if the activity
					// state was already saved.
					fragmentTransaction.add(R.id.fl_photo_item, mGridFragment).commitAllowingStateLoss();
				} else {
					mGridFragment.clearBitmapMemory();
					mGridFragment.setContext(SingleSelectActivity.this);
					mGridFragment.setDisplayData(data);
					FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
					ft.show(mGridFragment);
					ft.commitAllowingStateLoss();
				}

				String buckDisName = adapter.getBuckDisName(position);
				tx_title.setText(buckDisName);

				Animation anim = AnimationUtils.loadAnimation(SingleSelectActivity.this, R.anim.cp_anim_disappear);
				mDropListView.startAnimation(anim);
				anim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// isShowDirList is reset only here, once the list has finished
						// disappearing, and not when the item is clicked.
						isShowDirList = false;
						// onDestroy nulls mDropListView, so an animation that ends after
						// destruction returns here instead of touching released views.
						if (mDropListView == null) {
							return;
						}
						mDropListView.clearAnimation();
						mDropListLayout.setVisibility(View.INVISIBLE);
						selectDir.setImageResource(R.drawable.cp_icon_drop_down);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});
			}
		});

		AsyncMediaScan.getInstance().execute(this, bucket -> {
			initScan(bucket);

			dismissProcessDialog();
		});
	}

	/**
	 * Called with the result of the scan started from the title click; a null bucket only gives
	 * the toast and leaves adapter null, so the next item or title click triggers another scan.
	 */
	final void onScanFinish(MediaBucket bucket) {
		if (bucket == null) {
			dismissProcessDialog();
			Toast.makeText(SingleSelectActivity.this, "No picture!", Toast.LENGTH_LONG).show();
		} else {
			dismissProcessDialog();
			List<List<ImageMediaItem>> bucketList = bucket.getBucketList();
			bucketList.size();
			// A new adapter replaces any earlier one on each scan that returns a bucket.
			adapter = new BucketListAdapter(this);
			if (mDropListView != null) {

				adapter.setListView(mDropListView);
				adapter.setBuckets(bucket, bucketList);
				mDropListView.setAdapter(adapter);

				// When isFirstLoadNull is set, the scan result goes straight into the grid with
				// bucket 0 and the flag is cleared; otherwise the drop-down list is opened with
				// its appear animation.
				if (this.isFirstLoadNull) {
					this.isFirstLoadNull = false;
					if (adapter.getCount() > 0) {
						List<ImageMediaItem> data = adapter.getItem(0);
						if (this.firstImageIsCamera && data.size() > 0 && data.get(0).isCamera() == false) {
							ImageMediaItem item = new ImageMediaItem();
							item.setCamera(true);
							data.add(0, item);
						}
						// An empty first bucket leaves the grid untouched in both branches.
						if (data.size() > 0 && mGridFragment == null) {
							mGridFragment = PhotoGridFragment.newInstance(DisplayUtils.getScreenWidth(this) / 3);
							mGridFragment.setGridViewColumnSpacing(GridColumnSpacingPix, GridRowSpacingPix);
							mGridFragment.setGridColumns(GridColumnCnt);
							mGridFragment.setSingleSelector(true);
							mGridFragment.setContext(this);
							mGridFragment.setOnPhotoItemSelected(this);
							mGridFragment.setDisplayData(data);
							FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
							fragmentTransaction.add(R.id.fl_photo_item, mGridFragment).commitAllowingStateLoss();
						} else {
							if (data.size() > 0 && this.mGridFragment != null) {
								mGridFragment.clearBitmapMemory();
								mGridFragment.setContext(this);
								mGridFragment.setDisplayData(data);

								FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
								ft.show(mGridFragment);
								ft.commitAllowingStateLoss();
							}
						}
					}
				} else {
					mDropListLayout.setVisibility(View.VISIBLE);
					findViewById(R.id.fl_photo_item).setVisibility(View.VISIBLE);
					selectDir.setImageResource(R.drawable.cp_icon_drop_up);
					showListAnimation();
				}

			}
		}
	}

	/**
	 * Only starts the appear animation on the list; its listener does nothing, so the list's
	 * visibility must be set by the caller.
	 */
	final void showListAnimation() {
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.cp_anim_appear);
		mDropListView.startAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	public Context getMyContext() {
		return this;
	}

	/**
	 * Plays the disappear animation and hides the list layout and flips the arrow icon only when
	 * the animation ends; isShowDirList is left to the caller.
	 */
	public void hideDictionaryList() {
		if (mDropListView == null) {
			return;
		}
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.cp_anim_disappear);
		mDropListView.startAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				if (mDropListView == null) {
					return;
				}
				mDropListView.clearAnimation();
				mDropListLayout.setVisibility(View.INVISIBLE);
				selectDir.setImageResource(R.drawable.cp_icon_drop_down);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	/**
	 * Result handler of the scan started in initViews: it always builds a new grid fragment for
	 * bucket 0, whatever mGridFragment held before.
	 */
	protected void initScan(MediaBucket bucket) {
		if (bucket != null) {
			List<List<ImageMediaItem>> bucketData = bucket.getBucketList();
			try {
				// With firstImageIsCamera, bucket 0 gets a camera placeholder at its head. If the
				// bucket list is empty, get(0) throws, and the catch turns that into the "No
				// picture!" toast.
				if (bucketData.get(0).size() > 0 && firstImageIsCamera && bucketData.get(0).get(0).isCamera() == false) {
					ImageMediaItem item = new ImageMediaItem();
					item.setCamera(true);
					bucketData.get(0).add(0, item);
				}
				// Unlike the list-pick paths, this passes a quarter of the screen width, e.g. 270
				// on a 1080-pixel-wide screen.
				mGridFragment = PhotoGridFragment.newInstance(DisplayUtils.getScreenWidth(this) / 4);
				mGridFragment.setGridViewColumnSpacing(GridColumnSpacingPix, GridRowSpacingPix);
				mGridFragment.setGridColumns(GridColumnCnt);
				mGridFragment.setSingleSelector(true);
				mGridFragment.setContext(this);
				mGridFragment.setOnPhotoItemSelected(this);
				mGridFragment.setDisplayData(bucketData.get(0));
				FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
				fragmentTransaction.add(R.id.fl_photo_item, mGridFragment).commitAllowingStateLoss();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "No picture!", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "No picture!", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		// The progress dialog is dismissed whenever the activity pauses, so none is left over
		// while the screen is in the background.
		dismissProcessDialog();
		super.onPause();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Releases the fragment and adapter and nulls the fields, so animation listeners that
		// check mDropListView stop early after this point.
		if (mGridFragment != null) {
			mGridFragment.dispose();
			mGridFragment = null;
		}

		if (mDropListView != null) {
			mDropListView.removeAllViewsInLayout();
		}
		mDropListView = null;

		if (adapter != null) {
			adapter.dispose();
		}
		adapter = null;

		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here (returns true) and handled the same way as the on-screen back
		// button; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackEvent();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/*
	 * 点击后退触发的事件，可供后续扩展使用
	 */
	public void onBackEvent() {

	}

	/**
	 * Called by onPhotoSelected when the camera placeholder is tapped; empty here, so a subclass
	 * must override it to start a capture.
	 */
	public void onCameraClick() {

	}

	/**
	 * Receives the file Uri and a camera-photo item built in onActivityResult when the captured
	 * file exists.
	 */
	public abstract void onCameraTakePictureFinish(Uri uri, ImageMediaItem img);

	public abstract void onCameraTakePictureException(String msg);

	/**
	 * Receives a file Uri built from the item's data path, called only after that file was found
	 * to exist.
	 */
	public abstract void onSelectPictureFinish(Uri uri, ImageMediaItem img);

	public abstract void onSelectPictureException(String msg);

	@Override
	public void onPhotoSelected(ImageMediaItem photo) {
		if (photo.isCamera()) {
			onCameraClick();
		} else {
			Uri uri = Uri.fromFile(new File(photo.getData()));
			if (uri != null && new File(photo.getData()).exists()) {
				onSelectPictureFinish(uri, photo);
			} else
				onSelectPictureException(getResources().getString(R.string.pic_not_exist));
		}
	}
	
	@Override
	public void onBigPhotoView(final ImageMediaItem photo) {
	}
	
	@Override
	public void onDistanceTop(int distance) {
	}
	
	@Override
	public void onNextShow(boolean isShow) {
	}


	public void setDirListHideIconVisible(boolean isShowHideDirIcon) {
		this.isShowHideDirIcon = isShowHideDirIcon;
	}

	/**
	 * 设置第一幅图片是否要为拍摄
	 * 
	 * @param firstImageIsCamera
	 */
	public void setFirstImageIsCamera(boolean firstImageIsCamera) {
		this.firstImageIsCamera = firstImageIsCamera;
	}

	/**
	 * The value is stored for fragments built later and also passed on to the current fragment if
	 * one exists.
	 */
	public void setGridViewColumnCnt(int columnCnt) {
		GridColumnCnt = columnCnt;
		if (mGridFragment != null)
			mGridFragment.setGridColumns(GridColumnCnt);
	}

	/**
	 * Stored values are used by every later fragment creation; an existing fragment is updated at
	 * once.
	 */
	public void setGridViewColumnSpacing(int horizontalSpacingPix, int verticalSpacingPix) {
		GridColumnSpacingPix = horizontalSpacingPix;
		GridRowSpacingPix = verticalSpacingPix;

		if (mGridFragment != null)
			mGridFragment.setGridViewColumnSpacing(GridColumnSpacingPix, GridRowSpacingPix);
	}

	/**
	 * 拍摄照片成功回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled; cancelled or failed captures and unknown request
		// codes are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case CAMERA_WITH_DATA:
					// The capture path is read from CameraUtils.sCameraPath; if it is empty, the
					// user gets a toast and no callback runs.
					if (TextUtils.isEmpty(CameraUtils.sCameraPath)) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(SingleSelectActivity.this, "Photo disappeared,please take another photo", Toast.LENGTH_SHORT).show();
							}
						});
						return;
					}
					File imageFile = new File(CameraUtils.sCameraPath);
					final Uri uri = Uri.fromFile(imageFile);
					// A path whose file no longer exists is reported through
					// onCameraTakePictureException instead of producing an item.
					if (imageFile.exists()) {
						ImageMediaItem img = new ImageMediaItem();
						img.setCameraPicPathname(CameraUtils.sCameraPath);
						img.setCameraPic(uri);
						img.setCameraPhoto(true);
						onCameraTakePictureFinish(uri, img);
					} else {
						onCameraTakePictureException(getResources().getString(R.string.pic_not_exist));
					}
					break;
			}
		}
	}
}
