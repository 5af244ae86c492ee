/*
 * Tints a vignette with one colour: the base shader runs v from 0 at the centre to 1 at the edge,
 * and the body uses v as the weight of vignetteColor.
 */
package org.cyvirix.lib.filter.gpu.vignette;

import android.graphics.PointF;

/**
 * Blends towards one colour (r, g, b in 0..1) from vignetteStart to vignetteEnd.
 */
public class GPUImageVignetteColorFilter extends GPUImageVignetteFilter {
    private float[] color;

    public GPUImageVignetteColorFilter(float[] color, PointF center, float start, float end) {
        super(center, 0.0f, 1.0f, start, end, "lowp vec3 r = mix(c.rgb, vignetteColor, v);");
        this.color = color;
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Sent after the base uniforms so the stored three-float colour goes out as a vec3
        // whenever the program is set up.
        setVignetteColor(color);
    }

    public void setVignetteColor(float[] color) {
        this.color = color;
        setFloats("vignetteColor", color);
    }
}
