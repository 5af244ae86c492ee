/*
 * Lets the user pick a shape from a two-level horizontal list and set its transparency. The
 * top-level list holds category entries. Tapping one whose name matches a known category loads
 * that category's ShapeAdapter into the same list view, shifts the list right and shows the close
 * button, which returns to the top level. Each list change replaces both resourceSource and
 * listAdapter through loadList, so click positions always index the list on screen. Any other tap
 * counts as a material pick, while the seek bar and the confirm button report to transListener and
 * templateListener.
 */
package com.miribex.styleshape.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.miribex.styleinstashape.R;
import com.miribex.styleshape.activity.ShapeConfig;

import app.sticker.callback.SelectionListener;
import app.shape.ShapeAdapter;
import config.DisplayUtils;

import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.sysresource.resource.view.WBViewScrollSelectorBase;
import org.obvivex.sysresource.resource.widget.WBHorizontalListView;
import org.obvivex.sysresource.resource.widget.ResourceListAdapter;

public class ViewSelectorShape extends WBViewScrollSelectorBase {

    /**
     * Holds the last transparency value, set by setInitTrans or the seek bar; the seek bar changes
     * it only while transListener is set.
     */
    int alpha = 255;
    /**
     * Item size for the category lists. The top-level list is loaded with 50 instead, which gives
     * item sizes 42 and 46 against 44 and 48 here.
     */
    int itemSize = 52;
    /**
     * The shown list: 0xff00 is the top-level list and 0xff01..0xff11 are the categories. The
     * codes are hex, so 0xff10 directly follows 0xff09.
     */
    int category = 0xff00;
    public int type = 1;


    View pagerLayout;
    View transLayout;
    View closeButton;
    private SeekBar transSeekBar;
    public SelectionListener transListener;
    private TemplateListener templateListener;
    private yc.WBOnMaterialChangedListener materialListener;

    public ViewSelectorShape(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService("layout_inflater");
        layoutInflater.inflate(R.layout.view_shape_template, this, true);

        pagerLayout = findViewById(R.id.layout_pager);
        transLayout = findViewById(R.id.layout_trans);
        transSeekBar = (SeekBar) findViewById(R.id.seekBarTrans);
        transSeekBar.setOnSeekBarChangeListener(new TransSeekBarListener());

        findViewById(R.id.btnConfirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping confirm does nothing until setOnTemplateListener has been called, and
                // the listener receives this selector itself.
                if (templateListener != null) {
                    templateListener.onTemplateSelected(ViewSelectorShape.this);
                }
            }
        });

        closeButton = findViewById(R.id.vScrollclose);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets to the top-level code and rebuilds the adapter from it before collapsing,
                // which reverses the category branch in onItemClick.
                category = 0xff00;
                resourceSource = new ShapeAdapter(getContext(), category);
                loadList(resourceSource, 50);
                collapseLayout();
            }
        });
        // The first top-level list comes from the ShapeAdapter constructor that takes no category
        // code.
        resourceSource = new ShapeAdapter(getContext());
        // listView must be found before loadList, which sets the adapter and click listener on it,
        // and before collapseLayout reads its layout params.
        listView = (WBHorizontalListView) this.findViewById(R.id.horizontalListView2);

        loadList(resourceSource, 50);


        this.setWBMaterialUrlInterface(new MaterialUrlProvider());

        // Starts collapsed, with no left margin and the close button hidden.
        collapseLayout();
    }

    /**
     * Copies every resource into an array, disposes any previous ResourceListAdapter and attaches
     * a new one. The size arguments become itemSize-8 and itemSize-4, so 52 gives 44 and 48.
     */
    private void loadList(app.collage.ResourceSource adapter, int itemSize) {
        int len = adapter.getCount();
        WBRes[] resArray = new WBRes[len];
        for (int i = 0; i < len; i++) {
            resArray[i] = adapter.getResource(i);
        }

        if (listAdapter != null) {
            listAdapter.dispose();
        }
        listAdapter = new ResourceListAdapter(getContext(), resArray);
        listAdapter.setItemSize(itemSize - 8, itemSize - 4);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
    }

    private void expandLayout() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) listView.getLayoutParams();
        // The 50 dp left margin lasts only while the close button is visible, and collapseLayout
        // sets it back to 0.
        layoutParams.leftMargin = DisplayUtils.dip2px(getContext(), 50.0F);
        listView.invalidate();
        closeButton.setVisibility(VISIBLE);
    }

    private void collapseLayout() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) listView.getLayoutParams();
        layoutParams.leftMargin = 0;
        listView.invalidate();
        closeButton.setVisibility(INVISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // resourceSource is replaced whenever the list changes, so position always refers to the
        // list currently shown.
        WBRes wr = resourceSource.getResource(position);

        // Every category branch below takes the same steps: expand, set the category code, build
        // its ShapeAdapter, reload the list with itemSize, and return without reporting a
        // selection. For example, tapping "star" loads category 0xff10.
        if ("abstract".equals(wr.getName())) {
            expandLayout();
            category = 0xff01;
            resourceSource = new ShapeAdapter(getContext(), category);
            loadList(resourceSource, itemSize);
            return;
        } else if ("badge".equals(wr.getName())) {
            expandLayout();
            category = 0xff02;
            resourceSource = new ShapeAdapter(getContext(), category);
            loadList(resourceSource, itemSize);
            return;
        } else if ("basic".equals(wr.getName())) {
            expandLayout();
            category = 0xff03;
            resourceSource = new ShapeAdapter(getContext(), category);
            loadList(resourceSource, itemSize);
            return;
        } else if ("circle".equals(wr.getName())) {
            expandLayout();
            category = 0xff04;
            resourceSource = new ShapeAdapter(getContext(), category);
            loadList(resourceSource, itemSize);
            return;
        } else if ("graph".equals(wr.getName())) {
            expandLayout();
            category = 0xff05;
            resourceSource = new ShapeAdapter(getContext(), category);
            loadList(resourceSource, itemSize);
            return;
        } else if ("human".equals(wr.getName())) {
            expandLayout();
            category = 0xff06;
            resourceSource = new ShapeAdapter(getContext(), category);
            loadList(resourceSource, itemSize);
            return;
        } else if ("letter".equals(wr.getName())) {
            expandLayout();
            category = 0xff07;
            resourceSource = new ShapeAdapter(getContext(), category);
            loadList(resourceSource, itemSize);
            return;
        } else if ("natural".equals(wr.getName())) {
            expandLayout();
            category = 0xff08;
            resourceSource = new ShapeAdapter(getContext(), category);
            loadList(resourceSource, itemSize);
            return;
        } else if ("number".equals(wr.getName())) {
            expandLayout();
            category = 0xff09;
            resourceSource = new ShapeAdapter(getContext(), category);
            loadList(resourceSource, itemSize);
            return;
        } else if ("star".equals(wr.getName())) {
            expandLayout();
            category = 0xff10;
            resourceSource = new ShapeAdapter(getContext(), category);
            loadList(resourceSource, itemSize);
            return;
        } else if ("symbol".equals(wr.getName())) {
            expandLayout();
            category = 0xff11;
            resourceSource = new ShapeAdapter(getContext(), category);
            loadList(resourceSource, itemSize);
            return;
        }

        // parameters stays null when materialUrl is null. Otherwise the item's name is appended as
        // a query parameter.
        String parameters = null;
        if (materialUrl != null) {
            // Example: a base URL U and an item named heart give U&name=heart.
            parameters = materialUrl.getMaterialUrl() + "&name=" + wr.getName();
        }
        // Image resources go to the inherited selectImageRes along with the position. Other
        // resources go to materialListener with the count of the list now shown.
        if (wr instanceof WBImageRes) {
            selectImageRes(parameters, (WBImageRes) wr, position);
        } else {
            materialListener.onMaterialChanged(wr, "..", resourceSource.getCount(), position);
        }
    }

    public void setInitTrans(int trans) {
        // setProgress fires onProgressChanged when the value changes, so a transListener that is
        // already set also receives this value.
        this.alpha = trans;
        transSeekBar.setProgress(trans);
    }

    class TransSeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // With no listener set, moving the seek bar leaves alpha unchanged.
            if (transListener != null) {
                alpha = progress;
                transListener.onSelected(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    public interface TemplateListener {
        void onTemplateSelected(ViewSelectorShape vTemplateSelector);
    }

    public void setOnTemplateListener(TemplateListener templateListener) {
        this.templateListener = templateListener;
    }

    /**
     * The constructor installs this provider through setWBMaterialUrlInterface, and each call
     * delegates to ShapeConfig.
     */
    class MaterialUrlProvider implements yc.WBMaterialUrlInterface {

        @Override
        public String getMaterialUrl() {
            return ShapeConfig.randomMaterialUrl();
        }
    }
}
