package com.melbelio.video.viewholder;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.ShareData;
import com.renrimex.blockchain.model.bean.video.VideoItem;
import com.ixvoro.apps.R;
import com.melbelio.base.BaseViewHolder;
import com.melbelio.biz.ShareManager;
import com.melbelio.thirdsdk.QQShare;
import com.melbelio.thirdsdk.WXShare;

import java.util.ArrayList;

/**
 * The head of the video detail list: the video's title and source, and its share button, which
 * opens the share sheet for the video (the callback hears where it was shared to).
 */
public class VideoItemTopViewHolder extends BaseViewHolder<VideoItem> {

    private final TextView titleView;
    private final TextView sourceView;
    private final View shareButton;
    private ShareManager.OnShareActionCallback shareActionCallback;

    public VideoItemTopViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tv_video_item_top_title);
        sourceView = (TextView) itemView.findViewById(R.id.tv_video_item_top_source);
        shareButton = itemView.findViewById(R.id.tv_video_item_top_share);
    }

    public void setOnShareActionCallback(ShareManager.OnShareActionCallback callback) {
        this.shareActionCallback = callback;
    }

    @Override
    public void onBindView(final Context context, RecyclerView.ViewHolder holder, final VideoItem item, int position) {
        if (item == null) {
            return;
        }
        titleView.setText(item.getTitle() == null ? "" : item.getTitle());
        String source = sourceOf(item);
        if (TextUtils.isEmpty(source)) {
            sourceView.setVisibility(View.GONE);
        } else {
            sourceView.setVisibility(View.VISIBLE);
            sourceView.setText(source);
        }
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(context instanceof Activity)) {
                    return;
                }
                Activity activity = (Activity) context;
                ArrayList<String> images = item.getImages();
                ShareData shareData = new ShareData.Builder()
                        .setId(item.getId())
                        .setTitle(item.getTitle())
                        .setContent(item.getTitle())
                        .setUrl(item.getUrl())
                        .setImages(images != null && images.size() > 0 ? images.get(0) : null)
                        .build();
                ShareManager.share(activity, shareData, new WXShare(activity), new QQShare(activity),
                        "video", "videodetail", true, shareActionCallback);
            }
        });
    }

    /**
     * showFrom, else from, else source; empty ones count as missing.
     */
    static String sourceOf(VideoItem item) {
        if (!TextUtils.isEmpty(item.getShowFrom())) {
            return item.getShowFrom();
        }
        if (!TextUtils.isEmpty(item.getFrom())) {
            return item.getFrom();
        }
        return item.getSource();
    }
}
