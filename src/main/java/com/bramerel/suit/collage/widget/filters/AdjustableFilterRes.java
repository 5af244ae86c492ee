package com.bramerel.suit.collage.widget.filters;

import org.obvivex.instafilter.resource.FilterRes;

/**
 * One filter of the collage's filter bar: a FilterRes with the strength it starts at (mix,
 * 0..100), the colour behind its name, and where its preview picture comes from.
 */
public class AdjustableFilterRes extends FilterRes {
    private int mix = 100;
    private int txt_back_color;
    private LocationType imageType;

    public int getMix() {
        return mix;
    }

    public void setMix(int mix) {
        this.mix = mix;
    }

    public int getTxt_back_color() {
        return txt_back_color;
    }

    public void setTxt_back_color(int color) {
        this.txt_back_color = color;
    }

    public void setImageType(LocationType imageType) {
        this.imageType = imageType;
    }
}
