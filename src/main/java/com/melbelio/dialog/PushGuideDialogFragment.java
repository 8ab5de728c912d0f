/*
 * Prompts the user to enable push notifications, and decides through static helpers whether the
 * prompt should appear at all. needPushGuide checks the account config, the push SDK state and the
 * system notification setting. Otherwise it allows the prompt only when the "showDate" stored in
 * the "pushGuide" preferences differs from today. changePushGuideData stamps that date and sets
 * newUser, and reset clears both. An instance reads its texts from a PushDialogBean argument,
 * reports taps to a DialogInterface listener and an OnClickCallback, and logs an exposure event
 * when its view is created.
 */
package com.melbelio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.feeds.AppConfigResult;
import com.renrimex.blockchain.model.bean.usercenter.PushDialogBean;
import com.renrimex.common.tools.system.RomUtil;
import com.ixvoro.apps.R;
import com.melbelio.main.MainActivityViewModel;
import com.melbelio.statistics.ExposureStatistic;
import com.melbelio.thirdsdk.push.NPushManager;
import com.melbelio.thirdsdk.push.OppoPush;
import com.melbelio.thirdsdk.push.util.NotifyUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PushGuideDialogFragment extends BaseDialogFragment {

    private DialogInterface.OnClickListener buttonClickListener;
    private TextView contentView;
    private TextView openTitleView;
    private TextView cancelView;
    private PushDialogBean pushDialog;
    public static final String KEY_PUSH_DIALOG = "key_push_dialog";
    /**
     * Receives R.id.ll_push_guide_ok when the open button is tapped, and 0 from onDismiss for any
     * other way the dialog closes.
     */
    private TransDialogFragment.OnClickCallback clickCallback;
    /**
     * Set true only by the open button; onDismiss reads it to decide whether to report 0.
     */
    private boolean confirmed = false;

    // 清除通知引导的数据
    public static void reset(Context context) {
        // Clears every key in the "pushGuide" file, so the next needPushGuide call no longer sees
        // a stored date and isNew returns 0.
        SharedPreferences sp = context.getSharedPreferences("pushGuide", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Returns 1 once changePushGuideData has run, and 0 before that or after reset.
     */
    public static int isNew(Context context) {
        SharedPreferences sp = context.getSharedPreferences("pushGuide", Context.MODE_PRIVATE);
        return sp.getInt("newUser", 0);
    }

    public static boolean needPushGuide(Context context) {
        boolean show = false;

        // Returns false early only when a config is loaded and its isAccount() is false; a config
        // that is not loaded yet lets the other checks run.
        AppConfigResult appConfig = MainActivityViewModel.getsInstance().channelTabConfig.getValue();
        if (appConfig != null && appConfig.getConfig() != null && !appConfig.getConfig().isAccount()) {
            return show;
        }

        boolean open = NPushManager.isOpen();
        boolean notifyOpen = NotifyUtil.checkSystemNotifyState(context, true);
        // The guide is suppressed when the push SDK reports open and either the ROM-specific check
        // or the system notification check also reports enabled; only when neither pair holds is
        // the stored date consulted.
        if (RomUtil.isOPPO() && OppoPush.isNotifyOpen() && open) {
            show = false;
        } else if (notifyOpen && open) {
            show = false;
        } else {
            // Formatting uses the device's default time zone, so the one-per-day limit turns over
            // at local midnight.
            SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            SharedPreferences sp = context.getSharedPreferences("pushGuide", Context.MODE_PRIVATE);
            // When no showDate is stored, the default never matches today's formatted date, so a
            // first check returns true.
            if (!mSimpleDateFormat.format(new Date()).equalsIgnoreCase(sp.getString("showDate", ""))) {
                show = true;
            }
        }
        return show;
    }

    /**
     * Callers run this after showing the guide; it blocks further showings for the rest of the day
     * and sets newUser to 1.
     */
    public static void changePushGuideData(Context context) {
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SharedPreferences sp = context.getSharedPreferences("pushGuide", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("showDate", mSimpleDateFormat.format(new Date()));
        editor.putInt("newUser", 1);
        editor.apply();
    }

    public void setOnClickCallback(TransDialogFragment.OnClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public void setOnButtonClickListener(DialogInterface.OnClickListener listener) {
        this.buttonClickListener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // pushDialog stays null without the argument; the texts then keep their layout
            // defaults and the exposure content is empty.
            pushDialog = bundle.getParcelable(KEY_PUSH_DIALOG);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        contentView = view.findViewById(R.id.tv_push_dialog_content);
        openTitleView = view.findViewById(R.id.tv_push_dialog_open_title);
        cancelView = view.findViewById(R.id.tv_push_guide_cancel);
        if (pushDialog != null) {
            contentView.setText(pushDialog.getContent());
            openTitleView.setText(pushDialog.getOpenTitle());
            cancelView.setText(pushDialog.getCloseTitle());
        }

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClickListener != null) {
                    buttonClickListener.onClick(getDialog(), Dialog.BUTTON_NEGATIVE);
                }
                // Left false, so onDismiss also reports 0 after the negative button.
                confirmed = false;
                dismissAllowingStateLoss();
            }
        });

        view.findViewById(R.id.ll_push_guide_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClickListener != null) {
                    buttonClickListener.onClick(getDialog(), Dialog.BUTTON_POSITIVE);
                }
                // Set before dismissing so onDismiss skips its 0 callback; the order matters
                // because dismissal triggers onDismiss.
                confirmed = true;
                if (clickCallback != null) {
                    clickCallback.onClick(R.id.ll_push_guide_ok);
                }
                dismissAllowingStateLoss();
            }
        });
        // Back reports BUTTON_NEUTRAL, separate from the cancel button; the dialog is
        // non-cancelable, so it stays open.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0) {
                    if (buttonClickListener != null) {
                        buttonClickListener.onClick(getDialog(), Dialog.BUTTON_NEUTRAL);
                    }
                }
                return false;
            }
        });

        String content = "";
        if (pushDialog != null) {
            // Example: content "Get alerts", open title "Open" and close title "Later" give "Get
            // alerts#Open#Later".
            content = pushDialog.getContent() + "#" + pushDialog.getOpenTitle() + "#"
                    + pushDialog.getCloseTitle();
        }

        new ExposureStatistic.Builder("inview")
                .setEType("push_guide")
                .setContent(content)
                .build()
                .sendStatistic();

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Fires on every dismissal except a confirm, so the cancel button produces both
        // BUTTON_NEGATIVE and callback 0.
        if (clickCallback != null && !confirmed) {
            clickCallback.onClick(0);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_dialog_push_guide;
    }
}
