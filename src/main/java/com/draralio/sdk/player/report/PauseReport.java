package com.draralio.sdk.player.report;

import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.player.ylplayer.YLPlayerConfig;
import com.draralio.sdk.reprotlib.ReportEvent;
import com.draralio.sdk.reprotlib.ReporterEngine;
import com.draralio.sdk.reprotlib.body.ReportBody;

/**
 * Reports that the user paused a video, with the position it was paused at.
 */
public class PauseReport {
    private final PlayData mPlayData;

    public PauseReport(PlayData playData) {
        mPlayData = playData;
    }

    /**
     * Sends one VIDEO_PAUSE event asynchronously, with the play data's current position in whole
     * seconds. Nothing is sent when playData was null.
     */
    public void report() {
        if (mPlayData != null) {
            PauseReportBody body = new PauseReportBody();
            body.setVideoid(mPlayData.getVideoId());
            body.setTaskid(mPlayData.getTaskId());
            body.setPt(mPlayData.getCurrentPos() / 1000);
            body.setPrid(YLPlayerConfig.config.getPrid());
            ReporterEngine.instance().reportAsy(ReportEvent.VIDEO_PAUSE, body);
        }
    }

    public static class PauseReportBody extends ReportBody {
        private String videoid;
        private String taskid;
        private long pt;// 暂停位置，单位 s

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

        public long getPt() {
            return pt;
        }

        public void setPt(long pt) {
            this.pt = pt;
        }
    }
}
