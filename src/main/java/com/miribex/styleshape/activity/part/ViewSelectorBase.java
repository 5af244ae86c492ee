/*
 * A background picker panel built on a horizontal list of nine fixed entries. A click on an entry
 * resets the background or opens a color picker dialog, a gradient dialog, or an image-background
 * pager for one group. Results go out through one ShapeBgSelectorListener: colors, gradients,
 * chosen images, reset, confirm and panel toggles. Both dialogs are built on first use and then
 * reused, and the image pager exists only between showBgImage and its back callback. A listener
 * must be set before the list is clicked, because onItemClick calls it without a null check.
 */
package com.miribex.styleshape.activity.part;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import app.shape.BackgroundResList;

import com.miribex.styleinstashape.R;

import config.DisplayUtils;

import org.obvivex.syslayerselector.widget.colorgradient.ColorGradientDialogView;
import org.obvivex.syslayerselector.widget.colorpicker.ColorPickerDialogView;
import org.obvivex.sysresource.resource.WBImageRes;
import org.obvivex.sysresource.resource.WBRes;
import org.obvivex.sysresource.resource.WBRes.LocationType;
import org.obvivex.sysresource.resource.widget.WBHorizontalListView;
import org.obvivex.sysresource.resource.widget.ResourceListAdapter;

import colorpicker.ColorChangeListener;

/**
 * Acts as its own list's item-click listener; the confirm button is wired in the constructor.
 */
public class ViewSelectorBase extends FrameLayout implements AdapterView.OnItemClickListener {

    /**
     * Contract for the host; onCancel fires at the start of every list click, before the chosen
     * action.
     */
    public interface ShapeBgSelectorListener {
        public void onColorChanged(int color);
        public void onGradientSelected(GradientDrawable drawable);
        public void onImageSelected(WBRes res);
        public void onConfirm();
        public void onCancel();
        public void onReset();
        public void onPanelToggled(boolean visible);
    }

    private ShapeBgSelectorListener listener;
    private WBHorizontalListView listView;
    private ResourceListAdapter adapter;

    int defaultColor = 0x0000FF00;
    /**
     * Starting color for the picker dialog; it is only read here, so every reopen resets the
     * picker to this same value.
     */
    private int pickerColor = 0xFFFFFFFF;

    private ColorPickerDialogView colorPicker;
    private AlertDialog colorDialog;

    ColorGradientDialogView gradientView;
    AlertDialog gradientDialog;

    BackgroundResList bgManager;

    /**
     * Non-null only while the image pager is attached to pagerLayout; onBack removes the pager and
     * clears this field.
     */
    private ViewShapeImageBg bgImageView;
    private FrameLayout pagerLayout;

    private boolean bgSelected = false;

    private void resetBgSelected() {
        bgSelected = false;
    }

    /**
     * Order matters: the layout must be inflated before listView is looked up, and initResources
     * needs listView already set.
     */
    public ViewSelectorBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.view_selector_base, this, true);

        bgManager = new BackgroundResList(getContext());

        listView = (WBHorizontalListView) findViewById(R.id.horizontalListView1);
        initResources();

        pagerLayout = (FrameLayout) findViewById(R.id.layout_pager);

        findViewById(R.id.btnConfirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    /**
     * Builds the nine entries in the order onItemClick relies on: 0 is the none entry, 1 the color
     * picker, 2 the gradient, and 3 to 8 the image groups.
     */
    private void initResources() {
        WBRes[] content;
        // The none entry takes its icon from a drawable resource; every other entry takes its icon
        // from an asset file.
        WBRes mContentNone = new WBImageRes();
        mContentNone.setName("resNone");
        mContentNone.setIconType(LocationType.RES);
        ((WBImageRes) mContentNone).setIconID(R.drawable.img_nobg);
        ((WBImageRes) mContentNone).setIconFileName("");
        ((WBImageRes) mContentNone).setImageType(LocationType.ASSERT);

        WBRes mContentColor = new WBImageRes();
        mContentColor.setName("resColorPick");
        mContentColor.setIconType(LocationType.ASSERT);
        ((WBImageRes) mContentColor).setIconFileName("bg/total/color.png");
        ((WBImageRes) mContentColor).setImageType(LocationType.ASSERT);

        WBRes mContentImg2Bg = new WBImageRes();
        mContentImg2Bg.setName("resImg2Bg");
        mContentImg2Bg.setIconType(LocationType.ASSERT);
        ((WBImageRes) mContentImg2Bg).setIconFileName("bg/total/gradient.png");
        ((WBImageRes) mContentImg2Bg).setImageType(LocationType.ASSERT);

        WBRes mContentBgDot = new WBImageRes();
        mContentBgDot.setName("resImgdot");
        mContentBgDot.setIconType(LocationType.ASSERT);
        ((WBImageRes) mContentBgDot).setIconFileName("bg/total/dot.png");
        ((WBImageRes) mContentBgDot).setImageType(LocationType.ASSERT);

        WBRes mContentBgLine = new WBImageRes();
        mContentBgLine.setName("resImgLine");
        mContentBgLine.setIconType(LocationType.ASSERT);
        ((WBImageRes) mContentBgLine).setIconFileName("bg/total/line.png");
        ((WBImageRes) mContentBgLine).setImageType(LocationType.ASSERT);

        WBRes mContentSimple = new WBImageRes();
        mContentSimple.setName("resImgSimple");
        mContentSimple.setIconType(LocationType.ASSERT);
        ((WBImageRes) mContentSimple).setIconFileName("bg/total/simple.png");
        ((WBImageRes) mContentSimple).setImageType(LocationType.ASSERT);

        WBRes mContentGrid = new WBImageRes();
        mContentGrid.setName("resImgGrid");
        mContentGrid.setIconType(LocationType.ASSERT);
        ((WBImageRes) mContentGrid).setIconFileName("bg/total/grid.png");
        ((WBImageRes) mContentGrid).setImageType(LocationType.ASSERT);

        WBRes mContentGraph = new WBImageRes();
        mContentGraph.setName("resImgGraph");
        mContentGraph.setIconType(LocationType.ASSERT);
        ((WBImageRes) mContentGraph).setIconFileName("bg/total/graph.png");
        ((WBImageRes) mContentGraph).setImageType(LocationType.ASSERT);

        WBRes mContentTexture = new WBImageRes();
        mContentTexture.setName("resImgTexture");
        mContentTexture.setIconType(LocationType.ASSERT);
        ((WBImageRes) mContentTexture).setIconFileName("bg/total/texture.png");
        ((WBImageRes) mContentTexture).setImageType(LocationType.ASSERT);

        // Reordering this array shifts which action each list position triggers in onItemClick.
        content = new WBRes[] {mContentNone, mContentColor, mContentImg2Bg, mContentBgDot, mContentBgLine, mContentSimple, mContentGrid, mContentGraph, mContentTexture};
        int screenmWidth = DisplayUtils.getScreenWidth(getContext());

        // Width leaves room for five icons across the screen minus 40, then subtracts 5. For a
        // width of 1080: (1080-40)/5 = 208, minus 5 gives 203. Widths up to 240 use 40 - 5 = 35.
        int iconWith;
        if (screenmWidth > 240) {
            iconWith = (screenmWidth - 40 )/ 5;
        } else {
            iconWith = 40;
        }
        iconWith = iconWith - 5;

        // Disposes any previous adapter before replacing it; during the constructor call it is
        // still null.
        if (adapter != null) {
            adapter.dispose();
        }
        adapter = null;
        adapter = new ResourceListAdapter(getContext(), content);
        adapter.setItemSize(40, iconWith, 40);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * The first call builds the picker and dialog; later calls only reset the picker to
     * pickerColor and show the same dialog again.
     */
    protected void showColorPicker() {
        if (colorDialog == null) {
            colorPicker = new ColorPickerDialogView(getContext(), pickerColor);
            colorPicker.setOnColorChangedListener(new ColorChangeListener() {
                @Override
                public void onColorChanged(int color) {
                    // Each color change recolors this panel itself and forwards the color to the
                    // listener.
                    setBackgroundColor(color);
                    if (listener != null) {
                        listener.onColorChanged(color);
                    }
                }
            });
            colorPicker.setAlphaSliderVisible(false);
            colorPicker.setHexValueEnabled(false);

            colorDialog = new AlertDialog.Builder(getContext()).setTitle(null).setView(colorPicker).setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // OK calls applyColor on the picker; Cancel has an empty handler, so it only
                    // closes the dialog.
                    colorPicker.applyColor();
                }
            }).setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            }).create();
        } else {
            colorPicker.setColor(pickerColor);
        }
        colorDialog.show();
    }

    /**
     * Built once, seeded with the two gradient colors from resources; on reopen resetGradient runs
     * instead of a rebuild.
     */
    protected void showGradientPicker() {
        if (gradientDialog == null) {
            gradientView = new ColorGradientDialogView(getContext(), new int[]{getContext().getResources().getColor(R.color.gradient_start_color), getContext().getResources().getColor(R.color.gradient_end_color)});
            gradientDialog = new AlertDialog.Builder(getContext()).setTitle(null).setView(gradientView).setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Only OK forwards the gradient drawable; Cancel sends nothing.
                    if (listener != null) {
                        listener.onGradientSelected(gradientView.getGradientDrawable());
                    }
                }
            }).setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            }).create();
        } else {
            gradientView.resetGradient();
        }
        gradientDialog.show();
    }

    /**
     * Creates a pager only when none is attached. While one is showing, further calls do nothing,
     * even with another groupID, until onBack clears it.
     */
    protected void showBgImage(int groupID) {
        if (bgImageView == null) {
            bgImageView = new ViewShapeImageBg(getContext(), null);
            BackgroundResList manager = new BackgroundResList(getContext(), groupID);
            bgImageView.setBgImageManager(manager);
            bgImageView.setOnShapeImageBgSeletorListener(new ViewShapeImageBg.ShapeImageBgListener() {
                @Override
                public void onBgImageSelected(WBRes res) {
                    if (listener != null) {
                        listener.onImageSelected(res);
                    }
                }

                @Override
                public void onBack() {
                    // Detaching the pager and nulling the field here is what lets the next
                    // showBgImage build a fresh pager.
                    pagerLayout.removeView(bgImageView);
                    bgImageView = null;
                }
            });
            pagerLayout.addView(bgImageView);
        }
    }

    protected void notifyReset() {
        if (listener != null) {
            listener.onReset();
        }
    }

    // positions 3..8 open the image background groups by their group id
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // onCancel runs first for every position. The listener has to be set by now, since it is
        // called here directly.
        listener.onCancel();
        // Position 0 resets the background and closes the panel without opening anything.
        if (position == 0) {
            resetBgSelected();
            notifyReset();
            listener.onPanelToggled(false);
        }

        if (position == 1) {
            resetBgSelected();
            listener.onPanelToggled(false);
            showColorPicker();
        }

        // The gradient entry alone leaves bgSelected and the panel toggle untouched.
        if (position == 2) {
            showGradientPicker();
        }

        // Positions 3 to 8 differ only in the group id passed to showBgImage. In list order the
        // ids are 65282, 65285, 65283, 65281, 65284, 65286, not a numeric sequence.
        if (position == 3) {
            resetBgSelected();
            listener.onPanelToggled(false);
            showBgImage(65282);
        }

        if (position == 4) {
            resetBgSelected();
            listener.onPanelToggled(false);
            showBgImage(65285);
        }

        if (position == 5) {
            resetBgSelected();
            listener.onPanelToggled(false);
            showBgImage(65283);
        }

        if (position == 6) {
            resetBgSelected();
            listener.onPanelToggled(false);
            showBgImage(65281);
        }

        if (position == 7) {
            resetBgSelected();
            listener.onPanelToggled(false);
            showBgImage(65284);
        }

        if (position == 8) {
            resetBgSelected();
            listener.onPanelToggled(false);
            showBgImage(65286);
        }
    }

    /**
     * Replaces any earlier listener.
     */
    public void setOnShapeBgSeletorListener(ShapeBgSelectorListener listener) {
        this.listener = listener;
    }
}
