/*
 * Reports buffering and play time for the full-screen player. Buffer timings are kept per video id
 * in the inherited map. Play time runs from PREPARED or STARTED until PAUSE or RELEASE, using one
 * start field shared by all videos, and is sent as a tick whose end time is the elapsed seconds.
 */
package com.draralio.sdk.player.report;

import android.text.TextUtils;

import com.draralio.sdk.data.entity.PlayData;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 全屏播放界面埋点
 */
public class FullPlayerReporter extends PlayerReporter {
    private long mStartTickTime=0;
    /**
     * Tick reasons this reporter reacts to; SUCCESS, COMPLETE and SEEK are ignored.
     */
    private List<TickEndReason> reasonList=new ArrayList<>();

    public FullPlayerReporter(){
        reasonList.add(TickEndReason.PAUSE);
        reasonList.add(TickEndReason.STARTED);
        reasonList.add(TickEndReason.PREPARED);
        reasonList.add(TickEndReason.RELEASE);
    }

    @Override
    public void buffer(PlayData playData, boolean isStart, int buffer, String reason) {
        if (playData==null||TextUtils.isEmpty(playData.getVideoId())){
            return;
        }
        String videoId = playData.getVideoId();
        if(playData.isIgnoreReport()){
            return;
        }
        // A call with isStart true closes the pending timing for this video and sends it; with no
        // pending entry nothing is sent. A call with isStart false opens a new timing, replacing
        // any earlier one for the same video.
        if(isStart){
            BufferReport bufferReport = bufferReportMap.get(videoId);
            if(bufferReport!=null){
                bufferReport.report(buffer,reason);
                bufferReportMap.remove(videoId);
            }
        }else {
            BufferReport bufferReport = new BufferReport(playData);
            bufferReportMap.put(videoId,bufferReport);
        }
    }

    @Override
    public void pauseReport(PlayData playData) {
        //全屏页pause不会回调上报
    }

    @Override
    public void tick(PlayData playData, long bt, long et, TickEndReason reason) {
        if(reasonList==null||!reasonList.contains(reason)){
            return;
        }
        if (playData==null||TextUtils.isEmpty(playData.getVideoId())){
            return;
        }
        if(reason==TickEndReason.PREPARED){
            if(playData.isIgnoreReport()){
               return;
            }
            mStartTickTime=System.currentTimeMillis();
        }else if(reason==TickEndReason.STARTED){
            mStartTickTime=System.currentTimeMillis();
        }else {
            TickReport tickReport = new TickReport(playData);
            long playTime=System.currentTimeMillis()-mStartTickTime;
            // Example: started at 20,000 ms and paused at 22,500 ms gives playTime 2500, so et is
            // 2 and rt is 4. Under one second et is 0, and TickReport drops a 0 to 0 range.
            if(playTime<100||mStartTickTime==0){
                return;
            }
            tickReport.report(0,playTime/1000,reason.getCode());
            // Reset so a second PAUSE or RELEASE without a new start is not reported again.
            mStartTickTime=0;
        }
    }

    @Override
    public void destroy(PlayData playData) {
        if (playData==null||TextUtils.isEmpty(playData.getVideoId())){
            return;
        }
        // Clears timings for every video, not only the one passed in.
        bufferReportMap.clear();
    }
}
