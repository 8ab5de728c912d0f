/*
 * Shows a two-column staggered grid of goods related to the article whose id arrives in the "aid"
 * intent extra. onCreate binds the views and wires the back button, builds the list and its
 * spacing in initList, requests the goods in loadItems, and sends an "inview" statistic. The
 * activity owns the items list and passes it to the adapter; the repository callback refills that
 * same list in place and then notifies the adapter. page is never advanced here, so every
 * successful load clears the list first.
 */
package com.melbelio.mall.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.renrimex.blockchain.model.bean.mall.ArticleDetailBean;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.mall.adapter.AboutGoodAdapter;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;
import com.superluo.textbannerlibrary.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关商品
 */
public class AboutGoodsActivity extends AppCompatActivity {
    private String articleId;
    private RecyclerView recyclerView;
    private NestedScrollView scrollView;
    private AboutGoodAdapter goodsAdapter;
    /**
     * Page index sent to the repository as a string; at 0 addItems clears the list before
     * appending.
     */
    private int page = 0;
    /**
     * Passed to AboutGoodAdapter in initList and filled in place by addItems, followed by
     * notifyDataSetChanged.
     */
    private List<ArticleDetailBean.ItemsBean> items = new ArrayList<>();
    /**
     * Set to false only after a load adds at least one item; reset to true at the start of each
     * result and on failure.
     */
    boolean empty = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_goods);
        // getStringExtra yields null when the extra is absent, and that null is passed on to the
        // repository as the article id.
        articleId = getIntent().getStringExtra("aid");
        scrollView = findViewById(R.id.nsv_content);
        recyclerView = findViewById(R.id.rv_content);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initList must come first, because the load callback calls notifyDataSetChanged on
        // goodsAdapter, which initList creates.
        initList();
        loadItems();

        //埋点，相关商品浮层展示
        new ClickStatistic.Builder("inview")
                .setIType("eshop_about_goods")
                .setOp(AbstractStatistic.Operator.close.toString())
                .build().sendStatistic();
    }

    private void initList(){
        // Lets the enclosing NestedScrollView do the scrolling instead of the RecyclerView
        // scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
        /**
         * 展示项的事件
         */
        AboutGoodAdapter.ClickListener clickItemListener = new  AboutGoodAdapter.ClickListener() {
            @Override
            public void clickEvent(int position, View v) {
                //跳转到新商品详情
                String id = items.get(position).getGoodsId();
                ActivityRouter.openGoodsDetailActivity(AboutGoodsActivity.this, id, 4, "1");
                new ClickStatistic.Builder("click")
                        .setCType("eshop_click_about_good")
                        .setCateId(id)
                        .setOp(AbstractStatistic.Operator.close.toString())
                        .build().sendStatistic();
            }
        };
        goodsAdapter = new AboutGoodAdapter(items,this, clickItemListener);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2 ,StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(goodsAdapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Example: index 3 gets an 8dp top offset since it is past the first row, and as
                // an odd index it gets right 12dp and left 4dp.
                int index = parent.getChildAdapterPosition(view);
                if (index<2) {
                    outRect.top = 0;
                }else {
                    outRect.top = DisplayUtils.dip2px(AboutGoodsActivity.this,8);
                }
                // Even positions are treated as the left column, so outer edges get 12dp and the
                // inner gap is 5dp plus 4dp, which is 9dp.
                if(index%2==0){//第一列
                    outRect.left =   DisplayUtils.dip2px(AboutGoodsActivity.this,12);
                    outRect.right =  DisplayUtils.dip2px(AboutGoodsActivity.this,5);
                }else { //第二列
                    outRect.right = DisplayUtils.dip2px(AboutGoodsActivity.this,12);
                    outRect.left = DisplayUtils.dip2px(AboutGoodsActivity.this,4);
                }
                outRect.bottom = DisplayUtils.dip2px(AboutGoodsActivity.this,8);
            }
        });
    }

    private void loadItems() {
        // page + "" turns the index into the string the repository takes, "0" for the first page.
        MallListDataRepository.getInstance().getArticleItems(articleId, page + "", new GeneralCallback() {
            @Override
            public void onSuccess(Object data) {
                // data is cast unchecked to the item list type.
                addItems((List<ArticleDetailBean.ItemsBean>) data);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                empty = true;
            }

            /**
             * 将加载到的商品加入列表
             */
            public void addItems(List<ArticleDetailBean.ItemsBean> items) {
                empty = true;
                // On page 0 a load replaces the old goods instead of appending to them.
                if (page == 0) {
                    AboutGoodsActivity.this.items.clear();
                }
                // A null or empty batch adds nothing, skips the notify, and leaves empty true.
                if (items != null && items.size() > 0) {
                    AboutGoodsActivity.this.items.addAll(items);
                    empty = false;
                    goodsAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
