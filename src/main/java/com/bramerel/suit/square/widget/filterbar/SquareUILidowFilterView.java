/*
 * Inflates the filter bar layout and fills its horizontal list from FilterAdapter, one item per
 * filter. Every item shows one shared thumbnail from the assets as that filter renders it, with
 * the filter's name. Clicking an item moves the highlight to it and reports its resource and
 * position to the listener. The close button reports onFilterClose, and release drops the listener
 * and adapter and frees the thumbnail.
 */
package com.bramerel.suit.square.widget.filterbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.square.R;

import effect.FilterAdapter;

import java.io.InputStream;

import org.obvivex.instafilter.resource.FilterRes;
import org.obvivex.sysresource.resource.WBRes;

/**
 * The square editor's filter bar: a row of filters, each a thumbnail through that filter with
 * its name, and a close button. Choosing one reports it with its position.
 */
public class SquareUILidowFilterView extends FrameLayout {

    public interface FilterBarListener {
        void onFilterClose();

        void onFilterSelected(WBRes res, int position, int adState, String adUrl);
    }

    /**
     * Supplies both the item count and the resource at each position.
     */
    private final FilterAdapter filters;
    private final TextView title;
    private RecyclerView list;
    private FilterBarListener listener;
    private Bitmap thumb;
    /**
     * Position of the highlighted item; a negative start index leaves no item highlighted.
     */
    private int selected;

    public SquareUILidowFilterView(Context context, int filterIndex) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.square_ui_filter_bar, this, true);
        filters = new FilterAdapter(context);
        selected = filterIndex;
        // Read once and lent to every filter; null if the asset cannot be read.
        thumb = loadThumb(context);
        title = (TextView) findViewById(R.id.square_filter_title);
        findViewById(R.id.square_filter_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onFilterClose();
                }
            }
        });
        list = (RecyclerView) findViewById(R.id.square_filter_list);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new ItemAdapter());
        // A negative index is replaced by the first item for scrolling; for example, -1 scrolls to
        // 0.
        list.scrollToPosition(Math.max(0, filterIndex));
    }

    private static Bitmap loadThumb(Context context) {
        try (InputStream input = context.getAssets().open("filter/image/thumb.png")) {
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            return null;
        }
    }

    public void setOnSquareUiFilterToolBarViewListener(FilterBarListener listener) {
        this.listener = listener;
    }

    /** Shows (View.VISIBLE) or hides the title row's title. */
    public void setTitleVisiblie(int visibility) {
        title.setVisibility(visibility);
    }

    /**
     * The adapter is detached before the thumbnail is recycled, because binding hands that
     * thumbnail to each filter. After this call the view lists nothing.
     */
    public void release() {
        listener = null;
        if (list != null) {
            list.setAdapter(null);
            list = null;
        }
        if (thumb != null && !thumb.isRecycled()) {
            thumb.recycle();
        }
        thumb = null;
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {
        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.square_ui_filter_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final ItemHolder holder, int position) {
            final FilterRes res = (FilterRes) filters.getResource(position);
            // The source is set before getIconBitmap, so the icon is drawn from the shared
            // thumbnail.
            res.setSRC(thumb);
            holder.icon.setImageBitmap(res.getIconBitmap());
            holder.name.setText(res.getName());
            // Rebinding after notifyItemChanged is what turns the highlight on or off.
            holder.itemView.setSelected(position == selected);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    int old = selected;
                    // Read from the holder at click time, since the position bound earlier can be
                    // stale once the list changes.
                    selected = holder.getAdapterPosition();
                    // Rebinds the old item to clear its highlight and the new one to show it.
                    notifyItemChanged(old);
                    notifyItemChanged(selected);
                    if (listener != null) {
                        // Always sent with ad state 0 and an empty ad link.
                        listener.onFilterSelected(res, selected, 0, "");
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return filters.getCount();
        }
    }

    private static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ItemHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.square_filter_item_icon);
            name = (TextView) view.findViewById(R.id.square_filter_item_name);
        }
    }
}
