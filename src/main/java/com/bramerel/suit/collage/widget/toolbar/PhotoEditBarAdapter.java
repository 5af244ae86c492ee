/*
 * RecyclerView adapter that shows each EditBarBean as an icon and a text label tinted black, and
 * reports taps to one listener as the bean's EditBarEnum. It stores the list reference it is
 * given, not a copy. Changes made to that list elsewhere therefore appear once this adapter is
 * notified.
 */
package com.bramerel.suit.collage.widget.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.collage.R;

import java.util.List;

public class PhotoEditBarAdapter extends RecyclerView.Adapter<PhotoEditBarAdapter.CustomHolder> {
    private final Context mContext;
    private List<PhotoEditBarManager.EditBarBean> mEditBarList;
    public  interface OnPhotoEditBarListener {
        void onBarClick(PhotoEditBarManager.EditBarEnum name);
    }
    /**
     * Optional; taps are dropped while it is null.
     */
    private OnPhotoEditBarListener listener;
    @NonNull
    @Override
    public CustomHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new CustomHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.collage_photo_edit_bar_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull CustomHolder holder, int position) {
        // Icon and label are set from resource IDs, so each bean must hold valid drawable and
        // string IDs.
        holder.setIcon(mEditBarList.get(position).getIconResId());
        holder.setDesc(mEditBarList.get(position).getDescResId());
    }

    @Override
    public int getItemCount() {
        return mEditBarList.size();
    }

    public PhotoEditBarAdapter(Context context, List<PhotoEditBarManager.EditBarBean> editBarList) {
        mContext = context;
        mEditBarList = editBarList;
    }

    public void setListener(OnPhotoEditBarListener listener) {
        this.listener = listener;
    }

    class CustomHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView desc;

        private CustomHolder(@NonNull View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.icon);
            this.desc = itemView.findViewById(R.id.text);
            // The black tint is applied once when the holder is created, not on each bind.
            icon.setColorFilter(Color.BLACK);
            desc.setTextColor(Color.BLACK);
            itemView.setOnClickListener(v -> {
                int position = this.getAbsoluteAdapterPosition();
                // The position can fall outside the list, for example -1 while the item is being
                // removed, so such taps are ignored instead of indexing the list.
                if (position < 0 || position >= getAdapter().mEditBarList.size()) {
                    return;
                }
                if (getAdapter().listener != null) {
                    getAdapter().listener.onBarClick(getAdapter().mEditBarList.get(position).getName());
                }
            });
        }
        public void setDesc(int resId) {
            desc.setText(resId);
        }
        public void setIcon(int resId) {
            icon.setImageResource(resId);
        }
        private PhotoEditBarAdapter getAdapter() {
            return PhotoEditBarAdapter.this;
        }
    }
}
