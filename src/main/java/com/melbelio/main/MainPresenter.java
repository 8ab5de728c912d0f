package com.melbelio.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.usercenter.UserLoginInfo;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.renrimex.common.tools.sp.SharedPreferenceUtil;
import com.melbelio.MainActivity;
import com.melbelio.MyApplication;
import com.melbelio.biz.UpgradeManager;
import com.melbelio.dialog.NewUserReadNewsGuildDialogFragment;
import com.melbelio.dialog.PushGuideDialogFragment;
import com.melbelio.dialog.ShopSelectGenderDialogFragment;
import com.melbelio.notification.GuidePermissionActivity;
import com.melbelio.sms.SmsPermissionGuideActivity;
import com.melbelio.thirdsdk.push.NPushManager;
import com.melbelio.thirdsdk.push.util.NotifyUtil;
import com.melbelio.usercenter.UserLoginState;
import com.melbelio.widget.NewUserGuideComponent;

/**
 * The main screen's logic apart from its views: the guides and dialogs shown as the user moves
 * between tabs, the message count, the upgrade check, and the new-user task entry.
 * <p>
 * Only one guide dialog is up at a time; the next one is offered when it closes or when the
 * screen asks again.
 */
public class MainPresenter {

    private static final String PREFS = "main_presenter";
    private static final String KEY_NEWS_TAB_POINT = "news_tab_point";

    /**
     * Set by the login screen after a first login; the SMS permission and notification cleaner
     * guides are then shown once, the next time the news tab is selected.
     */
    public static boolean needShowSmsGuide = false;

    private MainActivity activity;
    private OnNewTaskVisibleListener onNewTaskVisibleListener;
    private Boolean newTaskVisible;
    private boolean guideShowing = false;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MainPresenter(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Whether the first visit to the earn tab ("1") is still to come, so its tab badges still
     * show. Cleared when the user opens that tab.
     */
    public static boolean getNewsTabPoint() {
        return prefs().getBoolean(KEY_NEWS_TAB_POINT, true);
    }

    /**
     * Brings the earn tab's badges back, for the next user after a logout.
     */
    public static void resetNewsTabPoint() {
        prefs().edit().remove(KEY_NEWS_TAB_POINT).apply();
    }

    private static SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setOnNewTaskVisibleListener(OnNewTaskVisibleListener listener) {
        this.onNewTaskVisibleListener = listener;
    }

    /**
     * A login brings the user's message count; a logout forgets it.
     */
    public void changeLoginState(UserLoginState.LoginState loginState) {
        if (loginState == UserLoginState.LoginState.LOGIN_SUCCESS) {
            MessagesViewModel.getsInstance().updateMessageCount();
        } else if (loginState == UserLoginState.LoginState.NO_LOGIN) {
            MessagesViewModel.getsInstance().messageCountData.setValue(null);
        }
    }

    /**
     * Called each time the main screen comes to the front: refreshes the message count of a
     * logged-in user and tells the listener when the new-user task entry has appeared or gone.
     */
    public void resumeHandle() {
        if (activity == null) {
            return;
        }
        if (CommonSource.hadLogined()) {
            MessagesViewModel.getsInstance().updateMessageCount();
        }
        boolean visible = activity.isShowNewUserTask();
        if (newTaskVisible == null || newTaskVisible != visible) {
            newTaskVisible = visible;
            if (onNewTaskVisibleListener != null) {
                onNewTaskVisibleListener.onNewTaskVisible(visible);
            }
        }
    }

    /**
     * Offers the next guide that is due: first the new user's reading guide, then the push guide
     * (at most once a day, while push or system notifications are off).
     */
    public void showUserGuide() {
        if (activity == null || activity.isFinishing() || guideShowing) {
            return;
        }
        if (NewUserReadNewsGuildDialogFragment.needShowReadNewsGuide(activity) && activity.canShowGuideNewUserScroll()) {
            NewUserReadNewsGuildDialogFragment dialog = new NewUserReadNewsGuildDialogFragment();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    guideShowing = false;
                    showUserGuide();
                }
            });
            guideShowing = true;
            dialog.show(activity.getFragmentManager(), "NewUserReadNewsGuildDialogFragment");
        } else if (PushGuideDialogFragment.needPushGuide(activity)) {
            PushGuideDialogFragment dialog = new PushGuideDialogFragment();
            dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    if (which == DialogInterface.BUTTON_NEUTRAL) {
                        return;
                    }
                    guideShowing = false;
                    if (which == DialogInterface.BUTTON_POSITIVE && activity != null) {
                        NPushManager.open();
                        NotifyUtil.openSystemNotifySettings(activity);
                    }
                }
            });
            PushGuideDialogFragment.changePushGuideData(activity);
            guideShowing = true;
            // Back must not close the guide: the fragment would set its dialog cancelable again.
            dialog.setCancelable(false);
            dialog.show(activity.getFragmentManager(), "PushGuideDialogFragment");
        }
    }

    /**
     * On the news tab after a first login, leads the user once to the notification cleaner's
     * guide, when the config shows the cleaner, and to the SMS permission guide, when it shows the
     * SMS feature (that one on top).
     */
    public void showSmsGuide() {
        if (activity == null || !needShowSmsGuide || !Config.showSms && !Config.showNotification) {
            return;
        }
        needShowSmsGuide = false;
        if (Config.showNotification) {
            activity.startActivity(new Intent(activity, GuidePermissionActivity.class));
        }
        if (Config.showSms) {
            Intent intent = new Intent(activity, SmsPermissionGuideActivity.class);
            intent.putExtra(SmsPermissionGuideActivity.EXTRA_TYPE_FROM, SmsPermissionGuideActivity.EXTRA_FROM_HOME_TAB);
            activity.startActivity(intent);
        }
    }

    /**
     * On the user's own tab ("2"), asks a logged-in user once for their gender, which picks the
     * goods shown to them.
     */
    public void ownTabDialogHandle() {
        if (activity == null || guideShowing || !CommonSource.hadLogined()
                || SharedPreferenceUtil.getBoolean(activity, ShopSelectGenderDialogFragment.SHOW_GENDER_DIALOG, false)) {
            return;
        }
        SharedPreferenceUtil.putBoolean(activity, ShopSelectGenderDialogFragment.SHOW_GENDER_DIALOG, true);
        ShopSelectGenderDialogFragment dialog = new ShopSelectGenderDialogFragment();
        dialog.setOnDialogClickListener(new ShopSelectGenderDialogFragment.OnDialogClickListener() {
            @Override
            public void onSelect(boolean isMan) {
                final String gender = isMan ? "1" : "2";
                MallListDataRepository.getInstance().updateGender(gender, CommonSource.getGuid(), new GeneralCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        UserLoginInfo userInfo = CommonSource.getUserInfo();
                        if (userInfo != null) {
                            userInfo.setGender(gender);
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                    }
                });
            }

            @Override
            public void onDismiss() {
                guideShowing = false;
            }
        });
        guideShowing = true;
        dialog.show(activity.getFragmentManager(), "ShopSelectGenderDialogFragment");
    }

    /**
     * The user opened the earn tab ("1"): the new-user task tip pointing there goes away, and so
     * do the first-visit badges.
     */
    public void cancelRedPackageUserGuideTipView() {
        if (activity == null) {
            return;
        }
        NewUserGuideComponent component = activity.getNewUserGuideComponent();
        if (component != null) {
            component.hideUserTaskGuideContainer();
        }
        // Posted, so that a tab change made by a link still clears the tab badges (MainActivity
        // does that right after selecting the page) before the point counts as seen.
        handler.post(new Runnable() {
            @Override
            public void run() {
                prefs().edit().putBoolean(KEY_NEWS_TAB_POINT, false).apply();
            }
        });
    }

    /**
     * Checks for a new version on launch; with an upgrade the download dialog appears (or, on
     * Wi-Fi, the download starts quietly), without one nothing is shown.
     */
    public void checkAppUpgrade() {
        if (activity == null) {
            return;
        }
        UpgradeManager.checkUpgrade(activity, activity.getFragmentManager(), "main", true, null);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        onNewTaskVisibleListener = null;
        activity = null;
    }
}
