/*
 * Adds helpers to a RecyclerView for setting list orientation, size and even item spacing; the
 * spacing is applied through SpaceItemDecoration offsets.
 */
package com.miribex.doodle.view.bottomview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import config.DisplayUtils;

/**
 * 可选择的项目RecyclerView。
 *
 */
public class SelectableRecyclerView extends RecyclerView {
    private final int spacing;
    private int selectedIndex = -1;

    public SelectableRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Example: space 10 gives every item 5 on each side plus 5 more at the outer ends, so gaps and
     * ends both come to 10; odd values round down, so 7 gives gaps and ends of 6.
     */
    public void setSpace(int orientation, int space) {
        addItemDecoration(new SpaceItemDecoration(orientation, space / 2, space / 2));
    }

    public SelectableRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Example: startSpace 20 and endSpace 10 give 5 per side and 15 extra at the ends, so items
     * sit 10 apart and the outer items sit 20 from the list edge. Each call adds another
     * decoration, and the offsets of stacked decorations add up.
     */
    public void setSpace(int orientation, int startSpace, int endSpace) {
        addItemDecoration(new SpaceItemDecoration(orientation, startSpace - endSpace / 2, endSpace / 2));
    }

    public SelectableRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = DisplayUtils.getScreenWidth(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Casts any existing layout manager to LinearLayoutManager, so it must be linear or absent;
     * when absent, it installs a linear one whose onLayoutChildren swallows exceptions thrown
     * during layout.
     */
    public void setOrientation(int orientation) {
        LinearLayoutManager layoutManager=(LinearLayoutManager) getLayoutManager();
        if ( layoutManager== null) {
            layoutManager=new LinearLayoutManager(getContext()) {
                @Override
                public void onLayoutChildren(Recycler recycler, State state) {
                    try {
                        super.onLayoutChildren(recycler, state);
                    } catch (Exception e) {
                    }
                }
            };
            setLayoutManager(layoutManager);
        }
        layoutManager.setOrientation(orientation);

    }

    /**
     * Reuses the existing layout params so that parent-specific fields such as margins are kept;
     * only when none are set does it create plain ViewGroup.LayoutParams.
     */
    public void setSize(int width, int height) {
        ViewGroup.LayoutParams params = this.getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            this.setLayoutParams(params);
        } else {
            this.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        }
    }

    /**
     * Gives every item the same offsets, plus extra left space on the first item and extra right
     * space on the last; a vertical list takes them at the top and bottom. A single item gets only
     * the first extra, because index 0 is checked first.
     */
    private static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private final int orientation;
        /**
         * Offset applied on both sides of every item, while firstItemOffset is the extra added at
         * the outer end of the first and the last item.
         */
        private final int horizontal;
        private final int firstItemOffset;

        SpaceItemDecoration(int orientation, int startSpace, int endSpace) {
            this.orientation = orientation;
            firstItemOffset = startSpace;
            horizontal = endSpace;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = horizontal;
            outRect.right = horizontal;
            int index = parent.getChildAdapterPosition(view);
            if (index == 0) {
                outRect.left += firstItemOffset;
            } else if (index == state.getItemCount() - 1) {
                outRect.right += firstItemOffset;
            }
            if (orientation == VERTICAL) {
                outRect.set(0, outRect.left, 0, outRect.right);
            }
        }
    }
}
