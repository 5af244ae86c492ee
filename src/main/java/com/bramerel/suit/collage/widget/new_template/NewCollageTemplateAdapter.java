/*
 * RecyclerView adapter that shows collage template icons from a list of drawable field names and
 * keeps one item highlighted. updateData replaces the list, clears the highlight and rebinds
 * everything. onBindViewHolder resolves each name to a drawable id by reflection on R.drawable,
 * and marks the item at mLastPos as selected. A tap moves the highlight and reports the position
 * and name to the OnTemplateChangedListener. selectedItem sets the highlight from outside, and a
 * data observer calls an OnDataChangedListener after full data changes.
 */
package com.bramerel.suit.collage.widget.new_template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.collage.R;

import java.lang.reflect.Field;
import java.util.List;

public class NewCollageTemplateAdapter extends RecyclerView.Adapter<NewCollageTemplateAdapter.Holder> {

    private List<String> mTemplateList = null;
    private final Context mContext;
    /**
     * Position drawn as selected; -1 means none, since no position matches it.
     */
    private int mLastPos = -1;
    private OnTemplateChangedListener listener;
    private RecyclerView.AdapterDataObserver mObserver;

    public NewCollageTemplateAdapter(Context context) {
        mContext = context;
    }

    public interface OnTemplateChangedListener {
        void onTemplateChanged(int pos, String nameId);
    }

    public interface OnDataChangedListener {
        void onDataChanged();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Removing the observer lets the next updateData build a new one with that call's
        // listener.
        if (mObserver != null && hasObservers()) {
            unregisterAdapterDataObserver(mObserver);
            mObserver = null;
        }
    }

    /**
     * The index is stored even when out of range and is reused on later binds; only an in-range
     * index is redrawn. The previously highlighted item is not redrawn here, so it stays
     * highlighted until it is next rebound.
     */
    public void selectedItem(int index) {
        mLastPos = index;
        if (mTemplateList != null && (index >= 0 && index < mTemplateList.size())) {
            notifyItemChanged(index);
        }
    }

    public NewCollageTemplateAdapter setTemplateChangedListener(OnTemplateChangedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public int getItemCount() {
        return mTemplateList == null ? 0 : mTemplateList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        if (mTemplateList == null) {
            return;
        }
        // An unknown name yields -1, which leaves the recycled view's previous image in place.
        int resId = getResIdByFieldName(mTemplateList.get(position));
        if (resId != -1) {
            holder.iconView.setImageResource(resId);
        }

        if (mLastPos == position) {
            holder.iconView.setSelected(true);
        }else {
            holder.iconView.setSelected(false);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.collage_template_list_item, parent, false);
        return new Holder(v);
    }

    public void updateData(List<String> data) {
        updateData(data, null);
    }

    public void updateData(List<String> data, final OnDataChangedListener listener) {
        this.mTemplateList = data;
        // A new list always starts with nothing highlighted.
        mLastPos = -1;
        // The observer is built only when none exists, so it keeps the listener from the call that
        // created it. Listeners passed in later calls are ignored until onDetachedFromRecyclerView
        // clears it.
        if (mObserver == null) {
            mObserver = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    if (listener != null) {
                        listener.onDataChanged();
                    }
                }
            };
            registerAdapterDataObserver(mObserver);
        }
        notifyDataSetChanged();
    }

    class Holder extends RecyclerView.ViewHolder {

        private TemplateIconView iconView;
        private LinearLayout layout;
        Holder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.item_crop_view);
            layout = itemView.findViewById(R.id.ll_icon_frame);
            iconView.setBorderColor(ContextCompat.getColor(mContext, R.color.collage_theme_color));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is -1 while an update is pending, and the range check rejects
                    // it.
                    int pos = getAbsoluteAdapterPosition();
                    if (pos >= 0 && pos < mTemplateList.size()) {
                        // Without a listener, taps neither move the highlight nor redraw anything.
                        if (NewCollageTemplateAdapter.this.listener != null) {
                            // Both redraws happen only at the next bind, after mLastPos is
                            // updated. For example, tapping item 3 while item 1 is selected
                            // rebinds 1 as unselected and 3 as selected.
                            notifyItemChanged(mLastPos);
                            notifyItemChanged(pos);
                            mLastPos = pos;
                            NewCollageTemplateAdapter.this.listener.onTemplateChanged(pos, mTemplateList.get(pos));
                        }
                    }
                }
            });
        }
    }

    // Looks up a drawable resource id by its field name; -1 if not found
    private int getResIdByFieldName(String field) {
        int resId = -1;
        Class clazz = R.drawable.class;
        try {
            Field field1 = clazz.getField(field);
            // The field is static, so the argument to getInt is ignored; the value read is the
            // drawable's int id.
            resId = field1.getInt(field1.getName());
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return resId;
    }
}
