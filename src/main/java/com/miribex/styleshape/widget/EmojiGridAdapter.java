/*
 * Adapter for a grid of emoji stickers taken from the picker. Each cell draws the sticker's colour
 * into a freshly made square bitmap, and a tap inserts the sticker's marker into the edit field.
 * icons tracks every bitmap currently held by a cell, so getView frees the one a reused cell held
 * and release frees the rest.
 */
package com.miribex.styleshape.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import emoji.StickerPicker;
import sticker.StickerBitmap;

/**
 * Grid of the emoji stickers; a tap writes the sticker's marker into the edit field at the cursor.
 */
public class EmojiGridAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private final Context context;
    private final EditText editText;
    private final StickerPicker picker;
    private final List<Bitmap> icons = new ArrayList<>();

    public EmojiGridAdapter(Context context, EditText editText, StickerPicker picker) {
        this.context = context;
        this.editText = editText;
        this.picker = picker;
    }

    @Override
    public int getCount() {
        return picker.getCount();
    }

    @Override
    public Object getItem(int position) {
        return picker.getId(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // A reused cell still carries its previous bitmap in its tag. The bitmap is cleared from
        // the view and removed from the list before it is recycled, so release never touches it
        // again.
        if (view.getTag() instanceof Bitmap) {
            Bitmap old = (Bitmap) view.getTag();
            icons.remove(old);
            view.setImageBitmap(null);
            if (!old.isRecycled()) {
                old.recycle();
            }
        }
        // 32 dp in pixels: at density 2.0 this is 64, so each icon is 64 by 64.
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        Bitmap icon = new StickerBitmap(picker.getColor(picker.getId(position))).getBitmap(size, size);
        icons.add(icon);
        view.setTag(icon);
        view.setImageBitmap(icon);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getSelectionStart is -1 when the field has no cursor, so the marker then goes at the
        // start.
        int start = Math.max(editText.getSelectionStart(), 0);
        editText.getText().insert(start, picker.getMarker(picker.getId(position)));
    }

    public void release() {
        for (Bitmap icon : icons) {
            if (!icon.isRecycled()) {
                icon.recycle();
            }
        }
        icons.clear();
    }
}
