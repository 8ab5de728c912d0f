package com.draralio.sdk.player.views;

import android.view.ViewGroup;

import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.player.controller.IBusiness;
import com.draralio.sdk.player.message.IMessageController;

/**
 * A set of overlay views over the video, shown and hidden by player state.
 */
public interface IViewController {

    /**
     * Builds the overlays into the given container, replacing what it held.
     */
    void init(ViewGroup parent);

    void setMessageController(IMessageController messageController);

    void setData(PlayData data);

    /**
     * @param layoutState 100 full screen, 101 small
     */
    void setLayoutState(int layoutState);

    void setPlayerState(int playerState);

    void showController();

    boolean isShowingController();

    void hideController();

    void reset();

    void setRelateListener(IBusiness.RelateListener relateListener);

    void setOnMobileListener(PlayerView.OnMobileListener onMobileListener);
}
