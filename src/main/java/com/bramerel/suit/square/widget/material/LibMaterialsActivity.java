/*
 * Shows a full-screen library screen with sticker, blur and filter tabs over a ViewPager holding
 * one StickerLibFragment. onCreate reads the "mode", "index" and "group_name" extras and passes
 * them to the fragment as arguments, with the original index kept as init_index. initView must run
 * before initData: it finds the views and marks the start tab while pager is still null, and
 * initData then builds the adapter and moves the pager. The settings button opens
 * LibMaterialSetting on the current tab. Backing out returns RESULT_OK, and a result with request
 * code 272 forwards its uniqid extra to this activity's caller.
 */
package com.bramerel.suit.square.widget.material;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.bramerel.suit.square.R;
import com.bramerel.suit.square.widget.sticker_online.online.StickerLibFragment;

import java.util.ArrayList;
import java.util.List;

import materialpager.MaterialPagerAdapter;

public class LibMaterialsActivity extends FragmentActivity implements View.OnClickListener{
	private Context context = null;
	private View backButton = null;
	private View settingButton = null;
	private View stickersHead = null;
	private View stickersSelected = null;
	
	private TextView stickerText = null;
	private View blurHead = null;
	private View blurSelected = null;
	private TextView blurText = null;
	
	private View filterHead = null;
	private View filterSelected = null;
	private TextView filterText = null;
	
	private ViewPager pager = null;
	private int selectedIndex = 0;
	/**
	 * Copy of the requested index, taken before any clamping and passed to the fragment as
	 * init_index.
	 */
	private int initIndex = 0;
	// 用来装载所有fragment
	private List fragments = new ArrayList();
	private StickerLibFragment stickerFragment = null;
	/**
	 * Defaults to 1 when the extra is missing, and is passed on unchanged as the fragment's mode
	 * argument.
	 */
	private int mode = 1;
	/**
	 * Set to null in onCreate when the intent has no group_name extra.
	 */
	String groupName = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉Activity上面的状态栏  
	    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                         WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
		context = this;
		setContentView(R.layout.square_activity_material_lib);
		Intent intent = getIntent();
		mode = intent.getIntExtra("mode", 1);
		selectedIndex = intent.getIntExtra("index", 0);
		groupName = intent.getStringExtra("group_name");
		initIndex = selectedIndex;
		
		initView();
		initData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onBackPressed() {
		// Sets RESULT_OK with an empty intent before finishing, so the caller receives a success
		// result when the user backs out.
		setResult(RESULT_OK, new Intent());
		if(!isFinishing()) {
			finish();
		}
		super.onBackPressed();
	}
	
	void initView() {
		backButton = findViewById(R.id.material_back);
		backButton.setOnClickListener(this);
		settingButton = findViewById(R.id.material_setting);
		settingButton.setOnClickListener(this);	
		
		filterText = (TextView)findViewById(R.id.filter_txt);
		blurText = (TextView)findViewById(R.id.blur_txt);
		stickerText = (TextView)findViewById(R.id.sticker_txt);
		// A ColorStateList uses the first state set the view matches. Pressed-and-enabled or
		// enabled-and-selected text takes the first color, and the empty last set matches
		// everything else, giving the third color.
		int[] colors = new int[] { Color.parseColor("#da4254"), Color.parseColor("#da4254"), Color.parseColor("#333333") };
		int[][] states = new int[3][];
		states[0] = new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled };
		states[1] = new int[] { android.R.attr.state_enabled, android.R.attr.state_selected };
		states[2] = new int[] {};
        ColorStateList colorList = new ColorStateList(states, colors);
        stickerText.setTextColor(colorList);
        filterText.setTextColor(colorList);
        blurText.setTextColor(colorList);
		
		stickersHead = findViewById(R.id.stickers_head);
		stickersHead.setOnClickListener(this);
		blurHead = findViewById(R.id.blur_head);
		blurHead.setOnClickListener(this);
		filterHead = findViewById(R.id.filter_head);
		filterHead.setOnClickListener(this);
		
		stickersSelected = findViewById(R.id.stickers_selected);
		blurSelected = findViewById(R.id.blur_selected);
		filterSelected = findViewById(R.id.filter_selected);
		// Runs while pager is still null, so only the text and markers change here; initData moves
		// the pager afterwards.
		initSelectView(selectedIndex);
		
		pager = (ViewPager) findViewById(R.id.material_pager);
	}
	
	void initData() {
		Bundle sBundle = new Bundle();
		sBundle.putInt("mode", mode);
		sBundle.putInt("init_index", initIndex);
		sBundle.putString("group_name", groupName);
		
		stickerFragment = new StickerLibFragment();
		
		stickerFragment.setArguments(sBundle);
		
		fragments.add(stickerFragment);
		// 初始化viewpagere控件是适配器

		MaterialPagerAdapter pagerAdapter = new MaterialPagerAdapter(this.getSupportFragmentManager(), fragments);
		pager.setAdapter(pagerAdapter);
		// Only the sticker fragment exists, so a requested tab of 1 or 2 opens page 0, while
		// initIndex still carries the requested value.
		if(selectedIndex >= fragments.size()) {
			selectedIndex = 0;
		}
		pager.setCurrentItem(selectedIndex);
		// 串口页面改变时触发的时间
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int page) {
				selectedIndex = page;
				initSelectView(selectedIndex);
			}
		});
	}
	
	/**
	 * Clears all three markers and text selections, then selects the ones for index. Indexes 0 to
	 * 2 also move the pager once it exists; any other value only shows the sticker marker.
	 */
	void initSelectView(int index) {
		stickersSelected.setVisibility(View.GONE);
		blurSelected.setVisibility(View.GONE);
		filterSelected.setVisibility(View.GONE);
		
		stickerText.setSelected(false);
		filterText.setSelected(false);
		blurText.setSelected(false);
		
		
		switch (index) {
		case 0:
			stickerText.setSelected(true);
			stickersSelected.setVisibility(View.VISIBLE);
			if(pager != null) {
				pager.setCurrentItem(index);
			}
			break;
		case 1:
			blurText.setSelected(true);
			blurSelected.setVisibility(View.VISIBLE);
			if(pager != null) {
				pager.setCurrentItem(index);
			}
			break;
		case 2:
			filterText.setSelected(true);
			filterSelected.setVisibility(View.VISIBLE);
			if(pager != null) {
				pager.setCurrentItem(index);
			}
			break;
		default:
			stickersSelected.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.material_back){
			onBackPressed();
		} else if(v.getId() == R.id.material_setting) {
			Intent intent = new Intent(this, LibMaterialSetting.class);
			// Passes the current tab so the settings screen opens on it; that screen turns any
			// index of 1 or more into 0.
			intent.putExtra("index", selectedIndex);
			startActivity(intent);
		} else if(v.getId() == R.id.stickers_head) {
			selectedIndex = 0;
			initSelectView(selectedIndex);
		} else if(v.getId() == R.id.blur_head) {
			selectedIndex = 1;
			initSelectView(selectedIndex);
		} else if(v.getId() == R.id.filter_head) {
			selectedIndex = 2;
			initSelectView(selectedIndex);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only RESULT_OK with request code 272. The uniqid string is copied into a new
		// result intent for this activity's caller, and the activity then finishes.
		if (resultCode == RESULT_OK && requestCode == 272) {
			String filePath = data.getStringExtra("uniqid");
			Intent intent = new Intent();
			intent.putExtra("uniqid", filePath);
			setResult(RESULT_OK, intent);
			if(!isFinishing()) {
				finish();
			}
		}
	}
}
