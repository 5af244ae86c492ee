package shape;

import shaperes.PhotoGridFragment;

/**
 * A blur shape as the shape list shows it: the shape itself, its list icon and whether it has a
 * border that can be coloured.
 */
public class ShapeItem extends PhotoGridFragment {
    private int iconResId;
    private boolean border;

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public boolean hasBorder() {
        return border;
    }

    public void setBorder(boolean border) {
        this.border = border;
    }
}
