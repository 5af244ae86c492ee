/*
 * A single-photo picker for one AI effect. It reads the chosen material and the first-open and
 * reselect flags from the launching intent, and finishes at once if no material was passed. A
 * gallery image or a camera photo goes to openMainActivity, which starts the processing screen
 * with the Uri and the material. Camera access goes through CameraPermissions, which calls back
 * openCamera once the permission is held. When the first-open flag is set, a full-size tips
 * overlay is added over the content; its buttons or the next key press hide it.
 */
package com.miribex.styleshape.activity.aisuit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.miribex.styleinstashape.R;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import analytics.EventTracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.obvivex.photoselector.SinglePhotoSelectorActivity;

public class AIShapePhotoSelectorActivity extends SinglePhotoSelectorActivity {
    /**
     * Holds the material to process. It is set from the intent in onCreate, and the activity
     * finishes when the intent carries none.
     */
    AIEffectBeanMaterial selectedMaterial;

    private View tipsView;
    /**
     * Both flags stay false when their extras are absent.
     */
    private boolean firstOpenGallery = false;
    private boolean reselect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            selectedMaterial = (AIEffectBeanMaterial) getIntent().getSerializableExtra("ai_material");

            // Returning here skips the flag reading, the logging and the tips overlay for a screen
            // that is already closing.
            if (selectedMaterial == null) {
                finish();
                return;
            }

            if (getIntent().hasExtra("AIBoxFirstOpenGallery")) {
                firstOpenGallery = getIntent().getBooleanExtra("AIBoxFirstOpenGallery", false);
            }

            if (getIntent().hasExtra("reselect")) {
                reselect = getIntent().getBooleanExtra("reselect", false);
            }
        }

        // The show event is logged only when the processing screen reopens the picker for another
        // photo. The Firebase show event below is logged on every open.
        if (reselect) {
            EventTracker.sendFlurryEvent("ai_effect_gallery_" + selectedMaterial.getGroup_name(),
                    selectedMaterial.getName(), "ai_gallerypage_show");
        }
        FirebaseAnalytics.getInstance(this).logEvent("aieffect_gallery_show", null);

        showTipsDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the tips overlay is visible, any key, including back, only hides it and is
        // consumed.
        if (tipsView != null && tipsView.getVisibility() == View.VISIBLE) {
            tipsView.setVisibility(View.GONE);
            return true;
        }

        // The back event is tracked only for reselect opens; after that the base class handles the
        // key.
        if (reselect) {
            EventTracker.sendFlurryEvent("ai_effect_gallery_" + selectedMaterial.getGroup_name(),
                    selectedMaterial.getName(), "ai_gallerypage_back");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCameraTakePictureException(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCameraClick() {
        // Overrides the base camera click to check the permission first. openCamera later runs the
        // base behaviour.
        CameraPermissions.requestCameraAccess(this);
    }

    @Override
    public void onSelectPictureException(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPictureSelected(Uri uri) {
        openMainActivity(uri);
    }

    @Override
    public void onCameraPictureTaken(Uri uri) {
        // Ensure the URI points to a file
        String path = uri.getPath();
        Uri filePathUri = path.startsWith("file://") ? uri : Uri.parse("file://" + path);
        openMainActivity(filePathUri);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper opens the camera only when request code 0 comes back granted.
        CameraPermissions.handlePermissionResult(this,requestCode, grantResults);
    }

    /**
     * Called by CameraPermissions once access is held. It goes straight to the base onCameraClick
     * and bypasses this class's permission check.
     */
    public void openCamera() {
        super.onCameraClick();
    }

    void openMainActivity(Uri uri){
        if (uri == null) return;
        // The extra photo-click event is logged only for materials whose ai_type is "sr". A null
        // Uri opens nothing.
        if (selectedMaterial != null && "sr".equals(selectedMaterial.getAi_type())){
            FirebaseAnalytics.getInstance(this).logEvent("aieffect_gallery_photoclick", null);
        }

        Intent intent = new Intent(this, AIShapeMainActivity.class);
        // The Uri goes as a Parcelable extra and the material as a Serializable one. This activity
        // is not finished, so back returns to the picker.
        intent.putExtra("uri", uri);
        intent.putExtra("ai_material", selectedMaterial);
        startActivity(intent);
    }

    private void showTipsDialog() {
        // Shown only when the effect list marked this as the first gallery open for a face
        // material.
        if (!firstOpenGallery) return;
        EventTracker.sendFlurryEvent("ai_popup", "gallery_chooseimage_instroduce",
                "show");

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tipsView = inflater.inflate(R.layout.dialog_photoselector_tips, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // The overlay is added to the first child of the window's content frame. It therefore sits
        // over the inherited layout and fills it through MATCH_PARENT.
        FrameLayout frameLayout = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        ViewGroup rootView = (ViewGroup) frameLayout.getChildAt(0);
        rootView.addView(tipsView, params);
        // Both button ids are looked up on the activity after the overlay is attached, so they
        // must exist in the tips layout. Each button logs its choice and hides the overlay rather
        // than removing it, which is why onKeyDown checks its visibility.
        findViewById(R.id.phtoseletor_gotit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.sendFlurryEvent("ai_popup", "gallery_chooseimage_instroduce",
                        "got");
                tipsView.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.phtoseletor_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.sendFlurryEvent("ai_popup", "gallery_chooseimage_instroduce",
                        "close");
                tipsView.setVisibility(View.GONE);
            }
        });

    }
}
