/*
 * Lets the user style a text view's shadow with a horizontal color list, a "no shadow" toggle view
 * and three seek bars for opacity, angle and blur. onCreateView inflates the layout, builds the
 * color list, finds the seek bar views, attaches their listeners and then calls initData, which
 * needs the adapter and seek bars to exist already. Picking a color turns the shadow on and
 * enables the controls, while clicking the toggle turns it off and disables them. Each change is
 * written to the TextFixedView and its shadowStyle record, and then redrawShadow flags the view
 * and invalidates it.
 */
package app.textstyle;

import app.text.ui.IntColorAdapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import colorsource.SolidColorSource;

import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import org.obvivex.systext.R;
import org.obvivex.systext.edit.TextFixedView;
import com.bramerel.suit.collage.widget.CenterLayoutManager;
import com.miribex.doodle.view.bottomview.RoundImageView;

public class ShadowStyleFragment extends Fragment {
    private Context context;
    /**
     * The view whose shadow is edited. It is null when built with the no-argument constructor, and
     * then every handler returns early or skips its work.
     */
    private final TextFixedView textView;
    /**
     * Shadow alpha on the 0 to 255 scale, derived from the 0 to 100 opacity progress. It is kept
     * so that onColorSelected can send it to the view again together with a new color.
     */
    private int shadowAlpha = 255;

    private RoundImageView noShadowView;
    private IndicatorSeekBar opacitySeekBar;
    private TextView opacityText;
    private ImageView opacityImage;
    private ImageView opacityImageUncheck;

    private IndicatorSeekBar angleSeekBar;
    private TextView angleText;
    private ImageView angleImage;
    private ImageView angleImageUncheck;

    private IndicatorSeekBar blurSeekBar;
    private TextView blurText;
    private ImageView blurImage;
    private ImageView blurImageUncheck;

    private CenterLayoutManager layoutManager;
    private RecyclerView colorList;
    private IntColorAdapter colorAdapter; /**颜色选择的Adapter**/

    /**
     * Used when the framework recreates the fragment. This leaves textView null, so the controls
     * show but change nothing.
     */
    public ShadowStyleFragment() {
        this.textView = null;
    }

    public ShadowStyleFragment(TextFixedView view) {
        this.textView = view;
    }

    /**设置阴影调节控件 启用/禁用 **/
    private void setControlsEnabled(boolean enabled) {
        // The enabled state shows the normal icon and the enabled text color. The disabled state
        // swaps in the unchecked icon and the disabled color. Both treat all three seek bars
        // alike.
        if (enabled) {
            opacityText.setTextColor(context.getColor(R.color.seekbar_txt_enable));
            opacityImage.setVisibility(View.VISIBLE);
            opacityImageUncheck.setVisibility(View.GONE);
            opacitySeekBar.setEnabled(true);

            angleText.setTextColor(context.getColor(R.color.seekbar_txt_enable));
            angleImage.setVisibility(View.VISIBLE);
            angleImageUncheck.setVisibility(View.GONE);
            angleSeekBar.setEnabled(true);

            blurText.setTextColor(context.getColor(R.color.seekbar_txt_enable));
            blurImage.setVisibility(View.VISIBLE);
            blurImageUncheck.setVisibility(View.GONE);
            blurSeekBar.setEnabled(true);
        } else {
            opacityText.setTextColor(context.getColor(R.color.seekbar_txt_disable));
            opacityImage.setVisibility(View.GONE);
            opacityImageUncheck.setVisibility(View.VISIBLE);
            opacitySeekBar.setEnabled(false);

            angleText.setTextColor(context.getColor(R.color.seekbar_txt_disable));
            angleImage.setVisibility(View.GONE);
            angleImageUncheck.setVisibility(View.VISIBLE);
            angleSeekBar.setEnabled(false);

            blurText.setTextColor(context.getColor(R.color.seekbar_txt_disable));
            blurImage.setVisibility(View.GONE);
            blurImageUncheck.setVisibility(View.VISIBLE);
            blurSeekBar.setEnabled(false);
        }
    }

    private void setupSeekBars() {
        opacitySeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {}

            @Override
            public void onSeeking(SeekParams seekParams) {
                // Returns before touching the view, so a missing view or drawer leaves the slider
                // moving with no effect.
                if (textView == null || textView.getTextDrawer() == null) return;
                // The integer division truncates: progress 50 gives 50*255/100 = 127, 100 gives
                // 255 and 0 gives 0.
                int value = seekParams.progress;
                // 进度 0-100 转换为 0-255 的透明度
                shadowAlpha = value * 255 / 100;
                textView.setPaintShadowAlpha(shadowAlpha);
                redrawShadow();
                // The raw progress, not the 0-255 alpha, is stored in shadowStyle; initData reads
                // it back and converts it again.
                textView.getTextDrawer().shadowStyle.setAlphaProgress(value);
            }
        });

        angleSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {}

            @Override
            public void onSeeking(SeekParams seekParams) {
                if (textView == null || textView.getTextDrawer() == null) return;
                // Angle and blur pass the seek bar progress to the view unchanged and then redraw.
                textView.setPaintShadowAngle(seekParams.progress);
                redrawShadow();
            }
        });

        blurSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {}

            @Override
            public void onSeeking(SeekParams seekParams) {
                if (textView == null || textView.getTextDrawer() == null) return;
                textView.setPaintShadowBlur(seekParams.progress);
                redrawShadow();
            }
        });
    }

    private void setupColorList() {
        // Without the list no adapter is created, so colorAdapter stays null.
        if (colorList == null) return;
        colorList.setHasFixedSize(true);
        layoutManager = new CenterLayoutManager(context, RecyclerView.HORIZONTAL, false);
        colorList.setLayoutManager(layoutManager);

        int cacheSize = 100;
        // Keeps up to 100 off-screen item views cached and drops item animations, so a selection
        // change redraws cells without an animation.
        colorList.setItemViewCacheSize(cacheSize);
        colorList.setItemAnimator(null);

        SolidColorSource colorSource = new SolidColorSource();
        colorAdapter = new IntColorAdapter(colorSource.getColors());
        // The adapter hands back its item as an Object, cast to Integer here. Its list position is
        // what gets stored as the shadow color index.
        colorAdapter.setOnItemSelectListener((color, position) -> onColorSelected((Integer) color, position));
        colorList.setAdapter(colorAdapter);
    }

    /** 初始化颜色、透明度/角度/模糊三个滑动条，未开启阴影时禁用滑动条 **/
    private void initData() {
        if (textView == null || textView.getTextDrawer() == null) return;
        // With the shadow off, this branch only disables the seek bars, which keep their default
        // progress; it does not change the text colors or icons.
        if (!textView.getTextDrawer().shadowStyle.isEnabled()) {
            opacitySeekBar.setEnabled(false);
            angleSeekBar.setEnabled(false);
            blurSeekBar.setEnabled(false);
            return;
        }
        int selColor = textView.getTextDrawer().shadowStyle.getColorIndex();
        int opacityProcess = textView.getTextDrawer().shadowStyle.getAlphaProgress();
        // Recomputes shadowAlpha from the saved progress so that a later color pick uses it, e.g.
        // a saved 40 gives 40*255/100 = 102.
        shadowAlpha = opacityProcess * 255 / 100;
        int angleProcess = textView.getTextDrawer().shadowStyle.getAngle();
        int blurProcess = textView.getTextDrawer().shadowStyle.getBlur();

        // Restores the highlighted color cell from its stored index.
        colorAdapter.selectItem(selColor);
        opacitySeekBar.setProgress(opacityProcess);
        angleSeekBar.setProgress(angleProcess);
        blurSeekBar.setProgress(blurProcess);

    }

    /** 选中颜色后，更新UI **/
    private void onColorSelected(Integer color, int position) {
        if (textView == null || textView.getTextDrawer() == null) return;
        // Deselects the no-shadow toggle and enables the controls. The shadow is then switched on
        // only if it is currently off.
        noShadowView.setSelected(false);
        setControlsEnabled(true);
        if (!textView.isShowShadow()) textView.setShowShadow(true);
        textView.setPaintShadowColor(color);
        textView.getTextDrawer().shadowStyle.setColorIndex(position);
        // Sends the current alpha after the color, so the view gets the chosen opacity together
        // with the new color.
        textView.setPaintShadowAlpha(shadowAlpha);
        redrawShadow();

        // Scrolls the list to the picked cell; a fresh RecyclerView.State is passed because none
        // is kept here.
        layoutManager.smoothScrollToPosition(colorList, new RecyclerView.State(), position);
    }

    /**
     * Shared by every handler. It does not check textView itself, so each caller checks it first.
     */
    private void redrawShadow() {
        textView.setOnDraw(true);
        textView.invalidate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shadow_style, container, false);
        // The context comes from the inflated view and must be set before setupColorList, which
        // builds the layout manager with it.
        context = rootView.getContext();
        colorList = rootView.findViewById(R.id.shadow_solid_color_list);
        setupColorList();

        noShadowView = rootView.findViewById(R.id.shadow_unselected);
        noShadowView.setOnClickListener(v -> {
            // Acts only while the shadow is showing, so repeated clicks do nothing. selectItem(-1)
            // clears the color highlight.
            if (textView != null && textView.isShowShadow()) {
                noShadowView.setSelected(true);
                textView.setShowShadow(false);
                setControlsEnabled(false);
                if (colorAdapter != null) {
                    colorAdapter.selectItem(-1);
                }
                redrawShadow();
            }
        });
        // The toggle starts selected whatever the stored shadow state is; a color pick deselects
        // it.
        noShadowView.setSelected(true);

        opacitySeekBar = rootView.findViewById(R.id.shadow_seek_bar_opacity);
        opacityText = rootView.findViewById(R.id.shadow_txt_opacity);
        opacityImage = rootView.findViewById(R.id.shadow_img_opacity);
        opacityImageUncheck = rootView.findViewById(R.id.shadow_img_opacity_uncheck);
        angleSeekBar = rootView.findViewById(R.id.shadow_seek_bar_angle);
        angleText = rootView.findViewById(R.id.shadow_txt_angle);
        angleImage = rootView.findViewById(R.id.shadow_img_angle);
        angleImageUncheck = rootView.findViewById(R.id.shadow_img_angle_uncheck);
        blurSeekBar = rootView.findViewById(R.id.shadow_seek_bar_blur);
        blurText = rootView.findViewById(R.id.shadow_txt_blur);
        blurImage = rootView.findViewById(R.id.shadow_img_blur);
        blurImageUncheck = rootView.findViewById(R.id.shadow_img_blur_uncheck);
        // The listeners and initData come after all the findViewById calls because both use the
        // seek bar fields.
        setupSeekBars();
        initData();

        return rootView;
    }
}
