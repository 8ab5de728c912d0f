/*
 * Binds one collect or like record into a row showing the acting user, the article's title,
 * picture and a count, and a like or collect icon. The operation type decides which pair of count
 * and icon is shown. The row, the icon, the avatar and the name each report clicks through the
 * same ClickListener with the same position, and each passes the view that was tapped. The
 * listener can tell these targets apart only by that view.
 */
package com.melbelio.mall.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.mall.GetByGuidBean;
import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.apps.R;
import com.melbelio.widget.CircleImageView;
import com.melbelio.widget.OvalImageView;

/**
 * 收藏
 */

public class CollectionAndLikeVH extends CommonViewHolder<GetByGuidBean.UserOperationsBean> {
    CircleImageView userHead;
    TextView userName;
    OvalImageView ovalImage;
    TextView title;
    TextView opNum;
    ImageView opIcon;

    public CollectionAndLikeVH(View itemView, ClickListener clickListener) {
        super(itemView, clickListener);
    }

    @Override
    public void findViews(View itemView) {
        ovalImage = itemView.findViewById(R.id.oi_image);
        title = itemView.findViewById(R.id.tv_title);
        userHead = itemView.findViewById(R.id.civ_user_head);
        userName = itemView.findViewById(R.id.tv_user_name);
        opNum = itemView.findViewById(R.id.tv_op_num);
        opIcon = itemView.findViewById(R.id.iv_op);
    }

    @Override
    public void setDatas(Object item, final int position) {
        super.setDatas(item, position);
        // A reused row starts empty, so what this item lacks (user, article, texts, pictures or
        // counts) shows nothing of the row's previous item. A null bean is skipped entirely.
        if (data != null) {
            ImageLoader.getInstance().clear(userHead);
            ImageLoader.getInstance().clear(ovalImage);
            ImageLoader.getInstance().clear(opIcon);
            userName.setText("");
            title.setText("");
            opNum.setText("");
            // Without a virtual user, the avatar and name stay as cleared above, and the article
            // part below is still bound.
            if (data.getVirtualUser() != null) {
                if (!TextUtils.isEmpty(data.getVirtualUser().getHeadImage())) {
                    ImageLoader.getInstance().loadNet(userHead, data.getVirtualUser().getHeadImage());
                }
                if (!TextUtils.isEmpty(data.getVirtualUser().getUserName())) {
                    userName.setText(data.getVirtualUser().getUserName());
                }
            }
            // Without an article, the title, picture, count and icon all stay cleared, but the
            // click listeners are still set.
            if (data.getArticle() != null) {
                if (!TextUtils.isEmpty(data.getArticle().getTitle())) {
                    title.setText(data.getArticle().getTitle());
                }

                if (!TextUtils.isEmpty(data.getArticle().getImages())) {
                    ImageLoader.getInstance().loadNet(ovalImage, data.getArticle().getImages());
                }

                // Only the exact string "2" selects likes. Any other value, null included, selects
                // collects, both for the count and for the icon.
                String operationType = data.getOperationType();

                GetByGuidBean.UserOperationsBean.ArticleBean.ArticleCollectionBean articleCollection = data.getArticle().getArticleCollection();
                // Without a collection bean, the count keeps the empty text set above, even though
                // an icon is still chosen.
                if (articleCollection != null) {
                    // The count follows the same "2" rule as the icon below.
                    opNum.setText(("2").equals(operationType) ? ("" + articleCollection.getLikeNum()) : ("" + articleCollection.getCollectNum()));
                }

                if ("2".equals(operationType)) {
                    //点赞
                    if (1 == data.getArticle().getIsLike()) {
                        ImageLoader.getInstance().loadLocal(opIcon, R.drawable.icon_like_select);
                    } else {
                        ImageLoader.getInstance().loadLocal(opIcon, R.drawable.icon_like_normal);
                    }
                } else {
                    //收藏
                    if (1 == data.getArticle().getIsCollect()) {
                        ImageLoader.getInstance().loadLocal(opIcon, R.drawable.icon_collect_select);
                    } else {
                        ImageLoader.getInstance().loadLocal(opIcon, R.drawable.icon_collect_normal);
                    }
                }
            }

            opIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.clickEvent(position, v);

                }
            });
            opIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.clickEvent(position, v);
                }
            });
            // Unlike some other holders, a whole-row click passes the real clicked view here, not
            // null.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.clickEvent(position, v);
                }
            });
            userHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.clickEvent(position, v);
                }
            });
            userName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.clickEvent(position, v);
                }
            });
        }

    }
}
