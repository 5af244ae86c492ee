package app.image2;

import org.obvivex.sysutillib.view.superimage.SuperImageView;

/** Told which photo cell of a frame collage the user touched. */
public interface SuperImageCallback {
    void onImageChanged(boolean changed, SuperImageView view);
}
