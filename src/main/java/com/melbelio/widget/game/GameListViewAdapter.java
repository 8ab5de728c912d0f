/*
 * Adapter for both game grids: it maps item type 114 to the cpl layout and holder and 115 to the
 * plain one, and gives each bound holder the adapter's click listener.
 */
package com.melbelio.widget.game;

import android.content.Context;

import com.renrimex.blockchain.model.bean.usercenter.GameBean;
import com.ixvoro.apps.R;
import com.melbelio.base.BaseAdapter;
import com.melbelio.base.BaseViewHolder;

import java.util.List;

public class GameListViewAdapter extends BaseAdapter<GameBean, BaseViewHolder> {

    private IGameClickListener gameClickListener;

    public void setOnGameClickListener(IGameClickListener gameClickListener) {
        this.gameClickListener = gameClickListener;
    }

    public GameListViewAdapter(Context context, List<GameBean> datas) {
        super(context, datas);
        addItemType(114, R.layout.layout_item_game_type_1, GameViewHolderCPL.class);
        addItemType(115, R.layout.layout_item_game_type_2, GameViewHolder.class);
    }

    /**
     * The listener is set on every bind, before the base bind runs, so a recycled holder carries
     * this adapter's current listener; a null holder skips this but still reaches the base bind.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder != null && holder instanceof GameViewHolderCPL) {
            ((GameViewHolderCPL) holder).setOnGameClickListener(gameClickListener);
        } else if (holder != null && holder instanceof GameViewHolder) {
            ((GameViewHolder) holder).setOnGameClickListener(gameClickListener);
        }
        super.onBindViewHolder(holder, position);
    }
}
