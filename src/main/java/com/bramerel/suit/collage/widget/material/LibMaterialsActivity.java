/*
 * Full-screen activity that shows material pages in a ViewPager, with three header tabs (stickers,
 * blur, filter), each having a text label and an indicator view. onCreate reads mode, start index
 * and group name from the intent. initView then wires the views, and initData passes those values
 * as arguments to a LibCollageStickersFragment and attaches it to the pager. Tab clicks and page
 * swipes share initSelectView to keep mCurSelectIndex, labels, indicators and pager in step. A
 * RESULT_OK result for request code 272 forwards its "uniqid" extra to this activity's caller and
 * closes.
 */
package com.bramerel.suit.collage.widget.material;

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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.bramerel.suit.collage.R;
import com.bramerel.suit.collage.widget.sticker_online.online.LibCollageStickersFragment;

import java.util.ArrayList;
import java.util.List;

public class LibMaterialsActivity extends FragmentActivity implements View.OnClickListener
{
	private ViewPager material_pager = null;
	private View back, setting;
	private View stickers_head, filter_head, blur_head;
	private TextView sticker_txt, filter_txt, blur_txt;

	private View stickers_select, filter_select, blur_select;
	private Context mContext = null;

	private int mCurSelectIndex = 0;
	/**
	 * Start tab as received in the intent. Unlike mCurSelectIndex, taps and swipes never change
	 * it, and it reaches the fragment as "init_index".
	 */
	private int mInitedSelectIndex = 0;

	private List<Fragment> fragmentList = new ArrayList<>();
	private LibCollageStickersFragment stickersFragment = null;

	/**
	 * Defaults to 1 until onCreate replaces it with the "mode" extra; it is passed to the fragment
	 * unchanged.
	 */
	private int mode = 1;
	/**
	 * Overwritten in onCreate by getStringExtra, which yields null when the extra is absent, so
	 * the fragment can receive a null "group_name".
	 */
	String group_name = "";

	void initData()
	{
		Bundle bundle = new Bundle();
		bundle.putInt("mode", mode);
		bundle.putInt("init_index", mInitedSelectIndex);
		bundle.putString("group_name", group_name);
		stickersFragment = new LibCollageStickersFragment();
		stickersFragment.setArguments(bundle);
		fragmentList.add(stickersFragment);

		material_pager.setAdapter(new MaterialPagerAdapter(getSupportFragmentManager(), fragmentList));

		// Only one page exists, so a start index of 1 or 2 is reset to 0 for the pager, while
		// mInitedSelectIndex keeps the original value.
		if(mCurSelectIndex >= fragmentList.size())
		{
			mCurSelectIndex = 0;
		}

		material_pager.setCurrentItem(mCurSelectIndex);

		material_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				mCurSelectIndex = position;
				initSelectView(mCurSelectIndex);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * Clears every label's selected state and hides all three indicators, then marks only the pair
	 * for index. A selected label picks up its color through the ColorStateList built in initView.
	 * An index outside 0 to 2 shows the stickers indicator without selecting a label or moving the
	 * pager.
	 */
	void initSelectView(int index)
	{
		stickers_select.setVisibility(View.GONE);
		blur_select.setVisibility(View.GONE);
		filter_select.setVisibility(View.GONE);

		sticker_txt.setSelected(false);
		filter_txt.setSelected(false);
		blur_txt.setSelected(false);

		switch (index) {
			case 0:
				sticker_txt.setSelected(true);
				stickers_select.setVisibility(View.VISIBLE);
				// Null on the first call, from initView, so only labels and indicators change
				// then.
				if (material_pager != null) {
					material_pager.setCurrentItem(index);
				}
				break;
			case 1:
				blur_txt.setSelected(true);
				blur_select.setVisibility(View.VISIBLE);
				if (material_pager != null) {
					material_pager.setCurrentItem(index);
				}
				break;
			case 2:
				filter_txt.setSelected(true);
				filter_select.setVisibility(View.VISIBLE);
				if (material_pager != null) {
					material_pager.setCurrentItem(index);
				}
				break;
			default:
				stickers_select.setVisibility(View.VISIBLE);
				break;
		}
	}

	void initView()
	{
		back = findViewById(R.id.material_back);
		back.setOnClickListener(this);
		setting = findViewById(R.id.material_setting);
		setting.setOnClickListener(this);
		filter_txt = findViewById(R.id.filter_txt);
		blur_txt = findViewById(R.id.blur_txt);
		sticker_txt =  findViewById(R.id.sticker_txt);

		// Colors pair with the state sets below by position: pressed, then selected, then the
		// default.
		int[] colors = new int[] {
				Color.parseColor("#da4254"),
				Color.parseColor("#da4254"),
				Color.parseColor("#333333")
		};
		// ColorStateList uses the first matching set. A pressed label therefore takes the first
		// color even when selected, and the empty set must stay last to catch every other state.
		int[][] states = new int[3][];
		//设置状态
		states[0] = new int[] {  android.R.attr.state_pressed, android.R.attr.state_enabled };
		states[1] = new int[] { android.R.attr.state_enabled, android.R.attr.state_selected };
		//默认状态
		states[2] = new int[] {};
		ColorStateList colorStateList = new ColorStateList(states,colors);
		sticker_txt.setTextColor(colorStateList);
		filter_txt.setTextColor(colorStateList);
		blur_txt.setTextColor(colorStateList);

		stickers_head = findViewById(R.id.stickers_head);
		stickers_head.setOnClickListener(this);
		blur_head = findViewById(R.id.blur_head);
		blur_head.setOnClickListener(this);
		filter_head = findViewById(R.id.filter_head);
		filter_head.setOnClickListener(this);

		stickers_select = findViewById(R.id.stickers_selected);
		blur_select = findViewById(R.id.blur_selected);
		filter_select = findViewById(R.id.filter_selected);

		// Runs before material_pager is found, so the pager itself is moved later by initData.
		initSelectView(mCurSelectIndex);

		material_pager = findViewById(R.id.material_pager);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK for request 272 is acted on. The "uniqid" extra is copied into a fresh
		// intent, so the caller receives just that value.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
				case 272:
					String unique_id = data.getStringExtra("uniqid");
					Intent intent = new Intent();
					intent.putExtra("uniqid", unique_id);
					setResult(RESULT_OK, intent);
					if(!isFinishing())
						finish();
					break;
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		// Every back path reports RESULT_OK with an empty intent; only the 272 path adds "uniqid".
		Intent resultIntent = new Intent();
		setResult(RESULT_OK, resultIntent);
		if(!isFinishing())
			finish();
		// finish has already been requested above; the superclass then runs its default back
		// handling.
		super.onBackPressed();
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.material_back)
		{
			onBackPressed();
		}
		else if (id == R.id.material_setting)
		{
			//进入素材设置
			Intent intent = new Intent(this, LibMaterialSetting.class);
			// The settings screen opens on the current tab, and it resets any index it has no page
			// for to 0.
			intent.putExtra("index", mCurSelectIndex);
			startActivity(intent);
		}
		else if (id == R.id.stickers_head)
		{
			mCurSelectIndex = 0;
			initSelectView(0);
		}
		else if (id == R.id.blur_head)
		{
			mCurSelectIndex = 1;
			initSelectView(1);
		}
		else if (id == R.id.filter_head)
		{
			mCurSelectIndex = 2;
			initSelectView(2);
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mContext = this;
		setContentView(R.layout.activity_material_lib);

		Intent intent = getIntent();
		mode = intent.getIntExtra("mode",1);
		mCurSelectIndex = intent.getIntExtra("index", 0);
		group_name = intent.getStringExtra("group_name");
		// Taken before clamping or any tap, so it records exactly what the caller asked for.
		mInitedSelectIndex = mCurSelectIndex;
		initView();
		initData();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// A held key sends repeat events; only the first one triggers the result and the close.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
