/*
 * Stacks a GestureCropImageView and an OverlayView, both filling this layout, and links them both
 * ways. A crop ratio from the image resizes the frame, and the frame's new rectangle goes back to
 * the image. So a ratio change comes back to the image as a rectangle through the overlay's
 * notifyChanged.
 */
package com.bramerel.suit.square.widget.crop.view;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The crop picture with its frame on top; the two keep each other informed.
 */
public class UCropView extends FrameLayout {
    private final GestureCropImageView cropImageView;
    private final OverlayView overlayView;

    public UCropView(Context context) {
        this(context, null);
    }

    public UCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cropImageView = new GestureCropImageView(context);
        overlayView = new OverlayView(context);
        addView(cropImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added second, the overlay draws above the picture and gets touches first.
        addView(overlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cropImageView.setCropBoundsChangeListener(new GestureCropImageView.CropBoundsChangeListener() {
            @Override
            public void onCropAspectRatioChanged(float ratio) {
                overlayView.setTargetAspectRatio(ratio);
            }
        });
        overlayView.setOverlayViewChangeListener(new OverlayView.OverlayViewChangeListener() {
            @Override
            public void onCropRectUpdated(RectF cropRect) {
                cropImageView.setCropRect(cropRect);
            }
        });
    }

    public GestureCropImageView getCropImageView() {
        return cropImageView;
    }

    public OverlayView getOverlayView() {
        return overlayView;
    }
}
