/*
 * Presents a pen picker: each paint group from DoodleDataManager becomes a tab and a
 * PaintWithColorsView page, and picking an item turns its sub-pen into the current pen, shape,
 * color and brush size that onBrushChanged reports. Building the view registers it as an observer
 * and requests a refresh; update then posts onDataLoaded, which merges asset and online groups and
 * rebuilds the tabs, the pages and the per-group slider memory. ToolsBoxView callbacks drive the
 * size slider, eraser switching and menu open and close. The last* fields keep the brush to return
 * to after erasing or after a failed bitmap load, and dispose must be called to stop observing.
 */
package com.miribex.doodle.view.bottomview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util2.BitmapUtils;
import app.util2.ToastUtils;

import app.doodle.adapter.PaintPagerAdapter;

import com.miribex.doodle.R;
import com.miribex.doodle.data.DoodleDataManager;
import com.miribex.doodle.data.PaintGroupRes;
import com.miribex.doodle.data.PaintItemRes;
import com.miribex.doodle.doodleitem.color.DoodleColor;
import com.miribex.doodle.doodleitem.pen.DoodlePen;
import com.miribex.doodle.doodleitem.shape.DoodleShape;
import com.google.android.material.tabs.TabLayout;
import com.warkiz.widget.IndicatorSeekBar;

import settings.PaintSetting;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.obvivex.sysresource.resource.WBRes;

public class PensView extends ConstraintLayout implements Observer {

    /**
     * Receives brush state from this view; onBrushChanged always carries the whole current pen,
     * shape, color and size rather than only the part that changed.
     */
    public interface PensViewListener {
        void onBrushTapped();

        void onBrushDoubleTapped();

        void onBrushCleared();

        void onBrushChanged(DoodlePen penChanged, DoodleShape shapeChanged, DoodleColor colorChanged , float penSize);

        void onPenSizeChanged();

        void onSelectionChanged(boolean selected);

        void onEditEnd();
    }

    private PensViewListener listener;
    protected View brushRoot;
    private ToolsBoxView toolsBoxView;
    private TabLayout tabLayout;
    private MyViewPager viewPager;
    private PaintPagerAdapter pagerAdapter;
    /**
     * One page per non-null paint group, in group order; its positions match the tab positions
     * that buildPaintViews creates.
     */
    protected List paintViews = new ArrayList<>();
    protected List paintGroups = new ArrayList<>();
    /**
     * Null until the first data load, then rebuilt on each load with one entry per group; a
     * progress of -1 means no slider value has been saved for that group yet.
     */
    protected List paintSettings;


    private DoodlePen currentPen;
    private DoodleShape currentShape;
    private DoodleColor currentColor;
    /**
     * Snapshot of the brush taken before erasing or applying a paint item; it is restored when
     * erasing is canceled or a bitmap brush fails to load.
     */
    private DoodlePen lastPen;
    private DoodleShape lastShape;
    private DoodleColor lastColor;
    private float brushSize;
    private int baseSize = 0;
    private int defaultSize = 0;
    private int maxSize = 0;

    /**
     * Brush units per slider step. It stays -1 until an item is applied and is 0 for items with no
     * default size; while it is not positive, onSizeChanged uses the raw slider progress as the
     * brush size.
     */
    private float sizeStep = -1;
    /**
     * Group of the last applied item, -1 before any; slider changes are saved under this id.
     */
    private int selectedGroupId = -1;
    /**
     * Sub-pen index that getSelectedPaintData reads; applyPaintItem swaps it only for the duration
     * of one lookup.
     */
    int selectedIndex = 0;

    /**
     * penSize seeds brushSize until a paint item replaces it; the listener may be null, since
     * every call to it is guarded.
     */
    public PensView(Context context, float penSize, PensView.PensViewListener listener) {
        super(context);
        brushSize = penSize;
        this.listener = listener;
        initView(context, null);
    }


    private void notifyListenerChanged() {
        if (listener != null) {
            listener.onBrushChanged(currentPen, currentShape, currentColor, brushSize);
        }
    }


    private void resetToolsBox() {
        if (toolsBoxView != null) {
            toolsBoxView.reset();
        }
    }

    /**
     * Returns the slider progress saved for the group, not a list position, or -1 when nothing is
     * saved, the group is unknown or no data has loaded yet.
     */
    private int findSettingIndex(int groupId) {
        if (paintSettings != null && paintSettings.size() > 0) {
            for (int i = 0; i < paintSettings.size(); i++) {
                PaintSetting paintSetting=(PaintSetting)paintSettings.get(i);
                if (paintSetting.getGroupId() == groupId) {
                    return paintSetting.getProgress();
                }
            }
        }
        return -1;
    }

    /**
     * Fills main with sub's entries and shows a network error toast; both fallbacks that skip
     * online groups go through here.
     */
    private void replaceListWithError(List main, List sub) {
        //noinspection unchecked
        main.clear();
        //noinspection unchecked
        main.addAll(sub);
        if (getContext() != null) {
            ToastUtils.showToast(getContext(), "Network error: please check your connection and try again.");
        }
    }

    /**
     * Inflates the layout into this view, wires the ToolsBoxView callbacks and only then
     * subscribes to data. With a null context nothing is inflated and every view field stays null.
     */
    private void initView(Context context, AttributeSet attrs) {
        if (context == null) {
            return;
        }

        View rootView = LayoutInflater.from(context).inflate(R.layout.doodle_paints_view, this);
        brushRoot = rootView.findViewById(R.id.brush_root);
        toolsBoxView = rootView.findViewById(R.id.tools_box_view);

        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.view_pager);

        toolsBoxView.setOnToolsBoxListener(new ToolsBoxView.ToolsBoxListener() {
            @Override
            public void onBrushTapped() {
                if (listener != null) {
                    listener.onBrushTapped();
                }
            }

            @Override
            public void onBrushDoubleTapped() {
                if (listener != null) {
                    listener.onBrushDoubleTapped();
                }
            }

            @Override
            public void onBrushCleared() {
                if (listener != null) {
                    listener.onBrushCleared();
                }
            }

            @Override
            public void onSizeChanged(IndicatorSeekBar seekBar, int progress) {
                // The raw progress is saved for the selected group before mapping, so reselecting
                // the group restores the slider position rather than a brush size.
                updateSettingSize(selectedGroupId, progress);
                if (sizeStep <= 0) {
                    brushSize = progress;
                } else {
                    // Example: an item with min 2 and max 52 gives a step of 0.5, so progress 40
                    // yields 2 + 40 * 0.5 = 22.
                    brushSize = baseSize + progress * sizeStep;
                }

                notifyListenerChanged();

                if (listener != null) {
                    listener.onSelectionChanged(true);
                }
            }

            @Override
            public void onMenuStop() {
                onBrushEnd();
                if (listener != null) {
                    listener.onEditEnd();
                }
            }

            @Override
            public void onErase() {
                // Keeps the color and swaps only pen and shape, saving all three so onCancelErase
                // can put them back.
                lastPen = currentPen;
                lastShape = currentShape;
                lastColor = currentColor;
                currentPen = DoodlePen.ERASER;
                currentShape = DoodleShape.HAND_WRITE;
                notifyListenerChanged();
            }

            @Override
            public void onMenuStart() {
                onBrushStart();
                if (listener != null) {
                    listener.onPenSizeChanged();
                }
            }

            @Override
            public void onColorPickStart() {
                if (listener != null) {
                    listener.onSelectionChanged(true);
                }
            }

            @Override
            public void onCancelErase() {
                // Restores only while still in eraser hand-write mode; if a paint item was applied
                // in the meantime, its brush stays.
                if (currentPen == DoodlePen.ERASER && currentShape == DoodleShape.HAND_WRITE) {
                    currentPen = lastPen;
                    currentShape = lastShape;
                    currentColor = lastColor;

                    notifyListenerChanged();
                }
            }

            @Override
            public void onColorClose() {
                if (listener != null) {
                    listener.onSelectionChanged(false);
                }
            }
        });


        // java.util.Observable keeps a reference to this view from here until dispose unregisters
        // it.
        DoodleDataManager.getInstance(context.getApplicationContext()).addObserver(this);
        DoodleDataManager.getInstance(context.getApplicationContext()).refreshData();
    }

    /**
     * Rebuilds the pages, one per non-null group, and appends a fresh slider setting for each, so
     * onDataLoaded must replace paintSettings first. over reaches only the first page, through
     * addPaintView. The adapter is set only when there is at least one group.
     */
    private void buildTabs(boolean over) {
        paintViews.clear();
        tabLayout.removeAllTabs();

        if (paintGroups != null && paintGroups.size() > 0) {
            for (int index = 0; index < paintGroups.size(); index++) {
                PaintGroupRes data = (PaintGroupRes) paintGroups.get(index);
                if (data != null) {
                    addPaintView(index, data, over);
                    PaintSetting paintSetting=new PaintSetting();
                    paintSetting.setProgress(-1);
                    paintSetting.setGroupId(data.getId());
                    paintSettings.add(paintSetting);
                }
            }
            if (viewPager != null) {
                pagerAdapter = new PaintPagerAdapter(paintViews);
                viewPager.setAdapter(pagerAdapter);
            }
        }
    }

    /**
     * Replaces the tabs with custom title tabs, skipping null groups just as buildTabs does, so
     * tab N and page N describe the same group.
     */
    private void buildPaintViews() {
        tabLayout.removeAllTabs();

        if (paintGroups != null && paintGroups.size() > 0) {
            for (int i = 0; i < paintGroups.size(); i++) {
                PaintGroupRes paintGroup = (PaintGroupRes) paintGroups.get(i);
                if (paintGroup != null) {
                    addTab(paintGroup);
                }
            }
        }
    }

    /**
     * Page for groups that offer colors: picking a color swaps only currentColor, keeps the old
     * one in lastColor and reports the change. Only the first page is given a default selection.
     */
    private PaintWithColorsView createColorPaintView(int index, PaintGroupRes paintGroup, boolean default_over) {
        PaintWithColorsView view = new PaintWithColorsView(getContext(), paintGroup.getItems(), true, default_over, new PaintWithColorsView.OnPaintSelectListener() {
            @Override
            public void onPaintSelected(PaintItemRes paintItem, int colorIndex) {
                applyPaintItem(paintItem, colorIndex);
            }

            @Override
            public void onColorSelected(DoodleColor doodleColor) {
                if (doodleColor == null) {
                    return;
                }

                resetToolsBox();

                lastColor = currentColor;
                currentColor = doodleColor;

                notifyListenerChanged();
            }
        });

        if (index == 0) {
            view.setSetlectDefault();
        }

        return view;
    }


    /**
     * Same as createColorPaintView but built with its color flag off; a color pick here only
     * resets the tools box and changes no brush state.
     */
    private PaintWithColorsView createPlainPaintView(int index, PaintGroupRes paintGroup, boolean default_over) {

        PaintWithColorsView view = new PaintWithColorsView(getContext(), paintGroup.getItems(), false, default_over, new PaintWithColorsView.OnPaintSelectListener() {
            @Override
            public void onPaintSelected(PaintItemRes paintItem, int selectedIndex) {
                applyPaintItem(paintItem, selectedIndex);
            }

            @Override
            public void onColorSelected(DoodleColor doodleColor) {
                if (doodleColor == null) {
                    return;
                }

                resetToolsBox();
            }
        });

        if (index == 0) {
            view.setSetlectDefault();
        }
        return view;
    }


    /**
     * Returns the sub-pen at selectedIndex, or a new empty SubPenRes when the item has no
     * sub-pens, too few of them, or a null one at that index; null comes back only for a null
     * item.
     */
    private PaintItemRes.SubPenRes getSelectedPaintData(PaintItemRes paint) {
        if (paint == null) {
            return null;
        }

        PaintItemRes.SubPenRes paintData = paint.new SubPenRes();

        if (paint.getSubPens() != null && paint.getSubPens().size() > selectedIndex
                && paint.getSubPens().get(selectedIndex) != null) {
            paintData = (PaintItemRes.SubPenRes) paint.getSubPens().get(selectedIndex);
        }

        return paintData;
    }


    /**
     * Fills container and reports whether online groups were used. With no usable online groups it
     * falls back to the assets with an error toast and returns false; otherwise assets come first,
     * except that a lone asset group sharing its name with the first online group is merged into
     * that group.
     */
    private boolean mergeGroups(List container, List assertGroups) {
        List onlineGroups = DoodleDataManager.getInstance(getContext()).getOnlineGroups();
        if (onlineGroups == null || onlineGroups.size() <= 0 || onlineGroups.get(0) == null) {
            replaceListWithError(container, assertGroups);
            return false;
        }
        // Asset groups missing, empty, several, or starting with null: no merging, just the assets
        // (if any) followed by the online groups.
        if (assertGroups == null || assertGroups.size() != 1 || assertGroups.get(0) == null) {
            container.clear();
            if (assertGroups != null) {
                container.addAll(assertGroups);
            }
            container.addAll(onlineGroups);
            return true;
        }
        if (((PaintGroupRes) assertGroups.get(0)).getName() != null && ((PaintGroupRes) assertGroups.get(0)).getName().equals(((PaintGroupRes) onlineGroups.get(0)).getName())) {
            container.clear();
            container.addAll(onlineGroups);
            // Example: asset group "Basic" with items A, B and first online group "Basic" with C
            // give one "Basic" group holding A, B, C. setItems acts on the same group object found
            // in onlineGroups, since addAll copies references.
            List paints = new ArrayList();
            paints.addAll(((PaintGroupRes) assertGroups.get(0)).getItems());
            paints.addAll(((PaintGroupRes) onlineGroups.get(0)).getItems());
            ((PaintGroupRes) container.get(0)).setItems(paints);
            return true;
        }
        // A single asset group with a different name is simply listed before the online groups.
        container.clear();
        container.addAll(assertGroups);
        container.addAll(onlineGroups);
        return true;
    }


    private void notifyPenChanged() {
        notifyListenerChanged();
    }


    /**
     * Turns a picked item into the current brush: it resets the tools box, saves the current brush
     * into the last* fields, reads the sub-pen at the given index and its size range, positions
     * the slider and computes brushSize, then reports the brush in a way that depends on its color
     * type.
     */
    private void applyPaintItem(PaintItemRes paintItem, int selectedIndex) {
        if (paintItem != null) {
            resetToolsBox();


            lastPen = currentPen;
            lastShape = currentShape;
            lastColor = currentColor;
            baseSize = baseSize;
            defaultSize = defaultSize;
            maxSize = maxSize;


            // getSelectedPaintData reads the field, so the argument is swapped in for the lookup
            // and the field is restored afterwards.
            int savedIndex = this.selectedIndex;
            this.selectedIndex = selectedIndex;
            PaintItemRes.SubPenRes subPenData = getSelectedPaintData(paintItem);
            this.selectedIndex = savedIndex;
            if (subPenData == null) {
                return;
            }

            currentPen = subPenData.getPen();
            currentShape = subPenData.getShape();
            currentColor = subPenData.getSelectedColor();
            baseSize = subPenData.getMinValue();
            maxSize = subPenData.getMaxValue();
            defaultSize = subPenData.getDefaultValue();

            selectedGroupId = paintItem.getGroupId();

            if (defaultSize != 0) {
                // The slider's 0 to 100 spans min..max; a default of 0 gives a step of 0.
                sizeStep = (maxSize - baseSize) / 100.0f;
            } else {
                sizeStep = 0;
            }

            int settingIndex = findSettingIndex(paintItem.getGroupId());

            // Example for a group with nothing saved: min 2, max 52 and default 12 give step 0.5
            // and progress (12 - 2) / 0.5 = 20, so brushSize = 2 + 20 * 0.5 = 12. With a step of 0
            // and nothing saved, neither the slider nor brushSize changes.
            if (settingIndex < 0) {
                if (sizeStep > 0) {
                    float seekBarProgress = (float) (defaultSize - baseSize) / sizeStep;
                    toolsBoxView.setSelectedResDefaultSize(seekBarProgress);
                    brushSize = baseSize + seekBarProgress * sizeStep;
                }
            } else {
                // A saved progress wins over the default; with a step of 0 this sets brushSize to
                // the minimum.
                toolsBoxView.setSelectedResDefaultSize(settingIndex);
                brushSize = baseSize + settingIndex * sizeStep;
            }

            // Plain color brushes are reported at once, while bitmap hand-write brushes and
            // pattern pens are reported after their images load; any other combination updates the
            // fields without calling the listener.
            if (currentColor.getType() == DoodleColor.Type.COLOR && currentPen == DoodlePen.BRUSH) {
                notifyPenChanged();
            } else if (currentColor.getType() == DoodleColor.Type.BITMAP && currentPen == DoodlePen.BRUSH && currentShape == DoodleShape.HAND_WRITE) {
                applyBitmapBrush(subPenData);
            } else {
                if (currentColor.getType() == DoodleColor.Type.BITMAPS && currentPen == DoodlePen.LITTLE_PATTERN) {
                    applyPatternBitmaps(subPenData);
                }
            }
        }
    }

    private void applyPatternBitmaps(PaintItemRes.SubPenRes paintData) {

        if (paintData == null) {
            return;
        }

        // Loads getDataNumber thumbnails from the thumb directory, read according to the location
        // type, into the current color before reporting.
        Bitmap[] bitmaps = currentColor.loadThumbs(getContext(), paintData.getThumbDir(), paintData.getDataNumber(), paintData.getLocationType());
        currentColor.setBitmaps(bitmaps);

        notifyListenerChanged();
    }

    private void applyBitmapBrush(PaintItemRes.SubPenRes paintData) {
        if (paintData == null) {
            return;
        }

        Bitmap bitmap = null;
        // Asset items decode from the cache dir path inside the assets, cached items from
        // thumbs-01.png in that directory; any other location type leaves bitmap null.
        if (paintData.getLocationType() == WBRes.LocationType.ASSERT) {
            bitmap = BitmapUtils.decodeAssetBitmap(getContext(), paintData.getCacheDir(), 2);
            if (bitmap == null || bitmap.isRecycled()) {
            }
        } else if (paintData.getLocationType() == WBRes.LocationType.CACHE) {
            bitmap = BitmapUtils.decodeFileBitmap(getContext(), paintData.getCacheDir()
                    + File.separator + "thumbs-01.png", 1);
            if (bitmap == null || bitmap.isRecycled()) {
                // A cached file that cannot be decoded is deleted.
                new File(paintData.getCacheDir() + File.separator + "thumbs-01.png").delete();
            }
        }
        // On failure the previous pen, shape and color come back without a listener call, while
        // brushSize and the size range keep the new item's values.
        if (bitmap == null || bitmap.isRecycled()) {
            currentPen = lastPen;
            currentShape = lastShape;
            currentColor = lastColor;
        } else {
            currentColor.setBitmap(bitmap);
            notifyListenerChanged();
        }
    }


    /**
     * Saves progress on the first setting whose group matches; does nothing before data has loaded
     * or for an unknown group.
     */
    private void updateSettingSize(int groupId, int progress) {
        if (paintSettings != null && paintSettings.size() > 0) {
            for (int i = 0; i < paintSettings.size(); i++) {
                PaintSetting paintSetting=(PaintSetting)paintSettings.get(i);
                if (paintSetting.getGroupId() == groupId) {
                    paintSetting.setProgress(progress);
                    return;
                }
            }
        }
    }


    /**
     * Runs on the UI thread through update. default_over is true whenever online groups were not
     * used, either because of an unsuccessful status or because mergeGroups fell back; it only
     * affects the first page.
     */
    private void onDataLoaded(Object status) {
        List container = new ArrayList();
        List assertGroups = DoodleDataManager.getInstance(getContext()).getAssetGroups();
        boolean default_over = false;

        if (status == DoodleDataManager.ResponseStatus.SUCCESS) {
            default_over = !mergeGroups(container, assertGroups);
        } else {
            default_over = true;
            replaceListWithError(container, assertGroups);
        }
        paintGroups = container;

        // Slider positions saved during an earlier load are dropped here; buildTabs refills the
        // list.
        if (paintSettings != null) {
            paintSettings = null;
        }
        paintSettings = new ArrayList();

        // With no groups, the tabs and pages from any earlier load stay in place.
        if (tabLayout != null && viewPager != null && paintGroups != null && paintGroups.size() > 0) {
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setSmoothScrollingEnabled(true);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            viewPager.setCurrentItem(0);

            final TabLayout.TabLayoutOnPageChangeListener pageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
            viewPager.addOnPageChangeListener(pageChangeListener);

            final TabLayout.ViewPagerOnTabSelectedListener pagerTabSelectedListener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager);
            tabLayout.addOnTabSelectedListener(pagerTabSelectedListener);

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    PensView.this.onTabSelected(tab);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    PensView.this.onTabUnselected(tab);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            // Pages and adapter come before the custom tabs. Adding the first tab to the emptied
            // TabLayout selects it, so onTabSelected applies that page's current item.
            buildTabs(default_over);
            buildPaintViews();
        }
    }

    protected void onBrushStart() {
        expand();
    }

    protected void onBrushEnd() {
        collapse();
    }

    /**
     * Empty hooks, reached through onBrushStart and onBrushEnd when the tools menu opens and
     * closes; subclasses can override them.
     */
    protected void expand() {
    }

    protected void collapse() {
    }

    protected void addTab(PaintGroupRes paintGroup) {
        TabLayout.Tab tab = tabLayout.newTab();
        View view = LayoutInflater.from(tabLayout.getContext()).inflate(R.layout.doodle_tab_item_title, null);
        TextView tabTitleNameTv = view.findViewById(R.id.tab_title_name);

        if (getContext() == null) {
            return;
        }
        tabTitleNameTv.setText(paintGroup.getName());

        tab.setCustomView(view);
        tabLayout.addTab(tab);
    }


    protected void addPaintView(int index, PaintGroupRes paintGroup, boolean over) {
        PaintWithColorsView paintWithColorsView;
        if (paintGroup == null) {
            return;
        }

        // Only the first page can get true: over true gives index 0 true and every other index
        // false, and over false gives false everywhere.
        boolean default_over = over;
        if (index != 0) {
            default_over = false;
        } else if (!over) {
            default_over = false;
        }

        // WITH_COLOR groups get a page whose color picks change the brush color; every other UI
        // type gets the plain page.
        if (PaintGroupRes.GroupUIType.WITH_COLOR == paintGroup.getUiType()) {
            paintWithColorsView = createColorPaintView(index, paintGroup, default_over);
            paintViews.add(paintWithColorsView);
            return;
        }

        paintWithColorsView = createPlainPaintView(index, paintGroup, default_over);
        paintViews.add(paintWithColorsView);
    }

    /**
     * Styles the tab as selected, then applies the page's currently selected item so that
     * switching tabs also switches the brush.
     */
    protected void onTabSelected(TabLayout.Tab tab) {
        if (getContext() == null || tab == null || tab.getCustomView() == null) {
            return;
        }
        TextView tabTitleNameTv = tab.getCustomView().findViewById(R.id.tab_title_name);
        tabTitleNameTv.setTextColor(getContext().getColor(R.color.doodle_tab_title_selected_color));

        tabTitleNameTv.setTypeface(null, Typeface.BOLD);

        View underlineLine = tab.getCustomView().findViewById(R.id.tab_title_underline);
        underlineLine.setVisibility(VISIBLE);


        // The tab position is used as the page index, which holds because tabs and pages skip the
        // same null groups.
        int pageIndex = tab.getPosition();
        if (paintViews == null || paintViews.size() <= pageIndex) {
            return;
        }

        View childView = (View) paintViews.get(pageIndex);
        if (childView instanceof PaintWithColorsView) {
            PaintWithColorsView paintWithColorsView = (PaintWithColorsView) childView;
            // The sub-pen is chosen by this view's selectedIndex field, not by a value taken from
            // the page.
            applyPaintItem(paintWithColorsView.getCurSelectedPaintItem(), selectedIndex);
        }
    }

    protected void onTabUnselected(TabLayout.Tab tab) {
        if (getContext() == null) {
            return;
        }

        TextView tabTitleNameTv = tab.getCustomView().findViewById(R.id.tab_title_name);
        tabTitleNameTv.setTextColor(getContext().getColor(R.color.doodle_tab_title_unselected_color));

        tabTitleNameTv.setTypeface(null, Typeface.NORMAL);

        View underlineLine = tab.getCustomView().findViewById(R.id.tab_title_underline);
        underlineLine.setVisibility(INVISIBLE);
    }

    /**
     * Unregisters from the manager; without this call its observer list keeps referencing this
     * view.
     */
    public void dispose() {
        DoodleDataManager.getInstance(getContext()).deleteObserver(this);
    }

    public void setToolsBoxEnabled(boolean enabled) {
        if (toolsBoxView != null) {
            toolsBoxView.setBoxEnabled(enabled);
        }
    }

    public void setToolsBoxVisible(boolean visible) {
        if (toolsBoxView != null) {
            toolsBoxView.setBoxVisible(visible);
        }
    }

    @Override
    public void update(Observable o, final Object arg) {
        // Posting defers onDataLoaded to the UI thread's queue, so the view changes happen there
        // whatever thread sends the notification; tabLayout must already be inflated.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                onDataLoaded(arg);
            }
        });
    }
}
