/*
 * Drives the overlay for ad playback, which holds only a gesture panel, with gestures and touch
 * turned off, and a loading panel. Player state codes arrive through setPlayerState and are mapped
 * to showing or hiding these panels, while the data, message controller and layout state are
 * passed to both. There are no user controls here, so the controller calls are no-ops, and the
 * mobile-data prompt is left entirely to the listener.
 */
package com.draralio.sdk.player.views;

import android.view.ViewGroup;

import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.player.controller.IBusiness;
import com.draralio.sdk.player.message.IMessageController;

import java.util.ArrayList;
import java.util.List;

public class AdViewController implements IViewController {
    // 广告视频视图格式控制器
    private ViewGroup mParentView;
    private AbstractPlayView mGestureView, mLoadingView;
    private List<AbstractPlayView> mControllers;
    PlayerView.OnMobileListener onMobileListener;

    @Override
    public void init(ViewGroup parent) {
        this.mParentView = parent;
        // Clears the parent first so a second init does not stack a new set of panels over the old
        // ones.
        this.mParentView.removeAllViews();
        mGestureView = new PlayGestureView();
        ((PlayGestureView) mGestureView).setSupportGesture(PlayGestureView.SupportGesture.NONE);
        mLoadingView = new PlayLoadingView();
        ((PlayGestureView) mGestureView).setTouchEable(false);

        // The list order is the order panels are inflated into the parent and the order every
        // broadcast loop visits them.
        mControllers = new ArrayList<>();
        mControllers.add(mGestureView);
        mControllers.add(mLoadingView);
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
        // Codes without a case, and codes 3, 4 and 5 whose handlers are empty here, leave the
        // panels unchanged.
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
                // 隐藏流量控制
                if (onMobileListener != null) {
                    onMobileListener.isMobileShow(false);
                }
                // Unlike code 1 this path skips hideAll, so the loading panel keeps whatever
                // visibility it had.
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

    /**
     * Ad playback has no play/pause panel, so these three controller calls do nothing and
     * isShowingController always reports false.
     */
    @Override
    public void showController() {

    }

    @Override
    public boolean isShowingController() {
        return false;
    }

    @Override
    public void hideController() {

    }

    @Override
    public void reset() {
        // Guarded so reset before init does nothing instead of failing on the null list.
        if (mControllers != null) {
            for (AbstractPlayView playView : mControllers) {
                playView.reset();
            }
        }
    }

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

    private void showPlaying() {

    }

    private void showComplete() {
        hideAll();
    }

    private void showPause() {

    }

    private void showError() {
        hideAll();
    }

    private void showBuffering() {
    }

    private void hideBuffering() {
    }

    private void showMobile() {
        // Every panel is hidden and the prompt itself is left to the listener, since this layout
        // has no MobileTipView.
        hideAll();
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
