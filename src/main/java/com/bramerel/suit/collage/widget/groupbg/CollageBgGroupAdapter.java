/*
 * Shows the collage background groups from CollageBgGroupManager in a RecyclerView and tracks
 * which one is selected. The first four rows are bound by FourViewHolder from bundled icons, and
 * the rest by SquareViewHolder, which can also download a group's resource zip. A click reports
 * the row position to the ViewGroupBgItemClickListener, moves selPos, and redraws the old and new
 * rows. For a square group with no children, a zip task is started through
 * CollageMultipleTaskUtil. Its callback shows progress on the row and, when it finishes, fills the
 * group's childList from the extracted ".data" files before reporting the selection again.
 */
package com.bramerel.suit.collage.widget.groupbg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bramerel.suit.collage.R;
import com.bramerel.suit.collage.util.multi.CollageMultipleTaskUtil;
import com.bramerel.suit.collage.util.multi.CollageTaskCallback;
import com.bramerel.suit.collage.view.CircularProgressView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;

public class CollageBgGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for inflating rows, for Glide loads and for finding the external files directory where
     * downloads are stored.
     */
    Context mContext;
    /**
     * Built once per adapter in the constructor, and its mGroupResList is the only source of rows.
     */
    CollageBgGroupManager manager;
    /**
     * Position of the selected row, starting at 0; setData and onBindViewHolder compare it with
     * each bound position to show the selection marker.
     */
    private int selPos = 0;
    /**
     * The previous selection, kept only so that row can be redrawn without its marker.
     */
    private int lastSelPos = 0;
    private ViewGroupBgItemClickListener mClickListener;

    public CollageBgGroupAdapter(Context context) {
        mContext = context;
        manager = new CollageBgGroupManager(context);
    }

    /**
     * Returns null for an out-of-range position, including RecyclerView.NO_POSITION (-1), so
     * callers can compare the result or check it for null without an index exception.
     */
    public CollageBGGroupRes getItem(int position) {
        if (position < 0 || position >= getItemCount()) {
            return null;
        }

        return manager.mGroupResList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 3 get type 0 and the four-style layout; every later position gets type 1
        // and the square layout.
        if (position < 4) {
            return 0;
        } else {
            return 1;
        }

    }

    /**
     * showProgress is called when a download starts and hideProgress when it ends or fails.
     * onItemClick receives an adapter position rather than a stored id.
     */
    public interface ViewGroupBgItemClickListener {
        void showProgress();

        void hideProgress();

        void onItemClick(int id);
    }


    class SquareViewHolder extends RecyclerView.ViewHolder {


        private View progressContainer;
        private CircularProgressView progressView;
        ImageView iv_bg_icon;
        ImageView iv_bg_icon_sel;
        ImageView iv_tag;

        public SquareViewHolder(@NonNull View itemView) {
            super(itemView);

            iv_bg_icon = itemView.findViewById(  R.id.iv_square_icon);
            iv_bg_icon_sel = itemView.findViewById(  R.id.iv_square_icon_sel);
            iv_tag = itemView.findViewById(  R.id.icon_tag);

            progressContainer = itemView.findViewById(  R.id.bi_progressContainer);
            progressView = itemView.findViewById(  R.id.bi_progress);

            iv_bg_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mClickListener != null) {
                        int position = getAdapterPosition();

                        if (position != RecyclerView.NO_POSITION) {
                            try {
                                mClickListener.onItemClick(position);
                                lastSelPos = selPos;
                                selPos = position;

                                // The old and new rows are both redrawn so one loses its marker
                                // and the other gains it; with the same position twice, that row
                                // is simply rebound.
                                notifyItemChanged(lastSelPos);
                                notifyItemChanged(selPos);

                                CollageBGGroupRes bgItem = getItem(position);
                                List<WBRes> list = bgItem.childList;

                                // group has no children yet, fetch its resource package
                                if (list == null || list.size() <= 0) {
                                    downloadRes(bgItem);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            });


        }

        /**
         * Download state is looked up by the group's zip value, so a row bound again while its
         * task runs can still show its progress.
         */
        private boolean isResDownloading(CollageBGGroupRes res) {
            if (res != null) {
                return CollageMultipleTaskUtil.getInstance().isTaskDownloading(res.zip);
            }
            return false;
        }

        public void downloadRes(CollageBGGroupRes bgItem) {
            // Files go under <external files>/bg/. For uniqId "g7", data is fetched into
            // bg/g7.tmp, stored as bg/g7.zip and extracted into bg/g7_data/.
            String bgDIr = mContext.getExternalFilesDir(null).getAbsolutePath() + "/bg/";
            File file = new File(bgDIr);
            if (!file.exists()) {
                file.mkdirs();
            }

            String bgFile = bgDIr + bgItem.uniqId;
            String bgDataDir = bgDIr + bgItem.uniqId + "_data/";
            CollageMultipleTaskUtil.getInstance()
                .startZipTask(bgItem.isOnline, mContext, bgItem.zip, bgFile + ".tmp", bgFile + ".zip", bgDataDir, createCallback(bgItem));
            if (mClickListener != null) {
                mClickListener.showProgress();
            }
        }

        /**
         * One callback per download, bound to the group that started it. The holder's views are
         * only touched while the holder still shows that group, and down() fills that group even
         * if the selection moves mid-download.
         */
        private CollageTaskCallback createCallback(final CollageBGGroupRes res) {
            return new CollageTaskCallback() {
            @Override
            public void start() {
                // If the holder is no longer bound, getAdapterPosition gives -1, getItem gives
                // null and the check fails, so another group's row is never given this progress
                // bar.
                if (getItem(getAdapterPosition()) == res && progressContainer.getVisibility() == View.GONE) {
                    progressContainer.setVisibility(View.VISIBLE);
                }
                // Rebinding the selected row makes setData re-check isResDownloading, which shows
                // the progress container.
                notifyItemChanged(selPos);
            }

            @Override
            public void progress(int size, int total) {
                if (getItem(getAdapterPosition()) != res) {
                    return;
                }
                if (progressContainer.getVisibility() == View.GONE) {
                    progressContainer.setVisibility(View.VISIBLE);
                }
                // The fraction goes straight to the view; 512 of 2048 bytes gives 0.25.
                progressView.setProgress((float) size / (float) total);
            }

            @Override
            public void down() {
                // The group is found again by identity, because its position may differ from the
                // one clicked and may differ from selPos.
                int pos = manager.mGroupResList.indexOf(res);
                if (pos >= 0) {
                    notifyItemChanged(pos);
                }
                itemReady(res);

                if (mClickListener != null) {
                    mClickListener.hideProgress();
                }

                if (mClickListener != null) {
                    // Reports the current selPos, not the downloaded group's position, so the
                    // listener reloads whatever is selected when the task ends.
                    mClickListener.onItemClick(selPos);
                }
            }

            @Override
            public void failed() {
                if (mClickListener != null) {
                    mClickListener.hideProgress();
                }
                int pos = manager.mGroupResList.indexOf(res);
                if (pos >= 0) {
                    notifyItemChanged(pos);
                }
            }
        };
        }

        /**
         * Builds one child background that scales to fit and is typed as ONLINE; itemReady passes
         * the same absolute path for both the icon and the image file name.
         */
        CollageBgRes initAssetItem(String name, String url, String iconUrl) {
            CollageBgRes mainRes = new CollageBgRes();
            mainRes.setName(name);
            mainRes.setIconFileName(url);
            mainRes.setImageFileName(iconUrl);
            mainRes.setScaleType(WBImageRes.FitType.SCALE);
            mainRes.setImageType(WBRes.LocationType.ONLINE);

            return mainRes;
        }

        /**
         * Fills children for the currently selected group, not for the row this holder shows.
         */
        void itemReady() {
            itemReady(getItem(selPos));
        }

        private void itemReady(CollageBGGroupRes item) {
            List<WBRes> mainList = new ArrayList<>();

            // Same data folder that downloadRes extracts into, written here without the trailing
            // slash.
            String bgDataDir = mContext.getExternalFilesDir(null).getAbsolutePath() + "/bg/" + item.uniqId + "_data";
            File bgData = new File(bgDataDir);
            if (bgData.exists() && bgData.isDirectory()) {
                File[] files = bgData.listFiles();
                if (files == null || files.length <= 0) {
                    ;
                } else {
                    for (int i = 0; i < files.length; i++) {
                        String fileName = files[i].getName();

                        // Only ".data" files become children. A folder holding a.data and b.png
                        // yields one child named "a.data".
                        if (fileName.endsWith(".data")) {
                            mainList.add(initAssetItem(fileName, files[i].getAbsolutePath(), files[i].getAbsolutePath()));
                        }
                    }
                }
            }

            // Set even when the folder is missing or empty, so the group can end up with hasChild
            // true and an empty childList.
            item.hasChild = true;
            item.childList = mainList;
        }

        public void setData(int position) {
            if (getItem(position) != null) {

                try {
                    // Online groups load their icon URL through Glide with a disk cache and the
                    // default drawable for placeholder, error and null cases; local groups load a
                    // resource id.
                    if (getItem(position).isOnline) {
                        Glide.with(mContext).load(getItem(position).icon)
                            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.collage_bottom_item_default).error(R.drawable.collage_bottom_item_default)
                                .fallback(R.drawable.collage_bottom_item_default)).into(iv_bg_icon);
                    } else {
                        Glide.with(mContext).load(getItem(position).iconId).into(iv_bg_icon);
                    }

                    if (isResDownloading(getItem(position))) {
                        progressContainer.setVisibility(View.VISIBLE);
                    } else {
                        progressContainer.setVisibility(View.GONE);
                    }

                    if (selPos == position) {
                        iv_bg_icon_sel.setVisibility(View.VISIBLE);
                    } else {
                        iv_bg_icon_sel.setVisibility(View.GONE);
                    }

                    // INVISIBLE rather than GONE keeps the tag's space in the layout, so old and
                    // new items line up.
                    if (getItem(position).isNew) {
                        iv_tag.setVisibility(View.VISIBLE);
                        iv_tag.setImageResource(R.drawable.collage_icon_bg_new);
                    } else {
                        iv_tag.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    class FourViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_bg_icon;
        ImageView iv_bg_icon_sel;

        public FourViewHolder(@NonNull View itemView) {
            super(itemView);

            iv_bg_icon = itemView.findViewById(  R.id.iv_four_icon);
            iv_bg_icon_sel = itemView.findViewById(  R.id.iv_four_icon_sel);

            iv_bg_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mClickListener != null) {
                        int position = getAdapterPosition();

                        if (position != RecyclerView.NO_POSITION) {
                            try {
                                mClickListener.onItemClick(position);
                                lastSelPos = selPos;
                                selPos = position;

                                notifyItemChanged(lastSelPos);
                                notifyItemChanged(selPos);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 comes from getItemViewType for the first four positions only.
        if (viewType == 0) {

            View view =
                LayoutInflater.from(mContext).inflate(R.layout.collage_item_four_bg, parent, false);
            return new FourViewHolder(view);
        } else {
            View view =
                LayoutInflater.from(mContext).inflate(R.layout.collage_item_square_bg, parent, false);
            return new SquareViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof FourViewHolder) {

            FourViewHolder viewHolder = (FourViewHolder) holder;
            // Four-style rows load only the bundled iconId and never show download progress or a
            // new tag.
            if (getItem(position) != null) {
                int icon = getItem(position).iconId;
                Glide.with(mContext).load(icon).into(viewHolder.iv_bg_icon);
                if (selPos == position) {
                    viewHolder.iv_bg_icon_sel.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.iv_bg_icon_sel.setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof SquareViewHolder) {
            ((SquareViewHolder) holder).setData(position);
        }


    }

    @Override
    public int getItemCount() {
        if (manager != null && manager.mGroupResList != null) {
            return manager.mGroupResList.size();
        }
        return 0;
    }

    public void selectedItem(int item) {

        lastSelPos = selPos;
        selPos = item;
        // selPos is stored even when out of range, but nothing is redrawn then; selectedItem(-1)
        // leaves every row unmarked after its next rebind.
        if (item < 0 || item >= manager.mGroupResList.size()) {

        } else {
            notifyItemChanged(lastSelPos);
            notifyItemChanged(selPos);
        }
    }


    public int getSelPos() {
        return selPos;
    }

    public void setOnViewGroupClickListener(ViewGroupBgItemClickListener l) {
        mClickListener = l;

    }

    /**
     * Returns the manager's own list, so this adapter reads any change made through it.
     */
    public List<CollageBGGroupRes> getItems() {
        return manager.mGroupResList;
    }
}
