package sticker;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the picture stickers placed in the square editor, by name, until the picture is saved.
 */
public class ImageStore {
    private static final Map<String, Integer> placed = new HashMap<>();

    public static synchronized void onStickerAdded(String name) {
        if (!TextUtils.isEmpty(name)) {
            Integer count = placed.get(name);
            placed.put(name, count == null ? 1 : count + 1);
        }
    }

    /** The edit handle deletes the sticker, so its name is counted off. */
    public static synchronized void onStickerEdited(String name) {
        if (!TextUtils.isEmpty(name)) {
            Integer count = placed.get(name);
            if (count != null && count > 1) {
                placed.put(name, count - 1);
            } else {
                placed.remove(name);
            }
        }
    }

    public static synchronized Map<String, Integer> getPlaced() {
        return new HashMap<>(placed);
    }

    public static synchronized void clearTemp(Context context) {
        placed.clear();
    }
}
