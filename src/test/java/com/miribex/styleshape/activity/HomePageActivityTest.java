/*
 * Starts the program's launcher activity and checks the home screen's tools, its two tabs and
 * where each button leads. launch() first resolves the package's launcher intent to show that
 * HomePageActivity is the entry point, then builds it. next() idles the main looper and reads the
 * next start recorded on the application. Where the permission is not granted, that start is the
 * permission request, and the test then answers the fragment by hand with the request code it
 * expects. One test rebuilds the activity mid-request to check that the chosen AI item survives.
 */
package com.miribex.styleshape.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.miribex.styleinstashape.R;
import com.miribex.styleshape.activity.aisuit.AIShapeEffectListActivity;
import com.miribex.styleshape.activity.homeview.ViewHomeAi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The program's start: the launcher activity, its two tabs and the home tools. */
@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {
    private HomePageActivity home;
    private Application app;

    @Before
    public void launch() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        // The launcher intent is resolved through the package manager, so the manifest must point
        // it at HomePageActivity.
        assertEquals(HomePageActivity.class.getName(), info.activityInfo.name);
        home = Robolectric.buildActivity(HomePageActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View find(int id) {
        return home.findViewById(id);
    }

    private Intent next() {
        // Idles first so starts posted by click handlers are recorded before the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void showsTheToolsAndTheTwoTabs() {
        for (int id : new int[] {R.id.btn_edit, R.id.btn_shape, R.id.btn_collage, R.id.btn_frame, R.id.home_seting, R.id.home_ai}) {
            assertEquals(View.VISIBLE, find(id).getVisibility());
        }
        XTabLayout tabs = (XTabLayout) find(R.id.main_tab);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Home", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tab_text)).getText().toString());
        assertEquals("Template", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tab_text)).getText().toString());
    }

    @Test
    public void squareButtonOpensThePickerInSquareModeOnceAllowed() {
        // Granting beforehand skips the permission request, so the click leads straight to the
        // picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        find(R.id.btn_edit).performClick();
        Intent started = next();
        assertEquals(PhotoSelectorActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(3841, PhotoSelectorActivity.pickMode);
        // The badge on the square button is hidden once it has been used.
        assertEquals(View.GONE, find(R.id.icon_edit_new).getVisibility());
    }

    @Test
    public void shapeButtonAsksFirstAndOpensThePickerWhenGranted() {
        find(R.id.btn_shape).performClick();
        // Without the permission, the first start recorded is the system's permission request and
        // no editor.
        assertEquals("the permission is asked before any editor opens",
                PackageManager.ACTION_REQUEST_PERMISSIONS, next().getAction());
        // The first fragment is the home tab. Robolectric delivers no answer to the request, so
        // request code 11 is answered by hand with a grant.
        Fragment homeTab = home.getSupportFragmentManager().getFragments().get(0);
        homeTab.onRequestPermissionsResult(11, new String[] {Manifest.permission.READ_MEDIA_IMAGES},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(PhotoSelectorActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(3842, PhotoSelectorActivity.pickMode);
    }

    @Test
    public void aiRowOpensTheEffectListOfItsType() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ViewHomeAi row = (ViewHomeAi) find(R.id.home_ai);
        androidx.recyclerview.widget.RecyclerView list = row.findViewById(R.id.cartoon_content_list);
        // Robolectric lays out nothing here, so the list is measured and laid out by hand to
        // create its item views before item 1 is clicked.
        list.measure(0, 0);
        list.layout(0, 0, 2000, 600);
        list.getChildAt(1).findViewById(R.id.img).performClick();
        Intent started = next();
        assertEquals(AIShapeEffectListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(ViewHomeAi.HD_TYPE, started.getStringExtra("ai_type"));
    }

    /** The AI item tapped is the one opened even when the screen is rebuilt while the permission is asked. */
    @Test
    public void aiRowKeepsItsTypeAcrossARebuildDuringTheAsk() {
        // A controller of its own is built here instead of using the launched activity, so that
        // recreate() is available.
        ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class).setup();
        home = controller.get();
        androidx.recyclerview.widget.RecyclerView list = find(R.id.home_ai).findViewById(R.id.cartoon_content_list);
        list.measure(0, 0);
        list.layout(0, 0, 2000, 600);
        list.getChildAt(1).findViewById(R.id.img).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next().getAction());
        // Recreating replaces the activity and its fragments. The grant, with request code 3, is
        // then given to each new HomeFragment, and the item chosen before the rebuild must still
        // decide the type.
        home = controller.recreate().get();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                f.onRequestPermissionsResult(3, new String[] {Manifest.permission.READ_MEDIA_IMAGES},
                        new int[] {PackageManager.PERMISSION_GRANTED});
            }
        }
        assertEquals(ViewHomeAi.HD_TYPE, next().getStringExtra("ai_type"));
    }

    @Test
    public void gearOpensSettings() {
        find(R.id.home_seting).performClick();
        // Only the end of the class name is checked, so the settings screen's package is left
        // open.
        assertTrue(next().getComponent().getClassName().endsWith(".SetingActivity"));
    }
}
