/*
 * Media feed row that shows a video's cover, title, duration, provider, and like and comment
 * counts, and handles taps on the row, provider header, like, comment and share. The constructor
 * finds the views, wires the listeners, applies feed and player config and registers a cache
 * listener. onBindViewHolder fills the views and stores the bound MediaInfo as a tag on the
 * provider header layout. The header, like, comment, share and cache handlers read the item from
 * that tag, while the row click reads the mMediaInfo field, so a bind must set both before these
 * handlers act. Like state for the same video id is shared through MemoryCache.
 */
package com.draralio.sdk.ui.follow;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draralio.sdk.common.util.CacheListener;
import com.draralio.sdk.common.util.FSString;
import com.draralio.sdk.common.util.MemoryCache;
import com.draralio.sdk.common.util.YLMathUtil;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.user.YLUser;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.configs.FeedConfig;
import com.draralio.sdk.ui.configs.PlayerConfig;
import com.draralio.sdk.ui.cp.CpDetailActivity;
import com.draralio.sdk.ui.feed.MediaViewHolder;
import com.draralio.sdk.ui.little.LittlePageConfig;
import com.draralio.sdk.ui.little.YLLittleType;
import com.draralio.sdk.ui.little.YLLittleVideoActivity;
import com.draralio.sdk.uibase.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MediaRecycleViewHolder extends RecyclerView.ViewHolder {

    public ViewGroup mPlayerLayout;
    public RelativeLayout mStillLayout;
    public LinearLayout mVideoCell;
    public TextView mCpNameTv;
    public TextView mMediaTitleTv;
    public ImageView mMediaCoverIv;
    public TextView mMediaTimeTv;
    public ImageView mPlayIv;
    public ImageView mCpHeaderIv;
    public View mPlayCountDivideView;
    public TextView mPlayCountTv;
    public View mInfoLayout;
    public ViewGroup mCpHeaderLayout;
    public ImageView coverBack;
    private TextView mVideoFrom;
    /**
     * This is the item last bound by onBindViewHolder. It stays null until a MediaInfo is bound,
     * so a row click before then does nothing.
     */
    public MediaInfo mMediaInfo;

    /**
     * The listener is called with the tapped item before its like flag is toggled, so it sees the
     * state from before the tap.
     */
    public MediaViewHolder.LikeListener likeListener;

    public ImageView imageLike, imageComment, imageShare;
    public TextView textLike, textComment;
    public ViewGroup likeContainer, commentContainer;

    /**
     * The listener is registered with the shared MemoryCache at the end of the constructor. It
     * acts on the tagged item only when a different object with the same video id is reported.
     */
    public CacheListener cacheListener;

    public MediaRecycleViewHolder(@NonNull View itemView) {
        super(itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMediaInfo != null) {
                    // Provider type 1 goes to the config's jump handler. A missing provider or any
                    // other type opens the little-video page with a one-item list that holds just
                    // this video.
                    if (mMediaInfo.getProvider() != null &&
                            mMediaInfo.getProvider().getType() == 1) {
                        FeedConfig.jump(v.getContext(), mMediaInfo);
                    } else {
                        List<MediaInfo> list = new ArrayList<>();
                        list.add(mMediaInfo);
                        LittlePageConfig config = new LittlePageConfig.Builder().setLittleType(YLLittleType.KS).setMediaList(list).build();
                        YLLittleVideoActivity.start(itemView.getContext(), config);
                    }
                }
            }
        });

        // initView must run before the listeners below, because they are set on views it looks up.
        initView(itemView);
        mCpHeaderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = v.getTag(R.id.yl_media);
                if (obj instanceof MediaInfo) {
                    // Opens the provider's detail page with the provider type modulo 2 as the
                    // mode; the instanceof check ignores taps made before any bind.
                    CpDetailActivity.start(v.getContext(), ((MediaInfo) obj).getProvider(), ((MediaInfo) obj).getProvider().getType() % 2);
                }
            }
        });

        commentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = mCpHeaderLayout.getTag(R.id.yl_media);
                if (obj instanceof MediaInfo) {
                    FeedConfig.jump(v.getContext(), (MediaInfo) obj);
                }
            }
        });

        likeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = mCpHeaderLayout.getTag(R.id.yl_media);

                // A tap toggles the flag and adjusts the count locally: an unliked item with 12
                // likes becomes liked with 13, and a second tap returns it to 12. The updated
                // object is then put into MemoryCache under its video id, so a later bind of the
                // same video while logged out picks up the flag.
                if (obj instanceof MediaInfo) {
                    if (likeListener != null) {
                        likeListener.likeVideo(((MediaInfo) obj));
                    }
                    if (((MediaInfo) obj).isLike()) {
                        ((MediaInfo) obj).setIsLike(0);
                        ((MediaInfo) obj).setLike_num(((MediaInfo) obj).getLike_num() - 1);
                        imageLike.setImageResource(FeedConfig.getInstance().getUnLikeDrawable());
                    } else {
                        ((MediaInfo) obj).setIsLike(1);
                        ((MediaInfo) obj).setLike_num(((MediaInfo) obj).getLike_num() + 1);
                        imageLike.setImageResource(FeedConfig.getInstance().getLikeDrawable());
                    }
                    textLike.setText(YLMathUtil.toRoundString(((MediaInfo) obj).getLike_num()));
                    MemoryCache.getInstance().put(((MediaInfo) obj).getVideo_id(), (MediaInfo) obj);
                }
            }
        });

        // The visibility of the like, comment and share controls is read from config once per
        // holder here, not on each bind.
        if (FeedConfig.getInstance().isLikeShow()) {
            likeContainer.setVisibility(View.VISIBLE);
        } else {
            likeContainer.setVisibility(View.GONE);
        }
        // The comment control shows for any comment type of 1 or more and hides for 0 or less.
        if (PlayerConfig.getInstance().getCommentType() >= 1) {
            commentContainer.setVisibility(View.VISIBLE);
        } else {
            commentContainer.setVisibility(View.GONE);
        }
        if (FeedConfig.getInstance().isShareShow()) {
            imageShare.setVisibility(View.VISIBLE);
        } else {
            imageShare.setVisibility(View.GONE);
        }

        imageShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = mCpHeaderLayout.getTag(R.id.yl_media);

                if (obj instanceof MediaInfo) {
                    FeedConfig.getInstance().onShare(imageShare.getContext(), ((MediaInfo) obj));
                }
            }
        });

        // Keeps the like state in sync when the same video is changed elsewhere
        cacheListener = new CacheListener() {
            // The listener ignores the very object this row is bound to, whose state the like tap
            // has already updated, and any other video id. The count moves only when the flag
            // actually changes: a liked item at 5 that receives an unliked copy drops to 4, and a
            // second unliked copy leaves it at 4.
            @Override
            public void onCacheMediaChange(MediaInfo info) {
                Object obj = mCpHeaderLayout.getTag(R.id.yl_media);
                if (obj instanceof MediaInfo && info != obj && info.getVideo_id().equals(((MediaInfo) obj).getVideo_id())) {
                    boolean wasLike = ((MediaInfo) obj).isLike();
                    ((MediaInfo) obj).setIsLike(info.getIsLike());
                    if (((MediaInfo) obj).isLike()) {
                        if (!wasLike) {
                            ((MediaInfo) obj).setLike_num(((MediaInfo) obj).getLike_num() + 1);
                        }
                        imageLike.setImageResource(FeedConfig.getInstance().getLikeDrawable());
                    } else {
                        if (wasLike) {
                            ((MediaInfo) obj).setLike_num(((MediaInfo) obj).getLike_num() - 1);
                        }
                        imageLike.setImageResource(FeedConfig.getInstance().getUnLikeDrawable());
                    }
                    textLike.setText(YLMathUtil.toRoundString(((MediaInfo) obj).getLike_num()));
                }

            }
        };

        // Icons and text colours are fixed from config at construction. Only the like icon is
        // reset on each bind and tap, because it depends on the item's state.
        imageComment.setImageResource(FeedConfig.getInstance().getCommentDrawable());
        imageShare.setImageResource(FeedConfig.getInstance().getShareDrawable());

        mVideoFrom.setTextColor(ContextCompat.getColor(mVideoFrom.getContext(), FeedConfig.getInstance().getTextFromColor()));
        mCpNameTv.setTextColor(ContextCompat.getColor(mCpNameTv.getContext(), FeedConfig.getInstance().getTextAuthorColor()));
        textLike.setTextColor(ContextCompat.getColor(textLike.getContext(), FeedConfig.getInstance().getTextNumColor()));
        textComment.setTextColor(ContextCompat.getColor(textComment.getContext(), FeedConfig.getInstance().getTextNumColor()));

        // The listener is registered last, after every view it touches has been found, because it
        // can be called at any time after registration.
        MemoryCache.getInstance().addListener(cacheListener);
    }

    /**
     * Looks up every view by id in the inflated layout, and the constructor depends on all of them
     * being found. coverBack is used by the vertical subclass for its blurred background.
     */
    private void initView(View itemView) {
        mPlayerLayout = itemView.findViewById(R.id.layout_player);
        mStillLayout = itemView.findViewById(R.id.layout_content);
        mCpNameTv = itemView.findViewById(R.id.tv_cp_name);
        mMediaTitleTv = itemView.findViewById(R.id.tv_media_title);
        mMediaCoverIv = itemView.findViewById(R.id.iv_media_cover);
        mMediaTimeTv = itemView.findViewById(R.id.tv_media_video_time);
        mPlayCountTv = itemView.findViewById(R.id.tv_media_play_count);
        mPlayIv = itemView.findViewById(R.id.iv_media_play);
        mCpHeaderIv = itemView.findViewById(R.id.iv_cp_head);
        mInfoLayout = itemView.findViewById(R.id.layout_info);
        mCpHeaderLayout = itemView.findViewById(R.id.layout_cp_header);
        mVideoCell = itemView.findViewById(R.id.layout_videocell);
        mPlayCountDivideView = itemView.findViewById(R.id.v_play_count_divide);

        imageLike = itemView.findViewById(R.id.ic_like);
        imageComment = itemView.findViewById(R.id.ic_comment);
        imageShare = itemView.findViewById(R.id.ic_share);
        textLike = itemView.findViewById(R.id.tv_like);
        textComment = itemView.findViewById(R.id.tv_comment);
        likeContainer = itemView.findViewById(R.id.rl_like);
        commentContainer = itemView.findViewById(R.id.rl_comment);


        coverBack = itemView.findViewById(R.id.iv_media_back);
        mVideoFrom = itemView.findViewById(R.id.text_from);
    }


    /**
     * If data is not a MediaInfo, the previously bound item is kept and drawn again.
     */
    public void onBindViewHolder(int position, Object data) {

        if (data instanceof MediaInfo) {
            mMediaInfo = (MediaInfo) data;
        }

        // When logged out, the like flag is taken from the cached copy with the same video id, so
        // likes survive rebinding. The count moves by one when the flag changes.
        if (!YLUser.getInstance().isLogin() && MemoryCache.getInstance().getMediaInfo(mMediaInfo.getVideo_id()) != null) {
            boolean wasLike = mMediaInfo.isLike();
            mMediaInfo.setIsLike(MemoryCache.getInstance().getMediaInfo(mMediaInfo.getVideo_id()).getIsLike());
            // For example, an item bound unliked with 20 likes whose cached copy is liked becomes
            // liked with 21.
            if (mMediaInfo.isLike() != wasLike) mMediaInfo.setLike_num(mMediaInfo.getLike_num() + (mMediaInfo.isLike() ? 1 : -1));
        }
        mMediaTitleTv.setText(mMediaInfo.getTitle());
        ImageLoader.loadWithDefault(mMediaCoverIv, mMediaInfo.getImage(), R.drawable.yl_ui_bg_video_place_holder);
        mMediaTimeTv.setText(FSString.formatDuration(mMediaInfo.getDuration()));

        // The play count and its divider are hidden on every bind, whatever the item.
        mPlayCountDivideView.setVisibility(View.GONE);
        mPlayCountTv.setVisibility(View.GONE);
        // The provider name and avatar show only when the provider exists and has both a non-empty
        // id and a non-empty name.
        if (mMediaInfo.getProvider() == null || TextUtils.isEmpty(mMediaInfo.getProvider().getId()) || TextUtils.isEmpty(mMediaInfo.getProvider().getName())) {
            mCpNameTv.setVisibility(View.GONE);
            mCpHeaderIv.setVisibility(View.GONE);
        } else {
            mCpNameTv.setVisibility(View.VISIBLE);
            mCpHeaderIv.setVisibility(View.VISIBLE);
            mCpNameTv.setText(mMediaInfo.getProvider().getName());
            ImageLoader.loadCpRound(mCpHeaderIv, mMediaInfo.getProvider().getAvatar());
        }

        if (mMediaInfo.isLike()) {
            imageLike.setImageResource(FeedConfig.getInstance().getLikeDrawable());
        } else {
            imageLike.setImageResource(FeedConfig.getInstance().getUnLikeDrawable());
        }

        // The tag is set on every bind because the header, like, comment, share and cache handlers
        // read the current item from it, so it must match mMediaInfo.
        mCpHeaderLayout.setTag(R.id.yl_media, mMediaInfo);

        mStillLayout.setVisibility(View.VISIBLE);
        // Counts are formatted with YLMathUtil.toRoundString, the same formatting the like tap and
        // the cache listener use.
        textLike.setText(YLMathUtil.toRoundString(mMediaInfo.getLike_num()));
        textComment.setText(YLMathUtil.toRoundString(mMediaInfo.getComment_num()));

    }

    public void setLikeListener(MediaViewHolder.LikeListener likeListener) {
        this.likeListener = likeListener;
    }

    public interface LikeListener {
        void likeVideo(MediaInfo mediaInfo);
    }
}
