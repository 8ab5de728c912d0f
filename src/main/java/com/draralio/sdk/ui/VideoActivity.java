package com.draralio.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.ui.configs.FeedConfig;
import com.draralio.sdk.ui.video.BaseVideoFragment;
import com.draralio.sdk.ui.video.feedsytle.VideoFeedFragment;
import com.draralio.sdk.ui.video.normal.VideoFragment;

/**
 * The video page {@link FeedConfig#jump} opens: one video with its related videos. Player style 4
 * (set when the ad config asks for feed play) shows them as a playing feed, any other style as the
 * player with a related list.
 */
public class VideoActivity extends UIBaseActivity {

    private static final String EXTRA_DATA = "data";

    private BaseVideoFragment mFragment;

    public static void start(Context context, MediaInfo mediaInfo) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(EXTRA_DATA, mediaInfo);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yl_activity_video);
        mFragment = (BaseVideoFragment) getSupportFragmentManager().findFragmentById(R.id.video_fragment_container);
        if (mFragment == null) {
            mFragment = FeedConfig.getInstance().getPlayerStyle() == 4
                    ? VideoFeedFragment.newInstance() : VideoFragment.newInstance();
            // The fragments read the video from their "data" argument.
            Bundle args = new Bundle();
            args.putSerializable(EXTRA_DATA, getIntent().getSerializableExtra(EXTRA_DATA));
            mFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.video_fragment_container, mFragment).commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Object data = intent.getSerializableExtra(EXTRA_DATA);
        if (mFragment != null && data instanceof MediaInfo) {
            mFragment.onNewIntent((MediaInfo) data);
        }
    }

    @Override
    public void onBackPressed() {
        // The player may use back itself first, e.g. to leave full screen.
        if (mFragment == null || mFragment.canBack()) {
            super.onBackPressed();
        }
    }
}
