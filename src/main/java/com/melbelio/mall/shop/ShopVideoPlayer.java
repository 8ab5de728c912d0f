/*
 * Video player that swaps in its own layout and adds a replay view, which restarts playback via
 * startVideo after the base class has handled the click.
 */
package com.melbelio.mall.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixvoro.apps.R;
import com.melbelio.widget.NodeVideoPlayer;

public class ShopVideoPlayer extends NodeVideoPlayer {

    public View mRePlay;

    public ShopVideoPlayer(Context context) {
        super(context);

        setupReplayButton();
    }

    public ShopVideoPlayer(Context context, int defStyleAttr) {
        super(context,defStyleAttr);

        setupReplayButton();
    }

    public ShopVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupReplayButton();
    }

    /**
     * Each constructor calls this after super. The layout must contain R.id.replay, or
     * findViewById returns null and setOnClickListener throws.
     */
    private void setupReplayButton() {
        mRePlay = findViewById(R.id.replay);
        mRePlay.setOnClickListener(this);

    }

    /**
     * Shows or hides the replay button.
     *
     * @param visible whether the replay button is shown
     */
    public void setReplayVisibility(boolean visible) {
        mRePlay.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_shop_video_player;
    }

    @Override
    public void onClick(View v) {
        // Base click handling runs first for every view; a replay click then also restarts the
        // video.
        super.onClick(v);

        if (v.getId() == R.id.replay) {
            startVideo();
        }
    }
}
