/*
 * Holds one shared, fixed list of canvas aspect-ratio choices, each pairing an icon resource with
 * a numeric ratio and a label. The single instance is created on the first getInstance call and
 * fills the list in its constructor, so every caller sees the same entries in the same order.
 */
package com.bramerel.suit.collage.widget.ratio;

import com.bramerel.suit.collage.R;

import java.util.ArrayList;
import java.util.List;

public class CollageRatioManager {
    /**
     * Order matters here: list indices are the positions the adapter highlights and the view
     * stores in preferences, so reordering entries shifts what a saved position refers to.
     */
    private List<RatioBean> mScaleSizeList = null;//列表

    private static CollageRatioManager _instance;

    private CollageRatioManager() {
        initData();
    }


    public static CollageRatioManager getInstance() {
        if (_instance == null) {
            _instance = new CollageRatioManager();

        }
        return _instance;
    }

    private void initData() {
        mScaleSizeList = new ArrayList<>();
        // Each ratio is the label's first number divided by its second, e.g. "4:5" gives 4 / 5 =
        // 0.8 and "16:9" gives 1.7778 after rounding.
        mScaleSizeList.add(new RatioBean(R.drawable.collage_icon_canvas_11, 1.0f, "1:1"));
        mScaleSizeList.add(new RatioBean(R.drawable.collage_icon_canvas_45, 0.8f, "4:5"));
        mScaleSizeList.add(new RatioBean(R.drawable.collage_icon_canvas_54, 1.25f, "5:4"));
        mScaleSizeList.add(new RatioBean(R.drawable.collage_icon_canvas_34, 0.75f, "3:4"));
        mScaleSizeList.add(new RatioBean(R.drawable.collage_icon_canvas_43, 1.3333f, "4:3"));
        mScaleSizeList.add(new RatioBean(R.drawable.collage_icon_canvas_fb, 2.64f, "cover(fb)"));
        mScaleSizeList.add(new RatioBean(R.drawable.collage_icon_canvas_23, 0.6667f, "2:3"));
        mScaleSizeList.add(new RatioBean(R.drawable.collage_icon_canvas_32, 1.5f, "3:2"));
        mScaleSizeList.add(new RatioBean(R.drawable.collage_icon_canvas_916, 0.5625f, "9:16"));
        mScaleSizeList.add(new RatioBean(R.drawable.collage_icon_canvas_169, 1.7778f, "16:9"));
        mScaleSizeList.add(new RatioBean(R.drawable.collage_icon_canvas_12, 0.5f, "1:2"));
        mScaleSizeList.add(new RatioBean(R.drawable.collage_icon_canvas_a4, 0.7075f, "A4"));
        mScaleSizeList.add(new RatioBean(R.drawable.collage_icon_canvas_21, 2.0f, "2:1"));
        mScaleSizeList.add(new RatioBean(R.drawable.collage_icon_canvas_wallpaper, 0.4734f, "wallpaper"));
    }

    /**
     * Returns the live list, so anything changed through it or through RatioBean setters is seen
     * by every other holder of the list.
     */
    public List<RatioBean> getScaleSizeList() {
        return mScaleSizeList;
    }

    /**
     * Plain mutable holder whose values are stored exactly as given.
     */
    public static class RatioBean {
        private int resId;
        private float ratio;
        private String name;

        public RatioBean(int resId, float ratio, String name) {
            this.resId = resId;
            this.ratio = ratio;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public float getRatio() {
            return ratio;
        }

        public int getResId() {
            return resId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRatio(float ratio) {
            this.ratio = ratio;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }
    }
}
