/*
 * Lists background choices as square tiles. Each tile is drawn from one of three resource kinds: a
 * gradient drawable, an image that Glide loads from the item's icon file name, or a plain colour.
 * selPos marks the selected row, which alone shows the selection overlay. lastPos keeps the
 * previous selection so that both rows can be rebound. A tap on a tile's icon reports the position
 * to the registered listener and only then moves the selection.
 */
package com.bramerel.suit.collage.widget.groupbg;

import app.image.GradientImageRes;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bramerel.suit.collage.R;

import java.util.List;

import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.sysresource.resource.ColorBgRes;

public class CollageBgContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Both indices start at -1, meaning no tile shows the selection overlay until the first tap.
     */
    private int lastPos = -1;
    private int selPos = -1;

    /**
     * The constructor keeps the caller's list reference as given.
     */
    List<WBRes> mResList;

    Context mContext;

    public CollageBgContentAdapter(Context context, List<WBRes> resList) {
        this.mResList = resList;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        if (mResList != null) {
            return mResList.size();
        }
        return 0;
    }

    /**
     * Returns null instead of throwing for positions outside the list, and also swallows any
     * exception from get, so callers must check for null.
     */
    public WBRes getItemRes(int pos) {
        try {
            if (pos >= 0 && pos < getItemCount()) {
                return mResList.get(pos);
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder ignores viewType and creates only SquareViewHolder, so this check
        // passes for every holder it makes.
        if (holder instanceof SquareViewHolder) {
            SquareViewHolder mSquareViewHolder = (SquareViewHolder) holder;
            WBRes res = getItemRes(position);
            if (res != null) {
                // The first matching type wins. A resource that matches none of the three types
                // leaves the recycled view showing its previous image.
                if(res instanceof GradientImageRes){
                    Drawable drawable = ((GradientImageRes) res).getGradientDrawable();
                    drawable.setBounds(0,0,mSquareViewHolder.iv_bg_icon.getWidth(),mSquareViewHolder.iv_bg_icon.getHeight());
                    mSquareViewHolder.iv_bg_icon.setImageDrawable(drawable);
                }else if(res instanceof CollageBgRes) {
                    // DiskCacheStrategy.RESOURCE caches the decoded, transformed image on disk
                    // rather than the source data. One default drawable covers the loading state,
                    // a failed load and a null file name (fallback).
                    Glide.with(mContext).load(res.getIconFileName())
                            .apply(new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                    .placeholder(R.drawable.collage_bottom_item_default)//加载成功之前占位图
                                    .error(R.drawable.collage_bottom_item_default)//加载错误之后的错误图
                                    .fallback(R.drawable.collage_bottom_item_default)
                                    .centerCrop())
                            .into(mSquareViewHolder.iv_bg_icon);
                }else if(res instanceof ColorBgRes){
                    ColorDrawable colorDrawable = new ColorDrawable(((ColorBgRes)res).getColor());
                    colorDrawable.setBounds(0,0,mSquareViewHolder.iv_bg_icon.getWidth(),mSquareViewHolder.iv_bg_icon.getHeight());
                    mSquareViewHolder.iv_bg_icon.setImageDrawable(colorDrawable);
                }

                // Each rebind sets the overlay afresh, so after the two notify calls only the row
                // at selPos shows it.
                if (selPos == position) {
                    mSquareViewHolder.iv_bg_icon_sel.setVisibility(View.VISIBLE);
                } else {
                    mSquareViewHolder.iv_bg_icon_sel.setVisibility(View.GONE);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.collage_item_square_bg, parent, false);
        return new SquareViewHolder(view);
    }

    public interface ViewContentBgItemClickListener {
        public void onItemClick(int pos);
    }

    private ViewContentBgItemClickListener mClickListener;

    public void setOnViewContentClickListener(ViewContentBgItemClickListener clickListener) {
        mClickListener = clickListener;
    }

    class SquareViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_bg_icon;
        ImageView iv_bg_icon_sel;

        public SquareViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_bg_icon = itemView.findViewById(R.id.iv_square_icon);
            iv_bg_icon_sel = itemView.findViewById(R.id.iv_square_icon_sel);

            // Only the icon view takes taps, not the whole item view.
            iv_bg_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener registered the tap returns here, so the selection does not
                    // move either.
                    if (mClickListener == null) {
                        return;
                    }
                    int adapterPos = getAdapterPosition();
                    if (adapterPos != RecyclerView.NO_POSITION) {
                        mClickListener.onItemClick(adapterPos);
                        // For example, with row 2 selected, a tap on row 5 sets lastPos to 2 and
                        // selPos to 5, then rebinds both rows, so the overlay leaves row 2 and
                        // appears on row 5. On the first tap lastPos becomes -1.
                        lastPos = selPos;
                        selPos = adapterPos;
                        notifyItemChanged(lastPos);
                        notifyItemChanged(selPos);
                    }
                }
            });
        }
    }

}
