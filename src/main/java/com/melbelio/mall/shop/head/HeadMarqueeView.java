/*
 * Shows a one-line rotating text banner from BannerInfoBean messages in a ViewFlipper, and
 * collapses the header when there are none. initView fills it from ConfigInfoManager's course
 * info. updateListData rebuilds the flipper and can be called again with new data. A tap on the
 * root layout acts on the message currently displayed, opening the flash-sale screen or a web page
 * depending on its type.
 */
package com.melbelio.mall.shop.head;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.mall.BannerInfoBean;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.mall.shop.ConfigInfoManager;
import com.melbelio.mall.shop.SecKillLimitTimeActivity;
import com.melbelio.statistics.AbstractStatistic;

public class HeadMarqueeView extends HeadBaseView implements View.OnClickListener {
    private ViewFlipper viewFlipper;
    private BannerInfoBean bannerInfo;
    /**
     * Last nonzero layout height, saved by hideView and restored by showView.
     */
    private int height;
    private LinearLayout rootLayout;

    public HeadMarqueeView(XRecyclerView recyclerView, View view) {
        super(recyclerView, view);
    }

    @Override
    public void initView() {
        viewFlipper = mView.findViewById(R.id.view_flipper);
        rootLayout = mView.findViewById(R.id.ll_root);
        rootLayout.setOnClickListener(this);
        applyFullWidthLayout();
        updateListData(ConfigInfoManager.Instance().getCourseInfo());
    }

    /**
     * Full width, content height, centered. WRAP_CONTENT is -2, so a later hideView saves -2 and
     * showView restores wrapping.
     */
    private void applyFullWidthLayout() {
        ViewGroup.LayoutParams param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ((LinearLayout.LayoutParams) param).gravity = Gravity.CENTER;
        mView.setLayoutParams(param);
    }

    public void updateListData(BannerInfoBean data) {

        // Stopping and clearing first keeps repeated calls from appending to the old messages.
        // ViewFlipper reads the interval in milliseconds.
        if (data != null && data.getData() != null && data.getData().size() >= 1) {
            showView();
            bannerInfo = data;
            viewFlipper.stopFlipping();
            viewFlipper.removeAllViews();
            viewFlipper.setFlipInterval(data.getInterval());
            for (BannerInfoBean.DataBean dataBean : data.getData()) {
                String content = dataBean.getContent();

                viewFlipper.addView(createMessageView(content));
            }
            viewFlipper.startFlipping();
        } else {
            hideView();
        }
    }

    private TextView createMessageView(String content) {
        TextView messageView = new TextView(mContext);
        messageView.setTextColor(mContext.getResources().getColor(R.color.default_tab_color));
        messageView.setTextSize(11);
        messageView.setText(content);
        return messageView;
    }

    private void hideView() {
        if (mView != null) {
            mView.setVisibility(View.GONE);
        }
        // Sets the height to 0 as well as GONE. A height already at 0 is not saved, so the earlier
        // value survives two hides in a row.
        if (mView != null && mView.getLayoutParams() != null) {
            if (mView.getLayoutParams().height != 0) {
                height = mView.getLayoutParams().height;
            }
            mView.getLayoutParams().height = 0;
            mView.setLayoutParams(mView.getLayoutParams());
        }

    }

    public void showView() {
        if (mView != null) {
            mView.setVisibility(View.VISIBLE);
        }
        // If no height was ever saved, the current params are left as they are.
        if (mView != null && mView.getLayoutParams() != null && height != 0) {
            mView.getLayoutParams().height = height;
            mView.setLayoutParams(mView.getLayoutParams());
        }

    }

    @Override
    public void onClick(View v) {
        if (bannerInfo != null && bannerInfo.getData() != null && bannerInfo.getData().size() >= 1) {
            // One child is added per data item, in order, so the displayed child index maps
            // straight into bannerInfo's list.
            int position = viewFlipper.getDisplayedChild();
            String type = bannerInfo.getData().get(position).getType();
            // Type matching ignores case, and any other type does nothing.
            if ("secKill".equalsIgnoreCase(type)) {
                Intent intent = new Intent(mContext, SecKillLimitTimeActivity.class);
                mContext.startActivity(intent);
            } else if ("web".equalsIgnoreCase(type)) {
                TargetPage targePage = new TargetPage();
                targePage.setType("web");
                PageParams params = new PageParams();
                params.setUrl(bannerInfo.getData().get(position).getUrl());
                StatsParams statsParams = new StatsParams();
                statsParams.setRef(AbstractStatistic.Ref.eshop_banner_home.toString());
                ActivityRouter.jumpPage(mContext, targePage, params, statsParams);
            }
        }
    }

}
