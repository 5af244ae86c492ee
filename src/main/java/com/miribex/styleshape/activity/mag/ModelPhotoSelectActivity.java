/*
 * Picks between a minimum and a maximum number of photos, both read from intent extras and
 * defaulting to 1, and on completion returns the chosen URIs to the caller as
 * "select_picture_uris" with RESULT_OK.
 */
package com.miribex.styleshape.activity.mag;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.obvivex.collage.photoselector.MultiSelectActivity;

public class ModelPhotoSelectActivity extends MultiSelectActivity {
    private int minModelNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        minModelNum = intent.getIntExtra("min_model_num", 1);
        setMaxPickPhotos(intent.getIntExtra("max_model_num", 1));
        setMinPhotos(minModelNum);
    }

    @Override
    public void onSelectPicturesFinish(List pictureUris, List picturePaths) {
        // An empty selection shows a toast and keeps the picker open instead of returning an empty
        // result.
        if (pictureUris == null || pictureUris.size() == 0) {
            Toast.makeText(this, String.format(Locale.ENGLISH, "At least must to pick %d picture", minModelNum), Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("select_picture_uris", new ArrayList<Uri>(pictureUris));
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
