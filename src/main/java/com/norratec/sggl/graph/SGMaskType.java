/*
 * Maps mask shape names to integer codes: fromString turns a case-insensitive name into a
 * constant, and each constant carries its numeric code in the type field.
 */
package com.norratec.sggl.graph;

public enum SGMaskType {

    /**
     * Rect = 2
     */
    RECT(2),

    /**
     * Circle = 3
     */
    CIRCLE(3),

    /**
     * Diamond = 4
     */
    DIAMOND(4),

    /**
     * Hexagon = 5
     */
    HEXAGON(5),

    /**
     * Heart = 6
     */
    HEART(6);

    public final int type;

    SGMaskType(int type) {
        this.type = type;
    }

    public static SGMaskType fromString(final String type) {
        // Lowercasing lets "Circle" and "CIRCLE" both match; a null argument throws
        // NullPointerException here.
        switch(type.toLowerCase()){
            case "rect":
                return RECT;
            case "circle":
                return CIRCLE;
            case "diamond":
                return DIAMOND;
            case "hexagon":
                return HEXAGON;
            case "heart":
                return HEART;
            // Any unrecognized name falls back to RECT (code 2) rather than failing.
            default:
                return RECT;
        }
    }

    @Override
    public String toString() {
        return name();
    }
}
