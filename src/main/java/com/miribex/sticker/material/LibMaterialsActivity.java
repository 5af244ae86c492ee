/*
 * Hosts the full-screen material manager: a header of sticker, blur and filter tabs above a
 * ViewPager holding one sticker fragment. onCreate reads mode, starting tab and group name from
 * the intent, initView binds the headers and their colors, and initData passes those values to the
 * fragment in a Bundle and fills the pager. mCurSelectIndex is the shared tab state that header
 * clicks and swipes update before initSelectView redraws the indicators. The activity ends with
 * RESULT_OK either on back or when a 0x110 result carries a "uniqid" up to its own caller.
 */
package com.miribex.sticker.material;

import materialpager.MaterialPagerAdapter;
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

import com.miribex.photo.sticker.R;
import com.miribex.sticker.online.LibStickersFragment;

import java.util.ArrayList;
import java.util.List;

public class LibMaterialsActivity extends FragmentActivity implements View.OnClickListener {
    private Context mContext = null;
    private View back = null;
    private View setting = null;
    private TextView sticker_txt;
    private TextView blur_txt;
    private TextView filter_txt;

    private View stickers_head = null;
    private View blur_head = null;
    private View filter_head = null;

    private View stickers_select = null;
    private View blur_select = null;
    private View filter_select = null;
    private ViewPager material_pager = null;
    private int mCurSelectIndex = 0;
    /**
     * Starting tab as read from the intent, kept unchanged so the fragment receives the requested
     * tab as "init_index" even when mCurSelectIndex is reset or later changed by clicks.
     */
    private int mInitedSelectIndex = 0;
    private List<Fragment> fragmentList = new ArrayList<>();
    private LibStickersFragment stickersFragment = null;


    /**
     * Passed to the fragment as "mode"; onCreate defaults it to 1 when the intent has no such
     * extra.
     */
    private int mode = 1;
    /**
     * Read with getStringExtra in onCreate, so it becomes null when the caller sets no
     * "group_name".
     */
    String group_name = "";

    void initView() {
        back = findViewById(R.id.material_back);
        back.setOnClickListener(this);

        setting = findViewById(R.id.material_setting);
        setting.setOnClickListener(this);

        filter_txt = findViewById(R.id.filter_txt);
        blur_txt = findViewById(R.id.blur_txt);
        sticker_txt = findViewById(R.id.sticker_txt);

        // Matched by position to the states below: the first two states share #da4254 and
        // everything else gets #333333.
        int[] colors = new int[]{Color.parseColor("#da4254"), Color.parseColor("#da4254"), Color.parseColor("#333333")};
        int[][] states = new int[3][];
        states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_selected};
        // An empty state set matches any view, and ColorStateList uses the first entry that
        // matches, so this fallback must stay last.
        states[2] = new int[]{};
        ColorStateList colorList = new ColorStateList(states, colors);
        sticker_txt.setTextColor(colorList);
        filter_txt.setTextColor(colorList);
        blur_txt.setTextColor(colorList);

        stickers_head = findViewById(R.id.stickers_head);
        stickers_head.setOnClickListener(this);

        blur_head = findViewById(R.id.blur_head);
        blur_head.setOnClickListener(this);

        filter_head = findViewById(R.id.filter_head);
        filter_head.setOnClickListener(this);

        stickers_select = findViewById(R.id.stickers_selected);
        blur_select = findViewById(R.id.blur_selected);
        filter_select = findViewById(R.id.filter_selected);

        // Runs before the pager is looked up, so the pager guard in initSelectView skips
        // setCurrentItem here and only the header is drawn.
        initSelectView(mCurSelectIndex);
        material_pager = findViewById(R.id.material_pager);

    }

    /**
     * Clears all three indicators and text selections, then highlights the tab for index: 0 is
     * stickers, 1 blur, 2 filter; any other value shows only the sticker indicator, with no text
     * selected and no pager move.
     */
    void initSelectView(int index) {
        stickers_select.setVisibility(View.GONE);
        blur_select.setVisibility(View.GONE);
        filter_select.setVisibility(View.GONE);
        // The selected flag is what switches the text to the selected color from the
        // ColorStateList built in initView.
        sticker_txt.setSelected(false);
        filter_txt.setSelected(false);
        blur_txt.setSelected(false);

        switch (index) {
            case 0: {
                sticker_txt.setSelected(true);
                stickers_select.setVisibility(View.VISIBLE);
                if (material_pager != null)
                    material_pager.setCurrentItem(index);
            }
            break;
            case 2: {
                filter_txt.setSelected(true);
                filter_select.setVisibility(View.VISIBLE);
                if (material_pager != null)
                    material_pager.setCurrentItem(index);
            }
            break;
            case 1: {
                blur_txt.setSelected(true);
                blur_select.setVisibility(View.VISIBLE);
                if (material_pager != null)
                    material_pager.setCurrentItem(index);
            }
            break;
            default: {
                stickers_select.setVisibility(View.VISIBLE);
            }
            break;
        }
    }

    void initData() {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", mode);
        // Uses the unclamped starting tab, since the clamp on mCurSelectIndex happens only after
        // the fragment is built.
        bundle.putInt("init_index", mInitedSelectIndex);
        bundle.putString("group_name", group_name);

        stickersFragment = new LibStickersFragment();
        stickersFragment.setArguments(bundle);
        fragmentList.add(stickersFragment);

        material_pager.setAdapter(new MaterialPagerAdapter(getSupportFragmentManager(), fragmentList));
        // With a single page, any tab of 1 or more is reset to 0; for example a requested filter
        // tab (2) shows page 0, while "init_index" still tells the fragment 2.
        if (mCurSelectIndex >= fragmentList.size())
            mCurSelectIndex = 0;
        material_pager.setCurrentItem(mCurSelectIndex);
        material_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful result under request code 0x110 is handled; its "uniqid" extra is
        // copied into a new result intent for this activity's caller before finishing.
        if (resultCode == RESULT_OK && requestCode == 0x110) {
            String uniqid = intent.getStringExtra("uniqid");
            Intent data = new Intent();
            data.putExtra("uniqid", uniqid);
            setResult(RESULT_OK, data);
            if (!isFinishing())
                this.finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView below, as window features cannot be requested once
        // content is set.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mContext = this;
        setContentView(R.layout.gs_activity_sticker_manager);

        Intent intent = getIntent();
        mode = intent.getIntExtra("mode", 1);
        mCurSelectIndex = intent.getIntExtra("index", 0);
        group_name = intent.getStringExtra("group_name");
        // Snapshot taken before initData may reset mCurSelectIndex.
        mInitedSelectIndex = mCurSelectIndex;
        initView();
        initData();
    }

    @Override
    public void onBackPressed() {
        // Sets RESULT_OK with an empty intent before finishing, because a result set after finish
        // would not reach the caller.
        Intent data = new Intent();
        setResult(RESULT_OK, data);
        if (!this.isFinishing()) {
            this.finish();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.material_back) {
            onBackPressed();
        } else if (id == R.id.material_setting) {
            // Opens the settings screen on the same tab through the "index" extra that
            // LibMaterialSetting reads in onCreate.
            Intent intent = new Intent(this, LibMaterialSetting.class);
            intent.putExtra("index", mCurSelectIndex);
            startActivity(intent);
        } else if (id == R.id.stickers_head) {
            mCurSelectIndex = 0;
            initSelectView(mCurSelectIndex);
        } else if (id == R.id.blur_head) {
            mCurSelectIndex = 1;
            initSelectView(mCurSelectIndex);
        } else if (id == R.id.filter_head) {
            mCurSelectIndex = 2;
            initSelectView(mCurSelectIndex);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only asks the runtime for a collection once the activity is torn down; the runtime may
        // ignore the request.
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            // Returning true consumes the first back press, so the base class does not handle it
            // again after onBackPressed has already finished the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
