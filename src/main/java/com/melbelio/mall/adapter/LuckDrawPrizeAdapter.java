/*
 * Shows prize entries as an image and a name per row, with ic_prize_joy as the image placeholder.
 * setDataList replaces the list and redraws every row, and getItemCount counts a null list as zero
 * items, so the adapter can start empty and be filled later.
 */
package com.melbelio.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.mall.LuckPrizeBean;
import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.apps.R;

import java.util.List;

public class LuckDrawPrizeAdapter extends RecyclerView.Adapter<LuckDrawPrizeAdapter
        .LuckDrawPrizeHolder> {

    private Context context;
    private List<LuckPrizeBean> prizes;

    public LuckDrawPrizeAdapter(Context context, List<LuckPrizeBean> prizes) {
        this.context = context;
        this.prizes = prizes;
    }

    /**
     * Swapping the reference alone would not refresh the views; notifyDataSetChanged makes the
     * RecyclerView rebind every visible row.
     */
    public void setDataList(List<LuckPrizeBean> prizes) {
        this.prizes = prizes;
        notifyDataSetChanged();
    }

    @Override
    public LuckDrawPrizeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_prize_item,
                parent, false);
        return new LuckDrawPrizeHolder(view);
    }

    @Override
    public void onBindViewHolder(LuckDrawPrizeHolder holder, int position) {
        // The prize is read once and reused for both the image and the name.
        LuckPrizeBean prize = prizes.get(position);
        ImageLoader.getInstance().loadNet(holder.imageView, prize.getImage(), R.drawable.ic_prize_joy);
        holder.nameView.setText(prize.getName());
    }

    @Override
    public int getItemCount() {
        // Because of the null check, a null list passed to the constructor or to setDataList shows
        // no rows instead of failing on size().
        return prizes == null ? 0 : prizes.size();
    }

    /**
     * The holder is static, so it keeps no reference to the adapter and only caches its two views.
     */
    public static class LuckDrawPrizeHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView nameView;

        public LuckDrawPrizeHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_category);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
