/*
 * Backs the sticker settings drag list, showing each group's image, capitalized name and a delete
 * button. It holds the fragment's group list and name list by reference and treats them as
 * index-aligned. Drags go through exchange and confirmed deletes go through the delete dialog.
 * Both mutate the two lists in place, update StickerManager and rewrite the sort string as
 * ";name1;name2;". userHasOp records that either kind of edit happened, so the owning fragment can
 * refresh bar data.
 */
package com.miribex.sticker.online;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miribex.photo.sticker.R;
import com.miribex.sticker.StickerManager;
import com.miribex.sticker.list.GroupRes;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.Collections;
import java.util.List;

public class LibStickersSettingAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> sortNames;
    private List<GroupRes> sdcardList;
    /**
     * Set by every exchange call and every confirmed delete. It is never cleared for this adapter
     * instance.
     */
    private boolean userHasOp = false;
    private StickerManager mStickersManager;

    class ViewHolder {
        ImageView mainImage;
        TextView nameText;
        FrameLayout sortView;
        FrameLayout deleteView;
    }

    public LibStickersSettingAdapter(Context context, List<GroupRes> groupResList, List<String> names) {
        this.mContext = context;
        this.sdcardList = groupResList;
        this.sortNames = names;
        mStickersManager = StickerManager.getInstance(context);
    }

    @Override
    public int getCount() {
        if (sdcardList == null) return 0;
        return sdcardList.size();
    }

    @Override
    public GroupRes getItem(int position) {
        if (position < getCount()) {
            return sdcardList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Removes the name at the given list index and persists the remaining names. For example, [a,
     * b] after a removal is written as ";a;b;", and an emptied list is written as "". An index
     * outside the list changes nothing.
     */
    public void deleteSomeName(int order) {
        if (sortNames != null && order < sortNames.size()) {
            sortNames.remove(order);
            if (sortNames.size() > 0) {
                StringBuffer buffer = new StringBuffer();
                buffer.append(";");
                for (String na : sortNames) {
                    buffer.append(na);
                    buffer.append(";");
                }
                mStickersManager.setStickersSortString(buffer.toString());
            } else {
                mStickersManager.setStickersSortString("");
            }
        }
    }

    public boolean isUserHasOp() {
        return userHasOp;
    }

    /**
     * from and to are adapter positions. userHasOp is set even when the swap fails. An
     * out-of-range position makes getItem return null, whose indexOf is -1 when the list holds no
     * nulls. In that case nothing is swapped and false is returned.
     */
    public boolean exchange(int from, int to) {
        boolean consume = false;
        userHasOp = true;
        consume = true;
        GroupRes fr = getItem(from);
        GroupRes tr = getItem(to);
        int frSrc = sdcardList.indexOf(fr);
        int toSrc = sdcardList.indexOf(tr);
        if (frSrc != -1 && toSrc != -1) {
            Collections.swap(sdcardList, frSrc, toSrc);
            // Order: the group list is swapped first, then StickerManager's bar data and then the
            // names at the same indices, and only then is the list redrawn.
            mStickersManager.exchangeBarDataPosition(fr, tr);
            exchangeNames(frSrc, toSrc);
        } else {
            consume = false;
        }
        if (consume) {
            notifyDataSetChanged();
        }
        return consume;
    }

    /**
     * Swaps the names only when both indices fall inside the name list, then rewrites the full
     * sort string in ";a;b;" form.
     */
    public void exchangeNames(int from, int to) {
        if (sortNames != null && from < sortNames.size() && to < sortNames.size()) {
            Collections.swap(sortNames, from, to);
            StringBuffer buffer = new StringBuffer();
            buffer.append(";");
            for (String na : sortNames) {
                buffer.append(na);
                buffer.append(";");
            }
            mStickersManager.setStickersSortString(buffer.toString());
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            convertView = mInflater.inflate(R.layout.gs_adapter_item_setting, null, false);
            viewHolder = new ViewHolder();

            viewHolder.mainImage = convertView.findViewById(R.id.stickers_image);
            viewHolder.nameText = convertView.findViewById(R.id.stickers_name);
            viewHolder.sortView = convertView.findViewById(R.id.sort);
            viewHolder.deleteView = convertView.findViewById(R.id.delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final GroupRes resItem = getItem(position);
        if (resItem != null) {
            String rsname = resItem.getGroup_name();
            // The first character of the group name is uppercased and the rest is kept as it is.
            viewHolder.nameText.setText(rsname.substring(0, 1).toUpperCase() + rsname.substring(1));
            viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    new AlertDialog.Builder(mContext).setTitle("Tips").setMessage("Are you sure to delete this sticker?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            userHasOp = true;
                            // The index is looked up again at confirm time, because earlier drags
                            // or deletes may have moved this group since the row was bound. A
                            // group already removed is ignored.
                            int src = sdcardList.indexOf(resItem);
                            if (src == -1) {
                                return;
                            }
                            // The group and its name are removed at the same index to keep the two
                            // lists aligned. StickerManager is updated afterwards with the removed
                            // group.
                            sdcardList.remove(src);
                            deleteSomeName(src);
                            mStickersManager.deleteStickersByName(resItem.getUniqid());
                            mStickersManager.changeSDStateToNet(resItem);
                            mStickersManager.updateLibPos(resItem);
                            notifyDataSetChanged();
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
                }
            });
            Glide.with(mContext).asBitmap()
                    .load(resItem.getImageUrl()).apply(new RequestOptions()
                    .dontAnimate()
                    .placeholder(R.drawable.gs_stickers_liblist_item_icon_default)
            )
                    .into(viewHolder.mainImage);

        }
        return convertView;
    }
}
