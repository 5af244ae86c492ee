package org.cyvirix.lib.filter.gpu.scene;

import org.cyvirix.lib.filter.gpu.adjust.GPUImageLevelsFilter;

/**
 * Levels on all channels for a scene preset.
 */
public class GPUImageSceneLevelControlFilter extends GPUImageLevelsFilter {
    public GPUImageSceneLevelControlFilter() {
        super();
    }

    /** input black, gamma, input white, output black, output white (0..1, gamma around 1) */
    public void setSceneParameter(float inBlack, float gamma, float inWhite, float outBlack, float outWhite) {
        setMin(inBlack, gamma, inWhite, outBlack, outWhite);
    }

}
