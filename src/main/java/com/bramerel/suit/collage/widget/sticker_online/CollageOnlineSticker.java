/*
 * Extends a with a stickerGroupName field; the constructor passes the id on unchanged.
 */
package com.bramerel.suit.collage.widget.sticker_online;

import org.obvivex.instasticker.a.a;

public class CollageOnlineSticker extends a {
    public String stickerGroupName;
    public CollageOnlineSticker(int id) {
        super(id);
    }
}
