/*
 * Keeps one process-wide, ordered list of CollageImage objects, reached through getInstance, and
 * applies focus, exchange, reset and matrix-restore actions across it. List order decides hit
 * testing: getCollage searches from the end, so the last added image containing the point is
 * returned. Removing images recycles their bitmaps, so removed images must not be drawn again.
 */
package org.obvivex.collagelayout;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理 CollageImage
 */
public class CollageManager {

    private final List<CollageImage> mCollageList = new ArrayList<>();
    /**
     * volatile together with the second null check inside the lock lets getInstance create only
     * one instance even when threads race on first use.
     */
    private volatile static CollageManager _instance;

    public static CollageManager getInstance() {
        if (_instance == null) {
            synchronized (CollageManager.class) {
                if (_instance == null) {
                    _instance = new CollageManager();
                }
            }
        }
        return _instance;
    }

    // 增加 CollageImage
    public void addCollageImage(CollageImage collageImage) {
        mCollageList.add(collageImage);
    }

    // 添加用户图片
    public void addUserImages(@NonNull Context context, @NonNull List<Bitmap> bitmaps) {
        // Null bitmaps are skipped, so the list can grow by fewer entries than the input holds.
        bitmaps.forEach(bitmap -> {
            if (bitmap != null) {
                addCollageImage(new CollageImage(context, bitmap));
            }
        });
    }

    // 所有 CollageImage 不可换位
    public void clearAllExchanged() {
        mCollageList.forEach(collageImage -> collageImage.setExchangeable(false));
    }

    // 所有 CollageImage 不取得焦点
    public void clearAllFocus() {
        mCollageList.forEach(collageImage -> collageImage.setFocus(false));
    }

    // 取得包含该点的最上层 CollageImage
    public CollageImage getCollage(float x, float y) {
        // Searches from the end so the last added image wins where shapes overlap.
        for (int i = mCollageList.size() - 1; i >= 0; i--) {
            CollageImage collageImage = mCollageList.get(i);
            if (collageImage.contains(x, y)) {
                return collageImage;
            }
        }
        return null;
    }

    public int getCollageCount() {
        return mCollageList.size();
    }

    public List<CollageImage> getCollageList() {
        // Returns the live list rather than a copy, so changes through it affect the manager.
        return mCollageList;
    }

    public int indexOf(CollageImage collageImage) {
        // Matches with equals and gives -1 when the image is absent.
        return mCollageList.indexOf(collageImage);
    }

    // 移除所有的 CollageImage 并释放图片
    public void removeAllCollageImage() {
        // Every held bitmap is recycled before the list is emptied.
        for (int i = 0; i < mCollageList.size(); i++) {
            Bitmap bitmap = mCollageList.get(i).getUserImage();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        mCollageList.clear();
    }

    // 移除 CollageImage
    public void removeCollageImage(CollageImage collageImage) {
        // The bitmap is recycled even if the image is not in the list.
        Bitmap bitmap = collageImage.getUserImage();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        mCollageList.remove(collageImage);
    }

    // 移除 CollageImage 的焦点
    public void removeFocusCollageImage(CollageImage collageImage) {
        if (collageImage != null) {
            collageImage.setFocus(false);
        }
    }

    // 重置所有 CollageImage 的状态
    public void resetCollageState() {
        mCollageList.forEach(collageImage -> collageImage.resetState());
    }

    // 将所有 CollageImage 的 Matrix 还原为上次保存的 Matrix
    public void restoreMatrix() {
        mCollageList.forEach(collageImage -> collageImage.restoreMatrix());
    }

    // 设置焦点 CollageImage
    public void setFocusCollageImage(CollageImage collageImage) {
        mCollageList.forEach(image -> {
            // Compared by reference; passing null or an image not in the list clears focus on
            // every image.
            if (image == collageImage) {
                image.setFocus(true);
            } else {
                image.setFocus(false);
            }
        });
    }
}
