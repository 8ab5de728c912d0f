/*
 * Fills a single-layout RecyclerView of zero-purchase goods from goodsList. Each bind sets the
 * image, the title, the trimmed price, a struck-through list price and a taker count, then hooks
 * the item layout to an OnItemClickListener set from outside. Data enters through updateView,
 * which appends or replaces; the one-argument form always replaces.
 */
package com.melbelio.mall.adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.mall.GoodsDetailBean;
import com.renrimex.common.arch.loader.ImageLoader;
import com.renrimex.common.tools.convert.StringUtil;
import com.ixvoro.apps.R;
import com.melbelio.base.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ShopZeroPurchaseAdapter extends RecyclerView.Adapter<ShopZeroPurchaseAdapter.ShopZeroHolder> {
    private List<GoodsDetailBean> goodsList = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    @Override
    public ShopZeroHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_shop_zero_purchase_item, parent, false);
        return new ShopZeroHolder(view);
    }

    @Override
    public void onBindViewHolder(final ShopZeroHolder holder, final int position) {
        GoodsDetailBean goods = goodsList.get(position);
        ImageLoader.getInstance().loadNet(holder.goodsImage, goods.getPict_url(), R.drawable.ic_shop_default_style1);
        holder.titleView.setText(goods.getTitle());
        // Trailing zeros are trimmed from the shown price via removeZeroTrim, while the list price
        // below is shown as received.
        holder.moneyView.setText(StringUtil.removeZeroTrim(goods.getDs_price()));
        // Runs on every bind and replaces all paint flags with strike-through plus anti-alias.
        holder.defaultPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);
        holder.defaultPriceView.setText(goods.getZk_final_price());
        holder.peopleView.setText(String.format("当前已有%s人免费拿", goods.getVolume()));

        // Reports the position captured at bind time. A null listener makes taps do nothing.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position);
                }
            }
        });

        // A value of 0 hides the icon and any other value shows it, with both set explicitly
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

    public List<GoodsDetailBean> getContentList() {
        return goodsList;
    }

    /**
     * A null list keeps the current items but still notifies. isRefresh true clears the list
     * before adding.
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

    /**
     * Shorthand for a full refresh, replacing all current items with the given list.
     */
    public void updateView(List<GoodsDetailBean> list) {
        updateView(list, true);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Declared as a non-static inner class, so each holder keeps a reference to its enclosing
     * adapter instance.
     */
    public class ShopZeroHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        TextView moneyView;

        TextView peopleView;

        TextView couponView;

        TextView rebateView;

        TextView defaultPriceView;

        TextView buyButton;

        ImageView goodsImage;

        RelativeLayout itemLayout;

        ImageView domesticIcon;

        public ShopZeroHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            moneyView = itemView.findViewById(R.id.tv_money);
            peopleView = itemView.findViewById(R.id.tv_people);
            couponView = itemView.findViewById(R.id.tv_coupon);
            rebateView = itemView.findViewById(R.id.tv_rebate);
            defaultPriceView = itemView.findViewById(R.id.tv_default);
            buyButton = itemView.findViewById(R.id.tv_btn);
            goodsImage = itemView.findViewById(R.id.img_goods);
            itemLayout = itemView.findViewById(R.id.ll_item);
            domesticIcon = itemView.findViewById(R.id.iv_domestic);
        }
    }
}
