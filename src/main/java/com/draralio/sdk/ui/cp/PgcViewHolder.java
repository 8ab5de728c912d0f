package com.draralio.sdk.ui.cp;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.common.util.FSString;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.uibase.util.ImageLoader;

/**
 * Row of a provider's video in the list style of the provider page: cover on the left, then
 * title, publish time and duration.
 */
public class PgcViewHolder extends RecyclerView.ViewHolder {

    private final ImageView cover;
    private final TextView title;
    private final TextView createTime;
    private final TextView duration;

    private PgcViewHolder(View itemView) {
        super(itemView);
        cover = itemView.findViewById(R.id.iv_media_cover);
        title = itemView.findViewById(R.id.tv_media_title);
        createTime = itemView.findViewById(R.id.tv_cp_name);
        duration = itemView.findViewById(R.id.tv_media_video_time);
    }

    public static PgcViewHolder createViewHolder(ViewGroup parent) {
        return new PgcViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.yl_item_media_detail, parent, false));
    }

    public void bindData(MediaInfo info) {
        if (info == null) return;
        title.setText(info.getTitle());
        ImageLoader.loadRound(cover, info.getImage(), FSScreen.dip2px(cover.getContext(), 3));
        createTime.setVisibility(TextUtils.isEmpty(info.getCreate_time()) ? View.GONE : View.VISIBLE);
        createTime.setText(info.getCreate_time());
        duration.setText(FSString.formatDuration(info.getDuration()));
    }
}
