package com.melbelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixvoro.apps.R;
import com.melbelio.main.MainActivityViewModel;
import com.melbelio.splash.SplashActivity;
import com.melbelio.usercenter.UserLoginActivity;
import com.renrimex.blockchain.model.source.UserCenterRepository;
import com.renrimex.blockchain.model.source.local.LocalObjectManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * For tests that use the app as a user does, against the stand-in server: starts it from the
 * launcher, opens a main tab, and leaves it. Robolectric is the host here, and this does the host's
 * part: it answers the permission prompt and brings up the activity that the app starts. The main
 * tabs' pages live as long as the process (MainActivityViewModel), so a test leaves each main
 * screen it starts.
 */
public final class AppUser {

    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private AppUser() {
    }

    /** The launcher, the privacy dialog agreed to and both permissions allowed, up to the main screen. */
    public static ActivityController<MainActivity> start() {
        SplashActivity splash = launch();
        privacy(splash).getView().findViewById(R.id.tv_agree).performClick();
        answerPermissions(splash);
        return startedMain(splash);
    }

    /** The user taps the app's icon: its splash. */
    public static SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    /** The privacy dialog of the first start, once it shows. */
    public static DialogFragment privacy(Activity splash) {
        runUntil(() -> splash.getFragmentManager().findFragmentByTag("PrivacyPrivilegesDialog") != null
                && splash.getFragmentManager().findFragmentByTag("PrivacyPrivilegesDialog").getView() != null);
        return (DialogFragment) splash.getFragmentManager().findFragmentByTag("PrivacyPrivilegesDialog");
    }

    /** The user allows both permissions the splash asks for; the answer comes as the system's does. */
    public static void answerPermissions(Activity activity) {
        runUntil(() -> shadowOf(activity).getLastRequestedPermission() != null);
        Intent prompt = shadowOf(activity).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, PERMISSIONS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED}));
    }

    /** Waits for the splash to start the main screen, brings it up, and waits for the server's tabs. */
    public static ActivityController<MainActivity> startedMain(Activity splash) {
        runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        runUntil(() -> MainActivityViewModel.getsInstance().mMainTabInfos.size() > 2);
        return main;
    }

    /** The user logs in on the login page with phone and the code the stand-in sends it (its last four digits). */
    public static void loginBySmsCode(String phone) {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_login_phone)).setText(phone);
        login.findViewById(R.id.button_get_sms_code).performClick();
        ViewGroup code = login.findViewById(R.id.identView_login_validate);
        runUntil(() -> code.isShown());
        for (int i = 0; i < 4; i++) {
            ((EditText) code.getChildAt(i)).setText(String.valueOf(phone.charAt(phone.length() - 4 + i)));
        }
        runUntil(login::isFinishing);
    }

    /** Taps the main tab of code, and gives its page once it has slid in and had time to load. */
    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F openTab(MainActivity main, String code) {
        int index = MainActivityViewModel.getsInstance().getDeepLinkTarget(code);
        main.getBottomNavigationView().getTabAtPosition(index).performClick();
        Fragment page = MainActivityViewModel.getsInstance().getMainTabFragments().get(index);
        runUntil(() -> page.getView() != null && page.getUserVisibleHint());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return (F) page;
    }

    /**
     * The stand-in serves the main tabs of codes (null: its default list), and the app starts as
     * after a new install, with no main config kept and no main screen model made yet, so that it
     * builds its tabs from them.
     */
    public static void serveTabs(String codes) throws ReflectiveOperationException {
        if (codes == null) {
            System.clearProperty("standin.tabs");
        } else {
            System.setProperty("standin.tabs", codes);
        }
        LocalObjectManager.clear("main_tab_config");
        Field config = UserCenterRepository.class.getDeclaredField("mainTabConfig");
        config.setAccessible(true);
        config.set(UserCenterRepository.getsInstance(), null);
        Field model = MainActivityViewModel.class.getDeclaredField("instance");
        model.setAccessible(true);
        model.set(null, null);
    }

    /** The user leaves the app: the screen finishes, as back does, and goes. Does nothing once gone. */
    public static void leave(ActivityController<? extends Activity> screen) {
        if (screen != null && !screen.get().isDestroyed()) {
            screen.get().finish();
            screen.pause().stop().destroy();
        }
    }

    /** Runs the main looper, and lets the server's answers arrive, until condition holds (60 s at most). */
    public static void runUntil(BooleanSupplier condition) {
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
}
