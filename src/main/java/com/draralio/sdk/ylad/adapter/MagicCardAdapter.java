package com.draralio.sdk.ylad.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralio.sdk.common.executor.Dispatcher;
import com.draralio.sdk.common.executor.handler.Job;
import com.draralio.sdk.common.executor.handler.YLCoroutineScope;
import com.draralio.sdk.uibase.util.ImageLoader;
import com.draralio.sdk.ylad.R;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.entity.YLAdEntity;

/**
 * Goods card over the player: first a small text strip (icon and title), then after the conf's
 * goods_duration seconds the card with image, sub title and title. Without a duration the card
 * shows at once. Its close button turns it back into the strip and reports the close.
 */
public class MagicCardAdapter extends RenderAdAdapter {
    private ViewGroup textContainer;
    private ViewGroup imageContainer;
    private Job job;

    public MagicCardAdapter(YLInnerAdListener listener) {
        super(listener);
    }

    @Override
    public void onRender(ViewGroup adView, final YLAdEntity entity) {
        if (entity.getMaterials() == null || entity.getMaterials().isEmpty()) {
            return;
        }
        YLAdEntity.Material material = entity.getMaterials().get(0);
        adView.removeAllViewsInLayout();
        LayoutInflater.from(adView.getContext()).inflate(R.layout.yl_ad_goods, adView, true);
        textContainer = adView.findViewById(R.id.ad_text_container);
        imageContainer = adView.findViewById(R.id.ad_image_container);

        ((TextView) adView.findViewById(R.id.little_text_ad)).setText(material.getTitle());
        String thumbnail = entity.getExtraData().getConf().getThumbnail();
        if (!TextUtils.isEmpty(thumbnail)) {
            ImageLoader.load((ImageView) adView.findViewById(R.id.ad_text_icon), thumbnail);
        }
        if (!TextUtils.isEmpty(material.getImgUrl())) {
            ImageLoader.load((ImageView) imageContainer.findViewById(R.id.ad_image), material.getImgUrl());
        }
        ((TextView) imageContainer.findViewById(R.id.text_image_ad_title)).setText(material.getSubTitle());
        ((TextView) imageContainer.findViewById(R.id.text_image_ad_des)).setText(material.getTitle());
        imageContainer.findViewById(R.id.image_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showText();
                if (listener != null) {
                    listener.onClose(entity.getAlli(), true, entity);
                }
            }
        });

        cancelJob();
        int duration = entity.getExtraData().getConf().getGoods_duration();
        if (duration > 0) {
            showText();
            job = YLCoroutineScope.instance.executeDelay(Dispatcher.MAIN, new Runnable() {
                @Override
                public void run() {
                    job = null;
                    showImage();
                }
            }, duration * 1000L);
        } else {
            showImage();
        }
    }

    private void showText() {
        if (textContainer == null || imageContainer == null) return;
        textContainer.setVisibility(View.VISIBLE);
        imageContainer.setVisibility(View.GONE);
    }

    private void showImage() {
        if (textContainer == null || imageContainer == null) return;
        textContainer.setVisibility(View.GONE);
        imageContainer.setVisibility(View.VISIBLE);
    }

    private void cancelJob() {
        if (job != null) {
            job.cancel();
            job = null;
        }
    }

    @Override
    public void onDestroy() {
        cancelJob();
        super.onDestroy();
        textContainer = null;
        imageContainer = null;
    }
}
