/*
 * Shows the first material of an ad entity in a container, either as a video player with an
 * optional cover image or as a plain image, both sized to the screen width at a 16:9 ratio, and
 * overlays a countdown with a close control in the top-right corner. The time and skip counters,
 * the job and the two labels are shared by the render path, the tick, the click handler and the
 * lifecycle overrides. onRender builds the views and starts the countdown. onPause cancels the job
 * but keeps the counters, onResume restarts from them, and onDestroy cancels it and zeroes time so
 * a later resume does nothing. When the countdown reaches zero the listener is told the time is
 * over and the engine is destroyed.
 */
package com.draralio.sdk.ylad.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draralio.sdk.common.executor.Dispatcher;
import com.draralio.sdk.common.executor.handler.Job;
import com.draralio.sdk.common.executor.handler.YLCoroutineScope;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.uibase.util.ImageLoader;
import com.draralio.sdk.ylad.R;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.entity.YLAdEntity;
import com.draralio.sdk.ylad.view.AdRelativeLayout;

public class PostPlayerAdapter extends AdPlayerAdapter {
    /**
     * Seconds left in the countdown; while it is above zero, onResume restarts the timer.
     */
    private int time;
    /**
     * Seconds until the close control works; it counts down with time and can go below zero.
     */
    private int skip;
    /**
     * Handle of the running countdown; null after pause or destroy, which the tick and the click
     * handler check before reporting.
     */
    private Job job;

    private TextView totalText;
    private TextView skipText;

    public PostPlayerAdapter(YLInnerAdListener listener) {
        super(listener);
    }

    @Override
    public void onRender(ViewGroup container, YLAdEntity entity) {
        // Without materials nothing is shown and no countdown starts.
        if (null == entity.getMaterials() || entity.getMaterials().isEmpty()) {
            FSLogcat.e("YL_AD_ADAPTER", "has no ad info");
            return;
        }

        container.setVisibility(View.VISIBLE);
        container.removeAllViewsInLayout();

        AdRelativeLayout adLayout = new AdRelativeLayout(container.getContext());
        container.addView(adLayout);

        YLAdEntity.Material material = entity.getMaterials().get(0);
        if (material.getVideoUrl() != null) {
            ImageView imageView = null;
            if (!TextUtils.isEmpty(material.getImgUrl())) {
                imageView = new ImageView(adLayout.getContext());
            }

            // Height is width * 9 / 16 in integer pixels, e.g. a 1080 px wide screen gives 607.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FSScreen.getScreenWidth(container.getContext()) * 9 / 16);
            createAdPlayer(adLayout, imageView).play(entity, false, params);

            // The cover is added after the player, so it sits above it in the layout.
            if (imageView != null) {
                adLayout.addView(imageView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FSScreen.getScreenWidth(container.getContext()) * 9 / 16));
                ImageLoader.load(imageView, material.getImgUrl());
            }
            addTimeView(adLayout, entity.getExtraData().getConf().getVideo_total(), entity.getExtraData().getConf().getFront_skip());
        } else {
            // With neither a video nor an image the container stays visible but empty, and no
            // timer runs.
            if (TextUtils.isEmpty(material.getImgUrl())) {
                FSLogcat.e("YL_AD_ADAPTER", "has no ad img");
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FSScreen.getScreenWidth(container.getContext()) * 9 / 16);
                ImageView imageView = new ImageView(adLayout.getContext());
                adLayout.addView(imageView, params);
                ImageLoader.load(imageView, material.getImgUrl());
                addTimeView(adLayout, entity.getExtraData().getConf().getVideo_total(), entity.getExtraData().getConf().getFront_skip());
            }
        }

    }

    @Override
    public void onPrepared(YLAdEntity entity, PlayData data) {
        super.onPrepared(entity, data);
        // Without a configured total, the countdown uses the real duration instead, e.g. 12500 ms
        // becomes 12 s, or 15 s when the duration is not positive.
        if (entity.getExtraData().getConf().getVideo_total() < 1) {
            time = (int) ((data.getDuration() > 0 ? data.getDuration() : 15000) / 1000);
        }
    }

    private void addTimeView(RelativeLayout layout, int video_total, int front_skip) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = FSScreen.dip2px(layout.getContext(), 10);
        params.setMargins(0, margin, margin, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        View preView = LayoutInflater.from(layout.getContext()).inflate(R.layout.yl_ad_layout_pre, layout, false);
        layout.addView(preView, params);
        totalText = preView.findViewById(R.id.ad_total_time);
        skipText = preView.findViewById(R.id.ad_skip_time);
        // Config values below 1 fall back to 15 s in total and 5 s before closing is allowed.
        startTimeTask(video_total < 1 ? 15 : video_total, front_skip < 1 ? 5 : front_skip);
        preView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks do nothing until skip reaches zero; onSkip is reported only while a job
                // is live, but the engine is destroyed either way.
                if (skip <= 0) {
                    if(null != job) listener.onSkip(YLAdEntity.ALLI_YL, true, entity);
                    engine.onDestroy();
                }
            }
        });
    }

    private void startTimeTask(int video_total, int front_skip) {
        time = video_total;
        skip = front_skip;
        totalText.setText(time + "s");
        // e.g. skip 5 shows "5  关闭广告", and once skip is zero or less only the text remains.
        skipText.setText((skip <= 0 ? "" : skip + "") + "  关闭广告");
        // Cancels a countdown that is still running so a repeated start does not leave two
        // ticking.
        if (job != null) {
            job.cancel();
        }

        job = YLCoroutineScope.instance.executeTime(Dispatcher.MAIN, new Runnable() {
            @Override
            public void run() {
                time--;
                skip--;
                totalText.setText(time + "s");
                skipText.setText((skip <= 0 ? "" : skip + "") + "  关闭广告");

                if (time <= 0) {
                    // A tick that arrives after onDestroy has nulled the job ends here without any
                    // callbacks.
                    if (null == job) return;

                    // onComplete runs only when a player with data exists; the listener and the
                    // engine are notified regardless.
                    if (getAdPlayer() != null && getAdPlayer().data != null)
                        onComplete(entity, getAdPlayer().data);
                    listener.onTimeOver(YLAdEntity.ALLI_YL, true, entity);
                    engine.onDestroy();
                }
            }
        }, 990);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(null != job){
            job.cancel();
            job = null;
        }
        // Zeroing time stops onResume from restarting the countdown.
        time = 0;
    }

    @Override
    public void onPause() {
        super.onPause();
        // time and skip are kept, so onResume continues from the same second.
        if(job != null && time > 0){
            job.cancel(); job = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if(time > 0){
            startTimeTask( time, skip);
        }
    }
}
