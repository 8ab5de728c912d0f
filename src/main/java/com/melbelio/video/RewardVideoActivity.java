package com.melbelio.video;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.renrimex.blockchain.model.bean.ad.boring.AdData;
import com.renrimex.blockchain.model.bean.ad.boring.CreativeImage;
import com.ixvoro.ad.RequestType;
import com.ixvoro.apps.R;
import com.melbelio.thirdsdk.ad.BoringAdDataUtil;
import com.melbelio.thirdsdk.ad.SDKAdLoader;

import java.util.List;

/**
 * Plays a reward video ad of the app's ad server ("EXTRA_AD_DATA"; its first creative is the
 * video) full screen. The page can be closed once the video has played to its end; the end is
 * recorded ({@link #sVideoCompleteData}) and broadcast as
 * {@link SDKAdLoader#REWARD_VIDEO_PLAY_COMPLETE} with the caller's request id
 * ("EXTERNAL_REQRUST_ID") and whether the ad was clicked ("EXTERNAL_CLICK_STATE").
 */
public class RewardVideoActivity extends FragmentActivity {

    /** The ad whose video was last watched to its end; null until one is. */
    public static AdData sVideoCompleteData;

    private AdData adData;
    private String externalRequestId;
    private boolean clicked;
    private boolean completed;

    private VideoView videoView;
    private TextView countdownView;
    private View closeButton;

    private final Runnable countdown = new Runnable() {
        @Override
        public void run() {
            if (completed) {
                return;
            }
            int left = (videoView.getDuration() - videoView.getCurrentPosition()) / 1000;
            countdownView.setText(left > 0 ? left + "s" : "");
            countdownView.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_video);
        adData = (AdData) getIntent().getSerializableExtra("EXTRA_AD_DATA");
        externalRequestId = getIntent().getStringExtra("EXTERNAL_REQRUST_ID");

        videoView = (VideoView) findViewById(R.id.vv_reward_video);
        countdownView = (TextView) findViewById(R.id.tv_reward_video_countdown);
        closeButton = findViewById(R.id.iv_reward_video_close);
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String videoUrl = videoUrlOf(adData);
        if (adData == null || TextUtils.isEmpty(videoUrl)) {
            finish();
            return;
        }
        TextView titleView = (TextView) findViewById(R.id.tv_reward_video_title);
        titleView.setText(adData.getAdTitle() == null ? "" : adData.getAdTitle());

        adData.adPositionType = RequestType.REWARD_VIDEO.value();
        BoringAdDataUtil.onExpose(this, adData);

        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && !clicked) {
                    clicked = true;
                    BoringAdDataUtil.onClick(RewardVideoActivity.this, adData);
                }
                return true;
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                countdownView.post(countdown);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onVideoComplete();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The video can't be watched: the page may be closed, without a reward.
                closeButton.setVisibility(View.VISIBLE);
                return true;
            }
        });
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.start();
    }

    private void onVideoComplete() {
        if (completed) {
            return;
        }
        completed = true;
        countdownView.setText("");
        closeButton.setVisibility(View.VISIBLE);
        sVideoCompleteData = adData;
        Intent intent = new Intent(SDKAdLoader.REWARD_VIDEO_PLAY_COMPLETE);
        intent.setPackage(getPackageName());
        intent.putExtra("EXTERNAL_REQRUST_ID", externalRequestId);
        intent.putExtra("EXTERNAL_CLICK_STATE", clicked);
        sendBroadcast(intent);
    }

    /**
     * Until the video has ended, back does not leave the page.
     */
    @Override
    public void onBackPressed() {
        if (closeButton.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!completed) {
            videoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        countdownView.removeCallbacks(countdown);
        videoView.stopPlayback();
        super.onDestroy();
    }

    private static String videoUrlOf(AdData adData) {
        if (adData == null) {
            return null;
        }
        List<CreativeImage> creatives = adData.getCreatives();
        if (creatives == null || creatives.isEmpty() || creatives.get(0) == null) {
            return null;
        }
        return creatives.get(0).getUrl();
    }
}
