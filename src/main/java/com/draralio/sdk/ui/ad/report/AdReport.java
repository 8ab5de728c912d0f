/*
 * Sends ad tracking events as GET requests to each event's URL list, and records per-event
 * progress in the entity's ReportData objects so that each event goes out at most once. Most
 * events depend on an earlier one. Click, video begin, video fail, skip and close wait for show to
 * reach state 4. Video finish and buffer points wait for video begin, deep-link begin waits for
 * click, and deep-link finish and error wait for deep-link begin. An event whose prerequisite is
 * not done is parked at state 2 without sending, and a later call for it (typically with
 * ignoreState true) sends it once the prerequisite completes. reportUrls spaces the requests on
 * the main dispatcher and calls back once, either when every response is counted or after a
 * 2-second timeout, and the callbacks then set state 4 and notify the entity's listener.
 */
package com.draralio.sdk.ui.ad.report;

import android.text.TextUtils;
import android.view.View;

import com.draralio.sdk.common.executor.Dispatcher;
import com.draralio.sdk.common.executor.handler.Job;
import com.draralio.sdk.common.executor.handler.YLCoroutineScope;
import com.draralio.sdk.common.net.YLCommonRequest;
import com.draralio.sdk.common.net.YLICallBack;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ui.ad.AdUtils;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.ylad.AdReportCallBack;
import com.draralio.sdk.ui.ad.ylad.entity.AdReportParams;
import com.draralio.sdk.ui.ad.ylad.report.BufferData;
import com.draralio.sdk.ui.ad.ylad.report.ReportData;
import com.draralio.sdk.ui.ad.ylad.view.AdContainerView;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Report states: 0 not reported, 1 started, 2 waiting for a preceding event,
 * 3 reporting, 4 finished.
 */
public class AdReport {

    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed instance, which double-checked locking requires.
     */
    private static volatile AdReport mInstance;

    private AdReport() {
    }

    public static AdReport getInstance() {
        // The outer check skips locking once the instance exists; the inner check under the lock
        // stops two threads that both saw null from each creating an instance.
        if (null == mInstance) {
            synchronized (AdReport.class) {
                if (mInstance == null) {
                    mInstance = new AdReport();
                }
            }
        }
        return mInstance;
    }

    /**
     * Reports the show event once the container view has been laid out.
     *
     * @param adEntity
     */
    public void reportShowOld(final AdEntity adEntity, final View rootView) {
        if (null == adEntity) {
            return;
        }
        // Show is only sent when the root view is an AdContainerView; any other view type, or a
        // show state of 1, 3 or 4, leaves the event untouched.
        final ReportData showData = adEntity.getReportEvent().getShow();
        if (null != showData) {
            if (checkState(showData.getState(), false)) {
                if (rootView instanceof AdContainerView) {
                    // Posting defers the work to the view's UI-thread queue, so setSize reads the
                    // container after the pending layout work rather than during the current call.
                    rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            AdUtils.setSize(adEntity, (AdContainerView) rootView);
                            // reportAdShow checks the state again, so if several posts queue up,
                            // only the first sends and the rest find state 3 or 4 and stop.
                            reportAdShow(adEntity);
                        }
                    });
                }
            }
        }
    }

    /**
     * Fires every URL immediately with no state tracking or completion callback; a null or empty
     * list does nothing.
     */
    @Deprecated
    public void reportUrls(List<String> urls, long currentMill, Map<String,String> header) {
        if (null == urls || urls.isEmpty()){
            return;
        }
        for (String url : urls) {
            reportUrl(url, currentMill, header);
        }
    }

    @Deprecated
    public void reportUrl(String url,long currentMill, Map<String,String> header) {
        if(!TextUtils.isEmpty(url)){
            // Every literal _TIMESTAMP_ becomes the decimal millisecond value, e.g.
            // "x?t=_TIMESTAMP_" with 12345 becomes "x?t=12345". The callbacks below are empty, so
            // success and failure are both ignored.
            url = url.replace("_TIMESTAMP_", currentMill+"");
            YLCommonRequest.request.requestGet(url, null, new YLICallBack<String>() {
                @Override
                public void onSuccess(String data) {
                }

                @Override
                public void onError(int code, String msg, String netCode) {
                }

                @Override
                public void onErrorWithInfo(int code, String msg, String info, String netCode, String message) {
                }
            }, header);
        }
    }

    public void reportAdShow(final AdEntity adEntity) {
        if (null == adEntity) {
            return;
        }
        final ReportData showData = adEntity.getReportEvent().getShow();
        if (null == showData) {
            return;
        }
        // Show has no prerequisite and always checks with ignoreState false, so it passes from
        // state 0 or from 2.
        if (checkState(showData.getState(), false)) {
            final AdReportParams adReportParams = adEntity.getAdReportParams();
            // State 3 is set before any request is scheduled, so a repeated call while the
            // requests are in flight fails checkState and sends nothing twice.
            showData.setState(3);
            FSLogcat.e("ADREPORT:", "SHOW-START:" + adEntity.getAdSlotId());
            // The 50 ms delay spaces the show URLs: with three URLs they go out at 0, 50 and 100
            // ms. The completion callback marks show done, which is what parked click, video and
            // close events wait for.
            reportUrls(showData.getUrls(), adReportParams, new ReportCallBack() {
                @Override
                public void onComplete() {
                    showData.setState(4);
                    FSLogcat.e("ADREPORT:", "SHOW-COMPLETE:" + adEntity.getAdSlotId());
                    adEntity.getReportEvent().getOnEventState().onShowState(showData.getState());
                }
            }, 50, adEntity.getReportEvent().getHeader());
        }
    }

    public void reportAdClick(final AdEntity adEntity, boolean ignoreState) {
        if (null == adEntity) {
            return;
        }
        final ReportData clickData = adEntity.getReportEvent().getClick();
        if (null == clickData) {
            return;
        }
        // With ignoreState true, a never-reported click (state 0) is rejected and only a parked
        // click (state 2) goes through, so true means "retry a waiting event" only.
        if (!checkState(clickData.getState(), ignoreState)) {
            return;
        }
        final AdReportParams adReportParams = adEntity.getAdReportParams();
        // State 1 is transient; the same call always overwrites it with 2 or 3 before returning.
        clickData.setState(1);
        ReportData showData = adEntity.getReportEvent().getShow();
        // A missing show event does not block the click; only a show that exists and has not
        // finished parks it.
        if (null != showData && showData.getState() < 4) {
            clickData.setState(2);
            return;
        }
        clickData.setState(3);
        FSLogcat.e("ADREPORT:", "CLICK-START:" + adEntity.getAdSlotId());
        // Delay 0 schedules all click URLs at once; completion marks click done, which unblocks a
        // parked deep-link begin.
        reportUrls(clickData.getUrls(), adReportParams, new ReportCallBack() {
            @Override
            public void onComplete() {
                clickData.setState(4);
                FSLogcat.e("ADREPORT:", "CLICK-COMPLETE:" + adEntity.getAdSlotId());
                adEntity.getReportEvent().getOnEventState().onClickState(clickData.getState());
            }
        }, 0, adEntity.getReportEvent().getHeader());
    }

    public void reportVideoBegin(final AdEntity adEntity, boolean ignoreState) {
        if (null == adEntity) {
            return;
        }
        final ReportData reportData = adEntity.getReportEvent().getVideoBegin();
        if (null == reportData) {
            return;
        }
        if (!checkState(reportData.getState(), ignoreState)) {
            return;
        }
        final AdReportParams adReportParams = adEntity.getAdReportParams();
        reportData.setState(1);
        ReportData showData = adEntity.getReportEvent().getShow();
        // Video begin follows the same rule as click: parked at 2 until show reaches 4, otherwise
        // sent and marked 4 on completion.
        if (null != showData && showData.getState() < 4) {
            reportData.setState(2);
            return;
        }
        reportData.setState(3);
        FSLogcat.e("ADREPORT:", "VIDEO-BEGIN-START:" + adEntity.getAdSlotId());
        reportUrls(reportData.getUrls(), adReportParams, new ReportCallBack() {
            @Override
            public void onComplete() {
                reportData.setState(4);
                FSLogcat.e("ADREPORT:", "VIDEO-BEGIN-COMPLETE:" + adEntity.getAdSlotId());
                adEntity.getReportEvent().getOnEventState().onVideoBeginState(reportData.getState());
            }
        }, 0, adEntity.getReportEvent().getHeader());
    }

    public void reportVideoFail(final AdEntity adEntity, boolean ignoreState) {
        if (null == adEntity) {
            return;
        }
        final ReportData reportData = adEntity.getReportEvent().getVideoFail();
        if (null == reportData) {
            return;
        }
        if (!checkState(reportData.getState(), ignoreState)) {
            return;
        }
        final AdReportParams adReportParams = adEntity.getAdReportParams();
        reportData.setState(1);
        ReportData showData = adEntity.getReportEvent().getShow();
        // Video fail is gated on show, not on video begin, so it can be sent even if video begin
        // never happened.
        if (null != showData && showData.getState() < 4) {
            reportData.setState(2);
            return;
        }
        reportData.setState(3);
        FSLogcat.e("ADREPORT:", "VIDEO-FAIL-START:" + adEntity.getAdSlotId());
        reportUrls(reportData.getUrls(), adReportParams, new ReportCallBack() {
            @Override
            public void onComplete() {
                reportData.setState(4);
                FSLogcat.e("ADREPORT:", "VIDEO-FAIL-COMPLETE:" + adEntity.getAdSlotId());
                adEntity.getReportEvent().getOnEventState().onVideoFailState(reportData.getState());
            }
        }, 0, adEntity.getReportEvent().getHeader());
    }

    public void reportVideoFinish(final AdEntity adEntity, boolean ignoreState) {
        if (null == adEntity) {
            return;
        }
        ReportData reportData = adEntity.getReportEvent().getVideoFinish();
        if (null == reportData) {
            // With no finish event configured, an empty ReportData at state 4 is stored instead,
            // so reportVideoPause and reportVideoResume, which stop once finish is at 2 or higher,
            // treat the video as finished.
            adEntity.getReportEvent().setVideoFinish(new ReportData());
            adEntity.getReportEvent().getVideoFinish().setState(4);
            return;
        }
        if (!checkState(reportData.getState(), ignoreState)) {
            return;
        }
        final AdReportParams adReportParams = adEntity.getAdReportParams();
        final ReportData videoReportData = reportData;
        videoReportData.setState(1);
        ReportData videoBegin = adEntity.getReportEvent().getVideoBegin();
        // Finish waits for video begin rather than show; a missing video begin lets it go ahead.
        if (null != videoBegin && videoBegin.getState() < 4) {
            videoReportData.setState(2);
            return;
        }
        videoReportData.setState(3);
        FSLogcat.e("ADREPORT:", "VIDEO-FINISH-START:" + adEntity.getAdSlotId());
        reportUrls(videoReportData.getUrls(), adReportParams, new ReportCallBack() {
            @Override
            public void onComplete() {
                videoReportData.setState(4);
                FSLogcat.e("ADREPORT:", "VIDEO-FINISH-COMPLETE:" + adEntity.getAdSlotId());
                adEntity.getReportEvent().getOnEventState().onVideoFinishState(videoReportData.getState());
            }
        }, 0, adEntity.getReportEvent().getHeader());
    }

    public void reportDpBegin(final AdEntity adEntity, boolean ignoreState) {
        if (null == adEntity) {
            return;
        }
        final ReportData reportData = adEntity.getReportEvent().getDpBegin();
        if (null == reportData) {
            return;
        }
        if (!checkState(reportData.getState(), ignoreState)) {
            return;
        }
        final AdReportParams adReportParams = adEntity.getAdReportParams();
        reportData.setState(1);
        ReportData clickData = adEntity.getReportEvent().getClick();
        // Deep-link begin waits for click to finish, so the order of clicking before deep-linking
        // is kept on the wire.
        if (null != clickData && clickData.getState() < 4) {
            reportData.setState(2);
            return;
        }
        reportData.setState(3);
        FSLogcat.e("ADREPORT:", "DP-BEGIN-START:" + adEntity.getAdSlotId());
        reportUrls(reportData.getUrls(), adReportParams, new ReportCallBack() {
            @Override
            public void onComplete() {
                reportData.setState(4);
                FSLogcat.e("ADREPORT:", "DP-BEGIN-COMPLETE:" + adEntity.getAdSlotId());
                adEntity.getReportEvent().getOnEventState().onDpBeginState(reportData.getState());
            }
        }, 0, adEntity.getReportEvent().getHeader());
    }

    public void reportSkip(final AdEntity adEntity, boolean ignoreState) {
        if (null == adEntity) {
            return;
        }
        final ReportData reportData = adEntity.getReportEvent().getSkip();
        if (null == reportData) {
            return;
        }
        if (!checkState(reportData.getState(), ignoreState)) {
            return;
        }
        final AdReportParams adReportParams = adEntity.getAdReportParams();
        reportData.setState(1);
        ReportData showData = adEntity.getReportEvent().getShow();
        if (null != showData && showData.getState() < 4) {
            reportData.setState(2);
            return;
        }
        reportData.setState(3);
        FSLogcat.e("ADREPORT:", "SKIP-START:" + adEntity.getAdSlotId());
        // Skip has no listener notification; only its own state moves to 4 on completion.
        reportUrls(reportData.getUrls(), adReportParams, new ReportCallBack() {
            @Override
            public void onComplete() {
                reportData.setState(4);
                FSLogcat.e("ADREPORT:", "SKIP-COMPLETE:" + adEntity.getAdSlotId());
            }
        }, 0, adEntity.getReportEvent().getHeader());
    }

    public void reportClose(final AdEntity adEntity, boolean ignoreState) {
        if (null == adEntity) {
            return;
        }
        final ReportData reportData = adEntity.getReportEvent().getClose();
        if (null == reportData) {
            return;
        }
        if (!checkState(reportData.getState(), ignoreState)) {
            return;
        }
        final AdReportParams adReportParams = adEntity.getAdReportParams();
        reportData.setState(1);
        ReportData showData = adEntity.getReportEvent().getShow();
        if (null != showData && showData.getState() < 4) {
            reportData.setState(2);
            return;
        }
        reportData.setState(3);
        FSLogcat.e("ADREPORT:", "CLOSE-START:" + adEntity.getAdSlotId());
        // Close behaves like skip: gated on show, state set to 4 on completion, listener not
        // notified.
        reportUrls(reportData.getUrls(), adReportParams, new ReportCallBack() {
            @Override
            public void onComplete() {
                reportData.setState(4);
                FSLogcat.e("ADREPORT:", "CLOSE-COMPLETE:" + adEntity.getAdSlotId());
            }
        }, 0, adEntity.getReportEvent().getHeader());
    }

    public void reportVideoResume(final AdEntity adEntity) {
        if (null == adEntity) {
            return;
        }
        ReportData reportData = adEntity.getReportEvent().getVideoResume();
        if (null == reportData) {
            return;
        }
        ReportData videoFinish = adEntity.getReportEvent().getVideoFinish();
        // Resume keeps no state of its own, so it may be sent on every call; it stops permanently
        // once finish is parked, in flight or done (state 2, 3 or 4).
        if (null != videoFinish && videoFinish.getState() >= 2) {
            return;
        }
        final AdReportParams adReportParams = adEntity.getAdReportParams();
        ReportData showData = adEntity.getReportEvent().getShow();
        // Unlike the state-tracked events, a resume before show completes is dropped rather than
        // parked, so it is never sent later.
        if (null != showData && showData.getState() < 4) {
            return;
        }
        FSLogcat.e("ADREPORT:", "VIDEO-RESUME-START:" + adEntity.getAdSlotId());
        reportUrls(reportData.getUrls(), adReportParams, new ReportCallBack() {
            @Override
            public void onComplete() {
                FSLogcat.e("ADREPORT:", "VIDEO-RESUME-COMPLETE:" + adEntity.getAdSlotId());
            }
        }, 0, adEntity.getReportEvent().getHeader());
    }

    public void reportVideoPause(final AdEntity adEntity) {
        if (null == adEntity) {
            return;
        }
        ReportData reportData = adEntity.getReportEvent().getVideoPause();
        if (null == reportData) {
            return;
        }
        ReportData videoFinish = adEntity.getReportEvent().getVideoFinish();
        // Pause follows the same rules as resume: suppressed once finish reaches state 2 or
        // higher, and dropped outright while show is unfinished.
        if (null != videoFinish && videoFinish.getState() >= 2) {
            return;
        }
        final AdReportParams adReportParams = adEntity.getAdReportParams();
        ReportData showData = adEntity.getReportEvent().getShow();
        if (null != showData && showData.getState() < 4) {
            return;
        }
        FSLogcat.e("ADREPORT:", "VIDEO-PAUSE-START:" + adEntity.getAdSlotId());
        reportUrls(reportData.getUrls(), adReportParams, new ReportCallBack() {
            @Override
            public void onComplete() {
                FSLogcat.e("ADREPORT:", "VIDEO-PAUSE-COMPLETE:" + adEntity.getAdSlotId());
            }
        }, 0, adEntity.getReportEvent().getHeader());
    }

    public void reportVideoBuffer(final AdEntity adEntity, boolean ignoreState) {
        if (null == adEntity) {
            return;
        }
        BufferData bufferData = adEntity.getReportEvent().getBuffer();
        // An empty buffer list returns early; each buffer point then keeps its own state, so
        // points are sent independently.
        if (null == bufferData || bufferData.getBuffers().isEmpty()) {
            return;
        }
        final AdReportParams adReportParams = adEntity.getAdReportParams();
        // The playback position is read once for the whole loop, so every point is compared
        // against the same value.
        long currentTime = adReportParams.currentMill;
        for (final BufferData.Buffer data : bufferData.getBuffers()) {
            if (checkState(data.getState(), ignoreState)) {
                // A point fires only when getTime() times 1000 is below currentMill: with
                // currentMill 6000, a point at 5 gives 5000 and fires, while a point at 6 gives
                // 6000 and waits for a later call.
                if ((data.getTime() * 1000) < currentTime) {
                    data.setState(1);
                    ReportData videoBegin = adEntity.getReportEvent().getVideoBegin();
                    if (null != videoBegin && videoBegin.getState() < 4) {
                        data.setState(2);
                        // continue rather than return lets later points still be checked and
                        // parked in the same pass; parked points are retried by the next call once
                        // video begin is done.
                        continue;
                    }
                    data.setState(3);
                    FSLogcat.e("ADREPORT:", "BUFFER-START:" + adEntity.getAdSlotId() + " -TIME:" + data.getTime());
                    reportUrls(data.getUrls(), adReportParams, new ReportCallBack() {
                        @Override
                        public void onComplete() {
                            data.setState(4);
                            FSLogcat.e("ADREPORT:", "BUFFER-COMPLETE:" + adEntity.getAdSlotId() + " -TIME:" + data.getTime());
                        }
                    }, 0, adEntity.getReportEvent().getHeader());
                }
            }
        }
    }

    public void reportDpFinish(final AdEntity adEntity, boolean ignoreState) {
        if (null == adEntity) {
            return;
        }
        final ReportData reportData = adEntity.getReportEvent().getDpFinish();
        if (null == reportData) {
            return;
        }
        if (!checkState(reportData.getState(), ignoreState)) {
            return;
        }
        final AdReportParams adReportParams = adEntity.getAdReportParams();
        reportData.setState(1);
        ReportData dpbegin = adEntity.getReportEvent().getDpBegin();
        // Deep-link finish waits for deep-link begin to reach 4; a missing begin event lets it go
        // ahead.
        if (null != dpbegin && dpbegin.getState() < 4) {
            reportData.setState(2);
            return;
        }
        reportData.setState(3);
        FSLogcat.e("ADREPORT:", "DP-FINISH-START:" + adEntity.getAdSlotId());
        reportUrls(reportData.getUrls(), adReportParams, new ReportCallBack() {
            @Override
            public void onComplete() {
                reportData.setState(4);
                FSLogcat.e("ADREPORT:", "DP-FINISH-COMPLETE:" + adEntity.getAdSlotId());
                adEntity.getReportEvent().getOnEventState().onDpFinishState(reportData.getState());
            }
        }, 0, adEntity.getReportEvent().getHeader());
    }

    public void reportDpError(final AdEntity adEntity, boolean ignoreState) {
        if (null == adEntity) {
            return;
        }
        final ReportData reportData = adEntity.getReportEvent().getDpError();
        if (null == reportData) {
            return;
        }
        if (!checkState(reportData.getState(), ignoreState)) {
            return;
        }
        final AdReportParams adReportParams = adEntity.getAdReportParams();
        reportData.setState(1);
        ReportData dpbegin = adEntity.getReportEvent().getDpBegin();
        // Deep-link error uses the same gate as finish, so both wait on deep-link begin and either
        // can be sent after it.
        if (null != dpbegin && dpbegin.getState() < 4) {
            reportData.setState(2);
            return;
        }
        reportData.setState(3);
        FSLogcat.e("ADREPORT:", "DP-ERROR-START:" + adEntity.getAdSlotId());
        reportUrls(reportData.getUrls(), adReportParams, new ReportCallBack() {
            @Override
            public void onComplete() {
                reportData.setState(4);
                FSLogcat.e("ADREPORT:", "DP-ERROR-COMPLETE:" + adEntity.getAdSlotId());
                adEntity.getReportEvent().getOnEventState().onDpErrorState(reportData.getState());
            }
        }, 0, adEntity.getReportEvent().getHeader());
    }

    public void reportUrls(final List<String> urls, final AdReportParams adReportParams, final ReportCallBack callBack, long delay, final Map<String,String> header) {
        // An empty or null list completes synchronously, so the caller's state moves straight from
        // 3 to 4 before this method returns. A null callBack is not handled.
        if (null == urls || urls.isEmpty()) {
            callBack.onComplete();
            return;
        }
        // Three paths can finish a batch: the timeout, the last counted response and the exception
        // branch. compareAndSet lets only the first of them run callBack.
        final AtomicBoolean done = new AtomicBoolean(false);
        // completes anyway after 2s if not all requests have returned
        final Job job = YLCoroutineScope.instance.executeDelay(Dispatcher.MAIN, new Runnable() {
            @Override
            public void run() {
                FSLogcat.e("ADREPORT:", "超时2s：");
                if (done.compareAndSet(false, true)) {
                    callBack.onComplete();
                }
            }
        }, 2000);
        // One callback instance is shared by every request in the batch. Completion fires when the
        // count from getAddIndex equals urls.size(), and that path also cancels the timeout job.
        final AdReportCallBack adReportCallBack = new AdReportCallBack() {
            @Override
            public void onComplete() {
                int index = getAddIndex();
                if (index == urls.size()) {
                    job.cancel();
                    if (done.compareAndSet(false, true)) {
                        callBack.onComplete();
                    }
                }
            }
        };
        // The i-th request is scheduled at delay times i ms; with a large delay or many URLs the
        // later requests can start after the 2-second timeout has already completed the batch.
        for (int i = 0; i < urls.size(); i++) {
            final int finalI = i;
            YLCoroutineScope.instance.executeDelay(Dispatcher.MAIN, new Runnable() {
                @Override
                public void run() {
                    try {
                        // Macros are expanded when each request runs, using the shared
                        // adReportParams, so all URLs in a batch see the same parameter object.
                        String url = AdUtils.processMacroUrl(urls.get(finalI), adReportParams);
                        YLCommonRequest.request.requestGet(url, null, adReportCallBack, header);
                    } catch (Exception e) {
                        FSLogcat.e("ADREPORT:", "上报失败·····");
                        // Only an exception on the last index ends the batch early; an exception
                        // on an earlier URL is logged but not counted, so that batch then
                        // completes through the 2-second timeout.
                        if (finalI == (urls.size() - 1)) {
                            job.cancel();
                            if (done.compareAndSet(false, true)) {
                                callBack.onComplete();
                            }
                        }
                    }
                }
            }, delay * i);
        }
    }

    /**
     * Returns true for state 0 only when ignoreState is false, and for state 2 always. States 1,
     * 3, 4 and any other value are rejected, so in-flight and finished events are never sent
     * again.
     */
    private boolean checkState(int state, boolean ignoreState) {
        boolean canReport = false;
        switch (state) {
            case 0:
                if (!ignoreState) {
                    canReport = true;
                }
                break;
            case 2:
                canReport = true;
                break;
            default:
                break;
        }
        return canReport;
    }

}
