package com.melbelio.usercenter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.renrimex.blockchain.model.bean.feeds.FeedsListResult;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.source.FeedsItemDataSource;
import com.renrimex.blockchain.model.source.FeedsItemRepository;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's message notices: the remind messages the server keeps for the user, newest first as
 * the server gives them; a tap opens the article or video. The title comes from the page params
 * ("EXTRA_PAGE_PARAMS").
 */
public class MessageNotifyListActivity extends AppCompatActivity {

    public static final String EXTRA_PAGE_PARAMS = "EXTRA_PAGE_PARAMS";

    private final List<FeedsListItemBean> messages = new ArrayList<>();
    private MessageAdapter adapter;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_notify_list);

        PageParams pageParams = getIntent().getParcelableExtra(EXTRA_PAGE_PARAMS);
        TextView titleView = (TextView) findViewById(R.id.tv_message_notify_title);
        String title = pageParams != null ? pageParams.getTitle() : null;
        titleView.setText(TextUtils.isEmpty(title) ? "消息通知" : title);
        findViewById(R.id.tv_message_notify_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        emptyView = (TextView) findViewById(R.id.tv_message_notify_empty);
        RecyclerView listView = (RecyclerView) findViewById(R.id.rv_message_notify_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);

        loadMessages();
    }

    private void loadMessages() {
        FeedsItemRepository.getInstance().getRemindMessage(false, new FeedsItemDataSource.GetFeedsListCallback() {
            @Override
            public void onPreChannelListUnitsLoaded(FeedsListResult cachedResult) {
            }

            @Override
            public void onChannelListUnitsLoaded(FeedsListResult resultEntries) {
                messages.clear();
                if (resultEntries != null && resultEntries.getData() != null) {
                    messages.addAll(resultEntries.getData());
                }
                showMessages();
            }

            @Override
            public void onDataNotAvailable() {
                showMessages();
            }
        });
    }

    private void showMessages() {
        if (isFinishing()) {
            return;
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openMessage(FeedsListItemBean item) {
        Bundle extras = new Bundle();
        if ("video".equalsIgnoreCase(item.getType())) {
            extras.putString("videoId", item.getId());
            extras.putString("videoUrl", item.getUrl());
            ActivityRouter.openVideoDetailActivity(this, extras);
        } else {
            extras.putString("detail", item.getUrl());
            extras.putString("detailId", item.getId());
            ActivityRouter.openDetailActivity(this, extras);
        }
    }

    private class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_message_notify, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final FeedsListItemBean item = messages.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_item_message_notify_title)).setText(item.getTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMessage(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
