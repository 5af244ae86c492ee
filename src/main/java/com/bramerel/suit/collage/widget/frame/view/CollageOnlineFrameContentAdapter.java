/*
 * Shows groups of frame thumbnails as pages, each page holding a 4-column grid whose cells come
 * from one OnlineGroupFrameRes through an inner FrameItemContentAdapter. The outer adapter's
 * fields are shared by every inner adapter: curShowGroup is the page on screen, curSelGroup the
 * page last clicked, and curShowViewUniqId the "uniqid_position" key of the highlighted cell. A
 * cell click either reports the frame to the listener, opens adjusting on a second click, or
 * downloads and unzips the group's resources on ThreadPools' executor. When the download succeeds,
 * the click is reported. The listener also receives download start, progress, end and failure, and
 * retry taps.
 */
package com.bramerel.suit.collage.widget.frame.view;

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
import com.bramerel.suit.collage.R;
import util.ThreadPools;
import util.NetworkUtil;
import com.bramerel.suit.collage.widget.frame.CollageFrameBorderRes;
import com.bramerel.suit.collage.widget.frame.CollageFramePoint;
import com.bramerel.suit.collage.widget.frame.CollageOnlineFrameManager;
import com.miribex.styleshape.online_frame.OnlineGroupFrameRes;
import com.bramerel.suit.collage.widget.frame.FrameFileDownLoadTask;
import com.bramerel.suit.collage.widget.frame.WrapContentGridLayoutManager;

import java.io.File;
import java.util.List;
import java.util.Locale;

import config.DisplayUtils;

public class CollageOnlineFrameContentAdapter extends RecyclerView.Adapter<CollageOnlineFrameContentAdapter.FrameContentViewHolder> {

    Context mContext;
    List<OnlineGroupFrameRes> groupList;
    private OnFrameContentClickListener mOnFrameContentClickListener;
    private int screenWidth = 0;
    int itemW = 0;
    int itemH = 0;
    private int curShowGroup = 0;
    private int curSelGroup = -1;
    private String curShowViewUniqId;
    boolean localAdjust = false;
    int margin;

    public CollageOnlineFrameContentAdapter(Context context, List<OnlineGroupFrameRes> groupList) {
        mContext = context;
        this.groupList = groupList;
        screenWidth = DisplayUtils.getScreenWidth(context);
        margin = DisplayUtils.dp2px(mContext, 10);
        // Four square cells share the screen width minus both margins, using integer division:
        // with a 1080 px screen and 30 px margin, (1080 - 60) / 4 = 255.
        itemW = (screenWidth - margin * 2) / 4;
        itemH = itemW;
        // Read once here; later changes in the manager are not seen by this adapter.
        localAdjust = CollageOnlineFrameManager.getInstance(context).isLocalAdjust();
    }

    @NonNull
    @Override
    public FrameContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FrameContentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.collage_item_online_frame_content, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FrameContentViewHolder holder, int position) {
        // Any exception while binding is caught and dropped, leaving the holder with its previous
        // content.
        try {
            holder.setData(groupList.get(position));
        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        if (groupList != null) {
            return groupList.size();
        } else {
            return 0;
        }
    }

    /**
     * Replacing the key moves the highlight off every cell. Only the selected page is redrawn, and
     * only when it is also the page on screen.
     */
    public void onNoneFrameSel() {
        curShowViewUniqId = "none";
        if (curShowGroup == curSelGroup) notifyItemChanged(curShowGroup);
    }

    /**
     * Records the visible page without a redraw; use the WithNotify variant when that page must
     * rebind.
     */
    public void setCurShowItem(int item) {
        curShowGroup = item;
    }

    public void setCurShowItemWithNotify(int item) {
        curShowGroup = item;
        notifyItemChanged(curShowGroup);
    }


    /**
     * Non-static, so each instance reads and writes the outer adapter's selection key, group
     * indices, listener, localAdjust and cell size. curSelPos is per group and starts at -1,
     * RecyclerView.NO_POSITION.
     */
    public class FrameItemContentAdapter extends RecyclerView.Adapter<FrameItemContentAdapter.FrameItemViewHolder> {

        OnlineGroupFrameRes mFrameRes;
        private int curSelPos = -1;

        public FrameItemContentAdapter(OnlineGroupFrameRes res) {
            mFrameRes = res;
        }


        class FrameItemViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_frame;
            ImageView iv_tag_download;
            ImageView iv_tag_adjust;
            private String viewUniqID;

            public FrameItemViewHolder(@NonNull View view) {
                super(view);
                iv_frame = view.findViewById(R.id.iv_frame);
                iv_tag_download = view.findViewById(R.id.iv_tag_download);
                iv_tag_adjust = view.findViewById(R.id.iv_tag_adjust);
                // Cells are forced to a fixed itemW by itemH square; with no computed size the
                // inflated layout params stay.
                if (itemW > 0) {
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemW, itemH);
                    view.setLayoutParams(params);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first click on a page other than the last selected one redraws the
                        // old page so its highlight clears, then marks the shown page as selected.
                        if (curSelGroup != curShowGroup) {
                            CollageOnlineFrameContentAdapter.this.notifyItemChanged(curSelGroup);
                            curSelGroup = curShowGroup;
                        }
                        // The position can be NO_POSITION while the list is being laid out or
                        // changed; such clicks are ignored.
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            setFrameClick(pos);
                        }
                    }
                });
            }

            public void setData(OnlineGroupFrameRes res, int position) {
                try {
                    // Same key format as setFrameClick builds, e.g. "abc_3", so a match marks the
                    // selected cell.
                    viewUniqID = res.getUniqid() + "_" + position;
                    // Local groups take icons from their border list by position. Their highlight
                    // drawable depends on localAdjust and needs no resource check.
                    if (CollageOnlineFrameManager.LOCALGROUPID.equals(res.getUniqid())) {
                        List<CollageFrameBorderRes> frameBorderResList = res.getFrameBorderResList();
                        if (frameBorderResList != null && frameBorderResList.size() > 0) {
                            Glide.with(mContext)
                                    .asDrawable()
                                    .load(frameBorderResList.get(position).getIconFileName())
                                    .apply(new RequestOptions()
                                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                            .transform(new RoundedCorners(DisplayUtils.dp2px(mContext, 4))))
                                    .into(iv_frame);
                        }
                        if (localAdjust) {
                            if (!TextUtils.isEmpty(curShowViewUniqId) && curShowViewUniqId.equals(viewUniqID)) {
                                iv_tag_adjust.setImageResource(R.drawable.collage_view_frame_select);
                            } else {
                                iv_tag_adjust.setImageResource(R.drawable.collage_view_frame_bg);
                            }
                        } else {
                            if (!TextUtils.isEmpty(curShowViewUniqId) && curShowViewUniqId.equals(viewUniqID)) {
                                iv_tag_adjust.setImageResource(R.drawable.collage_view_frame_local_select);
                            } else {
                                iv_tag_adjust.setImageResource(R.drawable.collage_view_frame_bg);
                            }
                        }
                    } else {
                        // Online thumbnails are the group's thumbs prefix plus a two-digit 1-based
                        // index: position 0 loads thumbs + "01.png", position 11 loads thumbs +
                        // "12.png".
                        String url = res.getThumbs()
                                + String.format(Locale.US, "%02d", position + 1)
                                + ".png";
                        Glide.with(mContext)
                                .asDrawable()
                                .load(url)
                                .apply(new RequestOptions()
                                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                        .transform(new RoundedCorners(DisplayUtils.dp2px(mContext, 4))))
                                .into(iv_frame);
                        // Online cells are highlighted only if selected and their resource already
                        // exists locally, so a cell still downloading shows no highlight.
                        if (!TextUtils.isEmpty(curShowViewUniqId) && curShowViewUniqId.equals(viewUniqID)
                                && res.isResExist(mContext, position)) {
                            iv_tag_adjust.setImageResource(R.drawable.collage_view_frame_select);
                        } else {
                            iv_tag_adjust.setImageResource(R.drawable.collage_view_frame_bg);
                        }
                    }
                    // The download badge shows exactly when the resource is missing, so it
                    // disappears once the group's files exist and the grid rebinds.
                    if (res.isResExist(mContext, position)) {
                        iv_tag_download.setVisibility(View.GONE);
                    } else {
                        iv_tag_download.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {

                }
            }
        }

        @NonNull
        @Override
        public FrameItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FrameItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.collage_item_frame_content_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FrameItemViewHolder holder, int position) {
            holder.setData(mFrameRes, position);
        }

        /**
         * The whole group is one zip saved as <external files>/frame/<uniqid>.zip and unpacked
         * into <external files>/frame/<uniqid>. If a step throws, such as when getExternalFilesDir
         * returns null because storage is unavailable, the trace is printed and nothing starts.
         */
        public void downloadRes(Context context) {
            try {
                String filePath = context.getExternalFilesDir(null).getAbsolutePath()
                        + File.separator
                        + "frame"
                        + File.separator
                        + mFrameRes.getUniqid()
                        + ".zip";
                String unzipPath = context.getExternalFilesDir(null).getAbsolutePath()
                        + File.separator
                        + "frame"
                        + File.separator
                        + mFrameRes.getUniqid();
                File file = new File(context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "frame" + File.separator);
                if (!file.exists()) {
                    file.mkdirs();
                }
                FrameFileDownLoadTask task = new FrameFileDownLoadTask(mFrameRes.getData_zip(), filePath, unzipPath);
                task.setAsyncDownloadFileListener(new FrameFileDownLoadTask.AsyncDownloadFileListener() {
                    @Override
                    public void onImageDownLoadFaile() {
                        if (mOnFrameContentClickListener != null) {
                            mOnFrameContentClickListener.failDownloading();
                        }
                    }

                    @Override
                    public void onProgressUpdate(int progress) {
                        if (mOnFrameContentClickListener != null) {
                            mOnFrameContentClickListener.downloadProgress(progress);
                        }
                    }

                    @Override
                    public void onPostExecute(boolean isSuccess) {
                        // On success every cell in this grid rebinds, but only if this page is
                        // still the selected one. The listener then gets endDownloading, followed
                        // by onItemCLick with the curSelPos stored when the download began.
                        if (isSuccess) {
                            if (curSelGroup == curShowGroup)
                                notifyItemRangeChanged(0, getItemCount());
                            if (mOnFrameContentClickListener != null) {
                                mOnFrameContentClickListener.endDownloading();
                                mOnFrameContentClickListener.onItemCLick(mFrameRes, curSelPos);
                            }
                        } else {
                            if (mOnFrameContentClickListener != null) {
                                mOnFrameContentClickListener.endDownloading();
                            }
                        }

                    }
                });
                ThreadPools.getExecutor().execute(task);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns -1 until a cell has been clicked in this group.
         */
        public int gerCurSelPos() {
            return curSelPos;
        }

        @Override
        public int getItemCount() {
            if (mFrameRes != null) {
                return mFrameRes.getData_num();
            } else {
                return 0;
            }
        }

        /**
         * The previous cell is redrawn first, but the rebind runs after this method returns, so it
         * already sees the new key set below. A first click on a present resource reports it and
         * becomes the selection. A repeat click opens adjusting, except for local groups when
         * local adjusting is off. A missing resource starts a download.
         */
        public void setFrameClick(int pos) {
            try {
                if (mFrameRes != null) {
                    if (curSelPos != RecyclerView.NO_POSITION) {
                        notifyItemChanged(curSelPos);
                    }
                    // Set before checking resources, so the key moves even when the download below
                    // cannot start.
                    curShowViewUniqId = mFrameRes.getUniqid() + "_" + pos;
                    if (mFrameRes.isResExist(mContext, pos)) {

                        if (curSelPos != pos) {
                            if (mOnFrameContentClickListener != null) {
                                mOnFrameContentClickListener.onItemCLick(mFrameRes, pos);
                            }
                            curSelPos = pos;
                            notifyItemChanged(pos);
                        } else {
                            if (mFrameRes.isLocalRes() && !localAdjust) {
                                return;
                            }
                            if (mOnFrameContentClickListener != null) {
                                mOnFrameContentClickListener.onAdjustShow();
                            }
                        }
                    } else {

                        // Without a network, failure is reported at once and curSelPos keeps its
                        // old value.
                        if (!NetworkUtil.isNetworkAvailable(mContext)) {
                            if (mOnFrameContentClickListener != null)
                                mOnFrameContentClickListener.failDownloading();
                            return;
                        }
                        // Stored before downloading so the success callback can report which cell
                        // started it.
                        curSelPos = pos;
                        if (mOnFrameContentClickListener != null)
                            mOnFrameContentClickListener.startDownloading();
                        downloadRes(mContext);
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    public void setOnFrameContentClickListener(OnFrameContentClickListener listener) {
        mOnFrameContentClickListener = listener;
    }

    /**
     * Callbacks from both adapters: selection, adjusting, the download lifecycle with its
     * progress, and taps on a page's retry control.
     */
    public interface OnFrameContentClickListener {
        public void onItemCLick(OnlineGroupFrameRes collageOnlineGroupFrameRes, int position);

        public void downloadProgress(int progress);

        public void failDownloading();

        public void startDownloading();

        public void endDownloading();

        public void onAdjustShow();

        public void onLoadFailClick();
    }

    /**
     * One page: a grid sized to the margins-adjusted screen width and 190 dp high, with loading
     * and load-failure indicators.
     */
    class FrameContentViewHolder extends RecyclerView.ViewHolder {
        RecyclerView content;
        private View tag_loading_fail;
        private View tag_loading;
        private View try_request;

        public FrameContentViewHolder(@NonNull View view) {
            super(view);
            content = view.findViewById(R.id.ry);
            content.setVisibility(View.VISIBLE);
            WrapContentGridLayoutManager manager = new WrapContentGridLayoutManager(mContext, 4);
            content.setLayoutManager(manager);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            params.width = screenWidth - margin * 2;
            params.height = DisplayUtils.dp2px(mContext, 190);
            tag_loading_fail = view.findViewById(R.id.tag_loading_fail);
            tag_loading_fail.setVisibility(View.GONE);
            tag_loading = view.findViewById(R.id.tag_loading);
            try_request = view.findViewById(R.id.try_request);
            // Retry does nothing without a network. Otherwise it logs the event, switches from the
            // failure indicator to loading and asks the listener to reload.
            try_request.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (NetworkUtil.isNetworkAvailable(mContext)) {
                            CollageFramePoint.flurryFrameOnline("nointernet_tryagain");
                            tag_loading_fail.setVisibility(View.GONE);
                            tag_loading.setVisibility(View.VISIBLE);
                            if (mOnFrameContentClickListener != null) {
                                mOnFrameContentClickListener.onLoadFailClick();
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });

        }

        /**
         * A fresh inner adapter is made on each bind, so that group's curSelPos returns to -1
         * whenever its page rebinds.
         */
        public void setData(OnlineGroupFrameRes res) {
            if (res != null) {
                try {
                    FrameItemContentAdapter adapter = new FrameItemContentAdapter(res);
                    content.setAdapter(adapter);
                    if (adapter.getItemCount() > 0) {
                        tag_loading.setVisibility(View.GONE);
                        tag_loading_fail.setVisibility(View.GONE);
                    } else {
                        // For an empty group, the manager's getIsUseGson flag decides between the
                        // failure indicator and the loading indicator.
                        if (CollageOnlineFrameManager.getInstance(mContext).getIsUseGson()) {
                            tag_loading.setVisibility(View.GONE);
                            tag_loading_fail.setVisibility(View.VISIBLE);
                        } else {
                            tag_loading.setVisibility(View.VISIBLE);
                            tag_loading_fail.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {

                }
            }
        }


    }
}
