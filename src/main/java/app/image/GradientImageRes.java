/*
 * Image resource that holds gradient settings and builds a GradientDrawable from them.
 */
package app.image;

import android.graphics.drawable.GradientDrawable;

import org.obvivex.sysresource.resource.WBImageRes;

public class GradientImageRes extends WBImageRes {

    int gradientType = GradientDrawable.RECTANGLE;
    GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
    GradientDrawable.Orientation originalOrientation = GradientDrawable.Orientation.TOP_BOTTOM;
    int[] colors = new int[2];


    public void setColors(int[] color) {
        // The array is stored by reference, so later edits by the caller change the next drawable
        // built.
        this.colors = color;
    }

    public void setGraType(int type) {
        this.gradientType = type;
    }

    public void setOrientation(GradientDrawable.Orientation orientation) {
        this.orientation = orientation;
    }

    public void setOriginalOrientation(GradientDrawable.Orientation orientation) {
        this.originalOrientation = orientation;
    }

    public GradientDrawable getGradientDrawable() {
        // Each call builds a new drawable from the current orientation and colors, then applies
        // the stored gradient type.
        GradientDrawable sd = new GradientDrawable(orientation, colors);
        sd.setGradientType(gradientType);
        return sd;
    }
}
