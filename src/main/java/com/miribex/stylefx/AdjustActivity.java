/*
 * Full-screen image adjustment screen with three tabs whose slider menus build one
 * GPUImageFilterGroup on a GPUImageView. Each slider move records its raw progress in
 * AdjustFilterFactory, maps it to a filter value through AdjustValues, then either updates a
 * matching filter inside the active group or appends a new one to the group captured when the menu
 * opened and installs that group. Because a newly opened menu reuses the active group, adjustments
 * from all tabs accumulate in it. Confirming stores the active filter in AdjustFilterFactory and
 * returns RESULT_OK, unless only the base GPUImageNoFilter is active. With the OnSrcBitmapEdit
 * extra, the image comes from SwapBitmap and a previously saved filter is reapplied.
 */
package com.miribex.stylefx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import g3.AdjustFilterFactory;

import org.cyvirix.lib.filter.gpu.adjust.GPUImageBrightnessFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageContrastFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageHighlightShadowFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageHueFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageRGBFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageSaturationFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageSharpenFilter;
import org.cyvirix.lib.filter.gpu.adjust.GPUImageWhiteBalanceFilter;

import java.util.LinkedList;
import java.util.List;

import org.cyvirix.lib.filter.gpu.normal.GPUImageNoFilter;

import app.util2.BitmapUtils;

import org.obvivex.instafilter.filter.gpu.GPUImageView;
import org.obvivex.instafilter.filter.gpu.father.GPUImageFilter;

import wb.PlaceholderFilter;

import ya.AdjustValues;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilterGroup;

public class AdjustActivity extends Activity {

    /**
     * Which tab's menu is showing; it drives updateTabs and lets a tap on the already active tab
     * be ignored.
     */
    private enum SelectTab {
        BRIGHT, COLOR, SHARPEN
    }

    /**
     * Renders the image with the current filter; displayView receives the same bitmap but is kept
     * invisible.
     */
    private GPUImageView gpuImageView;
    private ImageView displayView;
    private FrameLayout toolContent;
    private Bar_BMenu_Editor_Bright brightMenu;

    /**
     * Tab icons are decoded on every tab change, and the previous bitmaps are recycled first.
     */
    private Bitmap brightIconBitmap;
    private Bitmap colorIconBitmap;
    private Bitmap sharpenIconBitmap;

    private View sureButton;
    private View closeButton;
    private FrameLayout brightTab, colorTab, sharpenTab;
    private ImageView brightIcon, colorIcon, sharpenIcon;

    /**
     * Both image fields are set to the same bitmap in applyBitmap.
     */
    private Bitmap sourceBitmap;
    private Bitmap displayBitmap;
    /**
     * Copied from the OnSrcBitmapEdit intent extra in onCreate.
     */
    private boolean srcBitmapEdit;
    private Bar_BMenu_Editor_Color colorMenu;
    private Bar_Bmenu_Adjust_Shadow sharpenMenu;
    /**
     * Compared by identity on confirm, so only this exact instance counts as "no adjustment".
     */
    private GPUImageFilter baseFilter;

    /**
     * Starts on BRIGHT, matching the menu that onCreate opens first.
     */
    private SelectTab selectedTab = SelectTab.BRIGHT;

    /**
     * Shows the bitmap on both views and reapplies a previously saved adjustment. A saved
     * GPUImageNoFilter is skipped because it is the unadjusted base. Failures while restoring the
     * filter are ignored so the image still shows.
     */
    private void applyBitmap(Bitmap b) {
        if (b != null) {
            sourceBitmap = b;
            displayBitmap = b;
            gpuImageView.setImage(displayBitmap);
            displayView.setImageBitmap(displayBitmap);
            try {
                GPUImageFilter f = AdjustFilterFactory.getSavedFilter();
                if (null != f && !(f instanceof GPUImageNoFilter)) {
                    gpuImageView.setFilter(f);
                    gpuImageView.requestRender();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Each opening captures the active GPUImageFilterGroup, or builds a new, empty one when none is
     * active. The group gains filters only as sliders move.
     */
    void showBrightMenu() {
        // Removes and releases the previous tab's menu, so toolContent holds only this one.
        clearMenus();

        // Used only when no group is active yet, so a fresh group starts empty.
        List<GPUImageFilter> mergedFilters = new LinkedList<GPUImageFilter>();
        // Captured once per opening and kept final for the listener. Example: after a brightness
        // move, switching to Color captures the group holding the brightness filter, and a red
        // move appends the RGB filter to that same group.
        final GPUImageFilterGroup filterGroup = gpuImageView.getFilter() instanceof GPUImageFilterGroup
                ? (GPUImageFilterGroup) gpuImageView.getFilter() : new GPUImageFilterGroup(mergedFilters);

        brightMenu = new Bar_BMenu_Editor_Bright(AdjustActivity.this);
        brightMenu.setOnMenuClickListener(new Bar_BMenu_Editor_Bright.OnMenuClickListener() {
            @Override
            public void onMenuClick(Bar_BMenu_Editor_Bright.BrightBMenuItem item, int progress) {
                // A placeholder is swapped for the base filter, so the checks below see either a
                // GPUImageNoFilter or a GPUImageFilterGroup. Any other filter type would fail the cast.
                if (gpuImageView.getFilter() instanceof PlaceholderFilter)
                    gpuImageView.setFilter(baseFilter);
                switch (item) {
                    case Brightness: {
                        // Saves the raw slider position; the filter itself gets the float mapped
                        // by AdjustValues below.
                        AdjustFilterFactory.setBrightnessProgress(progress);
                        float v = AdjustValues.getBrightness(progress);
                        Boolean isExist = false;
                        // The base GPUImageNoFilter holds nothing to update, so the first move always
                        // adds a filter. Otherwise the active filter is taken as a GPUImageFilterGroup,
                        // and every matching filter in it is adjusted in place.
                        if (!(gpuImageView.getFilter() instanceof GPUImageNoFilter)) {
                            for (GPUImageFilter gpuImageFilter : ((GPUImageFilterGroup) gpuImageView.getFilter()).getFilters()) {
                                if (gpuImageFilter instanceof GPUImageBrightnessFilter) {
                                    ((GPUImageBrightnessFilter) gpuImageFilter).setBrightness(v);
                                    isExist = true;
                                }
                            }
                        }

                        // Installing this menu's group makes it the active filter. It is the group
                        // that was active when the menu opened, so earlier filters stay in it.
                        if (!isExist) {
                            filterGroup.addFilter(new GPUImageBrightnessFilter(v));
                            gpuImageView.setFilter(filterGroup);
                        }
                        // A render is requested on both paths, including in-place updates where
                        // setFilter is not called.
                        gpuImageView.requestRender();
                        break;
                    }
                    case Contrast: {
                        AdjustFilterFactory.setContrastProgress(progress);
                        float v = AdjustValues.getContrast(progress);
                        Boolean isExist = false;
                        if (!(gpuImageView.getFilter() instanceof GPUImageNoFilter)) {
                            for (GPUImageFilter gpuImageFilter : ((GPUImageFilterGroup) gpuImageView.getFilter()).getFilters()) {
                                if (gpuImageFilter instanceof GPUImageContrastFilter) {
                                    ((GPUImageContrastFilter) gpuImageFilter).setContrast(v);
                                    isExist = true;
                                }
                            }
                        }

                        if (!isExist) {
                            filterGroup.addFilter(new GPUImageContrastFilter(v));
                            gpuImageView.setFilter(filterGroup);
                        }
                        gpuImageView.requestRender();
                        break;
                    }
                    // Updates the highlights of any GPUImageHighlightShadowFilter in the group,
                    // including one first created by the Shadow slider.
                    case Highlight: {
                        AdjustFilterFactory.setHighlightProgress(progress);
                        float v = AdjustValues.getHighlight(progress);
                        Boolean isExist = false;
                        if (!(gpuImageView.getFilter() instanceof GPUImageNoFilter)) {
                            for (GPUImageFilter gpuImageFilter : ((GPUImageFilterGroup) gpuImageView.getFilter()).getFilters()) {
                                if (gpuImageFilter instanceof GPUImageHighlightShadowFilter) {
                                    ((GPUImageHighlightShadowFilter) gpuImageFilter).setHighlights(v);
                                    isExist = true;
                                }
                            }
                        }

                        if (!isExist) {
                            // One GPUImageHighlightShadowFilter serves both sliders; when created here its
                            // shadow parameter starts at 0f.
                            filterGroup.addFilter(new GPUImageHighlightShadowFilter(0f, v));
                            gpuImageView.setFilter(filterGroup);
                        }
                        gpuImageView.requestRender();
                        break;
                    }
                    // Updates the shadows of the same shared filter, including one first created
                    // by the Highlight slider.
                    case Shadow: {
                        AdjustFilterFactory.setShadowProgress(progress);
                        float v = AdjustValues.getShadow(progress);
                        Boolean isExist = false;
                        if (!(gpuImageView.getFilter() instanceof GPUImageNoFilter)) {
                            for (GPUImageFilter gpuImageFilter : ((GPUImageFilterGroup) gpuImageView.getFilter()).getFilters()) {
                                if (gpuImageFilter instanceof GPUImageHighlightShadowFilter) {
                                    ((GPUImageHighlightShadowFilter) gpuImageFilter).setShadows(v);
                                    isExist = true;
                                }
                            }
                        }

                        if (!isExist) {
                            // When the Shadow slider creates the shared filter, its highlight
                            // parameter starts at 1f.
                            filterGroup.addFilter(new GPUImageHighlightShadowFilter(v, 1f));
                            gpuImageView.setFilter(filterGroup);
                        }
                        gpuImageView.requestRender();
                        break;
                    }
                }
            }
        });
        toolContent.addView(brightMenu);
    }

    /**
     * Same capture-then-update pattern as the brightness menu, for the RGB channels, hue and
     * temperature.
     */
    void showColorMenu() {
        clearMenus();

        List<GPUImageFilter> mergedFilters = new LinkedList<GPUImageFilter>();
        final GPUImageFilterGroup filterGroup = gpuImageView.getFilter() instanceof GPUImageFilterGroup
                ? (GPUImageFilterGroup) gpuImageView.getFilter() : new GPUImageFilterGroup(mergedFilters);

        colorMenu = new Bar_BMenu_Editor_Color(AdjustActivity.this);
        colorMenu.setOnMenuClickListener(new Bar_BMenu_Editor_Color.OnMenuClickListener() {
            @Override
            public void onMenuClick(Bar_BMenu_Editor_Color.ColorBMenuItem item, int progress) {
                if (gpuImageView.getFilter() instanceof PlaceholderFilter)
                    gpuImageView.setFilter(baseFilter);
                switch (item) {
                    case RChannel: {
                        AdjustFilterFactory.setRedProgress(progress);
                        float v = AdjustValues.getRed(progress);
                        Boolean isExist = false;
                        if (!(gpuImageView.getFilter() instanceof GPUImageNoFilter)) {
                            for (GPUImageFilter gpuImageFilter : ((GPUImageFilterGroup) gpuImageView.getFilter()).getFilters()) {
                                if (gpuImageFilter instanceof GPUImageRGBFilter) {
                                    ((GPUImageRGBFilter) gpuImageFilter).setRed(v);
                                    isExist = true;
                                }
                            }
                        }

                        if (!isExist) {
                            // Red, green and blue share one GPUImageRGBFilter. Channels not set
                            // by the slider that creates it start at 1f and are later changed in
                            // place by the loop.
                            filterGroup.addFilter(new GPUImageRGBFilter(v, 1f, 1f));
                            gpuImageView.setFilter(filterGroup);
                        }
                        gpuImageView.requestRender();
                        break;
                    }
                    // Changes only green on the shared RGB filter. Example: red moved first
                    // creates (vR, 1f, 1f), and a green move then gives (vR, vG, 1f).
                    case GChannel: {
                        AdjustFilterFactory.setGreenProgress(progress);
                        float v = AdjustValues.getGreen(progress);
                        Boolean isExist = false;
                        if (!(gpuImageView.getFilter() instanceof GPUImageNoFilter)) {
                            for (GPUImageFilter gpuImageFilter : ((GPUImageFilterGroup) gpuImageView.getFilter()).getFilters()) {
                                if (gpuImageFilter instanceof GPUImageRGBFilter) {
                                    ((GPUImageRGBFilter) gpuImageFilter).setGreen(v);
                                    isExist = true;
                                }
                            }
                        }

                        // Reached only when no RGB filter exists yet, so red and blue start at 1f.
                        if (!isExist) {
                            filterGroup.addFilter(new GPUImageRGBFilter(1f, v, 1f));
                            gpuImageView.setFilter(filterGroup);
                        }
                        gpuImageView.requestRender();
                        break;
                    }
                    case BChannel: {
                        AdjustFilterFactory.setBlueProgress(progress);
                        float v = AdjustValues.getBlue(progress);
                        Boolean isExist = false;
                        if (!(gpuImageView.getFilter() instanceof GPUImageNoFilter)) {
                            for (GPUImageFilter gpuImageFilter : ((GPUImageFilterGroup) gpuImageView.getFilter()).getFilters()) {
                                if (gpuImageFilter instanceof GPUImageRGBFilter) {
                                    ((GPUImageRGBFilter) gpuImageFilter).setBlue(v);
                                    isExist = true;
                                }
                            }
                        }

                        if (!isExist) {
                            filterGroup.addFilter(new GPUImageRGBFilter(1f, 1f, v));
                            gpuImageView.setFilter(filterGroup);
                        }
                        gpuImageView.requestRender();
                        break;
                    }
                    // Hue has its own GPUImageHueFilter, so it does not share a filter with the
                    // RGB channels.
                    case Hue: {
                        AdjustFilterFactory.setHueProgress(progress);
                        float v = AdjustValues.getHue(progress);
                        Boolean isExist = false;
                        if (!(gpuImageView.getFilter() instanceof GPUImageNoFilter)) {
                            for (GPUImageFilter gpuImageFilter : ((GPUImageFilterGroup) gpuImageView.getFilter()).getFilters()) {
                                if (gpuImageFilter instanceof GPUImageHueFilter) {
                                    ((GPUImageHueFilter) gpuImageFilter).setHue(v);
                                    isExist = true;
                                }
                            }
                        }

                        if (!isExist) {
                            filterGroup.addFilter(new GPUImageHueFilter(v));
                            gpuImageView.setFilter(filterGroup);
                        }
                        gpuImageView.requestRender();
                        break;
                    }
                    case Temperature: {
                        AdjustFilterFactory.setTemperatureProgress(progress);
                        float v = AdjustValues.getTemperature(progress);
                        Boolean isExist = false;
                        if (!(gpuImageView.getFilter() instanceof GPUImageNoFilter)) {
                            for (GPUImageFilter gpuImageFilter : ((GPUImageFilterGroup) gpuImageView.getFilter()).getFilters()) {
                                // In this tab the temperature value is carried by GPUImageWhiteBalanceFilter.
                                if (gpuImageFilter instanceof GPUImageWhiteBalanceFilter) {
                                    ((GPUImageWhiteBalanceFilter) gpuImageFilter).setTemperature(v);
                                    isExist = true;
                                }
                            }
                        }

                        // Built from the temperature value alone, with the filter's other
                        // parameter left at its constructor default.
                        if (!isExist) {
                            filterGroup.addFilter(new GPUImageWhiteBalanceFilter(v));
                            gpuImageView.setFilter(filterGroup);
                        }
                        gpuImageView.requestRender();
                        break;
                    }
                }
            }
        });
        toolContent.addView(colorMenu);
    }

    /**
     * Same pattern again; this menu's items are Sharpen and Saturation, each with its own filter
     * type.
     */
    void showSharpenMenu() {
        clearMenus();

        List<GPUImageFilter> mergedFilters = new LinkedList<GPUImageFilter>();
        final GPUImageFilterGroup filterGroup = gpuImageView.getFilter() instanceof GPUImageFilterGroup
                ? (GPUImageFilterGroup) gpuImageView.getFilter() : new GPUImageFilterGroup(mergedFilters);

        // A Bar_Bmenu_Adjust_Shadow whose items are Sharpen and Saturation.
        sharpenMenu = new Bar_Bmenu_Adjust_Shadow(AdjustActivity.this);
        sharpenMenu.setOnMenuClickListener(new Bar_Bmenu_Adjust_Shadow.OnMenuClickListener() {
            @Override
            public void onMenuClick(Bar_Bmenu_Adjust_Shadow.ShadowBMenuItem item, int progress) {
                if (gpuImageView.getFilter() instanceof PlaceholderFilter)
                    gpuImageView.setFilter(baseFilter);
                switch (item) {
                    case Sharpen: {
                        AdjustFilterFactory.setSharpenProgress(progress);
                        float v = AdjustValues.getSharpen(progress);
                        Boolean isExist = false;
                        if (!(gpuImageView.getFilter() instanceof GPUImageNoFilter)) {
                            for (GPUImageFilter gpuImageFilter : ((GPUImageFilterGroup) gpuImageView.getFilter()).getFilters()) {
                                if (gpuImageFilter instanceof GPUImageSharpenFilter) {
                                    ((GPUImageSharpenFilter) gpuImageFilter).setSharpness(v);
                                    isExist = true;
                                }
                            }
                        }

                        if (!isExist) {
                            // The group is captured before the listener runs, so filters from the
                            // other tabs stay ahead of this one in it.
                            filterGroup.addFilter(new GPUImageSharpenFilter(v));
                            gpuImageView.setFilter(filterGroup);
                        }
                        gpuImageView.requestRender();
                        break;
                    }
                    case Saturation: {
                        AdjustFilterFactory.setSaturationProgress(progress);
                        float v = AdjustValues.getSaturation(progress);
                        Boolean isExist = false;
                        if (!(gpuImageView.getFilter() instanceof GPUImageNoFilter)) {
                            for (GPUImageFilter gpuImageFilter : ((GPUImageFilterGroup) gpuImageView.getFilter()).getFilters()) {
                                // In this tab the saturation value is carried by GPUImageSaturationFilter.
                                if (gpuImageFilter instanceof GPUImageSaturationFilter) {
                                    ((GPUImageSaturationFilter) gpuImageFilter).setSaturation(v);
                                    isExist = true;
                                }
                            }
                        }

                        if (!isExist) {
                            filterGroup.addFilter(new GPUImageSaturationFilter(v));
                            gpuImageView.setFilter(filterGroup);
                        }
                        gpuImageView.requestRender();
                        break;
                    }
                }
            }
        });
        toolContent.addView(sharpenMenu);
    }

    /**
     * Looks up the views, installs a new base filter and wires the buttons and tabs. It runs a
     * second time in onCreate when editing a passed bitmap, and that call replaces baseFilter, so
     * later confirm checks compare against the newer instance.
     */
    void initViews() {
        gpuImageView = (GPUImageView) findViewById(R.id.editor);
        gpuImageView.setBackgroundColor(getResources().getColor(R.color.dark_color));
        // The base GPUImageNoFilter means no adjustment. The confirm button treats it as nothing to
        // save, and the first slider move replaces it with a GPUImageFilterGroup.
        baseFilter = new GPUImageNoFilter();
        gpuImageView.setFilter(baseFilter);
        displayView = (ImageView) findViewById(R.id.display);
        // The visible image is the GPUImageView rendering; this view only holds a copy of the
        // bitmap.
        displayView.setVisibility(View.INVISIBLE);

        toolContent = (FrameLayout) findViewById(R.id.content_tool);

        closeButton = findViewById(R.id.adjust_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Releases the open menu before leaving; no result is set, so the caller sees a
                // cancelled result.
                clearMenus();
                finish();
            }
        });

        sureButton = findViewById(R.id.adjust_sure);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: opening and confirming without touching a slider leaves baseFilter
                // active, so nothing is saved. A restored saved filter is a different instance, so
                // confirming saves it again.
                GPUImageFilter filter = gpuImageView.getFilter();
                if (null == filter || filter == baseFilter) {
                    finish();
                } else {
                    AdjustFilterFactory.setSavedFilter(filter);
                    Intent intent = new Intent();
                    // The intent carries no extras; the caller reads the filter back from
                    // AdjustFilterFactory.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                // finish() does not end this method, so the menus are still cleared on both paths.
                clearMenus();
            }
        });

        // Each tab listener skips a repeat tap, repaints the tab icons and rebuilds its menu,
        // which captures the current group.
        brightTab = (FrameLayout) findViewById(R.id.fl_bright);
        brightTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the active tab is ignored, so the menu is not rebuilt.
                if (selectedTab == SelectTab.BRIGHT)
                    return;
                selectedTab = SelectTab.BRIGHT;
                updateTabs(selectedTab);
                showBrightMenu();
            }
        });

        colorTab = (FrameLayout) findViewById(R.id.fl_color);
        colorTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedTab == SelectTab.COLOR)
                    return;
                selectedTab = SelectTab.COLOR;
                updateTabs(selectedTab);
                showColorMenu();
            }
        });

        // The resource ids fl_shapen and icon_shapen are used as they stand in the layout.
        sharpenTab = (FrameLayout) findViewById(R.id.fl_shapen);
        sharpenTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedTab == SelectTab.SHARPEN)
                    return;
                selectedTab = SelectTab.SHARPEN;
                updateTabs(selectedTab);
                showSharpenMenu();
            }
        });

        brightIcon = (ImageView) findViewById(R.id.icon_bright);
        colorIcon = (ImageView) findViewById(R.id.icon_color);
        sharpenIcon = (ImageView) findViewById(R.id.icon_shapen);
    }

    /**
     * Can be called repeatedly, because each menu reference is null-checked and then cleared.
     * Bright and color menus get release(); the sharpen menu reference is only cleared.
     */
    void clearMenus() {
        toolContent.removeAllViews();
        if (brightMenu != null) {
            brightMenu.release();
            brightMenu = null;
        }
        if (colorMenu != null) {
            colorMenu.release();
            colorMenu = null;
        }
        if (sharpenMenu != null) {
            sharpenMenu = null;
        }
    }

    /**
     * Resets all three tabs to their unselected icon and transparent background, then overwrites
     * the chosen tab's icon and background.
     */
    void updateTabs(SelectTab tab) {
        // The old icon is recycled before a new one is decoded; the ImageViews receive the new
        // bitmaps at the end of this method.
        if (brightIconBitmap != null && !brightIconBitmap.isRecycled()) {
            brightIconBitmap.recycle();
            brightIconBitmap = null;
        }
        brightIconBitmap = BitmapUtils.decodeResource(getResources(), (R.drawable.fx_adjust_bright_unselect));
        brightTab.setBackgroundColor(Color.TRANSPARENT);

        if (colorIconBitmap != null && !colorIconBitmap.isRecycled()) {
            colorIconBitmap.recycle();
            colorIconBitmap = null;
        }
        colorIconBitmap = BitmapUtils.decodeResource(getResources(), (R.drawable.fx_adjust_color_unselect));
        colorTab.setBackgroundColor(Color.TRANSPARENT);

        if (sharpenIconBitmap != null && !sharpenIconBitmap.isRecycled()) {
            sharpenIconBitmap.recycle();
            sharpenIconBitmap = null;
        }
        sharpenIconBitmap = BitmapUtils.decodeResource(getResources(), (R.drawable.fx_adjust_sharpen_unselect));
        sharpenTab.setBackgroundColor(Color.TRANSPARENT);

        // Exactly one of these three branches matches, replacing that tab's unselected icon with
        // the selected one and the theme blue background.
        if (tab == SelectTab.BRIGHT) {
            brightIconBitmap = BitmapUtils.decodeResource(getResources(), (R.drawable.fx_adjust_bright_select));
            brightTab.setBackgroundColor(getResources().getColor(R.color.main_theme_blue));
        }
        if (tab == SelectTab.COLOR) {
            colorIconBitmap = BitmapUtils.decodeResource(getResources(), (R.drawable.fx_adjust_color_select));
            colorTab.setBackgroundColor(getResources().getColor(R.color.main_theme_blue));
        }
        if (tab == SelectTab.SHARPEN) {
            sharpenIconBitmap = BitmapUtils.decodeResource(getResources(), (R.drawable.fx_adjust_sharpen_select));
            sharpenTab.setBackgroundColor(getResources().getColor(R.color.main_theme_blue));
        }
        // Icons are assigned only after all decoding, so each view gets its final bitmap once.
        brightIcon.setImageBitmap(brightIconBitmap);
        colorIcon.setImageBitmap(colorIconBitmap);
        sharpenIcon.setImageBitmap(sharpenIconBitmap);
    }

    /**
     * Order matters here: the window feature and flags before the layout, the views before
     * updateTabs and showBrightMenu, and the passed bitmap after the menu exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which refuses it afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.fx_activity_adjust);
        initViews();
        updateTabs(selectedTab);
        showBrightMenu();

        srcBitmapEdit = getIntent().getBooleanExtra("OnSrcBitmapEdit", false);
        if (srcBitmapEdit) {
            // Cleared right after reading, so a bitmap handed over through SwapBitmap is used only
            // once.
            Bitmap bitmap = SwapBitmap.getBitmap();
            SwapBitmap.clear();
            // Running initViews again creates a new base GPUImageNoFilter and installs it before the
            // bitmap is applied. Click listeners are set again on the same views.
            initViews();
            // With nothing to edit, the screen closes without setting a result.
            if (bitmap == null) {
                finish();
            } else {
                applyBitmap(bitmap);
            }
        }
    }

    /**
     * Every key returns false without calling super; back ends the screen directly and sets no
     * result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return false;

            default:
                break;
        }
        return false;
    }
}
