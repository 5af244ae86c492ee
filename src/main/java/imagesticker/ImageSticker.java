package imagesticker;

import org.obvivex.instasticker.core.BaseSticker;

/**
 * A picture sticker of the square editor; path names what it was made from (sticker name or
 * "doodle_sticker").
 */
public class ImageSticker extends BaseSticker {
    public String path;

    public ImageSticker(int parentWidth) {
        super(parentWidth);
    }

    public ImageSticker(int stickerWidth, int stickerHeight, boolean flipX, int bitmapWidth) {
        super(stickerWidth, stickerHeight, flipX, bitmapWidth);
    }
}
