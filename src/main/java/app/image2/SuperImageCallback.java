package app.image2;

import org.obvivex.sysutillib.view.superimage.SuperImageView;

/**
 * Told when the user touches one of the collage's photo views.
 */
public interface SuperImageCallback {
    void onImageChanged(boolean changed, SuperImageView view);
}
