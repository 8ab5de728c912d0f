/*
 * Plays a guide video chosen by phone vendor and keeps the user on the screen through a short
 * countdown. onCreate wires the views and player, then asks MallListDataRepository for the video
 * paths. On success, selectVideoForRom picks the Huawei, MIUI, OPPO or vivo path, and playVideo
 * sets it up and posts messages 2 (start video) and 1 (countdown tick) to InnerHandler after 500
 * ms. Message 1 reposts itself every second, keeping the confirm button disabled and decrementing
 * countdown until it reaches zero, then enables the button. onDestroy releases the players and
 * clears the handler queue.
 */
package com.melbelio.mall.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.renrimex.blockchain.model.bean.mall.AppLockInfoBean;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.renrimex.common.tools.system.RomUtil;
import com.jaeger.library.StatusBarUtil;
import com.ixvoro.apps.R;
import com.melbelio.MyApplication;
import com.melbelio.mall.shop.ShopVideoPlayer;
import com.melbelio.widget.NodeVideoPlayer;

import java.lang.ref.WeakReference;

/**
 * 锁屏授权引导(按手机厂商播放对应的引导视频)
 */
public class GuideAppLockActivity extends AppCompatActivity implements View.OnClickListener {
    private ShopVideoPlayer videoPlayer;
    private TextView confirmButton;
    /**
     * Seconds shown on the confirm button; message 1 decrements it once per tick.
     */
    private int countdown = 5;
    private InnerHandler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setDarkMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_guide_taobao_activity);
        handler = new InnerHandler(this);
        initViews();
        setupPlayer();
        loadAppLockVideo();
    }

    private void loadAppLockVideo() {
        MallListDataRepository.getInstance().getAppLockVideo(new GeneralCallback() {
            @Override
            public void onSuccess(Object object) {
                handleAppLockInfo((AppLockInfoBean) object);
            }

            @Override
            public void onFail(int code, String msg) {

            }

            private void handleAppLockInfo(AppLockInfoBean result) {
                selectVideoForRom(result);

            }
        });
    }

    private void selectVideoForRom(AppLockInfoBean bean) {
        // A null bean or any other vendor plays nothing, so no messages are posted and the
        // countdown never runs.
        if (null != bean) {
            if (RomUtil.isHUAWEI()) {
                playVideo(bean.getHuawei());
            } else if (RomUtil.isMIUI()) {
                playVideo(bean.getXiaomi());
            } else if (RomUtil.isOPPO()) {
                playVideo(bean.getOppo());
            } else if (RomUtil.isVIVO()) {
                playVideo(bean.getVivo());
            }
        }
    }

    private void playVideo(String path) {
        // An empty path skips setup, so no start or countdown message is posted.
        if (null == videoPlayer || TextUtils.isEmpty(path)) {
            return;
        }
        videoPlayer.setAssetManager(MyApplication.getInstance().getAssets());
        videoPlayer.setUp(path, JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN, "");
        // Both messages are due at the same time; message 2 is queued first, so the video starts
        // before the first tick.
        handler.sendEmptyMessageDelayed(2, 500);
        handler.sendEmptyMessageDelayed(1, 500);
    }

    private void initViews() {
        videoPlayer = (ShopVideoPlayer) findViewById(R.id.player);
        confirmButton = (TextView) findViewById(R.id.tv_know);
        confirmButton.setOnClickListener(this);
    }


    private void setupPlayer() {
        videoPlayer.setAssetManager(MyApplication.getInstance().getAssets());
        videoPlayer.setOnVideoPlayerListener(new NodeVideoPlayer.OnVideoPlayerListener() {
            @Override
            public void onVideoPlay() {
                videoPlayer.setReplayVisibility(false);
            }

            @Override
            public void onVideoPause() {

            }
        });
        videoPlayer.setOnVideoCompleteListener(new NodeVideoPlayer.OnVideoCompleteListener() {
            @Override
            public void onVideoComplete(boolean show) {
                videoPlayer.setReplayVisibility(true);
            }
        });
        videoPlayer.setBackVisibile(false);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_know) {
            finish();
        }
    }

    private void updateCountdownText() {
        // For example, countdown 3 shows "我知道了3s", and 0 shows the plain label.
        if (countdown > 0) {
            confirmButton.setText("我知道了" + countdown + "s");
        } else {
            confirmButton.setText("我知道了");
        }
    }

    @Override
    public void onBackPressed() {
        // The back key does nothing while the countdown is running.
        if (countdown == 0 || !handler.hasMessages(1)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        JZVideoPlayer.releaseAllVideos();
        if (null != handler) {
            // Dropping pending ticks keeps them from touching views after destroy.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    static class InnerHandler extends Handler {
        /**
         * A weak reference, so delayed messages do not keep a finished activity alive.
         */
        private WeakReference<GuideAppLockActivity> activityRef;

        private InnerHandler(GuideAppLockActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // Messages are handled only while the activity is still reachable; otherwise they are
            // dropped, including the call to super.
            if (null != activityRef && activityRef.get() != null) {
                GuideAppLockActivity activity = activityRef.get();
                switch (msg.what) {
                    case 1: {
                        // Trace from 5: ticks at 0.5, 1.5, 2.5, 3.5 and 4.5 s disable the button
                        // and count down to 0. The tick at 5.5 s sees 0, enables the button and
                        // stops reposting.
                        if (activity.countdown == 0) {
                            activity.confirmButton.setEnabled(true);
                            activity.confirmButton.setClickable(true);
                            break;
                        } else {
                            activity.confirmButton.setEnabled(false);
                            activity.confirmButton.setClickable(false);
                        }
                        activity.countdown--;
                        activity.updateCountdownText();
                        activity.handler.sendEmptyMessageDelayed(1, 1000);

                        break;
                    }
                    case 2: {
                        // Starts the video that playVideo set up 500 ms earlier.
                        activity.videoPlayer.startVideo();
                        break;
                    }
                }


                super.dispatchMessage(msg);
            }

        }
    }
}
