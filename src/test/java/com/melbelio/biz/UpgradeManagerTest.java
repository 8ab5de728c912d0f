package com.melbelio.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoro.apps.R;
import com.ixvoro.download.DownloadService;
import com.renrimex.blockchain.apputils.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import standin.server.BackendServer;
import standin.server.StandIn;

/**
 * Checking for a new version (as the settings' "check for update" does): the server's upgrade
 * shows in the download dialog, and agreeing downloads the new APK and hands it to the installer,
 * then stops the download service; with the latest version the check says so.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeManagerTest {

    private final BackendServer server = new BackendServer();
    private String installedVersion;

    @Before
    public void setUp() throws Exception {
        StandIn.start(server);
        deviceStorage();
        installedVersion = Config.appVersion;
        Config.appVersion = "0.9.0";
    }

    @After
    public void tearDown() {
        Config.appVersion = installedVersion;
        StandIn.stop(server);
    }

    @Test
    public void newVersionIsOfferedDownloadedAndInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] found = new boolean[1];
        UpgradeManager.checkUpgrade(settings, settings.getFragmentManager(), "settings", hasUpgrade -> found[0] = hasUpgrade);

        DialogFragment[] offer = new DialogFragment[1];
        StandIn.waitFor(() -> (offer[0] = (DialogFragment) settings.getFragmentManager()
                .findFragmentByTag("downloadTipsDialogFragment")) != null && offer[0].getView() != null);
        TextView title = offer[0].getView().findViewById(R.id.tv_upgrade_title);
        assertTrue(found[0]);
        assertEquals("发现新版本 1.0.0", title.getText().toString());
        // Its picture loads above the text, and both buttons keep their room.
        ImageView picture = offer[0].getView().findViewById(R.id.iv_download_dialog_top_bg);
        StandIn.waitFor(() -> picture.getDrawable() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(offer[0].getView().findViewById(R.id.tv_upgrade_cancel).getGlobalVisibleRect(new Rect()));
        assertTrue(offer[0].getView().findViewById(R.id.tv_upgrade_ok).getGlobalVisibleRect(new Rect()));

        // Off Wi-Fi the user confirms the download on mobile data.
        offer[0].getView().findViewById(R.id.tv_upgrade_ok).performClick();
        DialogFragment[] mobile = new DialogFragment[1];
        StandIn.waitFor(() -> (mobile[0] = (DialogFragment) settings.getFragmentManager()
                .findFragmentByTag("mobileDownloadTipsDialogFragment")) != null && mobile[0].getView() != null);
        mobile[0].getView().findViewById(R.id.tv_tips_ok).performClick();

        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        // Agreeing again while it downloads starts the service again: the one download's end stops
        // it with that latest start.
        service.startCommand(0, 2);

        StandIn.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(2, shadowOf(service.get()).getStopSelfId());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                installer.getData().getLastPathSegment());
        assertTrue(apk.getName(), apk.length() > 0);

        // Once the app has the latest version, the check says it is up to date.
        Config.appVersion = "1.0.0";
        UpgradeManager.checkUpgrade(settings, settings.getFragmentManager(), "settings", hasUpgrade -> found[0] = hasUpgrade);
        DialogFragment[] tips = new DialogFragment[1];
        StandIn.waitFor(() -> (tips[0] = (DialogFragment) settings.getFragmentManager()
                .findFragmentByTag("tipsDialogFragment")) != null && tips[0].getView() != null);
        assertFalse(found[0]);
        assertEquals("当前是最新版本", ((TextView) tips[0].getView().findViewById(R.id.tv_tips_content)).getText().toString());
    }

    /**
     * As on a device, the public Download folder lies inside external storage, the root the app's
     * FileProvider hands out; the provider's roots are read afresh for this test's folders.
     */
    static void deviceStorage() throws ReflectiveOperationException {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }
}
