package com.draralio.sdk.ylad.report;

import com.draralio.sdk.ylad.entity.YLAdEntity;

import java.util.Map;

/**
 * The report data of each event of one ad. When an event's report finishes, the reports that
 * follow it are sent again for the entity set with {@link #setEntity}: show releases video begin,
 * click, video fail, skip and close; click releases deep link begin; video begin releases buffer
 * points and video finish; deep link begin releases deep link finish and error.
 */
public class ReportEvent {
    private YLAdEntity entity;
    private Map<String, String> header;

    private ReportData show;
    private ReportData click;
    private ReportData skip;
    private ReportData close;
    private ReportData videoBegin;
    private ReportData videoFinish;
    private ReportData videoFail;
    private ReportData videoResume;
    private ReportData videoPause;
    private ReportData dpBegin;
    private ReportData dpFinish;
    private ReportData dpError;
    private BufferData buffer;

    private final OnEventState onEventState = new OnEventState() {
        @Override
        public void onShowState(int state) {
            if (state == 4 && entity != null) {
                AdReport.getInstance().reportVideoBegin(entity, true);
                AdReport.getInstance().reportAdClick(entity, true);
                AdReport.getInstance().reportVideoFail(entity, true);
                AdReport.getInstance().reportSkip(entity, true);
                AdReport.getInstance().reportClose(entity, true);
            }
        }

        @Override
        public void onClickState(int state) {
            if (state == 4 && entity != null) {
                AdReport.getInstance().reportDpBegin(entity, true);
            }
        }

        @Override
        public void onVideoBeginState(int state) {
            if (state == 4 && entity != null) {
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
            if (state == 4 && entity != null) {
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
     * Without an entity no finished report releases the ones that follow it.
     */
    public void setEntity(YLAdEntity entity) {
        this.entity = entity;
    }

    public OnEventState getOnEventState() {
        return onEventState;
    }

    public Map<String, String> getHeader() {
        return header;
    }

    public void setHeader(Map<String, String> header) {
        this.header = header;
    }

    public ReportData getShow() {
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

    public ReportData getSkip() {
        return skip;
    }

    public void setSkip(ReportData skip) {
        this.skip = skip;
    }

    public ReportData getClose() {
        return close;
    }

    public void setClose(ReportData close) {
        this.close = close;
    }

    public ReportData getVideoBegin() {
        return videoBegin;
    }

    public void setVideoBegin(ReportData videoBegin) {
        this.videoBegin = videoBegin;
    }

    public ReportData getVideoFinish() {
        return videoFinish;
    }

    public void setVideoFinish(ReportData videoFinish) {
        this.videoFinish = videoFinish;
    }

    public ReportData getVideoFail() {
        return videoFail;
    }

    public void setVideoFail(ReportData videoFail) {
        this.videoFail = videoFail;
    }

    public ReportData getVideoResume() {
        return videoResume;
    }

    public void setVideoResume(ReportData videoResume) {
        this.videoResume = videoResume;
    }

    public ReportData getVideoPause() {
        return videoPause;
    }

    public void setVideoPause(ReportData videoPause) {
        this.videoPause = videoPause;
    }

    public ReportData getDpBegin() {
        return dpBegin;
    }

    public void setDpBegin(ReportData dpBegin) {
        this.dpBegin = dpBegin;
    }

    public ReportData getDpFinish() {
        return dpFinish;
    }

    public void setDpFinish(ReportData dpFinish) {
        this.dpFinish = dpFinish;
    }

    public ReportData getDpError() {
        return dpError;
    }

    public void setDpError(ReportData dpError) {
        this.dpError = dpError;
    }

    public BufferData getBuffer() {
        return buffer;
    }

    public void setBuffer(BufferData buffer) {
        this.buffer = buffer;
    }
}
