/*
 * Binds AI effect materials to a RecyclerView as icon-and-title cards, each half the screen width
 * wide. The list comes either from OnlineAIMaterialManager or from the caller. The second
 * constructor stores the caller's list as given. Each holder sizes its icon from the material's
 * icon width and height, then loads it through Glide as a GIF when the address ends in ".gif".
 * Taps on the icon go to the registered EffectItemClickListener with the adapter position and that
 * material.
 */
package com.garnobex.ai.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garnobex.ai.R;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.online.OnlineAIMaterialManager;
import config.DisplayUtils;
import com.garnobex.ai.view.GlidePlaceholderDrawable;

import java.util.List;

public class AIEffectListAdapter extends RecyclerView.Adapter<AIEffectListAdapter.InnerHolder> {
    private Context mContext;
    /**
     * May be null, in which case getItemCount reports 0 and no rows are shown.
     */
    private List<AIEffectBeanMaterial> resList;
    private AIEffectListAdapter.EffectItemClickListener mEffectItemClickListener;

    public AIEffectListAdapter(Context context) {
        mContext = context;
        OnlineAIMaterialManager manager = OnlineAIMaterialManager.getInstance(mContext);
        resList = manager.getResList();
    }

    public AIEffectListAdapter(Context context, List<AIEffectBeanMaterial> resList) {
        mContext = context;
        this.resList = resList;

    }

    /**
     * Returns null rather than throwing for any position outside 0 to size minus 1; setData and
     * the click handler both pass through here.
     */
    public AIEffectBeanMaterial getItem(int position) {
        try {
            if (position >= 0 && position < getItemCount()) {
                return resList.get(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return resList == null ? 0 : resList.size();

    }

    @NonNull
    @Override
    public AIEffectListAdapter.InnerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout params from the item layout's root are not applied.
        View view = View.inflate(parent.getContext(), R.layout.item_ai_list_view, null);
        AIEffectListAdapter.InnerHolder holder = new AIEffectListAdapter.InnerHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull AIEffectListAdapter.InnerHolder holder, int position) {
        // Only the position is passed; the holder looks the item up again through getItem.
        holder.setData(position);
    }


    public class InnerHolder extends RecyclerView.ViewHolder {
        ConstraintLayout mStraggerItemRoot;
        private ImageView mIconImage;
        private TextView mText;

        public InnerHolder(View view) {
            super(view);
            mStraggerItemRoot = (ConstraintLayout) view.findViewById(R.id.stragger_item_root);
            mIconImage = view.findViewById(R.id.ai_icon_image);
            mText = view.findViewById(R.id.ai_title);


            // Only the icon is clickable. The position is read at click time rather than at bind
            // time, so it matches the current data; NO_POSITION, meaning the holder is being
            // removed, is ignored.
            mIconImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = InnerHolder.this.getAdapterPosition();
                    if (index != RecyclerView.NO_POSITION) {
                        if (mEffectItemClickListener != null) {
                            mEffectItemClickListener.onItemClicked(index, getItem(index));
                        }
                    }
                }
            });


        }

        /**
         * 按后缀以 GIF 或静态图加载图标
         *
         * @param src 图标地址
         */
        private void setmIconImageSrc(String src) {


            // The choice depends only on the suffix; a null src throws here, and setData's catch
            // absorbs it.
            if (src.endsWith(".gif")) {
                Glide.with(mContext)
                        .asGif()
                        .load(src)
                        .centerCrop()
                        .placeholder(new GlidePlaceholderDrawable(mContext.getResources(), R.drawable.icon_stragger_default))
                        .into(mIconImage);
            } else {
                Glide.with(mContext)
                        .asBitmap()
                        .load(src)
                        .centerCrop()
                        .placeholder(new GlidePlaceholderDrawable(mContext.getResources(), R.drawable.icon_stragger_default))
                        .into(mIconImage);
            }


        }

        //设置每一个item 根据宽度比例缩放高度
        public void setData(int position) {
            AIEffectBeanMaterial bean = getItem(position);
            if (bean == null) {
                return;
            }
            // Items without an ai_type show no icon or title.
            if (TextUtils.isEmpty(bean.getAi_type())) {
                // Cancels any Glide load still aimed at this recycled view, so an icon from an
                // earlier item does not land on it.
                Glide.with(mContext).clear(mIconImage);
                mIconImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                mText.setText(null);
                return;
            }
            try {
                int targetDrawableWidth = 0;
                // Half the screen width minus 7.5 dp in pixels; for example, 540 minus 15 gives
                // 525.
                targetDrawableWidth = DisplayUtils.screenWidth(mContext) / 2 - DisplayUtils.dip2px((mContext), 15 / 2f);

                // Height keeps the icon's aspect ratio. Multiplying before dividing avoids
                // truncating to 0: for an icon 300 wide and 400 high, 400 * 525 / 300 = 700. An
                // icon_w of 0 gives a height of 0.
                int targetDrawableHeight = bean.getIcon_w() == 0 ? 0 : bean.getIcon_h() * targetDrawableWidth / bean.getIcon_w();

                // A zero or negative result, from an icon_w or icon_h of 0, falls back to a square
                // card.
                if (targetDrawableHeight <= 0) {
                    targetDrawableHeight = targetDrawableWidth;
                }

                // The MATCH_PARENT values are overwritten at once by the computed width and
                // height.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.width = targetDrawableWidth;
                params.height = targetDrawableHeight;
                mIconImage.setLayoutParams(params);
                setmIconImageSrc(bean.getIcon());
            } catch (Exception exception) {
            }
            // The title is set in its own try, so a failure while sizing or loading the icon does
            // not skip it.
            try {
                mText.setText(bean.getName());
            } catch (Exception exception) {
            }

        }
    }


    public void setEffectItemClickListener(AIEffectListAdapter.EffectItemClickListener listener) {
        mEffectItemClickListener = listener;
    }

    public interface EffectItemClickListener {
        void onItemClicked(int pos, AIEffectBeanMaterial item);
    }

}
