/*
 * Shows a list of template name strings as icons in a RecyclerView, turning each name into a
 * drawable id by reflection on R.drawable. The selected item is tinted with the highlight color
 * and every other item with the normal color. The selected index mLastPos is shared by the click
 * handler, selectedItem and updateData. A click redraws the old and new selected items, then
 * reports the position and name to the registered listener. Until updateData supplies a list, the
 * item count is zero and nothing is bound.
 */
package com.bramerel.suit.collage.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.collage.R;

import java.lang.reflect.Field;
import java.util.List;

public class CollageStyleAdapter extends RecyclerView.Adapter<CollageStyleAdapter.Holder>{

    public interface OnDataChangedListener {
        void onDataChanged();
    }

    private final Context mContext;
    public interface OnTemplateChangedListener {
        void onTemplateChanged(int pos,String type);
    }

    private OnTemplateChangedListener listener;

    private List<String> mTemplateList = null;
    /**
     * Index of the highlighted item; -1 means none, and updateData resets it to -1.
     */
    private int mLastPos = -1;

    class Holder extends  RecyclerView.ViewHolder{

        private final ImageView iconView;

        Holder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.template_icon_view);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAbsoluteAdapterPosition();
                    // getAbsoluteAdapterPosition returns -1 (NO_POSITION) while the holder is not
                    // bound to a position, so the range check drops such clicks.
                    if (pos >= 0 && pos < mTemplateList.size() && listener != null) {
                        // The rebinds run on the next layout pass, after mLastPos has been set to
                        // pos, so the old item is redrawn with the normal tint and the new one
                        // with the highlight.
                        notifyItemChanged(mLastPos);
                        notifyItemChanged(pos);
                        mLastPos = pos;
                        listener.onTemplateChanged(pos, mTemplateList.get(pos));
                    }
                }
            });
        }


        public void setColorFilter(int color) {
            iconView.setColorFilter(color);
        }

        public void setIconView(int resId) {
            iconView.setImageResource(resId);
        }
    }

    public CollageStyleAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.collage_template_list_item, parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        if (mTemplateList == null) {
            return;
        }
        // When the name has no matching drawable, resId is -1 and the icon is left as it was.
        int resId = getResIdByFieldName(mTemplateList.get(position));
        if (resId != -1) {
            holder.setIconView(resId);
        }

        if (mLastPos == position) {
            holder.setColorFilter(mContext.getResources().getColor(R.color.collage_icon_highlight_color,mContext.getTheme()));
        } else {
            holder.setColorFilter(mContext.getResources().getColor(R.color.collage_icon_normal_color,mContext.getTheme()));
        }

    }

    // Looks up a drawable resource id by its field name in R.drawable.
    private int getResIdByFieldName(String fieldName) {
        try {
            Field field = R.drawable.class.getField(fieldName);
            // The field is a static int, so the object passed to getInt is ignored and the
            // resource id is returned.
            return field.getInt(field.getName());
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        if (mTemplateList == null) {
            return 0;
        }
        return mTemplateList.size();
    }

    /**
     * mLastPos is stored even when out of range, but only an in-range position is redrawn now.
     */
    public void selectedItem(int pos) {
        mLastPos = pos;
        if (mTemplateList != null && pos >= 0 && pos < mTemplateList.size()) {
            notifyItemChanged(pos);
        }
    }

    /**
     * Returns this so calls can be chained.
     */
    public CollageStyleAdapter setTemplateChangedListener(OnTemplateChangedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Clears the selection and rebinds every item, since positions in the new list may not match
     * the old ones.
     */
    public void updateData(List<String> templateData) {
        mTemplateList = templateData;
        mLastPos = -1;
        notifyDataSetChanged();
    }

}
