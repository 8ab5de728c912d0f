/*
 * Binds one follow record into a row: the followed user's avatar and name come from its virtual
 * user, and the follow button reflects the record's isAttention flag. Name and avatar are cleared
 * before binding so that missing values show blank. Taps on the follow button report its view to
 * ClickListener, and row taps report null.
 */
package com.melbelio.mall.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.mall.GetByGuidBean;
import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.apps.R;
import com.melbelio.widget.CircleImageView;

public class MyAttentionVH extends CommonViewHolder<GetByGuidBean.UserOperationsBean> {

    TextView attention;
    TextView userName;
    TextView fansAndArticleNum;
    CircleImageView userHead;

    public MyAttentionVH(View itemView, ClickListener clickListener, Context context) {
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
        // Name and avatar are cleared first, so a reused row does not keep them from its
        // previous item.
        userHead.setImageDrawable(null);
        userName.setText("");
        // A missing virtual user leaves the avatar and name blank, but the follow button below is
        // still set from the record itself.
        if (data.getVirtualUser() != null) {
            if (!TextUtils.isEmpty(data.getVirtualUser().getHeadImage())) {
                ImageLoader.getInstance().loadNet(userHead, data.getVirtualUser().getHeadImage());
            }

            if (!TextUtils.isEmpty(data.getVirtualUser().getUserName())) {
                userName.setText(data.getVirtualUser().getUserName());
            }
        }
        // Only 1 counts as followed. Any other value shows "+关注" with the normal background.
        if (1 == data.getIsAttention()) {
            attention.setBackgroundResource(R.drawable.recommend_user_item_button_back_select);
            attention.setText("已关注");
        } else {
            attention.setBackgroundResource(R.drawable.recommend_user_item_button_back_normal);
            attention.setText("+关注");
        }
        if (data.getVirtualUser() != null) {
            data.getVirtualUser().getFansNum();
        }
        // Passing the button's own view lets the listener tell a follow toggle apart from the row
        // click below.
        attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.clickEvent(position, v);
            }
        });

        // A whole-row click passes a null view.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.clickEvent(position, null);
            }
        });
    }
}
