/*
 * Shows the sticker groups and their stickers in a two-column staggered grid and opens the
 * download screen for a tapped group. onCreateView reads mode, init_index and group_name from the
 * arguments, then initView finds the views and initData registers two observers on the shared
 * CollageStickersManager. The first observer rebuilds the adapter each time the manager data
 * changes, asks for online data once if no stickers are loaded yet, and scrolls to the group named
 * by group_name. The second observer redraws a single grid item, and onDestroyView unregisters
 * both observers.
 */
package com.bramerel.suit.collage.widget.sticker_online.online;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bramerel.suit.collage.R;
import com.bramerel.suit.collage.widget.sticker_online.CollageStickersManager;
import com.bramerel.suit.collage.widget.sticker_online.scrollviewPager.CollageStickerGroupRes;

import java.util.Date;
import java.util.List;

import org.obvivex.sysutillib.f.c_2;
import org.obvivex.sysutillib.f.d;

public class LibCollageStickersFragment extends Fragment implements  View.OnClickListener {

    private Context mContext = null;

    public static final int DOWNLOAD_VIEW_APPLY = 0x110;
    private LibCollageStickersAdapter mLibStickersAdapter = null;
    private int mode = 1;
    private int mInitedSelectIndex = 0;
    private String stickerJumpName = "";
    private int jumpPosition = -1;
    private int mScreenW = 0;
    /**
     * Grid position of each group's first item, filled in initData; it must be filled up to index
     * i before handleStickerJumpName(i, ...) reads it.
     */
    int[] positions;
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Layout position 0 gets no spacing; every later item gets the same space on all four
            // sides.
            if (parent.getChildLayoutPosition(view) >= 1) {
                outRect.left = space;
                outRect.top = space;
                outRect.right = space;
                outRect.bottom = space;
            }
        }
    }

    /**
     * Sets jumpPosition only on a name match and never resets it, so with duplicate names the last
     * matching group wins, and an empty or null name leaves it at -1.
     */
    private void handleStickerJumpName(int i, CollageStickerGroupRes res) {
        if (!TextUtils.isEmpty(stickerJumpName)) {
            if (stickerJumpName.equals(res.getName())) {
                jumpPosition = positions[i];
            }
        }
    }
    private RecyclerView content_list;
    private ProgressBar to_online_progress;
    private List<CollageStickerGroupRes> stickers;
    private List<CollageStickerGroupRes> groups;
    private boolean alreadyNet = false;

    public interface onLineDataLoadListener {
        void onLoaded();

        void onLoadFail();
    }


    private static void recordHaveRequestRec(Context mContext) {
        // Passes the current time in epoch milliseconds as a string, with the two fixed keys, to
        // c_2.b.
        c_2.b(mContext, "rec_apps_onsticker", "last_time_dy", new Date().getTime() + "");
    }


    public void getOnlineData() {
       CollageStickersManager.getInstance(mContext).getData(mContext);
    }

    void initData() {
        CollageStickersManager.getInstance(mContext).observe(this, new Observer<CollageStickersManager.StickerManagerData>() {
            @Override
            public void onChanged(@Nullable CollageStickersManager.StickerManagerData stickerManagerData) {
                try {
                    groups = CollageStickersManager.getInstance(mContext).getGroupResList();
                    if (groups != null) {
                        positions = new int[groups.size()];
                    } else {
                        return;
                    }
                    // Each group takes one slot plus one per entry in its list, after one leading
                    // slot; list sizes 3 and 2 give positions [1, 5].
                    for (int i = 0; i < positions.length; i++) {
                        if (i == 0) {
                            positions[i] = 1;
                        } else {
                            positions[i] = positions[i - 1] + 1 + groups.get(i - 1).getGroupresList().size();
                        }
                        CollageStickerGroupRes collageStickerGroup = groups.get(i);
                        handleStickerJumpName(i, collageStickerGroup);
                    }
                    stickers = CollageStickersManager.getInstance(mContext).getNetResList();
                    // With no stickers yet, the first call shows the progress bar and requests
                    // online data; alreadyNet stops repeat requests, and a later change with
                    // stickers loaded goes on to build the grid.
                    if (stickers.size() <= 0) {
                        if (!alreadyNet) {
                            alreadyNet = true;
                            to_online_progress.setVisibility(View.VISIBLE);
                            getOnlineData();
                        }
                        return;
                    }
                    to_online_progress.setVisibility(View.GONE);
                    // A new layout manager and adapter are built on every change, so the grid
                    // always shows the manager's current lists.
                    StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    content_list.setLayoutManager(layoutManager);
                    mLibStickersAdapter = new LibCollageStickersAdapter(mContext, groups, stickers);
                    content_list.setAdapter(mLibStickersAdapter);

                    // Decorations stack, so the spacing is added only once even though this
                    // callback runs many times.
                    if (content_list.getItemDecorationCount() == 0) {
                        content_list.addItemDecoration(new SpacesItemDecoration(d.a(mContext, 5)));
                    }
                    if (jumpPosition != -1) {
                        layoutManager.scrollToPosition(jumpPosition);
                    }

                    mLibStickersAdapter.setOnStickerGroupItemClickListener(new LibCollageStickersAdapter.onStickerGroupItemClickListener() {

                        @Override
                        public void onItemClick(int position) {

                            // Mode 1 starts the download view through the host activity with
                            // DOWNLOAD_VIEW_APPLY, so the result goes to the activity. Mode 2
                            // starts it without a result and with a different download_into value.
                            // Any other mode ignores the tap.
                            if (mode == 1) {
                                //跳转到下载页
                                Intent intent = new Intent(mContext, CollageOnlineStickerDownloadView.class);
                                intent.putExtra("group_order", position);
                                intent.putExtra("download_into", 2);
                                intent.putExtra("init_page", mInitedSelectIndex);
                                getActivity().startActivityForResult(intent, DOWNLOAD_VIEW_APPLY);
                            } else if (mode == 2) {
                                Intent intent = new Intent(mContext, CollageOnlineStickerDownloadView.class);
                                intent.putExtra("group_order", position);
                                intent.putExtra("download_into", 3);
                                intent.putExtra("init_page", mInitedSelectIndex);
                                startActivity(intent);

                            }
                        }

                    });
                } catch (Exception e) {
                }

            }
        });
       CollageStickersManager.getInstance(mContext).observeLib(this, new Observer<CollageStickersManager.StickerManagerDataWithMsg>() {
           @Override
           public void onChanged(@Nullable CollageStickersManager.StickerManagerDataWithMsg collageStickerGroupRes) {
               // A what of -1 is skipped; otherwise the item at what + 1 is redrawn, matching the
               // one-slot offset used for positions.
               if (collageStickerGroupRes != null && collageStickerGroupRes.what != -1) {
                   if (mLibStickersAdapter != null) {
                       mLibStickersAdapter.notifyItemChanged(collageStickerGroupRes.what + 1);
                   }
               }
           }
       });
    }

    void initView(View view) {
        to_online_progress = view.findViewById(R.id.to_online_progress);
        to_online_progress.setVisibility(View.GONE);
        content_list = view.findViewById(R.id.content_list);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_stickers_lib, container, false);
        Bundle bundle = getArguments();
        // getArguments must return non-null here; group_name may be absent, which
        // handleStickerJumpName treats as no jump.
        mode = bundle.getInt("mode", 1);
        mInitedSelectIndex = bundle.getInt("init_index");
        stickerJumpName = bundle.getString("group_name");
        // mContext must be set before initView and initData, since the observers are registered
        // through it.
        mContext = getActivity();
        mScreenW = d.e(mContext);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        try {
            // Removes the two observers registered in initData so they stop touching the destroyed
            // views.
            CollageStickersManager.getInstance(mContext).removeObserver(this);
            CollageStickersManager.getInstance(mContext).removeObserverLib(this);
        } catch (Exception e) {
        }

    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
