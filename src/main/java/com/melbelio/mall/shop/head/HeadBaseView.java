/*
 * Base for home header sections. It registers the given view as an XRecyclerView header, then
 * calls initView from the constructor, before subclass field initializers run.
 */
package com.melbelio.mall.shop.head;

import android.content.Context;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public abstract class HeadBaseView {

    protected Context mContext;
    public View mView;

    public HeadBaseView(XRecyclerView rootView, View view) {
        mView = view;
        mContext = mView.getContext();

        rootView.addHeaderView(mView);

        initView();
    }

    public void initView(){

    }

}
