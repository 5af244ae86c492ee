/*
 * Horizontal sticker picker: a ViewPager of sticker pages plus a tab strip of groups in a
 * RecyclerView, kept on the same position. The view is its own LifecycleOwner. Construction
 * inflates the layout, moves the lifecycle to STARTED and subscribes two observers to the
 * StickerManager singleton. The data observer rebuilds both adapters and restores the group
 * selection saved in ConfigStore. The update observer jumps to a page named in a message. dispose
 * must be called when the view is discarded, to move the lifecycle to DESTROYED, unsubscribe and
 * dispose both adapters. Sticker taps and the close button reach the host through
 * OnStickerItemClickListener.
 */
package com.miribex.sticker;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.miribex.photo.sticker.R;
import com.miribex.sticker.list.GroupRes;
import com.miribex.sticker.list.GroupViewAdapter;
import com.miribex.sticker.list.StickerPagerAdapter;
import com.miribex.sticker.material.LibMaterialsActivity;
import com.miribex.sticker.online.DownloadActivity;
import com.miribex.sticker.online.DownloadRewardActivity;
import com.miribex.sticker.online.StickerPagerItem;
import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.obvivex.sysresource.resource.WBRes;

import analytics.EventTracker;
import config.ConfigStore;
import config.DisplayUtils;

public class StickerBarView extends LinearLayout implements View.OnClickListener, LifecycleOwner {
	
	private LinearLayoutManager mLayoutManager;
	
	private ViewPager viewpager_1;
	private RecyclerView recyclerview_1;
	private StickerPagerAdapter mPagerAdapter;
	private GroupViewAdapter mGroupViewAdapter;

	private Context mContext;
    /**
     * A view is not a LifecycleOwner by default; this registry gives the StickerManager observe
     * calls an owner whose state only this view controls, through initData and dispose.
     */
    private LifecycleRegistry mLifecycleRegistry;
    
    public StickerBarView(Context context) {
        super(context);
        
        mLifecycleRegistry = new LifecycleRegistry(this);
        mContext = context;
        // Views are looked up before subscribing because both observers use viewpager_1,
        // recyclerview_1 and the adapters tied to them.
        initView();
        initData();
    }

    public void dispose() {
        // Moves the owner to DESTROYED before the explicit removals, so anything bound to this
        // owner's lifecycle stops too.
        mLifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);

		StickerManager.getInstance(mContext).removeObserver(this);
		StickerManager.getInstance(mContext).removeObserverBar(this);

		// The adapters are disposed and nulled, so after dispose the observers must not run again;
		// that is why they are removed first.
		if (mPagerAdapter != null) {
			mPagerAdapter.dispose();
			mPagerAdapter = null;
		}

		if (mGroupViewAdapter != null) {
			mGroupViewAdapter.dispose();
			mGroupViewAdapter = null;
		}
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

	public void initData(){
        mLifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
        StickerManager.getInstance(mContext).observe(this, mDataObserver);
        StickerManager.getInstance(mContext).observeBar(this, updateObserver);
    }

    /**
     * Runs on each data change: it reloads the group list, rebuilds both adapters, then restores
     * the selection. getLastSelected maps the saved uniqid to an index, which becomes showedPos,
     * the pager page and the selected tab.
     */
    Observer<StickerManager.StickerManagerData> mDataObserver = new Observer<StickerManager.StickerManagerData>() {
        @Override
        public void onChanged(@Nullable StickerManager.StickerManagerData stickerManagerData) {
            list_groups = StickerManager.getInstance(mContext).getBarResList();

            initDataOp();

            String selectedUniqid = ConfigStore.getString(mContext, "sticker_selected", "selected_uniqid");
            // With no saved uniqid nothing is restored, and the freshly set adapter stays on page
            // 0.
            if (TextUtils.isEmpty(selectedUniqid)){
            }else{
                int index = StickerManager.getInstance(mContext).getLastSelected(selectedUniqid);
                showedPos = index;
                viewpager_1.setCurrentItem(index);

                if((mLayoutManager !=null)&& (mLayoutManager != null)) {
                    // The strip fits about 5.5 tabs in the screen width minus 50dp, and the
                    // selected tab is placed 2.7 tab widths from the left edge. Example: 1080px
                    // wide at density 3 gives (1080 − 150) / 5.5 ≈ 169.1px per tab, and an offset
                    // of (int)456.5 = 456px.
                    float itemWidth = (DisplayUtils.getScreenWidth(mContext)- DisplayUtils.dip2px(mContext,50)) / 5.5f;
                    int factor = (int)(itemWidth*2.7f);
                    mLayoutManager.scrollToPositionWithOffset(index,factor);
                }
                mGroupViewAdapter.setSelectedPos(index);
            }
        }
    };

    /**
     * Jumps to the page given in a message. The message object's useCount is raised on each
     * delivery, so only its first delivery acts and repeats of the same object are ignored.
     */
    Observer<StickerManager.StickerManagerDataWithMsg> updateObserver = new Observer<StickerManager.StickerManagerDataWithMsg>() {
        @Override
        public void onChanged(@Nullable StickerManager.StickerManagerDataWithMsg stickerManagerDataWithMsg) {
            if(stickerManagerDataWithMsg ==null ) return;
            int index = stickerManagerDataWithMsg.what;
            // A what of -1 marks a message carrying no target page.
            if (index == -1){
                return;
            }
            ++stickerManagerDataWithMsg.useCount;
            if (stickerManagerDataWithMsg.useCount>1){
                return;
            }
            // When use_what is zero or less, the message's index is ignored and the last page
            // recorded in showedPos is restored instead.
            if(stickerManagerDataWithMsg.use_what<=0){ // fall back to the page shown last
                index = showedPos;
            }

            // The pager is refreshed before setCurrentItem so the target page is built from the
            // current data.
            mPagerAdapter.notifyDataSetChanged();
            viewpager_1.setCurrentItem(index);
            if(mLayoutManager !=null) {
                float itemWidth = (DisplayUtils.getScreenWidth(mContext)- DisplayUtils.dip2px(mContext,50)) / 5.5f;
                int factor = (int)(itemWidth*2.7f);
                mLayoutManager.scrollToPositionWithOffset(index,factor);
            }
            mGroupViewAdapter.setSelectedPos(index);
        }
    };
    
    private List<GroupRes> list_groups;
    /**
     * Kept so a rebuild can remove the previous listener; otherwise each data change would stack
     * another one onto the pager.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;
  
    /**
     * Rebuilds everything from list_groups, which must be set first. The pager gets one listener
     * entry per group, all the same mStickerBarListener.
     */
    void initDataOp() {
        mPageItemListenerArray.clear();
        for (int i = 0; i < list_groups.size(); i++) {
            mPageItemListenerArray.add(mStickerBarListener);
        }

        mPagerAdapter = new StickerPagerAdapter(mContext, list_groups) ;

        mPagerAdapter.setPageItemListenerArray(mPageItemListenerArray);
        viewpager_1.setAdapter(mPagerAdapter);
        // Keeps one page on each side of the current one alive, so only about three pages exist at
        // a time.
        viewpager_1.setOffscreenPageLimit(1);

        mGroupViewAdapter = new GroupViewAdapter(mContext, list_groups);
        recyclerview_1.setAdapter(mGroupViewAdapter);
        mLayoutManager = new LinearLayoutManager(mContext,RecyclerView.HORIZONTAL,false);
        recyclerview_1.setLayoutManager(mLayoutManager);
        // Without an item animator, changing the selected tab redraws it immediately instead of
        // running a change animation.
        recyclerview_1.setItemAnimator(null);

        if (mPageChangeListener != null) {
            viewpager_1.removeOnPageChangeListener(mPageChangeListener);
        }
        mPageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Ignores page events while the adapter is missing or empty, or if the position is
                // past the group list, which can happen during a rebuild.
                if ((mPagerAdapter != null ) && mPagerAdapter.isHaveData() && (list_groups!=null) && (position < list_groups.size())){
                    String uniqid = list_groups.get(position).getUniqid();

                    if (TextUtils.isEmpty(uniqid)){
                    }else {
                        // The uniqid saved here is what mDataObserver reads back to restore this
                        // page after the next data change.
                        ConfigStore.putString(mContext, "sticker_selected", "selected_uniqid", uniqid);
                    }

                    // Lets the host reset state on the tab strip each time a page is selected.
                    if(cleanLayoutState!=null){
                        cleanLayoutState.cleanLayoutState(recyclerview_1);
                    }
                    // showedPos changes only when the adapter's own position differs, so
                    // re-selecting the same page leaves it as is.
                    if(mPagerAdapter.getAdpter_pos()!= position){
                        mPagerAdapter.setAdpter_pos(position);
                        showedPos = position;
                    }
                    // The strip is re-centred only when the tab selection actually changes, which
                    // avoids a scroll on every page event.
                    if(mGroupViewAdapter.getSelectedPos()!= position){
                        mGroupViewAdapter.setSelectedPos(position);
                        if(mLayoutManager !=null) {
                            float itemWidth = (DisplayUtils.getScreenWidth(mContext)- DisplayUtils.dip2px(mContext,50)) / 5.5f;
                            int factor = (int)(itemWidth*2.7f);
                            mLayoutManager.scrollToPositionWithOffset(position,factor);
                        }
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageScrollStateChanged(int state) { }

        };
        viewpager_1.addOnPageChangeListener(mPageChangeListener);

        // A tab tap jumps to its page without animation. That jump fires onPageSelected above,
        // which saves the selection and updates the adapters.
        mGroupViewAdapter.setOnGroupItemClikListener(new GroupViewAdapter.onGroupItemClikListener() {
            @Override
            public void onClick(int pos) {
                if(pos < list_groups.size()) {
                    viewpager_1.setCurrentItem(pos,false);
                }
                if(mLayoutManager !=null) {
                    float itemWidth = (DisplayUtils.getScreenWidth(mContext)- DisplayUtils.dip2px(mContext,50)) / 5.5f;
                    int factor = (int)(itemWidth*2.7f);
                    mLayoutManager.scrollToPositionWithOffset(pos,factor);
                }
            }
        });
    }
    
    private FrameLayout more_stickers;
    private View vSure;

	public void initView(){
        LayoutInflater mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates with attachToRoot true, so the layout's views become children of this
        // LinearLayout and findViewById below can reach them.
        mInflater.inflate(R.layout.gs_view_stickers_bar, this, true);

        vSure = findViewById(R.id.bg_sure);
        vSure.setOnClickListener(this);
        
        viewpager_1 = findViewById(R.id.viewpager_1);

        recyclerview_1 = findViewById(R.id.recyclerview_1);

        more_stickers = findViewById(R.id.more_stickers);
        more_stickers.setOnClickListener(this);
    }

    /**
     * The bg_sure view asks the host to close the bar. The more_stickers view opens
     * LibMaterialsActivity with mode 1 and index 0.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bg_sure) {
            if (mListener != null) {
                mListener.onStickersClose();
            }
        } else if (id == R.id.more_stickers) {
            Intent intent = new Intent(mContext, LibMaterialsActivity.class);
            intent.putExtra("mode", 1);
            intent.putExtra("index", 0);
            mContext.startActivity(intent);
        }
    }

    ArrayList<StickerPagerItem.OnStickerBarItemListener> mPageItemListenerArray = new ArrayList<>();

	/**
	 * Shared by every pager page; item taps go to the host listener with the group name, and
	 * get-button taps open a download screen.
	 */
	StickerPagerItem.OnStickerBarItemListener mStickerBarListener = new StickerPagerItem.OnStickerBarItemListener() {

		@Override
		public void onItemClick(WBRes rs, int pos, String group_name) {
			if (mListener != null) {
				mListener.onStickerItemClicked(rs,pos, group_name);
			}
		}

		@Override
		public void onGetButtonClick(GroupRes gr) {
			// group_order is the group's index in the online list that the download screens read.
			int itemPos = StickerManager.getInstance(mContext).getNetResPos(gr);
			// Only a locked online group goes to the reward screen and logs a Video_sticker_click
			// event carrying the group name; every other group opens DownloadActivity. Both pass
			// the same group_order and a download_into flag of 1.
			if(gr.getIs_lock()>0 &&
					gr.getGroupType() == GroupRes.GroupType.ONLINE) {
				Intent intent = new Intent(mContext, DownloadRewardActivity.class);
				intent.putExtra("group_order", itemPos);
				intent.putExtra("download_into", 1);
				ActivityUtils.startActivity(intent);

				Map<String, String> map = new HashMap<>();
				map.put("click", gr.getGroup_name());
				EventTracker.logEvent("Video_sticker_click",map);
			}else{
				Intent intent = new Intent(mContext, DownloadActivity.class);
				intent.putExtra("group_order", itemPos);
				intent.putExtra("download_into", 1);
				ActivityUtils.startActivity(intent);
			}
		}
	};

	/**
	 * Page shown most recently; the update observer falls back to it when a message has no usable
	 * index.
	 */
	private int showedPos = 0;

	/**
	 * Optional hook invoked with the tab RecyclerView on each page selection; skipped when unset.
	 */
	private CleanLayoutState cleanLayoutState;

    public void setCleanLayoutState(CleanLayoutState clS){
  	  cleanLayoutState = clS;
    }
    
	public interface CleanLayoutState {
		void cleanLayoutState(View v);
	}

    /**
     * Host callbacks; every call site checks for null, so events are dropped while no listener is
     * set.
     */
    private OnStickerItemClickListener mListener;

    public void setOnStickerItemClickListener(OnStickerItemClickListener l) {
        mListener = l;
    }

    public interface OnStickerItemClickListener {
        void onStickerItemClicked(WBRes rs, int pos, String group_name);

        void onStickersClose();
    }

}
