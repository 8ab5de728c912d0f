/*
 * Binds one user from a user list into a row: follow button state, avatar, name, and a combined
 * fans and content count line. Every field is reset when its value is missing, so a reused row
 * shows nothing of its previous user. The follow button reports its view to ClickListener, while a
 * whole-row click reports null, and that difference tells the two actions apart.
 */
package com.melbelio.mall.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.mall.FindUserBean;
import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.apps.R;
import com.melbelio.widget.CircleImageView;

/**
 * 用户列表
 */

public class FindUserVH extends CommonViewHolder<FindUserBean.VirtualUsersBean> {

    TextView attention;
    TextView userName;
    TextView fansAndArticleNum;
    CircleImageView userHead;

    public FindUserVH(View itemView, ClickListener clickListener, Context context) {
        super(itemView, clickListener, context);
    }

    @Override
    public void findViews(View itemView) {
        attention = itemView.findViewById(R.id.tv_attention);
        userName = itemView.findViewById(R.id.tv_user_name);
        fansAndArticleNum = itemView.findViewById(R.id.tv_fans_and_article_num);
        userHead = itemView.findViewById(R.id.civ_user_head);
    }

    @Override
    public void setDatas(Object item, final int position) {
        super.setDatas(item, position);

        // Only 1 counts as followed. Any other value shows the "+关注" button with its normal
        // background.
        if (1 == data.getIsAttention()) {
            attention.setBackgroundResource(R.drawable.recommend_user_item_button_back_select);
            attention.setText("已关注");
        } else {
            attention.setBackgroundResource(R.drawable.recommend_user_item_button_back_normal);
            attention.setText("+关注");
        }

        if (!TextUtils.isEmpty(data.getHeadImage())) {
            ImageLoader.getInstance().loadNet(userHead, data.getHeadImage());
        } else {
            // Clears the avatar when there is no URL, so a reused row does not show the previous
            // user's picture.
            userHead.setImageDrawable(null);
        }

        if (!TextUtils.isEmpty(data.getUserName())) {
            userName.setText(data.getUserName());
        } else {
            userName.setText("");
        }

        String fansNum = data.getFansNum();

        String total = data.getTotal();

        // For example, fans "12" and total "3" give "12粉丝 • 3篇内容". Fans empty with total "3" gives
        // " • 3篇内容". Both empty leave "", which clears the line.
        String fansAndArticle = "";

        if (!TextUtils.isEmpty(fansNum)) {
            fansAndArticle = fansNum + "粉丝";
        }

        if (!TextUtils.isEmpty(total)) {
            fansAndArticle = fansAndArticle + " • " + total + "篇内容";
        }
        fansAndArticleNum.setText(fansAndArticle);
        attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.clickEvent(position, v);

            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null view marks a whole-row click, as distinct from the follow button, which
                // passes its own view.
                clickListener.clickEvent(position, null);
            }
        });

    }
}
