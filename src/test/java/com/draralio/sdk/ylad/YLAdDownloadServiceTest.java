package com.draralio.sdk.ylad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.draralio.sdk.ylad.download.DownState;
import com.draralio.sdk.ylad.download.YLAdDownloadService;
import com.draralio.sdk.ylad.download.db.DownloadSQLiteHelper;
import com.draralio.sdk.ylad.entity.YLAdEntity;
import com.google.gson.Gson;
import com.melbelio.web.WebActivityTest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import standin.server.StandIn;

/**
 * An ad's app download: the service fetches the APK from a local HTTP server with progress,
 * continues a partial file with a Range request, records the finished download and opens the
 * installer on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YLAdDownloadServiceTest {

    private HttpServer server;
    private final byte[] apk = new byte[200 * 1024];
    private volatile String range;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31);
        }
        WebActivityTest.deviceStorage();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            range = exchange.getRequestHeaders().getFirst("Range");
            int from = range == null ? 0 : Integer.parseInt(range.substring(6, range.length() - 1));
            exchange.sendResponseHeaders(range == null ? 200 : 206, apk.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk, from, apk.length - from);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private YLAdEntity ad(String hash) {
        String json = "{\"pid\":\"p1\",\"materials\":[{\"title\":\"Game\",\"download_url\":\"http://127.0.0.1:"
                + server.getAddress().getPort() + "/app.apk\"}],\"extra\":{\"conf\":{\"down_hash\":\"" + hash + "\"}}}";
        return new Gson().fromJson(json, YLAdEntity.class);
    }

    /** Starts the service the way a click does and waits for the download to stop. */
    private void download(YLAdEntity entity) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        YLAdDownloadService.start(app, entity);
        Intent intent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(YLAdDownloadService.class, intent).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 5000;
        while (entity.getExtraData().getDown().getState().value < DownState.ERROR.value
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadsTheApkAndRecordsIt() throws Exception {
        YLAdEntity entity = ad("h1");
        download(entity);

        assertEquals(DownState.DOWNLOAD_SUCCESS, entity.getExtraData().getDown().getState());
        assertEquals(100, entity.getExtraData().getDown().getProgress());
        String path = entity.getExtraData().getDown().getLocalPath();
        assertArrayEquals(apk, Files.readAllBytes(new File(path).toPath()));
        assertEquals(DownState.DOWNLOAD_SUCCESS.value,
                DownloadSQLiteHelper.getInstance(RuntimeEnvironment.getApplication()).selectByPackage("h1").getState());
        // The installer opens on the APK, handed over as content.
        StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("content", installer.getData().getScheme());
    }

    @Test
    public void aPartialDownloadContinuesWhereItStopped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = app.getExternalFilesDir("ad_download");
        dir.mkdirs();
        File partial = new File(dir, Integer.toHexString("h2".hashCode()) + ".apk.tmp");
        try (OutputStream out = new FileOutputStream(partial)) {
            out.write(Arrays.copyOf(apk, 5000));
        }
        YLAdEntity entity = ad("h2");
        download(entity);

        assertEquals("bytes=5000-", range);
        assertEquals(DownState.DOWNLOAD_SUCCESS, entity.getExtraData().getDown().getState());
        assertArrayEquals(apk, Files.readAllBytes(new File(entity.getExtraData().getDown().getLocalPath()).toPath()));
    }
}
