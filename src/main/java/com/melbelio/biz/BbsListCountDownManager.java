/*
 * Ticks once a second on a handler and rewrites the remaining-time text of every auction item that
 * has not stopped. Each tick subtracts the current time from the item's end time, taking it from
 * TrueTime if that was initialized at construction and otherwise from the local clock. It formats
 * the result as hours:minutes:seconds with days folded into hours, and marks the item stopped once
 * under a second remains. start and resume post a tick, stop and cancel set a flag so the pending
 * tick does not reschedule, and the listener is called once per updated item per tick.
 */
package com.melbelio.biz;

import android.os.Handler;
import android.os.Message;
import android.text.format.Time;

import com.renrimex.blockchain.model.bean.bbs.TopicAuctionListItem;
import com.instacart.library.truetime.TrueTimeRx;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public class BbsListCountDownManager {
    private boolean stopped;
    private Handler handler;
    /**
     * The fallback clock builds wall-clock fields in this zone, and dateFormat then parses them in
     * the same zone.
     */
    private Time time = new Time("Asia/Hong_Kong");
    private ArrayList<TopicAuctionListItem> items;

    /**
     * Parses the fallback clock string; the constructor sets its zone to the Time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private OnCountDownListener countDownListener;
    private boolean trueTimeReady;

    public BbsListCountDownManager(){
        items = new ArrayList<TopicAuctionListItem>();
        dateFormat.setTimeZone(TimeZone.getTimeZone(time.timezone));
        // A plain Handler uses the constructing thread's looper, so ticks and listener calls run
        // on that thread.
        handler = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 0 && !stopped){
                    if(items != null && items.size()>0){
                        for(TopicAuctionListItem item : items){
                            // Stopped items keep their 00:00:00 text and are skipped.
                            if(!item.isStop()){
                                updateCountTime(item);
                            }
                        }
                    }

                    // 每隔1s，更新一次
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            }

        };

        try {
            // Read once; if TrueTime initializes later, this instance keeps using the local clock.
            trueTimeReady = TrueTimeRx.isInitialized();
        } catch (Exception e) {
            trueTimeReady = false;
        }

    }


    public void addList(ArrayList<TopicAuctionListItem> list){
        items.addAll(list);
    }

    public void start(){
        stopped = false;
        handler.sendEmptyMessage(0);
    }

    public void resume() {
        // Posts a tick only when stopped, so calling resume on a running manager adds no tick.
        if (stopped) {
            stopped = false;
            handler.sendEmptyMessage(0);
        }
    }

    public void stop(){
        stopped = true;
    }

    public void clear(){
        items.clear();
    }

    public void cancel(){
        stopped = true;
        // Also empties the list, so a later resume ticks over nothing until addList is called
        // again.
        clear();
    }


    private void updateCountTime(TopicAuctionListItem item){
        long deltaTime;
        long currentTime;

        if (trueTimeReady) {
            currentTime = TrueTimeRx.now().getTime();
            deltaTime = item.getEndTime() - currentTime;
        } else {
            time.setToNow();
            // Zero-padding each field rebuilds the wall-clock time as yyyy-MM-dd HH:mm:ss in the
            // Time zone, and parsing it back yields epoch millis to the whole second.
            String currentTimeString = String.valueOf(time.year) + "-" + ((time.month + 1) < 10 ? ("0" + (time.month + 1)) : ("" + (time.month + 1))) + "-" +
                    (time.monthDay < 10 ? ("0" + time.monthDay) : (time.monthDay+"")) + " " +
                    (time.hour < 10 ? ("0" + time.hour) : (time.hour+"")) + ":" +
                    (time.minute < 10 ? ("0" + time.minute) : (time.minute+"")) + ":" +
                    (time.second < 10 ? ("0" + time.second) : (time.second+""));

            try {
                currentTime = dateFormat.parse(currentTimeString).getTime();
                deltaTime = item.getEndTime() - currentTime;
            } catch (ParseException e) {
                // A parse failure counts as no time left, which stops the item.
                deltaTime = 0;
                e.printStackTrace();
            }
        }

        int mDay = (int) (deltaTime / (1000 * 60 * 60 * 24));
        int mHour = (int) (deltaTime % (1000 * 60 * 60 * 24) / (1000 * 60 * 60));
        int mMin = (int) (deltaTime % (1000 * 60 * 60) / (1000 * 60));
        int mSec = (int) (deltaTime % (1000 * 60) / 1000);

        // All parts are at most zero when under 1000 ms remain or the end has passed; for example,
        // -5000 ms gives seconds -5.
        if(mDay<=0&&mHour<=0&&mMin<=0&&mSec<=0){
            item.setStop(true);
        }
        if(item.isStop()){
            item.setCountTime("00:00:00");
        }else{
            if(mDay>0){
                // Example: 183845000 ms is 2 d 3 h 4 m 5 s, shown as 51:04:05.
                mHour = 24 * mDay + mHour;
            }
            String hour = mHour < 10 ? "0" + mHour : "" + mHour;
            String min = mMin < 10 ? "0" + mMin : "" + mMin;
            String sec = mSec < 10 ? "0" + mSec : "" + mSec;
            item.setCountTime(hour + ":" + min+ ":" + sec);
        }

        if(countDownListener!=null){
            countDownListener.onCountDoing();
        }
    }

    public void setOnCountDownListener(OnCountDownListener countDownListener){
        this.countDownListener = countDownListener;
    }

    public interface OnCountDownListener{
        void onCountDoing();
    }
}
