/*
 * Builds a small player overlay from a layout and keeps two of its views: a play icon that is
 * shown only while the player state is PAUSE, and a progress bar whose range and position follow
 * each progress update. createView must run first; until then both callbacks do nothing because
 * the views are still null.
 */
package com.draralio.sdk.player.ylplayer.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.draralio.sdk.player.R;
import com.draralio.sdk.player.ylplayer.PlayerState;
import com.draralio.sdk.reprotlib.body.player.PlayData;

public class LittlePlayerUI implements IYLPlayerUI {

    private View playIcon;
    private ProgressBar progressBar;

    public LittlePlayerUI() {
    }

    @Override
    public View createView(ViewGroup parent) {
        View uiView = LayoutInflater.from(parent.getContext()).inflate(R.layout.yl_little_player_ui, null);

        playIcon = uiView.findViewById(R.id.play_icon);
        progressBar = uiView.findViewById(R.id.little_video_progress);

        return uiView;
    }

    @Override
    public void onPlayStateChange(PlayData data, PlayerState last, PlayerState now) {
        if (playIcon != null) {
            if (now == PlayerState.PAUSE)
                playIcon.setVisibility(View.VISIBLE);
            else
                playIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onProgress(PlayData data) {
        if (progressBar != null) {
            // Duration and position are both narrowed to int, so the bar's max and progress are in
            // the same units as the player's data.
            progressBar.setMax((int) data.duration);
            progressBar.setProgress((int) data.pos);
        }
    }
}
