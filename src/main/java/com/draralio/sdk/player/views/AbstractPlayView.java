/*
 * Base for one overlay panel of the player: init takes the parent's context and lets the subclass
 * build and return its content view, and the visibility calls act on that view, doing nothing
 * until it exists. Messages go to an optional controller and are dropped when none is set.
 */
package com.draralio.sdk.player.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.player.message.IMessageController;

import java.io.Serializable;

public abstract class AbstractPlayView {
    protected PlayData mPlayData;
    protected Context mContext;
    protected View mContentView;
    private IMessageController mMessageController;
    protected int mLayoutState;

    public void init(ViewGroup viewGroup) {
        // Set before initViews runs, because subclasses such as MobileTipView inflate with
        // mContext.
        mContext = viewGroup.getContext();
        mContentView = initViews(viewGroup);
    }

    protected abstract View initViews(ViewGroup mViewGroup);

    public void hide() {
        if (mContentView != null) mContentView.setVisibility(View.GONE);
    }

    public void show() {
        if (mContentView != null) mContentView.setVisibility(View.VISIBLE);
    }

    public boolean isShowing() {
        return mContentView != null && mContentView.getVisibility() == View.VISIBLE;
    }

    public abstract void reset();

    public void setData(PlayData mPlayData) {
        this.mPlayData = mPlayData;
    }

    public void setLayoutState(int layoutState) {
        this.mLayoutState = layoutState;
    }

    public void setMessageController(IMessageController messageController) {
        this.mMessageController = messageController;
    }

    /**
     * Both overloads are silent no-ops until setMessageController is called.
     */
    public void sendMessage(int what) {
        if (mMessageController != null) mMessageController.sendMessage(what);
    }

    public void sendMessage(int what, Serializable data) {
        if (mMessageController != null) mMessageController.sendMessage(what, data);
    }
}
