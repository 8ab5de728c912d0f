/*
 * Shows a list of image URLs one per row, and ImageLoader loads each URL into a DetailsImageView
 * with a placeholder drawable. The list is kept by reference and has no setter, so a caller that
 * changes it must notify the adapter itself.
 */
package com.melbelio.mall.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.apps.R;
import com.melbelio.mall.utils.DetailsImageView;

import java.util.List;

/**
 * 商品详情图片适配器
 */
public class GoodsDetailsImgsAdapter extends RecyclerView.Adapter<GoodsDetailsImgsAdapter
        .ViewHolder> {

    /**
     * Must be non-null, because getItemCount calls size() on it directly.
     */
    private List<String> images;

    public GoodsDetailsImgsAdapter(List<String> images) {
        this.images = images;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .item_goods_details_imgs, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The URL string goes to the loader unchanged, with ic_shop_default_style3 as the
        // placeholder drawable.
        ImageLoader.getInstance().loadNet(holder.imageView, images.get(position), R.drawable
                .ic_shop_default_style3);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private DetailsImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (DetailsImageView) itemView.findViewById(R.id.iv_item_goods_details_imgs);
        }

    }
}
