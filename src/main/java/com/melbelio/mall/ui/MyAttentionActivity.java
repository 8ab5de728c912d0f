/*
 * Shows the follow list as paged UserOperationsBean items fetched through getByGuid, and keeps it
 * in step with follow changes made elsewhere. onCreate sets up the XRecyclerView, attaches the
 * concern view through ConcernHelper and requests page 0. Pull-to-refresh and load-more both call
 * loadData, whose callback merges results into mUserList, advances mPage and stops the matching
 * indicator. mUserList is the list the adapter was built with, so each change to it is followed by
 * a notify call. EventBus events remove an unfollowed entry or reload from page 0, so the
 * registration in onCreate is paired with unregistering in onDestroy.
 */
package com.melbelio.mall.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renrimex.blockchain.model.bean.mall.GetByGuidBean;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.renrimex.common.widget.tabbar.jptabbar.DensityUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.event.MessageEvent;
import com.melbelio.mall.adapter.MyAttentionAdapter;
import com.melbelio.mall.helper.RecyclerViewHelper;
import com.melbelio.mall.ui.helper.ConcernHelper;
import com.melbelio.statistics.ClickStatistic;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的关注列表
 */
public class MyAttentionActivity extends AppCompatActivity implements XRecyclerView.LoadingListener {

    private LinearLayout llSearchLayout;
    private ImageView ivBackButton;
    private XRecyclerView mXRecyclerView;
    private MyAttentionAdapter mAdapter;

    private ConcernHelper mConcernHelper;

    /**
     * Passed to the adapter at creation; loadData and handle only change this same list in place
     * and then notify the adapter.
     */
    private List<GetByGuidBean.UserOperationsBean> mUserList = new ArrayList<>();
    /**
     * Next page to request; 0 means start over, and it only advances after a page returns items.
     */
    private int mPage = 0;
    /**
     * True while a pull-to-refresh is pending and false for load-more; completeRefreshOrLoad reads
     * it to stop the right indicator.
     */
    private boolean mRefreshing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_attention);
        EventBus.getDefault().register(this);
        llSearchLayout = (LinearLayout) findViewById(R.id.llSearch);
        llSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRouter.openSearchActivity(MyAttentionActivity.this);
            }
        });
        ivBackButton = (ImageView) findViewById(R.id.iv_back);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mXRecyclerView = (XRecyclerView) findViewById(R.id.xrvBody);
        new RecyclerViewHelper(this, mXRecyclerView);
        mXRecyclerView.setLoadingListener(this);

        //每个 Item 是等宽不等高的
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(manager);

        mXRecyclerView.setHasFixedSize(true);

        mXRecyclerView.setNestedScrollingEnabled(false);
        // 增加缓存，Holder 不重新创建
        mXRecyclerView.setItemViewCacheSize(600);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        mXRecyclerView.setRecycledViewPool(viewPool);

        // This second layout manager replaces the two-column staggered one set above, so items lay
        // out in a single vertical column.
        mXRecyclerView.setLayoutManager(
                new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false)
        );

        mAdapter = new MyAttentionAdapter(this, mUserList);
        mXRecyclerView.setAdapter(mAdapter);

        mXRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Adapter position 0 gets no bottom spacing; every other position gets a 24dp gap
                // converted to pixels for the screen density.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.bottom = DensityUtils.dp2px(MyAttentionActivity.this, 24.0F);
                }

            }
        });

        // mConcernHelper must exist before loadData, because both result branches call setHasData
        // on it.
        initConcernView();
        // mRefreshing is still false here, so this first load finishes through loadMoreComplete.
        loadData(0);
    }



    /**
     * Inflates the recommend layout without a parent and hands it, with the framework fragment
     * manager, to ConcernHelper, which binds it to the list; loadData later tells the helper
     * whether any data exists.
     */
    private void initConcernView() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.item_concern_recommend, null);
        mConcernHelper = new ConcernHelper(this, contentView, getFragmentManager());
        mConcernHelper.showMyConcernTitle();
        mConcernHelper.bindRecyclerView(mXRecyclerView);

    }

    @Override
    public void onRefresh() {
        mPage = 0;
        mRefreshing = true;
        // Turns load-more back on because an earlier empty page may have switched it off at the
        // end of the data.
        mXRecyclerView.setLoadingMoreEnabled(true);
        loadData(0);

        new ClickStatistic.Builder("click")
                .setCType("eshop_discover_refresh")
                .build()
                .sendStatistic();
    }

    @Override
    public void onLoadMore() {
        mRefreshing = false;
        // Requests the page after the last one that returned items; a failed page leaves mPage
        // unchanged, so the same page is asked for again.
        loadData(mPage);
    }

    private void completeRefreshOrLoad() {
        if (mRefreshing) {
            mXRecyclerView.refreshComplete();
        } else {
            mXRecyclerView.loadMoreComplete();
        }
    }

    /**
     * 加载数据
     *
     * @param pageIndex 页码
     */
    private void loadData(final int pageIndex) {
        MallListDataRepository.getInstance().getByGuid("1", pageIndex, new GeneralCallback() {
            @Override
            public void onSuccess(Object o) {
                // Worked case for the stale check below: page 0 succeeds and sets mPage to 1,
                // load-more asks for page 1, then a refresh resets mPage to 0; when page 1
                // arrives, 1 is neither 0 nor mPage, so it only stops the indicator.
                GetByGuidBean bean = (GetByGuidBean) o;
                // A later page overtaken by a reload from page 0 is dropped.
                if (pageIndex != 0 && pageIndex != mPage) {
                    completeRefreshOrLoad();
                    return;
                }
                if (bean != null && bean.getUserOperations() != null
                        && bean.getUserOperations().size() > 0) {
                    // A non-empty page 0 replaces the list and later pages append, so a refresh
                    // never leaves old items above new ones.
                    if (pageIndex == 0) {
                        mUserList.clear();
                    }
                    mConcernHelper.setHasData(true);
                    mUserList.addAll(bean.getUserOperations());
                    mAdapter.notifyDataSetChanged();
                    // Advances to the page after the one just shown, e.g. a non-empty page 2 sets
                    // mPage to 3.
                    mPage = pageIndex + 1;
                } else {
                    // An empty page 0 empties the list and tells ConcernHelper there is no data;
                    // an empty later page marks the end by turning off load-more.
                    if (pageIndex == 0) {
                        mUserList.clear();
                        mAdapter.notifyDataSetChanged();
                        mConcernHelper.setHasData(false);
                    } else {
                        mXRecyclerView.setLoadingMoreEnabled(false);
                    }
                }
                completeRefreshOrLoad();
            }

            @Override
            public void onFail(int code, String msg) {
                Log.e("Error Info", msg);
                // On failure neither the list nor mPage changes; only the indicator is stopped.
                completeRefreshOrLoad();
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle(MessageEvent event) {
        switch (event.getEventType()) {
            // Removes the first entry whose guid matches the event id. Any later duplicates stay
            // in the list.
            // ConcernDialog reports an unfollow with this event.
            case MessageEvent.EVENT_CONCERN_DIALOG_CLOSE:
            case 39:
                // The event position only gates the removal; the entry to drop is found by guid.
                if (event.getPosition() <= mUserList.size()) {
                    String guid = event.getId();
                    for (int i = 0; i < mUserList.size(); i++) {
                        if (TextUtils.equals(mUserList.get(i).getGuid(), guid)) {
                            mUserList.remove(i);
                            // Offsets by the header count because XRecyclerView's adapter
                            // positions include its headers; the range change rebinds every item
                            // from the removed index to the end.
                            mAdapter.notifyItemRemoved(i + mXRecyclerView.getHeaderCount());
                            mAdapter.notifyItemRangeChanged(i + mXRecyclerView.getHeaderCount(), mUserList.size() - i);
                            break;
                        }
                    }
                }
                break;
            case MessageEvent.EVENT_REFRESH_CONCERN:
                // Reloads from page 0 without touching mRefreshing, so completion goes through
                // whichever indicator the last refresh or load-more chose.
                mPage = 0;
                mXRecyclerView.setLoadingMoreEnabled(true);
                loadData(0);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
