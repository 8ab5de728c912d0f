/*
 * Shows a feed entry's list of novel items as a horizontally scrolling RecyclerView nested inside
 * the feed row. The constructor sets a horizontal LinearLayoutManager once, and each bind with a
 * non-null list installs a new MyAdapter. Each card shows only a rounded background image and a
 * title. Binding a card sends its exposure URLs and a "novelinview" statistic. Tapping a card with
 * a target page navigates through ActivityRouter, then sends the click URLs and a "novelclick"
 * statistic.
 */
package com.melbelio.feeds.viewholder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.renrimex.blockchain.model.bean.feeds.ScrollItem;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.common.widget.ExtendImageView;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.statistics.AdStatistic;
import com.melbelio.statistics.StatisticsManager;

import java.util.List;

public class HorizontalNovelScrollViewHandler extends FeedsBaseViewHolder {

    RecyclerView scrollView;
    public HorizontalNovelScrollViewHandler(View itemView) {
        super(itemView);
        scrollView = itemView.findViewById(R.id.scrollView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        // The layout manager is set once here, while the adapter is replaced on every bind.
        scrollView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onBindView(Context context, RecyclerView.ViewHolder holder, FeedsListItemBean bean, int position) {
        List<ScrollItem> scrollItems = bean.getScrollItems();
        // With a null list the adapter is left alone, so a recycled row keeps the items from its
        // previous bind.
        if (null != scrollItems) {
            View blank = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.feeds_item_padding_left_right), 1);
            blank.setLayoutParams(params);

            // The adapter keeps the entry's list by reference instead of copying it.
            scrollView.setAdapter(new MyAdapter(scrollItems));
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        ExtendImageView backgroundImage;
        TextView titleView;
        public ItemHolder(View itemView) {
            super(itemView);
            backgroundImage = itemView.findViewById(R.id.background_image);
            // The title view is looked up under the id coin_hint in the novel card layout.
            titleView = itemView.findViewById(R.id.coin_hint);
        }
    }
    class MyAdapter extends RecyclerView.Adapter<ItemHolder> {

        List<ScrollItem> scrollItems;

        public MyAdapter(List<ScrollItem> scrollItems) {
            this.scrollItems = scrollItems;
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItem(parent, viewType);
        }

        public ItemHolder createItem(ViewGroup parent, int viewType) {
            // Inflates with the parent but without attaching it, so the card gets layout params
            // from the RecyclerView.
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.feeds_item_horizental_scroll_item_novel, parent, false);
            return new ItemHolder(root);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            bindItem(holder, position);
        }

        /**
         * Novel cards have no icon, no subtitle and no first-card margin, unlike the game cards.
         */
        public void bindItem(final ItemHolder itemHolder, int position) {
            final ScrollItem item = scrollItems.get(position);
            // Grey is used both while loading and on failure, and corners use the feed image
            // radius.
            itemHolder.backgroundImage.loadNetImage(
                    item.getBackgroundUrl(),
                    R.color.grey,
                    R.color.grey,
                    R.dimen.feeds_item_img_radius);
            itemHolder.titleView.setText(item.getTitle());
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A card without a target page ignores taps: nothing is opened or reported.
                    if (item.getTargetPage() != null) {
                        PageParams pageParams = new PageParams();
                        StatsParams statsParams = new StatsParams();
                        statsParams.setPageId("news_feed_list");
                        ActivityRouter.jumpPage(itemHolder.itemView.getContext(), item.getTargetPage(), pageParams, statsParams);

                        // Each click URL is requested separately, and a null list skips the step.
                        if (item.getClickDc() != null) {
                            for (String click : item.getClickDc()) {
                                StatisticsManager.getInstance().sendAyncHttpGetRequest(click);
                            }
                        }
                        new AdStatistic.Builder("novelclick")
                                .setAdId(item.getId())
                                .setFrom("news_feed_list")
                                .setTitle(item.getTitle())
                                .build().sendStatistic();
                    }
                }
            });

            // Exposure is reported on every bind, so a card scrolled out of view and back reports
            // again.
            if (item.getInview() != null) {
                for (String exp : item.getInview()) {
                    StatisticsManager.getInstance().sendAyncHttpGetRequest(exp);
                }
            }
            new AdStatistic.Builder("novelinview")
                    .setAdId(item.getId())
                    .setFrom("news_feed_list")
                    .setTitle(item.getTitle())
                    .build().sendStatistic();
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            return scrollItems != null?scrollItems.size():0;
        }
    }
    }
