/*
 * Shows entries as image-only rows in a RecyclerView, loading each image from the network, and
 * passes taps to an optional listener with the row's current adapter position.
 */
package com.melbelio.mall.ui.helper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renrimex.blockchain.model.bean.mall.BannerInfoBean;
import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.apps.R;

import java.util.List;

public class PorcelainAdapter extends RecyclerView.Adapter<PorcelainAdapter.ViewHolder> {

    private List<BannerInfoBean.DataBean> porcelains;
    private Context context;
    private OnItemClick itemClickListener;

    public PorcelainAdapter(Context context, List<BannerInfoBean.DataBean> porcelains) {
        this.context = context;
        this.porcelains = porcelains;
    }

    @Override
    public PorcelainAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_save_money_porcelain, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // There is no null check here: binding only happens for positions that getItemCount, which
        // maps a null list to 0, has reported.
        BannerInfoBean.DataBean porcelain = porcelains.get(position);
        ImageLoader.getInstance().loadNet(holder.porcelainView, porcelain.getImg());
        // The click handler is attached only if a listener was set before this bind.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the current adapter position, so the index stays right after the
                    // list shifts.
                    itemClickListener.click(holder.getAdapterPosition());
                }
            });
        }
    }

    /**
     * Takes effect for rows bound after the call.
     */
    public void setOnItemClick(OnItemClick listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return porcelains ==null?0: porcelains.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView porcelainView;

        public ViewHolder(View itemView) {
            super(itemView);
            porcelainView = itemView.findViewById(R.id.ivPorcelain);
        }
    }

    public interface OnItemClick {
        void click(int position);
    }
}
