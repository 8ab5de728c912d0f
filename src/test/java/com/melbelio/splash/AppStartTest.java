package com.melbelio.splash;

import static com.melbelio.AppUser.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.ixvoro.apps.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melbelio.AppUser;
import com.melbelio.MainActivity;
import com.melbelio.ScreenShot;
import com.melbelio.dialog.BindMasterAndStudentDialogFragment;
import com.melbelio.main.MainActivityViewModel;
import com.renrimex.blockchain.model.source.UserCenterRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import standin.server.BackendServer;
import standin.server.StandIn;

/**
 * The start: runs the app from its launcher as a user would, against the backend stand-in, and
 * saves a PNG of each screen it reaches under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppStartTest {

    private final BackendServer server = new BackendServer();
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws IOException {
        StandIn.start(server);
        UserCenterRepository.getsInstance().clearUserInfo(); // a new user
        // The tools tab reads the memory use; the host has 4 GB, half of it free.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4L << 30;
        memory.availMem = 2L << 30;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
    }

    @After
    public void tearDown() {
        AppUser.leave(main);
        StandIn.stop(server);
    }

    @Test
    public void launcherRunsThroughSplashToMainScreenWithServerTabs() throws Exception {
        // First start: the privacy dialog, then the permission prompt, then the main screen.
        SplashActivity splash = AppUser.launch();
        DialogFragment privacy = AppUser.privacy(splash);
        ScreenShot.save(privacy.getDialog().getWindow().getDecorView(), "01-privacy");
        privacy.getView().findViewById(R.id.tv_agree).performClick();
        AppUser.answerPermissions(splash);
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        main = startedMain(splash);
        // The splash asked once, and went on with the user's answer.
        assertSame(asked, shadowOf(splash).getLastRequestedPermission());
        ScreenShot.save(main.get().getWindow().getDecorView(), "02-main");
        // A new user has no login that could have expired.
        assertFalse(ShadowToast.showedToast("登陆已失效，请重新登陆"));
        AppUser.openTab(main.get(), "2");
        // The shop home's new-user popup waits beside its tab (活动), and shows on it (商品).
        AppUser.openTab(main.get(), "5");
        assertNull(bindMasterDialog(main.get()));
        AppUser.openTab(main.get(), "4");
        DialogFragment bindMaster = (DialogFragment) bindMasterDialog(main.get());
        ScreenShot.save(bindMaster.getDialog().getWindow().getDecorView(), "06-bind-master");
        bindMaster.getView().findViewById(R.id.close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppUser.openTab(main.get(), "13");

        // The user leaves with back (the first press only shows a hint) and starts the app again:
        // the splash ad shows with its skip button, and skipping opens the main screen.
        main.get().onBackPressed();
        main.get().onBackPressed();
        assertTrue(main.get().isFinishing());
        AppUser.leave(main);
        splash = AppUser.launch();
        AppUser.answerPermissions(splash);
        View skip = splash.findViewById(R.id.skip_layout);
        runUntil(() -> skip != null && skip.getVisibility() == View.VISIBLE);
        ImageView adImage = splash.findViewById(R.id.img_splash_ad);
        runUntil(() -> adImage.getDrawable() != null);
        ScreenShot.save(splash.getWindow().getDecorView(), "03-splash-ad");
        skip.performClick();
        main = startedMain(splash);
        ScreenShot.save(main.get().getWindow().getDecorView(), "04-main");
        // The tools tab's page, beside 我的, is built again for the new main screen.
        AppUser.openTab(main.get(), "2");
        ScreenShot.save(main.get().getWindow().getDecorView(), "05-mine");
    }

    /** The main screen the splash started, which has finished: the server's tabs and the home tab's content. */
    private static ActivityController<MainActivity> startedMain(Activity splash) {
        ActivityController<MainActivity> controller = AppUser.startedMain(splash);
        assertTrue(splash.isFinishing());
        MainActivityViewModel model = MainActivityViewModel.getsInstance();
        runUntil(() -> homeShowsServerRows(model));
        assertNotNull(controller.get().getBottomNavigationView().getTabAtPosition(model.mMainTabInfos.size() - 1));
        assertEquals(0, model.getDeepLinkTarget("13"));
        return controller;
    }

    private static android.app.Fragment bindMasterDialog(Activity main) {
        for (android.app.Fragment dialog : main.getFragmentManager().getFragments()) {
            if (dialog instanceof BindMasterAndStudentDialogFragment && dialog.isAdded()) {
                return dialog;
            }
        }
        return null;
    }

    /** The home tab is on screen with rows from the server between its header rows and footer. */
    private static boolean homeShowsServerRows(MainActivityViewModel model) {
        View home = model.getMainTabFragments().get(0).getView();
        XRecyclerView body = home == null ? null : (XRecyclerView) home.findViewById(R.id.xrvBody);
        return body != null && body.isShown() && body.getAdapter() != null
                && body.getAdapter().getItemCount() > body.getHeaderCount() + 1;
    }
}
