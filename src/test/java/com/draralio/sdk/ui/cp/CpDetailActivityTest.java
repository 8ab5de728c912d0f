package com.draralio.sdk.ui.cp;

import static com.melbelio.AppUser.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.draralio.sdk.data.entity.Provider;
import com.renrimex.blockchain.model.bean.usercenter.GetSmsValidateCodeResult;
import com.renrimex.blockchain.model.bean.usercenter.LoginResult;
import com.renrimex.blockchain.model.source.UserCenterRepository;
import com.draralio.sdk.ui.little.YLLittleVideoActivity;
import com.google.gson.Gson;
import com.ixvoro.apps.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import java.util.ArrayList;

import standin.server.BackendServer;
import standin.server.DataSet;
import standin.server.StandIn;

/**
 * A creator's page: the server's profile and videos, a follow by the app's logged-in user that the
 * server counts among the fans, and a video opening in the little-video player.
 */
@RunWith(RobolectricTestRunner.class)
public class CpDetailActivityTest {

    private static final String PHONE = "13800000001";
    private final BackendServer server = new BackendServer();

    @Before
    public void setUp() throws Exception {
        StandIn.start(server);
        // A phone login of the app, which makes its user the SDK's.
        UserCenterRepository users = UserCenterRepository.getsInstance();
        StandIn.Outcome<GetSmsValidateCodeResult> sms = StandIn.await(cb -> users.getSmsValidateCode(PHONE, "", false, cb));
        StandIn.<LoginResult>await(cb -> users.requestLoginBySmsCode(PHONE, DataSet.smsCodeOf(PHONE), sms.data.getSessionId(), cb));
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    @Test
    public void showsTheCreatorAndOpensAVideo() throws Exception {
        // The provider as a video of the feed carries it: id and name only.
        Provider provider = new Gson().fromJson("{\"id\":\"cp1\",\"name\":\"美食日记\"}", Provider.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CpDetailActivity.class)
                .putExtra("Provider", provider).putExtra("Style", 0);
        CpDetailActivity activity = Robolectric.buildActivity(CpDetailActivity.class, intent).setup().get();
        TextView fans = activity.findViewById(R.id.num_follow);
        RecyclerView videos = activity.findViewById(R.id.recycle_view);
        // The header, the creator's three videos and the footer.
        runUntil(() -> "1200".contentEquals(fans.getText()) && videos.getAdapter().getItemCount() == 5);

        assertEquals("美食日记", ((TextView) activity.findViewById(R.id.nick_name)).getText().toString());
        assertEquals("美食日记，每天更新", ((TextView) activity.findViewById(R.id.desc)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.num_video)).getText().toString());

        // The follow button of the app's logged-in user: a tap follows the creator on the server.
        TextView follow = activity.findViewById(R.id.tv_follow);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        assertEquals("已关注", follow.getText().toString());
        runUntil(() -> server.data().sdkFollowed("g" + PHONE, "cp1"));
        // Opened again, the creator's page counts the follow among the fans.
        CpDetailActivity again = Robolectric.buildActivity(CpDetailActivity.class, intent).setup().get();
        runUntil(() -> "1201".contentEquals(((TextView) again.findViewById(R.id.num_follow)).getText()));

        runUntil(() -> videos.getChildCount() > 1);
        videos.getChildAt(1).performClick();
        Intent little = shadowOf(activity).getNextStartedActivity();
        assertEquals(YLLittleVideoActivity.class.getName(), little.getComponent().getClassName());
    }

    @Test
    public void aSecondCreatorOpenedWhileTheFirstLoadsShowsOnlyItsOwn() throws Exception {
        Intent first = new Intent(RuntimeEnvironment.getApplication(), CpDetailActivity.class)
                .putExtra("Provider", new Gson().fromJson("{\"id\":\"cp1\",\"name\":\"美食日记\"}", Provider.class));
        // The creators' videos come slowly, so the first's are still on their way when the user,
        // on its page, opens the second creator's.
        StandIn.delay(server, "ylsdk/api/video/cp/videos", 1000);
        ActivityController<CpDetailActivity> page = Robolectric.buildActivity(CpDetailActivity.class, first).setup();
        page.newIntent(new Intent(first).putExtra("Provider",
                new Gson().fromJson("{\"id\":\"cp2\",\"name\":\"数码小站\"}", Provider.class)));
        CpDetailActivity activity = page.get();
        RecyclerView videos = activity.findViewById(R.id.recycle_view);
        TextView desc = activity.findViewById(R.id.desc);
        // Its profile, and the header, its three videos (played 210, 95 and 410 times) and the
        // footer, none of the first's.
        runUntil(() -> videos.getAdapter().getItemCount() == 5 && "数码小站，每天更新".contentEquals(desc.getText())
                && shown(videos, "210") && shown(videos, "410"));
        assertEquals("860", ((TextView) activity.findViewById(R.id.num_follow)).getText().toString());
        assertFalse(shown(videos, "320"));
    }

    /** Whether a shown view under view reads text. */
    private static boolean shown(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
