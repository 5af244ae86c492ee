/*
 * A horizontal filter picker bar with a row of group tabs above a row of individual filters. Every
 * group's filters are flattened into one list, so filter positions are global indices across all
 * groups. The two RecyclerViews are cross-wired: tapping a tab scrolls the filter row, and
 * selecting a filter highlights its group tab. The confirm button, the restore-original button,
 * the mix seek bar and filter taps all report to one OnFilterChangeListener, shared with
 * FilterAdapter. Until setOnFilterChangeListener is called, taps only change the selection and
 * nothing is reported.
 */
package com.bramerel.suit.collage.widget.filters;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.collage.R;
import com.bramerel.suit.collage.widget.CenterLayoutManager;
import com.bramerel.suit.collage.widget.frame.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import config.DisplayUtils;

public class CollageViewFiltersBar extends RelativeLayout {

    private RecyclerView mGroupRecyclerView;

    FilterGroupAdapter mGroupAdapter;

    LinearLayoutManager mGroupLayoutManager = null;

    private RecyclerView mFilterRecyclerView;

    FilterAdapter mFilterAdapter;

    List<AdjustableFilterRes> mFilterList = null;

    private FilterGroupManager mGroupManager;
    private View mBtnFilterOk;

    private SeekBar mFilterSeekbar;

    private CenterLayoutManager mFilterLayoutManager;

    private FilterAdapter.OnFilterChangeListener mChangeListener;

    private Context mContext;

    private View mBtnRestoreOrigin;

    public CollageViewFiltersBar(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public CollageViewFiltersBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public CollageViewFiltersBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }


    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.collage_filters_bar, this, true);
        mGroupManager = new FilterGroupManager(mContext);

        // Groups are appended in order, so the first filter of group g sits at the sum of the
        // sizes of groups 0..g-1. For example, with group sizes 3 and 5, the second group occupies
        // indices 3 to 7. FilterGroupAdapter computes scroll targets with the same sum, so both
        // must keep this order.
        mFilterList = new ArrayList<>();
        for (int i = 0; i < mGroupManager.getCount(); i++) {
            List<AdjustableFilterRes> dataList = mGroupManager.getRes(i).getContentList();//得到每一种的数据
            mFilterList.addAll(dataList);
        }


        mBtnFilterOk = findViewById(R.id.filter_sure);
        mBtnFilterOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mChangeListener != null) {
                    mChangeListener.onFilterConfirmClick();
                }
            }
        });

        mGroupRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_1);
        mFilterRecyclerView = (RecyclerView) findViewById(R.id.filters_content);
        mBtnRestoreOrigin = findViewById(R.id.restore_origin);
        // Each adapter gets the other row's layout manager. The group adapter scrolls the filter
        // row on a tab tap, and the filter adapter scrolls the group row when a filter is picked.
        mFilterLayoutManager = new CenterLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mGroupLayoutManager = new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mGroupRecyclerView.setLayoutManager(mGroupLayoutManager);
        mGroupAdapter = new FilterGroupAdapter(mContext, mGroupManager, mFilterLayoutManager);
        mGroupRecyclerView.setAdapter(mGroupAdapter);
        mFilterRecyclerView.setLayoutManager(mFilterLayoutManager);
        // With no item animator, the notifyItemChanged calls made on each selection change redraw
        // items at once, without the default change fade.
        mFilterRecyclerView.setItemAnimator(null);
        mFilterAdapter = new FilterAdapter(mContext, mFilterList, mGroupManager, mGroupLayoutManager, mGroupAdapter);
        mFilterRecyclerView.setAdapter(mFilterAdapter);
        mFilterRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every item gets 2dp on each side, so neighbours sit 4dp apart. The first item's
                // left and the last item's right are doubled to 4dp, which makes the outer margins
                // match the inner gaps.
                int space = DisplayUtils.dpToPx(mContext, 2.0f);
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                outRect.left = space;
                outRect.right = space;

                if (position == 0) {
                    outRect.left = space * 2;
                }
                // This compares against the current item count, so after the list changes the
                // double margin follows whichever item is now last.
                if (position == mFilterAdapter.getItemCount() - 1) {

                    outRect.right = space * 2;
                }
            }
        });
        mBtnRestoreOrigin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the highlight happens only inside the listener check, so without a
                // listener this button changes nothing.
                if (mChangeListener != null) {
                    mChangeListener.onRestoreOrigin();
                    FilterAdapter fAdapter = mFilterAdapter;
                    if (fAdapter != null) {
                        fAdapter.setNoneSelect();
                    }
                }
            }
        });

        FrameLayout p_filter_seekbar = (FrameLayout) findViewById(R.id.p_filter_seekbar);
        mFilterSeekbar = (SeekBar) findViewById(R.id.filter_seekbar);
        // The seek bar stays hidden until a caller passes VISIBLE to setSeekBarVisible.
        mFilterSeekbar.setVisibility(GONE);
        mFilterSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The mix is reported only when the drag ends, so the listener gets one value per
                // gesture rather than every intermediate progress step.
                if (mChangeListener != null) {
                    mChangeListener.onMixValueChanged(seekBar.getProgress());
                }
            }
        });
        // The adapter needs this seek bar before any filter tap, because a tap moves the bar to
        // the tapped filter's stored mix.
        mFilterAdapter.setFilterSeekbar(mFilterSeekbar);
    }


    /**
     * The index is a global position in the flattened list; a value outside 0..size-1 throws from
     * List.get.
     */
    public AdjustableFilterRes getFilterByIndex(int index) {
        return mFilterList.get(index);
    }


    /**
     * The global filter position is first mapped to its group index, and that group's name is
     * returned.
     */
    public String getFilterGroupName(int pos) {
        int g_index = mGroupManager.getGroupIndexByFilterIndex(pos);
        return mGroupManager.getRes(g_index).getName();
    }


    public int getIndexOfGroup(int pos) {
        return mGroupManager.getIndexOfGroup(pos);
    }

    /**
     * The cast truncates toward zero, so 37.9 becomes progress 37.
     */
    public void setFilterMix(float mixValue) {
        mFilterSeekbar.setProgress((int) (mixValue));
    }

    /**
     * A negative pos clears the selection and scrolls both rows back to filter 0 and its group.
     * Any other pos selects that filter, scrolls it into view and highlights its group.
     */
    public void setFilterSelectedPos(int pos) {
        int groupPos = 0;
        if (pos >= 0) {
            mFilterAdapter.selectedItem(pos);
            groupPos = pos;
        } else {
            mFilterAdapter.setNoneSelect();
            groupPos = 0;
        }
        mFilterAdapter.setGroupPosition(groupPos);
        if (mFilterLayoutManager != null && mFilterRecyclerView != null) {
            mFilterRecyclerView.smoothScrollToPosition(groupPos);
            mFilterLayoutManager.scrollToPosition(groupPos);
        }
    }


    /**
     * The listener is kept here for the buttons and the seek bar, and in the adapter for filter
     * taps.
     */
    public void setOnFilterChangeListener(FilterAdapter.OnFilterChangeListener listener) {
        mChangeListener = listener;
        mFilterAdapter.setOnFilterChangeListener(listener);
    }

    public void setSeekBarVisible(int visible) {
        mFilterSeekbar.setVisibility(visible);
    }

}
