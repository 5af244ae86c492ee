/*
 * Blend modes for graph nodes, each with a fixed integer code, plus a case-insensitive parse from
 * text names.
 */
package com.norratec.sggl.core;

public enum SGBlendMode {NONE(1), ALPHA(2), SRC(3), MASK(4);
    public final int dayValue;

    private SGBlendMode(int value) {
        dayValue = value;
    }

    /**
     * Lowercases the text before matching, so "Alpha" gives ALPHA. "add" is treated as MASK, and
     * any unknown name falls back to NONE. A null text throws NullPointerException.
     */
    public static SGBlendMode fromString(String text) {
        switch (text.toLowerCase()) {
            case "none":
                return NONE;
            case "alpha":
                return ALPHA;
            case "src":
                return SRC;
            case "add":
            case "mask":
                return MASK;
        }

        return NONE;
    }

    public String toString() {
        return name();
    }


}
