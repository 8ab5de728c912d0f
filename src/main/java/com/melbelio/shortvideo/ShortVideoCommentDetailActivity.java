package com.melbelio.shortvideo;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.video.VideoItem;
import com.ixvoro.apps.R;
import com.melbelio.widget.CommonTopbar;

/**
 * The comments page of a short video ({@link #EXTRA_VIDEO_ITEM}): the video's title and its
 * comment count under the title bar.
 */
public class ShortVideoCommentDetailActivity extends FragmentActivity {

    /** The short video (a {@link VideoItem}) whose comments are shown. */
    public static final String EXTRA_VIDEO_ITEM = "videoItem";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_video_comment_detail);

        CommonTopbar topbar = (CommonTopbar) findViewById(R.id.ctb_short_video_comment);
        topbar.setTextTitle("评论");
        topbar.setBackResourceId(R.drawable.icon_top_back_black);
        topbar.setMoreVisibility(View.GONE);
        topbar.setOnCommonTopbarListener(new CommonTopbar.OnCommonTopbarListener() {
            @Override
            public void onTopbar(String type) {
                if (CommonTopbar.TYPE_BACK.equals(type)) {
                    finish();
                }
            }
        });

        VideoItem item = (VideoItem) getIntent().getSerializableExtra(EXTRA_VIDEO_ITEM);
        TextView titleView = (TextView) findViewById(R.id.tv_short_video_comment_title);
        TextView countView = (TextView) findViewById(R.id.tv_short_video_comment_count);
        if (item == null) {
            titleView.setText("");
            countView.setText("");
            return;
        }
        titleView.setText(item.getTitle() == null ? "" : item.getTitle());
        countView.setText("共" + Math.max(0, item.getCommentNum()) + "条评论");
    }
}
