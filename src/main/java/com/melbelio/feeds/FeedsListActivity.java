package com.melbelio.feeds;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.renrimex.blockchain.model.bean.params.PageParams;
import com.jaeger.library.StatusBarUtil;
import com.ixvoro.apps.R;
import com.melbelio.statistics.PageStatistic;
import com.melbelio.widget.CommonTopbar;

/**
 * One news channel on a page of its own: a FeedsFragment under a top bar. The extra
 * {@link #EXTRA_PAGE_PARAMS} names the channel (channelId, a number) and the title; without a
 * channel the page closes.
 */
public class FeedsListActivity extends AppCompatActivity {

    public static final String EXTRA_PAGE_PARAMS = "EXTRA_PAGE_PARAMS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setLightMode(this);
        PageParams pageParams = getIntent().getParcelableExtra(EXTRA_PAGE_PARAMS);
        int channelCode;
        try {
            channelCode = Integer.parseInt(pageParams != null ? pageParams.getChannelId() : null);
        } catch (NumberFormatException e) {
            finish();
            return;
        }
        String title = !TextUtils.isEmpty(pageParams.getTitle()) ? pageParams.getTitle() : "";
        setContentView(R.layout.activity_feeds_fragment);
        CommonTopbar commonTopbar = (CommonTopbar) findViewById(R.id.commonTopbar);
        commonTopbar.setTextTitle(title);
        commonTopbar.setBackResourceId(R.drawable.icon_top_back_black);
        commonTopbar.setMoreVisibility(View.INVISIBLE);
        commonTopbar.setOnCommonTopbarListener(new CommonTopbar.OnCommonTopbarListener() {
            @Override
            public void onTopbar(String type) {
                if (CommonTopbar.TYPE_BACK.equals(type)) {
                    finish();
                }
            }
        });

        FeedsFragment feedsFragment = new FeedsFragment();
        feedsFragment.setmChannelName(title);
        feedsFragment.setmChannelCode(channelCode);
        feedsFragment.onFragmentSelected();
        getSupportFragmentManager().beginTransaction().replace(R.id.feedsWrapper, feedsFragment).commitAllowingStateLoss();

        new PageStatistic.Builder()
                .setPType(PageStatistic.PAGE_TYPE_NEWS_FEED_LIST)
                .setChannelId(String.valueOf(channelCode))
                .build().sendStatistic();
    }
}
