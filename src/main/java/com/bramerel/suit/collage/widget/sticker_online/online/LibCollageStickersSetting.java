/*
 * Lists the downloaded sticker groups in a drag-to-reorder list, ordered by the sort string kept
 * in CollageStickersManager. onAttach stores the context, and onCreateView finds the DragListView
 * and calls initData. The observer set up there reloads the groups, rebuilds the ordered list with
 * initSdOnLineData, and installs a new adapter and drag listener on every change. Dragging starts
 * only from a visible sort handle, and the adapter decides each exchange; when the view is
 * destroyed after the user changed something, the manager's refreshBarData is called.
 */
package com.bramerel.suit.collage.widget.sticker_online.online;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.bramerel.suit.collage.R;
import com.bramerel.suit.collage.view.DragListView;
import com.bramerel.suit.collage.widget.sticker_online.CollageStickersManager;
import com.bramerel.suit.collage.widget.sticker_online.scrollviewPager.CollageStickerGroupRes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LibCollageStickersSetting extends Fragment {

    private Context mContext = null;
    private List<CollageStickerGroupRes> groupsList;
    private DragListView content_list;
    private LibCollageStickersSettingAdapter mAdapter = null;
    /**
     * Groups with online status 2, reordered by nameList when the counts match; both lists are
     * handed to the adapter and rebuilt in place.
     */
    private List<CollageStickerGroupRes> sdOLList = new ArrayList<>();
    private List<String> nameList = new ArrayList<>();


    public void initData() {
       CollageStickersManager.getInstance(mContext).observe(this, new Observer<CollageStickersManager.StickerManagerData>() {
            @Override
            public void onChanged(@Nullable CollageStickersManager.StickerManagerData stickerManagerData) {
                // groupsList must be set before initSdOnLineData runs, because that method
                // iterates it.
                groupsList = CollageStickersManager.getInstance(mContext).getNetResList();
                initSdOnLineData();
                mAdapter = new LibCollageStickersSettingAdapter(mContext, sdOLList, nameList);
                content_list.setAdapter(mAdapter);
                content_list.setDragItemListener(new DragListView.SimpleAnimationDragItemListener() {
                    private Rect mFrame = new Rect();
                    private boolean mIsSelected;

                    @Override
                    public void beforeDrawingCache(View dragView) {
                        // Marks the view and its sort handle selected so the drag bitmap is drawn
                        // in the selected look; the earlier state is saved for afterDrawingCache.
                        try {
                            mIsSelected = dragView.isSelected();
                            View pager = dragView.findViewById(R.id.sort);
                            dragView.setSelected(true);
                            if (pager != null) {
                                pager.setSelected(true);
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public Bitmap afterDrawingCache(View dragView, Bitmap dragBitmap) {
                        try {
                            // Restores the view's saved selection and clears the handle's
                            // selection once the bitmap has been captured.
                            dragView.setSelected(mIsSelected);
                            View pager = dragView.findViewById(R.id.sort);
                            if (pager != null) {
                                pager.setSelected(false);
                            }
                        } catch (Exception e) {
                        }
                        return dragBitmap;
                    }

                    @Override
                    public boolean canDrag(View dragView, int x, int y) {
                        try {
                            View handle = dragView.findViewById(R.id.sort);
                            if (handle != null && handle.getVisibility() == View.VISIBLE) {
                                // Shifts the touch point by the item offsets from
                                // CollageStickerViewUtil before testing it against the handle's
                                // hit rectangle, so only a touch on a visible sort handle starts a
                                // drag.
                                x -= CollageStickerViewUtil.getX(dragView);
                                y -= CollageStickerViewUtil.getY(dragView);
                                handle.getHitRect(mFrame);
                                if (mFrame.contains(x, y)) {
                                    return true;
                                }
                            }
                        } catch (Exception e) {
                        }

                        return false;
                    }

                    @Override
                    public boolean canExchange(int positionA, int positionB) {
                        // The adapter's exchange result decides whether the two positions may
                        // swap.
                        return mAdapter.exchange(positionA, positionB);
                    }

                    @Override
                    public void onExchange(int positionA, int positionB, View viewA, View viewB) {
                        super.onExchange(positionA, positionB, viewA, viewB);
                    }

                    @Override
                    public void onRelease(int index, View view, int left, int top, int position) {
                        super.onRelease(index, view, left, top, position);
                    }

                    @Override
                    public void onAnimationEnded() {
                        super.onAnimationEnded();
                    }

                });

            }
        });
    }

    // 第一步，分别获取有序和无序列表，得到responser List
    // 第二步，把无序列表交换成有序的列表
    // ，纯粹字符串遍历 无序列表sdOLList上的item -> 有序列表上的item对应位置-》交换
    public void initSdOnLineData() {
        // Both lists are cleared first, so a missing or too-short sort string leaves the adapter
        // with empty lists.
        nameList.clear();
        sdOLList.clear();

        //获取有序列表 ->已知无序列表
        String tempStr = CollageStickersManager.getInstance(getContext()).getStickersSortString();
        if (tempStr == null || tempStr.isEmpty() || tempStr.length() < 2) {
            return;
        }
        //xx;xx;xx

        tempStr = (tempStr.substring(1, tempStr.length() - 1));
        boolean p = tempStr.contains(";");
        if (p) {
            for (String name : tempStr.split(";")) {//遍历有序列表
                nameList.add(name);
            }
        } else {
            nameList.add(tempStr);
        }
        for (int i = 0; i < groupsList.size(); i++) {//遍历未排序前的无序列表
            CollageStickerGroupRes response = groupsList.get(i);
            if (response.getOnline_status() == 2) {
                sdOLList.add(response);
            }
        }

        //开始遍历交换
        if (sdOLList.size() == nameList.size()) {
            // For each slot k, scans from k onward and swaps in the group whose uniqid matches
            // nameList[k]; uniqids [b, a] with names [a, b] swap at k=0, m=1 into [a, b]. With
            // unequal counts the groups keep the manager's order.
            for (int k = 0; k < nameList.size(); k++) {//遍历有序列表
                for (int m = k; m < sdOLList.size(); m++) {//遍历无序列表
                    CollageStickerGroupRes res = sdOLList.get(m);
                    if (nameList.get(k).equals(res.getUniqid())
                    ) {//找到有序列表对应名字 对应的位置
                        //在无序列表中 交换位置
                        Collections.swap(sdOLList, k, m);
                    }
                }
            }
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.collage_stickers_setting, container, false);
        content_list = (DragListView) root.findViewById(R.id.content_list);
        initData();
        return root;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // refreshBarData runs only when the adapter reports a user operation, so an untouched list
        // causes no refresh.
        if (mAdapter != null && mAdapter.isUserHasOp()) {
            CollageStickersManager.getInstance(getContext()).refreshBarData();
        }
        try {
            CollageStickersManager.getInstance(mContext).removeObserver(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
