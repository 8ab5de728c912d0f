/*
 * Reports buffering, pauses and play time for the regular player. Unlike the full-screen reporter
 * it does not check isIgnoreReport, and it forwards each tick's bt and et unchanged instead of
 * measuring them.
 */
package com.draralio.sdk.player.report;

import android.text.TextUtils;

import com.draralio.sdk.data.entity.PlayData;

import java.util.ArrayList;
import java.util.List;

public class NormalPlayerReporter extends PlayerReporter {
    /**
     * These start-phase reasons are filtered out, so every other reason, including SUCCESS,
     * COMPLETE and SEEK, produces a tick.
     */
    private List<TickEndReason> filters = new ArrayList<>();

    public NormalPlayerReporter() {
        filters.add(TickEndReason.STARTED);
        filters.add(TickEndReason.PREPARED);
    }

    @Override
    public void buffer(PlayData playData, boolean isStart, int buffer, String reason) {
        if (playData == null || TextUtils.isEmpty(playData.getVideoId())) {
            return;
        }
        String videoId = playData.getVideoId();
        BufferReport bufferReport = bufferReportMap.get(videoId);
        // isStart true sends and removes the pending timing for this video; isStart false starts a
        // new one, replacing any earlier entry for the same id.
        if (isStart) {
            if (bufferReport != null) {
                bufferReport.report(buffer, reason);
                bufferReportMap.remove(videoId);
            }
        } else {
            bufferReport = new BufferReport(playData);
            bufferReportMap.put(videoId, bufferReport);
        }
    }

    @Override
    public void pauseReport(PlayData playData) {
        PauseReport pauseReport = new PauseReport(playData);
        pauseReport.report();
    }

    @Override
    public void tick(PlayData playData, long bt, long et, TickEndReason reason) {
        if (filters != null && filters.contains(reason)) {
            return;
        }
        if (playData == null || TextUtils.isEmpty(playData.getVideoId())) {
            return;
        }
        TickReport tickReport = new TickReport(playData);
        tickReport.report(bt, et, reason.getCode());
    }
}
