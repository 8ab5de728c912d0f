/*
 * Sends ad tracking beacons for show, click, video, download, skip, close and buffer events by
 * issuing a GET request to each URL held in an event's ReportData. A small per-event state (0
 * initial, 1 start, 2 waiting, 3 reporting, 4 complete) stops an event from being sent twice and
 * holds a dependent event at 2 until its prerequisite reaches 4. Each report method reads its data
 * from the entity's report event and filters it through checkState. It then either parks the event
 * at 2 or sets 3 and hands the URLs to reportUrls. reportUrls runs the completion callback at most
 * once, when every request has answered or after a 2-second timeout, and that callback sets 4 and,
 * for several events, tells the entity's OnEventState listener.
 */
package com.draralio.sdk.ylad.report;

import com.draralio.sdk.common.executor.Dispatcher;
import com.draralio.sdk.common.executor.handler.Job;
import com.draralio.sdk.common.executor.handler.YLCoroutineScope;
import com.draralio.sdk.common.net.YLCommonRequest;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ylad.entity.AdReportParams;
import com.draralio.sdk.ylad.entity.YLAdEntity;
import com.draralio.sdk.ylad.util.AdUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdReport {
    /**
     * Log tag used by every FSLogcat.e call in this class.
     */
    private String TAG = "YL_AD_REPORT";

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile AdReport mInstance;

    /**
     * Private, so the only instance is the one created in getInstance.
     */
    private AdReport() {
    }

    /**
     * The unlocked first check skips locking once the instance exists, and the second check inside
     * the lock stops two threads that both saw null from each creating one.
     */
    public static AdReport getInstance() {
        if (mInstance == null) {
            synchronized (AdReport.class) {
                if (mInstance == null) {
                    mInstance = new AdReport();
                }
            }
        }
        return mInstance;
    }

    /**
     * Show has no prerequisite and is the event most others wait on. It passes false to
     * checkState, so a state-0 show is never blocked by time.
     */
    public void reportAdShow(YLAdEntity entity) {
        if (entity == null) return;
        ReportData data = entity.getReportEvent().getShow();
        if (data == null || !checkState(data.getState(), false)) return;
        AdReportParams adReportParams = entity.getAdReportParams();
        // Setting 3 before any request goes out makes a repeat call during the send fail
        // checkState, so the URLs are not sent twice.
        data.setState(3);
        FSLogcat.e(TAG, "SHOW-START:" + entity.getPid());
        // Interval 50 spaces the requests: three URLs go out at 0, 50 and 100 ms after scheduling.
        reportUrls(data.getUrls(), adReportParams, new ReportCallBack() {
            @Override
            public void onComplete() {
                data.setState(4);
                FSLogcat.e(TAG, "SHOW-COMPLETE:" + entity.getPid());
                // State 4 here can also come from the 2-second timeout, so it means finished or
                // timed out, not that every request succeeded. Events parked at 2 are not resumed
                // here; they run only when their report method is called again.
                entity.getReportEvent().getOnEventState().onShowState(data.getState());
            }
        }, 50, entity.getHeader());
    }

    // 点击立即上报，如果上报过，则不再上报
    public void reportAdClick(YLAdEntity entity, boolean isOverTime) {
        // Sends click URLs once, waiting on the show event.
        if (entity == null) return;
        ReportData data = entity.getReportEvent().getClick();
        if (data == null || !checkState(data.getState(), isOverTime)) return;
        AdReportParams adReportParams = entity.getAdReportParams();
        // State 1 never stays set; it is overwritten by 2 or 3 before this call returns.
        data.setState(1);
        // If there is no show data at all, the click is sent at once. For example, a show at state
        // 3 (still sending) puts the click at 2, and a later reportAdClick call sees 2, which
        // checkState accepts even when isOverTime is true.
        if (entity.getReportEvent().getShow() != null
                && entity.getReportEvent().getShow().getState() < 4) {
            // 等待展示上报成功后才能上报点击事件
            data.setState(2);
        } else {
            data.setState(3);
            FSLogcat.e(TAG, "CLICK-START:" + entity.getPid());
            // Interval 0 schedules every URL with no delay.
            reportUrls(data.getUrls(), adReportParams, new ReportCallBack() {
                @Override
                public void onComplete() {
                    data.setState(4);
                    FSLogcat.e(TAG, "CLICK-COMPLETE:" + entity.getPid());
                    entity.getReportEvent().getOnEventState().onClickState(data.getState());
                }
            }, 0, entity.getHeader());
        }
    }

    // 开始播放上报，如果上报过，则不再上报
    public void reportVideoBegin(YLAdEntity entity, boolean isOverTime) {
        // Sends the video-begin URLs once, waiting on the show event like click does.
        if (entity == null) return;
        ReportData data = entity.getReportEvent().getVideoBegin();
        if (data == null || !checkState(data.getState(), isOverTime)) return;
        AdReportParams adReportParams = entity.getAdReportParams();
        data.setState(1);
        if (entity.getReportEvent().getShow() != null
                && entity.getReportEvent().getShow().getState() < 4) {
            // 等待展示上报成功后才能上报播放事件
            data.setState(2);
        } else {
            data.setState(3);
            FSLogcat.e(TAG, "VIDEO-BEGIN-START:" + entity.getPid());
            reportUrls(data.getUrls(), adReportParams, new ReportCallBack() {
                @Override
                public void onComplete() {
                    data.setState(4);
                    FSLogcat.e(TAG, "VIDEO-BEGIN-COMPLETE:" + entity.getPid());
                    entity.getReportEvent().getOnEventState().onVideoBeginState(data.getState());
                }
            }, 0, entity.getHeader());
        }
    }
    // 播放失败上报
    public void reportVideoFail(YLAdEntity entity, boolean isOverTime) {
        // Sends the video-fail URLs once, waiting on the show event, and reports the result
        // through onVideoFailState.
        if (entity == null) return;
        ReportData data = entity.getReportEvent().getVideoFail();
        if (data == null || !checkState(data.getState(), isOverTime)) return;
        AdReportParams adReportParams = entity.getAdReportParams();
        data.setState(1);
        if (entity.getReportEvent().getShow() != null
                && entity.getReportEvent().getShow().getState() < 4) {
            // 等待展示上报成功后才能上报播放事件
            data.setState(2);
        } else {
            data.setState(3);
            FSLogcat.e(TAG, "VIDEO-FAIL-START:" + entity.getPid());
            reportUrls(data.getUrls(), adReportParams, new ReportCallBack() {
                @Override
                public void onComplete() {
                    data.setState(4);
                    FSLogcat.e(TAG, "VIDEO-FAIL-COMPLETE:" + entity.getPid());
                    entity.getReportEvent().getOnEventState().onVideoFailState(data.getState());
                }
            }, 0, entity.getHeader());
        }
    }
    // 播放完毕立即上报
    public void reportVideoFinish(YLAdEntity entity, boolean isOverTime) {
        if (entity == null) return;
        ReportData data = entity.getReportEvent().getVideoFinish();
        // With no finish data, a placeholder at state 4 is stored so that reportVideoResume and
        // reportVideoPause, which stop once finish is at 2 or above, stop reporting.
        if (data == null) {
            entity.getReportEvent().setVideoFinish(new ReportData());
            entity.getReportEvent().getVideoFinish().setState(4);
            return;
        }
        if (!checkState(data.getState(), isOverTime)) return;
        AdReportParams adReportParams = entity.getAdReportParams();
        data.setState(1);
        // Finish waits on video begin rather than on show; if no begin data exists it is sent at
        // once.
        if (entity.getReportEvent().getVideoBegin() != null
                && entity.getReportEvent().getVideoBegin().getState() < 4) {
            // 等待播放开始上报成功后才能上报播放完毕事件
            data.setState(2);
        } else {
            data.setState(3);
            FSLogcat.e(TAG, "VIDEO-FINISH-START:" + entity.getPid());
            reportUrls(data.getUrls(), adReportParams, new ReportCallBack() {
                @Override
                public void onComplete() {
                    data.setState(4);
                    FSLogcat.e(TAG, "VIDEO-FINISH-COMPLETE:" + entity.getPid());
                    entity.getReportEvent().getOnEventState().onVideoFinishState(data.getState());
                }
            }, 0, entity.getHeader());
        }
    }
    // 下载开始上报
    public void reportDpBegin(YLAdEntity entity, boolean isOverTime) {
        // Download-begin waits on the click event reaching 4.
        if (entity == null) return;
        ReportData data = entity.getReportEvent().getDpBegin();
        if (data == null || !checkState(data.getState(), isOverTime)) return;
        AdReportParams adReportParams = entity.getAdReportParams();
        data.setState(1);
        if (entity.getReportEvent().getClick() != null
                && entity.getReportEvent().getClick().getState() < 4) {
            // 等待点击上报成功后才能上报下载开始
            data.setState(2);
        } else {
            data.setState(3);
            FSLogcat.e(TAG, "DP-BEGIN-START:" + entity.getPid());
            reportUrls(data.getUrls(), adReportParams, new ReportCallBack() {
                @Override
                public void onComplete() {
                    data.setState(4);
                    FSLogcat.e(TAG, "DP-BEGIN-COMPLETE:" + entity.getPid());
                    entity.getReportEvent().getOnEventState().onDpBeginState(data.getState());
                }
            }, 0, entity.getHeader());
        }
    }
    // 跳过
    public void reportSkip(YLAdEntity entity, boolean isOverTime) {
        // Skip waits on show and only logs on completion; no listener is told.
        if (entity == null) return;
        ReportData data = entity.getReportEvent().getSkip();
        if (data == null || !checkState(data.getState(), isOverTime)) return;
        AdReportParams adReportParams = entity.getAdReportParams();
        data.setState(1);
        if (entity.getReportEvent().getShow() != null
                && entity.getReportEvent().getShow().getState() < 4) {
            // 等待展示上报成功后才能上报跳过事件
            data.setState(2);
        } else {
            data.setState(3);
            FSLogcat.e(TAG, "SKIP-START:" + entity.getPid());
            reportUrls(data.getUrls(), adReportParams, new ReportCallBack() {
                @Override
                public void onComplete() {
                    data.setState(4);
                    FSLogcat.e(TAG, "SKIP-COMPLETE:" + entity.getPid());
                }
            }, 0, entity.getHeader());
        }
    }

    // 关闭
    public void reportClose(YLAdEntity entity, boolean isOverTime) {
        // Close waits on show and, like skip, only logs on completion.
        if (entity == null) return;
        ReportData data = entity.getReportEvent().getClose();
        if (data == null || !checkState(data.getState(), isOverTime)) return;
        AdReportParams adReportParams = entity.getAdReportParams();
        data.setState(1);
        if (entity.getReportEvent().getShow() != null
                && entity.getReportEvent().getShow().getState() < 4) {
            // 等待展示上报成功后才能上报关闭事件
            data.setState(2);
        } else {
            data.setState(3);
            FSLogcat.e(TAG, "CLOSE-START:" + entity.getPid());
            reportUrls(data.getUrls(), adReportParams, new ReportCallBack() {
                @Override
                public void onComplete() {
                    data.setState(4);
                    FSLogcat.e(TAG, "CLOSE-COMPLETE:" + entity.getPid());
                }
            }, 0, entity.getHeader());
        }
    }

    /**
     * Resume has no state of its own, so it can be sent on every call. It stops once video finish
     * is waiting, sending or complete.
     */
    public void reportVideoResume(YLAdEntity entity) {
        if (entity == null) return;
        ReportData data = entity.getReportEvent().getVideoResume();
        if (data == null) return;
        ReportData videoFinishData = entity.getReportEvent().getVideoFinish();
        if (videoFinishData != null && videoFinishData.getState() >= 2) return;
        AdReportParams adReportParams = entity.getAdReportParams();
        // Unlike the stateful events, a resume arriving before show completes is dropped, not
        // parked at 2.
        if (entity.getReportEvent().getShow() != null
                && entity.getReportEvent().getShow().getState() < 4) return;
        FSLogcat.e(TAG, "VIDEO-RESUME-START:" + entity.getPid());
        reportUrls(data.getUrls(), adReportParams, new ReportCallBack() {
            @Override
            public void onComplete() {
                FSLogcat.e(TAG, "VIDEO-RESUME-COMPLETE:" + entity.getPid());
            }
        }, 0, entity.getHeader());
    }

    /**
     * Pause follows the same rules as resume: repeatable, stopped by finish state 2 or above,
     * dropped while show is incomplete.
     */
    public void reportVideoPause(YLAdEntity entity) {
        if (entity == null) return;
        ReportData data = entity.getReportEvent().getVideoPause();
        if (data == null) return;
        ReportData videoFinishData = entity.getReportEvent().getVideoFinish();
        if (videoFinishData != null && videoFinishData.getState() >= 2) return;
        AdReportParams adReportParams = entity.getAdReportParams();
        if (entity.getReportEvent().getShow() != null
                && entity.getReportEvent().getShow().getState() < 4) return;
        FSLogcat.e(TAG, "VIDEO-PAUSE-START:" + entity.getPid());
        reportUrls(data.getUrls(), adReportParams, new ReportCallBack() {
            @Override
            public void onComplete() {
                FSLogcat.e(TAG, "VIDEO-PAUSE-COMPLETE:" + entity.getPid());
            }
        }, 0, entity.getHeader());
    }

    // 卡顿上报
    public void reportVideoBuffer(YLAdEntity entity, boolean isOverTime) {
        // Each Buffer entry carries its own state, so several stalls can each be reported once.
        if (entity == null) return;
        BufferData bufferData = entity.getReportEvent().getBuffer();
        // getBuffers() must not return null here.
        if (bufferData == null || bufferData.getBuffers().isEmpty()) return;
        AdReportParams adReportParams = entity.getAdReportParams();
        // adReportParams must be non-null here, because currentMill is read directly; the other
        // methods only pass it on.
        long videoPlayTime = adReportParams.currentMill;
        for (final BufferData.Buffer data : bufferData.getBuffers()) {
            // Buffer time times 1000 is compared with currentMill. For example, a buffer at time 5
            // with currentMill 4000 gives 5000 >= 4000 and is skipped until playback passes 5000.
            if (!checkState(data.getState(), isOverTime) || data.getTime() * 1000 >= videoPlayTime)
                continue;
            data.setState(1);
            // Buffers wait on video begin. Each buffer is set to 2 on its own and is retried on a
            // later call.
            if (entity.getReportEvent().getVideoBegin() != null
                    && entity.getReportEvent().getVideoBegin().getState() < 4) {
                // 等待开始播放上报成功后才能上报播放卡顿事件
                data.setState(2);
            } else {
                data.setState(3);
                FSLogcat.e(TAG, "BUFFER-START:" + entity.getPid() + " -TIME:" + data.getTime());
                reportUrls(data.getUrls(), adReportParams, new ReportCallBack() {
                    @Override
                    public void onComplete() {
                        data.setState(4);
                        FSLogcat.e(TAG, "BUFFER-COMPLETE:" + entity.getPid() + " -TIME:" + data.getTime());
                    }
                }, 0, entity.getHeader());
            }
        }
    }

    /**
     * Download-finish waits on download-begin reaching 4; with no begin data it is sent at once.
     */
    public void reportDpFinish(YLAdEntity entity, boolean isOverTime) {
        if (entity == null) return;
        ReportData data = entity.getReportEvent().getDpFinish();
        if (data == null || !checkState(data.getState(), isOverTime)) return;
        AdReportParams adReportParams = entity.getAdReportParams();
        data.setState(1);
        if (entity.getReportEvent().getDpBegin() != null
                && entity.getReportEvent().getDpBegin().getState() < 4) {
            // 等待开始下载上报成功后才能上报下载成功事件
            data.setState(2);
        } else {
            data.setState(3);
            FSLogcat.e(TAG, "DP-FINISH-START:" + entity.getPid());
            reportUrls(data.getUrls(), adReportParams, new ReportCallBack() {
                @Override
                public void onComplete() {
                    data.setState(4);
                    FSLogcat.e(TAG, "DP-FINISH-COMPLETE:" + entity.getPid());
                    entity.getReportEvent().getOnEventState().onDpFinishState(data.getState());
                }
            }, 0, entity.getHeader());
        }
    }

    /**
     * Download-error shares download-finish's gate on download-begin.
     */
    public void reportDpError(YLAdEntity entity, boolean isOverTime) {
        if (entity == null) return;
        ReportData data = entity.getReportEvent().getDpError();
        if (data == null || !checkState(data.getState(), isOverTime)) return;
        AdReportParams adReportParams = entity.getAdReportParams();
        data.setState(1);
        if (entity.getReportEvent().getDpBegin() != null
                && entity.getReportEvent().getDpBegin().getState() < 4) {
            // 等待开始下载上报成功后才能上报下载失败事件
            data.setState(2);
        } else {
            data.setState(3);
            FSLogcat.e(TAG, "DP-ERROR-START:" + entity.getPid());
            reportUrls(data.getUrls(), adReportParams, new ReportCallBack() {
                @Override
                public void onComplete() {
                    data.setState(4);
                    FSLogcat.e(TAG, "DP-ERROR-COMPLETE:" + entity.getPid());
                    entity.getReportEvent().getOnEventState().onDpErrorState(data.getState());
                }
            }, 0, entity.getHeader());
        }
    }

    /**
     * Schedules one GET per URL on the main dispatcher, i * interval ms apart, and runs callBack
     * at most once. header is passed unchanged to every request.
     */
    public void reportUrls(List<String> urls, AdReportParams adReportParams, ReportCallBack callBack, long interval, Map<String, String> header) {
        // Null or empty lists complete at once, on the caller's thread, without scheduling
        // anything.
        if (urls == null || urls.isEmpty()) {
            if (callBack != null) callBack.onComplete();
            return;
        }
        // Shared by the timeout, the answer callback and the last-URL exception path, so whichever
        // reaches callBack first wins and the others do nothing.
        final AtomicBoolean completed = new AtomicBoolean(false);
        // The 2-second timeout is measured from scheduling, not from the last request. With
        // interval 50 and more than 40 URLs, it can fire before the later requests are sent.
        final Job job = YLCoroutineScope.instance.executeDelay(Dispatcher.MAIN, new Runnable() {
            @Override
            public void run() {
                FSLogcat.e(TAG, "超时2s：");
                if (callBack != null && completed.compareAndSet(false, true)) callBack.onComplete();
            }
        }, 2000);
        // One callback object serves every request of this call, so its answered count adds up
        // responses across all URLs.
        final AdReportCallBack adReportCallBack = new AdReportCallBack() {
            @Override
            public void onComplete() {
                // Completion is counted against urls.size(). Once getAnsweredCount() reaches it,
                // the timeout job is cancelled and callBack runs.
                if (getAnsweredCount() == urls.size()) {
                    job.cancel();
                    if (callBack != null && completed.compareAndSet(false, true)) {
                        callBack.onComplete();
                    }
                }
            }
        };
        for (int i = 0; i < urls.size(); i++) {
            final int finalI = i;
            // URL i is sent after i * interval ms; with interval 0, all are queued on the main
            // dispatcher at once.
            YLCoroutineScope.instance.executeDelay(Dispatcher.MAIN, new Runnable() {
                @Override
                public void run() {
                    try {
                        String reportUrl = urls.get(finalI);
                        // Macros are filled in when each request is sent, so they use the values
                        // adReportParams holds at that moment.
                        reportUrl = AdUtils.processMacroUrl(reportUrl, adReportParams);
                        YLCommonRequest.request.requestGet(reportUrl, null, adReportCallBack, header);
                    } catch (Exception e) {
                        FSLogcat.e(TAG, "上报失败·····");
                        // Only a failure on the last index completes early. If index 0 of three
                        // throws, the answered count may never reach 3, and completion is left to
                        // the 2-second timeout.
                        if (finalI == urls.size() - 1) {
                            job.cancel();
                            if (callBack != null && completed.compareAndSet(false, true)) {
                                callBack.onComplete();
                            }
                        }
                    }
                }
            }, i * interval);
        }
    }

    // 每次触发判断是否到达节点，是否执行状态更新逻辑
    // 状态：0 初始，1 开始，2 等待，3 上报中，4 完成
    private boolean checkState(int reportState, boolean isOverTime) {
        // State 0 passes only when isOverTime is false, and 2 always passes. States 1, 3, 4 and
        // any other value fail, so an event that is sending or complete is never sent again, and
        // isOverTime blocks only a first attempt.
        switch (reportState) {
            case 0:
                return !isOverTime;
            case 2:
                return true;
            default:
                return false;
        }
    }
}
