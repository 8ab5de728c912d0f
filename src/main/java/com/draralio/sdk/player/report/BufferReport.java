/*
 * Measures one buffering interval for a video and sends it as a VIDEO_BUFFER event. The start time
 * is taken when the object is built, so a caller creates one when buffering begins and calls
 * report when it ends. report reads the video, task, first play-list entry and global prid, then
 * hands the filled body to ReporterEngine for asynchronous sending.
 */
package com.draralio.sdk.player.report;

import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.player.ylplayer.YLPlayerConfig;
import com.draralio.sdk.reprotlib.ReportEvent;
import com.draralio.sdk.reprotlib.ReporterEngine;
import com.draralio.sdk.reprotlib.body.ReportBody;

public class BufferReport {
    /**
     * Wall-clock time of construction; the base from which the buffering duration is measured.
     */
    private long mBufferStartMillis;
    private PlayData mPlayData;

    public BufferReport(PlayData playData){
        mPlayData = playData;
        mBufferStartMillis=System.currentTimeMillis();
    }

    /**
     * Does nothing when the play data is null. Example: built at 10,000 ms and reported at 12,300
     * ms gives btm 2300; endCode goes into buffer and reason into resaon unchanged.
     */
    public void report(int endCode,String reason){
        if(mPlayData!=null){
            long currentTimeMillis=System.currentTimeMillis();
            BufferReportBody bufferReportBody = new BufferReportBody();
            bufferReportBody.setVideoid(mPlayData.getVideoId());
            bufferReportBody.setTaskid(mPlayData.getTaskId());
            bufferReportBody.setBtm(currentTimeMillis-mBufferStartMillis);
            bufferReportBody.setBuffer(endCode);
            bufferReportBody.setPrid(YLPlayerConfig.config.getPrid());
            bufferReportBody.setResaon(reason);
            // Only the first play-list entry supplies the CDN address, URL and log id; with a null
            // or empty list these three fields stay unset.
            if(mPlayData.getPlayList()!=null&&!mPlayData.getPlayList().isEmpty()){
                bufferReportBody.setCdnip(mPlayData.getPlayList().get(0).getCdnIp());
                bufferReportBody.setPlayUrl(mPlayData.getPlayList().get(0).getRealUri());
                bufferReportBody.setLogid(mPlayData.getPlayList().get(0).getLogid());
            }
            // A second clock read, so this timestamp can be a few milliseconds later than the end
            // point used for btm; it is sent as a decimal string.
            bufferReportBody.setTimestamp(System.currentTimeMillis()+"");
            ReporterEngine.instance().reportAsy(ReportEvent.VIDEO_BUFFER, bufferReportBody);
        }
    }

    /**
     * Payload for the VIDEO_BUFFER event; report fills each field through its setter.
     */
    public static class BufferReportBody extends ReportBody {
        private String videoid;
        private String taskid;
        private long btm;// 缓冲时长，单位毫秒
        private int buffer;
        private String playUrl;
        private String logid;
        private String resaon;
        private String cdnip;
        private String timestamp;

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

        public int getBuffer() {
            return buffer;
        }

        public void setBuffer(int buffer) {
            this.buffer = buffer;
        }

        public long getBtm() {
            return btm;
        }

        public void setBtm(long btm) {
            this.btm = btm;
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public void setPlayUrl(String playUrl) {
            this.playUrl = playUrl;
        }

        public String getLogid() {
            return logid;
        }

        public void setLogid(String logid) {
            this.logid = logid;
        }

        public String getResaon() {
            return resaon;
        }

        public void setResaon(String resaon) {
            this.resaon = resaon;
        }

        public String getCdnip() {
            return cdnip;
        }

        public void setCdnip(String cdnip) {
            this.cdnip = cdnip;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }
}
