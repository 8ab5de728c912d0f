package com.melbelio.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixvoro.apps.R;
import com.melbelio.lockscreen.viewholder.LockScreenAdSDKToolsViewHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.BackendServer;
import standin.server.StandIn;

/**
 * The lock screen: with it on, the screen turning off opens it, showing the tools card with the
 * server's ad and the launcher apps.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {

    private final BackendServer server = new BackendServer();

    @Before
    public void setUp() throws Exception {
        StandIn.start(server);
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    @Test
    public void screenOffOpensTheLockScreenWithTheToolsCardAndApps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo other = new ResolveInfo();
        other.activityInfo = new ActivityInfo();
        other.activityInfo.packageName = "com.example.notes";
        other.activityInfo.name = "com.example.notes.Main";
        other.activityInfo.applicationInfo = new ApplicationInfo();
        other.activityInfo.applicationInfo.packageName = "com.example.notes";
        other.nonLocalizedLabel = "Notes";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), other);
        LockScreenAdSDKToolsViewHolder.itemBean = null;
        LockScreenUtils.setLockScreen(app, true);

        Robolectric.buildService(IxvoRoLockScreenService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        StandIn.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
        // The tools card's ad is fetched from the server ahead of the screen turning on.
        StandIn.waitFor(() -> LockScreenAdSDKToolsViewHolder.itemBean != null);

        LockScreenActivity activity = Robolectric.buildActivity(LockScreenActivity.class, started).setup().get();
        assertFalse(((TextView) activity.findViewById(R.id.tv_lock_screen_time)).getText().toString().isEmpty());
        RecyclerView list = activity.findViewById(R.id.rv_lock_screen_list);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        TextView appName = list.getChildAt(0).findViewById(R.id.tv_item_lock_screen_recent_app_name);
        assertEquals("Notes", appName.getText().toString());
        TextView adTitle = list.getChildAt(1).findViewById(R.id.tv_lock_screen_card_title);
        assertEquals(LockScreenAdSDKToolsViewHolder.itemBean.getBoringAD().getAdTitle(), adTitle.getText().toString());
    }
}

