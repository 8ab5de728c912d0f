/*
 * Binds a community post's video into a feed card. After the base binding it sizes the card from
 * the video's width and height, sets up the list-mode player and its cover, attaches click
 * tracking and play/pause listeners, and shows an mm:ss duration label. The card's computed width
 * and height are copied onto the player's thumbnail, so the cover fills the same box. Posts with
 * no video or an empty video URL return right after the base binding and touch none of the video
 * views.
 */
package com.melbelio.feeds.viewholder;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.bbs.ContentInfo;
import com.renrimex.blockchain.model.bean.bbs.PointType;
import com.renrimex.blockchain.model.bean.bbs.VideoInfo;
import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.renrimex.blockchain.model.source.BBSRepository;
import com.renrimex.common.arch.loader.ImageLoader;
import com.renrimex.common.tools.system.AndroidUtil;
import com.ixvoro.apps.R;
import com.melbelio.statistics.StatisticsManager;
import com.melbelio.thirdsdk.stats.QKStats;
import com.melbelio.widget.NodeBbsVideoPlayerStandard;
import com.melbelio.widget.NodeVideoPlayer;

import java.util.List;

import cn.jzvd.JZVideoPlayer;

public class BbsContentVideoHandler extends BbsContentBaseHandler {

    /**
     * Views looked up once in the constructor from the card layout and reused on every bind.
     */
    NodeBbsVideoPlayerStandard videoPlayer;
    CardView videoCard;
    View durationWrapper;
    TextView durationText;

    public BbsContentVideoHandler(View cardView) {
        super(cardView);

        videoPlayer = (NodeBbsVideoPlayerStandard) cardView
                .findViewById(R.id.nodeListVideoPlayerStand);
        videoCard = (CardView) cardView
                .findViewById(R.id.cardView_item_video_list);
        durationWrapper = cardView.findViewById(R.id.video_duration_wrapper);
        durationText = (TextView) cardView.findViewById(R.id.video_duration);
    }

    @Override
    public void onBindView(final Context context, RecyclerView.ViewHolder holder,
                           final FeedsListItemBean bean, int viewType) {

        // The cast assumes the holder argument is an instance of this class; any other holder type
        // throws ClassCastException here.
        final BbsContentVideoHandler viewHolder = (BbsContentVideoHandler) holder;
        super.onBindView(context, holder, bean, viewType);

        final ContentInfo content = bean.getCommunity();

        final VideoInfo video = content.getVideo();
        if (video == null || TextUtils.isEmpty(video.getVideoUrl())) {
            return;
        }

        // Height over width, with a float cast to avoid integer division: 720 high over 1280 wide
        // gives 0.5625. A zero width gives Infinity, or NaN for 0/0, and the landscape branch
        // below replaces both.
        double radio = (float) video.getHeight() / video.getWidth();

        // Portrait case: both sides are known and the video is taller than it is wide.
        if (video.getWidth() > 0 && video.getHeight() > 0
                && video.getWidth() < video.getHeight()) {
            radio = 1.333;// 竖版视频 按照3：4 展示
            // Height is 80% of the padded screen width, and width follows from the 3:4 ratio. With
            // a 1080 px screen and 30 px padding: (1080 - 60) * 0.8 = 816 high, and 816 / 1.333 ≈
            // 612 wide.
            viewHolder.videoCard.getLayoutParams().height = (int) ((AndroidUtil.getScreenWidth(context) - context.getResources()
                    .getDimensionPixelSize(R.dimen.feeds_item_padding_left_right)
                    * 2) * 0.8);
            viewHolder.videoCard.getLayoutParams().width = (int) (viewHolder.videoCard.getLayoutParams().height / radio);
        } else {
            // Landscape, square or unknown sizes: the ratio is capped at 0.561, so a 1:1 video
            // still gets a short strip. Infinity and NaN from a zero width also end up as 0.561.
            if (radio > 0.561 || Double.isNaN(radio)) {
                radio = 0.561;
            }
            // Full padded width, and height is width times ratio. For 1280x720, 0.5625 exceeds the
            // cap, so with a 1020 px width the height is 1020 * 0.561 ≈ 572.
            viewHolder.videoCard.getLayoutParams().width = (AndroidUtil.getScreenWidth(context) - context.getResources()
                    .getDimensionPixelSize(R.dimen.feeds_item_padding_left_right)
                    * 2);
            viewHolder.videoCard.getLayoutParams().height = (int) (viewHolder.videoCard
                    .getLayoutParams().width * radio);
        }
        // Makes the changed layout params take effect on the card.
        viewHolder.videoCard.requestLayout();

        String cover = video.getCoverUrl();
        String videoUrl = video.getVideoUrl();


        viewHolder.videoPlayer.setUp(videoUrl, JZVideoPlayer.SCREEN_WINDOW_LIST, "");


        // Black is used as the placeholder while the cover loads and as the whole image when there
        // is no cover URL.
        if (!TextUtils.isEmpty(cover)) {
            ImageLoader.getInstance().loadNet(viewHolder.videoPlayer.thumbImageView, cover, R.color.black);
        } else {
            viewHolder.videoPlayer.thumbImageView.setImageResource(R.color.black);
        }
        viewHolder.videoPlayer.setCustomTitleBackgroud(R.color.transparent);

        // Must run after the sizing block above, since the thumbnail takes the card's final width
        // and height.
        viewHolder.videoPlayer.thumbImageView.getLayoutParams().width = viewHolder.videoCard
                .getLayoutParams().width;
        viewHolder.videoPlayer.thumbImageView.getLayoutParams().height = viewHolder.videoCard
                .getLayoutParams().height;

        // Same portrait test as the sizing block: portrait covers are cropped to fill with a fixed
        // height, and others fit inside the box.
        if (video.getWidth() > 0 && video.getHeight() > 0
                && video.getWidth() < video.getHeight()) {
            viewHolder.videoPlayer.thumbImageView.setFixHeight(true); // 竖版视频
            viewHolder.videoPlayer.thumbImageView
                    .setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            viewHolder.videoPlayer.thumbImageView
                    .setScaleType(ImageView.ScaleType.FIT_CENTER);
            viewHolder.videoPlayer.thumbImageView.setFixHeight(false);
        }

        // Passes the same ratio used for the card: 1.333 for portrait, otherwise the capped value.
        viewHolder.videoPlayer.thumbImageView.setRadio((float) radio);
        viewHolder.videoPlayer.thumbImageView.requestLayout();
        viewHolder.videoPlayer.changeToNormal();
        // Each bind replaces the listener, because the old one captured the previous item's
        // content.
        viewHolder.videoPlayer.setOnListVideoClickListener(null);
        viewHolder.videoPlayer
                .setOnListVideoClickListener(new NodeBbsVideoPlayerStandard.OnListVideoClickListener() {

                    @Override
                    public void onListVideoClick() {
                        // On a list click this logs an analytics event, fires a GET to each
                        // click-tracking URL of the content, and reports a point update of type
                        // _8001. A null or empty URL list skips only the GETs.
                        QKStats.onEvent(context, "ClickVideoInFeed",
                                "Feed查看视频");

                        List<String> clickUrls = content.getClickDc();
                        if (clickUrls != null && clickUrls.size() > 0) {
                            for (String url : clickUrls) {
                                StatisticsManager.getInstance()
                                        .sendAyncHttpGetRequest(url);
                            }
                        }
                        BBSRepository.getInstance().updateUserPoint(content,
                                PointType._8001.toString());
                    }
                });

        // Completion and reset listeners are cleared and not replaced.
        viewHolder.videoPlayer.setOnVideoCompleteListener(null);
        viewHolder.videoPlayer.setOnListVideoResetStateListener(null);
        viewHolder.videoPlayer
                .setOnVideoPlayerListener(new NodeVideoPlayer.OnVideoPlayerListener() {

                    @Override
                    public void onVideoPlay() {
                        // The duration label is hidden while playing and shown again on pause only
                        // when a duration is known.
                        durationWrapper.setVisibility(View.GONE);
                    }

                    @Override
                    public void onVideoPause() {
                        if (video.getDuration() > 0) {
                            durationWrapper.setVisibility(View.VISIBLE);
                        }
                    }
                });
        if (video.getDuration() > 0) {
            durationWrapper.setVisibility(View.VISIBLE);
            // The divisors treat the duration as milliseconds, and minutes are taken modulo an
            // hour, so hours are dropped. For 3,725,000 ms: 125,000 ms left after the hour gives 2
            // minutes, and 5,000 ms left after the minute gives 5 seconds, shown as "02:05".
            int minute = (int) ((video.getDuration() % (60 * 60 * 1000)) / 60 / 1000);
            String minStr;
            // Pads minutes and seconds to two digits.
            if (minute > 9) {
                minStr = minute + "";
            } else {
                minStr = "0" + minute;
            }
            int second = (int) ((video.getDuration() % (60 * 1000)) / 1000);

            String secondStr;
            if (second > 9) {
                secondStr = second + "";
            } else {
                secondStr = "0" + second;
            }
            String duration = minStr + ":" + secondStr;

            durationText.setText(duration);
        } else {
            durationWrapper.setVisibility(View.GONE);
        }
    }


}
