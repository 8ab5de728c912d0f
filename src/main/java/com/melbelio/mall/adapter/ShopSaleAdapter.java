/*
 * Feeds a single-layout RecyclerView of sale goods, where each GoodsDetailBean in goodsList fills
 * one ShopMenuListHolder in onBindViewHolder. A tap on the item layout is passed with its adapter
 * position to an OnItemClickListener set from outside, and nothing happens if none is set.
 * updateView either replaces or appends the data and then notifies. Unlike ShopMenuListAdapter,
 * prices and amounts are shown as received, without removeZeroTrim.
 */
package com.melbelio.mall.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.mall.GoodsDetailBean;
import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.apps.R;
import com.melbelio.base.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ShopSaleAdapter extends RecyclerView.Adapter<ShopSaleAdapter.ShopMenuListHolder>{
    private List<GoodsDetailBean> goodsList = new ArrayList<>();

    private OnItemClickListener itemClickListener;

    @Override
    public ShopSaleAdapter.ShopMenuListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_shop_sale_list_item, parent, false);
        return new ShopMenuListHolder(view);
    }

    @Override
    public void onBindViewHolder(final ShopSaleAdapter.ShopMenuListHolder holder, final int position) {
        GoodsDetailBean goods = goodsList.get(position);
        // Loads the image with only a default drawable and no explicit size.
        ImageLoader.getInstance().loadNet(holder.goodsImage, goods.getPict_url(), R.drawable.ic_shop_default_style1);
        holder.titleView.setText(goods.getTitle());
        // The coupon shows only for non-empty text that does not parse to zero, so "0" is hidden.
        // Unparseable text stays visible because the exception is only logged.
        if (!TextUtils.isEmpty(goods.getCoupon_amount())) {
            holder.couponView.setVisibility(View.VISIBLE);
            holder.couponView.setText(String.format("%s元券", goods.getCoupon_amount()));
            try {
                float couponAmount = Float.valueOf(goods.getCoupon_amount());
                if (couponAmount == 0) {
                    holder.couponView.setVisibility(View.GONE);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            holder.couponView.setVisibility(View.GONE);
        }
        // Cashback is shown for any non-empty text and has no zero check.
        if (!TextUtils.isEmpty(goods.getCashback())) {
            holder.rebateView.setVisibility(View.VISIBLE);
            holder.rebateView.setText(String.format("返%s元", goods.getCashback()));
        } else {
            holder.rebateView.setVisibility(View.GONE);
        }
        holder.moneyView.setText(goods.getDs_price());
        holder.peopleView.setText(String.format("当前已有%s人抢购", goods.getVolume()));
        // The listener captures the position passed to this bind and reports that value. The
        // listener is attached to itemLayout, not itemView, so only taps inside that layout are
        // delivered.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position);
                }
            }
        });
        // A value of 0 hides the domestic icon and any other value shows it. Both cases are set
        // because holders are recycled.
        if(goods.getIsDomestic() == 0) {
            holder.domesticIcon.setVisibility(View.GONE);
        }else {
            holder.domesticIcon.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    /**
     * Returns the live list, so callers can map a clicked position back to its bean; any change
     * made through it needs a notify call.
     */
    public List<GoodsDetailBean> getContentList() {
        return goodsList;
    }

    /**
     * A null list leaves the data unchanged but still notifies. isRefresh true replaces the
     * contents, while false appends them for paging.
     */
    public void updateView(List<GoodsDetailBean> list, boolean isRefresh) {
        if (list != null) {
            if (isRefresh) {
                goodsList.clear();
            }
            goodsList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Caches the row's views once at construction so each bind avoids findViewById lookups.
     */
    public static class ShopMenuListHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        TextView couponView;

        TextView rebateView;

        TextView moneyView;

        TextView peopleView;

        ImageView goodsImage;

        RelativeLayout itemLayout;

        ImageView domesticIcon;

        public ShopMenuListHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            couponView = itemView.findViewById(R.id.tv_coupon);
            rebateView = itemView.findViewById(R.id.tv_rebate);
            moneyView = itemView.findViewById(R.id.tv_money);
            peopleView = itemView.findViewById(R.id.tv_people);
            goodsImage = itemView.findViewById(R.id.img_goods);
            itemLayout = itemView.findViewById(R.id.ll_item);
            domesticIcon = itemView.findViewById(R.id.iv_domestic);
        }
    }
}
