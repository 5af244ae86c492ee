/*
 * Shows fonts as square grid tiles, with an optional extra tile after the data that offers a
 * retry. getItemCount adds that tile when hasFooter is set and the list is non-empty.
 * getItemViewType marks the tile as type 1, and onCreateViewHolder inflates the no-network layout
 * for it and the font tile layout for type 0. Tapping a font tile records its position in
 * selectedPosition2, which is separate from the base class selection. Tapping retry hides the
 * retry view, shows a loading indicator and asks TypefaceDataManager to reload.
 */
package app.text.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.r_2;
import androidx.recyclerview.widget.RecyclerView;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

import config.DisplayUtils;

import fontdata.FontItem;

import org.obvivex.systext.R;
import org.obvivex.systext.data.TypefaceDataManager;
import org.obvivex.systext.edit.TextFixedView;
import org.obvivex.systext.view.RoundedImageView;

public class FontAdapter extends BaseSelectAdapter {
    /**
     * When true, one extra row follows the data rows, but only if the list has items.
     */
    private final boolean hasFooter;
    private TextFixedView fontView;
    /**
     * Position of the last tapped font tile, set by onDownloadClick; it is -1 until a tile is
     * tapped.
     */
    private int selectedPosition2 = -1;

    public FontAdapter(List mData, boolean hasFooter) {
        super(mData);
        this.hasFooter = hasFooter;
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder vp, Object item) {
        r_2.a(item);
        // bindExtra is an empty hook that subclasses may override; this call always passes null,
        // not the item.
        bindExtra(vp, null);
    }

    @Override
    protected void updateSelectState(View itemView, boolean isSelect, int position) {
        // The lookup is null-checked, so a layout without the flag is skipped. The footer never
        // shows as selected, because selectItem only accepts positions below items.size().
        ImageView selectImageView = itemView.findViewById(R.id.iv_font_select_flag);
        if (selectImageView != null) {
            if (isSelect) {
                selectImageView.setVisibility(View.VISIBLE);
            } else {
                selectImageView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 even with a footer; otherwise 3 items with hasFooter give 4
        // rows.
        if (items != null && items.size() > 0) {
            return hasFooter ? items.size() + 1 : items.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // size() >= 0 holds for any list, so this check only rules out null. With 3 items,
        // positions 0 to 2 are type 0 and position 3, the footer, is type 1; a null list makes
        // every position type 1.
        if (items != null && items.size() >= 0) {
            if (position < items.size()) {
                return 0;//viewtype==0 正常item
            }
            //viewtype==1 footer
            return 1;
        }
        return 1;
    }

    protected void bindExtra(RecyclerView.ViewHolder baseVh, FontItem item) {

    }

    public void setFontView(TextFixedView fontView) {
        this.fontView = fontView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder itemView;
        // Any view type other than 0 gets the no-network tile.
        if (viewType == 0) {
            itemView = new FontViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.systext_recycler_view_font_icon_item, parent, false));
        } else {
            itemView = new NoNetViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.systext_recycler_view_no_net_item, parent, false));
        }

        return itemView;
    }

    private class FontViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView fontImage;
        RoundedImageView selectFlagView;
        ProgressBar downloadProgress;
        ImageView downloadMark;

        View downloadingView;

        public FontViewHolder(@NonNull View itemView) {
            super(itemView);
            fontImage = itemView.findViewById(R.id.iv_font_item);
            selectFlagView = itemView.findViewById(R.id.iv_font_select_flag);

            downloadingView = itemView.findViewById(R.id.font_downloading_view);
            downloadProgress = itemView.findViewById(R.id.font_download_progress);
            downloadMark = itemView.findViewById(R.id.ic_font_download_mark);
            try {
                // Makes the tile square, a quarter of the screen width less 40; for example, a
                // width of 1080 gives (1080 - 40) / 4 = 260. Exceptions are logged so the holder
                // is still created.
                itemView.getLayoutParams().height = (DisplayUtils.getScreenWidth(fontImage.getContext()) - 40) / 4;
                itemView.getLayoutParams().width = (DisplayUtils.getScreenWidth(fontImage.getContext()) - 40) / 4;
            } catch (Exception e) {
                e.printStackTrace();
            }

            fontImage.setOnClickListener(v -> onDownloadClick(v));
        }

        private void onDownloadClick(View v) {
            selectedPosition2 = getLayoutPosition();
            // getLayoutPosition returns -1 for a holder that is not laid out, and the footer sits
            // at items.size(); both fail this check.
            if (selectedPosition2 >= 0 && selectedPosition2 < items.size()) {

                r_2.a(items.get(selectedPosition2));
                throw null;

            }

        }

    }

    private class NoNetViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView retryView;
        RoundedImageView selectFlagView;
        AVLoadingIndicatorView loadingView;

        public NoNetViewHolder(@NonNull View itemView) {
            super(itemView);
            retryView = itemView.findViewById(R.id.iv_try_again);
            loadingView = itemView.findViewById(R.id.iv_loading);
            selectFlagView = itemView.findViewById(R.id.iv_font_select_flag);
            try {
                // Same square sizing as the font tiles, so the footer lines up with them in the
                // grid.
                itemView.getLayoutParams().height = (DisplayUtils.getScreenWidth(retryView.getContext()) - 40) / 4;
                itemView.getLayoutParams().width = (DisplayUtils.getScreenWidth(retryView.getContext()) - 40) / 4;
            } catch (Exception e) {
                e.printStackTrace();
            }
            retryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry view is hidden at once; the reload runs only when the clicked view
                    // has a context.
                    retryView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    //重试
                    if (v != null && v.getContext() != null)
                        TypefaceDataManager.getInstance(v.getContext()).reload();

                }
            });
        }

    }
}
