/*
 * Counts down once a second to a fixed end time and reports the remaining days, hours, minutes and
 * seconds to a listener. The remaining time comes from TrueTime if that was initialized at
 * construction, otherwise from the local clock rebuilt in Hong Kong time, and each tick schedules
 * the next until under a second remains. The tick that finds the end calls onCountStop and
 * schedules nothing more, while cancel stops later ticks without calling it.
 */
package com.melbelio.biz;

import android.os.Handler;
import android.os.Message;
import android.text.format.Time;

import com.instacart.library.truetime.TrueTimeRx;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class CountDownManager {
    private long endTime;
    private boolean cancelled;
    private Handler handler;
    private Time time = new Time("Asia/Hong_Kong");
    private OnCountDownListener countDownListener;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Set once the end is reached and never cleared.
     */
    private boolean finished = false;

    private boolean trueTimeReady;

    public CountDownManager(long endTime){
        this.cancelled = false;
        this.endTime = endTime;
        dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Hong_Kong"));
        // Bound to the constructing thread's looper, so ticks and their listener calls run on that
        // thread.
        handler = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 0 && !cancelled){
                    updateCount();
                    if(finished){
                        if(countDownListener!=null){
                            countDownListener.onCountStop();
                        }
                    }else{
                        // 每隔1s，更新一次
                        handler.sendEmptyMessageDelayed(0, 1000);
                    }
                }
            }

        };

        try {
            trueTimeReady = TrueTimeRx.isInitialized();
        } catch (Exception e) {
            trueTimeReady = false;
        }
    }

    public CountDownManager setOnCountDownListener(OnCountDownListener countDownListener){
        this.countDownListener = countDownListener;
        return this;
    }

    public CountDownManager start(){
        // The tick is queued rather than run inline, so when start is called on the handler's
        // thread onCountStart below runs before the first onCountDoing.
        handler.sendEmptyMessage(0);
        if(countDownListener!=null){
            countDownListener.onCountStart();
        }
        return this;
    }

    private void updateCount(){
        long deltaTime;
        long currentTime;
        if (trueTimeReady) {
            currentTime = TrueTimeRx.now().getTime();
            deltaTime = endTime - currentTime;
        } else {
            time.setToNow();
            // Same zero-padded rebuild as in BbsListCountDownManager: wall-clock fields in Hong
            // Kong time are parsed back to millis in that zone.
            String currentTimeString = String.valueOf(time.year) + "-" + ((time.month + 1) < 10 ? ("0" + (time.month + 1)) : ("" + (time.month + 1))) + "-" +
                    (time.monthDay < 10 ? ("0" + time.monthDay) : (time.monthDay+"")) + " " +
                    (time.hour < 10 ? ("0" + time.hour) : (time.hour+"")) + ":" +
                    (time.minute < 10 ? ("0" + time.minute) : (time.minute+"")) + ":" +
                    (time.second < 10 ? ("0" + time.second) : (time.second+""));

            try {
                currentTime = dateFormat.parse(currentTimeString).getTime();
                deltaTime = endTime - currentTime;
            } catch (ParseException e) {
                // Treated as no time left, so this tick finishes the countdown.
                deltaTime = 0;
                e.printStackTrace();
            }
        }

        // Parts are reported without folding; 90061000 ms gives 1 d 1 h 1 m 1 s.
        int mDay = (int) (deltaTime / (1000 * 60 * 60 * 24));
        int mHour = (int) (deltaTime % (1000 * 60 * 60 * 24) / (1000 * 60 * 60));
        int mMin = (int) (deltaTime % (1000 * 60 * 60) / (1000 * 60));
        int mSec = (int) (deltaTime % (1000 * 60) / 1000);

        // The finishing tick reports no onCountDoing; handleMessage then calls onCountStop.
        if(mDay<=0&&mHour<=0&&mMin<=0&&mSec<=0){
            finished = true;
        }else{
            if(countDownListener!=null){
                countDownListener.onCountDoing(mDay,mHour,mMin,mSec);
            }
        }
    }

    public void cancel(){
        this.cancelled = true;
    }

    public interface OnCountDownListener{
        void onCountStart();
        void onCountDoing(int day, int hour, int min, int sec);
        void onCountStop();
    }
}
