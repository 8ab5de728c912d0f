package com.melbelio.main;

import static com.melbelio.AppUser.runUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.DialogFragment;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;

import com.ixvoro.apps.R;
import com.melbelio.AppUser;
import com.melbelio.MainActivity;
import com.melbelio.ScreenShot;
import com.renrimex.blockchain.model.source.CommonSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;

import standin.server.BackendServer;
import standin.server.StandIn;

/**
 * The main screen's guides come one at a time: with notifications off, the news tab offers the
 * push guide, which back does not close; once the user answers it, 我的 asks for the gender.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class MainPresenterTest {

    private final BackendServer server = new BackendServer();
    private ActivityController<MainActivity> mainScreen;

    @Before
    public void setUp() throws IOException {
        StandIn.start(server);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4L << 30;
        memory.availMem = 2L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
    }

    @After
    public void tearDown() {
        AppUser.leave(mainScreen);
        StandIn.stop(server);
    }

    @Test
    public void pushGuideStaysOnBackAndTheGenderGuideFollowsItsAnswer() throws Exception {
        mainScreen = AppUser.start();
        MainActivity main = mainScreen.get();
        AppUser.loginBySmsCode("13912345678");

        AppUser.openTab(main, "-1");
        DialogFragment push = (DialogFragment) main.getFragmentManager().findFragmentByTag("PushGuideDialogFragment");
        ScreenShot.save(push.getDialog().getWindow().getDecorView(), "23-push-guide");
        push.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        push.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(push.getDialog() != null && push.getDialog().isShowing());
        push.getView().findViewById(R.id.tv_push_guide_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AppUser.openTab(main, "2");
        DialogFragment gender = (DialogFragment) main.getFragmentManager().findFragmentByTag("ShopSelectGenderDialogFragment");
        ScreenShot.save(gender.getDialog().getWindow().getDecorView(), "24-gender-guide");
        gender.getView().findViewById(R.id.ll_man).performClick();
        runUntil(() -> "1".equals(CommonSource.getUserInfo().getGender()));
    }
}
