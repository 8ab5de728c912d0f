/*
 * Backs the video detail list: each row's view type number picks a layout and holder class,
 * registered in the constructor. Listeners, stats parameters and the ad loader sit in fields until
 * a holder is bound; onBindViewHolder then hands each holder the ones its type uses, before the
 * base class binds the row. Because values reach holders only during binding, a setter called
 * later affects only rows bound after it. Rows already on screen keep the old values until they
 * are rebound.
 */
package com.melbelio.video;

import android.content.Context;

import com.renrimex.blockchain.model.bean.ItemTypeEntity;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.ixvoro.apps.R;
import com.melbelio.base.BaseAdapter;
import com.melbelio.base.BaseViewHolder;
import com.melbelio.biz.ShareManager;
import com.melbelio.comment.CommentMoreViewHolder;
import com.melbelio.comment.ExpandableCommentViewHolder;
import com.melbelio.detail.viewholder.AdBigImageViewHolder;
import com.melbelio.detail.viewholder.AdSdkVendorViewHolder;
import com.melbelio.detail.viewholder.AdSmallImageViewHolder;
import com.melbelio.detail.viewholder.AdThreeImagesViewHolder;
import com.melbelio.detail.viewholder.AdToutiaoViewHolder;
import com.melbelio.detail.viewholder.CommentTopViewHolder;
import com.melbelio.detail.viewholder.CommentViewHolder;
import com.melbelio.detail.viewholder.DetailDownBannerHolder;
import com.melbelio.detail.viewholder.RelativeTopViewHolder;
import com.melbelio.thirdsdk.ad.SDKAdLoader;
import com.melbelio.video.viewholder.VideoItemTopViewHolder;
import com.melbelio.video.viewholder.VideoItemViewHolder;

import java.util.List;

/**
 * Rows are ItemTypeEntity values. Their type number must be one registered in the constructor for
 * a holder to be created.
 */
public class VideoDetailAdapter extends BaseAdapter<ItemTypeEntity, BaseViewHolder> {

    /**
     * Supplied once through the constructor and shared by every ad-style holder bound by this
     * adapter.
     */
    private SDKAdLoader sdkAdLoader;
    /**
     * Passed to the video item, plain comment, expandable comment and down-banner holders on every
     * bind. It stays null until setStatsParams is called.
     */
    private StatsParams statsParams;
    /**
     * Given only to CommentMoreViewHolder rows (type 16).
     */
    private CommentMoreViewHolder.OnCommentMoreListener commentMoreListener;

    /**
     * Shared by the three expandable comment row types: 14, 15 and 17.
     */
    private ExpandableCommentViewHolder.OnExpandListener expandListener;

    private ExpandableCommentViewHolder.OnReplayListener replayListener;

    private ExpandableCommentViewHolder.OnReportListener reportListener;

    /**
     * Call this before rows are bound. Holders bound earlier keep the previous value, which may be
     * null.
     */
    public void setStatsParams(StatsParams statsParams) {
        this.statsParams = statsParams;
    }

    public void setOnCommentMoreListener(CommentMoreViewHolder.OnCommentMoreListener listener) {
        this.commentMoreListener = listener;
    }

    public void setOnExpandListener(ExpandableCommentViewHolder.OnExpandListener listener) {
        this.expandListener = listener;
    }

    public void setOnReplayListener(ExpandableCommentViewHolder.OnReplayListener listener) {
        this.replayListener = listener;
    }

    public void setOnReportListener(ExpandableCommentViewHolder.OnReportListener listener) {
        this.reportListener = listener;
    }

    /**
     * The callback is forwarded only to the top video row, and only while it is non-null.
     */
    public void setOnShareActionCallback(ShareManager.OnShareActionCallback callback) {
        this.shareActionCallback = callback;
    }

    /**
     * If this is null, binding leaves the top row's existing callback untouched, so a recycled
     * holder keeps whatever callback it had.
     */
    private ShareManager.OnShareActionCallback shareActionCallback;

    /**
     * The registrations tie type numbers to layouts. Some holder classes serve several types:
     * VideoItemViewHolder with a two-line or three-line layout (6, 7), and
     * ExpandableCommentViewHolder for root, child and header comments (14, 15, 17).
     */
    public VideoDetailAdapter(Context context, List<ItemTypeEntity> data, SDKAdLoader sdkAdLoader) {
        super(context, data);
        this.sdkAdLoader = sdkAdLoader;
        // The order of these calls does not matter, since each pairs one type number with one
        // layout and holder class.
        addItemType(5, R.layout.layout_video_item_top, VideoItemTopViewHolder.class);
        addItemType(6, R.layout.layout_video_item_two_lines_text, VideoItemViewHolder.class);
        addItemType(7, R.layout.layout_video_item_three_lines_text, VideoItemViewHolder.class);
        addItemType(8, R.layout.layout_item_relative_top, RelativeTopViewHolder.class);
        addItemType(1, R.layout.layout_item_detail_comment_top, CommentTopViewHolder.class);
        addItemType(2, R.layout.layout_item_detail_comment, CommentViewHolder.class);
        addItemType(3, R.layout.layout_item_detail_ad_big_image, AdBigImageViewHolder.class);
        addItemType(4, R.layout.layout_item_detail_ad_small_image, AdSmallImageViewHolder.class);
        addItemType(12, R.layout.feeds_item_ad_sdk_vender, AdSdkVendorViewHolder.class);
        addItemType(13, R.layout.layout_item_detail_down_banner, DetailDownBannerHolder.class);
        addItemType(14, R.layout.layout_item_comment_root, ExpandableCommentViewHolder.class);
        addItemType(15, R.layout.layout_item_comment_child, ExpandableCommentViewHolder.class);
        addItemType(16, R.layout.layout_item_comment_common_more, CommentMoreViewHolder.class);
        addItemType(17, R.layout.layout_item_comment_detail_header, ExpandableCommentViewHolder.class);
        addItemType(18, R.layout.layout_relative_news_three_images_ad, AdThreeImagesViewHolder.class);
        //头条广告(为了适配头条广告)
        addItemType(56, R.layout.layout_item_empty, AdToutiaoViewHolder.class);
    }

    /**
     * Injects the dependencies for the holder's row type and then delegates, so the base binding
     * already sees the loader, stats and listeners.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The chain stops at the first instanceof match, so each holder gets only one branch's
        // values.
        if(holder instanceof AdBigImageViewHolder){
            ((AdBigImageViewHolder)holder).setSDKAdLoader(sdkAdLoader);
        }else if(holder instanceof DetailDownBannerHolder){
            ((DetailDownBannerHolder)holder).setSDKAdLoader(sdkAdLoader);
            ((DetailDownBannerHolder)holder).setStatsParams(statsParams);
        }else if(holder instanceof AdSmallImageViewHolder){
            ((AdSmallImageViewHolder)holder).setSDKAdLoader(sdkAdLoader);
        }else if(holder instanceof  AdSdkVendorViewHolder){
            ((AdSdkVendorViewHolder)holder).setSDKAdLoader(sdkAdLoader);
        }else if (holder instanceof ExpandableCommentViewHolder) {
            ((ExpandableCommentViewHolder) holder).setStatsParams(statsParams);
            ((ExpandableCommentViewHolder) holder).setOnExpandListener(null);
            ((ExpandableCommentViewHolder) holder).setOnExpandListener(expandListener);
            ((ExpandableCommentViewHolder) holder).setOnReplayListener(null);
            ((ExpandableCommentViewHolder) holder).setOnReplayListener(replayListener);
            ((ExpandableCommentViewHolder) holder).setOnReportListener(null);
            ((ExpandableCommentViewHolder) holder).setOnReportListener(reportListener);
        } else if (holder instanceof CommentMoreViewHolder) {
            ((CommentMoreViewHolder) holder).setOnCommentMoreListener(null);
            ((CommentMoreViewHolder) holder).setOnCommentMoreListener(commentMoreListener);
        } else if (holder instanceof VideoItemTopViewHolder) {
            // The guard keeps a null callback from wiping one already set on a reused holder.
            if (null != shareActionCallback) {
                ((VideoItemTopViewHolder) holder).setOnShareActionCallback(null);
                ((VideoItemTopViewHolder) holder).setOnShareActionCallback(shareActionCallback);
            }
        } else if (holder instanceof VideoItemViewHolder) {
            ((VideoItemViewHolder) holder).setStatsParams(statsParams);
        } else if (holder instanceof CommentViewHolder) {
            ((CommentViewHolder) holder).setStatsParams(statsParams);
        }else if(holder instanceof AdToutiaoViewHolder){
            ((AdToutiaoViewHolder) holder).setSDKAdLoader(sdkAdLoader);
        }
        // Runs last so the values injected above are already in place during the base bind.
        super.onBindViewHolder(holder, position);
    }
}
