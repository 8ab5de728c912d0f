/*
 * Binds a regular feed item that shows one large image. It renders the title, loads the first
 * image or a default, and binds the tags. A long click can open a debug page, and a click notifies
 * the callback and then navigates through goToPageByFeedsItemBean. The holder of views is built
 * once in the constructor and reused on every bind.
 */
package com.melbelio.feeds.viewholder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class BigImageHandler extends FeedsBaseViewHolder {

    BigImageViewHolder viewHolder;

    public BigImageHandler(View view) {
        super(view);
        viewHolder = new BigImageViewHolder(view);
    }

    @Override
    public void onBindView(Context context, RecyclerView.ViewHolder holder, final FeedsListItemBean bean, final int position) {
        // This final local shadows the field so the anonymous listeners below can capture it.
        final BigImageViewHolder viewHolder = this.viewHolder;
        // The title is rendered with the application context, not the context argument.
        renderTitle(MyApplication.getInstance(), bean, viewHolder.title);

        // Uses only the first image, with rounded corners; a null or empty list falls back to the
        // local default.
        if (bean.getImgs() != null && bean.getImgs().size() > 0) {
            viewHolder.glrivBigThumbnail.loadNetImage(bean.getImgs().get(0),
                    R.drawable.icon_default_big_image, R.drawable.icon_default_big_image, R.dimen.feeds_item_img_radius);
        } else {
            viewHolder.glrivBigThumbnail.loadLocalImage(R.drawable.icon_default_big_image);
        }
        // Tags receive the position and callback as well as the bean.
        viewHolder.tagsHolder.onBindViewHolder(bean, position, feedsItemCallback);
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Opens AdDebugActivity with the bean only when TransDialogFragment.check()
                // passes, and always consumes the long press.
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
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is notified first. Navigation runs even when no callback is set.
                if (feedsItemCallback != null) {
                    feedsItemCallback.onFeedItemClicked(bean, position);
                }
                goToPageByFeedsItemBean(viewHolder.itemView.getContext(), bean);
            }
        });
    }

    /**
     * Looks up the views of the big-image card layout once and builds the tags helper over the
     * same item view.
     */
    public static class BigImageViewHolder extends FeedsAdapter.BaseItemViewHolder {

        public View title_moudle;
        public ExtendTextView title;
        public TextView mTxtSlideDescription;
        public RelativeLayout llBigThumbnail;
        public ExtendImageView glrivBigThumbnail;
        public LinearLayout tagsWrapper;

        public FeedsItemTagsHolder tagsHolder;

        public BigImageViewHolder(View itemView) {
            super(itemView);

            title_moudle = itemView.findViewById(R.id.title_moudle);
            title = (ExtendTextView) itemView.findViewById(R.id.channel_left_text);
            mTxtSlideDescription = (TextView) itemView
                    .findViewById(R.id.normal_item_slide_description);
            llBigThumbnail = (RelativeLayout) itemView
                    .findViewById(R.id.ll_big_thumbnail);
            glrivBigThumbnail = (ExtendImageView) itemView
                    .findViewById(R.id.glriv_big_thembnail);
            tagsWrapper = (LinearLayout) itemView
                    .findViewById(R.id.channel_item_tags);

            tagsHolder = new FeedsItemTagsHolder(itemView);
        }
    }

}
