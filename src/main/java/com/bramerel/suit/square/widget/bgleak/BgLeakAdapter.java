/*
 * Shows a list of resources as icon cells in a RecyclerView and keeps track of one selected row.
 * Icons are loaded with Glide, but only for ScreenBlendImageRes entries. When a cell is tapped,
 * the old and new rows are redrawn so that only the selected row shows its marker, and the
 * position is passed to an optional ItemClickListener.
 */
package com.bramerel.suit.square.widget.bgleak;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bramerel.suit.square.R;

import java.util.List;

import app.sticker2.ScreenBlendImageRes;

import org.obvivex.sysresource.resource.WBRes;

public class BgLeakAdapter extends RecyclerView.Adapter {

    List items;
    Context context;

    /**
     * Both start at -1, which means no row is selected. previousPosition only matters during a
     * tap, where it holds the row that must lose its marker.
     */
    private int previousPosition = -1;
    private int selectedPosition = -1;

    public BgLeakAdapter(Context context, List items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }


    private ItemClickListener itemClickListener;

    public void setOnItemClickListener(final ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Every entry is cast to WBRes, so the list must hold only WBRes objects. Only
            // ScreenBlendImageRes entries get an icon loaded.
            WBRes resItem = (WBRes) items.get(position);
            if (resItem instanceof ScreenBlendImageRes) {
                ScreenBlendImageRes screenBlendImageRes = (ScreenBlendImageRes) resItem;
                Glide.with(context).load(screenBlendImageRes.getIconFileName()).into(itemViewHolder.icon);
            }
            if (selectedPosition == position) {
                itemViewHolder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.selectedIcon.setVisibility(View.GONE);
            }
            itemViewHolder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: row 2 is selected and row 5 is tapped, so rows 2 and 5 are redrawn
                    // and the marker moves. Tapping row 5 again redraws nothing but still calls
                    // the listener.
                    previousPosition = selectedPosition;
                    selectedPosition = position;
                    if (previousPosition != selectedPosition) {
                        notifyItemChanged(previousPosition);
                        notifyItemChanged(selectedPosition);
                    }
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.square_item_square_bgleak, parent, false);
        return  new ItemViewHolder(itemView);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{
        ImageView icon;
        ImageView selectedIcon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_square_icon);
            selectedIcon = (ImageView) itemView.findViewById(R.id.iv_square_icon_sel);
        }

    }


    public interface ItemClickListener {

        void onItemClick(int position);
    }
}
