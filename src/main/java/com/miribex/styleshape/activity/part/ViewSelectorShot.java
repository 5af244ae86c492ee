/*
 * Shows a horizontal strip of shot thumbnails from ShotAdapter and reports which one is tapped.
 * The constructor inflates the layout, finds the list view and builds the list. setDataAdapter
 * casts each resource to a_2, gives it srcBitmap and swaps in a new ResourceListAdapter with 40x40
 * items. srcBitmap is null at construction, so setSrcBitmap has to be followed by another
 * setDataAdapter call before the items use it. onItemClick marks the tapped item and forwards its
 * resource to onResourceChangedListener.
 */
package com.miribex.styleshape.activity.part;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.miribex.styleinstashape.R;

import effect.ShotAdapter;

import org.obvivex.instafilter.activity.part.FilterViewScrollSelectorBase;
import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.sysresource.resource.widget.WBHorizontalListView;
import org.obvivex.sysresource.resource.widget.ResourceListAdapter;

public class ViewSelectorShot extends FilterViewScrollSelectorBase {

    ShotAdapter shotAdapter;
    private Bitmap srcBitmap;

    public ViewSelectorShot(Context context, AttributeSet attrs) {
        super(context, attrs);
        shotAdapter = new ShotAdapter(context);

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService("layout_inflater");
        layoutInflater.inflate(R.layout.sel_shot, this, true);

        // listView has to be assigned before setDataAdapter, because that method attaches the new
        // adapter to it.
        listView = (WBHorizontalListView) this.findViewById(R.id.horizontalListView2);
        setDataAdapter(shotAdapter);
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
            dstWidth = Math.max(bitmapWidth, bitmapHeight) * viewSize / Math.min(bitmapWidth, bitmapHeight);
        } else {
            // Example: a 300x500 bitmap with viewSize 130 lands here, so dstHeight = 500*130/300 =
            // 216 after integer division and dstWidth stays 130. Then dy = (216-130)/2 = 43 and dx
            // = 0, so the crop covers rows 43 to 172.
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
            // The scaled intermediate is recycled only when createBitmap returned a separate
            // bitmap, which keeps the result usable.
            if (bmp != result) result.recycle();
            return bmp;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Detaches and disposes the list adapter and drops shotAdapter and listView, so setDataAdapter
     * must not be called afterwards.
     */
    public void release() {

        if (shotAdapter != null) {
            shotAdapter = null;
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The selection is marked before the item is read back from the same adapter.
        listAdapter.setSelectPosition(position);
        WBRes wr = (WBRes) listAdapter.getItem(position);
        onResourceChangedListener.onResourceChanged(wr, "", listAdapter.getCount(), position);
    }

    @Override
    public void setDataAdapter(app.collage.ResourceSource resSource) {
        int len = resSource.getCount();
        // Every item from resSource must be an org.obvivex.instafilter.resource.a_2, or the cast
        // throws.
        org.obvivex.instafilter.resource.a_2[] resArray = new org.obvivex.instafilter.resource.a_2[len];
        for (int i = 0; i < len; i++) {
            resArray[i] = (org.obvivex.instafilter.resource.a_2) resSource.getResource(i);
            // All items share the one srcBitmap reference, which is null until setSrcBitmap has
            // run.
            resArray[i].setSRC(srcBitmap);
        }

        // The previous adapter gets dispose() before a new one replaces it.
        if (listAdapter != null) {
            listAdapter.dispose();
        }
        listAdapter = null;
        listAdapter = new ResourceListAdapter(getContext(), resArray);
        listAdapter.setItemSize(40, 40);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
    }

    public void setSrcBitmap(Bitmap bm) {
        // Small inputs come back as the same object, and larger ones are cropped to 130x130.
        int height = 130;
        this.srcBitmap = scaleAndCrop(bm, height);
    }
}
