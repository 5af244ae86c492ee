/*
 * Sticker built on BaseSticker that adds a public groupName field, which the collage text sticker
 * view sets and uses to count stickers per group.
 */
package com.bramerel.suit.collage.widget.sticker;

import org.obvivex.instasticker.core.BaseSticker;

public class CollageOnlineSticker extends BaseSticker {
    public String groupName;
    public CollageOnlineSticker(int parentWidth) {
        super(parentWidth);
    }

    public CollageOnlineSticker(int stickerWidth, int stickerHeight,
                                boolean filpX, int bitmapWidth) {
        super(stickerWidth, stickerHeight, filpX, bitmapWidth);
    }
}
