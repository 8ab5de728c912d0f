package com.draralio.sdk.ui.cp;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.common.util.FSString;
import com.draralio.sdk.common.util.YLMathUtil;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.uibase.ui.adapter.viewholder.ItemViewHolder;
import com.draralio.sdk.uibase.util.ImageLoader;

/**
 * Grid cell of a provider's video on the provider page: one of three columns. Little videos (UGC)
 * get a 3:4 cover with the like count, other videos a 16:9 cover with the duration.
 */
public class CpVideoViewHolder extends ItemViewHolder<MediaInfo, CpVideoViewHolder.Holder> {

    private boolean isUgc;

    public void setUgc(boolean ugc) {
        isUgc = ugc;
    }

    @Override
    public Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.yl_item_cp_video, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position, MediaInfo info) {
        if (info == null) return;
        // Sized on every bind, because the page can switch between UGC and PGC. Example: 1080 px
        // gives 360 wide, 480 high for UGC and 202 high for PGC.
        int width = FSScreen.getScreenWidth(holder.itemView.getContext()) / 3;
        ViewGroup.LayoutParams lp = holder.cover.getLayoutParams();
        lp.width = width;
        lp.height = isUgc ? width * 4 / 3 : width * 9 / 16;
        holder.cover.setLayoutParams(lp);
        ImageLoader.loadWithDefault(holder.cover, info.getImage(), R.drawable.yl_ui_bg_video_place_holder);
        holder.info.setText(isUgc ? YLMathUtil.toRoundString(info.getLike_num())
                : FSString.formatDuration(info.getDuration()));
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView info;

        Holder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cp_video_cover);
            info = itemView.findViewById(R.id.tv_cp_video_info);
        }
    }
}
