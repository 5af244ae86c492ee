/*
 * Smooth scrolling for a linear RecyclerView that brings the target item to the middle of the
 * visible area instead of only into view. Each smoothScrollToPosition call builds a new
 * CenterSmoothScroller. The four-argument overload first records the previous and target positions
 * in static fields shared by every instance, then delegates to the three-argument form.
 */
package com.bramerel.suit.collage.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLayoutManager extends LinearLayoutManager {
    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Static, so all CenterLayoutManager instances share these; each four-argument call overwrites
     * both.
     */
    static int targetPosition;
    static int lastPosition;
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        // A fresh scroller is made per call, so the scroller from an earlier scroll is not reused.
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int lastPosition, final int position) {
        CenterLayoutManager.lastPosition = lastPosition;
        CenterLayoutManager.targetPosition = position;
        smoothScrollToPosition(recyclerView, state, position);
    }

    public static class CenterSmoothScroller extends LinearSmoothScroller {
        private static float duration = 1.0f;

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        // Scrolls so that the center of the view lands on the center of the box
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Example: box 0..1000 and view 100..300 give box center 500 and view center 200, so
            // dt is 300 and the view moves 300 px toward the end. Halves use integer division, and
            // snapPreference does not change the result.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }
    }
}
