/*
 * Shows one background group's content items as a horizontal strip of thumbnails and tracks which
 * one the user picked. Each bound row draws its thumbnail by the resource's concrete type: a
 * gradient drawable, an image loaded by Glide from its icon file name, or a solid color. Tapping a
 * thumbnail reports the position to the registered listener, then moves the selection mark by
 * refreshing the previously and newly selected rows.
 */
package com.bramerel.suit.square.widget.groupbg;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.image.CacheImageRes;
import app.image.GradientImageRes;
import com.bumptech.glide.Glide;
import com.bramerel.suit.square.R;

import java.util.List;

import org.obvivex.sysresource.resource.ColorBgRes;
import org.obvivex.sysresource.resource.WBRes;

public class BgContentAdapter extends RecyclerView.Adapter {

    /**
     * Backing items, expected to be WBRes instances; a null list gives a count of zero.
     */
    List list;

    Context context;

    public BgContentAdapter(Context context, List list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    /**
     * Returns null instead of throwing when the position is out of range or the element is not a
     * WBRes, because the failed cast is caught and ignored.
     */
    public WBRes getItemRes(int position) {
        try {
            if (position >= 0 && position < getItemCount()) {
                WBRes res = (WBRes) list.get(position);
                return res;
            }
        } catch (Exception ignored) {

        }
        return null;
    }

    /**
     * Previous selection, kept only so its row can be redrawn without the selection mark.
     */
    private int lastSelected = -1;

    // -1 表示未选择
    private int selected = -1;


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ContentHolder) {
            ContentHolder h = (ContentHolder) holder;
            WBRes res = getItemRes(position);
            if (res != null) {
                if (res instanceof GradientImageRes) {
                    GradientImageRes g = (GradientImageRes) res;
                    Drawable drawable = g.getGradientDrawable();
                    // Bounds come from the icon's current size, which is 0x0 if the view has not
                    // been laid out yet.
                    drawable.setBounds(0, 0, h.icon.getWidth(), h.icon.getHeight());
                    h.icon.setImageDrawable(drawable);
                } else if (res instanceof CacheImageRes) {
                    Glide.with(context).load(res.getIconFileName()).into(h.icon);
                } else if (res instanceof ColorBgRes) {
                    ColorBgRes g = (ColorBgRes) res;
                    Drawable d = new ColorDrawable(g.getColor());
                    d.setBounds(0, 0, h.icon.getWidth(), h.icon.getHeight());
                    h.icon.setImageDrawable(d);
                }
                if (selected == position) {
                    h.selectIcon.setVisibility(View.VISIBLE);
                } else {
                    h.selectIcon.setVisibility(View.GONE);
                }
                h.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When no listener is registered, a tap neither reports the position nor
                        // moves the selection.
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(position);
                            lastSelected = selected;
                            selected = position;
                            notifyItemChanged(lastSelected);
                            notifyItemChanged(selected);
                        }
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same square item layout, so viewType is ignored.
        View v = LayoutInflater.from(context).inflate(R.layout.square_item_square_bg, parent, false);
        return new ContentHolder(v);
    }

    class ContentHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        ImageView selectIcon;

        public ContentHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_square_icon);
            selectIcon = itemView.findViewById(R.id.iv_square_icon_sel);
        }
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener l) {
        itemClickListener = l;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
