/*
 * Builds and binds one feed row for a MediaInfo: cover still, player area, provider header, and
 * like, comment and share controls. onCreateViewHolder fixes the media size once and stores it in
 * Constants for later rows, styles views from FeedConfig and wires every click handler;
 * onBindViewHolder fills the row for one item. The bound item is kept as a tag on mCpHeaderLayout
 * and each handler reads it back from there, so handlers follow whatever item a reused holder
 * shows. Likes are toggled locally and stored in MemoryCache, and each holder's cache listener
 * copies a changed like state into its own row when it shows the same video. Playback is handed to
 * a PlayerOnClickListener set by the owner.
 */
package com.draralio.sdk.ui.feed;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.common.util.CacheListener;
import com.draralio.sdk.common.util.FSString;
import com.draralio.sdk.common.util.MemoryCache;
import com.draralio.sdk.common.util.YLMathUtil;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.user.YLUser;
import com.draralio.sdk.ui.Constants;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.configs.FeedConfig;
import com.draralio.sdk.ui.configs.PlayerConfig;
import com.draralio.sdk.ui.cp.CpDetailActivity;
import com.draralio.sdk.uibase.ui.adapter.viewholder.ItemViewHolder;
import com.draralio.sdk.uibase.util.ImageLoader;

public class MediaViewHolder extends ItemViewHolder<MediaInfo, InnerViewHolder> {

    /**
     * Called with the item before its like flag is flipped, so it sees the old state.
     */
    private LikeListener likeListener;
    private PlayerOnClickListener mPlayerListener;
    private int width;

    public void setLikeListener(LikeListener likeListener) {
        this.likeListener = likeListener;
    }

    @Override public InnerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.yl_item_media, parent, false);
        final InnerViewHolder holder = new InnerViewHolder(view);
        int currWidth;
        int currHeight;
        // Width is Constants.MEDIA_WIDTH when positive, otherwise the parent width; height is
        // MEDIA_HEIGHT when positive, otherwise 9/16 of the width with integer division, so 1080
        // gives 607. A parent width of 0 is stored as 0 and computed again for the next row.
        if (Constants.MEDIA_WIDTH > 0) {
            currWidth = Constants.MEDIA_WIDTH;
        } else {
            currWidth = parent.getWidth();
        }
        if (Constants.MEDIA_HEIGHT > 0) {
            currHeight = Constants.MEDIA_HEIGHT;
        } else {
            currHeight = currWidth * 9 / 16;
        }
        // Written back so later rows reuse the same size without measuring the parent.
        Constants.MEDIA_WIDTH = currWidth;
        Constants.MEDIA_HEIGHT = currHeight;
        // Still and player layouts get the same size so the player fills exactly the area of the
        // cover.
        ViewGroup.LayoutParams lp = holder.mStillLayout.getLayoutParams();
        lp.width = currWidth;
        lp.height = currHeight;
        holder.mStillLayout.setLayoutParams(lp);
        ViewGroup.LayoutParams playerLp = holder.mPlayerLayout.getLayoutParams();
        playerLp.width = currWidth;
        playerLp.height = currHeight;
        holder.mPlayerLayout.setLayoutParams(playerLp);
        // The cover still and the album bar below share this listener, so both start playback.
        holder.mStillLayout.setOnClickListener(new PlayClickListener(holder));
        holder.mCpHeaderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set in onBindViewHolder; before the first bind the click does
                // nothing.
                Object media = v.getTag(R.id.yl_media);
                if (media instanceof MediaInfo) {
                    CpDetailActivity.start(v.getContext(), ((MediaInfo) media).getProvider(), 1);
                }
            }
        });
        // The listener stays attached; FeedConfig only decides whether the header accepts clicks.
        holder.mCpHeaderLayout.setClickable(FeedConfig.getInstance().getAvatarClickable());
        holder.commentContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Read from the header tag rather than captured, because the holder is reused for
                // other items.
                Object media = holder.mCpHeaderLayout.getTag(R.id.yl_media);
                if (media instanceof MediaInfo) {
                    FeedConfig.jump(v.getContext(), (MediaInfo) media);
                }
            }
        });

        if (FeedConfig.getInstance().isLikeShow()) {
            holder.likeContainer.setVisibility(View.VISIBLE);
        } else {
            holder.likeContainer.setVisibility(View.GONE);
        }
        // Comment area shows only when the player's comment type is 1 or more.
        if (PlayerConfig.getInstance().getCommentType() >= 1) {
            holder.commentContainer.setVisibility(View.VISIBLE);
        } else {
            holder.commentContainer.setVisibility(View.GONE);
        }
        holder.likeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object media = holder.mCpHeaderLayout.getTag(R.id.yl_media);
                if (media instanceof MediaInfo) {
                    // Listener runs first, then the flag flips and the count moves by one: liked
                    // with 12 likes becomes unliked with 11.
                    if (null != likeListener) {
                        likeListener.likeVideo((MediaInfo) media);
                    }
                    if (((MediaInfo) media).isLike()) {
                        ((MediaInfo) media).setIsLike(0);
                        ((MediaInfo) media).setLike_num(((MediaInfo) media).getLike_num() - 1);
                        holder.imageLike.setImageResource(FeedConfig.getInstance().getUnLikeDrawable());
                    } else {
                        ((MediaInfo) media).setIsLike(1);
                        ((MediaInfo) media).setLike_num(((MediaInfo) media).getLike_num() + 1);
                        holder.imageLike.setImageResource(FeedConfig.getInstance().getLikeDrawable());
                    }
                    // The like count is written back to the row through YLMathUtil.toRoundString.
                    holder.textLike.setText(YLMathUtil.toRoundString(((MediaInfo) media).getLike_num()));
                    // Stored by video id so other rows and later binds of logged-out users pick up
                    // the new state.
                    MemoryCache.getInstance().put(((MediaInfo) media).getVideo_id(), ((MediaInfo) media));
                }
            }
        });
        holder.imageShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Object media = holder.mCpHeaderLayout.getTag(R.id.yl_media);
                if (media instanceof MediaInfo) {
                    FeedConfig.getInstance().onShare(holder.imageShare.getContext(), (MediaInfo) media);
                }
            }
        });

        //缓存变化的地方也要更新。
        holder.cacheListener = new CacheListener() {
            @Override
            public void onCacheMediaChange(MediaInfo info) {
                // Skips the very instance that was changed, since its own click already updated
                // it. A different instance with the same video id takes the new flag and moves its
                // count by one when the flag changes.
                Object o = holder.mCpHeaderLayout.getTag(R.id.yl_media);
                if (o instanceof MediaInfo) {
                    MediaInfo mediaInfo = (MediaInfo) o;
                    if (info != mediaInfo) {
                        if (info.getVideo_id().equals(mediaInfo.getVideo_id())) {//缓存变化了。但实例不是同个。
                            // Kept so the count moves only on a real flag change: if this row is
                            // already liked and the cached item is liked too, only the icon is
                            // redrawn.
                            boolean wasLike = mediaInfo.isLike();
                            mediaInfo.setIsLike(info.getIsLike());
                            if (mediaInfo.isLike()) {
                                if (!wasLike) mediaInfo.setLike_num(mediaInfo.getLike_num() + 1);
                                holder.imageLike.setImageResource(FeedConfig.getInstance().getLikeDrawable());

                            } else {
                                if (wasLike) mediaInfo.setLike_num(mediaInfo.getLike_num() - 1);
                                holder.imageLike.setImageResource(FeedConfig.getInstance().getUnLikeDrawable());
                            }
                            holder.textLike.setText(YLMathUtil.toRoundString(mediaInfo.getLike_num()));
                        }
                    }
                }
            }
        };
        // Registered once per created holder; nothing here removes it.
        MemoryCache.getInstance().addListener(holder.cacheListener);

        // FeedConfig returns color resource ids, resolved through ContextCompat for each view's
        // context.
        holder.mVideoFrom.setTextColor(ContextCompat.getColor(holder.mVideoFrom.getContext(), FeedConfig.getInstance().getTextFromColor()));
        holder.mCpNameTv.setTextColor(ContextCompat.getColor(holder.mCpNameTv.getContext(), FeedConfig.getInstance().getTextAuthorColor()));
        holder.textLike.setTextColor(ContextCompat.getColor(holder.textLike.getContext(), FeedConfig.getInstance().getTextNumColor()));
        holder.textComment.setTextColor(ContextCompat.getColor(holder.textComment.getContext(), FeedConfig.getInstance().getTextNumColor()));
        holder.imageComment.setImageResource(FeedConfig.getInstance().getCommentDrawable());
        holder.imageShare.setImageResource(FeedConfig.getInstance().getShareDrawable());
        // The album title takes the author color, read through the name view's context.
        holder.bottomAlbum.albumTitle.setTextColor(ContextCompat.getColor(holder.mCpNameTv.getContext(), FeedConfig.getInstance().getTextAuthorColor()));
        holder.bottomAlbum.setOnClickListener(new PlayClickListener(holder));
        holder.bottomAlbum.setBackgroundColor(ContextCompat.getColor(holder.textComment.getContext(), FeedConfig.getInstance().getAlbumBackgroundColor()));
        return holder;
    }

    /**
     * Null data leaves the row with its previous content and tag. For a logged-out user a cached
     * item overrides the like flag and shifts the count by one: isLike 0 with 5 likes and a cached
     * isLike 1 becomes 1 with 6.
     */
    @Override public void onBindViewHolder(InnerViewHolder holder, int position, MediaInfo data) {
        if (data != null) {
            holder.mMediaInfo = data;
            if (!YLUser.getInstance().isLogin()) {
                MediaInfo mediaInfo = MemoryCache.getInstance().getMediaInfo(data.getVideo_id());
                if (mediaInfo != null) {
                    boolean wasLike = data.isLike();
                    data.setIsLike(mediaInfo.getIsLike());
                    if (data.isLike() != wasLike) data.setLike_num(data.getLike_num() + (data.isLike() ? 1 : -1));
                }
            }
            holder.mMediaTitleTv.setText(data.getTitle());
            ImageLoader.loadWithDefault(holder.mMediaCoverIv, data.getImage(), R.drawable.yl_ui_bg_video_place_holder);
            holder.mMediaTimeTv.setText(FSString.formatDuration(data.getDuration()));
            // Play count and its divider are hidden on every bind.
            holder.mPlayCountDivideView.setVisibility(View.GONE);
            holder.mPlayCountTv.setVisibility(View.GONE);
            // The provider name and avatar show only when the provider exists and has both an id
            // and a name.
            if (data.getProvider() == null || TextUtils.isEmpty(data.getProvider().getId()) || TextUtils.isEmpty(data.getProvider().getName())) {
                holder.mCpNameTv.setVisibility(View.GONE);
                holder.mCpHeaderIv.setVisibility(View.GONE);
            } else {
                holder.mCpNameTv.setVisibility(View.VISIBLE);
                holder.mCpHeaderIv.setVisibility(View.VISIBLE);
                holder.mCpNameTv.setText(data.getProvider().getName());
                ImageLoader.loadCpRound(holder.mCpHeaderIv, data.getProvider().getAvatar());

            }
            if (FeedConfig.getInstance().isShareShow()) {
                holder.imageShare.setVisibility(View.VISIBLE);
            } else {
                holder.imageShare.setVisibility(View.GONE);
            }
            if (data.isLike()) {
                holder.imageLike.setImageResource(FeedConfig.getInstance().getLikeDrawable());
            } else {
                holder.imageLike.setImageResource(FeedConfig.getInstance().getUnLikeDrawable());
            }
            // Tag updated to this item so every click handler and the cache listener now act on
            // it.
            holder.mCpHeaderLayout.setTag(R.id.yl_media, data);
            holder.mStillLayout.setVisibility(View.VISIBLE);
            holder.textLike.setText(YLMathUtil.toRoundString(data.getLike_num()));
            holder.textComment.setText(YLMathUtil.toRoundString(data.getComment_num()));
        }
    }

    /**
     * Keeps the holder so the play callback gets this row's views; a click does nothing when no
     * player listener is set.
     */
    class PlayClickListener implements View.OnClickListener {
        private final InnerViewHolder innerViewHolder;

        PlayClickListener(InnerViewHolder innerViewHolder) {
            this.innerViewHolder = innerViewHolder;
        }

        @Override public void onClick(View v) {
            if (mPlayerListener != null) {
                mPlayerListener.play(innerViewHolder);
            }
        }
    }

    public void setOnPlayerListener(PlayerOnClickListener listener) {
        this.mPlayerListener = listener;
    }

    public interface LikeListener{
        public void likeVideo(final MediaInfo media);
    }

    public static abstract class PlayerOnClickListener {
        public abstract void play(InnerViewHolder holder);
    }
}
