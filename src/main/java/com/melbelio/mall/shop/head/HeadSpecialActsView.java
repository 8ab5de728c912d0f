package com.melbelio.mall.shop.head;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.mall.BannerInfoBean;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.base.OnItemClickListener;
import com.melbelio.mall.adapter.SpecialActAdapter;
import com.melbelio.mall.shop.ConfigInfoManager;
import com.melbelio.mall.shop.SecKillLimitTimeActivity;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;

import java.util.List;

/**
 * @Description 专题活动
 * Two-column grid of special activity pictures from the config's ceramic_chip_info. A tap opens
 * seckill or a web page, by the entry's type.
 */
public class HeadSpecialActsView extends HeadBaseView {

    private SpecialActAdapter adapter;
    private List<BannerInfoBean.DataBean> dataList;

    public HeadSpecialActsView(XRecyclerView rootView, View view) {
        super(rootView, view);
    }

    @Override
    public void initView() {
        mView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerView recyclerView = mView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new SpecialActAdapter(mContext);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                openAct(position);
            }
        });
        recyclerView.setAdapter(adapter);
        requestData();
    }

    /**
     * Shows the activities of the cached config. Without a config it asks for one; the answer
     * comes back through ShopMainItemFragment's event, which calls updateData or hideView.
     */
    public void requestData() {
        if (ConfigInfoManager.Instance().getConfigInfoBean() != null) {
            BannerInfoBean info = ConfigInfoManager.Instance().getConfigInfoBean().getCeramic_chip_info();
            if (info != null && info.getData() != null && info.getData().size() > 0) {
                updateData(info);
            } else {
                hideView();
            }
            return;
        }
        ConfigInfoManager.Instance().requestConfigInfo();
    }

    /**
     * info must hold a non-null list; the callers check that it is not empty.
     */
    public void updateData(BannerInfoBean info) {
        dataList = info.getData();
        mView.setVisibility(View.VISIBLE);
        adapter.updateData(dataList);
    }

    public void hideView() {
        mView.setVisibility(View.GONE);
    }

    private void openAct(int position) {
        // -1 when the item was removed before the tap landed.
        if (dataList == null || position < 0 || position >= dataList.size()) {
            return;
        }
        new ClickStatistic.Builder().setCType("eshop_home_ceramic_pos").setSource("" + position).build().sendStatistic();
        BannerInfoBean.DataBean item = dataList.get(position);
        if ("secKill".equalsIgnoreCase(item.getType())) {
            mContext.startActivity(new Intent(mContext, SecKillLimitTimeActivity.class));
        } else if ("web".equalsIgnoreCase(item.getType())) {
            TargetPage targetPage = new TargetPage();
            targetPage.setType("web");
            PageParams pageParams = new PageParams();
            pageParams.setUrl(item.getUrl());
            StatsParams statsParams = new StatsParams();
            statsParams.setRef(AbstractStatistic.Ref.eshop_banner_home.toString());
            ActivityRouter.jumpPage(mContext, targetPage, pageParams, statsParams);
        }
    }
}
