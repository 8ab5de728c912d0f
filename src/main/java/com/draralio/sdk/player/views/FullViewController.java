/*
 * Drives the full-screen overlay made of gesture, play/pause, mobile-tip and error panels.
 * setPlayerState maps player state codes to panel visibility and forwards play or pause state to
 * the play/pause panel, and the show/hide controller calls toggle only that panel. Data, message
 * controller and layout state are broadcast to every panel in list order; init must run first,
 * since each of these loops over the list without a null check.
 */
package com.draralio.sdk.player.views;

import android.view.ViewGroup;

import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.player.controller.IBusiness;
import com.draralio.sdk.player.message.IMessageController;

import java.util.ArrayList;
import java.util.List;

public class FullViewController implements IViewController {
    private ViewGroup mParentView;
    private AbstractPlayView mGestureView, mMobileController;
    private AbstractPlayView mPlayerErrorView;
    private PlayPauseView mPlayPauseController;
    private List<AbstractPlayView> mControllers;
    PlayerView.OnMobileListener onMobileListener;

    @Override
    public void init(ViewGroup parent) {
        this.mParentView = parent;
        // Clears the parent so repeated init replaces the panels instead of layering new ones on
        // top.
        this.mParentView.removeAllViews();
        mGestureView = new PlayGestureView();
        mPlayPauseController = new PlayPauseView();
        mPlayerErrorView = new PlayErrorView();
        mMobileController = new MobileTipView();

        mControllers = new ArrayList<>();
        mControllers.add(mGestureView);
        mControllers.add(mPlayPauseController);
        mControllers.add(mMobileController);
        mControllers.add(mPlayerErrorView);
        initAll();
    }

    private void initAll() {
        for (AbstractPlayView playView : mControllers) {
            playView.init(mParentView);
        }
    }

    @Override
    public void setMessageController(IMessageController messageController) {
        for (AbstractPlayView playView : mControllers) {
            playView.setMessageController(messageController);
        }
    }

    @Override
    public void setData(PlayData playData) {
        for (AbstractPlayView playView : mControllers) {
            playView.setData(playData);
        }
    }

    private void hideAll() {
        for (AbstractPlayView playView : mControllers) {
            playView.hide();
        }
    }

    @Override
    public void setLayoutState(int layoutState) {
        for (AbstractPlayView playView : mControllers) {
            playView.setLayoutState(layoutState);
        }
    }

    @Override
    public void setPlayerState(int playerState) {
        // This layout has no loading or buffering panel, so codes 4 and 5 have no case and code 0
        // only hides everything.
        switch (playerState) {
            case 8: {
                showError();
                break;
            }
            case 1: {
                showPrepared();
                break;
            }
            case 2: {
                // Code 2 hides just the mobile tip and does not call hideAll, so panels other than
                // the tip keep their visibility.
                mMobileController.hide();
                // 隐藏流量控制
                if (onMobileListener != null) {
                    onMobileListener.isMobileShow(false);
                }
                showPlaying();
                mGestureView.show();
                break;
            }
            case 6: {
                showComplete();
                break;
            }
            case 3: {
                showPause();
                break;
            }
            case 0: {
                showLoading();
                break;
            }
            case 9: {
                showMobile();
                break;
            }
        }
    }

    @Override
    public void showController() {
        // The isShowing checks make these calls idempotent: repeated show or hide requests leave
        // the panel as it is.
        if (!mPlayPauseController.isShowing()) mPlayPauseController.show();
    }

    @Override
    public boolean isShowingController() {
        return mPlayPauseController.isShowing();
    }

    @Override
    public void hideController() {
        if (mPlayPauseController.isShowing()) mPlayPauseController.hide();
    }

    @Override
    public void reset() {
        // Assumes init has run; unlike the other layouts there is no null check on the list.
        for (AbstractPlayView playView : mControllers) {
            playView.reset();
        }
    }

    @Override
    public void setRelateListener(IBusiness.RelateListener relateListener) {

    }

    private void showLoading() {
        hideAll();
    }

    /**
     * Hides every panel, then brings back the gesture panel and puts the play/pause panel in
     * playing state without showing it.
     */
    private void showPrepared() {
        hideAll();
        mGestureView.show();
        showPlaying();
    }

    private void showPlaying() {
        // Passes the same code 2 the switch received, keeping the panel's play state in the
        // player's numbering.
        mPlayPauseController.setPlayState(2);
    }

    private void showComplete() {
        hideAll();
    }

    private void showPause() {
        mPlayPauseController.setPlayState(3);
    }

    private void showError() {
        hideAll();
        mPlayerErrorView.show();
    }

    private void showMobile() {
        // Marks the play/pause panel paused, then hides every panel and shows only the tip before
        // the listener is told.
        mPlayPauseController.setPlayState(3);
        hideAll();
        mMobileController.show();
        // 开启流量控制
        if (onMobileListener != null) {
            onMobileListener.isMobileShow(true);
        }
    }

    @Override
    public void setOnMobileListener(PlayerView.OnMobileListener onMobileListener) {
        this.onMobileListener = onMobileListener;
    }
}
