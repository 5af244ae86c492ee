/*
 * Lists installed online sticker groups (online_status 2) in a drag list, ordered by the sort
 * string StickerManager keeps. Each data change re-reads the network list, rebuilds the ordered
 * list and the name list, and attaches a new LibStickersSettingAdapter. The adapter mutates these
 * same list objects when the user drags or deletes rows. When the view is destroyed,
 * StickerManager.refreshBarData runs if the current adapter saw a drag or delete, and the observer
 * is removed.
 */
package com.miribex.sticker.online;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.miribex.photo.sticker.R;
import com.miribex.sticker.StickerManager;
import com.bramerel.suit.square.view.DragListView;
import com.miribex.sticker.list.GroupRes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LibStickersSetting extends Fragment {

    private Context mContext = null;
    private DragListView content_list;
    private LibStickersSettingAdapter mAdapter = null;

    /**
     * Passed by reference to the adapter, which swaps and removes entries in place.
     */
    private List<GroupRes> sdOLList = new ArrayList<>();
    private List<GroupRes> groupsList;
    /**
     * Group uniqids parsed from the sort string, in the stored order.
     */
    private List<String> nameList = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bar data is refreshed only when the current adapter records a user edit. Each
        // notification builds a new adapter with the flag cleared, so edits made before a rebuild
        // are not counted.
        if (mAdapter != null && mAdapter.isUserHasOp()) {
            StickerManager.getInstance(getContext()).refreshBarData();
        }
        try {
            StickerManager.getInstance(mContext).removeObserver(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    Observer<StickerManager.StickerManagerData> mDataObserver = new Observer<StickerManager.StickerManagerData>() {

        @Override
        public void onChanged(StickerManager.StickerManagerData stickerManagerData) {
            groupsList = StickerManager.getInstance(mContext).getNetResList();

            initSdOnLineData();

            mAdapter = new LibStickersSettingAdapter(mContext, sdOLList, nameList);
            content_list.setAdapter(mAdapter);
        }

    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.gs_fragment_stickers_setting, container, false);

        content_list = (DragListView) view.findViewById(R.id.content_list);

        initData();

        return view;
    }

    public void initData() {
        StickerManager.getInstance(mContext).observe(this, mDataObserver);
    }

    /**
     * The sort string has the form ";a;b;", as written by the adapter. Stripping the first and
     * last characters and splitting on ';' turns ";a;b;" into [a, b]. A null string, or one
     * shorter than 2 characters, returns with both lists empty, so no rows are shown.
     */
    public void initSdOnLineData() {
        nameList.clear();
        sdOLList.clear();

        String order = StickerManager.getInstance(getContext()).getStickersSortString();
        if (order == null || order.isEmpty() || order.length() < 2) {
            return;
        }
        order = order.substring(1, order.length() - 1);
        if (order.contains(";")) {
            String[] arr = order.split(";");
            for (String one : arr) {
                nameList.add(one);
            }
        } else {
            nameList.add(order);
        }

        // Only groups with online_status 2 are kept, in network-list order.
        for (int i = 0; i < groupsList.size(); i++) {
            GroupRes groupRes = groupsList.get(i);
            if (groupRes.getOnline_status() == 2) {
                sdOLList.add(groupRes);
            }
        }

        // Only reorder when every stored name has a matching group
        if (sdOLList.size() == nameList.size()) {
            // For each stored name in turn, scans the not-yet-placed slots and swaps the group
            // with that uniqid into slot i. Names [b, a] over groups [a, b] swap slots 0 and 1,
            // giving [b, a].
            for (int i = 0; i < nameList.size(); i++) {
                for (int j = i; j < sdOLList.size(); j++) {
                    if (nameList.get(i).equals(sdOLList.get(j).getUniqid())) {
                        Collections.swap(sdOLList, i, j);
                    }
                }
            }
        }
    }


}
