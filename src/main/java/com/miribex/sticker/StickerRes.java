package com.miribex.sticker;

import org.obvivex.sysresource.resource.WBImageRes;

/**
 * One sticker of a group: its picture (asset or file) and its place in the group.
 */
public class StickerRes extends WBImageRes {
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
