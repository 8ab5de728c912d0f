/*
 * Binds a single-thumbnail related-news row from a VideoItem and, on tap, replaces the current
 * DetailActivity with the tapped item's detail page. Binding fills the title, a source label
 * chosen by fallback and the first image. The click builds page and stats parameters whose channel
 * comes from setStatsParams or from the "relative_down_news" fallback.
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
 * 相关新闻ViewHolder（单图）
 */
public class RelativeNewsViewHolder extends BaseViewHolder<VideoItem> {

    public ExtendTextView mTextTitle;           // 标题
    public ExtendImageView mImageThumbnail;     // 图片

    private TextView mTextTag;                  // 标签
    private TextView mTextSource;               // 来源

    /**
     * Null selects the fallback channel. It is read at click time, so a setStatsParams call after
     * binding still affects the next tap.
     */
    private StatsParams statsParams;

    public void setStatsParams(StatsParams statsParams) {
        this.statsParams = statsParams;
    }

    public RelativeNewsViewHolder(View v) {
        super(v);

        mTextTitle = (ExtendTextView) v.findViewById(R.id.etv_item_relative_news_title);
        mImageThumbnail = (ExtendImageView) v.findViewById(R.id.eiv_item_relative_news_thumbnail);
        mTextTag = (TextView) v.findViewById(R.id.tv_item_relative_news_tag);
        mTextSource = (TextView) v.findViewById(R.id.tv_item_relative_news_source);
    }

    @Override
    public void onBindView(final Context context, RecyclerView.ViewHolder holder, final VideoItem item, int position) {

        // The holder passed in is the one written to, so it must be this type. A null item skips
        // binding and keeps the earlier content.
        if (null == holder || !(holder instanceof RelativeNewsViewHolder) || null == item) {
            return;
        }

        // Fires on each bind, including when a recycled row is bound again.
        StatisticsManager.runInViewStatistic(item);

        RelativeNewsViewHolder viewHolder = (RelativeNewsViewHolder) holder;

        String strTitle = item.getTitle();          // 标题

        if (TextUtils.isEmpty(strTitle)) {
            viewHolder.mTextTitle.setVisibility(View.GONE);
        } else {
            viewHolder.mTextTitle.setVisibility(View.VISIBLE);
            viewHolder.mTextTitle.setText(strTitle);
        }

        // Always hidden here, whatever the item holds.
        viewHolder.mTextTag.setVisibility(View.GONE);

        String strShowFrom = item.getShowFrom();    // showFrom
        String strFrom = item.getFrom();            // from
        String strSource = item.getSource();        // 来源

        // A non-empty showFrom wins over from, and source is used only when both are empty. For
        // example, from "ab" with the other two empty shows "AB". Nothing at all hides the label.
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
            viewHolder.mTextSource.setText(strFrom.toUpperCase());
        }

        ArrayList<String> arrayList = item.getImages();

        // Any non-empty list uses its first URL and ignores the rest. A null or empty list shows
        // the local placeholder.
        if ((null != arrayList && arrayList.size() > 0)) {
            viewHolder.mImageThumbnail.loadNetImage(arrayList.get(0), R.drawable.icon_default_small_image, R.drawable.icon_default_small_image, R.dimen.feeds_item_img_radius);
        } else {
            ImageLoader.getInstance().loadLocal(viewHolder.mImageThumbnail, R.drawable.icon_default_small_image);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a valid DetailActivity context the tap is ignored, because the final
                // step casts and finishes it.
                if (null != context && context instanceof DetailActivity && !ActivityUtil.inValidContext(context)) {
                    QKStats.onEvent(context, "RelatedNews", "BottomRelatedNews");
                    StatisticsManager.runClickStatistic(item);
                    PageParams pageParams = new PageParams();
                    // This reads the field. The local statsParams declared below shadows it, hence
                    // the qualified access at the later check.
                    if (statsParams == null) {
                        pageParams.setChannelId("relative_down_news");
                    } else {
                        pageParams.setChannelId(statsParams.getChannelId());
                    }
                    pageParams.setId(item.getId());
                    pageParams.setUrl(item.getUrl());

                    pageParams.setCoin((int) item.getCoin());
                    pageParams.setRotateTime(item.getRotateTime());
                    pageParams.setShareCoin((int) item.getShareCoin());

                    StatsParams statsParams = new StatsParams();
                    if (RelativeNewsViewHolder.this.statsParams == null) {
                        statsParams.setChannelId("relative_down_news");
                    } else {
                        statsParams.setChannelId(RelativeNewsViewHolder.this.statsParams.getChannelId());
                    }
                    statsParams.setNewsId(item.getId());
                    statsParams.setRef(AbstractStatistic.Ref.newsDownRelative.toString());

                    // Finishing after the open keeps only one detail screen for this chain of
                    // related-news taps.
                    ActivityRouter.openDetailActivity(context, pageParams, statsParams);
                    ((DetailActivity) context).finish();
                }
            }
        });
    }
}
