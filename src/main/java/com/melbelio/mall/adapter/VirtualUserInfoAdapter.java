/*
 * Lists a user's articles in a RecyclerView; each row shows the user's nickname and avatar, the
 * article cover, title, like state and like count. The nickname and avatar come from setters and
 * are shared by all rows, while the articles come from the constructor list. Taps on the like
 * icon, like count or whole row all go to the single ClickListener with the tapped view. opration
 * sends a user operation to the repository and reports the outcome through the activity's
 * ItemClick callback.
 */
package com.melbelio.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.mall.UserOperationBean;
import com.renrimex.blockchain.model.bean.mall.VirtualUserInfoBean;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.apps.R;
import com.melbelio.mall.ui.VirtualUserInfoActivity;
import com.melbelio.mall.utils.MagicUtil;
import com.melbelio.widget.CircleImageView;

import java.util.List;

public class VirtualUserInfoAdapter extends RecyclerView.Adapter<VirtualUserInfoAdapter.ViewHolder>{

    /**
     * 数据源
     */
    List<VirtualUserInfoBean.ArticlesBean> articles;

    /**
     * 上下文
     */
    Context context;

    /**
     * 用户昵称
     */
    String nickName;


    /**
     * 用户头像
     */
    String userHead;

    /**
     * Receives the adapter position and tapped view for every click; the view tells the caller
     * which part of the row was hit.
     */
    ClickListener clickListener;

    public final String YES = "1";
    public final String NO = "0";

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public VirtualUserInfoAdapter(List<VirtualUserInfoBean.ArticlesBean> list, Context context, ClickListener clickListener) {
        this.articles = list;
        this.context = context;
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void clickEvent(int position, View v);
    }

    @Override
    public VirtualUserInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_virtual_userinfo, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VirtualUserInfoAdapter.ViewHolder viewHolder, int position) {
        VirtualUserInfoBean.ArticlesBean articlesBean = articles.get(position);
        // The nickname and avatar are written only when non-empty; an empty value leaves the view
        // as it was.
        if(!TextUtils.isEmpty(nickName)){
            viewHolder.userName.setText(nickName);
        }
        if(!TextUtils.isEmpty(userHead)){
            ImageLoader.getInstance().loadNet(viewHolder.userHeadView, userHead,R.drawable.ic_shop_default_style1);
        }
        if(articlesBean != null){
            // Only values starting with "http" are loaded, which covers https too. Others show
            // the default cover.
            if(!TextUtils.isEmpty(articlesBean.getImages()) && articlesBean.getImages().startsWith("http")){
                ImageLoader.getInstance().loadNetWithCornerSimple(viewHolder.cover, articlesBean.getImages(),
                        R.drawable.ic_shop_default_style1, R.drawable.ic_shop_default_style1, R.dimen.dp_4);
            } else {
                ImageLoader.getInstance().loadLocal(viewHolder.cover, R.drawable.ic_shop_default_style1);
            }
            // An empty title is set to "" explicitly, so a reused row does not keep the previous
            // article's text.
            if(!TextUtils.isEmpty(articlesBean.getTitle())){
                viewHolder.desc.setText(articlesBean.getTitle());
            } else {
                viewHolder.desc.setText("");
            }
            // The like icon shows the selected or normal drawable depending on how MagicUtil.bool
            // reads the article's isLike value.
            if (MagicUtil.bool(articlesBean.getIsLike())) {
                ImageLoader.getInstance().loadLocal(viewHolder.thumbsIcon, R.drawable.icon_like_select);
            } else {
                ImageLoader.getInstance().loadLocal(viewHolder.thumbsIcon, R.drawable.icon_like_normal);
            }
            viewHolder.thumbsIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so the position matches the
                    // current list even after changes.
                    clickListener.clickEvent(viewHolder.getAdapterPosition(), v);
                }
            });

            viewHolder.thumbsNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.clickEvent(viewHolder.getAdapterPosition(), v);
                }
            });

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.clickEvent(viewHolder.getAdapterPosition(), view);
                }
            });


            // Without a collection object the count shows "0"; otherwise likeNum is turned into
            // text by appending "".
            VirtualUserInfoBean.ArticlesBean.ArticleCollectionBean articleCollectionBean = articlesBean.getArticleCollection();
            if (articleCollectionBean == null) {
                viewHolder.thumbsNum.setText("0");
            } else {
                viewHolder.thumbsNum.setText(articleCollectionBean.getLikeNum() + "");
            }
        }
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        /**
         * 用户头像
         */
        CircleImageView userHeadView;

        /**
         * 用户名称
         */
        TextView userName;

        /**
         * 封面图
         */
        ImageView cover;

        /**
         * 描述
         */
        TextView desc;

        /**
         * 点赞数量
         */
        TextView thumbsNum;

        /**
         * 点赞图标
         */
        ImageView thumbsIcon;


        public ViewHolder(View itemView) {
            super(itemView);

            cover = itemView.findViewById(R.id.iv_item);
            desc = itemView.findViewById(R.id.tv_desc);
            userHeadView = itemView.findViewById(R.id.iv_item_user_head);
            userName = itemView.findViewById(R.id.item_user_name);
            thumbsNum = itemView.findViewById(R.id.tv_thumbs_num);
            thumbsIcon = itemView.findViewById(R.id.iv_thumbs);
        }
    }

    /**
     * Sends the operation type and target id to MallListDataRepository. On success, the result is
     * cast to UserOperationBean and handed to itemClick.operationCallBack. On failure, only
     * operationFail is called, and the code and message are not passed on.
     */
    public void opration(String type,String id,VirtualUserInfoActivity.ItemClick itemClick){
        MallListDataRepository.getInstance().userOperation( type,id,new GeneralCallback() {
            @Override
            public void onSuccess(Object result) {
                onOperationResult((UserOperationBean) result);
            }

            @Override
            public void onFail(int code,String msg) {
                itemClick.operationFail();
            }

            // This helper inside the callback forwards the typed result and is called only from
            // onSuccess.
            public void onOperationResult(UserOperationBean operationResult){
                itemClick.operationCallBack(operationResult);
            }
        });
    }
}
