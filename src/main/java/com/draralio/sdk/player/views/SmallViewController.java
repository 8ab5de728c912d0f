/*
 * Builds one fixed set of overlay views (gesture, play/pause, buffering, loading, mobile tip,
 * done, error and permanent) into a single parent and drives them as a group. Data, the message
 * controller, layout state and reset are forwarded to every overlay in list order. setPlayerState
 * maps numeric player states onto which overlays are visible and which icon the play/pause view
 * shows. setShowTitle has to be called before init for the flag to reach the play/pause view. init
 * must run before any other call because it creates the overlay list.
 */
package com.draralio.sdk.player.views;

import android.view.ViewGroup;

import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.player.controller.IBusiness;
import com.draralio.sdk.player.message.IMessageController;

import java.util.ArrayList;
import java.util.List;

public class SmallViewController implements IViewController {

    private List<AbstractPlayView> mControllers;
    private ViewGroup mParentView;
    private AbstractPlayView mGestureView;
    private AbstractPlayView mLoadingView;
    private AbstractPlayView mBufferingView;
    private PlayPauseView mPlayPauseController;
    private PlayDoneView mPlayDoneView;
    private PermanentView mPermanentView;
    private AbstractPlayView mMobileController;
    private AbstractPlayView mPlayerErrorView;
    PlayerView.OnMobileListener onMobileListener;
    private boolean showTitleAlways;

    @Override
    public void init(ViewGroup parentView) {
        this.mParentView = parentView;

        // Clears the parent first so that calling init again does not stack a second set of
        // overlays on the old one.
        this.mParentView.removeAllViews();
        mGestureView = new PlayGestureView();
        mPlayPauseController = new PlayPauseView();
        mPlayPauseController.showTitleAlways(showTitleAlways);
        mLoadingView = new PlayLoadingView();
        mPlayDoneView = new PlayDoneView();
        mPermanentView = new PermanentView();
        mBufferingView = new PlayBufferingView();
        mPlayerErrorView = new PlayErrorView();
        mMobileController = new MobileTipView();

        // Every loop below, including init, reaches the overlays in this order.
        mControllers = new ArrayList<>();
        mControllers.add(mGestureView);
        mControllers.add(mPlayPauseController);
        mControllers.add(mBufferingView);
        mControllers.add(mLoadingView);
        mControllers.add(mMobileController);
        mControllers.add(mPlayDoneView);
        mControllers.add(mPlayerErrorView);
        mControllers.add(mPermanentView);

        initAll();
    }

    private void initAll() {
        for (AbstractPlayView controller : mControllers) {
            controller.init(mParentView);
        }
        // Runs after all overlays are initialised, because it touches a view set up by the loop.
        mPermanentView.setSmallBackVisibility(false);
    }

    @Override
    public void setMessageController(IMessageController controller) {
        for (AbstractPlayView playView : mControllers) {
            playView.setMessageController(controller);
        }
    }

    @Override
    public void setData(PlayData data) {
        for (AbstractPlayView controller : mControllers) {
            controller.setData(data);
        }
    }

    private void hideAll() {
        for (AbstractPlayView controller : mControllers) {
            controller.hide();
        }
    }

    @Override
    public void setLayoutState(int state) {
        for (AbstractPlayView controller : mControllers) {
            controller.setLayoutState(state);
        }
    }

    @Override
    public void setPlayerState(int state) {
        // Most states swap overlays exclusively by hiding everything first. State 3 only changes
        // the button icon, states 4 and 5 only toggle the buffering overlay on top of whatever is
        // visible, and 7 or any unlisted value is ignored.
        switch (state) {
            case 0:
                showLoading();
                break;
            case 1:
                showPrepared();
                break;
            case 2:
                // State 2 hides the mobile tip and done overlays one at a time instead of calling
                // hideAll, so the play/pause controls keep their visibility. The listener is told
                // that the mobile tip is gone.
                mMobileController.hide();
                if (onMobileListener != null) {
                    onMobileListener.isMobileShow(false);
                }
                mPlayDoneView.hide();
                showPlaying();
                mGestureView.show();
                break;
            case 3:
                showPause();
                break;
            case 4:
                showBuffering();
                break;
            case 5:
                hideBuffering();
                break;
            case 6:
                showComplete();
                break;
            case 8:
                showError();
                break;
            case 9:
                showMobile();
                break;
            default:
                break;
        }
    }

    @Override
    public void showController() {
        // Show and hide act only when the visibility actually changes.
        if (!mPlayPauseController.isShowing()) {
            mPlayPauseController.show();
        }
    }

    @Override
    public boolean isShowingController() {
        return mPlayPauseController.isShowing();
    }

    @Override
    public void hideController() {
        if (mPlayPauseController.isShowing()) {
            mPlayPauseController.hide();
        }
    }

    @Override
    public void reset() {
        for (AbstractPlayView controller : mControllers) {
            controller.reset();
        }
    }

    @Override
    public void setRelateListener(IBusiness.RelateListener listener) {

    }

    private void showLoading() {
        hideAll();
        mLoadingView.show();
    }

    /**
     * The play/pause controls stay hidden after this. Only the gesture overlay shows, and the
     * button icon is set to playing, ready for showController.
     */
    private void showPrepared() {
        hideAll();
        mGestureView.show();
        showPlaying();
    }

    private void showComplete() {
        hideAll();
        mPlayDoneView.show();
    }

    private void showPause() {
        mPlayPauseController.setPlayState(3);
    }

    private void showPlaying() {
        mPlayPauseController.setPlayState(2);
    }

    private void showError() {
        hideAll();
        mPlayerErrorView.show();
    }

    private void showMobile() {
        // The icon is set to paused before hiding, so the button already reads play when the
        // controls next appear.
        mPlayPauseController.setPlayState(3);
        hideAll();
        mMobileController.show();
        if (onMobileListener != null) {
            onMobileListener.isMobileShow(true);
        }
    }


    private void showBuffering() {
        mBufferingView.show();
    }

    private void hideBuffering() {
        mBufferingView.hide();
    }

    public void setShowTitle(boolean showTitleAlways) {
        this.showTitleAlways = showTitleAlways;
    }

    @Override
    public void setOnMobileListener(PlayerView.OnMobileListener listener) {
        onMobileListener = listener;
    }
}
