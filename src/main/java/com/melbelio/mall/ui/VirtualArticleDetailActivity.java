/*
 * Shows one article, identified by the "articleId" extra, and the shopping and recommendation
 * sections around it. onCreate sets up the views, WebView and lists, then requests the article
 * detail and the first page of "guess like" recommendations. The detail fills the WebView, the
 * like and collect counters and the horizontal goods strip; reaching the bottom of the scroll view
 * pages in more recommendations. When a page finishes loading, a 30-second timer starts, and at
 * its end a star-light reward is requested. onDestroy compares the like and collect state with the
 * state loaded at start and posts EventBus messages when either changed, while handle() applies
 * like changes posted by other screens to the recommendation list.
 */
package com.melbelio.mall.ui;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.mall.ArticleDetailBean;
import com.renrimex.blockchain.model.bean.mall.GetGuessLikeBean;
import com.renrimex.blockchain.model.bean.mall.StarLightResultBean;
import com.renrimex.blockchain.model.bean.mall.UserOperationBean;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.biz.ToastManager;
import com.melbelio.dialog.StartLightActionDialog;
import com.melbelio.dialog.VirtualArticleShareDialog;
import com.melbelio.event.MessageEvent;
import com.melbelio.mall.adapter.CommonAdapter;
import com.melbelio.mall.definition.CommonType;
import com.melbelio.mall.viewholder.CommonViewHolder;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.web.WebViewUtil;
import com.melbelio.widget.bbs.BbsAudioCircleView;
import com.superluo.textbannerlibrary.utils.DisplayUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VirtualArticleDetailActivity extends AppCompatActivity {

    private ImageView backButton;
    private BbsAudioCircleView headView;
    private TextView nicknameView;
    private TextView fansNumView;
    private TextView attentionView;
    private TextView collectNumView;
    private TextView likeNumView;
    private WebView webView;
    private TextView declareView;
    private RecyclerView itemsRecyclerView;
    /**
     * Backs itemsAdapter by reference, so loadArticleDetail refills this same list in place
     * instead of replacing it.
     */
    private List<ArticleDetailBean.ItemsBean> items = new ArrayList<>();
    private CommonAdapter itemsAdapter;
    private RecyclerView recommendRecyclerView;
    private CommonAdapter recommendAdapter;
    private RelativeLayout moreLayout;
    private String articleId;

    private final String viewOpType = "1";
    private final String defaultOpType = "0";
    /**
     * 1-based page for loadGuessLike. The scroll listener increments it before asking, and onFail
     * steps it back when above 1, so a failed request for page 3 leaves page at 2 and the next
     * bottom-scroll asks for page 3 again.
     */
    private int page = 1;
    /**
     * Every recommendation request asks for this many entries.
     */
    private final int pageSize = 30;

    /**
     * Backs recommendAdapter and is only ever appended to, so a position keeps pointing at the
     * same entry; the click callbacks and handle() index into it by position.
     */
    private List<GetGuessLikeBean> guessLikeList = new ArrayList<>();

    private final String browseOpType = "1";
    private final String likeOpType = "2";
    private final String collectOpType = "3";
    private NestedScrollView contentScrollView;

    /**
     * Stays null until loadArticleDetail succeeds; sharing, the like and collect callbacks and
     * showOrtherView check it before use.
     */
    private ArticleDetailBean articleDetail;

    /**
     * Receives the server result of userOperation; it is called only on success, never on failure.
     */
    public interface OprationListener {
        void operationCallBack(UserOperationBean result);
    }

    private LinearLayout aboutGoodsLayout;
    private LinearLayout todayLabelLayout;

    private RelativeLayout buyLayout;
    private ImageView shareButton;

    /**
     * Cleared while a recommendation page is in flight, so repeated scroll events at the bottom
     * send one request. A result or failure sets it again, and an empty page clears it for good.
     */
    boolean canLoadMore = true;

    /**
     * Set to null in onDestroy, and the page-finish callbacks check for null before starting it.
     */
    private StarCoinCountDownTimer countDownTimer;

    /**
     * Lets the "scroll to today recommend" statistic fire at most once per screen.
     */
    boolean shouldReportScroll = true;
    /**
     * Row position in the opening screen's list, sent back in the EventBus messages from
     * onDestroy.
     */
    private int listPosition;
    private String imageUrl;
    private String title;
    /**
     * Read from the extra "lable" and defaulted to empty. It is the query for recommendations and
     * is also passed to the share dialog and to the next article screen.
     */
    String label;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virtual_article_detail);
        // Registered first so handle() can receive events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        bindViews();
        bindListeners();
        // Only creates the timer; it is started when the WebView reports a finished page.
        initCountDownTimer();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        // Cache limit of 20 × 1024 × 1024 bytes.
        webSettings.setAppCacheMaxSize(20971520);
        // Uses cached content whenever it exists, even if stale, and goes to the network only on a
        // miss.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadsImagesAutomatically(true);
        // The mixed-content setting exists only from Lollipop on; it lets http resources load
        // inside an https article page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        new CusWebViewClient();
        // This client keeps http and https links inside this WebView and reveals the lower
        // sections after loading.
        webView.setWebViewClient(new SystemWebViewClient());
        webView.loadDataWithBaseURL(null, null, "text/html", "utf-8", null);
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is requested and neither list is set up. Each init call runs
        // before its load call because the load callbacks notify the adapter the init call
        // creates.
        if (bundle != null) {
            articleId = bundle.getString("articleId");
            listPosition = bundle.getInt("list_position");
            label = bundle.getString("lable", "");
            title = bundle.getString("title", "");
            imageUrl = bundle.getString("imageUrl", "");
            if (label == null) {
                label = "";
            }
            initItemsList();
            loadArticleDetail();
            initRecommendList();
            loadGuessLike(label);
            // One "inview" statistic per opened article, tagged with its id.
            new ClickStatistic.Builder("inview").setIType("eshop_virtual_article_detail")
                    .setCateId(articleId)
                    .setOp(AbstractStatistic.Operator.close.toString())
                    .build().sendStatistic();
        }
    }

    /**
     * Must run before bindListeners and the WebView settings, which use these fields.
     */
    private void bindViews() {
        backButton = findViewById(R.id.iv_top_back);
        headView = findViewById(R.id.cv_head);
        nicknameView = findViewById(R.id.tv_nickname);
        fansNumView = findViewById(R.id.tv_fans_num);
        attentionView = findViewById(R.id.tv_attention);
        collectNumView = findViewById(R.id.tv_collect_num);
        likeNumView = findViewById(R.id.tv_like_num);
        webView = findViewById(R.id.wv_article);
        declareView = findViewById(R.id.tv_declare);
        moreLayout = findViewById(R.id.rl_more);
        itemsRecyclerView = findViewById(R.id.rv_items);
        recommendRecyclerView = findViewById(R.id.rv_recommend);
        aboutGoodsLayout = findViewById(R.id.ll_about_goods);
        contentScrollView = findViewById(R.id.nsv_content);
        todayLabelLayout = findViewById(R.id.ll_today_recomment_lable);
        buyLayout = findViewById(R.id.rv_goto_buy);
        shareButton = findViewById(R.id.iv_share);
    }

    private void bindListeners() {
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the detail has loaded do nothing.
                if (articleDetail != null) {
                    VirtualArticleShareDialog dialog = VirtualArticleShareDialog.getInstance(articleDetail, null);
                    dialog.setLable(label);
                    dialog.setTitle(title);
                    dialog.setImageUrl(imageUrl);
                    dialog.show(getFragmentManager(), "VirtualArticleShareDialog");
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VirtualArticleDetailActivity.this.finish();
            }
        });

        attentionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Tapping the like counter sends operation "2". On success, the local flag is flipped and
        // the count is taken from the server's article. Redrawing through showArticleDetail also
        // loads the article link into the WebView again.
        likeNumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userOperation(articleId, likeOpType, new OprationListener() {
                    @Override
                    public void operationCallBack(UserOperationBean bean) {
                        if (articleDetail != null && bean != null) {
                            // The flag is toggled locally, not read from the response; the
                            // resulting selected state is what onDestroy compares with
                            // originalLike.
                            articleDetail.setIsLike(!articleDetail.isIsLike());
                            articleDetail.setLikeNum(bean.getArticle().getLikeNum());
                            showArticleDetail(articleDetail);
                        }
                    }
                });
            }
        });

        // Same flow as liking, with operation "3" and the collection flag and count.
        collectNumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userOperation(articleId, collectOpType, new OprationListener() {
                    @Override
                    public void operationCallBack(UserOperationBean bean) {
                        if (articleDetail != null && bean != null) {
                            articleDetail.setIsCollection(!articleDetail.isIsCollection());
                            articleDetail.setCollectNum(bean.getArticle().getCollectNum());
                            showArticleDetail(articleDetail);
                        }
                    }
                });
            }
        });

        // The "more" row and the floating buy button open the same about-goods screen and differ
        // only in the statistic type they send.
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ClickStatistic.Builder("click").setCType("eshop_about_good_module")
                        .setOp(AbstractStatistic.Operator.close.toString())
                        .build().sendStatistic();
                ActivityRouter.openAboutGoodsActivity(VirtualArticleDetailActivity.this, articleId);
            }
        });

        buyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ClickStatistic.Builder("click").setCType("eshop_pendant_click")
                        .setOp(AbstractStatistic.Operator.close.toString())
                        .build().sendStatistic();
                ActivityRouter.openAboutGoodsActivity(VirtualArticleDetailActivity.this, articleId);
            }
        });
    }

    private void initCountDownTimer() {
        // 30 000 ms in 1000 ms steps, so about 30 onTick calls and then onFinish.
        countDownTimer = new StarCoinCountDownTimer(30 * 1000, 1000);
    }

    /**
     * Asks for a star-light reward of the given type. The dialog appears only when the result's
     * reward equals 1, and a failure shows nothing.
     */
    private void startLightAction(final int type) {
        MallListDataRepository.getInstance().doStartLightAction(type, new GeneralCallback<StarLightResultBean>() {
            @Override
            public void onSuccess(StarLightResultBean data) {
                onStarLightResult(data);
            }

            @Override
            public void onFail(int code, String message) {

            }

            public void onStarLightResult(StarLightResultBean data) {
                if (data != null
                        && 1 == data.getReward()) {
                    StatsParams params = new StatsParams();
                    params.setType(type);
                    StartLightActionDialog.getInstance(data, params).show(getFragmentManager(), "StartLightActionDialog");
                }
            }
        });
    }

    /**
     * On success, stores the detail, records the initial like and collect flags for onDestroy,
     * renders the detail and fills the goods strip. On failure articleDetail stays null, so
     * showOrtherView hides the goods and buy sections.
     */
    private void loadArticleDetail() {
        MallListDataRepository.getInstance().getArticleDetail(articleId, new GeneralCallback<ArticleDetailBean>() {
            @Override
            public void onSuccess(ArticleDetailBean data) {
                onArticleDetailLoaded(data);
            }

            @Override
            public void onFail(int code, String message) {

            }

            public void onArticleDetailLoaded(ArticleDetailBean bean) {
                articleDetail = bean;
                if (articleDetail != null) {
                    // Snapshot taken before any tap, so onDestroy can tell whether the state ended
                    // up different from the one loaded.
                    originalCollect = articleDetail.isIsCollection();
                    originalLike = articleDetail.isIsLike();
                    showArticleDetail(articleDetail);
                    if (articleDetail.getItems() != null) {
                        // Cleared and refilled in place because itemsAdapter holds this exact
                        // list.
                        items.clear();
                        items.addAll(articleDetail.getItems());
                        itemsAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Redraws from the bean. It runs on the first load and after every like or collect, and each
     * call loads the link into the WebView again. The selected states set here drive both the
     * counter styling and the comparison in onDestroy.
     */
    private void showArticleDetail(ArticleDetailBean bean) {
        if (bean != null) {
            String link = bean.getLink();
            webView.loadUrl(link);
            collectNumView.setText(bean.getCollectNum() + "");
            likeNumView.setText(bean.getLikeNum() + "");
            collectNumView.setSelected(bean.isIsCollection());
            likeNumView.setSelected(bean.isIsLike());
            String declare = bean.getDeclare();
            // An empty declaration leaves the view's current text unchanged.
            if (!TextUtils.isEmpty(declare)) {
                declareView.setText(declare);
            }
        }
    }

    /**
     * Tencent X5 version of the same page handling as SystemWebViewClient below.
     */
    class CusWebViewClient extends WebViewClient {

        private CusWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String url) {
            boolean isHandle;
            // Any URL starting with "http" (so https too) is loaded in the same view and reported
            // as handled. Other schemes go to the default behaviour.
            if (url != null && url.startsWith("http")) {
                webView.loadUrl(url);
                isHandle = true;
            } else {
                isHandle = super.shouldOverrideUrlLoading(webView, url);
            }
            return isHandle;
        }

        @Override
        public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
            super.onPageFinished(view, url);
            // 1500 ms after the page finishes, showHandler reveals the sections below the article.
            // Each finished page also calls start again, which runs the 30-second countdown from
            // the beginning.
            showHandler.sendEmptyMessageDelayed(0, 1500);
            if (countDownTimer != null) {
                countDownTimer.start();
            }
        }

        @Override
        public void onReceivedError(com.tencent.smtt.sdk.WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            // Reveals the lower sections at once instead of waiting for the delayed message.
            showOrtherView();
        }

        @Override
        public void onReceivedSslError(com.tencent.smtt.sdk.WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Refuses the page with the certificate error, then reveals the lower sections.
            sslErrorHandler.cancel();
            showOrtherView();
        }
    }


    /**
     * The client actually installed on webView in onCreate.
     */
    class SystemWebViewClient extends android.webkit.WebViewClient {

        private SystemWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView webView, String url) {
            boolean isHandle;
            if (url != null && url.startsWith("http")) {
                webView.loadUrl(url);
                isHandle = true;
            } else {
                isHandle = super.shouldOverrideUrlLoading(webView, url);
            }
            return isHandle;
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            super.onPageFinished(view, url);
            showHandler.sendEmptyMessageDelayed(0, 1500);
            if (countDownTimer != null) {
                countDownTimer.start();
            }
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, android.webkit.WebResourceRequest request, android.webkit.WebResourceError error) {
            super.onReceivedError(view, request, error);
            showOrtherView();
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler, android.net.http.SslError error) {
            // the default implementation cancels the load
            super.onReceivedSslError(view, handler, error);
        }
    }

    /**
     * Sets up the horizontal goods strip and also installs the scroll listener that drives
     * recommendation paging and the one-time scroll statistic.
     */
    private void initItemsList() {
        // Lets the outer NestedScrollView handle all scrolling, so its scroll events see the full
        // page.
        itemsRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        itemsRecyclerView.setLayoutManager(layoutManager);
        itemsAdapter = new CommonAdapter(items, this, R.layout.item_about_good, new CommonViewHolder.ClickListener() {
            @Override
            public void clickEvent(int position, View view) {
                // Opens the goods detail for the tapped item and records a click tagged with the
                // goods id.
                String goodsId = items.get(position).getGoodsId();
                ActivityRouter.openGoodsDetailActivity(VirtualArticleDetailActivity.this, goodsId, 4, "1");
                new ClickStatistic.Builder("click").setCType("eshop_click_about_good")
                        .setCateId(goodsId)
                        .setOp(AbstractStatistic.Operator.close.toString())
                        .build().sendStatistic();
            }
        });
        itemsRecyclerView.setAdapter(itemsAdapter);
        itemsRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The first item gets 12 dp on the left and 8 dp on the right, every other item 8
                // dp on each side. Neighbours are therefore 8 + 8 = 16 dp apart, with 12 dp before
                // the first item.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = DisplayUtils.dip2px(VirtualArticleDetailActivity.this, 12);
                    outRect.right = DisplayUtils.dip2px(VirtualArticleDetailActivity.this, 8);
                } else {
                    outRect.left = DisplayUtils.dip2px(VirtualArticleDetailActivity.this, 8);
                    outRect.right = DisplayUtils.dip2px(VirtualArticleDetailActivity.this, 8);
                }
            }
        });

        contentScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // scrolled to the bottom: load the next page of recommendations
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // Paging starts only after at least one page has arrived. With page 1 loaded,
                    // reaching the bottom sets page to 2 and blocks further requests until that
                    // one returns.
                    if (guessLikeList != null
                            && guessLikeList.size() > 0
                            && canLoadMore) {
                        canLoadMore = false;
                        page++;
                        loadGuessLike(label);
                    }
                }
                // Fires once, when scrollY reaches the summed heights of the WebView, the
                // declaration and the goods section. For example, with heights 1800, 100 and 300,
                // scrollY must reach 2200.
                if (scrollY >= (webView.getMeasuredHeight()
                        + declareView.getMeasuredHeight()
                        + aboutGoodsLayout.getMeasuredHeight())
                        && shouldReportScroll) {
                    new ClickStatistic.Builder("inview").setIType("eshop_scroll_today_recommend")
                            .setOp(AbstractStatistic.Operator.close.toString())
                            .build().sendStatistic();
                    shouldReportScroll = false;
                }
            }
        });
    }

    /**
     * Two-column staggered grid of recommended articles backed by guessLikeList.
     */
    private void initRecommendList() {
        recommendRecyclerView.setNestedScrollingEnabled(false);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recommendRecyclerView.setLayoutManager(layoutManager);
        recommendAdapter = new CommonAdapter(guessLikeList, this, R.layout.item_virtual_userinfo, new CommonViewHolder.ClickListener() {
            @Override
            public void clickEvent(int position, View view) {
                String aid;
                // The thumbs icon toggles like on that recommendation; a tap anywhere else opens
                // it as a new article screen.
                if (view.getId() == R.id.iv_thumbs) {
                    aid = guessLikeList.get(position).getAid();
                    userOperation(aid, likeOpType, new OprationListener() {
                        @Override
                        public void operationCallBack(UserOperationBean result) {
                            // Flips the local flag on any successful reply and redraws just that
                            // cell.
                            guessLikeList.get(position).setIsLike(!guessLikeList.get(position).isIsLike());
                            recommendAdapter.notifyItemChanged(position);
                        }
                    });
                } else {
                    aid = guessLikeList.get(position).getAid();
                    // The entry's click tracker goes into the statistic as its ext value.
                    String click_tracker = guessLikeList.get(position).getClick_tracker();
                    new ClickStatistic.Builder("click").setCType("eshop_guess_like_article")
                            .setOp(AbstractStatistic.Operator.close.toString())
                            .setCateId(aid)
                            .setExt(click_tracker)
                            .build().sendStatistic();
                    // The new screen gets the same label plus this position, title and images, so
                    // its own onDestroy events refer to this list's position.
                    ActivityRouter.openArticleDetailActivity(VirtualArticleDetailActivity.this, aid, label, position, guessLikeList.get(position).getTitle(), guessLikeList.get(position).getImages());
                }
            }
        });
        recommendRecyclerView.setAdapter(recommendAdapter);
        recommendRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Positions 0 and 1 form the top row of the two columns and get no top gap. Later
                // cells get 4 dp, which with the 4 dp bottom gap makes 8 dp between rows.
                if (position < 2) {
                    outRect.top = 0;
                } else {
                    outRect.top = DisplayUtils.dip2px(VirtualArticleDetailActivity.this, 4);
                }
                outRect.bottom = DisplayUtils.dip2px(VirtualArticleDetailActivity.this, 4);
                // The left column gets 12 dp on the left and 4 dp on the right, the right column
                // the mirror. That leaves 12 dp at the outer edges and 4 + 4 = 8 dp between columns.
                if (((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() == 0) {
                    outRect.left = DisplayUtils.dip2px(VirtualArticleDetailActivity.this, 12);
                    outRect.right = DisplayUtils.dip2px(VirtualArticleDetailActivity.this, 4);
                } else {
                    outRect.left = DisplayUtils.dip2px(VirtualArticleDetailActivity.this, 4);
                    outRect.right = DisplayUtils.dip2px(VirtualArticleDetailActivity.this, 12);
                }
            }
        });
    }

    /**
     * Requests the current page for the label. The callback appends results and resets
     * canLoadMore; onFail restores the page number.
     */
    private void loadGuessLike(final String label) {
        MallListDataRepository.getInstance().getGuessLike(label, pageSize, page, new GeneralCallback<List<GetGuessLikeBean>>() {
            @Override
            public void onSuccess(List<GetGuessLikeBean> data) {
                onGuessLikeLoaded(data);
            }

            @Override
            public void onFail(int code, String message) {
                canLoadMore = true;
                if (page > 1) {
                    page--;
                }
            }

            public void onGuessLikeLoaded(List<GetGuessLikeBean> data) {
                canLoadMore = true;
                if (data != null
                        && data.size() > 0) {
                    // The insert range starts at the count before appending: with 30 items shown
                    // and 30 more arriving, positions 30 to 59 are announced.
                    int start = recommendAdapter.getItemCount();
                    guessLikeList.addAll(data);
                    recommendAdapter.notifyItemRangeInserted(start, data.size());
                } else {
                    // An empty or null page ends paging. The scroll listener only requests while
                    // canLoadMore is true, so nothing sets it back.
                    canLoadMore = false;
                    ToastManager.toast(getApplicationContext(), "暂无更多数据");
                }

                // Sent after every result, empty or not, but not on failure.
                new ClickStatistic.Builder("inview").setIType("eshop_share_earn_continue_pyq")
                        .setOp(AbstractStatistic.Operator.close.toString())
                        .build().sendStatistic();
            }
        });
    }

    /**
     * Sends a like or collect operation for the given article id. This parameter shadows the
     * field, so recommendation cells can pass their own id. On failure the listener is never
     * called.
     */
    private void userOperation(String articleId, String opType, final OprationListener listener) {
        MallListDataRepository.getInstance().userOperation(articleId, opType, new GeneralCallback<UserOperationBean>() {
            @Override
            public void onSuccess(UserOperationBean data) {
                onOperationResult(data);
            }

            @Override
            public void onFail(int code, String message) {

            }

            public void onOperationResult(UserOperationBean result) {
                listener.operationCallBack(result);
            }
        });
    }

    /**
     * Any message reveals the lower sections. onDestroy removes pending messages so a delayed one
     * cannot fire after teardown.
     */
    public Handler showHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            showOrtherView();
            return true;
        }
    });

    /**
     * The declaration always becomes visible. The goods strip and buy button are shown only when
     * the detail is loaded and has at least one item, judged at the moment this runs.
     */
    public void showOrtherView() {
        declareView.setVisibility(View.VISIBLE);
        if (articleDetail == null) {
            aboutGoodsLayout.setVisibility(View.GONE);
            buyLayout.setVisibility(View.GONE);
        } else {
            if (articleDetail.getItems() == null
                    || articleDetail.getItems().size() <= 0) {
                aboutGoodsLayout.setVisibility(View.GONE);
                buyLayout.setVisibility(View.GONE);
            } else {
                aboutGoodsLayout.setVisibility(View.VISIBLE);
                buyLayout.setVisibility(View.VISIBLE);
            }
            if (guessLikeList.size() > 0) {
                todayLabelLayout.setVisibility(View.VISIBLE);
                recommendRecyclerView.setVisibility(View.VISIBLE);
            } else {
                todayLabelLayout.setVisibility(View.VISIBLE);
                recommendRecyclerView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * onTick only logs the remaining milliseconds; onFinish requests the read-article reward.
     */
    class StarCoinCountDownTimer extends CountDownTimer {

        public StarCoinCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.i("visual", millisUntilFinished + "");
        }

        @Override
        public void onFinish() {
            countDownTimer.cancel();
            startLightAction(CommonType.TYPE_READ_ARTICLE);
        }
    }


    /**
     * Like and collect flags as first loaded, set in loadArticleDetail and compared with the
     * counters' selected state in onDestroy.
     */
    private boolean originalLike = false;
    private boolean originalCollect = false;
    /**
     * Runs on the main thread. Type 42 is the message posted when an article's like state changed.
     * It flips a recommendation's like only when the position is inside the list and the aid there
     * matches; for example, position 5 in a 3-entry list is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle(MessageEvent event) {
        int msgType = event.getEventType();
        String aid = event.getId();
        int messagePosition = event.getPosition();
        switch (msgType) {
            case 42:
                if (guessLikeList.size() > messagePosition
                        && TextUtils.equals(guessLikeList.get(messagePosition).getAid(), aid)) {
                    GetGuessLikeBean guessLikeBean = guessLikeList.get(messagePosition);
                    guessLikeBean.setIsLike(!guessLikeBean.isIsLike());
                    recommendAdapter.notifyItemChanged(messagePosition);
                }
                break;
        }
    }

    /**
     * Cancels and nulls the timer so a late page-finish callback skips starting it. It destroys
     * the WebView and drops delayed showHandler messages, then posts the change events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (webView != null) {
            WebViewUtil.destroy(webView);
        }
        if (showHandler != null) {
            showHandler.removeCallbacksAndMessages(null);
        }
        // tell the list screen when the like or collect state changed here
        if (originalLike != likeNumView.isSelected()) {
            EventBus.getDefault().post(new MessageEvent(42, listPosition, articleId));
        }
        // Checked separately from like, so one screen can post both a 42 and a 43 message.
        if (originalCollect != collectNumView.isSelected()) {
            EventBus.getDefault().post(new MessageEvent(43, listPosition, articleId));
        }
    }
}
