package com.melbelio.detail.viewholder;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.base.BaseViewHolder;
import com.melbelio.comment.CommentDetailActivity;
import com.melbelio.comment.CommentInfo;

/**
 * 评论: one comment of a detail page, with its writer, text, time and likes. A click opens the
 * comment with its replies (CommentDetailActivity).
 */
public class CommentViewHolder extends BaseViewHolder<CommentInfo> {

    protected ImageView avatarView;
    protected TextView nickView;
    protected TextView contentView;
    protected TextView timeView;
    protected TextView praiseView;

    protected StatsParams statsParams;

    public CommentViewHolder(View v) {
        super(v);
        avatarView = (ImageView) v.findViewById(R.id.iv_comment_avatar);
        nickView = (TextView) v.findViewById(R.id.tv_comment_nick);
        contentView = (TextView) v.findViewById(R.id.tv_comment_content);
        timeView = (TextView) v.findViewById(R.id.tv_comment_time);
        praiseView = (TextView) v.findViewById(R.id.tv_comment_praise);
    }

    public void setStatsParams(StatsParams statsParams) {
        this.statsParams = statsParams;
    }

    @Override
    public void onBindView(Context context, RecyclerView.ViewHolder holder, final CommentInfo item, int position) {
        ImageLoader.getInstance().loadNetWithCircle(avatarView, item.getAvatarUrl(), R.drawable.icon_default_avatar_circle);
        nickView.setText(item.getNickName());
        contentView.setText(item.getContent());
        timeView.setText(item.getCreateTime());
        // No likes shows no number.
        praiseView.setText(item.getPraiseNum() > 0 ? String.valueOf(item.getPraiseNum()) : "");
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putSerializable(CommentDetailActivity.EXTRA_COMMENT, item);
                if (statsParams != null) {
                    data.putParcelable(CommentDetailActivity.EXTRA_STATS_PARAMS, statsParams);
                }
                ActivityRouter.openCommentDetailActivity(v.getContext(), data);
            }
        });
    }
}
