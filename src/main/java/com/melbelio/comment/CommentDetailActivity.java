package com.melbelio.comment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renrimex.blockchain.model.bean.ItemTypeEntity;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.jaeger.library.StatusBarUtil;
import com.ixvoro.apps.R;
import com.melbelio.dialog.ReportDialogFragment;
import com.melbelio.statistics.PageStatistic;
import com.melbelio.video.VideoDetailAdapter;
import com.melbelio.widget.CommonTopbar;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论详情: one comment at the top and its replies under it. Extras: {@link #EXTRA_COMMENT} (the
 * CommentInfo, required) and {@link #EXTRA_STATS_PARAMS} (optional). A long press on a comment
 * offers to report it.
 */
public class CommentDetailActivity extends AppCompatActivity {

    public static final String EXTRA_COMMENT = "EXTRA_COMMENT";
    public static final String EXTRA_STATS_PARAMS = "EXTRA_STATS_PARAMS";

    /** Row types of VideoDetailAdapter: the comment atop its replies, and a reply. */
    private static final int TYPE_HEADER = 17;
    private static final int TYPE_REPLY = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setLightMode(this);
        setContentView(R.layout.activity_comment_detail);
        CommonTopbar topbar = (CommonTopbar) findViewById(R.id.commonTopbar);
        topbar.setTextTitle("评论详情");
        topbar.setBackResourceId(R.drawable.icon_top_back_black);
        topbar.setMoreVisibility(View.INVISIBLE);
        topbar.setOnCommonTopbarListener(new CommonTopbar.OnCommonTopbarListener() {
            @Override
            public void onTopbar(String type) {
                if (CommonTopbar.TYPE_BACK.equals(type)) {
                    finish();
                }
            }
        });

        CommentInfo comment = (CommentInfo) getIntent().getSerializableExtra(EXTRA_COMMENT);
        StatsParams statsParams = getIntent().getParcelableExtra(EXTRA_STATS_PARAMS);
        if (comment == null) {
            finish();
            return;
        }

        List<ItemTypeEntity> items = new ArrayList<>();
        comment.setItemType(TYPE_HEADER);
        items.add(comment);
        if (comment.getReplies() != null) {
            for (CommentInfo reply : comment.getReplies()) {
                reply.setItemType(TYPE_REPLY);
                items.add(reply);
            }
        }
        VideoDetailAdapter adapter = new VideoDetailAdapter(this, items, null);
        adapter.setStatsParams(statsParams);
        adapter.setOnReportListener(new ExpandableCommentViewHolder.OnReportListener() {
            @Override
            public void onReport(CommentInfo reported, int position) {
                new ReportDialogFragment().show(getFragmentManager(), "report");
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_comment);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        new PageStatistic.Builder()
                .setPType(PageStatistic.PAGE_TYPE_COMMENT_DETAIL)
                .setNewsId(comment.getId())
                .setRef(statsParams != null ? statsParams.getRef() : null)
                .build().sendStatistic();
    }
}
