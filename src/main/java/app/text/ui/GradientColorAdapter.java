/*
 * Shows a list of int[] color sets as oval swatches, each filled with a left-to-right gradient
 * through its colors. The constructor copies the given list into a new ArrayList, so later changes
 * to the caller's list do not reach the adapter. Tapping a swatch calls the base selectItem with
 * its layout position, which redraws the old and new rows and tells the listener.
 */
package app.text.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.systext.R;
import com.miribex.doodle.view.bottomview.RoundImageView;

public class GradientColorAdapter extends BaseSelectAdapter {

    public GradientColorAdapter(List mData) {
        super(new ArrayList<>(mData));

    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder vh, Object item) {
        int[] color = null;
        // The base class passes a null item for positions past the list. In that case color stays
        // null, so bindGradient draws nothing.
        if (item != null) {
            color = (int[]) item;
        }
        bindGradient(vh, color);
    }

    @Override
    protected void updateSelectState(View itemView, boolean isSelect, int position) {
        // The flag is used without a null check, so the item layout must contain it.
        ImageView selectImageView = itemView.findViewById(R.id.recycle_color_item_select_flag);
        if (!isSelect) {
            selectImageView.setVisibility(View.GONE);
        } else {
            selectImageView.setVisibility(View.VISIBLE);
        }
    }

    protected void bindGradient(RecyclerView.ViewHolder baseVh, int[] color) {

        if (baseVh instanceof GradientColorViewHolder) {
            GradientColorViewHolder vh = (GradientColorViewHolder) baseVh;
            if (color != null && vh.itemView != null && vh.itemView.getContext() != null) {

                // Colors run left to right in array order; for example, {red, blue} is red at the
                // left edge fading to blue at the right.
                GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, color);
                drawable.setShape(GradientDrawable.OVAL);
                vh.colorView.setBackgroundDrawable(drawable);

            }
        }
    }


    @Override
    public int getItemCount() {
        if (items != null && items.size() > 0) {
            return items.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes if rows are inserted or removed before it.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.systext_recycle_color_item, parent, false);
        GradientColorViewHolder gradientColorViewHolder = new GradientColorViewHolder(itemView);
        return gradientColorViewHolder;
    }

    private class GradientColorViewHolder extends RecyclerView.ViewHolder {

        ImageView selectFlagView;
        RoundImageView colorView;

        public GradientColorViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.recycle_color_item);
            selectFlagView = itemView.findViewById(R.id.recycle_color_item_select_flag);
            // A holder that is not laid out gives -1, which selectItem treats as clearing the
            // selection.
            colorView.setOnClickListener(v -> selectItem(getLayoutPosition()));
        }

    }

}
