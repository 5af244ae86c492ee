/*
 * Holds an image path, a label, mode flags and numeric settings as public fields, and moves them
 * through an Android Parcel. writeToParcel writes every field in a fixed order, with booleans
 * stored as 1 or 0. CREATOR reads the fields back in that same order into a fresh instance. Any
 * added field must be written and read at the same position on both sides.
 */
package com.miribex.doodle;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

public class DoodleParams implements Parcelable {

    public String imagePath;
    public String label;
    public boolean colorPickMode;
    public boolean cropMode;

    public long timestamp = 0;
    public float strokeWidth = 2.5F;
    public boolean mosaicMode = false;
    public float offsetX = -1;
    public float offsetY = -1;
    public float alpha = 0.25f;
    public float scale = 5.0f;
    public int color = Color.WHITE;
    public boolean zoomEnabled = true;
    public boolean supportDrag = true;
    /** Strokes can be drawn on the image. */
    public boolean enabled;
    /** The pens panel is shown under the image. */
    public boolean extraEnabled;

    /**
     * Always returns null, so any caller using it must check for null before calling through it.
     */
    public static DoodleListener getDefaultListener() {
        return null;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null, so a missing path or label comes back as null.
        dest.writeString(this.imagePath);
        dest.writeString(this.label);
        // Booleans go through as ints because the reading side rebuilds each one with "== 1".
        dest.writeInt(this.colorPickMode ? 1 : 0);
        dest.writeInt(this.cropMode ? 1 : 0);
        dest.writeLong(this.timestamp);
        dest.writeFloat(this.strokeWidth);
        dest.writeInt(this.mosaicMode ? 1 : 0);
        dest.writeFloat(this.offsetX);
        dest.writeFloat(this.offsetY);
        dest.writeFloat(this.alpha);
        dest.writeFloat(this.scale);
        dest.writeInt(this.color);
        dest.writeInt(this.zoomEnabled ? 1 : 0);
        dest.writeInt(this.supportDrag ? 1 : 0);
        dest.writeInt(this.enabled ? 1 : 0);
        dest.writeInt(this.extraEnabled ? 1 : 0);
    }

    public static final Creator<DoodleParams> CREATOR = new Creator() {
        @Override
        public DoodleParams createFromParcel(Parcel in) {
            // Field defaults are set here first, but each field is then overwritten from the
            // parcel.
            DoodleParams doodleParams = new DoodleParams();
            // Reads must follow the write order exactly; swapping two reads of the same type
            // shifts values into the wrong fields without any error.
            doodleParams.imagePath = in.readString();
            doodleParams.label = in.readString();
            doodleParams.colorPickMode = in.readInt() == 1;
            doodleParams.cropMode = in.readInt() == 1;
            doodleParams.timestamp = in.readLong();
            doodleParams.strokeWidth = in.readFloat();
            doodleParams.mosaicMode = in.readInt() == 1;
            doodleParams.offsetX = in.readFloat();
            doodleParams.offsetY = in.readFloat();
            doodleParams.alpha = in.readFloat();
            doodleParams.scale = in.readFloat();
            doodleParams.color = in.readInt();
            doodleParams.zoomEnabled = in.readInt() == 1;
            doodleParams.supportDrag = in.readInt() == 1;
            doodleParams.enabled = in.readInt() == 1;
            doodleParams.extraEnabled = in.readInt() == 1;
            return doodleParams;
        }

        @Override
        public DoodleParams[] newArray(int size) {
            // Returns an array of nulls of the requested size, which Parcel uses when reading
            // arrays of this type.
            return new DoodleParams[size];
        }
    };

    /**
     * Declares no methods.
     */
    public interface DoodleListener {
    }
}
