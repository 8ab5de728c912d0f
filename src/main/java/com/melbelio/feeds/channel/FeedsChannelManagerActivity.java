package com.melbelio.feeds.channel;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.feeds.FeedsChannel;
import com.renrimex.blockchain.model.bean.feeds.FeedsChannelConfigResult;
import com.jaeger.library.StatusBarUtil;
import com.ixvoro.apps.R;
import com.melbelio.biz.ToastManager;
import com.melbelio.main.MainActivityViewModel;
import com.melbelio.widget.CommonTopbar;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道管理: the user's news channels and the channels not picked. A click on one of the user's
 * channels drops it (one channel always stays), a click on another channel adds it at the end.
 * Each change goes through MainActivityViewModel, which keeps the order and tells the news tab.
 */
public class FeedsChannelManagerActivity extends AppCompatActivity {

    private static final int COLUMNS = 4;

    private ChannelAdapter myChannelsAdapter;
    private ChannelAdapter otherChannelsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setLightMode(this);
        setContentView(R.layout.activity_feeds_channel_manager);
        CommonTopbar topbar = (CommonTopbar) findViewById(R.id.commonTopbar);
        topbar.setTextTitle("频道管理");
        topbar.setBackResourceId(R.drawable.icon_top_back_black);
        topbar.setMoreVisibility(View.INVISIBLE);
        topbar.setOnCommonTopbarListener(new CommonTopbar.OnCommonTopbarListener() {
            @Override
            public void onTopbar(String type) {
                if (CommonTopbar.TYPE_BACK.equals(type)) {
                    finish();
                }
            }
        });

        myChannelsAdapter = new ChannelAdapter(new OnChannelClickListener() {
            @Override
            public void onChannelClick(FeedsChannel channel, int position) {
                if (myChannelsAdapter.getItemCount() <= 1) {
                    ToastManager.toast(FeedsChannelManagerActivity.this, "至少保留一个频道");
                    return;
                }
                MainActivityViewModel.getsInstance().deleteMyCurrentChannel(channel);
                showChannels();
            }
        });
        otherChannelsAdapter = new ChannelAdapter(new OnChannelClickListener() {
            @Override
            public void onChannelClick(FeedsChannel channel, int position) {
                MainActivityViewModel.getsInstance().selectChannelToMyCurrent(position);
                showChannels();
            }
        });
        RecyclerView myChannels = (RecyclerView) findViewById(R.id.rv_my_channels);
        myChannels.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        myChannels.setAdapter(myChannelsAdapter);
        RecyclerView otherChannels = (RecyclerView) findViewById(R.id.rv_other_channels);
        otherChannels.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        otherChannels.setAdapter(otherChannelsAdapter);
        // The config may still be loading when the page opens: the lists follow it, as the tabs do.
        MainActivityViewModel.getsInstance().feedsChannelConfig.observe(this, new Observer<FeedsChannelConfigResult>() {
            @Override
            public void onChanged(FeedsChannelConfigResult result) {
                showChannels();
            }
        });
    }

    private void showChannels() {
        myChannelsAdapter.setChannels(MainActivityViewModel.getsInstance().getMyCurrentChannels());
        otherChannelsAdapter.setChannels(MainActivityViewModel.getsInstance().getUnSelectedChannels());
    }

    private interface OnChannelClickListener {
        void onChannelClick(FeedsChannel channel, int position);
    }

    private static class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ChannelHolder> {

        private final List<FeedsChannel> channels = new ArrayList<>();
        private final OnChannelClickListener listener;

        ChannelAdapter(OnChannelClickListener listener) {
            this.listener = listener;
        }

        void setChannels(List<FeedsChannel> newChannels) {
            channels.clear();
            channels.addAll(newChannels);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ChannelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ChannelHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feeds_channel, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final ChannelHolder holder, int position) {
            final FeedsChannel channel = channels.get(position);
            holder.nameView.setText(channel.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int at = holder.getAdapterPosition();
                    if (at != RecyclerView.NO_POSITION) {
                        listener.onChannelClick(channel, at);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return channels.size();
        }

        static class ChannelHolder extends RecyclerView.ViewHolder {
            final TextView nameView;

            ChannelHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.tv_channel_name);
            }
        }
    }
}
