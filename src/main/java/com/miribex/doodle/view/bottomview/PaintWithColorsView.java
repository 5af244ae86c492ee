/*
 * Builds a bottom panel with a four-column grid of pens and, optionally, a horizontal strip of
 * colors for the current pen. Picking a pen in the grid runs onPaintItemSelected. That makes the
 * pen current, rebuilds the color strip for COLOR-type styles or empties it for other types, and
 * reports the pen to the listener. Picking a color stores its index on the pen's sub-pen, reports
 * the color and scrolls to it, so a later rebuild restores that choice. The grid, the strip and
 * both callbacks share curPaintItem and selectedStyleIndex, and the strip stays empty until a pen
 * is picked because curPaintItem starts null.
 */
package com.miribex.doodle.view.bottomview;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miribex.doodle.R;
import com.miribex.doodle.data.PaintItemRes;
import com.miribex.doodle.doodleitem.color.DoodleColor;

import java.util.List;

import app.doodle.adapter.ColorAdapter;
import app.doodle.adapter.PaintAdapter;
import app.doodle.adapter.SelectableAdapter;
import config.DisplayUtils;

public class PaintWithColorsView extends ConstraintLayout {
    /**
     * This is only ever assigned 0 in this class, so every lookup reads the first sub-pen of a
     * pen.
     */
    private int selectedStyleIndex;
    private RecyclerView rcvColors;    // recyclerview of color
    private int selectedPaintIndex = 0;    // pen index
    private Context context;
    private List paintItems;     // pen data list
    private PaintAdapter paintStyleAdapter;    // adapter of pen style
    // recyclerview of pen select

    private RecyclerView rcvPaintStyles;
    /**
     * Rebuilt on each COLOR-type pen selection and set to null for other types, which makes
     * scrollToColor and setSetlectDefault skip the strip.
     */
    private ColorAdapter colorAdapter;
    /**
     * Null until a pen is picked in the grid or setSetlectDefault runs; refreshColors does nothing
     * while it is null.
     */
    PaintItemRes curPaintItem;    // current pen data
    private OnPaintSelectListener listener;    // callback

    /**
     * paintItems is kept by reference, not copied, so setPaintResList later clears and refills the
     * caller's list.
     */
    public PaintWithColorsView(Context context, List paintItems, boolean hasColor, boolean hasPen, OnPaintSelectListener listener) {
        super(context);
        this.selectedStyleIndex = 0;
        this.context = context;
        this.paintItems = paintItems;
        this.listener = listener;
        this.init(hasColor, hasPen);
    }

    /**
     * Returns the sub-pen at styleIndex, or null when the pen, its sub-pen list or that entry is
     * missing; for example, a pen with three sub-pens yields null for index 3 because the size
     * check fails.
     */
    private PaintItemRes.SubPenRes getPaintStyle(PaintItemRes paint, int styleIndex) {
        if (paint == null) {
            return null;
        } else if (paint.getSubPens() != null && paint.getSubPens().size() > styleIndex && paint.getSubPens().size() > 0) {
            return paint.getSubPens().get(styleIndex) == null ? null : (PaintItemRes.SubPenRes)paint.getSubPens().get(styleIndex);
        } else {
            return null;
        }
    }

    /**
     * The style grid is set up first; the color strip is then either hidden, keeping its reference
     * so later refreshes still have a target, or wired up.
     */
    private void init(boolean hasColor, boolean hasPen) {
        View viewRoot = LayoutInflater.from(this.context).inflate(R.layout.doodle_view_paint_with_colors, this, true);
        this.setupStyleRecycler(viewRoot, hasPen);
        if(!hasColor) {
            this.rcvColors = viewRoot.findViewById(R.id.rcv_colors);
            this.rcvColors.setVisibility(GONE);
        }else {
            this.setupColorRecycler(viewRoot);
        }

    }

    private void setupColorRecycler(View parent) {
        this.rcvColors = parent.findViewById(R.id.rcv_colors);
        // Orientation 0 is RecyclerView.HORIZONTAL, which makes the colors a single scrolling row.
        this.setOrientation(this.rcvColors, 0);
        // Adds 10 dp only before the first and after the last color, with no gap between colors.
        this.rcvColors.addItemDecoration(new PaintWithColorsView.EdgeSpacingDecoration(0, DisplayUtils.dp2px(this.getContext(), 10.0F), 0));
        // curPaintItem is still null during construction, so this call fills nothing yet.
        this.refreshColors();
    }

    private void setupStyleRecycler(View parent, boolean hasPen) {
        this.rcvPaintStyles = parent.findViewById(R.id.rcv_paint_styles);
        this.rcvPaintStyles.setLayoutManager(new GridLayoutManager(this.context, 4));
        // The adapter is only created for a non-empty list; with a null or empty list the grid has
        // no adapter and paintStyleAdapter stays null.
        if (this.paintItems != null && this.paintItems.size() >= 1) {
            this.paintStyleAdapter = new PaintAdapter(this.paintItems,hasPen);
            this.paintStyleAdapter.setOnItemSelectedListener(new SelectableAdapter.OnItemSelectedListener() {
                @Override
                public void onItemSelected(Object item, int position) {
                    // The position is not used; the pen item alone drives the selection.
                    this.selectPaintItem((PaintItemRes)item, position);
                }

                private void selectPaintItem(PaintItemRes item, int position) {
                    onPaintItemSelected(item);
                }
            });
            this.rcvPaintStyles.setAdapter(this.paintStyleAdapter);
        }
    }

    private void onPaintItemSelected(PaintItemRes itemRes) {
        if (itemRes != null) {
            // Items without a sub-pen at selectedStyleIndex are ignored entirely, leaving the
            // current pen, the strip and the listener untouched.
            PaintItemRes.SubPenRes pen = this.getPaintStyle(itemRes, this.selectedStyleIndex);
            if (pen != null) {
                this.curPaintItem = itemRes;
                // Only COLOR-type styles rebuild the strip; other types clear the previous pen's
                // colors.
                if (pen.getColorType() == DoodleColor.Type.COLOR) {
                    this.refreshColors();
                } else {
                    this.colorAdapter = null;
                    if (this.rcvColors != null) {
                        this.rcvColors.setAdapter(null);
                    }
                }

                if (this.listener != null) {
                    this.listener.onPaintSelected(this.curPaintItem, this.selectedStyleIndex);
                }

            }
        }
    }

    private void refreshColors() {
        if (this.curPaintItem != null) {
            PaintItemRes.SubPenRes curStyle = this.getPaintStyle(this.curPaintItem, this.selectedStyleIndex);
            if (curStyle != null) {
                List colorList = curStyle.getColors();
                // A style with no colors leaves the previous adapter and strip contents in place.
                if (colorList != null && !colorList.isEmpty() && colorList.size() > 0) {
                    this.colorAdapter = new ColorAdapter(colorList);
                    this.colorAdapter.setOnItemSelectedListener(new SelectableAdapter.OnItemSelectedListener() {
                                                                    @Override
                                                                    public void onItemSelected(Object item, int position) {
                                                                        this.selectColor((DoodleColor)item, position);
                                                                    }

                                                                    private void selectColor(DoodleColor item, int pos) {
                                                                        // Looks the sub-pen up again at tap time instead of
                                                                        // capturing curStyle, so it acts on whichever pen is
                                                                        // current when the color is tapped.
                                                                        PaintItemRes.SubPenRes paintStyle = getPaintStyle(curPaintItem, selectedStyleIndex);
                                                                        if (paintStyle == null) {
                                                                            return;
                                                                        }

                                                                        // Storing the index on the sub-pen is what lets a
                                                                        // later refreshColors restore this choice through
                                                                        // getSelectedIndex.
                                                                        paintStyle.setSelectedIndex(pos);
                                                                        if (listener != null) {
                                                                            listener.onColorSelected(paintStyle.getSelectedColor());
                                                                        }

                                                                        scrollToColor(pos);
                                                                    }
                                                                }
                    );
                    if (this.rcvColors != null) {
                        this.rcvColors.setAdapter(this.colorAdapter);
                    }

                    // Highlights the sub-pen's stored choice and scrolls to it, so reselecting a
                    // pen shows the color picked for it earlier.
                    this.colorAdapter.select(curStyle.getSelectedIndex());
                    this.scrollToColor(curStyle.getSelectedIndex());
                }
            }
        }
    }

    private void scrollToColor(int position) {
        // The upper bound skips positions past the last color, such as 5 in a strip of five.
        if (this.rcvColors != null && this.colorAdapter != null && position < this.colorAdapter.getItemCount()) {
            this.rcvColors.smoothScrollToPosition(position);
        }
    }

    public PaintItemRes getCurSelectedPaintItem() {
        return this.curPaintItem;
    }

    public void setOrientation(RecyclerView rcv, int orientation) {
        if (rcv != null) {
            // An existing layout manager must be a LinearLayoutManager or the cast fails; when
            // there is none, a new one is created below.
            LinearLayoutManager layoutManager = (LinearLayoutManager)rcv.getLayoutManager();
            if (layoutManager == null) {
                layoutManager = new LinearLayoutManager(this.getContext()) {
                    @Override
                    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                        // Exceptions thrown while laying out children are caught and dropped, so
                        // they do not propagate out of the layout pass.
                        try {
                            super.onLayoutChildren(recycler, state);
                        } catch (Exception e) {
                        }

                    }
                };
                rcv.setLayoutManager(layoutManager);
            }

            layoutManager.setOrientation(orientation);
        }
    }

    /**
     * Depends on the view having been built with a non-empty list, since paintStyleAdapter is only
     * created then; the adapter is then told to redraw every row.
     */
    public void setPaintResList(List<PaintItemRes> paintResList) {
        this.paintItems.clear();
        this.paintItems.addAll(paintResList);
        this.paintStyleAdapter.notifyDataSetChanged();
    }

    /**
     * Makes the pen at selectedPaintIndex current and highlights it and its sub-pen's color index
     * in both adapters, without notifying the listener or rebuilding the strip.
     */
    public void setSetlectDefault(){
        if (this.paintItems != null && this.paintItems.size() >= 1) {
           PaintItemRes curItemRes = (PaintItemRes)this.paintItems.get(this.selectedPaintIndex);
            this.curPaintItem = curItemRes;
            if (curItemRes != null) {
                if(colorAdapter!=null) {
                    this.colorAdapter.select(((PaintItemRes.SubPenRes) curItemRes.getSubPens().get(this.selectedStyleIndex)).getColorIndex());
                }
                if(paintStyleAdapter!=null){
                    this.paintStyleAdapter.select(selectedPaintIndex);
                }
            }
        }

    }

    /**
     * onPaintSelected fires after a pen with a valid sub-pen is picked; onColorSelected fires
     * after a color tap, with the sub-pen's selected color.
     */
    interface OnPaintSelectListener {
        void onPaintSelected(PaintItemRes paintItem, int styleIndex);

        void onColorSelected(DoodleColor color);
    }

    private static class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {
        private final int verticalSpacing;
        private final int edgeSpacing;
        private final int horizontalSpacing;

        EdgeSpacingDecoration(int vertical, int edge, int horizontal) {
            this.verticalSpacing = vertical;
            this.edgeSpacing = edge;
            this.horizontalSpacing = horizontal;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Chained assignment gives top and bottom the vertical spacing and left and right the
            // horizontal spacing before the edge spacing is added.
            outRect.bottom = outRect.top = this.verticalSpacing;
            outRect.left = outRect.right = this.horizontalSpacing;
            int position = parent.getChildAdapterPosition(view);
            // A single item gets both the left and right edge spacing.
            if (position == 0) {
                outRect.left += this.edgeSpacing;
            }
            // With five colors and a 10 dp edge, position 0 gets 10 dp on the left, position 4
            // gets 10 dp on the right, and positions 1 to 3 get none.
            if (position == state.getItemCount() - 1) {
                outRect.right += this.edgeSpacing;
            }

        }
    }

}
