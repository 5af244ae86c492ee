/*
 * Callback told which ImageMediaItem a delete applies to.
 */
package org.obvivex.collage.photoselector.view;

import org.obvivex.photoselector.service.ImageMediaItem;

public interface OnListBarPhotoDeleteListener {
	public void onItemDelete(final ImageMediaItem item);
}
