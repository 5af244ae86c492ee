/*
 * Shows a list of Integer colors as solid swatches, with the list copied into a new ArrayList on
 * construction. Tapping a swatch selects it through the base selectItem. updateSelectState then
 * shows one of two check marks on the selected row.
 */
package app.text.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.systext.R;
import com.miribex.doodle.view.bottomview.RoundImageView;

public class IntColorAdapter extends BaseSelectAdapter {

    public IntColorAdapter(List mData) {
        super(new ArrayList<>(mData));
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder vh, Object item) {
        // Each item must be an Integer or null. The base class passes null for positions past the
        // list, and bindColor then leaves the background unchanged.
        bindColor(vh, (Integer) item);
    }

    @Override
    protected void updateSelectState(View itemView, boolean isSelect, int position) {
        ImageView blackSelectImageView = itemView.findViewById(R.id.recycle_color_item_select_flag);
        ImageView whiteSelectImageView = itemView.findViewById(R.id.recycle_color_item_select_flag_white);
        if (!isSelect) {
            blackSelectImageView.setVisibility(View.GONE);
            whiteSelectImageView.setVisibility(View.GONE);
        } else {
            // Only the row at index 1 uses the white flag; every other selected row, for example
            // index 0 or 2, shows the black one. Both flags are used without null checks, so the
            // layout must contain both.
            if (position == 1) {
                blackSelectImageView.setVisibility(View.GONE);
                whiteSelectImageView.setVisibility(View.VISIBLE);
            } else {
                blackSelectImageView.setVisibility(View.VISIBLE);
                whiteSelectImageView.setVisibility(View.GONE);
            }

        }
    }

    protected void bindColor(RecyclerView.ViewHolder baseVh, Integer color) {
        if (baseVh instanceof IntColorViewHolder) {
            IntColorViewHolder vh = (IntColorViewHolder) baseVh;
            if (color != null) {
                // The Integer is unboxed to an ARGB color int.
                vh.colorView.setBackgroundColor(color);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list shows no rows.
        if (items != null && items.size() > 0) {
            return items.size();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.systext_recycle_color_item, parent, false);
        IntColorViewHolder intColorViewHolder = new IntColorViewHolder(itemView);
        return intColorViewHolder;
    }

    private class IntColorViewHolder extends RecyclerView.ViewHolder {

        ImageView selectFlagView;
        RoundImageView colorView;

        public IntColorViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.recycle_color_item);
            selectFlagView = itemView.findViewById(R.id.recycle_color_item_select_flag);
            // A holder with no layout position passes -1, which clears the selection instead of
            // selecting a row.
            colorView.setOnClickListener(v -> selectItem(getLayoutPosition()));
        }

    }


}
