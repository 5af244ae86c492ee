/*
 * Wraps a PhotoSelectScrollView that holds the picked photos, caps how many it takes and relays
 * its events to one listener. The constructor registers the bar as the scroll view's delete
 * callback, so deletions there reach onItemDelete and go on to the listener; ClickToNext passes
 * the picked URIs and media items together.
 */
package org.obvivex.collage.photoselector.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;

import org.obvivex.photoselector.service.ImageMediaItem;

/**
 * Bar of the photos picked so far (a PhotoSelectScrollView); it hands the pick to its listener when
 * the user goes on.
 */
public class PhotoSelectBarView extends FrameLayout implements OnListBarPhotoDeleteListener {

    private final PhotoSelectScrollView scrollView;
    private OnListBarPhotoSelectListener listener;
    /**
     * Cap checked by addItem only; lowering it does not remove photos already held.
     */
    private int max = 9;

    public PhotoSelectBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollView = new PhotoSelectScrollView(context);
        scrollView.setCallback(this);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnChooseClickListener(OnListBarPhotoSelectListener listener) {
        this.listener = listener;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void addItem(ImageMediaItem item) {
        // Items past the cap are dropped without notice: with max 9 and nine held, a tenth call
        // does nothing.
        if (getItemCount() < max) {
            scrollView.addItem(item);
        }
    }

    public int getItemCount() {
        return scrollView.getCount();
    }

    public List<ImageMediaItem> getMediaItem() {
        return scrollView.getSelectedMediaItems();
    }

    public void removeAll() {
        scrollView.removeAll();
    }

    /** Hands the picked photos to the listener. */
    public void ClickToNext() {
        // With no listener set, both relays do nothing.
        if (listener != null) {
            listener.onSelectFinish(scrollView.getSelectedUris(), scrollView.getSelectedMediaItems());
        }
    }

    @Override
    public void onItemDelete(ImageMediaItem item) {
        if (listener != null) {
            listener.onItemDelete(item);
        }
    }

    public void dispose() {
        scrollView.dispose();
    }
}
