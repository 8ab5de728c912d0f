package com.melbelio.detail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.renrimex.blockchain.model.bean.ItemTypeEntity;
import com.renrimex.blockchain.model.bean.ShareData;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.bean.video.DetailRelativesResult;
import com.renrimex.blockchain.model.bean.video.VideoItem;
import com.renrimex.blockchain.model.source.DetailDataRepository;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.common.tools.system.ActivityUtil;
import com.jaeger.library.StatusBarUtil;
import com.ixvoro.apps.R;
import com.melbelio.base.BaseAdapter;
import com.melbelio.base.BaseViewHolder;
import com.melbelio.biz.ShareManager;
import com.melbelio.detail.viewholder.RelativeNewsThreeImagesViewHolder;
import com.melbelio.detail.viewholder.RelativeNewsViewHolder;
import com.melbelio.detail.viewholder.RelativeTopViewHolder;
import com.melbelio.statistics.PageStatistic;
import com.melbelio.thirdsdk.QQShare;
import com.melbelio.thirdsdk.ShareHolder;
import com.melbelio.thirdsdk.WXShare;
import com.melbelio.web.WebViewUtil;
import com.melbelio.web.bean.JSWxShareBean;
import com.melbelio.widget.CommonTopbar;
import com.melbelio.widget.LoadingView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻详情: the news page (its url in a web view) with the related news under it. Opened with
 * {@link #EXTRA_PAGE_PARAMS} (id, url, channel) and {@link #EXTRA_STATS_PARAMS}, or by a link
 * "&lt;scheme&gt;://detail?id=..&amp;url=..&amp;goldCoin=..&amp;rotateTime=..&amp;lastPageType=..". The
 * "more" button of the top bar shares the news.
 */
public class DetailActivity extends AppCompatActivity implements ShareHolder {

    public static final String EXTRA_PAGE_PARAMS = "EXTRA_PAGE_PARAMS";
    public static final String EXTRA_STATS_PARAMS = "EXTRA_STATS_PARAMS";

    /** Row types of the related list. */
    private static final int TYPE_RELATIVE_TOP = 8;
    private static final int TYPE_RELATIVE_NEWS = 9;
    private static final int TYPE_RELATIVE_THREE_IMAGES = 10;

    private PageParams pageParams;
    private StatsParams statsParams;

    private WebView webView;
    private LoadingView loadingView;
    private RelativeAdapter relativeAdapter;
    private final List<ItemTypeEntity> relatives = new ArrayList<>();

    private WXShare wxShare;
    private QQShare qqShare;
    private JSWxShareBean shareBean;
    /** Tells the user QQ's answer to a share of the news, and reports a completed one. */
    private ShareManager.QQShareReporter qqShareReporter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setLightMode(this);
        loadParams(getIntent());
        if (pageParams == null || TextUtils.isEmpty(pageParams.getUrl())) {
            finish();
            return;
        }
        setContentView(R.layout.activity_detail);

        final CommonTopbar topbar = (CommonTopbar) findViewById(R.id.commonTopbar);
        topbar.setTextTitle(pageParams.getTitle() != null ? pageParams.getTitle() : "");
        topbar.setBackResourceId(R.drawable.icon_top_back_black);
        topbar.setMoreResourceId(R.drawable.icon_top_more_black);
        topbar.setOnCommonTopbarListener(new CommonTopbar.OnCommonTopbarListener() {
            @Override
            public void onTopbar(String type) {
                if (CommonTopbar.TYPE_BACK.equals(type)) {
                    finish();
                } else if (CommonTopbar.TYPE_MORE.equals(type)) {
                    share();
                }
            }
        });

        wxShare = new WXShare(this);
        wxShare.register();
        qqShare = new QQShare(this);
        qqShareReporter = new ShareManager.QQShareReporter(this, "news", null);
        qqShare.setQQShareListener(qqShareReporter);

        loadingView = (LoadingView) findViewById(R.id.loadingView);
        webView = (WebView) findViewById(R.id.web_view);
        WebViewUtil.initWithDefaultSettings(webView, this, this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return WebViewUtil.shouldOverrideUrlLoading(view, url, DetailActivity.this);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingView.loadSuccess();
            }
        });
        // Opened without a title, the page shows the title of the news it loads.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (TextUtils.isEmpty(pageParams.getTitle())) {
                    topbar.setTextTitle(title);
                }
            }
        });
        loadingView.showLoading();
        webView.loadUrl(WebViewUtil.addUserInfoToUrl(pageParams.getUrl()));

        RecyclerView relativeList = (RecyclerView) findViewById(R.id.rv_relative);
        relativeList.setLayoutManager(new LinearLayoutManager(this));
        relativeList.setNestedScrollingEnabled(false);
        relativeAdapter = new RelativeAdapter(this, relatives, statsParams);
        relativeList.setAdapter(relativeAdapter);
        loadRelatives();

        new PageStatistic.Builder()
                .setPType(PageStatistic.PAGE_TYPE_NEWS_DETAIL)
                .setNewsId(pageParams.getId())
                .setChannelId(statsParams != null ? statsParams.getChannelId() : pageParams.getChannelId())
                .setRef(statsParams != null ? statsParams.getRef() : null)
                .build().sendStatistic();
    }

    /**
     * Reads the page from the extras (its params, or a "detail" url and "detailId"), or else from
     * the link in the intent's data.
     */
    private void loadParams(Intent intent) {
        pageParams = intent.getParcelableExtra(EXTRA_PAGE_PARAMS);
        statsParams = intent.getParcelableExtra(EXTRA_STATS_PARAMS);
        if (pageParams == null && !TextUtils.isEmpty(intent.getStringExtra("detail"))) {
            pageParams = new PageParams();
            pageParams.setId(intent.getStringExtra("detailId"));
            pageParams.setUrl(intent.getStringExtra("detail"));
        }
        Uri uri = intent.getData();
        if (pageParams == null && uri != null && uri.isHierarchical()) {
            pageParams = new PageParams();
            pageParams.setId(uri.getQueryParameter("id"));
            pageParams.setUrl(uri.getQueryParameter("url"));
            pageParams.setCoin((int) parseNumber(uri.getQueryParameter("goldCoin")));
            pageParams.setRotateTime((int) parseNumber(uri.getQueryParameter("rotateTime")));
            if (statsParams == null) {
                statsParams = new StatsParams();
                statsParams.setNewsId(pageParams.getId());
                statsParams.setRef(uri.getQueryParameter("lastPageType"));
            }
        }
    }

    /**
     * The number in text ("10", "10.0"); 0 when there is none.
     */
    private static double parseNumber(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Loads the news related to this one; with none, the list stays empty.
     */
    private void loadRelatives() {
        if (TextUtils.isEmpty(pageParams.getId())) {
            return;
        }
        DetailDataRepository.getInstance().getVideoRelative(pageParams.getId(), new GeneralCallback<DetailRelativesResult>() {
            @Override
            public void onSuccess(DetailRelativesResult result) {
                if (ActivityUtil.inValidActivity(DetailActivity.this) || result == null
                        || result.getData() == null || result.getData().isEmpty()) {
                    return;
                }
                relatives.clear();
                VideoItem top = new VideoItem();
                top.setItemType(TYPE_RELATIVE_TOP);
                relatives.add(top);
                for (VideoItem item : result.getData()) {
                    boolean threeImages = item.getImages() != null && item.getImages().size() > 2;
                    item.setItemType(threeImages ? TYPE_RELATIVE_THREE_IMAGES : TYPE_RELATIVE_NEWS);
                    relatives.add(item);
                }
                relativeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
            }
        });
    }

    /**
     * Shares the news; what the page itself asked to share (setJSWxShareBean) comes first. Opened
     * without a title (as from the feed), the news is named by the title of the page open.
     */
    private void share() {
        String title = TextUtils.isEmpty(pageParams.getTitle()) ? webView.getTitle() : pageParams.getTitle();
        ShareData.Builder builder = new ShareData.Builder()
                .setId(pageParams.getId())
                .setTitle(title)
                .setContent(title)
                .setUrl(pageParams.getUrl());
        if (shareBean != null) {
            builder.setTitle(shareBean.getTitle())
                    .setContent(shareBean.getDesc())
                    .setImages(shareBean.getThumbUrl());
            if (!TextUtils.isEmpty(shareBean.getUrl())) {
                builder.setUrl(shareBean.getUrl());
            }
        }
        ShareData shareData = builder.build();
        ShareManager.share(this, shareData, wxShare, qqShare, "news", null, true, qqShareReporter.sharing(shareData));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (qqShare != null) {
            qqShare.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        if (wxShare != null) {
            wxShare.unregister();
        }
        if (webView != null) {
            WebViewUtil.destroyJavascript(webView, this);
            WebViewUtil.destroy(webView);
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public WXShare getWXShare() {
        return wxShare;
    }

    @Override
    public QQShare getQQShare() {
        return qqShare;
    }

    @Override
    public void setJSWxShareBean(JSWxShareBean bean) {
        this.shareBean = bean;
    }

    /**
     * The related list: a header, then each news with one image or three.
     */
    private static class RelativeAdapter extends BaseAdapter<ItemTypeEntity, BaseViewHolder> {

        private final StatsParams statsParams;

        RelativeAdapter(Context context, List<ItemTypeEntity> items, StatsParams statsParams) {
            super(context, items);
            this.statsParams = statsParams;
            addItemType(TYPE_RELATIVE_TOP, R.layout.layout_item_relative_top, RelativeTopViewHolder.class);
            addItemType(TYPE_RELATIVE_NEWS, R.layout.layout_relative_news, RelativeNewsViewHolder.class);
            addItemType(TYPE_RELATIVE_THREE_IMAGES, R.layout.layout_relative_news_three_images, RelativeNewsThreeImagesViewHolder.class);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            if (holder instanceof RelativeNewsViewHolder) {
                ((RelativeNewsViewHolder) holder).setStatsParams(statsParams);
            } else if (holder instanceof RelativeNewsThreeImagesViewHolder) {
                ((RelativeNewsThreeImagesViewHolder) holder).setStatsParams(statsParams);
            }
            super.onBindViewHolder(holder, position);
        }
    }
}
