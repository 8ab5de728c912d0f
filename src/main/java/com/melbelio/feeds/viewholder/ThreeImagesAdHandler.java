package com.melbelio.feeds.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.renrimex.common.widget.ExtendImageView;
import com.ixvoro.apps.R;
import com.melbelio.thirdsdk.ad.AdSdkDataInterface;

import java.util.List;

/**
 * An ad with three images. The big-image ad binds the title, the first image and the ad views;
 * this adds the second and third image, from the item (server ad) or from the SDK's ad data.
 */
public class ThreeImagesAdHandler extends BigImageAdHandler {

    private ExtendImageView[] moreImages;

    public ThreeImagesAdHandler(View view) {
        super(view);
        moreImages = new ExtendImageView[]{
                (ExtendImageView) view.findViewById(R.id.ad_image_2),
                (ExtendImageView) view.findViewById(R.id.ad_image_3)};
    }

    @Override
    public void onBindView(Context context, RecyclerView.ViewHolder holder, FeedsListItemBean bean, int position) {
        super.onBindView(context, holder, bean, position);
        List<String> images = null;
        if (bean.isValidServerAd()) {
            images = bean.getImgs();
        } else if (bean.getAdData() instanceof AdSdkDataInterface) {
            images = ((AdSdkDataInterface) bean.getAdData()).getImageUrls();
        }
        for (int i = 0; i < moreImages.length; i++) {
            int index = i + 1;
            if (images != null && images.size() > index) {
                moreImages[i].loadNetImage(images.get(index), R.drawable.icon_default_small_image,
                        R.drawable.icon_default_small_image, R.dimen.feeds_item_img_no_radius);
            } else {
                moreImages[i].loadLocalImage(R.drawable.icon_default_small_image);
            }
        }
    }
}
