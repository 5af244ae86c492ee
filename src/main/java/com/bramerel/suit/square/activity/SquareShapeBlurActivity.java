package com.bramerel.suit.square.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * The square editor's shape-blur screen (tool 19). No tool bar button opens it, and its presenter
 * (com.miribex.blurimage.activity.ShapeBlurPresenter) needs a hidden shader that the tree does not
 * hold, so the screen gives the picture back unchanged: it ends at once with RESULT_CANCELED, and
 * the editor keeps its picture.
 */
public class SquareShapeBlurActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
