package com.garnobex.ai.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bramerel.suit.square.widget.tools.EnhanceMaterialFactory;
import com.garnobex.ai.R;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.fragments.AIEffectListFragment;
import com.garnobex.ai.fragments.ItemClickCallBack;

import config.ConfigStore;
import rewardad.RewardAdManager;

/**
 * The AI effect list screen: AIEffectListFragment's grid, a back button and the enhance entry.
 * A picked effect goes to openGallery, which the app's subclass completes with its photo picker.
 */
public abstract class AIEffectListActivity extends AppCompatActivity implements ItemClickCallBack {

    protected abstract RewardAdManager getRewardAdManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_effect_list);
        findViewById(R.id.ai_list_back).setOnClickListener(v -> finish());
        findViewById(R.id.enhanse_btn).setOnClickListener(v -> openGallery(EnhanceMaterialFactory.createEnhanceMaterial()));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.ai_list_container, new AIEffectListFragment())
                    .commitNow();
        }
    }

    @Override
    public void onItemClick(AIEffectBeanMaterial material) {
        openGallery(material);
    }

    /**
     * Loads the reward video that the processing screen may show for this effect.
     */
    public void openGallery(AIEffectBeanMaterial material) {
        RewardAdManager manager = getRewardAdManager();
        if (manager != null) {
            manager.loadAd(this, null);
        }
    }

    /**
     * True until the gallery tips were shown for this effect (stored under "AIBoxGalleryTips").
     */
    protected boolean isAIBoxFirstOpenGallery(AIEffectBeanMaterial material) {
        return !"true".equals(ConfigStore.getString(this, "AIBoxGalleryTips", material.getName()));
    }
}
