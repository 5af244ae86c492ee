/*
 * Checks that each picker hands the photos tapped in its grid to its own editor, and in the form
 * that editor reads: a Uri extra, a string, or lists. Before each test, two photos are added to a
 * fake media store. grid() waits until the grid's adapter has items and then lays the grid out so
 * its cells exist. tap() clicks the image inside a cell. After the tap, the next intent the
 * activity started names the editor and carries its extras. One test goes on from the frame picker
 * through the frame editor to the share screen.
 */
package com.miribex.styleshape.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;

import com.miribex.frame.activity.FrameCollageActivity;
import com.miribex.frame.activity.FrameMultiPhotoSelectorActivity;
import com.miribex.styleshape.activity.aisuit.AIShapeMainActivity;
import com.miribex.styleshape.activity.aisuit.AIShapePhotoSelectorActivity;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.collage.photoselector.FakeMediaStore;
import org.obvivex.collage.photoselector.MultiSelectActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The pickers that the home screen opens hand the picked photos to their editors. */
@RunWith(RobolectricTestRunner.class)
public class EditorPickersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void photos() throws Exception {
        FakeMediaStore.install();
        // The file names end in the number given, as the assertions show, so position 1 holds
        // Camera_200 and position 2 holds Camera_100; cell 0 is the camera tile.
        FakeMediaStore.addPhoto(context, "Camera", Color.RED, 100);
        FakeMediaStore.addPhoto(context, "Camera", Color.BLUE, 200);
    }

    static GridView grid(Activity activity) throws InterruptedException {
        // The media load completes after setup, so the grid is polled until its adapter reports at
        // least one item.
        FakeMediaStore.waitFor(() -> {
            GridView grid = activity.findViewById(org.obvivex.collage.photoselector.R.id.gridView);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
        });
        GridView grid = activity.findViewById(org.obvivex.collage.photoselector.R.id.gridView);
        // The raw numbers have no mode bits, so they read as measure specs of mode UNSPECIFIED
        // with sizes 480 and 800. The layout that follows creates the cells that getChildAt reads.
        grid.measure(480, 800);
        grid.layout(0, 0, 480, 800);
        return grid;
    }

    static void tap(GridView grid, int position) {
        // The click goes to the image inside the cell rather than the cell itself.
        grid.getChildAt(position).findViewById(org.obvivex.collage.photoselector.R.id.imgView).performClick();
    }

    /** Square: the photo tapped opens the square editor with its uri. */
    @Test
    public void squarePickerOpensTheSquareEditor() throws Exception {
        // The picker reads this static mode as it opens, so it is set before building. 3841 is the
        // value the home screen's square button sets.
        PhotoSelectorActivity.pickMode = 3841;
        Activity activity = Robolectric.buildActivity(PhotoSelectorActivity.class).setup().get();
        tap(grid(activity), 1);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), next.getComponent().getClassName());
        Uri uri = next.getParcelableExtra("SelectPicturePath");
        assertTrue(uri.getPath().endsWith("Camera_200.jpg"));
        // The square picker finishes once it hands the photo on.
        assertTrue(activity.isFinishing());
    }

    /** Shape: the photo tapped opens the shape editor with its uri as text. */
    @Test
    public void shapePickerOpensTheShapeEditor() throws Exception {
        // 3842 is the value the home screen's shape button sets; this mode passes the uri as a
        // string extra "uri".
        PhotoSelectorActivity.pickMode = 3842;
        Activity activity = Robolectric.buildActivity(PhotoSelectorActivity.class).setup().get();
        tap(grid(activity), 2);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("uri").endsWith("Camera_100.jpg"));
    }

    /** Collage: two photos picked open the collage editor with both uris and items. */
    @Test
    public void collagePickerOpensTheCollageEditor() throws Exception {
        Activity activity = Robolectric.buildActivity(CollagePhotoSelector.class).setup().get();
        GridView grid = grid(activity);
        tap(grid, 1);
        tap(grid, 2);
        // The collage picker confirms through its top-right button and passes both uris and items
        // as parcelable lists.
        activity.findViewById(org.obvivex.collage.photoselector.R.id.btnTopRight).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollageActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<Uri> uris = next.getParcelableArrayListExtra(MultiSelectActivity.SELECT_PICTURE_URIS);
        assertEquals(2, uris.size());
        assertEquals(2, next.getParcelableArrayListExtra(MultiSelectActivity.SELECT_PICTURE_ITEMS).size());
    }

    /** Frame: two photos picked open the frame editor with their uris as text. */
    @Test
    public void framePickerOpensTheFrameEditor() throws Exception {
        Activity activity = Robolectric.buildActivity(FrameMultiPhotoSelectorActivity.class).setup().get();
        GridView grid = grid(activity);
        tap(grid, 1);
        tap(grid, 2);
        // The frame picker confirms with btOK_1 and passes the uris as strings.
        activity.findViewById(org.obvivex.photoselector.R.id.btOK_1).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FrameCollageActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<String> uris = next.getStringArrayListExtra("uris");
        assertEquals(2, uris.size());
        assertTrue(uris.get(0).startsWith("content://media/"));
    }

    /** Frame: the picker stops at the frame templates' four photos with its toast; four photos are laid out and saved. */
    @Test
    public void framePickerStopsAtTheFrameTemplatesLimit() throws Exception {
        // Three more photos make five in all, so tapping cells 1 to 5 tries one more than the
        // limit of four.
        for (int i = 0; i < 3; i++) {
            FakeMediaStore.addPhoto(context, "Camera", Color.GREEN, 300 + i);
        }
        Activity activity = Robolectric.buildActivity(FrameMultiPhotoSelectorActivity.class).setup().get();
        GridView grid = grid(activity);
        for (int i = 1; i <= 5; i++) {
            tap(grid, i);
        }
        // The expected toast is the resource text with its %d set to 4, as formatting would
        // produce it.
        assertEquals(context.getString(org.obvivex.photoselector.R.string.max_photo_selected).replace("%d", "4"),
                ShadowToast.getTextOfLatestToast());
        activity.findViewById(org.obvivex.photoselector.R.id.btOK_1).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(4, next.getStringArrayListExtra("uris").size());
        FrameCollageActivity frame = Robolectric.buildActivity(FrameCollageActivity.class, next).setup().get();
        android.view.ViewGroup photos = frame.findViewById(com.miribex.styleinstashape.R.id.ly_collage);
        // The collage area is polled until it holds one child for each of the four photos before
        // saving.
        FakeMediaStore.waitFor(() -> photos.getChildCount() == 4);
        frame.findViewById(com.miribex.styleinstashape.R.id.ly_share).performClick();
        FakeMediaStore.waitFor(() -> shadowOf(frame).peekNextStartedActivity() != null);
        assertEquals(ShareActivity.class.getName(), shadowOf(frame).getNextStartedActivity().getComponent().getClassName());
    }

    /** Frame: the camera tile with no storage card mounted says there is no card. */
    @Test
    public void framePickerCameraWithoutCardSaysSo() throws Exception {
        // Camera permission is granted first, so the only thing missing is the storage card that
        // MEDIA_REMOVED reports.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Activity activity = Robolectric.buildActivity(FrameMultiPhotoSelectorActivity.class).setup().get();
        tap(grid(activity), 0);

        assertEquals("No storage card", ShadowToast.getTextOfLatestToast());
    }

    /** AI effect: the photo tapped opens the AI editor with the photo and the chosen effect. */
    @Test
    public void aiPickerOpensTheAiEditorWithTheEffect() throws Exception {
        // Only the name is checked after the tap; group and type just fill the material that
        // travels in the intent.
        com.garnobex.ai.beans.AIEffectBeanMaterial material = new com.garnobex.ai.beans.AIEffectBeanMaterial();
        material.setName("cartoon");
        material.setGroup_name("art");
        material.setAi_type("sr");
        Activity activity = Robolectric.buildActivity(AIShapePhotoSelectorActivity.class,
                new Intent(context, AIShapePhotoSelectorActivity.class).putExtra("ai_material", material)).setup().get();
        tap(grid(activity), 1);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AIShapeMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(((Uri) next.getParcelableExtra("uri")).getPath().endsWith("Camera_200.jpg"));
        assertEquals("cartoon", ((com.garnobex.ai.beans.AIEffectBeanMaterial) next.getSerializableExtra("ai_material")).getName());
    }

    /** Without an effect to apply the AI picker closes at once. */
    @Test
    public void aiPickerWithoutEffectCloses() {
        Activity activity = Robolectric.buildActivity(AIShapePhotoSelectorActivity.class).setup().get();
        // No "ai_material" extra is given, and the picker is already finishing after setup.
        assertTrue(activity.isFinishing());
    }
}
