/*
 * Multi-photo picker that, once the selection is done, opens the collage editor with the chosen
 * URIs and media items as parcelable list extras.
 */
package com.miribex.styleshape.activity;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.collage.photoselector.MultiSelectActivity;
import org.obvivex.photoselector.service.ImageMediaItem;

/**
 * Collage picker of the home screen: the photos picked go to the collage editor.
 */
public class CollagePhotoSelector extends MultiSelectActivity {

    @Override
    public void onSelectPicturesFinish(List<Uri> selectedPhotos, List<ImageMediaItem> selectedItems) {
        // With nothing picked, no editor opens and the picker stays where it is.
        if (selectedPhotos == null || selectedPhotos.isEmpty()) {
            return;
        }
        Intent intent = new Intent(this, CollageActivity.class);
        // The lists are copied because these extras take an ArrayList.
        intent.putParcelableArrayListExtra(SELECT_PICTURE_URIS, new ArrayList<>(selectedPhotos));
        intent.putParcelableArrayListExtra(SELECT_PICTURE_ITEMS, new ArrayList<>(selectedItems));
        startActivity(intent);
    }
}
