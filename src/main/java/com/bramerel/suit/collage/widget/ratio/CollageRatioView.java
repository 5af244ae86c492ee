/*
 * Shows a horizontal strip of canvas-ratio icons and forwards taps on them to an outside listener.
 * Construction inflates the layout, attaches a CollageRatioAdapter built over the shared
 * CollageRatioManager list, and adds spacing and a scroll listener. When scrolling settles, the
 * adapter position of the first attached child is written to a private SharedPreferences file.
 * selectedItem highlights an item and later reads that saved position back to drive a smooth
 * scroll from it toward the requested one.
 */
package com.bramerel.suit.collage.widget.ratio;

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
import com.bramerel.suit.collage.widget.CenterLayoutManager;
import com.bramerel.suit.collage.widget.frame.WrapContentLinearLayoutManager;

import java.util.List;

import config.DisplayUtils;

public class CollageRatioView extends FrameLayout {
    private CollageRatioAdapter.CanvasRatioChangeListener mListener;

    private RecyclerView recyclerView ;
    private CollageRatioAdapter cropAdapter ;
    private CenterLayoutManager mLayoutManager;//中心对齐的LayoutManager
    private Context mContext;
    public CollageRatioView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CollageRatioView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CollageRatioView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Returns -1 when nothing has been saved yet. The value outlives this view because it is kept
     * in preferences.
     */
    private int getPosition(){
       return getSharedPreferences().getInt("position",-1);
    }

    private SharedPreferences getSharedPreferences(){
        return mContext.getSharedPreferences("sp_canvas_position",Context.MODE_PRIVATE);
    }

    private void init(Context context) {
        this.mContext =context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.collage_canvas_layout,this,true);

        CollageRatioManager sizeManager = CollageRatioManager.getInstance();
        List<CollageRatioManager.RatioBean> ratioBeans = sizeManager.getScaleSizeList();

         recyclerView = (RecyclerView)findViewById(R.id.scale_list);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
         cropAdapter  =new CollageRatioAdapter(context,ratioBeans);
        // Relays adapter clicks to whichever listener is set at click time, so setListener may be
        // called at any point after construction.
        cropAdapter.setListener(new CollageRatioAdapter.CanvasRatioChangeListener() {
            @Override
            public void onRatioChanged(int pos, CollageRatioManager.RatioBean item) {
                if(mListener!=null){
                    mListener.onRatioChanged(pos, item);
                }
            }
        });
        recyclerView.setAdapter(cropAdapter   );
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every item gets a 20dp left gap, and the first item's left gap and the last
                // item's right gap are widened to 30dp. With the 14 entries, position 0 gets left
                // 30dp, and position 13 gets left 20dp plus right 30dp.
                int middleDecoration = DisplayUtils.dp2px(mContext,20.0f);
                int borderDecoration = DisplayUtils.dp2px(mContext,30.0f);
                int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                outRect.left = middleDecoration;
                if (itemPosition == 0) {
                    outRect.left = borderDecoration;
                }
                if (itemPosition ==recyclerView.getLayoutManager().getItemCount() - 1) {
                    outRect.right = borderDecoration;
                }
            }
        });

        // This replaces the layout manager set above, so the CenterLayoutManager is the one the
        // list uses and the one the scroll listener queries.
        mLayoutManager = new CenterLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addOnScrollListener(new MOnScrollListener());
    }
    /**
     * The highlight is applied for any pos, including -1 to clear it, but the scroll is only done
     * for positions inside the list.
     */
    public void selectedItem(int pos){
        cropAdapter.selectedItem(pos);
        CollageRatioManager sizeManager = CollageRatioManager.getInstance();
        List<CollageRatioManager.RatioBean> ratioBeans = sizeManager.getScaleSizeList();
        if(pos >= 0&&pos<ratioBeans.size()){
            recyclerView.smoothScrollToPosition(pos);
        }
        // Runs only once a position has been saved. The saved start and the requested target are
        // both passed to the layout manager's own smoothScrollToPosition, after the plain smooth
        // scroll above.
        if (recyclerView != null && mLayoutManager != null) {
            int storePos = getPosition();
            if (storePos >= 0) {
                mLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(),storePos, pos);
            }
        }
    }
    public void setListener(CollageRatioAdapter.CanvasRatioChangeListener listener) {
        this.mListener = listener;

    }
    // Remembers the first visible item once scrolling stops.
    class MOnScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                if (mLayoutManager != null) {
                    // Child 0 is the first attached view, which may be only partly on screen; its
                    // adapter position comes from the layout manager.
                    View centerView = recyclerView.getChildAt(0);
                    if (centerView != null) {
                        int position = mLayoutManager.getPosition(centerView);
                        setPosition(position);
                    }
                }
            }
        }


    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * getPosition call made right after already sees the new value.
     */
    private void setPosition(int position){
        getSharedPreferences().edit().putInt("position",position).apply();
    }

}
