/*
 * Horizontal toolbar of photo edit buttons. It inflates its layout, binds a PhotoEditBarAdapter to
 * the list owned by the shared PhotoEditBarManager, and relays button taps to the listener set on
 * this view. hideEditBar and showEditBar change that shared list through the manager, and they
 * refresh this view's adapter only when the manager reports a change.
 */
package com.bramerel.suit.collage.widget.toolbar;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.collage.R;
import com.bramerel.suit.collage.widget.frame.WrapContentLinearLayoutManager;

import java.util.List;

import config.DisplayUtils;

public class PhotoEditBarView extends RelativeLayout {
    private PhotoEditBarAdapter mEditBarAdapter;
    /**
     * Set after construction; taps made while it is null are dropped by the forwarding listener in
     * initView.
     */
    private PhotoEditBarAdapter.OnPhotoEditBarListener mListener;

    public PhotoEditBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PhotoEditBarView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.collage_view_photo_edit_bar,this,true);
        // This is the same list object the manager edits, so the adapter and the item decoration
        // below always read its current contents.
        List<PhotoEditBarManager.EditBarBean> editBarBeanList = PhotoEditBarManager.getInstance().getEditBarList();
        RecyclerView editBarRecyclerView = findViewById(R.id.edit_bar_list);
        editBarRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mEditBarAdapter = new PhotoEditBarAdapter(context, editBarBeanList);
        mEditBarAdapter.setListener(new PhotoEditBarAdapter.OnPhotoEditBarListener() {
            @Override
            public void onBarClick(PhotoEditBarManager.EditBarEnum name) {
                if (mListener != null) {
                    mListener.onBarClick(name);
                }

            }
        });
        editBarRecyclerView.setAdapter(mEditBarAdapter);
        editBarRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                // Each item gets a 30 dp gap on its left, except the first, which gets 10 dp; the
                // last item also gets 10 dp on its right. The last position is read from the live
                // list size, so it follows hides and shows.
                int margin = DisplayUtils.dp2px(context,30);
                int margin_start = DisplayUtils.dp2px(context, 10);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                int position = layoutParams.getViewLayoutPosition();
                outRect.left = margin;
                if (position == 0) {
                    outRect.left = margin_start;
                }
                if (position == editBarBeanList.size() - 1) {
                    outRect.right = margin_start;
                }
            }
        });

    }

    /**
     * Refreshes the whole bar with notifyDataSetChanged, since the manager returns only whether
     * something changed, not which position.
     */
    public void hideEditBar(PhotoEditBarManager.EditBarEnum name) {
        if (PhotoEditBarManager.getInstance().hideEditBar(name)) {
            mEditBarAdapter.notifyDataSetChanged();
        }
    }

    public void setOnPhotoEditBarListener(PhotoEditBarAdapter.OnPhotoEditBarListener listener) {
        mListener = listener;
    }

    public void showEditBar(PhotoEditBarManager.EditBarEnum name) {
        if (PhotoEditBarManager.getInstance().showEditBar(name)) {
            mEditBarAdapter.notifyDataSetChanged();

        }
    }
}
