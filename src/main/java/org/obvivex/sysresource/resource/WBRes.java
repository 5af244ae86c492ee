package org.obvivex.sysresource.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.InputStream;

/**
 * Base of every listed resource (shapes, backgrounds, stickers, frames, filters): a name, an icon
 * and where the icon lives.
 */
public class WBRes {

    /** Where a resource's file is read from. */
    public enum LocationType {
        NORMAL, RES, ASSERT, CACHE, ONLINE, FILTERED
    }

    protected Context context;
    private String name;
    private String iconFileName;
    private LocationType iconType;
    private int iconID;
    private boolean isShowText = false;
    private String showText;
    // Nothing sets these for the filter and background tiles, so their labels show white on a half-dark strip.
    private int textColor = 0xFFFFFFFF;
    private int textBgColor = 0x80000000;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Resources getResources() {
        return context == null ? null : context.getResources();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    public LocationType getIconType() {
        return iconType;
    }

    public void setIconType(LocationType iconType) {
        this.iconType = iconType;
    }

    public int getIconID() {
        return iconID;
    }

    public void setIconID(int iconID) {
        this.iconID = iconID;
    }

    public boolean getIsShowText() {
        return isShowText;
    }

    public void setIsShowText(boolean isShowText) {
        this.isShowText = isShowText;
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextBgColor() {
        return textBgColor;
    }

    public void setTextBgColor(int textBgColor) {
        this.textBgColor = textBgColor;
    }

    /** The icon: a drawable id (RES), an asset (ASSERT) or a file (CACHE, ONLINE: see onlineFile). */
    public Bitmap getIconBitmap() {
        return loadBitmap(iconType, iconID, iconFileName);
    }

    protected Bitmap loadBitmap(LocationType type, int resId, String fileName) {
        if (type == LocationType.RES) {
            return resId != 0 && getResources() != null ? BitmapFactory.decodeResource(getResources(), resId) : null;
        }
        if (fileName == null) {
            return null;
        }
        if (type == LocationType.ASSERT) {
            return decodeAsset(getResources(), fileName);
        }
        if (type == LocationType.CACHE || type == LocationType.ONLINE) {
            return BitmapFactory.decodeFile(type == LocationType.ONLINE ? onlineFile(fileName).getPath() : fileName);
        }
        return null;
    }

    /** Where an ONLINE file is stored: its own path, or a relative name under the app's files. */
    public File onlineFile(String fileName) {
        File file = new File(fileName);
        return file.isAbsolute() || context == null ? file : new File(context.getFilesDir(), fileName);
    }

    /** Hands the icon to the callback. */
    public void getAsyncIconBitmap(AsyncIconCallback callback) {
        if (callback != null) {
            callback.postIcon(getIconBitmap());
        }
    }

    protected static Bitmap decodeAsset(Resources res, String fileName) {
        if (res == null || fileName == null) {
            return null;
        }
        try (InputStream is = res.getAssets().open(fileName)) {
            return BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            return null;
        }
    }
}
