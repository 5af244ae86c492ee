/*
 * Builds the shape list once, on first request, and hands the same list to every caller.
 */
package shape;

import com.miribex.blurimage.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The blur shapes, in list order: a circle with a border, then a plain square.
 */
public class ShapeItemManager {
    private static List<ShapeItem> items;

    /**
     * Synchronized so two first calls cannot both build the list; callers share one mutable list,
     * so changes one makes are seen by all.
     */
    public static synchronized List<ShapeItem> getItems() {
        if (items == null) {
            items = new ArrayList<ShapeItem>();
            items.add(item(R.drawable.blur_shape_circle_mask, R.drawable.blur_shape_circle_frame, true));
            items.add(item(R.drawable.blur_shape_square_mask, 0, false));
        }
        return items;
    }

    /**
     * The mask drawable doubles as the list icon; the square passes 0 as frame together with no
     * border.
     */
    private static ShapeItem item(int mask, int frame, boolean border) {
        ShapeItem item = new ShapeItem();
        item.setMaskResId(mask);
        item.setFrameResId(frame);
        item.setIconResId(mask);
        item.setBorder(border);
        return item;
    }
}
