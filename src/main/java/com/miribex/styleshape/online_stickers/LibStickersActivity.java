/*
 * Shows a full-screen sticker library screen by hosting a StickersLibFragment, and reports back to
 * the screen that started it. The "group_name" extra it was started with is passed to the fragment
 * as its "group_name" argument. Pressing the back view or system back finishes with RESULT_OK and
 * an empty intent. When a child screen returns RESULT_OK for request code 272, its "uniqid" extra
 * is forwarded as this activity's result. onCreate sets the layout before initView runs, so the
 * views that initView looks up exist.
 */
package com.miribex.styleshape.online_stickers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.miribex.styleinstashape.R;

import app.stickers.StickersLibFragment;

public class LibStickersActivity extends FragmentActivity implements View.OnClickListener {
	private Context activity = null;

	private View backButton;


	private StickersLibFragment stickersFragment = null;
	String groupName = "";
	void initView() {
		backButton = findViewById(R.id.material_back);
		backButton.setOnClickListener(this);

		stickersFragment = new StickersLibFragment();
		Bundle args = new Bundle();
		args.putString("group_name", groupName);
		stickersFragment.setArguments(args);
		FragmentTransaction transaction = this.getSupportFragmentManager()
				.beginTransaction();

		transaction.add(R.id.fragment_content, stickersFragment);
		transaction.commit();

		// The callback is enabled from the start and replaces default back handling, so the caller
		// always gets RESULT_OK but with no "uniqid" extra.
		getOnBackPressedDispatcher().addCallback(
				this,
				new OnBackPressedCallback(true) {
					@Override
					public void handleOnBackPressed() {
						Intent intent = new Intent();
						LibStickersActivity.this.setResult(RESULT_OK, intent);
						if (!isFinishing()) {
							finish();
						}
					}
				}
		);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// The child's "uniqid" is copied into a fresh intent, so the caller receives only that
			// one extra.
			if (requestCode == 272) {
				String uniqId = data.getStringExtra("uniqid");
				Intent intent = new Intent();
				intent.putExtra("uniqid", uniqId);
				LibStickersActivity.this.setResult(RESULT_OK, intent);
				if (!isFinishing()) {
					finish();
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.material_back) {
			// Going through the dispatcher runs the callback registered in initView, so this
			// button and system back set the same result.
			getOnBackPressedDispatcher().onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to come before setContentView, or the framework throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity = this;
		setContentView(R.layout.activity_square_stickers_lib);
		// If the extra is absent this is null, and the fragment receives a null "group_name"
		// argument.
		groupName = getIntent().getStringExtra("group_name");
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
}
