/*
 * Final screen of the editing flow: it shows share operations, a recommended-apps list and back
 * and home buttons, and works on the image held as InstaShapeApplication's swap bitmap. Clicks on
 * share operations arrive through onShareOpItemClick and are routed by id to saving, Instagram or
 * generic sharing, and each of these reads the swap bitmap into shareBitmap. Clicks in the
 * recommend list arrive through operatorEvent and either launch another app's activity or open its
 * store page. onDestroy clears the swap bitmap and, when the application allows it, recycles the
 * bitmap this screen last used.
 */
package com.miribex.styleshape.share;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import org.obvivex.sysutillib.activity.FragmentActivityTemplate;
import com.miribex.lib.bitmap.output.share.ShareToInstagram;
import com.miribex.lib.rate.pop.AppRate;
import com.miribex.lib.share.AsyncCameraRollSaveExecute;
import com.miribex.lib.share.OnCameraRollSaveEventListener;
import com.miribex.lib.share.ShareOtherApp;
import config.ConfigStore;
import com.miribex.styleinstashape.R;
import com.miribex.styleshape.activity.HomeActivity;
import com.miribex.styleshape.application.InstaShapeApplication;
import com.flurry.android.FlurryAgent;

public class ShareActivity extends FragmentActivityTemplate implements

		ShareOp.OnShareOpListener, ShareRecommendAdapter.OnInstallClickListener {

	final static String TAG = "ShareActivity";

	static String shareString = "InstaShape";
	/**
	 * Passed as the text argument when sharing to other apps.
	 */
	static String shareTag = "#InstaShape";
	// 上部返回按钮
	View vTopBack_Share;
	// 右下角home跳转按钮
	View vHome;

	ShareOp vTopBarOp;

	
	TextView txt_photomirror, txt_lidow, txt_instabox, txt_blendpic;
	View install_photomirror, install_lidow, install_instabox, install_blendpic;
	TableRow tr_rate, tr_follow;

	ImageView imgAutoSave;
	

	ListView recommendListView;
	ShareRecommendAdapter adapter;
	/**
	 * Last bitmap taken for a share or save; it is kept so that onDestroy can recycle it.
	 */
	Bitmap shareBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_share);

		initView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity. Every key, back included, returns false, so no key is
		// reported as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return false;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	public void initView(){
		// Top back button
		vTopBack_Share = findViewById(R.id.vTopBack_share);
		vTopBack_Share.setOnClickListener(new BtnBackOnClickListener());

		// Bottom right home button
		vHome = findViewById(R.id.ly_home);
		vHome.setOnClickListener(new BtnHomeOnClickListener());
		vTopBarOp = (ShareOp) findViewById(R.id.share_op);
		vTopBarOp.setOnShareOpListener(ShareActivity.this);

		recommendListView = (ListView) findViewById(R.id.recommendListView);
		ShareRecommendManager mg = new ShareRecommendManager(
				ShareActivity.this);
		// Entries come from ShareRecommendManager, and this activity is registered for install
		// clicks, which come back through operatorEvent.
		adapter = new ShareRecommendAdapter(ShareActivity.this,
				mg.getData());
		adapter.setInstallClickListener(ShareActivity.this);
		recommendListView.setAdapter(adapter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter.recycleAllBitmap();
		}
		// The swap bitmap is cleared in every case. shareBitmap is recycled only when
		// isSwapRecycle returns true and the bitmap is not already recycled.
		InstaShapeApplication.setSwapBitmap(null);
		if (InstaShapeApplication.isSwapRecycle()) {
			if (shareBitmap != null && !shareBitmap.isRecycled()) {
				shareBitmap.recycle();
			}
		}
		shareBitmap = null;

	}

	protected class BtnBackOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			ShareActivity.this.finish();
		}
	}

	class BtnHomeOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ShareActivity.this, HomeActivity.class);
			// CLEAR_TOP returns to an existing HomeActivity in the back stack and closes the
			// activities above it, rather than stacking a new home screen.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			String strCount = ConfigStore.get(InstaShapeApplication.getContext(), "Setting", "CommonUseCount");
			// A missing stored value counts as zero uses.
			int useCount = 0;
			if (strCount != null)
			{
				useCount = Integer.valueOf(strCount);
			}
			
			if (useCount < 10)
			{
				ConfigStore.save(InstaShapeApplication.getContext(), "Setting", "CommonUseCount",String.valueOf(useCount + 1) );
			}
			 
			// Stored "5" is saved as "6" by both branches, and the rate dialog shows. Stored "10"
			// skips the first branch, is saved as "11" here, and the dialog shows. From 11 on,
			// this code neither writes the counter nor shows the dialog.
			if( useCount == 5 || useCount == 10)
			{
				 ConfigStore.save(InstaShapeApplication.getContext(), "Setting", "CommonUseCount",String.valueOf(useCount + 1) );
				 final AppRate rate = new AppRate(ShareActivity.this);
				 rate.setMessage(getString(R.string.rate_msg));
				 rate.setBtOkText(getString(R.string.rate_ok));
				 rate.setBtCandelText(getString(R.string.rate_dismiss));
				 rate.setTitle(getString(R.string.rate_title));
				 rate.showDefaultDialog();
			}
		}
	}

	public void openOtherApp(String packageName, String startActivityName) {
		Intent mIntent = new Intent();
		// The explicit ComponentName targets the given activity in the named package directly, and
		// NEW_TASK starts it in its own task.
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ComponentName comp = new ComponentName(packageName, startActivityName);
		mIntent.setComponent(comp);
		mIntent.setAction("android.intent.action.VIEW");
		startActivity(mIntent);
	}

	public void downloadOtherApp(String packageName) {
		try {
			String uri = "market://details?id=" + packageName;
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(uri));
			startActivity(intent);
		} catch (ActivityNotFoundException anfe) {
			// Reached when no app handles market URIs; the same package id is then opened as a web
			// store page. Any other exception from the market attempt is dropped without feedback.
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ packageName)));
		} catch (Exception e) {

		}
	}

	@Override
	public void onShareOpItemClick(int itemId) {
		// Id 1 saves, 2 shares to Instagram and 3 opens the generic share; any other id does
		// nothing.
		switch (itemId) {
		case 1:
			// Passing null makes onShareSaveClick fall back to the swap bitmap.
			onShareSaveClick(null);
			break;
		case 2:
			onShareInstagramClick();
			break;
		case 3:
			onShareShareClick();
			break;
		default:
			break;
		}
	}

	private void onShareShareClick() {
		showProcessDialog();
		shareBitmap = InstaShapeApplication.getSwapBitmap();
		// The progress dialog is dismissed as soon as toOtherApp returns, so it covers only the
		// time spent in that call.
		ShareOtherApp.toOtherApp(this, null, "InstaShape", shareTag, shareBitmap);
		dismissProcessDialog();
	}

	private void onShareInstagramClick() {
		showProcessDialog();
		shareBitmap = InstaShapeApplication.getSwapBitmap();

		boolean isInstall = ShareOtherApp.isInstagramInstall(this);
		if (isInstall) {
			ShareToInstagram.shareImage(this, shareBitmap, false);
			dismissProcessDialog();
		} else {
			// Without Instagram installed nothing is shared, but the dialog is still dismissed on
			// this path.
			Toast.makeText(this, "Need Install Instagram!", Toast.LENGTH_LONG)
					.show();

			dismissProcessDialog();
		}

	}

	private void onShareSaveClick(Bitmap share) {
		showProcessDialog();
		// A null or already recycled argument is ignored, and the application's swap bitmap is
		// used in its place.
		if (share != null && !share.isRecycled()) {
			shareBitmap = share;
		} else {
			shareBitmap = InstaShapeApplication.getSwapBitmap();
		}
		// The save runs asynchronously, so the progress dialog opened above stays up until one of
		// the callbacks below dismisses it. Each outcome is logged to Flurry and shown in a toast.
		AsyncCameraRollSaveExecute.executeAsyncTask(this,
				"InstaShape",
				shareBitmap, new OnCameraRollSaveEventListener() {

					@Override
					public void onSaveFinish() {
						dismissProcessDialog();
						FlurryAgent.logEvent("InstaShapeSavePhotoSucc");
						Toast.makeText(
								ShareActivity.this,
								getResources().getString(R.string.photoSaveSucc),
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSaveFail() {
						dismissProcessDialog();
						FlurryAgent.logEvent("InstaShapeSavePhotoFail");
						Toast.makeText(
								ShareActivity.this,
								getResources().getString(R.string.photoSaveFail),
								Toast.LENGTH_LONG).show();

					}
				});
	}

	@Override
	public void operatorEvent(int type, String packageName, String startActivity) {
		// Type 0 launches the given activity of the recommended package, and type 1 opens its
		// store page; other types do nothing.
		if (type == 0) {
			openOtherApp(packageName, startActivity);
		} else if (type == 1) {
			downloadOtherApp(packageName);
		}
	}

}
