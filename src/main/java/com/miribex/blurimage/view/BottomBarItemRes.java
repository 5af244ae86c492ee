package com.miribex.blurimage.view;

/**
 * One item of the blur screen's bottom bar: its title, its icon and what it does.
 */
public class BottomBarItemRes {

    public enum Action {
        SHAPEBLUR, INVERT, EFFECT, UNBLUR
    }

    private Action action;
    private int iconResId;
    private int titleResId;

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    /** The title's string id. */
    public int getTextResId() {
        return titleResId;
    }

    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }
}
