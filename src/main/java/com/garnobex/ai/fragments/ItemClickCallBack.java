package com.garnobex.ai.fragments;

import com.garnobex.ai.beans.AIEffectBeanMaterial;

/**
 * Implemented by the activity that hosts AIEffectListFragment: a tapped effect.
 */
public interface ItemClickCallBack {
    void onItemClick(AIEffectBeanMaterial material);
}
