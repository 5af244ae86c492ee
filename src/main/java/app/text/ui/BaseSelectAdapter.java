/*
 * Base RecyclerView adapter that keeps one selected row and leaves drawing to subclasses.
 * onBindViewHolder calls bindItem and then updateSelectState for every bound row. selectItem moves
 * the selection, redraws the old and new rows, and then tells the listener. Positions past the
 * list are bound with a null item, which leaves room for extra rows such as a footer.
 */
package app.text.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseSelectAdapter extends RecyclerView.Adapter {


    protected List items;

    private OnItemSelectListener listener;
    /**
     * -1 means no row is selected; onBindViewHolder compares each position with this value.
     */
    private int selectedPosition = -1;

    public BaseSelectAdapter(List data) {
        items = data;
    }

    /**
     * 跟新控件
     * @param item
     */
    protected abstract void bindItem(RecyclerView.ViewHolder vp, Object item);
    /**
     * 子类必须重写以实现不同选中状况的样式
     */
    protected abstract void updateSelectState(View itemView, boolean isSelect, int position);


    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 选择指定项
     *
     * @param position 选中项 index
     */
    public void selectItem(int position) {
        // Only the upper bound is checked, so passing -1 clears the selection: the old row is
        // redrawn and the listener is not called.
        if (position < items.size()) {
            int preSelect = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(preSelect);
            if (selectedPosition > -1) {
                notifyItemChanged(selectedPosition);
                if (listener != null)
                    listener.onItemSelected(getItem(selectedPosition), selectedPosition);
            }

        }
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (items != null && items.size() > position) {
            bindItem(holder, items.get(position));
        } else {
            bindItem(holder, null);
        }

        updateSelectState(holder.itemView, position == selectedPosition, position);
    }

    public interface OnItemSelectListener {
        void onItemSelected(Object item, int position);
    }
}
