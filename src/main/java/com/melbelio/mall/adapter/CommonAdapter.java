/*
 * Adapter that shows a mixed list of mall beans, each row drawn by its own CommonViewHolder
 * subclass. getItemViewType maps each item's class to one of five type constants.
 * onCreateViewHolder builds the matching holder on a view inflated from the single layoutId passed
 * to the constructor. onBindViewHolder hands the raw item and its position to the holder's
 * setDatas. Holders that need them receive the shared click listener and the context.
 */
package com.melbelio.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrimex.blockchain.model.bean.mall.ArticleDetailBean;
import com.renrimex.blockchain.model.bean.mall.FindUserBean;
import com.renrimex.blockchain.model.bean.mall.GetByGuidBean;
import com.renrimex.blockchain.model.bean.mall.GetGuessLikeBean;
import com.renrimex.blockchain.model.bean.mall.RecommendUserBean;
import com.melbelio.mall.viewholder.AboutGoodVH;
import com.melbelio.mall.viewholder.CollectionAndLikeVH;
import com.melbelio.mall.viewholder.CommonViewHolder;
import com.melbelio.mall.viewholder.FindUserVH;
import com.melbelio.mall.viewholder.RecommendUserVH;
import com.melbelio.mall.viewholder.RecommendVH;

import java.util.List;

public class CommonAdapter extends RecyclerView.Adapter<CommonViewHolder> {

    List items;
    Context context;
    CommonViewHolder.ClickListener clickListener;

    /**
     * Instance constants, but still constant expressions, which allows them as switch labels
     * below. They start at 1, because getItemViewType returns 0 for an item of an unlisted class.
     */
    public final int ABOUT_GOODS_TYPE = 1;
    public final int COLLECTION_AND_LIKE_TYPE = 2;
    public final int RECOMMEND_USER_TYPE = 3;
    public final int FIND_USER_TYPE = 4;
    public final int TODAY_RECOMMEND_TYPE = 5;
    /**
     * The same layout is inflated for every view type, so each holder type must find its views in
     * that one layout.
     */
    int layoutId;

    public CommonAdapter(List items, Context context, int layoutId, CommonViewHolder.ClickListener clickListener) {
        this.items = items;
        this.context = context;
        this.clickListener = clickListener;
        this.layoutId = layoutId;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(layoutId, parent, false);

        // For view type 0, or any other unmatched type, no case applies and null is returned.
        CommonViewHolder holder = null;

        switch (viewType) {
            case ABOUT_GOODS_TYPE:
                holder = new AboutGoodVH(inflate, clickListener);
                break;

            case COLLECTION_AND_LIKE_TYPE:
                holder = new CollectionAndLikeVH(inflate, clickListener);
                break;

            case RECOMMEND_USER_TYPE:
                holder = new RecommendUserVH(inflate, clickListener, context);
                break;

            case FIND_USER_TYPE:
                holder = new FindUserVH(inflate, clickListener, context);
                break;

            case TODAY_RECOMMEND_TYPE:
                holder = new RecommendVH(inflate, clickListener, context);
                break;

            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        // items is a raw List, so the element goes to setDatas as an Object, and each holder casts
        // it to its own bean type.
        holder.setDatas(items.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {

        // The checks run in order and the first instanceof match wins. For example, a
        // GetGuessLikeBean gives 5, and a String gives 0.
        if (items.get(position) instanceof ArticleDetailBean.ItemsBean) {
            return ABOUT_GOODS_TYPE;
        } else if (items.get(position) instanceof GetByGuidBean.UserOperationsBean) {
            return COLLECTION_AND_LIKE_TYPE;
        } else if (items.get(position) instanceof RecommendUserBean.VirtualUsersBean) {
            return RECOMMEND_USER_TYPE;
        } else if (items.get(position) instanceof FindUserBean.VirtualUsersBean) {
            return FIND_USER_TYPE;
        } else if (items.get(position) instanceof GetGuessLikeBean) {
            return TODAY_RECOMMEND_TYPE;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
