/*
 * Shows banner entries as fixed-size cells, each with an icon and a name, and reports taps to the
 * shared base OnItemClickListener. onCreateViewHolder sizes every cell to one fifth of the screen
 * width and 90dp in height, so five cells span the screen. setDataList swaps the backing list and
 * rebinds every row.
 */
package com.melbelio.mall.adapter;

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
import com.melbelio.base.OnItemClickListener;
import com.melbelio.notification.applist.ScreenDisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class IndexScrollviewAdapter extends RecyclerView.Adapter<IndexScrollviewAdapter
        .ViewHolder> {


    /**
     * The constructor overwrites this initializer, so the list in use is the caller's.
     */
    private List<BannerInfoBean.DataBean> dataList = new ArrayList<>();
    private Context context;
    private OnItemClickListener itemClickListener;

    public IndexScrollviewAdapter(Context context, List<BannerInfoBean.DataBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    /**
     * Replaces the reference, and notifyDataSetChanged then rebinds all visible rows from the new
     * list.
     */
    public void setDataList(List<BannerInfoBean.DataBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .layout_index_scrollview_item, parent, false);
        // Integer division drops the remainder, for example a 1081px-wide screen gives 216px
        // cells, and the height is 90dp converted through ScreenDisplayUtils.dp2px.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ScreenDisplayUtils
                .getScreenWidth(context) / 5, ScreenDisplayUtils.dp2px(context, 90));
        view.setLayoutParams(layoutParams);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.titleView.setText(dataList.get(position).getName());
        ImageLoader.getInstance().loadNet(holder.iconView, dataList.get(position).getImg(),
                R.drawable.ic_shop_default_style3);

        // The listener captures the position at bind time and passes the item view together with
        // that position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Both branches give the list size, so an empty list simply reports zero rows.
        return dataList.size() == 0 ? 0 : dataList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView titleView;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_scroll_item);
            titleView = (TextView) itemView.findViewById(R.id.tv_scroll_item);
        }
    }
}
