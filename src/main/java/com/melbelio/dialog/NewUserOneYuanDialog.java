/*
 * Offers new users a reward that opens the withdraw web page. The static needShow decides whether
 * the dialog should appear. needShow reads three pieces of state: the last and first days shown,
 * which setHasShow keeps in shared preferences, and a date held in memory that setCleanComplete
 * sets. onViewCreated calls setHasShow(true), so every display updates the state needShow reads.
 * Closing, by button or by Back, is only reported to the Callback given to init. OK opens the page
 * and dismisses the dialog. Exposure and click statistics are sent.
 */
package com.melbelio.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.MyApplication;
import com.melbelio.lockscreen.LongPushUtils;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NewUserOneYuanDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView hintView;
    private View closeView;
    private TextView okView;

    /**
     * Set through init and possibly null, so every use checks it first.
     */
    private Callback callback;

    /**
     * 置true的日期
     */
    private static String cleanCompleteDate = "";

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            // The window exists by onStart, so here it is centred, made full width with wrapped
            // height and given a transparent background.
            WindowManager.LayoutParams lpWin = window.getAttributes();
            lpWin.gravity = Gravity.CENTER;
            lpWin.width = WindowManager.LayoutParams.MATCH_PARENT;
            lpWin.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setAttributes(lpWin);
        }
    }

    @Override
    protected int getLayoutResource() {
        // The layout is chosen with the same two checks that gate needShow.
        if (LongPushUtils.isCleanMaster() || LongPushUtils.isTBox()) {
            return R.layout.dialog_cleanmaster_new_user_one_yuan;
        } else {
            return R.layout.dialog_new_user_one_yuan;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        hintView = (TextView) view.findViewById(R.id.app_hint);
        hintView.setText(MyApplication.multiAppsConfig.getSimpleAppName() + "奖励您");
        closeView = view.findViewById(R.id.close);
        okView = (TextView) view.findViewById(R.id.ok_submit);

        okView.setOnClickListener(this);
        closeView.setOnClickListener(this);

        // The first Back press (its key down, repeat 0) reports a close. Returning false leaves
        // default handling in place, but since the dialog is not cancellable, closing it is up to
        // the callback.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0) {
                    if (NewUserOneYuanDialog.this.callback != null) {
                        NewUserOneYuanDialog.this.callback.onCloseClick();
                    }
                }
                return false;
            }
        });

        // Records the display: today becomes the last day shown, and the first day is set if
        // empty, which starts the one-week window.
        setHasShow(true);

        // 埋点(弹窗显示)
        ExposureStatistic exposureStatistic = new ExposureStatistic.Builder("inview")
                .setEType("file_clean_one_yuan")
                .build();
        exposureStatistic.sendStatistic();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            if (callback != null) {
                callback.onCloseClick();
            }
        } else if (v.getId() == R.id.ok_submit) {
            // Navigates to the withdraw H5 URL as a web page, passing empty stats parameters.
            TargetPage targetPage = new TargetPage();
            targetPage.setType("web");
            PageParams pageParams = new PageParams();
            pageParams.setUrl(Config.SERVER_URLS.USER_MONEY_WITHDRAW_H5.url);
            pageParams.setStatusBarStyle(0);
            StatsParams params = new StatsParams();
            ActivityRouter.jumpPage(getActivity(), targetPage, pageParams, params);

            // Dismisses right after starting the navigation, without going through the callback.
            dismissAllowingStateLoss();

            // 埋点(点击提交)
            ClickStatistic clickStatistic = new ClickStatistic.Builder()
                    .setCType("file_clean_one_yuan_click")
                    .build();
            clickStatistic.sendStatistic();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public void init(Callback callback) {
        this.callback = callback;
    }

    /**
     * Returns true only for the two checked app variants, and only when the dialog has not been
     * shown today, the first show is no more than about a week old and setCleanComplete(true) ran
     * today. Any exception, such as a stored first day that cannot be parsed, gives false.
     */
    public static boolean needShow() {

        if (LongPushUtils.isCleanMaster() || LongPushUtils.isTBox()) {
            try {

                SharedPreferences sharedPreferences = MyApplication.getInstance().getSharedPreferences("PREF_NAME_SHOW_NewUserOneYuan", Context.MODE_PRIVATE);
                String lastDay = sharedPreferences.getString("PREF_KEY_SHOW_LAST_DAY", "");
                String firstDay = sharedPreferences.getString("PREF_KEY_SHOW_FIRST_DAY", "");

                Date now = new Date();
                // Day strings use the default time zone and are compared as text, so "today" means
                // the device's local date.
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                String nowDay = sf.format(now);

                boolean isShownDaily = false;
                if (!TextUtils.isEmpty(lastDay)) {
                    isShownDaily = TextUtils.equals(nowDay, lastDay);
                }

                boolean isOneWeek = false;
                if (!TextUtils.isEmpty(firstDay)) {
                    // Clearing hours, minutes and seconds moves now near the start of today, which
                    // makes it comparable with the parsed first day at midnight. The milliseconds
                    // are left as they are. For example, six days after the first show the gap is
                    // about six days and the dialog may still show. From eight days on, the gap
                    // exceeds seven days and it does not.
                    now.setHours(0);now.setMinutes(0);now.setSeconds(0);
                    isOneWeek = (now.getTime() - sf.parse(firstDay).getTime()) > (1000L * 60 * 60 * 24 * 7);
                }

                boolean cleanCompletedToday = false;
                if (!TextUtils.isEmpty(cleanCompleteDate)) {
                    cleanCompletedToday = TextUtils.equals(cleanCompleteDate, nowDay);
                }

                // Example: a checked variant with last day yesterday, first day three days ago and
                // a clean completed today gives true. The same case with last day today gives
                // false.
                return !isOneWeek && !isShownDaily && cleanCompletedToday;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Passing false clears both stored days, which resets the daily limit and restarts the
     * one-week window.
     */
    public static void setHasShow(boolean isShown) {
        if (isShown) {
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
            String nowDay = sf.format(new Date());

            SharedPreferences sharedPreferences = MyApplication.getInstance().getSharedPreferences("PREF_NAME_SHOW_NewUserOneYuan", Context.MODE_PRIVATE);
            // commit writes synchronously, so a needShow call that follows sees the new last day.
            sharedPreferences.edit().putString("PREF_KEY_SHOW_LAST_DAY", nowDay).commit();

            // 首次显示日期
            String firstDay = sharedPreferences.getString("PREF_KEY_SHOW_FIRST_DAY", "");
            if (TextUtils.isEmpty(firstDay)) {
                sharedPreferences.edit().putString("PREF_KEY_SHOW_FIRST_DAY", nowDay).commit();
            }
        } else {
            SharedPreferences sharedPreferences = MyApplication.getInstance().getSharedPreferences("PREF_NAME_SHOW_NewUserOneYuan", Context.MODE_PRIVATE);
            sharedPreferences.edit().putString("PREF_KEY_SHOW_LAST_DAY", "").commit();
            sharedPreferences.edit().putString("PREF_KEY_SHOW_FIRST_DAY", "").commit();
        }
    }

    public static void setCleanComplete(boolean isComplete) {
        if (isComplete) {
            // Stores today's local date. needShow compares it with the current day, so it counts
            // only on the day it was set.
            cleanCompleteDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        } else {
            cleanCompleteDate = "";
        }
    }

    public interface Callback {
        void onCloseClick();
    }
}
