/*
 * Binds one recommended user into a card: avatar, name, and a follow button whose background, text
 * colour and text follow the isAttention flag. The button and the avatar each report clicks to
 * ClickListener with the bound position. Binding needs the context passed to the three-argument
 * constructor, because the text colours are resolved through it.
 */
package com.melbelio.mall.viewholder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.mall.RecommendUserBean;
import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.apps.R;
import com.melbelio.widget.CircleImageView;

public class RecommendUserVH extends CommonViewHolder<RecommendUserBean.VirtualUsersBean> {

    TextView attentionButton;
    CircleImageView userHead;
    TextView userName;

    public RecommendUserVH(View itemView, ClickListener clickListener, Context context) {
        super(itemView, clickListener, context);
    }

    @Override
    public void findViews(View itemView) {
        userHead = itemView.findViewById(R.id.civ_user_head);
        userName = itemView.findViewById(R.id.tv_user_name);
        attentionButton = itemView.findViewById(R.id.tv_attention_button);
    }

    @Override
    public void setDatas(Object item, final int position) {
        super.setDatas(item, position);
        if (!TextUtils.isEmpty(data.getHeadImage())) {
            ImageLoader.getInstance().loadNet(userHead, data.getHeadImage());
        }

        // An empty name is written as "" so a reused card does not keep the previous name.
        if (!TextUtils.isEmpty(data.getUserName())) {
            userName.setText(data.getUserName());
        } else {
            userName.setText("");
        }
        //0 未关注 1已关注
        if (data.getIsAttention() == 0) {
            attentionButton.setBackgroundResource(R.drawable.recommend_user_item_button_back_normal);
            // ContextCompat.getColor reads from context, so this holder must be created with a
            // non-null context.
            attentionButton.setTextColor(ContextCompat.getColor(context, R.color.c3));
            attentionButton.setText("+关注");
        } else {
            attentionButton.setBackgroundResource(R.drawable.recommend_user_item_button_back_select);
            attentionButton.setTextColor(ContextCompat.getColor(context, R.color.c9));
            attentionButton.setText("已关注");
        }

        attentionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.clickEvent(position, v);
            }
        });
        userHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes userHead, which is the same view as v, so the listener can match the
                // avatar tap by identity.
                clickListener.clickEvent(position, userHead);
            }
        });
    }
}
