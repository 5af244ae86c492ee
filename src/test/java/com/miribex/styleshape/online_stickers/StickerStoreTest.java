package com.miribex.styleshape.online_stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.miribex.sticker.list.GroupRes;
import com.miribex.styleinstashape.R;
import com.miribex.styleshape.online_stickers.online.OnlineDownloadView;

import java.io.File;
import java.util.function.BooleanSupplier;

import materialserver.MaterialServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The square editor's sticker store: the groups the material server lists, and downloading one
 * so that its stickers are on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerStoreTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storeListsTheServersGroupsAndDownloadsOne() throws Exception {
        MaterialServer.start(new File("stubs/server-data"));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LibStickersActivity.class)
                .putExtra("mode", 1).putExtra("index", 0);
        LibStickersActivity store = Robolectric.buildActivity(LibStickersActivity.class, open).setup().get();
        RecyclerView list = store.findViewById(R.id.content_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        StickerManager2 manager = StickerManager2.getInstance(store);
        int shapes = -1;
        for (int i = 0; i < manager.getAllGroups().size(); i++) {
            if ("shapes1".equals(((GroupRes) manager.getAllGroups().get(i)).getUniqid())) {
                shapes = i;
            }
        }
        assertTrue(shapes >= 0);

        list.measure(0, 0);
        list.layout(0, 0, 720, 5000);
        list.findViewHolderForAdapterPosition(shapes).itemView.performClick();
        Intent download = shadowOf(store).getNextStartedActivity();
        assertEquals(OnlineDownloadView.class.getName(), download.getComponent().getClassName());

        OnlineDownloadView view = Robolectric.buildActivity(OnlineDownloadView.class, download).setup().get();
        view.findViewById(R.id.download).performClick();
        GroupRes group = (GroupRes) manager.getAllGroups().get(shapes);
        waitFor(() -> group.getOnline_status() == 2);
        assertEquals(2, group.getOnline_status());
        assertEquals(3, group.getList_res().size());
        assertNotNull(((org.obvivex.sysresource.resource.WBImageRes) group.getList_res().get(0)).getLocalImageBitmap());
    }
}
