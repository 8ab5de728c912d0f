/*
 * Binds recommended virtual users into cards with an avatar, a name, a line built from fan count
 * and total, a follow toggle and up to three article previews. Tapping the follow button sends a
 * user operation through MallListDataRepository. On success the user's attention flag is flipped,
 * the button is redrawn if it still shows that user, and a MessageEvent carrying the guid and new
 * state is posted on EventBus. Tapping the card opens the virtual user's page, and tapping an
 * article's image or title opens that article's detail page.
 */
package com.melbelio.mall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.mall.ConcernRecommendBean;
import com.renrimex.blockchain.model.bean.mall.UserOperationBean;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.biz.ToastManager;
import com.melbelio.event.MessageEvent;
import com.melbelio.mall.utils.ConcernUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecommendConcernAdapter extends RecyclerView.Adapter<RecommendConcernAdapter.ViewHolder> {

    /**
     * Used to format the info string and as the starting point for both navigation calls; the
     * failure toast uses the item view's context instead.
     */
    private Context context;
    private List<ConcernRecommendBean.VirtualUsersBean> users;

    public RecommendConcernAdapter(Context context, List<ConcernRecommendBean.VirtualUsersBean> users) {
        this.context = context;
        // The list is kept by reference, and a null list yields zero items through getItemCount.
        this.users = users;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_concern,null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ConcernRecommendBean.VirtualUsersBean user = users.get(position);
        ImageLoader.getInstance().loadNetWithCircle(holder.avatarView, user.getHeadImage());
        holder.userNameView.setText(user.getUserName());
        // The format string receives the fan count first and the total second, so its placeholders
        // must follow that order.
        holder.infoView.setText(String.format(context.getString(R.string.recommend_concern_info_format),
                user.getFansNum(), user.getTotal()));

        // An attention value of 1 draws the followed state; any other value draws the unfollowed
        // state.
        ConcernUtil.switchState(holder.concernButton, user.getIsAttention() == 1);
        // The tag records which user the button currently shows, so the asynchronous result can
        // tell whether the holder was rebound in the meantime.
        holder.concernButton.setTag(user);
        holder.concernButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same operation code is sent whether or not the user is already followed; the
                // new state is not read from the response but derived locally in updateAttention.
                MallListDataRepository.getInstance().userOperation(user.getGuid(),
                        "1",
                        new GeneralCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                updateAttention((UserOperationBean) data);
                            }

                            // Subtracting the flag from 1 flips it, so 0 becomes 1 and 1 becomes
                            // 0; this holds only while the flag stays 0 or 1.
                            public void updateAttention(UserOperationBean bean) {
                                user.setIsAttention(1 - user.getIsAttention());
                                // RecyclerView may have rebound this holder to another user while
                                // the request ran. The reference comparison skips redrawing a
                                // button that now belongs to someone else, while the model flag
                                // and the event still update.
                                if (holder.concernButton.getTag() == user) {
                                    ConcernUtil.switchState(holder.concernButton, user.getIsAttention() == 1);
                                }
                                EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_REFRESH_CONCERN, user.getGuid(), user.getIsAttention() == 1));
                            }

                            @Override
                            public void onFail(int errCode, String errMsg) {
                                // The context comes from the item view at failure time, and the
                                // toast is skipped when it is null.
                                Context context = holder.itemView.getContext();
                                if (context != null) {
                                    ToastManager.toast(context, errMsg);
                                }
                            }
                        });
            }
        });

        List<ConcernRecommendBean.VirtualUsersBean.ArticleListBean> articles = user.getArticleList();
        // When the list is null or empty, the whole article group is hidden with GONE, so it takes
        // no space.
        if (articles != null && articles.size() > 0) {
            holder.articleGroup.setVisibility(View.VISIBLE);
            // Each slot is filled on its own by a one-based ordinal. For example, with two
            // articles, slots one and two show indices 0 and 1 and slot three is made invisible.
            bindArticle(3, articles, holder.articleImageThree, holder.articleTextThree);
            bindArticle(2, articles, holder.articleImageTwo, holder.articleTextTwo);
            bindArticle(1, articles, holder.articleImageOne, holder.articleTextOne);
        } else {
            holder.articleGroup.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityRouter.openVirtualUserInfoActivity(context, user.getGuid());
            }
        });
    }

    /**
     * Fills one slot from the entry at ordinal − 1 when the list is long enough and that entry is
     * not null. Otherwise both views turn INVISIBLE, which keeps their layout space, unlike the
     * GONE used for the whole group.
     */
    private void bindArticle(int ordinal, List<ConcernRecommendBean.VirtualUsersBean.ArticleListBean> articles, ImageView articleImage, TextView articleText) {
        if (articles.size() >= ordinal) {
            ConcernRecommendBean.VirtualUsersBean.ArticleListBean article = articles.get(ordinal - 1);
            if (article != null) {
                ImageLoader.getInstance().loadNet(articleImage, article.getImages());
                articleText.setText(article.getTitle());
                articleImage.setVisibility(View.VISIBLE);
                articleText.setVisibility(View.VISIBLE);

                // The image and the title each get their own listener with the same arguments, and
                // the zero-based index is passed as the article's position.
                articleImage.setOnClickListener(createArticleClickListener(article.getAid(),
                        article.getLabels(), ordinal - 1, article.getTitle(), article.getImages()));
                articleText.setOnClickListener(createArticleClickListener(article.getAid(),
                        article.getLabels(), ordinal - 1, article.getTitle(), article.getImages()));
                return;
            }
        }
        articleImage.setVisibility(View.INVISIBLE);
        articleText.setVisibility(View.INVISIBLE);
    }

    /**
     * Captures the article's values at bind time. Because a new listener is set on every bind, a
     * recycled view always opens the article it currently shows.
     */
    private View.OnClickListener createArticleClickListener(String aid, String label, int position, String title, String images) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRouter.openArticleDetailActivity(context, aid, label, position, title, images);
            }
        };
    }

    @Override
    public int getItemCount() {
        // Guards against the null list the constructor may have stored.
        return users == null ? 0 : users.size();
    }

    /**
     * Caches the card's views once per inflated item. articleGroup is a constraint-layout Group,
     * so its visibility setting applies to the views it references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarView;
        private TextView userNameView;
        private TextView infoView;
        private ImageView articleImageOne;
        private TextView articleTextOne;
        private ImageView articleImageTwo;
        private TextView articleTextTwo;
        private ImageView articleImageThree;
        private TextView articleTextThree;
        private TextView concernButton;
        private Group articleGroup;

        public ViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.ivUserImg);
            userNameView = itemView.findViewById(R.id.tvUserName);
            infoView = itemView.findViewById(R.id.tvInfo);
            articleImageOne = itemView.findViewById(R.id.ivArticleOne);
            articleTextOne = itemView.findViewById(R.id.tvDescriptionOne);
            articleImageTwo = itemView.findViewById(R.id.ivArticleTwo);
            articleTextTwo = itemView.findViewById(R.id.tvDescriptionTwo);
            articleImageThree = itemView.findViewById(R.id.ivArticleThree);
            articleTextThree = itemView.findViewById(R.id.tvDescriptionThree);
            concernButton = itemView.findViewById(R.id.tvConcern);
            articleGroup = itemView.findViewById(R.id.gArticle);
        }
    }
}
