/*
 * Shows a row of sticker group tabs, each sized so about five and a half fit across the screen,
 * and tracks which tab is selected. Binding picks the icon source from the group's type and
 * whether it already holds sticker resources. Asset icons are decoded directly and remembered in
 * srcList so dispose can recycle them, while SD card and online icons go through Glide. A click
 * updates selectedPos, redraws the old and new tabs so only one shows the darker bar, and reports
 * the position to the registered listener.
 */
package com.miribex.sticker.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.miribex.photo.sticker.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import app.util2.BitmapUtils;

import config.DisplayUtils;

public class GroupViewAdapter extends RecyclerView.Adapter<GroupViewAdapter.MyViewHolder> {
    private List<GroupRes> groupRes;
    private Context mContext;
    /**
     * Starts at 0, so the first tab is drawn selected before any click.
     */
    private int selectedPos = 0;
    private int lastPos = 0;
    /**
     * Asset bitmaps decoded by holders, kept only so dispose can recycle them; Glide-loaded images
     * are never added.
     */
    private List<Bitmap> srcList = new ArrayList<Bitmap>();
    private onGroupItemClikListener mListener;

    public GroupViewAdapter(Context context, List<GroupRes> groupRes) {
        this.mContext = context;
        this.groupRes = groupRes;
    }

    /**
     * Recycles each tracked bitmap that is not yet recycled; the list itself is not emptied, and
     * the isRecycled check makes a second call skip them.
     */
    public void dispose() {
        if (srcList != null && srcList.size() > 0) {
            for (int i = 0; i < srcList.size(); i++) {
                Bitmap srcBmp = srcList.get(i);
                if (srcBmp != null && !srcBmp.isRecycled())
                    srcBmp.recycle();
            }
        }
    }
    @Override
    public int getItemCount() {
        // A null or empty list both count as zero items.
        if (groupRes != null && groupRes.size() > 0) {
            return groupRes.size();
        }
        return 0;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.setData(groupRes, position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View event_view = LayoutInflater.from(mContext).inflate(R.layout.gs_view_bg_group_item, parent, false);
        MyViewHolder item = new MyViewHolder(event_view);
        return item;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView_main;   //切换的主图

        FrameLayout ly_root_container;//整体的容器

        ImageView view_tag_select_bottom; //主图下面的标记条
        ImageView sticker_icon_lock;

        int screenwidth;

        /**
         * The bitmap this holder last added to srcList, so a rebind can drop it from the list
         * before adding the new one.
         */
        Bitmap assetBitmap;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView_main = (ImageView) itemView.findViewById(R.id.img_main);
            ly_root_container = (FrameLayout) itemView.findViewById(R.id.ly_root_container);
            view_tag_select_bottom = (ImageView) itemView.findViewById(R.id.view_tag_select_bottom);
            sticker_icon_lock =(ImageView) itemView.findViewById(R.id.sticker_icon_lock);
            sticker_icon_lock.setVisibility(View.GONE);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position as currently laid out, which setSelectedPos stores before the
                    // listener receives it.
                    int pos = getLayoutPosition();
                    setSelectedPos(pos);
                    if (mListener != null) {
                        mListener.onClick(selectedPos);
                    }
                }
            });
            ViewGroup.LayoutParams params = ly_root_container.getLayoutParams();
            // Example: on a screen 1080 px wide where 50 dp is 150 px, (1080 − 150) / 5.5 gives
            // about 169 px per tab. The existing params object is changed in place before the view
            // is laid out.
            params.width = (int) ((DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dip2px(mContext, 50.0f)) / 5.5f);
        }

        public void setData(List<GroupRes> groupRes, int position) {
            if (groupRes == null || groupRes.size() == 0 || position < 0 || position >= groupRes.size())
                return;
            GroupRes res = groupRes.get(position);
            if (res == null) return;
            // Cancels any Glide load still aimed at this reused view and blanks it, so a row that
            // matches no branch below shows no stale icon.
            Glide.with(mContext).clear(imageView_main);
            imageView_main.setImageDrawable(null);
            if (res.getList_res() != null && res.getList_res().size() > 0) {
                if (res.getGroupType() == GroupRes.GroupType.ASSERT) {
                    Bitmap bitmap = null;
                    if (res.getIconFileName() != null) {
                        // A null icon name leaves bitmap null, which clears the image below.
                        bitmap = BitmapUtils.loadFromAssets(mContext, res.getIconFileName());
                    }
                    // Each bind of an asset group replaces this holder's previous bitmap in
                    // srcList.
                    if (assetBitmap != null)
                        srcList.remove(assetBitmap);
                    assetBitmap = bitmap;
                    if (bitmap != null && !bitmap.isRecycled())
                        srcList.add(bitmap);
                    imageView_main.setImageBitmap(bitmap);
                    sticker_icon_lock.setVisibility(View.GONE);
                } else if (res.getGroupType() == GroupRes.GroupType.SDCARD) {
                    sticker_icon_lock.setVisibility(View.GONE);
                    Glide.with(mContext).load(res.getIconFileName()).placeholder(R.drawable.gs_sticker_group_icon_default).error(R.drawable.gs_sticker_group_icon_default).into(imageView_main);
                }

            } else {
                if (res.getGroupType() == GroupRes.GroupType.ONLINE) {
                    // The lock badge shows only for online groups whose is_lock is above zero; the
                    // asset and SD card branches hide it.
                    if(res.getIs_lock() > 0){
                        sticker_icon_lock.setVisibility(View.VISIBLE);
                    }else{
                        sticker_icon_lock.setVisibility(View.GONE);
                    }
                    Glide.with(mContext).load(res.getIconFileName()).placeholder(R.drawable.gs_sticker_group_icon_default).error(R.drawable.gs_sticker_group_icon_default).into(imageView_main);
                }
            }
            // Darker bar for the selected tab; both colours are reapplied on every bind because
            // holders are reused across positions.
            if (selectedPos == position) {
                view_tag_select_bottom.setBackgroundColor(Color.parseColor("#272727"));
            } else {
                view_tag_select_bottom.setBackgroundColor(Color.parseColor("#3C3C3C"));
            }
        }
    }


    public interface onGroupItemClikListener {
        void onClick(int position);
    }

    public void setOnGroupItemClikListener(onGroupItemClikListener listener) {
        this.mListener = listener;
    }

    /**
     * Remembers the old position and notifies both rows so the old bar turns light and the new one
     * dark; clicking the selected tab notifies the same row twice.
     */
    public void setSelectedPos(int selectedPos) {
        lastPos = this.selectedPos;
        this.selectedPos = selectedPos;
        notifyItemChanged(lastPos);
        notifyItemChanged(this.selectedPos);
    }
}
