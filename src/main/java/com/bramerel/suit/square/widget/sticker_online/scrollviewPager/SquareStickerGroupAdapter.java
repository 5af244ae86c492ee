/*
 * Shows one icon cell per sticker group in a RecyclerView and tracks which group is selected.
 * onCreateViewHolder inflates a GroupItemHolder, and onBindViewHolder hands off through bindHolder
 * to setData. setData picks the icon source from the group type and whether its sticker list is
 * empty, then paints the row background from selectedPos. A tap first notifies the
 * OnGroupClickListener and then calls setSelectedPos, which rebinds the old and new rows. Bitmaps
 * decoded for ASSERT groups go into a shared list so dispose can recycle them when the adapter is
 * done.
 */
package com.bramerel.suit.square.widget.sticker_online.scrollviewPager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bramerel.suit.square.R;

import java.util.ArrayList;
import java.util.List;

import app.util2.BitmapUtils;

public class SquareStickerGroupAdapter extends RecyclerView.Adapter {
    /**
     * Bitmaps decoded by holders for ASSERT groups; dispose recycles and clears them. Each holder
     * keeps at most one entry here through its loaded field.
     */
    private List bitmaps;
    private Context context;
    private List groups;
    private OnGroupClickListener listener;
    /**
     * selectedPos is the highlighted row. lastPos is the row selected before it, kept only so
     * setSelectedPos can refresh that row.
     */
    private int selectedPos;
    private int lastPos;

    public interface OnGroupClickListener {
        public abstract void onClick(int i);
    }

    public SquareStickerGroupAdapter(Context context, List groups) {
        this.selectedPos = 0;
        this.lastPos = 0;
        this.bitmaps = new ArrayList();
        this.context = context;
        this.groups = groups;
    }

    /**
     * Recycles each tracked bitmap not yet recycled, then empties the list. Call it only once no
     * holder will draw these bitmaps again, since a recycled bitmap cannot be drawn.
     */
    public void dispose() {
        if (this.bitmaps != null && this.bitmaps.size() > 0) {
            for (int i = 0; i < this.bitmaps.size(); i++) {
                Bitmap bitmap = (Bitmap) this.bitmaps.get(i);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            this.bitmaps.clear();
        }
    }

    public void bindHolder(GroupItemHolder holder, int position) {
        holder.setData(this.groups, position);
    }

    @Override
    public int getItemCount() {
        // A null or empty group list shows no cells.
        if (this.groups == null || this.groups.size() <= 0) {
            return 0;
        }
        return this.groups.size();
    }

    @Override
    public GroupItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupItemHolder(LayoutInflater.from(this.context).inflate(R.layout.square_view_bg_group_item, parent, false));
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((GroupItemHolder) holder, position);
    }

    /**
     * Passing the current position does nothing. Otherwise both rows are rebound: moving from 0 to
     * 3 sets lastPos to 0 and selectedPos to 3 and refreshes rows 0 and 3, so only row 3 gets the
     * selected background.
     */
    public void setSelectedPos(int pos) {
        if (this.selectedPos != pos) {
            this.lastPos = this.selectedPos;
            this.selectedPos = pos;
            notifyItemChanged(this.lastPos);
            notifyItemChanged(this.selectedPos);
        }
    }

    class GroupItemHolder extends RecyclerView.ViewHolder {
        int size;
        /**
         * The bitmap this holder last decoded, used to drop it from the shared list when the
         * holder is bound again.
         */
        Bitmap loaded;
        ImageView image;
        FrameLayout root;
        ImageView selectBottom;

        public GroupItemHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.img_main);
            root = (FrameLayout) itemView.findViewById(R.id.ly_root_container);
            selectBottom = (ImageView) itemView.findViewById(R.id.view_tag_select_bottom);
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position can be NO_POSITION while the item is being removed or the data
                    // is changing; such taps are ignored.
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        if (listener != null) {
                            listener.onClick(pos);
                        }
                        setSelectedPos(pos);
                    }
                }
            });
        }

        public void setData(List groupList, int position) {
            // A position out of range or a null entry leaves the views as they were.
            if (groupList != null && groupList.size() != 0 && position >= 0 && position < groupList.size()) {
                SquareStickerGroupRes res = (SquareStickerGroupRes) groupList.get(position);
                if (res != null) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) image.getLayoutParams();
                    lp.setMargins(size / 24, size / 72, size / 24, size / 72);
                    // Cancels any Glide request still pending for this recycled view, so an icon
                    // from a group bound earlier cannot land here after the new one is set.
                    Glide.with(context).clear(image);
                    image.setImageDrawable(null);
                    Bitmap bitmap;
                    // Once a group has stickers, it takes the ASSERT or SDCARD path. An ONLINE
                    // icon is loaded only while the sticker list is empty; other cases leave the
                    // image view empty.
                    if (res.getList_res() != null && res.getList_res().size() > 0) {
                        if (res.getGroupType() == SquareStickerGroupRes.GroupType.ASSERT) {
                            bitmap = null;
                            if (res.getIconFileName() != null) {
                                bitmap = BitmapUtils.loadBitmap(context, res.getIconFileName());
                            }
                            // Takes the previous bitmap out of tracking before replacing it, so
                            // the shared list does not grow each time this holder is rebound.
                            if (loaded != null) {
                                bitmaps.remove(loaded);
                            }
                            loaded = bitmap;
                            if (bitmap != null && !bitmap.isRecycled()) {
                                // Kept so dispose() can reach the bitmaps still bound to holders.
                                bitmaps.add(bitmap);
                            }
                            image.setImageBitmap(bitmap);
                        } else if (res.getGroupType() == SquareStickerGroupRes.GroupType.SDCARD) {
                            Glide.with(context).load(res.getIconFileName()).into(image);
                        }
                    } else if (res.getGroupType() == SquareStickerGroupRes.GroupType.ONLINE) {
                        Glide.with(context).load(res.getIconFileName()).into(image);
                    }

                    // The selected row gets the darker #1B1B1B background; the others get #222222.
                    if (selectedPos == position) {
                        root.setBackgroundColor(Color.parseColor("#1B1B1B"));
                        selectBottom.setVisibility(View.INVISIBLE);
                    } else {
                        root.setBackgroundColor(Color.parseColor("#222222"));
                        selectBottom.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }
}
