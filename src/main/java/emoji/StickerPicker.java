package emoji;

import android.content.Context;

/**
 * The emoji stickers that can go into a snap text: ids 1..count, each written into the text as
 * "[cyvirix_NNN_cyvirix]".
 */
public class StickerPicker {
    private static final int[] COLORS = {0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF43A047,
            0xFF1E88E5, 0xFF8E24AA, 0xFF6D4C41, 0xFF00ACC1};

    public StickerPicker(Context context) {
    }

    public int getCount() {
        return COLORS.length;
    }

    /**
     * Position 0 holds sticker id 1.
     */
    public int getId(int position) {
        return position + 1;
    }

    public int getColor(int id) {
        return COLORS[Math.floorMod(id - 1, COLORS.length)];
    }

    public String getMarker(int id) {
        return String.format(java.util.Locale.US, "[cyvirix_%03d_cyvirix]", id);
    }
}
