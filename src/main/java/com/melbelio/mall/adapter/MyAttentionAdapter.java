/*
 * Lists followed users with an avatar, a name, follower and article counts, and a follow button.
 * Each bind first clears the text, image and listeners so a recycled row keeps nothing from its
 * previous item, and then fills them only if the entry has a virtual user. Tapping the follow
 * button shows a ConcernDialog with the row position and the user's guid through the activity's
 * fragment manager. Tapping the row opens that user's info page through ActivityRouter.
 */
package com.melbelio.mall.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.mall.GetByGuidBean;
import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.mall.ui.ConcernDialog;
import com.melbelio.mall.utils.ConcernUtil;
import com.melbelio.mall.utils.MagicUtil;
import com.melbelio.widget.CircleImageView;

import java.util.List;

public class MyAttentionAdapter extends RecyclerView.Adapter<MyAttentionAdapter.ViewHolder> {

    List<GetByGuidBean.UserOperationsBean> attentions;
    Activity activity;

    public MyAttentionAdapter(Activity activity, List<GetByGuidBean.UserOperationsBean>
            attentions) {
        this.attentions = attentions;
        this.activity = activity;
    }

    @Override
    public MyAttentionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The layout is inflated with no parent, so the layout_* attributes on its root are not
        // applied to the row.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.my_attention_item,
                null));
    }

    @Override
    public void onBindViewHolder(final MyAttentionAdapter.ViewHolder holder, final int position) {

        final GetByGuidBean.UserOperationsBean bean = attentions.get(position);
        // The selected state is set from isAttention here, and when a virtual user exists it is
        // set again below through ConcernUtil.switchState with isAttention == 1.
        holder.concernButton.setSelected(MagicUtil.bool(bean.getIsAttention()));
        holder.userNameView.setText("");
        holder.fansAndArticleNumView.setText("");
        // Any pending image load is cleared before the drawable is reset, so a late load cannot
        // fill a reused row.
        ImageLoader.getInstance().clear(holder.headImageView);
        holder.headImageView.setImageDrawable(null);
        holder.concernButton.setOnClickListener(null);
        holder.itemView.setOnClickListener(null);

        // Without a virtual user the row stays blank and has no click handlers.
        if(bean.getVirtualUser() != null){
            if (!TextUtils.isEmpty(bean.getVirtualUser().getHeadImage())) {
                ImageLoader.getInstance().loadNet(holder.headImageView, bean.getVirtualUser().getHeadImage());
            }
            if (!TextUtils.isEmpty(bean.getVirtualUser().getUserName())) {
                holder.userNameView.setText(bean.getVirtualUser().getUserName());
            }

            String fansNum = bean.getVirtualUser().getFansNum();
            String articleNum = bean.getArticleNum();

            // For example, fans "12" and articles "3" give "12粉丝 • 3篇内容", fans only gives "12粉丝",
            // and articles only gives " • 3篇内容".
            String result = "";
            if (!TextUtils.isEmpty(fansNum)) {
                result = fansNum + "粉丝";
            }
            if (!TextUtils.isEmpty(articleNum)) {
                result = result + " • " + articleNum + "篇内容";
            }
            ConcernUtil.switchState(holder.concernButton, bean.getIsAttention() == 1);
            holder.fansAndArticleNumView.setText(result);

            holder.concernButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is looked up again by the captured position at click time, so the
                    // dialog gets whatever entry is at that index in the list then.
                    ConcernDialog.newInstance(position, attentions.get(position).getVirtualUser()
                            .getGuid()).show(activity.getFragmentManager(), "ConcernDialog");
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This checks the captured bean again, not the list, before opening the
                    // profile.
                    if(bean.getVirtualUser() != null){
                        ActivityRouter.openVirtualUserInfoActivity(activity, bean.getVirtualUser()
                                .getGuid());
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return attentions == null ? 0 : attentions.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView concernButton;
        TextView userNameView;
        TextView fansAndArticleNumView;
        CircleImageView headImageView;

        public ViewHolder(View view) {
            super(view);
            concernButton = (TextView) view.findViewById(R.id.tvConcern);
            userNameView = (TextView) view.findViewById(R.id.tv_user_name);
            fansAndArticleNumView = (TextView) view.findViewById(R.id.tv_fans_and_article_num);
            headImageView = (CircleImageView) view.findViewById(R.id.civ_user_head);
        }

    }

}
