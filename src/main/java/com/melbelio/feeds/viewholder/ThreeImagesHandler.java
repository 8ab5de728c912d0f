package com.melbelio.feeds.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.renrimex.common.widget.ExtendImageView;
import com.ixvoro.apps.R;

import java.util.List;

/**
 * A news item with its first three images in a row under the title.
 */
public class ThreeImagesHandler extends OnlyTextHandler {

    private ExtendImageView[] images;

    public ThreeImagesHandler(View itemView) {
        super(itemView);
        images = new ExtendImageView[]{
                (ExtendImageView) itemView.findViewById(R.id.feeds_three_image_1),
                (ExtendImageView) itemView.findViewById(R.id.feeds_three_image_2),
                (ExtendImageView) itemView.findViewById(R.id.feeds_three_image_3)};
    }

    @Override
    public void onBindView(Context context, RecyclerView.ViewHolder holder, FeedsListItemBean bean, int position) {
        super.onBindView(context, holder, bean, position);
        List<String> imgs = bean.getImgs();
        // A slot without an image gets the placeholder, which also clears a recycled row.
        for (int i = 0; i < images.length; i++) {
            if (imgs != null && imgs.size() > i) {
                images[i].loadNetImage(imgs.get(i), R.drawable.icon_default_small_image,
                        R.drawable.icon_default_small_image, R.dimen.feeds_item_img_radius);
            } else {
                images[i].loadLocalImage(R.drawable.icon_default_small_image);
            }
        }
    }
}
