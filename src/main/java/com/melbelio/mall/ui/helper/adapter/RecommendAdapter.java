/*
 * Binds recommended goods to a RecyclerView in two row styles chosen by each item's goods_type: a
 * detailed card with price, coupon, cash-back and sales text, or an image-only row. A tap on a
 * card's coupon area runs a chain: fetchCouponUrl gets the coupon link and caches it on the goods
 * bean, authorizeAndOpen checks the Alibc login and the relation id, and openTaokeUrl opens the
 * link through the AlibcTrade SDK. Without a login, loginTaobao shows the SDK login and hands the
 * pending type and URL to UserCenterViewModel. Without a relation id, an authorization page opens
 * in WebTaokeActivity.
 */
package com.melbelio.mall.ui.helper.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.mall.GoodsDetailBean;
import com.renrimex.blockchain.model.bean.mall.RelationshipBean;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.apps.R;
import com.melbelio.MyApplication;
import com.melbelio.biz.ToastManager;
import com.melbelio.mall.ui.WebTaokeActivity;
import com.melbelio.mall.utils.FormatUtil;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.StateStatistic;
import com.melbelio.usercenter.UserCenterViewModel;
import com.melbelio.usercenter.UserLoginState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ViewHolder> {
    /**
     * Page name sent in the login-failure statistic and passed to the view model's login calls.
     */
    private String pageName = "eshop_hook";
    private List<GoodsDetailBean> goodsList;
    private Activity activity;
    /**
     * Row-tap listener, typed with SecKillTimeAdapter's interface; it gets the current adapter
     * position.
     */
    private SecKillTimeAdapter.OnItemClick itemClickListener;

    public RecommendAdapter(Activity activity, List<GoodsDetailBean> goodsList) {
        this.activity = activity;
        this.goodsList = goodsList;
    }

    @Override
    public RecommendAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // View type 0 gets the detailed card and a holder with every text view found. Any other
        // type gets the image-only layout and a holder whose detail fields stay null.
        if (viewType == 0) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_save_money_recommend, null);
            return new ViewHolder(view, true);
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.item_save_money_recommend_img, null);
            return new ViewHolder(view, false);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GoodsDetailBean bean = goodsList.get(position);
        // The view type decides which fields are touched, because image-only holders have no text
        // views.
        if (getItemViewType(position) == 0) {
            ImageLoader.getInstance().loadNetWithCornerSimple(holder.illustrationView, bean.getPict_url(), R.drawable.ic_shop_default_style1,
                    R.drawable.ic_shop_default_style1,R.dimen.dp_10);
            holder.descriptionView.setText(bean.getTitle());
            // Amounts pass through FormatUtil.deleteZeroSuffix before going into the format
            // strings from resources.
            holder.couponView.setText(String.format(activity.getString(R.string.coupon_format), FormatUtil.deleteZeroSuffix(bean.getCoupon_amount())));
            holder.returnCouponView.setText(String.format(activity.getString(R.string.return_format), FormatUtil.deleteZeroSuffix(bean.getCashback())));
            // The VIP line reuses return_format but fills it with the VIP price value.
            holder.vipReturnCouponView.setText(String.format(activity.getString(R.string.return_format), FormatUtil.deleteZeroSuffix(bean.getVipPrice())));
            holder.priceView.setText(FormatUtil.deleteZeroSuffix(bean.getDs_price()));
            holder.payedView.setText(String.format(activity.getString(R.string.payed_person_format), bean.getVolume()));

            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemClickListener.click(holder.getAdapterPosition());
                    }
                });
            }

            // Uses the URL cached on the bean if present. Otherwise it fetches with openAfterFetch
            // true, so the link opens when the fetch returns.
            holder.couponLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null == bean.getCoupon_share_url()) {
                        fetchCouponUrl(bean, true);
                    } else {
                        authorizeAndOpen(2, bean.getCoupon_share_url(), bean);
                    }
                }
            });
        } else {
            ImageLoader.getInstance().loadNet(holder.illustrationView, bean.getPict_url());
            if (itemClickListener != null) {
                // In image-only rows the tap listener sits on the image, not on the whole row.
                holder.illustrationView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemClickListener.click(holder.getAdapterPosition());
                    }
                });
            }
        }
        // Every bind, of either type, prefetches the coupon URL without opening it, so a later tap
        // usually finds it cached. The fetch runs again even when a URL is already stored.
        fetchCouponUrl(bean, false);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns goods_type as it is, so only 0 means the detailed card.
        return goodsList.get(position).getGoods_type();
    }

    @Override
    public int getItemCount() {
        // goodsList must not be null; this method does not check.
        return goodsList.size();
    }

    public List<GoodsDetailBean> getContentList(){
        // Returns the adapter's own list, not a copy; changes made through it show only after a
        // notify call.
        return goodsList;
    }

    public void setOnItemClick(SecKillTimeAdapter.OnItemClick listener) {
        this.itemClickListener = listener;
    }

    /**
     * 加载新数据时刷新界面显示
     *
     * @param contents   新加载的数据
     * @param isRefresh true刷新
     */
    public void updateView(List<GoodsDetailBean> contents, boolean isRefresh) {
        // Works on the list passed to the constructor, so a refresh also clears the caller's list,
        // and contents must be non-null for addAll. For example, 10 items plus 5 loaded gives 15
        // with false and 5 with true.
        if (isRefresh) {
            this.goodsList.clear();
        }
        goodsList.addAll(contents);
        notifyDataSetChanged();
    }

    /**
     * 拉取淘客领券链接
     */
    private void fetchCouponUrl(GoodsDetailBean goodsDetailBean, boolean openAfterFetch) {
        // Empty or null results are ignored. A failure is shown as a toast only when a tap is
        // waiting on this fetch.
        MallListDataRepository.getInstance().getCouponUrlById(goodsDetailBean.getItem_id(), 9, new GeneralCallback() {
            @Override
            public void onSuccess(Object o) {
                handleCouponUrl((String) o);
            }

            public void handleCouponUrl(String couponUrl) {
                if (!TextUtils.isEmpty(couponUrl)) {
                    // Caching on the bean lets the next tap skip the fetch and go straight to
                    // authorizeAndOpen.
                    goodsDetailBean.setCoupon_share_url(couponUrl);
                    if (openAfterFetch) {
                        authorizeAndOpen(2, goodsDetailBean.getCoupon_share_url(), goodsDetailBean);
                    }
                }
            }

            @Override
            public void onFail(int errcode, String message) {
                if (openAfterFetch) {
                    ToastManager.toast(activity, "领券链接获取失败");
                }
            }
        });
    }

    /**
     * 获取用户的taobaoId，未绑定则打开授权页面
     * type 跳转类型 1:详情页 2:领券页
     * goodsDetailBean
     */
    private void authorizeAndOpen(int type, String url, GoodsDetailBean goodsDetailBean) {
        // Login comes first when the Alibc session is not logged in or getTaobaoOpenid is empty;
        // either case passes the pending type and URL to loginTaobao.
        if (!AlibcLogin.getInstance().isLogin() || TextUtils.isEmpty(CommonSource.getUserInfo().getTaobaoOpenid())) {
            loginTaobao(type, url, goodsDetailBean);
        } else {
            // Without a guid the flow stops with no toast and no page.
            if (TextUtils.isEmpty(CommonSource.getGuid())) {
                return;
            }
            // With login and openid present, the relation id decides between opening the link and
            // starting authorization.
            MallListDataRepository.getInstance().getRelationIdByUserId(new GeneralCallback() {
                @Override
                public void onSuccess(Object o) {
                    handleRelation((RelationshipBean) o);
                }

                public void handleRelation(RelationshipBean relation) {
                    if (!TextUtils.isEmpty(relation.getRelationId())) {
                        // The relation id is added as a query parameter, e.g. a link ending in
                        // ?id=5 ends in ?id=5&relationId=77; the builder's toString gives the
                        // built URL.
                        Uri.Builder urlBuilder = Uri.parse(url).buildUpon();
                        urlBuilder.appendQueryParameter("relationId", relation.getRelationId()).build();
                        openTaokeUrl(type, urlBuilder.toString());
                    } else {//绑定新的taokeId
                        // An empty relation id opens the authorization page in WebTaokeActivity,
                        // with the user's guid in the redirect; the intent carries only the type,
                        // not the goods URL.
                        String authorUrl = "https://oauth.taobao.com/authorize?response_type=token&client_id=YOUR_CLIENT_ID&redirect_uri=" + Config.SERVER_URLS.BIND_TAOBAO_TOKEN.url + "?guid=" + CommonSource.getGuid() + "&state=1212&view=wap";
                        Intent intent = new Intent(activity, WebTaokeActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("url", authorUrl);
                        activity.startActivity(intent);
                    }
                }

                @Override
                public void onFail(int errcode, String message) {
                    // Only code 1001 restarts authorization. Any other failure is shown as a toast.
                    if (errcode == 1001) {//重新授权
                        String authorUrl = "https://oauth.taobao.com/authorize?response_type=token&client_id=YOUR_CLIENT_ID&redirect_uri=" + Config.SERVER_URLS.BIND_TAOBAO_TOKEN.url + "?guid=" + CommonSource.getGuid() + "&state=1212&view=wap";
                        Intent intent = new Intent(activity, WebTaokeActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("url", authorUrl);
                        activity.startActivity(intent);
                    } else {
                        ToastManager.toast(activity, "获取淘客关系失败");
                    }
                }
            });
        }
    }

    /**
     * 打开淘客链接
     */
    private void openTaokeUrl(int type, String url) {
        Map<String, String> trackParams = new HashMap<>();
        // Every open sends the same track parameter, plus the taoke pid, sub pid and app key from
        // Config.
        trackParams.put("isv_code", "appisvcode");
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
        alibcTaokeParams.pid = Config.TAOKE_PID;
        alibcTaokeParams.subPid = Config.TAOKE_SUB_PID;
        alibcTaokeParams.extraParams = new HashMap<>();
        alibcTaokeParams.extraParams.put("taokeAppkey", Config.TAOKE_APP_KEY);
        AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.Auto);
        alibcShowParams.setBackUrl("eshop://");
        alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
        // Type 1 opens a detail page by biz code; every other type, including 2 for coupons, opens
        // the URL directly.
        if (type == 1) {
            AlibcDetailPage alibcDetailPage = new AlibcDetailPage(url);
            AlibcTrade.openByBizCode(activity, alibcDetailPage, null, new WebViewClient(), new WebChromeClient(), alibcDetailPage.getPerformancePageType(),
                    alibcShowParams, alibcTaokeParams, trackParams, new AlibcTradeCallback() {
                        // Success needs no handling; a failure shows a toast with the SDK's code
                        // and message.
                        @Override
                        public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            Toast.makeText(activity, "电商SDK出错,错误码=" + code + " / 错误消息=" + msg, Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            AlibcTrade.openByUrl(activity, "", url, null, new WebViewClient(), new WebChromeClient(), alibcShowParams, alibcTaokeParams, trackParams, new AlibcTradeCallback() {
                @Override
                public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

                }

                @Override
                public void onFailure(int code, String msg) {
                    Toast.makeText(activity, "电商SDK出错,错误码=" + code + " / 错误消息=" + msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 获取taobaoId
     */
    private void loginTaobao(int type, String url, GoodsDetailBean goodsDetailBean) {
        // The login state is reset to NO_LOGIN before the SDK login page shows.
        UserCenterViewModel userCenterViewModel = UserCenterViewModel.getInstance(MyApplication.getInstance());
        userCenterViewModel.loginProgressState.setValue(UserLoginState.LoginState.NO_LOGIN);
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult, String openId, String userNick) {
                Log.i("TaobaoLogin", "获取淘宝用户信息");
                // Without a guid, the SDK session's openid, nick and avatar go to directLogin;
                // with one, they go to bindTbId. Both calls get the type, URL, cash-back and page
                // name, and this adapter makes no further call after them.
                if (TextUtils.isEmpty(CommonSource.getGuid())) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("taobaoOpenid", AlibcLogin.getInstance().getSession().openId);
                    params.put("nickName", AlibcLogin.getInstance().getSession().nick);
                    params.put("avatarUrl", AlibcLogin.getInstance().getSession().avatarUrl);
                    userCenterViewModel.directLogin(params, null, activity, 2, type, url, goodsDetailBean.getCashback(), pageName);
                } else {
                    userCenterViewModel.bindTbId(AlibcLogin.getInstance().getSession().nick, AlibcLogin.getInstance().getSession().openId, AlibcLogin.getInstance().getSession().avatarUrl, null, activity, 2, type, url, goodsDetailBean.getCashback(), pageName);
                }
            }

            @Override
            public void onFailure(int loginResult, String msg) {
                // A failed login sends a failure state statistic for this page and shows a toast;
                // the pending link is dropped.
                new StateStatistic.Builder("state").setSType("eshop_taobao").setState(AbstractStatistic.State.failure.toString()).setPage(pageName).build().sendStatistic();
                ToastManager.toast(activity, "淘宝授权登录失败 ");
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView illustrationView;
        TextView descriptionView;
        TextView couponView;
        TextView returnCouponView;
        TextView vipReturnCouponView;
        TextView priceView;
        TextView payedView;
        ConstraintLayout couponLayout;

        /**
         * showDetails false leaves every field but illustrationView null, which matches the
         * image-only layout.
         */
        public ViewHolder(View itemView, boolean showDetails) {
            super(itemView);
            illustrationView = itemView.findViewById(R.id.ivIllustration);
            if (showDetails) {
                descriptionView = itemView.findViewById(R.id.tvDescription);
                couponView = itemView.findViewById(R.id.tvCoupon);
                returnCouponView = itemView.findViewById(R.id.tvReturnCoupon);
                vipReturnCouponView = itemView.findViewById(R.id.tvVipReturnCoupon);
                priceView = itemView.findViewById(R.id.tvPrice);
                payedView = itemView.findViewById(R.id.tvPayed);
                couponLayout = itemView.findViewById(R.id.clCoupon);
            }
        }
    }

    public interface OnItemClick {
        void click(int position);
    }
}
