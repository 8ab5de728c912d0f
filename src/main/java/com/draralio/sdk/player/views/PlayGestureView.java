/*
 * Provides a touch layer over the player that turns drags into seeking, brightness and volume
 * changes, and shows a watermark and a progress bar. onTouch records the start point on
 * ACTION_DOWN. processSliding fixes the drag direction once the finger passes the touch slop and
 * then routes moves to the seek or vertical handlers, and processSlideResult applies the final
 * seek or adjustment on release. Horizontal drags only preview a target while moving; vertical
 * drags change window brightness on the left half and music volume on the right. A tap that was
 * not a drag is reported as a message instead.
 */
package com.draralio.sdk.player.views;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.common.util.Item;
import com.draralio.sdk.common.util.Preference;
import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.player.R;
import com.draralio.sdk.player.utils.TimeUtil;

public class PlayGestureView extends AbstractPlayView implements View.OnClickListener, View.OnTouchListener {


    private static final String TAG = PlayGestureView.class.getSimpleName();
    private View mRootView;
    private TextView slide_seek_tv;
    /**
     * mStartY and mStartX hold the start of the current touch; volume and seek offsets are
     * measured from this point.
     */
    private float mStartY;
    private float mStartX;
    private AudioManager mAudioManager;

    private int mCurrVolume;
    /**
     * Y of the previous move event; brightness changes by the step since this point, so it is
     * updated after each move.
     */
    private float mMoveY;
    private SlideOrientation mSlideOrientation;
    /**
     * Playback position captured at ACTION_DOWN, the base that horizontal drag offsets are added
     * to.
     */
    private long mOldCurrentPos;
    private int mTargetPos;
    private int mTouchSlop;
    private ImageView mWaterMark;
    private String lightness;
    private String volume;
    /**
     * Set when a touch became a drag, so that onClick can swallow the click that follows it.
     */
    private boolean hasDealed;
    private ProgressBar mProgressBar;
    /**
     * Read only by initListeners during initViews, so setTouchEable has to be called before the
     * views are built to take effect.
     */
    private boolean touchAble = true;
    private SupportGesture mSupportGesture;

    @Override
    protected View initViews(ViewGroup parent) {
        LayoutInflater.from(parent.getContext()).inflate(R.layout.yl_mp_layout_control_view_gesture, parent);
        mRootView = parent.findViewById(R.id.player_gesture_ctrl_layout);
        slide_seek_tv = mRootView.findViewById(R.id.slide_seek_tv);
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        mWaterMark = mRootView.findViewById(R.id.watermark);
        mProgressBar = mRootView.findViewById(R.id.ges_progress);

        lightness = mContext.getResources().getString(R.string.yl_mp_lightness);
        volume = mContext.getResources().getString(R.string.yl_mp_volume);

        mTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();

        initListeners();
        // Posted so it runs after layout, when getLocationOnScreen returns the real position.
        mWaterMark.post(new Runnable() {
            @Override
            public void run() {
                int location[] = new int[2];
                mRootView.getLocationOnScreen(location);
                // view starts at the top of the screen: keep the watermark below the status bar
                if (location[1] == 0) {
                    int offset = FSScreen.dip2px(mWaterMark.getContext(), 20);
                    int resourceId = mRootView.getContext().getResources()
                            .getIdentifier("status_bar_height", "dimen", "android");
                    // Falls back to 20 dp when the platform status bar height resource is not
                    // found.
                    int statusBarHeight = resourceId > 0
                            ? mRootView.getContext().getResources().getDimensionPixelSize(resourceId) : offset;
                    ViewGroup.LayoutParams layoutParams = mWaterMark.getLayoutParams();
                    if (layoutParams instanceof FrameLayout.LayoutParams) {
                        ((FrameLayout.LayoutParams) layoutParams).setMargins(0, statusBarHeight, FSScreen.dip2px(mWaterMark.getContext(), 10), 0);
                        mWaterMark.setLayoutParams(layoutParams);
                    }

                }
            }
        });

        return mRootView;
    }


    @Override
    public void reset() {
        // Clears gesture state so the next touch starts fresh; ACTION_DOWN resets most of these
        // again anyway.
        mStartX = 0;
        mStartY = 0;
        mMoveY = 0;
        mSlideOrientation = SlideOrientation.UNKNOWN;
        mOldCurrentPos = 0;
        mProgressBar.setProgress(0);
    }

    public void setTouchEable(boolean touchEable) {
        this.touchAble = touchEable;
    }

    private void initListeners() {
        if(touchAble){
            mRootView.setOnTouchListener(this);
            mRootView.setOnClickListener(this);
        }
    }

    @Override
    public void setData(PlayData data) {
        super.setData(data);
        if (data != null) {
            boolean isShowWaterMark = Preference.instance().getBoolean(Item.PREF_PLAY_CONFIG_WATERMARK);
            mWaterMark.setVisibility(isShowWaterMark ? View.VISIBLE : View.GONE);
            long currentPos = data.getCurrentPos();
            // Skipped for a zero duration, which would divide by zero. Example: a position of
            // 30000 out of 120000 sets the bar to 25.
            if (mPlayData.getDuration() != 0) {
                mProgressBar.setProgress((int) (currentPos * 100 / mPlayData.getDuration()));
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // The watermark preference is read again on every show, so a change to it takes effect
        // without new data.
        boolean isShowWaterMark = Preference.instance().getBoolean(Item.PREF_PLAY_CONFIG_WATERMARK);
        mWaterMark.setVisibility(isShowWaterMark ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLayoutState(int layoutState) {
        super.setLayoutState(layoutState);

        // Only layout state 100 gets the large watermark; every other state uses the small one and
        // also hides the slide text.
        if(mLayoutState == 100){
            mWaterMark.setImageResource(R.drawable.yl_mp_ic_watermark_large);
        } else {
            mWaterMark.setImageResource(R.drawable.yl_mp_ic_watermark);
            slide_seek_tv.setVisibility(View.GONE);
        }

    }

    public void setSupportGesture(SupportGesture supportGesture) {
        this.mSupportGesture = supportGesture;
    }

    @Override
    public void onClick(View v) {
        // A drag sets hasDealed, so the click the root produces at the end of it is dropped and
        // the flag is cleared; only a plain tap sends the message.
        if (hasDealed)
            hasDealed = false;
        else
            sendMessage(66311);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Gestures are ignored until play data is set, and among the SupportGesture values only
        // NONE turns them off.
        if (mPlayData == null || SupportGesture.NONE.equals(mSupportGesture))
            return false;

        float x = event.getX();
        float y = event.getY();
        // Move events past the right or bottom edge of the root are ignored.
        if (event.getAction() == MotionEvent.ACTION_MOVE
                && (x > mRootView.getWidth() || y > mRootView.getHeight())) {
            return false;
        }
        // Every path returns false, so the root's own touch handling, including its click, still
        // runs after this listener.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mSlideOrientation = SlideOrientation.UNKNOWN;
                hasDealed = false;
                mTargetPos = 0;
                mOldCurrentPos = mPlayData.getCurrentPos();
                mStartX = event.getX();
                mStartY = event.getY();
                mMoveY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // Errors from handling a release are logged and dropped so they do not escape
                // touch dispatch.
                try {
                    processSlideResult(event);
                } catch (Exception e) {
                    Log.d(TAG, "onTouch()", e);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                try {
                    processSliding(event);
                    // Updated after processSliding so that the brightness step is measured from
                    // the previous move event.
                    mMoveY = event.getY();
                } catch (Exception e) {
                    Log.d(TAG, "onTouch()", e);
                }
                break;
            default:
                break;
        }

        return false;
    }

    private void processSliding(MotionEvent event) {
        // The direction is decided once per gesture: the first move past the touch slop on either
        // axis fixes it, and ties go to horizontal. Until then moves only log.
        if (mSlideOrientation == SlideOrientation.UNKNOWN) {

            int slideX = Math.abs((int) (event.getX() - mStartX));
            int slideY = Math.abs((int) (event.getY() - mStartY));
            if (slideX < mTouchSlop && slideY < mTouchSlop) {
                Log.d(TAG, "slided gap is too short !");
            } else {

                hasDealed = true;
                sendMessage(66310);
                if (slideX >= slideY) {
                    mSlideOrientation = SlideOrientation.HORIZONTAL;
                    sendMessage(66305);
                    processHorSlide(event);
                } else {
                    mSlideOrientation = SlideOrientation.VERTICAL;
                    // Volume at the moment the drag turns vertical; changeVolume adds the drag
                    // distance to this snapshot rather than to the live volume.
                    mCurrVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }
            }
        } else {
            if (SlideOrientation.HORIZONTAL == mSlideOrientation) {
                // Stops parent views from intercepting later moves, so a horizontal drag is not
                // taken over by a scrolling container.
                mRootView.getParent().requestDisallowInterceptTouchEvent(true);
                processHorSlide(event);
            } else if (SlideOrientation.VERTICAL == mSlideOrientation) {
                processVertSlide(event);
            }
        }
    }

    private void processVertSlide(MotionEvent event) {
        // The side is chosen per event from the current x, so crossing the middle switches between
        // brightness and volume in the middle of a drag.
        if (event.getX() < mRootView.getWidth() / 2) {
            processVerSlideBright(event);
        } else {
            processVerSlideVolume(event);
        }
    }

    private void processVerSlideBright(MotionEvent event) {
        int bright = changeBright(event);
        slide_seek_tv.setVisibility(View.VISIBLE);
        slide_seek_tv.setText(lightness + bright + "%");
    }

    private int changeBright(MotionEvent event) {
        // Upward moves give a positive gap. Example: a 100 px upward step in a 1000 px tall view
        // adds 0.1, taking 0.5 to 0.6 and returning 60.
        float gap = -(event.getY() - mMoveY) / mRootView.getHeight();
        // mContext must be an Activity here, because the window attributes are changed directly.
        WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
        // BRIGHTNESS_OVERRIDE_NONE means the window follows the system brightness, so adjustment
        // starts from 0.5.
        if (params.screenBrightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) params.screenBrightness = 0.5f;
        float brightness = params.screenBrightness;
        Log.d(TAG, "brightness-->" + brightness);

        brightness += gap;
        // Clamped to the range 0.01 to 1, so brightness never reaches 0.
        if (brightness < 0.01f) brightness = 0.01f;
        if (brightness > 1f) brightness = 1f;
        params.screenBrightness = brightness;
        ((Activity) mContext).getWindow().setAttributes(params);

        return (int) (brightness * 100);
    }

    private void processVerSlideVolume(MotionEvent event) {
        int curVolume = changeVolume(event);
        slide_seek_tv.setVisibility(View.VISIBLE);
        slide_seek_tv.setText(volume + curVolume + "%");
    }

    /**
     * 改变音量
     *
     * @return 当前音量占最大音量的百分比
     */
    private int changeVolume(MotionEvent event) {
        int ret = 0;
        if (mContext != null) {
            // Measured from the touch start rather than the previous move, so each move sets an
            // absolute target. Example: with a maximum of 15 and a snapshot of 6 (0.4), a 300 px
            // upward drag in a 1000 px view gives 0.7, a volume of 10 and a return value of 70.
            float gap = -(event.getY() - mStartY) / mRootView.getHeight();
            AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            int maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float volPercent = mCurrVolume * 1.0f / maxVol;
            float targetPercent = volPercent + gap;
            Log.i(TAG, "changeVolume() gap=" + gap + ",currPercent=" + volPercent + ",percent=" + targetPercent);
            if (targetPercent < 0)
                targetPercent = 0;
            if (targetPercent > 1)
                targetPercent = 1;

            int targetVol = (int) (targetPercent * maxVol);
            Log.d(TAG, "changeVolume() targetVol=" + targetVol);

            try {
                // A flags value of 0 shows no system volume UI. Failures are logged, and the
                // computed percent is still returned.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVol,
                        0);
            } catch (Exception e) {
                Log.d(TAG, "changeVolume()", e);
            }
            ret = (int) (targetPercent * 100);
        }
        return ret;
    }

    private void processHorSlide(MotionEvent event) {
        int duration = (int) mPlayData.getDuration();
        mTargetPos = slidePlayPos(event, duration);
        // Shown as target/total while dragging; no seek happens until release.
        String seekTime = TimeUtil.convertTime(mTargetPos);
        String allTime = TimeUtil.convertTime(duration);
        String text = seekTime + "/" + allTime;
        slide_seek_tv.setVisibility(View.VISIBLE);
        slide_seek_tv.setText(text);
    }

    private int slidePlayPos(MotionEvent event, int duration) {
        float slide = event.getX() - mStartX;
        float slideRatio = slide / mRootView.getWidth();

        // a full-width swipe seeks two minutes
        float maxSeekMillis = 120 * 1000;
        float seekOffset = slideRatio * maxSeekMillis;

        // Example: in a 1080 px wide view, a 540 px swipe to the right adds 60000 to the position
        // captured at ACTION_DOWN. A result below 0 or past the duration is clamped to that bound.
        int tarPos = (int) seekOffset;
        tarPos += mOldCurrentPos;
        if (tarPos < 0) {
            tarPos = 0;
        }
        if (tarPos > duration) {
            tarPos = duration;
        }
        return tarPos;
    }

    private void processSlideResult(MotionEvent event) {
        slide_seek_tv.setVisibility(View.GONE);
        // A touch that never passed the slop leaves the orientation UNKNOWN, so release does
        // nothing beyond hiding the text.
        if (mSlideOrientation != SlideOrientation.UNKNOWN) {
            if (mSlideOrientation == SlideOrientation.HORIZONTAL) {
                seek();
            } else {
                // For vertical drags the release event goes once more through the same handlers as
                // the moves.
                try {
                    if (event.getX() < mRootView.getWidth() / 2)
                        changeBright(event);
                    else
                        changeVolume(event);
                } catch (Throwable e) {
                    Log.d(TAG, "processSlideResult()", e);
                }
            }
        }
    }


    private void seek() {
        // Sends the position computed by the last horizontal move; it is not recomputed from the
        // release event.
        sendMessage(66306, mTargetPos);
    }

    /**
     * Drag direction for one gesture, set back to UNKNOWN on each ACTION_DOWN and by reset.
     */
    enum SlideOrientation {
        UNKNOWN, HORIZONTAL, VERTICAL
    }

    public enum SupportGesture {
        NONE, HORIZON, VERTICAL, ALL
    }

}
