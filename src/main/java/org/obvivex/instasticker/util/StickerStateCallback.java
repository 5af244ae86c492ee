package org.obvivex.instasticker.util;

import org.obvivex.instasticker.core.Sticker;

/**
 * What the sticker canvas reports to its owner.
 */
public interface StickerStateCallback {
    void editButtonClicked();

    void noStickerSelected();

    void onDoubleClicked();

    void onImageDown(Sticker sticker);

    void onStickerChanged();

    void stickerSelected(Sticker sticker);
}
