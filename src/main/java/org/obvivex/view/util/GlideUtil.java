/*
 * Static helpers that load a Drawable or a path string into an ImageView through Glide. Every load
 * uses one shared RequestOptions, built lazily from the static corner, placeholder and error
 * settings, with a per-call size override applied to it. setOption only changes those static
 * fields, and getOptions reads them just once, when it first builds the shared options, so
 * setOption must be called before the first load for its values to take effect. Path loads pick
 * bitmap, GIF or default decoding from the end of the path.
 */
package org.obvivex.view.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.l_2;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class GlideUtil {
    /**
     * Corner radius in dp, converted to pixels when the options are built; a value of 0 or less
     * skips both transforms.
     */
    private static float sCorner = 4;
    /**
     * A value of -1 means no error drawable is applied.
     */
    public static int sErrorColorResId = -1;
    private static int sPlaceHolderColorResId = -1;
    private static RequestOptions options;

    public static void loadImage(@NonNull Context context, @NonNull Drawable drawable, @NonNull ImageView imageView) {
        // SIZE_ORIGINAL asks Glide to keep the source image's full pixel size.
        loadImage(context, drawable, imageView, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    public static void loadImage(@NonNull Context context, @NonNull Drawable drawable, @NonNull ImageView imageView, int width, int height) {
        RequestOptions requestOptions = getOptions().override(width, height);
        Glide.with(context)
                .asBitmap()
                .load(drawable)
                .apply(requestOptions)
                .into(imageView);
    }

    public static void loadImage(@NonNull Context context, @NonNull String path, @NonNull ImageView imageView) {
        loadImage(context, path, imageView, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    public static void loadImage(@NonNull Context context, @NonNull String path, @NonNull ImageView imageView
            , int width, int height) {
        // A null or empty path returns without touching the ImageView, so whatever image it
        // already shows stays in place.
        if (path == null || path.isEmpty()) {
            return;
        }

        RequestOptions requestOptions = getOptions()
                .override(width, height);
        // The suffix match is case-sensitive: ".PNG" or a path with a query string matches neither
        // suffix branch and is loaded without a forced format.
        if (path.endsWith("png") || path.endsWith("jpg") || path.endsWith("webp")) {
            // Still-image endings force bitmap decoding.
            Glide.with(context)
                    .asBitmap()
                    .load(path)
                    .apply(requestOptions)
                    .into(imageView);
        } else if (path.endsWith("gif")) {
            // asGif decodes the path as an animated GIF drawable.
            Glide.with(context)
                    .asGif()
                    .load(path)
                    .apply(requestOptions)
                    .into(imageView);
        } else {
            // Any other ending, such as "photo.jpeg", lets Glide choose the decoder itself.
            Glide.with(context)
                    .load(path)
                    .apply(requestOptions)
                    .into(imageView);
        }
    }

    @SuppressLint("CheckResult")
    private static RequestOptions getOptions() {
        // Locking on the class, with the null check inside the lock, means concurrent first calls
        // build the options only once.
        synchronized (GlideUtil.class) {
            if (options == null) {
                options = new RequestOptions();
                if (sCorner > 0) {
                    // The dp radius is converted to pixels by DisplayUtils.dp2px before
                    // RoundedCorners receives it.
                    RoundedCorners roundedCorners = new RoundedCorners(DisplayUtils.dp2px(sCorner));
                    // Glide applies several transforms in the order given, so l_2 runs before the
                    // rounded corners.
                    options = options.transform(new l_2(), roundedCorners);
                }
                options = options.diskCacheStrategy(DiskCacheStrategy.d);
                if (sPlaceHolderColorResId != -1) {
                    options = options.placeholder(sPlaceHolderColorResId);
                }
                if (sErrorColorResId != -1) {
                    options = options.error(sErrorColorResId);
                }
            }
        }
        return options;
    }

    /**
     * corner is an int, so only whole-dp radii can be set here; passing -1 for either resource id
     * leaves that drawable unset.
     */
    public static void setOption(int corner, int placeHolderColorResId, int errorColorResId) {
        sCorner = corner;
        sPlaceHolderColorResId = placeHolderColorResId;
        sErrorColorResId = errorColorResId;
    }
}
