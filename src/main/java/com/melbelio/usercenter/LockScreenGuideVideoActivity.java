package com.melbelio.usercenter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.renrimex.blockchain.model.bean.mall.AppLockInfoBean;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.ixvoro.apps.R;
import com.melbelio.widget.NodeVideoPlayer;

import cn.jzvd.JZVideoPlayer;

/**
 * Video guide for vivo phones, played once after the text guide: the server's vivo guide video
 * (the same set of per-system videos as the app-lock guide) shows how to switch the permissions
 * on.
 */
public class LockScreenGuideVideoActivity extends AppCompatActivity {

    private NodeVideoPlayer videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen_guide_video);
        videoPlayer = (NodeVideoPlayer) findViewById(R.id.player_lock_screen_guide);
        videoPlayer.setBackVisibile(false);
        findViewById(R.id.tv_lock_screen_guide_video_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        MallListDataRepository.getInstance().getAppLockVideo(new GeneralCallback<AppLockInfoBean>() {
            @Override
            public void onSuccess(AppLockInfoBean bean) {
                if (bean == null || TextUtils.isEmpty(bean.getVivo()) || isFinishing()) {
                    return;
                }
                videoPlayer.setUp(bean.getVivo(), JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
                videoPlayer.startVideo();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        JZVideoPlayer.goOnPlayOnPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JZVideoPlayer.goOnPlayOnResume();
    }

    @Override
    protected void onDestroy() {
        JZVideoPlayer.releaseAllVideos();
        super.onDestroy();
    }
}
