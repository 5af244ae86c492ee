/*
 * Shows a full-screen activity with a ViewPager of settings fragments under tab headers for
 * stickers and blur, each header with its own selection marker. The starting tab comes from the
 * "index" extra. Only the sticker settings fragment is added, so an index of 1 or more falls back
 * to 0. Header clicks and page changes both go through initSelectView, which shows one marker and
 * moves the pager. The back key and the back button both end in onBackPressed, which finishes the
 * activity.
 */
package com.bramerel.suit.square.widget.material;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.bramerel.suit.square.R;

import java.util.ArrayList;
import java.util.List;

import materialpager.MaterialPagerAdapter;
import app.sticker.ui.StickerSettingFragment;

public class LibMaterialSetting extends FragmentActivity implements View.OnClickListener{
	private Context context = null;
	private View backButton = null;
	private View stickersHead = null;
	private View blurHead = null;
	private View stickersSelected = null;
	private View blurSelected = null;
	
	private ViewPager pager = null;
	/**
	 * Tab index: 0 is stickers and 1 is blur.
	 */
	private int selectedIndex = 0;
	// 用来装载所有fragment
	private List fragments = new ArrayList();

	private StickerSettingFragment stickerFragment = null;
	private MaterialPagerAdapter pagerAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉Activity上面的状态栏  
	    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                         WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
		setContentView(R.layout.square_activity_material_setting);
		
		context = this;
		Intent intent = getIntent();
		// Defaults to 0 when the caller passes no index.
		selectedIndex = intent.getIntExtra("index", 0);
		
		initView();
		initData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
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
		super.onBackPressed();
		// finish is called only if super.onBackPressed has not already started finishing.
		if(!isFinishing()) {
			finish();
		}
	}
	
	void initView() {
		backButton = findViewById(R.id.back);
		backButton.setOnClickListener(this);
		
		stickersHead = findViewById(R.id.stickers_head);
		stickersHead.setOnClickListener(this);
		blurHead = findViewById(R.id.blur_head);
		blurHead.setOnClickListener(this);
		stickersSelected = findViewById(R.id.stickers_selected);
		blurSelected = findViewById(R.id.blur_selected);
		pager = (ViewPager) findViewById(R.id.material_pager);
	}
	
	void initData() {
		stickerFragment = new StickerSettingFragment();
		fragments.add(stickerFragment);
		// 初始化viewpagere控件是适配器

		pagerAdapter = new MaterialPagerAdapter(this.getSupportFragmentManager(), fragments);
		pager.setAdapter(pagerAdapter);
		if(selectedIndex >= fragments.size()) {
			selectedIndex = 0;
		}
		initSelectView(selectedIndex);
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
	 * Hides both markers, then shows the one for index. Any other index shows the sticker marker
	 * without moving the pager.
	 */
	void initSelectView(int index) {
		stickersSelected.setVisibility(View.GONE);
		blurSelected.setVisibility(View.GONE);
		
		switch (index) {
		case 0:
			stickersSelected.setVisibility(View.VISIBLE);
			if(pager != null) {
				pager.setCurrentItem(index);
			}
			break;
		case 1:
			blurSelected.setVisibility(View.VISIBLE);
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
		if (v.getId() == R.id.back){
			onBackPressed();
		} else if(v.getId() == R.id.stickers_head) {
			selectedIndex = 0;
			initSelectView(selectedIndex);
		} else if(v.getId() == R.id.blur_head) {
			selectedIndex = 1;
			initSelectView(selectedIndex);
		}
	}
}
