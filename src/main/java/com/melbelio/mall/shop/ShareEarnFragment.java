/*
 * Shows a paged list of shareable goods with two banners above it, and lets the user copy a share
 * code, save product pictures to the gallery, or send them to another app. Goods pages come from
 * MallListDataRepository through loadGoodsList. That method uses the shared pageIndex and
 * isRefresh fields to choose the page to request and to decide whether the refresh or the
 * load-more state is closed afterwards. The save, copy and share actions first pass
 * isTaobaoLoggedIn, which needs an AlibcLogin session, a stored open id, and a relationId fetched
 * after the login observer reports success. Exposure statistics for goods are deduplicated by
 * goods id in exposedGoods across the page-load, visibility and scroll paths.
 */
package com.melbelio.mall.shop;

import android.arch.lifecycle.Observer;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.mall.BannerInfoBean;
import com.renrimex.blockchain.model.bean.mall.RelationshipBean;
import com.renrimex.blockchain.model.bean.mall.ShareEarnBean;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.renrimex.common.arch.ImageDownload;
import com.renrimex.common.tools.system.AndroidUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.MyApplication;
import com.melbelio.biz.PermissionManager;
import com.melbelio.biz.ToastManager;
import com.melbelio.mall.adapter.ShareEarnAdapter;
import com.melbelio.mall.helper.OnItemEnterOrExitVisibleHelper;
import com.melbelio.mall.helper.RecyclerViewHelper;
import com.melbelio.mall.shop.head.CycleViewPager;
import com.melbelio.mall.ui.SavePicsSucTipShareDialog;
import com.melbelio.mall.ui.SavePicsTiLocalLoadingView;
import com.melbelio.mall.ui.ShareChooseDialog;
import com.melbelio.mall.utils.Util;
import com.melbelio.notification.applist.RecyclerViewDivider;
import com.melbelio.notification.applist.ScreenDisplayUtils;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.ExposureStatistic;
import com.melbelio.usercenter.UserCenterViewModel;
import com.melbelio.usercenter.UserLoginState;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for the text banner root, as the XRecyclerView loading listener for
 * refresh and load-more, and as the carousel item click listener, so all three routes work on this
 * fragment's shared fields.
 */
public class ShareEarnFragment extends Fragment implements View.OnClickListener, XRecyclerView.LoadingListener, CycleViewPager.OnItemClickListener {

    public static final String TAG = ShareEarnFragment.class.getSimpleName();
    /**
     * Passed to downloadAndSavePics. TYPE_DOWNLOAD_SIMPLE only saves the pictures;
     * TYPE_DOWNLOAD_FOR_SHARE also shows the dialog that offers to open the com.tencent.mm package
     * once saving succeeds.
     */
    public static final int TYPE_DOWNLOAD_SIMPLE = 0;
    public static final int TYPE_DOWNLOAD_FOR_SHARE = 1;

    private XRecyclerView recyclerView;
    private ShareEarnAdapter adapter;
    /**
     * This list instance is handed to ShareEarnAdapter in onCreateView. Click handlers and
     * exposure callbacks index it by row position, so they depend on it holding the rows the
     * adapter shows.
     */
    private List<ShareEarnBean.ShareGoodsbean> goodsList;

    /**
     * 1-based number of the last requested page. onRefresh resets it to 1, onLoadMore advances it,
     * and a failed load-more steps it back.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Tells the adapter and finishLoading whether the current response replaces the list (refresh)
     * or appends to it (load-more). It must be set before each request, because the callback reads
     * it when the response arrives.
     */
    private boolean isRefresh = false;

    /**
     * Holds the last share code returned by createTkl or createSimpleTkl. Reuse for a particular
     * goods item goes through tklByGoodsId instead.
     */
    private String tkl;
    /**
     * A single loading dialog shared by both download methods. It is nulled after each download
     * finishes, so the next call fetches an instance again.
     */
    private SavePicsTiLocalLoadingView loadingView;
    private UserCenterViewModel userCenterViewModel;
    private LinearLayout bannerContainer;
    private CycleViewPager cycleViewPager;// 头部广告栏模块
    /**
     * Data behind the image carousel. onClick(int) indexes it with the carousel position, so it is
     * only set once updateBanner has run.
     */
    private List<BannerInfoBean.DataBean> bannerItems;

    private LinearLayout rootLayout;
    private ViewFlipper viewFlipper;

    /**
     * Data behind the text flipper. onClick(View) indexes its items with the flipper's displayed
     * child, which works because showBannerFlipper adds one child per item in list order.
     */
    private BannerInfoBean bannerInfo;

    /**
     * Filled only by loadRelationId. While it is empty, isTaobaoLoggedIn returns false and the
     * protected actions open the login flow instead.
     */
    private String relationId;

    /**
     * Maps each goods id already reported as exposed to its goods. A present key suppresses any
     * further exposure statistic for that id.
     */
    private Map<String, ShareEarnBean.ShareGoodsbean> exposedGoods = new HashMap<>();
    /**
     * Caches share codes from createSimpleTkl, keyed by goods id, so repeated copies for the same
     * goods skip the network request.
     */
    private Map<String, String> tklByGoodsId = new HashMap<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // goodsList is created once per fragment instance, and each adapter built in onCreateView
        // wraps this same list.
        goodsList = new ArrayList<>();
        userCenterViewModel = UserCenterViewModel.getInstance(getActivity().getApplication());
        ConfigInfoManager.Instance().requestConfigInfo();
        exposedGoods.clear();
        // The observer is bound to the fragment's lifecycle. Each LOGIN_SUCCESS fetches
        // relationId, which supplies the third condition checked by isTaobaoLoggedIn.
        userCenterViewModel.loginState.observe(this, new Observer<UserLoginState.LoginState>() {
            @Override
            public void onChanged(@Nullable UserLoginState.LoginState loginState) {
                handleLoginState(loginState);
            }

            private void handleLoginState(@Nullable UserLoginState.LoginState loginState) {
                if (loginState == UserLoginState.LoginState.LOGIN_SUCCESS) {
                    loadRelationId();
                }
            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_share_earn, container, false);
        // onCreateView can run again on the same instance while it is still registered, and
        // EventBus throws when an already registered subscriber registers again. The matching
        // unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        bannerContainer = (LinearLayout) view.findViewById(R.id.ll_banner);

        cycleViewPager = new CycleViewPager(getActivity());
        int width = AndroidUtil.getScreenWidth(getActivity());
        // The carousel height is a third of the screen width; for example, a 1080-pixel-wide
        // screen gives a 360-pixel banner.
        int height = width / 3;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);

        cycleViewPager.setLayoutParams(layoutParams);
        cycleViewPager.setWheel(true);
        cycleViewPager.setCycle(true);
        cycleViewPager.setIndicatorsVisible(true);
        cycleViewPager.setIndicators(R.drawable.shop_red_oval, R.drawable.shop_gray_oval);
        // This is only the initial delay; updateBanner replaces it with the interval from the
        // server response.
        cycleViewPager.setDelay(5000);
        cycleViewPager.setOnItemClickListener(this);
        bannerContainer.addView(cycleViewPager);


        rootLayout = (LinearLayout) view.findViewById(R.id.ll_root);
        // A tap anywhere on the root layout goes to onClick(View), which opens the text banner
        // item the flipper is currently showing.
        rootLayout.setOnClickListener(this);

        viewFlipper = (ViewFlipper) view.findViewById(R.id.view_flipper);

        recyclerView = (XRecyclerView) view.findViewById(R.id.rc_share_earn);
        // The helper is constructed only for its effect on recyclerView; the instance is not kept.
        new RecyclerViewHelper(getContext(),recyclerView);
        recyclerView.setLoadingListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        RecyclerViewDivider recyclerViewDivider = new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, R.color.item_driver);
        recyclerViewDivider.setDividerColor(R.color.item_driver);
        // Sets a 16 dp gap between rows, converted to pixels for the current screen density.
        recyclerViewDivider.setDividerHeight(ScreenDisplayUtils.dp2px(getActivity(), 16));
        recyclerView.addItemDecoration(recyclerViewDivider);

        adapter = new ShareEarnAdapter(getActivity(), goodsList);
        // Only the save-pictures, tkl and share clicks require the Taobao login check.
        adapter.setOnItemViewClickListener(new ShareEarnAdapter.OnItemViewClickListener() {
            @Override
            public void onItemViewClick(View view, final int position, int clickType) {
                // Every branch reads the tapped goods from goodsList by adapter position.
                // Purchase, preview, jump and copy-text skip the login check; purchase sends a
                // click statistic and then opens the goods detail page.
                if (clickType == ShareEarnAdapter.CLICK_TYPE_PURCHASE) {
                    new ClickStatistic.Builder().setCType("eshop_share_earn_goodsdetail")
                            .setOp(AbstractStatistic.Operator.open.toString()).build().sendStatistic();
                    openGoodsDetail(goodsList.get(position).getGoodsId());
                } else if (clickType == ShareEarnAdapter.CLICK_TYPE_SAVEPICS) {
                    // When the check fails, the action is not queued; after logging in, the user
                    // has to tap again.
                    if (isTaobaoLoggedIn()) {
                        new ClickStatistic.Builder().setCType("eshop_share_earn_savepic")
                                .setOp(AbstractStatistic.Operator.open.toString()).build().sendStatistic();
                        downloadAndSavePics(goodsList.get(position).getDtkCommodityInfo().getMarketingMainPic(), goodsList.get(position).getGoodsId(), TYPE_DOWNLOAD_SIMPLE);
                    } else {
                        loginTaobao();
                    }

                } else if (clickType == ShareEarnAdapter.CLICK_TYPE_COPY_TKL) {
                    if (isTaobaoLoggedIn()) {
                        new ClickStatistic.Builder().setCType("eshop_share_earn_tkl")
                                .setOp(AbstractStatistic.Operator.open.toString()).build().sendStatistic();
                        createTkl(goodsList.get(position).getGoodsId());
                    } else {
                        loginTaobao();
                    }

                } else if (clickType == ShareEarnAdapter.CLICK_TYPE_SHARE) {
                    if (isTaobaoLoggedIn()) {

                        new ClickStatistic.Builder().setCType("eshop_share_earn_share")
                                .setOp(AbstractStatistic.Operator.open.toString()).build().sendStatistic();

                        // Puts the share text on the clipboard before the chooser opens, so it is
                        // ready whichever target the user picks. If no code is cached yet, the
                        // copy happens later, when the createSimpleTkl request returns.
                        copyGoodsTkl(position);

                        ShareChooseDialog dialog = ShareChooseDialog.getInstance();
                        dialog.setCancelable(false);
                        dialog.show(getActivity().getFragmentManager(), "ShareChooseDialog");
                        dialog.setBtnClickedListener(new ShareChooseDialog.OnBtnClickedListerner() {
                            @Override
                            public void shareBtnClick(int index) {
                                // Index 1 sends the pictures straight to com.tencent.mm. Index 2
                                // saves them to the gallery and then offers to open that app. Any
                                // other index does nothing.
                                if (index == 1) {
                                    downloadAndShareToWeixin(goodsList.get(position).getDtkCommodityInfo().getMarketingMainPic(), goodsList.get(position).getGoodsId());
                                } else if (index == 2) {
                                    downloadAndSavePics(goodsList.get(position).getDtkCommodityInfo().getMarketingMainPic(), goodsList.get(position).getGoodsId(), TYPE_DOWNLOAD_FOR_SHARE);
                                }
                            }
                        });

                    } else {
                        loginTaobao();
                    }

                } else if (clickType == ShareEarnAdapter.CLICK_TYPE_PREVIEW) {
                    openGallery(goodsList.get(position).getDtkCommodityInfo().getMarketingMainPic());

                } else if (clickType == ShareEarnAdapter.CLICK_TYPE_JUMP) {
                    openMemberRecharge();
                } else if (clickType == ShareEarnAdapter.CLICK_TYPE_COPYTEXT) {
                    copyGoodsTkl(position);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        // The helper watches recyclerView scrolling and calls scrollStatusListener as rows enter
        // and leave view; that listener drives the per-row exposure statistics.
        OnItemEnterOrExitVisibleHelper sendExposureHelper = new OnItemEnterOrExitVisibleHelper();
        sendExposureHelper.setRecyclerScrollListener(recyclerView);
        sendExposureHelper.setOnScrollStatusListener(scrollStatusListener);
        // The first page load is marked as a refresh, so the response replaces the list and
        // finishLoading ends the refresh state.
        isRefresh = true;
        pageIndex = 1;
        loadGoodsList(pageIndex);
        return view;
    }

    /**
     * Copies the goods description followed by its cached share code. When no code is cached, it
     * delegates to createSimpleTkl, which fetches, caches and copies it. For example, the first
     * share of goods A requests a code, and a later copy-text tap on A reuses it from
     * tklByGoodsId.
     */
    private void copyGoodsTkl(int position) {
        if (goodsList.get(position) != null && TextUtils.isEmpty(tklByGoodsId.get(goodsList.get(position).getGoodsId()))) {
            createSimpleTkl(position);
        } else {
            copyToClipboard("title", goodsList.get(position).getDesc() + tklByGoodsId.get(goodsList.get(position).getGoodsId()));
            ToastManager.toast(getActivity(), "淘口令已经放入剪贴板");
        }
    }

    private void showBannerFlipper(BannerInfoBean bannerInfo) {

        if ((bannerInfo != null)) {
            // Stops flipping and clears the old children first, so repeated calls (from onResume
            // and then from the event) do not append duplicate lines.
            viewFlipper.stopFlipping();
            viewFlipper.removeAllViews();
            viewFlipper.setFlipInterval(bannerInfo.getInterval());
            List<BannerInfoBean.DataBean> list = bannerInfo.getData();
            for (BannerInfoBean.DataBean item : list
                    ) {
                // Adds one TextView per item, in the same order as getData(), so the displayed
                // child index equals the item index used by onClick(View).
                viewFlipper.addView(createBannerTextView(item.getContent()));
            }
            viewFlipper.startFlipping();
        }
    }

    private TextView createBannerTextView(String message) {
        TextView textView = new TextView(getActivity());
        textView.setTextColor(getActivity().getResources().getColor(R.color.select_tab_color));
        textView.setTextSize(14);
        textView.setText(message);
        return textView;
    }

    /**
     * Runs on the main thread because it changes views. The event's own payload is ignored; the
     * latest share-earn info is re-read from ConfigInfoManager instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateItemFragment(BannerInfoBean bannerInfoBean) {
        Log.i("Bing", "收到通知了");
        bannerInfo = ConfigInfoManager.Instance().getShareEarnInfo();
        showBannerFlipper(bannerInfo);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows any cached config immediately, then refreshes the image carousel from the server
        // on every resume.
        if (ConfigInfoManager.Instance().getShareEarnInfo() != null) {
            bannerInfo = ConfigInfoManager.Instance().getShareEarnInfo();
            showBannerFlipper(bannerInfo);
        }
        loadShareEarnBanner();
    }

    private void loadShareEarnBanner() {
        MallListDataRepository.getInstance().getShareEarnBanner("000000", new GeneralCallback() {
            @Override
            public void onSuccess(Object data) {
                handleBanner((BannerInfoBean)data);
            }

            private void handleBanner(BannerInfoBean data) {
                // An empty or missing list, like a failed request, leaves the carousel showing its
                // previous items.
                if (data!=null){
                    if (data.getData()!=null && data.getData().size()>0){
                        updateBanner(data);
                    }
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }
        });
    }

    /**
     * Requests page targetPageIndex with pageSize goods. The isRefresh flag set by the caller
     * decides whether the rows replace or extend the adapter's data, and which loading state is
     * closed.
     */
    private void loadGoodsList(int targetPageIndex) {
        MallListDataRepository.getInstance().getShareGoodsList(targetPageIndex, pageSize, new GeneralCallback() {
            @Override
            public void onSuccess(Object data) {
                handleGoodsList((ShareEarnBean) data);
            }

            private void handleGoodsList(ShareEarnBean data) {
                if (data != null) {
                    adapter.setDataList(data.getFxzGoodsInfos(), isRefresh);
                    finishLoading();
                    List<ShareEarnBean.ShareGoodsbean> pageGoods = data.getFxzGoodsInfos();
                    // 用户在当前tab时，首次暴露

                    if (getUserVisibleHint()) {
                        // When the fragment is visible, only the first goods of this page is
                        // reported here, because it can be on screen without any scrolling. Other
                        // rows are reported by scrollStatusListener as they enter view. On a
                        // load-more, this is the first goods of the new page.
                        if (pageGoods != null && pageGoods.size() != 0) {
                            if (exposedGoods.get(pageGoods.get(0).getGoodsId()) == null) {
                                exposedGoods.put(pageGoods.get(0).getGoodsId(), pageGoods.get(0));
                                new ExposureStatistic.Builder().setEType("eshop_goods_item_share_earn")
                                        .setNewsId(pageGoods.get(0).getGoodsId())
                                        .setPageId("eshop_normal")
                                        .setChannelId("")
                                        .build().sendStatistic();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                Log.i("Bing", "获取数据错误==" + errCode + "---errMsg==" + errMsg);
                // A failed load-more rolls the page back. For example, if pageIndex 3 fails it
                // becomes 2, so the next load-more asks for page 3 again. A failed refresh leaves
                // the index at 1.
                if (!isRefresh) {
                    pageIndex--;
                }
                finishLoading();
            }
        });
    }

    /**
     * The call must match the request type; otherwise the XRecyclerView header or footer keeps
     * showing its loading state.
     */
    private void finishLoading() {
        if (isRefresh) {
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }
    }

    /**
     * Unlike createTkl, this caches the code by goods id and prefixes the goods description before
     * copying. Failures show the server message and cache nothing.
     */
    private void createSimpleTkl(final int position) {
        final ShareEarnBean.ShareGoodsbean goods = goodsList.get(position);

        MallListDataRepository.getInstance().createSimpleTKL(goods.getGoodsId(), new GeneralCallback() {
            @Override
            public void onSuccess(Object data) {
                Log.e("Bing", "创建淘口令成功" + data.toString());
                tkl = data.toString();
                tklByGoodsId.put(goods.getGoodsId(), tkl);
                copyToClipboard("title", goods.getDesc() + tkl);
                ToastManager.toast(getActivity(), "淘口令已经放入剪贴板");
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                Log.e("Bing", "创建淘口令失败" + errMsg);
                ToastManager.toast(MyApplication.getInstance(), errMsg);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1, and because isRefresh is true the adapter replaces
        // its rows.
        pageIndex = 1;
        isRefresh = true;
        loadGoodsList(pageIndex);
    }

    @Override
    public void onLoadMore() {
        // Advances the page before the request; loadGoodsList's failure path undoes this
        // increment.
        pageIndex++;
        isRefresh = false;
        loadGoodsList(pageIndex);
    }

    private void openGoodsDetail(String goodsId) {
        ActivityRouter.openGoodsDetailActivity(getActivity(), goodsId, GoodsType.TYPE_NORMAL);
    }

    /**
     * Downloads the goods pictures into a per-goods folder under ImageDownload.sImageGalleryDir.
     * On success it sends the files as one ACTION_SEND_MULTIPLE intent to the ShareImgUI activity
     * of com.tencent.mm. A missing storage permission or an empty URL list ends the method
     * silently, before the loading dialog appears.
     */
    private void downloadAndShareToWeixin(List<String> picUrls, String goodsId) {
        boolean hasPermission = PermissionManager.hasPermission(getActivity(), PermissionManager.STORAGE);
        if (!hasPermission) {
            return;
        }
        if (picUrls == null || picUrls.size() <= 0) {
            return;
        }
        // ImageDownload takes an array, so the URL list is copied into one in the same order.
        String[] urls = new String[picUrls.size()];
        for (int i = 0; i < picUrls.size(); i++) {
            urls[i] = picUrls.get(i);
        }

        if (loadingView == null) {
            loadingView = SavePicsTiLocalLoadingView.getInstance();
        }
        loadingView.setCancelable(false);
        loadingView.show(getActivity().getFragmentManager(), "");

        ImageDownload imageDownload = new ImageDownload(getActivity(), urls, ImageDownload.sImageGalleryDir + File.separator + goodsId, true, new ImageDownload.ImageDownloadListener() {

            @Override
            public void onDownloadComplete(boolean isSuccess, String[] cachePath, String dirFilePath) {
                // The loading dialog is dismissed on both outcomes, and the field is nulled so the
                // next download shows a fresh instance.
                if (isSuccess) {
                    if (loadingView != null) {
                        loadingView.dismiss();
                        loadingView = null;
                    }
                    // Shares whatever Util.getFilesFromDis returns for the directory containing
                    // dirFilePath, not the cachePath array passed to this callback.
                    File parentFile = new File(dirFilePath).getParentFile();
                    String parentFilePath = parentFile.getAbsolutePath();
                    Util util = new Util();
                    File[] files = util.getFilesFromDis(parentFilePath);
                    List<File> listFile = new ArrayList<>();
                    for (int i = 0; i < files.length; i++) {
                        listFile.add(files[i]);
                    }
                    List<Uri> listUri = new ArrayList<>();
                    for (File file : listFile
                            ) {
                        Uri uri = Uri.fromFile(file);
                        listUri.add(uri);
                    }
                    Intent shareIntent = new Intent();
                    ComponentName comp = new ComponentName(
                            "com.tencent.mm",
                            "com.tencent.mm.ui.tools.ShareImgUI");

                    // When the directory yields no files, no intent is sent and no message is
                    // shown.
                    if (listUri.size() != 0) {
                        shareIntent.setComponent(comp);
                        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, (ArrayList<Uri>) listUri);
                        getActivity().startActivity(shareIntent);
                    }


                } else {
                    if (loadingView != null) {
                        loadingView.dismiss();
                        loadingView = null;
                    }

                    ToastManager.makeText(getActivity(), "保存缓存失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        imageDownload.execute();
    }

    /**
     * Runs the same download as downloadAndShareToWeixin. On success it instead toasts the folder
     * path, shows the share tip dialog when type is TYPE_DOWNLOAD_FOR_SHARE, and registers each
     * file in the system gallery.
     */
    private void downloadAndSavePics(List<String> picUrls, String goodsId, final int type) {
        boolean hasPermission = PermissionManager.hasPermission(getActivity(), PermissionManager.STORAGE);
        if (!hasPermission) {
            return;
        }
        if (picUrls == null || picUrls.size() <= 0) {
            return;
        }
        String[] urls = new String[picUrls.size()];
        for (int i = 0; i < picUrls.size(); i++) {
            urls[i] = picUrls.get(i);
        }

        if (loadingView == null) {
            loadingView = SavePicsTiLocalLoadingView.getInstance();
        }
        loadingView.setCancelable(false);
        loadingView.show(getActivity().getFragmentManager(), "");

        ImageDownload imageDownload = new ImageDownload(getActivity(), urls, ImageDownload.sImageGalleryDir + File.separator + goodsId, true, new ImageDownload.ImageDownloadListener() {

            @Override
            public void onDownloadComplete(boolean isSuccess, final String[] cachePath, final String dirFilePath) {
                if (isSuccess) {
                    if (loadingView != null) {
                        loadingView.dismiss();
                        loadingView = null;
                    }
                    File parentFile = new File(dirFilePath).getParentFile();
                    final String parentFilePath = parentFile.getAbsolutePath();
                    ToastManager.makeText(getActivity(), "图片已保至" + parentFilePath + "/文件夹", Toast.LENGTH_SHORT).show();

                    if (type == TYPE_DOWNLOAD_FOR_SHARE) {
                        SavePicsSucTipShareDialog dialog = SavePicsSucTipShareDialog.getInstance();
                        dialog.setCancelable(false);
                        dialog.setOnDialogClickListener(new SavePicsSucTipShareDialog.OnDialogClickListener() {
                            @Override
                            public void goLogin() {
                                // Checks installation first, because getLaunchIntentForPackage
                                // returns null for a package that is not installed. It then starts
                                // the app's launcher component as a new task.
                                if (isWeixinAvilible(getActivity())) {
                                    PackageManager packageManager = getActivity().getPackageManager();
                                    Intent wechatIntent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
                                    Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                                    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    launchIntent.setComponent(wechatIntent.getComponent());
                                    startActivity(launchIntent);
                                } else {
                                    ToastManager.toast(getActivity(), "你未安装微信");
                                }
                            }

                            @Override
                            public void disMiss() {

                            }
                        });
                        dialog.show(getActivity().getFragmentManager(), "SavePicsSucTipShareDialog");
                    }

                    // Gallery inserts run on a background thread, one ContentResolver insert per
                    // file, so the toast and dialog appear without waiting for them.
                    new Thread() {
                        @Override
                        public void run() {
                            Util util = new Util();
                            File[] files = util.getFilesFromDis(parentFilePath);

                            for (File file : files
                                    ) {
                                insertImageToGallery(file.getAbsolutePath());
                            }
                        }
                    }.start();
                } else {
                    if (loadingView != null) {
                        loadingView.dismiss();
                        loadingView = null;
                    }
                    ToastManager.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        imageDownload.execute();
    }

    /**
     * 检测手机上是否安装了微信
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Adds one image file to MediaStore's external images table. Empty paths are skipped.
     */
    private void insertImageToGallery(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        File file = new File(imagePath);
        if (file != null) {
            // 把文件插入到系统图库
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decoding bounds only reads the file header, filling outWidth, outHeight and
            // outMimeType without allocating pixel memory.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, imagePath);
            values.put(MediaStore.Images.Media.TITLE, file.getName());
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, file.getName());
            long datetaken = System.currentTimeMillis();
            // DATE_TAKEN is stored in milliseconds and DATE_MODIFIED in seconds, hence the
            // division; for example, 1,500,000 ms becomes 1,500 s.
            long dateModify = datetaken / 1000;
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, datetaken);
            values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, dateModify);
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, options.outMimeType);
            values.put(MediaStore.Images.ImageColumns.WIDTH, options.outWidth);
            values.put(MediaStore.Images.ImageColumns.HEIGHT, options.outHeight);
            MyApplication.getInstance().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        }
    }

    /**
     * Copies the bare code under the label "tkl", with no description and without caching it in
     * tklByGoodsId.
     */
    private void createTkl(String goodsId) {
        MallListDataRepository.getInstance().createTKL(goodsId, new GeneralCallback() {
            @Override
            public void onSuccess(Object data) {
                Log.e("Bing", "创建淘口令成功" + data.toString());
                tkl = data.toString();
                copyToClipboard("tkl", data.toString());
                ToastManager.toast(getActivity(), "淘口令已经放入剪贴板");
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                Log.e("Bing", "创建淘口令失败" + errMsg);
                ToastManager.toast(MyApplication.getInstance(), errMsg);
            }
        });
    }

    private void copyToClipboard(String label, String content) {
        ClipboardManager manager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText(label, content));
    }

    private void openGallery(List<String> urls) {
        ActivityRouter.openGalleryActivity(getActivity(), urls, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_root) {
            // At least one item is required before indexing, because getDisplayedChild gives an
            // index into the children built from this same data.
            if ((bannerInfo != null) && (bannerInfo.getData() != null) && (bannerInfo.getData().size() >= 1)) {

                int index = viewFlipper.getDisplayedChild();

                String type = bannerInfo.getData().get(index).getType();

                // "secKill" opens SecKillLimitTimeActivity and "web" opens the item's URL through
                // ActivityRouter. Any other type only sends the click statistic.
                if ("secKill".equalsIgnoreCase(type)) {
                    Intent intent = new Intent(getActivity(), SecKillLimitTimeActivity.class);
                    getActivity().startActivity(intent);

                } else if ("web".equalsIgnoreCase(type)) {
                    TargetPage target = new TargetPage();
                    target.setType("web");
                    PageParams page = new PageParams();
                    page.setUrl(bannerInfo.getData().get(index).getUrl());
                    StatsParams stats = new StatsParams();
                    stats.setRef(AbstractStatistic.Ref.eshop_banner_home.toString());
                    ActivityRouter.jumpPage(getActivity(),target,page,stats);
                }
                new ClickStatistic.Builder().setCType("eshop_share_earn_markqueen")
                        .setOp(AbstractStatistic.Operator.open.toString()).build().sendStatistic();

            }
        }
    }

    private boolean isTaobaoLoggedIn() {
        // All three conditions must hold: an AlibcLogin session, a non-empty stored open id, and a
        // relationId already loaded. Right after an AlibcLogin success, this can still be false
        // until loadRelationId returns.
        return AlibcLogin.getInstance().isLogin()
                && !TextUtils.isEmpty(CommonSource.getUserInfo().getTaobaoOpenid())
                && !TextUtils.isEmpty(relationId);
    }

    private void loginTaobao() {
        // Sets loginProgressState to NO_LOGIN before opening the AlibcLogin screen.
        userCenterViewModel.loginProgressState.setValue(UserLoginState.LoginState.NO_LOGIN);
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult, String openId, String nickname) {
                Log.i("lln", "获取淘宝用户信息成功");
                // With no stored guid, the AlibcLogin session's open id, nick and avatar are used
                // for a direct login; otherwise they are bound to the existing account through
                // bindTbId. A failure only shows a toast.
                if (TextUtils.isEmpty(CommonSource.getGuid())) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("taobaoOpenid", AlibcLogin.getInstance().getSession().openId);
                    params.put("nickName", AlibcLogin.getInstance().getSession().nick);
                    params.put("avatarUrl", AlibcLogin.getInstance().getSession().avatarUrl);
                    userCenterViewModel.directLogin(params, null, getActivity(), 0,
                            0, null, null, null);

                } else {
                    userCenterViewModel.bindTbId(
                            AlibcLogin.getInstance().getSession().nick,
                            AlibcLogin.getInstance().getSession().openId,
                            AlibcLogin.getInstance().getSession().avatarUrl,
                            null,
                            getActivity(),
                            0,
                            0,
                            null,
                            null,
                            null);
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                Toast.makeText(getActivity(), "淘宝授权登录失败 ", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Fetches relationId. Failures and empty values keep the previous value, so protected actions
     * stay blocked until a non-empty id arrives.
     */
    private void loadRelationId() {
        MallListDataRepository.getInstance().getRelationIdByUserId(new GeneralCallback() {
            @Override
            public void onSuccess(Object data) {
                handleRelation((RelationshipBean) data);
            }

            private void handleRelation(RelationshipBean data) {
                if (data != null && !TextUtils.isEmpty(data.getRelationId())) {
                    relationId = data.getRelationId();
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }
        });
    }

    private void openMemberRecharge() {
        TargetPage targetPage = new TargetPage();
        targetPage.setType("web");
        PageParams pageParams = new PageParams();
        // Opens the member recharge page as a web target, using the URL configured in
        // Config.SERVER_URLS.
        pageParams.setUrl(Config.SERVER_URLS.ESHOP_MEMBER_RECHARGE_H5.url);
        StatsParams statsParams = new StatsParams();
        statsParams.setRef(AbstractStatistic.Ref.member_recharge.toString());
        ActivityRouter.jumpPage(getContext(), targetPage, pageParams, statsParams);
    }

    public void updateBanner(BannerInfoBean bannerInfo) {
        // Only non-null data replaces the carousel. It also stores bannerItems so onClick(int)
        // indexes the same list the carousel shows, and it swaps the delay for the response's
        // interval.
        if (bannerInfo != null && bannerInfo.getData() != null) {
            bannerItems = bannerInfo.getData();
            cycleViewPager.setDelay(bannerInfo.getInterval());
            cycleViewPager.setData(bannerItems);
        }
    }

    @Override
    public void onClick(final int position) {
        // The carousel position is sent as the channel id string; for example, 2 becomes "2". Only
        // "web" items navigate, and other types only record the click.
        new ClickStatistic.Builder().setCType("eshop_share_earn_banner").setChannelId(position+"").build().sendStatistic();
        if ("web".equalsIgnoreCase(bannerItems.get(position).getType())) {
            TargetPage targetPage = new TargetPage();
            targetPage.setType("web");
            PageParams pageParams = new PageParams();
            pageParams.setUrl(bannerItems.get(position).getUrl());
            StatsParams statsParams = new StatsParams();
            statsParams.setRef(AbstractStatistic.Ref.shop_banner_shareearn.toString());
            ActivityRouter.jumpPage(getActivity(), targetPage,pageParams,statsParams);
        }

    }

    private OnItemEnterOrExitVisibleHelper.OnScrollStatusListener scrollStatusListener = new OnItemEnterOrExitVisibleHelper.OnScrollStatusListener() {
        @Override
        public void onSelectEnterPosition(int position) {
            // Shifts the position reported by the helper down by one before indexing goodsList, so
            // reported 1 maps to goods 0 and reported 0 is ignored. Out-of-range positions and ids
            // already in exposedGoods are skipped.
            position = position - 1;
            if (position >= 0) {
                if (goodsList != null && position < goodsList.size()
                        && exposedGoods.get(goodsList.get(position).getGoodsId()) == null) {
                    exposedGoods.put(goodsList.get(position).getGoodsId(), goodsList.get(position));
                    Log.v(TAG, "进入Enter：" + position + "id" + goodsList.get(position).getGoodsId());
                    new ExposureStatistic.Builder().setEType("eshop_goods_item_share_earn")
                            .setNewsId(goodsList.get(position).getGoodsId())
                            .setPageId("eshop_normal")
                            .setChannelId("")
                            .build().sendStatistic();
                }
            }
        }

        @Override
        public void onSelectExitPosition(int position) {
            // Leaving view only logs; it does not remove the id from exposedGoods, so a row
            // scrolled back into view is not reported again.
            Log.v(TAG, "退出Exit：" + position);
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible, reports the first goods if the list has loaded and that item has
        // not been reported yet. This covers a page that loaded while the fragment was hidden,
        // when handleGoodsList reports nothing. The null check on goodsList handles a call that
        // arrives before onCreate.
        if (isVisibleToUser) {

            if (goodsList != null && goodsList.size() > 0) {
                if (goodsList.get(0) != null && exposedGoods.get(goodsList.get(0).getGoodsId()) == null) {
                    exposedGoods.put(goodsList.get(0).getGoodsId(), goodsList.get(0));
                    new ExposureStatistic.Builder().setEType("eshop_goods_item_share_earn")
                            .setNewsId(goodsList.get(0).getGoodsId())
                            .setPageId("eshop_normal")
                            .setChannelId("")
                            .build().sendStatistic();
                }
            }
        }
    }
}
