/*
 * Shows sticker groups in a two-column staggered grid that is rebuilt from StickerManager change
 * notifications. onCreateView reads the arguments and finds the views, then initData registers two
 * observers. mDataObserver either starts a network fetch when there are no network groups yet, or
 * builds the adapter and scrolls to a requested group. updataObserver refreshes single items.
 * Clicks on a group open a download or reward screen, chosen by the group's lock state, and the
 * mode decides how that screen is started. onDestroyView unregisters both observers.
 */
package com.miribex.sticker.online;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.miribex.photo.sticker.R;
import com.miribex.sticker.StickerManager;
import com.miribex.sticker.list.GroupRes;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.EventTracker;

import config.ConfigStore;
import config.DisplayUtils;

public class LibStickersFragment extends Fragment implements View.OnClickListener {



    /**
     * Request code used when the hosting activity starts a download screen in mode 1, so the
     * result is delivered to that activity.
     */
    public static final int DOWNLOAD_VIEW_APPLY = 0x0110;

    private Context mContext = null;
    private RecyclerView content_list;
    private LibStickersAdapter mLibStickersAdapter = null;
    private List<GroupRes> groups;
    private List<GroupRes> stickers;
    /**
     * Mode 1 starts download screens for a result with download_into 2. Mode 2 starts them plainly
     * with download_into 3. Any other value makes group clicks do nothing.
     */
    private int mode = 1;
    /**
     * Forwarded unchanged to the download screens as the init_page extra.
     */
    private int mInitedSelectIndex = 0;
    /**
     * Group name taken from the arguments. When it equals a group's name, that group's position
     * becomes the scroll target.
     */
    private String stickerJumpName = "";
    /**
     * -1 means no scroll target. Once it is set, it is never reset, so every grid rebuild scrolls
     * there again.
     */
    private int jumpPosition = -1;
    private int mScreenW = 0;
    /**
     * Set while a fetch is running so that repeated notifications start no second fetch. It is
     * cleared only on failure.
     */
    private boolean alreadyNet = false;
    private ProgressBar to_online_progress;
    /**
     * Grid position of each group, indexed like groups, used as a scroll target.
     */
    int[] positions;

    @Override
    public void onClick(View v) {

    }

    public interface onLineDataLoadListener {
        public void onLoaded();

        public void onLoadFail();
    }

    /**
     * Posts the sticker request. On success it records the request time, stores the raw response
     * string under gs_config/gs_stickerconfig, calls StickerManager.initData and only then
     * notifies the listener. On failure the IOException is dropped and only onLoadFail is called.
     */
    public void getOnlineData(final onLineDataLoadListener listener) {
        SgOkHttpClient.getInstance(mContext).asyncStickersPost(new SgOkHttpClient.ResponseListener() {

            @Override
            public void onResponseSuccess(String s) {
                //record the request time
                recordHaveRequestRec(mContext);
                ConfigStore.putString(mContext, "gs_config", "gs_stickerconfig", s);
                StickerManager.getInstance(mContext).initData();
                listener.onLoaded();
            }

            @Override
            public void onResponseFail(IOException e) {
                listener.onLoadFail();
            }

        });

    }

    /**
     * Stores the current epoch time in milliseconds as a decimal string.
     */
    private static void recordHaveRequestRec(Context mContext) {
        ConfigStore.putString(mContext, "rec_apps_onsticker", "last_time_dy", new Date().getTime() + "");
    }

    /**
     * Null or empty jump names are skipped by TextUtils.isEmpty. If several groups share the name,
     * the last one in loop order wins, because each match overwrites jumpPosition.
     */
    private void handleStickerJumpName(int position, GroupRes groupRes) {
        if (!TextUtils.isEmpty(stickerJumpName)) {
            if (stickerJumpName.equals(groupRes.getName())) {
                jumpPosition = positions[position];
            }
        }
    }

    Observer<StickerManager.StickerManagerData> mDataObserver = new Observer<StickerManager.StickerManagerData>() {

        @Override
        public void onChanged(StickerManager.StickerManagerData stickerManagerData) {

            groups = StickerManager.getInstance(mContext).getGroupResList();
            // Each position is the previous position plus the previous group's item count plus
            // one, starting at 1. For example, groups of 3 and 5 items give [1, 5, 11].
            positions = new int[groups.size()];
            for (int i = 0; i < positions.length; i++) {
                if (i == 0) {
                    positions[i] = 1;
                } else {
                    positions[i] = positions[i - 1] + groups.get(i - 1).getGroupresList().size() + 1;
                }
                // The jump name is checked inside the loop, so positions[i] must already be filled
                // before it is read.
                handleStickerJumpName(i, groups.get(i));
            }

            stickers = StickerManager.getInstance(mContext).getNetResList();

            // No network groups yet: only one fetch runs at a time per fragment instance, and
            // after a failure a later change notification may fetch again. The grid is only built
            // on a later change notification that finds groups.
            if (stickers.size() <= 0) {
                if (!alreadyNet) {
                    alreadyNet = true;
                    // The spinner stays visible until a failure hides it, or until a later
                    // notification with groups reaches the line that hides it.
                    to_online_progress.setVisibility(View.VISIBLE);
                    getOnlineData(new onLineDataLoadListener() {
                        @Override
                        public void onLoaded() {
                        }

                        @Override
                        public void onLoadFail() {
                            try {
                                // Posting to content_list runs the UI changes and the alreadyNet
                                // reset on that view's UI thread.
                                content_list.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        to_online_progress.setVisibility(View.GONE);
                                        alreadyNet = false;
                                        Toast.makeText(mContext, "Please check your network", Toast.LENGTH_LONG).show();
                                    }
                                });
                            } catch (Exception e) {
                            }
                        }
                    });
                }
                return;
            }
            to_online_progress.setVisibility(View.GONE);

            // A new layout manager and adapter are created on every qualifying notification. The
            // scroll state therefore starts fresh, and the jump target is applied afterwards.
            StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            content_list.setLayoutManager(gridLayoutManager);
            mLibStickersAdapter = new LibStickersAdapter(mContext, groups, stickers);
            content_list.setAdapter(mLibStickersAdapter);
            if (jumpPosition != -1) {
                gridLayoutManager.scrollToPosition(jumpPosition);
            }
            mLibStickersAdapter.setOnStickerGroupItemClickListener(new LibStickersAdapter.onStickerGroupItemClickListener() {
                @Override
                public void onItemClick(GroupRes group, int order) {
                    if (mode == 1) {
                        // A locked online group goes to DownloadRewardActivity and logs
                        // Video_sticker_click with the group name. The early return keeps the
                        // plain download screen from also opening.
                        if (group.getIs_lock() > 0 && group.getGroupType() == GroupRes.GroupType.ONLINE) {
                            Intent intent = new Intent(mContext, DownloadRewardActivity.class);
                            intent.putExtra("group_order", order);
                            intent.putExtra("download_into", 2);
                            intent.putExtra("init_page", mInitedSelectIndex);
                            // Started through the activity rather than the fragment, so
                            // DOWNLOAD_VIEW_APPLY results arrive in the activity's
                            // onActivityResult.
                            getActivity().startActivityForResult(intent, DOWNLOAD_VIEW_APPLY);
                            Map<String, String> m = new HashMap<>();
                            m.put("click", group.getGroup_name());
                            EventTracker.logEvent("Video_sticker_click", m);
                            return;
                        }
                        Intent intent = new Intent(mContext, DownloadActivity.class);
                        intent.putExtra("group_order", order);
                        intent.putExtra("download_into", 2);
                        intent.putExtra("init_page", mInitedSelectIndex);
                        getActivity().startActivityForResult(intent, DOWNLOAD_VIEW_APPLY);
                    } else if (mode == 2) {
                        if (group.getIs_lock() > 0 && group.getGroupType() == GroupRes.GroupType.ONLINE) {
                            Intent intent = new Intent(mContext, DownloadRewardActivity.class);
                            intent.putExtra("group_order", order);
                            intent.putExtra("download_into", 3);
                            intent.putExtra("init_page", mInitedSelectIndex);
                            startActivity(intent);
                            Map<String, String> m = new HashMap<>();
                            m.put("click", group.getGroup_name());
                            EventTracker.logEvent("Video_sticker_click", m);
                            return;
                        }
                        Intent intent = new Intent(mContext, DownloadActivity.class);
                        intent.putExtra("group_order", order);
                        intent.putExtra("download_into", 3);
                        intent.putExtra("init_page", mInitedSelectIndex);
                        startActivity(intent);
                    }
                }
            });
        }

    };

    Observer<StickerManager.StickerManagerDataWithMsg> updataObserver = new Observer<StickerManager.StickerManagerDataWithMsg>() {

        @Override
        public void onChanged(@Nullable StickerManager.StickerManagerDataWithMsg stickerManagerData) {
            // Ignores null payloads, what == -1, and notifications that arrive before the first
            // adapter is built.
            if (stickerManagerData != null && stickerManagerData.what != -1 && mLibStickersAdapter != null) {
                mLibStickersAdapter.refreshItem(stickerManagerData.what);
            }
        }

    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.gs_fragment_sticker, container, false);

        // Arguments must be present. A missing mode falls back to 1 and a missing init_index to 0.
        // A missing group_name yields null, which the jump check treats as no target.
        Bundle bundle = getArguments();
        mode = bundle.getInt("mode", 1);
        mInitedSelectIndex = bundle.getInt("init_index");
        stickerJumpName = bundle.getString("group_name");
        mContext = getContext();
        mScreenW = DisplayUtils.getScreenWidth(mContext);

        // initView must run first, because initData and both observers use content_list and the
        // progress bar.
        initView(view);
        initData();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Counterparts of the observe and observeLib calls in initData.
        StickerManager.getInstance(mContext).removeObserver(this);
        StickerManager.getInstance(mContext).removeObserverLib(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    void initData() {
        if (mContext != null && content_list != null) {
            // Runs once per onCreateView, so each new view hierarchy gets exactly one spacing
            // decoration.
            content_list.addItemDecoration(new SpacesItemDecoration(DisplayUtils.dip2px(mContext, 5.0f)));
        }
        StickerManager.getInstance(mContext).observe(this, mDataObserver);
        StickerManager.getInstance(mContext).observeLib(this, updataObserver);
    }

    void initView(View view) {
        to_online_progress = view.findViewById(R.id.to_online_progress);
        to_online_progress.setVisibility(View.GONE);
        content_list = (RecyclerView) view.findViewById(R.id.content_list);
    }

    /**
     * Gives every item at layout position 1 or later the same spacing on all four sides. The item
     * at position 0 gets no offsets.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildLayoutPosition(view) < 1) {
                return;
            }
            outRect.left = space;
            outRect.top = space;
            outRect.right = space;
            outRect.bottom = space;
        }
    }

}
