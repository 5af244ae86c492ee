/*
 * Saturation preset that passes the fixed value 0.6 to its parent's constructor.
 */
package org.cyvirix.lib.filter.gpu.scene;

import org.cyvirix.lib.filter.gpu.adjust.GPUImageSaturationFilter;

/**
 * Low-saturation scene preset.
 */
public class GPUImageSceneLowSaturationFilter extends GPUImageSaturationFilter {
    public GPUImageSceneLowSaturationFilter() {
        super(0.6f);
    }
}
