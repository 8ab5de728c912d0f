/*
 * Binds a regular video feed item shown as a large cover image with its title, a duration badge
 * and tags; no player is embedded. A tap first reports the item through feedsItemCallback when one
 * is set. It then opens a page through goToPageByFeedsItemBean from FeedsBaseViewHolder, which
 * picks the destination from the bean's type.
 */
package com.melbelio.feeds.viewholder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.renrimex.common.widget.ExtendImageView;
import com.renrimex.common.widget.ExtendTextView;
import com.ixvoro.apps.R;
import com.melbelio.MyApplication;
import com.melbelio.dialog.TransDialogFragment;
import com.melbelio.feeds.FeedsAdapter;
import com.melbelio.feeds.FeedsItemTagsHolder;
import com.melbelio.usercenter.AdDebugActivity;

/**
 * 有视频的视频
 */

public class BigVideoHandler extends FeedsBaseViewHolder {
    /**
     * Looked up once in the constructor and reused on each bind of this recycled row.
     */
    BigVideoViewHolder videoViewHolder;

    public BigVideoHandler(View itemView) {
        super(itemView);
        videoViewHolder = new BigVideoViewHolder(itemView);
    }


    @Override
    public void onBindView(final Context context, RecyclerView.ViewHolder holder, final FeedsListItemBean bean, final int position) {
        BigVideoViewHolder viewHolder = videoViewHolder;
        // renderTitle removes CR and LF characters so the title shows as one paragraph.
        renderTitle(MyApplication.getInstance(), bean, viewHolder.mTitleView);
        // Only the first image is used as the cover. A null or empty list shows the bundled
        // default drawable.
        if (bean.getImgs() != null && bean.getImgs().size() > 0) {
            viewHolder.mBigTVImage.loadNetImage(bean.getImgs().get(0), R.drawable.icon_default_big_image, R.drawable.icon_default_big_image, R.dimen.feeds_item_img_radius);
        } else {
            viewHolder.mBigTVImage.loadLocalImage(R.drawable.icon_default_big_image);
        }
        // INVISIBLE rather than GONE hides the badge while keeping its space, so the cover layout
        // does not shift between items with and without a duration.
        if (!TextUtils.isEmpty(bean.getVideoDisplayDuration())) {
            viewHolder.videoDurationWrapper.setVisibility(View.VISIBLE);
            viewHolder.mVideoDuration.setText(bean.getVideoDisplayDuration());
        } else {
            viewHolder.videoDurationWrapper.setVisibility(View.INVISIBLE);
        }
         // Tags receive the position and callback so they can report their own interactions.
         viewHolder.tagsHolder.onBindViewHolder(bean,position,feedsItemCallback);

        // The long press is always consumed. When TransDialogFragment.check() returns true,
        // AdDebugActivity opens with the bean under "key_ad".
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (TransDialogFragment.check()) {
                    Intent intent = new Intent(v.getContext(), AdDebugActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("key_ad", bean);
                    intent.putExtras(bundle);
                    v.getContext().startActivity(intent);
                }
                return true;
            }
        });

        // Navigation runs even when no callback is set. The callback, if present, is notified
        // before the page opens.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feedsItemCallback != null) {
                    feedsItemCallback.onFeedItemClicked(bean,position);
                }
                goToPageByFeedsItemBean(viewHolder.itemView.getContext(),bean);
            }
        });
    }


    public static class BigVideoViewHolder extends FeedsAdapter.BaseItemViewHolder {
        public ExtendTextView mTitleView;
        public ExtendImageView mBigTVImage;
        public TextView mVideoDuration;
        public View videoDurationWrapper;
        public FeedsItemTagsHolder tagsHolder;

        /**
         * The layout must contain these ids; the results are not null-checked.
         */
        public BigVideoViewHolder(View itemView) {
            super(itemView);
            mTitleView = itemView.findViewById(R.id.channel_left_text);
            mBigTVImage = itemView.findViewById(R.id.channel_right_image);
            mVideoDuration = itemView.findViewById(R.id.tv_video_duration);
            videoDurationWrapper = itemView.findViewById(R.id.video_duration_wrapper);
            tagsHolder = new FeedsItemTagsHolder(itemView);
        }
    }
}
