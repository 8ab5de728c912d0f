/*
 * Binds one kind of search result per adapter: goods rows, article rows or user rows, chosen by a
 * single view type that every position reports. onCreateViewHolder inflates the layout for that
 * type. The ViewHolder looks up only the views that layout has. onBindViewHolder then casts each
 * element of items to the matching bean and fills the row. Goods-row clicks go to an
 * OnItemClickListener with the position kept in the row's tag. Article likes and user follows call
 * MallListDataRepository asynchronously; on success they update a bean in place and post an
 * EventBus MessageEvent.
 */
package com.melbelio.mall.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.mall.GoodsDetailBean;
import com.renrimex.blockchain.model.bean.mall.UserOperationBean;
import com.renrimex.blockchain.model.bean.mall.VirsulSearchBean;
import com.renrimex.blockchain.model.bean.mall.VirtualUserInfoBean;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.biz.ToastManager;
import com.melbelio.event.MessageEvent;
import com.melbelio.mall.definition.CommonType;
import com.melbelio.mall.ui.ConcernDialog;
import com.melbelio.mall.utils.ConcernUtil;
import com.melbelio.mall.utils.LabelSpan;
import com.melbelio.mall.utils.MagicUtil;
import com.melbelio.statistics.ClickStatistic;
import com.melbelio.widget.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchResultListAdapter extends RecyclerView.Adapter<SearchResultListAdapter.ViewHolder> {
    /**
     * Event code posted by toggleLike after a like succeeds; the MessageEvent also carries the
     * position it was given.
     */
    public static final int EVENT_POSITION_CHANGE = -100;
    private Context context;
    /**
     * Raw list whose elements must match viewType: GoodsDetailBean for the three goods types,
     * VirtualUserInfoBean.ArticlesBean for articles and VirsulSearchBean for users, because
     * onBindViewHolder casts without checking. The constructors keep the caller's list object, so
     * changes to it show up at the next bind.
     */
    private List items = null;

    /**
     * Only goods rows report clicks through this listener; article and user rows handle their own
     * clicks.
     */
    private OnItemClickListener itemClickListener;
    /**
     * One type for the whole list; it stays 0 when the two-argument constructor is used.
     */
    private int viewType = 0;

    public SearchResultListAdapter(Context context, List<GoodsDetailBean> items) {
        this.context = context;
        this.items = items;
    }

    public SearchResultListAdapter(Context context, List<GoodsDetailBean> items, int viewType) {
        this.context = context;
        this.items = items;
        this.viewType = viewType;
    }


    /**
     * Every position gets the same type, so one adapter cannot mix goods, articles and users.
     */
    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    /**
     * The three goods types share one layout and differ only in the title label; just these five
     * types are given a layout.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == CommonType.TYPE_SEARCH_ITEM_TAOBAO || viewType == CommonType.TYPE_SEARCH_ITEM_JINGDONG || viewType == CommonType.TYPE_SEARCH_ITEM_PINDUODUO) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result, parent, false);
        } else if (viewType == CommonType.TYPE_SEARCH_ITEM_HAOWEN) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_virtual_userinfo_new, parent, false);
        } else if (viewType == CommonType.TYPE_SEARCH_ITEM_YONGHU) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_attention_item, parent, false);
        }

        return new ViewHolder(view, viewType);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The position is stored on the row so the goods click listener can read it back from the
        // clicked view.
        holder.itemView.setTag(position);
        if (holder.getItemViewType() == CommonType.TYPE_SEARCH_ITEM_TAOBAO || holder.getItemViewType() == CommonType.TYPE_SEARCH_ITEM_JINGDONG || holder.getItemViewType() == CommonType.TYPE_SEARCH_ITEM_PINDUODUO) {//商品
            final GoodsDetailBean item = (GoodsDetailBean) items.get(position);
            // spanSize is how many leading title characters the label covers: the two-character
            // prefix for the first two goods types and the three-character prefix for the third,
            // so the label wraps exactly the prefix and not the start of the item title.
            int spanSize = 2;

            String prefix = "未知";
            if (holder.getItemViewType() == CommonType.TYPE_SEARCH_ITEM_TAOBAO) {
                prefix = "淘宝";
                spanSize = 2;
            } else if (holder.getItemViewType() == CommonType.TYPE_SEARCH_ITEM_JINGDONG) {
                prefix = "京东";
                spanSize = 2;
            } else if (holder.getItemViewType() == CommonType.TYPE_SEARCH_ITEM_PINDUODUO) {
                prefix = "拼多多";
                spanSize = 3;
            }
            SpannableString title = new SpannableString(prefix + item.getTitle());
            // The label text size is 10sp converted to pixels by sp2px, for example 20 px when
            // scaledDensity is 2.
            LabelSpan labelSpan = new LabelSpan(Paint.Style.FILL, Color.parseColor("#FFFFFFFF"), 0, sp2px(10), 4, 10, 10, 10);
            // SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at the start take the label, while text
            // inserted right after the prefix does not.
            title.setSpan(labelSpan, 0, spanSize, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.titleView.setText(title);

            holder.numsView.setText(item.getVolume() + "付款");
            holder.couponView.setText(removeTrim(item.getCoupon_amount()) + "元券");
            holder.rebateView.setText("返" + removeTrim(item.getCashback()) + "元");
            // The coupon is shown only for a non-empty amount that parses to a nonzero number, so
            // both "0.00" and "" hide it.
            if (!TextUtils.isEmpty(item.getCoupon_amount())) {
                if (Double.parseDouble(item.getCoupon_amount()) == 0d) {
                    holder.couponView.setVisibility(View.GONE);
                } else {
                    holder.couponView.setVisibility(View.VISIBLE);
                }
            } else {
                holder.couponView.setVisibility(View.GONE);
            }

            // The amount is trimmed first, so "0.00" becomes "0" and hides the rebate, while
            // "0.50" becomes "0.5" and shows it.
            if (removeTrim(item.getCashback()).equals("0")) {
                holder.rebateView.setVisibility(View.GONE);
            } else {
                holder.rebateView.setVisibility(View.VISIBLE);
            }
            // The member view is hidden for an empty value as well as for any zero such as "0.0".
            if (TextUtils.isEmpty(item.getVipPrice()) || removeTrim(item.getVipPrice()).equals("0")) {
                holder.memberView.setVisibility(View.GONE);
            } else {
                holder.memberView.setVisibility(View.VISIBLE);
                holder.memberView.setText("返" + removeTrim(item.getVipPrice()) + "元");
            }

            // Concatenating with an empty string turns the price into a String so removeTrim can
            // strip trailing zeros.
            holder.finalPriceView.setText(removeTrim("" + item.getDs_price()));

            ImageLoader.getInstance().loadNetWithCornerSimple(holder.picView, item.getPict_url(),
                    R.drawable.ic_shop_default_style1,
                    R.drawable.ic_shop_default_style1,
                    R.dimen.dp_7);

            // Any nonzero flag shows the icon.
            if (item.getIsDomestic() == 0) {
                holder.domesticIcon.setVisibility(View.GONE);
            } else {
                holder.domesticIcon.setVisibility(View.VISIBLE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a registered listener the click is ignored.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick((Integer) v.getTag(), v);
                    }
                }
            });
        } else if (holder.getItemViewType() == CommonType.TYPE_SEARCH_ITEM_HAOWEN) {
            //好文

            final VirtualUserInfoBean.ArticlesBean article =
                    (VirtualUserInfoBean.ArticlesBean) items.get(position);
            // A missing name or title is cleared; a missing image keeps whatever the view last
            // showed.
            if (article.getVirtualUser() != null) {
                if (!TextUtils.isEmpty(article.getVirtualUser().getUserName())) {
                    holder.userNameView.setText(article.getVirtualUser().getUserName());
                } else {
                    holder.userNameView.setText("");
                }
                if (!TextUtils.isEmpty(article.getVirtualUser().getHeadImage())) {
                    ImageLoader.getInstance().loadNet(holder.userHeadView,
                            article.getVirtualUser().getHeadImage(),
                            R.drawable.ic_shop_default_style1);
                }
            }
            // An empty image, or one not starting with "http", loads nothing, so the recycled view
            // keeps its previous picture.
            if (article != null) {
                if (!TextUtils.isEmpty(article.getImages())) {
                    if (article.getImages().startsWith("http")) {
                        ImageLoader.getInstance().loadNetWithCornerSimple(holder.iconView,
                                article.getImages(),
                                R.drawable.ic_shop_default_style1,
                                R.drawable.ic_shop_default_style1,
                                R.dimen.dp_4);
                    }
                }
                if (!TextUtils.isEmpty(article.getTitle())) {
                    holder.descView.setText(article.getTitle());
                } else {
                    holder.descView.setText("");
                }
                // The icon reflects the bean's like state at bind time; toggleLike changes the
                // bean but does not rebind this row itself.
                if (MagicUtil.bool(article.getIsLike())) {
                    ImageLoader.getInstance().loadLocal(holder.thumbsIcon, R.drawable.icon_like_select);
                } else {
                    ImageLoader.getInstance().loadLocal(holder.thumbsIcon, R.drawable.icon_like_normal);
                }
                // Both the icon and the count toggle the like. getLayoutPosition is read at click
                // time, so it gives the row's current place rather than the position captured at
                // bind.
                holder.thumbsIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleLike(article, holder.getLayoutPosition(), holder);
                    }
                });
                holder.thumbsNumView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleLike(article, holder.getLayoutPosition(), holder);
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The statistic is sent before the detail screen opens, and labels are
                        // joined to an empty string so a String is passed.
                        new ClickStatistic.Builder()
                                .setCType("eshop_search_haowen_detail")
                                .build()
                                .sendStatistic();
                        // position here is the one captured when the row was bound, not read at
                        // click time.
                        ActivityRouter.openArticleDetailActivity(context,
                                article.getAid(),
                                "" + article.getLabels(),
                                position,
                                article.getTitle(),
                               article.getImages());
                    }
                });

                VirtualUserInfoBean.ArticlesBean.ArticleCollectionBean articleCollection =
                        article.getArticleCollection();
                // A missing collection shows a count of 0.
                if (articleCollection == null) {
                    holder.thumbsNumView.setText("0");
                } else {
                    holder.thumbsNumView.setText("" + articleCollection.getLikeNum());
                }
            }


        } else if (holder.getItemViewType() == CommonType.TYPE_SEARCH_ITEM_YONGHU) {
            final VirsulSearchBean user = (VirsulSearchBean) items.get(position);
            // isAttention is compared to 1 through equals, so a null value reads as not followed
            // without unboxing.
            holder.concernView.setSelected(Integer.valueOf(1).equals(user.getIsAttention()));
            if (!TextUtils.isEmpty(user.getHeadImage())) {
                ImageLoader.getInstance().loadNet(holder.userAvatarView, user.getHeadImage());
            } else {
                // Clearing the pending load and the drawable keeps a recycled row from showing the
                // previous user's avatar.
                ImageLoader.getInstance().clear(holder.userAvatarView);
                holder.userAvatarView.setImageDrawable(null);
            }
            if (!TextUtils.isEmpty(user.getUserName())) {
                holder.userNickView.setText(user.getUserName());
            } else {
                holder.userNickView.setText("");
            }
            String fansStr = "";
            String articleStr = "";
            String fansNum = user.getFansNum();
            String total = user.getTotal();
            // Each part is dropped when empty: fans "12" and total "3" give "12粉丝 • 3篇内容", an
            // empty fans count gives " • 3篇内容", and both empty give an empty line.
            if (TextUtils.isEmpty(fansNum)) {
                fansStr = "";
            } else {
                fansStr = fansNum + "粉丝";
            }
            if (TextUtils.isEmpty(total)) {
                articleStr = "";
            } else {
                articleStr = " • " + total + "篇内容";
            }
            String fansAndArticleStr = fansStr + articleStr;

            // A null isAttention counts as not followed.
            ConcernUtil.switchState(holder.concernView, Integer.valueOf(1).equals(user.getIsAttention()));
            // The tag records which user this view shows. The follow callback compares against it
            // so that a row recycled for another user before the reply arrives is left alone.
            holder.concernView.setTag(user);
            holder.fansAndArticleView.setText(fansAndArticleStr);
            holder.concernView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An already followed user gets a ConcernDialog instead of a direct request;
                    // context must be an Activity for the cast to reach its FragmentManager.
                    if (Integer.valueOf(1).equals(user.getIsAttention())) {
                        ConcernDialog.newInstance(position,
                                ((VirsulSearchBean) items.get(position)).getGuid(),
                                user.getIsAttention()).show(((Activity) context).getFragmentManager(),
                                "ConcernDialog");
                    } else {
                        // A null state is set to 0 first because onConcernSuccess computes 1 -
                        // getIsAttention(), which cannot unbox null.
                        if (user.getIsAttention() == null) {
                            user.setIsAttention(0);
                        }
                        // Operation type "1" is sent with the user's guid; toggleLike sends "2"
                        // with an article id.
                        MallListDataRepository.getInstance().userOperation(user.getGuid(),
                                "1", new GeneralCallback<UserOperationBean>() {
                                    @Override
                                    public void onSuccess(UserOperationBean data) {
                                        onConcernSuccess(data);
                                    }

                                    public void onConcernSuccess(UserOperationBean bean) {
                                        // Flips the stored state, so 0 becomes 1 after a follow.
                                        user.setIsAttention(1 - user.getIsAttention());
                                        if (holder.concernView.getTag() == user) {
                                            ConcernUtil.switchState(holder.concernView
                                                    , user.getIsAttention() == 1);
                                        }
                                        // The event carries the guid and the new followed flag.
                                        EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_REFRESH_CONCERN, user.getGuid(), user.getIsAttention() == 1));
                                    }

                                    @Override
                                    public void onFail(int errCode, String errMsg) {
                                        ToastManager.toast(context, errMsg);
                                    }
                                });
                    }

                    // Sent on every click of the follow button, whichever branch ran.
                    new ClickStatistic.Builder("click")
                            .setCType("eshop_search_concern_uper_focus")
                            .build()
                            .sendStatistic();

                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows without a guid do not open the user page.
                    if (user.getGuid() !=null) {
                        ActivityRouter.openVirtualUserInfoActivity(context, user.getGuid());
                    }
                }
            });

        }
    }

    /**
     * Sends a like toggle for the article. On success it flips the liked flag of a bean taken from
     * items and copies the reply's like count into that bean's article collection when one exists.
     * It then posts EVENT_POSITION_CHANGE with the given position. The row itself is not rebound
     * here.
     */
    private void toggleLike(
            final VirtualUserInfoBean.ArticlesBean article,
            @SuppressLint("RecyclerView") final int position,
            final ViewHolder holder) {
        MallListDataRepository.getInstance().userOperation(article.getAid(),
                "2", new GeneralCallback<UserOperationBean>() {
            @Override
            public void onSuccess(UserOperationBean data) {
                onLikeSuccess(data);
            }

            public void onLikeSuccess(UserOperationBean bean) {
                VirtualUserInfoBean.ArticlesBean articleBean =
                        (VirtualUserInfoBean.ArticlesBean) items.get(position - 1);
                articleBean.setIsLike(MagicUtil.reverse(articleBean.getIsLike()));
                if (articleBean.getArticleCollection() != null) {
                    // Only an existing collection is updated; a bean without one still shows 0 at
                    // its next bind.
                    articleBean.getArticleCollection().setLikeNum(bean.getArticle().getLikeNum());
                }

                MessageEvent msg = new MessageEvent(EVENT_POSITION_CHANGE);
                msg.setPosition(position);
                EventBus.getDefault().post(msg);

            }

            @Override
            public void onFail(int code, String msg) {
                // The toast uses the row's own context, and nothing is shown if that context is
                // missing.
                Context context = holder.itemView.getContext();
                if (context != null) {
                    ToastManager.toast(context, msg);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // items must not be null here.
        return items.size();
    }

    /**
     * Multiplies by scaledDensity, which includes the user's font scale, and rounds: 10sp gives 20
     * px at 2.0 and 15 px at 1.5.
     */
    public int sp2px(float spValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return Math.round(spValue * scale);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * pos comes from the row's tag, the position the row was last bound at.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos, View view);
    }

    /**
     * 移除多余的0,去掉小数点
     */
    public String removeTrim(String str) {
        // Trimming runs only when a dot appears after the first character, so "100" keeps its
        // zeros, "12.50" becomes "12.5", and "12.00" becomes "12." and then "12". The lazy 0+? is
        // forced to the end by $, so the whole run of trailing zeros goes.
        if (str.indexOf(".") > 0) {
            str = str.replaceAll("0+?$", "");//去掉后面无用的零
            str = str.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点
        }
        return str;
    }

    /**
     * Holds the views for one row type. The constructor looks up only that type's views and leaves
     * the other fields null, so a holder must be bound only by its own type's branch.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView couponView;
        private TextView rebateView;
        private TextView finalPriceView;
        private TextView numsView;
        private ImageView picView;
        private ImageView domesticIcon;
        private TextView memberView;

        ImageView iconView;
        TextView descView;
        TextView thumbsNumView;
        ImageView thumbsIcon;
        CircleImageView userHeadView;
        TextView userNameView;
        public TextView concernView;
        public TextView userNickView;
        public TextView fansAndArticleView;
        public CircleImageView userAvatarView;

        public ViewHolder(View view, int viewType) {
            super(view);
            if (viewType == CommonType.TYPE_SEARCH_ITEM_TAOBAO || viewType == CommonType.TYPE_SEARCH_ITEM_JINGDONG || viewType == CommonType.TYPE_SEARCH_ITEM_PINDUODUO) {
                titleView = (TextView) view.findViewById(R.id.tv_item_result_list_title);
                couponView = (TextView) view.findViewById(R.id.tv_item_result_list_coupon);
                rebateView = (TextView) view.findViewById(R.id.tv_item_result_list_rebate);
                finalPriceView = (TextView) view.findViewById(R.id.tv_item_result_list_final_price);
                numsView = (TextView) view.findViewById(R.id.tv_item_result_list_nums);
                picView = (ImageView) view.findViewById(R.id.iv_item_result_list_pic);
                domesticIcon = (ImageView) view.findViewById(R.id.iv_domestic);
                memberView = (TextView) view.findViewById(R.id.tv_member);
            } else if (viewType == CommonType.TYPE_SEARCH_ITEM_HAOWEN) {
                iconView = (ImageView) view.findViewById(R.id.iv_item);
                descView = (TextView) view.findViewById(R.id.tv_desc);
                userHeadView = (CircleImageView) view.findViewById(R.id.iv_item_user_head);
                userNameView = (TextView) view.findViewById(R.id.item_user_name);
                thumbsNumView = (TextView) view.findViewById(R.id.tv_thumbs_num);
                thumbsIcon = (ImageView) view.findViewById(R.id.iv_thumbs);
            } else if (viewType == CommonType.TYPE_SEARCH_ITEM_YONGHU) {
                concernView = (TextView) view.findViewById(R.id.tvConcern);
                userNickView = (TextView) view.findViewById(R.id.tv_user_name);
                fansAndArticleView = (TextView) view.findViewById(R.id.tv_fans_and_article_num);
                userAvatarView = (CircleImageView) view.findViewById(R.id.civ_user_head);
            }
        }
    }

    /**
     * Returns the single type used for every row.
     */
    public int getmItemType() {
        return viewType;
    }

    /**
     * Changes the type for every row. items must then hold the matching beans, and rows already
     * shown keep their old layout until the adapter is notified.
     */
    public void setmItemType(int mItemType) {
        this.viewType = mItemType;
    }

    public List getList() {
        return items;
    }

    /**
     * Replaces the list reference without notifying the RecyclerView.
     */
    public void setList(List list) {
        this.items = list;
    }
}
