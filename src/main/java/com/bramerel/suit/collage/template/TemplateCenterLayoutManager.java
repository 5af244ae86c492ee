/*
 * Grid layout manager whose smooth scrolls bring the target item to the center of the list rather
 * than to the nearest edge. The four-argument smoothScrollToPosition records the last and target
 * positions in static fields, then delegates to the three-argument override, which starts a
 * CenterSmoothScroller.
 */
package com.bramerel.suit.collage.template;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class TemplateCenterLayoutManager extends GridLayoutManager {

    /**
     * Static, so shared by every instance; written only by the four-argument
     * smoothScrollToPosition.
     */
    static int lastPosition;
    static int targetPosition;
    public TemplateCenterLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        CenterSmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    public void smoothScrollToPosition(RecyclerView view, RecyclerView.State state, int last,int target) {
        lastPosition = last;
        targetPosition = target;
        this.smoothScrollToPosition(view,state,targetPosition);
    }


    public static class CenterSmoothScroller extends LinearSmoothScroller{

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        // Scrolls so that the target view ends up centered in the parent.
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Returns the distance between the box center and the view center. For example, with
            // box 0..1000 (center 500) and view 100..300 (center 200), the result is 300, which
            // moves the view 300 px toward the end so its center lands at 500.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }
    }
}
