/*
 * Renders the mall "mine" page. A header holds the avatar, nickname, login or bind button,
 * balances, invite code, member icon, friend count and shortcuts, and sits above a two-column grid
 * of recommended goods. onCreateView inflates the layout and header, then wires the grid and the
 * click handlers. Each onResume re-attaches LiveData observers on the UserCenterViewModel and
 * sends repository requests whose callbacks write straight into header views. updateLoginUi
 * switches the header between its signed-in and signed-out forms, using the loggedIn field to skip
 * redundant redraws. One onClick filters fast double taps and routes by view id to screens, web
 * pages through ActivityRouter.jumpPage, or the login and binding flows, while goods exposure is
 * reported as grid items scroll into view.
 */
package com.melbelio.mall.ui;

import android.arch.lifecycle.Observer;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.apputils.TimeUtil;
import com.renrimex.blockchain.model.bean.GeneralServerResult;
import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.mall.EarnBuyTaskBean;
import com.renrimex.blockchain.model.bean.mall.EshopMemberInfo;
import com.renrimex.blockchain.model.bean.mall.GiftAccountBean;
import com.renrimex.blockchain.model.bean.mall.GoodsDetailBean;
import com.renrimex.blockchain.model.bean.mall.GoodsListResult;
import com.renrimex.blockchain.model.bean.mall.InviteCodeBean;
import com.renrimex.blockchain.model.bean.mall.MessageReadBean;
import com.renrimex.blockchain.model.bean.mall.MyCardsBean;
import com.renrimex.blockchain.model.bean.mall.StarLightAccountBean;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.bean.usercenter.UserInfoUpdateBean;
import com.renrimex.blockchain.model.bean.usercenter.UserLoginInfo;
import com.renrimex.blockchain.model.bean.usercenter.UserWalletInfo;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.renrimex.blockchain.model.source.UserCenterRepository;
import com.renrimex.common.arch.loader.ImageLoader;
import com.renrimex.common.tools.convert.StringUtil;
import com.renrimex.common.tools.sp.SharedPreferenceUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.MyApplication;
import com.melbelio.biz.ToastManager;
import com.melbelio.dialog.SaveProgressDialog;
import com.melbelio.mall.adapter.GeneralAdapter;
import com.melbelio.mall.helper.OnItemEnterOrExitVisibleHelper;
import com.melbelio.mall.shop.ConfigInfoManager;
import com.melbelio.notification.applist.ScreenDisplayUtils;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;
import com.melbelio.statistics.StatisticsManager;
import com.melbelio.thirdsdk.stats.QKStats;
import com.melbelio.usercenter.UserCenterViewModel;
import com.melbelio.usercenter.UserCommonDevActivity;
import com.melbelio.usercenter.UserLoginActivity;
import com.melbelio.usercenter.UserLoginState;
import com.melbelio.widget.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener so a single onClick serves every header control by view id, and
 * XRecyclerView.LoadingListener so onRefresh and onLoadMore drive paging of the goods grid through
 * loadGiftBoxList.
 */
public class MineShopFragment extends Fragment implements View.OnClickListener, XRecyclerView.LoadingListener {


    /**
     * Log tag used by the exposure scroll listener.
     */
    public static final String TAG = MineShopFragment.class.getSimpleName();
    //登录区域
    private View headerView;
    private ImageView avatarView;
    private TextView usernameView;
    private TextView loginButton;

    private Button openPushButton;// 开启推送按钮
    private RelativeLayout pushNotifyLayout;// 推送通知


    private ImageView userSetView;
    private TextView balanceView;
    private TextView willArriveView;
    private TextView goldView;
    /**
     * Shown or hidden by loadUnreadMessageCount, and hidden whenever updateLoginUi draws the
     * signed-out header.
     */
    private View unreadDot; // 消息中心红点
    /**
     * Hidden after the first balance tap; the shared preference "is_mine_shop_dot_show" remembers
     * that tap across resumes.
     */
    private View orangeDot; // 余额红点
    private LinearLayout balanceLayout;
    private LinearLayout willArriveLayout;
    private LinearLayout goldLayout;
    private TextView channelView;
    //推广好友
    private LinearLayout friendLayout;
    private LinearLayout masterLayout;
    private LinearLayout studentLayout;
    private TextView studentNumView;
    private TextView inviteCodeButton;

    private ImageView backTopView;
    // 会员图标
    private ImageView memberIconView;
    /**
     * Last login state drawn by updateLoginUi. Calls that are not forced compare against it, and
     * it is overwritten at the end of every call, even when the redraw was skipped.
     */
    private boolean loggedIn = false; // 登录状态
    /**
     * Backing data for the grid. The item click handler and the exposure listener both index into
     * it by position, so it is only changed in place (clear, addAll), and each change is followed
     * by notifyDataSetChanged.
     */
    private List<GoodsDetailBean> goodsList;
    private GeneralAdapter adapter;
    private XRecyclerView recyclerView;

    /**
     * True for a first-page load. loadGiftBoxList then clears goodsList before appending, and
     * finishRefreshOrLoadMore ends the refresh indicator instead of the load-more indicator.
     */
    private boolean refreshing;
    /**
     * Shown during the Alibc login, handed to the view model's login and bind calls, and ended on
     * login failure or in onDestroy if still loading.
     */
    private LoadingView loadingView;//正在登陆中
    private RelativeLayout openOrderLayout;
    private TextView genderView;// 选择性别（女版 /男版）
    private TextView cardsView; // 我的卡券

    /**
     * Assigned only in onCreateView, so it is null before the view exists. That is why the public
     * refresh methods, updateUserInfoByGuid and checkPhoneBinding test it for null first.
     */
    UserCenterViewModel userCenterViewModel;

    private TextView inviteView;
    private TextView copyView;
    private LinearLayout inviteCodeLayout;
    /**
     * Text that the copy button places on the clipboard. It is replaced only when loadInviteCode
     * receives a non-empty follow code.
     */
    private String inviteCode="";

    /**
     * 1-based page number for loadGiftBoxList. It is reset to 1 on view creation and on refresh,
     * and incremented by each load-more.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    /**
     * Keeps the last non-empty URL from loadEarnAndBuyConfig; a null bean or an empty URL leaves
     * the previous value in place.
     */
    private String earnBuyUrl;// 赚钱买买买 跳转链接

    /**
     * Set in onCreate. setUserVisibleHint may be called by a pager before the fragment is created,
     * and this flag keeps it from starting the binding check and config load until then.
     */
    private boolean created;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_mine_shop, container, false);
        userCenterViewModel = UserCenterViewModel.getInstance(getActivity().getApplication());
        loadingView = rootView.findViewById(R.id.loadingview_mine_shop);
        recyclerView = rootView.findViewById(R.id.rv_mine_shop_recommond);
        backTopView = rootView.findViewById(R.id.iv_back_top);
        // Inflated with a null parent so it can be handed to recyclerView.addHeaderView in
        // initRecyclerView.
        headerView = inflater.inflate(R.layout.layout_mine_header2, null);
        avatarView = headerView.findViewById(R.id.iv_mine_shop_avatar);
        usernameView = headerView.findViewById(R.id.tv_shop_menu_username);
        loginButton = headerView.findViewById(R.id.btn_mine_shop_login);
        openPushButton = headerView.findViewById(R.id.btn_mine_shop_open_push);
        pushNotifyLayout = headerView.findViewById(R.id.rl_push_notifity);
        balanceView = headerView.findViewById(R.id.tv_mine_shop_balance);
        willArriveView = headerView.findViewById(R.id.tv_mine_shop_will_arrive);
        goldView = headerView.findViewById(R.id.tv_mine_shop_gold);
        balanceLayout = headerView.findViewById(R.id.ll_mine_shop_balance);
        willArriveLayout = headerView.findViewById(R.id.ll_mine_shop_will_arrive);
        goldLayout = headerView.findViewById(R.id.ll_mine_shop_gold);
        userSetView = headerView.findViewById(R.id.ll_mine_shop_user_set);
        openOrderLayout = headerView.findViewById(R.id.rl_mine_shop_open_order);
        channelView = headerView.findViewById(R.id.tv_channel);
        friendLayout = headerView.findViewById(R.id.llFriend);
        masterLayout = headerView.findViewById(R.id.ll_master);
        studentLayout = headerView.findViewById(R.id.ll_student);
        studentNumView = headerView.findViewById(R.id.tv_student_num);
        memberIconView = headerView.findViewById(R.id.iv_member);
        unreadDot = headerView.findViewById(R.id.v_unread);
        genderView = headerView.findViewById(R.id.tv_select_gender);
        cardsView = headerView.findViewById(R.id.tv_mine_shop_cards);
        inviteView = headerView.findViewById(R.id.tv_invite);
        copyView = headerView.findViewById(R.id.tv_copy);
        inviteCodeLayout = headerView.findViewById(R.id.rl_invite_code);
        inviteCodeButton = headerView.findViewById(R.id.btn_mine_invite_code);
        orangeDot = headerView.findViewById(R.id.vOrangeDot);

        // These four header controls get this fragment as listener here; the rest are wired in
        // bindClickListeners, and all of them are routed through onClick.
        headerView.findViewById(R.id.btn_mine_invite_code).setOnClickListener(this);
        headerView.findViewById(R.id.ll_my_attention).setOnClickListener(this);
        headerView.findViewById(R.id.ll_my_collection).setOnClickListener(this);
        headerView.findViewById(R.id.ll_my_like).setOnClickListener(this);
        headerView.findViewById(R.id.tv_getluckbags).setOnClickListener(this);

        // initRecyclerView must run before bindClickListeners, because bindClickListeners sets the
        // item click listener on the adapter that initRecyclerView creates.
        initRecyclerView();
        bindClickListeners();
        // Restarts paging whenever the view is recreated, matching the empty goodsList that
        // initRecyclerView has just built.
        pageIndex = 1;
        // Sends one page exposure event each time the view is created, not on each resume.
        new ExposureStatistic.Builder()
                .setEType("eshop_mine")
                .build()
                .sendStatistic();
        return rootView;
    }




    /**
     * Requests membership status. A failure is ignored, so the icon keeps whatever state it had.
     */
    private void loadMemberInfo() {
        MallListDataRepository.getInstance().getIsMember(new GeneralCallback() {
            @Override
            public void onSuccess(Object result) {
                handleMemberInfo((EshopMemberInfo) result);
            }

            private void handleMemberInfo(EshopMemberInfo result) {
                // Only a response with data, a non-empty id and a non-null level is used; anything
                // else leaves both the cached member info and the icon unchanged.
                if (result != null
                        && result.getData() != null
                        && !TextUtils.isEmpty(result.getData().getId())
                        && result.getData().getLevel() != null) {
                    // Caches the member data in ConfigInfoManager before the icon is updated.
                    ConfigInfoManager.Instance().setMemberInfo(result.getData());
                    // The switch unboxes getLevel, which the null check above guards. Levels -1, 0
                    // and 1 pick the black, silver or gold icon and show it; any other level, for
                    // example 2, falls to default and hides the icon.
                    switch (result.getData().getLevel()) {
                        case -1:
                            memberIconView.setImageResource(R.drawable.icon_mine_member_black);
                            memberIconView.setVisibility(View.VISIBLE);
                            break;
                        case 0:
                            memberIconView.setImageResource(R.drawable.icon_mine_member_silver);
                            memberIconView.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            memberIconView.setImageResource(R.drawable.icon_mine_member_gold);
                            memberIconView.setVisibility(View.VISIBLE);
                            break;
                        default:
                            memberIconView.setVisibility(View.GONE);
                            break;
                    }
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
            }
        });
    }

    /**
     * Builds the goods grid and attaches two scroll observers: the visibility helper for exposure
     * reporting and an inline listener that toggles the back-to-top button.
     */
    private void initRecyclerView() {
        // Registers headerView as a header of the list, ahead of the goods items.
        recyclerView.addHeaderView(headerView);
        goodsList = new ArrayList<>();
        adapter = new GeneralAdapter(getActivity(), goodsList);
        // Two columns. The scroll listener below divides the first visible position by 2 to turn
        // it into a row count.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        // Pull refresh and load more are both disabled, so pull and end-of-list gestures do not
        // start loads through the listener set below.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(this);
        // The helper watches the same recycler and reports items entering and leaving view to
        // scrollStatusListener, which does the exposure reporting.
        OnItemEnterOrExitVisibleHelper helper = new OnItemEnterOrExitVisibleHelper();
        helper.setRecyclerScrollListener(recyclerView);
        helper.setOnScrollStatusListener(scrollStatusListener);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                View firstVisibleItem = layoutManager.findViewByPosition(firstVisibleItemPosition);
                int itemHeight = firstVisibleItem.getHeight();
                int itemTop = firstVisibleItem.getTop();
                // Estimates pixels scrolled as whole rows above the first visible item times its
                // height, minus its top offset, assuming equal row heights. Example: position 7,
                // height 400, top -150 gives 7/2 = 3 rows, 3*400 = 1200, and 1200 - (-150) = 1350.
                int scrolledDistance = firstVisibleItemPosition / 2 * itemHeight - itemTop;
                int screenHeight = ScreenDisplayUtils.getScreenHeight(getActivity());
                // The back-to-top button stays hidden until the estimate reaches one screen
                // height.
                if (scrolledDistance < screenHeight) {
                    backTopView.setVisibility(View.GONE);
                } else {
                    backTopView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Runs on every resume. It redraws from cached view-model values and sends fresh requests;
        // observeLoginState goes first so the header shows the current state before any request
        // returns.
        super.onResume();
        observeLoginState();
        // A stored guid marks an account. Only then are wallet, star-light, pending, cards and
        // unread counts requested, and the header is forced into its signed-in form.
        if (!TextUtils.isEmpty(CommonSource.getGuid())) {
            refreshUserWalletInfo();
            refreshUserStarLightAccountInfo();
            refreshUserInventInfo();
            loadMyCardsCount();
            updateLoginUi(true, true);
            loadUnreadMessageCount();
        } else {
            // Without a guid the header is forced into its signed-out form, which also resets the
            // balance views to 0.
            updateLoginUi(false, true);
        }
        QKStats.onPageStart(getActivity(), MineShopFragment.class.getName());
        // The friend count, invite code and member requests run whether or not a guid exists.
        loadFriendsNum();
        loadInviteCode();
        loadMemberInfo();
        // Work done only while the fragment is visible. If it becomes visible later,
        // setUserVisibleHint makes the same two calls.
        if (getUserVisibleHint()) {
            checkPhoneBinding();
            loadEarnAndBuyConfig();
        }

    }

    /**
     * Wires the remaining header controls, the avatar long press and the grid item click. It needs
     * the adapter from initRecyclerView to exist.
     */
    private void bindClickListeners() {
        balanceLayout.setOnClickListener(this);
        willArriveLayout.setOnClickListener(this);
        goldLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        openPushButton.setOnClickListener(this);
        userSetView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        usernameView.setOnClickListener(this);
        openOrderLayout.setOnClickListener(this);
        genderView.setOnClickListener(this);
        headerView.findViewById(R.id.ll_check_vip).setOnClickListener(this);
        headerView.findViewById(R.id.iv_msg_center).setOnClickListener(this);
        headerView.findViewById(R.id.ll_mine_shop_cards).setOnClickListener(this);

        // A long press on the avatar opens UserCommonDevActivity only for a user with a guid.
        // Returning true consumes the long press in every case, so no click follows it.
        avatarView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!TextUtils.isEmpty(CommonSource.getGuid())) {
                    Intent intent = new Intent(getActivity(), UserCommonDevActivity.class);
                    startActivity(intent);
                }
                return true;
            }
        });
        backTopView.setOnClickListener(this);
        friendLayout.setOnClickListener(this);
        masterLayout.setOnClickListener(this);
        studentLayout.setOnClickListener(this);
        copyView.setOnClickListener(this);

        // Item taps are also filtered with TimeUtil.isFastDoubleClick before the goods detail
        // screen opens.
        adapter.setOnItemClickListener(new GeneralAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                //防止重复点击
                if (!TimeUtil.isFastDoubleClick()) {
                    Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                    // Passes the tapped goods item itself as EXTRA_GOODS, taken from goodsList at
                    // the adapter's position.
                    intent.putExtra("EXTRA_GOODS", goodsList.get(position));
                    //统计来源
                    intent.putExtra("EXTRA_FROM", "ehsop_tao_li_jin");
                    // Stats params travel in a Bundle under EXTRA_STATS_PARAMS with ref eshop_mine
                    // and type 6, alongside the EXTRA_FROM source string.
                    StatsParams statsParams = new StatsParams();
                    Bundle bundle = new Bundle();
                    statsParams.setRef("eshop_mine");
                    statsParams.setType(6);
                    bundle.putParcelable("EXTRA_STATS_PARAMS", statsParams);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every branch sits behind TimeUtil.isFastDoubleClick, so a second tap in quick succession
        // is dropped. Each branch handles one view id, and ids that match no branch do nothing.
        if (!TimeUtil.isFastDoubleClick()) {
            if (v.getId() == R.id.btn_mine_shop_login) {
                // With a guid, the action depends on the account's identities. A Taobao open id
                // without a phone starts phone binding; a phone without an open id, or neither,
                // starts Taobao login; both present does nothing.
                UserLoginInfo userLoginInfo = userCenterViewModel.getUserLoginInfo();
                //绑定只有3种情况：
                // 1、没有guid的用户  2、只有淘宝·  3、只有手机号不存在淘宝
                if (!TextUtils.isEmpty(userLoginInfo.getGuid())) {
                    //只有淘宝没有手机
                    if (!TextUtils.isEmpty(userLoginInfo.getTaobaoOpenid())
                            && TextUtils.isEmpty(userLoginInfo.getPhone())) {
                        startBindLogin();
                    } else if (!TextUtils.isEmpty(userLoginInfo.getPhone())
                            && TextUtils.isEmpty(userLoginInfo.getTaobaoOpenid())) {
                        //有手机无淘宝
                        loginWithTaobao();
                    } else if (TextUtils.isEmpty(userLoginInfo.getTaobaoOpenid())
                            && TextUtils.isEmpty(userLoginInfo.getPhone())) {
                        //无淘宝无手机
                        loginWithTaobao();
                    }

                } else {
                    //没有任何账号   （未登录的用户）登录
                    OneKeyLogin oneKeyLogin = new OneKeyLogin(getActivity());
                    // Without a guid, one-key login runs first. Its normal-login fallback opens
                    // ChooseLoginActivity with isbind false, unlike the binding path, which uses
                    // UserLoginActivity.
                    oneKeyLogin.setOnViewClickedListener(new OneKeyLogin.OnViewClickedListener() {
                        @Override
                        public void startNormalLogin() {
                            Intent intent = new Intent(getActivity(), ChooseLoginActivity.class);
                            intent.putExtra("isbind", false);
                            startActivity(intent);
                        }

                        @Override
                        public void oneKeyLoginSuccess() {

                        }
                    });
                    oneKeyLogin.startLogin();
                }
            } else if (v.getId() == R.id.btn_mine_shop_open_push) {
                // The push button and the settings icon both open user settings.
                ActivityRouter.openUserSettingsActivity(getActivity());
            } else if (v.getId() == R.id.ll_mine_shop_user_set) {
                ActivityRouter.openUserSettingsActivity(getActivity());

            } else if (v.getId() == R.id.tv_shop_menu_username
                    || v.getId() == R.id.iv_mine_shop_avatar) {
                // 点击头像和昵称不做处理
            } else if (v.getId() == R.id.rl_mine_shop_open_order) {
                // Opens the order list; openOrderList enforces the Taobao login requirement.
                openOrderList(0);

            } else if (v.getId() == R.id.ll_mine_shop_balance) {
                //我的 余额   只执行一次
                if (SharedPreferenceUtil.getBoolean(getActivity(), "is_mine_shop_dot_show", true)) {
                    SharedPreferenceUtil.putBoolean(getActivity(), "is_mine_shop_dot_show", false);
                    orangeDot.setVisibility(View.INVISIBLE);
                }
                QKStats.onEvent(getActivity(), "Cash_me");
                // Web pages open through ActivityRouter.jumpPage with a TargetPage of type web, a
                // PageParams URL and a StatsParams ref. The cards, friends, master, student, VIP
                // and message-center branches repeat this pattern.
                TargetPage target = new TargetPage();
                target.setType("web");
                PageParams params = new PageParams();
                params.setUrl(Config.SERVER_URLS.USER_WALLET_INFO_H5.url);
                params.setStatusBarStyle(0);
                StatsParams statsParams = new StatsParams();

                statsParams.setRef(AbstractStatistic.Ref.cashDetail.toString());
                ActivityRouter.jumpPage(getActivity(), target, params, statsParams);
            } else if (v.getId() == R.id.ll_mine_shop_will_arrive) {//待到账
                // 如果登陆，跳入订单列表
                openOrderList(0);

            } else if (v.getId() == R.id.ll_mine_shop_gold) {// 积分
                new ClickStatistic.Builder().setCType("eshop_my_gift_account").build().sendStatistic();
                QKStats.onEvent(getActivity(), "Coin_me");
                //我的 星币
                Intent starIntent = new Intent();
                // Opens the app's own main screen through its configured scheme. NEW_TASK is
                // added, and the start is skipped when the fragment is detached and getActivity
                // returns null.
                starIntent.setData(Uri.parse(MyApplication.multiAppsConfig.getAppScheme() + "://main?tid=1&subTid="));
                starIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (getActivity() != null) {
                    getActivity().startActivity(starIntent);
                }
            } else if (v.getId() == R.id.ll_mine_shop_cards) {
                new ClickStatistic.Builder().setCType("eshop_my_cards_click").build().sendStatistic();
                // 我的卡券
                TargetPage target = new TargetPage();
                target.setType("web");
                PageParams params = new PageParams();
                params.setUrl(Config.SERVER_URLS.ESHOP_MY_CARDS_H5.url);
                params.setStatusBarStyle(0);
                StatsParams statsParams = new StatsParams();
                statsParams.setRef(AbstractStatistic.Ref.eshop_my_cards.toString());
                ActivityRouter.jumpPage(getActivity(), target, params, statsParams);
            } else if (v.getId() == R.id.iv_back_top) {
                // Jumps back to the top of the list without animation.
                recyclerView.scrollToPosition(0);
            } else if (v.getId() == R.id.llFriend) {
                new ClickStatistic.Builder().setCType("eshop_mine_friend").build().sendStatistic();
                TargetPage target = new TargetPage();
                target.setType("web");
                PageParams params = new PageParams();
                params.setUrl(Config.SERVER_URLS.USER_MASTER_FOLLOWER_H5.url);
                params.setStatusBarStyle(0);
                StatsParams statsParams = new StatsParams();
                statsParams.setRef(AbstractStatistic.Ref.eshop_mine_master_follower.toString());
                ActivityRouter.jumpPage(getActivity(), target, params, statsParams);

            } else if (v.getId() == R.id.ll_master) {
                // Same URL and ref as the llFriend branch; only the click statistic type differs.
                new ClickStatistic.Builder().setCType("ehsop_mine_master_followers").build().sendStatistic();
                TargetPage target = new TargetPage();
                target.setType("web");
                PageParams params = new PageParams();
                params.setUrl(Config.SERVER_URLS.USER_MASTER_FOLLOWER_H5.url);
                params.setStatusBarStyle(0);
                StatsParams statsParams = new StatsParams();

                statsParams.setRef(AbstractStatistic.Ref.eshop_mine_master_follower.toString());
                ActivityRouter.jumpPage(getActivity(), target, params, statsParams);
            } else if (v.getId() == R.id.ll_student) {
                // Differs from the master branch only in its click type and the CHECK variant of
                // the follower URL.
                new ClickStatistic.Builder().setCType("ehsop_mine_master_followers_check").build().sendStatistic();
                TargetPage target = new TargetPage();
                target.setType("web");
                PageParams params = new PageParams();
                params.setUrl(Config.SERVER_URLS.USER_MASTER_FOLLOWER_CHECK_H5.url);
                params.setStatusBarStyle(0);
                StatsParams statsParams = new StatsParams();

                statsParams.setRef(AbstractStatistic.Ref.eshop_mine_master_follower.toString());
                ActivityRouter.jumpPage(getActivity(), target, params, statsParams);
            } else if (v.getId() == R.id.ll_check_vip) {
                // 会员充值
                new ClickStatistic.Builder()
                        .setCType("eshop_check_vip")
                        .build()
                        .sendStatistic();
                TargetPage targetPage = new TargetPage();
                targetPage.setType("web");
                PageParams pageParams = new PageParams();
                pageParams.setUrl(Config.SERVER_URLS.ESHOP_MEMBER_RECHARGE_H5.url);
                StatsParams statsParams = new StatsParams();
                statsParams.setRef(AbstractStatistic.Ref.member_recharge.toString());
                // Uses getContext rather than getActivity; while the fragment is attached both
                // refer to the host.
                ActivityRouter.jumpPage(getContext(), targetPage, pageParams, statsParams);
            } else if (v.getId() == R.id.tv_select_gender) {
                // Acts only for a logged-in user with cached info. Gender "1" becomes "2", "2"
                // becomes "1", and any other value, including null, becomes "1".
                UserLoginInfo userInfo = CommonSource.getUserInfo();
                if (userInfo != null && CommonSource.hadLogined()) {
                    String newGender = "1";
                    if ("1".equalsIgnoreCase(userInfo.getGender())) {
                        newGender = "2";
                    } else if ("2".equalsIgnoreCase(userInfo.getGender())) {
                        newGender = "1";
                    }
                    UserInfoUpdateBean userInfoUpdateBean = new UserInfoUpdateBean();
                    userInfoUpdateBean.gender = newGender;
                    //提示弹窗
                    final SaveProgressDialog saveProgressDialog = new SaveProgressDialog();
                    // The dialog is dismissed with state loss allowed on both success and failure,
                    // so a callback that arrives after the host saved its state does not throw.
                    saveProgressDialog.show(getActivity().getFragmentManager(), "save_process_dialog");
                    //更新性别
                    userCenterViewModel.updateUserLoginInfo(userInfoUpdateBean, new GeneralCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            handleGenderSaved((GeneralServerResult) result);
                        }

                        private void handleGenderSaved(GeneralServerResult result) {
                            ToastManager.toast(MyApplication.getInstance(), "性别设置成功");
                            // Re-requests the config after the change. The genderView label is set
                            // only in updateLoginUi, not here.
                            ConfigInfoManager.Instance().requestConfigInfo();
                            saveProgressDialog.dismissAllowingStateLoss();
                        }


                        @Override
                        public void onFail(int errCode, String errMsg) {
                            // 数据更新失败
                            ToastManager.toast(MyApplication.getInstance(), errMsg);
                            saveProgressDialog.dismissAllowingStateLoss();
                        }

                    });
                }
            } else if (v.getId() == R.id.iv_msg_center) {
                new ClickStatistic.Builder()
                        .setCType("eshop_message_center_click")
                        .build()
                        .sendStatistic();
                TargetPage targetPage = new TargetPage();
                targetPage.setType("web");
                PageParams pageParams = new PageParams();
                pageParams.setUrl(Config.SERVER_URLS.ESHOP_MESSAGE_CENTER_H5.url);
                StatsParams statsParams = new StatsParams();
                statsParams.setRef(AbstractStatistic.Ref.eshop_message_center.toString());
                ActivityRouter.jumpPage(getContext(), targetPage, pageParams, statsParams);
            } else if (v.getId() == R.id.tv_copy) {//复制邀请码到剪贴板
                // Copies the current inviteCode as plain text labeled "inviteCode".
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("inviteCode", inviteCode);
                cm.setPrimaryClip(mClipData);
                ToastManager.toast(getActivity(), "邀请码已复制至剪贴板");
            } else if (v.getId() == R.id.ll_my_attention) {
                ActivityRouter.openAttentionActivity(getActivity());
            } else if (v.getId() == R.id.ll_my_collection) {
                // Collection and likes share one screen, opened with 3 here and 2 in the branch
                // below.
                ActivityRouter.openCollectionAndLikeActivity(getActivity(), 3);
            } else if (v.getId() == R.id.ll_my_like) {
                ActivityRouter.openCollectionAndLikeActivity(getActivity(), 2);
            } else if (v.getId() == R.id.btn_mine_invite_code) {// 输入邀请码
                ActivityRouter.openInviteCodeInputeActivity(getActivity());
            } else if (v.getId() == R.id.tv_getluckbags) {
                // Lucky-bag drawing is handed off to MineShopFragment_backend with this fragment.
                MineShopFragment_backend.drawLuckBags(this);
            }
        }
    }

    /**
     * A failure only logs. A null bean or an empty follow code leaves both the stored code and the
     * layout untouched; this is the only place the invite layout is made visible.
     */
    private void loadInviteCode() {
        MallListDataRepository.getInstance().getMasterInviteCode(new GeneralCallback() {
            @Override
            public void onSuccess(Object result) {
                handleInviteCode((InviteCodeBean) result);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                Log.e("Mira", "获取邀请码失败==" + errMsg);
            }

            private void handleInviteCode(InviteCodeBean inviteCodeBean) {
                if (inviteCodeBean == null) {
                    return;
                }
                if (!TextUtils.isEmpty(inviteCodeBean.getFollowCode())) {
                    inviteCodeLayout.setVisibility(View.VISIBLE);
                    inviteCode = inviteCodeBean.getFollowCode();
                    inviteView.setText(inviteCode);
                }
            }
        });
    }

    /**
     * Phone-binding flow; both callers use it only for accounts without a phone. One-key login
     * goes first, and its normal-login fallback opens the login screen with isBindingTourist set
     * and ref bindPhone.
     */
    private void startBindLogin() {
        OneKeyLogin oneKeyLogin = new OneKeyLogin(getActivity());
        oneKeyLogin.setOnViewClickedListener(new OneKeyLogin.OnViewClickedListener() {
            @Override
            public void startNormalLogin() {
                UserLoginActivity.StartParams params = new UserLoginActivity.StartParams();
                params.isBindingTourist = true;
                StatsParams statsParams = new StatsParams();
                statsParams.setRef(AbstractStatistic.Ref.bindPhone.toString());
                ActivityRouter.openLoginActivity(getActivity(), params, statsParams);
            }

            @Override
            public void oneKeyLoginSuccess() {

            }
        });
        oneKeyLogin.startLogin();
    }

    /**
     * 监听用户登录状态变化
     */
    private void observeLoginState() {
        // Once the balance has been tapped, the orange dot is re-hidden on every resume.
        if (!SharedPreferenceUtil.getBoolean(getActivity(), "is_mine_shop_dot_show", true)) {
            //不是第一次显示 我的  余额出现红点了
            orangeDot.setVisibility(View.INVISIBLE);
        }

        // Draws the header from the current LiveData value with a forced update before any
        // observer is attached.
        if(userCenterViewModel.loginState.getValue() == UserLoginState.LoginState.LOGIN_SUCCESS){
            updateLoginUi(true, true);
        }else{
            updateLoginUi(false, true);
        }
        //监听登录状态
        userCenterViewModel.loginState.removeObservers(this);
        userCenterViewModel.userInfoVersion.removeObservers(this);
        userCenterViewModel.userWalletInfo.removeObservers(this);
        userCenterViewModel.userGiftAccountInfo.removeObservers(this);
        userCenterViewModel.userStarLightAccountInfo.removeObservers(this);
        userCenterViewModel.loginState.observe(this, new Observer<UserLoginState.LoginState>() {
            @Override
            public void onChanged(@Nullable UserLoginState.LoginState loginState) {
                handleLoginState(loginState);
            }

            private void handleLoginState(@Nullable UserLoginState.LoginState loginState) {
                // Login-state changes use an update that is not forced, so updateLoginUi redraws
                // only when the state actually flips. Example: two LOGIN_SUCCESS callbacks in a
                // row redraw once.
                if (loginState == UserLoginState.LoginState.LOGIN_SUCCESS) {
                    updateLoginUi(true, false);
                } else {
                    updateLoginUi(false, false);
                }
            }
        });
        //监听用户信息变化
        userCenterViewModel.userInfoVersion.observe(this, new Observer<Long>() {
            @Override
            public void onChanged(@Nullable Long timestamp) {
                handleUserInfoVersion(timestamp);
            }

            // A new user-info version forces a redraw in whatever state loginState currently
            // holds, which picks up a changed nickname, avatar or gender.
            private void handleUserInfoVersion(@Nullable Long timestamp) {
                if (userCenterViewModel.loginState.getValue() == UserLoginState.LoginState.LOGIN_SUCCESS) {
                    updateLoginUi(true, true);
                } else {
                    updateLoginUi(false, true);
                }
            }
        });
        // 余额
        showWalletBalance(userCenterViewModel.userWalletInfo.getValue());
        //金币
        showGiftBalance(userCenterViewModel.userGiftAccountInfo.getValue());

        //星币
        showStarLightCoin(userCenterViewModel.userStarLightAccountInfo.getValue());

        //监听用户现金
        userCenterViewModel.userWalletInfo.observe(this, new Observer<UserWalletInfo>() {
            @Override
            public void onChanged(@Nullable UserWalletInfo userWalletInfo) {
                handleWalletInfo(userWalletInfo);
            }

            public void handleWalletInfo(@Nullable UserWalletInfo userWalletInfo) {
                showWalletBalance(userWalletInfo);
            }
        });
        //监听用户礼品账户余额
        userCenterViewModel.userGiftAccountInfo.observe(this, new Observer<GiftAccountBean>() {
            @Override
            public void onChanged(@Nullable GiftAccountBean giftAccountBean) {
                handleGiftInfo(giftAccountBean);
            }

            private void handleGiftInfo(@Nullable GiftAccountBean giftAccountBean) {
                showGiftBalance(giftAccountBean);
            }
        });

        // Gift and star-light values both write goldView, so whichever arrives last is shown. In
        // the initial draw above, star light is applied after gift.
        userCenterViewModel.userStarLightAccountInfo.observe(this, new Observer<StarLightAccountBean>() {
            @Override
            public void onChanged(@Nullable StarLightAccountBean starLightAccountBean) {
                handleStarLightInfo(starLightAccountBean);
            }

            private void handleStarLightInfo(@Nullable StarLightAccountBean starLightAccountBean) {
                showStarLightCoin(starLightAccountBean);
            }
        });
        // Re-checks the invite button's two-day window on each resume.
        updateNewUserHint();
    }


    private void loadFriendsNum() {
        MallListDataRepository.getInstance().getMineFriendsNum(new GeneralCallback() {
            @Override
            public void onSuccess(Object result) {
                // Shows the result's string form followed by 人. On failure the text becomes 0人
                // instead of keeping the old count.
                studentNumView.setText(result.toString() + "人");
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                studentNumView.setText("0" + "人");
            }

        });

    }

    /**
     * 更新登录状态
     */
    private void updateLoginUi(boolean loggedIn, boolean isUserInfoUpdate) {
        // Forced calls always redraw; other calls redraw only when loggedIn differs from the last
        // drawn state. The field is updated after this block either way.
        if (isUserInfoUpdate || this.loggedIn != loggedIn) {//如果用户登录信息有改变才会执行
            if (loggedIn) {//如果是登录状态
                usernameView.setVisibility(View.VISIBLE);
                // Even on the signed-in path, the button state depends on the cached user info's
                // guid, open id and phone, not on the loggedIn argument alone.
                UserLoginInfo userInfo = userCenterViewModel.getUserLoginInfo();
                ImageLoader.getInstance().loadNetWithCircle(avatarView, userInfo.getAvatarUrl());
                usernameView.setText(userInfo.getNickName());
                updateNewUserHint();
                if (!TextUtils.isEmpty(userInfo.getGuid())) {//如果是登录状态

                    //登陆后有淘宝ID没有手机   登录后有手机没有淘宝
                    if (!TextUtils.isEmpty(userInfo.getTaobaoOpenid())
                            && TextUtils.isEmpty(userInfo.getPhone())) {
                        // Each branch re-attaches this fragment as the listener because the fully
                        // bound branch below clears it. Two of the branches show the same Taobao
                        // label.
                        loginButton.setText("绑定手机号");
                        loginButton.setVisibility(View.VISIBLE);
                        //添加 监听器
                        loginButton.setOnClickListener(this);
                    } else if (!TextUtils.isEmpty(userInfo.getPhone())
                            && TextUtils.isEmpty(userInfo.getTaobaoOpenid())) {
                        loginButton.setText("绑定淘宝账号");
                        loginButton.setVisibility(View.VISIBLE);
                        loginButton.setOnClickListener(this);
                    } else if (TextUtils.isEmpty(userInfo.getPhone())
                            && TextUtils.isEmpty(userInfo.getTaobaoOpenid())) {
                        loginButton.setText("绑定淘宝账号");
                        loginButton.setVisibility(View.VISIBLE);
                        loginButton.setOnClickListener(this);
                    } else {
                        //登陆后有淘宝ID并且有手机= 登陆成功
                        loginButton.setVisibility(View.GONE);
                        //隐藏登录按钮，取消登录监听事件
                        loginButton.setOnClickListener(null);
                    }
                    // The channel text and gender label are refreshed only when a guid exists; a
                    // gender other than "1" or "2" leaves the previous label.
                    channelView.setText("幸运id:" + userInfo.getChannelId());
                    if ("1".equalsIgnoreCase(userInfo.getGender())) {
                        genderView.setText("切换女版");
                    } else if ("2".equalsIgnoreCase(userInfo.getGender())) {
                        genderView.setText("切换男版");
                    }
                } else {//如果没有登录
                    // loggedIn is true but there is no guid: the button stays visible and
                    // clickable, and the channel text is cleared.
                    loginButton.setOnClickListener(this);
                    loginButton.setVisibility(View.VISIBLE);
                    channelView.setText("");
                }

            } else {
                // Signed out: balance, pending, coins and cards reset to 0; the name, member icon
                // and unread dot are hidden; the default avatar is loaded.
                loginButton.setOnClickListener(this);
                loginButton.setVisibility(View.VISIBLE);
                usernameView.setVisibility(View.GONE);
                memberIconView.setVisibility(View.GONE);
                ImageLoader.getInstance().loadLocalWithCircle(avatarView, R.drawable.ic_mine_shop_default_avatar);
                balanceView.setText("0");
                willArriveView.setText("0");
                goldView.setText("0");
                cardsView.setText("0");
                unreadDot.setVisibility(View.INVISIBLE);
                updateNewUserHint();
            }
        }
        // Recorded even when the redraw was skipped, so the next call that is not forced compares
        // against this value.
        this.loggedIn = loggedIn;
    }

    private void updateNewUserHint() {
        UserLoginInfo userInfo = userCenterViewModel.getUserLoginInfo();
        if (userInfo != null) {
            Long registerTime = userInfo.getRegisteTs();
            // The invite entry is visible for two days after registration: 2*24*60*60*1000 =
            // 172,800,000 ms, which fits in an int. Example: registered 36 hours ago is
            // 129,600,000 ms, below the limit, so the entry is visible. The Long timestamp is
            // unboxed in the subtraction.
            if ((System.currentTimeMillis() - registerTime) >= 2 * 24 * 60 * 60 * 1000) {
                inviteCodeButton.setVisibility(View.GONE);
            } else {
                inviteCodeButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 显示钱包余额
     */
    private void showWalletBalance(UserWalletInfo userWalletInfo) {
        if (userWalletInfo != null) {
            // The amount is formatted to two decimals, and that text is passed through
            // removeZeroTrim for display. A null wallet leaves the view unchanged.
            balanceView.setText(StringUtil.removeZeroTrim("" + StringUtil.formatNumber(userWalletInfo.getAmount(), 2, true)));
        }
    }

    private void showGiftBalance(GiftAccountBean giftAccountBean) {
        // Divides by 100f before formatting; for example, 1250 becomes 12.5, formatted to two
        // decimals and passed through removeZeroTrim. A null bean leaves goldView unchanged.
        if (giftAccountBean != null) {
            //分 转换元展示
            goldView.setText(StringUtil.removeZeroTrim("" + StringUtil.formatNumber(giftAccountBean.getAmount() / 100f, 2, true)));
        }
    }

    //展示星币
    private void showStarLightCoin(StarLightAccountBean bean) {
        if (bean != null) {
            // The coin value is shown as-is, concatenated to a string.
            goldView.setText(bean.getCoin() + "");
        }
    }

    public void refreshUserWalletInfo() {//获取余额数据，展示到界面上
        // Null-checked because the view model is assigned only in onCreateView; the same guard
        // appears in the refresh methods below.
        if (userCenterViewModel != null) {
            userCenterViewModel.refreshUserWalletInfo();
        }
    }

    /**
     * 刷新礼品账户数据
     */
    public void refreshUserGiftAccountInfo() {
        if (userCenterViewModel != null) {
            userCenterViewModel.refreshUserGiftAccountInfo();
        }
    }

    /**
     * 刷新星币数据
     */
    public void refreshUserStarLightAccountInfo() {
        if (userCenterViewModel != null) {
            userCenterViewModel.refreshUserStarLightAccountInfo();
        }
    }

    /**
     * 刷新待到余额
     */
    public void refreshUserInventInfo() {
        // Runs only when the configured app package equals SHOP_NAME. willArriveView is handed to
        // the view model, which fills it.
        if (userCenterViewModel != null && Config.appPackage.equals(Config.SHOP_NAME)) {
            userCenterViewModel.refreshInventCoin(willArriveView, null);
        }
    }

    public void updateUserInfoByGuid() {
        // Acts only while loginState holds LOGIN_SUCCESS; otherwise the call does nothing.
        if (userCenterViewModel != null
                && userCenterViewModel.loginState != null
                && userCenterViewModel.loginState.getValue() == UserLoginState.LoginState.LOGIN_SUCCESS) {
            UserCenterRepository.getsInstance().updateUserInfoByGuid(new GeneralCallback() {
                @Override
                public void onSuccess(Object result) {
                    handleUserInfo((UserLoginInfo) result);
                }

                private void handleUserInfo(UserLoginInfo userInfo) {
                    // The loginButton check skips the redraw when the header views were never
                    // created; a non-null result forces a signed-in redraw.
                    if (userInfo != null && loginButton != null) {
                        updateLoginUi(true, true);
                    }
                }

                @Override
                public void onFail(int errCode, String errMsg) {

                }
            });
        }

    }

    private void openOrderList(int openType) {//打开订单列表
        //只有淘宝登录  才可以 查订单
        if (!TextUtils.isEmpty(CommonSource.getGuid())
                && !TextUtils.isEmpty(CommonSource.getUserInfo().getTaobaoOpenid())
                && AlibcLogin.getInstance().isLogin()) {
            //同时存在guid和openid时可以进行订单查询
            Intent intent = new Intent(getActivity(), OrderListActivity.class);
            intent.putExtra("openType", openType);
            startActivity(intent);
        } else {
            // Otherwise starts Taobao login and shows a toast. This method does not reopen the
            // order list after that login.
            loginWithTaobao();
            Toast.makeText(getActivity(), "请先授权淘宝登录", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取礼品列表
     */
    private void loadGiftBoxList(int pageIndex, int pageSize) {
        // Fixed list-type label sent with every page request.
        final String strRype = "推荐";
        MallListDataRepository.getInstance().getGiftBoxList(pageIndex, pageSize, strRype, new GeneralCallback() {
            @Override
            public void onSuccess(Object result) {
                handleGiftBoxList((GoodsListResult) result);
            }

            private void handleGiftBoxList(GoodsListResult bean) {
                // Only a non-null data list updates the grid and ends the refresh or load-more
                // indicator. A failure only logs.
                if (bean.getData() != null) {
                    // Filtering happens before merging, so only items that pass
                    // filterDiscountGoods reach goodsList.
                    bean.setData(filterDiscountGoods(bean.getData()));
                    if (refreshing) {
                        goodsList.clear();
                    }
                    goodsList.addAll(bean.getData());
                    adapter.notifyDataSetChanged();

                    finishRefreshOrLoadMore();
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                Log.i("qpr", "今日推荐错误==" + errCode + "---errMsg==" + errMsg);
            }
        });
    }

    /**
     * Returns a new list of the items whose discount is non-empty and parses to at least 1.0; for
     * example, "1.5" is kept and "0.8" dropped. Null or empty input gives an empty list, and a
     * non-numeric discount makes parseDouble throw NumberFormatException.
     */
    private List<GoodsDetailBean> filterDiscountGoods(List<GoodsDetailBean> origin) {
        List<GoodsDetailBean> result = new ArrayList<>();
        if (origin != null && origin.size() > 0) {
            for (GoodsDetailBean bean : origin) {
                if (!TextUtils.isEmpty(bean.getDiscount())) {
                    if (Double.parseDouble(bean.getDiscount()) >= 1.0) {
                        result.add(bean);
                    }
                }
            }
        }
        return result;
    }


    /**
     * 调用淘宝sdk的登录
     */
    private void loginWithTaobao() {
        // Shows the loading view and resets loginProgressState to NO_LOGIN before the Alibc login
        // screen opens.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
        userCenterViewModel.loginProgressState.setValue(UserLoginState.LoginState.NO_LOGIN);
        //跳转使用淘宝来登录
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult, String openId, String userNick) {
                Log.i("qpr", "获取淘宝用户信息: " + AlibcLogin.getInstance().getSession());
                // Without a guid, logs in directly with the session's open id, nick and avatar.
                // With a guid, binds that session to the existing account. Both paths pass
                // loadingView on.
                if (TextUtils.isEmpty(CommonSource.getGuid())) {//没有登录
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("taobaoOpenid", AlibcLogin.getInstance().getSession().openId);
                    params.put("nickName", AlibcLogin.getInstance().getSession().nick);
                    params.put("avatarUrl", AlibcLogin.getInstance().getSession().avatarUrl);
                    userCenterViewModel.directLogin(params, loadingView, getActivity(), 0,0,null, null, null);
                } else {//如果已经有guid 执行绑定
                    userCenterViewModel.bindTbId(AlibcLogin.getInstance().getSession().nick, AlibcLogin.getInstance().getSession().openId,
                            AlibcLogin.getInstance().getSession().avatarUrl,loadingView, getActivity(), 0, 0, null, null, null);
                }
            }

            //登录失败的回调
            @Override
            public void onFailure(int code, String msg) {
                // On failure the loading view is ended here and a long toast is shown.
                loadingView.loadSuccess();
                Toast.makeText(getActivity(), "淘宝授权登录失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends a loading that is still in progress when the fragment is destroyed.
        if (loadingView != null && loadingView.isLoading()) {
            loadingView.loadSuccess();
        }
    }

    /**
     * Item ids already reported, each stored with value "1"; only presence is checked. Nothing in
     * this class removes entries, so each id is reported at most once per fragment instance.
     */
    private Map<String, String> exposedItems = new HashMap<>();
    /**
     * 上下滑动后可见的holder位置
     */
    private OnItemEnterOrExitVisibleHelper.OnScrollStatusListener scrollStatusListener = new OnItemEnterOrExitVisibleHelper.OnScrollStatusListener() {
        @Override
        public void onSelectEnterPosition(int position) {
            Log.v(TAG, "进入Enter：" + position);
            // Uses the entered position minus one as the goodsList index. Indexes outside the
            // list, and items without an id, are ignored.
            int newPos = position - 1;
            if (newPos >= 0 &&
                    goodsList != null &&
                    newPos < goodsList.size() &&
                    !TextUtils.isEmpty(goodsList.get(newPos).getItem_id())) {
                // The first sighting of an id records it before sending, so later re-entries of
                // the same item send nothing.
                if (exposedItems.get(goodsList.get(newPos).getItem_id()) == null) {
                    exposedItems.put(goodsList.get(newPos).getItem_id(), "1");
                    String channelId = "";
                    if (!TextUtils.isEmpty(goodsList.get(newPos).getType())) {
                        // ESHOP items with recall "op" report GOODS; BANNER, NEWS and BRAND report
                        // their own type. Other types, ESHOP items without "op", or an empty type
                        // report an empty string.
                        switch (goodsList.get(newPos).getType()) {
                            case "ESHOP":
                                if ("op".equalsIgnoreCase(goodsList.get(newPos).getRecall())) {
                                    channelId = "GOODS";
                                }
                                break;
                            case "BANNER":
                            case "NEWS":
                            case "BRAND":
                                channelId = goodsList.get(newPos).getType();
                                break;
                        }
                    }
                    new ExposureStatistic.Builder()
                            .setEType("eshop_goods_item")
                            .setNewsId(goodsList.get(newPos).getItem_id())
                            .setChannelId(channelId)
                            .setPageId("ehsop_tao_li_jin")
                            .build()
                            .sendStatistic();
                    // Each impression tracker URL is fired as an asynchronous GET; a null or empty
                    // list sends none.
                    List<String> exposeUrls = goodsList.get(newPos).getImpression_trackers();
                    if (exposeUrls != null && exposeUrls.size() > 0) {
                        for (String url : exposeUrls) {
                            StatisticsManager.getInstance().sendAyncHttpGetRequest(url);
                        }
                    }
                }
            }
        }

        @Override
        public void onSelectExitPosition(int position) {
            // Exits are only logged; they do not affect the dedupe map.
            Log.v(TAG, "退出Exit：" + position);
        }
    };


    /**
     * Called only after a successful page load, and picks which indicator to end from the
     * refreshing flag.
     */
    private void finishRefreshOrLoadMore() {
        if (refreshing) {
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onRefresh() {
        // Back to page 1, with refreshing set so the results replace goodsList instead of
        // appending.
        pageIndex = 1;
        refreshing = true;
        loadGiftBoxList(pageIndex, pageSize);
    }

    @Override
    public void onLoadMore() {
        // Advances the page and clears refreshing so the results append to goodsList.
        pageIndex++;
        refreshing = false;
        loadGiftBoxList(pageIndex, pageSize);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Repeats onResume's visible-only work when the fragment becomes visible; it is skipped
        // until onCreate has run.
        if (created && isVisibleToUser) {
            checkPhoneBinding();
            loadEarnAndBuyConfig();
        }
    }

    private void checkPhoneBinding() {
        // Forces phone binding when the channel id equals either promote constant, a guid exists,
        // and CommonSource's user info has no phone. The channel comes from the view model's info;
        // the phone comes from CommonSource.
        if (userCenterViewModel != null) {
            UserLoginInfo userInfo = userCenterViewModel.getUserLoginInfo();
            if (userInfo == null) {
                return;
            }
            if ((Config.ESHOP_SPEAD_PROMOTE_1.equals(userInfo.getChannelId())
                    || Config.ESHOP_SPEAD_PROMOTE_2.equals(userInfo.getChannelId()))
                    && !TextUtils.isEmpty(CommonSource.getGuid())
                    && TextUtils.isEmpty(CommonSource.getUserInfo().getPhone())) {
                startBindLogin();
            }
        }
    }

    private void loadEarnAndBuyConfig() {
        // Failures are ignored, and earnBuyUrl keeps its previous value.
        MallListDataRepository.getInstance().getEarnAndBuyConfig(new GeneralCallback() {
            @Override
            public void onSuccess(Object result) {
                handleEarnAndBuyConfig((EarnBuyTaskBean) result);
            }

            private void handleEarnAndBuyConfig(EarnBuyTaskBean earnBuyTaskBean) {
                if (earnBuyTaskBean == null) {
                    return;
                }
                if (!TextUtils.isEmpty(earnBuyTaskBean.getUrl())) {
                    earnBuyUrl = earnBuyTaskBean.getUrl();
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }


        });

    }

    /**
     * 查询消息中心未读
     */
    private void loadUnreadMessageCount() {
        MallListDataRepository.getInstance().getMessageUnReadCount(new GeneralCallback() {
            @Override
            public void onSuccess(Object result) {
                handleUnreadCount((MessageReadBean) result);
            }

            private void handleUnreadCount(MessageReadBean messageReadBean) {
                if (messageReadBean != null) {
                    // A read count of 0, or a null bean, hides the unread dot and any other count
                    // shows it. Failures leave the dot as it was.
                    if (messageReadBean.getReadCount() == 0) {
                        unreadDot.setVisibility(View.INVISIBLE);
                    } else {
                        unreadDot.setVisibility(View.VISIBLE);
                    }
                } else {
                    unreadDot.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }

        });
    }

    private void loadMyCardsCount() {
        MallListDataRepository.getInstance().getMyCardsCount(new GeneralCallback() {
            @Override
            public void onSuccess(Object result) {
                handleCardsCount((MyCardsBean) result);
            }

            private void handleCardsCount(MyCardsBean myCardsBean) {
                if (myCardsBean != null) {
                    // Shows the count as text; a null bean or a failure leaves the previous count.
                    cardsView.setText("" + myCardsBean.getCount());
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }

        });
    }
}
