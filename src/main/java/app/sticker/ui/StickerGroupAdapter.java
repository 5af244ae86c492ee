/*
 * Adapter for a drag-sortable list of sticker groups. getView shows each group's name and
 * thumbnail and adds a delete button behind a confirmation dialog. swapItems reorders the items,
 * tells the manager, and calls swapNames. swapNames and removeNameAt each save the name list as
 * the sort order. The dragging flag records any swap attempt or confirmed delete, and the fragment
 * reads it when its view is destroyed.
 */
package app.sticker.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bramerel.suit.square.R;
import com.bramerel.suit.square.widget.sticker_online.StickerOnlineManager;
import com.bramerel.suit.square.widget.sticker_online.scrollviewPager.SquareStickerGroupRes;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Shows and edits the fragment's own item and name lists, which are shared rather than copied.
 * Swaps and deletes touch both lists at the same index when the two lists have the same size.
 */
public class StickerGroupAdapter extends BaseAdapter {
    private List items;
    private List names;
    private Context context;
    private StickerOnlineManager stickerManager;
    /**
     * Becomes true on any swap attempt, even a failed one, or on a confirmed delete. Nothing
     * resets it.
     */
    private boolean dragging = false;

    public StickerGroupAdapter(Context context, List items, List names) {
        this.context = context;
        this.items = items;
        this.names = names;
        stickerManager = StickerOnlineManager.getInstance(context);
    }


    /**
     * Only the upper bound is checked. A negative index throws inside remove, the exception is
     * swallowed, and no order is saved.
     */
    public void removeNameAt(int index) {
        if (names != null) {
            if (index < names.size()) {
                try {
                    names.remove(index);
                    if (names.size() > 0) {
                        // The saved format has a leading ';' and one after each name. For example,
                        // names [a,b,c] with index 1 removed save ";a;c;". initSdOnLineData strips
                        // the outer separators when it reads this back.
                        StringBuffer sb = new StringBuffer();
                        sb.append(";");
                        Iterator it = names.iterator();
                        while (it.hasNext()) {
                            String name = (String) it.next();
                            sb.append(name);
                            sb.append(";");
                        }
                        stickerManager.saveSortOrder(sb.toString());
                    }else{
                        stickerManager.saveSortOrder("");
                    }
                }catch (Exception ignored){
                }
            }
        }
    }
    /**
     * The return value decides whether the fragment's drag listener lets the rows exchange. It
     * returns false when either position has no item, when getItem throws on a negative position,
     * or when a step throws. It returns true even if notifyDataSetChanged fails.
     */
    public boolean swapItems(int fromIndex, int toIndex) {
        try {
            dragging = true;
            SquareStickerGroupRes ob1 = getItem(fromIndex);
            SquareStickerGroupRes ob2 = getItem(toIndex);
            // index1 equals fromIndex unless an equal element appears earlier in the list. A null
            // from getItem gives -1 here and ends the swap.
            int index1 = items.indexOf(ob1);
            int index2 = items.indexOf(ob2);
            if (index1 != -1 && index2 != -1) {
                Collections.swap(items, index1, index2);
                // The manager is given the two group objects rather than their positions.
                stickerManager.swapGroups(ob1, ob2);
                // Names move only when both lists have the same size, so name i keeps pairing with
                // item i.
                if (names != null && names.size() == items.size()) {
                    swapNames(index1, index2);
                }
            }else {
                return false;
            }
        }catch (Exception ignored){
            return false;
        }
        try {
            notifyDataSetChanged();
        }catch (Exception ignored){
        }
        return true;

    }

    /**
     * Swaps two names and saves the result. For example, [a,b,c] with 0 and 2 saves ";c;b;a;".
     * Indices must be below the size; a failing swap is ignored and nothing is saved.
     */
    public void swapNames(int fromIndex, int toIndex) {
        if (names != null) {
            if (fromIndex < names.size()&&toIndex < names.size()) {
                try {
                    Collections.swap(names, fromIndex, toIndex);
                    StringBuffer sb = new StringBuffer();
                    sb.append(";");
                    Iterator it = names.iterator();
                    while (it.hasNext()) {
                        String name = (String) it.next();
                        sb.append(name);
                        sb.append(";");
                    }
                    stickerManager.saveSortOrder( sb.toString());
                }catch (Exception ignored){
                }
            }
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public SquareStickerGroupRes getItem(int position) {
        // A position at or past the count gives null. A negative position reaches items.get and
        // throws.
        return position < getCount() ? (SquareStickerGroupRes) items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view. Otherwise its holder is taken
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.square_item_stickers_setting, null, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.stickers_image);
            holder.nameView = (TextView) convertView.findViewById(R.id.stickers_name);
            holder.sortView = (FrameLayout) convertView.findViewById(R.id.sort);
            holder.deleteView = (FrameLayout) convertView.findViewById(R.id.delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SquareStickerGroupRes item = getItem(position);
        if (item != null) {
            String group_name = item.getGroup_name();
            // Upper-cases the first character only, so "animals" shows as "Animals".
            holder.nameView.setText(group_name.substring(0, 1).toUpperCase() + group_name.substring(1));
            // The listener is replaced on every bind, so a recycled row deletes the item it
            // currently shows.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Tips");
                    builder.setMessage("Are you sure to delete this sticker?");

                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dragging = true;
                            // The index is looked up when the user confirms, because swaps after
                            // binding may have moved the item.
                            int index = items.indexOf(item);
                            // Alignment is checked before items.remove, since the removal changes
                            // the sizes being compared.
                            boolean aligned = names != null && names.size() == items.size();
                            // The item and, when the lists are aligned, its name are removed at the
                            // same index. The manager cleanup follows.
                            items.remove(index);
                            if (aligned) {
                                removeNameAt(index);
                            }
                            stickerManager.deleteFolder(item.getUniqid());
                            stickerManager.restoreGroup(item);
                            stickerManager.selectGroup(item);
                            // Redraws the list without the removed row.
                            notifyDataSetChanged();
                        }
                    });

                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                }
            });
            // 使用 Glide 并指定 Bitmap 格式
            RequestBuilder<Bitmap> requestBuilder = Glide.with(context)
                    .asBitmap(); // 明确指定加载 Bitmap 而不是其他资源类型

            // 设置 Glide 选项
            BaseRequestOptions options = new RequestOptions();
            options.dontAnimate(); // 禁用动画
            // The placeholder shows until Glide delivers the bitmap from the group's image URL.
            options.placeholder(R.drawable.square_stickers_liblist_item_icon_default); // 设置占位图

            // 加载并设置图像
            requestBuilder
                    .load(item.getImageUrl()) // 指定加载的URL
                    .apply(options) // 应用之前设置的选项
                    .into(holder.imageView); // 加载到ImageView中
        }

        return convertView;
    }

    /**
     * Read by the fragment in onDestroyView to decide whether the manager's positions are reset.
     */
    public boolean isDragging() {
        return dragging;
    }

    /**
     * sortView holds the R.id.sort handle, which the fragment's canDrag also looks up to start
     * drags.
     */
    class ViewHolder {
        ImageView imageView;
        TextView nameView;
        FrameLayout sortView;
        FrameLayout deleteView;
    }
}
