/*
 * Adds a second AdViewsHolder to the big-image ad card. It runs the parent binding, then binds its
 * own AdViewsHolder, built over the same item view, to the same bean.
 */
package com.melbelio.feeds.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.melbelio.feeds.AdViewsHolder;
import com.melbelio.feeds.FeedsAdapter;

public class BigImageAdToutiaoHandler extends BigImageAdHandler {

    BigImageAdToutiaoViewHolder toutiaoViewHolder;

    public BigImageAdToutiaoHandler(View view) {
        super(view);
        toutiaoViewHolder = new BigImageAdToutiaoViewHolder(view);
    }

    @Override
    public void onBindView(Context context, RecyclerView.ViewHolder holder, FeedsListItemBean bean, int position) {
        // The parent binding runs first, so its listeners, title, image and download bar are set
        // before the extra holder is bound.
        super.onBindView(context, holder, bean, position);
        BigImageAdToutiaoViewHolder viewHolder = toutiaoViewHolder;
        viewHolder.toutiaoAdViewsHolder.onBindViewHolder(bean);
    }

    /**
     * Holder that only wraps an AdViewsHolder over the item view.
     */
    public static class BigImageAdToutiaoViewHolder extends FeedsAdapter.BaseItemViewHolder {

        public AdViewsHolder toutiaoAdViewsHolder;

        public BigImageAdToutiaoViewHolder(View itemView) {
            super(itemView);

            toutiaoAdViewsHolder = new AdViewsHolder(itemView);
        }
    }

}
