/*
 * Shows a list of images, each with a selection indicator, and keeps each item's selected flag in
 * its bean. Taps on an image or on its indicator only report the tapped position to the matching
 * listener. The adapter never changes a selection by itself: the caller answers a tap by calling
 * updateSelectedByPos, or updateSelectAll to set every item at once. Both methods then redraw
 * every row.
 */
package com.melbelio.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renrimex.blockchain.model.bean.mall.ShareEarnSelectedBean;
import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.apps.R;
import com.melbelio.base.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ShareEarnSelectedAdapter extends RecyclerView.Adapter<ShareEarnSelectedAdapter.ShareEarnSelectedViewHolder> {

    /**
     * Receives the position whose indicator was tapped; nothing is toggled until the listener acts
     * on it.
     */
    public interface OnSelectedListener {
        void onSelected(int position);
    }

    private Context context;
    /**
     * Holds the caller's list itself rather than a copy, so the selection flags changed here are
     * the same objects the caller reads.
     */
    private List<ShareEarnSelectedBean> beanList;
    private OnSelectedListener selectedListener;
    private OnItemClickListener itemClickListener;

    public ShareEarnSelectedAdapter(Context context, List<ShareEarnSelectedBean> beans) {
        this.context = context;
        this.beanList = beans;
        // A null list becomes an empty one, so getItemCount returns 0 and updateSelectAll just
        // refreshes.
        if (beanList == null) {
            beanList = new ArrayList<>();
        }
    }

    @Override
    public ShareEarnSelectedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_share_earn_img_list, parent, false);
        ShareEarnSelectedViewHolder holder= new ShareEarnSelectedViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ShareEarnSelectedViewHolder holder, final int position) {
        ImageLoader.getInstance().loadNet(holder.cover, beanList.get(position).getPic_url(),
                R.drawable.ic_shop_default_style1, 200, 200);
        // The icon is set from the bean on every bind, so a recycled holder never keeps the
        // previous item's state.
        if (beanList.get(position).isSelected()) {
            holder.selectImage.setImageResource(R.drawable.ic_all_select);
        } else {
            holder.selectImage.setImageResource(R.drawable.ic_select_none);
        }

        // New listeners are attached on each bind and capture the position of that bind.
        holder.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position);
                }
            }
        });

        holder.selectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedListener != null) {
                    selectedListener.onSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    public void setSelectedListener(OnSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Flips one flag and redraws all rows. For example, a selected item at pos 2 becomes
     * unselected. A pos outside the list throws from List.get.
     */
    public void updateSelectedByPos(int pos) {
        beanList.get(pos).setSelected(!beanList.get(pos).isSelected());
        notifyDataSetChanged();
    }

    /**
     * Gives every bean the same flag, for example true for select-all and false for clearing.
     */
    public void updateSelectAll(boolean isSelectAll) {
        for (ShareEarnSelectedBean item : beanList) {
            item.setSelected(isSelectAll);
        }
        notifyDataSetChanged();
    }

    public class ShareEarnSelectedViewHolder extends RecyclerView.ViewHolder {

        private ImageView cover, selectImage;

        private ShareEarnSelectedViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            selectImage = itemView.findViewById(R.id.iv_select);
        }
    }
}
