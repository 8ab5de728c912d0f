/*
 * Binds one MediaInfo search result into a grid cell: title, cover image, provider name and
 * avatar, and a rounded like count. The cover size is worked out from the GridLayoutManager width
 * on every bind, so setLayoutManager must be called before the first onBindViewHolder. The item is
 * stored as a tag on the avatar container, so code holding that view can get the item back.
 */
package com.draralio.sdk.ui.search.result;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draralio.sdk.common.ui.recycle.BaseViewHolder;
import com.draralio.sdk.common.util.YLMathUtil;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.uibase.util.ImageLoader;

import java.util.List;

public class SearchResultHolder extends BaseViewHolder<MediaInfo> {

    private TextView mTvTitle;
    private ImageView mImgCover;
    private ViewGroup stillLayout;

    private ImageView play;
    private TextView cpName;
    private TextView likeCount;
    private ImageView avatar;
    private RelativeLayout avatarContainer;
    private GridLayoutManager layoutManager;

    public SearchResultHolder(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
    }

    @Override
    protected void initView() {
        mTvTitle = itemView.findViewById(R.id.title);
        mImgCover = itemView.findViewById(R.id.cover);
        stillLayout = itemView.findViewById(R.id.layout_content);

        play = (ImageView) itemView.findViewById(R.id.ic_play);
        cpName = (TextView) itemView.findViewById(R.id.cpname);
        likeCount = (TextView) itemView.findViewById(R.id.tv_like_count);
        avatar = (ImageView) itemView.findViewById(R.id.ic_head);
        avatarContainer = (RelativeLayout) itemView.findViewById(R.id.rl_head);
    }

    @Override
    public void onBindViewHolder(MediaInfo item, List<MediaInfo> list) {
        if (item == null) return;

        ViewGroup.LayoutParams stillParams = mImgCover.getLayoutParams();
        // Half the grid width gives the cover its width, and the height is 1.46 times that; a 1080
        // px grid gives 540 by 788, since the cast truncates 788.4.
        stillParams.width = layoutManager.getWidth() / 2;
        stillParams.height = (int) (stillParams.width * 1.46);
        mImgCover.setLayoutParams(stillParams);

        mTvTitle.setText(item.getTitle());
        ImageLoader.load(mImgCover, item.getImage());

        // Visibility is set in both branches because holders are reused; without the else branch,
        // a recycled cell would keep the provider views of an earlier item.
        if (item.getProvider() != null) {
            cpName.setVisibility(View.VISIBLE);
            avatar.setVisibility(View.VISIBLE);
            cpName.setText(item.getProvider().getName());
            ImageLoader.loadCpRound(avatar, item.getProvider().getAvatar());
        } else {
            cpName.setVisibility(View.GONE);
            avatar.setVisibility(View.GONE);
        }
        likeCount.setText(YLMathUtil.toRoundString(item.getLike_num()));
        // Keyed by R.id.yl_media, so readers must use the same id.
        avatarContainer.setTag(R.id.yl_media, item);
    }

    /**
     * Has to be set before binding, because onBindViewHolder reads this manager's width.
     */
    public void setLayoutManager(GridLayoutManager manager) {
        layoutManager = manager;
    }
}
