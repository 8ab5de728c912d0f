package com.melbelio.video;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.renrimex.blockchain.model.bean.ItemTypeEntity;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.bean.video.DetailRelativesResult;
import com.renrimex.blockchain.model.bean.video.VideoBean;
import com.renrimex.blockchain.model.bean.video.VideoItem;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.ixvoro.apps.R;
import com.melbelio.biz.ToastManager;
import com.melbelio.statistics.StatisticsManager;
import com.melbelio.thirdsdk.ad.SDKAdLoader;
import com.melbelio.widget.NodeVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import cn.jzvd.JZVideoPlayer;

/**
 * The detail of one video: the player on top, then the video's title and share button and the
 * related videos. The video comes as page params ("EXTRA_PAGE_PARAMS", with "EXTRA_STATS_PARAMS"),
 * as "videoId" and "videoUrl" extras, or as a link (scheme://videodetail?id=...&url=...); a long
 * push also hands over its click tracking URLs ("longClickUrl"), which are called on opening.
 */
public class VideoDetailActivity extends FragmentActivity {

    /** Item types of {@link VideoDetailAdapter}. */
    private static final int TYPE_TOP = 5;
    private static final int TYPE_VIDEO_TWO_LINES = 6;
    private static final int TYPE_VIDEO_THREE_LINES = 7;
    private static final int TYPE_RELATIVE_TOP = 8;

    private final List<ItemTypeEntity> items = new ArrayList<>();
    private VideoDetailAdapter adapter;
    private NodeVideoPlayer videoPlayer;

    private String videoId;
    private String videoUrl;
    private String title;
    private StatsParams statsParams;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        readParams(getIntent());

        findViewById(R.id.iv_video_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        videoPlayer = (NodeVideoPlayer) findViewById(R.id.nvp_video_detail_player);
        videoPlayer.setBackVisibile(false);
        if (!TextUtils.isEmpty(videoUrl)) {
            videoPlayer.setUp(videoUrl, JZVideoPlayer.SCREEN_WINDOW_NORMAL, title == null ? "" : title);
            videoPlayer.startVideo();
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_video_detail);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VideoDetailAdapter(this, items, new SDKAdLoader(this));
        adapter.setStatsParams(statsParams);
        recyclerView.setAdapter(adapter);

        final VideoItem top = new VideoItem();
        top.setId(videoId);
        top.setUrl(videoUrl);
        top.setVideoUrl(videoUrl);
        top.setTitle(title);
        top.setItemType(TYPE_TOP);
        items.add(top);
        adapter.notifyDataSetChanged();

        VideoDetailViewModel viewModel = new ViewModelProvider(this,
                ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(VideoDetailViewModel.class);
        viewModel.getVideoItemData().observe(this, new Observer<VideoBean>() {
            @Override
            public void onChanged(@Nullable VideoBean videoBean) {
                if (videoBean == null) {
                    ToastManager.toast(VideoDetailActivity.this, "视频加载失败");
                } else if (TextUtils.isEmpty(title)) {
                    // Opened without a title, the page shows the title of the video it loaded.
                    title = videoBean.getTitle();
                    top.setTitle(title);
                    adapter.notifyItemChanged(0);
                }
            }
        });
        if (!TextUtils.isEmpty(videoId)) {
            viewModel.loadVideoData(videoId);
            viewModel.loadVideoRelative(videoId, new GeneralCallback<DetailRelativesResult>() {
                @Override
                public void onSuccess(DetailRelativesResult result) {
                    showRelatives(result != null ? result.getData() : null);
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                }
            });
        }

        ArrayList<String> clickUrls = getIntent().getStringArrayListExtra("longClickUrl");
        if (clickUrls != null) {
            for (String url : clickUrls) {
                StatisticsManager.getInstance().sendAyncHttpGetRequest(url);
            }
        }
    }

    /**
     * Page params first, then the "videoId"/"videoUrl" extras, then the link's query.
     */
    private void readParams(Intent intent) {
        PageParams pageParams = intent.getParcelableExtra("EXTRA_PAGE_PARAMS");
        statsParams = intent.getParcelableExtra("EXTRA_STATS_PARAMS");
        if (pageParams != null) {
            videoId = pageParams.getId();
            videoUrl = pageParams.getUrl();
            title = pageParams.getTitle();
        }
        if (TextUtils.isEmpty(videoId)) {
            videoId = intent.getStringExtra("videoId");
            videoUrl = intent.getStringExtra("videoUrl");
        }
        Uri uri = intent.getData();
        if (TextUtils.isEmpty(videoId) && uri != null && uri.isHierarchical()) {
            videoId = uri.getQueryParameter("id");
            videoUrl = uri.getQueryParameter("url");
        }
        if (statsParams == null) {
            statsParams = new StatsParams();
            statsParams.setNewsId(videoId);
        }
    }

    /**
     * The related videos under a header row; an item keeps the title layout the server gave it
     * (two or three lines), else gets two lines.
     */
    private void showRelatives(List<VideoItem> relatives) {
        if (isFinishing() || relatives == null || relatives.isEmpty()) {
            return;
        }
        VideoItem header = new VideoItem();
        header.setItemType(TYPE_RELATIVE_TOP);
        items.add(header);
        for (VideoItem item : relatives) {
            if (item.getItemType() != TYPE_VIDEO_THREE_LINES) {
                item.setItemType(TYPE_VIDEO_TWO_LINES);
            }
            items.add(item);
        }
        adapter.notifyDataSetChanged();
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
    public void onBackPressed() {
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        JZVideoPlayer.releaseAllVideos();
        super.onDestroy();
    }
}
