/*
 * Drives a horizontal tool bar whose items each show an icon, a label and a red dot, built from a
 * list of BottomBarItemRes. Binding colours each row from selectedPosition and unblurActive. A
 * click updates that state, asks RecyclerView to rebind the old and new rows (and the EFFECT or
 * UNBLUR row when that toggle changes), then reports the item to the listener. The constructor
 * caches the INVERT item's label so the touch handler can recognise the invert row by its text.
 * setSelectedAction controls which rows show the red dot.
 */
package com.miribex.blurimage.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miribex.blurimage.R;

import java.util.List;

import config.DisplayUtils;

/**
 * Uses a raw List, so every element must be a BottomBarItemRes; the casts throughout throw
 * ClassCastException otherwise.
 */
public class BottomBarAdapter2 extends RecyclerView.Adapter {
    private Context context ;
    private List items ;
    private BottomBarItemRes selectedItem ;
    private ItemViewHolder selectedHolder ;
    /**
     * -1 means no row has been clicked yet; a click stores its adapter position here.
     */
    private int selectedPosition = -1;
    private OnBottomBarItemListener itemListener;
    private BottomBarItemRes.Action selectedAction;
    /**
     * Defaults until the EFFECT and UNBLUR rows are bound; bindItem overwrites them so a click can
     * rebind the other row of the pair.
     */
    private int effectPosition = 0 ;
    private int unblurPosition = 1 ;
    /**
     * When true, the UNBLUR row is drawn highlighted and the EFFECT row plain; clicks on UNBLUR
     * and EFFECT flip it.
     */
    private boolean unblurActive = false;
    private boolean enabled = true;
    private String invertLabel = "";

    public BottomBarAdapter2(Context context,  List items){
        this.context = context;
        this.items = items;

        // Stops at the first INVERT item; if there is none, or context or items is null, the label
        // stays as initialised.
        if(items != null && context != null) {
            for (Object i : items) {
                BottomBarItemRes t = (BottomBarItemRes) i;
                if (t.getAction() == BottomBarItemRes.Action.INVERT){
                    invertLabel = context.getResources().getString(t.getTextResId());
                    break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty bar instead of throwing.
        if(items == null) return 0;
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the default single view type.
        return super.getItemViewType(position);
    }

    public void setItemListener(OnBottomBarItemListener listener) {
        this.itemListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder h = (ItemViewHolder)holder;
        bindItem(h, position);
    }

    public void bindItem(final ItemViewHolder holder, final int position) {
        final BottomBarItemRes itemRes = (BottomBarItemRes) items.get(position);

        // The dot appears only on rows whose action equals the stored selectedAction; with no
        // stored action, every dot is hidden.
        if(selectedAction != null && selectedAction == itemRes.getAction()) {
            holder.redPoint.setVisibility(View.VISIBLE);
        } else {
            holder.redPoint.setVisibility(View.GONE);
        }

        // Positions are recorded as rows bind, so they are only current once those rows have been
        // bound at least once.
        switch (itemRes.getAction()){
            case EFFECT:
                effectPosition = position;
                break;
            case UNBLUR:
                unblurPosition = position;
                break;
            default:
                break;
        }

        holder.itemName.setText( itemRes.getTextResId());
        // Gives press feedback: main colour on ACTION_DOWN, normal colour on UP or CANCEL. It
        // returns false so the click listener still receives the click.
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                String itemName= holder.itemName.getText().toString();
                // The already-selected row gets no press feedback, except the invert row (matched
                // by its label text), whose clicks are never ignored.
                if(!invertLabel.equalsIgnoreCase(itemName)) {
                    if (selectedPosition == position) {
                        return false;
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    holder.itemName.setTextColor(context.getResources().getColor(R.color.blur_main_color));
                    holder.itemImage.setColorFilter(context.getResources().getColor(R.color.blur_main_color));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    holder.itemName.setTextColor(context.getResources().getColor(R.color.normal_text_color));
                    holder.itemImage.setColorFilter(context.getResources().getColor(R.color.normal_text_color));
                } else if(event.getAction() == MotionEvent.ACTION_CANCEL) {
                    holder.itemName.setTextColor(context.getResources().getColor(R.color.normal_text_color));
                    holder.itemImage.setColorFilter(context.getResources().getColor(R.color.normal_text_color));
                }
                return false;
            }
        });

        // Unblur on: EFFECT and INVERT stay plain, while UNBLUR and the selected row take the main
        // colour.
        if (unblurActive) {
            if(((BottomBarItemRes) items.get(position)).getAction() == BottomBarItemRes.Action.EFFECT){
                holder.itemImage.setColorFilter(context.getResources().getColor(R.color.normal_text_color));
                holder.itemName.setTextColor(context.getResources().getColor(R.color.normal_text_color));
            } else if (((BottomBarItemRes) items.get(position)).getAction() == BottomBarItemRes.Action.INVERT){
                holder.itemImage.setColorFilter(context.getResources().getColor(R.color.normal_text_color));
                holder.itemName.setTextColor(context.getResources().getColor(R.color.normal_text_color));
            } else if (selectedPosition == position||((BottomBarItemRes) items.get(position)).getAction() == BottomBarItemRes.Action.UNBLUR ){
                holder.itemImage.setColorFilter(context.getResources().getColor(R.color.blur_main_color));
                holder.itemName.setTextColor(context.getResources().getColor(R.color.blur_main_color));
            } else {
                holder.itemImage.setColorFilter(context.getResources().getColor(R.color.normal_text_color));
                holder.itemName.setTextColor(context.getResources().getColor(R.color.normal_text_color));
            }
        } if (!unblurActive){
            if(((BottomBarItemRes) items.get(position)).getAction() == BottomBarItemRes.Action.UNBLUR){
                holder.itemImage.setColorFilter(context.getResources().getColor(R.color.normal_text_color));
                holder.itemName.setTextColor(context.getResources().getColor(R.color.normal_text_color));
            }else if(((BottomBarItemRes) items.get(position)).getAction() == BottomBarItemRes.Action.INVERT){
                holder.itemImage.setColorFilter(context.getResources().getColor(R.color.normal_text_color));
                holder.itemName.setTextColor(context.getResources().getColor(R.color.normal_text_color));
            }else if (selectedPosition == position){
                holder.itemImage.setColorFilter(context.getResources().getColor(R.color.blur_main_color));
                holder.itemName.setTextColor(context.getResources().getColor(R.color.blur_main_color));
            } else {
                holder.itemImage.setColorFilter(context.getResources().getColor(R.color.normal_text_color));
                holder.itemName.setTextColor(context.getResources().getColor(R.color.normal_text_color));
            }
        }

        holder.itemImage.setImageResource(itemRes.getIconResId());
        holder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A repeated click on the selected row is ignored, except for INVERT and UNBLUR,
                // which act as toggles each time.
                if(selectedPosition == position && ((BottomBarItemRes) items.get(position)).getAction() != BottomBarItemRes.Action.INVERT && ((BottomBarItemRes) items.get(position)).getAction() != BottomBarItemRes.Action.UNBLUR) {
                    return;
                }
                // Turning unblur on rebinds the EFFECT row so its highlight clears. Turning it off
                // needs no extra rebind, because the UNBLUR row itself is rebound below.
                if(((BottomBarItemRes) items.get(position)).getAction() == BottomBarItemRes.Action.UNBLUR) {
                    if(unblurActive) {
                        unblurActive = false;
                    }else {
                        unblurActive = true;
                        notifyItemChanged(effectPosition, 0);
                    }
                }else if(((BottomBarItemRes) items.get(position)).getAction() == BottomBarItemRes.Action.EFFECT) {
                    // Choosing EFFECT cancels unblur and rebinds the UNBLUR row so it drops its
                    // highlight.
                    unblurActive = false;
                    notifyItemChanged(unblurPosition, 0);
                }
                selectedItem = itemRes;
                selectedHolder = holder;
                // For example, with row 2 selected, a click on row 4 rebinds rows 2 and 4; row 2
                // falls back to the normal colour and row 4 takes the main colour.
                int oldPosition = selectedPosition;
                selectedPosition = position;
                notifyItemChanged(oldPosition, 0);
                notifyItemChanged(position, 0);

                // The listener is called only after the selection state is updated and the rebinds
                // are requested.
                if(itemListener != null){
                    itemListener.onItemSelected((BottomBarItemRes) items.get(position));
                    }
            }
        });
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bottombar_view, parent, false);
        ItemViewHolder h = new ItemViewHolder(view);
        h.itemRoot = view.findViewById(R.id.item_root);
        h.itemName = (TextView)view.findViewById(R.id.item_name);
        h.itemImage = (ImageView)view.findViewById(R.id.item_image);
        h.redPoint = (ImageView)view.findViewById(R.id.redpoint);
        // With six or more items, each cell is one sixth of the screen and the bar scrolls; with
        // fewer items, they share the width equally. For example, on a 1080 px screen, 4 items get
        // 270 px each, and 8 items get 180 px each (1440 px in total).
        if (items.size() >= 6) {
            int screenWidth = DisplayUtils.getScreenWidth(context);
            view.getLayoutParams().width = (int) (screenWidth / 6F);
        } else {
            int screenWidth = DisplayUtils.getScreenWidth(context);
            view.getLayoutParams().width = screenWidth / items.size();
        }
        return h;
    }

    /**
     * Sets an action only while none is stored, and clears only when passed null; a different
     * non-null action is ignored while one is set. A full rebind redraws every dot.
     */
    public void setSelectedAction(BottomBarItemRes.Action selectedAction)
    {
        if(this.selectedAction == null) {
            this.selectedAction = selectedAction;
            this.notifyDataSetChanged();
        } else if(selectedAction == null) {
            this.selectedAction = null;
            this.notifyDataSetChanged();
        }
    }

    /**
     * The view fields are filled in onCreateViewHolder, not in this constructor.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        public View itemRoot;
        public TextView itemName;
        public ImageView itemImage;
        public ImageView redPoint;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnBottomBarItemListener {
        void onItemSelected(BottomBarItemRes item);
    }
}
