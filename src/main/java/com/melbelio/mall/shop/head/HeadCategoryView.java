/*
 * Shows a channel's categories as a 4-column grid inside a RelativeLayout and opens
 * ShopCategoryActivity on a tap. requestCategoryList stores the channel id, fetches that channel's
 * categories and keeps the full list in allCategories, while the grid gets at most 7 of them plus
 * a "更多" cell. A tap sends the activity the full list as JSON, the chosen position and that
 * category's id and name, all in StatsParams.
 */
package com.melbelio.mall.shop.head;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.renrimex.blockchain.model.bean.mall.CategoryBean;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.google.gson.Gson;
import com.ixvoro.apps.R;
import com.melbelio.base.OnItemClickListener;
import com.melbelio.mall.adapter.CategoryAdapter;
import com.melbelio.mall.shop.ShopCategoryActivity;

import java.util.ArrayList;
import java.util.List;

public class HeadCategoryView extends RelativeLayout {

    private View contentView;
    private RecyclerView recyclerView;
    private CategoryAdapter categoryAdapter;
    private String channelId;
    // Every category of the channel; the grid shows at most 7 of them and "更多".
    private List<CategoryBean> allCategories = new ArrayList<>();

    public HeadCategoryView(Context context) {
        this(context, null);
    }

    public HeadCategoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        // Inflated with a null parent, so layout_ attributes on the layout's root are dropped and
        // addView below supplies default params.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_head_category_view, null);
        recyclerView = contentView.findViewById(R.id.recycler);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(contentView.getContext(), 4);
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        categoryAdapter = new CategoryAdapter();
        recyclerView.setAdapter(categoryAdapter);

        categoryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(contentView.getContext(), ShopCategoryActivity.class);
                Bundle bundle = new Bundle();
                StatsParams statsParams = new StatsParams();
                //“更多”及其后的位置按第一个分类打开
                if (position >= 7) {
                    position = 0;
                }
                statsParams.setPosition(position);
                statsParams.setChannelId(channelId);
                // The tag carries every category, not only the 7 shown in the grid.
                statsParams.setTag(new Gson().toJson(allCategories));
                statsParams.setCateId(allCategories.get(position).getId());
                statsParams.setCateName(allCategories.get(position).getSubcname());
                bundle.putParcelable("EXTRA_STATS_PARAMS", statsParams);
                intent.putExtras(bundle);
                contentView.getContext().startActivity(intent);
            }
        });
        addView(contentView);
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void requestCategoryList(String channelId) {
        setChannelId(channelId);
        MallListDataRepository.getInstance().getCategoryListByChannelId(channelId, new GeneralCallback() {
            @Override
            public void onSuccess(Object object) {
                // The callback hands back Object, and this code treats it as a List<CategoryBean>.
                List<CategoryBean> list = (List<CategoryBean>) object;
                // A null or empty result leaves both the grid and allCategories as they were.
                if (list != null && list.size() > 0) {
                    allCategories = new ArrayList<>(list);
                    // Example: 10 categories give 7 real cells, "更多" with id -1 and one blank
                    // CategoryBean, so 9 cells in rows of 4, 4 and 1. Exactly 7 give 7 plus "更多",
                    // two full rows of 4. Fewer than 7 are shown as they are.
                    if (list.size() > 7) {
                        // The subList is copied into a new ArrayList so adding cells does not
                        // write through to the list the repository returned.
                        list = new ArrayList<>(list.subList(0, 7));
                        CategoryBean categoryBean = new CategoryBean();
                        categoryBean.setId("-1");
                        categoryBean.setSubcname("更多");
                        list.add(categoryBean);
                        list.add(new CategoryBean());
                    } else if (list.size() == 7) {
                        CategoryBean categoryBean = new CategoryBean();
                        categoryBean.setId("-1");
                        categoryBean.setSubcname("更多");
                        list.add(categoryBean);
                    }
                    categoryAdapter.updateView(list, true);
                }
            }

            @Override
            public void onFail(int code, String message) {
            }
        });
    }
}
