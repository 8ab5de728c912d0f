package com.melbelio.biz.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.VideoView;

import com.ixvoro.apps.R;
import com.melbelio.AppUser;
import com.melbelio.MainActivity;
import com.melbelio.usercenter.UserCenterViewModel;
import com.melbelio.video.RewardVideoActivity;
import com.melbelio.widget.redpack.RedPackCountDownComponent;
import com.renrimex.blockchain.model.source.CommonSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.List;

import standin.server.BackendServer;
import standin.server.DataSet;
import standin.server.StandIn;

/**
 * The timed red packet's video bonus: the packet's button plays a reward video from the main screen,
 * and the video watched to its end pays the bonus once; a second video in the same hour is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardBroadcastReceiverTest {

    private static final String PHONE = "13800000002";

    private final BackendServer server = new BackendServer();
    private String base;

    @Before
    public void setUp() throws Exception {
        base = StandIn.start(server);
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    @Test
    public void timedPacketVideoPaysItsBonusOnce() throws Exception {
        UserCenterViewModel users = UserCenterViewModel.getInstance(RuntimeEnvironment.getApplication());
        users.requestLoginBySmsCode(PHONE, DataSet.smsCodeOf(PHONE), "");
        StandIn.waitFor(() -> ("g" + PHONE).equals(CommonSource.getGuid()));
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();

        // Ten minutes on the device clock later, the countdown's packet is claimed, and its result
        // offers the video.
        RedPackCountDownComponent countDown = new RedPackCountDownComponent(main);
        main.getSharedPreferences("red_pack_count_down", Context.MODE_PRIVATE).edit().putLong("end_time", System.currentTimeMillis()).commit();
        countDown.performClick();
        StandIn.waitFor(() -> main.getFragmentManager().findFragmentByTag("coinResultDialog") != null
                && main.getFragmentManager().findFragmentByTag("coinResultDialog").getView() != null);
        DialogFragment packet = (DialogFragment) main.getFragmentManager().findFragmentByTag("coinResultDialog");
        packet.getView().findViewById(R.id.tv_coin_result_btn).performClick();
        watchVideo(main);
        StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("恭喜获得"));
        assertEquals("恭喜获得20金币", ShadowToast.getTextOfLatestToast());

        main.sendBroadcast(new Intent(RewardBroadcastReceiver.ACTION_TIME_RED_PACK).setPackage(main.getPackageName()));
        watchVideo(main);
        StandIn.waitFor(() -> "红包还没准备好，请稍后再来".equals(ShadowToast.getTextOfLatestToast()));
        AppUser.leave(screen);
    }

    /**
     * Hands the last broadcast to the main screen's receiver with the screen as its context (as
     * Android does for a receiver an activity registers), then plays the video it starts to its end.
     */
    private void watchVideo(MainActivity main) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // pages the main screen opened before
        }
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent broadcast = sent.get(sent.size() - 1);
        for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            BroadcastReceiver receiver = registered.broadcastReceiver;
            if (receiver instanceof RewardBroadcastReceiver && registered.intentFilter.hasAction(broadcast.getAction())) {
                receiver.onReceive(main, broadcast);
            }
        }
        StandIn.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        RewardVideoActivity video = Robolectric.buildActivity(RewardVideoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        VideoView player = video.findViewById(R.id.vv_reward_video);
        // It plays the reward video slot's video, a media file.
        assertEquals(base + "media/ad/001050000001.wav", shadowOf(player).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
        shadowOf(player).getOnCompletionListener().onCompletion(null);
    }
}
