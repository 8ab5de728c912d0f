package com.melbelio.video;

import static com.melbelio.AppUser.runUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.ui.VideoActivity;
import com.draralio.sdk.ui.feed.FeedFragment;
import com.ixvoro.apps.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;

import standin.server.BackendServer;
import standin.server.StandIn;

/**
 * The video tab: the SDK's feed of the server's videos, page by page to its end, a tap that plays
 * one, and a video's page whose album, pulled down, shows the earlier episodes and plays the
 * episode picked.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoMainTabFragmentTest {

    private final BackendServer server = new BackendServer();

    @Before
    public void setUp() throws Exception {
        StandIn.start(server);
        // The host's media player knows every clip: 3 s long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // and it is on Wi-Fi, where the player asks nothing before playing.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    @Test
    public void showsTheFeedAndPlaysATappedVideo() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoMainTabFragment tab = new VideoMainTabFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        runUntil(() -> tab.getView().findViewById(R.id.tv_media_title) != null);
        // The user scrolls to the feed's end: the page asked for there brings the fourth video,
        // and then the end says there is no more. Back at the top, the list is still.
        RecyclerView videos = tab.getView().findViewById(R.id.rv_video);
        runUntil(() -> {
            videos.scrollToPosition(videos.getAdapter().getItemCount() - 1);
            return shown(videos, "没有更多了") && shown(videos, "手机拍照小技巧");
        });
        // The user leaves the feed's tab and comes back with its end, below the last row, in view.
        FeedFragment feed = (FeedFragment) tab.getChildFragmentManager().findFragmentByTag("main_tab_video")
                .getChildFragmentManager().findFragmentById(R.id.fl_video_list);
        feed.setUserVisibleHint(false);
        feed.setUserVisibleHint(true);
        videos.scrollToPosition(0);
        runUntil(() -> videos.findViewHolderForAdapterPosition(0) != null);
        View first = (View) tab.getView().findViewById(R.id.layout_content).getParent();
        assertEquals("三分钟学会番茄炒蛋", ((TextView) first.findViewById(R.id.tv_media_title)).getText().toString());
        assertEquals("美食日记", ((TextView) first.findViewById(R.id.tv_cp_name)).getText().toString());

        // The user taps the second video.
        runUntil(() -> ((ViewGroup) first.getParent()).getChildCount() > 1);
        View second = ((ViewGroup) first.getParent()).getChildAt(1);
        assertEquals("手冲咖啡入门", ((TextView) second.findViewById(R.id.tv_media_title)).getText().toString());
        // The feed ignores a tap within 0.5 s of boot (its last tap is 0); the host's clock starts near 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        second.findViewById(R.id.layout_content).performClick();
        runUntil(() -> feed.getPlayerModel() != null && feed.getPlayerModel().checkPlaying("v2")
                && feed.getPlayerModel().getPlayerView().getPlayer() != null);
        // Robolectric draws no TextureView, so the surface arrives as the framework would hand it.
        feed.getPlayerModel().getPlayerView().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 607);
        runUntil(() -> feed.getPlayerModel().isPlaying());
    }

    @Test
    public void aVideosAlbumOpensAndPlaysThePickedEpisode() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VideoMainTabFragment tab = new VideoMainTabFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        runUntil(() -> tab.getView().findViewById(R.id.rl_comment) != null);
        View first = (View) tab.getView().findViewById(R.id.layout_content).getParent();
        runUntil(() -> ((ViewGroup) first.getParent()).getChildCount() > 1);
        // The user opens the second video's page, where its album shows under the title.
        ((ViewGroup) first.getParent()).getChildAt(1).findViewById(R.id.rl_comment).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        VideoActivity page = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        TextView album = page.findViewById(R.id.text_album_title);
        runUntil(() -> "美食日记的合集".contentEquals(album.getText()));
        assertEquals("第2集手冲咖啡入门", ((TextView) page.findViewById(R.id.item_album_title)).getText().toString());

        // The album lists the maker's videos from this one on; pulled down, it shows the first,
        // which the user picks and which plays.
        ((View) page.findViewById(R.id.album_content).getParent()).performClick();
        runUntil(() -> page.findViewById(R.id.rv_album) != null && ((RecyclerView) page.findViewById(R.id.rv_album)).getChildCount() == 2);
        RecyclerView episodes = page.findViewById(R.id.rv_album);
        long now = SystemClock.uptimeMillis();
        for (int step = 0; step <= 5; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            episodes.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 20, action, 100, 20 + step * 40, 0));
        }
        runUntil(() -> episodes.getChildCount() == 3);
        assertEquals("第1集三分钟学会番茄炒蛋", ((TextView) episodes.getChildAt(0).findViewById(R.id.item_album_title)).getText().toString());
        episodes.getChildAt(0).performClick();
        PlayerView player = page.findViewById(R.id.ui_player);
        runUntil(() -> player.getmLastPlayData() != null && "v1".equals(player.getmLastPlayData().getVideoId())
                && player.getPlayer() != null);
        player.onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 607);
        runUntil(player::isPlaying);
        assertEquals("第1集三分钟学会番茄炒蛋", ((TextView) page.findViewById(R.id.item_album_title)).getText().toString());
    }

    /** Whether a shown view under view reads text. */
    private static boolean shown(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
