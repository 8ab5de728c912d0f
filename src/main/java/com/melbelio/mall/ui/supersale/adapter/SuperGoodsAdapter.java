/*
 * Shows a list of SuperGoodsBean items as rows inflated from one layout, each with a rounded
 * network image, the title and a price with trailing ".0"/".00" removed, while the coupon block
 * and sales count are hidden. The list passed to the constructor is kept by reference, so
 * updateView and the caller work on the same list object, which getContentList also returns. Row
 * clicks are passed on as the current adapter position to the listener set through setOnItemClick.
 */
package com.melbelio.mall.ui.supersale.adapter;

import android.app.Activity;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.mall.SuperGoodsBean;
import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.apps.R;
import com.melbelio.mall.ui.helper.adapter.SecKillTimeAdapter;
import com.melbelio.mall.utils.FormatUtil;

import java.util.List;

public class SuperGoodsAdapter extends RecyclerView.Adapter<SuperGoodsAdapter.ViewHolder> {

    /**
     * When isSuperSale is false, only image is looked up and every text and layout field stays
     * null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView description;
        TextView coupon;
        TextView price;
        TextView payed;
        TextView returnCoupon;
        TextView vipReturnCoupon;
        ConstraintLayout couponLayout;
        public ViewHolder(View itemView, boolean isSuperSale) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.ivIllustration);

            if (isSuperSale) {
                description = (TextView) itemView.findViewById(R.id.tvDescription);
                coupon = (TextView) itemView.findViewById(R.id.tvCoupon);
                returnCoupon = (TextView) itemView.findViewById(R.id.tvReturnCoupon);
                vipReturnCoupon = (TextView) itemView.findViewById(R.id.tvVipReturnCoupon);
                price = (TextView) itemView.findViewById(R.id.tvPrice);
                payed = (TextView) itemView.findViewById(R.id.tvPayed);
                couponLayout = (ConstraintLayout) itemView.findViewById(R.id.clCoupon);
            }
        }
    }

    /**
     * Held by reference and mutated in place by updateView, so it must be non-null and modifiable,
     * and it cannot be shared with code that expects it to stay unchanged.
     */
    private Activity activity;
    private List<SuperGoodsBean> goodsList;

    /**
     * Stays null until setOnItemClick runs; it is checked on each bind, so rows bound before a
     * listener is set get no click handler until they are bound again.
     */
    private SecKillTimeAdapter.OnItemClick onItemClickListener;

    public SuperGoodsAdapter(Activity activity, List<SuperGoodsBean> goodsList) {
        this.activity = activity;
        this.goodsList = goodsList;
    }

    @Override
    public SuperGoodsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with a null parent, so layout_ attributes on the item's root element are not
        // applied by the inflater.
        View view = LayoutInflater.from(activity).inflate(com.ixvoro.apps.R.layout.item_save_money_recommend, null);
        // Passes true on every call, so onBindViewHolder can dereference description,
        // couponLayout, price and payed without null checks.
        return new ViewHolder(view, true);
    }

    @Override
    public void onBindViewHolder(final SuperGoodsAdapter.ViewHolder holder, int position) {
        final SuperGoodsBean item = goodsList.get(position);
        // A null entry is skipped, so a recycled holder keeps whatever an earlier item bound into
        // it.
        if (item != null) {

            ImageLoader.getInstance().loadNetWithCornerSimple(holder.image, item.getPic_path(),
                    R.drawable.ic_shop_default_style1,
                    R.drawable.ic_shop_default_style1,
                    R.dimen.dp_10);

            holder.description.setText(item.getTitle());

            //隐藏优惠券
            holder.couponLayout.setVisibility(View.GONE);

            // 到手价
            holder.price.setText(FormatUtil.deleteZeroSuffix(item.getPriceWap()));
            // 隐藏销量
            holder.payed.setVisibility(View.GONE);

            // With no listener set, a recycled row keeps any click handler it received during an
            // earlier bind.
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the position at click time rather than capturing it at bind, so
                        // the index stays correct after rows shift; it is -1 (NO_POSITION) if the
                        // row has already been removed.
                        onItemClickListener.click(holder.getAdapterPosition());
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    public List<SuperGoodsBean> getContentList() {
        return goodsList;
    }

    public void setOnItemClick(SecKillTimeAdapter.OnItemClick onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * With 3 items held and 2 passed in, isClear false leaves 5 and isClear true leaves 2; list
     * must be non-null, and every row is redrawn either way.
     */
    public void updateView(List<SuperGoodsBean> list, boolean isClear) {
        if (isClear) {
            goodsList.clear();
        }
        goodsList.addAll(list);
        notifyDataSetChanged();
    }

    public interface OnItemClick {
        void click(int pos);
    }

}
