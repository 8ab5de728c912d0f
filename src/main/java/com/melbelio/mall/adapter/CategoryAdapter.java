/*
 * Adapter for a grid or list of category entries. It keeps its own item list, which is filled
 * through updateView. Each row shows the sub-category name. An entry whose id is "-1" is a "more"
 * row: it shows moreLayout instead of the icon. getContentList gives callers the categories
 * without that trailing "more" entry. Row clicks go to the base OnItemClickListener, if one is
 * set.
 */
package com.melbelio.mall.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.mall.CategoryBean;
import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.apps.R;
import com.melbelio.base.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    /**
     * Owned by the adapter and never null. updateView copies incoming entries into it rather than
     * keeping the caller's list.
     */
    private List<CategoryBean> items = new ArrayList<>();
    private OnMoreClickListener moreClickListener;
    private OnItemClickListener itemClickListener;


    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_eshop_category_list_item, parent, false);
        CategoryViewHolder holder = new CategoryViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, final int position) {
        CategoryBean bean = items.get(position);
        holder.nameView.setText(bean.getSubcname());
        // The case is ignored in the comparison, and both views are set in each branch, so a
        // recycled holder never keeps the previous row's visibility.
        if ("-1".equalsIgnoreCase(bean.getId())) {
            holder.moreLayout.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.GONE);
        } else {
            holder.moreLayout.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);
        }
        // The icon is loaded even for the "more" row, where the view is GONE. A 280 by 280 request
        // is made, with ic_shop_default_style1 as the default.
        ImageLoader.getInstance().loadNet(holder.iconView, bean.getSubIcon(), R.drawable.ic_shop_default_style1, 280, 280);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // Reports the position fixed at bind time, not the holder's current adapter
                    // position.
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * For [A, B, more] this returns a new list [A, B]. For [A, B], or for an empty list, it
     * returns the adapter's own list itself, so changes the caller makes to the result then change
     * the adapter.
     */
    public List<CategoryBean> getContentList() {
        List<CategoryBean> result = new ArrayList<>();
        int size = items.size();
        if (size <= 0) {
            result = items;
        } else {
            result.addAll(items);
            CategoryBean bean = result.get(size - 1);
            if (bean != null && "-1".equalsIgnoreCase(bean.getId())) {
                result.remove(size - 1);
            } else {
                result = items;
            }
        }
        return result;
    }

    /**
     * With refresh true the existing rows are replaced; otherwise list is appended. A null list
     * leaves the rows as they are but still triggers a full refresh.
     */
    public void updateView(List<CategoryBean> list, boolean refresh) {
        if (null != list) {
            if (refresh) {
                items.clear();
            }
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnMoreClickListener(OnMoreClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView nameView;
        private LinearLayout moreLayout;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_category);
            nameView = itemView.findViewById(R.id.tv_name);
            moreLayout = itemView.findViewById(R.id.ll_more);
        }

    }

    interface OnMoreClickListener {

    }
}
