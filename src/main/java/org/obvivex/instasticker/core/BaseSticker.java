package org.obvivex.instasticker.core;

/**
 * A plain bitmap sticker sized against the view it is put on.
 */
public class BaseSticker extends Sticker {
    protected int stickerWidth;
    protected int stickerHeight;
    protected boolean flipX;

    public BaseSticker(int parentWidth) {
        super(parentWidth);
        this.stickerWidth = parentWidth;
    }

    public BaseSticker(int stickerWidth, int stickerHeight, boolean flipX, int bitmapWidth) {
        super(bitmapWidth);
        this.stickerWidth = stickerWidth;
        this.stickerHeight = stickerHeight;
        this.flipX = flipX;
    }
}
