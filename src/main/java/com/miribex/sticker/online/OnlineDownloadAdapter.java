/*
 * Grid adapter for the thumbnails of one sticker group. The cell count comes from the group's
 * sticker number, and each cell is a square a quarter of the screen wide. Each thumbnail loads
 * with Glide from the group's thumbs prefix followed by the one-based index and ".png".
 */
package com.miribex.sticker.online;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miribex.photo.sticker.R;
import com.miribex.sticker.list.GroupRes;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import org.obvivex.sysresource.resource.WBRes;

import config.DisplayUtils;

public class OnlineDownloadAdapter extends BaseAdapter {

    private Context mContext;
    GroupRes mGroupRes;

    public OnlineDownloadAdapter(Context context, GroupRes groupRes) {
        this.mContext = context;
        this.mGroupRes = groupRes;
    }

    @Override
    public int getCount() {
        if (mGroupRes != null) {
            // The count comes from getSticker_Num, not from the size of getList_res. A null group
            // gives an empty grid.
            return mGroupRes.getSticker_Num();
        }
        return 0;
    }

    @Override
    public WBRes getItem(int position) {
        // Casts the raw list entry to WBRes and needs a non-null group with a valid index.
        return (WBRes) mGroupRes.getList_res().get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    class MyViewHolder {
        ImageView imageView_main;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gs_view_bg_grid_item, parent, false);
            holder = new MyViewHolder();
            holder.imageView_main = (ImageView) convertView.findViewById(R.id.img_main);
            int screenW = DisplayUtils.getScreenWidth(mContext);
            // Sizes use integer division. A 1080 px wide screen gives 270 px cells with 45 px
            // margins around the image.
            convertView.getLayoutParams().height = screenW / 4;
            convertView.getLayoutParams().width = screenW / 4;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.imageView_main.getLayoutParams();
            layoutParams.setMargins(screenW / 24, screenW / 24, screenW / 24, screenW / 24);
            convertView.setTag(holder);

        } else {
            holder = (MyViewHolder) convertView.getTag();
            // Clears a recycled cell's old bitmap before the new load starts.
            holder.imageView_main.setImageBitmap(null);
        }

        if (mGroupRes != null) {
            int num = mGroupRes.getSticker_Num();
            //获取存储路径
            String storePath = mGroupRes.getThumbs();
            if (position < num) {
                //组装存储路径
                final String full = storePath + (position + 1) + ".png";

                Glide.with(mContext).asBitmap()
                        .load(full).apply(new RequestOptions()
                        .dontAnimate()
                        .placeholder(R.drawable.gs_stickers_liblist_item_icon_default)
                )
                        .into(holder.imageView_main);
            }
        }
        return convertView;
    }
}
