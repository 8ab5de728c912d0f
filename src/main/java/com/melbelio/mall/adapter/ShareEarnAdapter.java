/*
 * Binds a list of shared-goods posts into rows. Each row shows the poster's avatar, name and post
 * time, two earnings lines, the post text, a nested three-column grid of up to six pictures, and a
 * goods card with prices. onBindViewHolder reads all of this from one ShareEarnBean.ShareGoodsbean
 * and its commodity info. It wires every action view to the single OnItemViewClickListener, which
 * receives the row position and one CLICK_TYPE code. setDataList appends to or replaces the goods
 * list in place and then refreshes the whole adapter.
 */
package com.melbelio.mall.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.mall.ShareEarnBean;
import com.renrimex.common.arch.loader.ImageLoader;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ixvoro.apps.R;
import com.melbelio.base.OnItemClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 晒单赚Adapter
 */

public class ShareEarnAdapter extends RecyclerView.Adapter<ShareEarnAdapter.ShareEarnHolder>{
    /**
     * Codes passed as clickType so one listener can tell what was tapped in a row; PREVIEW comes
     * from a picture in the grid and the others from the action views.
     */
    public final static int CLICK_TYPE_PURCHASE = 0x01;
    public final static int CLICK_TYPE_SAVEPICS = 0x02;
    public final static int CLICK_TYPE_COPY_TKL = 0x03;
    public final static int CLICK_TYPE_SHARE = 0x04;
    public final static int CLICK_TYPE_PREVIEW = 0x05;
    public final static int CLICK_TYPE_JUMP = 0x06;
    public final static int CLICK_TYPE_COPYTEXT = 0x07;

    private Context context;
    /**
     * The list given to the constructor is kept and changed in place by setDataList, so it must be
     * mutable and non-null for that call.
     */
    private List<ShareEarnBean.ShareGoodsbean> goodsList;
    /**
     * Must be set before any click, since every click handler calls it without a null check.
     */
    private OnItemViewClickListener itemViewClickListener;
    /**
     * Refers only to the adapter built for the most recently bound row that has pictures.
     */
    private SingleImagaeAdapter singleImageAdapter;
    /**
     * One list is reused across binds. It is cleared and refilled for each row before a new
     * SingleImagaeAdapter is built on a copy of it.
     */
    private List<String> images = new ArrayList<>();

    public void setOnItemViewClickListener(OnItemViewClickListener listener) {
        this.itemViewClickListener = listener;
    }

    public ShareEarnAdapter(Context context, List<ShareEarnBean.ShareGoodsbean> goodsList) {
        this.context = context;
        this.goodsList = goodsList;
    }

    /**
     * With isReplaceAll the list ends with just the new items; otherwise they are appended. For
     * example, 10 existing items plus 5 new ones give 15, or 5 when replacing. A null list changes
     * nothing, but the adapter is still notified.
     */
    public void setDataList(List<ShareEarnBean.ShareGoodsbean> list, boolean isReplaceAll) {
        if (list != null) {
            if (isReplaceAll) {
                goodsList.clear();
            }
            goodsList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public ShareEarnHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_shop_item_shareearn, parent, false);
        ShareEarnHolder mainHolder = new ShareEarnHolder(view);
        return mainHolder;
    }

    @Override
    public void onBindViewHolder(final ShareEarnHolder holder, final int position) {
        // The row keeps the position it was bound at as its tag.
        holder.itemView.setTag(position);
        final ShareEarnBean.ShareGoodsbean shareGoodsbean = goodsList.get(position);
        ImageLoader.getInstance().loadNetWithCircle(holder.userIconView, shareGoodsbean.getCreateUserImage(), R.drawable.icon_default_avatar_circle);
        holder.userNickView.setText(shareGoodsbean.getCreateUser());
        // createTime is taken as milliseconds and formatted by longToString.
        holder.createTimeView.setText(longToString(shareGoodsbean.getCreateTime()));
        holder.shareEarnView.setText("分享赚￥" + shareGoodsbean.getDtkCommodityInfo().getCashback());
        holder.shareDiscountView.setText("黑卡赚￥" + shareGoodsbean.getDtkCommodityInfo().getVipPrice());

        holder.titleView.setText(shareGoodsbean.getDesc());

        // The inner grid gets a new three-column layout manager on every bind, and pull-to-refresh
        // and load-more are turned off so the XRecyclerView acts as a plain grid.
        GridLayoutManager girdLayoutManager = new GridLayoutManager(context,3);
        girdLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        holder.imagesRecycler.setLayoutManager(girdLayoutManager);
        holder.imagesRecycler.setHasFixedSize(true);
        holder.imagesRecycler.setPullRefreshEnabled(false);
        holder.imagesRecycler.setLoadingMoreEnabled(false);
        // Shows at most the first 6 pictures, so with 9 pictures only indexes 0 to 5 are shown. An
        // empty picture list sets an empty adapter here.
        if (shareGoodsbean.getDtkCommodityInfo().getMarketingMainPic().size() > 0) {
            if (shareGoodsbean.getDtkCommodityInfo().getMarketingMainPic().size() > 6) {
                images.clear();
                for(int i = 0;i<6;i++){
                    images.add(shareGoodsbean.getDtkCommodityInfo().getMarketingMainPic().get(i));
                }
            } else {
                images.clear();
                for(int k = 0;k<shareGoodsbean.getDtkCommodityInfo().getMarketingMainPic().size();k++){
                    images.add(shareGoodsbean.getDtkCommodityInfo().getMarketingMainPic().get(k));
                }
            }
            // The adapter gets a copy, so clearing the shared images list at the next bind does
            // not change pictures already handed out.
            singleImageAdapter = new SingleImagaeAdapter(context, new ArrayList<String>(images));
            singleImageAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int currentPosition) {
                    // Reports the outer row's position with CLICK_TYPE_PREVIEW; currentPosition,
                    // the tapped picture's index, is not passed on.
                    itemViewClickListener.onItemViewClick(view,position,CLICK_TYPE_PREVIEW);
                }
            });
            holder.imagesRecycler.setAdapter(singleImageAdapter);
        } else {
            holder.imagesRecycler.setAdapter(new SingleImagaeAdapter(context, new ArrayList<String>()));
        }

        ImageLoader.getInstance().loadNetWithCornerSimple(holder.goodsIconView, shareGoodsbean.getDtkCommodityInfo().getMainPic(),
                R.drawable.ic_shop_default_style1,
                R.drawable.ic_shop_default_style1,
                R.dimen.dp_4);
        holder.goodsNickView.setText(shareGoodsbean.getDtkCommodityInfo().getTitle());
        // Prices are shown as returned, with only the currency sign added and no trimming of
        // zeros.
        holder.priceCouponView.setText("￥" + shareGoodsbean.getDtkCommodityInfo().getDsPrice());
        holder.priceDiscountView.setText("￥" + shareGoodsbean.getDtkCommodityInfo().getCashback());

        // Tapping the second earnings line reports CLICK_TYPE_JUMP.
        holder.shareDiscountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemViewClickListener.onItemViewClick(v,position,CLICK_TYPE_JUMP);
            }
        });

        // Each remaining handler maps one action view to its own code, always with the position
        // captured at bind.
        holder.purchaseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemViewClickListener.onItemViewClick(v,position,CLICK_TYPE_PURCHASE);
            }
        });
        holder.saveImgsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemViewClickListener.onItemViewClick(v,position,CLICK_TYPE_SAVEPICS);
            }
        });
        holder.copyTklView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemViewClickListener.onItemViewClick(v,position,CLICK_TYPE_COPY_TKL);
            }
        });
        holder.shareFriendsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemViewClickListener.onItemViewClick(v,position,CLICK_TYPE_SHARE);
            }
        });
        holder.copyTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemViewClickListener.onItemViewClick(v,position,CLICK_TYPE_COPYTEXT);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here.
        return goodsList == null ? 0 : goodsList.size();
    }

    /**
     * Looks up every view of the row layout once per holder; imagesRecycler is the nested picture
     * grid.
     */
    public class ShareEarnHolder extends RecyclerView.ViewHolder {
        ImageView userIconView;
        TextView userNickView;
        TextView createTimeView;
        TextView shareEarnView;
        TextView shareDiscountView;
        TextView titleView;
        TextView copyTitleView;
        LinearLayout imagesList;
        ImageView goodsIconView;
        TextView goodsNickView;
        TextView priceCouponView;
        TextView priceDiscountView;
        TextView purchaseView;
        XRecyclerView imagesRecycler;
        RelativeLayout saveImgsView;
        RelativeLayout copyTklView;
        RelativeLayout shareFriendsView;

        public ShareEarnHolder(View itemView) {
            super(itemView);
            userIconView = (ImageView) itemView.findViewById(R.id.iv_user_icon);
            userNickView = (TextView) itemView.findViewById(R.id.tv_user_nick);
            createTimeView = (TextView) itemView.findViewById(R.id.tv_user_createtime);
            shareEarnView = (TextView) itemView.findViewById(R.id.tv_share_earn);
            shareDiscountView = (TextView) itemView.findViewById(R.id.tv_share_discount);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            copyTitleView = (TextView) itemView.findViewById(R.id.tv_copy_title);
            imagesList = (LinearLayout) itemView.findViewById(R.id.ll_images_list);
            goodsIconView = (ImageView) itemView.findViewById(R.id.iv_goods_icon);
            goodsNickView = (TextView) itemView.findViewById(R.id.tv_goods_nick);
            priceCouponView = (TextView) itemView.findViewById(R.id.tv_price_coupon);
            priceDiscountView = (TextView) itemView.findViewById(R.id.tv_price_discount);
            purchaseView = (TextView) itemView.findViewById(R.id.tv_purchase);
            imagesRecycler = (XRecyclerView) itemView.findViewById(R.id.rv_imgs);
            saveImgsView = (RelativeLayout) itemView.findViewById(R.id.rl_save_imgs);
            copyTklView = (RelativeLayout) itemView.findViewById(R.id.rl_copy_tkl);
            shareFriendsView = (RelativeLayout) itemView.findViewById(R.id.rl_share_friends);
        }
    }

    public interface OnItemViewClickListener {
        void onItemViewClick(View view, int position, int clickType);
    }

    /**
     * timeMillis is milliseconds since the epoch, formatted in the device's default time zone. A
     * new SimpleDateFormat is made per call because the class is not thread-safe.
     */
    public static String longToString(long timeMillis) {
        Date date = new Date(timeMillis);
        // The pattern gives a 24-hour, zero-padded date and time, so each field has a fixed width.
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        return formatter.format(date);
    }
}
