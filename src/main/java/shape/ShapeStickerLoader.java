package shape;

import android.content.Context;

import emoji.StickerPicker;
import sticker.StickerBitmap;

/**
 * Gives the sticker for an id written in a snap text marker "[cyvirix_NNN_cyvirix]".
 */
public class ShapeStickerLoader {
    private final StickerPicker picker;

    public ShapeStickerLoader(Context context) {
        picker = new StickerPicker(context);
    }

    public StickerBitmap getSticker(int id) {
        return new StickerBitmap(picker.getColor(id));
    }
}
