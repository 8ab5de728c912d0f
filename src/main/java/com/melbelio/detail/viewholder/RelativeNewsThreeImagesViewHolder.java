/*
 * Binds a related-news row with a title, a source label and three thumbnails from a VideoItem, and
 * turns a tap on the row into navigation to another detail page. onBindView writes into the views
 * of the holder it is given, picking the source text by fallback and the images by list size. The
 * click listener then builds PageParams and StatsParams, takes the channel id from the StatsParams
 * set through setStatsParams or from a fixed fallback, opens the new detail screen and finishes
 * the current DetailActivity.
 */
package com.melbelio.detail.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.bean.video.VideoItem;
import com.renrimex.common.arch.loader.ImageLoader;
import com.renrimex.common.tools.system.ActivityUtil;
import com.renrimex.common.widget.ExtendImageView;
import com.renrimex.common.widget.ExtendTextView;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.base.BaseViewHolder;
import com.melbelio.detail.DetailActivity;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.StatisticsManager;
import com.melbelio.thirdsdk.stats.QKStats;

import java.util.ArrayList;

/**
 * 相关新闻ViewHolder（显示前三张图）
 */
public class RelativeNewsThreeImagesViewHolder extends BaseViewHolder<VideoItem> {

    public ExtendTextView mTextTitle;           // 标题
    public ExtendImageView mImageThumbnail01;   // 图片 01
    public ExtendImageView mImageThumbnail02;   // 图片 02
    public ExtendImageView mImageThumbnail03;   // 图片 03

    private TextView mTextTag;                  // 标签
    private TextView mTextSource;               // 来源

    /**
     * Optional, and null means the "relative_down_news" channel is used. The listener reads it
     * when the row is clicked, not when the row is bound, so a later setStatsParams call also
     * changes the channel for rows already bound.
     */
    private StatsParams statsParams;

    public void setStatsParams(StatsParams statsParams) {
        this.statsParams = statsParams;
    }

    public RelativeNewsThreeImagesViewHolder(View v) {
        super(v);

        mTextTitle = (ExtendTextView) v.findViewById(R.id.etv_item_relative_news_title);
        mImageThumbnail01 = (ExtendImageView) v.findViewById(R.id.eiv_item_relative_news_thumbnail_01);
        mImageThumbnail02 = (ExtendImageView) v.findViewById(R.id.eiv_item_relative_news_thumbnail_02);
        mImageThumbnail03 = (ExtendImageView) v.findViewById(R.id.eiv_item_relative_news_thumbnail_03);
        mTextTag = (TextView) v.findViewById(R.id.tv_item_relative_news_tag);
        mTextSource = (TextView) v.findViewById(R.id.tv_item_relative_news_source);
    }

    @Override
    public void onBindView(final Context context, RecyclerView.ViewHolder holder, final VideoItem item, int position) {

        // An early return leaves the views holding whatever an earlier bind put there. The
        // instanceof check guards the cast below.
        if (null == holder || !(holder instanceof RelativeNewsThreeImagesViewHolder) || null == item) {
            return;
        }

        // Runs on every bind, so each time a row is bound again it records another in-view
        // statistic.
        StatisticsManager.runInViewStatistic(item);

        RelativeNewsThreeImagesViewHolder viewHolder = (RelativeNewsThreeImagesViewHolder) holder;

        String strTitle = item.getTitle();          // 标题

        if (TextUtils.isEmpty(strTitle)) {
            viewHolder.mTextTitle.setVisibility(View.GONE);
        } else {
            viewHolder.mTextTitle.setVisibility(View.VISIBLE);
            viewHolder.mTextTitle.setText(strTitle);
        }

        // The tag label is hidden on every bind, and nothing here ever fills it.
        viewHolder.mTextTag.setVisibility(View.GONE);

        String strShowFrom = item.getShowFrom();    // showFrom
        String strFrom = item.getFrom();            // from
        String strSource = item.getSource();        // 来源

        // Source text priority is showFrom, then from, then source. For example, an empty
        // showFrom, from "abc" and source "xyz" give "ABC". If all three are empty, the label is
        // hidden.
        if (!TextUtils.isEmpty(strShowFrom)) {
            strFrom = strShowFrom;
        }

        if (TextUtils.isEmpty(strFrom)) {
            strFrom = strSource;
        }

        if (TextUtils.isEmpty(strFrom)) {
            viewHolder.mTextSource.setVisibility(View.GONE);
        } else {
            viewHolder.mTextSource.setVisibility(View.VISIBLE);
            // toUpperCase() without a locale uses the device default locale.
            viewHolder.mTextSource.setText(strFrom.toUpperCase());
        }

        ArrayList<String> arrayList = item.getImages();

        // Needs at least three URLs. A null list, or one with two or fewer entries, gives the
        // local placeholder in all three slots rather than a mix. For example, a list of 5 shows
        // entries 0 to 2, and a list of 2 shows only placeholders.
        if ((null != arrayList && arrayList.size() > 2)) {
            viewHolder.mImageThumbnail01.loadNetImage(arrayList.get(0), R.drawable.icon_default_small_image, R.drawable.icon_default_small_image, R.dimen.feeds_item_img_radius);
            viewHolder.mImageThumbnail02.loadNetImage(arrayList.get(1), R.drawable.icon_default_small_image, R.drawable.icon_default_small_image, R.dimen.feeds_item_img_radius);
            viewHolder.mImageThumbnail03.loadNetImage(arrayList.get(2), R.drawable.icon_default_small_image, R.drawable.icon_default_small_image, R.dimen.feeds_item_img_radius);
        } else {
            ImageLoader.getInstance().loadLocal(viewHolder.mImageThumbnail01, R.drawable.icon_default_small_image);
            ImageLoader.getInstance().loadLocal(viewHolder.mImageThumbnail02, R.drawable.icon_default_small_image);
            ImageLoader.getInstance().loadLocal(viewHolder.mImageThumbnail03, R.drawable.icon_default_small_image);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Acts only when the Context is a live DetailActivity, because the last step casts
                // it and finishes it. With any other context the tap does nothing.
                if (null != context && context instanceof DetailActivity && !ActivityUtil.inValidContext(context)) {
                    QKStats.onEvent(context, "RelatedNews", "BottomRelatedNews");
                    StatisticsManager.runClickStatistic(item);
                    PageParams pageParams = new PageParams();
                    // Here statsParams is still the field. The local declared further down shadows
                    // it, so the later lines reach the field through the outer-class this.
                    if (statsParams == null) {
                        pageParams.setChannelId("relative_down_news");
                    } else {
                        pageParams.setChannelId(statsParams.getChannelId());
                    }
                    pageParams.setId(item.getId());
                    pageParams.setUrl(item.getUrl());

                    // The casts narrow the item's coin values to int before they go into
                    // PageParams.
                    pageParams.setCoin((int) item.getCoin());
                    pageParams.setRotateTime(item.getRotateTime());
                    pageParams.setShareCoin((int) item.getShareCoin());

                    StatsParams statsParams = new StatsParams();
                    if (RelativeNewsThreeImagesViewHolder.this.statsParams == null) {
                        statsParams.setChannelId("relative_down_news");
                    } else {
                        statsParams.setChannelId(RelativeNewsThreeImagesViewHolder.this.statsParams.getChannelId());
                    }
                    statsParams.setNewsId(item.getId());
                    statsParams.setRef(AbstractStatistic.Ref.newsDownRelative.toString());

                    // The new detail screen opens first and the current one finishes after, so the
                    // new screen replaces the current one instead of stacking on top of it.
                    ActivityRouter.openDetailActivity(context, pageParams, statsParams);
                    ((DetailActivity) context).finish();
                }
            }
        });
    }
}
