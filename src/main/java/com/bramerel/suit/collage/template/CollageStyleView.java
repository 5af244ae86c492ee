/*
 * Hosts a horizontal two-row grid of template icons, inflated from a layout and backed by a
 * CollageStyleAdapter. Template-change callbacks from the adapter are forwarded to an outer
 * listener. When scrolling stops, the adapter position of the first child is saved to private
 * SharedPreferences. selectedLastItem highlights an item, scrolls to it, and then asks the layout
 * manager for a centered scroll that also carries the saved position. setTemplateData stores the
 * image count and replaces the adapter's list, which clears the selection.
 */
package com.bramerel.suit.collage.template;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.collage.R;

import java.util.List;

import config.DisplayUtils;

public class CollageStyleView extends FrameLayout {

    private RecyclerView recyclerView;
    private TemplateCenterLayoutManager  mLayoutManager;

    private Context mContext;

    private CollageStyleAdapter.OnTemplateChangedListener mListener;
    private CollageStyleAdapter mTemplateAdapter;

    private int mImageCount = 0;

    public CollageStyleView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CollageStyleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CollageStyleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.collage_template_list_layout,this,true);
        recyclerView = findViewById(R.id.template_list);
        mTemplateAdapter = new CollageStyleAdapter(mContext);
        // The adapter listener is set once and forwards to mListener, so the outer listener can be
        // set or replaced at any time after construction.
        mTemplateAdapter.setTemplateChangedListener(new CollageStyleAdapter.OnTemplateChangedListener() {
            @Override
            public void onTemplateChanged(int pos,String type) {
                if (mListener != null) {
                    mListener.onTemplateChanged(pos,type);
                }
            }
        });
        final int space = DisplayUtils.dpToPx(mContext, 15.0F);
        recyclerView.setAdapter(mTemplateAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Each item gets a right and top gap of 15 dp. With two rows filled column by
                // column, positions 0 and 1 form the first column, so only they also get a left
                // gap. For example, item 2 sits 15 dp to the right of item 0 and no more.
                int pos = parent.getChildAdapterPosition(view);
                outRect.right = space;
                outRect.top = space;
                if (pos == 0 || pos == 1) {
                    outRect.left = space;
                }
            }
        });
        // With horizontal orientation, the span count of 2 means two rows.
        mLayoutManager = new TemplateCenterLayoutManager(mContext,2,RecyclerView.HORIZONTAL,false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addOnScrollListener(new OnScrollListener());
    }

    public void destroyView() {
        // Removes the adapter so the list no longer binds or shows items.
        recyclerView.setAdapter(null);
    }

    private int getLastPosition() {
        SharedPreferences sp = getSharedPreferences();
        String key = getPositionKey(mImageCount);
        // Returns 0 when nothing has been saved yet.
        return sp.getInt(key,0);
    }

    private void setLastPosition(int pos) {
        SharedPreferences sp = getSharedPreferences();
        String key = getPositionKey(mImageCount);
        // apply writes the value in the background, without blocking the caller.
        sp.edit().putInt(key,pos).apply();
    }

    private String getPositionKey(int imageCount) {
        // Returns the same key for every imageCount, so all counts share one stored position.
        return "position";
    }

    private SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences("sp_template_position",Context.MODE_PRIVATE);
    }

    public void selectedLastItem(int pos) {
        // RecyclerView.smoothScrollToPosition delegates to the layout manager's three-argument
        // override. The later four-argument call starts another centered scroll to the same pos,
        // and startSmoothScroll replaces any scroller still running.
        mTemplateAdapter.selectedItem(pos);
        if (recyclerView != null && mTemplateAdapter != null) {
            if (pos >= 0 && pos < mTemplateAdapter.getItemCount()) {
                recyclerView.smoothScrollToPosition(pos);
            }

        }

        if (recyclerView != null && mLayoutManager != null) {
            int lastPos = getLastPosition();
            if (lastPos >= 0) {
                // The three-argument override never reads its state argument, so a fresh State
                // here has no effect on the scroll.
                mLayoutManager.smoothScrollToPosition(recyclerView,new RecyclerView.State(),lastPos,pos);
            }

        }
    }

    public void setTemplateChangedListener(CollageStyleAdapter.OnTemplateChangedListener listener) {
        mListener = listener;
    }

    public void setTemplateData(@NonNull List<String> data, int imageCount) {
        mImageCount = imageCount;
        mTemplateAdapter.updateData(data);
    }

    class OnScrollListener extends RecyclerView.OnScrollListener{
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Remember the first visible item once scrolling has stopped.
            if (newState == 0 && mLayoutManager != null) {
                // getChildAt(0) is the first attached child, which may be partly off screen;
                // getPosition maps it to its adapter position.
                View view = recyclerView.getChildAt(0);
                if (view != null) {
                    int position = mLayoutManager.getPosition(view);
                    setLastPosition(position);
                }
            }
        }
    }

}
