/*
 * Shows the Taobao money-saving page in one of three states, routes taps to permission guides, and
 * opens Taobao items. The state comes from two FloatWindowManager flags. Setting on without full
 * permission means waiting to open. Both on means opened. Setting off means turned off by the
 * user. refreshViewState, the exposure statistics and the video click all branch on these same
 * three cases. refreshViewState runs from onResume, from setUserVisibleHint and from EventBus
 * refresh events, and uses the views bound in onCreateView. The Taobao button goes through
 * openTaoBaoById, which checks the package, the Alibc login and the server relation id before the
 * jump dialog, web authorization or a plain app launch.
 */
package com.melbelio.mall.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.mall.RelationshipBean;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.renrimex.common.tools.sp.SharedPreferenceUtil;
import com.renrimex.common.tools.system.AndroidUtil;
import com.renrimex.common.tools.system.PackageUtil;
import com.renrimex.common.tools.system.RomUtil;
import com.renrimex.common.tools.system.ViewUtil;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.MyApplication;
import com.melbelio.biz.ToastManager;
import com.melbelio.dialog.JumpTaoBaoDialogNew;
import com.melbelio.dialog.TraditionalModelDialog;
import com.melbelio.event.MessageEvent;
import com.melbelio.mall.floatwindow.FloatWindowManager;
import com.melbelio.mall.shop.ConfigInfoManager;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;
import com.melbelio.statistics.StateStatistic;
import com.melbelio.usercenter.UserCenterViewModel;
import com.melbelio.usercenter.UserLoginState;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 淘宝省钱功能开启页
 */
public class SaveMoneyTaobaoFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = SaveMoneyTaobaoFragment.class.getSimpleName();

    private TextView openButton, openTaobaoButton;
    private LinearLayout toBeOpenedLayout, openedLayout;
    private TextView openByPictureView, traditionalModelView, userSettingOpenView, fixPermView;
    private TextView appLockView;
    private ImageView playVideoView;
    private TextView guideTextView;
    private NestedScrollView scrollView;
    private LinearLayout status1Layout, status2Layout;
    /**
     * Kept so that a later tap can dismiss a dialog that is still showing before a new one is
     * created.
     */
    private TraditionalModelDialog traditionalModelDialog;

    /**
     * Fetched in loginAndBindTaobao and used inside its login callback to log in or bind the
     * Taobao identity.
     */
    private UserCenterViewModel userCenterViewModel;

    public static final int MSG_PLAY_OR_RESUME = 1;
    public static final int MSG_PLAY_VIDEO_BY_DEEPLINK = 2;
    private int openType = 1;   //打开商品类型  1代表联盟访问商品详情 ； 其它代表H5
    private String goodsId = ""; //商品id
    /**
     * Page name attached to the login-failure state statistic and passed to the view model's
     * directLogin and bindTbId calls.
     */
    private String pageName = "eshop_normal";
    /**
     * Source value attached to every exposure and click statistic this page sends.
     */
    private String sourceType = "1";
    private int contentWidth;
    private int scrollThreshold;
    /**
     * True while the scroll position is past scrollThreshold. The listener uses it to act only
     * when the position crosses the threshold, and refreshViewState uses it to show
     * openByPictureView if the user is already scrolled down.
     */
    private boolean scrolledDown;
    private StatsParams statsParams;
    /**
     * Set in onCreate; setUserVisibleHint ignores visibility hints that arrive before it.
     */
    protected boolean isCreated;
    /**
     * True only in the waiting-to-open state; the scroll listener shows openByPictureView only
     * while it is set.
     */
    private boolean waitingOpen;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check keeps a second register call for the same subscriber from reaching EventBus,
        // which throws if a subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        isCreated = true;
        // Screen width minus 24dp. For example, on a 1080px-wide screen where 24dp converts to
        // 72px, this gives 1008px.
        contentWidth = AndroidUtil.getScreenWidth(MyApplication.getInstance()) - ViewUtil.dp2px(MyApplication.getInstance(), 24f);
        // 450dp in pixels; where 1dp converts to 3px, the picture button appears after 1350px of
        // scrolling.
        scrollThreshold = ViewUtil.dp2px(MyApplication.getInstance(), 450f);
    }

    /**
     * View.setOnScrollChangeListener exists only from API 23. Older devices hide the picture
     * button here, and because scrolledDown then stays false, refreshViewState never shows it
     * again.
     */
    private void initScrollListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Trace with a 1350px threshold in the waiting state. scrollY 1400 while
                    // scrolledDown is false shows the button and sets the flag. Further events
                    // above 1350 change nothing. Scrolling back to 1000 hides it and clears the
                    // flag.
                    if (scrollY > scrollThreshold) {
                        if (!scrolledDown && waitingOpen) {
                            openByPictureView.setVisibility(View.VISIBLE);
                        }
                        scrolledDown = true;
                    } else {
                        if (scrolledDown) {
                            openByPictureView.setVisibility(View.GONE);
                        }
                        scrolledDown = false;
                    }
                }
            });
        } else {
            openByPictureView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setUserVisibleHint sends nothing before onCreate has run, so a fragment that is already
        // visible when its activity is created reports its exposure here instead.
        Log.d(TAG, "onActivityCreated() onActivityCreated=" + getUserVisibleHint());
        if (getUserVisibleHint()) {
            visibleToUser = true;
            // Same three-way split as refreshViewState: setting on without full permission, both
            // on, and setting off.
            if (!FloatWindowManager.hasAllFloatPermission() && FloatWindowManager.hasUseSettingOpen()) {
                //待开启联盟和挂件
                new ExposureStatistic.Builder()
                        .setEType("eshop_save_money_waiting_open")
                        .setSource(sourceType)
                        .build()
                        .sendStatistic();
            } else if (FloatWindowManager.hasAllFloatPermission() && FloatWindowManager.hasUseSettingOpen()) {
                //已开启联盟和挂件
                new ExposureStatistic.Builder()
                        .setEType("eshop_save_money_opened")
                        .setSource(sourceType)
                        .build()
                        .sendStatistic();
            } else {
                //未开通联盟和挂件的
                new ExposureStatistic.Builder()
                        .setEType("eshop_save_money_not_open")
                        .setSource(sourceType)
                        .build()
                        .sendStatistic();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Every view field is bound here, after onCreate. refreshViewState and the scroll listener
        // dereference these fields, so they depend on this having run.
        View view = inflater.inflate(R.layout.fragment_save_money_taobao, container, false);
        openButton = view.findViewById(R.id.tv_open);
        openTaobaoButton = view.findViewById(R.id.tv_open_taobao);
        toBeOpenedLayout = view.findViewById(R.id.ll_to_be_opened);
        openedLayout = view.findViewById(R.id.ll_opened);
        openByPictureView = view.findViewById(R.id.tv_open_by_picture);
        traditionalModelView = view.findViewById(R.id.tv_use_traditional_model);
        userSettingOpenView = view.findViewById(R.id.tv_user_setting_open);
        fixPermView = view.findViewById(R.id.tv_fix_perm);
        playVideoView = view.findViewById(R.id.iv_play_video);
        guideTextView = view.findViewById(R.id.tv_guide_text);
        scrollView = view.findViewById(R.id.scrollView);
        status1Layout = view.findViewById(R.id.ll_status_1);
        status2Layout = view.findViewById(R.id.ll_status_2);
        appLockView = view.findViewById(R.id.tv_app_lock);

        // All clickable controls share onClick, which dispatches on the view id.
        openButton.setOnClickListener(this);
        openTaobaoButton.setOnClickListener(this);
        openByPictureView.setOnClickListener(this);
        traditionalModelView.setOnClickListener(this);
        userSettingOpenView.setOnClickListener(this);
        fixPermView.setOnClickListener(this);
        playVideoView.setOnClickListener(this);
        appLockView.setOnClickListener(this);

        // Needs scrollView and openByPictureView, so it runs only after the lookups above.
        initScrollListener();
        return view;
    }

    /**
     * Delivered on the main thread because refreshViewState changes views. Event types other than
     * the save-money refresh are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event != null) {
            switch (event.getEventType()) {
                case MessageEvent.EVENT_REFRESH_SAVE_MONEY_STATE:
                    refreshViewState();
                    break;
            }
        }
    }

    /**
     * Set in onActivityCreated when the fragment is already visible at that point.
     */
    private boolean visibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG, "setUserVisibleHint() isVisibleToUser=" + isVisibleToUser);
        Log.d(TAG, "setUserVisibleHint() isCreated=" + isCreated);
        // Only a show after onCreate counts. It sends the exposure statistic for the current
        // state, using the same split as onActivityCreated, and then refreshes the views.
        if (isCreated && isVisibleToUser) {
            if (!FloatWindowManager.hasAllFloatPermission() && FloatWindowManager.hasUseSettingOpen()) {
                //待开启联盟和挂件
                new ExposureStatistic.Builder()
                        .setEType("eshop_save_money_waiting_open")
                        .setSource(sourceType)
                        .build()
                        .sendStatistic();
            } else if (FloatWindowManager.hasAllFloatPermission() && FloatWindowManager.hasUseSettingOpen()) {
                //已开启联盟和挂件
                new ExposureStatistic.Builder()
                        .setEType("eshop_save_money_opened")
                        .setSource(sourceType)
                        .build()
                        .sendStatistic();
            } else {
                //未开通联盟和挂件
                new ExposureStatistic.Builder()
                        .setEType("eshop_save_money_not_open")
                        .setSource(sourceType)
                        .build()
                        .sendStatistic();
            }
            refreshViewState();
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
     * Picks one of three layouts. Waiting: status 1, the to-be-opened panel, the open button and
     * the traditional-model link. Opened: status 1, the opened panel, the fix-permission link and
     * the Taobao button. Turned off: status 2, the opened panel, the re-enable link and the Taobao
     * button. The last test is !hasUseSettingOpen, so every combination of the two flags reaches
     * exactly one branch.
     */
    private void refreshViewState() {
        if (!FloatWindowManager.hasAllFloatPermission() && FloatWindowManager.hasUseSettingOpen()) {
            status1Layout.setVisibility(View.VISIBLE);
            status2Layout.setVisibility(View.GONE);
            openedLayout.setVisibility(View.GONE);
            toBeOpenedLayout.setVisibility(View.VISIBLE);
            // The picture button is not forced visible here. It appears now only if the user is
            // already past the threshold; otherwise the scroll listener shows it when the
            // threshold is crossed.
            if (scrolledDown) {
                openByPictureView.setVisibility(View.VISIBLE);
            }
            // Lets later threshold crossings in the scroll listener show the picture button; the
            // other two branches clear it so crossings do nothing.
            waitingOpen = true;
            traditionalModelView.setVisibility(View.VISIBLE);
            fixPermView.setVisibility(View.GONE);
            userSettingOpenView.setVisibility(View.GONE);
            openButton.setVisibility(View.VISIBLE);
            openTaobaoButton.setVisibility(View.GONE);
        } else if (FloatWindowManager.hasAllFloatPermission() && FloatWindowManager.hasUseSettingOpen()) {
            status1Layout.setVisibility(View.VISIBLE);
            status2Layout.setVisibility(View.GONE);
            openedLayout.setVisibility(View.VISIBLE);
            toBeOpenedLayout.setVisibility(View.GONE);
            openByPictureView.setVisibility(View.GONE);
            waitingOpen = false;
            fixPermView.setVisibility(View.VISIBLE);
            traditionalModelView.setVisibility(View.GONE);
            userSettingOpenView.setVisibility(View.GONE);
            openButton.setVisibility(View.GONE);
            openTaobaoButton.setVisibility(View.VISIBLE);
            guideTextView.setText("自动搜索领券");
        } else if (!FloatWindowManager.hasUseSettingOpen()) {
            status1Layout.setVisibility(View.GONE);
            status2Layout.setVisibility(View.VISIBLE);
            openedLayout.setVisibility(View.VISIBLE);
            toBeOpenedLayout.setVisibility(View.GONE);
            openByPictureView.setVisibility(View.GONE);
            waitingOpen = false;
            userSettingOpenView.setVisibility(View.VISIBLE);
            traditionalModelView.setVisibility(View.GONE);
            fixPermView.setVisibility(View.GONE);
            openButton.setVisibility(View.GONE);
            openTaobaoButton.setVisibility(View.VISIBLE);
            guideTextView.setText("返回有品看看，领券优惠购买");
        }
    }

    @Override
    public void onDestroy() {
        // Paired with the registration in onCreate, so refresh events keep arriving for the whole
        // fragment lifetime, including while it is stopped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // goodsId is refreshed from the shared config on every click. When the config bean is null
        // it keeps its previous value, initially empty, and openTaoBaoById then only launches the
        // installed Taobao app.
        if (ConfigInfoManager.Instance().getConfigInfoBean() != null) {
            goodsId = ConfigInfoManager.Instance().getConfigInfoBean().getGoodsId();
        }

        if (id == R.id.tv_open) {
            //首次开启去授权
            ActivityRouter.jumpToHandleGuidePermActivity(getActivity(), 1000);
            new ClickStatistic.Builder()
                    .setCType("eshop_save_money_open_perm_click")
                    .setSource(sourceType)
                    .build()
                    .sendStatistic();
        } else if (id == R.id.tv_open_by_picture) {
            // The picture button does exactly what the open button does, including the same click
            // statistic type.
            ActivityRouter.jumpToHandleGuidePermActivity(getActivity(), 1000);
            new ClickStatistic.Builder()
                    .setCType("eshop_save_money_open_perm_click")
                    .setSource(sourceType)
                    .build()
                    .sendStatistic();
        } else if (id == R.id.tv_open_taobao) {
            // Taobao opens only when both flags are on. Otherwise the tap is only recorded, with
            // the close operator instead of open.
            if (FloatWindowManager.hasAllFloatPermission() && FloatWindowManager.hasUseSettingOpen()) {
                openTaoBaoById(goodsId);
                new ClickStatistic.Builder()
                        .setCType("eshop_save_money_open_taobao_click")
                        .setOp(AbstractStatistic.Operator.open.toString())
                        .setSource(sourceType)
                        .build()
                        .sendStatistic();
            } else {
                new ClickStatistic.Builder()
                        .setCType("eshop_save_money_open_taobao_click")
                        .setOp(AbstractStatistic.Operator.close.toString())
                        .setSource(sourceType)
                        .build()
                        .sendStatistic();
            }
        } else if (id == R.id.tv_use_traditional_model) {
            // A dialog still on screen is dismissed first so that taps never stack two copies.
            // dismissAllowingStateLoss avoids the exception a plain dismiss throws after the
            // activity has saved its state.
            if (traditionalModelDialog != null && traditionalModelDialog.getDialog() != null && traditionalModelDialog.getDialog().isShowing()) {
                traditionalModelDialog.dismissAllowingStateLoss();
            }
            traditionalModelDialog = new TraditionalModelDialog();
            // Uses the activity's framework FragmentManager, not the support one used by this
            // fragment.
            traditionalModelDialog.show(getActivity().getFragmentManager(), "TraditionalModelDialog");
        } else if (id == R.id.tv_user_setting_open) {
            //用户手动关闭的情况：
            // 如果已经授权则悬浮挂件添加至全局，提示开启成功，快去体验一下省钱功能吧~，否则去授权界面
            if (!FloatWindowManager.hasAllFloatPermission()) {
                ActivityRouter.jumpToHandleGuidePermActivity(getActivity(), 1000);
            } else {
                FloatWindowManager.getInstance().applyOrShowFloatWindow(getActivity());
                ToastManager.toast(MyApplication.getInstance(), "开启成功！快去体验一下省钱功能吧~");
            }
        } else if (id == R.id.tv_fix_perm) {
            //已开启联盟和挂件 被关闭 去修复
            ActivityRouter.jumpToHandleGuidePermActivity(getActivity(), 1000);
        } else if (id == R.id.iv_play_video) {
            // OPEN_TYPE is always 1 here. VIDEO_TYPE 1, 2 or 3 marks the waiting, opened or
            // turned-off state. The last test is !hasUseSettingOpen, so exactly one is set before
            // the activity starts.
            Intent intent = new Intent(getActivity(), OpenSaveMoneyModeActivity.class);
            intent.putExtra("INTENT_EXTRA_OPEN_TYPE", 1);
            if (!FloatWindowManager.hasAllFloatPermission() && FloatWindowManager.hasUseSettingOpen()) {
                //待开启联盟和挂件
                intent.putExtra("INTENT_EXTRA_VIDEO_TYPE", 1);
                new ClickStatistic.Builder()
                        .setCType("eshop_save_money_video_waiting_open_click")
                        .setSource(sourceType)
                        .build()
                        .sendStatistic();
            } else if (FloatWindowManager.hasAllFloatPermission() && FloatWindowManager.hasUseSettingOpen()) {
                //已开启联盟和挂件
                intent.putExtra("INTENT_EXTRA_VIDEO_TYPE", 2);
                new ClickStatistic.Builder()
                        .setCType("eshop_save_money_video_opened_click")
                        .setSource(sourceType)
                        .build()
                        .sendStatistic();
            } else if (!FloatWindowManager.hasUseSettingOpen()) {
                //用户手动关闭的
                intent.putExtra("INTENT_EXTRA_VIDEO_TYPE", 3);
                new ClickStatistic.Builder()
                        .setCType("eshop_save_money_video_not_open_click")
                        .setSource(sourceType)
                        .build()
                        .sendStatistic();
            }
            startActivity(intent);
        } else if (id == R.id.tv_app_lock) {
            // Offered only on the four ROM families checked; on other devices the tap does
            // nothing. The stored flag is reset to false before the guide screen opens.
            if (RomUtil.isHUAWEI() || RomUtil.isMIUI() || RomUtil.isVIVO() || RomUtil.isOPPO()) {
                SharedPreferenceUtil.putBoolean(MyApplication.getInstance(), "app_lock_float_dialog_not_any_more", false);
                startActivity(new Intent(getActivity(), GuideAppLockActivity.class));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume() getUserVisibleHint=" + getUserVisibleHint());
        // Skipped while the visibility hint is false; setUserVisibleHint refreshes the views once
        // the fragment is shown.
        if (getUserVisibleHint()) {
            refreshViewState();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The order of checks decides the outcome. Without the Taobao package there is only a toast.
     * With full permission the float window is applied, plus its text tip if not already shown.
     * The first call with a non-empty id then goes through the login and relation checks. Every
     * other call just launches the Taobao app.
     */
    public void openTaoBaoById(String goodsId) {
        if (!PackageUtil.isInsatalled(MyApplication.getInstance(), "com.taobao.taobao")) {
            ToastManager.toast(MyApplication.getInstance(), "未安装淘宝, 下载安装淘宝后再来体验吧~");
        } else {
            if (FloatWindowManager.hasAllFloatPermission()) {
                FloatWindowManager.getInstance().applyOrShowFloatWindow(getActivity());
                if (!FloatWindowManager.getInstance().isAVTextViewShow()) {
                    FloatWindowManager.getInstance().showTextTip();
                }
            }

            // has_show_av_guide_view becomes true only when the jump dialog is dismissed. Until
            // then, each call with an id repeats the login and relation checks.
            boolean hasShow = SharedPreferenceUtil.getBoolean(MyApplication.getInstance(), "has_show_av_guide_view", false);
            if (!TextUtils.isEmpty(goodsId) && !hasShow) {
                //同意授权后，判断用户授权信息
                if (AlibcLogin.getInstance().isLogin() && !TextUtils.isEmpty(CommonSource.getUserInfo().getTaobaoOpenid())) {
                    // The relation lookup is made only with a non-empty guid; without one this
                    // branch sends no request and shows nothing.
                    if (!TextUtils.isEmpty(CommonSource.getGuid())) {
                        //根据GUID获取关系id
                        MallListDataRepository.getInstance().getRelationIdByUserId(new GeneralCallback() {
                            @Override
                            public void onSuccess(Object object) {
                                // The result is cast directly, so this callback expects the
                                // repository to deliver a RelationshipBean.
                                handleRelation((RelationshipBean) object);
                            }

                            public void handleRelation(RelationshipBean bean) {
                                // The answer can come after the user has left the page.
                                if (getActivity() == null) {
                                    return;
                                }
                                // With a relation id, the item is not opened right away; it opens
                                // only once the jump dialog is dismissed.
                                if (!TextUtils.isEmpty(bean.getRelationId())) {
                                    //有关系ID说明绑定过
                                    JumpTaoBaoDialogNew dialog = JumpTaoBaoDialogNew.getInstance(statsParams);
                                    dialog.setOnDismissionListener(new JumpTaoBaoDialogNew.OnDismissionListener() {
                                        @Override
                                        public void onDismiss() {
                                            // Read again at dismissal instead of reusing the outer
                                            // value, which had to be false to get here. This keeps
                                            // a guide view that was added in the meantime from
                                            // being added twice.
                                            boolean hasShow = SharedPreferenceUtil.getBoolean(MyApplication.getInstance(), "has_show_av_guide_view", false);
                                            if (!hasShow && FloatWindowManager.hasAllFloatPermission()) {
                                                FloatWindowManager.getInstance().addGuideView();
                                            }
                                            // Set even when permission is missing and no guide
                                            // view was added, so all later calls skip this flow
                                            // and just launch the app.
                                            SharedPreferenceUtil.putBoolean(MyApplication.getInstance(), "has_show_av_guide_view", true);
                                            openTaobaoPage(openType, goodsId);
                                        }
                                    });
                                    // Shown with the activity's framework FragmentManager, like
                                    // the traditional-model dialog.
                                    dialog.show(getActivity().getFragmentManager(), "JumpTaoBaoDialog");
                                } else { //还没绑定无关系ID
                                    // The authorize URL points its redirect at
                                    // Config.SERVER_URLS.BIND_TAOBAO_TOKEN, with the guid appended
                                    // as a query parameter. It opens in WebTaokeActivity as type 2
                                    // under request code 2000.
                                    String oauthUrl = "https://oauth.taobao.com/authorize?response_type=token&client_id=YOUR_TAOBAO_CLIENT_ID&redirect_uri=" + Config.SERVER_URLS.BIND_TAOBAO_TOKEN.url + "?guid=" + CommonSource.getGuid() + "&state=1212&view=wap";
                                    Intent intent = new Intent(getContext(), WebTaokeActivity.class);
                                    intent.putExtra("type", 2);
                                    intent.putExtra("url", oauthUrl);
                                    startActivityForResult(intent, 2000);
                                }
                            }

                            @Override
                            public void onFail(int errorCode, String errorMsg) {
                                // Same guard as in handleRelation, because starting an activity
                                // for result and showing the toast both need an attached fragment.
                                if (getActivity() == null) {
                                    return;
                                }
                                // Only error code 1001 leads to authorization. Any other failure
                                // is shown as a toast.
                                if (errorCode == 1001) {
                                    //转去授权
                                    String oauthUrl = "https://oauth.taobao.com/authorize?response_type=token&client_id=YOUR_TAOBAO_CLIENT_ID&redirect_uri=" + Config.SERVER_URLS.BIND_TAOBAO_TOKEN.url + "?guid=" + CommonSource.getGuid() + "&state=1212&view=wap";
                                    Intent intent = new Intent(getContext(), WebTaokeActivity.class);
                                    intent.putExtra("type", 2);
                                    intent.putExtra("url", oauthUrl);
                                    startActivityForResult(intent, 2000);
                                } else {
                                    ToastManager.toast(getContext(), "获取淘客关系失败");
                                }
                            }
                        });
                    }
                } else {
                    //直接淘宝登录
                    loginAndBindTaobao();
                }
            } else {
                // Either the id is empty or the guide was already shown, so Taobao is launched
                // without opening a specific item.
                PackageUtil.launchApp(MyApplication.getInstance(), "com.taobao.taobao");
            }
        }
    }

    private void openTaobaoPage(int openType, String goodsId) {
        Map<String, String> exParams = new HashMap<>();
        exParams.put("isv_code", "appisvcode");
        AlibcTaokeParams taokeParams = new AlibcTaokeParams("", "", "");
        taokeParams.pid = Config.TAOKE_PID;
        taokeParams.subPid = Config.TAOKE_SUB_PID;
        taokeParams.extraParams = new HashMap<>();
        taokeParams.extraParams.put("taokeAppkey", Config.TAOKE_APP_KEY);
        AlibcShowParams showParams = new AlibcShowParams(OpenType.Auto);
        showParams.setBackUrl("eshop://");
        // 原生打开失败时跳转H5
        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
        // openType 1 treats goodsId as an item id for a detail page; any other value passes
        // goodsId as the URL to openByUrl.
        if (openType == 1) {
            AlibcDetailPage itemDetailPage = new AlibcDetailPage(goodsId);
            // The detail page supplies its own performance page type as the biz code. Successes
            // need no handling, and failures show a toast with the SDK's code and message.
            AlibcTrade.openByBizCode(getActivity(), itemDetailPage, null, new WebViewClient(), new WebChromeClient(), itemDetailPage.getPerformancePageType(), showParams, taokeParams, exParams, new AlibcTradeCallback() {
                @Override
                public void onTradeSuccess(AlibcTradeResult tradeResult) {

                }

                @Override
                public void onFailure(int code, String msg) {
                    ToastManager.toast(getContext(), "电商SDK出错,错误码=" + code + " / 错误消息=" + msg);
                }
            });
        } else {
            // Same parameters and same failure toast as the detail branch, with goodsId given as
            // the page URL.
            AlibcTrade.openByUrl(getActivity(), "", goodsId, null, new WebViewClient(), new WebChromeClient(), showParams, taokeParams, exParams, new AlibcTradeCallback() {
                @Override
                public void onTradeSuccess(AlibcTradeResult tradeResult) {
                }

                @Override
                public void onFailure(int code, String msg) {
                    ToastManager.toast(getContext(), "电商SDK出错,错误码=" + code + " / 错误消息=" + msg);
                }
            });
        }
    }

    /**
     * The view model's login state is reset to NO_LOGIN before the Alibc login UI is shown. On
     * success, the session's open id, nick and avatar go to the view model.
     */
    private void loginAndBindTaobao() {
        userCenterViewModel = UserCenterViewModel.getInstance(MyApplication.getInstance());
        userCenterViewModel.loginProgressState.setValue(UserLoginState.LoginState.NO_LOGIN);
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int code, String openId, String nick) {
                Log.i("taobao_login", "获取淘宝用户信息成功");
                // Without a guid, the session data goes to directLogin; with one, the Taobao
                // identity goes to bindTbId. Both calls pass type 2, openType, goodsId and
                // pageName along.
                if (TextUtils.isEmpty(CommonSource.getGuid())) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("taobaoOpenid", AlibcLogin.getInstance().getSession().openId);
                    params.put("nickName", AlibcLogin.getInstance().getSession().nick);
                    params.put("avatarUrl", AlibcLogin.getInstance().getSession().avatarUrl);
                    userCenterViewModel.directLogin(params, null, getActivity(), 2, openType, goodsId, "", pageName);
                } else {
                    userCenterViewModel.bindTbId(AlibcLogin.getInstance().getSession().nick, AlibcLogin.getInstance().getSession().openId,
                            AlibcLogin.getInstance().getSession().avatarUrl, null, getActivity(), 2, openType, goodsId, "", pageName);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed login is recorded as a failure state for eshop_taobao on pageName, then
                // shown to the user as a toast.
                new StateStatistic.Builder("state")
                        .setSType("eshop_taobao")
                        .setState(AbstractStatistic.State.failure.toString())
                        .setPage(pageName)
                        .build()
                        .sendStatistic();
                ToastManager.toast(getContext(), "淘宝授权登录失败 ");
            }
        });
    }
}
