package com.draralio.sdk.ylad.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.entity.YLAdEntity;
import com.draralio.sdk.ylad.player.AdPlayerEngine;
import com.draralio.sdk.ylad.player.OnPlayerListener;
import com.draralio.sdk.ylad.report.AdReport;

/**
 * Renders an ad that plays its video in a player of its own (before or after the main video).
 * Play events are reported to the ad's tracking URLs and passed to the listener; the player
 * follows the adapter's pause, resume and destroy.
 */
public abstract class AdPlayerAdapter extends RenderAdAdapter implements OnPlayerListener {
    private AdPlayerEngine adPlayer;

    public AdPlayerAdapter(YLInnerAdListener listener) {
        super(listener);
    }

    /**
     * A player in container that hides stillView while it plays; an earlier player is released.
     */
    protected AdPlayerEngine createAdPlayer(ViewGroup container, View stillView) {
        if (adPlayer != null) {
            adPlayer.release();
        }
        adPlayer = new AdPlayerEngine(container, stillView);
        adPlayer.setOnPlayerListener(this);
        return adPlayer;
    }

    protected AdPlayerEngine getAdPlayer() {
        return adPlayer;
    }

    private void setTimes(YLAdEntity entity, PlayData data, long begin, long position) {
        entity.getAdReportParams().videoTime = data.getDuration();
        entity.getAdReportParams().beginTimeMill = begin;
        entity.getAdReportParams().endTimeMill = position;
        entity.getAdReportParams().currentMill = position;
        entity.getAdReportParams().timeStamp = System.currentTimeMillis();
    }

    @Override
    public void onPrepared(YLAdEntity entity, PlayData data) {
        if (entity == null) return;
        setTimes(entity, data, 0, 0);
        entity.getAdReportParams().playType = 1;
        AdReport.getInstance().reportVideoBegin(entity, false);
        if (listener != null) listener.onVideoStart(entity.getAlli(), true, entity);
    }

    @Override
    public void onTimePosition(YLAdEntity entity, PlayData data) {
        if (entity == null) return;
        entity.getAdReportParams().videoTime = data.getDuration();
        entity.getAdReportParams().currentMill = data.getCurrentPos();
        AdReport.getInstance().reportVideoBuffer(entity, false);
    }

    @Override
    public void onResume(YLAdEntity entity, PlayData data) {
        if (entity == null) return;
        setTimes(entity, data, data.getCurrentPos(), data.getCurrentPos());
        entity.getAdReportParams().playType = 3;
        AdReport.getInstance().reportVideoResume(entity);
        if (listener != null) listener.onVideoResume(entity.getAlli(), true, entity);
    }

    @Override
    public void onPause(YLAdEntity entity, PlayData data) {
        if (entity == null) return;
        setTimes(entity, data, entity.getAdReportParams().beginTimeMill, data.getCurrentPos());
        entity.getAdReportParams().playType = 2;
        AdReport.getInstance().reportVideoPause(entity);
        if (listener != null) listener.onVideoPause(entity.getAlli(), true, entity);
    }

    @Override
    public void onComplete(YLAdEntity entity, PlayData data) {
        if (entity == null) return;
        setTimes(entity, data, entity.getAdReportParams().beginTimeMill, data.getDuration());
        AdReport.getInstance().reportVideoFinish(entity, false);
        if (listener != null) listener.onVideoComplete(entity.getAlli(), true, entity);
    }

    @Override
    public void onError(YLAdEntity entity, PlayData data) {
        if (entity == null) return;
        AdReport.getInstance().reportVideoFail(entity, false);
        if (listener != null) listener.onVideoError(entity.getAlli(), true, entity);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adPlayer != null) adPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adPlayer != null) adPlayer.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adPlayer != null) {
            adPlayer.release();
            adPlayer = null;
        }
    }
}
