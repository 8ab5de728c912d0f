/*
 * Binds one VideoItem into a short-video row: thumbnail, avatar, title, comment badge, like icon
 * and player source. It routes taps on the comment, like, share and touch areas to a single shared
 * click listener, tagging the clicked view with the bound adapter position. render applies
 * partial-update payloads, redrawing only the like icon or the comment badge. Views are read from
 * the holder passed in, while the click listener, loading listener and margins come from the
 * instance whose onBindView runs, so set those listeners on that instance before binding.
 */
package com.melbelio.shortvideo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.video.VideoItem;
import com.renrimex.common.arch.loader.ImageLoader;
import com.renrimex.common.tools.system.ViewUtil;
import com.ixvoro.apps.R;
import com.melbelio.base.BaseViewHolder;
import com.melbelio.widget.FrameDoubleClickLayout;
import com.melbelio.widget.NodeShortVideoPlayerStandard;
import com.melbelio.widget.NodeVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import cn.jzvd.JZVideoPlayer;

public class ShortVideoDetailViewHolder extends BaseViewHolder<VideoItem> {
	private FrameLayout commentContainer;// 评论列表容器
	private LinearLayout praiseContainer;// 点赞容器
	private ImageView praiseIcon;// 点赞
	private ImageView shareIcon;// 分享
	private TextView titleView;// 标题
	private ImageView avatarView;// 用户头像
	/**
	 * Badge views: the icon shifts left by a margin that depends on the count's digits, and the
	 * background row hides when there are no comments.
	 */
	private LinearLayout commentNumBackground;
	private ImageView commentIcon;
	private TextView commentNumView;
	private NodeShortVideoPlayerStandard videoPlayer;
	private FrameDoubleClickLayout touchContainer;// 触摸区域

	/**
	 * One listener receives every tap from this row, and it tells them apart by which
	 * item_short_video_* tag key holds the position on the view.
	 */
	private View.OnClickListener clickListener;
	private NodeVideoPlayer.OnVideoLoadingListener videoLoadingListener;
	/**
	 * Right margins for the comment icon, converted once from 14dp and 6dp to pixels in the
	 * constructor; the larger one leaves room for three or more digits.
	 */
	private int bigMargin;
	private int smallMargin;

	public ShortVideoDetailViewHolder(View itemView) {
		super(itemView);
		videoPlayer = (NodeShortVideoPlayerStandard) itemView.findViewById(R.id.nodeShortVideoListVideoPlayerStand);
		commentContainer = (FrameLayout) itemView.findViewById(R.id.fl_item_short_video_comment_container);
		praiseContainer = (LinearLayout) itemView.findViewById(R.id.ll_item_short_video_praise_container);
		praiseIcon = (ImageView) itemView.findViewById(R.id.iv_item_short_video_praise);
		shareIcon = (ImageView) itemView.findViewById(R.id.iv_item_short_video_share);
		titleView = (TextView) itemView.findViewById(R.id.tv_item_short_video_title);
		avatarView = (ImageView) itemView.findViewById(R.id.iv_item_short_video_avatar);
		commentIcon = (ImageView) itemView.findViewById(R.id.iv_item_short_video_comment_icon);
		commentNumBackground = (LinearLayout) itemView.findViewById(R.id.ll_item_short_video_comment_num_bg);
		commentNumView = (TextView) itemView.findViewById(R.id.tv_item_short_video_comment_num);
		touchContainer = (FrameDoubleClickLayout) itemView.findViewById(R.id.fl_item_short_video_touch_container);
		bigMargin = ViewUtil.dp2px(itemView.getContext(), 14f);
		smallMargin = ViewUtil.dp2px(itemView.getContext(), 6f);
	}

	public void setOnClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setOnVideoLoadingListener(NodeVideoPlayer.OnVideoLoadingListener videoLoadingListener) {
		this.videoLoadingListener = videoLoadingListener;
	}

	@Override
	public void onBindView(Context context, RecyclerView.ViewHolder holder, VideoItem item, final int position) {
		// A holder of another type is left untouched, because its fields would not exist.
		if (!(holder instanceof ShortVideoDetailViewHolder)) {
			return;
		}
		ShortVideoDetailViewHolder shortVideoHolder = (ShortVideoDetailViewHolder) holder;
		// 设置播放标题，不显示
		shortVideoHolder.videoPlayer.setCustomTitle("");
		ArrayList<String> images = item.getImages();
		// The first image is the thumbnail; a null or empty list falls back to the bundled
		// placeholder.
		if (images != null && images.size() > 0) {
			shortVideoHolder.videoPlayer.thumbImageView.loadNetImage(images.get(0));
		} else {
			shortVideoHolder.videoPlayer.thumbImageView.setImageResource(R.drawable.icon_default_big_image);
		}
		String title = item.getTitle();
		// Null or empty title and avatar URL are passed on as an empty string, never as null.
		if (TextUtils.isEmpty(title)) {
			title = "";
		}
		String avatarUrl = item.getAvatarUrl();
		if (TextUtils.isEmpty(avatarUrl)) {
			avatarUrl = "";
		}
		ImageLoader.getInstance().loadNetWithCircle(shortVideoHolder.avatarView, avatarUrl, R.drawable.icon_default_avatar_circle);
		shortVideoHolder.titleView.setText(title);
		updateCommentNum(shortVideoHolder, item.getCommentNum());

		updatePraiseStatus(shortVideoHolder, item.getPraiseTreadStatus());
		shortVideoHolder.videoPlayer.setUp(item.getVideoUrl(), true, false, JZVideoPlayer.SCREEN_WINDOW_LIST, 4, "");
		// Clearing before setting leaves the player with this binder's loading listener, replacing
		// whatever an earlier bind of the recycled view had attached.
		shortVideoHolder.videoPlayer.setOnVideoLoadingListener(null);
		shortVideoHolder.videoPlayer.setOnVideoLoadingListener(videoLoadingListener);
		// 评论列表
		shortVideoHolder.commentContainer.setOnClickListener(null);
		// The position is the one captured at bind time, and it is written as a tag only when the
		// view is tapped, just before the shared listener runs.
		shortVideoHolder.commentContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setTag(R.id.item_short_video_comment, position);
				if (clickListener != null) {
					clickListener.onClick(v);
				}
			}
		});
		// 点赞
		shortVideoHolder.praiseContainer.setOnClickListener(null);
		shortVideoHolder.praiseContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setTag(R.id.item_short_video_praise, position);
				if (clickListener != null) {
					clickListener.onClick(v);
				}
			}
		});

		// 分享
		shortVideoHolder.shareIcon.setOnClickListener(null);
		shortVideoHolder.shareIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setTag(R.id.item_short_video_share, position);
				if (clickListener != null) {
					clickListener.onClick(v);
				}
			}
		});

		// 添加触屏回调
		shortVideoHolder.touchContainer.setOnDoubleClick(null);
		shortVideoHolder.touchContainer.setOnDoubleClick(new FrameDoubleClickLayout.OnDoubleClickListener() {
			@Override
			public void onDoubleClick(View v, boolean isDoubleClick) {
				// The two tags are exclusive: a double tap sets double_touch to the position and
				// touch to null, and a single tap does the reverse, so the listener checks which
				// tag is non-null.
				if (isDoubleClick) {
					v.setTag(R.id.item_short_video_double_touch, position);
					v.setTag(R.id.item_short_video_touch, null);
				} else {
					v.setTag(R.id.item_short_video_double_touch, null);
					v.setTag(R.id.item_short_video_touch, position);
				}
				if (clickListener != null) {
					clickListener.onClick(v);
				}
			}
		});
	}

	/**
	 * Only the exact string "1" shows the highlighted icon; null, empty (treated as "0") and any
	 * other value show the normal icon.
	 */
	private void updatePraiseStatus(ShortVideoDetailViewHolder holder, String like) {
		if (holder == null) {
			return;
		}
		if (TextUtils.isEmpty(like)) {
			like = "0";
		}
		boolean liked = "1".equals(like);
		if (liked) {
			holder.praiseIcon.setImageResource(R.drawable.icon_short_video_praise_highlight);
		} else {
			holder.praiseIcon.setImageResource(R.drawable.icon_short_video_praise_normal);
		}
	}

	/**
	 * Example: 57 uses smallMargin and shows "57"; 250 uses bigMargin and shows "250"; 2500 uses
	 * bigMargin and shows "2k+" through integer division; 0 or a negative count sets the margin to
	 * 0 and hides the badge.
	 */
	private void updateCommentNum(ShortVideoDetailViewHolder holder, int commentNum) {
		if (commentNum > 0) {
			if (commentNum < 100) {
				((FrameLayout.LayoutParams) holder.commentIcon.getLayoutParams()).rightMargin = smallMargin;
			} else {
				((FrameLayout.LayoutParams) holder.commentIcon.getLayoutParams()).rightMargin = bigMargin;
			}
			// The LayoutParams are changed in place, so without requestLayout the new margin would
			// not be laid out.
			holder.commentIcon.requestLayout();
			holder.commentNumBackground.setVisibility(View.VISIBLE);
			if (commentNum >= 1000) {
				holder.commentNumView.setText(commentNum / 1000 + "k+");
			} else {
				holder.commentNumView.setText(String.valueOf(commentNum));
			}
		} else {
			((FrameLayout.LayoutParams) holder.commentIcon.getLayoutParams()).rightMargin = 0;
			holder.commentIcon.requestLayout();
			holder.commentNumBackground.setVisibility(View.GONE);
		}
	}

	/**
	 * payloads must be non-empty, because get(0) throws on an empty list. Only the first payload
	 * is read, and item types other than 35 and 2 change nothing.
	 */
	public void render(ShortVideoDetailViewHolder holder, List<Object> payloads) {
		Object payload = payloads.get(0);
		if (payload == null || !(payload instanceof VideoItem)) {
			return;
		}
		VideoItem changed = (VideoItem) payload;
		int type = changed.getItemType();
		// 35：点赞状态变化；2：评论数变化
		if (type == 35) {
			updatePraiseStatus(holder, changed.getPraiseTreadStatus());
		} else if (type == 2) {
			updateCommentNum(holder, changed.getCommentNum());
		}
	}
}
