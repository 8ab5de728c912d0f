package com.melbelio.comment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.apps.R;
import com.melbelio.detail.viewholder.CommentViewHolder;

/**
 * A comment row of the comment lists (VideoDetailAdapter types 14 root comment, 15 reply, 17 the
 * comment atop its replies). Besides the comment it offers: the button that unfolds a root
 * comment's replies (OnExpandListener), replying by a click on the row or its reply button
 * (OnReplayListener), and reporting by a long press (OnReportListener). A part whose listener is
 * not set is hidden or does nothing.
 */
public class ExpandableCommentViewHolder extends CommentViewHolder {

    private TextView replyView;
    private TextView expandView;

    private OnExpandListener expandListener;
    private OnReplayListener replayListener;
    private OnReportListener reportListener;

    public ExpandableCommentViewHolder(View v) {
        super(v);
        replyView = (TextView) v.findViewById(R.id.tv_comment_reply);
        expandView = (TextView) v.findViewById(R.id.tv_comment_expand);
    }

    public void setOnExpandListener(OnExpandListener listener) {
        this.expandListener = listener;
    }

    public void setOnReplayListener(OnReplayListener listener) {
        this.replayListener = listener;
    }

    public void setOnReportListener(OnReportListener listener) {
        this.reportListener = listener;
    }

    @Override
    public void onBindView(Context context, RecyclerView.ViewHolder holder, final CommentInfo item, final int position) {
        super.onBindView(context, holder, item, position);
        contentView.setText(replyText(item));

        View.OnClickListener replyClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replayListener != null) {
                    replayListener.onReplay(item, position);
                }
            }
        };
        itemView.setOnClickListener(replyClick);
        if (replyView != null) {
            replyView.setVisibility(replayListener != null ? View.VISIBLE : View.GONE);
            replyView.setOnClickListener(replyClick);
        }

        // Only layouts with the button (root comments) unfold; it shows while replies are folded.
        if (expandView != null) {
            int count = item.getReplies() != null ? item.getReplies().size() : 0;
            if (count > 0 && expandListener != null) {
                expandView.setVisibility(View.VISIBLE);
                expandView.setText("展开" + count + "条回复");
                expandView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        expandListener.onExpand(item, position);
                    }
                });
            } else {
                expandView.setVisibility(View.GONE);
            }
        }

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (reportListener == null) {
                    return false;
                }
                reportListener.onReport(item, position);
                return true;
            }
        });
    }

    /**
     * The text of a reply starts with the nick name it answers: "回复 小明：…".
     */
    private static String replyText(CommentInfo item) {
        if (TextUtils.isEmpty(item.getReplyTo())) {
            return item.getContent();
        }
        return "回复 " + item.getReplyTo() + "：" + (item.getContent() != null ? item.getContent() : "");
    }

    /**
     * Asked to show the replies of a root comment.
     */
    public interface OnExpandListener {
        void onExpand(CommentInfo comment, int position);
    }

    /**
     * Asked to reply to a comment.
     */
    public interface OnReplayListener {
        void onReplay(CommentInfo comment, int position);
    }

    /**
     * Asked to report a comment.
     */
    public interface OnReportListener {
        void onReport(CommentInfo comment, int position);
    }
}
