/*
 * Supplies PhotoItemView cells for a GridView of ImageMediaItem entries, binding each cell to its
 * item, position, click listener, current selection list and cell size. Every view handed out for
 * a readable item is recorded in itemViews, so later calls can reach all live cells at once:
 * setSelectedImages pushes a new selection to each of them, and releaseViews and recycleViews
 * clear their images. getView reads gridView, items and the item size on each bind, so values set
 * afterwards reach a cell only when it is bound again.
 */
package org.obvivex.photoselector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.obvivex.photoselector.service.ImageMediaItem;
import org.obvivex.photoselector.view.PhotoItemView;

public class PhotoGridAdapter2 extends BaseAdapter {
    List items;
    List selectedImages;

    private final Context context;
    private PhotoClickListener listener;
    private LayoutInflater inflater;
    private GridView gridView = null;
    private AbsListView.LayoutParams layoutParams;
    private int itemWidth = 0;
    private int itemHeight = 0;
    boolean multiSelectMode = false;


    /**
     * Used as a set of views: each PhotoItemView is stored as both key and value, and entries are
     * never removed, so it holds every cell ever bound.
     */
    HashMap itemViews = new HashMap();
    /**
     * getView checks each image id against this list to decide whether the cell's selection marker
     * is shown.
     */
    private List selectedIds = new ArrayList();

    public interface PhotoClickListener {
        void onBigClick(int pos);
        void onCheckChanged(int checkNum);
    }

    public PhotoGridAdapter2(Context c, PhotoClickListener listener, boolean multiSelectMode) {
        context = c;
        this.multiSelectMode = multiSelectMode;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
        this.layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
    }

    /**
     * Walks the keys of itemViews, which are the cell views themselves, and clears the image held
     * by each.
     */
    public void releaseViews() {
        Set s = itemViews.keySet();
        Iterator iterator = s.iterator();
        while (iterator.hasNext()) {
            PhotoItemView itemView = (PhotoItemView) iterator.next();
            itemView.clearImage();
        }
    }

    public void recycleViews() {
        Set s = itemViews.keySet();
        Iterator iterator = s.iterator();
        while (iterator.hasNext()) {
            PhotoItemView itemView = (PhotoItemView) iterator.next();
            itemView.clearImage();
        }
    }

    public void setGridView(GridView gridView) {
        this.gridView = gridView;
    }

    public void setSelectedImages(List selectedImages) {
        this.selectedImages = selectedImages;
        // Every recorded view, including cells currently scrolled off screen, gets the new list
        // with -1 as the second argument.
        Set<Map.Entry<PhotoItemView, PhotoItemView>> entries = itemViews.entrySet();
        Iterator iterator = entries.iterator();
        while (iterator.hasNext()) {
            try {
                Map.Entry<PhotoItemView, PhotoItemView> entry = (Map.Entry<PhotoItemView, PhotoItemView>) iterator.next();
                PhotoItemView itemView = entry.getValue();
                itemView.updateSelectionCount(selectedImages, -1);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void setItems(List items) {
        this.items = items;
    }

    public void setItemSize(int width, int height) {
        this.itemWidth = width;
        this.itemHeight = height;
    }

    @Override
    public int getCount() {
        // A null list yields an empty grid rather than an exception.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageMediaItem image;

        // Any failure here, such as a null list, an out-of-range position or an item of another
        // type, returns a fresh view that is neither recorded nor bound.
        try {
            image = (ImageMediaItem) items.get(position);
        } catch (Exception ex) {
            return new PhotoItemView(context, multiSelectMode);
        }
        if (convertView == null) {
            convertView = new PhotoItemView(context, multiSelectMode);
        }
        PhotoItemView itemView = (PhotoItemView) convertView;
        // A recycled convertView is already in the map, so this adds only newly created views.
        if (itemViews.get(itemView) == null) {
            itemViews.put(itemView, itemView);
        }
        if (gridView != null) {
            itemView.setGridView(gridView);
        }
        // Binding happens on every call, since a recycled view still shows the item it held
        // before.
        itemView.setDataItem(image, position, listener, selectedImages, itemWidth, itemHeight);
        if (selectedIds.contains(image.getImgId())) {
            // INVISIBLE rather than GONE keeps the marker's layout space, so the cell's layout
            // stays the same whether or not it is selected.
            itemView.findViewById(R.id.imgSelectView).setVisibility(View.VISIBLE);
        } else {
            itemView.findViewById(R.id.imgSelectView).setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

}
