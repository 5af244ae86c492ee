/*
 * Shows one tab cell per sticker group with the group's icon and marks the selected group with a
 * darker background. Icons for asset-type groups are loaded as bitmaps and kept in srcList.
 * Local-storage and online groups go through an image-loading chain that is given the default
 * group icon. A tap first tells the listener, then moves the selection, which redraws only the old
 * and the new cell. dispose recycles the kept bitmaps and empties the list.
 */
package com.bramerel.suit.collage.widget.sticker_online.scrollviewPager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.b_2;
import com.bumptech.glide.e;
import com.bramerel.suit.collage.R;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.sysutillib.a.f.a;

public class CollageStickerGroupViewAdapter extends RecyclerView.Adapter<CollageStickerGroupViewAdapter.MyViewHolder> {
    private List<CollageStickerGroupRes> groupRes;

    private Context mContext;
    private onGroupItemClikListener mListener;
    /**
     * Index of the highlighted tab, starting at the first group.
     */
    private int selectedPos = 0;
    /**
     * Previous selection, kept so setSelectedPos can redraw that cell after the index changes.
     */
    private int lastPos = 0;
    /**
     * Holds only bitmaps from asset-type groups, so dispose can recycle them later.
     */
    private List<Bitmap> srcList = new ArrayList<Bitmap>();//存储所有图片

    public CollageStickerGroupViewAdapter(Context context, List<CollageStickerGroupRes> res) {
        this.mContext = context;
        groupRes = res;


    }

    /**
     * Meant for after the tabs are no longer shown, because the recycled bitmaps may still be set
     * on image views and drawing a recycled bitmap fails.
     */
    public void dispose() {
        // Every kept bitmap is recycled and srcList is emptied here.
        if (this.srcList != null && this.srcList.size() > 0) {
            for (int i = 0; i < this.srcList.size(); i++) {
                Bitmap bitmap = this.srcList.get(i);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            this.srcList.clear();
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty group list yields zero tabs.
        if (groupRes != null && groupRes.size() > 0)
            return groupRes.size();
        else
            return 0;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    @NonNull
    @Override
    public CollageStickerGroupViewAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CollageStickerGroupViewAdapter.MyViewHolder holder = new CollageStickerGroupViewAdapter.MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.collage_sticker_group_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CollageStickerGroupViewAdapter.MyViewHolder holder, int position) {
        holder.setData(groupRes, position);

    }


    public void setOnGroupItemClikListener(onGroupItemClikListener listener) {
        this.mListener = listener;
    }

    public interface onGroupItemClikListener {
        public void onClick(int position);
    }

    /**
     * 设置被选中的位置
     *
     * @param selectedPos 选中的位置
     */
    public void setSelectedPos(int selectedPos) {
        // Selecting the current tab again triggers no redraw; moving from 2 to 5 sets lastPos to 2
        // and redraws cell 2, then cell 5.
        if (this.selectedPos == selectedPos) return;
        lastPos = this.selectedPos;
        this.selectedPos = selectedPos;
        notifyItemChanged(lastPos);
        notifyItemChanged(this.selectedPos);
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        int screenwidth;
        ImageView imageView_main;
        FrameLayout ly_root_container;
        ImageView view_tag_select_bottom;

        public MyViewHolder(View itemView) {
            super(itemView);
            screenwidth = itemView.getResources().getDisplayMetrics().widthPixels;
            imageView_main = itemView.findViewById(R.id.img_main);
            ly_root_container = itemView.findViewById(R.id.ly_root_container);
            view_tag_select_bottom = itemView.findViewById(R.id.view_tag_select_bottom);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // Taps on a cell that has no adapter position, such as one being removed, are
                    // dropped.
                    if (position == RecyclerView.NO_POSITION) return;

                    // The listener runs before the selection moves, so getSelectedPos called
                    // inside it still returns the old tab.
                    if (mListener != null) mListener.onClick(position);

                    setSelectedPos(position);


                }
            });
        }


        public void setData(List<CollageStickerGroupRes> res, int position) {
            // Skips binding when the list or index is unusable, leaving the recycled view's
            // previous content in place.
            if (res == null || res.size() == 0 || position < 0 || position >= res.size())
                return;
            CollageStickerGroupRes group_res = res.get(position);
            if (group_res == null) return;
            FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) imageView_main.getLayoutParams();
            // Margins are a 24th of the screen width left and right and a 72nd top and bottom; at
            // 1080 pixels that is 45 and 15.
            fl.setMargins(screenwidth / 24, screenwidth / 72, screenwidth / 24, screenwidth / 72);
            // Which loader runs depends on both the sticker list and the type: ASSERT and SDCARD
            // only when stickers are present, ONLINE only when there are none.
            if (group_res.getList_res() != null && group_res.getList_res().size() > 0) {
                if (group_res.getGroupType() == CollageStickerGroupRes.GroupType.ASSERT) {
                    Bitmap srcBitmap = null;
                    if (group_res.getIconFileName() != null)
                        srcBitmap = a.a(mContext, group_res.getIconFileName());
                    // Only live bitmaps are kept for recycling, but setImageBitmap runs even with
                    // null, clearing the image when no icon file name was set.
                    if (srcBitmap != null && !srcBitmap.isRecycled())
                        srcList.add(srcBitmap);
                    imageView_main.setImageBitmap(srcBitmap);
                } else if (group_res.getGroupType() == CollageStickerGroupRes.GroupType.SDCARD) {
                    b_2.t(mContext).t(group_res.getIconFileName()).X(R.drawable.collage_sticker_group_default_icon)
                            .l(R.drawable.collage_sticker_group_default_icon)
                            .z0(imageView_main);
                }
            } else {
                if (group_res.getGroupType() == CollageStickerGroupRes.GroupType.ONLINE) {//在线贴纸
                    //设置图标

                    b_2.t(mContext).
                            t(group_res.getIconFileName())
                            .X(R.drawable.collage_sticker_group_default_icon)
                            .l(R.drawable.collage_sticker_group_default_icon)
                            .z0(imageView_main);
                }
            }

            // The selected tab gets the darker #1B1B1B background and the others #222222; the
            // bottom marker is set invisible in both cases.
            if (selectedPos == position) {
                ly_root_container.setBackgroundColor(Color.parseColor("#1B1B1B"));
                view_tag_select_bottom.setVisibility(View.INVISIBLE);
            } else {
                ly_root_container.setBackgroundColor(Color.parseColor("#222222"));
                view_tag_select_bottom.setVisibility(View.INVISIBLE);
            }
        }

    }

}
