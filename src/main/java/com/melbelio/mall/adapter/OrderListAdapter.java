/*
 * Shows the user's orders with a title, an image, the paid amount and the cashback. Both amounts
 * go through StringUtil.changeF2Y and are then shown with a 元 suffix. The list is kept by
 * reference with no setter or null check.
 */
package com.melbelio.mall.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.mall.OrderListBean;
import com.renrimex.common.arch.loader.ImageLoader;
import com.renrimex.common.tools.convert.StringUtil;
import com.ixvoro.apps.R;

import java.util.List;

/**
 * 我的订单
 */
public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {

    /**
     * Must be non-null, because getItemCount and onBindViewHolder use it directly.
     */
    private List<OrderListBean> orders;

    public OrderListAdapter(List<OrderListBean> orders) {
        this.orders = orders;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderListAdapter.ViewHolder holder, int position) {

        // Both amounts are converted the same way before any text is built, so the pay and
        // cashback views use one unit.
        String pay = StringUtil.changeF2Y(orders.get(position).getOrderAmount());
        String back = StringUtil.changeF2Y(orders.get(position).getCashback());
        holder.titleView.setText(orders.get(position).getItemTitle());
        // For example, a converted amount of "12.5" shows as "支付: 12.5元".
        holder.payView.setText("支付: " + pay + "元");
        //下单返文字
        holder.cashbackView.setText(" " + back + "元");
        // The item image URL is loaded with ic_shop_default_style3 as the placeholder.
        ImageLoader.getInstance().loadNet(holder.imageView, orders.get(position).getItemImg(),
                R.drawable.ic_shop_default_style3);
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView titleView;
        private TextView payView;
        private TextView cashbackView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_item_order_list_pic);
            titleView = (TextView) itemView.findViewById(R.id.tv_item_order_list_title);
            payView = (TextView) itemView.findViewById(R.id.tv_item_order_list_pay);
            cashbackView = (TextView) itemView.findViewById(R.id.tv_item_order_list_back);
        }

    }
}
