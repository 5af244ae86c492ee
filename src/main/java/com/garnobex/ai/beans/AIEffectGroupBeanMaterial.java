package com.garnobex.ai.beans;

import java.util.List;

/**
 * One group of the getGroupAI answer: its name and its effects.
 */
public class AIEffectGroupBeanMaterial {
    private String name;
    private List<AIEffectBeanMaterial> material;

    public List<AIEffectBeanMaterial> getMaterial() {
        return material;
    }

    public String getName() {
        return name;
    }
}
