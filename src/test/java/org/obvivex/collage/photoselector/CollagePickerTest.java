/*
 * Robolectric tests that drive three photo-picker screens against FakeMediaStore, which is
 * installed fresh before each test. Most tests seed rows with threePhotos, build an activity, and
 * call openGrid, which waits for the grid to fill because the scan runs off the main thread.
 * openGrid then lays the grid out so tap can reach its child views. The result code and intent are
 * read back from the activity's shadow. Other tests cover the camera tile, the album drop-down
 * list, missing media access and an empty gallery.
 */
package org.obvivex.collage.photoselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.bramerel.suit.collage.activity.CollageAddPhotoActivity;
import com.bramerel.suit.collage.activity.SinglePhotoSelectorActivity;
import com.miribex.styleshape.activity.mag.ModelPhotoSelectActivity;

import org.obvivex.collage.photoselector.view.adapter.BucketListAdapter;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CollagePickerTest {

    /**
     * This is the Robolectric application. Once FakeMediaStore is installed, its content resolver
     * sends the "media" authority to that provider, so addPhoto and the camera test both go
     * through it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * This runs before each test, so every test starts from a newly registered provider with an
     * empty in-memory images table.
     */
    @Before
    public void mediaStore() {
        FakeMediaStore.install();
    }

    /**
     * The rowids follow insert order: 1 is Camera at date 100, 2 is Camera at 200 and 3 is
     * Screenshots at 300. With the camera tile at grid position 0 and photos newest first,
     * positions 1, 2 and 3 hold ids 3, 2 and 1.
     */
    private void threePhotos() throws Exception {
        FakeMediaStore.addPhoto(context, "Camera", Color.RED, 100);
        FakeMediaStore.addPhoto(context, "Camera", Color.BLUE, 200);
        FakeMediaStore.addPhoto(context, "Screenshots", Color.GREEN, 300);
    }

    /**
     * The wait must cover a non-null grid, a set adapter and a non-zero count, because the grid
     * may be inflated before the scan finishes. The count includes the camera tile.
     */
    private static GridView openGrid(Activity activity) throws InterruptedException {
        FakeMediaStore.waitFor(() -> {
            GridView grid = activity.findViewById(R.id.gridView);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
        });
        GridView grid = activity.findViewById(R.id.gridView);
        // GridView creates its child views only during layout, so without measure and layout,
        // getChildAt in tap would return null.
        grid.measure(480, 800);
        grid.layout(0, 0, 480, 800);
        return grid;
    }

    private static void tap(GridView grid, int position) {
        // The click goes to the imgView inside the tile rather than to the tile itself, so it
        // reaches the picker's own click handling.
        grid.getChildAt(position).findViewById(R.id.imgView).performClick();
    }

    /** Adding photos to a collage: two picked photos go back to the editor, newest first. */
    @Test
    public void addPhotosReturnsThePickedUris() throws Exception {
        threePhotos();
        Activity activity = Robolectric.buildActivity(CollageAddPhotoActivity.class,
                new Intent(context, CollageAddPhotoActivity.class).putExtra("add_photo_num", 2)).setup().get();
        GridView grid = openGrid(activity);
        // 4 = 1 camera tile + 3 seeded photos.
        assertEquals("camera tile and all three photos", 4, grid.getAdapter().getCount());

        // Positions 1 and 2 are the photos dated 300 and 200, which have ids 3 and 2.
        tap(grid, 1);
        tap(grid, 2);
        // btnTopRight confirms the selection, which sets the result and finishes the activity.
        activity.findViewById(R.id.btnTopRight).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<Uri> uris = shadowOf(activity).getResultIntent()
                .getParcelableArrayListExtra(MultiSelectActivity.SELECT_PICTURE_URIS);
        assertEquals(2, uris.size());
        // The newest photo, the Screenshots one inserted third, has rowid 3, so its uri ends in
        // "/3".
        assertTrue(uris.get(0).toString().endsWith("/3"));
        assertTrue(activity.isFinishing());
    }

    /** The camera tile: a photo the camera app stores turned a quarter is set upright in the media store. */
    @Test
    public void aSidewaysCameraPhotoIsTurnedUpright() throws Exception {
        threePhotos();
        // The camera permission and a mounted external storage are set before the tile is tapped,
        // so that tapping tile 0 can go on to start the camera intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.buildActivity(CollageAddPhotoActivity.class,
                new Intent(context, CollageAddPhotoActivity.class).putExtra("add_photo_num", 2)).setup().get();
        tap(openGrid(activity), 0);
        // The camera intent may be started only after work posted to the main looper, so the test
        // polls for it instead of reading it at once.
        FakeMediaStore.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // getNextStartedActivityForResult removes the intent from the shadow's queue. Its
        // EXTRA_OUTPUT is the media-store uri the picker created for the shot.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Plays the camera app by writing a 64x48 JPEG through the resolver.
        // FakeMediaStore.openFile in a write mode creates the file and stores its path in _data.
        try (OutputStream out = context.getContentResolver().openOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The row's _data column gives the real file, so the EXIF orientation tag can be written
        // into the file itself.
        try (Cursor row = context.getContentResolver().query(photo, new String[]{MediaStore.Images.Media.DATA},
                "_id=?", new String[]{photo.getLastPathSegment()}, null)) {
            row.moveToFirst();
            ExifInterface exif = new ExifInterface(row.getString(0));
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
            exif.saveAttributes();
        }

        // After RESULT_OK the picker is expected to rewrite the photo upright. A quarter turn of
        // 64x48 gives 48x64, so the width read back is 48.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        try (InputStream in = context.getContentResolver().openInputStream(photo)) {
            assertEquals(48, BitmapFactory.decodeStream(in).getWidth());
        }
    }

    /** A pick beyond the number asked for is refused with the picker's own message. */
    @Test
    public void pickBeyondTheLimitIsRefused() throws Exception {
        threePhotos();
        Activity activity = Robolectric.buildActivity(CollageAddPhotoActivity.class,
                new Intent(context, CollageAddPhotoActivity.class).putExtra("add_photo_num", 1)).setup().get();
        GridView grid = openGrid(activity);
        tap(grid, 1);
        tap(grid, 2);

        // The refusal toast is checked by its exact text, so a change to that string breaks this
        // test.
        assertEquals("You can pick at most 1 photos", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btnTopRight).performClick();
        // Only the first pick, the photo at position 1, is in the result.
        assertEquals(1, shadowOf(activity).getResultIntent()
                .getParcelableArrayListExtra(MultiSelectActivity.SELECT_PICTURE_URIS).size());
    }

    /** Replacing a collage photo: the one photo tapped goes back as a file uri with its item. */
    @Test
    public void replacePhotoReturnsTheTappedPhoto() throws Exception {
        threePhotos();
        // This activity is started without extras.
        Activity activity = Robolectric.buildActivity(SinglePhotoSelectorActivity.class).setup().get();
        GridView grid = openGrid(activity);
        // Position 2 is the Camera photo dated 200, which addPhoto wrote as Camera_200.jpg. The
        // result is a file uri built from that row's _data path.
        tap(grid, 2);

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Uri uri = result.getParcelableExtra(SinglePhotoSelectorActivity.SELECT_PICTURE_URI);
        assertEquals("file", uri.getScheme());
        assertTrue(uri.getPath().endsWith("Camera_200.jpg"));
        assertTrue(activity.isFinishing());
    }

    /** The template picker offers Next only once the template's number of photos is picked. */
    @Test
    public void templatePickerWaitsForTheMinimumCount() throws Exception {
        threePhotos();
        Activity activity = Robolectric.buildActivity(ModelPhotoSelectActivity.class,
                new Intent(context, ModelPhotoSelectActivity.class)
                        .putExtra("min_model_num", 2).putExtra("max_model_num", 2)).setup().get();
        GridView grid = openGrid(activity);
        View next = activity.findViewById(R.id.btnTopRight);

        tap(grid, 1);
        // After one pick, Next is still GONE.
        assertEquals(View.GONE, next.getVisibility());
        // Position 3 is the oldest photo, dated 100, and this second pick makes Next VISIBLE.
        tap(grid, 3);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();

        assertEquals(2, shadowOf(activity).getResultIntent()
                .getParcelableArrayListExtra(MultiSelectActivity.SELECT_PICTURE_URIS).size());
    }

    /** The album list holds all photos and each album; picking one shows only its photos. */
    @Test
    public void albumListSwitchesTheGrid() throws Exception {
        threePhotos();
        Activity activity = Robolectric.buildActivity(CollageAddPhotoActivity.class).setup().get();
        openGrid(activity);
        // Tapping the title opens the album list, whose adapter is filled later and so needs its
        // own wait.
        activity.findViewById(R.id.top_title_layout).performClick();
        ListView albums = activity.findViewById(R.id.drop_listView);
        FakeMediaStore.waitFor(() -> albums.getAdapter() != null);
        BucketListAdapter adapter = (BucketListAdapter) albums.getAdapter();
        // 3 = the all-photos entry + Camera + Screenshots.
        assertEquals(3, adapter.getCount());

        // The album is looked up by name, so the test does not depend on the order of the albums
        // in the list.
        int screenshots = 0;
        while (!"Screenshots".equals(adapter.getBuckDisName(screenshots))) {
            screenshots++;
        }
        // The view argument is null; the position and id are both the found index.
        albums.performItemClick(null, screenshots, screenshots);

        assertEquals("Screenshots", ((TextView) activity.findViewById(R.id.tx_title)).getText().toString());
        // 2 = the camera tile + the single Screenshots photo.
        assertEquals("camera tile and the one screenshot", 2,
                ((GridView) activity.findViewById(R.id.gridView)).getAdapter().getCount());
    }

    /** Without access to the photos the album title can be tapped open and shut again. */
    @Test
    public void albumTitleWithoutMediaAccess() throws Exception {
        // Resetting the shadow resolver drops the provider installed in mediaStore, so media
        // queries find no provider.
        ShadowContentResolver.reset();
        Activity activity = Robolectric.buildActivity(SinglePhotoSelectorActivity.class).setup().get();
        View title = activity.findViewById(R.id.top_title_layout);
        title.performClick();
        // At least two toasts are expected on this path before the title is tapped again to close
        // the list.
        FakeMediaStore.waitFor(() -> ShadowToast.shownToastCount() >= 2);
        title.performClick();

        // The title keeps its all-photos text after opening and closing.
        assertEquals("All photos", ((TextView) activity.findViewById(R.id.tx_title)).getText().toString());
    }

    /** With no photo on the device the single picker says so. */
    @Test
    public void emptyGalleryShowsNoPicture() throws Exception {
        // No photos are seeded here, so the images table is empty.
        Activity activity = Robolectric.buildActivity(SinglePhotoSelectorActivity.class).setup().get();
        FakeMediaStore.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("No picture!", ShadowToast.getTextOfLatestToast());
        // With nothing to show, no gridView is expected in the layout at all.
        assertNull("no grid", activity.findViewById(R.id.gridView));
    }
}
