package com.melbelio.feeds.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.renrimex.common.widget.ExtendImageView;
import com.ixvoro.apps.R;

/**
 * A banner item: its first image across the list; a click reports to the callback and opens the
 * item's page.
 */
public class BannerHandler extends FeedsBaseViewHolder {

    private ExtendImageView bannerImage;

    public BannerHandler(View itemView) {
        super(itemView);
        bannerImage = (ExtendImageView) itemView.findViewById(R.id.glriv_big_thembnail);
    }

    @Override
    public void onBindView(Context context, RecyclerView.ViewHolder holder, final FeedsListItemBean bean, final int position) {
        if (bean.getImgs() != null && bean.getImgs().size() > 0) {
            bannerImage.loadNetImage(bean.getImgs().get(0), R.drawable.icon_default_big_image,
                    R.drawable.icon_default_big_image, R.dimen.feeds_item_img_radius);
        } else {
            bannerImage.loadLocalImage(R.drawable.icon_default_big_image);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feedsItemCallback != null) {
                    feedsItemCallback.onFeedItemClicked(bean, position);
                }
                goToPageByFeedsItemBean(v.getContext(), bean);
            }
        });
    }
}
