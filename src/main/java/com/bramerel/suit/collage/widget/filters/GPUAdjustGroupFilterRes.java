/*
 * Plain holder pairing a group display name with its ordered list of adjustable filter presets,
 * filled by FilterGroupManager and read through its index methods.
 */
package com.bramerel.suit.collage.widget.filters;

import java.util.List;

public class GPUAdjustGroupFilterRes {
    String name;
    List<AdjustableFilterRes> contentList;

    public List<AdjustableFilterRes> getContentList() {
        return contentList;
    }

    public String getName() {
        return name;
    }

    public void setContentList(List<AdjustableFilterRes> contentList) {
        this.contentList = contentList;
    }

    public void setName(String name) {
        this.name = name;
    }
}
