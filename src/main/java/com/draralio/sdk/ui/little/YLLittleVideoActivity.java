package com.draralio.sdk.ui.little;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralio.sdk.common.event.ThreadMode;
import com.draralio.sdk.common.event.YLEventEngine;
import com.draralio.sdk.common.event.YLSubscribe;
import com.draralio.sdk.common.util.YLMathUtil;
import com.draralio.sdk.data.entity.IAdEngine;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.entity.Provider;
import com.draralio.sdk.data.user.YLUser;
import com.draralio.sdk.player.ylplayer.engine.YLPlayerEngine;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.UIBaseActivity;
import com.draralio.sdk.ui.comment.list.CommentDialog;
import com.draralio.sdk.ui.configs.FeedConfig;
import com.draralio.sdk.ui.configs.PlayerConfig;
import com.draralio.sdk.ui.cp.CpDetailActivity;
import com.draralio.sdk.ui.event.FollowEvent;
import com.draralio.sdk.ui.little.event.MagicVideoEvent;
import com.draralio.sdk.uibase.util.ImageLoader;

/**
 * Full-screen little videos, one per page, swiped vertically. The page on screen plays in the
 * activity's single {@link YLPlayerEngine}, laid over the page's cover; ad items render their own
 * view. Opened with a {@link LittlePageConfig}, or with none for the little-video feed.
 */
public class YLLittleVideoActivity extends UIBaseActivity {

    private static final String EXTRA_CONFIG = "config";
    private static final int TYPE_VIDEO = 0;
    private static final int TYPE_AD = 1;

    private YLLittleVideoPresenter mPresenter;
    private YLPlayerEngine mPlayerEngine;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private View mErrorView;
    private final LittleAdapter mAdapter = new LittleAdapter();

    public static void start(Context context, LittlePageConfig config) {
        Intent intent = new Intent(context, YLLittleVideoActivity.class);
        intent.putExtra(EXTRA_CONFIG, config);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yl_activity_little_video);
        mPresenter = new YLLittleVideoPresenter();
        mPresenter.attach(this, new YLLittleVideoModel());
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mErrorView = findViewById(R.id.little_error);
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorView.setVisibility(View.GONE);
                mPresenter.retry();
            }
        });
        mRecyclerView = findViewById(R.id.little_recycler);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        new PagerSnapHelper().attachToRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) selectCurrentPage();
            }
        });

        mRefreshLayout = findViewById(R.id.little_refresh);
        // Only the feed can start over; the other types go on from the list they were given.
        mRefreshLayout.setEnabled(mPresenter.getLittleType() == YLLittleType.LITTLE_VIDEO);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.refresh();
            }
        });
        mPlayerEngine = YLPlayerEngine.getEngineByActivity(this);
        YLEventEngine.getDefault().register(this);
        mPresenter.start();
    }

    /** The config the page was opened with; null for the feed. */
    LittlePageConfig getPageConfig() {
        return (LittlePageConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
    }

    private void selectCurrentPage() {
        int position = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        if (position != RecyclerView.NO_POSITION) mPresenter.onPageSelected(position);
    }

    /** The whole list changed: it is shown again at position. */
    void showList(final int position) {
        mRefreshLayout.setRefreshing(false);
        mErrorView.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();
        mLayoutManager.scrollToPositionWithOffset(position, 0);
        // After layout, so the page's views exist when it starts playing.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mPresenter.onPageSelected(position);
            }
        });
    }

    void notifyItemRangeInserted(int start, int count) {
        mRefreshLayout.setRefreshing(false);
        mAdapter.notifyItemRangeInserted(start, count);
    }

    void notifyItemChanged(int position) {
        mAdapter.notifyItemChanged(position);
    }

    void onDataError() {
        mRefreshLayout.setRefreshing(false);
        if (mPresenter.getList().isEmpty()) mErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Plays info over the cover of its page; an ad item (info null) stops the player.
     */
    void playVideo(int position, MediaInfo info) {
        if (info == null) {
            mPlayerEngine.stop();
            return;
        }
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
        if (holder instanceof VideoHolder) {
            mPlayerEngine.play(info, ((VideoHolder) holder).coverLayout, R.id.little_cover);
        }
    }

    @YLSubscribe(threadMode = ThreadMode.MAIN)
    public void onMagicVideo(MagicVideoEvent event) {
        mAdapter.notifyItemChanged(event.getPosition());
    }

    @YLSubscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChanged(FollowEvent event) {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPlayerEngine.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPlayerEngine.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YLEventEngine.getDefault().unregister(this);
        mPlayerEngine.stop();
        mPresenter.onDestroy();
    }

    private class LittleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return mPresenter.getList().get(position) instanceof IAdEngine ? TYPE_AD : TYPE_VIDEO;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_AD) {
                return new YLLittleAdViewHolder(parent.getContext(), parent, R.layout.yl_item_little_ad);
            }
            return new VideoHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.yl_item_little_video, parent, false));
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Object item = mPresenter.getList().get(position);
            if (holder instanceof YLLittleAdViewHolder) {
                ((YLLittleAdViewHolder) holder).bind((IAdEngine) item, mPresenter.getList());
            } else if (item instanceof MediaInfo) {
                ((VideoHolder) holder).bind((MediaInfo) item);
            }
        }

        @Override
        public int getItemCount() {
            return mPresenter.getList().size();
        }
    }

    private class VideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final View coverLayout;
        final ImageView cover;
        final TextView title;
        final TextView cpName;
        final TextView follow;
        final TextView like;
        final TextView comment;

        VideoHolder(View itemView) {
            super(itemView);
            coverLayout = itemView.findViewById(R.id.little_cover_layout);
            cover = itemView.findViewById(R.id.little_cover);
            title = itemView.findViewById(R.id.little_title);
            cpName = itemView.findViewById(R.id.little_cp_name);
            follow = itemView.findViewById(R.id.little_follow);
            like = itemView.findViewById(R.id.little_like);
            comment = itemView.findViewById(R.id.little_comment);
            cpName.setOnClickListener(this);
            follow.setOnClickListener(this);
            like.setOnClickListener(this);
            comment.setOnClickListener(this);
        }

        void bind(MediaInfo info) {
            ImageLoader.loadWithDefault(cover, info.getImage(), android.R.color.black);
            title.setText(info.getTitle());
            Provider provider = info.getProvider();
            cpName.setText(provider == null || TextUtils.isEmpty(provider.getName()) ? "" : "@" + provider.getName());
            follow.setVisibility(provider != null && !provider.isFollowd() && YLUser.getInstance().isLogin()
                    && FeedConfig.getInstance().getFollowShow() ? View.VISIBLE : View.GONE);
            like.setText(YLMathUtil.toRoundString(info.getLike_num()));
            like.setTextColor(info.isLike() ? Color.parseColor("#FF4A4A") : Color.WHITE);
            comment.setText(YLMathUtil.toRoundString(info.getComment_num()));
            comment.setVisibility(PlayerConfig.getInstance().getCommentType() >= 1 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            MediaInfo info = mPresenter.mediaAt(position);
            if (info == null) return;
            if (v == like) {
                mPresenter.like(position);
            } else if (v == follow) {
                mPresenter.follow(position);
            } else if (v == comment) {
                CommentDialog.newInstance(info.getVideo_id(), PlayerConfig.getInstance().getCommentType(), 10)
                        .show(getSupportFragmentManager(), CommentDialog.class.getSimpleName());
            } else if (v == cpName && info.getProvider() != null) {
                // Style 0: the provider's videos as a grid of little videos.
                CpDetailActivity.start(YLLittleVideoActivity.this, info.getProvider(), 0);
            }
        }
    }
}
