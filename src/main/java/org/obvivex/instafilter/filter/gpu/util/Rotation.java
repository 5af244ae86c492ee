package org.obvivex.instafilter.filter.gpu.util;

/** Quarter-turn rotation of a texture. */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270;

    public int asInt() {
        return ordinal() * 90;
    }
}
