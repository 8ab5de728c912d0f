/*
 * Binds one API-served ad item into a lock-screen card. Each bind reports an exposure and fills
 * the title, source, coin badge, call-to-action label and thumbnail, then wires the delete and
 * card taps. The adapter injects both listeners before binding; each is read only when tapped and
 * is skipped if null. A card tap reports the click, notifies the listener and closes the hosting
 * Activity. For the thumbnail, a non-gif creative is preferred over a gif, and a cached local file
 * over the network URL.
 */
package com.melbelio.lockscreen.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.ad.boring.CreativeImage;
import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.renrimex.common.arch.ImageDownload;
import com.renrimex.common.arch.loader.ImageLoader;
import com.renrimex.common.tools.system.ActivityUtil;
import com.ixvoro.ad.RequestType;
import com.ixvoro.apps.R;
import com.melbelio.base.BaseViewHolder;
import com.melbelio.lockscreen.adapter.LockScreenListAdapter;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.thirdsdk.ad.BoringAdDataUtil;
import com.melbelio.thirdsdk.stats.QKStats;

import java.util.List;

/**
 * API后台广告填充样式
 *
 */
public class LockScreenAdAPIToolsViewHolder extends BaseViewHolder<FeedsListItemBean> {

    private ImageView deleteButton;//删除按钮
    private TextView titleView;//广告标题
    private TextView sourceView;//广告来源
    private CardView cardView;//整个CardView
    private View coinContainer;//金币容器
    private TextView coinView;//获取金币数
    private ImageView thumbnailView;//略列图
    private TextView creativeButton;//按钮
    private View videoIcon;//视频
    /**
     * LockScreenListAdapter injects both listeners on every bind, and either may be null.
     */
    private LockScreenListAdapter.OnItemDeleteListener onItemDeleteListener;
    private LockScreenListAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(LockScreenListAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemDeleteListener(LockScreenListAdapter.OnItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    /**
     * Views are looked up once per holder; an ID missing from the inflated layout leaves its field
     * null.
     */
    public LockScreenAdAPIToolsViewHolder(View itemView) {
        super(itemView);
        cardView = (CardView) itemView.findViewById(R.id.cardView_lock_screen);
        deleteButton = (ImageView) itemView.findViewById(R.id.tv_lock_screen_delete);
        titleView = (TextView) itemView.findViewById(R.id.tv_lock_screen_card_title);
        sourceView = (TextView) itemView.findViewById(R.id.tv_lock_screen_card_source);
        coinView = (TextView) itemView.findViewById(R.id.tv_lock_screen_card_goin);
        thumbnailView = (ImageView) itemView.findViewById(R.id.iv_lock_screen_card_thumbnail);
        coinContainer = itemView.findViewById(R.id.ll_lock_screen_goin_container);
        videoIcon = itemView.findViewById(R.id.iv_lock_screen_card_video_icon);
        creativeButton = (TextView) itemView.findViewById(R.id.ad_creative_button);
    }


    @Override
    public void onBindView(final Context context, RecyclerView.ViewHolder holder, final FeedsListItemBean item, final int position) {

        // Re-registered on every bind so a tap passes this bind's item and position; it is wired
        // even when item is null.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemDeleteListener != null) {
                    onItemDeleteListener.onItemDelete(item, position);
                }
            }
        });

        // A non-null item must carry a non-null ad, because getBoringAD() is dereferenced at once.
        if (item != null) {
            // The ad is tagged with the SCREEN_BANNER position type before onExpose, replacing any
            // type it carried; exposure is reported again on each rebind of the same item.
            item.getBoringAD().adPositionType = RequestType.SCREEN_BANNER.value();
            BoringAdDataUtil.onExpose(context, item.getBoringAD());
            QKStats.onEvent(context, "DesktopPushExposure");

            String type = item.getType();
            // Only a type equal to "video", ignoring case, shows the icon; "news", any other value
            // and an empty type all hide it.
            if (!TextUtils.isEmpty(type)) {
                if ("news".equalsIgnoreCase(type)) {
                    //普通新闻
                    videoIcon.setVisibility(View.GONE);
                } else if ("video".equalsIgnoreCase(type)) {
                    //视频
                    videoIcon.setVisibility(View.VISIBLE);
                } else {
                    videoIcon.setVisibility(View.GONE);
                }
            } else {
                videoIcon.setVisibility(View.GONE);
            }

            cardView.setOnClickListener(new View.OnClickListener() {//设置点击事件
                @Override
                public void onClick(View view) {
                    // A tap does anything only when inValidContext returns false for the captured
                    // context.
                    if (!ActivityUtil.inValidContext(context)) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick();
                        }
                        QKStats.onEvent(context, "DesktopPushClick");
                        // The coin is cast to int, so 2.9 is sent as 2.
                        BoringAdDataUtil.onClick(context, item.getBoringAD(), (int) item.getCoin(), item.getRotateTime(),
                                AbstractStatistic.PageType.lockScreen.toString());

                        // Closes the lock-screen Activity after the click is handled; a context
                        // that is not an Activity is left as it is.
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }

                }
            });

            //显示广告的 创造力样式
            creativeButton.setVisibility(View.VISIBLE);
            // The button was made visible first because a recycled holder may still have it
            // hidden; style "3" shows a download label, "1" a view label, and any other value,
            // null included, hides it.
            String adStyle = item.getBoringAD().getAdStyle();
            if ("3".equalsIgnoreCase(adStyle)) {
                creativeButton.setText("立即下载");
            } else if ("1".equalsIgnoreCase(adStyle)) {
                creativeButton.setText("立即查看");
            } else {
                creativeButton.setVisibility(View.GONE);
            }

            String title = item.getBoringAD().getAdTitle();
            // A null or empty title becomes "" so a recycled view never keeps the previous item's
            // text.
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
            titleView.setText(title);

            String source = item.getBoringAD().getShowFrom();
            // The source follows the same rule: an empty or null value clears the view.
            if (!TextUtils.isEmpty(source)) {
                sourceView.setText(source);
            } else {
                sourceView.setText("");
            }

            // Compared after unboxing, so the item must carry a coin value; for example, 5.7 shows
            // "+5".
            Double coin = item.getCoin();
            if (coin <= 0) {
                // INVISIBLE keeps the badge's space, so the other views keep their positions when
                // there is no reward.
                coinContainer.setVisibility(View.INVISIBLE);
            } else {
                coinContainer.setVisibility(View.VISIBLE);
                coinView.setText("+" + String.valueOf(coin.intValue()));
            }

            List<CreativeImage> creatives = item.getBoringAD().getCreatives();
            // With no creatives, or with an empty first URL, a local default image with rounded
            // corners is shown instead.
            if (creatives == null || creatives.size() <= 0) {
                ImageLoader.getInstance().loadLocalWithCorner(thumbnailView, R.drawable.icon_default_big_image, R.dimen.radiusdimenresource);
            } else {
                String imagePath = creatives.get(0).getUrl();
                if (TextUtils.isEmpty(imagePath)) {
                    ImageLoader.getInstance().loadLocalWithCorner(thumbnailView, R.drawable.icon_default_big_image, R.dimen.radiusdimenresource);
                } else {
                    // 首图为 gif 时改用第一张非 gif 图
                    if (imagePath.toLowerCase().endsWith(".gif")) {
                        // For example, [a.GIF, "", b.jpg] picks b.jpg; empty URLs are skipped, and
                        // if every URL is a gif the first one is kept.
                        for (CreativeImage creative : creatives) {
                            if (TextUtils.isEmpty(creative.getUrl())) {
                                continue;
                            }
                            if (!creative.getUrl().toLowerCase().endsWith(".gif")) {
                                imagePath = creative.getUrl();
                                break;
                            }
                        }
                    }
                    // A non-empty cached path for the chosen URL is loaded in place of the network
                    // URL.
                    String cachedPath = ImageDownload.getImagePathByCache(ImageDownload.sImageDir, imagePath);

                    String loadUrl = TextUtils.isEmpty(cachedPath) ? imagePath : cachedPath;
                    // Asks for a 270 by 180 image with the default drawable as placeholder, and
                    // the callback puts the result on this holder's thumbnail view.
                    ImageLoader.getInstance().loadNetWithDrawable(
                            context,
                            loadUrl,
                            R.drawable.icon_default_big_image,
                            270,
                            180,
                            new ImageLoader.GetDrawableCallback() {
                                @Override
                                public void onDrawableResponse(Drawable drawable) {
                                    thumbnailView.setImageDrawable(drawable);
                                }
                            });
                }
            }
        }
    }

}
