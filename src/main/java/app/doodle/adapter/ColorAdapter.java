/*
 * Shows a list of DoodleColor swatches in a RecyclerView and lets the user pick one. The
 * constructor copies the given list into SelectableAdapter. Its onBindViewHolder calls bindItem to
 * paint each swatch and updateSelection to show or hide the check mark. A tap on a swatch calls
 * select with the holder's layout position, which rebinds the old and new rows and informs the
 * listener.
 */
package app.doodle.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.miribex.doodle.R;
import com.miribex.doodle.doodleitem.color.DoodleColor;
import com.miribex.doodle.view.bottomview.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于对color的适配器.
 */
public class ColorAdapter extends SelectableAdapter<DoodleColor> {

    public ColorAdapter(List<DoodleColor> list) {
        // Wrapping the list in a new ArrayList means later changes to the caller's list do not
        // change the rows shown here.
        super(new ArrayList<>(list));
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder viewHolder, DoodleColor doodleColor) {
        bindColor(viewHolder, (DoodleColor) doodleColor);
    }

    @Override
    protected void updateSelection(View itemView, boolean isSelected) {
        ImageView selectFlag = itemView.findViewById(R.id.iv_paint_select_flag);
        if (isSelected) {
            selectFlag.setVisibility(View.VISIBLE);
        } else {
            selectFlag.setVisibility(View.GONE);

        }
    }

    protected void bindColor(RecyclerView.ViewHolder viewHolder, DoodleColor color) {
        if (viewHolder instanceof ColorViewHolder) {
            ColorViewHolder colorViewHolderViewHolder = (ColorViewHolder) viewHolder;

            // A null item, which the base class passes when the position is past the list, leaves
            // the swatch as inflated. Only COLOR-type items get a background; other types set none
            // here.
            if (color != null) {
                if (color.getType() == DoodleColor.Type.COLOR) {
                    colorViewHolderViewHolder.colorView.setBackgroundColor(color.getColor());
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.doodle_recycler_view_solid_color_item, viewGroup, false);
        return new ColorViewHolder(rootView);
    }

    private class ColorViewHolder extends RecyclerView.ViewHolder {
        RoundImageView colorView;
        ImageView selectFlag;

        public ColorViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.iv_paint_item);
            selectFlag = itemView.findViewById(R.id.iv_paint_select_flag);

            colorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    select((ColorViewHolder.this.getLayoutPosition()));
                }
            });
        }

    }
}
