/*
 * Shows a horizontal strip of filter thumbnails and reports which one is tapped. The constructor
 * inflates the layout, finds the list view and builds the list from filterAdapter. setDataAdapter
 * casts each resource to FilterRes, gives it srcBitmap and wraps the array in a new
 * ResourceListAdapter. The constructor runs while srcBitmap is still null, so callers set a bitmap
 * with setSrcBitmap and then call reloadAdapter to rebuild the items with it. onItemClick marks
 * the tapped item and forwards its resource to onResourceChangedListener.
 */
package com.miribex.styleshape.activity.part;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.miribex.styleinstashape.R;

import effect.FilterAdapter;

import org.obvivex.instafilter.activity.part.FilterViewScrollSelectorBase;
import org.obvivex.instafilter.resource.FilterRes;
import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.sysresource.resource.widget.WBHorizontalListView;
import org.obvivex.sysresource.resource.widget.ResourceListAdapter;

public class ViewSelectorFilter extends FilterViewScrollSelectorBase {

    FilterAdapter filterAdapter;
    private Bitmap srcBitmap;

    public ViewSelectorFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
        filterAdapter = new FilterAdapter(context);

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService("layout_inflater");
        layoutInflater.inflate(R.layout.sel_filter, this, true);

        // listView has to be assigned before setDataAdapter, because that method attaches the new
        // adapter to it.
        listView = (WBHorizontalListView) this.findViewById(R.id.horizontalListView2);
        setDataAdapter(filterAdapter);
    }


    // Scales the bitmap so that its shorter side equals viewSize, then crops the centred square.
    public static Bitmap scaleAndCrop(Bitmap bitmap, int viewSize) {
        if (bitmap == null || viewSize <= 0) return null;
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // If either side is at or below viewSize, the same bitmap object comes back unscaled and
        // uncropped.
        if (bitmapWidth <= viewSize || bitmapHeight <= viewSize)
            return bitmap;
        int dstWidth = viewSize;
        int dstHeight = viewSize;
        if (bitmapWidth > bitmapHeight) {
            // Example: a 400x300 bitmap with viewSize 130 takes this branch, so dstWidth =
            // 400*130/300 = 173 after integer division and dstHeight stays 130. Then dx =
            // (173-130)/2 = 21 and dy = 0, so the 130x130 crop starts at (21, 0).
            dstWidth = Math.max(bitmapWidth, bitmapHeight) * viewSize / Math.min(bitmapWidth, bitmapHeight);
        } else {
            dstHeight = Math.max(bitmapWidth, bitmapHeight) * viewSize / Math.min(bitmapWidth, bitmapHeight);
        }
        Bitmap result;

        try {
            result = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
        } catch (Exception e) {
            return null;
        }

        int dx = (dstWidth - viewSize) / 2;
        int dy = (dstHeight - viewSize) / 2;
        try {
            Bitmap bmp = Bitmap.createBitmap(result, dx, dy, viewSize, viewSize);
            // createBitmap may hand back its source unchanged, so the scaled intermediate is
            // recycled only when it is a separate bitmap, which keeps the returned one usable.
            if (bmp != result) result.recycle();
            return bmp;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Detaches and disposes the list adapter and drops filterAdapter and listView. reloadAdapter
     * must not be called after this, because both fields are null.
     */
    public void release() {

        if (filterAdapter != null) {
            filterAdapter = null;
        }
        if (listView != null) {
            listView.setAdapter(null);
            listView = null;
        }

        if (listAdapter != null) {
            listAdapter.dispose();
        }
        listAdapter = null;
    }

    public void reloadAdapter() {
        setDataAdapter(filterAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        listAdapter.setSelectPosition(position);
        WBRes wr = (WBRes) listAdapter.getItem(position);
        onResourceChangedListener.onResourceChanged(wr, "", listAdapter.getCount(), position);
    }

    @Override
    public void setDataAdapter(app.collage.ResourceSource resSource) {
        int len = resSource.getCount();
        FilterRes[] resArray = new FilterRes[len];
        for (int i = 0; i < len; i++) {
            resArray[i] = (FilterRes) resSource.getResource(i);
            // Every item gets the same srcBitmap reference, which is null until setSrcBitmap has
            // run.
            resArray[i].setSRC(srcBitmap);
        }

        // The old adapter gets dispose() before it is dropped and replaced.
        if (listAdapter != null) {
            listAdapter.dispose();
        }
        listAdapter = null;
        listAdapter = new ResourceListAdapter(getContext(), resArray);
        // -1 is opaque white as an ARGB colour int.
        listAdapter.setSelectColor(-1);
        listAdapter.setTextSize(10);
        listAdapter.setItemSize(40, 40);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
    }


    /**
     * The source is cropped to 130x130 once here and shared by every item on the next
     * reloadAdapter call.
     */
    public void setSrcBitmap(Bitmap bm) {
        int height = 130;
        this.srcBitmap = scaleAndCrop(bm, height);
    }
}
