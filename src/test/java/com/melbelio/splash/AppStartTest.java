package com.melbelio.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.ixvoro.apps.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melbelio.MainActivity;
import com.melbelio.main.MainActivityViewModel;
import com.renrimex.blockchain.model.source.UserCenterRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.server.BackendServer;
import standin.server.StandIn;

/**
 * The start: runs the app from its launcher as a user would, against the backend stand-in, and
 * saves a PNG of each screen it reaches under target/screens/. Robolectric is the host here, and
 * this test does the host's part: it answers the permission prompt and brings up the activity that
 * the app starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppStartTest {

    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final BackendServer server = new BackendServer();

    @Before
    public void setUp() throws IOException {
        StandIn.start(server);
        UserCenterRepository.getsInstance().clearUserInfo(); // a new user
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    @Test
    public void launcherRunsThroughSplashToMainScreenWithServerTabs() throws Exception {
        // First start: the privacy dialog, then the permission prompt, then the main screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        DialogFragment privacy = (DialogFragment) splash.getFragmentManager().findFragmentByTag("PrivacyPrivilegesDialog");
        runUntil(() -> privacy != null && privacy.getView() != null);
        save(privacy.getDialog().getWindow().getDecorView(), "01-privacy");
        privacy.getView().findViewById(R.id.tv_agree).performClick();
        ShadowActivity.PermissionsRequest asked = answerPermissions(splash);
        ActivityController<MainActivity> first = startedMain(splash);
        // The splash asked once, and went on with the user's answer.
        assertSame(asked, shadowOf(splash).getLastRequestedPermission());
        save(first.get().getWindow().getDecorView(), "02-main");
        // A new user has no login that could have expired.
        assertFalse(ShadowToast.showedToast("登陆已失效，请重新登陆"));

        // The user leaves with back (the first press only shows a hint) and starts the app again:
        // the splash ad shows with its skip button, and skipping opens the main screen.
        first.get().onBackPressed();
        first.get().onBackPressed();
        assertTrue(first.get().isFinishing());
        first.pause().stop().destroy();
        splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        answerPermissions(splash);
        View skip = splash.findViewById(R.id.skip_layout);
        runUntil(() -> skip != null && skip.getVisibility() == View.VISIBLE);
        ImageView adImage = splash.findViewById(R.id.img_splash_ad);
        runUntil(() -> adImage.getDrawable() != null);
        save(splash.getWindow().getDecorView(), "03-splash-ad");
        skip.performClick();
        save(startedMain(splash).get().getWindow().getDecorView(), "04-main");
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /** The user allows both permissions the splash asks for; the answer comes as the system's does. */
    private static ShadowActivity.PermissionsRequest answerPermissions(Activity activity) {
        runUntil(() -> shadowOf(activity).getLastRequestedPermission() != null);
        Intent prompt = shadowOf(activity).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, PERMISSIONS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED}));
        return shadowOf(activity).getLastRequestedPermission();
    }

    /**
     * Waits for the splash to start the main screen, brings that activity up, and waits for the
     * server's tabs and the home tab's content.
     */
    private static ActivityController<MainActivity> startedMain(Activity splash) {
        runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivityViewModel model = MainActivityViewModel.getsInstance();
        runUntil(() -> model.mMainTabInfos.size() > 2 && homeShowsServerRows(model));
        assertNotNull(controller.get().getBottomNavigationView().getTabAtPosition(model.mMainTabInfos.size() - 1));
        assertEquals(0, model.getDeepLinkTarget("13"));
        return controller;
    }

    /** The home tab is on screen with rows from the server between its header rows and footer. */
    private static boolean homeShowsServerRows(MainActivityViewModel model) {
        View home = model.getMainTabFragments().get(0).getView();
        XRecyclerView body = home == null ? null : (XRecyclerView) home.findViewById(R.id.xrvBody);
        return body != null && body.isShown() && body.getAdapter() != null
                && body.getAdapter().getItemCount() > body.getHeaderCount() + 1;
    }

    /** Runs the main looper, and lets the server's answers arrive, until condition holds (60 s at most). */
    private static void runUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static void save(View view, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
