/*
 * A horizontal bottom bar of collage tool buttons that adds a barrage item to the inherited
 * template bar. initView wires the barrage layout to report Barrage through the registered
 * listener, and it sizes the button row from the screen width in dp. setInSelectorStat and
 * resetSelectorStat drive the selected state of the item images, which initView must have looked
 * up first. The listener can be set at any time, because clicks check it for null.
 */
package com.miribex.styleshape.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miribex.libcollage.widget.collage.ViewTemplateBottomBar;
import com.miribex.styleinstashape.R;

import config.DisplayUtils;

public class CollageBottomBar extends ViewTemplateBottomBar {
    /**
     * Items the bar reports or selects; the number of constants also sets the row's minimum width
     * in initView.
     */
    public enum TemplateBottomItem {
        Template,
        Adjust,
        Filter,
        Background,
        label,
        Frame,
        Sticker,
        Common,
        Barrage
    }

    private ImageView img_template, img_adjust, img_bg, img_frame, img_sticker, img_common, img_label, img_barrage;
    /**
     * Set through setOnTemplateBottomBarItemClickListener; until then it is null and barrage
     * clicks are dropped.
     */
    OnTemplateBottomBarItemClickListener mListener;
    private View ly_barrage;

    public CollageBottomBar(Context context) {
        super(context);
    }

    public CollageBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        super.initView();
        ly_barrage = findViewById(R.id.ly_barrage);
        ly_barrage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.OnTemplateBottomBarItemClick(TemplateBottomItem.Barrage);
                }
            }
        });
        img_template = (ImageView) findViewById(R.id.img_template);
        img_bg = (ImageView) findViewById(R.id.img_bg);
        img_adjust = (ImageView) findViewById(R.id.img_adjust);
        // The frame and sticker images use ids from the com.miribex.libsquare resources rather
        // than this app's R.
        img_frame = (ImageView) findViewById(com.miribex.libsquare.R.id.img_frame);
        img_sticker = (ImageView) findViewById(com.miribex.libsquare.R.id.img_sticker);
        img_common = (ImageView) findViewById(R.id.img_common);
        img_label = (ImageView) findViewById(R.id.img_label);
        img_barrage = (ImageView) findViewById(R.id.img_barrage);

        LinearLayout btnsLayout = (LinearLayout) findViewById(R.id.bottom_button_fl);
        int screenW = DisplayUtils.screenWidthDp(getContext());
        //默认一个按钮 56 dp
        int defMinWidth = 56 * (TemplateBottomItem.values().length - 1);

        // With nine items, defMinWidth is 56 * 8 = 448 dp. On a 480 dp screen the row takes the
        // full screen width and imgLy becomes 480 / 7 = 68 dp. On a 400 dp screen the row is held
        // at 448 dp, converted to pixels, so it is wider than the screen, and each item keeps 56
        // dp.
        int imgLy = 56;
        if (screenW > defMinWidth) {
            btnsLayout.setMinimumWidth(DisplayUtils.screenWidth(getContext()));
            imgLy = DisplayUtils.screenWidthDp(getContext()) / 7;
        } else {
            btnsLayout.setMinimumWidth(DisplayUtils.dip2px(getContext(), defMinWidth));
        }
        // Only the barrage layout's width is set here, to imgLy dp converted to pixels.
        ly_barrage.getLayoutParams().width = DisplayUtils.dip2px(getContext(), imgLy);
    }

    @Override
    public void resetSelectorStat() {
        // The base reset runs first; the barrage image and the barrage background are then
        // restored here as well.
        super.resetSelectorStat();
        img_barrage.setSelected(false);
        ly_barrage.setBackgroundResource(R.drawable.img_bottom_item_bg);
    }

    /**
     * Maps the item to its image and sets that image's selected flag to isSelected. Filter has no
     * image in this class and null matches no branch, so both leave every image unchanged. Must
     * run after initView, which assigns the images.
     */
    public void setInSelectorStat(TemplateBottomItem itemId, boolean isSelected) {
        if (itemId == TemplateBottomItem.Template) {
            if (isSelected) {
                img_template.setSelected(true);
            } else {
                img_template.setSelected(false);
            }
        } else if (itemId == TemplateBottomItem.Adjust) {
            if (isSelected) {
                img_adjust.setSelected(true);
            } else {
                img_adjust.setSelected(false);
            }
        } else if (itemId == TemplateBottomItem.Background) {
            if (isSelected) {
                img_bg.setSelected(true);
            } else {
                img_bg.setSelected(false);
            }
        } else if (itemId == TemplateBottomItem.label) {
            if (isSelected) {
                img_label.setSelected(true);
            } else {
                img_label.setSelected(false);
            }
        } else if (itemId == TemplateBottomItem.Frame) {
            if (isSelected) {
                img_frame.setSelected(true);
            } else {
                img_frame.setSelected(false);
            }
        } else if (itemId == TemplateBottomItem.Sticker) {
            if (isSelected) {
                img_sticker.setSelected(true);
            } else {
                img_sticker.setSelected(false);
            }
        } else if (itemId == TemplateBottomItem.Common) {
            if (isSelected) {
                img_common.setSelected(true);
            } else {
                img_common.setSelected(false);
            }
        } else if (itemId == TemplateBottomItem.Barrage) {
            if (isSelected) {
                img_barrage.setSelected(true);
            } else {
                img_barrage.setSelected(false);
            }
        }

    }

    /**
     * Receives the tapped item; within this class only Barrage is sent, from the barrage layout's
     * click handler.
     */
    public interface OnTemplateBottomBarItemClickListener {
        void OnTemplateBottomBarItemClick(TemplateBottomItem itemId);
    }

    /**
     * Replaces any earlier listener; passing null stops reporting.
     */
    public void setOnTemplateBottomBarItemClickListener(
            OnTemplateBottomBarItemClickListener l) {
        this.mListener = l;
    }
}
