/*
 * Shows a strip of group icons, one tab per group, with a single selected index that starts at 0.
 * A tap first reports its position to OnTabClickListener and then moves the highlight by rebinding
 * the old and new tabs; setSelectedPos moves it the same way from code without calling the
 * listener. Each tab is sized so that about five and a half fit across the screen, and the
 * selected tab gets a darker background.
 */
package com.bramerel.suit.square.widget.online_frame.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bramerel.suit.square.R;
import com.bramerel.suit.square.widget.online_frame.SquareOnlineGroupFrameRes;

import java.util.List;

import app.frame.SquareFrameManager;
import config.DisplayUtils;

public class GroupTabAdapter extends RecyclerView.Adapter {

    private Context context;
    private List groups;
    /**
     * Starts at 0, so the first tab is drawn selected before any tap or setSelectedPos call.
     */
    private int selectedPos = 0;

    private OnTabClickListener listener;

    public GroupTabAdapter(Context context, List groups) {
        this.context = context;
        this.groups = groups;
    }

    public interface OnTabClickListener {
        void onClick(int pos);
    }

    public void bindItem(GroupTabViewHolder holder, int pos) {
        holder.setData(groups, pos);
    }


    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero tabs.
        if (groups != null && groups.size() > 0) {

            return groups.size();
        }
        return 0;
    }

    @Override
    public GroupTabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupTabViewHolder(LayoutInflater.from(context).inflate(R.layout.square_view_frame_group_item, parent, false));
    }

    public void setOnTabClickListener(OnTabClickListener l) {
        this.listener = l;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((GroupTabViewHolder) holder, position);
    }

    public void setSelectedPos(int selectedPos) {
        // The old tab is rebound before the field changes so it redraws unselected; the new one
        // after, so it redraws selected.
        notifyItemChanged(this.selectedPos);
        this.selectedPos = selectedPos;
        notifyItemChanged(this.selectedPos);
    }

    class GroupTabViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        FrameLayout container;
        ImageView selectTag;

        public GroupTabViewHolder(View itemView) {
            super(itemView);

            ivIcon = itemView.findViewById(R.id.img_main);
            container = itemView.findViewById(R.id.ly_root_container);
            selectTag = itemView.findViewById(R.id.view_tag_select_bottom);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos != -1) {
                        try {
                            if (listener != null) {
                                listener.onClick(pos);
                            }
                            // The listener runs before the highlight moves; if it throws, the
                            // catch leaves the highlight on the previous tab.
                            notifyItemChanged(selectedPos);
                            selectedPos = pos;
                            notifyItemChanged(selectedPos);
                        } catch (Exception e) {
                        }

                    }
                }
            });
            // With a 1080 px screen and dip2px(50) giving 150, each tab is (1080 - 150) / 5.5 ≈
            // 169 px wide, so five whole tabs and half of a sixth fit.
            container.getLayoutParams().width = (int) ((DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 50.0F)) / 5.5f);
        }

        public void setData(List list, int pos) {
            // Null or empty lists and negative or out-of-range positions leave the holder
            // untouched.
            if (list == null || list.size() == 0 || pos < 0) {
                return;
            }
            try {
                if (pos < list.size()) {
                    SquareOnlineGroupFrameRes group = (SquareOnlineGroupFrameRes) list.get(pos);

                    if (group != null) {
                        // The local group shows a bundled drawable, others load their icon URL;
                        // both show the loading icon while loading and on error.
                        if (SquareFrameManager.LOCAL_UNIQID.equals(group.getUniqid())) {
                            Glide.with(context).load(R.drawable.square_frame_local_group_icon)
                                    .placeholder(R.drawable.square_icon_frame_loading)
                                    .error(R.drawable.square_icon_frame_loading)
                                    .into(ivIcon);
                        } else {
                            Glide.with(context).load(group.getIcon()).placeholder(R.drawable.square_icon_frame_loading)
                                    .error(R.drawable.square_icon_frame_loading).into(ivIcon);

                        }
                        // Selected tabs get #1B1B1B and others #222222; the bottom tag is
                        // invisible in both branches, so only the background marks the selection.
                        if (selectedPos == pos)
                        {
                            container.setBackgroundColor(Color.parseColor("#1B1B1B"));
                            this.selectTag.setVisibility(View.INVISIBLE);
                        }else {
                            container.setBackgroundColor(Color.parseColor("#222222"));
                            this.selectTag.setVisibility(View.INVISIBLE);
                        }

                    }
                }
            } catch (Exception e) {
            }

        }
    }
}
