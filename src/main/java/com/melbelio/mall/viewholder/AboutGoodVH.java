/*
 * Binds one goods item from an article detail into a row: it loads the main picture, writes the
 * title and four amounts, and sends row clicks to the shared ClickListener. Each amount is a
 * double turned into text with String.valueOf and passed through FormatUtil.deleteZeroSuffix
 * before any prefix is added.
 */
package com.melbelio.mall.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.mall.ArticleDetailBean;
import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.apps.R;
import com.melbelio.mall.utils.FormatUtil;
import com.melbelio.widget.OvalImageView;

public class AboutGoodVH extends CommonViewHolder<ArticleDetailBean.ItemsBean> {

    public TextView tv_title;
    public TextView tv_vip_fan;
    public TextView tv_fan;
    public TextView tv_price;
    public TextView tv_quan;
    public OvalImageView iv_good;

    public AboutGoodVH(View itemView, ClickListener clickListener) {
        super(itemView, clickListener);
    }

    @Override
    public void findViews(View itemView) {
        iv_good = itemView.findViewById(R.id.iv_good);
        tv_title = itemView.findViewById(R.id.tv_title);

        tv_quan = itemView.findViewById(R.id.tv_quan);
        tv_fan = itemView.findViewById(R.id.tv_fan);
        tv_vip_fan = itemView.findViewById(R.id.tv_vip_fan);

        tv_price = itemView.findViewById(R.id.tv_price);
    }

    @Override
    public void setDatas(Object item, final int position) {
        // Must run first: it stores the item in data and the position, which every line below
        // reads.
        super.setDatas(item, position);
        String mainPic = data.getMainPic();
        // With no picture URL, nothing is loaded and a reused row's image is cleared.
        if (!TextUtils.isEmpty(mainPic)) {
            ImageLoader.getInstance().loadNet(iv_good, mainPic);
        } else {
            ImageLoader.getInstance().clear(iv_good);
            iv_good.setImageDrawable(null);
        }
        String title = data.getTitle();
        tv_title.setText(title);
        double couponPrice = data.getCouponPrice();
        // For example, a coupon price of 5.0 becomes "5.0" from String.valueOf, then goes through
        // deleteZeroSuffix and gets "券" in front; the vip line below reads getVipPrice but uses
        // the "返" prefix.
        tv_quan.setText("券" + FormatUtil.deleteZeroSuffix(String.valueOf(couponPrice)));
        double cashback = data.getCashback();
        tv_fan.setText("返" + FormatUtil.deleteZeroSuffix(String.valueOf(cashback)));
        double vipPrice = data.getVipPrice();
        tv_vip_fan.setText("返" + FormatUtil.deleteZeroSuffix(String.valueOf(vipPrice)));
        double dsPrice = data.getDsPrice();
        tv_price.setText(FormatUtil.deleteZeroSuffix(String.valueOf(dsPrice)));

        // A new listener is set on each bind, so the callback always carries the position of the
        // current item rather than one from earlier.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.clickEvent(position, itemView);
            }
        });

    }

}
