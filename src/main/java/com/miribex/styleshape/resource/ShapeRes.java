/*
 * Image resource that also records whether its shape is drawn transparent or opaque.
 */
package com.miribex.styleshape.resource;

import org.obvivex.sysresource.resource.WBImageRes;

public class ShapeRes extends WBImageRes {

    private ShapeMode mode;

    public ShapeMode getMode() {
        return mode;
    }

    public void setMode(ShapeMode mode) {
        this.mode = mode;
    }


    public enum ShapeMode {

        TRANSPARENT, OPAQUE
    }

}
