/*
 * Feeds the list of canvas ratio entries into a RecyclerView and inflates one icon row per entry.
 * A single selected position, mLastPos, is shared by the bind step, the public selectedItem call
 * and each row's click handler. Binding tints the icon with the highlight or normal color
 * depending on that position. Both selection paths redraw the old and new rows, and a click also
 * reports the position and entry to the registered CanvasRatioChangeListener.
 */
package com.bramerel.suit.collage.widget.ratio;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.suit.collage.R;

import java.util.List;

import config.DisplayUtils;

public class CollageRatioAdapter extends RecyclerView.Adapter<CollageRatioAdapter.Holder> {

    private final Context mContext;
    private List<CollageRatioManager.RatioBean> mScaleSizeList;//列表
    private CanvasRatioChangeListener listener;
    /**
     * Index of the highlighted row, where -1 means none; any value outside the list leaves every
     * row in the normal tint.
     */
    private int mLastPos = -1;
    /**
     * -1 marks the pixel bounds as not yet computed; they are filled on the first bind and reused
     * afterwards.
     */
    private int maxWidth = -1;
    private int minWidth = 0;

    public CollageRatioAdapter(Context context, List<CollageRatioManager.RatioBean> scaleSizeList) {
        this.mContext = context;
        this.mScaleSizeList = scaleSizeList;
    }

    @Override
    public int getItemCount() {
        return mScaleSizeList.size();
    }

    /**
     * The position is stored even when it is out of range, so -1 clears the highlight. The previous
     * row and the new row are each redrawn when in range.
     */
    public void selectedItem(int position) {
        int lastPos = mLastPos;
        mLastPos = position;
        if (lastPos >= 0 && lastPos < mScaleSizeList.size()) {
            notifyItemChanged(lastPos);
        }
        if (position >= 0 && position < mScaleSizeList.size()) {
            notifyItemChanged(position);
        }
    }

    public CollageRatioAdapter setListener(CanvasRatioChangeListener listener) {
        this.listener = listener;
        return this;
    }


    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new Holder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.collage_canvas_view_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Converts 60dp and 40dp to pixels once, so at a density of 2 the bounds become 120 and 80
        // px.
        if(maxWidth==-1){
            maxWidth = DisplayUtils.dp2px(mContext,60.0f);
            minWidth =  DisplayUtils.dp2px(mContext,40.0f);
        }
        int bgRes = mScaleSizeList.get(position).getResId();
        BitmapDrawable drawable = (BitmapDrawable) mContext.getResources().getDrawable(bgRes,null);
        ViewGroup.LayoutParams params = holder.layout.getLayoutParams();
        // Only icons narrower than minWidth or wider than maxWidth change the frame width. With
        // bounds of 80 to 120 px, a 50 px bitmap gives 80 and a 150 px bitmap gives 120, while a
        // 100 px bitmap leaves the width as it is.
        if(params!=null){
          int bimapW = drawable.getBitmap().getWidth();
          if(bimapW<minWidth){
              params.width = minWidth;
          }
          if(bimapW>maxWidth){
              params.width = maxWidth;
          }
        }


        CollageRatioManager.RatioBean bean = mScaleSizeList.get(position);
        holder.icon.setImageResource(bean.getResId());
        if (mLastPos == position) {
            holder.icon.setColorFilter(mContext.getResources().getColor(R.color.collage_icon_highlight_color));
        } else {
            holder.icon.setColorFilter(mContext.getResources().getColor(R.color.collage_icon_normal_color));
        }
    }

    public interface CanvasRatioChangeListener {
        void onRatioChanged(int pos, CollageRatioManager.RatioBean item);
    }

    class Holder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private LinearLayout layout;

        Holder(@NonNull View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.template_icon_view);
            layout = (LinearLayout) itemView.findViewById(R.id.ll_icon_frame);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row that is being removed or not yet laid out reports a negative position,
                    // so the range check drops such clicks.
                    int adapterPosition = getAbsoluteAdapterPosition();
                    if (adapterPosition >= 0&&adapterPosition<mScaleSizeList.size()) {
                        // Selection only moves while a listener is set. The old row is redrawn as
                        // well so its highlight is cleared.
                        if (listener != null) {
                            int lastPos = mLastPos;
                            mLastPos = adapterPosition;
                            notifyItemChanged(adapterPosition);
                            notifyItemChanged(lastPos);
                            listener.onRatioChanged(adapterPosition, mScaleSizeList.get(adapterPosition));

                        }
                    }
                }
            });

        }

    }
}
