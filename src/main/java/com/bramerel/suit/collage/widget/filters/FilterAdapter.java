/*
 * Binds the flattened filter list to thumbnail items and tracks a single selected position, with
 * -1 meaning none. When the selection moves, only the old and new items are redrawn. A thumbnail
 * tap updates the selection, scrolls to and highlights the owning group through
 * FilterGroupAdapter, notifies the listener, and moves the seek bar to the filter's mix.
 * setFilterSeekbar must therefore run before the first tap. Callers can also change the selection
 * directly through selectedItem and setNoneSelect.
 */
package com.bramerel.suit.collage.widget.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.collage.R;

import java.util.List;

import org.obvivex.sysresource.resource.AsyncIconCallback;

public class FilterAdapter extends RecyclerView.Adapter {
    private Context mContext;
    List<AdjustableFilterRes> mFilterList;
    /**
     * currentPos is the highlighted filter, or -1 when none is selected. lastPos keeps the
     * previous value so that its item can be redrawn without the highlight.
     */
    private int currentPos = -1;
    private int lastPos = -1;
    private SeekBar mFilterSeekbar;
    private FilterGroupManager mGroupManager;
    LinearLayoutManager mGroupLayoutManager;
    private FilterGroupAdapter mGroupAdapter;

    public FilterAdapter(@NonNull Context context, @NonNull List<AdjustableFilterRes> list,
                         @NonNull FilterGroupManager groupManager, @NonNull LinearLayoutManager layoutManager,
                         @NonNull FilterGroupAdapter groupAdapter) {
        mContext = context;
        mFilterList = list;
        mGroupManager = groupManager;
        mGroupLayoutManager = layoutManager;
        mGroupAdapter = groupAdapter;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero items.
        if (mFilterList != null && mFilterList.size() > 0) {
            return mFilterList.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ContentViewHolder) {
            ((ContentViewHolder) holder).setData(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View item = inflater.inflate(R.layout.collage_groupfilter_item_content, parent, false);
        return new ContentViewHolder(item);
    }


    public class ContentViewHolder extends RecyclerView.ViewHolder {
        ImageView content_img;

        TextView titleView;
        View content_img_sel;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            content_img = (ImageView) itemView.findViewById(R.id.content_img);

            titleView = itemView.findViewById(R.id.itemtitle);
            content_img_sel = itemView.findViewById(R.id.content_img_sel);
            content_img_sel.setVisibility(View.GONE);
            content_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    // -1 is RecyclerView's no-position value for a holder not currently bound.
                    // Tapping the filter that is already selected does nothing, so the listener is
                    // not notified twice for the same filter.
                    if (pos != -1 && currentPos != pos) {
                        AdjustableFilterRes filterRes = mFilterList.get(pos);
                        lastPos = currentPos;
                        notifyItemChanged(lastPos);
                        currentPos = pos;
                        notifyItemChanged(currentPos);
                        setGroupPosition(pos);
                        if (mChangeListener != null) {
                            mChangeListener.onFilterChanged(filterRes, pos);
                        }
                        // A programmatic setProgress does not trigger onStopTrackingTouch, so the
                        // bar's mix callback does not fire here; only the tap's onFilterChanged
                        // reaches the listener.
                        mFilterSeekbar.setProgress(filterRes.getMix());
                    }
                }
            });
        }

        public void setData(int pos) {
            AdjustableFilterRes data = mFilterList.get(pos);
            if (data != null) {
                // The bitmap from getSRC is shown at once, and the async icon replaces it when it
                // arrives. The tag check drops late icons: if this holder is rebound from filter A
                // to filter B before A's icon arrives, the tag is B and A's bitmap is ignored.
                content_img.setImageBitmap(data.getSRC());
                content_img.setTag(data);
                data.getAsyncIconBitmap(new AsyncIconCallback() {
                    @Override
                    public void postIcon(Bitmap bitmap) {
                        if (content_img.getTag() == data) {
                            content_img.setImageBitmap(bitmap);
                        }
                    }
                });
                titleView.setText(data.getName());
                titleView.setBackgroundColor(data.getTxt_back_color());
                // The selection overlay uses the title's background colour at 70% opacity.
                // Visibility is reset on every bind because recycled holders keep their previous
                // state.
                content_img_sel.setBackgroundColor(data.getTxt_back_color());
                content_img_sel.setAlpha(0.7f);
                if (currentPos == pos) {
                    content_img_sel.setVisibility(View.VISIBLE);
                } else {
                    content_img_sel.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * The old position is redrawn first so its highlight is cleared. The new position is stored
     * even when it is out of range but is redrawn only when in range: selectedItem(50) with 20
     * items leaves currentPos at 50 and nothing highlighted.
     */
    public void selectedItem(int pos) {
        notifyItemChanged(currentPos);
        currentPos = pos;
        if (currentPos >= 0 && currentPos < getItemCount()) {
            notifyItemChanged(currentPos);
        }
    }

    /**
     * The old position is saved before clearing, so that its item can be redrawn without the
     * overlay.
     */
    public void setNoneSelect() {
        lastPos = currentPos;
        currentPos = -1;
        notifyItemChanged(lastPos);
    }

    public void setFilterSeekbar(@NonNull SeekBar seekBar) {
        mFilterSeekbar = seekBar;
    }

    /**
     * The global filter index is mapped to its group, the group row is scrolled to it, and its tab
     * is highlighted. setSelectPos ignores a group that is already selected.
     */
    public void setGroupPosition(int pos) {
        int position = mGroupManager.getGroupIndexByFilterIndex(pos);
        if (mGroupLayoutManager != null) {
            mGroupLayoutManager.scrollToPosition(position);
            mGroupAdapter.setSelectPos(position);
        }
    }

    /**
     * onFilterChanged comes from thumbnail taps in this adapter. The other three callbacks are
     * raised by CollageViewFiltersBar's seek bar and buttons.
     */
    public interface OnFilterChangeListener {

        void onFilterChanged(AdjustableFilterRes ff, int pos);

        void onMixValueChanged(int mixValue);

        void onFilterConfirmClick();

        void onRestoreOrigin();
    }


    private OnFilterChangeListener mChangeListener;

    public void setOnFilterChangeListener(OnFilterChangeListener listener) {
        mChangeListener = listener;
    }
}
