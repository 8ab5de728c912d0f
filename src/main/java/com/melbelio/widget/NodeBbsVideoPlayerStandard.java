package com.melbelio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Player of the community feed's video cards. It reports the tap that starts a video from the
 * list and the player going back to its normal state, so the card can react.
 */
public class NodeBbsVideoPlayerStandard extends NodeVideoPlayer {

    // Set only after construction; see NodeVideoPlayer on jzvd's init order.
    private OnListVideoClickListener listVideoClickListener;
    private OnListVideoResetStateListener listVideoResetStateListener;

    public NodeBbsVideoPlayerStandard(Context context) {
        super(context);
    }

    public NodeBbsVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Puts a reused card's player back to its first look: cover and start button, no progress.
     * The player that is playing at the moment is left alone.
     */
    public void changeToNormal() {
        if (!isCurrentPlay()) {
            onStateNormal();
        }
    }

    @Override
    public void onClick(View v) {
        // A start from the list: the start button or the cover tapped while nothing plays.
        int id = v.getId();
        if ((id == cn.jzvd.R.id.start || id == cn.jzvd.R.id.thumb)
                && currentState == CURRENT_STATE_NORMAL && listVideoClickListener != null) {
            listVideoClickListener.onListVideoClick();
        }
        super.onClick(v);
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        if (listVideoResetStateListener != null) {
            listVideoResetStateListener.onListVideoResetState();
        }
    }

    public void setOnListVideoClickListener(OnListVideoClickListener listener) {
        this.listVideoClickListener = listener;
    }

    public void setOnListVideoResetStateListener(OnListVideoResetStateListener listener) {
        this.listVideoResetStateListener = listener;
    }

    public interface OnListVideoClickListener {
        void onListVideoClick();
    }

    public interface OnListVideoResetStateListener {
        void onListVideoResetState();
    }
}
