/*
 * Runs the shop's personal page. A header view holding account, wallet, order, task, luck-draw and
 * invite sections sits above a two-column XRecyclerView of recommended goods. onCreateView finds
 * every view and wires the listeners once. onResume, and setUserVisibleHint once the fragment has
 * been created, re-query the repositories and UserCenterViewModel, and each callback writes
 * straight into the header views. Login state comes from view-model LiveData observed in
 * observeLoginState, and updateUserHeader remembers the last drawn state in loggedIn so that
 * unforced calls redraw only on a change. A single onClick routes header taps to web pages, order
 * lists, login flows, or the static luck-draw chain that takes any Fragment as its host.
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
import com.renrimex.blockchain.model.bean.mall.LuckDrawBean;
import com.renrimex.blockchain.model.bean.mall.LuckPrizeBean;
import com.renrimex.blockchain.model.bean.mall.MessageReadBean;
import com.renrimex.blockchain.model.bean.mall.MyCardsBean;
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
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.MainActivity;
import com.melbelio.MyApplication;
import com.melbelio.biz.ToastManager;
import com.melbelio.dialog.SaveProgressDialog;
import com.melbelio.main.MessagesViewModel;
import com.melbelio.mall.adapter.GeneralAdapter;
import com.melbelio.mall.adapter.LuckDrawPrizeAdapter;
import com.melbelio.mall.helper.OnItemEnterOrExitVisibleHelper;
import com.melbelio.mall.shop.ConfigInfoManager;
import com.melbelio.notification.applist.ScreenDisplayUtils;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;
import com.melbelio.statistics.StatisticsManager;
import com.melbelio.thirdsdk.push.NPushManager;
import com.melbelio.thirdsdk.push.OppoPush;
import com.melbelio.thirdsdk.push.util.NotifyUtil;
import com.melbelio.thirdsdk.push.util.PushUtil;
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
 * Serves as the click listener for every header control bound in bindClickListeners and as the
 * list's LoadingListener; because initRecommendList turns off both pull-refresh and load-more,
 * list gestures do not fire onRefresh or onLoadMore.
 */
public class MineShopFragment_backend extends Fragment implements View.OnClickListener,XRecyclerView.LoadingListener {
    public static final String TAG = MineShopFragment_backend.class.getSimpleName();
    private XRecyclerView recommendRecycler;
    private GeneralAdapter goodsAdapter;
    private View headerView;
    /**
     * Set in onCreate; setUserVisibleHint reads it so that a visibility hint delivered before
     * onCreate, as pager adapters can do, starts no loading.
     */
    private boolean hasCreated;
    /**
     * The login state the header was last drawn for; updateUserHeader compares it with the
     * requested state to skip redraws that are not forced.
     */
    private boolean loggedIn = false;
    private ImageView avatarImage;
    private TextView usernameText;
    private TextView loginText;
    private RelativeLayout pushNotifyLayout;
    private Button openPushButton;
    private ImageView userSetImage;
    private TextView balanceText;
    private TextView willArriveText;
    private TextView goldText;
    private LinearLayout balanceLayout;
    private LinearLayout willArriveLayout;
    private LinearLayout pddOrderLayout;
    private LinearLayout jdOrderLayout;
    private LinearLayout goldLayout;
    private TextView channelText;
    private LinearLayout masterLayout;

    private TextView studentNumText;

    private ImageView backTopImage;
    private LinearLayout studentLayout;
    private ImageView memberImage;
    private LinearLayout taskListLayout;
    private ImageView passedDot;
    private ImageView unPassedDot;
    private ImageView reportDot;
    private TextView getLuckBagsText;
    /**
     * Package-private, together with luckPrizes, so MineShopBackendLuckPrizesCallback can replace
     * the list and push it into the adapter.
     */
    LuckDrawPrizeAdapter luckPrizeAdapter;
    List<LuckPrizeBean> luckPrizes;
    private RecyclerView prizeRecycler;
    private TextView msgCountText;
    private TextView selectGenderText;
    private TextView cardsCountText;
    private TextView openOrderText;
    private LinearLayout bcOrderLayout;
    private LinearLayout waitPayLayout;
    private LinearLayout waitDeliverLayout;
    private LinearLayout waitReceiveLayout;
    private LoadingView loadingView;


    private TextView inviteText;
    private TextView copyText;
    /**
     * Filled by loadInviteCode; the copy action puts whatever this holds at tap time on the
     * clipboard.
     */
    private String inviteCode="";
    private LinearLayout inviteCodeLayout;

    UserCenterViewModel userCenterViewModel;
    private List<GoodsDetailBean> goodsList;
    /**
     * One-based page number for loadRecommendGoods: onRefresh resets it to 1 and onLoadMore
     * advances it, with pageSize items requested per page.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Tells the goods callback whether to clear goodsList before appending, and which
     * XRecyclerView completion to signal.
     */
    private boolean isRefreshing;

    /**
     * Both URLs are set only by loadEarnAndBuyConfig; until then the task and detail taps do
     * nothing, because their handlers return on an empty URL.
     */
    private String earnBuyTaskUrl;
    private String activeUrl;
    /**
     * Item ids already reported as exposed, each mapped to a "1" marker; entries are only ever
     * added, so each id is reported at most once for the life of this fragment instance.
     */
    private Map<String,String> exposedItems=new HashMap<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasCreated=true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mine_shop, container,
                false);
        // The view model is obtained through a static getInstance keyed to the application rather
        // than created per fragment, so the LiveData observed below is not owned by this fragment.
        userCenterViewModel = UserCenterViewModel.getInstance(getActivity().getApplication());

        loadingView = rootView.findViewById(R.id.loadingview_mine_shop);
        recommendRecycler = rootView.findViewById(R.id.rv_mine_shop_recommond);
        backTopImage = rootView.findViewById(R.id.iv_back_top);

        // Inflated with a null parent so it can be handed to addHeaderView later; as a result the
        // inflater does not apply the layout_ attributes on the header's root.
        headerView = inflater.inflate(R.layout.layout_mine_header2, null);
        avatarImage = headerView.findViewById(R.id.iv_mine_shop_avatar);
        usernameText = headerView.findViewById(R.id.tv_shop_menu_username);
        loginText = headerView.findViewById(R.id.btn_mine_shop_login);
        openPushButton = headerView.findViewById(R.id.btn_mine_shop_open_push);
        pushNotifyLayout = headerView.findViewById(R.id.rl_push_notifity);
        balanceText = headerView.findViewById(R.id.tv_mine_shop_balance);
        willArriveText = headerView.findViewById(R.id.tv_mine_shop_will_arrive);
        goldText = headerView.findViewById(R.id.tv_mine_shop_gold);
        balanceLayout = headerView.findViewById(R.id.ll_mine_shop_balance);
        willArriveLayout = headerView.findViewById(R.id.ll_mine_shop_will_arrive);
        goldLayout = headerView.findViewById(R.id.ll_mine_shop_gold);
        userSetImage = headerView.findViewById(R.id.ll_mine_shop_user_set);
        openOrderText = headerView.findViewById(R.id.tv_mine_shop_open_order);
        bcOrderLayout = headerView.findViewById(R.id.ll_mine_shop_bc_order);
        waitPayLayout = headerView.findViewById(R.id.ll_mine_shop_wait_pay);
        waitDeliverLayout = headerView.findViewById(R.id.ll_mine_shop_wait_fh);
        waitReceiveLayout = headerView.findViewById(R.id.ll_mine_shop_wait_sh);
        pddOrderLayout = headerView.findViewById(R.id.ll_mine_shop_pdd_order);
        jdOrderLayout = headerView.findViewById(R.id.ll_mine_shop_jd_order);
        channelText = headerView.findViewById(R.id.tv_channel);
        masterLayout = headerView.findViewById(R.id.ll_master);
        studentLayout = headerView.findViewById(R.id.ll_student);
        studentNumText = headerView.findViewById(R.id.tv_student_num);
        memberImage = headerView.findViewById(R.id.iv_member);
        taskListLayout = headerView.findViewById(R.id.ll_task_list);
        passedDot = headerView.findViewById(R.id.iv_passed_dot);
        unPassedDot = headerView.findViewById(R.id.iv_un_passed_dot);
        reportDot = headerView.findViewById(R.id.iv_report_dot);

        getLuckBagsText = headerView.findViewById(R.id.tv_getluckbags);
        prizeRecycler = headerView.findViewById(R.id.rc_prize);
        // Must run after prizeRecycler is found, since it sets that view's layout manager and
        // adapter.
        initPrizeRecycler();

        msgCountText = headerView.findViewById(R.id.tv_msg_count);
        selectGenderText = headerView.findViewById(R.id.tv_select_gender);
        cardsCountText = headerView.findViewById(R.id.tv_mine_shop_cards);
        inviteText = headerView.findViewById(R.id.tv_invite);
        copyText = headerView.findViewById(R.id.tv_copy);
        inviteCodeLayout = headerView.findViewById(R.id.rl_invite_code);


        // initRecommendList has to come before bindClickListeners, which registers an item
        // listener on the goodsAdapter created there.
        initRecommendList();
        bindClickListeners();

        // Resets paging whenever the view is recreated.
        pageIndex = 1;
        return rootView;
    }

    /**
     * Two-column prize grid backed by luckPrizes. MineShopBackendLuckPrizesCallback later swaps in the
     * loaded list through setDataList.
     */
    private void initPrizeRecycler(){
        // A fresh empty list each time, so the grid stays blank until a loaded prize list replaces
        // it through setDataList.
        luckPrizes=new ArrayList<>();
        luckPrizeAdapter=new LuckDrawPrizeAdapter(getActivity(),luckPrizes);
        // Two columns filled row by row, so four prizes take two rows.
        GridLayoutManager manager=new GridLayoutManager(getActivity(),2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        prizeRecycler.setLayoutManager(manager);
        prizeRecycler.setAdapter(luckPrizeAdapter);
    }

    private void loadMemberInfo(){
        // Only a result with data, a non-empty id and a non-null level changes anything; otherwise
        // the member icon keeps whatever updateUserHeader or an earlier call left.
        MallListDataRepository.getInstance().getIsMember(new GeneralCallback<EshopMemberInfo>() {
            @Override
            public void onSuccess(EshopMemberInfo result) {
                handleMemberInfo(result);
            }

            public void handleMemberInfo(EshopMemberInfo result){
                if(result!=null && result.getData()!=null && !TextUtils.isEmpty(result.getData().getId()) && result.getData().getLevel()!=null){
                    // Stores the member record before the icon is chosen, so it is saved even when
                    // the level maps to no icon.
                    ConfigInfoManager.Instance().setMemberInfo(result.getData());
                    // The switch unboxes the level, which is why the check above rejects a null
                    // level; -1, 0 and 1 pick the black, silver and gold icons, and any other
                    // value, such as 2, hides the icon.
                    switch (result.getData().getLevel()){
                        case -1:
                            memberImage.setImageResource(R.drawable.icon_mine_member_black);
                            memberImage.setVisibility(View.VISIBLE);
                            break;
                        case 0:
                            memberImage.setImageResource(R.drawable.icon_mine_member_silver);
                            memberImage.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            memberImage.setImageResource(R.drawable.icon_mine_member_gold);
                            memberImage.setVisibility(View.VISIBLE);
                            break;
                        default:
                            memberImage.setVisibility(View.GONE);
                            break;
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errMsg) {

            }
        });
    }

    private void initRecommendList(){
        // In XRecyclerView the header takes a position ahead of the goods, which is why the
        // exposure listener maps a reported position to goodsList with position - 1.
        recommendRecycler.addHeaderView(headerView);
        goodsList = new ArrayList<GoodsDetailBean>();
        goodsAdapter = new GeneralAdapter(getActivity(), goodsList);
        final GridLayoutManager layoutManager = new GridLayoutManager(
                getActivity(), 2);
        recommendRecycler.setLayoutManager(layoutManager);

        // With pull-refresh and load-more disabled, XRecyclerView does not call onRefresh or
        // onLoadMore from gestures.
        recommendRecycler.setPullRefreshEnabled(false);
        recommendRecycler.setLoadingMoreEnabled(false);

        recommendRecycler.setHasFixedSize(true);
        // Nested scrolling is off, so this list scrolls by itself instead of passing scroll deltas
        // to a scrolling parent.
        recommendRecycler.setNestedScrollingEnabled(false);
        recommendRecycler.setAdapter(goodsAdapter);
        recommendRecycler.setLoadingListener(this);


        // The helper watches this list's scrolling and reports the adapter positions that enter or
        // leave view to scrollStatusListener, which drives the exposure statistics.
        OnItemEnterOrExitVisibleHelper helper=new OnItemEnterOrExitVisibleHelper();
        helper.setRecyclerScrollListener(recommendRecycler);
        helper.setOnScrollStatusListener(scrollStatusListener);
        recommendRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The hidden distance is estimated as the rows scrolled past times the first
                // visible view's height, plus how far that view sits above the top; with two
                // columns, position / 2 counts rows. Example: position 6, height 400 and top -150
                // give 3 * 400 + 150 = 1350.
                int firstPosition= layoutManager.findFirstVisibleItemPosition();
                View firstView=layoutManager.findViewByPosition(firstPosition);
                int height=firstView.getHeight();
                int firstScreenHiden=(firstPosition/2)*height-firstView.getTop();

                // The back-to-top button appears only once the estimate reaches one screen height;
                // on a 1920-pixel screen the 1350 above keeps it hidden.
                if(firstScreenHiden< ScreenDisplayUtils.getScreenHeight(getActivity())){
                    backTopImage.setVisibility(View.GONE);
                }else{
                    backTopImage.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Observers are re-registered on every resume; observeLoginState first removes the ones
        // this fragment added earlier, so they do not pile up.
        observeLoginState();
        refreshPushStatus();
        // A stored guid means an account exists: the wallet, gift account, invite coins, card
        // count and unread messages are refreshed, and the header is force-drawn as logged in.
        // Without a guid the header is force-reset to its logged-out values.
        if(!TextUtils.isEmpty(CommonSource.getGuid())){
            refreshUserWalletInfo();
            refreshUserGiftAccountInfo();
            refreshUserInventInfo();
            loadMyCardsCount();
            updateUserHeader(true, true);
            loadUnreadMessageCount();
        }else{
            updateUserHeader(false, true);
        }
        QKStats.onPageStart(getActivity(), MineShopFragment_backend.class.getName());

        // These loads run whether or not a guid exists.
        MessagesViewModel.getsInstance().updateMessageCount();
        loadFriendsNum();
        loadInviteCode();
        loadMemberInfo();

        // Inside a pager this is true only for the page the user is on; setUserVisibleHint runs
        // the same two calls when the page becomes current later.
        if (getUserVisibleHint()) {
            promptBindPhone();
            loadEarnAndBuyConfig();
        }
    }

    private void bindClickListeners() {
        balanceLayout.setOnClickListener(this);
        willArriveLayout.setOnClickListener(this);
        goldLayout.setOnClickListener(this);
        loginText.setOnClickListener(this);
        openPushButton.setOnClickListener(this);
        userSetImage.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        usernameText.setOnClickListener(this);
        openOrderText.setOnClickListener(this);
        bcOrderLayout.setOnClickListener(this);
        waitPayLayout.setOnClickListener(this);
        waitDeliverLayout.setOnClickListener(this);
        waitReceiveLayout.setOnClickListener(this);
        pddOrderLayout.setOnClickListener(this);
        jdOrderLayout.setOnClickListener(this);
        selectGenderText.setOnClickListener(this);

        headerView.findViewById(R.id.rl_un_commit).setOnClickListener(this);
        headerView.findViewById(R.id.rl_pending_review).setOnClickListener(this);
        headerView.findViewById(R.id.rl_passed).setOnClickListener(this);
        headerView.findViewById(R.id.rl_un_passed).setOnClickListener(this);
        headerView.findViewById(R.id.rl_report).setOnClickListener(this);
        headerView.findViewById(R.id.tv_check_detail).setOnClickListener(this);
        headerView.findViewById(R.id.ll_check_vip).setOnClickListener(this);
        headerView.findViewById(R.id.iv_msg_center).setOnClickListener(this);
        headerView.findViewById(R.id.ll_mine_shop_cards).setOnClickListener(this);

        // A long press opens UserCommonDevActivity only for a user with a guid; returning true
        // consumes the gesture in every case, so a long press never also triggers the avatar's
        // click.
        avatarImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!TextUtils.isEmpty(CommonSource.getGuid())) {
                    Intent intent = new Intent(getActivity(), UserCommonDevActivity.class);
                    startActivity(intent);
                }
                return true;
            }
        });

        backTopImage.setOnClickListener(this);
        masterLayout.setOnClickListener(this);
        studentLayout.setOnClickListener(this);
        getLuckBagsText.setOnClickListener(this);
        copyText.setOnClickListener(this);

        goodsAdapter.setOnItemClickListener(new GeneralAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View itemView) {
                // Debounced so that a double tap opens one detail screen; the item is passed whole
                // as EXTRA_GOODS, along with a fixed source tag and a stats ref of type 6.
                if (!TimeUtil.isFastDoubleClick()) {
                    Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                    intent.putExtra("EXTRA_GOODS", goodsList.get(position));
                    intent.putExtra("EXTRA_FROM", "ehsop_tao_li_jin");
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
        // One debounce guards every header tap handled below.
        if (!TimeUtil.isFastDoubleClick()) {

            if (v.getId() == R.id.btn_mine_shop_login) {
                // With a guid, the button binds whichever login is missing. An openid
                // (getTaobaoOpenid) but no phone, or neither, starts phone binding. A phone
                // without an openid starts startTaobaoLogin. When both exist nothing happens,
                // which matches updateUserHeader hiding the button in that case.
                UserLoginInfo info = userCenterViewModel.getUserLoginInfo();

                if(!TextUtils.isEmpty(info.getGuid())){
                    if(!TextUtils.isEmpty(info.getTaobaoOpenid()) && TextUtils.isEmpty(info.getPhone())){
                        startBindLogin();
                    }else if(!TextUtils.isEmpty(info.getPhone()) && TextUtils.isEmpty(info.getTaobaoOpenid())){
                        startTaobaoLogin();
                    }else if(TextUtils.isEmpty(info.getTaobaoOpenid()) && TextUtils.isEmpty(info.getPhone())){
                        startBindLogin();
                    }

                }else{

                    // Without a guid the one-key login flow starts; choosing normal login opens
                    // ChooseLoginActivity with isbind set to false.
                    OneKeyLogin oneKeyLogin = new OneKeyLogin(getActivity());
                    oneKeyLogin.setOnViewClickedListener(new OneKeyLogin.OnViewClickedListener() {
                        @Override
                        public void startNormalLogin() {
                            Intent intent = new Intent(getActivity(), ChooseLoginActivity.class);
                            intent.putExtra("isbind",false);
                            startActivity(intent);
                        }

                        @Override
                        public void oneKeyLoginSuccess() {

                        }
                    });
                    oneKeyLogin.startLogin();
                }

            } else if (v.getId() == R.id.btn_mine_shop_open_push) {
                ActivityRouter.openUserSettingsActivity(getActivity());
            } else if (v.getId() == R.id.ll_mine_shop_user_set) {
                ActivityRouter.openUserSettingsActivity(getActivity());
            } else if (v.getId() == R.id.tv_shop_menu_username || v.getId() == R.id.iv_mine_shop_avatar) {
                // 点击头像和昵称不做处理
            } else if (v.getId() == R.id.tv_mine_shop_open_order) {
                // openType codes reach OrderListActivity unchanged; the pdd and jd entries reuse
                // codes 2 and 1, and will-arrive reuses 0, so they send the same codes as the
                // order-status entries.
                openOrderList(0);
            } else if (v.getId() == R.id.ll_mine_shop_bc_order) {
                openOrderList(0);
            } else if (v.getId() == R.id.ll_mine_shop_wait_pay) {
                openOrderList(1);
            } else if (v.getId() == R.id.ll_mine_shop_wait_fh) {
                openOrderList(2);
            } else if (v.getId() == R.id.ll_mine_shop_wait_sh) {
                openOrderList(3);
            } else if (v.getId() == R.id.ll_mine_shop_pdd_order) {
                openOrderList(2);
            } else if (v.getId() == R.id.ll_mine_shop_jd_order) {
                openOrderList(1);
            } else if (v.getId() == R.id.ll_mine_shop_balance) {
                // Every web destination follows one pattern: a TargetPage of type web, PageParams
                // carrying a Config URL and status-bar style 0, and StatsParams whose ref names
                // the source, all passed to ActivityRouter.jumpPage.
                QKStats.onEvent(getActivity(), "Cash_me");
                TargetPage targetPage = new TargetPage();
                targetPage.setType("web");
                PageParams pageParams = new PageParams();
                pageParams.setUrl(Config.SERVER_URLS.USER_WALLET_INFO_H5.url);
                pageParams.setStatusBarStyle(0);
                StatsParams statsParams = new StatsParams();
                statsParams.setRef(AbstractStatistic.Ref.cashDetail.toString());
                ActivityRouter.jumpPage(getActivity(), targetPage, pageParams, statsParams);
            } else if (v.getId() == R.id.ll_mine_shop_will_arrive) {
                openOrderList(0);
            }else if (v.getId() == R.id.ll_mine_shop_gold) {
                ClickStatistic clickStatistic = new ClickStatistic.Builder().setCType("eshop_my_gift_account").build();
                clickStatistic.sendStatistic();
                QKStats.onEvent(getActivity(), "Coin_me");
                TargetPage targetPage = new TargetPage();
                targetPage.setType("web");
                PageParams pageParams = new PageParams();
                pageParams.setUrl(Config.SERVER_URLS.ESHOP_TAO_LI_JIN_ACCOUNT_H5.url);
                pageParams.setStatusBarStyle(0);
                StatsParams statsParams = new StatsParams();
                statsParams.setRef(AbstractStatistic.Ref.coinDetail.toString());
                ActivityRouter.jumpPage(getActivity(), targetPage, pageParams, statsParams);
            }else if (v.getId() == R.id.ll_mine_shop_cards) {
                ClickStatistic clickStatistic = new ClickStatistic.Builder().setCType("eshop_my_cards_click").build();
                clickStatistic.sendStatistic();
                TargetPage targetPage = new TargetPage();
                targetPage.setType("web");
                PageParams pageParams = new PageParams();
                pageParams.setUrl(Config.SERVER_URLS.ESHOP_MY_CARDS_H5.url);
                pageParams.setStatusBarStyle(0);
                StatsParams statsParams = new StatsParams();
                statsParams.setRef(AbstractStatistic.Ref.eshop_my_cards.toString());
                ActivityRouter.jumpPage(getActivity(), targetPage, pageParams, statsParams);
            }else if (v.getId() ==R.id.iv_back_top){
                // Jumps without animation; the scroll listener then recomputes the hidden distance
                // and hides the button.
                recommendRecycler.scrollToPosition(0);
            }else if(v.getId() == R.id.ll_master){
                ClickStatistic clickStatistic = new ClickStatistic.Builder().setCType("ehsop_mine_master_followers").build();
                clickStatistic.sendStatistic();

                TargetPage targetPage=new TargetPage();
                targetPage.setType("web");
                PageParams pageParams=new PageParams();
                pageParams.setUrl(Config.SERVER_URLS.USER_MASTER_FOLLOWER_H5.url);
                pageParams.setStatusBarStyle(0);
                StatsParams statsParams = new StatsParams();
                statsParams.setRef(AbstractStatistic.Ref.eshop_mine_master_follower.toString());
                ActivityRouter.jumpPage(getActivity(), targetPage, pageParams, statsParams);
            }else if(v.getId() == R.id.ll_student){
                ClickStatistic clickStatistic = new ClickStatistic.Builder().setCType("ehsop_mine_master_followers_check").build();
                clickStatistic.sendStatistic();
                TargetPage targetPage=new TargetPage();
                targetPage.setType("web");
                PageParams pageParams=new PageParams();
                pageParams.setUrl(Config.SERVER_URLS.USER_MASTER_FOLLOWER_CHECK_H5.url);
                pageParams.setStatusBarStyle(0);
                StatsParams statsParams = new StatsParams();
                statsParams.setRef(AbstractStatistic.Ref.eshop_mine_master_follower.toString());
                ActivityRouter.jumpPage(getActivity(), targetPage, pageParams, statsParams);
            }else if (v.getId() == R.id.rl_un_commit ){
                // The task rows map to types 1 to 5, appended as the type query parameter on
                // earnBuyTaskUrl; nothing opens before the task config has loaded.
                openTaskWebPageWithType(1);

            }else if (v.getId() == R.id.rl_pending_review ){
                openTaskWebPageWithType(2);
            }else if (v.getId() == R.id.rl_passed ){
                openTaskWebPageWithType(3);
            }else if (v.getId() == R.id.rl_un_passed ){
                openTaskWebPageWithType(4);
            }else if (v.getId() == R.id.rl_report ){
                openTaskWebPageWithType(5);
            }else if(v.getId() == R.id.tv_check_detail){
                openActiveUrlPage();
            }else if(v.getId() == R.id.ll_check_vip){

                ClickStatistic clickStatistic = new ClickStatistic.Builder().setCType("eshop_check_vip").build();
                clickStatistic.sendStatistic();
                // Unlike the other web targets, this one sets no status-bar style, and the page is
                // started from getContext.
                TargetPage targetPage=new TargetPage();
                targetPage.setType("web");
                PageParams pageParams=new PageParams();
                pageParams.setUrl(Config.SERVER_URLS.ESHOP_MEMBER_RECHARGE_H5.url);
                StatsParams statsParams=new StatsParams();
                statsParams.setRef(AbstractStatistic.Ref.member_recharge.toString());
                ActivityRouter.jumpPage(getContext(),targetPage,pageParams,statsParams);
            }else if(v.getId()==R.id.tv_select_gender){
                // Acts only for a logged-in user with stored info. The new gender flips "1" to "2"
                // and "2" to "1", and any other value, including none, becomes "1".
                UserLoginInfo userLoginInfo=CommonSource.getUserInfo();
                if(userLoginInfo!=null && CommonSource.hadLogined()){
                    String updateGender="1";
                    if("1".equalsIgnoreCase(userLoginInfo.getGender())){
                        updateGender="2";
                    }else if("2".equalsIgnoreCase(userLoginInfo.getGender())){
                        updateGender="1";
                    }
                    UserInfoUpdateBean updateInfo=new UserInfoUpdateBean();
                    updateInfo.gender=updateGender;

                    // The dialog is shown on the activity's framework FragmentManager and
                    // dismissed with dismissAllowingStateLoss in both callbacks, so it also closes
                    // when the response arrives after state has been saved.
                    final SaveProgressDialog progress = new SaveProgressDialog();
                    progress.show(getActivity().getFragmentManager(), "save_process_dialog");
                    userCenterViewModel.updateUserLoginInfo(updateInfo, new GeneralCallback<GeneralServerResult>() {
                        @Override
                        public void onSuccess(GeneralServerResult result) {
                            handleGenderUpdated(result);
                        }

                        public void handleGenderUpdated(GeneralServerResult result){
                            ToastManager.toast(MyApplication.getInstance(), "性别设置成功");
                            ConfigInfoManager.Instance().requestConfigInfo();
                            progress.dismissAllowingStateLoss();
                        }

                        @Override
                        public void onFail(int errorCode, String errMsg) {
                            ToastManager.toast(MyApplication.getInstance(), errMsg);
                            progress.dismissAllowingStateLoss();
                        }
                    });
                }
            }else if(v.getId()==R.id.iv_msg_center){
                ClickStatistic clickStatistic = new ClickStatistic.Builder().setCType("eshop_message_center_click").build();
                clickStatistic.sendStatistic();
                TargetPage targetPage=new TargetPage();
                targetPage.setType("web");
                PageParams pageParams=new PageParams();
                pageParams.setUrl(Config.SERVER_URLS.ESHOP_MESSAGE_CENTER_H5.url);
                StatsParams statsParams=new StatsParams();
                statsParams.setRef(AbstractStatistic.Ref.eshop_message_center.toString());
                ActivityRouter.jumpPage(getContext(),targetPage,pageParams,statsParams);
            }else if (v.getId()==R.id.tv_getluckbags){
                // Passes this fragment as the host; the static chain shows its dialogs through
                // that fragment's activity.
                drawLuckBags(this);
            }else if(v.getId()==R.id.tv_copy){
                // Copies the current inviteCode as plain text labelled inviteCode, then confirms
                // with a toast.
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("inviteCode", inviteCode);
                cm.setPrimaryClip(mClipData);
                ToastManager.toast(getActivity(), "邀请码已复制至剪贴板");
            }
        }
    }

    private void loadInviteCode(){
        // Only a non-empty follow code shows the invite row and sets inviteCode; an empty reply or
        // a failure leaves both the row's visibility and the stored code as they were.
        MallListDataRepository.getInstance().getMasterInviteCode(new GeneralCallback<InviteCodeBean>() {
            @Override
            public void onSuccess(InviteCodeBean result) {
                handleInviteCode(result);
            }

            public void handleInviteCode(InviteCodeBean result){
                if(result!=null && !TextUtils.isEmpty(result.getFollowCode())){
                    inviteCodeLayout.setVisibility(View.VISIBLE);
                    inviteCode=result.getFollowCode();
                    inviteText.setText(inviteCode);
                }
            }

            @Override
            public void onFail(int errorCode, String errMsg) {
                Log.e("Marel","获取邀请码失败=="+errMsg);
            }
        });
    }

    /**
     * The luck draw of the mine page, for this page and MineShopFragment: the intro dialog, whose
     * goCostTLJ starts the actual draw in showLuckDrawDialog.
     */
    static void drawLuckBags(final Fragment fragment) {
        // Records the draw tap, then shows a non-cancelable intro dialog; confirming it calls
        // showLuckDrawDialog, which requests the actual draw.
        ClickStatistic clickStatistic = new ClickStatistic.Builder().setCType("eshop_draw_luck_bag").build();
        clickStatistic.sendStatistic();

        TLJLuckDrawDialog tljLuckDrawDialog= TLJLuckDrawDialog.getInstance();
        tljLuckDrawDialog.setCancelable(false);
        tljLuckDrawDialog.setOnDialogClickListener(new TLJLuckDrawDialog.OnDialogClickListener() {
            @Override
            public void goCostTLJ() {
                showLuckDrawDialog(fragment);
            }

            @Override
            public void disMiss() {

            }
        });
        // Needs the fragment attached to an activity, since the dialog is shown on that activity's
        // framework FragmentManager.
        tljLuckDrawDialog.show(fragment.getActivity().getFragmentManager(),"TLJLuckDrawDialog");
    }

    private static void showLuckDrawDialog(final Fragment fragment){
        MallListDataRepository.getInstance().getLuckDrawBags(new GeneralCallback<LuckDrawBean>() {
           @Override
           public void onSuccess(LuckDrawBean result) {
               handleLuckDraw(result);
           }

           public void handleLuckDraw(final LuckDrawBean result){
               // The server's prizeRandom, compared without regard to case, picks the outcome
               // dialog: blindBox, shopping or doubleCard. An empty or any other value shows
               // nothing.
               if(result!=null && !TextUtils.isEmpty(result.getPrizeRandom())){

                   if(result.getPrizeRandom().equalsIgnoreCase("blindBox")){
                       TLJLuckDrawJoyDialog tljLuckDrawJoyDialog= TLJLuckDrawJoyDialog.getInstance();
                       Bundle args=new Bundle();
                       // The blind-box dialog receives only the image URL; confirming it opens the
                       // box-draw web page.
                       args.putString("imgUrl",result.getImages());
                       tljLuckDrawJoyDialog.setArguments(args);
                       tljLuckDrawJoyDialog.setCancelable(false);
                       tljLuckDrawJoyDialog.setOnDialogClickListener(new TLJLuckDrawJoyDialog.OnDialogClickListener() {
                           @Override
                           public void goCostTLJ() {
                               jumpLuckBoxPage(fragment.getContext());
                           }

                           @Override
                           public void disMiss() {

                           }
                       });
                       tljLuckDrawJoyDialog.show(fragment.getActivity().getFragmentManager(),"TLJLuckDrawJoyDialog");
                   }else if(result.getPrizeRandom().equalsIgnoreCase("shopping")){
                       TLJLuckDrawGoodsDialog tljLuckDrawGoodsDialog=TLJLuckDrawGoodsDialog.getInstance();
                       Bundle args=new Bundle();
                       // The whole draw result is passed serialized, so the goods dialog can
                       // render the prize.
                       args.putSerializable("luckGoodsPrize",result);
                       tljLuckDrawGoodsDialog.setArguments(args);
                       tljLuckDrawGoodsDialog.setCancelable(false);
                       tljLuckDrawGoodsDialog.setOnDialogClickListener(new TLJLuckDrawGoodsDialog.OnDialogClickListener() {
                           @Override
                           public void goCostTLJ() {
                               if (!TimeUtil.isFastDoubleClick()) {
                                   Intent intent = new Intent(fragment.getActivity(), GoodsDetailActivity.class);
                                   // Rebuilds a GoodsDetailBean from the draw result, so
                                   // GoodsDetailActivity gets the same extras as a tapped list
                                   // item; numeric fields become strings by concatenation, so a
                                   // price of 12.5 is stored as "12.5".
                                   GoodsDetailBean goodsDetailBean=new GoodsDetailBean();
                                   goodsDetailBean.setDs_price(result.getDs_price()+"");
                                   goodsDetailBean.setCashback(result.getCashback()+"");
                                   goodsDetailBean.setZk_final_price(result.getZk_final_price()+"");
                                   goodsDetailBean.setTitle(result.getTitle());
                                   goodsDetailBean.setItem_id(result.getItem_id());
                                   goodsDetailBean.setItem_url(result.getItem_url());
                                   goodsDetailBean.setPict_url(result.getPict_url());
                                   goodsDetailBean.setSmall_images(result.getSmall_images());
                                   goodsDetailBean.setVolume(result.getVolume()+"");
                                   goodsDetailBean.setCoupon_share_url(result.getCoupon_share_url());
                                   goodsDetailBean.setCoupon_amount(result.getCoupon_amount()+"");
                                   goodsDetailBean.setCoupon_start_time(result.getCoupon_start_time());
                                   goodsDetailBean.setCoupon_end_time(result.getCoupon_end_time());
                                   goodsDetailBean.setUser_type(result.getUser_type());
                                   goodsDetailBean.setClick_tracker(result.getClick_tracker());
                                   goodsDetailBean.setShopName(result.getShopName());
                                   goodsDetailBean.setSellerId(result.getSellerId());
                                   goodsDetailBean.setDiscount(result.getDiscount()+"");

                                   intent.putExtra("EXTRA_GOODS", goodsDetailBean);
                                   intent.putExtra("EXTRA_FROM", "ehsop_tao_li_jin");
                                   StatsParams statsParams = new StatsParams();
                                   Bundle bundle = new Bundle();
                                   statsParams.setRef("eshop_mine");
                                   statsParams.setType(6);
                                   bundle.putParcelable("EXTRA_STATS_PARAMS", statsParams);
                                   intent.putExtras(bundle);
                                   fragment.startActivity(intent);
                               }
                           }

                           @Override
                           public void disMiss() {

                           }
                       });
                       tljLuckDrawGoodsDialog.show(fragment.getActivity().getFragmentManager(),"TLJLuckDrawGoodsDialog");
                   }else if(result.getPrizeRandom().equalsIgnoreCase("doubleCard")){
                       TLJLuckDrawDoubleDialog tljLuckDrawDoubleDialog = TLJLuckDrawDoubleDialog.getInstance();
                       tljLuckDrawDoubleDialog.setCancelable(false);
                       tljLuckDrawDoubleDialog.setOnDialogClickListener(new TLJLuckDrawDoubleDialog.OnDialogClickListener() {
                           @Override
                           public void goCostTLJ() {
                               // Confirming the double-card prize opens the my-cards web page with
                               // the cashback-zone ref.
                               jumpCashbackCardsPage(fragment.getContext());
                           }

                           @Override
                           public void disMiss() {

                           }
                       });
                       tljLuckDrawDoubleDialog.show(fragment.getActivity().getFragmentManager(),"TLJLuckDrawDoubleDialog");
                   }
               }
           }

           @Override
           public void onFail(int errorCode, String errMsg) {
               // Error 4002 gets its own dialog; every other failure just shows the server message
               // as a toast.
               if(errorCode==4002){//余额不足
                   TLJLessDialog tljLessDialog=TLJLessDialog.getInstance();
                   tljLessDialog.setCancelable(false);
                   // goEarnTLJ casts the host activity to MainActivity and switches to tab "1", so
                   // this path requires the fragment to live in MainActivity.
                   tljLessDialog.setOnDialogClickListener(new TLJLessDialog.OnDialogClickListener() {
                       @Override
                       public void goEarnTLJ() {
                           ((MainActivity)fragment.getActivity()).changeTab("1","-1");
                       }

                       @Override
                       public void disMiss() {

                       }
                   });
                   tljLessDialog.show(fragment.getActivity().getFragmentManager(),"TLJLessDialog");
               }else{
                   ToastManager.toast(fragment.getActivity(),errMsg);
               }
           }
       });
    }

    /**
     * Static and taking only a Context, so the static draw chain can open the box page from its
     * dialog callback.
     */
    private static void jumpLuckBoxPage(Context context){
        TargetPage targetPage=new TargetPage();
        targetPage.setType("web");
        PageParams pageParams=new PageParams();
        pageParams.setUrl(Config.SERVER_URLS.ESHOP_BOX_LUCKY_DRAW_H5.url);
        StatsParams statsParams=new StatsParams();
        statsParams.setRef(AbstractStatistic.Ref.shop_blank_box.toString());

        ActivityRouter.jumpPage(context,targetPage,pageParams,statsParams);
    }

    /**
     * Opens the same cards page as the my-cards header entry, but with the cashback-zone ref, so
     * the statistics can tell the two sources apart.
     */
    private static void jumpCashbackCardsPage(Context context){
        TargetPage targetPage=new TargetPage();
        targetPage.setType("web");
        PageParams pageParams=new PageParams();
        pageParams.setUrl(Config.SERVER_URLS.ESHOP_MY_CARDS_H5.url);
        StatsParams statsParams=new StatsParams();
        statsParams.setRef(AbstractStatistic.Ref.shop_cashback_zone.toString());

        ActivityRouter.jumpPage(context,targetPage,pageParams,statsParams);
    }

    /**
     * Used for phone binding: one-key login runs first, and if the user picks normal login, the
     * login activity opens in tourist-binding mode with the bindPhone ref.
     */
    private void startBindLogin(){
        OneKeyLogin oneKeyLogin = new OneKeyLogin(getActivity());
        oneKeyLogin.setOnViewClickedListener(new OneKeyLogin.OnViewClickedListener() {
            @Override
            public void startNormalLogin() {
                UserLoginActivity.StartParams startParams = new UserLoginActivity.StartParams();
                startParams.isBindingTourist=true;
                StatsParams statsParams = new StatsParams();
                statsParams.setRef(AbstractStatistic.Ref.bindPhone.toString());
                ActivityRouter.openLoginActivity(getActivity(), startParams, statsParams);
            }

            @Override
            public void oneKeyLoginSuccess() {

            }
        });
        oneKeyLogin.startLogin();
    }

    private void openTaskWebPageWithType(int type){
        if(!TextUtils.isEmpty(earnBuyTaskUrl)){
            // Builds on the configured URL and keeps its existing query: one ending in ?a=1
            // becomes ?a=1&type=3 for type 3, and one with no query gains ?type=3.
            Uri taskUri=Uri.parse(earnBuyTaskUrl);
            Uri.Builder taskUriBuilder=taskUri.buildUpon();
            taskUriBuilder.appendQueryParameter("type",""+type).build();
            String taskUrl=taskUriBuilder.toString();

            TargetPage targetPage = new TargetPage();
            targetPage.setType("web");
            PageParams pageParams = new PageParams();
            pageParams.setUrl(taskUrl);
            pageParams.setStatusBarStyle(0);
            StatsParams statsParams = new StatsParams();
            statsParams.setRef(AbstractStatistic.Ref.web.toString());
            ActivityRouter.jumpPage(getActivity(), targetPage, pageParams, statsParams);
        }

    }

    private void openActiveUrlPage(){
        // Does nothing when activeUrl was never configured.
        if(!TextUtils.isEmpty(activeUrl)){
            TargetPage targetPage = new TargetPage();
            targetPage.setType("web");
            PageParams pageParams = new PageParams();
            pageParams.setUrl(activeUrl);
            pageParams.setStatusBarStyle(0);
            StatsParams statsParams = new StatsParams();
            statsParams.setRef(AbstractStatistic.Ref.web.toString());
            ActivityRouter.jumpPage(getActivity(), targetPage, pageParams, statsParams);
        }
    }

    private void observeLoginState() {
        // The header is first force-drawn from the current value, so it is right even before any
        // observer fires.
        if (userCenterViewModel.loginState.getValue() == UserLoginState.LoginState.LOGIN_SUCCESS) {
            updateUserHeader(true, true);
        } else {
            updateUserHeader(false, true);
        }
        // Removing this fragment's observers before adding new ones keeps a single observer per
        // LiveData across repeated onResume calls.
        userCenterViewModel.loginState.removeObservers(this);
        userCenterViewModel.userInfoVersion.removeObservers(this);
        userCenterViewModel.userWalletInfo.removeObservers(this);
        userCenterViewModel.userGiftAccountInfo.removeObservers(this);
        // A newly added observer receives the current value once the fragment is active. That call
        // is unforced, so right after the forced draw above it only confirms the state; later it
        // redraws only when login actually flips.
        userCenterViewModel.loginState.observe(this, new Observer<UserLoginState.LoginState>() {
            @Override
            public void onChanged(@Nullable UserLoginState.LoginState loginState) {
                handleLoginState(loginState);
            }

            public void handleLoginState(@Nullable UserLoginState.LoginState loginState){
                if (loginState == UserLoginState.LoginState.LOGIN_SUCCESS) {
                    updateUserHeader(true, false);
                } else {
                    updateUserHeader(false, false);
                }
            }
        });
        // Any new user-info version forces a redraw with fresh profile data, choosing the
        // logged-in or logged-out layout from the current login state.
        userCenterViewModel.userInfoVersion.observe(this, new Observer<Long>() {
            @Override
            public void onChanged(@Nullable Long version) {
                handleUserInfoVersion(version);
            }

            public void handleUserInfoVersion(@Nullable Long version){
                if (userCenterViewModel.loginState.getValue() == UserLoginState.LoginState.LOGIN_SUCCESS) {
                    updateUserHeader(true, true);
                } else {
                    updateUserHeader(false, true);
                }
            }
        });

        // The current balances are shown at once; the observers that follow repaint them whenever
        // the view model publishes new wallet or gift-account data.
        showWalletBalance(userCenterViewModel.userWalletInfo.getValue());
        showGoldBalance(userCenterViewModel.userGiftAccountInfo.getValue());

        userCenterViewModel.userWalletInfo.observe(this, new Observer<UserWalletInfo>() {
            @Override
            public void onChanged(@Nullable UserWalletInfo userWalletInfo) {
                handleWalletInfo(userWalletInfo);
            }

            public void handleWalletInfo(@Nullable UserWalletInfo userWalletInfo){
                showWalletBalance(userWalletInfo);
            }
        });
        userCenterViewModel.userGiftAccountInfo.observe(this, new Observer<GiftAccountBean>() {
            @Override
            public void onChanged(@Nullable GiftAccountBean giftAccountBean) {
                handleGiftAccount(giftAccountBean);
            }

            public void handleGiftAccount(@Nullable GiftAccountBean giftAccountBean){
                showGoldBalance(giftAccountBean);
            }
        });
    }

    private void loadFriendsNum(){
        // Uses a raw callback, so the count arrives as an Object and is shown through toString
        // with a suffix: 12 is displayed as 12 plus the suffix, and any failure shows 0.
        MallListDataRepository.getInstance().getMineFriendsNum(new GeneralCallback() {
            @Override
            public void onSuccess(Object result) {
                studentNumText.setText(result.toString()+"人");
            }

            @Override
            public void onFail(int errorCode, String errMsg) {
                studentNumText.setText("0人");
            }
        });
    }

    /**
     * 通知未开启时显示推送提示
     */
    private void refreshPushStatus() {
        // With PushUtil reporting that channel enabled, both OppoPush's own switch and the system
        // notification setting must be on to hide the prompt; otherwise NPushManager's state and
        // the system setting decide. Example: system on but channel switch off shows the prompt.
        boolean isOppoPushEnable = PushUtil.isOppoPushEnable();
        boolean isNotifyOpen = OppoPush.isNotifyOpen();
        boolean isGetuiNotifyOpen = NPushManager.isOpen();
        boolean isSystemNotifyOpen = NotifyUtil.checkSystemNotifyState(getActivity());

        if (isOppoPushEnable) {
            if (isSystemNotifyOpen && isNotifyOpen) {
                pushNotifyLayout.setVisibility(View.GONE);
            } else {
                pushNotifyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (isGetuiNotifyOpen && isSystemNotifyOpen) {
                pushNotifyLayout.setVisibility(View.GONE);
            } else {
                pushNotifyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Unforced calls redraw only when isLogin differs from loggedIn; forced calls always redraw.
     */
    private void updateUserHeader(boolean isLogin, boolean forceMode) {
        if (forceMode || loggedIn != isLogin) {
            if (isLogin) {
                usernameText.setVisibility(View.VISIBLE);
                UserLoginInfo userInfo = userCenterViewModel.getUserLoginInfo();
                ImageLoader.getInstance().loadNetWithCircle(avatarImage, userInfo.getAvatarUrl());
                usernameText.setText(userInfo.getNickName());
                // A logged-in user without a guid still sees the login button and an empty channel
                // line.
                if(!TextUtils.isEmpty(userInfo.getGuid())){

                    // The button label follows the bindings. An openid only, or neither, asks to
                    // bind a phone; a phone only asks to bind the openid account. When both are
                    // present the button is hidden and its listener cleared, so taps cannot reach
                    // onClick.
                    if(!TextUtils.isEmpty(userInfo.getTaobaoOpenid()) && TextUtils.isEmpty(userInfo.getPhone())){
                        loginText.setText("绑定手机号");
                        loginText.setVisibility(View.VISIBLE);
                        loginText.setOnClickListener(this);
                    }else if(!TextUtils.isEmpty(userInfo.getPhone()) && TextUtils.isEmpty(userInfo.getTaobaoOpenid())){
                        loginText.setText("绑定淘宝账号");
                        loginText.setVisibility(View.VISIBLE);
                        loginText.setOnClickListener(this);
                    }else if(TextUtils.isEmpty(userInfo.getPhone()) && TextUtils.isEmpty(userInfo.getTaobaoOpenid())){
                        loginText.setText("绑定手机号");
                        loginText.setVisibility(View.VISIBLE);
                        loginText.setOnClickListener(this);
                    }else{
                        loginText.setVisibility(View.GONE);
                        loginText.setOnClickListener(null);
                    }

                    channelText.setText("幸运id:"+userInfo.getChannelId());

                    // The toggle label names the opposite gender; a gender other than "1" or "2"
                    // leaves the previous label.
                    if("1".equalsIgnoreCase(userInfo.getGender())){
                        selectGenderText.setText("切换女版");
                    }else if("2".equalsIgnoreCase(userInfo.getGender())){
                        selectGenderText.setText("切换男版");
                    }
                }else{
                    loginText.setOnClickListener(this);
                    loginText.setVisibility(View.VISIBLE);
                    channelText.setText("");
                }
            } else {
                //用户未登录置空显示
                loginText.setOnClickListener(this);
                // The logged-out state resets every figure to 0, shows the default avatar and
                // hides the member icon; the unread badge turns INVISIBLE, so it keeps its space
                // in the layout.
                loginText.setVisibility(View.VISIBLE);
                usernameText.setVisibility(View.GONE);
                memberImage.setVisibility(View.GONE);
                ImageLoader.getInstance().loadLocalWithCircle(avatarImage, R.drawable.ic_mine_shop_default_avatar);
                balanceText.setText("0");
                willArriveText.setText("0");
                goldText.setText("0");
                cardsCountText.setText("0");
                msgCountText.setVisibility(View.INVISIBLE);
            }
        }
        // Assigned even when nothing was redrawn, so the next unforced call compares against the
        // requested state.
        loggedIn = isLogin;
    }

    /**
     * 展示用户钱包余额
     */
    private void showWalletBalance(UserWalletInfo userWalletInfo) {
        if (userWalletInfo != null) {
            // Rendered with 2 decimals through formatNumber, then passed through removeZeroTrim
            // before display; a null wallet keeps the last shown value.
            String balance = "" + StringUtil.formatNumber(userWalletInfo.getAmount(), 2, true);
            balance = StringUtil.removeZeroTrim(balance);
            balanceText.setText(balance);
        }
    }

    /**
     * 展示金币数量
     */
    private void showGoldBalance(GiftAccountBean account) {
        if (account != null) {
            // Gift amounts are held in hundredths: 1250 becomes 12.5 before the same two-decimal
            // formatting.
            String goldAmount = "" + StringUtil.formatNumber(account.getAmount() / 100f, 2, true);
            goldAmount = StringUtil.removeZeroTrim(goldAmount);
            goldText.setText(goldAmount);
        }
    }

    public void refreshUserWalletInfo() {
        // These refresh methods are public, so the view model is null-checked in case they are
        // called before onCreateView has run.
        if (userCenterViewModel != null) {
            userCenterViewModel.refreshUserWalletInfo();
        }
    }

    public void refreshUserGiftAccountInfo() {
        if (userCenterViewModel != null) {
            userCenterViewModel.refreshUserGiftAccountInfo();
        }
    }

    public void refreshUserInventInfo() {
        // Invite coins are refreshed only when Config.appPackage equals SHOP_NAME; the view model
        // writes the result into willArriveText.
        if (userCenterViewModel != null&&Config.appPackage.equals(Config.SHOP_NAME)) {
            userCenterViewModel.refreshInventCoin(willArriveText,null);
        }
    }

    public void updateUserInfoByGuid(){
        // Fetches fresh profile data only while logged in; the success path redraws only if
        // loginText exists, that is, once the header views have been created.
        if(userCenterViewModel!=null && userCenterViewModel.loginState!=null && userCenterViewModel.loginState.getValue()==UserLoginState.LoginState.LOGIN_SUCCESS){
            UserCenterRepository.getsInstance().updateUserInfoByGuid(new GeneralCallback<UserLoginInfo>() {
                @Override
                public void onSuccess(UserLoginInfo result) {
                    handleUserInfoUpdated(result);
                }

                public void handleUserInfoUpdated(UserLoginInfo result){
                    if(result!=null && loginText!=null){
                        updateUserHeader(true, true);
                    }
                }

                @Override
                public void onFail(int errorCode, String errMsg) {

                }
            });
        }
    }

    private void openOrderList(int openType) {
        // Orders open only with a guid, an openid on the stored user info and an active AlibcLogin
        // session, checked in that order; if any is missing, the authorisation login starts and a
        // toast is shown.
        if (!TextUtils.isEmpty(CommonSource.getGuid())
                && !TextUtils.isEmpty(CommonSource.getUserInfo().getTaobaoOpenid())
                && AlibcLogin.getInstance().isLogin()) {
            Intent intent = new Intent(getActivity(), OrderListActivity.class);
            intent.putExtra("openType", openType);
            startActivity(intent);
        } else {
            // The order list is not opened after the login completes; the user has to tap again.
            startTaobaoLogin();
            Toast.makeText(getActivity(), "请先授权淘宝登录", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 加载推荐商品
     */
    private void loadRecommendGoods(int pageNumber, int pageSize) {
        // Requests one page of the recommended box list. The callback filters it, clears goodsList
        // first on a refresh, appends the page and notifies the adapter; a failure only logs and
        // leaves the list as it was.
        MallListDataRepository.getInstance().getGiftBoxList(pageNumber, pageSize,"推荐", new GeneralCallback<GoodsListResult>() {
            @Override
            public void onSuccess(GoodsListResult result) {
                handleRecommendGoods(result);
            }

            public void handleRecommendGoods(GoodsListResult result){
                // A null data list skips the whole update, including finishListRefresh.
                if (result.getData() != null) {
                    result.setData(filterDiscountGoods(result.getData()));
                    // isRefreshing is read when the response arrives, so it reflects the most
                    // recent onRefresh or onLoadMore call.
                    if (isRefreshing) {
                        goodsList.clear();
                    }
                    goodsList.addAll(result.getData());
                    goodsAdapter.notifyDataSetChanged();
                    finishListRefresh();
                }
            }

            @Override
            public void onFail(int errorCode, String errMsg) {
                Log.i("Tovin", "今日推荐错误==" + errorCode + "---errMsg==" + errMsg);
            }
        });
    }

    private List<GoodsDetailBean> filterDiscountGoods(List<GoodsDetailBean> goods) {
        // Returns a new list holding only goods whose discount text parses to at least 1.0: "1"
        // and "1.5" stay, while "0.95" and an empty discount are dropped. Null or empty input
        // yields an empty list.
        List<GoodsDetailBean> results = new ArrayList<>();
        if (goods != null && goods.size() > 0) {
            for (GoodsDetailBean goodsDetailBean : goods) {
                if (!TextUtils.isEmpty(goodsDetailBean.getDiscount()) && Double.parseDouble(goodsDetailBean.getDiscount()) >= 1.0f) {
                    results.add(goodsDetailBean);
                }
            }
        }
        return results;
    }

    private void startTaobaoLogin() {
        // 启动登录流程
        loadingView.setVisibility(View.VISIBLE);
        // The spinner stays up through the login; onFailure clears it, and the view-model login
        // calls also receive loadingView.
        loadingView.showLoading();
        // The login-progress state is reset to NO_LOGIN before the flow starts.
        userCenterViewModel.loginProgressState.setValue(UserLoginState.LoginState.NO_LOGIN);
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {

            @Override
            public void onSuccess(int code, String openId, String nick) {
                Log.i("Tovin", "获取淘宝用户信息");
                // Without a guid, the session's openid, nick and avatar create an account through
                // directLogin; with one, they are bound to the existing account through bindTbId.
                // The values are read from the AlibcLogin session rather than from the callback
                // arguments.
                if (TextUtils.isEmpty(CommonSource.getGuid())) {
                    //直接调用登录接口
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("taobaoOpenid", AlibcLogin.getInstance().getSession().openId);
                    params.put("nickName", AlibcLogin.getInstance().getSession().nick);
                    params.put("avatarUrl", AlibcLogin.getInstance().getSession().avatarUrl);
                    userCenterViewModel.directLogin(params, loadingView, getActivity(), 0, 0, null, null, null);
                } else {
                    userCenterViewModel.bindTbId(AlibcLogin.getInstance().getSession().nick,
                            AlibcLogin.getInstance().getSession().openId,
                            AlibcLogin.getInstance().getSession().avatarUrl, loadingView, getActivity(), 0, 0, null, null, null);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // loadSuccess is what ends the spinner here, followed by a failure toast.
                loadingView.loadSuccess();
                Toast.makeText(getActivity(), "淘宝授权登录失败 ", Toast.LENGTH_LONG).show();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends a spinner still running when the fragment is destroyed, for example a login that
        // never returned.
        if (loadingView != null && loadingView.isLoading()) {
            loadingView.loadSuccess();
        }
    }

    /**
     * Completes the list's refresh or load-more state according to isRefreshing.
     */
    private void finishListRefresh() {
        if (isRefreshing) {
            recommendRecycler.refreshComplete();
        } else {
            recommendRecycler.loadMoreComplete();
        }
    }

    @Override
    public void onRefresh() {
        // The page and flag are set before loading because the callback reads isRefreshing to
        // decide whether to clear goodsList.
        pageIndex = 1;
        isRefreshing = true;
        loadRecommendGoods(pageIndex, pageSize);
    }

    @Override
    public void onLoadMore() {
        // Advances the page: after the first page, the next call asks for page 2 with 10 items,
        // and the cleared flag makes the callback append.
        pageIndex++;
        isRefreshing = false;
        loadRecommendGoods(pageIndex, pageSize);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs the prompt and the task-config load only after onCreate and only when the page
        // becomes visible; onResume covers the case where it is already visible.
        if (hasCreated && isVisibleToUser) {
            promptBindPhone();
            loadEarnAndBuyConfig();
        }
    }

    private void promptBindPhone(){
        if(userCenterViewModel!=null){
           // Prompts only users on one of the two promote channel ids who have a guid but no
           // phone, so the prompt returns each time the page is shown until a phone is bound.
           UserLoginInfo userInfo = userCenterViewModel.getUserLoginInfo();
           if(userInfo!=null && (Config.ESHOP_SPEAD_PROMOTE_1.equals(userInfo.getChannelId()) || Config.ESHOP_SPEAD_PROMOTE_2.equals(userInfo.getChannelId())) && !TextUtils.isEmpty(CommonSource.getGuid())
            && TextUtils.isEmpty(CommonSource.getUserInfo().getPhone())){
               startBindLogin();
           }
        }
    }

    private void loadEarnAndBuyConfig() {
        MallListDataRepository.getInstance().getEarnAndBuyConfig(new GeneralCallback<EarnBuyTaskBean>() {
            @Override
            public void onSuccess(EarnBuyTaskBean result) {
                handleEarnAndBuyConfig(result);
            }

            public void handleEarnAndBuyConfig(EarnBuyTaskBean result){
                // A config URL shows the task row and loads the badge counts; without one the row
                // is hidden, while earnBuyTaskUrl keeps any earlier value.
                if(result!=null && !TextUtils.isEmpty(result.getUrl())){
                    earnBuyTaskUrl=result.getUrl();
                    taskListLayout.setVisibility(View.VISIBLE);
                    loadEarnBuyTaskStatus();
                } else {
                    taskListLayout.setVisibility(View.GONE);
                }

                // activeUrl is replaced only by a non-empty value, so an earlier one survives an
                // empty reply.
                if(result!=null && !TextUtils.isEmpty(result.getActiveUrl())){
                    activeUrl=result.getActiveUrl();
                }
            }

            @Override
            public void onFail(int errorCode, String errMsg) {

            }
        });
    }

    private void loadEarnBuyTaskStatus(){
        MallListDataRepository.getInstance().getEarnAndBuyTaskList(new GeneralCallback<EarnBuyTaskBean>() {
            @Override
            public void onSuccess(EarnBuyTaskBean result) {
                handleEarnBuyTaskStatus(result);
            }

            public void handleEarnBuyTaskStatus(EarnBuyTaskBean result){
                // Each badge is visible when its count is non-zero: pass 2, unPass 0 and report 1
                // show only the passed and report dots. A null result leaves all three as they
                // were.
                if(result!=null){
                    if(result.getPass()==0){
                        passedDot.setVisibility(View.GONE);
                    }else{
                        passedDot.setVisibility(View.VISIBLE);
                    }

                    if(result.getUnPass()==0){
                        unPassedDot.setVisibility(View.GONE);
                    }else{
                        unPassedDot.setVisibility(View.VISIBLE);
                    }

                    if(result.getReport()==0){
                        reportDot.setVisibility(View.GONE);
                    }else{
                        reportDot.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errMsg) {

            }
        });
    }

    private void loadUnreadMessageCount(){
        MallListDataRepository.getInstance().getMessageUnReadCount(new GeneralCallback<MessageReadBean>() {
            @Override
            public void onSuccess(MessageReadBean result) {
                handleUnreadCount(result);
            }

            public void handleUnreadCount(MessageReadBean result){
                if(result!=null){
                    // Zero or a null result hides the unread badge with INVISIBLE; any other count
                    // is shown as its number.
                    if(result.getReadCount()==0){
                        msgCountText.setVisibility(View.INVISIBLE);
                    }else{
                        msgCountText.setVisibility(View.VISIBLE);
                        msgCountText.setText(""+result.getReadCount());
                    }
                }else{
                    msgCountText.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFail(int errorCode, String errMsg) {

            }
        });
    }

    private void loadMyCardsCount(){
        MallListDataRepository.getInstance().getMyCardsCount(new GeneralCallback<MyCardsBean>() {
            @Override
            public void onSuccess(MyCardsBean result) {
                handleMyCardsCount(result);
            }

            public void handleMyCardsCount(MyCardsBean result){
                // Shows the card count as text; a null result or a failure keeps the previous
                // value, which is "0" after logout.
                if(result!=null){
                    cardsCountText.setText(""+result.getCount());
                }
            }

            @Override
            public void onFail(int errorCode, String errMsg) {

            }
        });
    }

    /**
     * Reports each goods item the first time it scrolls into view, both as an exposure event and
     * to the item's impression trackers.
     */
    private OnItemEnterOrExitVisibleHelper.OnScrollStatusListener scrollStatusListener=new OnItemEnterOrExitVisibleHelper.OnScrollStatusListener() {
        @Override
        public void onSelectEnterPosition(int position) {
            Log.v(TAG,"进入Enter："+position);
            // Positions include the list header, so position 3 maps to goodsList index 2;
            // out-of-range indexes and items without an item id are ignored.
            int index=position-1;
            if(index>=0 && goodsList!=null && index<goodsList.size() && !TextUtils.isEmpty(goodsList.get(index).getItem_id())){
                if(exposedItems.get(goodsList.get(index).getItem_id())==null){
                    exposedItems.put(goodsList.get(index).getItem_id(),"1");

                    String channelId = "";
                    // A switch on a null String would throw, hence the empty check. NEWS, BANNER
                    // and BRAND pass their type through, ESHOP becomes GOODS only when recall is
                    // "op" ignoring case, and anything else leaves the channel empty.
                    if(!TextUtils.isEmpty(goodsList.get(index).getType())){
                        switch (goodsList.get(index).getType()) {
                            case "NEWS":
                                channelId = goodsList.get(index).getType();
                                break;
                            case "BANNER":
                                channelId = goodsList.get(index).getType();
                                break;
                            case "ESHOP":
                                if ("op".equalsIgnoreCase(goodsList.get(index).getRecall())) {
                                    channelId = "GOODS";
                                }
                                break;
                            case "BRAND":
                                channelId = goodsList.get(index).getType();
                                break;
                        }
                    }

                    ExposureStatistic exposureStatistic=new ExposureStatistic.Builder()
                            .setEType("eshop_goods_item")
                            .setNewsId(goodsList.get(index).getItem_id())
                            .setChannelId(channelId)
                            .setPageId("ehsop_tao_li_jin")
                            .build();
                    exposureStatistic.sendStatistic();

                    // Each impression tracker URL on the item gets an asynchronous GET, once per
                    // item id, like the exposure event.
                    List<String> imp_urls=goodsList.get(index).getImpression_trackers();
                    if(imp_urls!=null && imp_urls.size()>0){
                        for (String url : imp_urls) {
                            StatisticsManager.getInstance().sendAyncHttpGetRequest(url);
                        }
                    }
                }
            }
        }

        @Override
        public void onSelectExitPosition(int position) {
            // Leaving view only logs; nothing is removed from exposedItems, so an item that
            // scrolls back in is not reported again.
            Log.v(TAG,"退出Exit："+position);
        }
    };

}
