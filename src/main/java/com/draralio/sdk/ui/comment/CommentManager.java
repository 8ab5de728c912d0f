package com.draralio.sdk.ui.comment;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralio.sdk.common.net.YLCommonRequest;
import com.draralio.sdk.common.net.YLICallBack;
import com.draralio.sdk.common.util.YLMathUtil;
import com.draralio.sdk.data.entity.comment.CommentListEntity;
import com.draralio.sdk.data.entity.comment.CommentParams;
import com.draralio.sdk.data.entity.comment.VideoCommentEntity;
import com.draralio.sdk.data.net.Path;
import com.draralio.sdk.data.net.Urls;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.uibase.ui.widget.LoadingView;
import com.draralio.sdk.uibase.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads a video's comments page by page into a RecyclerView and drives the LoadingView over it.
 * Scrolling to the end loads the next page, starting after the last comment shown. When the
 * add-comment dialog closes, the list is loaded again from the first page.
 */
public class CommentManager implements DialogInterface.OnDismissListener {

    private static final int PAGE_SIZE = 20;

    private final Context mContext;
    private final RecyclerView mRecyclerView;
    private final LoadingView mLoadingView;
    private final List<VideoCommentEntity> mList = new ArrayList<>();
    private final CommentAdapter mAdapter = new CommentAdapter();

    private String mVideoId;
    private int mCommentType = 2;
    private int mPage;
    private boolean mHasMore = true;
    private boolean mLoading;

    private CommentManager(Builder builder) {
        mContext = builder.context;
        mRecyclerView = builder.recyclerView;
        mLoadingView = builder.loadingView;
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    loadPage(false);
                }
            }
        });
        mLoadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                mLoadingView.show(LoadingView.Type.LOADING);
                loadPage(true);
            }
        });
    }

    /**
     * The page's comment type: 0 none, 1 likes only, 2 likes and comments. The like count of each
     * comment shows from 1 on.
     */
    public void setCommentType(int commentType) {
        mCommentType = commentType;
        mAdapter.notifyDataSetChanged();
    }

    /** Loads the first page of videoId's comments. */
    public void request(String videoId) {
        mVideoId = videoId;
        loadPage(true);
    }

    private void loadPage(final boolean first) {
        if (mVideoId == null || mLoading || (!first && !mHasMore)) return;
        mLoading = true;
        final int page = first ? 1 : mPage + 1;
        Map<String, String> params = CommentParams.getBaseParams();
        params.put("video_id", mVideoId);
        params.put("last_comment_id", first || mList.isEmpty() ? "" : mList.get(mList.size() - 1).getComment_id());
        params.put("pg", String.valueOf(page));
        YLCommonRequest.request.requestGet(Urls.getCommentUrl(Path.COMMENT_COMMENT_LIST),
                CommentParams.getSignedMap(params), new YLICallBack<CommentListEntity>() {
                    @Override
                    public void onSuccess(CommentListEntity data) {
                        mLoading = false;
                        if (data == null || data.getData() == null) {
                            onFail();
                            return;
                        }
                        List<VideoCommentEntity> comments = data.getData().getList();
                        mPage = page;
                        mHasMore = comments.size() >= PAGE_SIZE;
                        if (first) mList.clear();
                        mList.addAll(comments);
                        mAdapter.notifyDataSetChanged();
                        mLoadingView.dismiss();
                    }

                    @Override
                    public void onError(int code, String msg, String message) {
                        mLoading = false;
                        onFail();
                    }

                    @Override
                    public void onErrorWithInfo(int code, String msg, String message, String errorCode, String errorMsg) {
                    }
                });
    }

    private void onFail() {
        // A failed further page keeps the comments shown; only an empty list shows the error.
        if (mList.isEmpty()) mLoadingView.show(LoadingView.Type.NONET);
    }

    /** The add-comment dialog closed: a new comment shows after reloading. */
    @Override
    public void onDismiss(DialogInterface dialog) {
        request(mVideoId);
    }

    public static class Builder {
        private Context context;
        private RecyclerView recyclerView;
        private LoadingView loadingView;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * The list opens no dialogs of its own, so the manager is not kept.
         */
        public Builder setFragmentManager(FragmentManager fragmentManager) {
            return this;
        }

        public Builder setRecycler(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            return this;
        }

        public Builder setLoadingView(LoadingView loadingView) {
            this.loadingView = loadingView;
            return this;
        }

        /** The recycler, with its layout manager, and the loading view must be set. */
        public CommentManager build() {
            return new CommentManager(this);
        }
    }

    private class CommentAdapter extends RecyclerView.Adapter<CommentHolder> {

        @NonNull
        @Override
        public CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CommentHolder(LayoutInflater.from(mContext).inflate(R.layout.yl_item_comment, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CommentHolder holder, int position) {
            VideoCommentEntity comment = mList.get(position);
            ImageLoader.loadCpRound(holder.avatar, comment.getAvatar());
            holder.name.setText(comment.getNick_name());
            holder.content.setText(comment.getContent());
            holder.time.setText(comment.getCreate_time());
            holder.likeNum.setVisibility(mCommentType >= 1 ? View.VISIBLE : View.GONE);
            holder.likeNum.setText(YLMathUtil.toRoundString(comment.getLike_num()));
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    private static class CommentHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView content;
        final TextView time;
        final TextView likeNum;

        CommentHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_comment_avatar);
            name = itemView.findViewById(R.id.tv_comment_name);
            content = itemView.findViewById(R.id.tv_comment_content);
            time = itemView.findViewById(R.id.tv_comment_time);
            likeNum = itemView.findViewById(R.id.tv_comment_like);
        }
    }
}
