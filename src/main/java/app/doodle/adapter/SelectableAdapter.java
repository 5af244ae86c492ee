/*
 * Base RecyclerView adapter that keeps one selected position over a list of items.
 * onBindViewHolder hands each row's item to the subclass's bindItem, then calls updateSelection
 * with whether that row is selected. select moves the selection, rebinds both rows and tells the
 * listener.
 */
package app.doodle.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract  class SelectableAdapter<T>  extends RecyclerView.Adapter {

    protected List<T> items;

    public SelectableAdapter(List<T> items) {
        this.items = items;
    }

    /**
     * -1 means nothing is selected yet.
     */
    private int selectedPosition = -1;

    public void select(int pos) {
        if (pos<0) {
            return;
        }
        if (pos>=items.size()) {
            return;
        }
        // Example: with row 2 selected, select(5) rebinds rows 2 and 5 and passes item 5 to the
        // listener. Out-of-range positions are ignored, while reselecting the same row still
        // rebinds it and calls the listener again.
        int oldSelectedPos = selectedPosition;
        selectedPosition = pos;
        if (oldSelectedPos != -1) {
            notifyItemChanged(oldSelectedPos);
        }
        if (selectedPosition != -1) {
            notifyItemChanged(selectedPosition);
            if (listener != null) {
                listener.onItemSelected(getItem(selectedPosition), selectedPosition);
            }
        }
    }

    private OnItemSelectedListener listener;

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    protected abstract void bindItem(RecyclerView.ViewHolder viewHolder, T item);

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected abstract void updateSelection(View itemView, boolean isSelected);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Step 1: bind content to item.
        if (items != null && items.size() > position) {
            bindItem(holder, items.get(position));
        } else {
            bindItem(holder, null);
        }

        // Step 2: select checked item or not.
        updateSelection(holder.itemView, position == selectedPosition);
    }

    public interface OnItemSelectedListener<T> {

        public void onItemSelected(T item, int pos);
    }
}
