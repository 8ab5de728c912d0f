/*
 * Binds article cards into the shared ViewHolder: cover image, author avatar, title, nickname and
 * like count. The card has three tap targets. The like text sends a request through the
 * repository, the card opens the article detail page, and the author area opens the user info
 * page. fromType is set once in the constructor and only decides which statistic tags are
 * reported. After a like request succeeds, the bean is updated first, and the view is redrawn only
 * if its tag still points at that bean.
 */
package com.melbelio.mall.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrimex.blockchain.model.bean.mall.TodayChoiceBean;
import com.renrimex.blockchain.model.bean.mall.UserOperationBean;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.renrimex.common.arch.loader.ImageLoader;
import com.renrimex.common.tools.convert.StringUtil;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.biz.ToastManager;
import com.melbelio.statistics.ClickStatistic;

import java.util.List;

/**
 * Filename: TodayChoiceAdapter
 * Overview: 今日精选适配器
 */

public class TodayChoiceAdapter extends RecyclerView.Adapter<ViewHolder> {

    private List<TodayChoiceBean> items;

    private Context context;

    /**
     * Any value other than FROM_DISCOVER reports the concern tags.
     */
    private int fromType;
    public static final int FROM_DISCOVER = 1;
    public static final int FROM_CONCERN = 2;

    public TodayChoiceAdapter(Context context, List<TodayChoiceBean> items,int fromType) {
        this.context = context;
        this.items = items;
        this.fromType = fromType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false applies the root layout parameters from the item
        // layout, while leaving RecyclerView to attach the view itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_today_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final TodayChoiceBean item = items.get(position);


        ImageLoader.getInstance().loadNetWithCornerSimple(holder.ivPhoto, item.images, R.drawable.ic_shop_default_style3, R.drawable.ic_shop_default_style3, R.dimen.dp_10);
        ImageLoader.getInstance().loadNetWithCircleSimple(holder.ivUser, item.avatar, R.drawable.icon_default_avatar_circle);

        holder.tvTitle.setText(item.title);
        holder.tvUser.setText(item.nickName);
        holder.tvLike.setText(StringUtil.getTimesStr(String.valueOf(item.likeNum)));
        holder.tvLike.setSelected(item.isLike);
        // The tag records which bean this like view currently shows. The like callback compares it
        // with its own bean to detect that the holder has been recycled.
        holder.tvLike.setTag(item);


        holder.tvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleLike(item);
            }

            // The bean is not changed until the request succeeds, so the like view stays as it was
            // until the server answers.
            private void toggleLike(final TodayChoiceBean bean) {
                MallListDataRepository.getInstance().userOperation(bean.aid, "2", new GeneralCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        onLikeUpdated((UserOperationBean)data);
                    }

                    @Override
                    public void onFail(int errcode, String errmsg) {
                        // The error toast uses the item view's context, and is skipped if that
                        // context is null.
                        Context context = holder.itemView.getContext();
                        if (context != null) {
                            ToastManager.toast(context, errmsg);
                        }
                    }

                    public void onLikeUpdated(UserOperationBean userOperationBean) {
                        UserOperationBean.ArticleBean artbean =  userOperationBean.getArticle();
                        // isLike is flipped locally, but the count is taken from the response's
                        // article. For example, isLike false with a count of 9 becomes isLike true
                        // with whatever count the server returns, such as 10.
                        bean.isLike = !bean.isLike;
                        bean.likeNum = artbean.getLikeNum();
                        // The bean is always updated, but the view is only redrawn if the holder
                        // still shows this bean.
                        if (holder.tvLike.getTag() == bean) {
                            holder.tvLike.setSelected(bean.isLike);
                            holder.tvLike.setText(String.valueOf(bean.likeNum));
                        }

                        // Only changes that end in the liked state are reported; unlikes send no
                        // statistic.
                        if (bean.isLike) {
                            new ClickStatistic.Builder("click")
                                    .setCType(fromType == FROM_DISCOVER ? "eshop_discover_like" : "eshop_concern_like")
                                    .setNewsId(bean.aid)
                                    .setExt(bean.click_tracker).build().sendStatistic();
                        }
                    }
                });
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position passed here is the one captured at bind time, not the holder's
                // current adapter position.
                ActivityRouter.openArticleDetailActivity(context, item.aid, item.labels, position, item.title,item.images);

                new ClickStatistic.Builder("click")
                        .setCType(fromType == FROM_DISCOVER?"eshop_discover_article":"eshop_concern_article")
                        .setExt(item.click_tracker).build().sendStatistic();
            }
        });

        holder.llUper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The statistic is sent before the user info page is opened.
                new ClickStatistic.Builder("click")
                        .setCateId(item.userId)
                        .setCType(fromType==FROM_DISCOVER?"eshop_discover_uper":"eshop_concern_uper").build().sendStatistic();
                ActivityRouter.openVirtualUserInfoActivity(context,item.userId);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return items == null ? 0 : items.size();
    }



}
