/*
 * Binds each ShapeItem to an icon cell, marks the cell at the selected position through the view's
 * selected state, and on a tap moves the selection and passes the tapped item to the listener.
 */
package shape;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.miribex.blurimage.R;

import java.util.List;

/**
 * The blur shapes as a row of icons; the chosen one is marked and reported.
 */
public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.Holder> {

    public interface OnShapeSelectListener {
        void onShapeSelected(ShapeItem item);
    }

    private final Context context;
    private final List<ShapeItem> items;
    private OnShapeSelectListener listener;
    /**
     * Starts at 0, so the first shape is marked before any tap.
     */
    private int selected;

    public ShapeAdapter(Context context, List<ShapeItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnShapeSelectListener(OnShapeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.ly_blur_shape_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.icon.setImageResource(items.get(position).getIconResId());
        // Every rebind sets the state, true or false, so recycled cells do not keep an old mark.
        holder.itemView.setSelected(position == selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int old = selected;
                // Reads the position at tap time rather than the bound position, which can be
                // stale after the list changes.
                selected = holder.getAdapterPosition();
                // Both cells are rebound: tapping index 1 while 0 is selected refreshes 0 to clear
                // it and 1 to mark it.
                notifyItemChanged(old);
                notifyItemChanged(selected);
                if (listener != null) {
                    // The listener hears every tap, including one on the shape already selected.
                    listener.onShapeSelected(items.get(selected));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;

        Holder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.shape_item_icon);
        }
    }
}
