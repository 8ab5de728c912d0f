/*
 * Counts down remaining seconds and shows them as zero-padded hour, minute and second text. start
 * schedules a java.util.Timer that ticks each second on its own thread, decrements
 * remainingSeconds and sends message 1 to a main-looper Handler, which updates the text views.
 * When the count reaches zero, the timer cancels itself, clears both fields and posts
 * MessageEvent(3) on the default EventBus. setTime supplies the count that start uses. Detaching
 * from the window stops the timer and drops pending updates.
 */
package com.melbelio.mall.shop.head;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.apps.R;
import com.melbelio.event.MessageEvent;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class HeadFirstOrderTimeView extends LinearLayout {

    private View timeContentView;

    private TextView hourText;
    private TextView minuteText;
    private TextView secondText;

    //剩余秒数
    private long remainingSeconds;

    private Timer timer;
    private TimerTask timerTask;

    public HeadFirstOrderTimeView(Context context) {
        this(context, null);
    }

    public HeadFirstOrderTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadFirstOrderTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        timeContentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_shop_first_order_time, null, false);
        LayoutParams tmlp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        tmlp.gravity = Gravity.CENTER;
        hourText = timeContentView.findViewById(R.id.tv_hour);
        minuteText = timeContentView.findViewById(R.id.tv_minute);
        secondText = timeContentView.findViewById(R.id.tv_second);

        addView(timeContentView, tmlp);

        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // Example: 3725 seconds give 01:02:05. Hours are not wrapped, so 90000
                        // seconds shows 25:00:00.
                        long hour = remainingSeconds / 3600;
                        long minute = remainingSeconds / 60 % 60;
                        long second = remainingSeconds % 60;

                        String hourStr = String.format("%02d", hour);
                        String minuteStr = String.format("%02d", minute);
                        String secondStr = String.format("%02d", second);

                        hourText.setText(hourStr);
                        minuteText.setText(minuteStr);
                        secondText.setText(secondStr);
                        break;
                }
            }
        };
    }

    public void setTime(long seconds) {
        remainingSeconds = seconds;
    }

    public void start() {
        // Both fields are null before the first start, after the count ends and after detach. A
        // start call while a timer runs is ignored.
        if (timer == null && timerTask == null){
        final Timer currentTimer = new Timer();
        timer = currentTimer;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The first run happens at once with delay 0, so the first value shown is already
                // one less: setTime(7200) shows 01:59:59 first. A count of 1 shows 00:00:00, and
                // the event follows on the next tick; setTime(0) posts the event on the first run
                // without updating the text.
                if (remainingSeconds <= 0) {
                    // currentTimer is captured locally so the task cancels the timer running it
                    // even after the field has been cleared.
                    currentTimer.cancel();
                    timer = null;
                    timerTask = null;
                    MessageEvent event =  new MessageEvent(3);
                    EventBus.getDefault().post(event);
                } else {
                    remainingSeconds--;
                    Message message = new Message();
                    message.what = 1;
                    uiHandler.sendMessage(message);
                }
            }
        };
        timer.schedule(timerTask, 0, 1 * 1000);
        }
    }

    /**
     * Created in initView on the main looper, so the timer thread updates the text views only
     * through messages to it.
     */
    private Handler uiHandler;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing messages drops any tick update still queued. Cancelling the timer and nulling
        // both fields lets a later start schedule a fresh timer.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (timerTask != null) {
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
