package com.miribex.blurimage.selfgpu;

/**
 * What the blur engine renders: nothing, the whole picture, or the second part (the stroke
 * layer) only.
 */
public enum BlurRenderType {
    NONE, ALL, PART2
}
