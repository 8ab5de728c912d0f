package com.melbelio.feeds;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.renrimex.blockchain.model.bean.feeds.FeedsListItemTag;
import com.ixvoro.apps.R;

/**
 * The tag row under a feed item: the coin tag when the item pays coins, then the text of each
 * other tag (its source), and the dislike button. Layouts without a tag row or a dislike button
 * skip that part.
 */
public class FeedsItemTagsHolder {

    public LinearLayout tagsWrapper;
    public View dislikeView;

    public FeedsItemTagsHolder(View itemView) {
        tagsWrapper = (LinearLayout) itemView.findViewById(R.id.channel_item_tags);
        dislikeView = itemView.findViewById(R.id.feeds_item_dislike);
    }

    public void onBindViewHolder(final FeedsListItemBean bean, int position, final FeedsItemCallback callback) {
        if (tagsWrapper != null) {
            // Cleared first, because rows are recycled.
            tagsWrapper.removeAllViews();
            Context context = tagsWrapper.getContext();
            if (bean.getCoin() > 0) {
                View coinView = LayoutInflater.from(context).inflate(R.layout.feeds_item_tag_gold, tagsWrapper, false);
                ((TextView) coinView.findViewById(R.id.coin_hint)).setText(coinText(bean.getCoin()));
                addTag(coinView);
            }
            if (bean.getTags() != null) {
                for (FeedsListItemTag tag : bean.getTags()) {
                    // The coin tag only marks that the item pays; the amount comes from the item.
                    if (tag == null || isCoinTag(tag) || TextUtils.isEmpty(tag.getText())) {
                        continue;
                    }
                    TextView textView = new TextView(context);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    textView.setTextColor(Color.parseColor("#999999"));
                    textView.setSingleLine(true);
                    textView.setText(tag.getText());
                    addTag(textView);
                }
            }
        }
        if (dislikeView != null) {
            dislikeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onFeedDislikeClicked(bean, null, v);
                    }
                }
            });
        }
    }

    private void addTag(View tagView) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = tagsWrapper.getResources().getDimensionPixelSize(R.dimen.feeds_item_img_text_top_bottom);
        tagsWrapper.addView(tagView, params);
    }

    /**
     * Tag id "1" or "gold" (any case) marks the coin tag.
     */
    static boolean isCoinTag(FeedsListItemTag tag) {
        return "1".equalsIgnoreCase(tag.getId()) || "gold".equalsIgnoreCase(tag.getId());
    }

    /**
     * "+" and the amount, whole amounts without ".0": 3.0 gives "+3", 2.5 gives "+2.5".
     */
    static String coinText(double coin) {
        int whole = (int) coin;
        return coin - whole == 0 ? "+" + whole : "+" + coin;
    }
}
