/*
 * Shows per-platform prices as RecyclerView rows. Each PlatformPriceBean becomes one row inflated
 * from layout_price_comparsion_list, with the app name in one TextView and the price plus a 元
 * suffix in the other. The list given to the constructor is kept by reference and read at bind
 * time, so later changes to it appear only after the caller notifies the adapter.
 */
package com.melbelio.mall.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.mall.PlatformPriceBean;
import com.ixvoro.apps.R;

import java.util.ArrayList;
import java.util.List;

public class PriceComparsionAdapter extends RecyclerView.Adapter<PriceComparsionAdapter.PriceComparsionViewHolder> {

    private List<PlatformPriceBean> prices;

    /**
     * A null list is swapped for an empty one, so getItemCount and binding never meet null and the
     * list simply shows no rows.
     */
    public PriceComparsionAdapter(List<PlatformPriceBean> prices) {
        this.prices = prices;
        if (this.prices == null) {
            this.prices = new ArrayList<>();
        }
    }

    @NonNull
    @Override
    public PriceComparsionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_price_comparsion_list, parent, false);
        PriceComparsionViewHolder priceComparsionViewHolder = new PriceComparsionViewHolder(view);
        return priceComparsionViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PriceComparsionViewHolder holder, int position) {
        holder.nameView.setText(prices.get(position).getAppName());
        // The price is joined to the suffix by string concatenation, so a price of 12.5 shows as
        // "12.5元".
        holder.priceView.setText(prices.get(position).getPrice() + "元");
    }

    @Override
    public int getItemCount() {
        return prices.size();
    }

    public class PriceComparsionViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView priceView;

        public PriceComparsionViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            priceView = itemView.findViewById(R.id.tv_price);
        }
    }
}
