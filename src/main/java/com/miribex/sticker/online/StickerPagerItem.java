/*
 * One page of the sticker bar: a RecyclerView grid of a sticker group's items and, for online
 * groups, a download button, progress bar and percentage label. initData picks the layout by group
 * type: one column for ONLINE, five for ASSERT and four otherwise. It also attaches a
 * GridViewAdapter whose clicks go to OnStickerBarItemListener. A download tap on an unlocked
 * online group calls GroupRes.downloadRes, and its callbacks become Handler messages, so the views
 * change on the thread that built this view. On completion the group moves to the front of the
 * manager's sort string and becomes SDCARD. It is then rebuilt from its files in name order and
 * applied to the bar.
 */
package com.miribex.sticker.online;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miribex.photo.sticker.R;
import com.miribex.sticker.StickerConfig;
import com.miribex.sticker.StickerManager;
import com.miribex.sticker.list.GridViewAdapter;
import com.miribex.sticker.list.GroupRes;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.obvivex.sysresource.resource.WBRes;

import config.DisplayUtils;
import config.NetworkChecker;

public class StickerPagerItem extends FrameLayout {
    private RecyclerView mRecyclerView;
    private GroupRes mGroupRes;
    private GridViewAdapter gridViewAdapter;
    private Context mContext;
    private OnStickerBarItemListener mListener;

    private View new_item_download;
    private ProgressBar dowloadProgress;
    private TextView pager_item_download_progress;
    private TextView pager_item_download_tip;
    private View sticker_reward_tag;
    private int screenWidth = 0;

    public StickerPagerItem(Context context) {
        super(context);
        initView(context);
    }

    public StickerPagerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void dispose() {
        // Drops the adapter and the listener, so a later initData builds a new adapter.
        if (gridViewAdapter != null) {
            gridViewAdapter.dispose();
        }

        mListener = null;
        gridViewAdapter = null;
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and added by addView, so the root gets FrameLayout's default
        // params instead of any from XML.
        View view = layoutInflater.inflate(R.layout.gs_layout_sticker_pageview, null, false);
        mRecyclerView = view.findViewById(R.id.ry_item);

        new_item_download = view.findViewById(R.id.new_item_download);
        sticker_reward_tag = view.findViewById(R.id.sticker_reward_tag);

        dowloadProgress = view.findViewById(R.id.sticker_download_progress);
        pager_item_download_progress = view.findViewById(R.id.pager_item_download_progress);
        pager_item_download_tip = view.findViewById(R.id.pager_item_download_tip);

        addView(view);
        screenWidth = DisplayUtils.getScreenWidth(mContext);

        // With nested scrolling off, the grid does not share scroll with an enclosing scrolling
        // parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void initData(final GroupRes res) {
        mGroupRes = res;

        if (res.getGroupType() == GroupRes.GroupType.ONLINE) {
            GridLayoutManager manager = new GridLayoutManager(mContext, 1);
            mRecyclerView.setLayoutManager(manager);

            new_item_download.setVisibility(VISIBLE);
            dowloadProgress.setVisibility(GONE);
            pager_item_download_progress.setVisibility(GONE);
            // An is_lock above 0 shows the reward tag, and the button tap then goes to the
            // listener instead of downloading.
            if (res.getIs_lock() > 0) {
                sticker_reward_tag.setVisibility(VISIBLE);
            } else {
                sticker_reward_tag.setVisibility(GONE);
            }

            new_item_download.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // is_lock is read again at click time, so a change to this res after binding
                    // changes what the tap does.
                    if (res.getIs_lock() > 0) {
                        if (mListener != null) {
                            mListener.onGetButtonClick(res);
                        }
                    } else {
                        if (!NetworkChecker.isNetworkAvailable(mContext)) {
                            android.widget.Toast.makeText(mContext, "please open your network!", android.widget.Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The download starts first; the views switch to progress mode straight
                        // after, on the same thread.
                        downloadRes(res);
                        dowloadProgress.setVisibility(VISIBLE);
                        new_item_download.setVisibility(GONE);
                        pager_item_download_progress.setVisibility(VISIBLE);
                    }
                }
            });
        } else {
            pager_item_download_progress.setVisibility(GONE);
            new_item_download.setVisibility(GONE);
            dowloadProgress.setVisibility(GONE);



            // Non-online groups show only the grid, so every download view is hidden.
            GridLayoutManager manager = null;
            if (res.getGroupType() == GroupRes.GroupType.ASSERT) {
                manager = new GridLayoutManager(mContext, 5);
            } else {
                manager = new GridLayoutManager(mContext, 4);
            }
            mRecyclerView.setLayoutManager(manager);
        }

        // The adapter is built only on the first initData. A later call with another group keeps
        // the adapter built for the first one.
        if (gridViewAdapter == null) {
            gridViewAdapter = new GridViewAdapter(mContext, res);
            mRecyclerView.setAdapter(gridViewAdapter);
            gridViewAdapter.setOnGridViewItemClickListener(new GridViewAdapter.OnStickerItemClickListener() {
                @Override
                public void onClick(int position, WBRes sticker,String uniqid) {
                    if (mListener != null) {
                        mListener.onItemClick(sticker, position, uniqid);
                    }
                }

                @Override
                public void onlineDownload(GroupRes item, int pos) {
                    // Grid-level download taps share onGetButtonClick with the locked-group
                    // button.
                    if (mListener != null) {
                        mListener.onGetButtonClick(item);
                    }
                }
            });
        }

    }

    public void notifyData() {
        if (gridViewAdapter != null) {
            // Rebinds every item without changing the item count.
            gridViewAdapter.notifyItemRangeChanged(0, gridViewAdapter.getItemCount());
        }
    }

    /**
     * 下载
     */
    private void downloadRes(final GroupRes res) {
        res.downloadRes(mContext, new GroupRes.StickerDownloadListener() {
            @Override
            public void onProgressChange(int progress) {
                // Each download callback becomes a message for the handler: what 1 carries
                // progress in arg1, 2 carries the group in obj, and 3 signals failure.
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = progress;
                handler.sendMessage(msg);
            }

            @Override
            public void onDownloaded() {
                Message msg = new Message();
                msg.what = 2;
                msg.obj = res;
                handler.sendMessage(msg);
            }

            @Override
            public void onDownloadFail() {
                Message msg = new Message();
                msg.what = 3;
                handler.sendMessage(msg);
            }
        });

    }

    /**
     * Created with no looper argument, so messages are handled on the thread that constructed this
     * view.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    int progress = msg.arg1;
                    // 100 is shown as 99, so a full bar appears only after onAllDownloaded has
                    // rebuilt the group.
                    if (progress == 100) {
                        progress = 99;
                    }
                    dowloadProgress.setProgress(progress);
                    pager_item_download_progress.setText(progress + "%");
                    break;
                case 2:
                    onAllDownloaded((GroupRes) msg.obj);
                    break;
                case 3:
                    dowloadProgress.setVisibility(GONE);
                    pager_item_download_progress.setVisibility(GONE);
                    new_item_download.setVisibility(VISIBLE);
                    // Failure restores the download button with a new label; another tap starts a
                    // fresh download.
                    pager_item_download_tip.setText("Try Again");
                    break;
            }
        }
    };

    public void onAllDownloaded(GroupRes res) {
        try {
            StickerManager manager = StickerManager.getInstance(mContext);
            String sticker = manager.getStickersSortString();
            // The sort string is a ';'-separated list of uniqids, newest first. An empty string
            // becomes ";id;", and ";a;" becomes ";id;a;" because it already starts with ';'.
            if (sticker == null || sticker.length() == 0) {
                sticker = ";" + res.getUniqid() + ";";
            } else {
                sticker = ";" + res.getUniqid() + sticker;
            }
            manager.setStickersSortString(sticker);
            // Marks the group as downloaded and local, so initData no longer treats it as online.
            res.setOnline_status(2);
            res.setGroupType(GroupRes.GroupType.SDCARD);
            File root = new File(StickerConfig.initOnLineStickersPath(mContext) + "/" + res.getUniqid());
            if (root.exists() && root.isDirectory()) {
                File[] files = root.listFiles();
                // The listing is copied into a list so it can be sorted by file name, putting
                // "01.png" before "02.png".
                List<File> name_files = new ArrayList();
                for (File f : files) {
                    name_files.add(f);
                }
                Collections.sort(name_files, new Comparator<File>() {

                    @Override
                    public int compare(File o1, File o2) {
                        return o1.getName().compareTo(o2.getName());
                    }
                });
                res.getList_res().clear();
                // i is each file's sorted position and is passed as the item's index. files.length
                // equals the list size, because every entry was copied.
                for (int i = 0; i < files.length; i++) {
                    res.addRes(manager.initStickersItem(root.getName(), name_files.get(i).getAbsolutePath(), i, WBRes.LocationType.CACHE));
                }
            }

            // Moves the library to this group's position and shows the group in the bar by its
            // name.
            manager.updateLibPos(manager.getNetResPos(res));
            manager.applyStickerToBar(res.getGroup_name());
            // Progress is set to 100 and then back to 0 after hiding, so a later download starts
            // from an empty bar.
            dowloadProgress.setProgress(100);
            dowloadProgress.setVisibility(GONE);
            pager_item_download_progress.setVisibility(GONE);
            dowloadProgress.setProgress(0);
        }catch (Exception e){

        }
    }

    public void setOnStickerBarItemListener(OnStickerBarItemListener listener) {
        mListener = listener;
    }

    /**
     * The host gets sticker taps with position and group uniqid, plus taps on locked or online
     * groups that need fetching.
     */
    public interface OnStickerBarItemListener {
        void onItemClick(WBRes res, int position, String uniqid);

        void onGetButtonClick(GroupRes res);
    }
}
