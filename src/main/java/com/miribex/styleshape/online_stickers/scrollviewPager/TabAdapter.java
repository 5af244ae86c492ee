/*
 * Shows one tab per sticker group and tracks which tab is selected. A tap notifies the
 * TabClickListener with the tab's layout position, stores it as the selection and rebinds all tabs
 * so the selected one takes its own background. ASSERT icons are decoded once through BitmapUtils
 * and cached by file name, while SDCARD and ONLINE icons load through Glide with a shared
 * placeholder and error image.
 */
package com.miribex.styleshape.online_stickers.scrollviewPager;

import com.miribex.sticker.list.GroupRes;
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

import com.miribex.styleinstashape.R;
import com.bumptech.glide.Glide;
import app.util2.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<GroupRes> groups;
    private TabClickListener tabListener;
    /**
     * Index of the highlighted tab; a tap or setSelectedPos changes it, each followed by a full
     * rebind.
     */
    private int selectedPos = 0;
    /**
     * Holds each ASSERT icon bitmap once, when it is first loaded.
     */
    private List<Bitmap> bitmaps =new ArrayList<>();
    /**
     * Keyed by icon file name so a rebound ASSERT tab reuses the decoded bitmap; a missing or
     * recycled entry is reloaded and replaced.
     */
    private Map<String, Bitmap> iconCache = new HashMap<>();

    public interface TabClickListener {
        void onClick(int pos);
    }
    public TabAdapter(Context context, List<GroupRes> groups) {
        this.context = context;
        this.groups = groups;
    }

    public void dispose() {
        if(bitmaps!=null&&bitmaps.size()>0) {
            for(int i=0;i<bitmaps.size();i++) {
                Bitmap btiamp=bitmaps.get(i);
                // the bitmap is only checked here, it is not recycled
                if(btiamp!=null&&!btiamp.isRecycled())
                {
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero tabs.
        return (groups!=null&&groups.size()>0)?groups.size():0;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TabHolder tabHolder = (TabHolder) holder;

        bindItem(tabHolder, position);
    }

    public void bindItem(TabHolder holder, int position) {
        holder.setData(groups, position);
    }

    @NonNull
    @Override
    public TabHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(context).inflate(R.layout.view_bg_group_item, parent, false);
            TabHolder itemHolder = new TabAdapter.TabHolder(v);
            return itemHolder;

    }

    public void setListener(TabClickListener listener) {
        this.tabListener = listener;
    }

    public void setSelectedPos(int pos) {
        this.selectedPos = pos;
        // Every tab is rebound because both the previous and the new selection change appearance.
        notifyDataSetChanged();
    }

    class TabHolder extends RecyclerView.ViewHolder {


        ImageView image;
        FrameLayout container;
        ImageView tagImage;
        int position;

        public TabHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_main);
            container = itemView.findViewById(R.id.ly_root_container);
            tagImage = itemView.findViewById(R.id.view_tag_select_bottom);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabListener != null) {
                        // The listener runs before selectedPos changes, so during the callback
                        // getSelectedPos still returns the previous tab.
                        tabListener.onClick(TabHolder.this.getLayoutPosition());
                    }
                    selectedPos = TabHolder.this.getLayoutPosition();

                    notifyDataSetChanged();
                }
            });
        }

        /**
         * An empty list or an out-of-range position returns early, leaving the recycled view as it
         * was.
         */
        public void setData(List<GroupRes> groups, int position) {
            if (groups == null || groups.size() == 0 || position < 0 || position >= groups.size()) {
                return;
            }

            GroupRes res = groups.get(position);
            Bitmap bitmap=null;
            if (res != null) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) image.getLayoutParams();
                params.setMargins(this.position / 24, this.position / 72, this.position / 24, this.position / 72);
                // Cancelling the view's pending Glide request matters because ASSERT icons are set
                // directly, and a late Glide result for the view's previous group would otherwise
                // overwrite them.
                Glide.with(context).clear(image);
                image.setImageDrawable(null);
                // A group with resources shows its ASSERT or SDCARD icon, and only an ONLINE group
                // with no resources loads the online icon; e.g. an ONLINE group with a non-empty
                // list ends with no icon.
                if (res.getList_res() != null && res.getList_res().size() > 0) {
                    if (res.getGroupType() == GroupRes.GroupType.ASSERT) {
                        if(res.getIconFileName()!=null) {
                            bitmap = iconCache.get(res.getIconFileName());
                            if (bitmap == null || bitmap.isRecycled()) {
                                bitmap = BitmapUtils.loadBitmap(context, res.getIconFileName());
                                iconCache.put(res.getIconFileName(), bitmap);
                            }
                        }
                        if(bitmap!=null&&!bitmap.isRecycled()&&!bitmaps.contains(bitmap))
                        {
                            bitmaps.add(bitmap);
                        }

                        image.setImageBitmap(bitmap);
                    } else if (res.getGroupType() == GroupRes.GroupType.SDCARD) {
                        Glide.with(context).load(res.getIconFileName()).placeholder(R.drawable.sticker_tabar_position).error(R.drawable.sticker_tabar_position).into(image);

                    }
                } else if (res.getGroupType() == GroupRes.GroupType.ONLINE) {
                    Glide.with(context).load(res.getIconFileName())
                            .placeholder(R.drawable.sticker_tabar_position).error(R.drawable.sticker_tabar_position).into(image);
                }

                // The selected tab gets #1B1B1B and the others #272727, while the bottom tag stays
                // invisible in both cases.
                if (selectedPos == position) {
                    container.setBackgroundColor(Color.parseColor("#1B1B1B"));
                    tagImage.setVisibility(View.INVISIBLE);
                } else {
                    container.setBackgroundColor(Color.parseColor("#272727"));
                    tagImage.setVisibility(View.INVISIBLE);
                }
            }


        }
    }
}
