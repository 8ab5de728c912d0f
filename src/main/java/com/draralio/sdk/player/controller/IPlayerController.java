package com.draralio.sdk.player.controller;

import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.player.ShowMobileStrategy;
import com.draralio.sdk.player.UserCallback;
import com.draralio.sdk.player.core.IMediaPlayer;
import com.draralio.sdk.player.message.IMessageController;
import com.draralio.sdk.player.report.PlayerReporter;
import com.draralio.sdk.player.views.IViewController;

/**
 * Drives one media player for a {@link com.draralio.sdk.player.PlayerView}: it takes the
 * player's events, keeps the player state, tells the view controller and the user callbacks, and
 * acts on the messages the overlay views send.
 */
public interface IPlayerController extends IMediaPlayer.PlayerCallback {

    /**
     * Sets up the message controller and the network watch. The view controller must be set.
     */
    void init();

    void setPlayer(IMediaPlayer player);

    void setViewController(IViewController controller);

    void setPlayerReporter(PlayerReporter reporter);

    void addUserCallback(UserCallback callback);

    void setShowMobileStrategy(ShowMobileStrategy strategy);

    /**
     * @return 101 for the small layout, 100 for full screen
     */
    int getLayoutState();

    boolean isComplete();

    int getCurrentState();

    IMessageController getMessageController();

    void setSource(PlayData data);

    void prepare();

    void resume();

    void pause();

    void release();

    void reset();

    /**
     * @return true when the press was used (leaving full screen)
     */
    boolean onBackBtnPress();

    void onSmall();

    void onFull();
}
