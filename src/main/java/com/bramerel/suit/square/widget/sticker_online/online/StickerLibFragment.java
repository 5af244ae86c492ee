/*
 * Hosts the sticker library grid and keeps it in step with StickerOnlineManager through two
 * lifecycle observers. Each groups emission recomputes title positions the same way
 * StickerLibAdapter does and finds the title of the group named in the arguments. It then either
 * asks the manager for a server sync once, showing a progress bar, or rebuilds the grid with a
 * fresh adapter and scrolls to that title. The selection observer maps a flat sticker index to its
 * grid position and refreshes that row. Taps open SquareOnlineStickerDownloadView, for a result or
 * directly depending on mode, and both observers are removed in onDestroyView.
 */
package com.bramerel.suit.square.widget.sticker_online.online;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bramerel.suit.square.R;
import com.bramerel.suit.square.widget.sticker_online.StickerOnlineManager;
import com.bramerel.suit.square.widget.sticker_online.scrollviewPager.SquareStickerGroupRes;

import config.DisplayUtils;

import java.util.List;

public class StickerLibFragment extends Fragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private Context context = null;
    private StickerLibAdapter adapter = null;
    private int mode = 1;//1 以结果方式打开，2 直接打开
    private int initIndex = 0;//初始定位信息
    private String groupName = "";//stickers group name
    private int targetPosition = -1;//需要定位的 stickers 位置
    private int screenWidth = 0;
    /**
     * Set when the first sync is requested, so later empty emissions do not request again.
     */
    private boolean loadRequested = false;

    /**
     * Same layout as in the adapter: entry i is the adapter position of group i's title.
     */
    int[] sectionOffsets;
    private List libraries;
    private List groups;

    /**
     * If several groups share the name, the last one wins. A null or empty groupName leaves
     * targetPosition at -1.
     */
    private void updateTargetPosition(int index, SquareStickerGroupRes item) {
        if (TextUtils.isEmpty(groupName)) return;
        if (groupName.equals(item.getName())) {
            targetPosition = sectionOffsets[index];
        }
    }

    void initData() {
        StickerOnlineManager.getInstance(context).observeGroups(this, new Observer<StickerOnlineManager.StickerData>() {
            @Override
            public void onChanged(StickerOnlineManager.StickerData sticker_data) {
                // Any exception in this handler is swallowed, and the grid stays as it was.
                try {
                    // groups and libraries are read fresh from the manager rather than from the
                    // emitted value.
                    groups = StickerOnlineManager.getInstance(context).getGroups();
                    if (groups != null) {
                        sectionOffsets = new int[groups.size()];
                        for (int i = 0; i < sectionOffsets.length; i++) {
                            if (i == 0) {
                                sectionOffsets[i] = 1;
                            } else {
                                sectionOffsets[i] = sectionOffsets[i - 1] + 1 + ((SquareStickerGroupRes) groups.get(i - 1)).getGroupresList().size();
                            }
                            updateTargetPosition(i, (SquareStickerGroupRes) groups.get(i));
                        }
                        libraries = StickerOnlineManager.getInstance(context).getAllResources();
                        if (libraries.size() <= 0) {
                            if (loadRequested == false) {
                                loadRequested = true;
                                progressBar.setVisibility(View.VISIBLE);
                                requestStickerData();
                            }
                        } else {
                            // Every non-empty emission rebuilds the layout manager and adapter. The
                            // decoration is added only once.
                            progressBar.setVisibility(View.GONE);
                            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                            recyclerView.setLayoutManager(staggeredGridLayoutManager);
                            adapter = new StickerLibAdapter(context, groups, libraries);
                            recyclerView.setAdapter(adapter);
                            // Without this check every rebuild would stack another decoration and
                            // widen the gaps.
                            if (recyclerView.getItemDecorationCount() == 0) {
                                recyclerView.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dip2px(context, 5.0F)));
                            }
                            // Scrolls to the matched group's title row.
                            if (targetPosition != -1) {
                                staggeredGridLayoutManager.scrollToPosition(targetPosition);
                            }
                            adapter.setOnItemClickListener(new StickerLibAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int pos) {
                                    // Mode 1 starts the screen through the activity with request
                                    // code 272, so the result goes to the activity's
                                    // onActivityResult. Mode 2 starts it without waiting for a
                                    // result, and any other mode does nothing. The extras carry
                                    // the libraries index and the initial page.
                                    if (mode == 1) {
                                        Intent intent = new Intent(context, SquareOnlineStickerDownloadView.class);
                                        intent.putExtra("group_order", pos);
                                        intent.putExtra("download_into", 2);
                                        intent.putExtra("init_page", initIndex);
                                        getActivity().startActivityForResult(intent, 272);
                                    } else if (mode == 2) {
                                        Intent intent = new Intent(context, SquareOnlineStickerDownloadView.class);
                                        intent.putExtra("group_order", pos);
                                        intent.putExtra("download_into", 3);
                                        intent.putExtra("init_page", initIndex);
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });
        StickerOnlineManager.getInstance(context).observeSelected(this, new Observer<StickerOnlineManager.StickerListState>() {
            @Override
            public void onChanged(StickerOnlineManager.StickerListState sticker_list_state) {
                if (sticker_list_state != null) {
                    int pos = sticker_list_state.position;
                    if (pos != -1) {
                        // Converts the flat index into an adapter position: 2 covers the banner
                        // and the first title, and each later title before the item adds one. With
                        // offsets [1, 5], pos 3 starts at 5, fails the first range check and
                        // becomes 6, the first sticker of group 1. pos 2 becomes 4 and stops at
                        // once.
                        int ss = pos + 2;
                        try {
                            if (ss > 2) {
                                for (int i = 1; i < sectionOffsets.length; i++) {
                                    if (sectionOffsets[i - 1] < ss && ss < sectionOffsets[i]) {
                                        break;
                                    } else {
                                        ss++;
                                    }
                                }
                            }
                            if (adapter != null) {
                                // Rebinds just that cell, which redraws its status icon.
                                adapter.notifyItemChanged(ss);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    void initView(View v) {
        progressBar = v.findViewById(R.id.to_online_progress);
        progressBar.setVisibility(View.GONE);
        recyclerView = v.findViewById(R.id.content_list);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.square_activity_stickers_lib, container, false);
        Bundle bundle = getArguments();
        // getArguments is used directly, so the fragment has to be created with arguments. mode
        // defaults to 1 and init_index to 0.
        this.mode = bundle.getInt("mode", 1);
        this.initIndex = bundle.getInt("init_index");
        this.groupName = bundle.getString("group_name");
        // context is the host activity and is set before initData, which uses it in every
        // observer.
        this.context = getActivity();
        screenWidth = DisplayUtils.getScreenWidth(this.context);
        initView(view);
        initData();
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Detaches both observers when the view goes away, so emissions no longer touch the
            // destroyed views.
            StickerOnlineManager.getInstance(context).removeGroupsObserver(this);
            StickerOnlineManager.getInstance(context).removeSelectedObserver(this);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // -1 for a view not yet laid out and 0 for the banner both get no spacing.
            int position = parent.getChildLayoutPosition(view);
            if (position < 1)
                return;
            // Every other cell gets spacing on all four sides, so neighbouring cells end up twice
            // the spacing apart.
            outRect.left = spacing;
            outRect.top = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
        }
    }

    public void requestStickerData() {
        // Only starts the sync. The grid fills when the groups observer later sees non-empty
        // resources.
        StickerOnlineManager.getInstance(context).syncWithServer(context);
    }
}
