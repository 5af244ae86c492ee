/*
 * Feeds a RecyclerView with colour swatches and reports taps to a listener. The backing list holds
 * "ffffff" first, then the caller's hex strings, then the built-in palette. Entries are six-digit
 * hex without '#', and bindItem adds the '#' before parsing. A tap reports a colour, records the
 * row in selectedPos and redraws every row, and setColor shows a border only on the row whose
 * position equals selectedPos.
 */
package com.miribex.blurimage.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.miribex.blurimage.R;

import java.util.concurrent.CopyOnWriteArrayList;

import config.DisplayUtils;

public class ColorSelectorAdapter extends RecyclerView.Adapter {
    private Context context;
    private OnColorSelectListener listener;

    /**
     * The palette sits after one white entry and the caller's colours, so its indices shift by one
     * plus the caller list size: with two caller colours, "000000" is at position 3.
     */
    public static String[] colors = {
            "000000", "ffe1eb", "ffbab1", "ffc9ac", "e2b0a5", "e4c6b1", "f3e7d8",
            "fef2bf", "cfeeb4", "b7efcf", "c7edeb", "e0e2ed",

            "112abc",
            "00b9c2","55c33b","c3be3c","c8591b",
            "c9000e","a20abd","362345","492340","60181f",
            "40262a","50211f","672a28","865445","826445",
            "826e61","6b5032","474228","405034","003631"
            ,
            "d9d9d9","a8a8a8","545454","262626","b3427c",
            "a7609f","624cbd","3448bb","1f7eaa","057a7f",
            "00a294","22ba92","54a573","61bf82","82cc9b",
            "b1ca75","c8d94d","dcea6d","eefe53","fef95f",
            "fee86a","fccc6e","ff9b34","ff9877","ea6331",
            "e3484d","f52f37"
    };
    /**
     * Position 0 is drawn white, but a tap on it reports transparent.
     */
    private CopyOnWriteArrayList colorList;

    /**
     * Starts at -1, which no adapter position equals, so no row shows a border until something is
     * selected.
     */
    private int selectedPos = -1;

    public ColorSelectorAdapter(Context context, CopyOnWriteArrayList list) {
        this.context = context;
        CopyOnWriteArrayList defaultColors = new CopyOnWriteArrayList(colors);
        colorList = new CopyOnWriteArrayList();
        colorList.add("ffffff");
        // CopyOnWriteArrayList.addAll throws on a null collection, so callers must pass a list,
        // even an empty one.
        colorList.addAll(list);
        colorList.addAll(defaultColors);
    }

    @Override
    public int getItemCount() {
        return colorList.size();
    }

    public void bindItem(final ColorViewHolder holder, int position) {
        // Color.parseColor throws IllegalArgumentException if an entry is not valid hex, and that
        // exception surfaces during binding.
        String color = (String) colorList.get(position);
        holder.setColor("#" + color);
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        return new ColorViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.ly_color_selector_item, viewGroup, false));
    }

    public void setOnColorSelectListener(OnColorSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ColorViewHolder) holder, position);
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {

        final ImageView colorView;

        final ImageView noneView;

        final View borderView;


        ColorViewHolder(View itemView) {
            super(itemView);

            colorView = (ImageView) itemView.findViewById(R.id.colorView);
            noneView = (ImageView) itemView.findViewById(R.id.color_none);
            borderView = itemView.findViewById(R.id.ly_border);

            // Forces each row to a 50dp square, replacing whatever size the inflated layout set.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DisplayUtils.dp2px(context, 50.0F), DisplayUtils.dp2px(context, 50.0F));
            itemView.setLayoutParams(params);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, the tap still updates the selection and the redraw.
                    if (null != listener) {
                        // the first item reports a transparent colour
                        if (getAdapterPosition() == 0) {
                            listener.onColorSelected("#00000000");
                        } else {
                            // For example, the entry "ffe1eb" is reported as "#ffe1eb".
                            listener.onColorSelected("#" + colorList.get(getLayoutPosition()));
                        }
                    }
                    selectedPos = getLayoutPosition();
                    pressedPos = selectedPos;
                    // Rebinds every row so the previous border is hidden and the new one shown.
                    notifyDataSetChanged();
                }
            });
        }

        void setColor(String color) {
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(color));
            colorView.setImageDrawable(colorDrawable);
            colorView.setVisibility(View.VISIBLE);
            noneView.setVisibility(View.GONE);
            // Border visibility is decided at bind time, so it changes only after a notify call.
            if (getAdapterPosition() == selectedPos) {
                borderView.setVisibility(View.VISIBLE);
            } else {
                borderView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Written by the click handler with the same value as selectedPos.
     */
    private int pressedPos;

    public interface OnColorSelectListener {
        /**
         * Receives "#RRGGBB" for most rows and "#00000000" for the first row.
         */
        void onColorSelected(String color);
    }

    /**
     * Marks a row without calling the listener, then redraws every row so the border moves.
     */
    public void setSelectedPos(int i) {
        this.selectedPos = i;
        notifyDataSetChanged();
    }
}
