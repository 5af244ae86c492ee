/*
 * Holds one media item's fields with plain accessors and writes them to and reads them from a
 * Parcel in one fixed order, so an item can be passed between components.
 */
package org.obvivex.sysutillib.media;

import android.os.Parcel;

/** One picture of the device's media store, as the photo pickers list it. */
public class MediaItemRes {

    protected String imgId;
    protected String data;
    protected String buketId;
    protected String buketDisplayName;
    protected long dateAdded;
    protected int orientation;
    protected int imgSize;
    /**
     * Defaults to false; only setCamera or the parcel constructor change it.
     */
    protected boolean isCamera = false;

    public MediaItemRes() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field in one method without the other shifts every later value.
     */
    protected MediaItemRes(Parcel in) {
        imgId = in.readString();
        data = in.readString();
        buketId = in.readString();
        buketDisplayName = in.readString();
        dateAdded = in.readLong();
        orientation = in.readInt();
        imgSize = in.readInt();
        // Any non-zero byte reads as true; writeToParcel only writes 1 or 0.
        isCamera = in.readByte() != 0;
    }

    /**
     * The flags argument is not used; all eight fields are written every time, null strings
     * included.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgId);
        dest.writeString(data);
        dest.writeString(buketId);
        dest.writeString(buketDisplayName);
        dest.writeLong(dateAdded);
        dest.writeInt(orientation);
        dest.writeInt(imgSize);
        dest.writeByte((byte) (isCamera ? 1 : 0));
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getBuketId() {
        return buketId;
    }

    public void setBuketId(String buketId) {
        this.buketId = buketId;
    }

    public String getBuketDisplayName() {
        return buketDisplayName;
    }

    public void setBuketDisplayName(String buketDisplayName) {
        this.buketDisplayName = buketDisplayName;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getImgSize() {
        return imgSize;
    }

    public void setImgSize(int imgSize) {
        this.imgSize = imgSize;
    }

    public boolean isCamera() {
        return isCamera;
    }

    public void setCamera(boolean camera) {
        isCamera = camera;
    }
}
