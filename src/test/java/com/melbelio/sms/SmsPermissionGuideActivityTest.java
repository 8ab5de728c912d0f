package com.melbelio.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.role.RoleManager;
import android.content.Intent;
import android.os.Looper;

import com.ixvoro.apps.R;
import com.melbelio.MainActivity;
import com.melbelio.ScreenShot;
import com.renrimex.common.tools.sp.SharedPreferenceUtil;
import com.renrimex.common.tools.system.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import standin.server.BackendServer;
import standin.server.StandIn;

/**
 * The SMS permission guide, entered full-screen from the splash: it asks for the SMS permissions,
 * then to become the default SMS app, and then goes on to the main screen. Entered from the news
 * tab, it closes with its close icon.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class SmsPermissionGuideActivityTest {

    private final BackendServer server = new BackendServer();

    @Before
    public void setUp() throws IOException {
        StandIn.start(server);
        // The guide starts with no main screen running (an earlier test in this JVM may leave one).
        MainActivity.mainActivityRunning = false;
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    @Test
    public void grantingPermissionsAndSmsRoleOpensMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<SmsPermissionGuideActivity> controller = Robolectric.buildActivity(SmsPermissionGuideActivity.class).setup();
        SmsPermissionGuideActivity guide = controller.get();
        guide.findViewById(R.id.tv_authorization_open).performClick();
        String[] asked = shadowOf(guide).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.READ_SMS));

        // The user allows them; the guide then asks for the SMS role.
        shadowOf(app).grantPermissions(asked);
        RoleManager roles = app.getSystemService(RoleManager.class);
        shadowOf(roles).addAvailableRole(RoleManager.ROLE_SMS);
        guide.onRequestPermissionsResult(1, asked, new int[asked.length]);
        Intent roleRequest = shadowOf(guide).getNextStartedActivityForResult().intent;
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, roleRequest.getAction());

        // The user agrees and comes back: the guide goes on to the main screen.
        shadowOf(roles).addHeldRole(RoleManager.ROLE_SMS);
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        controller.resume();
        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra(SmsPermissionGuideActivity.INTENT_EXTRA_FROM_SMS_PERMISSIOIN_GUIDE_ACTIVITY, false));
        assertTrue(guide.isFinishing());
        assertEquals(AppUtil.getVersionCode(app), SharedPreferenceUtil.getInt(app, "sms_permission_guide_has_show", 0));

        // The full-screen guide's exposure and click reach the server under its own names.
        StandIn.waitFor(() -> StandIn.reports(server, "stats").stream().anyMatch(r -> r.contains("\"cType\":\"authorization_sms_open\"")));
        assertTrue(StandIn.reports(server, "stats").stream().anyMatch(r -> r.contains("\"iType\":\"sms_permission_guide\"")));
    }

    @Test
    public void guideFromTheNewsTabClosesWithItsCloseIcon() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmsPermissionGuideActivity.class)
                .putExtra(SmsPermissionGuideActivity.EXTRA_TYPE_FROM, SmsPermissionGuideActivity.EXTRA_FROM_HOME_TAB);
        SmsPermissionGuideActivity guide = Robolectric.buildActivity(SmsPermissionGuideActivity.class, intent).setup().get();
        ScreenShot.save(guide.getWindow().getDecorView(), "22-sms-guide-news-tab");

        guide.findViewById(R.id.close).performClick();
        assertTrue(guide.isFinishing());
        assertNull(shadowOf(guide).getNextStartedActivity());
        StandIn.waitFor(() -> StandIn.reports(server, "stats").stream().anyMatch(r -> r.contains("\"cType\":\"authorization_sms_cancel_main_tab\"")));
    }
}
