/*
 * Lists background groups in a horizontal strip. The first four positions are fixed entries drawn
 * from local icon resources, and the rest are GroupBgLoader items that may be online groups whose
 * content must be downloaded. Both holder types share one selectedPosition, move the selection
 * mark on tap and report the tapped position to an OnGroupItemListener. For a group with no
 * content yet, ItemHolder starts a zip download through DownloadManager and shows progress. When
 * it finishes, ItemHolder scans the unpacked folder for .data files, stores them on the
 * BackgroundItem as ready, then reports the click again so the host can open the content.
 */
package com.bramerel.suit.square.widget.groupbg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.image.BackgroundItem;
import app.image.CacheImageRes;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bramerel.suit.square.R;
import com.bramerel.suit.square.view.SquareCircularProgressView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;

import download.DownloadListener2;
import download.DownloadManager;

public class BgGroupAdapter extends RecyclerView.Adapter {

    /**
     * Source of the items list read by getItemCount and getItem.
     */
    GroupBgLoader bgData;
    Context context;

    public BgGroupAdapter(Context context) {
        this.context = context;
        bgData = new GroupBgLoader(context);
    }

    @Override
    public int getItemCount() {
        return bgData == null || bgData.items == null ? 0 : bgData.items.size();
    }

    // The first four entries use the fixed-item layout
    @Override
    public int getItemViewType(int position) {
        if (position < 4) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Returns null for out-of-range positions so callers can check before use; the cast assumes
     * every element is a BackgroundItem.
     */
    public BackgroundItem getItem(int position) {
        if (position >= 0 && position < getItemCount()) {
            return (BackgroundItem) bgData.items.get(position);
        }
        return null;
    }

    /**
     * Shared by both holder types. It starts at 0, so the first fixed entry is drawn as selected
     * before any tap.
     */
    private int selectedPosition = 0;
    private int lastSelectedPosition = 0;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FourHolder) {
            FourHolder s = (FourHolder) holder;
            try {
                if (getItem(position) != null) {

                    // Fixed entries load their icon from the local iconId, never from a URL.
                    int res = getItem(position).iconId;
                    Glide.with(context).load(res).into(s.icon);
                    if (selectedPosition == position) {
                        s.selectIcon.setVisibility(View.VISIBLE);
                    } else {
                        s.selectIcon.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {

            }
        } else if (holder instanceof ItemHolder) {
            ItemHolder o = (ItemHolder) holder;
            o.setData(position);
        }


    }

    private OnGroupItemListener itemClickListener;

    public void setOnItemClickListener(OnGroupItemListener l) {
        itemClickListener = l;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View v = LayoutInflater.from(context).inflate(R.layout.square_item_four_bg, parent, false);
            return new FourHolder(v);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.square_item_square_bg, parent, false);
            return new ItemHolder(v);
        }
    }

    class FourHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        ImageView selectIcon;

        public FourHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_four_icon);
            selectIcon = itemView.findViewById(R.id.iv_four_icon_sel);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The position is read at tap time rather than bind time; -1 means the
                        // holder has no current adapter position, and the tap is ignored.
                        int position = getAdapterPosition();
                        if (position != -1) {
                            try {
                                itemClickListener.onItemClick(position);
                                lastSelectedPosition = selectedPosition;
                                selectedPosition = position;
                                notifyItemChanged(lastSelectedPosition);
                                notifyItemChanged(selectedPosition);


                            } catch (Exception e) {

                            }
                        }
                    }
                }
            });
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        ImageView selectIcon;
        private View progressContainer;
        private SquareCircularProgressView progressView;

        /**
         * Returns true while DownloadManager reports the item's dataZipUrl as downloading; setData
         * uses this to keep the progress overlay visible when a holder is rebound.
         */
        private boolean isDownloaded(BackgroundItem e) {
            if (e != null) {
                return DownloadManager.getInstance().isDownloading(e.dataZipUrl);
            }
            return false;
        }

        /**
         * Group whose download this holder started last; itemReady reads it, so download must set
         * it before the download can finish.
         */
        private BackgroundItem downloadItem;

        /**
         * Callbacks update this holder's progress overlay and forward show and hide progress to
         * the host listener.
         */
        private DownloadListener2 downloadListener = new DownloadListener2() {
            @Override
            public void onStart() {
                if (progressContainer.getVisibility() == View.GONE) {
                    progressContainer.setVisibility(View.VISIBLE);
                }
                notifyItemChanged(selectedPosition);
            }

            @Override
            public void onFinish() {
                // Order matters: itemReady fills the list and marks the downloaded item ready before
                // onItemClick, because the host opens content only for ready items. onItemClick acts
                // on whatever is selected when the download ends.
                notifyItemChanged(selectedPosition);
                itemReady();
                if (null != itemClickListener) {
                    itemClickListener.hideProgress();
                }
                if (null != itemClickListener) {
                    itemClickListener.onItemClick(selectedPosition);
                }

            }

            @Override
            public void onFail() {
                if (null != itemClickListener) {
                    itemClickListener.hideProgress();
                }
                notifyItemChanged(selectedPosition);
            }

            @Override
            public void onProgress(int completed, int totalSize) {
                if (progressContainer.getVisibility() == View.GONE) {
                    progressContainer.setVisibility(View.VISIBLE);
                }
                float progress;
                // Fraction done, for example 250 completed of 1000 total gives 0.25.
                progress = ((float) completed) / totalSize;
                progressView.setProgress(progress);
            }
        };

        public void download(BackgroundItem e) {
            // Paths handed to DownloadManager: bg/<uniqid>.tmp, bg/<uniqid>.zip and the
            // bg/<uniqid>_data/ folder that itemReady later scans, all under the app's external
            // files directory.
            String rootBgDir = context.getExternalFilesDir(null).getAbsolutePath() + "/bg/";
            File file = new File(rootBgDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            String oldPath = rootBgDir + e.uniqid;
            String nf = rootBgDir + e.uniqid + "_data/";
            downloadItem = e;
            DownloadManager.getInstance().download(e.online, context, e.dataZipUrl, oldPath + ".tmp", oldPath + ".zip", nf, downloadListener);
            if (null != itemClickListener) {
                itemClickListener.showProgress();
            }
        }

        /**
         * Wraps a local file as an online-typed CacheImageRes; icon and full image point at the
         * same path, and BgContentAdapter loads the icon through Glide.
         */
        CacheImageRes createOnlineRes(String name, String fn, String fn2) {
            CacheImageRes res = new CacheImageRes();
            res.setName(name);
            res.setIconFileName(fn);
            res.setImageFileName(fn2);
            res.setScaleType(WBImageRes.FitType.SCALE);
            res.setImageType(WBRes.LocationType.ONLINE);
            return res;
        }

        // Collects the ".data" files of the downloaded group as its content list
        void itemReady() {
            // The item is marked ready even when the folder is missing or holds no .data files,
            // leaving an empty resList; a later tap then sees the empty list and downloads again.
            BackgroundItem item = downloadItem;
            List<WBRes> res = new ArrayList<>();

            String path = context.getExternalFilesDir(null).getAbsolutePath() + "/bg/";
            path = path + item.uniqid + "_data";

            File file = new File(path);
            if (file.exists() && file.isDirectory()) {
                File[] files = file.listFiles();
                // listFiles returns null on an I/O error, hence the null check.
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        String name = files[i].getName();
                        if (name.endsWith(".data")) {
                            CacheImageRes r = createOnlineRes(name, files[i].getAbsolutePath(), files[i].getAbsolutePath());
                            res.add(r);
                        }
                    }
                }
            }
            item.ready = true;
            item.resList = res;
        }

        public ItemHolder(final View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_square_icon);
            selectIcon = itemView.findViewById(R.id.iv_square_icon_sel);

            progressContainer = itemView.findViewById(R.id.bi_progressContainer);
            progressView = itemView.findViewById(R.id.bi_progress);

            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        int position = getAdapterPosition();
                        if (position != -1) {
                            try {
                                // The host is told first, then the selection moves. A group that
                                // already has content can be opened at once; otherwise download
                                // starts here and onFinish reports the selection again after
                                // itemReady fills the list.
                                itemClickListener.onItemClick(position);
                                lastSelectedPosition = selectedPosition;
                                selectedPosition = position;
                                notifyItemChanged(lastSelectedPosition);
                                notifyItemChanged(selectedPosition);
                                BackgroundItem item = getItem(position);
                                // 如果已经下载过，直接调用图片，不用再下载
                                List list = item.resList;

                                // A non-empty resList means the content is already on disk, so
                                // this branch needs no work.
                                if (list != null && list.size() > 0) {

                                } else {
                                    download(item);
                                }

                            } catch (Exception e) {

                            }

                        }
                    }
                }
            });
        }

        public void setData(int position) {
            if (getItem(position) == null) {
                return;
            }

            try {
                // Online groups load their icon from iconUrl with Glide caching both the source
                // and the transformed image on disk; local groups use iconId.
                if (getItem(position).online) {
                    Glide.with(context).load(getItem(position).iconUrl)
                            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                            .into(icon);
                } else {
                    int res = getItem(position).iconId;
                    Glide.with(context).load(res).into(icon);
                }
                // Rebinding restores the overlay from DownloadManager's state; otherwise a
                // recycled holder would keep the previous item's visibility.
                if (isDownloaded(getItem(position))) {
                    progressContainer.setVisibility(View.VISIBLE);
                } else {
                    progressContainer.setVisibility(View.GONE);
                }
                if (selectedPosition == position) {
                    selectIcon.setVisibility(View.VISIBLE);
                } else {
                    selectIcon.setVisibility(View.GONE);
                }
            } catch (Exception e) {

            }
        }

    }

    /**
     * Host callbacks. onItemClick fires on every tap and again when a download finishes, with
     * showProgress and hideProgress bracketing the download.
     */
    public interface OnGroupItemListener {
        void onItemClick(int position);

        void showProgress();

        void hideProgress();
    }

}
