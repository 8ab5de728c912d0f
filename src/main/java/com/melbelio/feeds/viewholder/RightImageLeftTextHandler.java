package com.melbelio.feeds.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.renrimex.common.widget.ExtendImageView;
import com.ixvoro.apps.R;

/**
 * A news item with its first image on the right of the title (two- and three-line layouts).
 */
public class RightImageLeftTextHandler extends OnlyTextHandler {

    protected ExtendImageView rightImage;

    public RightImageLeftTextHandler(View itemView) {
        super(itemView);
        rightImage = (ExtendImageView) itemView.findViewById(R.id.channel_right_image);
    }

    @Override
    public void onBindView(Context context, RecyclerView.ViewHolder holder, FeedsListItemBean bean, int position) {
        super.onBindView(context, holder, bean, position);
        // The placeholder is loaded explicitly so a recycled row drops the previous image.
        if (bean.getImgs() != null && bean.getImgs().size() > 0) {
            rightImage.loadNetImage(bean.getImgs().get(0), R.drawable.icon_default_small_image,
                    R.drawable.icon_default_small_image, R.dimen.feeds_item_img_radius);
        } else {
            rightImage.loadLocalImage(R.drawable.icon_default_small_image);
        }
    }
}
