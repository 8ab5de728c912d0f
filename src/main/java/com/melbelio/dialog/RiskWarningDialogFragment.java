/*
 * Shows a warning dialog that cannot be cancelled, built for one of four type codes that
 * getInstance passes in the arguments bundle. onCreate reads the type. onViewCreated then finds
 * the views, chooses which buttons show, fills in the icon and texts, and sends one exposure
 * statistic for that type. Button clicks send click statistics and may store a dismissal time in
 * shared preferences, open a permission request or settings screen, or post an EventBus event that
 * starts file cleaning. For the combined type, updateState checks the SMS and lock permissions
 * again on every resume and closes the dialog once both are granted.
 */
package com.melbelio.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.common.tools.phone.MiuiUtil;
import com.renrimex.common.tools.phone.PhoneUtil;
import com.renrimex.common.tools.rom.MiUiOpsManager;
import com.renrimex.common.tools.sp.SharedPreferenceUtil;
import com.ixvoro.apps.R;
import com.melbelio.dialog.adapter.CheckSmsPermissionAdapter;
import com.melbelio.dialog.viewholder.CheckSmsPermissionItem;
import com.melbelio.event.MessageEvent;
import com.melbelio.notification.notificationtool.notificationtool.NotificationUtil;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;
import com.melbelio.usercenter.LockScreenGuideActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RiskWarningDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Marks int parameters such as the one getInstance takes. The four constants are the only
     * values the rest of the class compares type against.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RiskWarningType {
        int TYPE_ALL = 4096;
        int TYPE_SMS = 4097;
        int TYPE_LOCK_PERMISSION = 4098;
        int TYPE_NOTIFICATION_USING_PERMISSION = 4099;
    }

    public static final String INTENT_EXTRA_TYPE = "type";

    private RecyclerView recyclerView;
    private TextView notOpenText;
    private TextView openNowText;
    private ImageView closeImage;
    private ImageView iconImage;
    private TextView titleText;
    private TextView suggestText;
    private FrameLayout smsPermissionLayout;
    private FrameLayout lockPermissionLayout;
    private TextView smsPermissionText;
    private TextView lockPermissionText;
    private TextView cleanText;
    private CheckSmsPermissionAdapter adapter;
    private List<CheckSmsPermissionItem> permissionItems;

    /**
     * Holds one of the RiskWarningType codes. It stays 0 when no arguments bundle was set, and 0
     * matches no branch, so such a dialog gets no content, no exposure statistic and no
     * type-specific click action.
     */
    private int type;

    /**
     * Optional listener. Only the not-open and close paths of the notification-permission type
     * call it, just before they finish the host activity.
     */
    private IOnDialogClickListener clickListener;

    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    /**
     * The type goes into the arguments bundle, which the framework keeps when it recreates the
     * fragment, so onCreate can read it back at that point.
     */
    public static RiskWarningDialogFragment getInstance(@RiskWarningType int type) {
        RiskWarningDialogFragment riskWarningDialogFragment = new RiskWarningDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(INTENT_EXTRA_TYPE, type);
        riskWarningDialogFragment.setArguments(bundle);
        return riskWarningDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    private void readArguments() {
        if (getArguments() != null) {
            // A bundle without the type key falls back to the SMS warning.
            type = getArguments().getInt(INTENT_EXTRA_TYPE, RiskWarningType.TYPE_SMS);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The permission items are shown in a vertical list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView =  view.findViewById(R.id.recycler_view_risk_warning);
        notOpenText = view.findViewById(R.id.tv_not_open);
        openNowText = view.findViewById(R.id.tv_open_right_now);
        closeImage = view.findViewById(R.id.iv_close);
        iconImage = view.findViewById(R.id.iv_icon);
        titleText = view.findViewById(R.id.tv_title);
        suggestText = view.findViewById(R.id.tv_suggest);
        smsPermissionLayout = view.findViewById(R.id.fl_open_sms_permission);
        lockPermissionLayout = view.findViewById(R.id.fl_open_lock_permission);
        smsPermissionText = view.findViewById(R.id.tv_open_sms_permission);
        lockPermissionText = view.findViewById(R.id.tv_open_lock_permission);
        cleanText = view.findViewById(R.id.tv_not_open_and_clean);
        permissionItems = new ArrayList<>();
        adapter = new CheckSmsPermissionAdapter(getActivity(), permissionItems);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        openNowText.setOnClickListener(this);
        notOpenText.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        smsPermissionLayout.setOnClickListener(this);
        lockPermissionLayout.setOnClickListener(this);
        cleanText.setOnClickListener(this);
        // Buttons must be found before these two calls. The first sets which buttons show. The
        // second fills the icon and texts and, for the combined type, runs updateState, which may
        // dismiss the dialog at once if both permissions are already granted.
        setVisibile();
        bindWarningContent();
        // At most one exposure event is sent, chosen by type; the combined type has its own event
        // name.
        if (type == RiskWarningType.TYPE_SMS) {
            new ExposureStatistic.Builder().setEType("file_clean_sms_risk_dialog").build().sendStatistic();
        } else if (type == RiskWarningType.TYPE_LOCK_PERMISSION) {
            new ExposureStatistic.Builder().setEType("file_clean_lock_risk_dialog").build().sendStatistic();
        } else if (type == RiskWarningType.TYPE_ALL) {
            new ExposureStatistic.Builder().setEType("file_clean_sms_and_lock_risk_dialog").build().sendStatistic();
        } else if (type == RiskWarningType.TYPE_NOTIFICATION_USING_PERMISSION) {
            new ExposureStatistic.Builder().setEType("file_clean_notification_using_permission_risk_dialog").build().sendStatistic();
        }

        // Cancelling and outside touches are turned off, and the back key is swallowed below, so
        // the dialog closes only through its buttons or through updateState.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Returning true consumes both the down and up events of the back key; other keys
                // go on to normal handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Sets the icon, title and suggestion for the type. The notification type also reaches here,
     * but it has no entry in setVisibile.
     */
    private void bindWarningContent() {
        if (type == RiskWarningType.TYPE_SMS) {
            iconImage.setImageResource(R.drawable.ic_sms_risk_warning);
            titleText.setText("\u68c0\u6d4b\u5230\u60a8\u5c06\u9762\u4e34\u77ed\u4fe1\u8f70\u70b8\u98ce\u9669");
            suggestText.setText("\u5efa\u8bae\u60a8\u7acb\u5373\u5f00\u542f\u77ed\u4fe1\u62e6\u622a");
        } else if (type == RiskWarningType.TYPE_LOCK_PERMISSION) {
            iconImage.setImageResource(R.drawable.ic_lock_risk_warning);
            titleText.setText("\u68c0\u6d4b\u540e\u53f0\u5b58\u5728\u635f\u8017\u7535\u6c60\u7684\u5e94\u7528");
            suggestText.setText("\u5efa\u8bae\u60a8\u5f00\u542f\u7701\u7535\u5c4f\u4fdd");
        } else if (type == RiskWarningType.TYPE_ALL) {
            iconImage.setImageResource(R.drawable.ic_risk_warning);
            // On MIUI the combined type shows a second, lock-permission button, so a different
            // title is used there.
            if (MiuiUtil.isMIUI()) {
                titleText.setText("\u4e24\u5927\u9ad8\u5371\u6f0f\u6d1e\u5c06\u635f\u5bb3\u60a8\u7684\u624b\u673a");
            } else {
                titleText.setText("\u53d1\u73b0\u9ad8\u5371\u6f0f\u6d1e\u5c06\u5371\u5bb3\u60a8\u7684\u624b\u673a");
            }
            suggestText.setText("\u5efa\u8bae\u60a8\u7acb\u5373\u5f00\u542f\u4fdd\u62a4");
            // Styles both permission buttons right away instead of waiting for onResume.
            updateState();
        } else if (type == RiskWarningType.TYPE_NOTIFICATION_USING_PERMISSION) {
            iconImage.setImageResource(R.drawable.ic_missing_notification_using_permission);
            titleText.setText("\u5783\u573e\u901a\u77e5\u6b63\u62d6\u6162\u624b\u673a\u901f\u5ea6");
            suggestText.setText("\u5efa\u8bae\u60a8\u5f00\u542f\u901a\u77e5\u680f\u6e05\u7406");
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_risk_warning_dialog;
    }

    /**
     * The not-open and close buttons act the same way for each type. For SMS and lock they store
     * the current time under a type-specific preference key and send a cancel statistic. For the
     * notification type they call clickListener and finish the host activity. Every path of both
     * buttons then dismisses the dialog.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_not_open) {
            if (type == RiskWarningType.TYPE_SMS) {
                SharedPreferenceUtil.putLong(getActivity(), "risk_warngin_cleaned_time", System.currentTimeMillis());
                new ClickStatistic.Builder().setCType("file_clean_sms_risk_dialog").setOp(AbstractStatistic.Operator.cancel.toString()).build().sendStatistic();
            } else if (type == RiskWarningType.TYPE_LOCK_PERMISSION) {
                SharedPreferenceUtil.putLong(getActivity(), "risk_lock_warning_cleaned_time",System.currentTimeMillis());
                new ClickStatistic.Builder().setCType("file_clean_lock_risk_dialog").setOp(AbstractStatistic.Operator.cancel.toString()).build().sendStatistic();
            } else if (type == RiskWarningType.TYPE_NOTIFICATION_USING_PERMISSION) {
                new ClickStatistic.Builder().setCType("file_clean_notification_using_permission_risk_dialog").setOp(AbstractStatistic.Operator.cancel.toString()).build().sendStatistic();
                if (clickListener != null) {
                    clickListener.onNotOpenClick();
                }
                // The host activity finishes before the dismiss below, so this type closes the
                // whole screen along with the dialog.
                getActivity().finish();
            }
            dismissAllowingStateLoss();
        } else if (id == R.id.tv_open_right_now) {
            // Sends an ok statistic and opens the permission request or settings screen for the
            // type. The dialog closes without waiting for the outcome.
            if (type == RiskWarningType.TYPE_SMS) {
                new ClickStatistic.Builder().setCType("file_clean_sms_risk_dialog").setOp(AbstractStatistic.Operator.ok.toString()).build().sendStatistic();
                PhoneUtil.requestSmsPermission(getActivity(), 1);
            } else if (type == RiskWarningType.TYPE_LOCK_PERMISSION) {
                new ClickStatistic.Builder().setCType("file_clean_lock_risk_dialog").setOp(AbstractStatistic.Operator.ok.toString()).build().sendStatistic();
                PhoneUtil.goLockPermissionSettingGuide(getActivity(),LockScreenGuideActivity.class);
            } else if (type == RiskWarningType.TYPE_NOTIFICATION_USING_PERMISSION) {
                new ClickStatistic.Builder().setCType("file_clean_notification_using_permission_risk_dialog").setOp(AbstractStatistic.Operator.ok.toString()).build().sendStatistic();
                NotificationUtil.gotoNotificationAccessSetting(getActivity());
            }

            dismissAllowingStateLoss();
        } else if (id == R.id.iv_close) {
            if (type == RiskWarningType.TYPE_SMS) {
                SharedPreferenceUtil.putLong(getActivity(), "risk_warngin_cleaned_time", System.currentTimeMillis());
                new ClickStatistic.Builder().setCType("file_clean_sms_risk_dialog").setOp(AbstractStatistic.Operator.cancel.toString()).build().sendStatistic();
            } else if (type == RiskWarningType.TYPE_LOCK_PERMISSION) {
                SharedPreferenceUtil.putLong(getActivity(), "risk_lock_warning_cleaned_time",System.currentTimeMillis());
                new ClickStatistic.Builder().setCType("file_clean_lock_risk_dialog").setOp(AbstractStatistic.Operator.cancel.toString()).build().sendStatistic();
            } else if (type == RiskWarningType.TYPE_NOTIFICATION_USING_PERMISSION) {
                new ClickStatistic.Builder().setCType("file_clean_notification_using_permission_risk_dialog").setOp(AbstractStatistic.Operator.cancel.toString()).build().sendStatistic();
                if (clickListener != null) {
                    clickListener.onNotOpenClick();
                }
                getActivity().finish();
            }
            dismissAllowingStateLoss();
        } else if (id == R.id.fl_open_sms_permission) {
            new ClickStatistic.Builder().setCType("file_clean_sms_two_risk_dialog").setOp(AbstractStatistic.Operator.ok.toString()).build().sendStatistic();
            PhoneUtil.requestSmsPermission(getActivity(), 1);
        } else if (id == R.id.fl_open_lock_permission) {
            new ClickStatistic.Builder().setCType("file_clean_lock_two_risk_dialog").setOp(AbstractStatistic.Operator.ok.toString()).build().sendStatistic();
            PhoneUtil.goLockPermissionSettingGuide(getActivity(),LockScreenGuideActivity.class);
        } else if (id == R.id.tv_not_open_and_clean) {
            new ClickStatistic.Builder().setCType("file_clean_not_open_two_risk_dialog").build().sendStatistic();
            SharedPreferenceUtil.putLong(getActivity(), "risk_warning_cleaned_time", System.currentTimeMillis());
            EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_START_CLEAN_FILE));
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Handles only the SMS, lock and combined types. For the notification type every button keeps
     * the visibility set in the layout.
     */
    public void setVisibile() {
        if (type == RiskWarningType.TYPE_SMS || type == RiskWarningType.TYPE_LOCK_PERMISSION) {
            openNowText.setVisibility(View.VISIBLE);
            notOpenText.setVisibility(View.VISIBLE);
            smsPermissionLayout.setVisibility(View.GONE);
            lockPermissionLayout.setVisibility(View.GONE);
            cleanText.setVisibility(View.GONE);
        } else if (type == RiskWarningType.TYPE_ALL) {
            openNowText.setVisibility(View.GONE);
            notOpenText.setVisibility(View.GONE);
            smsPermissionLayout.setVisibility(View.VISIBLE);
            // The lock button shows only on MIUI. This matches updateState, which counts the lock
            // permission as granted on other systems.
            if (MiuiUtil.isMIUI()) {
                lockPermissionLayout.setVisibility(View.VISIBLE);
            } else {
                lockPermissionLayout.setVisibility(View.GONE);
            }
            cleanText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checking again on each resume means that returning from a permission or settings screen
     * refreshes the buttons and can close the dialog.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateState();
    }

    /**
     * Runs for every type, but only the combined type shows the two permission buttons it
     * restyles.
     */
    public void updateState() {
        boolean smsPermission = PhoneUtil.hasSmsAllPermission(getActivity());
        // The lock permission is only checked on MIUI; elsewhere it counts as granted
        boolean lockPermission = true;
        if (MiuiUtil.isMIUI()) {
            lockPermission = MiUiOpsManager.checkAutoStartAndLockPermission(getActivity());
        }

        // A granted permission makes its button unclickable, switches it to the disabled
        // background and status text, and removes the leading icon. A missing permission restores
        // the clickable style with an icon padded by 8 pixels. The lock button below follows the
        // same pattern.
        if (smsPermission) {
            smsPermissionLayout.setClickable(false);
            smsPermissionLayout.setBackgroundResource(R.drawable.security_risk_warning_btn_shape_unable);
            smsPermissionText.setText("已开启，保护中...");
            smsPermissionText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            smsPermissionLayout.setClickable(true);
            smsPermissionLayout.setBackgroundResource(R.drawable.security_risk_warning_btn_shape_normal);
            smsPermissionText.setText("立即拦截垃圾信息");
            Drawable drawableIcon = getResources().getDrawable(R.drawable.ic_sms_info);
            smsPermissionText.setCompoundDrawablesWithIntrinsicBounds(drawableIcon, null, null, null);
            smsPermissionText.setCompoundDrawablePadding(8);
        }

        if (lockPermission) {
            lockPermissionLayout.setClickable(false);
            lockPermissionLayout.setBackgroundResource(R.drawable.security_risk_warning_btn_shape_unable);
            lockPermissionText.setText("已开启，保护中...");
            lockPermissionText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            lockPermissionLayout.setClickable(true);
            lockPermissionLayout.setBackgroundResource(R.drawable.security_risk_warning_btn_shape_normal);
            lockPermissionText.setText("立即开启省电屏保");
            Drawable drawableIcon = getResources().getDrawable(R.drawable.ic_electricity_info);
            lockPermissionText.setCompoundDrawablesWithIntrinsicBounds(drawableIcon, null, null, null);
            lockPermissionText.setCompoundDrawablePadding(8);
        }
        // Only the combined type closes itself here. For example, on a phone that is not MIUI and
        // already has the SMS permissions, both checks pass on the first call, so the start-clean
        // event is posted and the dialog is dismissed.
        if (type == RiskWarningType.TYPE_ALL) {
            if (smsPermission && lockPermission) {
                EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_START_CLEAN_FILE));
                dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Takes effect only for the notification-permission type; the last listener set replaces any
     * earlier one.
     */
    public void setOnNotOpenClickListener(IOnDialogClickListener listener) {
        clickListener = listener;
    }

    public interface IOnDialogClickListener {

        void onNotOpenClick();

    }

    /**
     * EVENT_SMS_RISK_WARNING_DIALOG_DISMISS is posted only for the SMS type, on every dismissal, whichever button caused it.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // The event is posted before super.onDismiss runs.
        if (type == RiskWarningType.TYPE_SMS) {
            EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_SMS_RISK_WARNING_DIALOG_DISMISS));
        }
        super.onDismiss(dialog);
    }
}
