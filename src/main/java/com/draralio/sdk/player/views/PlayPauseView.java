/*
 * Renders the centre playback controls (play/pause button, expand button, back button, title, seek
 * bar, elapsed and total time) into a parent view. It turns taps and seek-bar drags into numeric
 * messages through sendMessage. The owner pushes state back in through setData for position,
 * buffer and duration, setPlayState for the button icon, and setLayoutState for the expanded or
 * collapsed layout. showTitleAlways must be called before the view is initialised, because
 * initViews reads it once while binding the widgets.
 */
package com.draralio.sdk.player.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.player.R;
import com.draralio.sdk.player.utils.TimeUtil;

public class PlayPauseView extends AbstractPlayView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private ImageView mPlayBtn;
    private ImageView mExtendBtn;
    private int mCurrentDrawable;
    private TextView mPlayTime;
    private TextView mTotalTime;
    private SeekBar mProgressBar;
    private TextView mTitle;
    private View mBackBtn;
    /**
     * Starts at 2, the playing value, which matches the pause icon set when the widgets are bound.
     */
    private int mPlayState = 2;
    private boolean showTitleAlways;

    public PlayPauseView() {
    }

    @Override
    protected View initViews(ViewGroup parentView) {
        // Passing parentView as root attaches the layout to it and returns parentView itself, so
        // the lookups below search the whole parent while only the centre control layout is
        // returned.
        View view = LayoutInflater.from(parentView.getContext()).inflate(R.layout.yl_mp_layout_control_view_center, parentView);
        initViews(view);
        initListeners();
        return view.findViewById(R.id.player_center_ctrl_layout);
    }


    private void initViews(View view) {
        mBackBtn = view.findViewById(R.id.top_player_goback);
        mTitle = view.findViewById(R.id.media_title);
        // The flag is read only here and in setLayoutState, so a later call to showTitleAlways
        // does not undo what is set here.
        if (showTitleAlways) {
            mTitle.setVisibility(View.VISIBLE);
            mBackBtn.setVisibility(View.GONE);
        }

        mPlayBtn = view.findViewById(R.id.player_play_btn);
        mCurrentDrawable = R.drawable.yl_mp_ic_center_pause;
        mPlayBtn.setBackgroundResource(mCurrentDrawable);

        mProgressBar = view.findViewById(R.id.progress_bar);
        mPlayTime = view.findViewById(R.id.play_time);
        mTotalTime = view.findViewById(R.id.total_time);

        mExtendBtn = view.findViewById(R.id.btn_expand);
    }

    private void initListeners() {
        mPlayBtn.setOnClickListener(this);
        mExtendBtn.setOnClickListener(this);
        mProgressBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_expand) {
            // The expand message is sent only while a context is present.
            if ((Activity) mContext != null) {
                sendMessage(66303);
            }
        }

        if (view.getId() == R.id.player_play_btn) {
            // 2 is the playing state: pause when playing, resume otherwise
            sendMessage(mPlayState == 2 ? 66301 : 66302);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mPlayData != null) {
            // Progress is treated as a percentage of the duration: progress 25 with a duration of
            // 120000 gives 30000 before formatting. Nothing is shown until play data exists.
            int time = (int) ((progress * mPlayData.getDuration()) / 100);
            mPlayTime.setText(TimeUtil.convertTime(time));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        sendMessage(66305);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mPlayData != null) {
            // Seeking happens only when the drag ends and only when play data is present, using
            // the same percentage-to-time conversion as the label.
            int seek = (int) ((seekBar.getProgress() * mPlayData.getDuration()) / 100);
            sendMessage(66306, seek);
        }
    }

    @Override
    public void setLayoutState(int state) {
        // Any state other than 100 collapses the layout. The shrink icon becomes expand, and the
        // title hides unless showTitleAlways pins it, in which case the back button hides instead.
        if (state == 100) {
            mTitle.setVisibility(View.VISIBLE);
            mExtendBtn.setImageResource(R.drawable.yl_mp_ic_shrink);
            mBackBtn.setVisibility(View.VISIBLE);
        } else {
            if (!showTitleAlways) {
                mTitle.setVisibility(View.GONE);
                mBackBtn.setVisibility(View.VISIBLE);
            } else {
                mBackBtn.setVisibility(View.GONE);
            }
            mExtendBtn.setImageResource(R.drawable.yl_mp_ic_expand);
        }
    }

    public void setPlayState(int state) {
        mPlayState = state;
        // Any value other than 2 shows the play icon.
        if (mPlayState == 2) {
            mCurrentDrawable = R.drawable.yl_mp_ic_center_pause;
        } else {
            mCurrentDrawable = R.drawable.yl_mp_ic_center_play;
        }

        // The state is stored even before the widgets are bound, and the icon is applied only once
        // they exist.
        if (mPlayBtn != null) {
            mPlayBtn.setBackgroundResource(mCurrentDrawable);
        }
    }


    @Override
    public void setData(PlayData data) {
        super.setData(data);
        // A zero duration returns before the percentage division below. The super call runs first,
        // so the base class still receives the data even when nothing is drawn.
        if (data == null || data.getDuration() == 0 || mPlayTime == null || mProgressBar == null) {
            return;
        }
        mTitle.setText(data.getTitle());
        long position = data.getCurrentPos();
        mPlayTime.setText(TimeUtil.convertTime((int) position));
        // Position 30000 of duration 120000 sets progress 25. The buffer percentage goes to
        // secondary progress unchanged.
        mProgressBar.setProgress((int) ((position * 100) / mPlayData.getDuration()));
        mProgressBar.setSecondaryProgress(data.getBufferPercent());
        mTotalTime.setText(TimeUtil.convertTime((int) mPlayData.getDuration()));

    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void reset() {
        mProgressBar.setProgress(0);
        mPlayTime.setText("");
        mTotalTime.setText("");
        // Puts the button back to the pause icon of the playing state.
        setPlayState(2);
    }

    public void showTitleAlways(boolean showTitleAlways) {
        this.showTitleAlways = showTitleAlways;

    }
}
