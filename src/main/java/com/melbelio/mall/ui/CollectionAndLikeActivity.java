/*
 * Shows a paged, two-column staggered grid of articles the user has either liked or collected,
 * chosen by the "type" intent extra. Pages come from MallListDataRepository: onCreate loads page
 * 0, and the scroll listener requests the next page when the NestedScrollView reaches its bottom.
 * The pageIndex, canLoadMore and guidBean fields are shared between that listener and the load
 * callbacks so that only one request runs at a time. Item clicks toggle the like or collect flag,
 * or open the virtual user or the article. EventBus MessageEvents remove an item when a matching
 * article id is reported for its position.
 */
package com.melbelio.mall.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.mall.GetByGuidBean;
import com.renrimex.blockchain.model.bean.mall.UserOperationBean;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.event.MessageEvent;
import com.melbelio.mall.adapter.ArticleAdapter;
import com.melbelio.mall.viewholder.CommonViewHolder;
import com.superluo.textbannerlibrary.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectionAndLikeActivity extends AppCompatActivity implements CommonViewHolder.ClickListener{
    RecyclerView recyclerView;
    NestedScrollView scrollView;
    TextView titleView;
    private final int spanCount = 3;
    private final int columnCount = 2;//多少列
    /**
     * Overwritten in onCreate from the "type" extra, and also sent as both the list type and the
     * user operation type string to the repository.
     */
    private int listType = 2; //2为赞过，3为收藏
    /**
     * Zero-based page to request; the scroll listener bumps it before loading and onFail rolls it
     * back.
     */
    private int pageIndex = 0;
    /**
     * Cleared by the scroll listener when a request starts and set again in both onSuccess and
     * onFail, so repeated scroll callbacks at the bottom cannot queue duplicate page requests.
     */
    boolean canLoadMore = true;
    /**
     * Last page response; paging only continues while it holds a non-empty operation list, so an
     * empty page stops further loads.
     */
    private GetByGuidBean guidBean;
    private ArticleAdapter adapter;
    /**
     * Backing list handed to the adapter; it is changed in place and followed by a notify call
     * rather than being replaced.
     */
    private List<GetByGuidBean.UserOperationsBean> items = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_and_like);
        // Must pair with the unregister in onDestroy; without it, handle never receives removal
        // events.
        EventBus.getDefault().register(this);
        // A missing extra falls back to 2, which also picks the first title below.
        listType = getIntent().getIntExtra("type",2);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        scrollView = (NestedScrollView) findViewById(R.id.nsv_content);
        titleView = (TextView) findViewById(R.id.tv_title);
        if(2 == listType)
            titleView.setText("赞过");
        else
            titleView.setText("收藏");
        // setupViews must run before loadData, because the load callback calls
        // notifyDataSetChanged on the adapter created there.
        setupViews();
        loadData();
    }

    private void setupViews() {
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fires only when the scroll sits exactly at the end, e.g. content 3000px tall in
                // an 1800px viewport triggers at scrollY 1200.
                if(scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    if(guidBean != null && guidBean.getUserOperations() != null && guidBean.getUserOperations().size() > 0 && canLoadMore) {
                        // The flag is cleared before pageIndex++ so that further scroll events
                        // arriving before the reply are ignored.
                        canLoadMore = false;
                        pageIndex++;
                        loadData();
                    }
                }
            }
        });
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        adapter = new ArticleAdapter(this,items);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The left column gets 16dp left and 8dp right, the right column the mirror. The
                // inner gap is 8+8 = 16dp, matching the outer margins.
                int itemPosition = parent.getChildAdapterPosition(view);
                // In a staggered grid, the column is not tied to position parity, so the left
                // column is taken from the span index in the layout params.
                if(((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() == 0) {
                    outRect.left = DisplayUtils.dip2px(CollectionAndLikeActivity.this,16);
                    outRect.right = DisplayUtils.dip2px(CollectionAndLikeActivity.this,8);
                } else {
                    outRect.left = DisplayUtils.dip2px(CollectionAndLikeActivity.this,8);
                    outRect.right = DisplayUtils.dip2px(CollectionAndLikeActivity.this,16);
                }
                // Positions 0 and 1 fill the first row of the two columns and get the 16dp top
                // margin; every later item relies on the previous item's 32dp bottom gap.
                if(itemPosition <= 1)
                    outRect.top = DisplayUtils.dip2px(CollectionAndLikeActivity.this,16);
                else
                    outRect.top = 0;
                outRect.bottom = DisplayUtils.dip2px(CollectionAndLikeActivity.this,32);
            }
        });
        // The RecyclerView sits inside the NestedScrollView, so the outer view does the scrolling,
        // and the paging listener above depends on that scroll.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
    }
    private void loadData() {
        // The repository takes the type as a string, e.g. "2", together with the current
        // pageIndex.
        MallListDataRepository.getInstance().getByGuid(listType+"", pageIndex, new GeneralCallback() {
            @Override
            public void onSuccess(Object response) {
                handleBean((GetByGuidBean) response);
            }
            public void handleBean(GetByGuidBean bean){
                // Paging is re-enabled on every success, even for an empty page; the empty
                // guidBean then stops the next scroll from loading.
                canLoadMore = true;
                guidBean = bean;
                // Page 0 replaces the list; later pages append to it.
                if(pageIndex == 0)
                    items.clear();
                if(bean.getUserOperations() != null && bean.getUserOperations().size() > 0)
                    items.addAll(bean.getUserOperations());
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onFail(int errorCode, String message) {
                // Rolling back lets the next bottom scroll retry the same page; page 0 stays at 0.
                if(pageIndex > 0)
                    pageIndex--;
                canLoadMore = true;
            }
        });
    }

    @Override
    public void clickEvent(final int position,View view) {
        // Tapping the operation icon or its count toggles the state; items whose article is null
        // are ignored.
        if(view.getId() == R.id.iv_op || view.getId() == R.id.tv_op_num){//点赞或收藏
            if(items.get(position).getArticle() != null)
                userOperation(items.get(position).getArticle().getAid(), listType + "", new VirtualArticleDetailActivity.OprationListener() {
                    @Override
                    public void operationCallBack(UserOperationBean bean) {
                        // Local flags change only after the server reports success, flipping 1 to
                        // 0 and any other value to 1.
                        int isLiked = items.get(position).getArticle().getIsLike();
                        int isCollected = items.get(position).getArticle().getIsCollect();
                        if(listType == 2){
                            items.get(position).getArticle().setIsLike(isLiked == 1 ? 0 : 1);
                        } else {
                            items.get(position).getArticle().setIsCollect(isCollected == 1? 0 : 1);
                        }
                        // Only the touched cell is rebound.
                        adapter.notifyItemChanged(position);
                    }
                });
        } else if(view.getId() == R.id.civ_user_head || view.getId() == R.id.tv_user_name){//虚拟人物头像点击
            //进入虚拟用户详情
            ActivityRouter.openVirtualUserInfoActivity(CollectionAndLikeActivity.this, items.get(position).getVirtualUser().getGuid());
        } else {//图文点击
            // The article's position in this list is passed along with its id, labels, title and
            // images.
            ActivityRouter.openArticleDetailActivity(CollectionAndLikeActivity.this,items.get(position).getArticle().getAid(),items.get(position).getArticle().getLabels(),position, items.get(position).getArticle().getTitle(), items.get(position).getArticle().getImages());
        }
    }
    private void userOperation(String id, String opType,
                              final VirtualArticleDetailActivity.OprationListener listener) {
        // Failures are ignored, so the item's local flag stays as it was.
        MallListDataRepository.getInstance().userOperation(id, opType, new GeneralCallback() {
            @Override
            public void onSuccess(Object response) {
                handleOperation((UserOperationBean) response);
            }

            public void handleOperation(UserOperationBean bean) {
                listener.operationCallBack(bean);
            }

            @Override
            public void onFail(int errorCode, String message) {

            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode keeps the list and adapter changes on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handle(MessageEvent event){
        int type = event.getEventType();
        int position = event.getPosition();
        String id = event.getId();
        // Event type 42 applies only to list type 2, and 43 only to list type 3.
        if((42 == type && listType == 2)
                || (43 == type && listType == 3)){
            // Both the bounds check and the article id must match, so an event whose position no
            // longer points at that article removes nothing; e.g. with 5 items, position 5 is
            // skipped.
            if(items.size() > position && id != null && id.equals(items.get(position).getArticle().getAid())){
                items.remove(position);
                adapter.notifyItemRemoved(position);
                // Rebinds the items after the removed one so that their positions stay current;
                // e.g. removing 2 of 6 rebinds range (2, 3).
                adapter.notifyItemRangeChanged(position,items.size() - position);
            }
        }
    }
}
