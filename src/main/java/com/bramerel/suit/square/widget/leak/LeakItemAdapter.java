/*
 * Binds a list of WBRes items to icon rows and tracks a single selected row. Icons load through
 * Glide only for LeakParams items; the selected row shows its selection and adjust overlays, and
 * all others hide them. A click saves the old selection in lastPosition, moves selectedPosition,
 * rebinds both rows when they differ, and then calls the OnLeakItemClickListener. The listener can
 * read lastPosition through getSelectedPosition to tell a repeat tap from a new one.
 */
package com.bramerel.suit.square.widget.leak;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bramerel.suit.square.R;

import java.util.List;

import leak.LeakParams;

import org.obvivex.sysresource.resource.WBRes;

public class LeakItemAdapter extends RecyclerView.Adapter  {
    /**
     * Each element is cast to WBRes when bound.
     */
    List items;
    Context context;
    /**
     * Both start at -1, meaning nothing is selected yet.
     */
    private int lastPosition = -1,selectedPosition=-1;
    private OnLeakItemClickListener itemClickListener;
    public LeakItemAdapter(Context context, List items) {
        super();
        this.items = items;

        this.context = context;
    }

    @Override
    public int getItemCount() {
        return (null != items ? items.size() : 0);
    }
    // position that was selected before the latest click
    public int getSelectedPosition(){
        return lastPosition;
    }
    public void setOnItemClickListener(OnLeakItemClickListener itemClickListener){
        this.itemClickListener=itemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof LeakItemViewHolder){
          LeakItemViewHolder  viewHolder = (LeakItemViewHolder) holder;
          WBRes res = (WBRes) items.get(position);
          if(res instanceof LeakParams ){
              LeakParams params = (LeakParams)res;
              // Items that are not LeakParams get no icon loaded.
              Glide.with(context).load(params.getIconFileName()).into(viewHolder.icon);
          }
          if(selectedPosition==position){
              viewHolder.selectedIcon.setVisibility(View.VISIBLE);
              viewHolder.adjustIcon.setVisibility(View.VISIBLE);
          }else {
              viewHolder.selectedIcon.setVisibility(View.GONE);
              viewHolder.adjustIcon.setVisibility(View.GONE);
          }
          viewHolder.icon.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // position is captured when the row is bound. lastPosition is updated before the
                  // listener runs, which is what lets the listener compare it with position.
                  lastPosition=selectedPosition;
                  selectedPosition=position;
                  // Tapping the row that is already selected rebinds nothing, but it still
                  // notifies the listener.
                  if (lastPosition != selectedPosition) {

                      notifyItemChanged(lastPosition);
                      notifyItemChanged(selectedPosition);
                  }
                  if(itemClickListener!=null){
                      itemClickListener.onItemClick(position);
                  }
              }
          });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.square_item_square_leak, parent, false);
        return new LeakItemViewHolder(view);
    }
    public interface OnLeakItemClickListener{
      void onItemClick(int position);
    }
    class LeakItemViewHolder extends RecyclerView.ViewHolder {
        ImageView  icon,selectedIcon,adjustIcon;
        public LeakItemViewHolder(View itemView) {
            super(itemView);
            icon=(ImageView)itemView.findViewById(R.id.iv_square_icon);
            selectedIcon=(ImageView)itemView.findViewById(R.id.iv_square_icon_sel);
            adjustIcon=(ImageView)itemView.findViewById(R.id.iv_adjust);
        }
    }

}
