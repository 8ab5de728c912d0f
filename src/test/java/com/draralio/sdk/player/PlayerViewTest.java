package com.draralio.sdk.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.SurfaceTexture;
import android.os.Looper;

import com.draralio.sdk.data.entity.Play;
import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.player.core.IMediaPlayer;
import com.draralio.sdk.player.core.PlayerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerViewTest {

    /** A media file on disk, known to the shadow player as 3 s long, prepared in 100 ms. */
    private static String localClip(Activity activity) throws IOException {
        File file = new File(activity.getCacheDir(), "clip.mp4");
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[1024]);
        out.close();
        String path = file.getAbsolutePath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 100));
        return path;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void playsALocalFileToTheEndThroughItsController() throws IOException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerView playerView = new PlayerView(activity);
        activity.setContentView(playerView);
        final List<Integer> events = new ArrayList<>();
        playerView.addUserCallback(new UserCallback() {
            @Override
            public boolean event(int type, PlayData data, int extra) {
                if (events.isEmpty() || events.get(events.size() - 1) != type) events.add(type);
                return false;
            }
        });

        Play play = new Play();
        play.setUri(localClip(activity));
        PlayData data = new PlayData("v1");
        data.setAllowMobilePlay(true);
        data.setPlayList(Collections.singletonList(play));
        playerView.playDirect(data);
        // Robolectric draws no TextureView, so the surface arrives as the framework would hand it.
        playerView.onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 607);

        idle(1000);
        assertTrue(playerView.isPlaying());
        assertTrue(playerView.getPlayer().getCurrentPosition() > 0);
        assertEquals(3000, data.getDuration());
        assertTrue(events.toString(), events.containsAll(Arrays.asList(0, 1, 2, 11)));

        // A pause tapped on the controls stops the clock; play carries on from there.
        playerView.getPlayerController().getMessageController().sendMessage(66301);
        long pausedAt = playerView.getPlayer().getCurrentPosition();
        idle(1000);
        assertFalse(playerView.isPlaying());
        assertEquals(3, playerView.getPlayerController().getCurrentState());
        assertEquals(pausedAt, playerView.getPlayer().getCurrentPosition());
        playerView.getPlayerController().getMessageController().sendMessage(66302);

        idle(3000);
        assertTrue(playerView.isComplete());
        assertFalse(playerView.isPlaying());
        assertTrue(events.toString(), events.contains(6));
    }

    @Test
    public void aPlayerTakesANewSourceAfterAnError() throws IOException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String good = localClip(activity);
        String broken = new File(activity.getCacheDir(), "broken.mp4").getAbsolutePath();
        ShadowMediaPlayer.MediaInfo brokenInfo = new ShadowMediaPlayer.MediaInfo(3000, 100);
        brokenInfo.scheduleErrorAtOffset(500, 1, -1004);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(broken), brokenInfo);

        final List<String> calls = new ArrayList<>();
        IMediaPlayer player = PlayerFactory.createPlayer(PlayerFactory.TYPE_SYSTEM);
        player.setPlayerCallback(new IMediaPlayer.PlayerCallback() {
            public void onPrepared() { calls.add("prepared"); }
            public void onComplete() { calls.add("complete"); }
            public void onBufferProgress(int percent) { }
            public void onError(int what, int extra) { calls.add("error " + what + " " + extra); }
            public void onInfo(int what, int extra) { }
            public void onVideoSizeChanged(int width, int height) { }
            public void onSeekComplete() { }
        });
        // Calls the player's state does not allow are skipped instead of throwing.
        player.start();
        player.pause();
        assertEquals(0, player.getDuration());

        player.setDataSource(broken);
        player.prepare();
        idle(200);
        player.start();
        idle(1000);
        assertFalse(player.isPlaying());
        assertEquals(0, player.getDuration());
        assertEquals(Arrays.asList("prepared", "error 1 -1004"), calls);

        player.setDataSource(good);
        player.prepare();
        idle(200);
        player.start();
        idle(500);
        assertTrue(player.isPlaying());
        assertEquals(3000, player.getDuration());
        assertEquals("prepared", calls.get(2));
        player.release();
        assertFalse(player.isPlaying());
        assertEquals(0, player.getCurrentPosition());
    }
}
