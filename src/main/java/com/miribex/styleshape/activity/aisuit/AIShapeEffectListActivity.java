/*
 * Shows the AI effect list using the base list activity, and supplies the reward ad manager that
 * the base activity asks for. When the screen is opened with the HD type in the ai_type extra, it
 * presses the enhance button straight away. Choosing an effect logs a click event and opens the
 * photo selector with that material. Face effects are marked as a first gallery open so the
 * selector can show its tips overlay.
 */
package com.miribex.styleshape.activity.aisuit;

import android.content.Intent;
import android.os.Bundle;

import rewardad.RewardAdManager;

import com.miribex.styleinstashape.R;
import com.miribex.styleshape.activity.homeview.ViewHomeAi;
import com.garnobex.ai.activity.AIEffectListActivity;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import analytics.EventTracker;

import config.ConfigStore;
import java.util.Collections;

public class AIShapeEffectListActivity extends AIEffectListActivity {

    @Override
    protected RewardAdManager getRewardAdManager() {
        return RewardAdManager.getInstance("ai_reward");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String type = getIntent().getStringExtra("ai_type");
        // compareTo returning 0 means an exact match with HD_TYPE. A null or different type leaves
        // the list as it is. The click runs after super.onCreate, so the button is looked up once
        // the inherited setup has run.
        if (type != null && type.compareTo(ViewHomeAi.HD_TYPE) == 0) {
            findViewById(R.id.enhanse_btn).performClick();
        }
    }

    @Override
    public void openGallery(AIEffectBeanMaterial mii) {
        super.openGallery(mii);
        EventTracker.logEvent("ai_effect_click_" + mii.getGroup_name(), Collections.singletonMap(mii.getName(), "click"));
        Intent intent = new Intent(this, AIShapePhotoSelectorActivity.class);
        intent.putExtra("ai_material", mii);

        // Only materials that need at least one face get the first-open flag. Storing "true" under
        // the material's name in the AIBoxGalleryTips config records that this material's tips
        // were shown.
        if (isAIBoxFirstOpenGallery(mii) && mii.getAi_face_num() > 0) {
            ConfigStore.putString(this,
                    "AIBoxGalleryTips",
                    mii.getName(), "true");
            intent.putExtra("AIBoxFirstOpenGallery", true);
        } else {
            intent.putExtra("AIBoxFirstOpenGallery", false);
        }

        // reselect false marks a fresh pick from the list, so the selector skips its reselect-only
        // gallery show and back events.
        intent.putExtra("reselect", false);

        startActivity(intent);
    }
}
