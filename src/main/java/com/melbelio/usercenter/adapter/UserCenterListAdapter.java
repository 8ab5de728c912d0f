package com.melbelio.usercenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.bean.usercenter.UserCenterMenu;
import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.statistics.ClickStatistic;

import java.util.List;

/**
 * The user centre's top icons (withdraw, invite, wallet...): icon and title; a tap opens the
 * menu's target and counts a click under the menu's stats name.
 */
public class UserCenterListAdapter extends RecyclerView.Adapter<UserCenterListAdapter.MenuViewHolder> {

    private final Context context;
    private final List<UserCenterMenu> menus;

    public UserCenterListAdapter(Context context, List<UserCenterMenu> menus) {
        this.context = context;
        this.menus = menus;
    }

    @Override
    public int getItemViewType(int position) {
        return menus.get(position).getItemType();
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_usercenter_top_icon, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        final UserCenterMenu menu = menus.get(position);
        holder.titleView.setText(menu.getTitle());
        ImageLoader.getInstance().loadNet(holder.iconView, menu.getIcon());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menu.getTarget() == null) {
                    return;
                }
                StatsParams statsParams = new StatsParams();
                statsParams.setRef(menu.getStats());
                ActivityRouter.jumpPage(context, menu.getTarget(), statsParams);
                new ClickStatistic.Builder("click")
                        .setCType(menu.getStats())
                        .setContent(menu.getTitle())
                        .build().sendStatistic();
            }
        });
    }

    @Override
    public int getItemCount() {
        return menus == null ? 0 : menus.size();
    }

    static class MenuViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView;

        MenuViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_usercenter_top_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_usercenter_top_icon_title);
        }
    }
}
