/*
 * Runs one media playback session by tying an IMediaPlayer, an IViewController, a PlayerReporter
 * and a list of UserCallbacks together. Each state change goes through setState, which pushes an
 * integer code to the view and fans it out to every callback. UI messages arrive through the
 * MessageController's dealer into receive, which dispatches them to the play, pause, seek, layout
 * and controller-visibility handlers. While playing, a main-looper timer polls the position every
 * 250 ms, refreshes the view and emits throttled playtime ticks. A network observer pauses on
 * mobile data unless it is allowed, and resumes on Wi-Fi. setViewController must run before init,
 * because init calls setState and setState dereferences the view controller.
 */
package com.draralio.sdk.player.controller;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.draralio.sdk.common.net.observer.FSNetMonitor;
import com.draralio.sdk.common.net.observer.FSNetObserver;
import com.draralio.sdk.common.util.BaseApp;
import com.draralio.sdk.common.util.FSDevice;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.common.util.Item;
import com.draralio.sdk.common.util.Preference;
import com.draralio.sdk.data.entity.Play;
import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.player.R;
import com.draralio.sdk.player.ShowMobileStrategy;
import com.draralio.sdk.player.UserCallback;
import com.draralio.sdk.player.core.HttpProxy;
import com.draralio.sdk.player.core.IMediaPlayer;
import com.draralio.sdk.player.message.IMessageController;
import com.draralio.sdk.player.message.MessageController;
import com.draralio.sdk.player.message.MessageDealer;
import com.draralio.sdk.player.report.PlayerReporter;
import com.draralio.sdk.player.views.IViewController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlayerController implements IPlayerController{
    private String TAG = PlayerController.class.getSimpleName();
    /**
     * A non-start tick spanning more than this many milliseconds is logged and not sent to the
     * reporter.
     */
    private static final int MAX_PLAYTM_INTERVAL = 20 * 1000;
    /**
     * Periodic SUCCESS ticks are held back until playback has moved at least this far past the
     * last reported position.
     */
    private static final int MIN_PLAYTM_INTERVAL = 10 * 1000;
    /**
     * Period of the position-polling timer, in milliseconds.
     */
    private static final int TIME_INTERVAL = 250;

    private final Context mContext;
    private PowerManager.WakeLock mWakeLock;

    /**
     * Layout code: 101 is the small layout and 100 is the full layout, going by onSmall, onFull
     * and the toggle message.
     */
    private int mLayoutState = 101;

    private IViewController mViewController;
    private PlayData mPlayData;
    private PlayerReporter mPlayerReporter;
    private IMediaPlayer mPlayer;
    /**
     * Set by onPrepared and cleared by onError and reset; start only plays when this is true and
     * otherwise prepares again.
     */
    private boolean mIsPrepared;

    private MessageController mMessageController;
    private Handler mTimerHandler;
    private Handler mDismissHandler;
    private int mTargetLayoutState;

    private FSNetObserver mNetObserver;
    private boolean mAllowUserMobileData;
    /**
     * onPrepared auto-starts playback only while this is true; start sets it back to true.
     */
    public boolean needPlay = true;
    /**
     * Set by the pause message and cleared by the play message; while true, resume and the Wi-Fi
     * handler won't restart playback.
     */
    private boolean isManualPause;
    private boolean isPlayComplete;
    /**
     * Last polled position in ms; onPrepared seeks back to it, so a re-prepare after an error
     * resumes where playback stopped. reset zeroes it, resetState keeps it.
     */
    private long mCurrentPosition;
    private int mBufferPercent;// 0-100

    /**
     * Integer state last passed to setState, for example 2 after starting, 3 after pausing, 6 on
     * completion, 8 on error and 9 when waiting on the mobile-data prompt.
     */
    private int mCurrentPlayerState;
    /**
     * True when buffering began within 1 s of a seek ending.
     */
    private boolean mIsSeekCauseStuck;
    private List<UserCallback> mUserCallbacks;
    private long mSeekBeginPos;
    private ShowMobileStrategy mMobileStrategy;
    /**
     * End position in ms of the last reported tick, used as the start of the next one.
     */
    private long mLastReportPos;
    /**
     * Wall-clock time when the last seek was issued; onInfo compares it against the start of
     * buffering.
     */
    private long mSeekEndTime;

    public boolean isPlayComplete(){
        return isPlayComplete;
    }

    public PlayerController(Context context) {
        // Keeps only the application context, which is used for system services and network
        // checks.
        mContext = context.getApplicationContext();
    }

    @Override
    public void init() {
        // Calls into mViewController, so the view controller must already be set.
        setState(0);
        mAllowUserMobileData = Preference.instance().getBoolean(Item.PREF_USE_MOBILE);
        mMessageController = new MessageController();
        // Both dealer overloads route into receive; the key-only form passes a null value.
        mMessageController.setDealer(new MessageDealer() {
            @Override
            public void deal(int key) {
                receive(key, null);
            }

            @Override
            public void deal(int key, Serializable value) {
                receive(key, value);
            }
        });
        initListener();
    }

    private void initListener() {
        // Unregisters any earlier observer, so calling init again doesn't stack duplicate
        // listeners.
        if (mNetObserver != null)
            FSNetMonitor.getInstance().delObserver(mNetObserver);
        mNetObserver = new FSNetObserver() {
            @Override
            public void notify(FSNetObserver.NetAction action) {
                // With no play data, an idle controller ignores the event; otherwise it signals
                // replay with state 402 and still falls through to the checks below.
                if (mPlayData == null) {
                    if (mCurrentPlayerState != 0) {
                        onReplay();
                    } else {
                        return;
                    }
                }

                // Mobile data that the user hasn't allowed, on an unfinished video, pauses
                // playback and shows the prompt state 9.
                if (!mAllowUserMobileData &&
                        !isPlayComplete &&
                        action.isAvailable() &&
                        !action.isWifi()) {
                    if (mPlayer != null && mPlayer.isPlaying()) {
                        pause();
                    }
                    setState(9);

                } else {
                    // On Wi-Fi, a video the user didn't pause is prepared if it was blocked at the
                    // prompt before preparing, and started otherwise.
                    if (action.isWifi() && !isManualPause && !isPlayComplete) {
                        if (!mIsPrepared && mCurrentPlayerState == 9) {
                            prepare();
                        } else {
                            start();
                            setState(2);
                        }
                    }
                }
            }
        };
        FSNetMonitor.getInstance().addObserver(mNetObserver);
    }

    @Override
    public void setPlayer(IMediaPlayer player) {
        mPlayer = player;
    }

    @Override
    public void setViewController(IViewController controller) {
        mViewController = controller;
    }

    @Override
    public void setPlayerReporter(PlayerReporter mPlayerReporter) {
        this.mPlayerReporter = mPlayerReporter;
    }

    @Override
    public void addUserCallback(UserCallback callback) {
        // The list is created lazily; null and already-registered callbacks (by equals) are
        // ignored.
        if (mUserCallbacks == null) {
            mUserCallbacks = new ArrayList<>();
        }
        if (callback != null && !mUserCallbacks.contains(callback)) {
            mUserCallbacks.add(callback);
        }
    }

    @Override
    public void setShowMobileStrategy(ShowMobileStrategy strategy) {
        mMobileStrategy = strategy;
    }

    @Override
    public int getLayoutState() {
        return mLayoutState;
    }

    @Override
    public boolean isComplete() {
        return isPlayComplete;
    }

    @Override
    public int getCurrentState() {
        return mCurrentPlayerState;
    }

    @Override
    public IMessageController getMessageController() {
        return mMessageController;
    }

    /**
     * When the mobile-data check blocks, nothing happens. Otherwise, with no network the call
     * toasts and raises error 201. With a network, it resets to state 0, reports buffering, and
     * prepares the first play entry, or raises 90001 if the play list is empty.
     */
    @Override
    public void prepare() {
        if (shouldPlayInMobileData()) {
            if (!FSDevice.Network.isAvailable(BaseApp.get())) {
                Toast.makeText(BaseApp.get(), "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
                onError(201, 201);
            } else {
                setState(0);
                if (mPlayerReporter != null) {
                    // This buffer report skips the isNeedReport check that reportBuffer applies.
                    mPlayerReporter.buffer(mPlayData, false, 0, null);
                }
                if (mPlayData != null && mPlayData.getPlayList() != null && mPlayData.getPlayList().size() > 0) {
                    setDataSource();
                    mPlayer.prepare();
                } else {
                    Toast.makeText(BaseApp.get(), R.string.yl_mp_wrong_url, Toast.LENGTH_SHORT).show();
                    onError(90001, 90001);
                }
            }
        }
    }

    /**
     * Only the first entry of the play list is used; any exception is printed and swallowed.
     */
    private void setDataSource() {
        try {
            Play play = mPlayData.getPlayList().get(0);
            mPlayer.setDataSource(play.getUri());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false, and shows prompt state 9, when the data forbids mobile play, the user hasn't
     * opted in, the network is up but not Wi-Fi, and the last prompt tap is over 24 h (86,400,000
     * ms) old. Example: a tap 2 hours ago makes diffDay false, so playback goes ahead.
     */
    private boolean shouldPlayInMobileData() {
        if (mPlayData != null && !mPlayData.isAllowMobilePlay()) {
            long clickTime = Preference.instance().getLong(Item.PREF_CLICK_USE_MOBILE);
            boolean diffDay = System.currentTimeMillis() - clickTime > (1000 * 60 * 60 * 24);
            if (!mAllowUserMobileData && FSDevice.Network.isAvailable(mContext)
                    && !FSDevice.Network.getType(mContext).equals(FSDevice.Network.Type.WIFI) && diffDay) {

                setState(9);
                mViewController.setData(mPlayData);

                return false;
            }
        }

        return true;
    }

    /**
     * Returns the first entry's URI, swapped for HttpProxy's local URL when that is non-empty. Any
     * failure leaves the result empty or the original URI.
     */
    private String getUrl() {
        String url = "";
        try {
            url = mPlayData.getPlayList().get(0).getUri();
            String localUrl = HttpProxy.getInstance().get(url);
            if (!TextUtils.isEmpty(localUrl)) url = localUrl;
        } catch (Throwable throwable) {}

        return url;
    }

    private void wakeScreenLock() {
        try {
            PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "howto:Wakelock");

            if (mWakeLock != null)
                mWakeLock.acquire();
        } catch (Exception e) {
        }

    }

    @Override
    public void setSource(PlayData data) {
        mPlayData = data;
        mViewController.setData(mPlayData);
    }

    @Override
    public void resume() {
        // Only a started, unfinished session the user didn't pause is resumed. State 12 follows
        // start's state 2, even when start prepared instead.
        if (mPlayData != null && mCurrentPlayerState >= 1 && !isPlayComplete && !isManualPause) {
            start();
            setState(12);
        }
    }

    private void start() {
        if(mPlayData == null) return;
        // Setting this first means that a prepare triggered below also auto-starts in onPrepared.
        needPlay = true;

        if (mIsPrepared && !isPlayComplete) {
            if(mPlayer != null) mPlayer.start();
            if (mContext != null) {
                AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                // Requests transient music focus with no listener, so later focus loss isn't
                // observed here.
                if(audioManager != null) audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }
            setState(2);
            sendTimerMessage();
            // STARTED ticks don't move mLastReportPos, so the next periodic tick still measures
            // from the last reported point.
            reportTick(mLastReportPos, mCurrentPosition, PlayerReporter.TickEndReason.STARTED);

        } else {
            prepare();
        }
    }

    @Override
    public void pause() {
        if (mPlayer != null) {
            reportBuffer(1, null);
            // A session that is already paused has had its tick reported, so it isn't counted
            // twice.
            if (getCurrentState() != 3) {
                reportTick(mLastReportPos, mPlayer.getCurrentPosition(), PlayerReporter.TickEndReason.PAUSE);
            }
            removeTimerMessage();

            if (mPlayer != null && mCurrentPlayerState != 3) {
                mPlayer.pause();
                setState(3);
            }

        }
    }

    /**
     * Order matters: stop the timer, report a final RELEASE tick unless paused, destroy the
     * reporter session, release the player, and emit state 0 while mPlayData still exists. Only
     * then unregister the network observer and clear the fields.
     */
    @Override
    public void release() {
        removeTimerMessage();
        if (mPlayerReporter != null && mPlayer != null && mCurrentPlayerState != 3) {
            reportTick(mLastReportPos, mPlayer.getCurrentPosition(), PlayerReporter.TickEndReason.RELEASE);
        }
        if (mPlayerReporter != null && mPlayer != null) {
            mPlayerReporter.destroy(mPlayData);
        }
        if(mPlayer != null) mPlayer.release();
        setState(0);
        if (mNetObserver != null) FSNetMonitor.getInstance().delObserver(mNetObserver);

        reset();
    }

    /**
     * Clears the whole session, including the play data, the saved position and the report cursor.
     */
    @Override
    public void reset() {
        mPlayData = null;
        mIsPrepared = false;
        isManualPause = false;
        isPlayComplete = false;
        mCurrentPosition = 0;
        mBufferPercent = 0;
        mCurrentPlayerState = 0;
        mIsSeekCauseStuck = false;
        mSeekBeginPos = 0;
        mLastReportPos = 0;
        mSeekEndTime = 0;
    }

    /**
     * Lighter than reset. It keeps the play data, mIsPrepared, isPlayComplete, the saved position
     * and mLastReportPos, and sets the state to 0 without notifying anyone.
     */
    private void resetState() {
        isManualPause = false;
        mBufferPercent = 0;
        mCurrentPlayerState = 0;
        mIsSeekCauseStuck = false;
        mSeekBeginPos = 0;
        mSeekEndTime = 0;
    }

    @Override
    public void onPrepared() {
        // A prepare that finishes after an error, state 8, is ignored.
        if (mCurrentPlayerState == 8) {
            FSLogcat.e(TAG,"onPrepared not normal");
            return;
        }

        if(mPlayData != null) {
            mPlayData.setDuration(mPlayer.getDuration());
            if(mPlayData.isMute()){
                mPlayer.setVolume(0,0);
            }
        }

        mIsPrepared = true;
        setState(1);

        // Restores the saved position, for example after onErrorPlay re-prepares mid-video.
        if(mCurrentPosition > 0) mPlayer.seekTo(mCurrentPosition);

        if (needPlay) {
            mPlayer.start();
            setState(2);
            sendTimerMessage();
        }
        reportBuffer(0, null);
        // Buffer flag 0 closes the buffering report opened in prepare.
        reportTick(mLastReportPos, mCurrentPosition, PlayerReporter.TickEndReason.PREPARED);
    }

    @Override
    public void onComplete() {
        reportTick(mLastReportPos, mPlayer.getCurrentPosition(), PlayerReporter.TickEndReason.COMPLETE);
        // Marking the session complete stops resume, start and the network observer from
        // restarting it. resetState then sets the state to 0 silently, so getCurrentState returns
        // 0 while the view last saw 6.
        isPlayComplete = true;
        setState(6);
        removeTimerMessage();
        resetState();
    }

    @Override
    public void onBufferProgress(int percent) {
        this.mBufferPercent = percent;
    }

    @Override
    public void onError(int what, int extra) {
        // Buffer flag -1 carries the error codes as text, and the PAUSE tick closes the playtime
        // span.
        reportBuffer(-1, "what:" + what + "  extra:" + extra);
        reportTick(mLastReportPos, mCurrentPosition, PlayerReporter.TickEndReason.PAUSE);

        setState(8);
        removeTimerMessage();
        // Clearing this makes the next start re-prepare instead of calling start on the player.
        mIsPrepared = false;
    }

    @Override
    public void onInfo(int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                // Example: a seek that ended 400 ms before buffering begins makes this true.
                mIsSeekCauseStuck = (System.currentTimeMillis() - mSeekEndTime) < 1000;
                // Buffering within the first 500 ms is hidden unless a seek caused it, so initial
                // loading doesn't show state 4.
                if (mIsSeekCauseStuck || mPlayer.getCurrentPosition() > 500) {
                    setState(4);
                }

                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                setState(5);
                if (!mIsSeekCauseStuck && mPlayer.getCurrentPosition() > 500) {
                }

                break;

            default:
                // Other info codes are stored on the play data and sent as event 11, the same code
                // the timer tick uses.
                mPlayData.setWhat(what);
                callback(11);
                break;
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        mPlayData.setVideoWidth(width);
        mPlayData.setVideoHeight(height);

        // The size-change state isn't shown over an error state.
        if (mCurrentPlayerState != 8) {
            setState(10);
        }
    }

    @Override
    public void onSeekComplete() {
    }

    private void setLayoutState(int state) {
        mLayoutState = state;
        if (mViewController != null) mViewController.setLayoutState(mLayoutState);

        // Layout codes 100 and 101 reach the callbacks through the same event channel as player
        // states.
        callback(state);
    }

    private void setState(int state) {
        mCurrentPlayerState = state;
        mViewController.setPlayerState(mCurrentPlayerState);

        callback(state);
    }

    /**
     * A throwing callback is logged, and because the try wraps the whole loop, the callbacks after
     * it miss this event. hashCode identifies this controller to the listeners.
     */
    private void callback(int state) {
        try{
        if (mUserCallbacks != null) {
            for (UserCallback callback : mUserCallbacks) {
                callback.event(state, mPlayData, hashCode());
            }
        }
        }catch (Throwable throwable){
            FSLogcat.e(TAG,"player callback cause error! state"+state);
            throwable.printStackTrace();
        }
    }

    /**
     * Cancels any running loop, then builds a fresh main-looper handler and posts the task at
     * once. The dismiss handler is created lazily on the calling thread's looper.
     */
    private void sendTimerMessage() {
        removeTimerMessage();

        mTimerHandler = new Handler(Looper.getMainLooper());
        if (mDismissHandler == null)
            mDismissHandler = new Handler();
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                // Each run reads the position, sends a throttled SUCCESS tick, pushes position and
                // buffer percent to the view, clears the info code and emits state 11.
                mCurrentPosition = mPlayer.getCurrentPosition();
                reportTick(mLastReportPos, mCurrentPosition, PlayerReporter.TickEndReason.SUCCESS);

                if (mPlayData != null) {
                    mPlayData.setCurrentPos(mCurrentPosition);
                    mPlayData.setBufferPercent(mBufferPercent);
                    mViewController.setData(mPlayData);
                    mPlayData.setWhat(0);
                    setState(11);
                    // Reschedules only while play data exists, so after reset the loop stops by
                    // itself.
                    mTimerHandler.postDelayed(this, TIME_INTERVAL);
                }
            }
        };
        mTimerHandler.removeCallbacksAndMessages(null);
        mTimerHandler.post(task);
    }

    private void removeTimerMessage() {
        if (mTimerHandler != null) mTimerHandler.removeCallbacksAndMessages(null);

    }

    /**
     * Cancels any pending hide before posting a new one, so the 4-second auto-hide restarts on
     * every interaction.
     */
    private void sendHideMessage() {
        if (mDismissHandler == null)
            mDismissHandler = new Handler();
        mDismissHandler.removeCallbacksAndMessages(null);

        mDismissHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewController.hideController();
            }
        }, 4 * 1000);
    }

    private void removeHideMessage() {
        if (mDismissHandler != null) mDismissHandler.removeCallbacksAndMessages(null);
    }

    private void receive(int key, Serializable value) {
        switch (key) {
            case 66301:// pause
                onPause();
                removeHideMessage();
                break;
            case 66302:// play
                onPlay();
                sendHideMessage();
                break;
            case 66303:// toggle small / full layout
                if (mLayoutState == 101) {
                    mTargetLayoutState = 100;
                    this.onFull();
                } else {
                    mTargetLayoutState = 101;
                    this.onSmall();
                }
                break;

            case 66315:// replay
                onReplay();
                break;
            case 66316:// 流量提醒点击
                // The tap time lets shouldPlayInMobileData skip the prompt for the next 24 hours.
                Preference.instance().putLong(Item.PREF_CLICK_USE_MOBILE, System.currentTimeMillis());
                // With a saved position, start re-prepares and onPrepared seeks back to it;
                // otherwise playback restarts through replay.
                if(mCurrentPosition > 0){
                    start();
                }else{
                    onReplay();
                }
                break;
            case 66317:// play button click
                // value must be a PlayData; it is forwarded as event 403, outside the guard used
                // by callback.
                if (mUserCallbacks != null && value != null) {
                    for (UserCallback callback : mUserCallbacks) {
                        callback.event(403, (PlayData) value, hashCode());
                    }
                }
                break;
            case 66307:// back button click
                onBackBtnPress();
                break;
            case 66305:// seek start
                // Stops the timer and closes the current playtime span at the point where the seek
                // began.
                mSeekBeginPos = mPlayer.getCurrentPosition();
                removeTimerMessage();
                removeHideMessage();
                reportTick(mLastReportPos, mSeekBeginPos, PlayerReporter.TickEndReason.SEEK);
                break;
            case 66306:// seek stop
                // value must be an Integer in ms. A target within 3 s of the end is pulled back 3
                // s, floored at 0. Example: duration 60000 and progress 58500 seek to 55500;
                // duration 2000 and progress 1000 seek to 0.
                int progress = (Integer) value;
                // onInfo reads this to tell a seek stall from ordinary buffering.
                mSeekEndTime = System.currentTimeMillis();
                if (mPlayer.getDuration() - progress < 3000) {
                    progress = Math.max(0, progress - 3000);
                }
                mPlayer.seekTo(progress);
                sendTimerMessage();
                mViewController.showController();
                sendHideMessage();
                break;
            case 66311:// toggle controller visibility
                if (mViewController.isShowingController()) {
                    mViewController.hideController();
                    removeHideMessage();

                } else {
                    mViewController.showController();
                    sendHideMessage();
                }
                break;
            case 66309:// show controller
                removeHideMessage();
                mViewController.showController();
                break;
            case 66310:// hide controller
                mViewController.hideController();
                removeHideMessage();

                break;
            case 66308:// retry after error
                // Retries in place when a URL and a saved position exist, otherwise restarts.
                onErrorPlay();
                break;
            case 66318:
                callback(404);
                break;
            default:
                break;
        }
    }

    /**
     * In the small layout it reports buffer flag 2, emits state 401 and returns false so the
     * caller handles the back press. In the full layout it shrinks to small and returns true.
     */
    @Override
    public boolean onBackBtnPress() {
        if (mLayoutState == 101) {
            reportBuffer(2, null);
            setState(401);

            return false;
        } else {
            mTargetLayoutState = 101;
            onSmall();

            return true;
        }
    }

    private void onPlay() {
        isManualPause = false;

        // The timer restarts even when the player is already playing; the player is only started
        // when it isn't.
        sendTimerMessage();

        if (mPlayer != null && !mPlayer.isPlaying()) {
            mPlayer.start();
            if (mContext != null) {
                AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }

            reportTick(mLastReportPos, mCurrentPosition, PlayerReporter.TickEndReason.STARTED);
            setState(2);
        }
    }

    private void onReplay() {
        setState(402);
    }

    private void onErrorPlay() {
        String url = getUrl();
        // prepare followed by onPrepared seeks back to mCurrentPosition, so resuming only makes
        // sense when that is positive.
        if(TextUtils.isEmpty(url) || mCurrentPosition <= 0){
            onReplay();
        }else{
            prepare();
        }
    }

    private void onPause() {
        // The current position is stored on the data and pause-reported before pause() stops the
        // player.
        isManualPause = true;
        if (mPlayData != null && mPlayerReporter != null && mPlayer != null) {
            mPlayData.setCurrentPos(mPlayer.getCurrentPosition());
            mPlayerReporter.pauseReport(mPlayData);
        }
        this.pause();
    }

    @Override
    public void onSmall() {
        if (mLayoutState != 101) {
            setLayoutState(101);
        }
    }

    @Override
    public void onFull() {
        if (mLayoutState != 100) {
            setLayoutState(100);
        }
    }

    private void reportBuffer(int flag, String msg) {
        // Sent only when the data asks for reporting and a reporter is set.
        if (mPlayData != null && mPlayData.isNeedReport() && mPlayerReporter != null) {
            mPlayerReporter.buffer(mPlayData, true, flag, msg);
        }
    }

    /**
     * bt and et are positions in ms, sent as whole seconds by integer division (12999 becomes 12).
     */
    private void reportTick(long bt, long et, PlayerReporter.TickEndReason reason) {
        if (mPlayData != null && mPlayData.isNeedReport()) {
            if(PlayerReporter.TickEndReason.SUCCESS.equals(reason)){
                // SUCCESS throttling uses mCurrentPosition. Example: last report at 5000 and
                // current 16000 give a diff of 11000, which is sent. A diff of 4000 is skipped. A
                // negative diff, after a backward seek, resyncs the cursor without sending.
                long diff = mCurrentPosition - mLastReportPos;
                if(diff >= 0 && diff < MIN_PLAYTM_INTERVAL){
                    return;
                }else if(diff < 0){
                    mLastReportPos = et;
                    return;
                }
            }

            // Start and prepare ticks are sent as given and leave mLastReportPos unchanged.
            if(PlayerReporter.TickEndReason.STARTED.equals(reason) ||
                    PlayerReporter.TickEndReason.PREPARED.equals(reason)){
                if (mPlayerReporter != null) {
                    mPlayerReporter.tick(mPlayData,  bt/1000, et/1000, reason);
                }
            }else {
                // The cursor moves before validation, so a rejected span is still skipped.
                // Example: bt 30000 and et 52000 give 22000, over 20000, so it is logged, not
                // sent, and the next tick starts at 52000.
                mLastReportPos = et;
                if(et - bt > MAX_PLAYTM_INTERVAL){
                    FSLogcat.e(TAG,"report playtm error,exceed 20s");
                }else if(bt >= et && !PlayerReporter.TickEndReason.RELEASE.equals(reason)){
                    FSLogcat.e(TAG,"report playtm error,bt >= et");
                }else if(mPlayerReporter != null && mPlayer != null) {
                    mPlayerReporter.tick(mPlayData,  bt/1000, et/1000, reason);
                }

            }
        }
    }
}
