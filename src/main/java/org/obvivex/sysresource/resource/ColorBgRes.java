package org.obvivex.sysresource.resource;

/** A plain colour offered as a background. */
public class ColorBgRes extends WBRes {

    private int color;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /** Takes the colour from a colour resource id. */
    public void setColorID(int colorID) {
        if (context != null) {
            this.color = context.getResources().getColor(colorID);
        }
    }
}
