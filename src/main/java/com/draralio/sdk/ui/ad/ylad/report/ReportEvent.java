package com.draralio.sdk.ui.ad.ylad.report;

import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.report.AdReport;

import java.util.Map;

/**
 * Report data for each event of one ad, plus the header and the entity used for follow-up reports.
 */
public class ReportEvent {
    private AdEntity entity;    // 用于上报的信息

    private Map<String, String> header;

    private ReportData video_begin;    //视频开始
    private ReportData video_finish;   //视频完成
    private ReportData video_fail;     //视频失败
    private ReportData video_resume;   //视频恢复
    private ReportData video_pause;    //视频暂停

    private ReportData show;    //曝光
    private ReportData click;   //点击
    private ReportData skip;    //跳过
    private ReportData close;   //关闭
    private ReportData dp_begin;
    private ReportData dp_finish;
    private ReportData dp_error;

    private BufferData buffer;

    public ReportData getDpError() {
        return dp_error;
    }

    public void setDpError(ReportData dpError) {
        dp_error = dpError;
    }

    public ReportData getShow() {
        // Only show is created on first access, so it never returns null. The other getters return
        // null until they are set.
        if(show==null) {
            show = new ReportData();
        }
        return show;
    }



    public void setShow(ReportData show) {
        this.show = show;
    }

    public ReportData getClick() {
        return click;
    }

    public void setClick(ReportData click) {
        this.click = click;
    }

    public Map<String, String> getHeader() {
        return header;
    }

    public void setHeader(Map<String, String> header) {
        this.header = header;
    }

    public ReportData getSkip() {
        return skip;
    }

    public void setSkip(ReportData skip) {
        this.skip = skip;
    }

    public ReportData getVideoBegin() {
        return video_begin;
    }

    public void setVideoBegin(ReportData video_begin) {
        this.video_begin = video_begin;
    }

    public ReportData getVideoFinish() {
        return video_finish;
    }

    public void setVideoFinish(ReportData videoFinish) {
        video_finish = videoFinish;
    }

    public ReportData getVideoFail() {
        return video_fail;
    }

    public ReportData getVideoResume() {
        return video_resume;
    }

    public void setVideoResume(ReportData videoResume) {
        video_resume = videoResume;
    }

    public ReportData getVideoPause() {
        return video_pause;
    }

    public void setVideoPause(ReportData videoPause) {
        video_pause = videoPause;
    }

    public void setVideoFail(ReportData videoFail) {
        video_fail = videoFail;

    }

    public ReportData getClose() {
        return close;
    }

    public void setClose(ReportData close) {
        this.close = close;
    }

    public ReportData getDpBegin() {
        return dp_begin;
    }

    public void setDpBegin(ReportData dpBegin) {
        dp_begin = dpBegin;
    }

    public ReportData getDpFinish() {
        return dp_finish;
    }

    public void setDpFinish(ReportData dpFinish) {
        dp_finish = dpFinish;
    }

    public BufferData getBuffer() {
        return buffer;
    }

    public void setBuffer(BufferData buffer) {
        this.buffer = buffer;
    }

    // once an event reaches state 4, the reports that may follow it are triggered
    private OnEventState onEventState=new OnEventState() {
        @Override
        public void onShowState(int state) {
            // Once show reaches state 4, the reports that can only follow an exposure are
            // released: video begin, click, video fail, skip and close.
            if(state==4&&entity!=null){
                AdReport.getInstance().reportVideoBegin(entity, true);
                AdReport.getInstance().reportAdClick(entity, true);
                AdReport.getInstance().reportVideoFail(entity, true);
                AdReport.getInstance().reportSkip(entity, true);
                AdReport.getInstance().reportClose(entity, true);
            }
        }

        @Override
        public void onClickState(int state) {
            // A click in state 4 releases deep link begin, which in turn releases deep link finish
            // and deep link error.
            if(state==4&&entity!=null){
                AdReport.getInstance().reportDpBegin(entity, true);
            }
        }

        @Override
        public void onVideoBeginState(int state) {
            // Buffer and finish reports are released only after video begin reaches state 4.
            if(state==4&&entity!=null){
                AdReport.getInstance().reportVideoBuffer(entity, true);
                AdReport.getInstance().reportVideoFinish(entity, true);
            }
        }

        @Override
        public void onVideoFinishState(int state) {

        }

        @Override
        public void onVideoFailState(int state) {

        }

        @Override
        public void onDpBeginState(int state) {
            if(state==4&&entity!=null){
                AdReport.getInstance().reportDpFinish(entity, true);
                AdReport.getInstance().reportDpError(entity, true);
            }
        }

        @Override
        public void onDpFinishState(int state) {

        }

        @Override
        public void onDpErrorState(int state) {

        }
    };

    /**
     * While no entity is set, no state change triggers any follow-up report.
     */
    public void setEntity(AdEntity entity) {
        this.entity=entity;
    }

    /**
     * Returns the same listener every time. It reads the entity when a state arrives, so setEntity
     * may be called after the listener is handed out.
     */
    public OnEventState getOnEventState() {
        return onEventState;
    }
}
