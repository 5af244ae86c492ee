/*
 * Panel for shape blur settings, inflated from a layout. A strength SeekBar starts at 50 and
 * reports changes to the ShapeListener. A shape list comes from ShapeItemManager, and a color list
 * is built from the shapeItems passed in. A border switch toggles borderVisible. The color list is
 * shown only when the selected shape has a border, and the listener is told each time visibility
 * is set. The listener is called during construction, so it must be ready before this view is
 * built.
 */
package com.miribex.blurimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miribex.blurimage.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import config.DisplayUtils;
import shape.ShapeAdapter;
import shape.ShapeItem;
import shape.ShapeItemManager;

public class BlurShapeView extends FrameLayout {
    private Context context;
    private ShapeListener listener;
    private SeekBar strengthSeekBar;
    /**
     * Blocks only onStrengthChanged. onStrengthStopped still fires when tracking ends.
     */
    private boolean suppressCallbacks = false;
    private boolean borderVisible = true;
    private ImageView borderSwitch;
    private Bitmap borderOpenIcon;
    private Bitmap borderCloseIcon;
    private Bitmap borderCloseIcon2;
    private RecyclerView shapeRecycler;
    private RecyclerView colorRecycler;
    /**
     * Feeds the color adapter, not the shape list.
     */
    private CopyOnWriteArrayList shapeItems;
    private TextView borderText;
    /**
     * initViews indexes the shape items with this value, so ShapeItemManager must return at least
     * one item.
     */
    private int selectedIndex = 0;
    public BlurShapeView(Context context, CopyOnWriteArrayList shapeItems, ShapeListener listener) {
        super(context);
        this.context = context;
        this.shapeItems= shapeItems;
        this.listener = listener;
        this.borderOpenIcon= BitmapFactory.decodeResource(context.getResources(),R.drawable.shape_border_open_icon);
        this.borderCloseIcon= BitmapFactory.decodeResource(this.context.getResources(),R.drawable.shape_border_close_icon);
        this.borderCloseIcon2= BitmapFactory.decodeResource(this.context.getResources(),R.drawable.shape_border_close_icon);
        this.initViews();
    }

    /**
     * The listener is notified before the change. Nothing happens at all if colorRecycler has not
     * been found yet.
     */
    private void updateBorderVisibility(boolean isShow) {
        if (this.colorRecycler != null) {
            this.listener.onColorVisibilityChanged(isShow);
            if (isShow) {
                this.colorRecycler.setVisibility(VISIBLE);

            } else {
                this.colorRecycler.setVisibility(GONE);

            }
        }
    }

    protected void initViews() {
        View v = View.inflate(this.context, R.layout.ly_blur_shape_view, this);
        this.strengthSeekBar = (SeekBar)v.findViewById(R.id.seekbar_strength);
        // Set before the change listener is attached, so the starting value of 50 is not reported.
        this.strengthSeekBar.setProgress(50);
        this.strengthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!suppressCallbacks) {
                    listener.onStrengthChanged(progress);

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStrengthStopped(seekBar.getProgress());
            }
        });
        this.shapeRecycler = (RecyclerView)v.findViewById(R.id.shape_list);
        LinearLayoutManager manager = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
        this.shapeRecycler.setLayoutManager(manager);
        List<ShapeItem> items = ShapeItemManager.getItems();
        ShapeAdapter adapter = new ShapeAdapter(this.context,items);
        adapter.setOnShapeSelectListener(new ShapeAdapter.OnShapeSelectListener() {
            @Override
            public void onShapeSelected(ShapeItem item) {
                // Only re-syncs the switch icon. A shape change does not alter borderVisible.
                borderSwitch.setSelected(borderVisible);
                if (item.hasBorder()) {
                    updateBorderVisibility(true);

                } else {
                    updateBorderVisibility(false);

                }

                listener.onShapeSelected(item);
            }
        });
        // Gives every shape item a 10dp left gap.
        final int padding =  DisplayUtils.dpToPx(this.context,10.0F);
        this.shapeRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = padding;
            }
        });
        this.shapeRecycler.setAdapter(adapter);
        borderText = (TextView) findViewById(R.id.text_border);

        this.borderSwitch = (ImageView)findViewById(R.id.img_border_switch);
        this.borderSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag, notifies the listener, then updates the icon, so the listener
                // sees the new value.
                borderVisible = !borderVisible;
                listener.onBorderToggled(borderVisible);
                borderSwitch.setSelected(borderVisible);
            }
        });
        this.colorRecycler = (RecyclerView)v.findViewById(R.id.color_list);
        LinearLayoutManager manager2 = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
        this.colorRecycler.setLayoutManager(manager2);
        ColorSelectorAdapter adapter2 = new ColorSelectorAdapter(this.context,shapeItems);
        adapter2.setOnColorSelectListener(new ColorSelectorAdapter.OnColorSelectListener() {
            @Override
            public void onColorSelected(String color) {
                listener.onColorSelected(color);
            }
        });
        this.colorRecycler.setAdapter(adapter2);
        // The color adapter's starting selection matches selectedIndex.
        adapter2.setSelectedPos(this.selectedIndex);
        // The starting color list visibility follows the first shape, just as a later selection
        // would.
        ShapeItem sItem = (ShapeItem)items.get(this.selectedIndex);
        borderSwitch.setSelected(borderVisible);
        if (sItem.hasBorder()) {
            updateBorderVisibility(true);

        } else {
            updateBorderVisibility(false);

        }
    }

    public void setSuppressCallbacks(boolean suppress) {
        this.suppressCallbacks = suppress;
    }

    /**
     * SeekBar.setProgress reports a changed value through onProgressChanged, so callers set
     * suppressCallbacks first to keep it from the listener.
     */
    public void setProgress(int progress){
        if(strengthSeekBar!=null){
            strengthSeekBar.setProgress(progress);
        }

    };

    public interface ShapeListener {
        void onBorderToggled(boolean visible);

        void onStrengthChanged(int progress);

        void onStrengthStopped(int progress);

        void onColorVisibilityChanged(boolean visible);

        void onShapeSelected(ShapeItem item);

        void onColorSelected(String color);

    }

}
