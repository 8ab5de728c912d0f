package com.draralio.sdk.player.views;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Covers the video area with a spinner on black while a video is being loaded and prepared.
 */
public class PlayLoadingView extends AbstractPlayView {

    @Override
    protected View initViews(ViewGroup parent) {
        FrameLayout layout = new FrameLayout(mContext);
        layout.setBackgroundColor(Color.BLACK);
        ProgressBar progressBar = new ProgressBar(mContext);
        layout.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        parent.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    @Override
    public void reset() {
    }
}
