/*
 * Adapts an array of resources to fixed-size tiles for a list bar. Each getView builds a new
 * FrameLayout with a centred icon, an optional label at the bottom, and a coloured background when
 * the tile is at the selected position. The size, selection, colour and text setters each store a
 * value and call notifyDataSetChanged, so an observing list such as WBHorizontalListView rebuilds
 * its tiles. Decoded icons are also kept in a list indexed by position until dispose clears it.
 */
package org.obvivex.sysresource.resource.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.obvivex.sysresource.resource.WBRes;

import java.util.ArrayList;
import java.util.List;

/** Shows resources as icon tiles (with their label where they have one) in a list bar. */
public class ResourceListAdapter extends BaseAdapter {

    private final Context context;
    private final WBRes[] resArray;
    private final List<Bitmap> icons = new ArrayList<>();
    private int itemWidthDp = 60;
    private int itemHeightDp = 60;
    private int imageSizeDp = 50;
    /**
     * -1 matches no position, so no tile is highlighted until setSelectPosition is called.
     */
    private int selectPosition = -1;
    private int selectColor = 0xFFFFC107;
    private int textSizeSp = 10;

    public ResourceListAdapter(Context context, WBRes[] resArray) {
        this.context = context;
        // A null array is taken as empty, so getCount returns 0 and no tile is built.
        this.resArray = resArray == null ? new WBRes[0] : resArray;
    }

    /** Tile height, tile width and icon size, in dp. */
    public void setItemSize(int heightDp, int widthDp, int imageSizeDp) {
        this.itemHeightDp = heightDp;
        this.itemWidthDp = widthDp;
        this.imageSizeDp = imageSizeDp;
        notifyDataSetChanged();
    }

    /** Tile width and height in dp; the icon fills the tile. */
    public void setItemSize(int widthDp, int heightDp) {
        // The arguments are passed on in swapped order to the three-argument form: setItemSize(70,
        // 60) gives a tile 70 dp wide and 60 dp tall with a 60 dp icon.
        setItemSize(heightDp, widthDp, Math.min(widthDp, heightDp));
    }

    public void setSelectPosition(int position) {
        this.selectPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /** Colour of the selected tile's frame. */
    public void setSelectColor(int color) {
        this.selectColor = color;
        notifyDataSetChanged();
    }

    /** Label size in sp. */
    public void setTextSize(int sp) {
        this.textSizeSp = sp;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return resArray.length;
    }

    @Override
    public Object getItem(int position) {
        return resArray[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private int dp(int v) {
        // Rounds to the nearest pixel: at density 2.75, 50 dp gives 137.5 + 0.5, which truncates
        // to 138 px.
        return (int) (v * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WBRes res = resArray[position];
        // convertView is not reused, so every call builds a new tile view.
        FrameLayout item = new FrameLayout(context);
        item.setLayoutParams(new AbsListView.LayoutParams(dp(itemWidthDp), dp(itemHeightDp)));
        if (position == selectPosition) {
            item.setBackgroundColor(selectColor);
        }
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Bitmap icon = res.getIconBitmap();
        if (icon != null) {
            // Pads the list with nulls so that set(position) has a slot, even when positions are
            // built out of order.
            while (icons.size() <= position) {
                icons.add(null);
            }
            icons.set(position, icon);
            image.setImageBitmap(icon);
        } else {
            image.setBackgroundColor(Color.LTGRAY);
        }
        item.addView(image, new FrameLayout.LayoutParams(dp(imageSizeDp), dp(imageSizeDp), Gravity.CENTER));
        // The label appears only when the resource asks for it and has text; it sits at the bottom
        // and is as wide as the icon.
        if (res.getIsShowText() && res.getShowText() != null) {
            TextView label = new TextView(context);
            label.setText(res.getShowText());
            label.setTextSize(textSizeSp);
            label.setTextColor(res.getTextColor());
            label.setBackgroundColor(res.getTextBgColor());
            label.setGravity(Gravity.CENTER);
            item.addView(label, new FrameLayout.LayoutParams(dp(imageSizeDp),
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        }
        // The resource is kept as the tile's tag, so a click handler can read it from the view.
        item.setTag(res);
        return item;
    }

    /** Lets go of the icons decoded for the tiles. */
    public void dispose() {
        icons.clear();
    }
}
