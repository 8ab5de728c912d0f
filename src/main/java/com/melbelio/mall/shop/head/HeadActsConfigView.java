/*
 * Shows a grid of configured home-page entries from the shared config's home page config, and
 * routes each tap by the entry's type. initView builds a 5-column vertical grid around an adapter
 * that starts on an empty list, wires the click handler, then calls requestData. requestData uses
 * the cached config when ConfigInfoManager already holds it; otherwise it only asks the manager to
 * fetch, and the grid stays empty until updateData is called. updateData stores the BannerInfoBean
 * that the click handler later indexes, and gives the adapter that same list, so tap positions
 * match the stored data.
 */
package com.melbelio.mall.shop.head;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.mall.BannerInfoBean;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.source.CommonSource;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.MyApplication;
import com.melbelio.base.OnItemClickListener;
import com.melbelio.biz.ToastManager;
import com.melbelio.mall.adapter.IndexScrollviewAdapter;
import com.melbelio.mall.shop.ConfigInfoManager;
import com.melbelio.mall.ui.ChooseLoginActivity;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;

import java.util.ArrayList;
import java.util.List;

public class HeadActsConfigView extends HeadBaseView{

    /**
     * Application context. Intents started directly on it carry FLAG_ACTIVITY_NEW_TASK, which
     * Android requires when an activity is started from a non-activity context.
     */
    private Context appContext;

    private RecyclerView actsRecycler;
    /**
     * Holds the last data passed to updateData. The click handler reads type, url and applet
     * fields from it by adapter position.
     */
    private BannerInfoBean bannerInfo;

    private IndexScrollviewAdapter adapter;
    private List<BannerInfoBean.DataBean> dataList;
    private LinearLayout rootLayout;


    public HeadActsConfigView(XRecyclerView rootView, View view) {
        super(rootView, view);
    }

    @Override
    public void initView() {
        super.initView();

        appContext = MyApplication.getInstance();

        rootLayout = mView.findViewById(R.id.ll_acts_config_root);
        actsRecycler = mView.findViewById(R.id.view_horizontal_acts);

        // Default layout is five columns stacked vertically, e.g. 8 entries fill one row of 5 and
        // a row of 3. updateData swaps this for a horizontal layout when there are more than 10
        // entries.
        GridLayoutManager layoutManager = new GridLayoutManager(appContext,5);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        actsRecycler.setLayoutManager(layoutManager);
        actsRecycler.setHasFixedSize(true);
        dataList = new ArrayList<>();
        adapter = new IndexScrollviewAdapter(appContext, dataList);

        actsRecycler.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Each tap is logged before routing, with the adapter position as the channel id,
                // e.g. position 3 sends "3".
                new ClickStatistic.Builder().setCType("eshop_home_config_scroll")
                        .setChannelId(position + "").build().sendStatistic();

                String type = bannerInfo.getData().get(position).getType();
                String url = bannerInfo.getData().get(position).getUrl();

                // Types are matched ignoring case. Any type not handled below falls through to a
                // toast.
                if("activity".equalsIgnoreCase(type)){
                    //活动tab
                    TargetPage tp = new TargetPage();
                    // Opens tab id 1 with subTid -1 through the router, with empty page and stats
                    // params.
                    tp.setType("tab");
                    tp.setId("1");
                    tp.setSubTid("-1");
                    PageParams params = new PageParams();
                    StatsParams sParams = new StatsParams();
                    ActivityRouter.jumpPage(appContext, tp, params, sParams);
                }else if("pddGuide".equalsIgnoreCase(type)){
                    //拼多多购买教程页
                    Intent webIntent = new Intent();
                    // Builds a deep link on the app's own scheme, giving
                    // <scheme>://main?tid=14&subTid=-1&from=pddGuide. The jdGuide branch differs
                    // only in the from value.
                    webIntent.setData(Uri.parse(MyApplication.multiAppsConfig.getAppScheme()
                            + "://main?tid=14&subTid=-1&from=pddGuide"));
                    webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appContext.startActivity(webIntent);
                }else if("jdGuide".equalsIgnoreCase(type)){
                    //京东购买教程页
                    Intent webIntent = new Intent();
                    webIntent.setData(Uri.parse(MyApplication.multiAppsConfig.getAppScheme()
                            + "://main?tid=14&subTid=-1&from=jdGuide"));
                    webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appContext.startActivity(webIntent);
                } else if ("web".equalsIgnoreCase(type)) {
                    //web
                    if(Config.SERVER_URLS.ESHOP_NEW_USER_WX_SEC_KILL.url.equals(url) && TextUtils.isEmpty(CommonSource.getGuid())){
                        Intent intent = new Intent(appContext, ChooseLoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        appContext.startActivity(intent);
                    }else {
                        TargetPage tp = new TargetPage();
                        tp.setType("web");
                        PageParams params = new PageParams();
                        params.setUrl(url);
                        StatsParams sParams = new StatsParams();
                        sParams.setRef(AbstractStatistic.Ref.eshop_item_config_home.toString());
                        ActivityRouter.jumpPage(mContext, tp, params, sParams);
                    }
                } else if("applet".equalsIgnoreCase(type)) {
                    //小程序
                    BannerInfoBean.DataBean currBannerData = bannerInfo.getData().get(position);
                    String appId = currBannerData.getAppId();
                    String miniId = currBannerData.getMinId();
                    String minPath = currBannerData.getMinPath();
                    int minType = currBannerData.getMinType();
                    ActivityRouter.jumpWeChatMini(mContext, appId, miniId, minPath, minType);
                } else {
                    // Unknown types only show a fixed toast message and open nothing.
                    ToastManager.toast(MyApplication.getInstance(),"\u8bf7\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\u4f7f\u7528\uff5e");
                }
            }
        });

        // Runs last because a cached config makes updateData run at once, and updateData needs the
        // adapter already in place.
        requestData();
    }

    public void requestData() {
        if(ConfigInfoManager.Instance().getConfigInfoBean() != null){
            updateData(ConfigInfoManager.Instance().getConfigInfoBean().getHomePageConfig());
            return;
        }
        ConfigInfoManager.Instance().requestConfigInfo();
    }

    public void updateData(BannerInfoBean info){
        bannerInfo = info;
        // Null info, null data and an empty list all hide the header view. rootLayout is only made
        // visible on the shown path.
        if(isDataEmpty()){
            hideView();
        }else{
            showView();
            rootLayout.setVisibility(View.VISIBLE);

            // More than 10 entries switch to two rows that scroll sideways, e.g. 12 entries lay
            // out as 2 rows of 6 columns. This method does not restore the five-column layout when
            // a later list has 10 or fewer.
            if(bannerInfo.getData().size() > 10){
                GridLayoutManager layoutManager = new GridLayoutManager(appContext, 2);
                layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
                actsRecycler.setLayoutManager(layoutManager);
            }
            adapter.setDataList(bannerInfo.getData());
        }
    }

    private boolean isDataEmpty(){
        // Example: info whose data is null gives true, and info with three entries gives false.
        return (null == bannerInfo) ? true
                : (null == bannerInfo.getData()) ? true
                : (bannerInfo.getData().size() == 0);
    }

    public void hideView(){
        if (null != mView) {
            mView.setVisibility(View.GONE);
        }
    }

    public void showView(){
        if (null != mView) {
            mView.setVisibility(View.VISIBLE);
        }
    }



}
