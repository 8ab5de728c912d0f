/*
 * Binds one mgc or h5 game entry: its name, a rounded icon, and a tap handler that passes the bean
 * to the listener set by GameListViewAdapter.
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

public class GameViewHolder extends BaseViewHolder<GameBean> {

    private ImageView iconView;
    private TextView nameView;
    private LinearLayout rootLayout;

    private IGameClickListener clickListener;

    public void setOnGameClickListener(IGameClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public GameViewHolder(View itemView) {
        super(itemView);
        rootLayout = itemView.findViewById(R.id.ll_item_game_root);
        iconView = itemView.findViewById(R.id.iv_item_game_icon);
        nameView = itemView.findViewById(R.id.tv_item_game_name);
    }


    /**
     * The passed holder is cast and its views filled; a holder of any other class leaves
     * everything unchanged.
     */
    @Override
    public void onBindView(Context context, RecyclerView.ViewHolder holder, GameBean bean, int position) {

        if (holder != null && holder instanceof GameViewHolder) {

            GameViewHolder gameViewHolder = (GameViewHolder) holder;
            gameViewHolder.nameView.setText(bean.getName());

            // A non-empty icon URL loads from the network with the default image as placeholder
            // and error image and the smaller radius; an empty or null one shows the default image
            // with the big radius.
            if (!TextUtils.isEmpty(bean.getIcon())) {
                ImageLoader.getInstance().loadNetWithCorner(gameViewHolder.iconView,bean.getIcon(),R.drawable.icon_default_avatar_rectangle,R.drawable.icon_default_avatar_rectangle,R.dimen.feeds_item_img_radius);

            } else {
                ImageLoader.getInstance().loadLocalWithCorner(gameViewHolder.iconView,R.drawable.icon_default_avatar_rectangle,R.dimen.feeds_item_img_radius_big);
            }

            // The click keeps the bean and position from this bind but reads clickListener when
            // tapped, so a listener set after binding is still used and a null one makes the tap
            // do nothing.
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
