/*
 * Screen for reordering and deleting downloaded sticker groups. onCreateView finds the drag list,
 * then initData registers an observer with the manager. Each change reloads the groups and the
 * saved order into two lists, builds a new adapter over them, and installs a drag listener. The
 * listener starts a drag only from a row's sort handle and reorders through the adapter.
 * onDestroyView resets manager positions if the adapter saw any swap or delete, then removes the
 * observer.
 */
package app.sticker.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.bramerel.suit.square.R;
import com.bramerel.suit.square.view.DragListView;
import com.bramerel.suit.square.widget.sticker_online.StickerOnlineManager;
import com.bramerel.suit.square.widget.sticker_online.scrollviewPager.SquareStickerGroupRes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StickerSettingFragment extends Fragment {

    /**
     * Assigned in onCreateView before initData, because the observer callback uses it.
     */
    private DragListView dragList;
    /**
     * Set in onAttach, which runs before onCreateView calls initData.
     */
    private Context context = null;
    private List groups;
    private StickerGroupAdapter adapter = null;

    /**
     * This list and selectedNames are handed to each new adapter. They are cleared and refilled on
     * every data change, so adapter edits land in them directly.
     */
    private List sortedGroups = new ArrayList();
    private List selectedNames = new ArrayList();


    public StickerSettingFragment() {
    }

    /**
     * Each notification replaces the adapter and drag listener. A later onDestroyView sees only
     * the newest adapter's dragging flag.
     */
    public void initData() {
        StickerOnlineManager.getInstance(context).observeGroups(this, new Observer() {
            public void onDataChanged(StickerOnlineManager.StickerData data) {
                groups =  StickerOnlineManager.getInstance(context).getAllResources();
                initSdOnLineData();
                adapter = new StickerGroupAdapter(context, sortedGroups, selectedNames);
                dragList.setAdapter(adapter);
                dragList.setDragItemListener(new DragListView.DragItemListener() {
                    // Reused across canDrag calls to avoid allocating a Rect on every touch check.
                    private Rect hitRect = new Rect();
                    // Holds the row's selection state from beforeDrawingCache so afterDrawingCache
                    // can put it back.
                    private boolean selected;
                    @Override
                    public void onDragStart() {
                        super.onDragStart();
                    }

                    @Override
                    public Bitmap afterDrawingCache(View mCurrentDragView, Bitmap bitmap) {
                        try {
                            mCurrentDragView.setSelected(selected);
                            View view = mCurrentDragView.findViewById(R.id.sort);
                            if (view != null) {
                                view.setSelected(false);
                            }
                        }catch (Exception ignored){
                        }
                        return bitmap;
                    }

                    @Override
                    public void beforeDrawingCache(View mCurrentDragView) {
                        try {
                            selected = mCurrentDragView.isSelected();
                            View view = mCurrentDragView.findViewById(R.id.sort);
                            mCurrentDragView.setSelected(true);
                            if (view != null) {
                                view.setSelected(true);
                            }
                        }catch (Exception ignored){
                        }
                    }

                    @Override
                    public boolean canDrag(View view, int x, int y) {
                        try {
                            View sortView = view.findViewById(R.id.sort);
                            if (sortView != null) {
                                if (sortView.getVisibility() == View.VISIBLE) {
                                    float viewX = ViewPositionUtil.getViewX(view);
                                    float viewY = ViewPositionUtil.getViewY(view);
                                    float fx = x - viewX;
                                    float fy = y - viewY;
                                    sortView.getHitRect(hitRect);
                                    int ix = (int) fx;
                                    int iy = (int) fy;
                                    boolean contains = hitRect.contains(ix, iy);
                                    if (contains) {
                                        return true;
                                    }
                                }
                            }
                        }catch (Exception ignored){
                        }
                        return false;
                    }

                    @Override
                    public boolean canExchange(int fromPosition, int toPosition) {
                        // The adapter performs the swap here, so the lists are already reordered
                        // when the exchange is allowed.
                        return adapter.swapItems(fromPosition, toPosition);
                    }

                    @Override
                    public void onExchange(int fromPosition, int toPosition, View dragView, View targetView) {
                        super.onExchange(fromPosition, toPosition, dragView, targetView);
                    }

                    @Override
                    public void onRelease(int fromPosition, View targetView, int x, int y, int fromLocation) {
                        super.onRelease(fromPosition, targetView, x, y, fromLocation);
                    }
                });
            }

            @Override
            public void onChanged(Object o) {
                // Raw Observer callback; it casts the value to StickerData and passes it on.
                onDataChanged((StickerOnlineManager.StickerData) o);
            }
        });
    }

    /**
     * Rebuilds both lists from the saved order and from the groups with online status 2. With no
     * saved order, or one shorter than two characters, both lists stay empty, so the adapter shows
     * no rows.
     */
    public void initSdOnLineData(){
        selectedNames.clear();
        sortedGroups.clear();
        String sortOrder = StickerOnlineManager.getInstance(getContext()).getSavedSortOrder();
        if (sortOrder != null && !sortOrder.isEmpty() && sortOrder.length() >= 2) {
            // Strips the outer separators, so ";a;b;" becomes "a;b".
            sortOrder = sortOrder.substring(1, sortOrder.length() -1);
            if (sortOrder.contains(";")){
                String[] split = sortOrder.split(";");
                for (int i = 0; i < split.length; i++) {
                    selectedNames.add( split[i]);
                }
            }else {
                // A single name has no separator left, so it is added whole.
                selectedNames.add(sortOrder);
            }
            for (int i = 0; i < groups.size(); i++) {
                SquareStickerGroupRes res = (SquareStickerGroupRes) groups.get(i);
                if(res.getOnline_status() == 2){
                    sortedGroups.add(res);
                }
            }
            // Reorders only when every group has exactly one name position, matching the
            // same-index edits the adapter makes on both lists.
            if (sortedGroups.size() == selectedNames.size()) {
                for (int i = 0; i < selectedNames.size(); i++) {
                    // The scan starts at i because the earlier positions are already placed. For
                    // example, names [b,a] and groups [a,b]: at i=0, b is found at j=1 and swapped
                    // in, giving [b,a].
                    for (int j = i; j < sortedGroups.size(); j++) {
                        SquareStickerGroupRes groupRes = (SquareStickerGroupRes)sortedGroups.get(j);
                        if (((String)selectedNames.get(i)).equals(groupRes.getUniqid())) {
                            Collections.swap(sortedGroups, i, j);
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.square_stickers_setting, container, false);
        dragList = (DragListView)view.findViewById(R.id.content_list);
        // Must follow the dragList assignment, because the observer installs the adapter on it.
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A reset happens only when the current adapter recorded a swap or delete.
        if (adapter != null) {
            if (adapter.isDragging()) {
                StickerOnlineManager.getInstance(getContext()).resetPosition();
            }
        }
        try {
            // Unregisters the observer keyed by this fragment. A failure is ignored so the view
            // can still be torn down.
            StickerOnlineManager.getInstance(context).removeGroupsObserver(this);
        }catch (Exception ignored){
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
