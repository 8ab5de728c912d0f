package com.melbelio.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.AttributeSet;

import com.ixvoro.apps.R;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

/**
 * The app's video player: jzvd's standard player with a {@link VideoThumbImageView} cover, play
 * state listeners, a switch for the back button and playback of files from the app's assets
 * (see {@link #setAssetManager(AssetManager)}).
 */
public class NodeVideoPlayer extends JZVideoPlayerStandard {

    /**
     * The cover. It is the same view as jzvd's ImageView field of this name, typed as the
     * app's cover view.
     */
    public VideoThumbImageView thumbImageView;

    // jzvd calls init() from its constructor, before field initialisers of this class run, so
    // the fields below keep Java's defaults and are set only after construction.
    private AssetManager assetManager;
    private boolean backHidden;
    private OnVideoPlayerListener videoPlayerListener;
    private OnVideoErrorListener videoErrorListener;
    private OnVideoCompleteListener videoCompleteListener;
    private OnVideoLoadingListener videoLoadingListener;

    public NodeVideoPlayer(Context context) {
        super(context);
    }

    /**
     * jzvd's player has no style constructor; defStyleAttr is not used.
     */
    public NodeVideoPlayer(Context context, int defStyleAttr) {
        super(context);
    }

    public NodeVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_node_video_player;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        thumbImageView = (VideoThumbImageView) findViewById(cn.jzvd.R.id.thumb);
    }

    /**
     * Lets this player open sources without a scheme from the given assets.
     */
    public void setAssetManager(AssetManager assetManager) {
        this.assetManager = assetManager;
    }

    public AssetManager getAssetManager() {
        return assetManager;
    }

    @Override
    public void startVideo() {
        // One engine serves every player; it is put in place before the first start.
        if (!(JZMediaManager.instance().jzMediaInterface instanceof NodeMediaSystem)) {
            JZVideoPlayer.setMediaInterface(new NodeMediaSystem());
        }
        super.startVideo();
    }

    @Override
    public void setUp(Object[] dataSourceObjects, int defaultUrlMapIndex, int screen, Object... objects) {
        super.setUp(dataSourceObjects, defaultUrlMapIndex, screen, objects);
        // jzvd shows the back button again for a full screen setup.
        if (backHidden) {
            backButton.setVisibility(GONE);
        }
    }

    /**
     * Shows or hides the back button, now and after every later setUp.
     */
    public void setBackVisibile(boolean visible) {
        backHidden = !visible;
        backButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCustomTitle(String title) {
        titleTextView.setText(title);
    }

    /**
     * Background of the title bar, as a drawable or colour resource.
     */
    public void setCustomTitleBackgroud(int resId) {
        topContainer.setBackgroundResource(resId);
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        notifyLoading(true);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        notifyLoading(false);
        if (videoPlayerListener != null) {
            videoPlayerListener.onVideoPlay();
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        notifyLoading(false);
        if (videoPlayerListener != null) {
            videoPlayerListener.onVideoPause();
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();
        notifyLoading(false);
        if (videoErrorListener != null) {
            videoErrorListener.onVideoError();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        notifyLoading(false);
        if (videoCompleteListener != null) {
            // Reached only when playback ran to its end.
            videoCompleteListener.onVideoComplete(true);
        }
    }

    private void notifyLoading(boolean loading) {
        if (videoLoadingListener != null) {
            videoLoadingListener.onVideoLoading(loading);
        }
    }

    public void setOnVideoPlayerListener(OnVideoPlayerListener listener) {
        this.videoPlayerListener = listener;
    }

    public void setOnVideoErrorListener(OnVideoErrorListener listener) {
        this.videoErrorListener = listener;
    }

    public void setOnVideoCompleteListener(OnVideoCompleteListener listener) {
        this.videoCompleteListener = listener;
    }

    public void setOnVideoLoadingListener(OnVideoLoadingListener listener) {
        this.videoLoadingListener = listener;
    }

    /**
     * Playback started or resumed, and paused.
     */
    public interface OnVideoPlayerListener {
        void onVideoPlay();

        void onVideoPause();
    }

    public interface OnVideoErrorListener {
        void onVideoError();
    }

    public interface OnVideoCompleteListener {
        /**
         * @param isCompleted true when the video played to its end
         */
        void onVideoComplete(boolean isCompleted);
    }

    /**
     * The video starts loading (true) and stops loading: it plays, pauses, fails or ends (false).
     */
    public interface OnVideoLoadingListener {
        void onVideoLoading(boolean loading);
    }
}
