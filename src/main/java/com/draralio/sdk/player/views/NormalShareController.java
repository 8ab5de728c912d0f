/*
 * Drives the normal overlay with gesture, play/pause, buffering, loading, mobile-tip,
 * share-capable done, error and permanent panels. setPlayerState maps player state codes to panel
 * visibility, usually by hiding all panels and showing one, while buffering shows or hides its
 * panel over whatever is already visible. The share flag can be set before or after init and is
 * applied to the done panel either way. Data, message controller and layout state go to every
 * panel in list order, so those calls need init first.
 */
package com.draralio.sdk.player.views;

import android.view.ViewGroup;

import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.player.controller.IBusiness;
import com.draralio.sdk.player.message.IMessageController;

import java.util.ArrayList;
import java.util.List;

public class NormalShareController implements IViewController {
    private ViewGroup mParentView;

    private AbstractPlayView mGestureView, mMobileController;
    private PlayPauseView mPlayPauseController;
    private AbstractPlayView mLoadingView, mBufferingView, mPermanentView;
    private PlayDoneShareView mPlayDoneView;
    private AbstractPlayView mPlayerErrorView;

    private List<AbstractPlayView> mControllers;
    PlayerView.OnMobileListener onMobileListener;

    /**
     * Held separately so a value set before init, when the done panel does not exist yet, is
     * applied once init creates it.
     */
    private boolean shareShow;
    public void shareShow(boolean share) {
        shareShow = share;
        if (mPlayDoneView != null) mPlayDoneView.setShareVisibility(share);
    }

    @Override
    public void init(ViewGroup parent) {
        this.mParentView = parent;
        // Clears the parent so a repeated init replaces the panels rather than stacking new ones.
        this.mParentView.removeAllViews();
        mGestureView = new PlayGestureView();
        mPlayPauseController = new PlayPauseView();
        mLoadingView = new PlayLoadingView();
        mPlayDoneView = new PlayDoneShareView();
        mPermanentView = new PermanentView();

        mBufferingView = new PlayBufferingView();
        mPlayerErrorView = new PlayErrorView();
        mMobileController = new MobileTipView();

        mControllers = new ArrayList<>();
        mControllers.add(mGestureView);
        mControllers.add(mPlayPauseController);
        mControllers.add(mBufferingView);
        mControllers.add(mLoadingView);
        mControllers.add(mMobileController);
        mControllers.add(mPlayDoneView);
        mControllers.add(mPlayerErrorView);
        // PermanentView ignores hide, so hideAll never removes it and it stays up in every state.
        mControllers.add(mPermanentView);

        initAll();
        // Runs after initAll so the done panel has been inflated when the stored flag reaches it.
        mPlayDoneView.setShareVisibility(shareShow);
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
        // Any code without a case is ignored and leaves the panels as they are.
        switch (playerState) {
            case 8: {
                showError();
                break;
            }
            case 2: {
                // Code 2 hides the tip and done panels one by one instead of calling hideAll, so
                // buffering or loading panels keep their visibility.
                mMobileController.hide();
                // 隐藏流量控制
                if (onMobileListener != null) {
                    onMobileListener.isMobileShow(false);
                }
                mPlayDoneView.hide();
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
            case 1: {
                showPrepared();
                break;
            }
            case 4: {
                showBuffering();
                break;
            }
            case 5: {
                hideBuffering();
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

    private void showPause() {
        mPlayPauseController.setPlayState(3);
    }

    private void showPlaying() {
        // The play/pause panel gets the same state code the switch received.
        mPlayPauseController.setPlayState(2);
    }

    @Override
    public void showController() {
        // Only the play/pause panel counts as the controller; the isShowing checks skip redundant
        // visibility changes.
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
        // Guarded so reset before init is a no-op.
        if (mControllers != null) {
            for (AbstractPlayView playView : mControllers) {
                playView.reset();
            }
        }
    }

    /**
     * The share done panel takes no relate listener, so this is ignored.
     */
    @Override
    public void setRelateListener(IBusiness.RelateListener relateListener) {

    }

    private void showLoading() {
        hideAll();
        mLoadingView.show();
    }

    private void showPrepared() {
        hideAll();
        mGestureView.show();
        showPlaying();
    }

    private void showComplete() {
        hideAll();
        mPlayDoneView.show();
    }

    private void showError() {
        hideAll();
        mPlayerErrorView.show();
    }

    private void showBuffering() {
        // Shown over the current panels without hideAll, so the playback controls stay where they
        // were.
        mBufferingView.show();
    }

    private void hideBuffering() {
        mBufferingView.hide();
    }

    private void showMobile() {
        // Puts the play/pause panel into the paused state, then hides every panel except the
        // permanent one and shows the tip.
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
