/*
 * Binds one cpl game entry like GameViewHolder, adding a total reward line, and reports taps on
 * the item root to the listener that GameListViewAdapter sets on each bind.
 */
package com.melbelio.widget.game;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.usercenter.GameBean;
import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.apps.R;
import com.melbelio.base.BaseViewHolder;

public class GameViewHolderCPL extends BaseViewHolder<GameBean> {

    private ImageView iconView;
    private TextView nameView;
    private TextView rewardView;
    private LinearLayout rootLayout;

    private IGameClickListener clickListener;

    public void setOnGameClickListener(IGameClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public GameViewHolderCPL(View itemView) {
        super(itemView);
        rootLayout = itemView.findViewById(R.id.ll_item_game_root);
        iconView = itemView.findViewById(R.id.iv_item_game_icon);
        nameView = itemView.findViewById(R.id.tv_item_game_name);
        // Only this holder looks up a reward view; the other three ids are the same ones
        // GameViewHolder uses.
        rewardView = itemView.findViewById(R.id.tv_item_game_totalReward);
    }


    @Override
    public void onBindView(Context context, RecyclerView.ViewHolder holder, GameBean bean, int position) {

        if (holder != null && holder instanceof GameViewHolderCPL) {

            GameViewHolderCPL gameViewHolder = (GameViewHolderCPL) holder;
            gameViewHolder.nameView.setText(bean.getName());
            // The reward text is shown as the bean gives it, with no formatting.
            gameViewHolder.rewardView.setText(bean.getTotalReward());

            // The icon rule matches GameViewHolder: a non-empty URL loads remotely with the
            // default image as fallback and the small radius, and otherwise the default image is
            // shown with the big radius.
            if (!TextUtils.isEmpty(bean.getIcon())) {
                ImageLoader.getInstance().loadNetWithCorner(gameViewHolder.iconView,bean.getIcon(),R.drawable.icon_default_avatar_rectangle,R.drawable.icon_default_avatar_rectangle,R.dimen.feeds_item_img_radius);
            } else {
                ImageLoader.getInstance().loadLocalWithCorner(gameViewHolder.iconView,R.drawable.icon_default_avatar_rectangle,R.dimen.feeds_item_img_radius_big);
            }

            // The bean and position are fixed at bind time; clickListener is read at tap time, so
            // a null listener turns the tap into a no-op.
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onGameClick(bean, position);
                    }
                }
            });

        }


    }

}
