/*
 * Adapts the base AI effect list to this app. Opened with an ai_type equal to
 * ViewHomeAi.AUTO_TYPE, it clicks the auto tab. It gives the base class the "ai_reward" reward-ad
 * manager. Picking an effect logs the choice and opens AIShapePhotoSelectorActivity with the
 * material and two boolean flags.
 */
package com.miribex.styleshape.activity.aisuit;

import android.content.Intent;
import android.os.Bundle;

import com.miribex.styleshape.R;
import com.miribex.styleshape.activity.homeview.ViewHomeAi;
import com.garnobex.ai.activity.AIEffectListActivity;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import analytics.EventTracker;

import rewardad.RewardAdManager;

import config.ConfigStore;
import java.util.Collections;

public class AIShapeEfffectListActivity extends AIEffectListActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra("ai_type");
        // The null check covers starts without the ai_type extra; performClick relies on
        // super.onCreate having inflated a layout that contains tv_auto.
        if ((type != null) && (type.compareTo(ViewHomeAi.AUTO_TYPE) == 0)) {
            findViewById(R.id.tv_auto).performClick();
        }

    }

    @Override
    protected RewardAdManager getRewardAdManager() {
        return RewardAdManager.getInstance("ai_reward");
    }

    @Override
    public void openGallery(AIEffectBeanMaterial beanMaterial) {
        super.openGallery(beanMaterial);
        // Logs an event named after the material's group, with the material name as the single
        // parameter key.
        EventTracker.logEvent("ai_effect_click_" + beanMaterial.getGroup_name(), Collections.singletonMap(beanMaterial.getName(), "click"));
        Intent intent = new Intent(this, AIShapePhotoSelectorActivity.class);
        intent.putExtra("ai_material", beanMaterial);
        // The tips flag is true only when isAIBoxFirstOpenGallery reports a first open and the
        // material needs at least one face; in that case the material name is recorded under
        // "AIBoxGalleryTips" in ConfigStore.
        boolean AIBoxFirstOpenGallery = isAIBoxFirstOpenGallery(beanMaterial);
        if (AIBoxFirstOpenGallery&&beanMaterial.getAi_face_num()>0) {
            ConfigStore.put(this, "AIBoxGalleryTips", beanMaterial.getName(), "true");
            intent.putExtra("AIBoxFirstOpenGallery", true);
        } else {
            intent.putExtra("AIBoxFirstOpenGallery", false);
        }
        // Always sent as false from this screen.
        intent.putExtra("reselect", false);
        startActivity(intent);
    }


}
