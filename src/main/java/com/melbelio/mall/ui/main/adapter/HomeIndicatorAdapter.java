/*
 * Renders a row of indicator tabs, each with a name and a marker image that is visible only when
 * the entry's isSelected flag is true. The layout is chosen once per adapter instance from the
 * viewType field, not per item. On every bind the adapter reads selection from the beans and never
 * changes it itself. Taps are passed to the OnItemClick listener with the holder's position at
 * click time. A holder gets a click handler only if the listener was set before that holder was
 * bound.
 */
package com.melbelio.mall.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.mall.IndicatorBean;
import com.ixvoro.apps.R;
import com.melbelio.mall.ui.base.OnItemClick;

import java.util.List;

/**
 * Filename: HomeIndicatorAdapter
 * Overview: 首页页面导航适配器
 */

public class HomeIndicatorAdapter extends RecyclerView.Adapter<HomeIndicatorAdapter.ViewHolder> {

    private List<IndicatorBean> indicators;

    private Context context;

    private OnItemClick itemClickListener;

    public static final int ITEM_TYPE_HOME = 0;
    public static final int ITEM_TYPE_SEARCH = 1;

    /**
     * The two-argument constructor leaves this at the home layout.
     */
    private int viewType = ITEM_TYPE_HOME;

    public HomeIndicatorAdapter(Context context, List<IndicatorBean> indicators) {
        this.context = context;
        this.indicators = indicators;
    }
    public HomeIndicatorAdapter(Context context, List<IndicatorBean> indicators,int type) {
        this.context = context;
        this.indicators = indicators;
        this.viewType = type;
    }

    @Override
    public HomeIndicatorAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The adapter branches on its own field and ignores the RecyclerView parameter. Any value
        // other than the two constants falls back to the home layout.
        if( this.viewType ==  ITEM_TYPE_HOME  ){
            return new HomeIndicatorAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_indicator, null));
        }else if(this.viewType ==   ITEM_TYPE_SEARCH){
            return new HomeIndicatorAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_indicator, null));
        }else{
            return new HomeIndicatorAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_indicator, null));
        }

    }

    @Override
    public void onBindViewHolder(final HomeIndicatorAdapter.ViewHolder holder, final int position) {
        IndicatorBean indi = indicators.get(position);

        holder.nameText.setSelected(indi.isSelected);
        holder.nameText.setText(indi.name);
        // INVISIBLE rather than GONE keeps the marker's space in the layout, so the tabs do not
        // shift when the selection moves.
        holder.indicatorImage.setVisibility(indi.isSelected ? View.VISIBLE : View.INVISIBLE);

        // With no listener set, holders get no click handler. A holder bound earlier keeps its
        // handler until it is bound again.
        if( itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time. It can be RecyclerView.NO_POSITION (-1)
                    // if the row has just been removed.
                    itemClickListener.click(holder.getAdapterPosition());
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return indicators == null ? 0 : indicators.size();
    }

    public void setOnItemClick(OnItemClick listener){
        this.itemClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;

        ImageView indicatorImage;

        public ViewHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.tvIndicatorName);
            indicatorImage = (ImageView) itemView.findViewById(R.id.ivIndicator);
        }
    }
}
