package colorsource;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * The solid colours offered for text and shadow, white first and black second.
 */
public class SolidColorSource {
    private static final String[] COLORS = {"#FFFFFF", "#000000", "#F44336", "#E91E63", "#9C27B0",
            "#3F51B5", "#2196F3", "#00BCD4", "#4CAF50", "#CDDC39", "#FFEB3B", "#FF9800", "#795548"};

    public List<Integer> getColors() {
        List<Integer> colors = new ArrayList<>();
        for (String c : COLORS) {
            colors.add(Color.parseColor(c));
        }
        return colors;
    }
}
