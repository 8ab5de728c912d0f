package com.melbelio.widget.redpack;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.usercenter.CoinResult;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.UserCenterRepository;
import com.melbelio.ActivityRouter;
import com.melbelio.MyApplication;
import com.melbelio.biz.ToastManager;
import com.melbelio.dialog.CoinResultDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The timed red packet: a countdown that, once run out, lets the user claim a red packet with a
 * tap; the claim starts the next countdown. The end time is kept on the device, so the countdown
 * goes on across screens and restarts; every component on screen shows the same time.
 */
public class RedPackCountDownComponent extends LinearLayout implements View.OnClickListener {

    /** Time between two timed red packets. */
    public static final long INTERVAL_MILLIS = 10 * 60 * 1000L;

    private static final String PREFS = "red_pack_count_down";
    private static final String KEY_END_TIME = "end_time";

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final List<RedPackCountDownComponent> ATTACHED = new ArrayList<>();
    private static final Runnable TICK = new Runnable() {
        @Override
        public void run() {
            refreshAll();
            if (!ATTACHED.isEmpty()) {
                HANDLER.postDelayed(this, 1000);
            }
        }
    };

    private TextView timeView;
    private TextView tipsView;
    private boolean singleLine;
    private boolean claiming;

    public RedPackCountDownComponent(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setOnClickListener(this);

        timeView = new TextView(context);
        timeView.setTextColor(Color.parseColor("#FF4444"));
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(timeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tipsView = new TextView(context);
        tipsView.setTextColor(Color.parseColor("#333333"));
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(tipsView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        setSingleLine(true);
    }

    /**
     * Time and words on one line, or the words under the time.
     */
    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
        setOrientation(singleLine ? HORIZONTAL : VERTICAL);
        refresh();
    }

    private void refresh() {
        long remaining = remainingMillis();
        if (remaining <= 0) {
            timeView.setText("");
            timeView.setVisibility(GONE);
            tipsView.setText("领红包");
        } else {
            long seconds = (remaining + 999) / 1000;
            timeView.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
            timeView.setVisibility(VISIBLE);
            tipsView.setText(singleLine ? " 后领红包" : "后领红包");
        }
    }

    @Override
    public void onClick(View v) {
        if (remainingMillis() > 0 || claiming) {
            return;
        }
        final Context context = getContext();
        if (TextUtils.isEmpty(CommonSource.getGuid())) {
            ActivityRouter.openLoginActivity(context);
            return;
        }
        claiming = true;
        UserCenterRepository.getsInstance().requestTimeRedPack(CoinResult.TYPE_TIME_RED_PACK, new GeneralCallback<CoinResult>() {
            @Override
            public void onSuccess(CoinResult result) {
                claiming = false;
                startNextCountDown();
                if (result != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                    result.setType(CoinResult.TYPE_TIME_RED_PACK);
                    CoinResultDialog dialog = new CoinResultDialog();
                    Bundle args = new Bundle();
                    args.putParcelable(CoinResultDialog.KEY_COIN, result);
                    dialog.setArguments(args);
                    dialog.show(((Activity) context).getFragmentManager(), "coinResultDialog");
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                claiming = false;
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastManager.toast(MyApplication.getInstance(), errorMsg);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!ATTACHED.contains(this)) {
            ATTACHED.add(this);
        }
        refresh();
        startTicking();
    }

    @Override
    protected void onDetachedFromWindow() {
        ATTACHED.remove(this);
        super.onDetachedFromWindow();
    }

    private static SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Milliseconds left; 0 or less when the red packet can be claimed.
     */
    private static long remainingMillis() {
        long endTime = prefs().getLong(KEY_END_TIME, 0);
        if (endTime == 0) {
            return INTERVAL_MILLIS;
        }
        return endTime - System.currentTimeMillis();
    }

    private static void startNextCountDown() {
        prefs().edit().putLong(KEY_END_TIME, System.currentTimeMillis() + INTERVAL_MILLIS).apply();
        refreshAll();
    }

    private static void refreshAll() {
        for (RedPackCountDownComponent component : ATTACHED) {
            component.refresh();
        }
    }

    private static void startTicking() {
        HANDLER.removeCallbacks(TICK);
        HANDLER.post(TICK);
    }

    /**
     * Starts the first countdown, once per user (the main screen calls it on creation).
     */
    public static void initCountDown() {
        if (prefs().getLong(KEY_END_TIME, 0) == 0) {
            startNextCountDown();
        }
        startTicking();
    }

    /**
     * The main screen is back: the shown time catches up.
     */
    public static void onRestart() {
        startTicking();
    }

    /**
     * Forgets the countdown, for the next user.
     */
    public static void reset() {
        prefs().edit().clear().apply();
        refreshAll();
    }
}
