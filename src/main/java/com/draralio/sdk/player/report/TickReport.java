/*
 * Sends one play-time range for a video as a VIDEO_PLAY_TM event through ReporterEngine. The
 * reporters create one per report with the current play data and call report with start and end
 * times and an end reason code.
 */
package com.draralio.sdk.player.report;

import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.player.ylplayer.YLPlayerConfig;
import com.draralio.sdk.reprotlib.ReportEvent;
import com.draralio.sdk.reprotlib.ReporterEngine;
import com.draralio.sdk.reprotlib.body.ReportBody;

public class TickReport {
    private final PlayData mPlayData;

    public TickReport(PlayData playData) {
        mPlayData = playData;
    }

    /**
     * rt is the reason code from TickEndReason.getCode. Example: bt 0, et 0 and bt 7, et 5 are
     * both dropped, while bt 0, et 3 is sent; with null play data nothing is sent.
     */
    public void report(long bt, long et, int rt) {
        if (bt == 0 && et == 0) return;
        if (bt > et) {
            return;
        }

        if (mPlayData != null) {
            TickReportBody tickReportBody = new TickReportBody();
            tickReportBody.setTaskid(mPlayData.getTaskId());
            tickReportBody.setVideoid(mPlayData.getVideoId());
            tickReportBody.setBt(bt);
            tickReportBody.setEt(et);
            tickReportBody.setRt(rt);
            // prid comes from the global player config, not from the play data.
            tickReportBody.setPrid(YLPlayerConfig.config.getPrid());
            ReporterEngine.instance().reportAsy(ReportEvent.VIDEO_PLAY_TM, tickReportBody);
        }
    }

    /**
     * Payload for the VIDEO_PLAY_TM event, filled field by field in report.
     */
    public static class TickReportBody extends ReportBody {
        private String videoid;
        private String taskid;
        private long bt;//起始时间，单位 s
        private long et;//结束时间，单位 s
        private int rt;// 播放终止的原因，0-播放完成， 1-访问界面被销毁， 2-视频播放完成，3-手动拉动进度，4-手动暂停，100-说明是开始阶段的埋点timestamp

        public String getVideoid() {
            return videoid;
        }

        public void setVideoid(String videoid) {
            this.videoid = videoid;
        }

        public String getTaskid() {
            return taskid;
        }

        public void setTaskid(String taskid) {
            this.taskid = taskid;
        }

        public long getBt() {
            return bt;
        }

        public void setBt(long bt) {
            this.bt = bt;
        }

        public long getEt() {
            return et;
        }

        public void setEt(long et) {
            this.et = et;
        }

        public int getRt() {
            return rt;
        }

        public void setRt(int rt) {
            this.rt = rt;
        }
    }
}
