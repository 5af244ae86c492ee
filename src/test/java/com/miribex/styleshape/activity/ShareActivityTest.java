/*
 * Robolectric tests for ShareActivity. A JPEG is written to the app's files directory and passed
 * as the "uri" extra. The tests then click the screen's buttons and read back the intents it
 * starts through the activity's shadow. Target packages are registered with the shadow package
 * manager before the activity is built, so the share buttons see them as installed. Every check
 * takes the next started activity from the shadow's queue, so anything started during setup is
 * drained first.
 */
package com.miribex.styleshape.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.miribex.styleinstashape.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /**
     * Fills a 40 by 30 bitmap with one opaque colour, compresses it as a JPEG at quality 95 into
     * saved.jpg under the files directory, and returns a file Uri. Each call overwrites the same
     * file, so the tests check only the path's suffix, not the pixels.
     */
    private static Uri savedImage() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "saved.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * A PackageInfo carrying only the package name is enough for the shadow package manager to
     * report that package as installed.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The saved image is previewed; each share button sends its stream to its app, More to the chooser, Home goes back home. */
    @Test
    public void sharesTheSavedImage() throws Exception {
        install("com.facebook.katana");
        install("com.instagram.android");
        install("com.twitter.android");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("uri", savedImage().toString()).putExtra("from", ShareActivity.fromShape);
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, start).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // Drops whatever the activity started during setup, so the first read inside the loop
        // returns the intent of the first click.
        shadow.getNextStartedActivity();

        assertNotNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.share_top_preview)).getDrawable()).getBitmap());

        // The two arrays are read with the same index: button i must send to package i.
        int[] buttons = {R.id.share_facebook, R.id.share_instagram, R.id.share_twitter};
        String[] targets = {"com.facebook.katana", "com.instagram.android", "com.twitter.android"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent sent = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(targets[i], sent.getPackage());
            Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
            // The activity receives a file Uri but must send a content Uri. The scheme check shows
            // the conversion happened, while the path still ends in the file name.
            assertEquals("content", stream.getScheme());
            assertTrue(stream.getPath().endsWith("saved.jpg"));
        }

        activity.findViewById(R.id.share_more).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadow.getNextStartedActivity().getAction());

        activity.findViewById(R.id.share_home).performClick();
        Intent home = shadow.getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        // The flag is tested by masking because other flags may be set alongside it.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /** A share target that is not installed gets no intent; no uri closes the screen. */
    @Test
    public void missingAppOrImage() throws Exception {
        // No package is installed in this test and the "from" extra is left out.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("uri", savedImage().toString());
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, start).setup().get();
        shadowOf(activity).getNextStartedActivity();
        activity.findViewById(R.id.share_facebook).performClick();
        // With nothing installed, the click starts no activity, so the queue is empty.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Built with no intent at all, so there is no "uri" extra; the activity has to finish
        // during setup.
        ShareActivity empty = Robolectric.buildActivity(ShareActivity.class).setup().get();
        assertTrue(empty.isFinishing());
    }
}
