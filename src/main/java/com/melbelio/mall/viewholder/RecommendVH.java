/*
 * Binds one recommended article into a card: author name and avatar, cover picture with rounded
 * corners, title, and a like icon with its count. Name, avatar and title are reset when missing,
 * so a reused card does not show old text. The like icon, the count and the whole card each pass
 * their own view to ClickListener with the bound position. The listener separates a like tap from
 * opening the card by comparing that view.
 */
package com.melbelio.mall.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.mall.GetGuessLikeBean;
import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.apps.R;
import com.melbelio.widget.CircleImageView;

public class RecommendVH extends CommonViewHolder<GetGuessLikeBean> {

   TextView itemUserName;

    public ImageView iv_item;

    public TextView tv_desc;

   CircleImageView itemUserHead;

   TextView thumbsNum;

   ImageView thumbs;

    public RecommendVH(View itemView, ClickListener clickListener, Context context) {
        super(itemView, clickListener, context);
    }

    @Override
    public void findViews(View itemView) {
        iv_item = itemView.findViewById(R.id.iv_item);
        tv_desc = itemView.findViewById(R.id.tv_desc);
        itemUserHead = itemView.findViewById(R.id.iv_item_user_head);
        itemUserName = itemView.findViewById(R.id.item_user_name);
        thumbsNum = itemView.findViewById(R.id.tv_thumbs_num);
        thumbs = itemView.findViewById(R.id.iv_thumbs);

    }

    @Override
    public void setDatas(Object item, final int position) {
        super.setDatas(item, position);
        if (!TextUtils.isEmpty(data.getNickName())) {
            itemUserName.setText(data.getNickName());
        } else {
            itemUserName.setText("");
        }
        if (!TextUtils.isEmpty(data.getAvatar())) {
            // The placeholder applies only when an avatar URL exists. An empty avatar clears the
            // previous image.
            ImageLoader.getInstance().loadNet(itemUserHead, data.getAvatar(), R.drawable.ic_shop_default_style1);
        } else {
            ImageLoader.getInstance().clear(itemUserHead);
            itemUserHead.setImageDrawable(null);
        }
        // The cover loads only when the URL starts with "http", which covers "https" too. Other
        // values leave the view as it is, and R.dimen.dp_10 is passed as the corner size.
        if (!TextUtils.isEmpty(data.getImages()) && data.getImages().startsWith("http")) {
            ImageLoader.getInstance().loadNetWithCornerSimple(iv_item, data.getImages(), R.drawable.ic_shop_default_style3, R.drawable.ic_shop_default_style3, R.dimen.dp_10);
        }

        if (!TextUtils.isEmpty(data.getTitle())) {
            tv_desc.setText(data.getTitle());
        } else {
            tv_desc.setText("");
        }

        // isIsLike is a boolean, so there is no numeric flag here: true shows the selected icon
        // and false shows the normal one.
        if (data.isIsLike()) {
            ImageLoader.getInstance().loadLocal(thumbs, R.drawable.icon_like_select);
        } else {
            ImageLoader.getInstance().loadLocal(thumbs, R.drawable.icon_like_normal);
        }
        thumbs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.clickEvent(position, v);
            }
        });
        // The count is clickable too, so tapping the number acts like tapping the icon, except
        // that the count's own view is passed.
        thumbsNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.clickEvent(position, v);
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.clickEvent(position, v);

            }
        });
        // Written last from an int, so a zero count shows "0" rather than blank. For example, 12
        // becomes "12" through string concatenation.
        int likeNum = data.getLikeNum();

        thumbsNum.setText("" + likeNum);
    }
}
