package com.melbelio.lockscreen.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.renrimex.blockchain.model.bean.feeds.FeedsListItemTag;
import com.renrimex.common.arch.loader.ImageLoader;
import com.renrimex.common.tools.system.ActivityUtil;
import com.ixvoro.apps.R;
import com.melbelio.MyApplication;
import com.melbelio.base.BaseViewHolder;
import com.melbelio.detail.DetailActivity;
import com.melbelio.lockscreen.adapter.LockScreenListAdapter;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ExposureStatistic;
import com.melbelio.statistics.StatisticsManager;
import com.melbelio.thirdsdk.stats.QKStats;
import com.melbelio.video.VideoDetailActivity;
import com.melbelio.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 锁屏新闻样式: a news, video or web item of the lock screen. Showing it reports the exposure (and
 * calls its inview URLs); a tap opens its page, like a long push item does, and leaves the lock
 * screen.
 */
public class LockScreenNewsViewHolder extends BaseViewHolder<FeedsListItemBean> {

    private final View cardView;
    private final ImageView deleteButton;
    private final TextView titleView;
    private final TextView sourceView;
    private final View coinContainer;
    private final TextView coinView;
    private final ImageView thumbnailView;
    private final View videoIcon;
    private LockScreenListAdapter.OnItemDeleteListener onItemDeleteListener;
    private LockScreenListAdapter.OnItemClickListener onItemClickListener;

    public LockScreenNewsViewHolder(View itemView) {
        super(itemView);
        cardView = itemView.findViewById(R.id.cardView_lock_screen);
        deleteButton = (ImageView) itemView.findViewById(R.id.tv_lock_screen_delete);
        titleView = (TextView) itemView.findViewById(R.id.tv_lock_screen_card_title);
        sourceView = (TextView) itemView.findViewById(R.id.tv_lock_screen_card_source);
        coinContainer = itemView.findViewById(R.id.ll_lock_screen_goin_container);
        coinView = (TextView) itemView.findViewById(R.id.tv_lock_screen_card_goin);
        thumbnailView = (ImageView) itemView.findViewById(R.id.iv_lock_screen_card_thumbnail);
        videoIcon = itemView.findViewById(R.id.iv_lock_screen_card_video_icon);
    }

    public void setOnItemClickListener(LockScreenListAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemDeleteListener(LockScreenListAdapter.OnItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    @Override
    public void onBindView(final Context context, RecyclerView.ViewHolder holder, final FeedsListItemBean item, final int position) {
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemDeleteListener != null) {
                    onItemDeleteListener.onItemDelete(item, position);
                }
            }
        });
        if (item == null) {
            return;
        }
        titleView.setText(item.getTitle() == null ? "" : item.getTitle());
        sourceView.setText(sourceOf(item));
        videoIcon.setVisibility("video".equalsIgnoreCase(item.getType()) ? View.VISIBLE : View.GONE);
        // Coins are shown whole: 12.7 shows "+12"; none hides the badge but keeps its place.
        if (item.getCoin() <= 0) {
            coinContainer.setVisibility(View.INVISIBLE);
        } else {
            coinContainer.setVisibility(View.VISIBLE);
            coinView.setText("+" + (int) item.getCoin());
        }
        List<String> images = item.getImgs();
        if (images != null && images.size() > 0 && !TextUtils.isEmpty(images.get(0))) {
            thumbnailView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadNet(thumbnailView, images.get(0), R.drawable.icon_default_big_image);
        } else {
            thumbnailView.setVisibility(View.GONE);
        }

        new ExposureStatistic.Builder("inview")
                .setNewsId(statsId(item))
                .setNewsType(statsType(item.getType()))
                .setEType(AbstractStatistic.PageType.lockScreen.toString())
                .build().sendStatistic();
        sendUrls(item.getInview());
        QKStats.onEvent(context, "DesktopPushExposure");

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityUtil.inValidContext(context)) {
                    return;
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick();
                }
                QKStats.onEvent(context, "DesktopPushClick");
                sendUrls(item.getClickDc());
                Intent intent = pageIntent(context, item);
                if (intent != null) {
                    context.startActivity(intent);
                }
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    /**
     * The source label: the text of the first tag that is not the coin tag (id "1" or "gold").
     */
    private static String sourceOf(FeedsListItemBean item) {
        ArrayList<FeedsListItemTag> tags = item.getTags();
        if (tags != null) {
            for (FeedsListItemTag tag : tags) {
                if (tag != null && !"1".equalsIgnoreCase(tag.getId()) && !"gold".equalsIgnoreCase(tag.getId())) {
                    return tag.getText() == null ? "" : tag.getText();
                }
            }
        }
        return "";
    }

    /** The page type statistics name the item by: detail, videodetail or web. */
    private static String statsType(String type) {
        if ("news".equalsIgnoreCase(type)) {
            return "detail";
        } else if ("video".equalsIgnoreCase(type)) {
            return "videodetail";
        }
        return type;
    }

    private static String statsId(FeedsListItemBean item) {
        return "web".equalsIgnoreCase(item.getType()) ? item.getUrl() : item.getId();
    }

    private static void sendUrls(List<String> urls) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            StatisticsManager.getInstance().sendAyncHttpGetRequest(url);
        }
    }

    /**
     * The page of the item, addressed like the long push does (scheme://detail?id=...), with the
     * lock screen as the page it came from; null for a type without a page.
     */
    private static Intent pageIntent(Context context, FeedsListItemBean item) {
        String scheme = MyApplication.multiAppsConfig.getAppScheme();
        String lastPage = AbstractStatistic.PageType.lockScreen.toString();
        Intent intent = new Intent();
        String type = item.getType();
        if ("news".equalsIgnoreCase(type) || "video".equalsIgnoreCase(type)) {
            boolean video = "video".equalsIgnoreCase(type);
            intent.setClass(context, video ? VideoDetailActivity.class : DetailActivity.class);
            intent.setData(Uri.parse(scheme + "://" + (video ? "videodetail" : "detail") + "?id=" + item.getId()
                    + "&url=" + Uri.encode(item.getUrl()) + "&goldCoin=" + item.getCoin() + "&lastPageType=" + lastPage
                    + "&rotateTime=" + item.getRotateTime()));
        } else if ("web".equalsIgnoreCase(type)) {
            intent.setClass(context, WebActivity.class);
            intent.setData(Uri.parse(scheme + "://web?url=" + Uri.encode(item.getUrl()) + "&lastPageType=" + lastPage));
        } else {
            return null;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
