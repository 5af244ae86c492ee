/*
 * Photo picker that takes its selection limit from the "add_photo_num" extra and returns the
 * chosen URIs and media items to the caller with RESULT_OK.
 */
package com.bramerel.suit.collage.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.collage.photoselector.MultiSelectActivity;
import org.obvivex.photoselector.service.ImageMediaItem;

public class CollageAddPhotoActivity extends MultiSelectActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the extra is absent, the limit defaults to 1.
        int selectCount = getIntent().getIntExtra("add_photo_num", 1);
        setMaxPickPhotos(selectCount);
    }

    @Override
    public void onSelectPicturesFinish(List<Uri> selectedPhotos,
                                       List<ImageMediaItem> selectedItems) {
        // An empty selection shows a toast and leaves the picker open, with no result set.
        if (selectedPhotos == null || selectedPhotos.size() == 0) {
            Toast.makeText(this,
                    "You should pick at least 1 picture",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        // Both lists are copied into ArrayLists because putParcelableArrayListExtra requires that
        // type.
        intent.putParcelableArrayListExtra(
                "select_picture_uris", new ArrayList<>(selectedPhotos));
        intent.putParcelableArrayListExtra(
                "select_picture_items", new ArrayList<>(selectedItems));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
