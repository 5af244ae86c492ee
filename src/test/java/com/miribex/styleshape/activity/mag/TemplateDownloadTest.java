package com.miribex.styleshape.activity.mag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.okdownload.OkDownload;
import com.miribex.network.ServerHost;
import com.miribex.network.download.PJDownload;

import java.io.File;

import materialserver.MaterialServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A template's data_zip as the preview screen fetches it: a zip the server does not have is
 * reported to the caller (the preview screen then shows its download-error dialog).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TemplateDownloadTest {
    private final Object[] result = new Object[2];

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MaterialServer.start(new File("stubs/server-data"));
        FileDownloadHelper.holdContext(app);
        try {
            OkDownload.setSingletonInstance(new OkDownload.Builder(app).build());
        } catch (IllegalArgumentException alreadySet) {
            // one instance per sandbox
        }
    }

    private void download(String url, String name) throws InterruptedException {
        PJDownload.downloadFile(url, name, true, new PJDownload.OnPJDownloadListener() {
            @Override
            public void onComplete(String path, boolean unZipped) {
                result[0] = path;
            }

            @Override
            public void onFailed(Exception e) {
                result[1] = e == null ? new Exception() : e;
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onStart() {
            }
        });
        for (int i = 0; i < 1000 && result[0] == null && result[1] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void missingTemplateZipReportsFailure() throws Exception {
        download(ServerHost.url("https://templates.example/templates/none.zip"), "none");
        assertNotNull(result[1]);
        assertEquals(null, result[0]);
    }
}
