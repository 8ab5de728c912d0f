/*
 * Adapter that lists a user's liked or collected articles from GetByGuidBean.UserOperationsBean
 * entries, using the shared ViewHolder and the item_today_choice layout. Each bind fills the
 * article image, the author avatar, the title and the name. It then shows tvLike as a like count
 * or a collect count, depending on operationType. Tapping tvLike sends that operation for the
 * article through MallListDataRepository. On success, the bound item is removed from the list and
 * the whole adapter is refreshed. Tapping the row or the author area sends a click statistic and
 * opens the article detail or the virtual user's page through ActivityRouter.
 */
package com.melbelio.mall.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrimex.blockchain.model.bean.mall.GetByGuidBean;
import com.renrimex.blockchain.model.bean.mall.UserOperationBean;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.mall.ui.main.adapter.ViewHolder;
import com.melbelio.statistics.ClickStatistic;

import java.util.List;

/**
 * Holds the caller's list directly, so the removal after a tvLike operation changes the caller's
 * list too.
 */
public class ArticleAdapter extends RecyclerView.Adapter<ViewHolder> {
    private List<GetByGuidBean.UserOperationsBean> items;
    private Context context;

    public ArticleAdapter(Context context, List<GetByGuidBean.UserOperationsBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_today_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Every lookup below uses this pos. The tvLike handler captures the bound item, so the row
        // removed on success is that item wherever it is at reply time.
        int pos = viewHolder.getAdapterPosition();
        // Captured by the tvLike callback. Removal then goes by this object and not by an index
        // that may be stale by the time the network reply arrives.
        GetByGuidBean.UserOperationsBean boundItem = items.get(pos);
        GetByGuidBean.UserOperationsBean.VirtualUserBean virtualUser = items.get(pos).getVirtualUser();
        GetByGuidBean.UserOperationsBean.ArticleBean article = items.get(pos).getArticle();
        GetByGuidBean.UserOperationsBean.ArticleBean.ArticleCollectionBean articleCollection = article.getArticleCollection();

        ImageLoader.getInstance().loadNet(viewHolder.ivPhoto, article.getImages());
        ImageLoader.getInstance().loadNetWithCircle(viewHolder.ivUser, virtualUser.getHeadImage());
        viewHolder.tvTitle.setText(article.getTitle());
        viewHolder.tvUser.setText(virtualUser.getUserName());
        String operationType = items.get(pos).getOperationType();
        // With no articleCollection, tvLike's text, selection and drawable are cleared in this
        // bind.
        if(null!=articleCollection){
            // Type "2" makes the row a like entry, with the like count, the isLike state and the
            // like selector. Any other value, including null, makes it a collect entry using the
            // collect fields.
            if ("2".equals(operationType)) {
                viewHolder.tvLike.setText(String.valueOf(articleCollection.getLikeNum()));
                viewHolder.tvLike.setSelected(1 == article.getIsLike());
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.selector_like);
                // setCompoundDrawables draws only drawables whose bounds are already set. Without
                // this line, the icon would not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.tvLike.setCompoundDrawables(drawable, null, null, null);
            } else {
                viewHolder.tvLike.setText(String.valueOf(articleCollection.getCollectNum()));
                viewHolder.tvLike.setSelected(1 == article.getIsCollect());
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.selector_collect);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.tvLike.setCompoundDrawables(drawable, null, null, null);
            }
        } else {
            viewHolder.tvLike.setText("");
            viewHolder.tvLike.setSelected(false);
            viewHolder.tvLike.setCompoundDrawables(null, null, null, null);
        }
        viewHolder.tvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the same operationType that chose this row's display, for this article's
                // aid.
                sendUserOperation(article.getAid(),operationType);
            }




            private void sendUserOperation(String aid, String type) {

                MallListDataRepository.getInstance().userOperation(aid, type, new GeneralCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        removeItem((UserOperationBean) data);
                    }

                    // List.remove(Object) removes the first equal element. notifyDataSetChanged
                    // runs only if something was removed, so a second reply for the same item
                    // changes nothing.
                    public void removeItem(UserOperationBean userOperationBean) {
                        if (items.remove(boundItem)) {
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {

                    }
                });
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the holder's position at click time along with the article's id, labels,
                // title and images.
                ActivityRouter.openArticleDetailActivity(context, article.getAid(), article.getLabels(), viewHolder.getAdapterPosition(), article.getTitle(), article.getImages());


                ClickStatistic.Builder builder = new ClickStatistic.Builder("click");
                if ("2".equals(operationType)) {
                } else {
                }
                // The statistic type is the same for both operation types.
                builder.setCType("eshop_person_like_article").build().sendStatistic();

            }
        });
        viewHolder.llUper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The virtual user's guid is attached as the category id before the statistic is
                // sent. The profile page is then opened with that same guid.
                ClickStatistic.Builder builder = new ClickStatistic.Builder("click")
                        .setCateId(virtualUser.getGuid());
                if ("2".equals(operationType)) {

                } else {

                }
                builder.setCType("eshop_person_like_uper").build().sendStatistic();

                ActivityRouter.openVirtualUserInfoActivity(context, virtualUser.getGuid());
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before data arrives.
        return items == null ? 0 : items.size();
    }
}
