package com.draralio.sdk.common.ui.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView holder that inflates its own layout and binds items of type T. Adapters call
 * {@link #bind}; {@link #data} holds the item of the previous bind while onBindViewHolder runs.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected Context context;
    protected T data;

    public BaseViewHolder(Context context, ViewGroup parent, int layoutId) {
        super(LayoutInflater.from(context).inflate(layoutId, parent, false));
        this.context = context;
        initView();
    }

    /**
     * Finds the item views; called once, from the constructor.
     */
    protected abstract void initView();

    public abstract void onBindViewHolder(T data, List<T> dataList);

    public void bind(T data, List<T> dataList) {
        onBindViewHolder(data, dataList);
        this.data = data;
    }
}
