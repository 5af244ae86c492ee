/*
 * Shows frame groups as pages, each holding a four-column grid of frame thumbnails, and turns a
 * thumbnail tap into either a selection callback or a zip download followed by that callback. The
 * outer adapter binds one page per group and builds a fresh FrameItemAdapter for it on every bind,
 * so per-page state lasts only until that page is rebound. Selection across pages rests on three
 * shared values: curShowItem (the page index reported through the setters), the outer selectedPos
 * (the page that last took a tap) and selectedFrameId, a "uniqid_pos" key matched against each
 * thumbnail's key at bind time. Results, progress and retry taps go out through one
 * FrameGroupListener, which may stay unset because every call checks it for null.
 */
package com.bramerel.suit.square.widget.online_frame.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bramerel.suit.square.R;
import com.bramerel.suit.square.widget.WrapContentGridLayoutManager;
import com.bramerel.suit.square.widget.online_frame.SquareFrameRes;
import com.bramerel.suit.square.widget.online_frame.SquareOnlineGroupFrameRes;

import java.io.File;
import java.util.List;
import java.util.Locale;

import app.frame.FileDownloadTask;
import app.frame.SquareFrameManager;
import util.FrameEventLogger;
import util.NetworkUtil;
import util.ThreadPools;
import config.DisplayUtils;

public class FrameGroupAdapter extends RecyclerView.Adapter {
    private int screenWidth = 0;

    private FrameGroupListener listener;

    /**
     * Set in the constructor: with a 1080 px screen and dip2px(10) giving 30, itemWidth is (1080 -
     * 60) / 4 = 255, and itemHeight copies it, so four square cells fill the width left after
     * padding on both sides.
     */
    int itemWidth = 0;
    int itemHeight = 0;
    int horizontalPadding;

    Context context;
    /**
     * Raw list; each element is cast to SquareOnlineGroupFrameRes only when its page is bound.
     */
    List groups;
    private int curShowItem = 0;
    /**
     * Page index that last took a thumbnail tap, -1 until the first tap; compared with curShowItem
     * to decide which page to rebind.
     */
    private int selectedPos = -1;
    /**
     * Holds uniqid + "_" + position of the chosen thumbnail; onNoneFrameSel stores "none", which
     * matches no key because every key contains an underscore.
     */
    private String selectedFrameId;

    @Override
    public int getItemCount() {
        return groups != null ? groups.size() : 0;
    }

    public FrameGroupAdapter(Context context, List groups) {
        this.context = context;
        this.groups = groups;
        screenWidth = DisplayUtils.getScreenWidth(context);
        horizontalPadding = DisplayUtils.dip2px(context, 10.0F);
        itemWidth = (screenWidth - (horizontalPadding * 2)) / 4;
        itemHeight = itemWidth;

    }

    /**
     * A failed cast or an out-of-range position is caught here, leaving the holder showing
     * whatever it was last bound to.
     */
    public void bindGroup(GroupViewHolder holder, int pos) {
        try {
            holder.bindFrames((SquareOnlineGroupFrameRes) groups.get(pos));
        } catch (Exception e) {

        }
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupViewHolder(LayoutInflater.from(context).inflate(R.layout.square_item_online_frame_content, parent, false));
    }

    public void setListener(FrameGroupListener l) {
        this.listener = l;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindGroup((GroupViewHolder) holder, position);
    }

    /**
     * One page: the inner grid plus loading, load-fail and retry views laid over it.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder {

        RecyclerView rvFrames;
        private View loadFailView;
        private View loadingView;
        private View retryView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            rvFrames = itemView.findViewById(R.id.ry);
            rvFrames.setVisibility(View.VISIBLE);
            WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(context, 4);
            rvFrames.setLayoutManager(layoutManager);
            ViewGroup.LayoutParams layoutParams = rvFrames.getLayoutParams();
            // The grid width equals four cells of itemWidth; its height is fixed at 190 dp
            // whatever the row count.
            layoutParams.width = screenWidth - (horizontalPadding * 2);
            layoutParams.height = DisplayUtils.dip2px(context, 190.0F);
            loadFailView = itemView.findViewById(R.id.tag_loading_fail);
            loadFailView.setVisibility(View.GONE);
            loadingView = itemView.findViewById(R.id.tag_loading);
            retryView = itemView.findViewById(R.id.try_request);
            retryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Without a network the tap does nothing; with one it swaps the fail view
                        // for the loading view and asks the listener to load the groups again.
                        if (NetworkUtil.isNetworkAvailable(context)) {
                            FrameEventLogger.logFrameOnline("nointernet_tryagain");
                            loadFailView.setVisibility(View.GONE);
                            loadingView.setVisibility(View.VISIBLE);
                            if (listener != null) {
                                listener.onLoadFailClick();
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }

        /**
         * A new FrameItemAdapter is built on each bind, so its selectedPos restarts at -1 and the
         * highlight is restored only through selectedFrameId.
         */
        public void bindFrames(SquareOnlineGroupFrameRes group) {
            if (group != null) {
                try {
                    FrameItemAdapter frameItemAdapter = new FrameItemAdapter(group);
                    rvFrames.setAdapter(frameItemAdapter);
                    if (frameItemAdapter.getItemCount() > 0) {
                        loadingView.setVisibility(View.GONE);
                        loadFailView.setVisibility(View.GONE);
                    } else {
                        // An empty group shows the loading view while SquareFrameManager reports
                        // it has not finished loading, and the fail view with retry once loading
                        // is done and the group is still empty.
                        if (!SquareFrameManager.getInstance(context).isLoaded()) {
                            loadingView.setVisibility(View.VISIBLE);
                            loadFailView.setVisibility(View.GONE);
                        } else {
                            loadingView.setVisibility(View.GONE);
                            loadFailView.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                }
            }

        }

    }

    /**
     * Binds the thumbnails of one group and handles their taps and downloads, reporting through
     * the outer listener.
     */
    public class FrameItemAdapter extends RecyclerView.Adapter {

        SquareOnlineGroupFrameRes group;
        /**
         * Position last tapped within this group; it shadows the outer selectedPos, and the
         * download callback reads this one.
         */
        private int selectedPos = -1;

        @Override
        public int getItemCount() {
            // The count comes from getData_num, not from a list length; for the local group
            // bindData indexes getFrameBorderResList by these positions, so a shorter list throws
            // inside bindData's catch and leaves that cell unfilled.
            return group != null ? group.getData_num() : 0;
        }

        public FrameItemAdapter(SquareOnlineGroupFrameRes group) {
            this.group = group;
        }

        public void bindFrame(FrameItemViewHolder viewHolder, int pos) {
            viewHolder.bindData(group, pos);
        }

        @Override
        public FrameItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FrameItemViewHolder(LayoutInflater.from(context).inflate(R.layout.square_item_frame_content_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindFrame((FrameItemViewHolder) holder, position);
        }

        class FrameItemViewHolder extends RecyclerView.ViewHolder {


            ImageView ivFrame, ivDownloadTag, ivAdjustTag;
            private String frameKey;

            public FrameItemViewHolder(View itemView) {
                super(itemView);
                ivFrame = itemView.findViewById(R.id.iv_frame);
                ivDownloadTag = itemView.findViewById(R.id.iv_tag_download);
                ivAdjustTag = itemView.findViewById(R.id.iv_tag_adjust);
                if (itemWidth > 0) {
                    itemView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
                }

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // the outer adapter's selection moves to the group page now shown
                        if (FrameGroupAdapter.this.selectedPos != curShowItem) {
                            // Rebinding the page that held the old selection lets it redraw
                            // without its highlight once setFrameClick below stores the new
                            // selectedFrameId.
                            FrameGroupAdapter.this.notifyItemChanged(FrameGroupAdapter.this.selectedPos);
                            FrameGroupAdapter.this.selectedPos = curShowItem;
                        }
                        // getAdapterPosition returns -1 while the holder is being removed or not
                        // yet laid out, so such taps are dropped.
                        int pos = getAdapterPosition();
                        if (pos != -1) {
                            setFrameClick(pos);
                        }

                    }
                });
            }

            public void bindData(SquareOnlineGroupFrameRes group, int pos) {
                try {

                    // The same key format as selectedFrameId, so a cell is highlighted exactly
                    // when it is the one last tapped.
                    frameKey = group.getUniqid() + "_" + pos;
                    // The local group loads icons from its resource list and is highlighted
                    // without checking that the resource exists.
                    if (SquareFrameManager.LOCAL_UNIQID.equals(group.getUniqid())) {
                        List<SquareFrameRes> frames = group.getFrameBorderResList();
                        if (frames != null && frames.size() > 0) {
                            Glide.with(context).asDrawable()
                                    .load(frames.get(pos).getIconFileName())
                                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                            .transform(new RoundedCorners(DisplayUtils.dip2px(context, 4.0F))))
                                    .into(ivFrame);
                        }
                        if (!TextUtils.isEmpty(selectedFrameId) && selectedFrameId.equals(frameKey)) {
                            ivAdjustTag.setImageResource(R.drawable.square_view_frame_local_select);
                        } else {
                            ivAdjustTag.setImageResource(R.drawable.square_view_frame_bg);
                        }
                    } else {
                        // Thumbs prefix plus a two-digit, one-based index: position 0 loads
                        // <thumbs>01.png and position 11 loads <thumbs>12.png.
                        String icon = group.getThumbs() + String.format(Locale.US, "%02d", pos + 1) + ".png";
                        Glide.with(context).asDrawable().load(icon)
                                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                        .transform(new RoundedCorners(DisplayUtils.dip2px(context, 4.0F))))
                                .into(ivFrame);
                        // An online thumbnail is highlighted only once its resource is on disk.
                        if (!TextUtils.isEmpty(selectedFrameId) && selectedFrameId.equals(frameKey) && group.isResExist(context, pos)) {
                            ivAdjustTag.setImageResource(R.drawable.square_view_frame_select);
                        } else {
                            ivAdjustTag.setImageResource(R.drawable.square_view_frame_bg);
                        }
                    }

                    // The download badge stays visible until isResExist reports the resource for
                    // this position.
                    if (group.isResExist(context, pos)) {
                        ivDownloadTag.setVisibility(View.GONE);
                    } else {
                        ivDownloadTag.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }

            }
        }

        /**
         * The zip goes to <external files>/frame/<uniqid>.zip, with the same path minus the
         * extension passed alongside; the frame directory is created first, and the task runs on
         * the shared executor. Any exception while setting up reports failDownloading.
         */
        public void downloadRes(Context context) {
            try {
                String pngPath = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + group.getUniqid() + ".zip";
                String oldPath = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator + group.getUniqid();
                File file = new File(context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator);
                if (!file.exists()) {
                    file.mkdirs();
                }
                FileDownloadTask downLoadTask = new FileDownloadTask(group.getData_zip(), pngPath, oldPath);
                downLoadTask.setDownloadListener(new FileDownloadTask.DownloadListener2() {
                    @Override
                    public void onPostExecute(boolean b) {
                        if (b) {
                            // The whole grid is rebound only when this group's page holds the
                            // outer selection, so download badges and the highlight refresh on it.
                            if (FrameGroupAdapter.this.selectedPos == curShowItem) {
                                notifyItemRangeChanged(0, getItemCount());
                            }
                            if (listener != null) {
                                listener.endDownloading();
                                // selectedPos here is this adapter's own field, set to the tapped
                                // position by setFrameClick before the download started.
                                listener.onFrameSelected(group, selectedPos);
                            }
                        } else {
                            if (listener != null) {
                                listener.endDownloading();
                            }

                        }
                    }

                    @Override
                    public void onImageDownLoadFaile() {
                        if (listener != null) {
                            listener.failDownloading();
                        }
                    }

                    @Override
                    public void onProgressUpdate(int progress) {
                        if (listener != null) {
                            listener.downloadProgress(progress);
                        }
                    }

                });
                ThreadPools.getExecutor().execute(downLoadTask);
            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.failDownloading();
                }
            }

        }

        /**
         * For example, with selectedPos 0, tapping downloaded position 2 calls
         * onFrameSelected(group, 2), sets selectedPos to 2 and rebinds cells 0 and 2; tapping 2
         * again calls onAdjustShow for an online group and does nothing for the local one. A
         * missing resource starts a download when online, otherwise only failDownloading is
         * reported and selectedPos is unchanged.
         */
        public void setFrameClick(int pos) {
            try {
                if (group != null) {
                    if (selectedPos != -1) {
                        notifyItemChanged(selectedPos);
                    } else {
                        // With no earlier tap the old highlighted cell is unknown, so every cell
                        // is rebound.
                        notifyItemRangeChanged(0, getItemCount());
                    }
                    // Stored before the queued rebinds run, so the redrawn cells compare against
                    // the new key.
                    selectedFrameId = group.getUniqid() + "_" + pos;
                    if (group.isResExist(context, pos)) {
                        if (selectedPos != pos) {
                            if (listener != null) {
                                listener.onFrameSelected(group, pos);
                            }
                            selectedPos = pos;
                            notifyItemChanged(pos);
                            return;
                        }
                        if (group.isLocalRes()) {
                            return;
                        }
                        if (listener != null) {
                            listener.onAdjustShow();
                        }
                    } else {
                        if (NetworkUtil.isNetworkAvailable(context)) {
                            selectedPos = pos;
                            if (listener != null) {
                                listener.startDownloading();
                            }
                            downloadRes(context);
                        } else {
                            if (listener != null) {
                                listener.failDownloading();
                            }

                        }
                    }

                }
            } catch (Exception e) {

            }
        }
    }


    /**
     * Clears the highlight on every page, but rebinds only the shown page and only when it holds
     * the selection.
     */
    public void onNoneFrameSel() {
        selectedFrameId = "none";
        if (curShowItem == selectedPos) {
            notifyItemChanged(curShowItem);
        }
    }

    /**
     * Records the page index without rebinding anything.
     */
    public void setCurShowItem(int curShowItem) {
        this.curShowItem = curShowItem;
    }

    /**
     * Rebinding the page gives it a fresh inner adapter, drawn against the current
     * selectedFrameId.
     */
    public void setCurShowItemWithNotify(int curShowItem) {
        this.curShowItem = curShowItem;
        notifyItemChanged(this.curShowItem);

    }

    /**
     * startDownloading, downloadProgress, endDownloading and failDownloading bracket a download;
     * onFrameSelected reports a usable frame, onAdjustShow a repeat tap on a downloaded online
     * frame, and onLoadFailClick a retry tap.
     */
    public interface FrameGroupListener {
        void endDownloading();

        void failDownloading();

        void startDownloading();

        void downloadProgress(int progress);

        void onFrameSelected(SquareOnlineGroupFrameRes group, int pos);

        void onAdjustShow();

        void onLoadFailClick();
    }
}
