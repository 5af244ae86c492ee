/*
 * Lists downloadable paint brushes as square icons, four to a row, with an optional footer row for
 * retrying an online load. Each PaintItemRes is shown through its first sub-pen: bindPaint loads
 * the icon and shows a download mark until the pen is ready. Tapping a ready pen selects it
 * through SelectableAdapter.select. Tapping one that is not ready downloads its zip on a thread
 * pool and shows progress on the tapped holder. The row is then rebound, and the pen is selected
 * if it is still the last one tapped. The footer's retry button asks DoodleDataManager to reload
 * the online data.
 */
package app.doodle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.util2.NetworkUtils;
import app.util2.StoragePaths;
import app.util2.ToastUtils;

import com.miribex.doodle.R;
import com.miribex.doodle.data.DoodleDataManager;
import com.miribex.doodle.data.PaintItemRes;
import com.miribex.doodle.doodleitem.color.DoodleColor;
import com.miribex.doodle.view.bottomview.RoundImageView;
import com.bumptech.glide.Glide;
import com.wang.avi.AVLoadingIndicatorView;

import config.DisplayUtils;

import util.ThreadPools;
import com.bramerel.suit.square.widget.sticker_online.online.ImageDownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.obvivex.sysresource.resource.WBRes;

public class PaintAdapter extends SelectableAdapter<PaintItemRes> {

    /**
     * When true and the list is not empty, one extra row of view type 1 follows the items.
     */
    private boolean showFooter;

    public PaintAdapter(List<PaintItemRes> paintList, boolean showFooter) {
        super(new ArrayList<>(paintList));
        this.showFooter = showFooter;
    }

    public interface PaintAdapterListener {

    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder viewHolder, PaintItemRes paintItemRes) {
        bindPaint(viewHolder, (PaintItemRes) paintItemRes);
    }

    @Override
    protected void updateSelection(View itemView, boolean isSelected) {
        ImageView selectFlag = itemView.findViewById(R.id.iv_paint_select_flag);

        if (isSelected) {
            selectFlag.setVisibility(View.VISIBLE);
        } else {
            selectFlag.setVisibility(View.GONE);

        }
    }

    @Override
    public int getItemCount() {
        // With 8 items and showFooter set the count is 9, and position 8 becomes the footer; an
        // empty or null list gives 0, so the footer is never shown alone.
        if (items != null &&  items.size() > 0) {
            int count =  items.size();
            if (showFooter) {
                return count + 1;
            }
            return count;
        } else {
            return 0;
        }
    }

    @Override public int getItemViewType(int position) {
        if (items != null && items.size() >= 0) {
            // Type 0 is a paint cell, and any position at or past the end of the list is type 1,
            // which onCreateViewHolder turns into the retry footer.
            if (position < items.size()) {
                return 0;
            } else if (position == items.size()) {
                return 1; // Footer
            }
            return 1;
        } else {
            return 1;
        }
    }

    /**
     * Position of the paint last tapped, kept apart from the base class's selection, so a download
     * that finishes late selects its item only if no other paint was tapped in the meantime.
     */
    private int selectedPosition3 = -1;

    protected void bindPaint(RecyclerView.ViewHolder viewHolder, PaintItemRes paintItem) {
        if (viewHolder instanceof PaintViewHolder) {
            PaintViewHolder paintViewHolder = (PaintViewHolder) viewHolder;

            if (paintItem != null) {

                if (paintItem.getSubPens() != null && paintItem.getSubPens().size() >= 0) {
                    // Only the first sub-pen of an item is shown, downloaded or tested for
                    // readiness.
                    PaintItemRes.SubPenRes penRes = paintItem.getSubPens().get(0);
                    if (paintViewHolder.itemView != null && paintViewHolder.itemView.getContext() != null) {
                        if (penRes != null) {
                            Glide.with(paintViewHolder.itemView.getContext()).load(penRes.getIcon()).placeholder(R.drawable.doodle_iv_paint_item_default_bg).into(paintViewHolder.paintView);

                            // The progress overlay stays on only while this holder's current
                            // download is for the same pen object, so a holder rebound to another
                            // pen hides it.
                            paintViewHolder.downloadingView.setVisibility(penRes == paintViewHolder.downloadingPen ? View.VISIBLE : View.GONE);
                            // The download mark shows for pens whose isReady check fails; it is
                            // rechecked each time the row rebinds, as onDownloadComplete triggers.
                            if (!penRes.isReady(paintViewHolder.itemView.getContext())) {
                                paintViewHolder.downloadMark.setVisibility(View.VISIBLE);
                            } else {
                                paintViewHolder.downloadMark.setVisibility(View.GONE);
                            }
                        }

                    }
                }
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 0) {
            View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.doodle_recycler_view_paint_icon_item, viewGroup, false);
            return new PaintViewHolder(rootView);
        } else {
            View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.doodle_recycler_view_no_net_item, viewGroup, false);
            return new NetErrorViewHolder(rootView);
        }
    }

    private class PaintViewHolder extends RecyclerView.ViewHolder {
        RoundImageView paintView;
        RoundImageView selectFlag;
        View downloadingView;
        ProgressBar progressBar;
        ImageView downloadMark;
        /**
         * The pen this holder is downloading, or null; progress callbacks for any other pen are
         * ignored, and the overlay in bindPaint keys off it.
         */
        PaintItemRes.SubPenRes downloadingPen;

        public PaintViewHolder(View itemView) {
            super(itemView);
            paintView = itemView.findViewById(R.id.iv_paint_item);
            selectFlag = itemView.findViewById(R.id.iv_paint_select_flag);
            downloadingView = itemView.findViewById(R.id.downloading_view);
            progressBar = itemView.findViewById(R.id.download_progress);
            downloadMark = itemView.findViewById(R.id.ic_download_mark);


            try {
                // Four items per row.
                itemView.getLayoutParams().height = (DisplayUtils.getScreenWidth(paintView.getContext()) - 40) / 4;
                // Height and width use the same formula so each cell is square; on a
                // 1080-pixel-wide screen each side is (1080 - 40) / 4 = 260 pixels.
                itemView.getLayoutParams().width = (DisplayUtils.getScreenWidth(paintView.getContext()) - 40) / 4;

            } catch (Exception e) {
                e.printStackTrace();
            }

            paintView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClick(view);
                }
            });
        }

        private void onItemClick(View view) {
            // The tapped position is stored before any check so onDownloadComplete can tell
            // whether this is still the latest tap.
            selectedPosition3 = getLayoutPosition();
            if (selectedPosition3 >= 0 && selectedPosition3 < items.size()
                    && items.get(selectedPosition3).getSubPens() != null
                    && items.get(selectedPosition3).getSubPens().get(0) != null
                    && view.getContext() != null) {

                PaintItemRes.SubPenRes penRes = items.get(selectedPosition3).getSubPens().get(0);
                // A pen that is not ready is downloaded first and selected only after the download
                // finishes; without a network a toast is shown and nothing is selected.
                if (!penRes.isReady(view.getContext())) {
                    // Start to download doodle.
                    if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
                        ToastUtils.showToast(view.getContext(), "Network error: please check your connection and try again.");
                        return;
                    }

                    downloadPen(view.getContext(), penRes, selectedPosition3);
                } else {
                    select(selectedPosition3);
                }
            }
        }

        public void downloadPen(Context context, PaintItemRes.SubPenRes penRes, int position) {
            // Setting downloadingPen before starting lets later progress callbacks for this pen
            // reach the bar, which is reset to 0 so an earlier run's value is not shown.
            downloadingPen = penRes;
            progressBar.setProgress(0);
            downloadingView.setVisibility(View.VISIBLE);
            startDownload(context, penRes, position);
        }

        public void startDownload(Context context, PaintItemRes.SubPenRes penRes, int position) {
            try {

                // The zip is saved at the extract path plus a .zip suffix, and the parent
                // directory is created first so the task has somewhere to write.
                String destPath = StoragePaths.getItemFilePath(context, penRes) + ".zip";
                String extractPath = StoragePaths.getItemFilePath(context, penRes);
                String folderPath = StoragePaths.getItemDirectory(context, penRes);
                File zipDirectory = new File(folderPath);
                if (!zipDirectory.exists()) {
                    zipDirectory.mkdirs();
                }
                ImageDownloadTask task = new ImageDownloadTask(penRes.getDataZip(), destPath, extractPath);
                task.setListener(new ImageDownloadTask.DownloadListener2() {
                    @Override
                    public void onProgressUpdate(int percentage) {
                        // Progress is drawn only while this holder is still downloading this pen;
                        // a newer download started from the same holder takes over the bar.
                        if (downloadingPen == penRes) {
                            onDownloadProgress(percentage);
                        }
                    }

                    @Override
                    public void onImageDownLoadFaile() {
                        onDownloadFailed(context);
                    }

                    @Override
                    public void onPostExecute(boolean success) {
                        if (success) {
                            onDownloadComplete(context, penRes, position);
                        } else {
                            onDownloadFailed(context);
                        }
                    }
                });

                // The task runs on the shared executor; any exception while building it goes to
                // the failure path, which hides the overlay and shows a toast.
                ThreadPools.getExecutor().execute(task);
            } catch (Exception e) {
                onDownloadFailed(context);
                e.printStackTrace();
            }
        }

        public void onDownloadProgress(int progress) {
            progressBar.setProgress(progress);
        }

        public void onDownloadFailed(Context context) {
            // Clears the downloading state whichever pen failed, so the overlay in bindPaint is
            // hidden on the next bind.
            downloadingPen = null;
            downloadingView.setVisibility(View.GONE);
            ToastUtils.showToast(context, "Download failed. Please check your network connection and try again.");
        }

        public void onDownloadComplete(Context context, PaintItemRes.SubPenRes penRes, int position) {
            // Marks the pen as cached and records the extracted folder as its cache directory for
            // BITMAP pens or its thumb directory for BITMAPS pens; other color types record no
            // path.
            penRes.setLocationType(WBRes.LocationType.CACHE);

            if (penRes.getColorType() == DoodleColor.Type.BITMAP) {
                penRes.setCacheDir(StoragePaths.getItemFilePath(context, penRes));
            } else if (penRes.getColorType() == DoodleColor.Type.BITMAPS) {
                penRes.setThumbDir(StoragePaths.getItemFilePath(context, penRes));
            }
            if (downloadingPen == penRes) {
                downloadingPen = null;
                progressBar.setProgress(100);
                downloadingView.setVisibility(View.GONE);
            }
            // Rebinding the row hides the download mark if the pen now passes isReady. The item is
            // then selected only if it was the last one tapped: a download for position 3 does not
            // select it after the user tapped position 5.
            notifyItemChanged(position);
            if (position == selectedPosition3) {
                select(selectedPosition3);
            }
        }

    }

    private class NetErrorViewHolder extends RecyclerView.ViewHolder {
        RoundImageView tryAgainView;
        RoundImageView selectFlag;
        AVLoadingIndicatorView loadingView;

        public NetErrorViewHolder(View itemView) {
            super(itemView);
            tryAgainView = itemView.findViewById(R.id.iv_try_again);
            loadingView = itemView.findViewById(R.id.iv_loading);
            selectFlag = itemView.findViewById(R.id.iv_paint_select_flag);

            try {
                // Only the width is set, to the same quarter-screen size as the paint cells; the
                // height comes from the layout.
                itemView.getLayoutParams().width = (DisplayUtils.getScreenWidth(tryAgainView.getContext()) - 40) / 4;

            } catch (Exception e) {
                e.printStackTrace();
            }
            tryAgainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping retry swaps the retry icon for a loading indicator and asks
                    // DoodleDataManager to load the online data again.
                    tryAgainView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    if (view != null && view.getContext() != null) {
                        DoodleDataManager.getInstance(view.getContext()).loadOnlineData();
                    }
                }
            });
        }
    }
}
