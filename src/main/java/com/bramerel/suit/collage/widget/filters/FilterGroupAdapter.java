/*
 * Shows one text tab per filter group and highlights the selected tab (selPos) with a dark
 * background. Tapping a tab moves the highlight and scrolls the filter row so that the group's
 * first filter sits at its leading edge. setSelectPos, called when a filter from another group is
 * picked, moves only the highlight and leaves the filter row where it is.
 */
package com.bramerel.suit.collage.widget.filters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.collage.R;

public class FilterGroupAdapter extends RecyclerView.Adapter {


    private Context mContext;
    private FilterGroupManager mGroupManager;
    /**
     * Both positions start at 0, so the first group is highlighted before any filter is chosen.
     */
    private int lastPos = 0;
    private int selPos = 0;
    private LinearLayoutManager mFilterLayoutManager;

    public FilterGroupAdapter(@NonNull Context context, @NonNull FilterGroupManager groupManager,
                              @NonNull LinearLayoutManager filterLayoutManager) {
        mContext = context;
        mGroupManager = groupManager;
        mFilterLayoutManager = filterLayoutManager;
    }

    @Override
    public int getItemCount() {
        int gSize = mGroupManager.getCount();
        return gSize;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof TopViewHolder) {
            TopViewHolder viewHolder = (TopViewHolder) holder;

            // The bound position is checked against the current group count before the group is
            // read.
            if (position < getItemCount()) {
                viewHolder.mTextView.setText(mGroupManager.getRes(position).getName());
                // Only the tab at selPos gets the dark background. Every other tab is reset to
                // transparent, because recycled holders keep their old colour.
                if (selPos == position) {
                    viewHolder.mTextView.setBackgroundColor(0xff1b1b1b);
                } else {
                    viewHolder.mTextView.setBackgroundColor(Color.TRANSPARENT);
                }
            }


        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View item = inflater.inflate(R.layout.collage_groupfilter_item_top, parent, false);
        return new TopViewHolder(item);
    }

    public class TopViewHolder extends RecyclerView.ViewHolder {

        TextView mTextView;

        public TopViewHolder(@NonNull View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.tv_top_title);

            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos != -1 && selPos != pos) {
                        lastPos = selPos;
                        selPos = pos;
                        notifyItemChanged(lastPos);
                        notifyItemChanged(selPos);
                        int position = 0;

                        // Index of the first filter in the tapped group
                        if (pos > 0) {
                            // This sums the sizes of the groups before the tapped one, matching
                            // the order in which CollageViewFiltersBar flattens them. With sizes
                            // 4, 6 and 3, tapping group 2 gives 4 + 6 = 10, the index of that
                            // group's first filter.
                            for (int i = 0; i < pos; i++) {
                                position = position + mGroupManager.getRes(i).getContentList().size();
                            }
                        }
                        if (mFilterLayoutManager != null) {

                            // An offset of 0 puts that filter at the leading edge, rather than
                            // just scrolling until it is somewhere visible.
                            mFilterLayoutManager.scrollToPositionWithOffset(position, 0);
                        }
                    }
                }
            });


        }
    }

    public void setSelectPos(int pos) {

        // An unchanged position is ignored, so repeated taps within one group trigger no redraws.
        if (selPos != pos) {
            lastPos = selPos;
            selPos = pos;
            notifyItemChanged(lastPos);
            notifyItemChanged(selPos);
        }
    }

}
