/*
 * Lets the user fill the text with either a solid color or a gradient and set its opacity.
 * onCreateView inflates the layout, builds both horizontal lists and the opacity listener, and
 * then calls initData to restore the saved choice. Solid and gradient exclude each other: applying
 * one clears the other list's highlight and stores -1 as the other index in the text drawer. Every
 * change ends in refreshText, which applies textAlpha and redraws the view.
 */
package app.textstyle;

import app.text.ui.GradientColorAdapter;
import app.text.ui.IntColorAdapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import colorsource.GradientColorSource;
import colorsource.SolidColorSource;

import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import org.obvivex.systext.R;
import org.obvivex.systext.edit.TextFixedView;
import com.bramerel.suit.collage.widget.CenterLayoutManager;

public class TextStyleFragment extends Fragment {
    private Context context;
    private final TextFixedView textView;

    private RecyclerView solidColorList;
    private RecyclerView gradientColorList;
    private IndicatorSeekBar opacitySeekBar;

    /**
     * Text alpha on the 0 to 255 scale, derived from the 0 to 100 opacity progress. refreshText
     * applies it after every color or opacity change.
     */
    private int textAlpha = 255;

    private CenterLayoutManager solidLayoutManager;
    private CenterLayoutManager gradientLayoutManager;

    private IntColorAdapter solidColorAdapter;
    private GradientColorAdapter gradientColorAdapter;


    /**
     * Used when the framework recreates the fragment; textView stays null and the handlers return
     * early.
     */
    public TextStyleFragment() {
        this.textView = null;
    }

    public TextStyleFragment(TextFixedView textView) {
        this.textView = textView;
    }

    private void setupSolidColorList() {
        if (solidColorList == null) return;
        solidColorList.setHasFixedSize(true);
        solidLayoutManager = new CenterLayoutManager(context, RecyclerView.HORIZONTAL, false);
        solidColorList.setLayoutManager(solidLayoutManager);

        // Caches up to 100 off-screen cells and turns off item animations, the same as the
        // gradient list below.
        solidColorList.setItemViewCacheSize(100);
        solidColorList.setItemAnimator(null);

        SolidColorSource colorSource = new SolidColorSource();
        solidColorAdapter = new IntColorAdapter(colorSource.getColors());
        solidColorAdapter.setOnItemSelectListener((color, position) -> applySolidColor((Integer) color, position));
        solidColorList.setAdapter(solidColorAdapter);
    }

    private void setupGradientList() {
        if (gradientColorList == null) return;
        gradientColorList.setHasFixedSize(true);
        gradientLayoutManager = new CenterLayoutManager(context, RecyclerView.HORIZONTAL, false);
        gradientColorList.setLayoutManager(gradientLayoutManager);

        gradientColorList.setItemViewCacheSize(100);
        gradientColorList.setItemAnimator(null);

        GradientColorSource gradientSource = new GradientColorSource();
        gradientColorAdapter = new GradientColorAdapter(gradientSource.getColors());
        // The adapter passes each gradient as an Object, cast here to an int array of colors.
        gradientColorAdapter.setOnItemSelectListener((colors, position) -> applyGradient((int[]) colors, position));
        gradientColorList.setAdapter(gradientColorAdapter);
    }

    private void setupOpacitySeekBar() {
        if (opacitySeekBar == null) return;
        opacitySeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override public void onStartTrackingTouch(IndicatorSeekBar itm) { }
            @Override public void onStopTrackingTouch(IndicatorSeekBar itm) { }
            @Override public void onSeeking(SeekParams itm) {
                if (textView == null) return;
                // Progress 75 becomes 75*255/100 = 191 after integer division. The view is redrawn
                // before the raw progress is saved to the drawer.
                int process = itm.progress;
                // 进度 0-100 转换为 0-255 的透明度
                textAlpha = process * 255 / 100;
                refreshText();
                textView.getTextDrawer().setAlphaProgress(process);
            }
        });
    }

    private void initData() {
        if (textView == null || textView.getTextDrawer() == null) return;
        int solidCurr = textView.getTextDrawer().getSolidColorIndex();
        int gradientCurr = textView.getTextDrawer().getGradientIndex();
        int alphaProgress = textView.getTextDrawer().getAlphaProgress();
        // Recomputes textAlpha from the saved progress, e.g. 60 gives 153, so the next refresh
        // keeps that opacity.
        textAlpha = alphaProgress * 255 / 100;
        opacitySeekBar.setProgress(alphaProgress);
        // -1 marks an unused index. With neither index set, the first solid color is highlighted;
        // otherwise a solid index is used before a gradient one.
        if (solidCurr == -1 && gradientCurr == -1) {
            solidColorAdapter.selectItem(0);
            return;
        }

        if (solidCurr != -1) {
            solidColorAdapter.selectItem(solidCurr);
            return;
        }

        gradientColorAdapter.selectItem(gradientCurr);
    }

    private void refreshText() {
        // Because textAlpha is applied on every refresh, each new color or gradient is drawn with
        // the current opacity.
        textView.setTextAlpha(textAlpha);
        textView.setOnDraw(true);
        textView.invalidate();
    }

    /**选择纯色后，更新文字颜色**/
    private void applySolidColor(Integer color, int position) {
        if (textView == null || textView.getTextDrawer() == null) return;
        // Any exception is printed and the remaining steps are skipped, so the view may keep only
        // part of the change.
        try {
            if (gradientColorAdapter != null) {
                // Clearing the gradient highlight and then turning gradient drawing off leaves
                // only the solid fill active.
                gradientColorAdapter.selectItem(-1);
            }
            textView.setShowTextGradient(false);
            textView.setTextColor(color);
            textView.getTextDrawer().setSolidColorIndex(position);
            textView.getTextDrawer().setGradientIndex(-1);
            refreshText();
            solidLayoutManager.smoothScrollToPosition(solidColorList, new RecyclerView.State(), position);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void applyGradient(int[] gradient, int position) {
        if (textView == null || textView.getTextDrawer() == null) return;
        try {
            if (solidColorAdapter != null) {
                solidColorAdapter.selectItem(-1);
            }
            textView.setGradientColor(gradient);
            textView.getTextDrawer().setGradientIndex(position);
            textView.getTextDrawer().setSolidColorIndex(-1);
            // The gradient colors are set first, and drawing is switched on only when it is
            // currently off.
            if (!textView.isShowTextGradient()) textView.setShowTextGradient(true);
            refreshText();
            // Scrolls the gradient list to the chosen cell.
            gradientLayoutManager.smoothScrollToPosition(gradientColorList, new RecyclerView.State(), position);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_text_style, container, false);
        context = rootView.getContext();

        solidColorList = rootView.findViewById(R.id.solid_color_list);
        setupSolidColorList();

        gradientColorList = rootView.findViewById(R.id.gradient_color_list);
        setupGradientList();

        opacitySeekBar = rootView.findViewById(R.id.seek_bar_opacity_size);
        setupOpacitySeekBar();

        // Runs last because it calls selectItem on both adapters and sets the seek bar progress.
        initData();

        return rootView;
    }
}
