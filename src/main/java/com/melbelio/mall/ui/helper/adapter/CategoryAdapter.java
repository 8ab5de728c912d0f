/*
 * Binds category entries to a RecyclerView, showing each entry's name and network image, and
 * passes taps to an optional listener as the row's current adapter position.
 */
package com.melbelio.mall.ui.helper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.mall.BannerInfoBean;
import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.apps.R;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    private List<BannerInfoBean.DataBean> categories;
    private Context context;
    private OnItemClick itemClickListener;

    public CategoryAdapter(Context context, List<BannerInfoBean.DataBean> categories) {
        this.context=context;
        this.categories=categories;
    }

    @Override
    public CategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_save_money_category, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Guards against null or empty data, though getItemCount already reports 0 then, so no
        // bind is asked for.
        if (null == categories || categories.size() ==0){
            return;
        }
        BannerInfoBean.DataBean category = categories.get(position);
        holder.nameView.setText(category.getName());
        ImageLoader.getInstance().loadNet(holder.logoView, category.getImg());
        // The listener is read at bind time, so it must be set before rows bind; rows bound while
        // it is null get no click handler.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition gives the row's position now rather than at bind, so taps
                    // stay right after inserts or removals.
                    itemClickListener.click(holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return categories ==null?0: categories.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView logoView;
        TextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.ivLogo);
            nameView = itemView.findViewById(R.id.tvLogoName);
        }
    }

    public interface OnItemClick {
        void click(int position);
    }

    /**
     * Reaches only rows bound after this call.
     */
    public void setOnItemClick(OnItemClick listener) {
        this.itemClickListener = listener;
    }
}
