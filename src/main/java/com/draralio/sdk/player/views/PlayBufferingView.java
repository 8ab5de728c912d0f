package com.draralio.sdk.player.views;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinner over the picture while playback waits for data. It starts hidden; the view
 * controllers show it on buffering start and hide it on buffering end.
 */
public class PlayBufferingView extends AbstractPlayView {

    @Override
    protected View initViews(ViewGroup parent) {
        ProgressBar progressBar = new ProgressBar(mContext);
        progressBar.setVisibility(View.GONE);
        parent.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return progressBar;
    }

    @Override
    public void reset() {
        hide();
    }
}
