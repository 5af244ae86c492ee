/*
 * A RecyclerView adapter that shows each ButtonBarBean as an icon and a label and reports taps as
 * the bean's ButtonBarEnum. It keeps the list reference it was given, so changes made to that list
 * elsewhere appear after a notify call. Each holder sets its click listener once and resolves its
 * position only when tapped.
 */
package com.bramerel.suit.collage.widget.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.collage.R;

import java.util.List;

public class BottomBarAdapter extends RecyclerView.Adapter<BottomBarAdapter.CustomHolder> {

    private final Context mContext;
    /**
     * The caller's list object itself; size and contents are read live on every bind and click.
     */
    private List<BottomBarManager.ButtonBarBean> mEditBarList;

    @Override
    public void onBindViewHolder(@NonNull CustomHolder holder, int position) {
        // Icon and label come from resource ids, so a bean must carry valid drawable and string
        // ids.
        holder.setIcon(mEditBarList.get(position).getIconResId());
        holder.setDesc(mEditBarList.get(position).getDescResId());
    }

    @NonNull
    @Override
    public CustomHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.collage_bottom_bar_item, parent, false);
        CustomHolder holder = new CustomHolder(v);
        return holder;
    }
    public interface OnButtonBarListener{
        void onButtonClick(BottomBarManager.ButtonBarEnum clickBar);
    }
    private OnButtonBarListener listener;
    public void setListener(OnButtonBarListener listener){
        this.listener = listener;
    }
    public BottomBarAdapter(Context context, List<BottomBarManager.ButtonBarBean> list) {
        mContext = context;
        mEditBarList = list;
    }

    @Override
    public int getItemCount() {
        return mEditBarList.size();
    }

    class CustomHolder extends RecyclerView.ViewHolder {

        private final ImageView icon;
        private final TextView desc;

        private CustomHolder(@NonNull View view) {
            super(view);

            icon = view.findViewById(R.id.icon);
            desc = view.findViewById(R.id.text);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at tap time because the holder may since have been rebound; the range
                    // check skips -1 (no position) and an index left stale after the list shrank.
                    int i = getAbsoluteAdapterPosition();
                    if(i >= 0 && i < mEditBarList.size()){
                        if(listener != null){
                            listener.onButtonClick(mEditBarList.get(i).getName());
                        }
                    }
                }
            });
        }

        public void setIcon(@DrawableRes int resId) {
            icon.setImageResource(resId);
        }

        public void setDesc(@StringRes int resId) {
            desc.setText(resId);
        }
    }

    public void setTextColor(Color color) {

    }

    public void setIconColor(Color color) {

    }

}
