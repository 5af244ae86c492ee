/*
 * Shows online frame groups as RecyclerView tiles, loading each group's icon with Glide and
 * marking the selected group and any new groups. The adapter keeps one selected index that every
 * view holder reads. onBindViewHolder passes the list and position to the holder's setData, which
 * chooses the tile background by comparing that position with the index. A tap reports the
 * position to the registered listener and then moves the selection, rebinding the old and new
 * rows. setSelectedPos moves the selection the same way from outside, without calling the
 * listener.
 */
package com.bramerel.suit.collage.widget.frame.view;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bramerel.suit.collage.R;
import com.miribex.styleshape.online_frame.OnlineGroupFrameRes;

import java.util.List;

import config.DisplayUtils;

public class CollageOnlineFrameGroupAdapter extends RecyclerView.Adapter<CollageOnlineFrameGroupAdapter.FrameGroupViewHolder> {
    private Context mContext;
    /**
     * The constructor stores the caller's list reference as given, so later edits to that list
     * appear only after a notify call.
     */
    private List<OnlineGroupFrameRes> groupRes;
    private onFrameGroupItemClickListener mListener;

    public interface onFrameGroupItemClickListener {
        void onClick(int position);
    }

    @Override
    public void onBindViewHolder(@NonNull FrameGroupViewHolder holder, int position) {
        // setData checks the bounds again and skips null entries, so a position outside the list
        // binds nothing and the recycled row keeps its old content.
        holder.setData(groupRes, position);
    }


    @NonNull
    @Override
    public FrameGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; parent is
        // passed only so the layout parameters resolve.
        return new FrameGroupViewHolder(LayoutInflater.from(mContext).inflate(R.layout.collage_view_frame_group_item, parent, false));
    }

    public CollageOnlineFrameGroupAdapter(Context mContext, List<OnlineGroupFrameRes> groupRes){
        this.mContext = mContext;
        this.groupRes = groupRes;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero items.
        if(groupRes != null && groupRes.size() > 0){
            return groupRes.size();
        }
        return 0;
    }
    class FrameGroupViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView_main;
        FrameLayout ly_root_container;
        ImageView view_tag_select_bottom;
        ImageView icon_tag;
        int screenwidth;


        public FrameGroupViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView_main = itemView.findViewById(R.id.img_main);
            ly_root_container = itemView.findViewById(R.id.ly_root_container);
            view_tag_select_bottom = itemView.findViewById(R.id.view_tag_select_bottom);
            icon_tag = itemView.findViewById(R.id.icon_tag);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        // A failing listener is logged and swallowed, so the selection below still
                        // moves to the tapped row.
                        try {
                            if (mListener != null) {
                                mListener.onClick(pos);
                            }
                        } catch (Exception e) {
                            Log.e("CollageOnlineFrameGroupAdapter", "group click listener failed", e);
                        }

                        // The old row is rebound first so its highlight clears, then the index
                        // changes and the new row is rebound with the highlight.
                        notifyItemChanged(selectedPos);
                        selectedPos = pos;
                        notifyItemChanged(selectedPos);
                    }
                }
            });

            ViewGroup.LayoutParams layoutParams = ly_root_container.getLayoutParams();
            // The screen width minus 50 dp is divided by 5.5, so five and a half tiles span that
            // width. For example, if getScreenWidth returns 1080 and dip2px returns 150, then
            // (1080 - 150) / 5.5 = 169.09, which the cast truncates to 169.
            layoutParams.width = (int)((DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dip2px(mContext, 50.0F)) / 5.5F);
        }

        public void setData(List<OnlineGroupFrameRes> resources, int pos){
            if(resources != null && resources.size() != 0 && pos >= 0 && pos < resources.size()){
                OnlineGroupFrameRes res = resources.get(pos);
                if(res != null ){
                    //加载主图
                    Glide.with(mContext).load(res.getIcon())
                            .placeholder(R.drawable.collage_frame_ic_default)
                            .error(R.drawable.collage_frame_ic_default)
                            .into(imageView_main);
                    // The selected row gets one background colour and all other rows get another;
                    // the bottom tag stays invisible in both cases.
                    if(selectedPos == pos){
                        ly_root_container.setBackgroundColor(Color.parseColor("#1B1B1B"));
                        view_tag_select_bottom.setVisibility(View.INVISIBLE);
                    } else {
                        ly_root_container.setBackgroundColor(Color.parseColor("#222222"));
                        view_tag_select_bottom.setVisibility(View.INVISIBLE);
                    }

                    // A getIs_new value above zero shows the badge. Zero or a negative value hides
                    // it with INVISIBLE, which keeps the badge's space in the layout.
                    if(res.getIs_new() > 0){
                        icon_tag.setVisibility(View.VISIBLE);
                        icon_tag.setImageResource(R.drawable.collage_icon_bg_new);
                    } else {
                        icon_tag.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * The index starts at 0, so the first group shows as selected before any tap.
     */
    private int selectedPos = 0;

    public int getSelectedPos(){
        return selectedPos;
    }

    public void setOnGroupItemClickListener(onFrameGroupItemClickListener listener){
        this.mListener = listener;
    }

    /**
     * Moves the highlight exactly as a tap does but never calls the click listener.
     */
    public void setSelectedPos(int selPos){
        notifyItemChanged(selectedPos);
        selectedPos = selPos;
        notifyItemChanged(selectedPos);
    }
}
