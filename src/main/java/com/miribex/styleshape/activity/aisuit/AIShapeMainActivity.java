/*
 * Hosts the AI processing screen on top of the base activity. It supplies the native and reward ad
 * managers and the screens the base activity jumps to. Picking another photo reopens the selector
 * with reselect set and closes this screen, while going back to the list starts the effect list.
 * On resume it preloads the share-page native ad. Sharing saves the result as a JPEG in the
 * pictures folder and stores the returned Uri. Only after a successful save does it open the share
 * screen and finish.
 */
package com.miribex.styleshape.activity.aisuit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import app.ad.NativeAdManager;
import app.config.AdPlacements;
import app.save.ImageSaver;
import app.save.SaveCallback;

import rewardad.RewardAdManager;

import com.miribex.styleinstashape.R;
import com.miribex.styleshape.activity.ShareActivity;
import com.garnobex.ai.activity.MainProcessBeforeAdActivity;
import com.garnobex.ai.beans.AIEffectBeanMaterial;

import org.obvivex.sysutillib.bitmap.output.save.SaveDIR;

public class AIShapeMainActivity extends MainProcessBeforeAdActivity {

    /**
     * Set by the save callback and read by openShareScreen. It stays null until a save succeeds.
     */
    private Uri savedUri;

    @Override
    protected NativeAdManager getNativeManger() {

        return NativeAdManager.getInstance(getApplicationContext(), "ai_native");
    }

    @Override
    protected RewardAdManager getReWardAdManager() {
        return RewardAdManager.getInstance("ai_reward");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void jumpAIListActivity() {
        startActivity(new Intent(AIShapeMainActivity.this, AIShapeEffectListActivity.class));
    }

    @Override
    protected void jumpPhotoSelectorActivity(AIEffectBeanMaterial mii) {
        Intent intent = new Intent(AIShapeMainActivity.this, AIShapePhotoSelectorActivity.class);
        // CLEAR_TOP reuses a selector already in the task and closes the activities above it.
        // finish() then drops this screen, so the user ends up on a single selector.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("ai_material", mii);
        intent.putExtra("AIBoxFirstOpenGallery", false);
        intent.putExtra("reselect", true);

        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Any exception from getting or preloading the share ad is only printed, so it cannot
            // stop the screen from resuming. A null manager is skipped.
            NativeAdManager nativeAdManager = NativeAdManager.getInstance(getApplicationContext(), AdPlacements.getShareNativePlacement());
            if (nativeAdManager != null) {
                nativeAdManager.preload(this, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void topToShare(Bitmap bitmap) {
        super.topToShare(bitmap);
        // The result arrives through SaveCallback. On error the exception is only printed and the
        // share screen is not opened.
        ImageSaver.saveBitmap(getApplicationContext(),
                bitmap, SaveDIR.PICTURES, getString(R.string.app_name), Bitmap.CompressFormat.JPEG, new SaveCallback() {
                    @Override
                    public void onSuccess(Uri uri) {
                        savedUri = uri;
                        savedUri = uri;
                        Toast.makeText(AIShapeMainActivity.this, "picture save successfully", Toast.LENGTH_SHORT).show();
                        openShareScreen();
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    void openShareScreen() {
        // Without a saved Uri nothing happens. Otherwise the Uri is passed as a string, along with
        // from set to "ai" and the material being processed (proceedingMaterial from the base
        // class), and this screen then finishes.
        if (savedUri == null) return;
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("uri", savedUri.toString());
        intent.putExtra("from", "ai");
        intent.putExtra("ai_material", proceedingMaterial);
        startActivity(intent);
        finish();
    }
}
