/*
 * A RelativeLayout that hosts video playback: it inflates the player layout, builds a view
 * controller picked by a numeric style, and feeds PlayData into a PlayerController backed by a
 * system media player that draws onto a TextureView. The public play entry points either resolve a
 * video id to bitrate URLs through HttpProxy or use the URLs already given, and all of them end in
 * beginPlay. beginPlay stops the old source, requests audio focus, creates a new player and then a
 * fresh texture, and preparation starts only once that texture's surface becomes available.
 * Controller events arrive in InnerCallback, which rescales the texture, moves the root view into
 * or out of the Activity content view for full screen, or rebuilds and replays. The isDestroyed
 * flag is set by release and cleared by each play call, so a URL response that arrives after
 * release cannot start playback.
 */
package com.draralio.sdk.player;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.data.entity.PlayUrlList;
import com.draralio.sdk.player.controller.IBusiness;
import com.draralio.sdk.player.controller.IPlayerController;
import com.draralio.sdk.player.controller.PlayerController;
import com.draralio.sdk.player.core.HttpProxy;
import com.draralio.sdk.player.core.IMediaPlayer;
import com.draralio.sdk.player.core.PlayerFactory;
import com.draralio.sdk.player.core.Result;
import com.draralio.sdk.player.message.IMessageController;
import com.draralio.sdk.player.report.FullPlayerReporter;
import com.draralio.sdk.player.report.NormalPlayerReporter;
import com.draralio.sdk.player.report.PlayerReporter;
import com.draralio.sdk.player.views.AdViewController;
import com.draralio.sdk.player.views.FullViewController;
import com.draralio.sdk.player.views.IViewController;
import com.draralio.sdk.player.views.NormalShareController;
import com.draralio.sdk.player.views.NormalViewController;
import com.draralio.sdk.player.views.SmallViewController;
import com.draralio.sdk.player.ylplayer.YLPlayerConfig;
import com.draralio.sdk.reprotlib.ReporterEngine;

import java.util.UUID;

public class PlayerView extends RelativeLayout implements TextureView.SurfaceTextureListener {
    public static final String TAG = PlayerView.class.getSimpleName();
    /**
     * Created once in initController and kept for the life of the view; later rebuilds only reset
     * it.
     */
    private IPlayerController mPlayerController;
    private IViewController mViewController;
    /**
     * Replaced on every beginPlay through initPlayer, which releases the previous instance first.
     */
    private IMediaPlayer mPlayer;
    /**
     * Texture whose Surface is currently attached to mPlayer. Null means no surface has been taken
     * yet, which makes the next availability callback call prepare; it also decides what
     * onSurfaceTextureDestroyed returns.
     */
    private SurfaceTexture mSavedSurfaceTexture;
    private ViewGroup mPlayerContainer;
    private ViewGroup mControllerView;
    private LTextureView mTexture;
    /**
     * Read by both getControllerStyle and getPlayerReporter; it stays 0 until setControllerStyle
     * is called.
     */
    private int mPlayerStyle;
    private View mRootView;
    /**
     * Kept so the full-screen switches can read the video size, and so event 402 and the
     * ignoreReport branch of playShortVideo can replay it.
     */
    private PlayData mLastPlayData;
    private ImageView adClose;  //关闭广告按钮
    private ViewGroup adContainer;
    private ViewGroup adParent;  //广告容器的父容器
    private boolean autoExitFullScreen = true; // 全屏是否自动变小屏
    private boolean shareShow = false;  //是否展示分享按钮
    private Surface mSurface;

    /**
     * Set by release and cleared by every play entry point; beginPlay and
     * onSurfaceTextureAvailable both check it.
     */
    private boolean isDestroyed;


    private IBusiness.RelateListener mRelateListener;

    /**
     * The constructor context, which scanForActivity unwraps to find the host Activity.
     */
    private final Context mContext;

    public void setAutoExitFullScreen(boolean autoExitFullScreen) {
        this.autoExitFullScreen = autoExitFullScreen;
    }


    public PlayerView(Context context) {
        this(context, null);
    }



    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }



    /**
     * Order matters: the controller must exist and mControllerView must be inflated before
     * initViewControllers hands them to each other.
     */
    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initController();
        initViews();
        initViewControllers();
    }

    /**
     * Wires the new player both ways: the controller drives the player, and the player reports
     * back to the controller. beginPlay calls this after setSource and before initTexture, so
     * mPlayer exists when the surface arrives.
     */
    private void initPlayer() {
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = PlayerFactory.createPlayer(PlayerFactory.TYPE_SYSTEM);
        mPlayerController.setPlayer(mPlayer);
        mPlayer.setPlayerCallback(mPlayerController);
    }

    private void initController(){
        // A new callback object is built on every call, but it is registered only when the
        // controller is first created.
        UserCallback callback = new InnerCallback();
        if (mPlayerController == null) {
            mPlayerController = new PlayerController(getContext());
            mPlayerController.addUserCallback(callback);
        } else {
            // This branch runs on event 402, which resets the existing controller instead of
            // building a new one.
            mPlayerController.reset();
        }
    }

    public boolean isComplete(){
        return mPlayerController.isComplete();
    }

    private void initViews() {
        // Inflation happens only once, so the second initViews call made by event 402 does
        // nothing.
        if (mRootView == null) {
            // The layout is inflated with attachToRoot false so that mRootView can later be moved
            // between this layout and the Activity content view.
            mRootView = LayoutInflater.from(mContext).inflate(R.layout.yl_layout_player, this, false);
            mPlayerContainer = (ViewGroup) mRootView.findViewById(R.id.yl_player_container);
            mControllerView = (ViewGroup) mRootView.findViewById(R.id.yl_view_controller);
            adContainer = (ViewGroup) mRootView.findViewById(R.id.ad_container);
            adParent = (ViewGroup) mRootView.findViewById(R.id.ad_parent);
            adClose = (ImageView) mRootView.findViewById(R.id.img_close);
            adClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adParent.setVisibility(GONE);
                }
            });
            ViewGroup.LayoutParams params = adParent.getLayoutParams();
            // The ad box starts at two thirds of the screen width with a 16:9 height. For example,
            // a width of 1080 gives 1080/3*2 = 720 and 720*9/16 = 405.
            params.width = FSScreen.getScreenWidth(adParent.getContext()) / 3 * 2;
            params.height = params.width * 9 / 16;
            adParent.setLayoutParams(params);

            // Clears any children without requesting a layout pass before the root view is added.
            this.removeAllViewsInLayout();
            addView(mRootView);
        }
    }


    public ViewGroup getAdContainer() {
        return adContainer;
    }

    public ViewGroup getAdParent() {
        return adParent;
    }

    /**
     * Drops the saved texture and releases its Surface wrapper, then removes the old texture view.
     * The next availability callback is then treated as a first surface and triggers prepare.
     */
    private void resetSurfaceView(){
        mSavedSurfaceTexture = null;
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        mPlayerContainer.removeAllViews();
    }

    /**
     * Always builds a new LTextureView; it reports onSurfaceTextureAvailable once it is attached
     * and has a size. keepScreenOn keeps the display awake while the view is shown.
     */
    private void initTexture() {
        resetSurfaceView();
        mTexture = new LTextureView(mContext);
        mTexture.setKeepScreenOn(true);
        mTexture.setSurfaceTextureListener(this);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mPlayerContainer.addView(mTexture, layoutParams);
    }


    /**
     * Runs from the constructor, from setControllerStyle and on event 402. Each run creates a new
     * view controller and reporter and calls init on mPlayerController again.
     */
    private void initViewControllers() {
        /** init view controller */
        // controller
        mViewController = getControllerStyle();
        mViewController.init(mControllerView);
        PlayerReporter reporter = getPlayerReporter();
        // player controller
        mPlayerController.setViewController(mViewController);
        mPlayerController.setPlayerReporter(reporter);
        mPlayerController.init();
        // The message controller is read only after mPlayerController.init, so this step must stay
        // after it.
        IMessageController messageController = mPlayerController.getMessageController();
        mViewController.setMessageController(messageController);
        // listen controller's event
        initViewControllerListener();
    }

    /**
     * Copies a relate listener set earlier onto the newly built view controller.
     */
    private void initViewControllerListener() {
        if (mRelateListener != null) {
            mViewController.setRelateListener(mRelateListener);
        }
    }

    /**
     * The flag is stored so getControllerStyle can re-apply it; only a NormalShareController,
     * which is style 6, acts on it.
     */
    public void setShareShow(boolean shareShow) {
        this.shareShow = shareShow;
        if (controller instanceof NormalShareController){
            ((NormalShareController)controller).shareShow(shareShow);
        }
    }

    /**
     * After getControllerStyle it holds the same object as mViewController; setShareShow and
     * setOnMobileListener go through this field.
     */
    IViewController controller = null;

    /**
     * Style to controller: 0 normal, 1 full, 3 small, 4 small with a title, 5 ad, 6 share.
     */
    private IViewController getControllerStyle() {
        switch (mPlayerStyle) {
            case 0:
                controller = new NormalViewController();
                break;
            case 1:
                controller = new FullViewController();
                break;
            case 3:
                controller = new SmallViewController();
                break;
            case 4:
                SmallViewController viewController = new SmallViewController();
                viewController.setShowTitle(true);
                controller = viewController;
                break;
            case 5:
                controller = new AdViewController();
                break;
            case 6:
                controller = new NormalShareController();
                break;
        }
        // Carries a mobile listener that was set before a style change over to the new controller.
        if (onMobileListener != null) {
            controller.setOnMobileListener(onMobileListener);
        }
        // Re-applies the stored share flag so a newly built share controller picks it up.
        setShareShow(shareShow);
        return controller;
    }

    public void setNeedPlay(boolean needPlay){
        // The flag is written only when the controller is the concrete PlayerController.
        if (mPlayerController instanceof PlayerController) {
            ((PlayerController) mPlayerController).needPlay = needPlay;
        }
    }

    public IPlayerController getPlayerController() {
        return mPlayerController;
    }

    public interface OnMobileListener {
        /**
         * 判断是否是WiFi
         *
         * @param isMobileShow
         */
        void isMobileShow(boolean isMobileShow);
    }

    OnMobileListener onMobileListener;

    /**
     * 设置切换
     *
     * @param onMobileListener
     */
    public void setOnMobileListener(OnMobileListener onMobileListener) {
        this.onMobileListener = onMobileListener;
        controller.setOnMobileListener(onMobileListener);
    }


    /**
     * Style 1 gets the full-screen reporter; every other style gets the normal one.
     */
    private PlayerReporter getPlayerReporter() {
        PlayerReporter reporter;
        switch (mPlayerStyle) {
            case 1:
                reporter = new FullPlayerReporter();
                break;
            default:
                reporter = new NormalPlayerReporter();
                break;
        }
        return reporter;
    }


    /**
     * The view controller is rebuilt at once, so the new style applies without a new play call.
     */
    public void setControllerStyle(int controllerStyle) {
        this.mPlayerStyle = controllerStyle;
        initViewControllers();
    }

    /**
     * 正常播放接口
     */
    public void play(final PlayData data) {
        // Requires a non-empty video id. Each call makes a new random task id, reports the click,
        // and then fetches the play URLs asynchronously.
        if (data != null && !TextUtils.isEmpty(data.getVideoId())) {
            String task = UUID.randomUUID().toString();
            data.setTaskId(task);
            isDestroyed = false;
            ReporterEngine.instance().reportVideoClick(data, task);

            HttpProxy.getInstance().requestUrl(data.getVideoId(), new Result() {
                @Override
                public void call(PlayUrlList urls) {
                    // When the lookup returns null, beginPlay still runs, using whatever play list
                    // the data already held.
                    if (urls != null) {
                        data.setPlayList(urls.getBitrates());
                    }
                    beginPlay(data);
                }
            });
        } else {
            FSLogcat.e(TAG, "play info illegal");
        }
    }

    /**
     * 直接播放接口
     *
     * @param data
     */
    public void playDirect(final PlayData data) {
        // Skips both the URL lookup and the click report; it needs a play list that is already
        // set.
        if (data != null && data.getPlayList() != null) {
            isDestroyed = false;
            beginPlay(data);
        } else {
            FSLogcat.e(TAG, "play info illegal");
        }
    }

    /**
     * 通过 MediaInfo 播放
     *
     * @param data
     */
    public void play(final MediaInfo data) {
        if (data != null && !TextUtils.isEmpty(data.getVideo_id())) {
            isDestroyed = false;
            // Copies the id, title and image into a new PlayData, while the click report is sent
            // with the MediaInfo itself.
            final PlayData pd = new PlayData(data.getVideo_id());
            String task = UUID.randomUUID().toString();
            pd.setTaskId(task);
            pd.setTitle(data.getTitle());
            pd.setStill(data.getImage());

            ReporterEngine.instance().reportVideoClick(data, task);
            HttpProxy.getInstance().requestUrl(data.getVideo_id(), new Result() {
                @Override
                public void call(PlayUrlList urls) {
                    if (urls != null) {
                        pd.setPlayList(urls.getBitrates());
                    }
                    beginPlay(pd);
                }
            });
        } else {
            FSLogcat.e(TAG, "play info illegal");
        }
    }


    /**
     * 短视频播放入口
     *
     * @param data
     * @param ignoreReport false:需要上报  true：屏蔽上报
     * @return taskId -- 任务ID
     */
    public String playShortVideo(final MediaInfo data, boolean ignoreReport, boolean hasSameTask) {
        // Stays empty when the input is rejected, so callers get "" instead of a task id.
        String task = "";
        if (data != null && !TextUtils.isEmpty(data.getVideo_id())) {
            isDestroyed = false;
            final PlayData pd = new PlayData(data.getVideo_id());
            task = UUID.randomUUID().toString();
            //如果存在 taskid 并要沿用,明确播放多次则复用前面的taskid
            if (hasSameTask && !TextUtils.isEmpty(data.getTaskID())) {
                // Example: a MediaInfo that already carries a task id and is played again with
                // hasSameTask true keeps that id, and its playNum goes from 1 to 2.
                task = data.getTaskID();
                data.playNum++;
            } else {
                data.playNum = 1;
            }

            pd.setTaskId(task);
            pd.setTitle(data.getTitle());
            pd.setStill(data.getImage());

            ReporterEngine.instance().reportVideoClick(data, task);
            // With ignoreReport set and an earlier play on record, the previous PlayData is
            // replayed with reporting suppressed and no URL lookup. In this branch the newly built
            // pd is not played, while the click above is still reported.
            if (ignoreReport && mLastPlayData != null) {
                mLastPlayData.setIgnoreReport(ignoreReport);
                mPlayerController.reset();
                beginPlay(mLastPlayData);
            } else {
                HttpProxy.getInstance().requestUrl(data.getVideo_id(), new Result() {
                    @Override
                    public void call(PlayUrlList urls) {
                        if (urls != null) {
                            pd.setPlayList(urls.getBitrates());
                        }
                        beginPlay(pd);
                    }
                });
            }
        } else {
            FSLogcat.e(TAG, "play info illegal");
        }
        return task;
    }

    public PlayData getmLastPlayData() {
        return mLastPlayData;
    }

    /**
     * 播放的最终入口
     *
     * @param data
     */
    private void beginPlay(final PlayData data) {
        // A URL response that arrives after release ends here; release runs again and nothing
        // starts.
        if (isDestroyed) {
            FSLogcat.e(TAG, "isDestroyed ignore");
            release();
            return;
        }
        mLastPlayData = data;
        // Stops the previous source before the new one is set.
        mPlayerController.release();
        // Logging only; any exception, such as from an empty play list, is swallowed so playback
        // setup goes on.
        try {
            FSLogcat.e(TAG, "real play " + data.getVideoId() + " " + data.getPlayList().get(0).getUri());
        } catch (Throwable e) {
        }
        AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager != null) {
            // Requests transient music focus with no change listener; release abandons it again.
            mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        mPlayerController.setSource(data);
        initPlayer();
        // release removes every child, including mRootView, so a replay after release has to
        // attach it again.
        if (mRootView.getParent() == null) {
            addView(mRootView);
        }
        // This comes last so the surface callback finds the new player and source already in
        // place.
        initTexture();
    }

    public void resume() {
        if (mPlayerController != null) {
            mPlayerController.resume();
        }
    }

    public void pause() {
        if (mPlayerController != null) {
            mPlayerController.pause();
        }
    }

    /**
     * When the controller's layout state is 100, release does nothing and returns false. Otherwise
     * it marks the view destroyed, gives up audio focus, releases the controller, surface and
     * player, drops the relate listener, removes all children and returns true.
     */
    public boolean release() {
        boolean released = true;
        if (mPlayerController != null && mPlayerController.getLayoutState() == 100) {
            released = false;
        } else {
            isDestroyed = true;
            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.abandonAudioFocus(null);
            }
            // PlayerController asks for focus through the application context, a holder of its own.
            AudioManager appAudioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            // Skips the second abandon call when both contexts return the same manager instance.
            if (appAudioManager != null && appAudioManager != audioManager) {
                appAudioManager.abandonAudioFocus(null);
            }
            if (mPlayerController != null) {
                mPlayerController.release();
            }
            // unref surface
            resetSurfaceView();
            if (mPlayer != null) {
                mPlayer.release();
            }
            mRelateListener = null;
            this.removeAllViews();
        }
        return released;
    }

    // ------------------------------ external interface implements ----------------------------------

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public IMediaPlayer getPlayer() {
        return mPlayer;
    }

    public boolean canBack() {
        // True when there is no controller or the controller did not consume the back press.
        return mPlayerController == null || !mPlayerController.onBackBtnPress();
    }

    // ------------------------ management user's call back ----------------------------------

    public void addUserCallback(UserCallback callback) {
        if (mPlayerController != null) {
            mPlayerController.addUserCallback(callback);
        }
    }

    // ------------------------ show mobile strategy --------------------------

    /**
     * identify which net type need to show tips
     *
     * @param strategy
     */
    public void setShowMobileStrategy(ShowMobileStrategy strategy) {
        if (mPlayerController != null) {
            mPlayerController.setShowMobileStrategy(strategy);
        }
    }

    /**
     * 向上查找宿主 Activity
     */
    private Activity scanForActivity(Context context) {
        // Recursively unwraps ContextWrapper layers until an Activity is found; returns null if
        // the chain ends without one.
        if (context == null)
            return null;
        else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }

        return null;
    }

    public ViewGroup getContentView() {
        // The Activity's content frame is the parent that full screen moves mRootView into.
        return ((ViewGroup) scanForActivity(mContext).findViewById(android.R.id.content));
    }

    public void onFullScreen() {
        // Immersive sticky flags hide the navigation and status bars; the system shows them only
        // briefly on a swipe.
        mPlayerContainer.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
        // 全屏时背景设为黑色
        mRootView.setBackgroundColor(Color.BLACK);

        showStatusBar(false);
        scanForActivity(mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        // A view can have only one parent, so mRootView is removed from both possible parents
        // before it is added to the content frame.
        removeView(mRootView);
        ViewGroup content = getContentView();
        content.removeView(mRootView);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        content.addView(mRootView, layoutParams);
        //全屏时调整播放器比例
        post(new Runnable() {
            @Override
            public void run() {
                onSizeChange(mLastPlayData.getVideoWidth(), mLastPlayData.getVideoHeight(), 0);
            }
        });
        //全屏播放时需设置广告布局的宽度
        ViewGroup.LayoutParams params = adParent.getLayoutParams();
        // In full screen the ad box is half the screen height at 16:9; for example, 1920 gives 960
        // by 540.
        params.width = FSScreen.getScreenHeight(adParent.getContext()) / 2;
        params.height = params.width * 9 / 16;
        adParent.setLayoutParams(params);
    }

    public void exitFullScreen() {
        // Low-profile mode replaces the immersive flags that onFullScreen set.
        mPlayerContainer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        showStatusBar(true);
        scanForActivity(mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        getContentView().removeView(mRootView);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Removing from this layout as well keeps addView from failing if mRootView is still
        // attached here.
        removeView(mRootView);
        addView(mRootView, layoutParams);
        //变小播放时调整播放器比例
        post(new Runnable() {
            @Override
            public void run() {
                // The small view uses the configured surface mode, unlike full screen, which
                // always fills.
                onSizeChange(mLastPlayData.getVideoWidth(), mLastPlayData.getVideoHeight(), YLPlayerConfig.config.getVideoSurfaceModel());
            }
        });
        //非全屏时需要调整广告布局的宽度
        ViewGroup.LayoutParams params = adParent.getLayoutParams();
        // Half the screen width at 16:9; for example, 1080 gives 540 by 303 with integer division.
        params.width = FSScreen.getScreenWidth(adParent.getContext()) / 2;
        params.height = params.width * 9 / 16;
        adParent.setLayoutParams(params);
    }


    /**
     * 显示或隐藏状态栏
     *
     * @param show
     */
    private void showStatusBar(boolean show) {
        // Both branches change FLAG_FULLSCREEN through the window attributes and then toggle
        // FLAG_LAYOUT_NO_LIMITS with the matching add or clear call.
        if (show) {
            WindowManager.LayoutParams attrs = scanForActivity(mContext).getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            scanForActivity(mContext).getWindow().setAttributes(attrs);
            scanForActivity(mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attrs = scanForActivity(mContext).getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            scanForActivity(mContext).getWindow().setAttributes(attrs);
            scanForActivity(mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }


    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // The first surface after resetSurfaceView starts prepare and attaches the surface. A
        // different texture arriving later replaces the saved one: the old texture and Surface are
        // released and the player switches over without preparing again. The same texture arriving
        // again is ignored.
        if (!isDestroyed) {
            if (mSavedSurfaceTexture == null) {
                mPlayerController.prepare();
                mSavedSurfaceTexture = texture;
                mSurface = new Surface(mSavedSurfaceTexture);
                mPlayer.setSurface(mSurface);
            } else {
                if (mSavedSurfaceTexture != texture) {
                    mSavedSurfaceTexture.release();
                    if (mSurface != null) {
                        mSurface.release();
                    }
                    mSavedSurfaceTexture = texture;
                    mSurface = new Surface(mSavedSurfaceTexture);
                    mPlayer.setSurface(mSurface);
                }
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Per the TextureView contract, returning true lets the view release the texture. Here
        // that happens only when nothing is saved, so a saved texture stays alive while the view
        // is detached, for example while it moves between parents.
        return mSavedSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {

    }



    /*********************************************************************************
     * surfaceview 按比例显示
     *********************************************************************************/

    private void onSizeChange(int mVideoWidth, int mVideoHeight, int videoSurfaceModel) {
        // Returns early before layout or before the video size is known, since any zero would make
        // the ratios below undefined.
        if (mVideoWidth == 0 || mVideoHeight == 0 || mTexture.getWidth() == 0 || mTexture.getHeight() == 0) {
            return;
        }

        if (mRootView.getHeight() == 0 || mRootView.getWidth() == 0) {
            return;
        }
        // Scaling is done about the centre so the picture stays centred inside the container.
        mTexture.setPivotX(mTexture.getWidth() / 2f);
        mTexture.setPivotY(mTexture.getHeight() / 2f);

        // Both ratios are height over width, so a larger value means a taller shape.
        float videoRatio = mVideoHeight * 1.0f / mVideoWidth;

        // Scales are reset first so repeated calls do not build on each other.
        mTexture.setScaleX(1f);
        mTexture.setScaleY(1f);

        // Bit 1 of videoSurfaceModel selects the adapt branch; when it is clear, the fill branch
        // below runs.
        float blankAreaRate = mRootView.getHeight() * 1.0f / mRootView.getWidth();
        //适应
        if ((videoSurfaceModel & 1) != 0) {
            //适应 按比例较大的放大至一条边占满即可,ViewRatio > videoRatio则满横向放大,反之满竖向放大
            if (videoRatio > blankAreaRate) {
                //适应自动去掉竖边,当小于这个值时不全面去除竖边.
                if (blankAreaRate < videoRatio / 2) {
                    // Example: a 1080x1920 root gives 0.5625, and a 1080x1920 video gives a ratio
                    // of 1.778, half of which is 0.889. That case lands here, and with a 1920x1080
                    // texture the rate is 1080*1080/1920/1920 = 0.316 on X.
                    float rate = 1f * mTexture.getHeight() * mVideoWidth / mVideoHeight / mTexture.getWidth();
                    // The guard skips an infinite rate.
                    if (!(rate > Float.MAX_VALUE)) {
                        mTexture.setScaleY(1f);
                        mTexture.setScaleX(rate);
                    }
                } else {
                    //适应自动去上下黑边
                    float rate = 1f * mVideoHeight * mRootView.getWidth() / mVideoWidth;
                    if (!(rate / mTexture.getHeight() > Float.MAX_VALUE)) {
                        mTexture.setScaleY(rate / mTexture.getHeight());
                    }
                }
            } else if (videoRatio < blankAreaRate) {
                if (videoRatio > 1.45) {
                    //适应 自动去横向黑边
                    float rate = 1f * mVideoWidth * mRootView.getHeight() / mVideoHeight;
                    if (!(rate / mTexture.getWidth() > Float.MAX_VALUE)) {
                        mTexture.setScaleX(rate / mTexture.getWidth());
                    }
                } else {
                    //适应自动去横向黑边
                    float rate = 1f * mTexture.getWidth() * mVideoHeight / mVideoWidth / mTexture.getHeight();
                    mTexture.setScaleX(1f);
                    if (!(rate > Float.MAX_VALUE)) {
                        mTexture.setScaleY(rate);
                    }

                }

            }
        } else {
            //填充,按比例较大的一边放大
            if (videoRatio > blankAreaRate) {
                // Video taller than the view: X shrinks so that the full height is used at the
                // video's proportions.
                float rate = 1f * mTexture.getHeight() * mVideoWidth / mVideoHeight / mTexture.getWidth();
                if (!(rate > Float.MAX_VALUE)) {
                    mTexture.setScaleY(1f);
                    mTexture.setScaleX(rate);
                }
            } else if (videoRatio < blankAreaRate) {
                // Example: a 1920x1080 video has a ratio of 0.5625, and a 1080x1920 root has
                // 1.778. The rate is 1080*1080/1920/1920 = 0.316, so the picture becomes 1080 by
                // about 607.
                float rate = 1f * mTexture.getWidth() * mVideoHeight / mVideoWidth / mTexture.getHeight();
                if (!(rate > Float.MAX_VALUE)) {
                    mTexture.setScaleY(rate);
                    mTexture.setScaleX(1f);
                }
            }
        }
    }


    /**
     * Event codes: 10 rescales using the configured mode, 100 enters full screen, 101 exits it, 6
     * may shrink back, 402 rebuilds the controller and views and replays, and 403 forwards to the
     * relate listener. Every event returns false.
     */
    class InnerCallback implements UserCallback {
        private InnerCallback() {
        }

        @Override
        public boolean event(int type, PlayData data, int extra) {
            switch (type) {
                case 10:
                    onSizeChange(data.getVideoWidth(), data.getVideoHeight(), YLPlayerConfig.config.getVideoSurfaceModel());
                    break;
                case 100:
                    PlayerView.this.onFullScreen();
                    break;
                case 101:
                    PlayerView.this.exitFullScreen();
                    break;
                // This shrinks back from full screen only when autoExitFullScreen is set.
                case 6:
                    if (PlayerView.this.autoExitFullScreen){
                        mPlayerController.onSmall();
                    }
                    break;
                case 402:
                    initController();
                    initViews();
                    initViewControllers();
                    // This replays through play(PlayData), so the URLs are fetched again and a new
                    // task id replaces the old one.
                    PlayerView.this.play(mLastPlayData);
                    break;
                case 403:
                    if (mRelateListener != null) {
                        mRelateListener.play(data);
                    }
                    break;
            }

            return false;
        }
    }

    public void setRelateListener(IBusiness.RelateListener listener) {
        // Stored so view controllers built later get it too; release sets it back to null.
        this.mRelateListener = listener;
        if (mViewController != null) {
            mViewController.setRelateListener(mRelateListener);
        }
    }

}
