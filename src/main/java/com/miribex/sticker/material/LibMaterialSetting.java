/*
 * Shows a full-screen settings screen whose tab header and pager stay in step: onCreate reads the
 * starting tab from the "index" extra, initView binds the header views, and initData fills the
 * pager and picks the tab. The current tab lives in mCurSelectIndex, which header clicks and pager
 * swipes both update before calling initSelectView to redraw the indicators. initView must run
 * before initData and initSelectView, since both dereference the views it looks up.
 */
package com.miribex.sticker.material;

import materialpager.MaterialPagerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.miribex.photo.sticker.R;
import com.miribex.sticker.online.LibStickersSetting;

import java.util.ArrayList;
import java.util.List;

public class LibMaterialSetting extends FragmentActivity implements View.OnClickListener{
    private Context mContext = null;
    private View back = null;

    private View stickers_head = null;
    private View blur_head = null;

    private View stickers_select = null;
    private View blur_select = null;
    private ViewPager material_pager = null;
    /**
     * Tab shown now, 0 for stickers and 1 for blur; it is set from the intent, from header clicks
     * and from page swipes.
     */
    private int mCurSelectIndex = 0;
    private List<Fragment> fragmentList = new ArrayList<>();
    private LibStickersSetting stickersFragment = null;

    private MaterialPagerAdapter mAdapter = null;

    void initView(){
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

    /**
     * Hides both indicators and then shows the one for index, so only one is visible; indexes 0
     * and 1 also move the pager, while any other value shows the sticker indicator and leaves the
     * pager where it is.
     */
    void initSelectView(int index){
        stickers_select.setVisibility(View.GONE);
        blur_select.setVisibility(View.GONE);
        switch (index){
            case 0:
            {
                stickers_select.setVisibility(View.VISIBLE);
                // Guards against being called before initView has found the pager.
                if (material_pager != null)
                    material_pager.setCurrentItem(index);
            }
            break;
            case 1:
            {
                blur_select.setVisibility(View.VISIBLE);
                if (material_pager != null)
                    material_pager.setCurrentItem(index);
            }
            break;
            default:{
                stickers_select.setVisibility(View.VISIBLE);
            }
            break;
        }
    }

    void initData(){
        stickersFragment = new LibStickersSetting();
        fragmentList.add(stickersFragment);

        mAdapter = new MaterialPagerAdapter(getSupportFragmentManager(),fragmentList);
        material_pager.setAdapter(mAdapter);

        // The pager holds a single page, so any stored tab of 1 or more falls back to 0; for
        // example an "index" extra of 1 becomes 0 here before the tabs are drawn.
        if (mCurSelectIndex >= fragmentList.size() )
            mCurSelectIndex = 0;

        initSelectView(mCurSelectIndex);
        material_pager.setCurrentItem(mCurSelectIndex);

        material_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the stored tab and the indicators in step when the user swipes between
                // pages.
                mCurSelectIndex = position;
                initSelectView(mCurSelectIndex);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.gs_activity_sticker_setting);
        mContext = this;

        Intent intent = getIntent();
        // A missing extra gives tab 0.
        mCurSelectIndex = intent.getIntExtra("index",0);

        initView();
        initData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Finishes only if the base back handling has not already started finishing the activity.
        if (!this.isFinishing()){
            this.finish();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back){
            onBackPressed();
        }else if (id == R.id.stickers_head){
            mCurSelectIndex = 0;
            initSelectView(mCurSelectIndex);
        }else if(id == R.id.blur_head){
            mCurSelectIndex = 1;
            initSelectView(mCurSelectIndex);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on the first back event of a press, so repeats from a held key do not call
        // onBackPressed again; the event is still passed to the base class afterwards.
        if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0)
        {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }
}
