/*
 * Binds a game-type feed entry into a card with a title, a subtitle, an optional button label, a
 * circular icon, a large rounded thumbnail and, when the entry carries coins, a gold-coin tag.
 * Binding also attaches a long-press that opens AdDebugActivity when TransDialogFragment.check()
 * passes. It attaches a click that reports the click URL, notifies feedsItemCallback, may request
 * a coin reward and then navigates through goToPageByFeedsItemBean. Every bind ends by reporting
 * the exposure URL. If the ad id is empty, it is replaced with a random UUID, so the click and
 * exposure tags built afterward carry the same id.
 */
package com.melbelio.feeds.viewholder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.renrimex.blockchain.model.bean.feeds.FeedsListItemExtInfo;
import com.renrimex.blockchain.model.bean.usercenter.CoinInfo;
import com.renrimex.blockchain.model.bean.usercenter.GoldCoinInfoResult;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.local.HttpCacheUtil;
import com.renrimex.common.arch.loader.ImageLoader;
import com.renrimex.common.widget.ExtendImageView;
import com.ixvoro.apps.R;
import com.melbelio.MyApplication;
import com.melbelio.biz.ToastManager;
import com.melbelio.dialog.TransDialogFragment;
import com.melbelio.feeds.FeedsAdapter;
import com.melbelio.statistics.AdStatistic;
import com.melbelio.statistics.StatisticsManager;
import com.melbelio.usercenter.AdDebugActivity;
import com.melbelio.usercenter.UserCenterViewModel;

import java.util.UUID;

/**
 * Builds one GameViewHolder in the constructor, so the view lookups run once per item view rather
 * than on every bind.
 */
public class GameHandler extends FeedsBaseViewHolder {
    public GameHandler(View itemView) {
        super(itemView);
        gameViewHolder = new GameViewHolder(itemView);
    }

    GameViewHolder gameViewHolder;

    @Override
    public void onBindView(final Context context, RecyclerView.ViewHolder holder, final FeedsListItemBean bean, final int position) {
        // The local copy is what the anonymous listeners below capture.
        final GameViewHolder gameViewHolder = this.gameViewHolder;
        // Non-"game" entries are still fully bound but hidden with GONE. The comparison ignores
        // case, so "Game" also shows.
        if ("game".equalsIgnoreCase(bean.getType())) {
            gameViewHolder.itemView.setVisibility(View.VISIBLE);
        } else {
            gameViewHolder.itemView.setVisibility(View.GONE);
        }
        // The bind dereferences extItem without a check, so every entry reaching this holder needs
        // ext info.
        final FeedsListItemExtInfo extItem = bean.getExtItem();
        gameViewHolder.title.setText(extItem.getTitle());
        gameViewHolder.subTitle.setText(extItem.getSubTitle());
        // An empty button value leaves the label as it was, which on a recycled view is the label
        // from the previous bind.
        if (!TextUtils.isEmpty(extItem.getButton())) {
            gameViewHolder.gameOpenButton.setText(extItem.getButton());
        }

        ImageLoader.getInstance().loadNetWithCircle(gameViewHolder.icon,
                extItem.getIconUrl());
        gameViewHolder.glrivBigThumbnail.loadNetImage(
                extItem.getUrl(),
                R.drawable.icon_default_big_image,
                R.drawable.icon_default_big_image,
                R.dimen.feeds_item_img_radius);

        // removeAllViews clears the tag added by the previous bind, so a recycled row never stacks
        // more than one coin tag.
        if (gameViewHolder.coinHintWrapper != null) {
            gameViewHolder.coinHintWrapper.removeAllViews();
            if (bean.getCoin() > 0) {
                gameViewHolder.coinHintWrapper.setVisibility(View.VISIBLE);
                // A coin value that is whole is shown without decimals: 5.0 gives "+5", while 2.5
                // fails the equality test and gives "+2.5".
                int coinInt = (int) bean.getCoin();
                String coinString = "";
                if (bean.getCoin() - coinInt == 0) {
                    coinString = "+" + coinInt;
                } else {
                    coinString = "+" + bean.getCoin();
                }
                // The tag is inflated without a parent, so its LinearLayout params are built by
                // hand below before it is added.
                View coinHintView = LayoutInflater.from(gameViewHolder.coinHintWrapper.getContext())
                        .inflate(R.layout.feeds_item_tag_gold, null, false);
                ((TextView) coinHintView.findViewById(R.id.coin_hint)).setText(coinString);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The same dimension is used for the top, bottom and right margins.
                layoutParams.topMargin = gameViewHolder.coinHintWrapper.getContext().getResources().getDimensionPixelSize(
                        R.dimen.feeds_item_img_text_top_bottom);
                layoutParams.bottomMargin = gameViewHolder.coinHintWrapper.getContext().getResources().getDimensionPixelSize(
                        R.dimen.feeds_item_img_text_top_bottom);
                layoutParams.rightMargin = gameViewHolder.coinHintWrapper.getContext().getResources().getDimensionPixelSize(
                        R.dimen.feeds_item_img_text_top_bottom);
                coinHintView.setLayoutParams(layoutParams);
                gameViewHolder.coinHintWrapper.addView(coinHintView);
            } else {
                gameViewHolder.coinHintWrapper.setVisibility(View.GONE);
            }
        }
        // Returns true even when the check fails, so a long press is always consumed and never
        // also fires the click listener.
        gameViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (TransDialogFragment.check()) {
                    Intent intent = new Intent(v.getContext(), AdDebugActivity.class);
                    Bundle bd = new Bundle();
                    bd.putSerializable("key_ad", bean);
                    intent.putExtras(bd);
                    v.getContext().startActivity(intent);
                }
                return true;
            }
        });
        gameViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The id must exist before the tag is built. For id "abc", the tag is "click0abc".
                if (TextUtils.isEmpty(extItem.getAdid())) {
                    extItem.setAdid(UUID.randomUUID().toString());
                }
                String dcTag = "click0" + extItem.getAdid();
                // Only the first click URL is requested, so the click list must be non-empty or
                // get(0) throws. The full list still goes into the statistic as a string.
                boolean clickSuc = StatisticsManager.getInstance().sendAyncHttpGetRequestNoSuffix(extItem.getClick().get(0), dcTag);
                // The "gameclick" statistic is sent only when the request call returns true.
                if (clickSuc) {
                    new AdStatistic.Builder("gameclick")
                            .setAdId(extItem.getAdid())
                            .setFrom(extItem.getSource())
                            .setExpUrl(extItem.getClickArrayString())
                            .setTitle(extItem.getTitle())
                            .build().sendStatistic();
                }
                // The callback is optional and is told the entry and its adapter position.
                if (feedsItemCallback != null) {
                    feedsItemCallback.onFeedItemClicked(bean, position);
                }
                if (bean.getCoin() > 0) {
                    // The reward is guarded per ad id. markCached runs right after updateCoinInfo
                    // is issued, not in the callback, so a second tap before the reply skips the
                    // request. onFail unmarks the id, so a later tap can retry.
                    if (!HttpCacheUtil.isCached(extItem.getAdid())) {
                        UserCenterViewModel.getInstance(MyApplication.getInstance()).updateCoinInfo(
                                CoinInfo.CoinComeType.TYPE_FEEDS_AD_READ, extItem.getAdid(), bean.getCoin(), new GeneralCallback<GoldCoinInfoResult>() {

                                    @Override
                                    public void onSuccess(GoldCoinInfoResult data) {
                                        showCoinToast(data);
                                    }

                                    // The toast reports bean.getCoin(), not a value from the
                                    // returned data.
                                    public void showCoinToast(GoldCoinInfoResult data) {
                                        ToastManager.makeText(MyApplication.getInstance(), "玩游戏获得金币: " + bean.getCoin(), Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onFail(int errorCode, String message) {
                                        HttpCacheUtil.markNotCached(extItem.getAdid());
                                    }
                                }
                        );
                        HttpCacheUtil.markCached(extItem.getAdid());
                    }
                }

                // Navigation runs on every click, whatever the statistics or the reward request
                // did.
                goToPageByFeedsItemBean(gameViewHolder.itemView.getContext(), bean);
            }
        });

        // Exposure runs on every bind, so each rebind of the row reports it again, with the tag
        // "expose0" plus the ad id.
        if (TextUtils.isEmpty(extItem.getAdid())) {
            extItem.setAdid(UUID.randomUUID().toString());
        }
        String dcTag = "expose0" + extItem.getAdid();
        // As with clicks, only the first exposure URL is requested, so the exposure list must be
        // non-empty.
        boolean expSuc = StatisticsManager.getInstance().sendAyncHttpGetRequestNoSuffix(extItem.getExp().get(0), dcTag);
        if (expSuc) {
            new AdStatistic.Builder("gameinview")
                    .setAdId(extItem.getAdid())
                    .setFrom(extItem.getSource())
                    .setEmptyExp("0")
                    .setExpUrl(extItem.getExpArrayString())
                    .setTitle(extItem.getTitle())
                    .build().sendStatistic();
        }
    }


    /**
     * Holds the card's views found once by id. Only coinHintWrapper is null-checked during bind,
     * so the other ids must exist in the layout.
     */
    public static class GameViewHolder extends FeedsAdapter.BaseItemViewHolder {
        public TextView subTitle;
        public TextView title;
        public ExtendImageView icon;
        public ExtendImageView glrivBigThumbnail;
        public TextView gameOpenButton;
        public LinearLayout coinHintWrapper;

        public GameViewHolder(View itemView) {
            super(itemView);
            subTitle = itemView.findViewById(R.id.sub_title);
            title = itemView.findViewById(R.id.title);
            icon = itemView.findViewById(R.id.icon);
            glrivBigThumbnail = itemView.findViewById(R.id.glriv_big_thembnail);
            gameOpenButton = itemView.findViewById(R.id.game_open_button);
            coinHintWrapper = itemView.findViewById(R.id.coin_hint_wrapper);
        }
    }

}
