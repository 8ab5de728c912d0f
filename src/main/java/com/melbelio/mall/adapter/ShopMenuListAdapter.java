/*
 * Shows a mixed RecyclerView feed of GoodsDetailBean items, where each item's type string selects
 * one of five view types. getItemViewType maps the type to a number, onCreateViewHolder inflates
 * the matching holder, and onBindViewHolder passes the bean to that holder's bindData and installs
 * a click listener. On a tap, the listener fires the item's click-tracker URLs and sends a click
 * statistic whose channel id comes from type and recall. It then routes by holder class, either to
 * the goods-detail screen or to a web page through ActivityRouter. The adapter owns the list;
 * updateView either replaces it or appends to it and then notifies.
 */
package com.melbelio.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.mall.GoodsDetailBean;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.common.arch.loader.ImageLoader;
import com.renrimex.common.tools.convert.StringUtil;
import com.renrimex.common.tools.system.ViewUtil;
import com.renrimex.common.widget.ExtendImageView;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.MyApplication;
import com.melbelio.mall.shop.GoodsType;
import com.melbelio.mall.ui.GoodsDetailActivity;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.statistics.StatisticsManager;
import com.melbelio.widget.ExtendTopCornerImageView;

import java.util.ArrayList;
import java.util.List;

public class ShopMenuListAdapter extends RecyclerView.Adapter<ShopMenuListAdapter.CommonHolder> {
    /**
     * Backing list for every position. getItemViewType, onBindViewHolder and getItemCount all
     * index it directly, so any change to it must be followed by a notify call, as updateView
     * does.
     */
    private List<GoodsDetailBean> goodsList = new ArrayList<>();

    @Override
    public CommonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommonHolder holder;
        // The numbers 0 to 3 must match those chosen in getItemViewType. Any other value, in
        // practice 4 for an unrecognised non-empty type, gets a bare View in an EmptyHolder, so
        // that row takes a position but shows nothing.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_shop_menu_list_item, parent, false);
            holder = new ShopMenuListHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_shop_menu_operation_item, parent, false);
            holder = new ShopMenuOperationHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_shop_menu_banner_item, parent, false);
            holder = new ShopMenuBannerHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_shop_menu_article_item, parent, false);
            holder = new ShopMenuArticleHolder(view);
        } else {
            holder = new EmptyHolder(new View(parent.getContext()));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final CommonHolder holder, int position) {
        // The bean is captured as final so the click listener acts on the item bound at this
        // moment. A new listener is set on every bind because holders are recycled between
        // positions.
        final GoodsDetailBean bean = goodsList.get(position);
        holder.bindData(bean, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tracker URL gets an async GET before any navigation. A null or empty
                // tracker list skips this step.
                if (bean.getClick_trackers() != null && bean.getClick_trackers().size() > 0) {
                    for (String url : bean.getClick_trackers()) {
                        StatisticsManager.getInstance().sendAyncHttpGetRequest(url);
                    }
                }
                // The switch compares case-sensitively, while getItemViewType ignores case, so a
                // lowercase "banner" still renders as a banner but sends an empty channelId. For
                // example, type "ESHOP" with recall "OP" gives "GOODS", while "ESHOP" with any
                // other recall gives "". The isEmpty check keeps a null type out of the String
                // switch.
                String channelId = "";
                if (!TextUtils.isEmpty(bean.getType())) {
                    switch (bean.getType()) {
                        case "BRAND":
                        case "NEWS":
                        case "BANNER":
                            channelId = bean.getType();
                            break;
                        case "ESHOP":
                            if ("op".equalsIgnoreCase(bean.getRecall())) {
                                channelId = "GOODS";
                            }
                            break;
                    }
                }
                new ClickStatistic.Builder("click")
                        .setCType("eshop_detail")
                        .setNewsId(bean.getItem_id())
                        .setPageId("eshop_recommend")
                        .setChannelId(channelId)
                        .build().sendStatistic();
                // The destination depends on the holder class. A goods row opens the detail
                // screen, while brand, article and banner rows open web pages with different ref
                // values. EmptyHolder rows still send trackers and the statistic but open nothing.
                // A banner opens only when its target and that target's web URL are both present.
                if (holder instanceof ShopMenuListHolder) {
                    openGoodsDetail(holder.itemView.getContext(), bean);
                } else if (holder instanceof ShopMenuOperationHolder) {
                    openWebPage(holder.itemView.getContext(), bean.getTargetUrl(), AbstractStatistic.Ref.eshop_item_brand_home.toString());
                } else if (holder instanceof ShopMenuArticleHolder) {
                    openWebPage(holder.itemView.getContext(), bean.getUrl(), AbstractStatistic.Ref.eshop_item_news_home.toString());
                } else if (holder instanceof ShopMenuBannerHolder) {
                    GoodsDetailBean.BannerTarget target = bean.getTarget();
                    if (target != null && !TextUtils.isEmpty(target.getWeb())) {
                        openWebPage(holder.itemView.getContext(), target.getWeb(), AbstractStatistic.Ref.eshop_item_banner_home.toString());
                    }
                }
            }
        });
    }

    /**
     * Returns the live backing list, not a copy, so a caller who changes it must also notify the
     * adapter.
     */
    public List<GoodsDetailBean> getContentList() {
        return goodsList;
    }


    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        GoodsDetailBean bean = goodsList.get(position);
        // Fallback for a non-empty type other than BANNER, BRAND or NEWS. Examples: "news" gives
        // 3, "Eshop" gives 0, an empty or null type gives 0, and "VIDEO" gives 4, which becomes an
        // EmptyHolder.
        int viewType = 4;
        if (!"ESHOP".equalsIgnoreCase(bean.getType()) && !TextUtils.isEmpty(bean.getType())) {
            if ("BANNER".equalsIgnoreCase(bean.getType())) {
                viewType = 2;
            } else if ("BRAND".equalsIgnoreCase(bean.getType())) {
                viewType = 1;
            } else if ("NEWS".equalsIgnoreCase(bean.getType())) {
                viewType = 3;
            }
        } else {
            viewType = 0;
        }
        return viewType;
    }

    /**
     * A null list leaves the contents unchanged but still calls notifyDataSetChanged. With
     * isRefresh true the old items are cleared first; with false the new page is appended after
     * them.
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
     * Common base that lets onBindViewHolder call bindData without knowing the concrete row type.
     * The click handler's instanceof checks on subclasses of it choose the destination.
     */
    abstract static class CommonHolder extends RecyclerView.ViewHolder {

        public CommonHolder(View itemView) {
            super(itemView);
        }

        public abstract void bindData(GoodsDetailBean bean, int position);
    }

    public static class ShopMenuListHolder extends CommonHolder {
        TextView titleView;

        TextView couponView;

        TextView rebateView;

        TextView moneyView;

        TextView peopleView;

        ImageView goodsImage;

        RelativeLayout itemLayout;

        ImageView domesticIcon;

        TextView memberView;

        RelativeLayout memberLayout;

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
            memberView = itemView.findViewById(R.id.tv_member);
            memberLayout = itemView.findViewById(R.id.rl_remember);
        }

        @Override
        public void bindData(GoodsDetailBean goods, int position) {
            // Loads the picture with a default drawable and the size arguments 200 by 200.
            ImageLoader.getInstance().loadNet(goodsImage, goods.getPict_url(), R.drawable.ic_shop_default_style1,
                    200, 200);
            titleView.setText(goods.getTitle());
            // The coupon shows only when its text is non-empty and does not parse to zero, so
            // "0.00" is hidden. Text that fails to parse, such as "abc", stays visible with the
            // formatted label because the exception is only logged.
            if (!TextUtils.isEmpty(goods.getCoupon_amount())) {
                couponView.setVisibility(View.VISIBLE);
                couponView.setText(String.format("%s元券", StringUtil.removeZeroTrim(goods.getCoupon_amount())));
                try {
                    float couponAmount = Float.valueOf(goods.getCoupon_amount());
                    if (couponAmount == 0) {
                        couponView.setVisibility(View.GONE);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                couponView.setVisibility(View.GONE);
            }
            // Cashback is shown whenever its text is non-empty. Unlike the coupon, it gets no zero
            // check.
            if (!TextUtils.isEmpty(goods.getCashback())) {
                rebateView.setVisibility(View.VISIBLE);
                rebateView.setText(String.format("下单返%s元", (StringUtil.removeZeroTrim(goods.getCashback()))));
            } else {
                rebateView.setVisibility(View.GONE);
            }

            // The member layout is hidden for empty text or a value that trims to "0". For
            // example, "0.00" becomes "0." and then "0", so it is hidden, while "0.50" becomes
            // "0.5" and is shown. The isEmpty test runs first, so removeTrim never receives null.
            if (!TextUtils.isEmpty(goods.getVipPrice()) && !removeTrim(goods.getVipPrice()).equals("0")) {
                memberLayout.setVisibility(View.VISIBLE);
                memberView.setText(String.format("返%s元", (StringUtil.removeZeroTrim(goods.getVipPrice()))));
            } else {
                memberLayout.setVisibility(View.GONE);
            }
            moneyView.setText(StringUtil.removeZeroTrim(goods.getDs_price()));
            peopleView.setText(String.format("%s人付款", goods.getVolume()));
            // A value of 0 hides the icon and any other value shows it. Both branches set the
            // visibility explicitly because a recycled holder keeps its last state.
            if (goods.getIsDomestic() == 0) {
                domesticIcon.setVisibility(View.GONE);
            } else {
                domesticIcon.setVisibility(View.VISIBLE);
            }

        }


        /**
         * Strips trailing zeros, then a trailing dot, but only when a dot appears after the first
         * character. "12.50" gives "12.5", "3.00" gives "3", "100" is returned unchanged, and a
         * leading-dot value such as ".50" is left as is. The argument must be non-null.
         */
        public String removeTrim(String value) {
            if (value.indexOf(".") > 0) {
                value = value.replaceAll("0+?$", "");//去掉多余的0
                value = value.replaceAll("[.]$", "");//如最后一位是.则去掉
            }
            return value;
        }
    }

    public static class ShopMenuOperationHolder extends CommonHolder {
        private ImageView brandLogo;

        private TextView brandName;

        private TextView viewAllLabel;

        private ExtendTopCornerImageView oneProductImage;

        private TextView oneSalePrice;

        private TextView oneOriginalPrice;

        private TextView oneHotNum;

        private ExtendTopCornerImageView twoProductImage;

        private TextView twoSalePrice;

        private TextView twoOriginalPrice;

        private TextView twoHotNum;

        private ExtendTopCornerImageView threeProductImage;

        private TextView threeSalePrice;

        private TextView threeOriginalPrice;

        private TextView threeHotNum;

        public ShopMenuOperationHolder(View itemView) {
            super(itemView);
            brandLogo = itemView.findViewById(R.id.ivOperationLogo);
            brandName = itemView.findViewById(R.id.tvOperationName);
            viewAllLabel = itemView.findViewById(R.id.tvOperationAll);

            oneProductImage = itemView.findViewById(R.id.ivOneProduct);
            oneSalePrice = itemView.findViewById(R.id.tvOneSalePrice);
            oneOriginalPrice = itemView.findViewById(R.id.tvOneOriginalPrice);
            oneHotNum = itemView.findViewById(R.id.tvOneHotNum);

            twoProductImage = itemView.findViewById(R.id.ivTwoProduct);
            twoSalePrice = itemView.findViewById(R.id.tvTwoSalePrice);
            twoOriginalPrice = itemView.findViewById(R.id.tvTwoOriginalPrice);
            twoHotNum = itemView.findViewById(R.id.tvTwoHotNum);

            threeProductImage = itemView.findViewById(R.id.ivThreeProduct);
            threeSalePrice = itemView.findViewById(R.id.tvThreeSalePrice);
            threeOriginalPrice = itemView.findViewById(R.id.tvThreeOriginalPrice);
            threeHotNum = itemView.findViewById(R.id.tvThreeHotNum);

            // Strike-through is set once here because the paint flags stay with the view through
            // recycling. setFlags replaces all existing paint flags with these two.
            oneOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            twoOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            threeOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }

        @Override
        public void bindData(GoodsDetailBean bean, int position) {
            // The brand logo is loaded as a circle, and the bean's title serves as the brand name.
            ImageLoader.getInstance().loadNetWithCircle(brandLogo, bean.getBrandLogo());
            brandName.setText(bean.getTitle());

            List<GoodsDetailBean> items = bean.getItems();
            // All three product slots require at least three sub-items, and only the first three
            // are shown. With fewer items, or none, no slot is written in this bind.
            if (items != null && items.size() >= 3) {
                oneProductImage.loadNetImage(items.get(0).getPict_url(), R.drawable.operation_seat_shape,
                        R.drawable.operation_seat_shape, R.dimen.shop_item_corner);
                oneSalePrice.setText(items.get(0).getDs_price());
                oneOriginalPrice.setText(items.get(0).getZk_final_price());
                // Only the first slot uses the sales volume, with the formatted string when volume
                // is present and the plain string when it is empty. The second and third slots
                // always show the plain string.
                if (TextUtils.isEmpty(items.get(0).getVolume())) {
                    oneHotNum.setText(itemView.getContext().getString(R.string.shope_operation_hot_one));
                } else {
                    oneHotNum.setText(itemView.getContext().getString(R.string.shope_operation_hot_two,
                            items.get(0).getVolume()));
                }

                twoProductImage.loadNetImage(items.get(1).getPict_url(), R.drawable.operation_seat_shape,
                        R.drawable.operation_seat_shape, R.dimen.shop_item_corner);
                twoSalePrice.setText(items.get(1).getDs_price());
                twoOriginalPrice.setText(items.get(1).getZk_final_price());
                twoHotNum.setText(itemView.getContext().getString(R.string.shope_operation_hot_one));

                threeProductImage.loadNetImage(items.get(2).getPict_url(), R.drawable.operation_seat_shape,
                        R.drawable.operation_seat_shape, R.dimen.shop_item_corner);
                threeSalePrice.setText(items.get(2).getDs_price());
                threeOriginalPrice.setText(items.get(2).getZk_final_price());
                threeHotNum.setText(itemView.getContext().getString(R.string.shope_operation_hot_one));
            }
        }
    }

    public static class ShopMenuBannerHolder extends CommonHolder {
        private TextView bannerTitle;

        private ExtendImageView bannerImage;

        public ShopMenuBannerHolder(View itemView) {
            super(itemView);
            bannerTitle = itemView.findViewById(R.id.tvBannerTitle);
            bannerImage = itemView.findViewById(R.id.ivBanner);
        }

        @Override
        public void bindData(GoodsDetailBean bean, int position) {
            // The title is hidden when empty and otherwise made visible and filled. It is made
            // visible explicitly because a recycled holder may still be GONE from an earlier item.
            if (TextUtils.isEmpty(bean.getTitle())) {
                bannerTitle.setVisibility(View.GONE);
            } else {
                bannerTitle.setVisibility(View.VISIBLE);
                bannerTitle.setText(bean.getTitle());
            }

            // The same placeholder drawable is used for both the loading image and the error
            // image, with rounded corners from shop_item_corner.
            bannerImage.loadNetImage(bean.getImgUrl(), R.drawable.seat_shape, R.drawable.seat_shape, R.dimen.shop_item_corner);
        }
    }

    public static class ShopMenuArticleHolder extends CommonHolder {
        private ExtendImageView articleImage;

        private TextView articleTitle;

        private LinearLayout tagLayout;
        public ShopMenuArticleHolder(View itemView) {
            super(itemView);
            articleImage = itemView.findViewById(R.id.ivArticleImage);
            articleTitle = itemView.findViewById(R.id.tvArticleTitle);
            tagLayout = itemView.findViewById(R.id.llArticalTag);
        }

        @Override
        public void bindData(GoodsDetailBean bean, int position) {
            // Only the first image of the list is shown. A null or empty list skips loading.
            if (bean.getImgs() != null && bean.getImgs().size() > 0) {
                String imageUrl = bean.getImgs().get(0);
                articleImage.loadNetImage(imageUrl, R.drawable.seat_shape, R.drawable.seat_shape, R.dimen.shop_item_corner);
            }

            // The title is set through a format string resource only when it is non-empty.
            if (!TextUtils.isEmpty(bean.getTitle())) {
                articleTitle.setText(itemView.getContext().getString(R.string.shop_article_title_seat, bean.getTitle()));
            }

            // The holder is recycled, so tags from the previously bound item must be cleared
            // before new ones are added, or they would pile up. Each label becomes a 10sp blue
            // TextView with a 6dp right margin.
            tagLayout.removeAllViews();
            List<String> labels = bean.getLabels();
            if (labels != null && labels.size() > 0) {
                for (String label : labels) {
                    TextView tagView = new TextView(itemView.getContext());
                    tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    tagView.setTextColor(Color.parseColor("#4381FD"));
                    tagView.setText(label);
                    tagView.setBackgroundResource(R.drawable.article_tag_shape);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.rightMargin = ViewUtil.dp2px(MyApplication.getInstance(), 6);

                    tagLayout.addView(tagView, params);
                }
            }
        }
    }

    /**
     * Holder for view type 4. Its view is an empty View and bindData does nothing.
     */
    static class EmptyHolder extends CommonHolder {

        public EmptyHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(GoodsDetailBean bean, int position) {
        }
    }

    /**
     * Called only for ShopMenuListHolder rows, meaning view type 0. It recomputes the same
     * channelId as the click handler. It starts GoodsDetailActivity with the bean, a source page
     * id, and a StatsParams bundle whose ref is "eshop_home" and whose type is TYPE_NORMAL.
     */
    private void openGoodsDetail(Context context, GoodsDetailBean bean) {
        String channelId = "";
        if (!TextUtils.isEmpty(bean.getType())) {
            switch (bean.getType()) {
                case "BRAND":
                case "NEWS":
                case "BANNER":
                    channelId = bean.getType();
                    break;
                case "ESHOP":
                    if ("op".equalsIgnoreCase(bean.getRecall())) {
                        channelId = "GOODS";
                    }
                    break;
            }
        }
        // The extra keys "EXTRA_GOODS", "EXTRA_FROM" and "EXTRA_STATS_PARAMS" are what the detail
        // screen reads back. Renaming them here breaks that handoff.
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("EXTRA_GOODS", bean);
        intent.putExtra("EXTRA_FROM", "eshop_recommend");

        StatsParams statsParams = new StatsParams();
        Bundle bundle = new Bundle();
        statsParams.setChannelId(channelId);
        statsParams.setRef("eshop_home");
        statsParams.setType(GoodsType.TYPE_NORMAL);
        statsParams.setPageId("eshop_recommend");
        bundle.putParcelable("EXTRA_STATS_PARAMS", statsParams);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Wraps the URL in a TargetPage of type "web" plus PageParams, carries the caller's ref in
     * StatsParams, and leaves the actual navigation to ActivityRouter.jumpPage.
     */
    private void openWebPage(Context context, String url, String ref) {
        TargetPage targetPage = new TargetPage();
        targetPage.setType("web");
        PageParams pageParams = new PageParams();
        pageParams.setUrl(url);

        StatsParams statsParams = new StatsParams();
        statsParams.setRef(ref);
        ActivityRouter.jumpPage(context, targetPage, pageParams, statsParams);
    }
}
