package com.melbelio.video.viewholder;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.bean.video.VideoItem;
import com.renrimex.common.arch.loader.ImageLoader;
import com.renrimex.common.tools.system.ActivityUtil;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.base.BaseViewHolder;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.StatisticsManager;
import com.melbelio.video.VideoDetailActivity;

import java.util.ArrayList;

/**
 * A related video under the video detail (two or three title lines, by layout): title, source and
 * cover. A tap opens that video's detail in place of the current one.
 */
public class VideoItemViewHolder extends BaseViewHolder<VideoItem> {

    private final TextView titleView;
    private final TextView sourceView;
    private final ImageView thumbnailView;
    private StatsParams statsParams;

    public VideoItemViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tv_video_item_title);
        sourceView = (TextView) itemView.findViewById(R.id.tv_video_item_source);
        thumbnailView = (ImageView) itemView.findViewById(R.id.iv_video_item_thumbnail);
    }

    /**
     * The stats of the detail page; the channel is passed on to the video opened.
     */
    public void setStatsParams(StatsParams statsParams) {
        this.statsParams = statsParams;
    }

    @Override
    public void onBindView(final Context context, RecyclerView.ViewHolder holder, final VideoItem item, int position) {
        if (item == null) {
            return;
        }
        StatisticsManager.runInViewStatistic(item);
        titleView.setText(item.getTitle() == null ? "" : item.getTitle());
        String source = VideoItemTopViewHolder.sourceOf(item);
        if (TextUtils.isEmpty(source)) {
            sourceView.setVisibility(View.GONE);
        } else {
            sourceView.setVisibility(View.VISIBLE);
            sourceView.setText(source);
        }
        ArrayList<String> images = item.getImages();
        if (images != null && images.size() > 0) {
            ImageLoader.getInstance().loadNet(thumbnailView, images.get(0), R.drawable.icon_default_small_image);
        } else {
            ImageLoader.getInstance().loadLocal(thumbnailView, R.drawable.icon_default_small_image);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityUtil.inValidContext(context)) {
                    return;
                }
                StatisticsManager.runClickStatistic(item);
                String channelId = statsParams != null ? statsParams.getChannelId() : null;
                PageParams pageParams = new PageParams();
                pageParams.setId(item.getId());
                pageParams.setUrl(item.getVideoUrl() != null ? item.getVideoUrl() : item.getUrl());
                pageParams.setTitle(item.getTitle());
                pageParams.setChannelId(channelId);
                pageParams.setCoin((int) item.getCoin());
                pageParams.setShareCoin((int) item.getShareCoin());
                pageParams.setRotateTime(item.getRotateTime());
                StatsParams newStats = new StatsParams();
                newStats.setChannelId(channelId);
                newStats.setNewsId(item.getId());
                newStats.setRef(AbstractStatistic.Ref.newsDownRelative.toString());
                ActivityRouter.openVideoDetailActivity(context, pageParams, newStats);
                if (context instanceof VideoDetailActivity) {
                    ((Activity) context).finish();
                }
            }
        });
    }
}
