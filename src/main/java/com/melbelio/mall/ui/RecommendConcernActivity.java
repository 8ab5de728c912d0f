/*
 * Shows a paged, pull-to-refresh XRecyclerView of recommended users fetched through
 * MallListDataRepository.getConcernRecommend. A refresh, a load-more, or a
 * MessageEvent.EVENT_REFRESH_CONCERN from EventBus each start loadRecommendations, which requests
 * the current page. On success it replaces the list (page 0) or appends to it (later pages), then
 * advances page. The refreshing flag decides which loading indicator finishLoading stops.
 */
package com.melbelio.mall.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.renrimex.blockchain.model.bean.mall.ConcernRecommendBean;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ixvoro.apps.R;
import com.melbelio.event.MessageEvent;
import com.melbelio.mall.adapter.RecommendConcernAdapter;
import com.melbelio.mall.helper.RecyclerViewHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendConcernActivity extends AppCompatActivity implements XRecyclerView.LoadingListener {

    private XRecyclerView recyclerView;
    private RecommendConcernAdapter adapter;
    private ImageView backButton;
    /**
     * This is the next page to request. It returns to 0 on refresh, and after a successful
     * response it becomes the requested page plus one.
     */
    private int page = 0;
    private List<ConcernRecommendBean.VirtualUsersBean> users = new ArrayList<>();
    /**
     * Starts true, so the first load, which initViews starts, ends with refreshComplete.
     */
    private boolean refreshing = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_concern);
        EventBus.getDefault().register(this);
        initViews();
        initData();
    }

    private void initViews() {

        recyclerView = (XRecyclerView) findViewById(R.id.xrv);
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        new RecyclerViewHelper(this,
                recyclerView);
        recyclerView.setLoadingListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Sets the pool size for view type 0 to zero, so recycled views of that type are not kept
        // for reuse.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
        adapter = new RecommendConcernAdapter(this, users);
        recyclerView.setAdapter(adapter);
        loadRecommendations();
    }

    private void initData() {

    }

    private void loadRecommendations() {
        // The page is captured here because page may be reset to 0 while this request is in
        // flight. The check below compares against this value.
        final int requestedPage = page;
        MallListDataRepository.getInstance().getConcernRecommend(String.valueOf(requestedPage), new GeneralCallback() {
            @Override
            public void onSuccess(Object obj) {
                onRecommendLoaded((ConcernRecommendBean) obj);
            }

            public void onRecommendLoaded(ConcernRecommendBean data) {
                // A later page overtaken by a reload from page 0 is outdated and its data is
                // dropped. A page-0 response always replaces the list.
                if (data != null && (requestedPage == page || requestedPage == 0)) {
                    List<ConcernRecommendBean.VirtualUsersBean> virtualUsers = data.getVirtualUsers();
                    // Example: a refresh whose response arrives with 5 users already shown first
                    // clears those 5, and only then adds the new ones.
                    if ((requestedPage == 0) && (users != null && users.size() > 0)) {
                        users.clear();
                    }
                    if (virtualUsers != null && virtualUsers.size() > 0) {
                        for (int i = 0; i < virtualUsers.size(); i++) {
                            ConcernRecommendBean.VirtualUsersBean virtualUsersBean = virtualUsers.get(i);
                            // Users are kept only if they are non-null and have at least one
                            // article. A page can therefore add fewer rows than it returned, or
                            // none.
                            if (virtualUsersBean != null) {
                                List<ConcernRecommendBean.VirtualUsersBean.ArticleListBean> articleListBeans = virtualUsersBean.getArticleList();
                                if (articleListBeans != null && articleListBeans.size() > 0) {
                                    users.add(virtualUsersBean);
                                }
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // This advances from the request's own page rather than incrementing page, so
                    // a page-0 response always leaves page at 1.
                    page = requestedPage + 1;
                }
                // Runs on every response, including dropped or null ones, so the indicator always
                // stops.
                finishLoading();
            }

            @Override
            public void onFail(int errCode, String errCause) {
                Log.e(">>>>>", errCause);
                finishLoading();
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 0;
        refreshing = true;
        loadRecommendations();
    }

    @Override
    public void onLoadMore() {
        refreshing = false;
        loadRecommendations();
    }

    private void finishLoading() {
        if (refreshing) {
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle(MessageEvent event) {
        int eventType = event.getEventType();
        if (eventType == MessageEvent.EVENT_REFRESH_CONCERN) {
            page = 0;
            loadRecommendations();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
