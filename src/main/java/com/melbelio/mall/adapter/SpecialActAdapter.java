/*
 * Shows special-activity banner images in a RecyclerView, with each item sized to half the usable
 * screen width. The constructor computes that width once. onBindViewHolder scales each image's
 * height from the width and loads the bean's image. updateData swaps in a new list and redraws
 * every row. Taps go to an optional listener.
 */
package com.melbelio.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renrimex.blockchain.model.bean.mall.BannerInfoBean;
import com.renrimex.common.arch.loader.ImageLoader;
import com.renrimex.common.tools.system.AndroidUtil;
import com.renrimex.common.tools.system.ViewUtil;
import com.ixvoro.apps.R;
import com.melbelio.base.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SpecialActAdapter extends RecyclerView.Adapter<SpecialActAdapter.SpecialActViewHolder>{

    private OnItemClickListener itemClickListener;
    private List<BannerInfoBean.DataBean> items = new ArrayList<>();
    private Context context;
    /**
     * This is half of the screen width after removing 32 dp. On a 1080 px screen where 32 dp is 96
     * px, it gives (1080 - 96) / 2 = 492 px.
     */
    private int itemWidth;

    public SpecialActAdapter(Context context) {
        this.context = context;
        itemWidth = (AndroidUtil.getScreenWidth(this.context) - ViewUtil.dp2px(context, 32.0F)) / 2;
    }

    @Override
    public SpecialActViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_special_act_list, parent, false);
        return new SpecialActViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SpecialActViewHolder holder, int position) {
        ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
        int imageHeight = 88;
        int imageWith = 164;
        // The height keeps a 164:88 aspect ratio. Multiplying before dividing keeps precision in
        // integer math: 492 * 88 / 164 = 264 px.
        layoutParams.height = itemWidth * imageHeight / imageWith;
        holder.image.setLayoutParams(layoutParams);

        ImageLoader.getInstance().loadNet(holder.image, items.get(position).getImg());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is read at tap time, so it stays correct after items move.
                    // Nothing is sent when no listener is set.
                    itemClickListener.onItemClick(holder.itemView, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void updateData(List<BannerInfoBean.DataBean> dataBeens) {
        // The given list replaces the current one by reference, and notifyDataSetChanged rebinds
        // every visible row.
        this.items = dataBeens;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener mClickListener) {
        this.itemClickListener = mClickListener;
    }

    public static class SpecialActViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        public SpecialActViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_special_act);
        }
    }
}
