/*
 * Generic RecyclerView adapter that inflates one fixed layout for every row and passes each
 * holder, together with the item at its position, to the subclass's convert. Holders are always
 * created as plain BaseViewHolder and cast to K. groupName and the click listener are only stored
 * here, in protected fields that subclasses can read.
 */
package org.obvivex.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 通用的RecyclerView适配器
 *
 * @param <T> 数据对象类型
 * @param <K> view的容器类型
 */
public abstract class PJBaseViewAdapter<T, K extends BaseViewHolder>
        extends RecyclerView.Adapter<K> {

    private List<T> dataList;
    private final int layoutId;
    protected String groupName;

    protected Context mContext;
    protected OnItemClickListener<T> mItemClickListener;

    /**
     * @param layoutId 列表Item布局Id
     */
    public PJBaseViewAdapter(int layoutId, @NonNull List<T> dataList) {
        this.layoutId = layoutId;
        this.dataList = dataList;
    }

    protected abstract void convert(final @NonNull K holder, final T item);

    /**
     * Bounds-checked lookup that returns null for a null list or a position outside 0 to size-1;
     * for example, position 3 on a three-item list gives null.
     */
    protected T getItem(int position) {
        if (dataList != null && position >= 0 && position < dataList.size()) {
            return dataList.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        if (dataList == null) {
            return 0;
        } else {
            return dataList.size();
        }
    }

    @Override
    @NonNull
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the layout's params are resolved against it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return (K) new BaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        // Unlike getItem, this indexes the list directly and depends on RecyclerView binding only
        // positions below getItemCount.
        convert(holder, dataList.get(position));
    }

    public void setGroupName(String groupName){
        this.groupName = groupName;
    }

    /**
     * Swaps the list reference only; no change notification is sent from here.
     */
    public void setNewData(@NonNull List<T> dataList) {
        this.dataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.mItemClickListener = listener;
    }

    public interface OnItemClickListener<T> {
        void onItemClicked(String groupName, T t);
    }
}
