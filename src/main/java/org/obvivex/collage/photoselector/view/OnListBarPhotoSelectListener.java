/*
 * Adds onSelectFinish to the delete callback, delivering the chosen photos both as Uris and as
 * ImageMediaItems.
 */
package org.obvivex.collage.photoselector.view;

import android.net.Uri;

import java.util.List;

import org.obvivex.photoselector.service.ImageMediaItem;

public interface OnListBarPhotoSelectListener extends OnListBarPhotoDeleteListener {
	public void onSelectFinish(List<Uri> urlPaths, List<ImageMediaItem> itemPaths);
}
