/*
 * Shows a provider as a row with its name and round avatar, and opens the provider's detail page
 * when the row is tapped. onCreateViewHolder inflates the row and attaches one click listener.
 * onBindViewHolder stores the current provider as a tag on the item view, so the listener reads
 * whichever provider was bound last instead of capturing one at creation.
 */
package com.draralio.sdk.ui.follow;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralio.sdk.data.entity.Provider;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.configs.FeedConfig;
import com.draralio.sdk.ui.cp.CpDetailActivity;
import com.draralio.sdk.uibase.ui.adapter.viewholder.ItemViewHolder;
import com.draralio.sdk.uibase.util.ImageLoader;

public class CpFollowViewHolder extends ItemViewHolder<Provider, CpFollowViewHolder.InnerViewHolder> {

    @Override
    public InnerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.yl_follow_head_holder, parent, false);

        final InnerViewHolder holder = new InnerViewHolder(view);

        // The listener is created once per holder and reads the provider from the tag at click
        // time, so it keeps working when the holder is recycled for other rows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Provider provider = (Provider) holder.itemView.getTag(R.id.yl_cp);
                // The mode argument is the provider type modulo 2, so a type of 3 passes 1 and a
                // type of 4 passes 0.
                CpDetailActivity.start(view.getContext(), provider, provider.getType() % 2);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(InnerViewHolder holder, int position, Provider data) {
        holder.nickname.setText(data.getName());
        ImageLoader.loadCpRound(holder.avatar, data.getAvatar());
        holder.itemView.setTag(R.id.yl_cp, data);
        // The text colour is read from the shared feed config on every bind, so a config change
        // takes effect the next time the row is bound.
        holder.nickname.setTextColor(ContextCompat.getColor(holder.nickname.getContext(), FeedConfig.getInstance().getTextAuthorColor()));
    }

    public class InnerViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatar;
        private TextView nickname;


        public InnerViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.image_avatar);
            nickname = itemView.findViewById(R.id.nick_name);
        }
    }
}
