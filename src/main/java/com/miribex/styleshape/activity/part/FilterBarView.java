/*
 * A filter panel built around a source bitmap. It inflates its layout, hands the bitmap to the
 * embedded ViewSelectorFilter and reloads that selector's adapter. It then forwards the selector's
 * resource changes and the confirm button's click to a single FilterBarViewListener. The owner
 * calls releaseSelector when done with the panel.
 */
package com.miribex.styleshape.activity.part;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.miribex.styleinstashape.R;

import org.obvivex.sysresource.resource.WBRes;

import reslistener.WBOnResourceChangedListener;

public class FilterBarView extends RelativeLayout {

    /**
     * Set before initViews runs, so the selector has it before reloadAdapter builds the list.
     */
    protected Bitmap srcBitmap;
    private ViewSelectorFilter selector;
    private FilterBarViewListener listener;

    public interface FilterBarViewListener {
        void onResourceChanged(WBRes res, String tag, int selected, int position);
        void onFilterConfirm(FilterBarView view);
    }

    public void setOnFilterBarViewListener(FilterBarViewListener listener) {
        this.listener = listener;
    }

    public FilterBarView(Context context, Bitmap srcBitmap) {
        super(context);
        this.srcBitmap = srcBitmap;
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attach set to true puts the layout inside this view, which is what lets
        // the findViewById calls below find the selector and button.
        li.inflate(R.layout.view_shape_filter, this, true);

        if (selector != null) {
            selector.release();
        }
        selector = null;
        selector = (ViewSelectorFilter) findViewById(R.id.viewSelectorFilter);
        selector.setSrcBitmap(srcBitmap);
        selector.reloadAdapter();
        // Resource changes are dropped while no listener is set.
        selector.setWBOnResourceChangedListener(new WBOnResourceChangedListener() {
            @Override
            public void onResourceChanged(WBRes res, String tag, int selected, int position) {
                if (listener != null) {
                    listener.onResourceChanged(res, tag, selected, position);
                }
            }
        });

        findViewById(R.id.btnConfirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFilterConfirm(FilterBarView.this);
                }
            }
        });
    }

    /**
     * Releases the selector and nulls the field, so a second call does nothing more.
     */
    public void releaseSelector() {
        if (selector != null) {
            selector.release();
        }
        selector = null;
    }
}
