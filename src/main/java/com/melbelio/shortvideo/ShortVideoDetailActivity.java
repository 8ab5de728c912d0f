package com.melbelio.shortvideo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.renrimex.blockchain.model.bean.ShareData;
import com.renrimex.blockchain.model.bean.video.DetailRelativesResult;
import com.renrimex.blockchain.model.bean.video.VideoItem;
import com.renrimex.blockchain.model.source.DetailDataRepository;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.base.BaseAdapter;
import com.melbelio.base.BaseViewHolder;
import com.melbelio.biz.ShareManager;
import com.melbelio.thirdsdk.QQShare;
import com.melbelio.thirdsdk.WXShare;
import com.melbelio.widget.NodeShortVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

import cn.jzvd.JZVideoPlayer;

/**
 * Short videos full screen, one per page, swiped up and down; the video of the page that comes
 * to rest plays. The videos are the related videos of "videoId" (an optional extra). On a page a
 * tap pauses or resumes, a double tap or the heart likes, the comment button opens the video's
 * comments and the share button the share sheet.
 */
public class ShortVideoDetailActivity extends FragmentActivity {

    /** Item type of a video page. */
    private static final int TYPE_SHORT_VIDEO = 1;
    /** Payload types of {@link ShortVideoDetailViewHolder#render}: the like changed. */
    private static final int PAYLOAD_PRAISE = 35;

    private final List<VideoItem> items = new ArrayList<>();
    private ShortVideoAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private int playingPosition = RecyclerView.NO_POSITION;
    private QQShare qqShare;
    /** Tells the user QQ's answer to a share of a video, and reports a completed one. */
    private ShareManager.QQShareReporter qqShareReporter;

    /**
     * The holder tags the tapped view with the page's position, under a key naming the action.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.fl_item_short_video_comment_container) {
                openComments((Integer) v.getTag(R.id.item_short_video_comment));
            } else if (id == R.id.ll_item_short_video_praise_container) {
                togglePraise((Integer) v.getTag(R.id.item_short_video_praise), false);
            } else if (id == R.id.iv_item_short_video_share) {
                share((Integer) v.getTag(R.id.item_short_video_share));
            } else if (id == R.id.fl_item_short_video_touch_container) {
                Object doubleTouch = v.getTag(R.id.item_short_video_double_touch);
                if (doubleTouch != null) {
                    togglePraise((Integer) doubleTouch, true);
                } else {
                    pauseOrResume();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_video_detail);
        qqShare = new QQShare(this);
        qqShareReporter = new ShareManager.QQShareReporter(this, "shortvideo", "videodetail");
        qqShare.setQQShareListener(qqShareReporter);
        findViewById(R.id.iv_short_video_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.rv_short_video_detail);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        adapter = new ShortVideoAdapter(items);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    playCurrent();
                }
            }
        });

        String videoId = getIntent().getStringExtra("videoId");
        DetailDataRepository.getInstance().getVideoRelative(videoId == null ? "" : videoId,
                new GeneralCallback<DetailRelativesResult>() {
                    @Override
                    public void onSuccess(DetailRelativesResult result) {
                        showVideos(result != null ? result.getData() : null);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        if (!isFinishing()) {
                            Toast.makeText(ShortVideoDetailActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void showVideos(List<VideoItem> videos) {
        if (isFinishing() || videos == null) {
            return;
        }
        items.clear();
        for (VideoItem video : videos) {
            video.setItemType(TYPE_SHORT_VIDEO);
            items.add(video);
        }
        adapter.notifyDataSetChanged();
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                playCurrent();
            }
        });
    }

    /**
     * Plays the video of the page at rest, unless it already plays.
     */
    private void playCurrent() {
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION || position == playingPosition) {
            return;
        }
        NodeShortVideoPlayerStandard player = playerAt(position);
        if (player != null) {
            playingPosition = position;
            player.startVideo();
        }
    }

    private NodeShortVideoPlayerStandard playerAt(int position) {
        View page = layoutManager.findViewByPosition(position);
        return page == null ? null : (NodeShortVideoPlayerStandard) page.findViewById(R.id.nodeShortVideoListVideoPlayerStand);
    }

    private void pauseOrResume() {
        NodeShortVideoPlayerStandard player = playerAt(playingPosition);
        if (player == null) {
            return;
        }
        if (player.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING) {
            JZVideoPlayer.goOnPlayOnPause();
        } else if (player.currentState == JZVideoPlayer.CURRENT_STATE_PAUSE) {
            JZVideoPlayer.goOnPlayOnResume();
        }
    }

    /**
     * The heart switches the like; a double tap only likes (a liked video stays liked).
     */
    private void togglePraise(int position, boolean likeOnly) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        VideoItem item = items.get(position);
        boolean liked = "1".equals(item.getPraiseTreadStatus());
        if (liked && likeOnly) {
            return;
        }
        item.setPraiseTreadStatus(liked ? "0" : "1");
        VideoItem payload = new VideoItem();
        payload.setItemType(PAYLOAD_PRAISE);
        payload.setPraiseTreadStatus(item.getPraiseTreadStatus());
        adapter.notifyItemChanged(position, payload);
    }

    private void openComments(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        Bundle data = new Bundle();
        data.putSerializable(ShortVideoCommentDetailActivity.EXTRA_VIDEO_ITEM, items.get(position));
        ActivityRouter.openShortVideoCommentDetailActivity(this, data);
    }

    private void share(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        VideoItem item = items.get(position);
        ShareData shareData = new ShareData.Builder()
                .setId(item.getId())
                .setTitle(item.getTitle())
                .setContent(item.getTitle())
                .setUrl(item.getUrl())
                .setImages(item.getImages() != null && item.getImages().size() > 0 ? item.getImages().get(0) : null)
                .build();
        ShareManager.share(this, shareData, new WXShare(this), qqShare, "shortvideo", "videodetail", true, qqShareReporter.sharing(shareData));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        qqShare.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JZVideoPlayer.goOnPlayOnPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JZVideoPlayer.goOnPlayOnResume();
    }

    @Override
    protected void onDestroy() {
        JZVideoPlayer.releaseAllVideos();
        super.onDestroy();
    }

    /**
     * One page per video; a payload (a {@link VideoItem} naming what changed) refreshes only the
     * like or the comment count.
     */
    private class ShortVideoAdapter extends BaseAdapter<VideoItem, BaseViewHolder> {

        ShortVideoAdapter(List<VideoItem> items) {
            super(ShortVideoDetailActivity.this, items);
            addItemType(TYPE_SHORT_VIDEO, R.layout.layout_item_short_video_detail, ShortVideoDetailViewHolder.class);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            if (holder instanceof ShortVideoDetailViewHolder) {
                ((ShortVideoDetailViewHolder) holder).setOnClickListener(clickListener);
            }
            super.onBindViewHolder(holder, position);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
            if (holder instanceof ShortVideoDetailViewHolder && payloads != null && !payloads.isEmpty()) {
                ((ShortVideoDetailViewHolder) holder).render((ShortVideoDetailViewHolder) holder, payloads);
            } else {
                super.onBindViewHolder(holder, position, payloads);
            }
        }
    }
}
