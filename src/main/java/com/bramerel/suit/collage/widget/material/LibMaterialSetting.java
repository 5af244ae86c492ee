/*
 * Full-screen activity that shows material-setting pages in a ViewPager. The pager currently holds
 * one LibCollageStickersSetting fragment, and header tabs mark the selected page with indicator
 * views. onCreate reads the starting page from the "index" extra, then calls initView before
 * initData, because initData uses the pager and indicator views that initView looks up. Tab clicks
 * and pager swipes both go through initSelectView, which keeps mCurSelectIndex, the indicators and
 * the pager in step. The back key, the back button and system back all end in onBackPressed, which
 * closes the activity.
 */
package com.bramerel.suit.collage.widget.material;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.bramerel.suit.collage.R;
import com.bramerel.suit.collage.widget.sticker_online.online.LibCollageStickersSetting;

import java.util.ArrayList;
import java.util.List;

public class LibMaterialSetting extends FragmentActivity implements View.OnClickListener {

    private Context mContext = null;
    private ViewPager material_pager = null;
    private View back;
    private View stickers_head;
    private View blur_head;

    private View stickers_select;
    private View blur_select;

    /**
     * Page to show. It is seeded from the intent in onCreate and clamped in initData.
     */
    private int mCurSelectIndex = 0;
    private List<Fragment> fragmentList = new ArrayList<>();
    private LibCollageStickersSetting stickersFragment = null;

    private MaterialSettingAdapter mAdapter = null;


    void initData() {
        stickersFragment = new LibCollageStickersSetting();
        fragmentList.add(stickersFragment);

        mAdapter = new MaterialSettingAdapter(getSupportFragmentManager(), fragmentList);

        material_pager.setAdapter(mAdapter);

        // With one fragment in the list, any requested index of 1 or more is reset to 0. For
        // example, an "index" extra of 1 for the blur tab becomes 0, so setCurrentItem never
        // targets a missing page.
        if (mCurSelectIndex >= fragmentList.size()) {
            mCurSelectIndex = 0;
        }

        initSelectView(mCurSelectIndex);

        material_pager.setCurrentItem(mCurSelectIndex);

        // Swipes take the same path as header taps, so the indicator follows the visible page.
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
     * Hides both indicators first so that only one is visible afterwards. Cases 0 and 1 also move
     * the pager, while any other index shows the stickers indicator without moving it.
     */
    void initSelectView(int index) {

        stickers_select.setVisibility(View.GONE);
        blur_select.setVisibility(View.GONE);

        switch (index) {
            case 0:
                stickers_select.setVisibility(View.VISIBLE);
                // Skips the page move if the pager has not been looked up yet.
                if (material_pager != null) {
                    material_pager.setCurrentItem(index);
                }
                break;
            case 1:
                blur_select.setVisibility(View.VISIBLE);
                if (material_pager != null) {
                    material_pager.setCurrentItem(index);
                }
                break;
            default:
                stickers_select.setVisibility(View.VISIBLE);
                break;
        }
    }

    void initView() {
        back = findViewById(R.id.back);
        back.setOnClickListener(this);

        stickers_head = findViewById(R.id.stickers_head);
        stickers_head.setOnClickListener(this);
        blur_head = findViewById(R.id.blur_head);
        blur_head.setOnClickListener(this);

        stickers_select = findViewById(R.id.stickers_selected);
        blur_select = findViewById(R.id.blur_selected);

        material_pager = findViewById(R.id.material_pager);
    }

    @Override
    public void onBackPressed() {
        // finish is called only if the superclass call has not already started finishing.
        super.onBackPressed();
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.stickers_head) {
            mCurSelectIndex = 0;
            initSelectView(0);
        } else if (id == R.id.blur_head) {
            mCurSelectIndex = 1;
            initSelectView(1);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The feature is requested before setContentView, since the window refuses feature
        // requests once content is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_material_setting);

        mContext = this;

        mCurSelectIndex = getIntent().getIntExtra("index", 0);

        // Views must be looked up before initData attaches the adapter and selects the start page.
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
        // Only the first event of a held back key is handled. Repeats, with a repeat count above
        // 0, fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
