/*
 * Process-wide registry that maps each collage image to its list of touch handles. setTouchIcon
 * must be called first, because addTouchPoint passes the stored horizontal or vertical bitmap to
 * each handle, and a handle builds its geometry from that bitmap. getTouchPoint turns a screen
 * point into the image's own coordinates by subtracting its margins, then returns the first handle
 * whose corners contain it.
 */
package org.obvivex.collagelayout;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.List;

public class TouchPointManager {
    private volatile static TouchPointManager _instance;
    private final HashMap<CollageImage, List<TouchImage>> mTouchPointMap = new HashMap<>();

    private Bitmap mHIcon;
    private Bitmap mVIcon;

    /**
     * Double-checked locking; the volatile field lets other threads see the fully built instance.
     */
    public static TouchPointManager getInstance() {
        if (_instance == null) {
            synchronized(TouchPointManager.class) {
                if(_instance == null) {
                    _instance = new TouchPointManager();
                }
            }
        }
        return _instance;
    }

    public void addTouchPoint(@NonNull CollageImage collageImage, @NonNull List<TouchImage> list) {
        list.forEach(touchImage -> {
            if (touchImage.orientation() == TouchImage.Orientation.Horizontal) {
                touchImage.setTouchIcon(mHIcon);
            } else {
                touchImage.setTouchIcon(mVIcon);
            }
            touchImage.updatePoints();
        });

        // Both branches leave the new list as the only one stored for that image, replacing any
        // earlier list.
        if (mTouchPointMap.containsKey(collageImage)) {
            mTouchPointMap.replace(collageImage, list);
        } else {
            mTouchPointMap.put(collageImage, list);
        }
    }

    public void clearAllTouchPoint() {
        mTouchPointMap.clear();
    }

    public List<TouchImage> getAllTouchPoint(@NonNull CollageImage collageImage) {
        return mTouchPointMap.get(collageImage);
    }

    public TouchImage getTouchPoint(@NonNull CollageImage collageImage, float pointX, float pointY) {
        List<TouchImage> list = getAllTouchPoint(collageImage);
        if (list == null) {
            return null;
        }

        // List order decides which handle is returned when two of them overlap.
        for (TouchImage touchImage : list) {
            if (touchImage.contain(pointX - collageImage.leftMargin(), pointY - collageImage.topMargin())) {
                return touchImage;
            }
        }

        return null;
    }

    public void setTouchIcon(@NonNull Bitmap hBitmap, @NonNull Bitmap vBitmap) {
        mHIcon = hBitmap;
        mVIcon = vBitmap;
    }

    public void updateTouchPoint(@NonNull CollageImage collageImage) {
        Iterable<TouchImage> iterable = getAllTouchPoint(collageImage);
        if (iterable == null) {
            return;
        }

        // Recomputes the corners after anchors or degrees have changed; an image with no
        // registered list is ignored.
        iterable.forEach(TouchImage::updatePoints);
    }
}
