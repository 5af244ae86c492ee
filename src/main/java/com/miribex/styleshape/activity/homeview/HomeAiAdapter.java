/*
 * Adapter for the home AI strip. Every item uses one square card whose side is the screen width
 * divided by itemScale. Binding casts each entry to HomeAiItem, sets its name and loads its image
 * from the app's assets through Glide, with a centre crop and 4dp rounded corners. A tapped image
 * hands its item to the registered OnItemClickListener. Errors while binding are printed and leave
 * the card as it was.
 */
package com.miribex.styleshape.activity.homeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.miribex.styleinstashape.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import config.DisplayUtils;
import homeai.HomeAiItem;

public class HomeAiAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Raw list in which each entry must be a HomeAiItem, or setData fails its cast and the card
     * stays unbound. A null list counts as empty.
     */
    private List items;
    private int viewType;

    public HomeAiAdapter(Context context, List items, int viewType) {
        this.context = context;
        this.items = items;
        this.viewType = viewType;
    }

    private int selectedPosition = -1;
    /**
     * Divisor for the card size. At 1.8, a screen 1080px wide gives (int)(1080 / 1.8) = 600px
     * square cards.
     */
    float itemScale = 1.8f;

    OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(HomeAiItem item);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 reports type 0 and every other position type 1, but onCreateViewHolder
        // inflates the same layout for both.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, which only creates ItemViewHolder, so this
        // check always holds.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).setData(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.art_item_cutout_view_item, parent, false);
        return new ItemViewHolder(view);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView nameView;
        private ConstraintLayout root;

        public ItemViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            image = itemView.findViewById(R.id.img);
            nameView = itemView.findViewById(R.id.effect_item_name);
            // Overwrites the root's size in its RecyclerView.LayoutParams. Inflating with the
            // parent gives the item view this type of layout params.
            int size = (int) (DisplayUtils.getScreenWidth(context) / itemScale);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) root.getLayoutParams();
            layoutParams.height = size;
            layoutParams.width = size;
            root.setLayoutParams(layoutParams);
        }

        public void setData(int position) {
            try {
                final HomeAiItem item = (HomeAiItem) items.get(position);
                nameView.setText(item.getName());
                String resourcePath = "file:///android_asset/" + item.getImagePath();
                // A .gif suffix selects animated GIF loading. Any other path is decoded as a still
                // bitmap with the same crop and 4dp corners.
                if (item.getImagePath().endsWith(".gif")) {
                    Glide.with(context)
                            .asGif()
                            .load(resourcePath)
                            .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(DisplayUtils.dpToPx(context, 4.0F))))
                            .into(image);
                } else {
                    Glide.with(context)
                            .asBitmap()
                            .load(resourcePath)
                            .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(DisplayUtils.dpToPx(context, 4.0F))))
                            .into(image);
                }

                // The listener field is read at click time, so a listener set after binding still
                // receives clicks. Each rebind replaces the click handler with one holding the
                // newly bound item.
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != itemClickListener) {
                            itemClickListener.onItemClick(item);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
