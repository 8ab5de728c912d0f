/*
 * Shows a savings-mode screen as one page of a pager and switches among three layouts based on two
 * FloatWindowManager checks: whether every float permission is granted and whether the user
 * setting is on. onCreate registers the fragment with EventBus and sizes the scroll threshold.
 * onCreateView binds the views and the scroll listener. After that, updateStatusViews is run from
 * the visible-hint callback, from onResume and from refresh events, and onDestroy unregisters from
 * EventBus. The scroll listener and updateStatusViews share two flags, scrolledPastThreshold and
 * pictureTipShown, which together decide when the floating picture button appears. Clicks open the
 * permission guide, a dialog or a video screen, or launch an external app.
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

public class SaveMoneyJdFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = SaveMoneyJdFragment.class.getSimpleName();

    private int displayMode = 1;
    private String pendingText = "";

    /**
     * Set in onCreate; it keeps setUserVisibleHint from doing anything when the pager calls it
     * before the fragment has been created.
     */
    protected boolean isCreated;
    private TraditionalModelDialog traditionalModelDialog;

    //私有属性
    private String normalType = "eshop_normal";
    private String sourceId = "3";
    private TextView openButton;
    private TextView openJdButton;
    private LinearLayout toBeOpenedLayout;
    private LinearLayout openedLayout;
    private TextView openByPictureView;
    private TextView traditionalModelView;
    private TextView userSettingOpenView;
    private TextView fixPermView;
    private ImageView playVideoImage;
    private int contentWidth;
    /**
     * Vertical scroll distance, in pixels, past which the picture button may appear; it is 450 dp
     * converted in onCreate.
     */
    private int scrollThresholdPx;
    /**
     * Written only by the scroll listener, so on API levels below M it stays false.
     */
    private boolean scrolledPastThreshold;
    /**
     * True only while the waiting-for-permission state is shown; the scroll listener checks it so
     * the picture button never appears in the other states.
     */
    private boolean pictureTipShown;
    private boolean hasBeenVisible;
    private TextView guideText;
    private NestedScrollView scrollView;
    private LinearLayout statusLayout1;
    private LinearLayout statusLayout2;
    private TextView appLockView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check keeps a second register call from throwing if onCreate runs again
        // on the same instance.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        isCreated = true;
        contentWidth = AndroidUtil.getScreenWidth(MyApplication.getInstance()) - ViewUtil.dp2px(MyApplication.getInstance(), 24);
        scrollThresholdPx = ViewUtil.dp2px(MyApplication.getInstance(), 450);
    }

    /**
     * Shows the picture button once the scroll passes the threshold and the tip is allowed, and
     * hides it when the user scrolls back above it. Visibility only changes when the scroll
     * crosses the threshold, so small moves on one side don't keep toggling it.
     */
    private void setupScrollListener() {
        // View.setOnScrollChangeListener exists only from API 23, so on older devices the picture
        // button is simply hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (scrollY > scrollThresholdPx) {
                        // If the waiting state is entered while already scrolled down,
                        // updateStatusViews shows the button itself, since this branch runs only
                        // on the crossing.
                        if (!scrolledPastThreshold && pictureTipShown) {
                            openByPictureView.setVisibility(View.VISIBLE);
                        }
                        scrolledPastThreshold = true;
                    } else {
                        if (scrolledPastThreshold) {
                            openByPictureView.setVisibility(View.GONE);
                        }
                        scrolledPastThreshold = false;
                    }
                }
            });
        } else {
            openByPictureView.setVisibility(View.GONE);
        }
    }

    /**
     * 这个回调，只有在ViewPager切换未切换的时候被回调
     * Activity恢复的时候不调用此函数
     * @param isVisibleToUser 是否显示出来了
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG, "setUserVisibleHint() isVisibleToUser=" + isVisibleToUser);
        Log.d(TAG, "setUserVisibleHint() isCreated=" + isCreated);
        // Before onCreate the view fields are still null, so updateStatusViews must not run here.
        if (isCreated) {
            if (isVisibleToUser) {
                //用户可见时执行的操作
                if (!FloatWindowManager.hasAllFloatPermission() && FloatWindowManager.hasUseSettingOpen()) {
                    new ExposureStatistic.Builder().setEType("eshop_save_money_waiting_open").setSource(sourceId).build().sendStatistic();
                } else if (FloatWindowManager.hasAllFloatPermission() && FloatWindowManager.hasUseSettingOpen()) {
                    //open （权限开了，开关开了）
                    new ExposureStatistic.Builder().setEType("eshop_save_money_opened").setSource(sourceId).build().sendStatistic();
                } else {
                    new ExposureStatistic.Builder().setEType("eshop_save_money_not_open").setSource(sourceId).build().sendStatistic();
                }
                updateStatusViews();
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated() " + "onActivityCreated=" + getUserVisibleHint());
        // The first visible page gets no usable setUserVisibleHint call once it is created, so its
        // exposure event is sent here. Its layout is refreshed by onResume, not here.
        if (getUserVisibleHint()) {
            // Assigned here but not read anywhere in this class.
            hasBeenVisible = true;
            //用户可见时执行的操作
            if (!FloatWindowManager.hasAllFloatPermission() && FloatWindowManager.hasUseSettingOpen()) {
                new ExposureStatistic.Builder().setEType("eshop_save_money_waiting_open").setSource(sourceId).build().sendStatistic();
            } else if (FloatWindowManager.hasAllFloatPermission() && FloatWindowManager.hasUseSettingOpen()) {
                //open （权限开了，开关开了）
                new ExposureStatistic.Builder().setEType("eshop_save_money_opened").setSource(sourceId).build().sendStatistic();
            } else {
                new ExposureStatistic.Builder().setEType("eshop_save_money_not_open").setSource(sourceId).build().sendStatistic();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        //控件显示
         View rootView = inflater.inflate(R.layout.fragment_save_money_jd, container, false);

        openButton = rootView.findViewById(R.id.tv_open);
        openJdButton = rootView.findViewById(R.id.tv_open_taobao);
        toBeOpenedLayout = rootView.findViewById(R.id.ll_to_be_opened);
        openedLayout= rootView.findViewById(R.id.ll_opened);
        openByPictureView = rootView.findViewById(R.id.tv_open_by_picture);
        traditionalModelView = rootView.findViewById(R.id.tv_use_traditional_model);
        userSettingOpenView = rootView.findViewById(R.id.tv_user_setting_open);
        fixPermView = rootView.findViewById(R.id.tv_fix_perm);
        playVideoImage = rootView.findViewById(R.id.iv_play_video);
        guideText = rootView.findViewById(R.id.tv_guide_text);
        scrollView = rootView.findViewById(R.id.scrollView);
        statusLayout1 = rootView.findViewById(R.id.ll_status_1);
        statusLayout2 = rootView.findViewById(R.id.ll_status_2);
        appLockView = rootView.findViewById(R.id.tv_app_lock);

        openButton.setOnClickListener(this);
        openJdButton.setOnClickListener(this);
        openByPictureView.setOnClickListener(this);
        traditionalModelView.setOnClickListener(this);
        userSettingOpenView.setOnClickListener(this);
        fixPermView.setOnClickListener(this);
        playVideoImage.setOnClickListener(this);
        appLockView.setOnClickListener(this);

        // Must run after openByPictureView and scrollView are bound, because the listener and the
        // old-API branch both use them.
        setupScrollListener();

        return rootView;
    }



    /**
     * Delivered on the main thread, so updateStatusViews can touch views directly whenever another
     * component posts EVENT_REFRESH_SAVE_MONEY_STATE.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if(messageEvent != null) {
            switch (messageEvent.getEventType()) {
                case MessageEvent.EVENT_REFRESH_SAVE_MONEY_STATE:
                    updateStatusViews();
                    break;
            }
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
     * Toggles the two status blocks, the opened and to-be-opened sections and the action buttons
     * for one of three states. The three conditions cover every combination of the two checks, so
     * exactly one branch always runs.
     */
    private void updateStatusViews() {
        if (!FloatWindowManager.hasAllFloatPermission() && FloatWindowManager.hasUseSettingOpen()) {
            statusLayout1.setVisibility(View.VISIBLE);
            statusLayout2.setVisibility(View.GONE);
            openedLayout.setVisibility(View.GONE);
            toBeOpenedLayout.setVisibility(View.VISIBLE);
            // Keeps the picture button in step with the current scroll position, because the
            // scroll listener reacts only to crossings.
            if (scrolledPastThreshold) {
                openByPictureView.setVisibility(View.VISIBLE);
            }
            pictureTipShown = true;
            traditionalModelView.setVisibility(View.VISIBLE);
            fixPermView.setVisibility(View.GONE);
            userSettingOpenView.setVisibility(View.GONE);
            openButton.setVisibility(View.VISIBLE);
            openJdButton.setVisibility(View.GONE);
        } else if (FloatWindowManager.hasAllFloatPermission() && FloatWindowManager.hasUseSettingOpen()) {
            statusLayout1.setVisibility(View.VISIBLE);
            statusLayout2.setVisibility(View.GONE);
            openedLayout.setVisibility(View.VISIBLE);
            toBeOpenedLayout.setVisibility(View.GONE);
            openByPictureView.setVisibility(View.GONE);
            pictureTipShown = false;
            fixPermView.setVisibility(View.VISIBLE);
            traditionalModelView.setVisibility(View.GONE);
            userSettingOpenView.setVisibility(View.GONE);
            openButton.setVisibility(View.GONE);
            openJdButton.setVisibility(View.VISIBLE);
            // The opened state shows the button that launches the external app and sets a guide
            // line for it.
            guideText.setText("自动搜索领券");
        } else if (!FloatWindowManager.hasUseSettingOpen()) {
            statusLayout1.setVisibility(View.GONE);
            statusLayout2.setVisibility(View.VISIBLE);
            openedLayout.setVisibility(View.VISIBLE);
            toBeOpenedLayout.setVisibility(View.GONE);
            openByPictureView.setVisibility(View.GONE);
            pictureTipShown = false;
            userSettingOpenView.setVisibility(View.VISIBLE);
            traditionalModelView.setVisibility(View.GONE);
            fixPermView.setVisibility(View.GONE);
            openButton.setVisibility(View.GONE);
            openJdButton.setVisibility(View.VISIBLE);
            guideText.setText("返回有品看看，领券优惠购买");
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters in onDestroy to pair with onCreate, so events can still refresh the views
        // while the fragment is stopped but not destroyed.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_open:
            case R.id.tv_open_by_picture:
                // Both the main open button and the floating picture button lead to the permission
                // guide with request code 1000.
                ActivityRouter.jumpToHandleGuidePermActivity(getActivity(), 1000);
                new ClickStatistic.Builder().setCType("eshop_save_money_open_perm_click").setSource(sourceId).build().sendStatistic();
                break;
            case R.id.tv_open_taobao:
                openJd();
                // The op field records whether the mode was fully on when the user tapped launch;
                // openJd runs either way.
                if (FloatWindowManager.hasAllFloatPermission() && FloatWindowManager.hasUseSettingOpen()) {
                    new ClickStatistic.Builder().setCType("eshop_save_money_open_taobao_click").setOp(AbstractStatistic.Operator.open.toString()).setSource(sourceId).build().sendStatistic();
                } else {
                    new ClickStatistic.Builder().setCType("eshop_save_money_open_taobao_click").setOp(AbstractStatistic.Operator.close.toString()).setSource(sourceId).build().sendStatistic();
                }
                break;
            case R.id.tv_use_traditional_model:
                // Dismisses a dialog that is still showing before a new one is created, so
                // repeated taps never stack two dialogs.
                if ((traditionalModelDialog != null) && (traditionalModelDialog.getDialog() != null) && traditionalModelDialog.getDialog().isShowing()) {
                    traditionalModelDialog.dismissAllowingStateLoss();
                }
                traditionalModelDialog = new TraditionalModelDialog();
                // Uses the activity's framework FragmentManager rather than the support one.
                traditionalModelDialog.show(getActivity().getFragmentManager(), "TraditionalModelDialog");
                break;
            case R.id.tv_user_setting_open:
                // With a permission missing the user goes to the guide; otherwise the float window
                // is shown right away and a success toast follows.
                if (!FloatWindowManager.hasAllFloatPermission()) {
                    ActivityRouter.jumpToHandleGuidePermActivity(getActivity(), 1000);
                } else {
                    FloatWindowManager.getInstance().applyOrShowFloatWindow(getActivity());
                    //弹出toast
                    ToastManager.toast(MyApplication.getInstance(), "开启成功！快去体验一下省钱功能吧~");
                }
                break;
            case R.id.tv_fix_perm:
                ActivityRouter.jumpToHandleGuidePermActivity(getActivity(), 1000);
                break;
            case R.id.iv_play_video:
                Intent intent = new Intent(getActivity(), OpenSaveMoneyModeActivity.class);
                intent.putExtra("INTENT_EXTRA_OPEN_TYPE", 3);
                // The video type extra, 1, 2 or 3, follows the same three states as
                // updateStatusViews, and each state sends its own click event.
                if (!FloatWindowManager.hasAllFloatPermission() && FloatWindowManager.hasUseSettingOpen()) {
                    intent.putExtra("INTENT_EXTRA_VIDEO_TYPE", 1);
                    new ClickStatistic.Builder().setCType("eshop_save_money_video_waiting_open_click").setSource(sourceId).build().sendStatistic();
                } else if (FloatWindowManager.hasAllFloatPermission() && FloatWindowManager.hasUseSettingOpen()) {
                    intent.putExtra("INTENT_EXTRA_VIDEO_TYPE", 2);
                    new ClickStatistic.Builder().setCType("eshop_save_money_video_opened_click").setSource(sourceId).build().sendStatistic();
                } else if (!FloatWindowManager.hasUseSettingOpen()) {
                    intent.putExtra("INTENT_EXTRA_VIDEO_TYPE", 3);
                    new ClickStatistic.Builder().setCType("eshop_save_money_video_not_open_click").setSource(sourceId).build().sendStatistic();
                }
                startActivity(intent);
                break;
            case R.id.tv_app_lock:
                // On ROMs that fail all four checks the tap does nothing.
                if (RomUtil.isHUAWEI() || RomUtil.isMIUI() || RomUtil.isVIVO() || RomUtil.isOPPO()) {
                // Clears the stored flag before opening the app-lock guide, so a tip suppressed
                // earlier can show again.
                SharedPreferenceUtil.putBoolean(MyApplication.getInstance(), "app_lock_float_dialog_not_any_more", false);
                    startActivity(new Intent(getActivity(), GuideAppLockActivity.class));
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume() " + "getUserVisibleHint=" + getUserVisibleHint());
        // Refreshes the layout only for the page the user can see; other pages catch up through
        // setUserVisibleHint when they are swiped to.
        if(getUserVisibleHint()) {
            updateStatusViews();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Launches an external app by its package name, or shows a toast and stops if it isn't
     * installed. Before launching, if every float permission is granted, it shows the float window
     * and adds the text tip when it isn't already shown. The launch happens whether or not the
     * permission is granted.
     */
    public void openJd() {
        if (!PackageUtil.isInsatalled(MyApplication.getInstance(),
                "com.jingdong.app.mall")) {
            ToastManager.toast(MyApplication.getInstance(), "未安装京东, 下载安装京东后再来体验吧~");
        } else {
            if (FloatWindowManager.hasAllFloatPermission()) {
                FloatWindowManager.getInstance().applyOrShowFloatWindow(getActivity());
                if (!FloatWindowManager.getInstance().isAVTextViewShow()) {
                    FloatWindowManager.getInstance().showTextTip();
                }
            }
            PackageUtil.launchApp(MyApplication.getInstance(), "com.jingdong.app.mall");
        }
    }
}
