/*
 * Shows a permission prompt whose icon, texts and statistics depend on an integer type: 0 for
 * notification SMS, 1 for sending SMS, 2 for reading SMS and 3 for the lock screen, as the titles
 * set for each show. Arguments are read in onCreate. onViewCreated applies the type's texts and
 * then lets any title and description from the arguments override them. Accepting opens the
 * lock-screen settings guide for type 3, or an OpenSmsPermissionGuideDialog of the same type
 * otherwise. Declining or closing posts a close event for type 0 or a cancel statistic for type 3,
 * and for type 0 onDismiss reports whether the user accepted.
 */
package com.melbelio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.common.tools.phone.PhoneUtil;
import com.ixvoro.apps.R;
import com.melbelio.event.MessageEvent;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;
import com.melbelio.usercenter.LockScreenGuideActivity;

import org.greenrobot.eventbus.EventBus;

public class OpenSmsPermissionDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * These keys let callers of getInstance(Bundle) pass type, title and description;
     * OpenSmsPermissionGuideDialog reuses the type key.
     */
    public static final String INTENT_EXTRA_TYPE = "open_sms_notification_permission_dialog_type";
    public static final String INTENT_EXTRA_TITLE = "open_sms_notification_permission_dialog_title";
    public static final String INTENT_EXTRA_DES = "open_sms_notification_permission_dialog_des";

    /**
     * Stays 0 unless the arguments carry a non-zero type.
     */
    private int permissionType;
    private String titleValue;
    private String desValue;

    private TextView openNowText;
    private TextView notOpenText;
    private ImageView closeButton;
    private TextView desText;
    private ImageView iconImage;
    private TextView titleText;

    /**
     * Set only by the accept button; onDismiss reads it to report ok instead of cancel for type 0.
     */
    private boolean clicked = false;

    public static OpenSmsPermissionDialog getInstance(int type) {
        OpenSmsPermissionDialog openSmsPermissionDialog = new OpenSmsPermissionDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(INTENT_EXTRA_TYPE, type);
        openSmsPermissionDialog.setArguments(bundle);
        return openSmsPermissionDialog;
    }

    /**
     * The bundle becomes the arguments as given, so it should use the INTENT_EXTRA keys; a bundle
     * without a type yields type 0.
     */
    public static OpenSmsPermissionDialog getInstance(Bundle bundle) {
        OpenSmsPermissionDialog openSmsPermissionDialog = new OpenSmsPermissionDialog();
        openSmsPermissionDialog.setArguments(bundle);
        return openSmsPermissionDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_open_sms_permission_dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
        // Views are looked up only in onViewCreated, which runs after onCreate, so on a new
        // instance the null checks skip both texts here. The call at the end of onViewCreated is
        // the one that applies them.
        refreshTexts();
    }

    /**
     * Empty or missing argument values leave the current text untouched, so the type-specific or
     * layout text stays.
     */
    private void refreshTexts() {
        if (titleText != null && !TextUtils.isEmpty(titleValue)) {
            titleText.setText(titleValue);
        }

        if (desText != null && !TextUtils.isEmpty(desValue)) {
            desText.setText(desValue);
        }
    }

    private void readArguments() {
        if (getArguments() != null) {
            // Only a stored non-zero type is copied, so the default of 2 in the next getInt is
            // never returned. A missing type and an explicit 0 both leave permissionType at 0.
            if (getArguments().getInt(INTENT_EXTRA_TYPE, 0) != 0) { //默认通知类
                permissionType = getArguments().getInt(INTENT_EXTRA_TYPE, 2);
            }
            if (!TextUtils.isEmpty(getArguments().getString(INTENT_EXTRA_TITLE))) {
                titleValue = getArguments().getString(INTENT_EXTRA_TITLE);
            }
            if (!TextUtils.isEmpty(getArguments().getString(INTENT_EXTRA_DES))) {
                desValue = getArguments().getString(INTENT_EXTRA_DES);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        openNowText = (TextView) view.findViewById(R.id.tv_open_right_now);
        notOpenText = (TextView) view.findViewById(R.id.tv_not_open);
        closeButton = (ImageView) view.findViewById(R.id.iv_close);
        desText = (TextView) view.findViewById(R.id.tv_des);
        iconImage = (ImageView) view.findViewById(R.id.iv_icon);
        titleText = (TextView) view.findViewById(R.id.tv_title);

        // all listener
        openNowText.setOnClickListener(this);
        notOpenText.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // The dialog cannot be cancelled by back or outside taps, so it leaves only through its
        // three buttons, each of which dismisses it.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        // 屏蔽返回按钮操作
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Consumes both down and up events of the back key; other keys pass through.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        // configure UI
        if (permissionType == 0) {
            // Title or description from arguments replace the type-specific texts set below
            // (refreshTexts). Types outside 0–3 keep the layout defaults, and type 0 keeps the
            // layout icon.
            titleText.setText("获取您的通知类短信权限");
            desText.setText("智能拦截垃圾信息，保护您的手机");
            new ExposureStatistic.Builder().setEType("miui_notify_sms_permission").build().sendStatistic();
        } else if (permissionType == 3) {
            iconImage.setImageResource(R.drawable.ic_open_lock_permission_guide);
            titleText.setText("开启省电屏保");
            desText.setText("24小时清理耗电应用,及时修复高危漏洞");
            new ExposureStatistic.Builder().setEType("home_lock_permission_lock").build().sendStatistic();
        } else if (permissionType == 1) {
            iconImage.setImageResource(R.drawable.ic_open_sms_permission_guide);
            titleText.setText("获取您的发送短信权限");
            desText.setText("保护您的手机隐私，远离短信诈骗");
        } else if (permissionType == 2){
            iconImage.setImageResource(R.drawable.ic_open_sms_permission_guide);
            titleText.setText("获取您的读取短信权限");
            desText.setText("保护您的手机隐私，远离短信诈骗");
        }
        // Runs after the per-type texts, so a non-empty title or description from the arguments
        // wins. For example, type 1 with a title argument shows that title above the send-SMS
        // description.
        refreshTexts();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // super runs first. The statistic is then sent for type 0 only: ok when the accept button
        // was pressed, cancel for decline, close or any other dismissal.
        if (permissionType == 0) {
            new ClickStatistic.Builder().setCType("miui_notify_sms_permission")
                    .setOp(clicked ? AbstractStatistic.Operator.ok.toString() : AbstractStatistic.Operator.cancel.toString()).build().sendStatistic();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // This event is posted only for type 0, and only when the user declines or closes.
        MessageEvent messageEvent = new MessageEvent(MessageEvent.EVENT_SMS_NOTIFICATION_PERMISSION_DIALOG_CLOSE);
        // 立即开启
        if (id == R.id.tv_open_right_now) {
            // Type 3 opens the lock-screen settings guide and reports ok immediately. Every other
            // type, including 0, shows a full-screen guide dialog of the same type before this one
            // dismisses.
            if (permissionType == 3) {
                PhoneUtil.goLockPermissionSettingGuide(getActivity(), LockScreenGuideActivity.class);
                new ClickStatistic.Builder().setCType("home_lock_permission_lock")
                        .setOp(AbstractStatistic.Operator.ok.toString()).build().sendStatistic();
            } else {
                OpenSmsPermissionGuideDialog.getInstance(permissionType).show(getFragmentManager(), "openSmsPermissionDialog");
            }
            // Set before the dismissal at the end of onClick, so onDismiss reports ok.
            clicked = true;

        }
        // 不开启
        else if (id == R.id.tv_not_open) {
            if (permissionType == 0) {
                EventBus.getDefault().post(messageEvent);
            } else if (permissionType == 3) {
                new ClickStatistic.Builder().setCType("home_lock_permission_lock")
                        .setOp(AbstractStatistic.Operator.cancel.toString()).build().sendStatistic();
            }
        }
        // 关闭
        else if (id == R.id.iv_close) {
            if (permissionType == 0) {
                EventBus.getDefault().post(messageEvent);
            } else if (permissionType == 3) {
                new ClickStatistic.Builder().setCType("home_lock_permission_lock")
                        .setOp(AbstractStatistic.Operator.cancel.toString()).build().sendStatistic();
            }
        }
        // Reached for every button, so the dialog never stays open after a click.
        dismissAllowingStateLoss();
    }
}
