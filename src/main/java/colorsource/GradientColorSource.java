/*
 * Turns six fixed hex colour pairs into two-element int arrays, start colour first, and builds a
 * new list on each call.
 */
package colorsource;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * The two-colour gradients offered for text, each drawn from left to right.
 */
public class GradientColorSource {
    private static final String[][] GRADIENTS = {{"#FF5F6D", "#FFC371"}, {"#2193B0", "#6DD5ED"},
            {"#CC2B5E", "#753A88"}, {"#56AB2F", "#A8E063"}, {"#F7971E", "#FFD200"}, {"#8E2DE2", "#4A00E0"}};

    public List<int[]> getColors() {
        List<int[]> colors = new ArrayList<>();
        for (String[] g : GRADIENTS) {
            // Color.parseColor reads each "#RRGGBB" string as an opaque colour, so every value
            // here has alpha 0xFF.
            colors.add(new int[]{Color.parseColor(g[0]), Color.parseColor(g[1])});
        }
        return colors;
    }
}
