package com.miribex.sticker;

/**
 * A sticker group shipped in assets for the collage sticker bar: name, icon asset and folder.
 */
public class StickerGroupRes {
    private String name;
    private String icon;
    private String path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
