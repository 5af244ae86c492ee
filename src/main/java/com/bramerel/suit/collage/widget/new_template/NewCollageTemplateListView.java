/*
 * FrameLayout wrapper that inflates a horizontal template list with two rows, owns its
 * NewCollageTemplateAdapter and forwards template taps to a listener set by the host.
 * setTemplateData reattaches the adapter and loads new names, and selectedLastItem highlights an
 * item and scrolls to it. When scrolling stops, the position of the first attached child is saved
 * to private SharedPreferences. selectedLastItem reads that saved position back to drive a second
 * scroll through TemplateCenterLayoutManager.
 */
package com.bramerel.suit.collage.widget.new_template;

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
import com.bramerel.suit.collage.template.TemplateCenterLayoutManager;

import java.util.List;

import config.DisplayUtils;

public class NewCollageTemplateListView extends FrameLayout {

    private Context mContext;
    private RecyclerView recyclerView;
    private NewCollageTemplateAdapter mTemplateAdapter;
    /**
     * Host listener. The adapter holds an inner forwarder installed in init that reads this field
     * at each tap, so the host can set or replace it at any time.
     */
    private NewCollageTemplateAdapter.OnTemplateChangedListener mListener;
    private TemplateCenterLayoutManager mLayoutManager;
    /**
     * Recorded by setTemplateData and passed to getPositionKey.
     */
    private int mImageCount = 0;

    public NewCollageTemplateListView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public NewCollageTemplateListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewCollageTemplateListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.collage_template_list_layout, this, true);
        recyclerView = findViewById(R.id.template_list);
        mTemplateAdapter = new NewCollageTemplateAdapter(mContext);
        mTemplateAdapter.setTemplateChangedListener(new NewCollageTemplateAdapter.OnTemplateChangedListener() {
            @Override
            public void onTemplateChanged(int pos, String nameId) {
                if (mListener != null) {
                    mListener.onTemplateChanged(pos, nameId);
                }
            }
        });

        // 15dp is converted to pixels once and reused for every item's gaps.
        final int space = DisplayUtils.dp2px(mContext, 15.0f);
        recyclerView.setAdapter(mTemplateAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every item gets the same right and top gap, and only positions 0 and 1 also get
                // a left gap.
                int position = parent.getChildAdapterPosition(view);
                int line = position % 2;
                outRect.right = space;
                outRect.top = space;
                if (position == 0 || position == 1) {
                    outRect.left = space;
                }
            }
        });
        mLayoutManager = new TemplateCenterLayoutManager(mContext, 2, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.addOnScrollListener(new OnScrollListener());
    }

    /**
     * Returns the same key for every image count, so a single saved position is shared.
     */
    private String getPositionKey(int imgCount) {
        return "position";
    }

    private SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences("sp_template_position", Context.MODE_PRIVATE);
    }

    private void setLastPosition(int lastPosition) {
        // 存储下当前滑动的位置
        getSharedPreferences().edit().putInt(getPositionKey(mImageCount), lastPosition).apply();
    }

    /**
     * Defaults to 0 when nothing has been saved yet.
     */
    private int getLastPosition() {
        return getSharedPreferences().getInt(getPositionKey(mImageCount), 0);
    }

    public void destroyView() {
        recyclerView.setAdapter(null);
    }

    /**
     * The highlight is updated first, even for an out-of-range index, and the list then scrolls to
     * the index only when it is in range. A second scroll then goes through the layout manager
     * with both the saved position and the index. The >= 0 check skips it only if a negative value
     * was saved.
     */
    public void selectedLastItem(int index) {
        mTemplateAdapter.selectedItem(index);
        if (recyclerView != null && mTemplateAdapter != null && (index >= 0  && index < mTemplateAdapter.getItemCount())) {
            recyclerView.smoothScrollToPosition(index);
        }
        if (recyclerView != null && mLayoutManager != null) {
            int lastPosition = getLastPosition();
            if (lastPosition >= 0) {
                mLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), lastPosition, index);
            }
        }
    }

    public void setTemplateChangedListener(NewCollageTemplateAdapter.OnTemplateChangedListener listener) {
        this.mListener = listener;
    }

    public void setTemplateData(@NonNull List<String> list, int imgCount) {
        setTemplateData(list, imgCount, null);
    }

    public void setTemplateData(@NonNull List<String> list, int imgCount, NewCollageTemplateAdapter.OnDataChangedListener listener) {
        this.mImageCount = imgCount;
        // Reattaches the adapter in case destroyView cleared it.
        recyclerView.setAdapter(mTemplateAdapter);
        mTemplateAdapter.updateData(list, listener);
    }

    class OnScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // The position is saved only once scrolling has fully stopped, not during drags or
            // settling.
            boolean stopScroll = newState == RecyclerView.SCROLL_STATE_IDLE;

            if (stopScroll) {
                if (mLayoutManager == null) {
                    return;
                }
                // getChildAt(0) is the first attached child, so the saved value is that item's
                // adapter position, not the highlighted one.
                View targetView = recyclerView.getChildAt(0);
                // With no children the list is empty, and nothing is saved.
                if (targetView == null) {
                    return;
                }
                int targetPos = mLayoutManager.getPosition(targetView);
                setLastPosition(targetPos);
            }
        }
    }
}
