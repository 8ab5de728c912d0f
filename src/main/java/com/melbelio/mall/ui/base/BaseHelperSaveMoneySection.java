/*
 * Base for home page header sections. Both constructors store the context and parent view, then
 * call initView so the subclass can build its widgets. The section can later be added as a header
 * of an XRecyclerView, and then it can end that list's load-more state.
 */
package com.melbelio.mall.ui.base;

import android.app.FragmentManager;
import android.content.Context;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public abstract class BaseHelperSaveMoneySection {
    protected Context context;
    /**
     * parent 的view
     */
    protected View view;
    protected FragmentManager fragmentManager;

    private XRecyclerView xRecyclerView;

    public BaseHelperSaveMoneySection(Context context, View view) {
        this.context = context;
        this.view = view;
        // initView runs inside the superclass constructor, before a subclass's own field
        // initializers and constructor body. Fields it sets must therefore not also have
        // initializers.
        initView();
    }

    public BaseHelperSaveMoneySection(Context context, View view, FragmentManager fragmentManager) {
        this.context = context;
        this.view = view;
        this.fragmentManager = fragmentManager;
        initView();
    }

    public void bindRecyclerView(XRecyclerView xRecyclerView){
        this.xRecyclerView = xRecyclerView;
        xRecyclerView.addHeaderView(view);
    }

    public abstract void initView();

    public abstract void updateData();

    /**
     * Does nothing until bindRecyclerView has been called.
     */
    public void loadMoreComplete(){
        if(xRecyclerView != null){
            xRecyclerView.loadMoreComplete();
        }
    }
}
