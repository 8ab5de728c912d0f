/*
 * Adapter that shows related-goods rows in a RecyclerView from a list of
 * ArticleDetailBean.ItemsBean entries. onCreateViewHolder inflates about_goods_item_more, and the
 * ViewHolder looks up the image and the text fields once. onBindViewHolder fills them from the
 * item at the holder's current position. A row click is passed to the ClickListener given to the
 * constructor. The list is used as passed and is never copied, so the caller must notify the
 * adapter after changing it.
 */
package com.melbelio.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.mall.ArticleDetailBean;
import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.apps.R;
import com.melbelio.widget.OvalImageView;

import java.util.List;

public class AboutGoodAdapter extends RecyclerView.Adapter<AboutGoodAdapter.ViewHolder> {

    List<ArticleDetailBean.ItemsBean> items;
    Context context;
    ClickListener clickListener;

    public AboutGoodAdapter(List<ArticleDetailBean.ItemsBean> items, Context context, ClickListener clickListener) {
        this.items = items;
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public AboutGoodAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.about_goods_item_more, parent, false);
        ViewHolder holder = new ViewHolder(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(final AboutGoodAdapter.ViewHolder holder, int position) {

        // The item is read at getAdapterPosition() rather than at the position argument, so it
        // matches the holder's current place in the adapter.
        final ArticleDetailBean.ItemsBean itemsBean = items.get(holder.getAdapterPosition());
        String pictUrl = itemsBean.getMainPic();

        // With a null or empty URL no load is started, and iv_good is cleared.
        if (!TextUtils.isEmpty(pictUrl)) {
            ImageLoader.getInstance().loadNet(holder.iv_good, pictUrl);
        } else {
            ImageLoader.getInstance().clear(holder.iv_good);
            holder.iv_good.setImageDrawable(null);
        }

        String title = itemsBean.getTitle();
        holder.tv_title.setText(title);

        double couponPrice = itemsBean.getCouponPrice();
        // Each double is joined to its prefix by string concatenation, so 12.5 shows as "券12.5"
        // and 10 shows as "券10.0", with no rounding or formatting.
        holder.tv_quan.setText("券" + couponPrice);

        double commission = itemsBean.getCashback();
        holder.tv_fan.setText("返" + commission);

        double vipPrice = itemsBean.getVipPrice();
        holder.tv_vip_fan.setText("返" + vipPrice);

        double zkFinalPrice = itemsBean.getDsPrice();

        holder.tv_price.setText("" + zkFinalPrice);
        // A new listener is set on every bind, replacing the one a recycled holder carried from
        // its previous row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read again at click time, so it is still correct if rows moved
                // after this bind.
                clickListener.clickEvent(holder.getAdapterPosition(), holder.itemView);
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public OvalImageView iv_good;
        public TextView tv_title, tv_quan, tv_fan, tv_price, tv_vip_fan;


        public ViewHolder(View itemView) {
            super(itemView);
            iv_good = itemView.findViewById(R.id.iv_good);
            tv_title = itemView.findViewById(R.id.tv_title);

            tv_quan = itemView.findViewById(R.id.tv_quan);
            tv_fan = itemView.findViewById(R.id.tv_fan);
            tv_vip_fan = itemView.findViewById(R.id.tv_vip_fan);
            tv_price = itemView.findViewById(R.id.tv_price);
        }
    }

    /**
     * Callback for row clicks. It receives the adapter position and the row's root view.
     */
    public interface ClickListener {

        void clickEvent(int position, View view);

    }
}
