/*
 * Binds GoodsDetailBean items into product cards that show the title, sales volume, coupon,
 * cashback, final price and cover image. One of three layouts is used, chosen by the mode passed
 * to the constructor. Amount strings pass through removeTrim, which drops trailing zeros after a
 * decimal point, before the 元 suffix is added. Item clicks go to a listener registered with
 * setOnItemClickListener, which receives the position stored in the item view's tag at bind time.
 */
package com.melbelio.mall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.mall.GoodsDetailBean;
import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.apps.R;

import java.util.List;

public class RecommendYouLikeGoodsAdapter extends RecyclerView.Adapter<RecommendYouLikeGoodsAdapter.RecommendViewHolder> {

    /**
     * Mode values for the constructor's viewType argument; they select the inflated layout only,
     * not the binding logic.
     */
    public static final int TYPE_FROM_GOODSDETAIL = 0;
    public static final int TYPE_FROM_RECOMMEND = 1;
    public static final int TYPE_FROM_TAO_LI_JIN = 2;

    private Context context;
    private List<GoodsDetailBean> goods;
    private RecommendYouLikeGoodsAdapter.OnItemClickListener itemClickListener;
    /**
     * type=0:从商品详情调用
     * type=1:从用户推荐调用
     * type=2:淘礼金样式
     * 因为商品详情的UI样式与用户推荐的商品UI样式不同，所以要相区分
     */
    private int viewType;

    public RecommendYouLikeGoodsAdapter(Context context, List<GoodsDetailBean> goods, int viewType) {
        this.context = context;
        this.goods = goods;
        this.viewType = viewType;
    }

    @NonNull
    @Override
    public RecommendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        // The layout follows the constructor's mode, not the type argument RecyclerView passes, so
        // every item in one adapter shares a layout. TYPE_FROM_RECOMMEND and any unknown value
        // fall through to the general goods layout.
        View view = null;
        if (viewType == TYPE_FROM_GOODSDETAIL) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recommend_you_like_details, parent, false);
        } else if(viewType == TYPE_FROM_TAO_LI_JIN) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recommend_taolijin_details, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recommend_you_like_goods, parent, false);
        }
        RecommendViewHolder RecommendViewHolder = new RecommendViewHolder(view);
        return RecommendViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendViewHolder holder, int position) {
        // The tag stores the position at bind time, which the click listener reads back and casts
        // to Integer.
        holder.itemView.setTag(position);
        holder.titleView.setText(goods.get(position).getTitle());
        holder.numsView.setText(String.valueOf(goods.get(position).getVolume()) + "付款");
        // 优惠券设置

        //金额为0时不显示
        if (Double.parseDouble(goods.get(position).getCoupon_amount()) == 0) {
            // An amount that parses to zero, such as "0.00", hides the coupon. Any other amount is
            // shown trimmed, for example "5.00" becomes "5元".
            holder.couponView.setVisibility(View.GONE);
        } else {
            holder.couponView.setVisibility(View.VISIBLE);
            String coupon = goods.get(position).getCoupon_amount();
            coupon = removeTrim(coupon);
            coupon = coupon + "元";
            holder.couponView.setText(coupon);
        }

        //返利设置
        String rebateString = "返" + removeTrim(goods.get(position).getCashback()) + "元";
        // For example, a cashback of "1.50" becomes "返1.5元". An empty or null value gives "返元",
        // because removeTrim returns an empty string.
        holder.rebateView.setText(rebateString);
        //最终价格设置
        String price = removeTrim(goods.get(position).getDs_price()+"");
        // The price is converted to text before trimming, for example 19.90 shows as "19.9", and
        // no currency suffix is added here.
        holder.finalPriceView.setText(price);

        //图片载入
        String coverImage = goods.get(position).getPict_url();
        ImageLoader.getInstance().loadNet(
                holder.pictureView,
                coverImage,
                R.drawable.ic_shop_default_style1,
                200,
                200);

        // The listener field is read at click time, so a listener registered after binding still
        // receives clicks, and clicks are ignored while it is null.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick((Integer) v.getTag(), v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    public static class RecommendViewHolder extends RecyclerView.ViewHolder {

        /**
         * 标题
         */
        private TextView titleView;
        /**
         * 优惠券金额
         */
        private TextView couponView;
        /**
         * 返利金额
         */
        private TextView rebateView;
        /**
         * 最终价格
         */
        private TextView finalPriceView;
        /**
         * 销量
         */
        private TextView numsView;
        /**
         * 图片
         */
        private ImageView pictureView;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_item_general_mall_title);
            couponView = itemView.findViewById(R.id.tv_item_general_mall_coupon);
            rebateView = itemView.findViewById(R.id.tv_item_general_mall_rebate);
            finalPriceView = itemView.findViewById(R.id.tv_item_general_mall_final_price);
            numsView = itemView.findViewById(R.id.tv_item_general_mall_nums);
            pictureView = itemView.findViewById(R.id.iv_item_general_mall_pic);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * Scales by the display's scaledDensity and rounds. For example, 14sp at a scaledDensity of
     * 3.0 gives 42 pixels.
     */
    public int sp2px(float spValue) { return Math.round(context.getResources().getDisplayMetrics().scaledDensity * spValue); }

    public void setOnItemClickListener(RecommendYouLikeGoodsAdapter.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * 去掉小数点后无意义的零
     * eg : 4.00 =》4
     *      4.20 =》 4.2
     */
    public String removeTrim(String str) {
        // Null and empty input both return an empty string, so callers never get null back.
        if(TextUtils.isEmpty(str)) {
            return "";
        }
        // Trimming happens only when a dot appears after the first character. "100" keeps its
        // zeros, and ".50" is returned unchanged.
        if (str.indexOf(".") > 0) {
            // The lazy quantifier still has to reach the end because of $, so the whole run of
            // trailing zeros is removed in one match. The next step then drops any dot left at the
            // end.
            str = str.replaceAll("0+?$", "");//去掉多余的0
            str = str.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return str;
    }


}
