package com.melbelio.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.ixvoro.apps.R;
import com.renrimex.blockchain.model.bean.usercenter.GetSmsValidateCodeResult;
import com.renrimex.blockchain.model.bean.usercenter.LoginResult;
import com.renrimex.blockchain.model.bean.usertask.UserGuide;
import com.renrimex.blockchain.model.source.UserCenterRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.server.BackendServer;
import standin.server.StandIn;

/**
 * The new user's task tip on the main screen: it shows the server's first task, a tap hands that
 * task on, and once closed it stays away.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUserGuideComponentTest {

    private final BackendServer server = new BackendServer();

    @Before
    public void setUp() throws Exception {
        StandIn.start(server);
        // A user who has not signed in today.
        UserCenterRepository users = UserCenterRepository.getsInstance();
        StandIn.Outcome<GetSmsValidateCodeResult> sms = StandIn.await(cb -> users.getSmsValidateCode("13800000001", "", false, cb));
        StandIn.<LoginResult>await(cb -> users.requestLoginBySmsCode("13800000001", "0001", sms.data.getSessionId(), cb));
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    @Test
    public void showsTheServersFirstTaskUntilClosed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewUserGuideComponent tip = new NewUserGuideComponent(activity);
        UserGuide[] tapped = new UserGuide[1];
        boolean[] closed = new boolean[1];
        tip.setOnUserTaskClickListener(new NewUserGuideComponent.OnUserTaskClickListener() {
            @Override
            public void onUserTaskClose() {
                closed[0] = true;
            }

            @Override
            public void onUserTaskClick(UserGuide userGuide) {
                tapped[0] = userGuide;
            }
        });
        StandIn.waitFor(tip::isShowNewUserTask);
        assertEquals("每日签到", ((TextView) tip.findViewById(R.id.tv_new_user_task_title)).getText().toString());

        tip.findViewById(R.id.ll_new_user_task_container).performClick();
        assertEquals("web", tapped[0].getTarget().getType());

        tip.findViewById(R.id.iv_new_user_task_close).performClick();
        assertTrue(closed[0]);
        assertFalse(tip.isShowNewUserTask());

        // The next main screen asks nothing and shows nothing.
        NewUserGuideComponent next = new NewUserGuideComponent(activity);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(next.isShowNewUserTask());
    }
}
