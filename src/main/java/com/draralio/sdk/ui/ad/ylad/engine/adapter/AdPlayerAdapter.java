package com.draralio.sdk.ui.ad.ylad.engine.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draralio.sdk.common.executor.Dispatcher;
import com.draralio.sdk.common.executor.handler.Job;
import com.draralio.sdk.common.executor.handler.YLCoroutineScope;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.report.AdReport;
import com.draralio.sdk.ui.ad.ylad.YLAdListener;
import com.draralio.sdk.ui.ad.ylad.engine.RenderAdAdapter;
import com.draralio.sdk.ui.ad.ylad.engine.player.AdPlayerEngine;
import com.draralio.sdk.ui.ad.ylad.engine.player.OnSimplePlayerListener;
import com.draralio.sdk.ui.ad.ylad.view.AdRelativeLayout;
import com.draralio.sdk.uibase.util.ImageLoader;
import com.draralio.sdk.ylad.entity.YLAdEntity;

/**
 * Draws an ad that stands in the player before or after a video: its video (over its image) or its
 * image at the player's 16:9 size, with a countdown in the corner. When the countdown ends the ad
 * reports time over; once the skip time has passed a tap on the countdown skips it. Either way
 * the engine is destroyed, which lets the video go on. The ad's video reports its playback.
 */
abstract class AdPlayerAdapter extends RenderAdAdapter<AdRelativeLayout> {
    private static final String TAG = "YL_AD_ADAPTER";

    private int time;   // seconds left
    private int skip;   // seconds until the ad may be skipped
    private Job job;
    private TextView totalText;
    private TextView skipText;
    private AdPlayerEngine player;

    AdPlayerAdapter(AdRelativeLayout view, YLAdListener listener) {
        super(view, listener);
    }

    @Override
    public void onRender(AdRelativeLayout container, AdEntity entity) {
        if (entity.getMaterials() == null || entity.getMaterials().isEmpty()) {
            FSLogcat.e(TAG, "has no ad material");
            return;
        }
        AdEntity.Material material = entity.getMaterials().get(0);
        if (TextUtils.isEmpty(material.getVideo()) && TextUtils.isEmpty(material.getImg())) {
            FSLogcat.e(TAG, "has no ad video or image");
            return;
        }
        container.removeAllViewsInLayout();
        container.setVisibility(View.VISIBLE);
        int height = FSScreen.getScreenWidth(container.getContext()) * 9 / 16;

        ImageView imageView = null;
        if (!TextUtils.isEmpty(material.getImg())) {
            imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            ImageLoader.load(imageView, material.getImg());
        }
        if (!TextUtils.isEmpty(material.getVideo())) {
            // The player gets its own layer, since releasing it clears its container.
            FrameLayout playerLayout = new FrameLayout(container.getContext());
            container.addView(playerLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            player = new AdPlayerEngine(playerLayout, imageView);
            player.setOnPlayerListener(new VideoReport());
            player.play(entity, false);
        }
        addTimeView(container, entity.getExtraData().getConf().getVideo_total(),
                entity.getExtraData().getConf().getFront_skip());
    }

    /**
     * Adds the countdown to the top right of layout and starts it.
     *
     * @param videoTotal seconds the ad lasts; below 1 it lasts 15
     * @param frontSkip  seconds before it may be skipped; below 1 it is 5
     */
    public void addTimeView(RelativeLayout layout, int videoTotal, int frontSkip) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = FSScreen.dip2px(layout.getContext(), 10);
        params.setMargins(0, margin, margin, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        View timeView = LayoutInflater.from(layout.getContext()).inflate(R.layout.yl_ad_layout_pre, layout, false);
        layout.addView(timeView, params);
        totalText = timeView.findViewById(R.id.ad_total_time);
        skipText = timeView.findViewById(R.id.ad_skip_time);
        startTimeTask(videoTotal < 1 ? 15 : videoTotal, frontSkip < 1 ? 5 : frontSkip);
        timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (skip <= 0 && job != null) {
                    stopTimeTask();
                    if (listener != null) listener.onSkip(YLAdEntity.ALLI_YL, true, entity);
                    if (engine != null) engine.onDestroy();
                }
            }
        });
    }

    private void startTimeTask(int total, int frontSkip) {
        time = total;
        skip = frontSkip;
        showTime();
        stopTimeTask();
        job = YLCoroutineScope.instance.executeTime(Dispatcher.MAIN, new Runnable() {
            @Override
            public void run() {
                if (job == null) return;
                time--;
                skip--;
                showTime();
                if (time <= 0) {
                    stopTimeTask();
                    if (listener != null) listener.onTimeOver(YLAdEntity.ALLI_YL, true, entity);
                    if (engine != null) engine.onDestroy();
                }
            }
        }, 1000);
    }

    private void showTime() {
        if (totalText == null || skipText == null) return;
        totalText.setText(time + "s");
        skipText.setText((skip <= 0 ? "" : skip + "") + "  关闭广告");
    }

    private void stopTimeTask() {
        if (job != null) {
            job.cancel();
            job = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopTimeTask();
        if (player != null) player.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (time > 0 && totalText != null && job == null) {
            startTimeTask(time, skip);
        }
        if (player != null) player.resume();
    }

    @Override
    public void onDestroy() {
        stopTimeTask();
        time = 0;
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    /**
     * Reports the ad video's playback with the position and length its tracking URLs ask for.
     */
    private static class VideoReport extends OnSimplePlayerListener {
        @Override
        public void onPrepared(AdEntity adEntity, PlayData data) {
            adEntity.getAdReportParams().videoTime = data.getDuration();
            adEntity.getAdReportParams().beginTimeMill = 0;
            adEntity.getAdReportParams().endTimeMill = data.getDuration();
            adEntity.getAdReportParams().currentMill = 0;
            adEntity.getAdReportParams().playType = 1;
            adEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
            AdReport.getInstance().reportVideoBegin(adEntity, false);
        }

        @Override
        public void onResume(AdEntity adEntity, PlayData data) {
            adEntity.getAdReportParams().videoTime = data.getDuration();
            adEntity.getAdReportParams().beginTimeMill = data.getCurrentPos();
            adEntity.getAdReportParams().endTimeMill = data.getDuration();
            adEntity.getAdReportParams().currentMill = data.getCurrentPos();
            adEntity.getAdReportParams().playType = 3;
            adEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
            AdReport.getInstance().reportVideoResume(adEntity);
        }

        @Override
        public void onPause(AdEntity adEntity, PlayData data) {
            adEntity.getAdReportParams().videoTime = data.getDuration();
            adEntity.getAdReportParams().endTimeMill = data.getCurrentPos();
            adEntity.getAdReportParams().currentMill = data.getCurrentPos();
            adEntity.getAdReportParams().playType = 2;
            adEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
            AdReport.getInstance().reportVideoPause(adEntity);
        }

        @Override
        public void onError(AdEntity adEntity, PlayData data) {
            AdReport.getInstance().reportVideoFail(adEntity, false);
        }

        @Override
        public void onComplete(AdEntity adEntity, PlayData data) {
            adEntity.getAdReportParams().videoTime = data.getDuration();
            adEntity.getAdReportParams().endTimeMill = data.getDuration();
            adEntity.getAdReportParams().currentMill = data.getDuration();
            adEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
            AdReport.getInstance().reportVideoFinish(adEntity, false);
        }

        @Override
        public void onTimePosition(AdEntity adEntity, PlayData data) {
            adEntity.getAdReportParams().videoTime = data.getDuration();
            adEntity.getAdReportParams().endTimeMill = data.getDuration();
            adEntity.getAdReportParams().currentMill = data.getCurrentPos();
            adEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
            AdReport.getInstance().reportVideoBuffer(adEntity, false);
        }
    }
}
