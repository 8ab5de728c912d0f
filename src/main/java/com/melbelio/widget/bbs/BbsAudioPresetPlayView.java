package com.melbelio.widget.bbs;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.common.tools.system.ViewUtil;

/**
 * A preset audio comment: its text and a play button. A tap plays the audio, another tap stops
 * it; one preset plays at a time, so starting one stops the one playing before. A delete button
 * is there for recorded audio and is hidden by {@link #resetListOnlyUI()} for list rows.
 */
public class BbsAudioPresetPlayView extends LinearLayout implements View.OnClickListener {

    /** The one player of all preset views, and the view it plays for. */
    private static MediaPlayer sPlayer;
    private static BbsAudioPresetPlayView sPlayingView;

    private TextView playView;
    private TextView contentView;
    private TextView deleteView;
    private String audioUrl;
    private OnAudioClickListener audioClickListener;

    public BbsAudioPresetPlayView(Context context) {
        this(context, null);
    }

    public BbsAudioPresetPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = ViewUtil.dp2px(context, 8);

        playView = new TextView(context);
        playView.setPadding(padding, padding, padding, padding);
        playView.setTextColor(Color.parseColor("#FF9A00"));
        playView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        playView.setOnClickListener(this);
        addView(playView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        contentView = new TextView(context);
        contentView.setTextColor(Color.parseColor("#333333"));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentView.setOnClickListener(this);
        addView(contentView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        deleteView = new TextView(context);
        deleteView.setPadding(padding, padding, padding, padding);
        deleteView.setText("删除");
        deleteView.setTextColor(Color.parseColor("#999999"));
        deleteView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        deleteView.setOnClickListener(this);
        addView(deleteView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        showPlaying(false);
    }

    public void setTextContent(String text) {
        contentView.setText(text);
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setOnAudioClickListener(OnAudioClickListener listener) {
        this.audioClickListener = listener;
    }

    /**
     * For list rows: no delete button, and the play button shows whether this row's audio is the
     * one playing (a recycled row may show another audio now).
     */
    public void resetListOnlyUI() {
        deleteView.setVisibility(GONE);
        showPlaying(sPlayingView == this);
    }

    @Override
    public void onClick(View v) {
        if (v == deleteView) {
            if (sPlayingView == this) {
                stopPlaying();
            }
            if (audioClickListener != null) {
                audioClickListener.onAudioDelete();
            }
            return;
        }

        if (sPlayingView == this) {
            stopPlaying();
            if (audioClickListener != null) {
                audioClickListener.onAudioState(false);
            }
        } else if (!TextUtils.isEmpty(audioUrl)) {
            startPlaying();
            if (audioClickListener != null) {
                audioClickListener.onAudioState(true);
            }
        }
    }

    private void startPlaying() {
        stopPlaying();
        final MediaPlayer player = new MediaPlayer();
        sPlayer = player;
        sPlayingView = this;
        showPlaying(true);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finishPlaying(player);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                finishPlaying(player);
                return true;
            }
        });
        try {
            player.setDataSource(audioUrl);
            player.prepareAsync();
        } catch (Exception e) {
            finishPlaying(player);
        }
    }

    /**
     * The audio ended (or could not play): the view goes back to its idle look.
     */
    private void finishPlaying(MediaPlayer player) {
        if (sPlayer != player) {
            return;
        }
        BbsAudioPresetPlayView view = sPlayingView;
        stopPlaying();
        if (view != null && view.audioClickListener != null) {
            view.audioClickListener.onAudioComplete();
        }
    }

    private static void stopPlaying() {
        if (sPlayer != null) {
            sPlayer.release();
            sPlayer = null;
        }
        if (sPlayingView != null) {
            sPlayingView.showPlaying(false);
            sPlayingView = null;
        }
    }

    private void showPlaying(boolean playing) {
        playView.setText(playing ? "■" : "▶");
    }

    @Override
    protected void onDetachedFromWindow() {
        if (sPlayingView == this) {
            stopPlaying();
        }
        super.onDetachedFromWindow();
    }

    public interface OnAudioClickListener {
        /**
         * @param isPlay true when the tap started the audio, false when it stopped it
         */
        void onAudioState(boolean isPlay);

        void onAudioDelete();

        void onAudioComplete();
    }
}
