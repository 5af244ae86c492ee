/*
 * A grid layout manager whose layout pass catches an IndexOutOfBoundsException, prints its stack
 * trace and ends the pass without rethrowing, so an index fault raised during layout does not
 * crash the app.
 */
package com.bramerel.suit.square.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The grid counterpart of {@link WrapContentLinearLayoutManager}.
 */
public class WrapContentGridLayoutManager extends GridLayoutManager {

    public WrapContentGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
