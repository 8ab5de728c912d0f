/*
 * Base holder that the list rows extend. It looks up child views once in the constructor, and on
 * each bind it stores the item and its position, which subclasses read after calling
 * super.setDatas. Rows report clicks through the nested ClickListener.
 */
package com.melbelio.mall.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 普遍多类型的adapter
 */

public abstract class CommonViewHolder <T> extends RecyclerView.ViewHolder {

    public Context context;
    public T data;
    public ClickListener clickListener;
    public int position;

    public CommonViewHolder(View itemView, ClickListener clickListener) {
        // This constructor leaves context null, so subclasses built through it cannot use context.
        this(itemView, clickListener, null);

    }

    public CommonViewHolder(View itemView, ClickListener clickListener, Context context) {
        super(itemView);
        // This runs inside super(). Subclass view fields must therefore have no initializers,
        // because an initializer would overwrite the views found here. clickListener is also still
        // null at this point.
        findViews(itemView);
        this.clickListener = clickListener;
        if (context != null) {
            this.context = context;
        }
    }

    public abstract void findViews(View itemView);

    public void setDatas(Object item, int position) {
        // An unchecked cast: an item of the wrong type fails only when a subclass first reads data
        // through its typed getters.
        data = (T) item;
        this.position = position;
    }

    /**
     * 点击事件监听
     */
    public interface ClickListener {
        void clickEvent(int position, View view);
    }
}
