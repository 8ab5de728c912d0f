/*
 * Runs a page that guides the user to turn on a floating-window shopping helper and shows one of
 * three states. The state comes from two FloatWindowManager checks: whether all float permissions
 * are granted and whether the user setting is on. onCreate registers for EventBus, and
 * onCreateView binds the views and installs the scroll listener. updateViewStatus then toggles
 * layouts and buttons, and it runs on resume while visible, whenever the page becomes visible
 * after creation, and when a refresh MessageEvent arrives. Clicks are dispatched by view id in
 * onClick. The scroll listener and updateViewStatus share isScrolledPastThreshold and
 * showOpenByPictureButton, which together decide whether the picture button appears.
 */
package com.melbelio.mall.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.common.tools.sp.SharedPreferenceUtil;
import com.renrimex.common.tools.system.AndroidUtil;
import com.renrimex.common.tools.system.PackageUtil;
import com.renrimex.common.tools.system.RomUtil;
import com.renrimex.common.tools.system.ViewUtil;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.MyApplication;
import com.melbelio.biz.ToastManager;
import com.melbelio.dialog.TraditionalModelDialog;
import com.melbelio.event.MessageEvent;
import com.melbelio.mall.floatwindow.FloatWindowManager;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 省钱购物页面
 */
public class SaveMoneyPddFragment extends Fragment implements View.OnClickListener {
    /**
     * Log tag used by the lifecycle and visibility debug logs.
     */
    public static final String TAG = SaveMoneyPddFragment.class.getSimpleName();
    /**
     * 开启方式按钮
     */
    private TextView openButton;
    /**
     * 打开淘宝按钮
     */
    private TextView openPddButton;
    /**
     * 待开启布局
     */
    private LinearLayout toBeOpenedLayout;
    /**
     * 已开启布局
     */
    private LinearLayout openedLayout;
    /**
     * 截图开启按钮
     */
    private TextView openByPictureButton;

    /**
     * Opens the traditional-mode dialog; updateViewStatus shows it only in the waiting-to-open
     * state.
     */
    private TextView traditionalModelButton;
    /**
     * 用户设置开启按钮
     */
    private TextView userSettingOpenButton;
    /**
     * 修复权限开启按钮
     */
    private TextView fixPermButton;
    /**
     * 播放视频按钮
     */
    private ImageView playVideoImage;
    /**
     * 屏幕宽度减去左右边距
     */
    private int contentWidth;

    private String pendingText = "";

    private String normalEventType = "eshop_normal";
    /**
     * Sent as the source value with every exposure and click statistic this page reports.
     */
    private String source = "2";

    /**
     * Keeps the last dialog shown so that a repeated click can dismiss it, if it is still showing,
     * before a new one is created.
     */
    private TraditionalModelDialog traditionalModelDialog;

    private TextView guideText;

    private NestedScrollView scrollView;

    /**
     * Scroll offset in pixels, set in onCreate from 450dp through ViewUtil.dp2px, beyond which the
     * picture button may appear.
     */
    private int scrollThresholdPx;

    /**
     * True while the scroll offset is above the threshold, so the listener reacts only when the
     * offset crosses it and not on every scroll event.
     */
    private boolean isScrolledPastThreshold = false;

    /**
     * Set by updateViewStatus to true only in the waiting-to-open state; it gates whether crossing
     * the threshold reveals the picture button.
     */
    private boolean showOpenByPictureButton;

    private int currentStatus = 1;


    /**
     * ll_status_1 is shown in the waiting and opened states, and ll_status_2 only when the user
     * setting is off.
     */
    private LinearLayout statusOneLayout;

    private LinearLayout statusTwoLayout;

    private TextView appLockButton;

    /**
     * Set in onCreate so setUserVisibleHint, which a pager may call before onCreate, skips
     * statistics and view updates until the fragment exists.
     */
    protected boolean isCreated;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber is registered twice, so registration is guarded;
        // onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        isCreated = true;
        contentWidth = (AndroidUtil.getScreenWidth(MyApplication.getInstance()) - ViewUtil.dp2px(MyApplication.getInstance(), 24));

        scrollThresholdPx = ViewUtil.dp2px(MyApplication.getInstance(), 450);
    }

    /**
     * View.setOnScrollChangeListener exists only from API 23, hence the version check. On older
     * versions isScrolledPastThreshold stays false, so updateViewStatus never reveals the picture
     * button either.
     */
    private void initScrollListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // scrollY 就是相对于初始位置的偏移量
                    if (scrollY > scrollThresholdPx) {
                        // 当前滑动距离超过阈值，从第一次开始滑动显示 tv_open_by_picture
                        if (!isScrolledPastThreshold) {
                            // 第一次到达阈值，显示视图
                            if (showOpenByPictureButton) {
                                openByPictureButton.setVisibility(View.VISIBLE);
                            }
                        }
                        isScrolledPastThreshold = true;
                    } else {
                        // 小于等于阈值，只有之前显示过才隐藏
                        if (isScrolledPastThreshold) {
                            // The button is hidden whatever showOpenByPictureButton holds, because
                            // showing it was already gated by that flag.
                            openByPictureButton.setVisibility(View.GONE);
                        }
                        isScrolledPastThreshold = false;
                    }
                }
            });
        } else {
            // 低版本不支持滚动监听，直接隐藏
            openByPictureButton.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the first exposure when the fragment is already visible at creation, because an
     * earlier setUserVisibleHint call would have been skipped while isCreated was false.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated() onActivityCreated=" + getUserVisibleHint());
        if (getUserVisibleHint()) {
            hasShownExposure = true;

            // The branch order matters: the final else catches every case where the user setting
            // is off, whether or not permissions are granted.
            if (!FloatWindowManager.hasAllFloatPermission() && FloatWindowManager.hasUseSettingOpen()) {
                // 待开启
                new ExposureStatistic.Builder().setEType("eshop_save_money_waiting_open")
                        .setSource(source)
                        .build()
                        .sendStatistic();
            } else if (FloatWindowManager.hasAllFloatPermission() && FloatWindowManager.hasUseSettingOpen()) {
                // 已开启
                new ExposureStatistic.Builder().setEType("eshop_save_money_opened")
                        .setSource(source)
                        .build()
                        .sendStatistic();
            } else {
                // 关闭未开启
                new ExposureStatistic.Builder().setEType("eshop_save_money_not_open")
                        .setSource(source)
                        .build()
                        .sendStatistic();
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.fragment_save_money_pdd, container, false);
        openButton = (TextView) view.findViewById(R.id.tv_open);
        openPddButton = (TextView) view.findViewById(R.id.tv_open_taobao);
        toBeOpenedLayout = (LinearLayout) view.findViewById(R.id.ll_to_be_opened);
        openedLayout = (LinearLayout) view.findViewById(R.id.ll_opened);
        openByPictureButton = (TextView) view.findViewById(R.id.tv_open_by_picture);
        traditionalModelButton = (TextView) view.findViewById(R.id.tv_use_traditional_model);
        userSettingOpenButton = (TextView) view.findViewById(R.id.tv_user_setting_open);
        fixPermButton = (TextView) view.findViewById(R.id.tv_fix_perm);
        playVideoImage = (ImageView) view.findViewById(R.id.iv_play_video);
        guideText = (TextView) view.findViewById(R.id.tv_guide_text);
        scrollView = (NestedScrollView) view.findViewById(R.id.scrollView);
        statusOneLayout = (LinearLayout) view.findViewById(R.id.ll_status_1);
        statusTwoLayout = (LinearLayout) view.findViewById(R.id.ll_status_2);
        appLockButton = (TextView) view.findViewById(R.id.tv_app_lock);

        // All eight clickable views share this fragment as listener, and onClick tells them apart
        // by view id.
        openButton.setOnClickListener(this);
        openPddButton.setOnClickListener(this);
        openByPictureButton.setOnClickListener(this);
        traditionalModelButton.setOnClickListener(this);
        userSettingOpenButton.setOnClickListener(this);
        fixPermButton.setOnClickListener(this);
        playVideoImage.setOnClickListener(this);
        appLockButton.setOnClickListener(this);
        // Must run after scrollView and openByPictureButton are bound, since the listener and the
        // fallback both use them.
        initScrollListener();
        return view;
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so updateViewStatus can touch views
     * whatever thread posted it; other event types and null events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent statusEvent) {
        if (statusEvent != null) {
            switch (statusEvent.getEventType()) {
                case MessageEvent.EVENT_REFRESH_SAVE_MONEY_STATE:
                    updateViewStatus();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * When the visibility of fragment changed. True when the fragment is visible, false when invisible.
     * fragment 可见状态改变监听
     *
     * @param isVisibleToUser 是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG, "setUserVisibleHint() isVisibleToUser=" + isVisibleToUser);
        Log.d(TAG, "setUserVisibleHint() isCreated=" + isCreated);
        // An exposure is sent every time the page becomes visible after creation, followed by a
        // view refresh to match the current permission state.
        if (isCreated && isVisibleToUser) {

            if (!FloatWindowManager.hasAllFloatPermission() && FloatWindowManager.hasUseSettingOpen()) {
                // 待开启
                new ExposureStatistic.Builder().setEType("eshop_save_money_waiting_open")
                        .setSource(source)
                        .build()
                        .sendStatistic();
            } else if (FloatWindowManager.hasAllFloatPermission() && FloatWindowManager.hasUseSettingOpen()) {
                // 已开启
                new ExposureStatistic.Builder().setEType("eshop_save_money_opened")
                        .setSource(source)
                        .build()
                        .sendStatistic();
            } else {
                // 关闭未开启
                new ExposureStatistic.Builder().setEType("eshop_save_money_not_open")
                        .setSource(source)
                        .build()
                        .sendStatistic();
            }

            // 更新数据
            updateViewStatus();
        }

    }

    @Override
    public void onStart() {
        Log.d("aaaa", "onstart");
        super.onStart();

    }

    @Override
    public void onStop() {
        Log.d("aaaa", "onStop");
        super.onStop();
    }

    /**
     * Set in onActivityCreated when the fragment is visible at that point.
     */
    private boolean hasShownExposure;

    /**
     * 更新页面显示数据
     */
    private void updateViewStatus() {

        // The three branches match the exposure states: no permission with the setting on is
        // waiting, both true is opened, and the setting off is closed. The checks are re-read on
        // each call, so the result follows permission changes made outside the app.
        if (!FloatWindowManager.hasAllFloatPermission() && FloatWindowManager.hasUseSettingOpen()) {
            statusOneLayout.setVisibility(View.VISIBLE);
            statusTwoLayout.setVisibility(View.GONE);
            // 待开启
            openedLayout.setVisibility(View.GONE);
            toBeOpenedLayout.setVisibility(View.VISIBLE);
            // In the waiting state the picture button appears at once only if the user has already
            // scrolled past the threshold; otherwise the scroll listener reveals it later.
            if (isScrolledPastThreshold) {
                openByPictureButton.setVisibility(View.VISIBLE);
            }
            // Tells the scroll listener that crossing the threshold may now show the picture
            // button.
            showOpenByPictureButton = true;
            traditionalModelButton.setVisibility(View.VISIBLE);
            fixPermButton.setVisibility(View.GONE);
            userSettingOpenButton.setVisibility(View.GONE);
            openButton.setVisibility(View.VISIBLE);
            openPddButton.setVisibility(View.GONE);


        } else if (FloatWindowManager.hasAllFloatPermission() && FloatWindowManager.hasUseSettingOpen()) {
            statusOneLayout.setVisibility(View.VISIBLE);
            statusTwoLayout.setVisibility(View.GONE);
            // 已开启
            openedLayout.setVisibility(View.VISIBLE);
            toBeOpenedLayout.setVisibility(View.GONE);
            openByPictureButton.setVisibility(View.GONE);
            showOpenByPictureButton = false;
            fixPermButton.setVisibility(View.VISIBLE);
            traditionalModelButton.setVisibility(View.GONE);
            userSettingOpenButton.setVisibility(View.GONE);
            openButton.setVisibility(View.GONE);
            openPddButton.setVisibility(View.VISIBLE);
            // The guide text is set only in the opened and closed states; the waiting state keeps
            // whatever text was there before.
            guideText.setText("自动搜索领券");


        } else if (!FloatWindowManager.hasUseSettingOpen()) {
            statusOneLayout.setVisibility(View.GONE);
            statusTwoLayout.setVisibility(View.VISIBLE);
            // 关闭未开启
            openedLayout.setVisibility(View.VISIBLE);
            toBeOpenedLayout.setVisibility(View.GONE);
            openByPictureButton.setVisibility(View.GONE);
            showOpenByPictureButton = false;
            userSettingOpenButton.setVisibility(View.VISIBLE);
            traditionalModelButton.setVisibility(View.GONE);
            fixPermButton.setVisibility(View.GONE);
            openButton.setVisibility(View.GONE);
            openPddButton.setVisibility(View.VISIBLE);
            guideText.setText("返回有品看看，领券优惠购买");
        }
    }

    @Override
    public void onDestroy() {
        // Mirrors the guarded registration in onCreate so events stop reaching a destroyed
        // fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_open:
            case R.id.tv_open_by_picture:
                // The open button and the picture button lead to the same permission guide with
                // request code 1000 and report the same click type.
                ActivityRouter.jumpToHandleGuidePermActivity(getActivity(), 1000);
                new ClickStatistic.Builder().setCType("eshop_save_money_open_perm_click")
                        .setSource(source)
                        .build()
                        .sendStatistic();
                break;
            case R.id.tv_open_taobao:
                openPdd();

                // The click is reported with the open or close operator according to the state at
                // click time, after openPdd has already run.
                if (FloatWindowManager.hasAllFloatPermission() && FloatWindowManager.hasUseSettingOpen()) {
                    // 已开启
                    new ClickStatistic.Builder().setCType("eshop_save_money_open_taobao_click")
                            .setOp(AbstractStatistic.Operator.open.toString())
                            .setSource(source)
                            .build()
                            .sendStatistic();
                } else {
                    // 未开启
                    new ClickStatistic.Builder().setCType("eshop_save_money_open_taobao_click")
                            .setOp(AbstractStatistic.Operator.close.toString())
                            .setSource(source)
                            .build()
                            .sendStatistic();
                }
                break;
            case R.id.tv_use_traditional_model:
                // A still-showing dialog is dismissed before it is replaced so two do not stack;
                // dismissAllowingStateLoss avoids an exception if the state was already saved.
                if (traditionalModelDialog != null && traditionalModelDialog.getDialog() != null && traditionalModelDialog.getDialog().isShowing()) {
                    traditionalModelDialog.dismissAllowingStateLoss();
                }
                traditionalModelDialog = new TraditionalModelDialog();
                // It is shown through the activity's framework fragment manager, not this
                // fragment's support manager.
                traditionalModelDialog.show(getActivity().getFragmentManager(), "TraditionalModelDialog");
                break;
            case R.id.tv_user_setting_open:
                // With every permission already granted, turning the setting on just shows the
                // float window and confirms with a toast; otherwise the user is sent to the
                // permission guide.
                if (!FloatWindowManager.hasAllFloatPermission()) {
                    ActivityRouter.jumpToHandleGuidePermActivity(getActivity(), 1000);
                } else {
                    FloatWindowManager.getInstance().applyOrShowFloatWindow(getActivity());
                    ToastManager.toast(MyApplication.getInstance(), "开启成功！快去体验一下省钱功能吧~");
                }
                break;
            case R.id.tv_fix_perm:
                ActivityRouter.jumpToHandleGuidePermActivity(getActivity(), 1000);
                break;
            case R.id.iv_play_video:
                // The open type is always 2, while the video type 1, 2 or 3 follows the same
                // waiting, opened and closed order as updateViewStatus.
                Intent intent = new Intent(getActivity(), OpenSaveMoneyModeActivity.class);
                intent.putExtra("INTENT_EXTRA_OPEN_TYPE", 2);
                if (!FloatWindowManager.hasAllFloatPermission() && FloatWindowManager.hasUseSettingOpen()) {
                    // 待开启
                    intent.putExtra("INTENT_EXTRA_VIDEO_TYPE", 1);
                    new ClickStatistic.Builder().setCType("eshop_save_money_video_waiting_open_click")
                            .setSource(source)
                            .build()
                            .sendStatistic();
                } else if (FloatWindowManager.hasAllFloatPermission() && FloatWindowManager.hasUseSettingOpen()) {
                    // 已开启
                    intent.putExtra("INTENT_EXTRA_VIDEO_TYPE", 2);
                    new ClickStatistic.Builder().setCType("eshop_save_money_video_opened_click")
                            .setSource(source)
                            .build()
                            .sendStatistic();
                } else if (!FloatWindowManager.hasUseSettingOpen()) {
                    // 关闭
                    intent.putExtra("INTENT_EXTRA_VIDEO_TYPE", 3);
                    new ClickStatistic.Builder().setCType("eshop_save_money_video_not_open_click")
                            .setSource(source)
                            .build()
                            .sendStatistic();
                }


                startActivity(intent);

                break;
            case R.id.tv_app_lock:
                // 打开app lock 引导页，仅华为、小米、vivo、OPPO 机型
                if (RomUtil.isHUAWEI() || RomUtil.isMIUI() || RomUtil.isVIVO() || RomUtil.isOPPO()) {
                    // Resets the stored preference flag to false before opening the guide; on
                    // other ROM families the click does nothing.
                    SharedPreferenceUtil.putBoolean(MyApplication.getInstance(), "app_lock_float_dialog_not_any_more", false);
                    startActivity(new Intent(getActivity(), GuideAppLockActivity.class));
                }
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume() getUserVisibleHint=" + getUserVisibleHint());
        // Only a visible page refreshes here, because hidden pager pages are refreshed later by
        // setUserVisibleHint when they become visible.
        if (getUserVisibleHint()) {
            updateViewStatus();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Shows a toast and returns early when the target package is not installed. With all float
     * permissions granted, it first shows the float window and its text tip if that is not showing
     * yet. The app is launched either way, so without permission the helper window is simply not
     * shown.
     */
    public void openPdd() {
        if (!PackageUtil.isInsatalled(MyApplication.getInstance(), "com.xunmeng.pinduoduo")) {
            ToastManager.toast(MyApplication.getInstance(), "未安装拼多多, 下载安装拼多多后再来体验吧~");

            return;
        }
        if (FloatWindowManager.hasAllFloatPermission()) {
            FloatWindowManager.getInstance().applyOrShowFloatWindow(getActivity());
            if (!FloatWindowManager.getInstance().isAVTextViewShow()) {
                FloatWindowManager.getInstance().showTextTip();
            }
        }
        PackageUtil.launchApp(MyApplication.getInstance(), "com.xunmeng.pinduoduo");
    }


}
