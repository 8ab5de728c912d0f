/*
 * Binds a list of GoodsDetailBean items to product cards and picks one of two item layouts for
 * each row. getItemViewType returns 1 when the discount string is non-empty and parses to a
 * non-zero number, and 0 otherwise. onCreateViewHolder inflates item_general_mall for 0 and
 * item_general_tlj for any other type, and onBindViewHolder fills both layouts through the same
 * ViewHolder ids. Rows with a discount string also override the coupon text and hide the member
 * price. Clicks reach the optional OnItemClickListener with the position read back from the item
 * view's tag, and removeTrim strips trailing decimal zeros from price strings before they are
 * shown.
 */
package com.melbelio.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.mall.GoodsDetailBean;
import com.renrimex.common.arch.loader.ImageLoader;
import com.renrimex.common.tools.convert.StringUtil;
import com.ixvoro.apps.R;

import java.util.List;

/**
 * 通用
 */
public class GeneralAdapter extends RecyclerView.Adapter<GeneralAdapter.ViewHolder> {

    /**
     * Read only by sp2px to get the display's scaledDensity.
     */
    private Context context;
    /**
     * Held by reference; getItemCount treats null as zero rows, while getItemViewType and
     * onBindViewHolder index into it directly.
     */
    private List<GoodsDetailBean> goodsList;
    private OnItemClickListener itemClickListener;

    public GeneralAdapter(Context context, List<GoodsDetailBean> goodsList) {
        this.context = context;
        this.goodsList = goodsList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The viewType value comes from getItemViewType, where 0 means no discount string or a
        // zero discount.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_general_mall,
                    parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_general_tlj,
                    parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The tag carries the bound position to the click handler below, and each rebind
        // overwrites it with the new position.
        holder.itemView.setTag(position);
        holder.titleView.setText(goodsList.get(position).getTitle());
        holder.salesView.setText(goodsList.get(position).getVolume() + "付款");

        // coupon_amount must be a numeric string, so "0" or "0.00" gives 0 and hides the badge;
        // couponPrice is checked again in the discount branch further down.
        double couponPrice = Double.parseDouble(goodsList.get(position).getCoupon_amount());
        if (couponPrice == 0) {
            holder.couponView.setVisibility(View.GONE);
        } else {
            holder.couponView.setVisibility(View.VISIBLE);
            // For example, "5.50" trims to "5.5" and shows as "5.5元券".
            holder.couponView.setText(removeTrim(goodsList.get(position).getCoupon_amount()) + "元券");
        }
        // For example, a cashback of "3.00" trims to "3" and shows as "下单返3元".
        holder.rebateView.setText("下单返" + removeTrim(goodsList.get(position).getCashback()) + "元");

        // A vipPrice of "0.00" trims to "0" and so hides the view, the same as an empty value.
        if (!TextUtils.isEmpty(goodsList.get(position).getVipPrice()) && !removeTrim(goodsList.get
                (position).getVipPrice()).equals("0")) {
            holder.memberPriceView.setVisibility(View.VISIBLE);
            holder.memberPriceView.setText("返" + removeTrim(goodsList.get(position).getVipPrice
                    ()) + "元");
        } else {
            holder.memberPriceView.setVisibility(View.GONE);
        }

        holder.finalPriceView.setText(removeTrim("" + goodsList.get(position).getDs_price()));

        String url = goodsList.get(position).getPict_url();
        // Requested at 280 by 280.
        ImageLoader.getInstance().loadNet(holder.picView, url, R.drawable.ic_shop_default_style1, 280, 280);

        // A new listener is attached on every bind, and it reads the position from the tag at
        // click time, not from the captured parameter.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick((Integer) view.getTag(), view);
                }
            }
        });

        // Any non-zero isDomestic value shows the icon.
        if (goodsList.get(position).getIsDomestic() == 0) {
            holder.domesticIconView.setVisibility(View.GONE);
        } else {
            holder.domesticIconView.setVisibility(View.VISIBLE);
        }

        // Only rows with a discount string reach this branch, and these rows use the
        // item_general_tlj layout when the value is non-zero.
        if (!TextUtils.isEmpty(goodsList.get(position).getDiscount())) {
            //会员优惠字段
            double discount = Double.parseDouble(goodsList.get(position).getDiscount());
            if (discount == 0) {
                holder.discountView.setVisibility(View.GONE);
            } else {
                holder.discountView.setVisibility(View.VISIBLE);
                String value = "" + StringUtil.formatNumber(discount, 2, true);
                value = StringUtil.removeZeroTrim("" + value);
                holder.discountView.setText("抵扣" + value + "元");
            }
            //优惠券为 0 时不显示
            if (couponPrice == 0) {
                // This repeats the coupon check but replaces the text with a plain 元 suffix
                // instead of 元券.
                holder.couponView.setVisibility(View.GONE);
            } else {
                holder.couponView.setVisibility(View.VISIBLE);
                holder.couponView.setText(removeTrim(goodsList.get(position).getCoupon_amount()) + "元");
            }
            //会员赚字段隐藏
            holder.memberPriceView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemViewType(int position) {

        // This must agree with the discount branch in onBindViewHolder, for example "" gives 0,
        // "0" gives 0 and "2.5" gives 1.
        if (!TextUtils.isEmpty(goodsList.get(position).getDiscount())) {
            double discount = Double.parseDouble(goodsList.get(position).getDiscount());
            if (discount == 0) {
                return 0;
            }
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    /**
     * Scales sp by the font density and rounds, for example 14sp at scaledDensity 2.0 gives 28 px.
     */
    public int sp2px(float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return Math.round(fontScale * spValue);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Returns "" for null or empty input, for example "12.500" gives "12.5", "8.00" gives "8" and
     * "100" stays "100".
     */
    public String removeTrim(String price) {
        if (TextUtils.isEmpty(price)) {
            price = "";
        } else {
            // Trimming happens only when a dot appears after the first character, so integers keep
            // their zeros and ".5" (dot at index 0) is left as it is.
            if (price.indexOf(".") > 0) {
                // The pattern is anchored at the end, so only the trailing run of zeros goes, for
                // example "0.00" becomes "0.".
                price = price.replaceAll("0+?$", "");//去掉后面无用的零
                price = price.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点
            }
        }
        return price;
    }

    /**
     * The position passed here is the value stored in the item view's tag.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }


    /**
     * Both item layouts are searched with these same ids, so each layout must provide every one of
     * these views for binding to work.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView couponView;
        private TextView rebateView;
        private TextView finalPriceView;
        private TextView salesView;
        private ImageView picView;
        private ImageView domesticIconView;
        private TextView memberPriceView;
        private TextView discountView;

        public ViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.tv_item_general_mall_title);
            couponView = (TextView) itemView.findViewById(R.id.tv_item_general_mall_coupon);
            rebateView = (TextView) itemView.findViewById(R.id.tv_item_general_mall_rebate);
            finalPriceView = (TextView) itemView.findViewById(R.id
                    .tv_item_general_mall_final_price);
            salesView = (TextView) itemView.findViewById(R.id.tv_item_general_mall_nums);
            picView = (ImageView) itemView.findViewById(R.id.iv_item_general_mall_pic);
            domesticIconView = (ImageView) itemView.findViewById(R.id.iv_domestic);
            memberPriceView = (TextView) itemView.findViewById(R.id.tv_member);
            discountView = (TextView) itemView.findViewById(R.id.tv_discount);
        }
    }

}
