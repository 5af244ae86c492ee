/*
 * A horizontal bar that lists the manager's buttons in a RecyclerView and forwards taps to one
 * listener. Its adapter works on BottomBarManager's live list, so hideButtonBar and showButtonBar
 * change that list through the manager and refresh only when it changed. An item decoration spaces
 * the items: 40 dp before each item, 20 dp before the first and 20 dp after the last.
 */
package com.bramerel.suit.collage.widget.bottombar;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.collage.R;
import com.bramerel.suit.collage.widget.frame.WrapContentLinearLayoutManager;

import java.util.List;

import config.DisplayUtils;

public class BottomBarView extends RelativeLayout {
    private BottomBarAdapter mBottomBarAdapter;

    public BottomBarView(Context context) {
        super(context);
        initView(context);
    }

    public BottomBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.collage_view_bottom_bar, this, true);
        // The same list object the manager edits, shared by every BottomBarView.
        List<BottomBarManager.ButtonBarBean> buttonBarBeanList = BottomBarManager.getInstance().getButtonBarList();
        RecyclerView rvView = (RecyclerView) findViewById(R.id.bottom_bar_list);
        rvView.setLayoutManager(new WrapContentLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        mBottomBarAdapter = new BottomBarAdapter(context, buttonBarBeanList);
        // Relays through mListener, so the outer listener can be set after construction; with none
        // set, taps are dropped.
        mBottomBarAdapter.setListener(new BottomBarAdapter.OnButtonBarListener() {
            @Override
            public void onButtonClick(BottomBarManager.ButtonBarEnum bne) {
                if (mListener != null) {
                    mListener.onButtonClick(bne);
                }
            }
        });
        rvView.setAdapter(mBottomBarAdapter);
        //设定间距
        rvView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Example with three items: left offsets 20, 40, 40 dp, and the third also gets 20
                // dp on the right.
                int space = DisplayUtils.dip2px(context, 40.0F);
                int space10 = DisplayUtils.dip2px(context, 20.0F);
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                outRect.left = space;
                if (position == 0) {
                    outRect.left = space10;
                }
                // Size is read from the live list at layout time, so after a hide the new last
                // item gets the right margin.
                if (position == buttonBarBeanList.size() - 1) {
                    outRect.right = space10;
                }
            }
        });
    }

    public void hideButtonBar(BottomBarManager.ButtonBarEnum bar) {
        if (BottomBarManager.getInstance().hideEditBar(bar)) {
            // Positions shift when a button is removed, so the whole data set is refreshed.
            mBottomBarAdapter.notifyDataSetChanged();
        }
    }

    public void showButtonBar(BottomBarManager.ButtonBarEnum bar) {
        if (BottomBarManager.getInstance().showEditBar(bar)) {
            mBottomBarAdapter.notifyDataSetChanged();
        }
    }

    private BottomBarAdapter.OnButtonBarListener mListener;

    public void setOnButtonBarListener(BottomBarAdapter.OnButtonBarListener l) {
        mListener = l;
    }
}
