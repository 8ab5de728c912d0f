/*
 * Hosts a single feeds list in a full-screen activity with a transparent, light-mode status bar.
 * onCreate reads the optional page params from the launching intent before setting the layout, and
 * uses their title for the top bar. It then places a feeds fragment, set up with a fixed channel
 * name and code, into the wrapper. Finally it sends one page-view statistic carrying that code.
 */
package com.melbelio.feeds;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.renrimex.blockchain.model.bean.params.PageParams;
import com.jaeger.library.StatusBarUtil;
import com.ixvoro.apps.R;
import com.melbelio.biz.ToastManager;
import com.melbelio.statistics.PageStatistic;
import com.melbelio.widget.CommonTopbar;

public class FeedsAdActivity extends AppCompatActivity {
    FeedsFragment feedsFragment;
    LinearLayout feedsWrapper;
    public static final String EXTRA_PAGE_PARAMS = "EXTRA_PAGE_PARAMS";

    PageParams pageParams;

    /**
     * Stays -999 in this class; the same value goes to the fragment and, as a string, to the page
     * statistic.
     */
    int channelCode = -999;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Transparent status bar drawn behind the layout
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // Without this flag the window does not draw the status bar background, so the
            // transparent color set next would not take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        StatusBarUtil.setLightMode(this);
        loadPageParams();
        setContentView(R.layout.activity_feeds_fragment);
        CommonTopbar commonTopbar = (CommonTopbar) findViewById(R.id.commonTopbar);
        // A missing intent, a missing extra or an empty title all fall back to an empty title.
        commonTopbar.setTextTitle(pageParams != null && !TextUtils.isEmpty(pageParams.getTitle()) ? pageParams.getTitle() : "");
        commonTopbar.setBackResourceId(R.drawable.icon_top_back_black);
        commonTopbar.setMoreResourceId(R.drawable.icon_top_more_black);
        commonTopbar.setMoreVisibility(View.INVISIBLE);
        commonTopbar.setOnCommonTopbarListener(topbarListener);
        feedsWrapper = (LinearLayout) findViewById(R.id.feedsWrapper);

        feedsFragment = new FeedsFragment();
        feedsFragment.setmChannelName("CHANNEL_NAME_AD");
        feedsFragment.setmChannelCode(channelCode);
        feedsFragment.onFragmentSelected();
        // The fragment is configured and marked selected before this commit.
        // commitAllowingStateLoss lets the commit run even after state was saved, though the
        // change may then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.feedsWrapper, feedsFragment).commitAllowingStateLoss();

        new PageStatistic.Builder()
                .setPType("ad_feed_list")
                .setChannelId(channelCode + "")
                .build().sendStatistic();
    }

    private void loadPageParams() {
        Intent intent = getIntent();
        if (intent != null) {
            pageParams = intent.getParcelableExtra(EXTRA_PAGE_PARAMS);
        }
    }

    private CommonTopbar.OnCommonTopbarListener topbarListener = new CommonTopbar.OnCommonTopbarListener() {
        @Override
        public void onTopbar(String type) {
            // Only "back", which closes the activity, and "more" are handled; any other type is
            // ignored.
            switch (type) {
                case "back":
                    finish();
                    break;
                case "more":
                    ToastManager.toast(FeedsAdActivity.this, "more");
                    break;
            }
        }
    };
}
