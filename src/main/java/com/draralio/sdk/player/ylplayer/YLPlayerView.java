package com.draralio.sdk.player.ylplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.player.LTextureView;
import com.draralio.sdk.player.core.IMediaPlayer;
import com.draralio.sdk.player.core.PlayerFactory;
import com.draralio.sdk.player.utils.Utils;
import com.draralio.sdk.player.ylplayer.ui.IYLPlayerUI;
import com.draralio.sdk.player.ylplayer.ui.LittlePlayerUI;
import com.draralio.sdk.reprotlib.body.player.PlayData;

import java.io.IOException;

/**
 * A self-contained video view: one media player, a texture it renders into, and the overlay of its
 * {@link PlayerStyle}. It keeps a {@link PlayerState} and tells it to its
 * {@link OnPlayerStateChanged}. With a wrap-content height it is 16:9; the picture is fitted into
 * it by the video's aspect. The media player is made when first needed and freed when the view
 * leaves the window.
 */
public class YLPlayerView extends FrameLayout implements TextureView.SurfaceTextureListener {
    private static final String TAG = "YLPlayerView";
    /** Period of the progress poll in ms. */
    private static final int PROGRESS_INTERVAL = 250;

    private final LTextureView mTextureView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IMediaPlayer mPlayer;
    private Surface mSurface;
    private String mUrl;
    private boolean mLooping;
    private float mLeftVolume = 1f;
    private float mRightVolume = 1f;
    private boolean mPlayWhenReady;
    private int mVideoWidth;
    private int mVideoHeight;
    private PlayerState mState = PlayerState.RESET;

    private OnPlayerViewCallBack mPlayerCallback;
    private OnPlayerStateChanged mOnPlayerStateChanged;
    private IYLPlayerUI mUI;
    private View mUIView;

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            mInnerCallBack.onProgress(getCurrentPosition(), getDuration());
            mHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    private final OnInnerPlayerCallBack mInnerCallBack = new OnInnerSimplePlayerCallBack() {
        @Override
        public void onPrepared() {
            // A stop or reset while preparing wins over the late prepare.
            if (mState != PlayerState.PREPARING) return;
            setState(PlayerState.PREPARED);
            if (mPlayWhenReady) {
                mPlayer.start();
                setState(PlayerState.START);
                startProgress();
            }
        }

        @Override
        public void onError(int what, int extra) {
            FSLogcat.e(TAG, "play error what:" + what + " extra:" + extra);
            stopProgress();
            setState(PlayerState.ERROR);
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            mVideoWidth = width;
            mVideoHeight = height;
            requestLayout();
        }

        @Override
        public void onInfo(int what, int extra) {
            if (mPlayerCallback != null) {
                mPlayerCallback.onInfo(YLPlayerView.this, what, extra);
            }
        }

        @Override
        public void onComplete() {
            stopProgress();
            onProgress(getDuration(), getDuration());
            setState(PlayerState.COMPLETE);
        }

        @Override
        public void onProgress(long current, long total) {
            if (mUI != null) mUI.onProgress(uiData(current, total));
        }
    };

    public YLPlayerView(Context context) {
        super(context);
        mTextureView = new LTextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setPlayerCallback(OnPlayerViewCallBack callback) {
        mPlayerCallback = callback;
    }

    public void setOnPlayerStateChanged(OnPlayerStateChanged listener) {
        mOnPlayerStateChanged = listener;
    }

    /**
     * Puts the style's overlay over the video, in place of the previous one.
     */
    public void setStyle(PlayerStyle style) {
        if (mUIView != null) removeView(mUIView);
        mUI = null;
        mUIView = null;
        if (style == PlayerStyle.STYLE_UGC) {
            mUI = new LittlePlayerUI();
        }
        if (mUI != null) {
            mUIView = mUI.createView(this);
            addView(mUIView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setDataSource(String url) {
        mUrl = url;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        if (mPlayer != null) mPlayer.setLooping(looping);
    }

    public void setVolume(float left, float right) {
        mLeftVolume = left;
        mRightVolume = right;
        if (mPlayer != null) mPlayer.setVolume(left, right);
    }

    /**
     * Prepares the source set last and starts it as soon as it is prepared.
     */
    public void prepareAndPlay() {
        if (TextUtils.isEmpty(mUrl)) {
            FSLogcat.e(TAG, "no data source, play ignored");
            return;
        }
        stopProgress();
        mPlayWhenReady = true;
        mVideoWidth = 0;
        mVideoHeight = 0;
        IMediaPlayer player = getPlayer();
        try {
            player.setDataSource(mUrl);
        } catch (IOException e) {
            FSLogcat.e(TAG, "bad data source " + mUrl + ": " + e);
            setState(PlayerState.ERROR);
            return;
        }
        player.setLooping(mLooping);
        player.setVolume(mLeftVolume, mRightVolume);
        setState(PlayerState.PREPARING);
        player.prepare();
    }

    /**
     * Starts a prepared source or resumes a paused one; while preparing, it plays once prepared.
     */
    public void start() {
        switch (mState) {
            case PREPARING:
                mPlayWhenReady = true;
                break;
            case PREPARED:
                mPlayer.start();
                setState(PlayerState.START);
                startProgress();
                break;
            case PAUSE:
                mPlayer.start();
                setState(PlayerState.RESUME);
                startProgress();
                break;
            default:
                break;
        }
    }

    /**
     * Pauses playback; while preparing, the source stays paused once prepared.
     */
    public void pause() {
        switch (mState) {
            case PREPARING:
                mPlayWhenReady = false;
                break;
            case START:
            case RESUME:
                mPlayer.pause();
                stopProgress();
                setState(PlayerState.PAUSE);
                break;
            default:
                break;
        }
    }

    public void stop() {
        if (mState == PlayerState.RESET || mState == PlayerState.STOP || mState == PlayerState.ERROR) return;
        stopProgress();
        mPlayer.stop();
        setState(PlayerState.STOP);
    }

    /**
     * Drops the source; the view is back to {@link PlayerState#RESET}.
     */
    public void reset() {
        stopProgress();
        if (mPlayer != null) mPlayer.reset();
        mUrl = null;
        mPlayWhenReady = false;
        setState(PlayerState.RESET);
    }

    public PlayerState getState() {
        return mState;
    }

    public long getCurrentPosition() {
        return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return mPlayer != null ? mPlayer.getDuration() : 0;
    }

    private IMediaPlayer getPlayer() {
        if (mPlayer == null) {
            mPlayer = PlayerFactory.createPlayer(PlayerFactory.TYPE_SYSTEM);
            mPlayer.setPlayerCallback(mInnerCallBack);
            if (mSurface != null) mPlayer.setSurface(mSurface);
        }
        return mPlayer;
    }

    private void setState(PlayerState state) {
        if (state == mState) return;
        PlayerState old = mState;
        mState = state;
        if (mUI != null) mUI.onPlayStateChange(uiData(getCurrentPosition(), getDuration()), old, state);
        if (mOnPlayerStateChanged != null) mOnPlayerStateChanged.onStateChanged(this, old, state);
    }

    private PlayData uiData(long position, long duration) {
        PlayData data = new PlayData();
        data.pos = position;
        data.duration = duration;
        return data;
    }

    private void startProgress() {
        mHandler.removeCallbacks(mProgressTask);
        mHandler.post(mProgressTask);
    }

    private void stopProgress() {
        mHandler.removeCallbacks(mProgressTask);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && width > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * 9 / 16, MeasureSpec.EXACTLY);
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The picture keeps the video's aspect inside the view, centred.
        LayoutParams lp = (LayoutParams) mTextureView.getLayoutParams();
        if (mVideoWidth > 0 && mVideoHeight > 0 && width > 0 && height > 0) {
            int[] size = Utils.getFinalSize(mVideoWidth, mVideoHeight, width, height);
            lp.width = size[0];
            lp.height = size[1];
        } else {
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopProgress();
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            mUrl = null;
            setState(PlayerState.RESET);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        mSurface = new Surface(texture);
        if (mPlayer != null) mPlayer.setSurface(mSurface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mPlayer != null) mPlayer.setSurface(null);
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
