/*
 * Callback that receives the MediaBucket when a media scan finishes.
 */
package org.obvivex.collage.photoselector.service;

public interface OnMediaScanListener {
	
	public void onMediaScanFinish(final MediaBucket media);
}
