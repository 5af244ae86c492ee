/*
 * Checks that ImageSaver.save, when the media store will not create a row for the new picture,
 * calls onError on the main looper's thread and not on the thread that did the work.
 * FullMediaStore is registered under the "media" authority, so every insert made through that
 * authority returns null. The test then waits until a thread has been recorded and compares it
 * with the main looper's thread by identity.
 */
package app.save;

import static org.junit.Assert.assertSame;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvivex.collage.photoselector.FakeMediaStore;
import org.obvivex.sysutillib.bitmap.output.save.SaveDIR;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageSaverTest {

    /** A media store that takes no new picture. */
    public static class FullMediaStore extends FakeMediaStore {
        /**
         * Returning null for every insert is the refusal that ImageSaver has to report.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }
    }

    /** A save that the media store refuses reports its error on the main thread, as every other outcome. */
    @Test
    public void aRefusedSaveFailsOnTheMainThread() throws Exception {
        Robolectric.setupContentProvider(FullMediaStore.class, "media");
        // A one-slot array lets the anonymous callback, which may run on another thread, store a
        // value, because a captured local cannot be assigned.
        Thread[] reported = new Thread[1];
        ImageSaver.save(RuntimeEnvironment.getApplication(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888),
                SaveDIR.PICTURES, "test", Bitmap.CompressFormat.JPEG, new SaveCallback() {
                    @Override
                    public void onSuccess(Uri uri) {
                    }

                    @Override
                    public void onError(Exception e) {
                        reported[0] = Thread.currentThread();
                    }
                });
        // Blocks until onError has recorded its thread, so the assertion below never reads an
        // empty slot.
        FakeMediaStore.waitFor(() -> reported[0] != null);
        assertSame(Looper.getMainLooper().getThread(), reported[0]);
    }
}
