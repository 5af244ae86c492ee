/*
 * Bottom toolbar that shows the items from BottomBarItemManager in a horizontal list through
 * BottomBarAdapter2. Item selections are forwarded to bottomEventListener if one is set.
 * notifyShapeBlur sends a SHAPEBLUR selection without any tap.
 */
package com.miribex.blurimage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miribex.blurimage.R;

import java.util.ArrayList;

public class ShapeBlurBottomBar extends FrameLayout {
    private ShapeBlurBottomBar.BottomEventListener bottomEventListener;
    protected RecyclerView itemList;
    private ArrayList items;

    public ShapeBlurBottomBar(Context context) {
        super(context);
        this.init();
    }

    public ShapeBlurBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public ShapeBlurBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    /**
     * Items must be loaded first, because getAdapter hands this.items to the adapter.
     */
    private void init() {
        this.loadItems();
        this.setupList();
    }

    private void setupList() {
        // Inflates into this frame, so data_list is looked up on this view.
        inflate(this.getContext(), R.layout.base_bottombar_view, this);
        this.itemList = (RecyclerView)this.findViewById(R.id.data_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.itemList.setLayoutManager(layoutManager);
        this.itemList.setAdapter(this.getAdapter());
    }

    public void loadItems() {
        this.items = BottomBarItemManager.getInstance(this.getContext()).getItems();
    }

    /**
     * Sends a new SHAPEBLUR item as if it had been selected. Without a listener this does nothing.
     */
    public void notifyShapeBlur() {
        if (this.bottomEventListener != null) {
            BottomBarItemRes itemRes = new BottomBarItemRes();
            itemRes.setAction(BottomBarItemRes.Action.SHAPEBLUR);
            this.bottomEventListener.onBottomItemSelected(itemRes);
        }

    }

    /**
     * Protected so subclasses can supply another adapter. setShouldShowRedPointActionItem still
     * casts the adapter to BottomBarAdapter2, so a different adapter type would fail there.
     */
    protected RecyclerView.Adapter getAdapter() {
        BottomBarAdapter2 adapter = new BottomBarAdapter2(this.getContext(), this.items);
        adapter.setItemListener(new BottomBarAdapter2.OnBottomBarItemListener() {
            @Override
            public void onItemSelected(BottomBarItemRes item) {
                // Selections made before a listener is set are dropped.
                if (ShapeBlurBottomBar.this.bottomEventListener != null) {
                    ShapeBlurBottomBar.this.bottomEventListener.onBottomItemSelected(item);
                }

            }
        });
        return adapter;
    }

    public void setOnBottomEventListener(ShapeBlurBottomBar.BottomEventListener bottomEventListener) {
        this.bottomEventListener = bottomEventListener;
    }

    /**
     * Passes the action to the adapter as its selected action. This relies on setupList having set
     * the adapter, which every constructor does.
     */
    public void setShouldShowRedPointActionItem(BottomBarItemRes.Action action) {
        ((BottomBarAdapter2)this.itemList.getAdapter()).setSelectedAction(action);
    }

    public interface BottomEventListener {

        void onBottomItemSelected(BottomBarItemRes resModel);


    }
}
